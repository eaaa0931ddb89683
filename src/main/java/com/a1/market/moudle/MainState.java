/*
 * Fills a home-screen header with the current date and time, a "V"-prefixed app version code and a
 * network-state icon. The constructor keeps only the context, and setHomeInformation stores the
 * header views before writing to them. setHomeInformation must therefore run before setTime or
 * changeNetStates is called on its own. Either of those can be called again later to refresh the
 * time or the icon.
 */
package com.a1.market.moudle;

import android.content.Context;
import android.graphics.Typeface;
import android.text.format.DateFormat;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.a1.market.utils.AppUtil;
import com.a1.market.utils.NetStateCheck;
import com.fenrelia.amarket.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MainState {
	/**
	 * 上下文
	 */
	private Context context;
	/**
	 * 时间
	 */
	private TextView mTvTime;

	/**
	 * 用户名
	 */
	private TextView mTvName;

	private TextView tv_versioncode;

	/**
	 * 网络状态
	 */
	private ImageView mIvNetState;

	/**
	 * 工具类
	 */
	private AppUtil appUtil;

	private String UPDATE = "updateTime";

	/**
	 * Only the context and helper are set here, so every view field stays null until
	 * setHomeInformation assigns it.
	 */
	public MainState(Context context) {
		this.context = context;
		appUtil = new AppUtil();
	}

	/**
	 * 设置头部的各种信息
	 *
	 * @param mTvName
	 * @param mTvTime
	 * @param mIvNetState
	 */
	public void setHomeInformation(TextView mTvName, TextView mTvTime, TextView tv_versioncode, ImageView mIvNetState,
			Typeface zh, Typeface en, String language) {
		this.mTvName = mTvName;
		this.mTvTime = mTvTime;
		this.tv_versioncode = tv_versioncode;
		this.mIvNetState = mIvNetState;
		// Runs after the view fields are assigned, because setTime and changeNetStates write
		// through those fields.
		setTime();
		tv_versioncode.setText("V" + AppUtil.getAppVersionCode(context));
		changeNetStates();
	}

	/**
	 * 改变显示用户网络连接状态的图标
	 */
	public void changeNetStates() {
		int netstate;
		NetStateCheck nsc = new NetStateCheck();
		// Any code other than 0, 1 or 2 leaves the icon as it was.
		netstate = nsc.getNetState(context);
		if (netstate == 0) { // 无网络连接
			mIvNetState.setBackgroundResource(R.drawable.wifi);
			mIvNetState.setBackgroundResource(R.drawable.neterror);
			// The toast appears on every call that finds no connection, not just the first.
			Toast.makeText(context, R.string.netstate_tip, Toast.LENGTH_SHORT).show();
		} else if (netstate == 1) { // wifi连接
			mIvNetState.setBackgroundResource(R.drawable.wifi);
		} else if (netstate == 2) { // 有线连接
			mIvNetState.setBackgroundResource(R.drawable.ethernet);
		}
	}

	/**
	 * 设置时间
	 */
	public void setTime() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String str = formatter.format(curDate);
		// 格式化时间
		Date date = new Date();
		SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");

		// The system 12/24-hour setting picks the layout: at 14:05 the 24-hour branch gives
		// "yyyy-MM-dd  14:05" and the 12-hour branch gives "yyyy-MM-dd  02:05 pm".
		boolean is24 = DateFormat.is24HourFormat(context);
		if (is24) {
			mTvTime.setText(str + "  " + dateFormat.format(date));
		} else {
			// 如果是12小时系统，判断该时间属于am还是pm
			Calendar calendar = Calendar.getInstance();
			SimpleDateFormat format = new SimpleDateFormat("hh:mm");
			// Hours 0 to 11 count as am, so 00:30 shows "12:30 am" because the "hh" pattern prints
			// midnight as 12.
			if (calendar.get(Calendar.HOUR_OF_DAY) < 12) {
				mTvTime.setText(str + "  " + format.format(date) + " am");
			} else {
				mTvTime.setText(str + "  " + format.format(date) + " pm");
			}
		}
	}

}
