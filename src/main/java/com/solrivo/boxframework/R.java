package com.solrivo.boxframework;

public final class R
{
    public static final class anim
    {
        public static final int dialog_enter_anim = 2131034113;
        public static final int dialog_exit_anim = 2131034114;
    }

    public static final class array
    {
        public static final int languageNms = 2131361794;
    }

    public static final class attr
    {
        public static final int layoutManager = 2130771968;
        public static final int reverseLayout = 2130771970;
        public static final int spanCount = 2130771969;
        public static final int stackFromEnd = 2130771971;
    }

    public static final class color
    {
        public static final int bg_toast = 2131427332;
        public static final int black = 2131427333;
        public static final int dialog_bg = 2131427341;
        public static final int red = 2131427353;
        public static final int white = 2131427359;
    }

    public static final class dimen
    {
        public static final int activity_horizontal_margin = 2131230721;
        public static final int activity_vertical_margin = 2131230722;
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131230730;
    }

    public static final class drawable
    {
        public static final int bg_6 = 2130837511;
        public static final int bg_corners_shadow = 2130837513;
        public static final int content_focus = 2130837540;
        public static final int ic_info = 2130837556;
        public static final int ic_uninstall = 2130837558;
        public static final int icon_broad = 2130837559;
        public static final int icon_browser = 2130837560;
        public static final int icon_clean = 2130837561;
        public static final int icon_download = 2130837562;
        public static final int icon_file = 2130837563;
        public static final int icon_google_setting = 2130837570;
        public static final int icon_media_center = 2130837572;
        public static final int icon_media_player = 2130837573;
        public static final int icon_memory_clear = 2130837574;
        public static final int icon_miracast = 2130837575;
        public static final int icon_music = 2130837576;
        public static final int icon_picture = 2130837577;
        public static final int icon_press_key = 2130837578;
        public static final int icon_setting = 2130837579;
        public static final int icon_uninstall = 2130837580;
        public static final int icon_update = 2130837581;
        public static final int img_back = 2130837582;
        public static final int img_pitch_on = 2130837589;
        public static final int img_status_bluetooth = 2130837591;
        public static final int img_status_ethernet = 2130837592;
        public static final int img_status_ethernet_unlink = 2130837593;
        public static final int img_status_sdcard = 2130837594;
        public static final int img_status_usb = 2130837595;
        public static final int notification_bottom = 2130837627;
        public static final int notification_line = 2130837628;
        public static final int ok_click = 2130837629;
        public static final int ok_click_focus = 2130837630;
        public static final int ok_click_unfocus = 2130837631;
        public static final int s_am = 2130837639;
        public static final int s_pm = 2130837640;
        public static final int selected = 2130837641;
        public static final int shape_circle_rectangle = 2130837644;
        public static final int shape_rectangular = 2130837647;
        public static final int wifi1 = 2130837658;
        public static final int wifi2 = 2130837659;
        public static final int wifi3 = 2130837660;
        public static final int wifi4 = 2130837661;
        public static final int wifi5 = 2130837662;
    }

    public static final class id
    {
        public static final int app_appname = 2131492922;
        public static final int app_confirm_btn = 2131492924;
        public static final int app_releasenote = 2131492923;
        public static final int custom_toast_layout_id = 2131492993;
        public static final int imageView = 2131492996;
        public static final int img_status_bluetooth = 2131492952;
        public static final int img_status_enthernet = 2131492949;
        public static final int img_status_sd = 2131492950;
        public static final int img_status_usb = 2131492951;
        public static final int img_status_wifi = 2131492948;
        public static final int img_time_format = 2131492945;
        public static final int item_selected = 2131492919;
        public static final int item_text = 2131492918;
        public static final int item_touch_helper_previous_elevation = 2131492864;
        public static final int launcher_appname = 2131492976;
        public static final int launcher_confirm_btn = 2131492978;
        public static final int launcher_releasenote = 2131492977;
        public static final int layout_uninstall = 2131492914;
        public static final int listView_push_message = 2131492903;
        public static final int list_uninstall = 2131492915;
        public static final int message = 2131492997;
        public static final int notification_content = 2131492921;
        public static final int notification_icon = 2131492920;
        public static final int toastpic = 2131492994;
        public static final int toasttext = 2131492995;
        public static final int txt_app_name = 2131492944;
        public static final int txt_data = 2131492947;
        public static final int txt_time = 2131492946;
        public static final int uninstall = 2131493000;
        public static final int uninstall_app_icon = 2131492998;
        public static final int uninstall_app_title = 2131492999;
    }

    public static final class layout
    {
        public static final int activity_main = 2130968578;
        public static final int activity_push_message = 2130968580;
        public static final int activity_uninstall = 2130968583;
        public static final int adapter_language = 2130968585;
        public static final int adapter_push_message_item = 2130968586;
        public static final int application_customdialog = 2130968587;
        public static final int fragment_status = 2130968593;
        public static final int launcher_customdialog = 2130968598;
        public static final int layout_spinner_item = 2130968601;
        public static final int layout_toast = 2130968602;
        public static final int layout_toast_hint = 2130968603;
        public static final int layout_uninstall_item = 2130968604;
    }

    public static final class mipmap
    {
        public static final int application_ok_bg = 2130903040;
        public static final int application_upgrade_bg = 2130903041;
        public static final int blank = 2130903042;
        public static final int launcher_upgrade_bg = 2130903044;
        public static final int ok_bg = 2130903045;
    }

    public static final class raw
    {
        public static final int launcherupdate = 2131099648;
        public static final int timezones = 2131099649;
        public static final int youku = 2131099650;
    }

    public static final class string
    {
        public static final int Ignore = 2131165184;
        public static final int app_name = 2131165318;
        public static final int cancel = 2131165190;
        public static final int clean_finish = 2131165258;
        public static final int clean_up = 2131165259;
        public static final int confirm = 2131165260;
        public static final int content_app_market = 2131165261;
        public static final int content_browser = 2131165262;
        public static final int content_clean_up = 2131165263;
        public static final int content_file_manager = 2131165264;
        public static final int content_film_zone = 2131165265;
        public static final int content_my_app = 2131165266;
        public static final int content_setting = 2131165267;
        public static final int content_wall_paper = 2131165268;
        public static final int download_ing_notify = 2131165199;
        public static final int download_over_notify = 2131165200;
        public static final int fail_update = 2131165209;
        public static final int finish = 2131165269;
        public static final int force_update = 2131165212;
        public static final int hint_default_app_has_selected = 2131165270;
        public static final int hint_default_is_not_set_app = 2131165271;
        public static final int hint_if_pronpt_cache = 2131165272;
        public static final int hint_key_set_default = 2131165273;
        public static final int hint_must_not_set_default = 2131165274;
        public static final int hint_not_installed_app = 2131165275;
        public static final int hint_press_key_set_default = 2131165276;
        public static final int hot_apps = 2131165277;
        public static final int install_failed_insufficient_storage = 2131165307;
        public static final int manage = 2131165278;
        public static final int manage_uninstall = 2131165279;
        public static final int my_app = 2131165280;
        public static final int no_third_app = 2131165282;
        public static final int not_install = 2131165283;
        public static final int ok = 2131165224;
        public static final int ok_menu = 2131165284;
        public static final int ok_sure = 2131165285;
        public static final int select_language = 2131165287;
        public static final int select_time_zone = 2131165288;
        public static final int sn_not_activated = 2131165289;
        public static final int string_system_updata = 2131165290;
        public static final int sys_apk_uninstall = 2131165291;
        public static final int the_others = 2131165292;
        public static final int tv_and_videos = 2131165293;
        public static final int update = 2131165240;
        public static final int update_auto = 2131165241;
        public static final int update_info_list = 2131165294;
    }

    public static final class style
    {
        public static final int AppBaseTheme = 2131296256;
        public static final int AppTheme = 2131296257;
        public static final int NotificationTheme = 2131296261;
        public static final int dialogWindowAnim = 2131296266;
        public static final int dialog_style = 2131296267;
    }

    public static final class styleable
    {
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_layoutManager = 1;
        public static final int RecyclerView_reverseLayout = 3;
        public static final int RecyclerView_spanCount = 2;
        public static final int RecyclerView_stackFromEnd = 4;
        public static final int[] RecyclerView = {16842948, 2130771968, 2130771969, 2130771970, 2130771971};
    }
}
