/*
 * Holds a shared static quick-install flag, false until set elsewhere.
 */
package com.a1.market.moudle;

public class XpressInstall {

	public static boolean isManyInstall = false ; // 快速安装标志
	private String tag = "XpressInstall"; // 日志标签

}
