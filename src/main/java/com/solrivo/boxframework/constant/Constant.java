/*
 * Shared constants: two fixed server base URLs, box type tags, intent action strings, stored keys,
 * two int codes, and the package names of system and vendor apps. Several names share one value:
 * UP_GRADE and SYS_APK_OTAUPGRADE hold the same package, as do FILE_BROWER5 and
 * SYS_APK_FILEBROWER.
 */
package com.solrivo.boxframework.constant;

public class Constant {
    public static final String SN_URL = "http://a-sn.example:8080";
    /**
     * Equals URL_HTTP + A_SN_DOMAIN2 + URL_PART, the second host on the same port.
     */
    public static final String SN_URL2 = "http://a-sn2.example:8080";

    //sn域名盒子
    public static String SN_TYPE_CYP="sn_type_cyp";
    public static String SN_TYPE_A="sn_type_a";
    public static String SN_TYPE_HTV ="sn_type_a";
    public static String SN_TYPE_BR="sn_type_br";

    /**
     * intent的action
     */
    public static final String SN_STATUS = "sn_status";
    /**
     * Key string; code that writes and code that reads the flag must use this same text.
     */
    public static final String IS_FIRST_BOOT = "isFirstBoot";
    /**
     * Android matches intent actions by exact string, so a sender and a receiver of this broadcast
     * must both use this constant.
     */
    public static final String ACTION_CLEAN_OVER = "swl.intent.action.clean.over";
    public static final String ACTION_UPDATE_VIEW = "gartebex.intent.action.update.view";
    public static String FILE_BROWER = "com.fb.FileBrower";
    /**
     * Holds the same package name as SYS_APK_FILEBROWER; FILE_BROWER above holds a different one.
     */
    public static  String FILE_BROWER5 = "com.droidlogic.FileBrower";
    public static  String UP_GRADE = "swl.app.Upgrade";
    public static String SP_KING_BOX = "sp_king_box";
    public static String WALLPAPER_NUM = "wallpaper_num";
    public static String DEFAULT_SELECTION = "default_selection";
    /**
     * The two int codes 0 and 1 tell the empty-data case from the no-default case.
     */
    public static int TYPE_EMPTY_DATA = 0;
    public static int TYPE_NO_DEFAULT = 1;
    public static final String APK_SETTINGS = "com.android.settings";
    public static final String A1_MARKET = "com.fenrelia.amarket";
    public static final String MARKET = "com.fenrelia.market";
    // 旧版 setting 的包名
    public static final String OLD_SETTING_PACKAGE = "swl.app.swlsetting";
    // A2和HTB的setting的包名
    public static final String A2_SETTING_PACKAGE = "com.android.tv.settings";
    // A2的新视频播放包名
    public static final String GLOBAL_VIDEO = "com.solrivo.globalvideo";

    public static final String NEW_SETTING_PACKAGE = "com.mbx.settingsmbox";
    /**
     * The trailing comments give the role of each system package.
     */
    public static final String SYS_APK_BROWSER = "com.android.browser";//浏览器
    public static final String SYS_APK_DOWNLOADS = "com.android.providers.downloads";
    public static final String SYS_APK_MIRACAST = "com.droidlogic.miracast";//无线显示
    public static final String SYS_APK_OTAUPGRADE = "swl.app.Upgrade";//在线升级
    public static final String SYS_APK_GALLERY3D = "com.android.gallery3d";//图片浏览
    public static final String SYS_APK_MEDIACENTER = "com.droidlogic.mediacenter";//音频浏览
    public static final String SYS_APK_VIDEOPLAYER = "com.droidlogic.videoplayer";//视频浏览
    public static final String SYS_APK_YOUTUBE = " com.google.android.youtube.tv";//YouTube
    public static final String SYS_APK_WEBVIEW = "org.chromium.webview_shell";//谷歌浏览器
    public static final String SYS_APK_MUSICFX = "com.android.music";//谷歌音乐
    public static final String SYS_APK_FILEBROWER = "com.droidlogic.FileBrower";//文件管理器
    public static final String SYS_APK_PPPOE = "com.droidlogic.PPPoE";//PPPOE设置
    public static final String SYS_APK_DESKCLOCK = "com.android.deskclock"; // 闹钟
    //new sets
    public static final String MBOXSETTINGS = "com.droidlogic.mboxsettings"; // mbox设置
    public static final String SYS_APK_INSTALL = "com.droidlogic.appinstall"; // mbox安装器
    public static final String SYS_APK_UNINSTALL = "com.uninstall"; // 卸载器
    public static final String SYS_APK_READLOG = "com.droidlogic.readlog";// 读取日志
    /**
     * Package name of the Google Play store app.
     */
    public static final String GOOGLE_PLAY = "com.android.vending";}
