/*
 * Holds a flat table of named integer ids as public static fields that other code reads by name.
 * The class is abstract and has only static members, so it is used without an instance. The fields
 * are not final, so they are not compile-time constants. They cannot serve as switch case labels,
 * and any code that can see them could reassign them at run time.
 */
package telraria.galvano.com.gwplugin;

public abstract class ResourceIds {

    /**
     * From here to the end the values rise strictly and none repeat, although the names are not in
     * alphabetical order.
     */
    public static int abc_action_bar_home_description = 0x7f110006;
    public static int abc_action_bar_up_description = 0x7f110007;
    public static int abc_action_menu_overflow_description = 0x7f110008;
    public static int abc_action_mode_done = 0x7f110009;
    public static int abc_activity_chooser_view_see_all = 0x7f11000a;
    public static int abc_activitychooserview_choose_application = 0x7f11000b;
    public static int abc_capital_off = 0x7f11000c;
    public static int abc_capital_on = 0x7f11000d;
    public static int abc_menu_alt_shortcut_label = 0x7f11000e;
    public static int abc_menu_ctrl_shortcut_label = 0x7f11000f;
    public static int abc_menu_delete_shortcut_label = 0x7f110010;
    public static int abc_menu_enter_shortcut_label = 0x7f110011;
    public static int abc_menu_function_shortcut_label = 0x7f110012;
    public static int abc_menu_meta_shortcut_label = 0x7f110013;
    public static int abc_menu_shift_shortcut_label = 0x7f110014;
    public static int abc_menu_space_shortcut_label = 0x7f110015;
    public static int abc_menu_sym_shortcut_label = 0x7f110016;
    public static int abc_prepend_shortcut_label = 0x7f110017;
    public static int abc_search_hint = 0x7f110018;
    public static int abc_searchview_description_clear = 0x7f110019;
    public static int abc_searchview_description_query = 0x7f11001a;
    public static int abc_searchview_description_search = 0x7f11001b;
    public static int abc_searchview_description_submit = 0x7f11001c;
    public static int abc_searchview_description_voice = 0x7f11001d;
    public static int abc_shareactionprovider_share_with = 0x7f11001e;
    public static int abc_shareactionprovider_share_with_application = 0x7f11001f;
    public static int abc_toolbar_collapse_description = 0x7f110020;
    public static int androidx_startup = 0x7f110026;
    public static int canceled = 0x7f110052;
    public static int common_google_play_services_enable_button = 0x7f110074;
    public static int common_google_play_services_enable_text = 0x7f110075;
    public static int common_google_play_services_enable_title = 0x7f110076;
    public static int common_google_play_services_install_button = 0x7f110077;
    public static int common_google_play_services_install_text = 0x7f110078;
    public static int common_google_play_services_install_title = 0x7f110079;
    public static int common_google_play_services_notification_channel_name = 0x7f11007a;
    public static int common_google_play_services_notification_ticker = 0x7f11007b;
    public static int common_google_play_services_unknown_issue = 0x7f11007c;
    public static int common_google_play_services_unsupported_text = 0x7f11007d;
    public static int common_google_play_services_update_button = 0x7f11007e;
    public static int common_google_play_services_update_text = 0x7f11007f;
    public static int common_google_play_services_update_title = 0x7f110080;
    public static int common_google_play_services_updating_text = 0x7f110081;
    public static int common_google_play_services_wear_update_text = 0x7f110082;
    public static int common_open_on_phone = 0x7f110084;
    public static int common_signin_button_text = 0x7f110085;
    public static int common_signin_button_text_long = 0x7f110086;
    public static int copy_toast_msg = 0x7f110087;
    public static int crop_fail = 0x7f110088;
    public static int crop_image_activity_no_permissions = 0x7f110089;
    public static int crop_image_activity_title = 0x7f11008a;
    public static int crop_image_menu_crop = 0x7f11008b;
    public static int fallback_menu_item_copy_link = 0x7f1100b4;
    public static int fallback_menu_item_open_in_browser = 0x7f1100b5;
    public static int fallback_menu_item_share_link = 0x7f1100b6;
    public static int ic_flip_24 = 0x7f1100cf;
    public static int ic_flip_24_horizontally = 0x7f1100d0;
    public static int ic_flip_24_vertically = 0x7f1100d1;
    public static int ic_rotate_left_24 = 0x7f1100d2;
    public static int ic_rotate_right_24 = 0x7f1100d3;
    public static int galvano_gcm_sender_id = 0x7f1100d8;
    public static int joyple_facebook_application_id = 0x7f1100d9;
    public static int joyple_facebook_client_token = 0x7f1100da;
    public static int native_body = 0x7f1101b1;
    public static int native_headline = 0x7f1101b2;
    public static int native_media_view = 0x7f1101b3;
    public static int needpermission = 0x7f1101b5;
    public static int notifications_permission_confirm = 0x7f1101b8;
    public static int notifications_permission_decline = 0x7f1101b9;
    public static int notifications_permission_title = 0x7f1101ba;
    public static int offline_notification_title = 0x7f1101be;
    public static int offline_opt_in_confirm = 0x7f1101c0;
    public static int offline_opt_in_decline = 0x7f1101c1;
    public static int offline_opt_in_message = 0x7f1101c2;
    public static int offline_opt_in_title = 0x7f1101c3;
    public static int pick_image_intent_chooser_title = 0x7f1101de;
    public static int profile_regist_fail = 0x7f1101e0;
    public static int providerauthrities = 0x7f1101e2;
    public static int push_name = 0x7f1101e3;
    public static int s1 = 0x7f1101e9;
    public static int s2 = 0x7f1101ea;
    public static int s3 = 0x7f1101eb;
    public static int s4 = 0x7f1101ec;
    public static int s5 = 0x7f1101ed;
    public static int s6 = 0x7f1101ee;
    public static int s7 = 0x7f1101ef;
    public static int search_menu_title = 0x7f1101f3;
    public static int server_client_id = 0x7f1101ff;
    public static int status_bar_notification_info_overflow = 0x7f110230;
    public static int watermark_label_prefix = 0x7f1102ce;
}
