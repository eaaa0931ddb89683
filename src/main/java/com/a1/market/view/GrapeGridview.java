/*
 * A GridView whose D-pad handling pages two rows at a time. When the selection sits past the
 * screen's midline, down and right scroll a full view height and then move the selection two rows
 * on. Up does the reverse when the selection is above the midline. Both direction flags are set
 * and cleared together, so no up or down press is accepted until the previous page's delayed
 * runnable has run. The key logic divides by the column count from setNumColumns, so that count
 * must be positive before keys arrive.
 */
package com.a1.market.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.GridView;

import com.a1.market.application.CrashApplication;

/**
 * 专为分组类型定制的GridView，支持上下左右焦点移动
 */
public class GrapeGridview extends GridView {
	public static final String TAG = "GrapeGridview";
	private boolean isDownfilling = false;
	private boolean isUpfilling = false;
	/**
	 * Mirrors the last value given to setNumColumns and is used for the row arithmetic below.
	 */
	private int numColumns;

	public GrapeGridview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public GrapeGridview(Context context) {
		this(context, null);
	}

	public GrapeGridview(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@Override
	public void setNumColumns(int numColumns) {
		super.setNumColumns(numColumns);
		this.numColumns = numColumns;
	}
	//底部阀值
	private int halfHeight;
	private int numberLine;
	private int lastNumber;
	/**
	 * Scroll duration in milliseconds. The selection change follows 500 ms after the scroll
	 * starts.
	 */
	public static final int SCROLL_TIME = 800;
	public static final long DELAY_SET_SELECTION = 500;
	public static final long SCROLL_INTERVAL = 0;
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean result = true;
		if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				// While either flag is set, the press is dropped but still reported as handled.
				if (!isUpfilling && !isDownfilling) {
					setFillingTure();
					// 判断当前焦点位置
					if (!getItemCurrentRow() && getSelectedItemPosition() > (numColumns*2) -1) {
						// Reached only when the selection is above the midline and below the first
						// two rows. With 5 columns, position 17 scrolls up a full height, and
						// upRunable then selects 7. In all other cases focus moves normally.
						smoothScrollBy(-getHeight(), SCROLL_TIME);
						postDelayed(upRunable, DELAY_SET_SELECTION);
					} else {
						setFillingFalse();
						result = super.dispatchKeyEvent(event);
					}
				}
			}
		} else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				if (!isUpfilling && !isDownfilling) {
					setFillingTure();
					// Needs the selection below the midline and at least four rows' worth of items
					// plus one after it. With 5 columns and 40 items, that means position 19 or
					// less, and downRunable then moves two rows down.
					if (getItemCurrentRow() && getSelectedItemPosition() <= getCount() - ((numColumns*4)+1)) {
						smoothScrollBy(getHeight(), SCROLL_TIME);
						postDelayed(downRunable, DELAY_SET_SELECTION);
					} else {
						setFillingFalse();
						result = super.dispatchKeyEvent(event);
					}
				}
			}
		} else {
			if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
				// In the first column, the key is reported as unhandled without reaching GridView.
				if (getSelectedItemPosition() % numColumns == 0) {
					return false;
				}
			} else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
				// Only the press is acted on, and the release is consumed.
				if (event.getAction() != KeyEvent.ACTION_DOWN) {
					return result;
				}
				// Special handling applies only in the last column, and other positions fall
				// through to GridView.
				if (getSelectedItemPosition() % numColumns == numColumns - 1) {

					if (!getItemCurrentRow()) {
						// lastNumber is the size of the bottom row: count mod columns, or a full
						// row when the remainder is zero. numberLine is the selection's 1-based
						// row. With 5 columns and 23 items, lastNumber is 3, so position 19 passes
						// the near-end test (19 >= 23 - 1 - 3) and moves straight to 20.
						lastNumber = (getCount() % numColumns == 0 ? (numColumns) : (getCount() % numColumns));
						numberLine = getSelectedItemPosition() / numColumns + 1;
						if (getSelectedItemPosition() >= (numberLine * numColumns) - 1) {
							if (getSelectedItemPosition() >= getCount() - 1 - lastNumber) {
								if (getSelectedItemPosition() + 1 < getCount()) {
									setSelection(getSelectedItemPosition() + 1);
								}
							} else if (getSelectedItemPosition() < getCount() - 1) {
								if (getSelectedItemPosition() + 1 < getCount()) {
									setSelection(getSelectedItemPosition() + 1);
								}
							}
						}
					} else if (getItemCurrentRow()) {
						lastNumber = (getCount() % numColumns == 0 ? (numColumns) : (getCount() % numColumns));
						numberLine = getSelectedItemPosition() / numColumns + 1;
						if (getSelectedItemPosition() >= (numberLine * numColumns) - 1) {
							if (getSelectedItemPosition() >= getCount() - 1 - lastNumber) {
								if (getSelectedItemPosition() + 1 < getCount()) {
									setSelection(getSelectedItemPosition() + 1);
								}
							} else if (getSelectedItemPosition() + (numColumns*2) <= getCount() - 1) {
								// Reached when the selection is below the midline and two more
								// rows exist beyond it. The grid scrolls a full height, and
								// pageRunable jumps two rows on after 500 ms. For example, with 5
								// columns and at least 20 items, position 9 ends at 19.
								smoothScrollBy(getHeight(), SCROLL_TIME);
								postDelayed(pageRunable, DELAY_SET_SELECTION);
							}
						}
					}
				}
			}
			// Every key other than up and down reaches GridView here, including a right press that
			// has just changed the selection or started a page scroll.
			result = super.dispatchKeyEvent(event);
		}
		return result;
	}

	/**
	 * Runs after the scroll delay. It moves up two rows if that stays in range, then releases both
	 * flags.
	 */
	private Runnable upRunable = new Runnable() {

		@Override
		public void run() {
				if (getSelectedItemPosition() - (numColumns*2) >= 0) {
					setSelection(getSelectedItemPosition() - (numColumns*2));
				}
			setFillingFalse();
		}
	};
	private Runnable downRunable = new Runnable() {

		@Override
		public void run() {
				if (getSelectedItemPosition() + (numColumns*2) < getCount()) {
					setSelection(getSelectedItemPosition() + (numColumns*2));
				}
			setFillingFalse();
		}
	};
	/**
	 * Unlike the up and down runnables, it leaves the flags alone, because the right key never
	 * sets them.
	 */
	private Runnable pageRunable = new Runnable() {

		@Override
		public void run() {
			if (getSelectedItemPosition() + (numColumns*2) < getCount()) {
				setSelection(getSelectedItemPosition() + (numColumns*2));
			}
		}
	};

	private void setFillingTure() {
		this.isUpfilling = true;
		this.isDownfilling = true;
	}

	private void setFillingFalse() {
		this.isUpfilling = false;
		this.isDownfilling = false;
	}

	/**
	 * 判断当前选中项的底部是否低于屏幕中线，是则返回true
	 */
	public boolean getItemCurrentRow() {
		// getSelectedView is null when nothing is selected, which counts as not below the midline.
		return getSelectedView() != null && getSelectedView().getBottom() >getHalfHeigh();
	}
	
	private int getHalfHeigh(){
		// Half the display height, computed on first use and then cached.
		if(halfHeight<=0){
			WindowManager wm = (WindowManager) CrashApplication.context
					.getSystemService(Context.WINDOW_SERVICE);
			DisplayMetrics dm = new DisplayMetrics();
			wm.getDefaultDisplay().getMetrics(dm);
			halfHeight = (dm.heightPixels) / 2;
			return halfHeight;
		}else{
			return halfHeight;
		}
	}

}
