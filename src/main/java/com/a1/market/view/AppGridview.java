/*
 * A GridView that changes D-pad handling for rows of five items. When the selection sits low on
 * screen, the down and right keys scroll the grid instead of only moving focus. The up key scrolls
 * back when the selection is high and past the first items. A flag per direction blocks repeated
 * presses while a smooth scroll runs, and a delayed runnable clears it. The low/high test compares
 * the selected view's bottom with a threshold derived from the screen height.
 */
package com.a1.market.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;

import com.a1.market.application.CrashApplication;

public class AppGridview extends GridView {
	
	private boolean isRightfilling = false;
	private boolean isDownfilling = false;
	private boolean isUpfilling = false;

	private String TAG = "SearchGridview";
	//底部阀值
	private int halfHeight;
	public AppGridview(Context context) {
		super(context);
	}
	
	public AppGridview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public AppGridview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Starts true, so up and down events that are not passed to default handling, including
		// their key releases, count as consumed.
		boolean result = true;
		if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				// A scroll already in progress swallows the press.
				if (isUpfilling) {
					return result;
				}
				// Default focus movement is used when the selection is below the threshold or
				// among positions 0 to 9. Otherwise the grid scrolls up half its height over 800
				// ms and the selection stays where it is. The flag is cleared after 600 ms, before
				// the scroll ends.
				isUpfilling = true;
				// 判断当前焦点位置
				if (getItemCurrentRow() || getSelectedItemPosition() <= 9) {
					isUpfilling = false;
					result = super.dispatchKeyEvent(event);
				} else {
					smoothScrollBy(-(getHeight() / 2), 800);
					postDelayed(new Runnable() {
						@Override
						public void run() {
							isUpfilling = false;
						}
					}, 600);
				}
			}
		} else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				if (isDownfilling) {
					return result;
				}
					isDownfilling = true;
					// Scrolls down half a height only when the selection is below the threshold
					// and at least 12 items follow it. With 40 items, that means position 27 or
					// less.
					if (getItemCurrentRow() && getSelectedItemPosition() <= getCount() - 13) {
						smoothScrollBy((getHeight()/2), 800);
						postDelayed(new Runnable() {
							@Override
							public void run() {
								isDownfilling = false;
							}
						}, 600);
					} else {
						isDownfilling = false;
						result = super.dispatchKeyEvent(event);
					}
				}
		} else {
			// Applies only in the last column of a five-item row, that is, positions 4, 9, 14 and
			// so on. Below the threshold, the grid first scrolls a full height and picks the next
			// item after 600 ms. Above it, the next item is selected at once. Either way, the
			// event then also reaches GridView's default handling.
			if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT && !isRightfilling
					&& event.getAction() == KeyEvent.ACTION_DOWN
					&& (getSelectedItemPosition() + 1) % 5 == 0) {
				isRightfilling = true;
				if (getSelectedItemPosition()+1 <= getCount() - 1	&& !getItemCurrentRow()) {
					setSelection(getSelectedItemPosition() + 1);
					isRightfilling = false;
				} else if (getSelectedItemPosition()+1 <= getCount() - 1) {
					smoothScrollBy(getHeight(), 800);
					postDelayed(new Runnable() {
						@Override
						public void run() {
							if(getSelectedItemPosition()+1 <= getCount() - 1){
								setSelection(getSelectedItemPosition() + 1);
							}
							isRightfilling = false;
						}
					}, 600);
				} else {
					isRightfilling = false;
				}
		  }
			result = super.dispatchKeyEvent(event);
		}
		return result;
	}
	
	/**
	 * 判断当前选中项的底部是否低于阀值线，是则返回true
	 */
	public boolean getItemCurrentRow() {
		View view = this.getSelectedView();
		if(view!=null)
	       return (view.getBottom() >getHalfHeigh());
		else
		   return false;
	}
	
	
	private int getHalfHeigh(){
		// Computed once and cached as half the screen height plus 215 pixels. For example, a
		// 1080-pixel-tall display gives 540 + 215 = 755.
		if(halfHeight<=0){
			 WindowManager wm  = (WindowManager)CrashApplication.context.getSystemService(Context.WINDOW_SERVICE);
			 DisplayMetrics dm = new DisplayMetrics();
			 wm.getDefaultDisplay().getMetrics(dm);
			 halfHeight = ((dm.heightPixels)/2)+215;
			 return halfHeight;
		}else{
			return halfHeight;
		}
	}
	
	/**
	 * 根据选中项与首个可见项的距离及按键判断焦点位置
	 */
	public boolean getItemCurrentRow(KeyEvent event) {
		boolean result = false;
		if (Math.abs(getSelectedItemPosition() - getFirstVisiblePosition()) > 3
				&& (Math.abs(getSelectedItemPosition() - getFirstVisiblePosition()) < 4
				|| Math.abs(getSelectedItemPosition() - getFirstVisiblePosition()) > 7
				|| event.getKeyCode() != KeyEvent.KEYCODE_DPAD_UP)) {
			result = true;
		}
		return result;
	}
}
