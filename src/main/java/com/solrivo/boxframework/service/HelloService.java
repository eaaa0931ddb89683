package com.solrivo.boxframework.service;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.ServiceManager;

public class HelloService {

	private static final String TAG = "HelloService";
	private static IBinder mRemote = null;
	private static HelloService mInstance = null;
	private static final String NATIVE_SERVICE_NAME = "SwlNativeService";
	private static final int TRANSACT_RUN_CMD = 0x0000000D;

	/**
	 * The first call looks up the native binder and registers a death hook. The hook clears both
	 * fields, so the next call looks the binder up again. While the binder is missing or dead, the
	 * instance given holds none: its commands return -1 and the next call looks it up again.
	 */
	public static HelloService getInstance() {
		if (mInstance == null) {
			mRemote = ServiceManager.getService(NATIVE_SERVICE_NAME);
			if (mRemote == null) {
				return new HelloService();
			}
			mInstance = new HelloService();
			try {
				mRemote.linkToDeath(new IBinder.DeathRecipient() {

					@Override
					public void binderDied() {
						destroyDvbPlusService();
					}
				}, 0);
			} catch (RemoteException e) {
				e.printStackTrace();
				destroyDvbPlusService();
				return new HelloService();
			}
		}
		return mInstance;
	}

	public static void destroyDvbPlusService() {
		mRemote = null;
		mInstance = null;
	}

	public int resetSystem(int module) {
		// Stays -1 if the transaction throws. Otherwise it is the first int of the reply.
		int ret = -1;
		Parcel reply = Parcel.obtain();
		Parcel data = Parcel.obtain();

		// The request is command 10, then 0 when module is 0 and 1 for any other value.
		data.writeInt(10);
		if (module == 0) {
			data.writeInt(0);
		} else {
			data.writeInt(1);
		}
		try {
			mRemote.transact(TRANSACT_RUN_CMD, data, reply, 0);

			ret = reply.readInt();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Both parcels are recycled on every path.
			data.recycle();
			reply.recycle();
		}
		return ret;
	}

}
