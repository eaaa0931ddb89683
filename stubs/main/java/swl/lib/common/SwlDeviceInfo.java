// Stand-in for swl.lib.common.SwlDeviceInfo of the box's device library (firmware code that
// cannot be had here): plain stand-in. The box serial is the device's own serial number
// (Build.SERIAL), empty when the device has none; no dongle is ever present.
package swl.lib.common;

import android.os.Build;

public class SwlDeviceInfo {

    public static String getStbSn() {
        String serial = Build.SERIAL;
        if (serial == null || Build.UNKNOWN.equals(serial)) {
            return "";
        }
        return serial;
    }

    public static boolean getDongleIsValid() {
        return false;
    }

    public static String getDongleSn() {
        return "";
    }
}
