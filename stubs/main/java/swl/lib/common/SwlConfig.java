// Stand-in for swl.lib.common.SwlConfig of the box's device library (firmware code that cannot be
// had here): plain stand-in. No box firmware is present, so its version is empty (callers then
// use their default install path).
package swl.lib.common;

public class SwlConfig {

    public static String getSystemVersion() {
        return "";
    }
}
