/*
 * Maps string resource names to fixed int ids, which are turned into text through a resource
 * lookup such as Context.getString. The literals are not taken from R, so every value has to agree
 * with the id the packaged resources assign. Otherwise a lookup returns another string or throws
 * Resources.NotFoundException.
 */
package app.resources;

/**
 * Abstract and static-only. Holding ids rather than text means the text is resolved at lookup
 * time, for the configuration current at that moment, including its locale.
 */
public abstract class Strings {

    public static int btn_continue = 2131820603;
    public static int btn_create_acc = 2131820604;
    public static int btn_forgot_pw_step3 = 2131820605;
    public static int btn_login = 2131820607;
    public static int btn_login_gg = 2131820608;
    public static int btn_login_goid = 2131820609;
    public static int btn_login_otp = 2131820610;
    public static int btn_login_phone = 2131820611;
    public static int btn_quick_login = 2131820612;
    public static int btn_register = 2131820613;
    public static int btn_send_otp = 2131820614;
    public static int cancel = 2131820625;
    public static int email_hint = 2131820707;
    public static int error_message = 2131820710;
    public static int forgot_password = 2131820729;
    public static int header_desc = 2131820737;
    public static int hello_blank_fragment = 2131820738;
    public static int lbl_alt = 2131820763;
    public static int lbl_inreview_login = 2131820764;
    public static int lbl_login = 2131820765;
    public static int lbl_login_sdt = 2131820766;
    public static int lbl_register = 2131820767;
    public static int loading = 2131820769;
    public static int logging_in = 2131820770;
    public static int logout_success = 2131820771;
    public static int maintain_error_message = 2131820849;
    public static int no_account_found = 2131820982;
    public static int ok = 2131820996;
    public static int otp_hint = 2131821012;
    public static int owned_account = 2131821013;
    public static int password_hint = 2131821015;
    public static int phone_hint = 2131821021;
    public static int register = 2131821031;
    public static int register_successful = 2131821032;
    public static int scoin = 2131821040;
    /**
     * sdk_vcode and sdk_version hold the ids of string resources, not the version values; the text
     * comes only from a resource lookup.
     */
    public static int sdk_vcode = 2131821041;
    public static int sdk_version = 2131821042;
    public static int title_gg_dialog = 2131821108;
    public static int title_login_err = 2131821109;
    public static int title_register_err = 2131821110;
    public static int update = 2131821246;
    public static int username_hint = 2131821247;
    public static int userphone_hint = 2131821248;
    /**
     * The twelve validator_* ids run consecutively, from 2131821249 to 2131821260. Nothing here
     * guarantees that spacing, so deriving one by adding an offset to another would depend on the
     * current build, whereas naming each field does not.
     */
    public static int validator_alnum = 2131821249;
    public static int validator_confirm = 2131821250;
    public static int validator_email = 2131821251;
    public static int validator_empty = 2131821252;
    public static int validator_hex = 2131821253;
    public static int validator_id_passport = 2131821254;
    public static int validator_phone = 2131821255;
    public static int validator_regexp = 2131821256;
    public static int validator_simple_pw = 2131821257;
    public static int validator_string_length = 2131821258;
    public static int validator_url = 2131821259;
    public static int validator_user_name_string_length = 2131821260;
    public static int warn_update_quick_login_acc = 2131821261;
    public static int welcome_back_msg = 2131821263;
}
