/*
 * Drives the email login, sign-up and password-reset screens. The UI reads currentScreen and calls
 * the action methods, which check input locally with EmailUtils, then call Joyple.Auth and route
 * each result code to a screen change, an onFailure callback, an error toast or an Activity_Close
 * callback. Navigation state lives in three fields: the current screen flow, the last main screen
 * and a stack of sub screens. changeScreen keeps the three in step and screenBack unwinds them, so
 * screens are meant to be switched through changeScreen rather than by setting the flow directly.
 */
package com.galvano.platform.account.ui.compose.login.email

import android.app.Activity
import android.content.Intent

import androidx.lifecycle.ViewModel

import com.galvano.platform.Joyple
import com.galvano.platform.account.EmailOperationType
import com.galvano.platform.account.ui.compose.utils.ActivityData
import com.galvano.platform.account.ui.compose.utils.CallbackManager
import com.galvano.platform.account.ui.compose.utils.EmailUtils
import com.galvano.platform.common.JoypleGameInfoManager
import com.galvano.platform.common.database.LanguageDataAdapter
import com.galvano.platform.common.utils.JoypleUtils
import com.galvano.platform.common.utils.MessageUtils

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Holds no activity reference; each action receives the activity as a parameter and uses it only
 * for that call.
 */
class EmailViewModel : ViewModel() {

    // =================================================================================================================
    // Screen
    // =================================================================================================================

    private val _currentScreenState = MutableStateFlow<ScreenState>(ScreenState.Login1)
    /**
     * Read-only view of the current screen; only this class writes it, through changeScreen and
     * screenBack.
     */
    val currentScreen: StateFlow<ScreenState> = _currentScreenState

    /**
     * Screen that screenBack returns to once the sub-screen stack has one entry or none.
     * changeScreen sets it for every screen except Join, FindPassword and FindPasswordComplete.
     */
    private var _mainScreen: ScreenState = ScreenState.Login1 // 메인 화면 (previous와 Back 이벤트)

    // 서브 화면 스택 (previous와 Back 이벤트)
    private var _subScreenStack = mutableListOf<ScreenState>()

    /**
     * Shows the screen and files it. Join and FindPassword go on the sub-screen stack.
     * FindPasswordComplete empties the stack and asks the host to hide its back control. Any other
     * screen becomes the new main screen, with an empty stack.
     */
    fun changeScreen(screen: ScreenState) {
        _currentScreenState.value = screen

        when {
            screen is ScreenState.Join -> pushScreen(screen)
            screen is ScreenState.FindPassword -> pushScreen(screen)
            screen is ScreenState.FindPasswordComplete -> {
                CallbackManager.triggerCallback("Hide_Back")
                // With the stack empty, the next back press lands on _mainScreen instead of
                // returning to FindPassword.
                _subScreenStack.clear()
            }

            else -> {
                _mainScreen = screen
                _subScreenStack.clear()
            }
        }
    }

    /**
     * Moves an existing equal entry to the top instead of adding a duplicate. Equality is by
     * value, so FindPassword("a") and FindPassword("b") are separate entries. Example: [Join,
     * FindPassword("a")] plus Join gives [FindPassword("a"), Join].
     */
    private fun pushScreen(screen: ScreenState) {
        val index = _subScreenStack.indexOf(screen)

        if (index != -1) {
            _subScreenStack.removeAt(index)
        }

        _subScreenStack.add(screen)
    }

    // =================================================================================================================
    // Check Email
    // =================================================================================================================

    fun checkEmail(
        activity: Activity?,
        email: String,
        onFailure: (errorMsg: String?) -> Unit,
    ) {
        // A null activity makes the call a silent no-op, and onFailure is not invoked.
        activity ?: return

        val error = EmailUtils.getEmailValidationError(email)

        // A local validation error fails fast without a network call, and its message goes
        // straight to onFailure.
        if (error != null) {
            onFailure(error)
            return
        }

        // On success the email moves on to JoinPassword1, and -113 sends it to Login2 instead.
        // Other codes only show a toast, so onFailure here reports local validation errors alone.
        Joyple.Auth.ManagementEmailAccount(activity, EmailOperationType.EMAIL_DUPLICATE, email, "") { result ->

            if (result.isSuccess) {
                changeScreen(ScreenState.JoinPassword1(email))
            } else {
                when (result.errorCode) {
                    -113 -> changeScreen(ScreenState.Login2(email))
                    else -> MessageUtils.showErrorToast(activity, result.errorCode)
                }
            }
        }
    }

    // =================================================================================================================
    // Find Password
    // =================================================================================================================

    fun findPassword(
        activity: Activity?,
        email: String,
        onSuccess: () -> Unit,
        onFailure: (errorMsg: String?) -> Unit,
    ) {
        activity ?: return

        var error: String? = null

        error = EmailUtils.getEmailValidationError(email)

        if (error != null) {
            onFailure(error)
            return
        }

        Joyple.Auth.ManagementEmailAccount(
            activity,
            EmailOperationType.EMAIL_FIND_PASSWD,
            email,
            ""
        ) { result ->
            if (result.isSuccess) {
                onSuccess()
            } else {
                // Starting from an empty string means onFailure runs for every failed result. It
                // gets a localized message for -115, -100 and -127, and an empty string after the
                // toast shown for -141 and any other code.
                error = ""

                when (result.errorCode) {
                    -115 -> {
                        error = LanguageDataAdapter.GetInstance()
                            .getString("errorui_common_invalidemail_label_title")
                    }

                    -100 -> {
                        error = LanguageDataAdapter.GetInstance()
                            .getString("errorui_findpw_notexist_label_title")
                    }

                    -127 -> {
                        error = LanguageDataAdapter.GetInstance()
                            .getString("errorui_findpw_withdraw_label_title")
                    }

                    -141 -> {
                        MessageUtils.showErrorToast(
                            activity,
                            LanguageDataAdapter.GetInstance()
                                .getString("errorui_findpw_notcert_label_title"),
                            result.errorCode
                        )
                    }

                    else -> MessageUtils.showErrorToast(activity, result.errorCode)
                }

                error?.let { onFailure(it) }
            }
        }
    }

    // =================================================================================================================
    // Join
    // =================================================================================================================

    fun joinEmail(
        activity: Activity?,
        email: String,
        password: String,
        onFailure: (errorCode: Int, emailErrorMsg: String?, passwordErrorMsg: String?) -> Unit,
    ) {
        activity ?: return

        val emailError = EmailUtils.getEmailValidationError(email)
        val passwordError = EmailUtils.getPasswordValidationError(password)

        if (emailError != null || passwordError != null) {
            // -500 marks a local validation failure, as opposed to the server codes passed on
            // below.
            onFailure(-500, emailError, passwordError)
            return
        }

        // The EMAIL_DUPLICATE operation runs first, and loginWithJoin is reached only if it
        // succeeds.
        Joyple.Auth.ManagementEmailAccount(activity, EmailOperationType.EMAIL_DUPLICATE, email, "") { result ->

            when (result.isSuccess) {
                true -> {
                    loginWithJoin(activity, email, password)
                }

                false -> {
                    when (result.errorCode) {
                        -113 -> {
                            // -113 is reported as an email-field message with no password message,
                            // so the user stays on this screen.
                            onFailure(
                                result.errorCode,
                                LanguageDataAdapter.GetInstance()
                                    .getString("errorui_common_duplemail_label_title"),
                                null
                            )
                        }

                        else -> MessageUtils.showErrorToast(activity, result.errorCode)
                    }
                }
            }
        }
    }

    /**
     * Signs up and logs in through one call. Success closes the activity through the
     * Activity_Close callback with 15010. -562 and the listed codes close it with 15012, -501 is
     * ignored, and any other code shows a toast.
     */
    private fun loginWithJoin(
        activity: Activity,
        email: String,
        password: String,
    ) {
        Joyple.Auth.LoginWithJoin(activity, email, password) { result ->

            when (result.isSuccess) {
                true -> {
                    CallbackManager.triggerCallback("Activity_Close", ActivityData(15010, null))
                }

                false -> {
                    when (result.errorCode) {
                        -501 -> {}

                        -562 -> {
                            CallbackManager.triggerCallback(
                                "Activity_Close",
                                ActivityData(15012, null)
                            )
                        }

                        -560, -559, -558, -557, -556, -517 -> {
                            // The Intent carries the code, the message and the errorData text,
                            // which is empty when errorData is null. The callback fires inside
                            // apply, so this refers to the Intent.
                            Intent().apply {
                                putExtra("error_code", result.errorCode)
                                putExtra("error_msg", result.errorMessage)
                                putExtra("error_data", result.errorData?.toString() ?: "")

                                CallbackManager.triggerCallback(
                                    "Activity_Close",
                                    ActivityData(
                                        15012,
                                        this
                                    )
                                )
                            }
                        }

                        else -> MessageUtils.showErrorToast(activity, result.errorCode)
                    }
                }
            }
        }
    }

    // =================================================================================================================
    // Login
    // =================================================================================================================

    fun loginEmail(
        activity: Activity?,
        email: String,
        password: String,
        onFailure: (emailErrorMsg: String?, passwordErrorMsg: String?) -> Unit,
    ) {
        activity ?: return

        val emailError = EmailUtils.getEmailValidationError(email)
        val passwordError = EmailUtils.getPasswordValidationError(password)

        if (emailError != null || passwordError != null) {
            onFailure(emailError, passwordError)
            return
        }

        // Routes results like loginWithJoin, with two additions: -101 becomes a password-field
        // message, and -222, -221 and -127 depend on a game setting.
        Joyple.Auth.LoginWithEmail(activity, email, password) { result ->

            when (result.isSuccess) {
                true -> {
                    CallbackManager.triggerCallback("Activity_Close", ActivityData(15010, null))
                }

                false -> {
                    when (result.errorCode) {
                        -501 -> {}

                        -101 -> {
                            onFailure(
                                null,
                                LanguageDataAdapter.GetInstance()
                                    .getString("errorui_login_differpw_label_title")
                            )
                        }

                        -222, -221, -127 -> {
                            // When the revoke-withdrawal UI is enabled, these codes get no
                            // handling here: no close, no toast and no onFailure.
                            if (!JoypleGameInfoManager.GetInstance().isEnableRevokeWithdrawalUI()) {
                                Intent().apply {
                                    putExtra("error_code", result.errorCode)
                                    putExtra("error_msg", result.errorMessage)
                                    putExtra("error_data", result.errorData?.toString() ?: "")

                                    CallbackManager.triggerCallback(
                                        "Activity_Close",
                                        ActivityData(
                                            15012,
                                            this
                                        )
                                    )
                                }
                            }
                        }

                        -562 -> {
                            CallbackManager.triggerCallback(
                                "Activity_Close",
                                ActivityData(15012, null)
                            )
                        }

                        -517, -560, -559, -558, -557, -556, -531, -530, -529, -528, -104 -> {
                            // Uses the same close-with-Intent path as loginWithJoin, over a longer
                            // list of codes.
                            Intent().apply {
                                putExtra("error_code", result.errorCode)
                                putExtra("error_msg", result.errorMessage)
                                putExtra("error_data", result.errorData?.toString() ?: "")

                                CallbackManager.triggerCallback(
                                    "Activity_Close",
                                    ActivityData(
                                        15012,
                                        this
                                    )
                                )
                            }
                        }

                        else -> MessageUtils.showErrorToast(activity, result.errorCode)
                    }
                }
            }
        }
    }

    // =================================================================================================================
    // Etc
    // =================================================================================================================

    fun requestHelp(activity: Activity?) {
        activity ?: return

        // Async UI state is reset before the customer-service UI opens. The three empty strings
        // and the empty callback pass nothing in and ignore the result.
        JoypleUtils.resetAsyncJoypleUI()

        Joyple.Auth.ShowCustomerServiceByUI(activity, "", "", "") {
        }
    }

    /**
     * Handles a back press and returns false only on Login1, leaving the event to the caller.
     * Every other screen is handled here and returns true.
     */
    fun screenBack(): Boolean {
        // Login2 and JoinPassword1 go back to Login1, and JoinPassword2 goes back to JoinPassword1
        // with the same email. All of these go through changeScreen, which also resets the main
        // screen and empties the stack.
        when (_currentScreenState.value) {
            is ScreenState.Login1 -> {
                return false
            }

            is ScreenState.Login2 -> changeScreen(ScreenState.Login1)
            is ScreenState.JoinPassword1 -> changeScreen(ScreenState.Login1)
            is ScreenState.JoinPassword2 -> changeScreen(ScreenState.JoinPassword1((_currentScreenState.value as ScreenState.JoinPassword2).email))
            else -> {
                // Sub screens are popped by writing the flow directly, bypassing changeScreen, so
                // the stack and main screen are left as they are. Example: with stack [Join,
                // FindPassword("a")], one back shows Join and a second shows _mainScreen.
                if (_subScreenStack.size > 1) {
                    _subScreenStack.removeAt(_subScreenStack.lastIndex)
                    _currentScreenState.value = _subScreenStack.last()
                } else {
                    _currentScreenState.value = _mainScreen
                    _subScreenStack.clear()
                }
            }
        }

        return true
    }
}
