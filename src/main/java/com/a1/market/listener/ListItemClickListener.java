/*
 * Handles clicks on one list row's manage buttons, bound to one AppInfo and a callback from
 * AppManageAdapter. The operation button calls update only when the state is 1 or 6. The uninstall
 * button calls unstall for any state except 2. A null AppInfo or callback, or any other view id,
 * makes a click do nothing.
 */
package com.a1.market.listener;

import android.view.View;

import com.a1.market.adapter.AppManageAdapter;
import com.a1.market.model.AppInfo;
import com.fenrelia.amarket.R;

public class ListItemClickListener implements View.OnClickListener {
	
	private AppInfo appInfo;
	private AppManageAdapter.onUpdate_Unstall updateOrUnstallLister;
	
	public ListItemClickListener(AppInfo _appInfo, AppManageAdapter.onUpdate_Unstall _updateOrUnstallLister) {
		this.appInfo = _appInfo;
		this.updateOrUnstallLister = _updateOrUnstallLister;
	}
	
	@Override
	public void onClick(View v) {
		if (null != this.appInfo) {
			if(v.getId() == R.id.btn_manage_operation){
				if(1 == appInfo.getState() || 6 == appInfo.getState()){
					if (this.updateOrUnstallLister != null) {
						this.updateOrUnstallLister.update(appInfo);
					}
				}
			}else if(v.getId() == R.id.btn_manage_uninstall){
				if(2 != appInfo.getState()){
					if (this.updateOrUnstallLister != null) {
						this.updateOrUnstallLister.unstall(appInfo);
					}
				}
			}
		}
		
	}
}
