/*
 * Exposes the view ids of the generated R.id class from com.galvano.platform under the same names,
 * so code can refer to layout views without importing that R. Unlike the sibling classes with
 * literal ids, each value here equals the matching R.id field, so it follows whatever ids the
 * resource build assigns.
 */
package app.resources;

import com.galvano.platform.R;

/**
 * Abstract with only static fields, so it acts purely as a holder of names and is not instantiated
 * itself.
 */
public abstract class Id {

    /**
     * Each field copies the R.id value of the same name, so a renamed or removed view id breaks
     * compilation here rather than at run time. The copies are plain non-final statics, so
     * reassigning one here leaves R.id itself unchanged.
     */
    public static int askCreateAccountBack = R.id.askCreateAccountBack;
    public static int askCreateAccountBtnId = R.id.askCreateAccountBtnId;
    public static int askCreateAccountOrBack = R.id.askCreateAccountOrBack;
    public static int body = R.id.body;
    public static int body_bottom = R.id.body_bottom;
    public static int body_lower = R.id.body_lower;
    public static int body_upper = R.id.body_upper;
    public static int btnConfirmPassword = R.id.btnConfirmPassword;
    public static int btnDelete = R.id.btnDelete;
    public static int btnOtp = R.id.btnOtp;
    public static int btnOtpConfirm = R.id.btnOtpConfirm;
    public static int btnSendSmsResetPwd = R.id.btnSendSmsResetPwd;
    public static int btn_back = R.id.btn_back;
    public static int btn_check_user = R.id.btn_check_user;
    public static int btn_close = R.id.btn_close;
    public static int btn_fb = R.id.btn_fb;
    public static int btn_finish = R.id.btn_finish;
    public static int btn_get_otp = R.id.btn_get_otp;
    public static int btn_gg = R.id.btn_gg;
    public static int btn_login = R.id.btn_login;
    public static int btn_login_otp = R.id.btn_login_otp;
    public static int btn_login_user_pwd = R.id.btn_login_user_pwd;
    public static int btn_quick_login = R.id.btn_quick_login;
    public static int btn_register = R.id.btn_register;
    public static int btn_update = R.id.btn_update;
    public static int cbRememberMe = R.id.cbRememberMe;
    public static int changeAccBtn = R.id.changeAccBtn;
    public static int container = R.id.container;
    public static int contentBelowButton = R.id.contentBelowButton;
    public static int edtPassword = R.id.edtPassword;
    public static int edtRePassword = R.id.edtRePassword;
    public static int edtResetPwd = R.id.edtResetPwd;
    public static int edtResetPwdConfirm = R.id.edtResetPwdConfirm;
    public static int edt_email = R.id.edt_email;
    public static int edt_otp = R.id.edt_otp;
    public static int edt_password = R.id.edt_password;
    /**
     * Pairs such as edt_password and edt_passwordV2 are distinct ids. findViewById returns null
     * for an id the inflated layout does not declare, so code must use the name that its layout
     * actually contains.
     */
    public static int edt_passwordV2 = R.id.edt_passwordV2;
    public static int edt_phone = R.id.edt_phone;
    public static int edt_rePassword = R.id.edt_rePassword;
    public static int edt_username = R.id.edt_username;
    public static int edt_userphone = R.id.edt_userphone;
    public static int header = R.id.header;
    public static int layoutOtp = R.id.layoutOtp;
    public static int layoutPassword = R.id.layoutPassword;
    public static int layout_rememberme_and_forgetpwd = R.id.layout_rememberme_and_forgetpwd;
    public static int lbl = R.id.lbl;
    public static int lbl_account_not_exist = R.id.lbl_account_not_exist;
    public static int lbl_alt = R.id.lbl_alt;
    public static int lbl_login = R.id.lbl_login;
    public static int lbl_register = R.id.lbl_register;
    public static int lbl_register_success = R.id.lbl_register_success;
    public static int lbl_welcom = R.id.lbl_welcom;
    public static int listViewAccounts = R.id.listViewAccounts;
    public static int loginWithPwd = R.id.loginWithPwd;
    public static int loginWithPwdLayout = R.id.loginWithPwdLayout;
    public static int login_button = R.id.login_button;
    public static int logo = R.id.logo;
    public static int ly_register = R.id.ly_register;
    public static int message = R.id.message;
    public static int otherLoginOption = R.id.otherLoginOption;
    public static int otpInputRow = R.id.otpInputRow;
    public static int otpResetPwdView = R.id.otpResetPwdView;
    public static int otpView = R.id.otpView;
    public static int progress_dialog_icon = R.id.progress_dialog_icon;
    public static int progress_dialog_msg = R.id.progress_dialog_msg;
    public static int tvInstruction = R.id.tvInstruction;
    public static int tvOtpCmd = R.id.tvOtpCmd;
    public static int tvOtpDauSo = R.id.tvOtpDauSo;
    public static int tvOtpNote = R.id.tvOtpNote;
    public static int tvOtpRemain = R.id.tvOtpRemain;
    public static int tvOtpTitle = R.id.tvOtpTitle;
    public static int tvUsername = R.id.tvUsername;
    public static int tv_password_rule = R.id.tv_password_rule;
    public static int tv_quick_login_update = R.id.tv_quick_login_update;
    public static int txt_forgot_pass = R.id.txt_forgot_pass;
    public static int txt_forgot_passV2 = R.id.txt_forgot_passV2;
    public static int txt_register = R.id.txt_register;
    public static int version = R.id.version;
    public static int view_login_goid = R.id.view_login_goid;
    public static int view_login_goid_v2 = R.id.view_login_goid_v2;
}
