package com.galvano.platform.account.ui.view

import android.annotation.SuppressLint
import android.text.Editable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.UnderlineSpan
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.RelativeLayout
import android.widget.TextView
import com.galvano.platform.Joyple
import com.galvano.platform.account.ui.common.FragmentType
import com.galvano.platform.account.ui.common.JoypleActivity
import com.galvano.platform.account.ui.custom.BackPressEditText
import com.galvano.platform.account.ui.custom.LocalTextView
import com.galvano.platform.account.ui.fragment.JoypleFindPasswordFragment
import com.galvano.platform.account.ui.fragment.JoypleRegisterNEnrollFragment
import com.galvano.platform.common.JoypleGameInfoManager
import com.galvano.platform.common.core.JR
import com.galvano.platform.common.core.JoypleResult
import com.galvano.platform.common.core.JoypleSharedPreferenceManager
import com.galvano.platform.common.database.LanguageDataAdapter
import com.galvano.platform.common.policy.JoyplePolicyManager
import com.galvano.platform.common.policy.model.PolicyUIType
import com.galvano.platform.common.utils.JoypleUtil
import com.galvano.platform.common.utils.MessageUtils

/**
 * Controller for an email login panel inside a JoypleActivity; it binds to views found in init(),
 * so call init() before onClickEmail() or any user input, otherwise every view field is still null
 * and each safe-call does nothing.
 */
class JoypleEmailLoginView(private val _joypleActivity: JoypleActivity) {
    private var _editEmail: BackPressEditText? = null
    private var _editPassword: BackPressEditText? = null
    /**
     * Set through setEmailResultLisener; it receives each result from requestLogin, success or
     * failure, after setErrorUI has updated the fields.
     */
    private var _emailResultLisener: EmailResultLisener? = null
    private var _layoutEmailContext: RelativeLayout? = null
    private var _btnRegister: RelativeLayout? = null
    private var _btnFindPassword: RelativeLayout? = null
    private var _btnLogin: RelativeLayout? = null
    /**
     * Shown while the login button is disabled and hidden when it is enabled, toggled by
     * _onTextWatcher.
     */
    private var _btnDisableLogin: RelativeLayout? = null
    /**
     * Focus underlines for the two inputs; _onFocusChangeListener shows them only while their
     * field has focus.
     */
    private var _lineEmail: View? = null
    private var _linePassword: View? = null

    private var _txtRegister: LocalTextView? = null
    private var _txtFindPassword: LocalTextView? = null
    private var _txtEmailError: LocalTextView? = null
    private var _txtEmailPasswordError: LocalTextView? = null
    private var _txtEmail: LocalTextView? = null
    private var _txtPassword: LocalTextView? = null

    private val _onClickListener = View.OnClickListener { v: View ->
        if (_joypleActivity.flagStartSync()) {
            val viewId = v.id
            if (_btnRegister?.id == viewId) {
                _joypleActivity.hideSoftKeyboard(v)
                JoypleSharedPreferenceManager.setAgreementStatus(false)
                val isRequiredCountrySelect = JoypleGameInfoManager.GetInstance().isRequiredCountrySelect
                // Kotlin binds && tighter than ||, so this reads (IMPLICIT_TERMS and no country
                // select) or policy not shown on sign-up; e.g. IMPLICIT_TERMS with country select
                // required and isShowPolicyOnSignUp true goes to the policy UI branch.
                if (JoypleGameInfoManager.GetInstance().policyUIType == PolicyUIType.IMPLICIT_TERMS && !isRequiredCountrySelect || !JoypleGameInfoManager.GetInstance().isShowPolicyOnSignUp) {
                    val joypleRegisterFragment = JoypleRegisterNEnrollFragment(_joypleActivity, FragmentType.JOYPLE_REGISTER)
                    _joypleActivity.fragmentSwitch(joypleRegisterFragment)
                    return@OnClickListener
                } else {
                    // On a failed result an error toast is shown and no fragment opens; on success
                    // the main view is made visible again before switching to the registration
                    // fragment.
                    JoyplePolicyManager.GetInstance().showPolicyUI(_joypleActivity) { result ->
                        if (!result.isSuccess) {
                            MessageUtils.showErrorToast(_joypleActivity, -521)
                            return@showPolicyUI
                        }
                        _joypleActivity.setMainVisibility(View.VISIBLE)
                        val joypleRegisterFragment = JoypleRegisterNEnrollFragment(_joypleActivity, FragmentType.JOYPLE_REGISTER)
                        _joypleActivity.fragmentSwitch(joypleRegisterFragment)
                    }
                }
            } else if (_btnFindPassword?.id == viewId) {
                _joypleActivity.hideSoftKeyboard(v)
                _joypleActivity.fragmentSwitch(JoypleFindPasswordFragment(_joypleActivity))
            } else if (_btnLogin?.id == viewId) {
                // The login button is enabled only when both fields are non-empty, but this path
                // runs no email format check before the request.
                requestLogin()
            }
            // Reached for the find-password and login branches and, for register, in the policy
            // branch right after showPolicyUI returns rather than when its callback fires.
            _joypleActivity.flagEndSync()
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private val _onTouchListener = View.OnTouchListener { v: View, event: MotionEvent ->
        val textColor: Int
        // Only press, release and cancel change colour; any other action, such as a move, returns
        // false with no change.
        when (event.action) {
            MotionEvent.ACTION_DOWN -> textColor = JR.colorData("JoypleOrangeText")
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> textColor = JR.colorData("JoypleWhiteText")
            else -> return@OnTouchListener false
        }
        val viewId = v.id
        if (_btnRegister?.id == viewId) {
            _txtRegister?.setTextColor(textColor)
        } else if (_btnFindPassword?.id == viewId) {
            _txtFindPassword?.setTextColor(textColor)
        }
        // Returning false leaves the touch unconsumed, so the click listener still receives the
        // tap.
        false
    }

    private val _onEditorActionListener = TextView.OnEditorActionListener { v: TextView, actionId: Int, event: KeyEvent? ->
        val viewId = v.id
        if (_editEmail?.id == viewId) {
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                val email: String = _editEmail?.text?.toString() ?: ""
                // Returning true consumes the Next action, so an invalid email keeps focus on the
                // email field; a valid one returns false and lets the default focus move happen.
                return@OnEditorActionListener !isValidateEmail(email)
            }
        } else if (_editPassword?.id == viewId) {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                val email: String = _editEmail?.text?.toString() ?: ""
                val password: String = _editPassword?.text?.toString() ?: ""
                // Both checks must pass before logging in; && skips the password check when the
                // email is invalid, so only the email error is shown then.
                if (isValidateEmail(email) && isValidatePassword(password)) {
                    requestLogin()
                }
            }
        }
        // Done and other actions are never consumed here, so the editor's default handling still
        // follows.
        false
    }

    private val _onFocusChangeListener = View.OnFocusChangeListener { v: View, hasFocus: Boolean ->
        val visibility = if (hasFocus) View.VISIBLE else View.GONE
        val textColor = if (hasFocus) JR.colorData("JoypleOrangeText") else JR.colorData("JoypleGrayText")
        val viewId = v.id
        if (_editEmail?.id == viewId) {
            _lineEmail?.setVisibility(visibility)
            _txtEmail?.setTextColor(textColor)
        } else if (_editPassword?.id == viewId) {
            _linePassword?.setVisibility(visibility)
            _txtPassword?.setTextColor(textColor)
        }
    }

    private val _onTextWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // The button is enabled only when both fields hold text; e.g. email filled and
            // password empty keeps it disabled with the overlay shown, and typing one password
            // character enables it.
            if (_editEmail?.getText() == null || _editEmail?.getText()?.length == 0 || _editPassword?.getText() == null || _editPassword?.getText()?.length == 0) {
                _btnLogin?.isEnabled = false
                _btnDisableLogin?.visibility = View.VISIBLE
            } else {
                _btnLogin?.isEnabled = true
                _btnDisableLogin?.visibility = View.GONE
            }
        }

        override fun afterTextChanged(s: Editable) {}
    }

    fun interface EmailResultLisener {
        fun onResult(result: JoypleResult<Void?>)
    }

    /**
     * Returns true and clears the email error label when JoypleUtil accepts the address; otherwise
     * it picks the empty or invalid message, clears the email field, refocuses it and hides the
     * keyboard.
     */
    private fun isValidateEmail(email: String): Boolean {
        if (JoypleUtil.isValidateEmailAddress(email)) {
            _txtEmailError?.setLocalText("")
            _txtEmailError?.setVisibilityWithUIThread(View.INVISIBLE)
            return true
        }
        var strEmailError = LanguageDataAdapter.GetInstance().getLocalizeString("errorui_common_invalidemail_label_title")
        // An empty input gets its own message in place of the generic invalid-address one.
        if (email.isEmpty()) strEmailError = LanguageDataAdapter.GetInstance().getLocalizeString("errorui_common_emptyemail_label_title")
        _txtEmailError?.setLocalText(strEmailError)
        _txtEmailError?.setVisibilityWithUIThread(View.VISIBLE)
        _editEmail?.setLocalText("")
        _editEmail?.requestFocusWithUIThread()
        _editEmail?.let { _joypleActivity.hideSoftKeyboard(it) }
        return false
    }

    /**
     * Only emptiness is checked; any non-empty password passes and hides the password error label.
     */
    private fun isValidatePassword(password: String): Boolean {
        if (password.isNotEmpty()) {
            _txtEmailPasswordError?.setLocalText("")
            _txtEmailPasswordError?.setVisibilityWithUIThread(View.INVISIBLE)
            return true
        }
        _txtEmailPasswordError?.setLocalText(LanguageDataAdapter.GetInstance().getLocalizeString("errorui_common_emptypw_label_title"))
        _txtEmailPasswordError?.setVisibilityWithUIThread(View.VISIBLE)
        _editPassword?.requestFocusWithUIThread()
        _editPassword?.let { _joypleActivity.hideSoftKeyboard(it) }
        return false
    }

    private fun requestLogin() {
        // Field text is read at the moment of the call, and a missing field is sent as an empty
        // string.
        Joyple.Auth.LoginWithEmail(
            _joypleActivity,
            _editEmail?.text?.toString() ?: "",
            _editPassword?.text?.toString() ?: ""
        ) { result: JoypleResult<Void?> ->
            if (!result.isSuccess) setErrorUI(result.errorCode)
            // The listener is called for failures too, after setErrorUI, so it sees the result
            // once the fields are already reset.
            _emailResultLisener?.onResult(result)
        }
    }

    /**
     * Maps a login error code to which label shows and which fields are cleared: -113 and -100
     * show a message on the email label and clear both fields, -101 shows one on the password
     * label and clears only the password, -513 clears only the password with no label, and any
     * other code clears both fields with no label.
     */
    private fun setErrorUI(error: Int) {
        when (error) {
            -113 -> {
                _txtEmailError?.setVisibilityWithUIThread(View.VISIBLE)
                _txtEmailError?.setLocalText(LanguageDataAdapter.GetInstance().getLocalizeString("errorui_common_duplemail_label_title"))
                _editEmail?.setLocalText("")
                _editPassword?.setLocalText("")
                _editEmail?.requestFocusWithUIThread()
            }
            -100 -> {
                _txtEmailError?.setVisibilityWithUIThread(View.VISIBLE)
                _txtEmailError?.setLocalText(LanguageDataAdapter.GetInstance().getLocalizeString("errorui_findpw_notexist_label_title"))
                _editEmail?.setLocalText("")
                _editPassword?.setLocalText("")
                _editEmail?.requestFocusWithUIThread()
            }
            -101 -> {
                _txtEmailPasswordError?.setVisibilityWithUIThread(View.VISIBLE)
                _txtEmailPasswordError?.setLocalText(LanguageDataAdapter.GetInstance().getLocalizeString("errorui_invalid_account_password"))
                _editPassword?.setLocalText("")
                _editPassword?.requestFocusWithUIThread()
            }
            -513 -> {
                _editPassword?.setLocalText("")
                _editPassword?.requestFocusWithUIThread()
            }
            else -> {
                _editEmail?.setLocalText("")
                _editPassword?.setLocalText("")
                _editEmail?.requestFocusWithUIThread()
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    fun init(mainView: View?) {
        // A null mainView or a missing id leaves the matching field null, and later calls on it
        // are skipped by the safe-calls.
        _layoutEmailContext = mainView?.findViewById(JR.id("joyple_email_contents_area"))
        _btnRegister = mainView?.findViewById(JR.id("joyple_email_register_btn"))
        _btnFindPassword = mainView?.findViewById(JR.id("joyple_email_forgot_password_btn"))
        _btnLogin = mainView?.findViewById(JR.id("joyple_email_login_try_btn"))
        _btnDisableLogin = mainView?.findViewById(JR.id("joyple_email_login_try_disable_btn"))
        _editEmail = mainView?.findViewById(JR.id("joyple_email_account_edit"))
        _editPassword = mainView?.findViewById(JR.id("joyple_email_password_edit"))
        _txtRegister = mainView?.findViewById(JR.id("joyple_email_register_text"))
        _txtFindPassword = mainView?.findViewById(JR.id("joyple_email_forgot_password_text"))
        _txtEmailError = mainView?.findViewById(JR.id("joyple_email_account_error_text"))
        _txtEmailPasswordError = mainView?.findViewById(JR.id("joyple_email_password_error_text"))
        _txtEmail = mainView?.findViewById(JR.id("joyple_email_account_text"))
        _txtPassword = mainView?.findViewById(JR.id("joyple_email_password_text"))

        _lineEmail = mainView?.findViewById(JR.id("joyple_email_account_edit_focus_line"))
        _linePassword = mainView?.findViewById(JR.id("joyple_email_password_edit_focus_line"))

        _lineEmail?.visibility = View.GONE
        _linePassword?.visibility = View.GONE
        // The email content area starts hidden; onClickEmail is what reveals it.
        _layoutEmailContext?.visibility = View.GONE

        // Prefills the last stored login email; the text watcher is attached only afterwards, so
        // this prefill does not run the enable check.
        _editEmail?.setLocalText(JoypleSharedPreferenceManager.getLoginEmail(_joypleActivity))
        _editEmail?.hint = LanguageDataAdapter.GetInstance().getLocalizeString("ui_register_enter_your_email_address")
        _editPassword?.hint = LanguageDataAdapter.GetInstance().getLocalizeString("ui_register_enter_your_password")

        var message: String
        var content: SpannableString
        message = LanguageDataAdapter.GetInstance().getLocalizeString("ui_register_with_email")
        content = SpannableString(message)
        // The underline span covers the whole string, from index 0 to its length, with no span
        // flags.
        content.setSpan(UnderlineSpan(), 0, content.length, 0)
        _txtRegister?.setLocalText(content)
        message = LanguageDataAdapter.GetInstance().getLocalizeString("ui_forgot_passsword")
        content = SpannableString(message)
        content.setSpan(UnderlineSpan(), 0, content.length, 0)
        _txtFindPassword?.setLocalText(content)

        _txtEmailError?.setLocalText("")
        // INVISIBLE rather than GONE keeps the error labels' space, so showing an error later does
        // not shift the layout.
        _txtEmailError?.visibility = View.INVISIBLE

        _txtEmailPasswordError?.setLocalText("")
        _txtEmailPasswordError?.visibility = View.INVISIBLE

        _txtEmail?.setLocalText(LanguageDataAdapter.GetInstance().getLocalizeString("ui_register_email_account"))
        _txtPassword?.setLocalText(LanguageDataAdapter.GetInstance().getLocalizeString("ui_register_password"))

        val txtLoginTitle = mainView?.findViewById<LocalTextView?>(JR.id("joyple_email_login_try_text"))
        txtLoginTitle?.setLocalText(LanguageDataAdapter.GetInstance().getLocalizeString("ui_login_login_top_title"))

        // Starts disabled even when an email was prefilled, because the password is still empty;
        // the watcher enables it once both fields have text.
        _btnLogin?.isEnabled = false

        // All three buttons share one click listener that tells them apart by view id.
        _btnRegister?.setOnClickListener(_onClickListener)
        _btnFindPassword?.setOnClickListener(_onClickListener)
        _btnLogin?.setOnClickListener(_onClickListener)
        _btnRegister?.setOnTouchListener(_onTouchListener)
        _btnFindPassword?.setOnTouchListener(_onTouchListener)
        _editEmail?.setOnEditorActionListener(_onEditorActionListener)
        // Both edits share the focus, editor-action and text listeners, which branch on the view
        // id of the sender.
        _editEmail?.onFocusChangeListener = _onFocusChangeListener
        _editEmail?.addTextChangedListener(_onTextWatcher)
        _editPassword?.setOnEditorActionListener(_onEditorActionListener)
        _editPassword?.onFocusChangeListener = _onFocusChangeListener
        _editPassword?.addTextChangedListener(_onTextWatcher)
    }

    /**
     * Reveals the content area hidden in init, focuses the email field and opens the soft keyboard
     * on it; it has an effect only after init has bound the views.
     */
    fun onClickEmail() {
        _layoutEmailContext?.visibility = View.VISIBLE
        _editEmail?.isFocusable = true
        _editEmail?.requestFocus()
        _editEmail?.let { _joypleActivity.showSoftkeyboard(it) }
    }

    /**
     * Replaces any earlier listener; only the last one set receives login results.
     */
    fun setEmailResultLisener(emailResultLisener: EmailResultLisener) {
        _emailResultLisener = emailResultLisener
    }
}
