/*
 * Turns each package broadcast into one start of ClassifyService. The action is not filtered here,
 * so the service gets whichever action the broadcast carried.
 */
package com.solrivo.boxframework.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands package added/removed/replaced broadcasts to ClassifyService as its "action" and
 * "packageName" extras.
 */
public class PackageReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent service = new Intent(context, ClassifyService.class);
		service.putExtra("action", intent.getAction());
		// The scheme-specific part of a "package:" URI is the bare package name.
		service.putExtra("packageName", intent.getData().getSchemeSpecificPart());
		context.startService(service);
	}
}
