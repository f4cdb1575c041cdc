/*
 * A password-recovery screen with two modes, chosen by fragmentType: an entry mode where the user
 * types an email address, and a finished mode that shows a sent confirmation. onCreateView binds
 * the views and fills in localized labels, then viewInit picks which layout to show and wires the
 * listeners. Pressing the next button or the keyboard's done action reads the field, checks it
 * with isValidateEmail, then calls callPasswordFindAPI. On success that call replaces this
 * fragment with a new instance in finished mode; on failure it passes the error code to
 * faileRequestFindPassword. In finished mode the same next button calls fragmentBack instead.
 */
package com.galvano.platform.account.ui.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.RelativeLayout
import com.galvano.platform.Joyple
import com.galvano.platform.account.EmailOperationType
import com.galvano.platform.account.ui.common.BaseFragment
import com.galvano.platform.account.ui.common.FragmentType
import com.galvano.platform.account.ui.common.JoypleActivity
import com.galvano.platform.account.ui.custom.BackPressEditText
import com.galvano.platform.account.ui.custom.LocalTextView
import com.galvano.platform.common.core.JR
import com.galvano.platform.common.database.LanguageDataAdapter
import com.galvano.platform.common.utils.JoypleUtil
import com.galvano.platform.common.utils.MessageUtils

/**
 * Defaults to entry mode; in the shown code, only callPasswordFindAPI creates an instance in
 * finished mode.
 */
internal class JoypleFindPasswordFragment constructor(joypleActivity: JoypleActivity, fragmentType: FragmentType = FragmentType.JOYPLE_FIND_PASSWORD) : BaseFragment(joypleActivity, fragmentType, JR.layout("fragment_joyple_find_password")) {

    private var _btnNext: RelativeLayout? = null
    /**
     * Shown while _btnNext is disabled and hidden while it is enabled; viewInit and the text
     * watcher always toggle the two together.
     */
    private var _btnDisaleNext: RelativeLayout? = null
    private var _layoutSendArea: RelativeLayout? = null
    private var _layoutFinish: RelativeLayout? = null
    private var _txtEmailError: LocalTextView? = null
    private var _editEmail: BackPressEditText? = null
    private var _txtCustomer: LocalTextView? = null
    private var _lineEmail: View? = null
    private var _txtEmail: LocalTextView? = null

    /**
     * One listener serves both the next button and the customer-support text, telling them apart
     * by view id.
     */
    private val _onClickListener = View.OnClickListener { v ->
        val nId = v.id

        if (_btnNext != null && nId == _btnNext!!.id) {
            // In finished mode the button ignores the email field entirely.
            if (this@JoypleFindPasswordFragment.fragmentType == FragmentType.JOYPLE_FIND_PASSWROD_FINISHED) {
                fragmentBack()
            } else {
                // A null text becomes the empty string, which isValidateEmail rejects with the
                // empty-email message.
                val strEmail: String = if (_editEmail?.text != null) {
                    _editEmail?.text.toString()
                } else {
                    ""
                }

                if (!isValidateEmail(strEmail)) {
                    return@OnClickListener
                }

                callPasswordFindAPI(strEmail)
            }
        } else if (_txtCustomer != null && nId == _txtCustomer!!.id) {
            // Opens customer service with three empty strings and a callback that does nothing, so
            // its result is discarded.
            Joyple.Auth.ShowCustomerServiceByUI(this@JoypleFindPasswordFragment.joypleActivity, "", "", "") { _ -> }
        }
    }

    private fun callPasswordFindAPI(email: String) {
        if (_editEmail != null) {
            // The keyboard is hidden before the request starts, for both the button path and the
            // done-key path.
            hideSoftKeyboard(_editEmail!!)
        }

        // The callback has two outcomes: on failure it hands only the error code to
        // faileRequestFindPassword; on success it switches fragments.
        Joyple.Auth.ManagementEmailAccount(activity, EmailOperationType.EMAIL_FIND_PASSWD, email, "") { response ->
            if (!response.isSuccess) {
                faileRequestFindPassword(response.errorCode)
                return@ManagementEmailAccount
            }

            // A new instance is created instead of changing this one's mode, so the new instance's
            // viewInit shows the finish layout with the next button already enabled.
            fragmentSwitch(JoypleFindPasswordFragment(joypleActivity, FragmentType.JOYPLE_FIND_PASSWROD_FINISHED))
        }
    }

    /**
     * Every failure first clears the field and refocuses it, then chooses a message by code. For
     * -115, -127 and -100 the message is a localized label shown under the field. For -141 it is a
     * toast with its own label. Any other code gets a generic toast that carries the code.
     */
    private fun faileRequestFindPassword(errno: Int) {
        if (_editEmail != null) {
            _editEmail?.setLocalText("")
            _editEmail?.requestFocusWithUIThread()
        }

        when (errno) {
            -115 -> {
                if (_txtEmailError != null) {
                    _txtEmailError?.setLocalText(LanguageDataAdapter.GetInstance().getLocalizeString("errorui_common_invalidemail_label_title"))
                }

                if (_txtEmailError != null) {
                    _txtEmailError?.setVisibilityWithUIThread(View.VISIBLE)
                }
            }

            -141 -> {
                MessageUtils.showErrorToast(activity, LanguageDataAdapter.GetInstance().getLocalizeString("errorui_findpw_notcert_label_title"), errno)
            }

            -127 -> {
                if (_txtEmailError != null) {
                    _txtEmailError?.setLocalText(LanguageDataAdapter.GetInstance().getLocalizeString("errorui_findpw_withdraw_label_title"))
                }

                if (_txtEmailError != null) {
                    _txtEmailError?.setVisibilityWithUIThread(View.VISIBLE)
                }
            }

            -100 -> {
                if (_txtEmailError != null) {
                    _txtEmailError?.setLocalText(LanguageDataAdapter.GetInstance().getLocalizeString("errorui_findpw_notexist_label_title"))
                }

                if (_txtEmailError != null) {
                    _txtEmailError?.setVisibilityWithUIThread(View.VISIBLE)
                }
            }

            else -> MessageUtils.showErrorToast(activity, errno)
        }
    }

    /**
     * Returns false and shows an inline message for an empty or malformed address; only a true
     * result lets the caller make the request. Example: for "" the empty-email label is shown,
     * focus returns to the field, the keyboard is hidden and no request is sent.
     */
    private fun isValidateEmail(strEmail: String): Boolean {
        /* 입력창 확인 */
        if (strEmail.isEmpty()) ///< email 자리수 검사
        {
            if (_txtEmailError != null) {
                _txtEmailError?.setLocalText(LanguageDataAdapter.GetInstance().getLocalizeString("errorui_common_emptyemail_label_title"))
            }

            if (_txtEmailError != null) {
                _txtEmailError?.setVisibilityWithUIThread(View.VISIBLE)
            }

            if (_editEmail != null) {
                _editEmail?.requestFocusWithUIThread()
            }

            if (_editEmail != null) {
                hideSoftKeyboard(_editEmail!!)
            }

            return false
        }

        // Unlike the empty case, a malformed address is also cleared from the field, so the next
        // button becomes disabled again through the text watcher.
        if (!JoypleUtil.isValidateEmailAddress(strEmail))
        {
            if (_txtEmailError != null) {
                _txtEmailError?.setLocalText(LanguageDataAdapter.GetInstance().getLocalizeString("errorui_common_invalidemail_label_title"))
            }

            if (_txtEmailError != null) {
                _txtEmailError?.setVisibilityWithUIThread(View.VISIBLE)
            }

            if (_editEmail != null) {
                _editEmail?.setLocalText("")
            }

            if (_editEmail != null) {
                _editEmail?.requestFocusWithUIThread()
            }

            if (_editEmail != null) {
                hideSoftKeyboard(_editEmail!!)
            }

            return false
        }

        // Passing validation hides any error message left from an earlier attempt.
        if (_txtEmailError != null) {
            _txtEmailError?.setVisibilityWithUIThread(View.GONE)
        }

        return true
    }

    /***
     * @breif 인터페이스 설정
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun viewInit() {
        // Any error message is hidden at the start of each view setup, so a new instance never
        // starts with one showing.
        if (_txtEmailError != null) {
            _txtEmailError?.setVisibilityWithUIThread(View.GONE)
        }

        if (fragmentType == FragmentType.JOYPLE_FIND_PASSWROD_FINISHED) {
            if (_layoutSendArea != null) {
                _layoutSendArea?.setVisibility(View.GONE)
            }

            if (_layoutFinish != null) {
                _layoutFinish?.setVisibility(View.VISIBLE)
            }

            // Finished mode needs no input, so the button is enabled at once; entry mode starts
            // disabled until text is typed.
            _btnNext?.setEnabled(true)

            if (_btnDisaleNext != null) {
                _btnDisaleNext?.setVisibility(View.GONE)
            }
        } else {
            if (_layoutSendArea != null) {
                _layoutSendArea?.setVisibility(View.VISIBLE)
            }

            if (_layoutFinish != null) {
                _layoutFinish?.setVisibility(View.GONE)
            }

            _btnNext?.setEnabled(false)

            if (_btnDisaleNext != null) {
                _btnDisaleNext?.setVisibility(View.VISIBLE)
            }
        }

        // The underline spans index 0 to the full length. It works on the label set in
        // onCreateView, so it depends on viewInit running after those labels are set.
        val ss = SpannableString(if (_txtCustomer?.text != null) _txtCustomer!!.text.toString() else "")
        ss.setSpan(UnderlineSpan(), 0, ss.length, 0)
        _txtCustomer?.setLocalText(ss)
        _txtCustomer?.setOnClickListener(_onClickListener)
        _btnNext?.setOnClickListener(_onClickListener)
        // Returning true consumes every touch event, so the click fires only through performClick
        // on ACTION_UP. The text turns orange while pressed and back to white on release or
        // cancel.
        _txtCustomer?.setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_UP -> {
                    _txtCustomer?.setTextColor(JR.colorData("JoypleWhiteText"))
                    v.performClick()
                }

                MotionEvent.ACTION_DOWN -> _txtCustomer?.setTextColor(JR.colorData("JoypleOrangeText"))

                MotionEvent.ACTION_CANCEL -> _txtCustomer?.setTextColor(JR.colorData("JoypleWhiteText"))
            }

            true
        }

        _editEmail?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            // Only emptiness is checked here, not format: typing "a" enables the button, and the
            // real check happens when the user submits.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s.toString().isNotEmpty()) {
                    _btnNext?.setEnabled(true)

                    if (_btnDisaleNext != null) {
                        _btnDisaleNext?.setVisibility(View.GONE)
                    }
                } else {
                    _btnNext?.setEnabled(false)

                    if (_btnDisaleNext != null) {
                        _btnDisaleNext?.setVisibility(View.VISIBLE)
                    }
                }
            }
        })

        // Returns true only when validation fails on the done action. Other actions, and a done
        // action that sends the request, return false, leaving the event unconsumed.
        _editEmail?.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                val strEmail: String = if (_editEmail?.text != null) {
                    _editEmail?.text.toString()
                } else {
                    ""
                }

                if (!isValidateEmail(strEmail)) {
                    return@setOnEditorActionListener true
                }

                callPasswordFindAPI(strEmail)
            }

            return@setOnEditorActionListener false
        }

        // The focus line under the field shows only while it has focus, and the label switches
        // between orange (focused) and gray (not focused).
        _editEmail?.setOnFocusChangeListener { v, hasFocus ->
            val nLineVisible = if (hasFocus) View.VISIBLE else View.GONE
            val colorText = JR.colorData(if (hasFocus) "JoypleOrangeText" else "JoypleGrayText")

            if (_lineEmail != null) {
                _lineEmail?.setVisibility(nLineVisible)
            }

            if (_txtEmail != null) {
                _txtEmail?.setTextColor(colorText)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // If the base class left rootView null, the fragment finishes and returns no view, so none
        // of the bindings below run.
        if (rootView == null) {
            finish()
            return null
        }

        _layoutSendArea = rootView?.findViewById(JR.id("joyple_find_password_contents_send_area"))
        _layoutFinish = rootView?.findViewById(JR.id("joyple_find_send_finish"))

        _btnNext = rootView?.findViewById(JR.id("joyple_find_password_next_btn"))
        _btnDisaleNext = rootView?.findViewById(JR.id("joyple_find_password_next_disable_btn"))

        _editEmail = rootView?.findViewById(JR.id("joyple_find_password_email_edit"))
        _lineEmail = rootView?.findViewById(JR.id("joyple_find_password_email_edit_focus_line"))

        _txtEmail = rootView?.findViewById(JR.id("joyple_find_password_email_text"))
        _txtEmailError = rootView?.findViewById(JR.id("joyple_find_password_email_error_text"))
        _txtCustomer = rootView?.findViewById(JR.id("joyple_find_password_customer_btn"))

        // The labels are set before viewInit so the underline there wraps the localized
        // customer-support text.
        if (_editEmail != null) {
            _editEmail?.hint = LanguageDataAdapter.GetInstance().getLocalizeString("ui_register_enter_your_email_address")
        }

        if (_txtEmail != null) {
            _txtEmail?.setLocalText(LanguageDataAdapter.GetInstance().getLocalizeString("ui_register_email_account"))
        }

        if (_txtCustomer != null) {
            _txtCustomer?.setLocalText(LanguageDataAdapter.GetInstance().getLocalizeString("ui_see_more_game_customer_support"))
        }

        // These three views are used only to set labels, so they are local values rather than
        // fields.
        val txtGide: LocalTextView? = rootView?.findViewById(JR.id("joyple_find_password_guide_text"))
        txtGide?.setLocalText(LanguageDataAdapter.GetInstance().getLocalizeString("ui_forgot_passsword_temporary_password_send"))

        val txtNext: LocalTextView? = rootView?.findViewById(JR.id("joyple_find_password_next_text"))
        txtNext?.setLocalText(LanguageDataAdapter.GetInstance().getLocalizeString("ui_button_title_next"))

        val txtFinish: LocalTextView? = rootView?.findViewById(JR.id("joyple_find_send_finish_text"))
        txtFinish?.setLocalText(LanguageDataAdapter.GetInstance().getLocalizeString("ui_forgot_passsword_temporary_password_sent"))

        // Runs last because it reads every field bound above; before that point the listeners
        // would attach to nulls.
        viewInit()

        return rootView
    }
}
