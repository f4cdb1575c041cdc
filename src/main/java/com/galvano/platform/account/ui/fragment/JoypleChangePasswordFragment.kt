/*
 * Drives a two-step password change for an email account, using one layout in two modes. In the
 * default mode the first field shows the target email read-only and the second takes the current
 * password. That password is format-checked, then verified by the server, and success replaces
 * this screen with a new instance in confirm mode. In confirm mode both fields take the new
 * password and its repeat, which are format- and match-checked before the change request; after
 * the change the session logs out and logs back in with the new password. The Enter key and the
 * Next button share the same validators, and one text watcher enables the button only while both
 * fields are non-empty.
 */
package com.galvano.platform.account.ui.fragment

import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.RelativeLayout
import android.widget.TextView
import com.galvano.platform.Joyple
import com.galvano.platform.account.EmailOperationType
import com.galvano.platform.account.JoypleThemeType
import com.galvano.platform.account.ui.common.BaseFragment
import com.galvano.platform.account.ui.common.FragmentType
import com.galvano.platform.account.ui.common.JoypleActivity
import com.galvano.platform.account.ui.common.ThemeColors
import com.galvano.platform.account.ui.custom.BackPressEditText
import com.galvano.platform.account.ui.custom.LocalTextView
import com.galvano.platform.account.ui.custom.LockableScrollView
import com.galvano.platform.common.JoypleGameInfoManager
import com.galvano.platform.common.core.JR
import com.galvano.platform.common.database.LanguageDataAdapter
import com.galvano.platform.common.utils.JoypleUtil
import com.galvano.platform.common.utils.MessageUtils

/**
 * The constructor's fragmentType picks the mode. targetEmail is passed on to the confirm-mode
 * instance and used for the re-login. The layout is looked up by name, and the !! throws at
 * construction if that name does not resolve.
 */
class JoypleChangePasswordFragment(
    joypleActivity: JoypleActivity,
    private val targetEmail: String,
    fragmentType: FragmentType = FragmentType.JOYPLE_CHANGE_PASSWORD
) : BaseFragment(
    joypleActivity, fragmentType, JR.layout("fragment_joyple_change_password")!!
) {

    /**
     * View references stay null until onCreateView binds them, so every use goes through ?. and
     * does nothing before binding.
     */
    private var _scrollView: LockableScrollView? = null
    /**
     * The EmailNPwd views hold the email in the default mode and the new password in confirm mode.
     * The Password views hold the current password in the default mode and the repeated new
     * password in confirm mode.
     */
    private var _txtEmailNPwd: LocalTextView? = null
    private var _txtPassword: LocalTextView? = null
    private var _txtEmailNPwdErr: LocalTextView? = null
    private var _txtPasswordErr: LocalTextView? = null
    private var _editEmailNPwd: BackPressEditText? = null
    private var _editPassword: BackPressEditText? = null
    /**
     * Focus underlines, shown only while their field has focus.
     */
    private var _lineEmailNPwd: View? = null
    private var _linePassword: View? = null
    /**
     * _btnNext takes the clicks. _btnDisableNext is made visible while either field is empty and
     * hidden otherwise.
     */
    private var _btnNext: RelativeLayout? = null
    private var _btnDisableNext: RelativeLayout? = null
    private var _viewPwdEditDivider: View? = null
    private var _viewPwdConfirmEditDivider: View? = null
    private var _btnChangeBg: RelativeLayout? = null
    private var _btnChangeText: LocalTextView? = null

    /**
     * Resolved once at construction from the auth info's theme; every color change below reads
     * from it.
     */
    private val theme: ThemeColors = JoypleThemeType.getThemeColors(
        JoypleGameInfoManager.GetInstance().joypleAuthInfo.theme, joypleActivity
    )

    //엔터 액션 이벤트
    private val _onEditorActionListener = TextView.OnEditorActionListener { _, actionId, _ ->
        val email = _editEmailNPwd?.text?.toString() ?: ""
        // In confirm mode email holds the first field's text, which is the new password.
        val password = _editPassword?.text?.toString() ?: ""
        // Returning true consumes the IME action so focus stays put. Returning false leaves the
        // action to its default handling, such as moving on to the next field.
        if (fragmentType == FragmentType.JOYPLE_CHANGE_PASSWORD_CONFIRM) {
            when (actionId) {
                // Next on the first field checks only that field's format, and a failure keeps
                // focus there.
                EditorInfo.IME_ACTION_NEXT -> {
                    val pwdConfirmValidate = isValidatePassword(_txtEmailNPwdErr, _editEmailNPwd, email)
                    return@OnEditorActionListener !pwdConfirmValidate
                }

                EditorInfo.IME_ACTION_DONE -> {
                    // Done checks the first field's format, then the second's, then that the two
                    // match. && stops at the first failure, so only that failure's message shows.
                    // On success the change request starts.
                    if (isValidatePassword(_txtEmailNPwdErr, _editEmailNPwd, email) &&
                        isValidatePassword(_txtPasswordErr, _editPassword, password) &&
                        isValidatePwdConfirm(email, password)
                    ) {
                        requestEditPassword(password)
                        return@OnEditorActionListener false
                    }
                    return@OnEditorActionListener true
                }
                else -> return@OnEditorActionListener false
            }
        } else {
            when (actionId) {
                EditorInfo.IME_ACTION_NEXT -> {
                    // This checks the password field's text and reports any error on, and clears,
                    // the password field.
                    val pwdValidate = isValidatePassword(_txtPasswordErr, _editPassword, password)
                    // An invalid password returns true, so the cursor stays in the field that was
                    // just cleared.
                    return@OnEditorActionListener !pwdValidate
                }

                EditorInfo.IME_ACTION_DONE -> {
                    val pwdValidate = isValidatePassword(_txtPasswordErr, _editPassword, password)
                    if (pwdValidate) {
                        // The server check runs only after the local format check passes.
                        requestCheckPassword(password)
                    }
                    return@OnEditorActionListener !pwdValidate
                }
                else -> return@OnEditorActionListener false
            }
        }
    }

    /**
     * Empty text fails the same way as a bad format: "" also shows the invalid-password message.
     * On failure the field is cleared and focused and the keyboard is hidden. On success only the
     * error label is blanked and hidden. The label and field are passed in, so one routine serves
     * both fields.
     */
    private fun isValidatePassword(txtErr: LocalTextView?, edit: BackPressEditText?, password: String): Boolean {
        if (password.isNotEmpty()) {
            if (JoypleUtil.isValidatePassword(password)) {
                txtErr?.setLocalText("")
                txtErr?.setVisibilityWithUIThread(View.INVISIBLE)
                return true
            }
        }

        txtErr?.setLocalText(
            LanguageDataAdapter.GetInstance()
                .getLocalizeString("errorui_common_invalidpw_label_title")
        )
        txtErr?.setVisibilityWithUIThread(View.VISIBLE)
        edit?.setLocalText("")
        edit?.requestFocusWithUIThread()
        edit?.let { hideSoftKeyboard(it) }

        return false
    }

    /**
     * password is the first field's text and passwordConfirm is the second's. Only the confirm
     * field and its label are touched, and no format check is done here. An empty confirm gets its
     * own message. A mismatch, such as "abc12345" against "abc1234", also clears the confirm
     * field.
     */
    private fun isValidatePwdConfirm(password: String, passwordConfirm: String): Boolean {
        if (passwordConfirm.isEmpty()) {
            _txtPasswordErr?.setVisibilityWithUIThread(View.VISIBLE)
            _txtPasswordErr?.setLocalText(
                LanguageDataAdapter.GetInstance()
                    .getLocalizeString("errorui_common_emptypw_label_title")
            )

            _editPassword?.requestFocusWithUIThread()
            _editPassword?.let { hideSoftKeyboard(it) }
            return false
        }

        if (password != passwordConfirm) {
            _txtPasswordErr?.setVisibilityWithUIThread(View.VISIBLE)
            _txtPasswordErr?.setLocalText(
                LanguageDataAdapter.GetInstance()
                    .getLocalizeString("errorui_login_differpw_label_title")
            )

            _editPassword?.setLocalText("")
            _editPassword?.requestFocusWithUIThread()
            _editPassword?.let { hideSoftKeyboard(it) }
            return false
        }

        // Both checks passed, so any earlier confirm error is cleared.
        _txtPasswordErr?.setLocalText("")
        _txtPasswordErr?.setVisibilityWithUIThread(View.INVISIBLE)
        return true
    }

    /**
     * Shared by both fields and matched by view id. A view whose id is neither field's only
     * re-enables scrolling.
     */
    private val _onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
        _scrollView?.setScrollingEnabled(true)
        // GONE rather than INVISIBLE removes the underline from the layout when its field loses
        // focus.
        val visibility = if (hasFocus) View.VISIBLE else View.GONE
        val textColor = if (hasFocus) theme.registerFocusTextColor else theme.textColor
        when (v.id) {
            _editEmailNPwd?.id -> {
                _lineEmailNPwd?.setBackgroundColor(textColor)
                _lineEmailNPwd?.visibility = visibility

                _txtEmailNPwd?.setTextColor(textColor)
            }
            _editPassword?.id -> {
                _linePassword?.setBackgroundColor(textColor)
                _linePassword?.visibility = visibility

                _txtPassword?.setTextColor(textColor)
            }
        }
    }

    /**
     * Sends the password under the check operation with an empty email argument. On success,
     * fragmentSwitch opens a fresh confirm-mode instance for the same targetEmail.
     */
    private fun requestCheckPassword(pwdConfirm: String) {
        Joyple.Auth.ManagementEmailAccount(
            joypleActivity, EmailOperationType.EMAIL_CHECK_PASSWORD, "", pwdConfirm
        ) { result ->
            if (result.isSuccess) {
                fragmentSwitch(JoypleChangePasswordFragment(joypleActivity, targetEmail, FragmentType.JOYPLE_CHANGE_PASSWORD_CONFIRM))
            } else {
                // Error code -114 gets the mismatch message, and every other failure gets the
                // generic error text. The field is then cleared and refocused for another try.
                val errStr = if (result.errorCode == -114) {
                    LanguageDataAdapter.GetInstance()
                        .getLocalizeString("errorui_login_differpw_label_title")
                } else {
                    LanguageDataAdapter.GetInstance().getLocalizeString("ui_main_default_error")
                }

                _txtPasswordErr?.setLocalText(errStr)
                _txtPasswordErr?.setVisibilityWithUIThread(View.VISIBLE)
                _editPassword?.setLocalText("")
                _editPassword?.requestFocusWithUIThread()
            }
        }
    }

    /**
     * On success, logout runs first and then login with targetEmail and the new password; each
     * step starts in the previous step's callback. The screen goes back only when login succeeds,
     * and a login failure shows a toast and leaves this screen open.
     */
    private fun requestEditPassword(pwd: String) {
        Joyple.Auth.ManagementEmailAccount(
            joypleActivity, EmailOperationType.EMAIL_CHANGE_PASSWORD, "", pwd
        ) { result ->
            if (result.isSuccess) {
                Joyple.Auth.Logout(joypleActivity) {
                    // This inner result shadows the change-request result and holds the login
                    // outcome.
                    Joyple.Auth.LoginWithEmail(joypleActivity, targetEmail, pwd) { result ->
                        if (result.isSuccess) {
                            fragmentBack()
                        } else {
                            MessageUtils.showErrorToast(activity, result.errorCode)
                        }
                    }
                }
            } else {
                // A failed change clears both entries and returns focus to the new-password field,
                // so the user starts over.
                _editEmailNPwd?.setLocalText("")
                _editPassword?.setLocalText("")
                _editEmailNPwd?.requestFocusWithUIThread()

                // Only code -124 also puts the invalid-password message under the first field. The
                // toast is shown for every failure code.
                if (result.errorCode == -124) {
                    _txtEmailNPwdErr?.setVisibilityWithUIThread(View.VISIBLE)
                    _txtEmailNPwdErr?.setLocalText(LanguageDataAdapter.GetInstance().getLocalizeString("errorui_common_invalidpw_label_title"))
                }

                MessageUtils.showErrorToast(activity, result.errorCode)
            }
        }
    }

    /**
     * One watcher on both fields recomputes from both lengths, whichever field changed. In the
     * default mode the first field holds targetEmail, so the button in practice follows the
     * password field.
     */
    private val _onEditTextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            val emailNPwdLength = _editEmailNPwd?.text?.length ?: 0
            val pwdLength = _editPassword?.text?.length ?: 0
            // For example, lengths 5 and 0 keep the button disabled, while 5 and 1 enable it and
            // hide the disabled-state view.
            if (emailNPwdLength > 0 && pwdLength > 0) {
                _btnNext?.isEnabled = true
                _btnChangeText?.setTextColor(theme.normalButtonTextColor)
                _btnChangeBg?.setBackgroundColor(theme.normalButton)
                _btnDisableNext?.visibility = View.GONE
            } else {
                _btnNext?.isEnabled = false
                _btnChangeText?.setTextColor(theme.normalDisableTextColor)
                _btnChangeBg?.setBackgroundColor(theme.normalButtonDisableColor)
                _btnDisableNext?.visibility = View.VISIBLE
            }
        }

        override fun afterTextChanged(s: Editable?) {}
    }

    private fun setTheme() {
        _scrollView?.setBackgroundColor(theme.bgColor)
        _txtEmailNPwd?.setTextColor(theme.textColor)
        _txtPassword?.setTextColor(theme.textColor)
        // Runs after viewInit, so in the default mode the first field keeps the grey email color
        // set there; coloring it here would override that.
        if (fragmentType == FragmentType.JOYPLE_CHANGE_PASSWORD_CONFIRM) {
            _editEmailNPwd?.setTextColor(theme.textColor)
        }
        _editPassword?.setTextColor(theme.textColor)

        _viewPwdEditDivider?.setBackgroundColor(theme.textColor)
        _viewPwdConfirmEditDivider?.setBackgroundColor(theme.textColor)
        // The button starts in disabled colors, matching _btnNext being disabled in viewInit,
        // until the watcher sees text in both fields.
        _btnChangeText?.setTextColor(theme.normalDisableTextColor)
        _btnChangeBg?.setBackgroundColor(theme.normalButtonDisableColor)
    }

    private fun viewInit() {
        rootView?.findViewById<LocalTextView>(JR.id("joyple_change_password_try_btn_text")!!)
            ?.setLocalText(LanguageDataAdapter.GetInstance().getLocalizeString("ui_button_title_next"))

        // Default-mode labels and hints are set first, and confirm mode overrides them below.
        _txtEmailNPwd?.setLocalText(LanguageDataAdapter.GetInstance().getLocalizeString("ui_register_email_account"))
        _txtPassword?.setLocalText(LanguageDataAdapter.GetInstance().getLocalizeString("ui_register_password"))

        _txtEmailNPwdErr?.setLocalText("")
        _txtPasswordErr?.setLocalText("")

        _editEmailNPwd?.hint = LanguageDataAdapter.GetInstance().getLocalizeString("ui_register_enter_your_email_address")
        _editPassword?.hint = LanguageDataAdapter.GetInstance().getLocalizeString("ui_register_enter_your_password")

        if (fragmentType == FragmentType.JOYPLE_CHANGE_PASSWORD_CONFIRM) {
            _txtEmailNPwd?.setLocalText(LanguageDataAdapter.GetInstance().getLocalizeString("ui_email_new_password"))
            _txtPassword?.setLocalText(LanguageDataAdapter.GetInstance().getLocalizeString("ui_comfirm_password"))
            // Both fields mask input in confirm mode.
            _editEmailNPwd?.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            _editPassword?.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD

            _editEmailNPwd?.hint = LanguageDataAdapter.GetInstance().getLocalizeString("ui_email_enter_your_new_password")
            _editPassword?.hint = LanguageDataAdapter.GetInstance().getLocalizeString("ui_email_confirm_your_new_password")
        } else {
            // The default mode shows targetEmail read-only: not focusable and drawn in the
            // JoypleGrayText resource color.
            _editEmailNPwd?.isFocusable = false
            _editEmailNPwd?.setLocalText(targetEmail)
            _editEmailNPwd?.setTextColor(JR.colorData("JoypleGrayText")!!)
        }

        _editEmailNPwd?.setOnEditorActionListener(_onEditorActionListener)
        _editPassword?.setOnEditorActionListener(_onEditorActionListener)

        _editEmailNPwd?.onFocusChangeListener = _onFocusChangeListener
        _editPassword?.onFocusChangeListener = _onFocusChangeListener

        _editEmailNPwd?.addTextChangedListener(_onEditTextWatcher)
        _editPassword?.addTextChangedListener(_onEditTextWatcher)

        // Disabled until the watcher sees text in both fields.
        _btnNext?.isEnabled = false
        _btnNext?.setOnClickListener {
            val email = _editEmailNPwd?.text?.toString() ?: ""
            val password = _editPassword?.text?.toString() ?: ""
            if (fragmentType == FragmentType.JOYPLE_CHANGE_PASSWORD_CONFIRM) {
                // The button checks the match first and then each field's format, the reverse of
                // the Done key's order. So a mismatch message can show even when both entries
                // would also fail the format check.
                if (isValidatePwdConfirm(email, password) &&
                    isValidatePassword(_txtEmailNPwdErr, _editEmailNPwd, email) &&
                    isValidatePassword(_txtPasswordErr, _editPassword, password)
                ) {
                    requestEditPassword(password)
                }
            } else {
                // The server check runs only after the current password passes the format check.
                if (isValidatePassword(_txtPasswordErr, _editPassword, password)) {
                    requestCheckPassword(password)
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // If rootView is still null after super, the fragment finishes and returns null without
        // binding anything.
        if (rootView == null) {
            finish()
            return rootView
        }
        // Each id is looked up by resource name, and !! throws if a name does not resolve.
        _scrollView = rootView?.findViewById(JR.id("joyple_change_email_scroll")!!)
        _txtEmailNPwd = rootView?.findViewById(JR.id("joyple_change_email_n_pwd_text")!!)
        _txtPassword = rootView?.findViewById(JR.id("joyple_change_password_password_text")!!)
        _txtEmailNPwdErr = rootView?.findViewById(JR.id("joyple_change_email_n_pwd_error_text")!!)
        _txtPasswordErr = rootView?.findViewById(JR.id("joyple_change_password_error_text")!!)
        _editEmailNPwd = rootView?.findViewById(JR.id("joyple_change_email_n_pwd_edit")!!)
        _editPassword = rootView?.findViewById(JR.id("joyple_change_password_edit")!!)
        _lineEmailNPwd = rootView?.findViewById(JR.id("joyple_change_email_n_pwd_edit_focus_line")!!)
        _linePassword =  rootView?.findViewById(JR.id("joyple_change_password_edit_focus_line")!!)
        _btnNext = rootView?.findViewById(JR.id("joyple_change_password_next_try_btn")!!)
        _btnDisableNext = rootView?.findViewById(JR.id("joyple_change_password_next_try_disable_btn")!!)
        _viewPwdEditDivider = rootView?.findViewById(JR.id("joyple_change_email_n_pwd_edit_line")!!)
        _viewPwdConfirmEditDivider = rootView?.findViewById(JR.id("joyple_change_password_edit_line")!!)
        _btnChangeBg = rootView?.findViewById(JR.id("joyple_change_password_try_layout")!!)
        _btnChangeText = rootView?.findViewById(JR.id("joyple_change_password_try_btn_text")!!)

        // viewInit runs before setTheme so the default mode's grey email color survives theming.
        viewInit()
        setTheme()
        return rootView
    }
}
