/*
 * Swaps a view's background on focus change: renewable_bg while focused, uninstall_bg otherwise.
 */
package com.a1.market.listener;

import android.view.View;

import com.fenrelia.amarket.R;

public class ListItemOnFocusListener implements View.OnFocusChangeListener {

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			v.setBackgroundResource(R.drawable.renewable_bg);
		} else {
			v.setBackgroundResource(R.drawable.uninstall_bg);
		}
	}

}
