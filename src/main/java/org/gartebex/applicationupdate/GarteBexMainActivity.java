/*
 * Keeps the activity itself in mContext and passes it to UpdataManager.setManifestData, both after
 * super.onCreate. A subclass must call super.onCreate before it uses mContext, which is null until
 * then.
 */
package org.gartebex.applicationupdate;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import org.gartebex.utils.UpdataManager;

/**
 * Base of the launcher's main activity: mContext is the activity itself (dialogs are shown with
 * it), and the update domains are read from the manifest.
 */
public class GarteBexMainActivity extends Activity {
	protected Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		UpdataManager.setManifestData(this);
	}
}
