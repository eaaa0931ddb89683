// Stand-in for com.umeng.message.UmengRegistrar of the Umeng push SDK (a service that cannot be
// had here): plain stand-in. No push service registers this device, so the id is empty.
package com.umeng.message;

import android.content.Context;

public class UmengRegistrar {

    public static String getRegistrationId(Context context) {
        return "";
    }
}
