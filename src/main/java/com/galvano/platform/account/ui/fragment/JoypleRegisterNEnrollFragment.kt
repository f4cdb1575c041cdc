/*
 * Shows an email, password and password-confirmation form and, once the inputs pass local checks,
 * either creates a new account through LoginWithJoin or links an email login through
 * LinkServiceWithEmail, chosen by the fragment type. onCreateView looks up the views, then
 * viewInit attaches one shared editor-action listener, text watcher and focus listener to all
 * three fields before setTheme colors them. The text watcher enables the register button only
 * while all three fields are non-empty. A click, or the keyboard's done action, runs
 * requestFailRegisterAccount, which checks email, password and confirmation in that order and
 * stops at the first failure. Server failures clear the fields and show either an inline
 * duplicate-email message or an error toast.
 */
package com.galvano.platform.account.ui.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.RelativeLayout
import android.widget.TextView
import com.galvano.platform.Joyple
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
import com.galvano.platform.common.core.JoypleResult
import com.galvano.platform.common.database.LanguageDataAdapter
import com.galvano.platform.common.internal.JoypleDialog
import com.galvano.platform.common.log.JoypleLogger
import com.galvano.platform.common.policy.model.PolicyUIType
import com.galvano.platform.common.utils.JoypleUtil
import com.galvano.platform.common.utils.MessageUtils

/**
 * The fragment type passed in decides the submit path: JOYPLE_REGISTER joins a new account, and
 * every other type links an email to the current account.
 */
class JoypleRegisterNEnrollFragment(
        joypleActivity: JoypleActivity,
        fragmentType: FragmentType)
    : BaseFragment(joypleActivity, fragmentType, JR.layout("fragment_joyple_register_n_enroll")) {

    /**
     * Each view reference stays null until onCreateView assigns it from the inflated layout, so
     * the helpers below can only act after that point.
     */
    private var _btnDisableRegister: RelativeLayout? = null
    private var _btnRegister: RelativeLayout? = null
    private var _btnRegisterBg: RelativeLayout? = null
    private var _btnRegisterText: LocalTextView? = null
    private var _editEmail: BackPressEditText? = null
    private var _editPwd: BackPressEditText? = null
    private var _editPwdConfirm: BackPressEditText? = null
    private var _lineConfirm: View? = null
    private var _lineEmailNPwd: View? = null
    private var _linePassword: View? = null
    private var _scrollview: LockableScrollView? = null
    private var _txtEmail: LocalTextView? = null
    private var _txtEmailErr: LocalTextView? = null
    private var _txtEmailPwd: LocalTextView? = null
    private var _txtEmailPwdConfirm: LocalTextView? = null
    private var _txtEmailPwdConfirmErr: LocalTextView? = null
    private var _txtEmailPwdErr: LocalTextView? = null
    private var _viewEmailEditDivider: View? = null
    private var _viewPwdConfirmEditDivider: View? = null
    private var _viewPwdEditDivider: View? = null

    /**
     * Resolved once at construction from the auth info's theme. setTheme and every listener read
     * this same instance, so a theme change made later does not reach this screen.
     */
    private val theme: ThemeColors = JoypleThemeType.getThemeColors(JoypleGameInfoManager.GetInstance().joypleAuthInfo.theme, this.joypleActivity)


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // With no inflated layout the fragment finishes at once and returns null, leaving every
        // view field null and no listener attached.
        if (this.rootView == null) {
            finish()
            return null
        }

        _scrollview     = rootView?.findViewById(JR.id("joyple_register_scroll"))

        _editEmail      = rootView?.findViewById(JR.id("joyple_register_email_edit"))
        _editPwd        = rootView?.findViewById(JR.id("joyple_register_password_edit"))
        _editPwdConfirm = rootView?.findViewById(JR.id("joyple_register_confirm_password_edit"))
        _txtEmail       = rootView?.findViewById(JR.id("joyple_register_account_text"))
        _txtEmailPwd    = rootView?.findViewById(JR.id("joyple_register_password_text"))
        _txtEmailPwdConfirm = rootView?.findViewById(JR.id("joyple_register_confirm_password_text"))
        _txtEmailErr    = rootView?.findViewById(JR.id("joyple_register_email_error_text"))
        _txtEmailPwdErr = rootView?.findViewById(JR.id("joyple_register_password_error_text"))
        _txtEmailPwdConfirmErr = rootView?.findViewById(JR.id("joyple_register_confirm_password_error_text"))
        _lineEmailNPwd  = rootView?.findViewById(JR.id("joyple_register_email_edit_focus_line"))
        _linePassword   = rootView?.findViewById(JR.id("joyple_register_password_edit_focus_line"))
        _lineConfirm    = rootView?.findViewById(JR.id("joyple_register_confirm_password_edit_focus_line"))
        _btnRegisterText = rootView?.findViewById(JR.id("joyple_register_try_btn_text"))
        // The register button is labeled with the localized "next" string, not a register label.
        _btnRegisterText?.setLocalText(LanguageDataAdapter.GetInstance().getLocalizeString("ui_button_title_next"))

        _btnRegister    = rootView?.findViewById(JR.id("joyple_register_try_btn"))
        _btnRegisterBg  = rootView?.findViewById(JR.id("joyple_register_try_layout"))
        _btnDisableRegister = rootView?.findViewById(JR.id("joyple_register_try_disable_btn"))
        _viewEmailEditDivider = rootView?.findViewById(JR.id("joyple_register_email_edit_line"))
        _viewPwdEditDivider = rootView?.findViewById(JR.id("joyple_register_password_edit_line"))
        _viewPwdConfirmEditDivider = rootView?.findViewById(JR.id("joyple_register_confirm_password_edit_line"))

        // viewInit disables the button and setTheme then gives its label the disabled text color,
        // so both start in the same disabled state until the text watcher first runs.
        viewInit()
        setTheme()

        return rootView
    }


    /**
     * Sets result code 15010 before calling finish. Both a successful join and the confirm button
     * of the restriction-link dialog end here.
     */
    private fun finishWithSuccess() {
        setResult(15010)
        finish()
    }


    /**
     * Clears all three fields, then moves focus to the email field and shows the keyboard for it.
     * The error labels are not cleared here, so a message set right after this call stays visible.
     */
    private fun initAccountsField() {
        _editEmail?.setLocalText("")
        _editPwd?.setLocalText("")
        _editPwdConfirm?.setLocalText("")

        _editEmail?.requestFocusWithUIThread()
        _editEmail?.let { showSoftkeyboard(it) }
    }


    /**
     * Chooses the check by comparing the view's id with the email and password fields. Any other
     * view, such as the confirmation field, returns false with no check made. A true result means
     * the field failed: its text is cleared, the error label is shown and focus goes back to it.
     */
    private fun isFailValidateEmailNPwd(view: TextView): Boolean {
        val id = view.getId()
        if (_editEmail != null && id == _editEmail!!.getId()) {
            if (!JoypleUtil.isValidateEmailAddress("${_editEmail?.getText()}")) {
                _txtEmailErr?.setLocalText(LanguageDataAdapter.GetInstance().getLocalizeString("errorui_common_invalidemail_label_title"))
                // 0 is View.VISIBLE. On success the label is set to 4, View.INVISIBLE, which keeps
                // its space in the layout so the form does not shift.
                _txtEmailErr?.setVisibilityWithUIThread(0)

                _editEmail?.setLocalText("")
                _editEmail?.requestFocusWithUIThread()
                _txtEmailErr?.let { hideSoftKeyboard(it) }

                return true
            }
            _txtEmailErr?.setLocalText("")
            _txtEmailErr?.setVisibilityWithUIThread(4)
            return false
        }
        // Password branch: on success it hides its error label and falls through to the final
        // false.
        if (_editPwd != null && id == _editPwd!!.getId()) {
            if (!JoypleUtil.isValidatePassword("${_editPwd?.getText()}")) {
                _txtEmailPwdErr?.setLocalText(LanguageDataAdapter.GetInstance().getLocalizeString("errorui_common_invalidpw_label_title"))
                _txtEmailPwdErr?.setVisibilityWithUIThread(0)
                _editPwd?.setLocalText("")
                _editPwd?.requestFocusWithUIThread()
                _txtEmailPwdErr?.let { hideSoftKeyboard(it) }
                return true
            }
            _txtEmailPwdErr?.setLocalText("")
            _txtEmailPwdErr?.setVisibilityWithUIThread(4)
        }
        return false
    }

    /**
     * Compares the string forms of both fields. Example: "abc123" against "abc12" fails, clears
     * only the confirmation field and focuses it, while the password field keeps its text.
     */
    private fun isFailValidatePwdConfirm(): Boolean {
        if ("${_editPwd?.getText()}" != "${_editPwdConfirm?.getText()}") {
            _txtEmailPwdConfirmErr?.setLocalText(LanguageDataAdapter.GetInstance().getLocalizeString("errorui_login_differpw_label_title"))
            _txtEmailPwdConfirmErr?.setVisibilityWithUIThread(0)
            _editPwdConfirm?.setLocalText("")
            _editPwdConfirm?.requestFocusWithUIThread()
            _txtEmailPwdConfirmErr?.let { hideSoftKeyboard(it) }

            return true
        }
        _txtEmailPwdConfirmErr?.setLocalText("")
        _txtEmailPwdConfirmErr?.setVisibilityWithUIThread(4)
        return false
    }

    /**
     * Links the entered email and password to the signed-in account. On success the profile is
     * fetched again before the screen closes. A failed profile request leaves the screen
     * unchanged.
     */
    private fun requestAddEmailAccount() {
        val user = _editEmail?.text?.toString() ?: ""
        val pw = _editPwd?.getText()?.toString() ?: ""

        Joyple.Auth.LinkServiceWithEmail(joypleActivity, user, pw) {
            if (!it.isSuccess) {
                // The fields are cleared before the error is chosen, so on any link failure the
                // user must type all three fields again.
                initAccountsField()
                // Code -137 from the link call gets the inline duplicate-email message. Every
                // other code is shown in a toast together with the numeric code.
                if (it.errorCode == -137) {
                    _txtEmailErr?.setLocalText(LanguageDataAdapter.GetInstance().getLocalizeString("errorui_common_duplemail_label_title"))
                    _txtEmailErr?.setVisibilityWithUIThread(0)
                }
                else {
                    MessageUtils.showErrorToast(joypleActivity, LanguageDataAdapter.GetInstance().getLocalizeString("alert_enroll_unknown_label_title"), it.errorCode)
                }
                return@LinkServiceWithEmail
            }

            Joyple.User.RequestProfile(joypleActivity) {
                if (it.isSuccess) {
                    // The main fragment of the activity, not this fragment's own type, decides how
                    // to close. Only the Facebook restriction-link flow shows a confirmation
                    // dialog. Every other flow calls fragmentBack directly.
                    when (joypleActivity.mainFragment) {
                        FragmentType.JOYPLE_FACEBOOK_RESTRICTION_LINK -> {
                            // Back press is turned off, so this dialog can only be closed with its
                            // positive button, which then calls finishWithSuccess.
                            JoypleDialog.Builder(joypleActivity).setAllowBackPress(false)
                                .setTitle(LanguageDataAdapter.GetInstance().getLocalizeString("facebook_sign_in_termination_link_complete_title"))
                                .setMainContent(
                                    LanguageDataAdapter.GetInstance().getLocalizeString("facebook_sign_in_termination_link_complete_message"))
                                .setPositiveButton(LanguageDataAdapter.GetInstance().getLocalizeString("ui_common_confirm_btn_title")) { dialog, which ->
                                    finishWithSuccess()
                                }.create().show()
                        }
                        else -> fragmentBack()
                    }
                }
            }
        }
    }

        /**
         * Returns true when a check fails and false once a request has been started. The || chain
         * stops early: with a valid email and a password that fails isValidatePassword, the
         * confirmation is never checked and no request is sent. A stale confirmation error from an
         * earlier attempt also stays on screen.
         */
        private fun requestFailRegisterAccount(): Boolean {
        return if (isFailValidateEmailNPwd(_editEmail!!) || isFailValidateEmailNPwd(_editPwd!!) || isFailValidatePwdConfirm()) {
            true
        } else {
            // JOYPLE_REGISTER joins a new account. Every other fragment type links the email
            // instead.
            if (fragmentType == FragmentType.JOYPLE_REGISTER)  requestJoin()
            else                                               requestAddEmailAccount()

            false
        }
    }

    /**
     * Saves the current policy UI type before the join call so the callback can put it back.
     */
    private fun requestJoin() {
        val policyUiType = JoypleGameInfoManager.GetInstance().getPolicyUIType()
        // Only CHECK_BOX_TERMS is swapped, and only for the length of the join call. Any other
        // type is left as it is.
        if (policyUiType == PolicyUIType.CHECK_BOX_TERMS) JoypleGameInfoManager.GetInstance().setPolicyUIType(PolicyUIType.IMPLICIT_TERMS)

        val user = _editEmail?.text?.toString() ?: ""
        val pw = _editPwd?.text?.toString() ?: ""

        Joyple.Auth.LoginWithJoin(joypleActivity, user, pw) {
            // 정책 UI Type 복구
            JoypleGameInfoManager.GetInstance().setPolicyUIType(policyUiType)

            // The policy type is already restored at this point, so both the failure and success
            // paths see the saved value.
            if (!it.isSuccess) {
                // Passes 0, the View.VISIBLE value, before the fields are cleared.
                setMainVisibility(0)
                initAccountsField()
                // The join call reports a duplicate email as -113, while the link call uses -137.
                // Both show the same inline message.
                if (it.errorCode == -113) {
                    _txtEmailErr?.setLocalText(LanguageDataAdapter.GetInstance().getLocalizeString("errorui_common_duplemail_label_title"))
                    _txtEmailErr?.setVisibilityWithUIThread(0)
                } else {
                    MessageUtils.showErrorToast(joypleActivity, LanguageDataAdapter.GetInstance().getLocalizeString("alert_enroll_unknown_label_title"), it.errorCode)
                }
                return@LoginWithJoin
            }

            finishWithSuccess()
        }
    }


    /**
     * Applies the theme colors to the static views. The button background is not set here and only
     * gets a color on the first text change.
     */
    private fun setTheme() {
        _scrollview?.setBackgroundColor(theme.bgColor)
        _txtEmail?.setTextColor(theme.textColor)
        _txtEmailPwd?.setTextColor(theme.textColor)

        _txtEmailPwdConfirm?.setTextColor(theme.textColor)
        _editEmail?.setTextColor(theme.textColor)
        _editPwd?.setTextColor(theme.textColor)
        _editPwdConfirm?.setTextColor(theme.textColor)

        _viewEmailEditDivider?.setBackgroundColor(theme.textColor)
        _viewPwdEditDivider?.setBackgroundColor(theme.textColor)
        _viewPwdConfirmEditDivider?.setBackgroundColor(theme.textColor)

        // Uses the disabled text color because the button starts disabled in viewInit.
        _btnRegisterText?.setTextColor(theme.normalDisableTextColor)
    }

    private fun viewInit() {
        // The focus underlines start hidden. The focus listener shows a field's line only while
        // that field holds focus.
        _lineEmailNPwd?.setVisibility(View.GONE)
        _linePassword?.visibility = View.GONE
        _lineConfirm?.visibility = View.GONE

        _txtEmailErr?.setVisibilityWithUIThread(View.INVISIBLE)
        _txtEmailPwdErr?.setVisibilityWithUIThread(View.INVISIBLE)
        _txtEmailPwdConfirmErr?.setVisibilityWithUIThread(View.INVISIBLE)

        _editEmail?.hint = LanguageDataAdapter.GetInstance().getLocalizeString("ui_register_enter_your_email_address")
        _editPwd?.hint = LanguageDataAdapter.GetInstance().getLocalizeString("ui_register_enter_your_password")
        _editPwdConfirm?.hint = LanguageDataAdapter.GetInstance().getLocalizeString("ui_register_enter_your_password_again")
        _txtEmail?.setLocalText(LanguageDataAdapter.GetInstance().getLocalizeString("ui_register_email_account"))
        _txtEmailPwd?.setLocalText(LanguageDataAdapter.GetInstance().getLocalizeString("ui_register_password"))
        _txtEmailPwdConfirm?.setLocalText(LanguageDataAdapter.GetInstance().getLocalizeString("ui_comfirm_password"))
        _txtEmailErr?.setLocalText("")
        _txtEmailPwdErr?.setLocalText("")
        _txtEmailPwdConfirmErr?.setLocalText("")

        // All three fields share the same three listeners, which tell the fields apart by view id.
        _editEmail?.setOnEditorActionListener(_onEditorActionListener)
        _editPwd?.setOnEditorActionListener(_onEditorActionListener)
        _editPwdConfirm?.setOnEditorActionListener(_onEditorActionListener)

        _editEmail?.addTextChangedListener(_onEditorWatcher)
        _editPwd?.addTextChangedListener(_onEditorWatcher)
        _editPwdConfirm?.addTextChangedListener(_onEditorWatcher)

        _editEmail?.onFocusChangeListener = _onFocusChangeListener
        _editPwd?.onFocusChangeListener = _onFocusChangeListener
        _editPwdConfirm?.onFocusChangeListener = _onFocusChangeListener

        // The Boolean result is ignored here. The button stays disabled until the text watcher
        // sees all three fields non-empty.
        _btnRegister?.setOnClickListener { requestFailRegisterAccount() }
        _btnRegister?.setEnabled(false)
    }

    /**
     * The returned Boolean tells the TextView whether the action was consumed. NEXT returns true
     * only on a failed check, which keeps focus on the cleared field; otherwise the default
     * handling moves focus on. DONE submits the form, and any other action is left to the default
     * handling.
     */
    private val _onEditorActionListener : TextView.OnEditorActionListener =
        TextView.OnEditorActionListener { textView, actionId, keyEvent ->
            // Only the field id is logged; the text may be a password
            JoypleLogger.d(TAG + " EditTestView : " + textView.getId())
            when (actionId) {
                EditorInfo.IME_ACTION_NEXT -> isFailValidateEmailNPwd(textView)
                EditorInfo.IME_ACTION_DONE -> requestFailRegisterAccount()
                else                       -> false
            }
        }

    /**
     * Runs on both gaining and losing focus, and turns scrolling back on each time. The focused
     * field's underline becomes visible (0) and its label takes registerFocusTextColor. When focus
     * leaves, the underline goes to 8 (View.GONE) and the label returns to textColor. Moving from
     * email to password fires this twice, once per field.
     */
    private val _onFocusChangeListener : View.OnFocusChangeListener =
        View.OnFocusChangeListener { view, hasFocus ->
            if (_scrollview != null) {
                _scrollview!!.setScrollingEnabled(true)
            }
            val id = view.getId()
            val lineVisibility = if (hasFocus) { 0 } else { 8 }
            val registerFocusTextColor = if (hasFocus) { theme.registerFocusTextColor } else { theme.textColor }

            val editEmail = _editEmail
            if (editEmail != null && id == editEmail.getId()) {
                _lineEmailNPwd?.setBackgroundColor(registerFocusTextColor)
                _lineEmailNPwd?.setVisibility(lineVisibility)
                _txtEmail?.setTextColor(registerFocusTextColor)
            } else {
                val editPwd = _editPwd
                if (editPwd != null && id == editPwd.getId()) {
                    _linePassword?.setBackgroundColor(registerFocusTextColor)
                    _linePassword?.setVisibility(lineVisibility)
                    _txtEmailPwd?.setTextColor(registerFocusTextColor)
                } else {
                    val editPwdConfirm = _editPwdConfirm
                    if (editPwdConfirm != null && id == editPwdConfirm.getId()) {
                        _lineConfirm?.setBackgroundColor(registerFocusTextColor)
                        _lineConfirm?.setVisibility(lineVisibility)
                        _txtEmailPwdConfirm?.setTextColor(registerFocusTextColor)
                    }
                }
            }
        }

    /**
     * Re-reads all three fields on every change in any of them, so the button state always
     * reflects the whole form. Only emptiness is checked here; format and matching are checked on
     * submit.
     */
    private val _onEditorWatcher: TextWatcher =
        object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                val email = _editEmail?.getText()
                val password = _editPwd?.getText()
                val passwordConfirm = _editPwdConfirm?.getText()
                // Example: email "a", password "b" and an empty confirmation keep the button
                // disabled. Typing "c" into the confirmation enables it, even though "b" and "c"
                // differ.
                if (email == null || email.length == 0 || password == null || password.length == 0 || passwordConfirm == null || passwordConfirm.length == 0) {
                    _btnRegister?.setEnabled(false)
                    _btnRegisterText?.setTextColor(theme.normalDisableTextColor)
                    _btnRegisterBg?.setBackgroundColor(theme.normalButtonDisableColor)
                    // The disable overlay is shown while the button is disabled and removed once
                    // all fields have text.
                    _btnDisableRegister?.setVisibility(View.VISIBLE)
                    return
                }
                _btnRegister?.setEnabled(true)
                _btnRegisterText?.setTextColor(theme.normalButtonTextColor)
                _btnRegisterBg?.setBackgroundColor(theme.normalButton)
                _btnDisableRegister?.setVisibility(View.GONE)
            }

            override fun afterTextChanged(editable: Editable) {

            }
        }

    companion object {
        /**
         * Used only as the prefix of the debug log in the editor-action listener.
         */
        private const val TAG = "JoypleRegisterNEnrollFragment2"
    }

}
