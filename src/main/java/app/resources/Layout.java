/*
 * Names layout resources by fixed int ids, for use wherever a layout resource id is expected, such
 * as inflation. The values are literals, not read from R, so each must match the id the built
 * resources give that layout.
 */
package app.resources;

public abstract class Layout {

    public static int activity_base = 2131427356;
    public static int dialog_loading = 2131427390;
    public static int fragment_inreview_login = 2131427392;
    public static int fragment_login = 2131427401;
    public static int fragment_login_goid = 2131427402;
    public static int fragment_login_goid_v2 = 2131427403;
    public static int fragment_login_old = 2131427404;
    public static int fragment_login_phone = 2131427405;
    public static int fragment_phone_login_otp = 2131427406;
    public static int fragment_quick_login_user_info = 2131427407;
    public static int fragment_register = 2131427408;
    public static int fragment_register_success = 2131427409;
    public static int fragment_reset_password = 2131427410;
    public static int header_normal = 2131427411;
    public static int item_account = 2131427426;
    public static int login_msg = 2131427444;
    public static int progress_dialog_with_bg = 2131427581;
}
