/*
 * Fragment with a two-field password form. onCreateView finds its views by resource name and sets
 * localized labels and hints. In the JOYPLE_CHANGE_PASSWORD_CONFIRM mode both fields become masked
 * inputs for a new password and its confirmation. In any other mode the first field shows the
 * constructor's email, read-only and gray. The fields share one editor-action handler, one focus
 * handler and one text watcher, and the next button gets its own click listener.
 * checkPasswordValid and checkPasswordMatch show or clear the error labels and reset the field at
 * fault. Colors come from colorScheme, which init picks once from the configured skin theme.
 */
package unnamed

import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.galvano.platform.account.ui.custom.BackPressEditText
import com.galvano.platform.account.ui.custom.LocalTextView
import com.galvano.platform.account.ui.custom.LockableScrollView

class ChangePasswordFragment(activity: BaseAccountActivity, val email: String, args: FragmentArgs) : BaseFragment(activity, args, AndroidUtils.getResourceId("fragment_joyple_change_password", "layout")) {

    /**
     * Each view field stays null until onCreateView finds it, and stays null if the layout has no
     * such id, so every use goes through a safe call.
     */
    var scrollView: LockableScrollView? = null
    var emailAndPwdText: LocalTextView? = null
    var passwordText: LocalTextView? = null
    var emailAndPwdErrorText: LocalTextView? = null
    var passwordErrorText: LocalTextView? = null

    var emailEditText: BackPressEditText? = null
    var passwordEditText: BackPressEditText? = null

    var emailEditFocusLine: View? = null
    var passwordEditFocusLine: View? = null

    var nextTryButton: RelativeLayout? = null
    var nextTryDisableButton: RelativeLayout? = null

    var emailEditLine: View? = null
    var passwordEditLine: View? = null
    var tryLayout: RelativeLayout? = null
    var tryButtonText: LocalTextView? = null

    val colorScheme: ColorScheme

    val editorActionListener = EditorActionHandler(this, 0)

    /**
     * The check passes only for a non-empty password that satisfies isPasswordMatch. For "",
     * isNotEmpty fails first, so isPasswordMatch is never called and the result is false. On
     * failure it shows the localized invalid-password message, clears the given field, calls a()
     * on it and hides the keyboard.
     */
    fun checkPasswordValid(errorText: LocalTextView?, tryAgain: BackPressEditText?, password: String): Boolean {
        var matched = false
        if (password.isNotEmpty() && password.isPasswordMatch()) {
            matched = true
        }
        if (matched) {
            errorText?.setLocalText("")
            // INVISIBLE, not GONE, keeps the label's space, so the layout does not shift when the
            // error comes and goes.
            errorText?.setVisibilityWithUIThread(View.INVISIBLE)
            return true
        } else {
            errorText?.let { LocalizationConfig.setLocalizedText("errorui_common_invalidpw_label_title", it) }
            errorText?.setVisibilityWithUIThread(View.VISIBLE)
            tryAgain?.setLocalText("")
            tryAgain?.a()
            tryAgain?.let { accountActivity.hideSoftKeyboard(it) }
            return false
        }
    }

    /**
     * Cases are checked in order: empty confirmation, then equality, then mismatch. ("abc", "abc")
     * gives true, ("abc", "") gives false with the empty-password message, and ("", "") also gives
     * false, because emptiness is tested before equality.
     */
    fun checkPasswordMatch(password1: String, password2: String): Boolean {
        return when {
            password2.isEmpty() -> {
                passwordErrorText?.setVisibilityWithUIThread(View.VISIBLE)
                passwordErrorText?.let { LocalizationConfig.setLocalizedText("errorui_common_emptypw_label_title", it) }

                passwordEditText?.a()
                passwordEditText?.let { accountActivity.hideSoftKeyboard(it) }

                false
            }
            password1 == password2 -> {
                passwordErrorText?.setLocalText("")
                passwordErrorText?.setVisibilityWithUIThread(View.INVISIBLE)

                true
            }
            else -> {
                passwordErrorText?.setVisibilityWithUIThread(View.VISIBLE)
                passwordErrorText?.let { LocalizationConfig.setLocalizedText("errorui_login_differpw_label_title", it) }

                // Unlike the empty case, a mismatch also wipes the confirmation field, so the user
                // must type it again.
                passwordEditText?.setLocalText("")
                passwordEditText?.a()
                passwordEditText?.let { accountActivity.hideSoftKeyboard(it) }

                false
            }
        }
    }

    val focusChangeListener = FocusChangeHandler(this, 2)

    val textWatcher = ValidationTextWatcher(this, 0)

    init {
        // Skin-theme ordinal 0 selects ColorScheme variant 4 and ordinal 1 selects variant 6. Any
        // other ordinal throws, so the fragment cannot be constructed under a third theme.
        colorScheme = when (ConfigDefaults.DEFAULT_CONFIG.uiSettings.skinTheme.ordinal) {
            0 -> ColorScheme(activity, 4)
            1 -> ColorScheme(activity, 6)
            else -> throw NoWhenBranchMatchedException()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // super.onCreateView is expected to fill rootView. If it did not, onRootViewMissing is
        // called and null is returned before any view lookup runs.
        if (rootView == null) {
            onRootViewMissing()
            return null
        }
        rootView?.let { view ->
            scrollView = view.findViewById<View>(AndroidUtils.getResourceId("joyple_change_email_scroll", "id")) as LockableScrollView?
            emailAndPwdText = view.findViewById<View>(AndroidUtils.getResourceId("joyple_change_email_n_pwd_text", "id")) as LocalTextView?
            passwordText = view.findViewById<View>(AndroidUtils.getResourceId("joyple_change_password_password_text", "id")) as LocalTextView?
            emailAndPwdErrorText = view.findViewById<View>(AndroidUtils.getResourceId("joyple_change_email_n_pwd_error_text", "id")) as LocalTextView?
            passwordErrorText = view.findViewById<View>(AndroidUtils.getResourceId("joyple_change_password_error_text", "id")) as LocalTextView?

            emailEditText = view.findViewById<View>(AndroidUtils.getResourceId("joyple_change_email_n_pwd_edit", "id")) as BackPressEditText?
            passwordEditText = view.findViewById<View>(AndroidUtils.getResourceId("joyple_change_password_edit", "id")) as BackPressEditText?

            emailEditFocusLine = view.findViewById(AndroidUtils.getResourceId("joyple_change_email_n_pwd_edit_focus_line", "id"))
            passwordEditFocusLine = view.findViewById(AndroidUtils.getResourceId("joyple_change_password_edit_focus_line", "id"))

            nextTryButton = view.findViewById<View>(AndroidUtils.getResourceId("joyple_change_password_next_try_btn", "id")) as RelativeLayout?
            nextTryDisableButton = view.findViewById<View>(AndroidUtils.getResourceId("joyple_change_password_next_try_disable_btn", "id")) as RelativeLayout?

            emailEditLine = view.findViewById(AndroidUtils.getResourceId("joyple_change_email_n_pwd_edit_line", "id"))
            passwordEditLine = view.findViewById(AndroidUtils.getResourceId("joyple_change_password_edit_line", "id"))
            tryLayout = view.findViewById<View>(AndroidUtils.getResourceId("joyple_change_password_try_layout", "id")) as RelativeLayout?
            tryButtonText = view.findViewById<View>(AndroidUtils.getResourceId("joyple_change_password_try_btn_text", "id")) as LocalTextView?
            (view.findViewById<View>(AndroidUtils.getResourceId("joyple_change_password_try_btn_text", "id")) as LocalTextView?)?.let { LocalizationConfig.setLocalizedText("ui_button_title_next", it) }

            emailAndPwdText?.let { LocalizationConfig.setLocalizedText("ui_register_email_account", it) }
            passwordText?.let { LocalizationConfig.setLocalizedText("ui_register_password", it) }

            // Both error labels start blank and are filled only by the two check methods.
            emailAndPwdErrorText?.setLocalText("")

            passwordErrorText?.setLocalText("")

            // These are the hints for email mode; the confirm branch below overwrites them.
            emailEditText?.setHint(LocalizedStrings.lookup("ui_register_enter_your_email_address"))
            passwordEditText?.setHint(LocalizedStrings.lookup("ui_register_enter_your_password"))

            when (args) {
                FragmentArgs.JOYPLE_CHANGE_PASSWORD_CONFIRM -> {
                    emailAndPwdText?.let { LocalizationConfig.setLocalizedText("ui_email_new_password", it) }
                    passwordText?.let { LocalizationConfig.setLocalizedText("ui_comfirm_password", it) }
                    // Text class with the password variation masks what is typed, so both fields
                    // hide their contents in confirm mode.
                    emailEditText?.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                    passwordEditText?.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD

                    emailEditText?.setHint(LocalizedStrings.lookup("ui_email_enter_your_new_password"))
                    passwordEditText?.setHint(LocalizedStrings.lookup("ui_email_confirm_your_new_password"))
                }
                else -> {
                    // Outside confirm mode the first field is a fixed display of the email: it
                    // cannot take focus, holds the constructor's email and is drawn in gray.
                    emailEditText?.isFocusable = false
                    emailEditText?.setLocalText(email)
                    emailEditText?.setTextColor(AndroidUtils.getColorByName("JoypleGrayText"))
                }
            }

            emailEditText?.setOnEditorActionListener(editorActionListener)
            passwordEditText?.setOnEditorActionListener(editorActionListener)

            emailEditText?.onFocusChangeListener = focusChangeListener
            passwordEditText?.onFocusChangeListener = focusChangeListener

            emailEditText?.addTextChangedListener(textWatcher)
            passwordEditText?.addTextChangedListener(textWatcher)

            // The next button starts disabled, and this method never enables it.
            nextTryButton?.isEnabled = false
            nextTryButton?.setOnClickListener(IndexedClickListener(this, 3))

            //Colors
            scrollView?.setBackgroundColor(colorScheme.backgroundColor())
            emailAndPwdText?.setTextColor(colorScheme.textColor())
            passwordText?.setTextColor(colorScheme.textColor())
            // Only in confirm mode does the first field take the theme text color, so the gray set
            // for the fixed email is kept otherwise.
            if (args == FragmentArgs.JOYPLE_CHANGE_PASSWORD_CONFIRM) emailEditText?.setTextColor(colorScheme.textColor())
            passwordEditText?.setTextColor(colorScheme.textColor())
            emailEditLine?.setBackgroundColor(colorScheme.textColor())
            passwordEditLine?.setBackgroundColor(colorScheme.textColor())
            tryButtonText?.setTextColor(colorScheme.buttonTextColor())
            tryLayout?.setBackgroundColor(colorScheme.buttonBackgroundColor())
        }

        // When rootView is non-null, the same view that was configured above is returned.
        return rootView
    }
}
