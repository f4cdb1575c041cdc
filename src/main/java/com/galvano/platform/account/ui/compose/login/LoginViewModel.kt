/*
 * Holds the login screen's state: the title text, the auth buttons split into bar and icon lists,
 * the recently used auth entry, a stack of screens and a back-enabled flag. The constructor fills
 * the button lists from the game's auth info and registers two CallbackManager callbacks that
 * change the title and hide back; onCleared removes them. Login calls either push a screen or run
 * Joyple.Auth.LoginWithType and turn its result into an "Activity_Close" callback, a dialog or a
 * toast. screenBack lets the EmailViewModel handle back before this stack is touched.
 */
package com.galvano.platform.account.ui.compose.login

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.ViewModel
import com.galvano.platform.Joyple
import com.galvano.platform.account.JoypleDisplayType
import com.galvano.platform.account.JoypleSession
import com.galvano.platform.account.JoypleUIInfo
import com.galvano.platform.account.net.Profile
import com.galvano.platform.account.ui.compose.login.email.EmailViewModel
import com.galvano.platform.account.ui.compose.model.AuthData
import com.galvano.platform.account.ui.compose.utils.ActivityData
import com.galvano.platform.account.ui.compose.utils.CallbackManager
import com.galvano.platform.common.JoypleGameInfoManager
import com.galvano.platform.common.core.AuthType
import com.galvano.platform.common.database.LanguageDataAdapter
import com.galvano.platform.common.internal.JoypleDialog
import com.galvano.platform.common.utils.MessageUtils
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class LoginViewModel(
    private val emailViewModel: EmailViewModel
) : ViewModel() {
    /**
     * Starts from the localized string, falling back to the given default, and is replaced only
     * when the "TITLE_Text" callback delivers a String; payloads of other types are ignored.
     */
    private val _titleText = MutableStateFlow(
        LanguageDataAdapter.GetInstance().getString("ui_login_login_top_title", "로그인")
    )
    val titleText: StateFlow<String> = _titleText

    private val _authLongDataList = mutableListOf<AuthData>()
    /**
     * Read-only view of the mutable list, so it shows later refills by processAndSetAuthData, but
     * unlike the StateFlows those changes are not emitted.
     */
    val authLongDataList: List<AuthData> = _authLongDataList

    private val _authShortDataList = mutableListOf<AuthData>()
    val authShortDataList: List<AuthData> = _authShortDataList

    /**
     * Set only by processAndSetAuthData; null when the session has no display auth type or no
     * listed button matches it.
     */
    var recentAuthData: AuthData? = null
        private set

    /**
     * Starts with Main, and screenBack never pops the last entry, so the stack always holds at
     * least one screen.
     */
    private val _screenStack =
        MutableStateFlow<List<LoginScreen>>(listOf(LoginScreen.Main))
    val screenStack: StateFlow<List<LoginScreen>> = _screenStack

    /**
     * updateEnableBack keeps this equal to "more than one screen stacked", except that "Hide_Back"
     * can force it false until the next push or back.
     */
    private val _enableBack = MutableStateFlow(false)
    val enableBack: StateFlow<Boolean> = _enableBack

    init {
        JoypleGameInfoManager.GetInstance().joypleAuthInfo?.let {
            processAndSetAuthData(it.ui)
        }

        CallbackManager.apply {
            registerCallback("Hide_Back") {
                // With back forced off, the next screenBack closes the activity even if screens
                // are stacked.
                _enableBack.value = false
            }

            registerCallback("TITLE_Text") { data ->
                (data as? String)?.let {
                    _titleText.value = it
                }
            }
        }
    }

    /**
     * Lets previews pass UI info in directly instead of reading it from JoypleGameInfoManager.
     */
    fun initializeForPreview(uiDataList: List<JoypleUIInfo>) {
        processAndSetAuthData(uiDataList)
    }

    fun pushMainScreen(screen: LoginScreen) {
        // Assigning a new list rather than mutating one is what makes the StateFlow emit; the same
        // screen may be pushed more than once.
        _screenStack.value += screen
        updateEnableBack()
    }

    fun login(activity: Activity?, authType: AuthType) {
        // Email and Facebook only push their own screens here; every other type signs in at once.
        when (authType) {
            AuthType.EMAIL -> {
                pushMainScreen(LoginScreen.EmailLogin)
            }
            AuthType.FACEBOOK -> {
                pushMainScreen(LoginScreen.FacebookLogin)
            }
            else -> {
                // The activity is passed on even when null. Success closes with 15010, -562 closes
                // with 15012 and no intent, -501 does nothing, a fixed set of codes closes with
                // error extras, and any other code shows a toast.
                Joyple.Auth.LoginWithType(activity, authType) { joypleResult ->
                    if (joypleResult.isSuccess) {

                        CallbackManager.triggerCallback(
                            "Activity_Close",
                            ActivityData(
                                resultCode = 15010,
                                intent = null
                            )
                        )

                    } else if (joypleResult.errorCode == -562) {

                        CallbackManager.triggerCallback(
                            "Activity_Close",
                            ActivityData(
                                resultCode = 15012,
                                intent = null
                            )
                        )

                    } else if (joypleResult.errorCode == -501) {
                        // No action for this error
                    } else if (joypleResult.errorCode == -517 ||
                        joypleResult.errorCode == -104 ||
                        joypleResult.errorCode == -127 ||
                        joypleResult.errorCode == -222 ||
                        joypleResult.errorCode == -221 ||
                        joypleResult.errorCode in -560..-556 ||
                        joypleResult.errorCode in -531..-528
                    ) {
                        // Withdrawal-related errors close with error data only when the revoke UI is disabled
                        val isRevokeErrorCode = joypleResult.errorCode == -127 ||
                                joypleResult.errorCode == -222 ||
                                joypleResult.errorCode == -221

                        // Within that set, -127, -222 and -221 close only when the revoke
                        // withdrawal UI is disabled and otherwise only toast; the other codes
                        // always close. For example -558 closes, while -222 with that UI enabled
                        // toasts.
                        if (!isRevokeErrorCode || !JoypleGameInfoManager.GetInstance()
                                .isEnableRevokeWithdrawalUI()
                        ) {
                            val errorIntent = Intent()
                            errorIntent.putExtra("error_code", joypleResult.errorCode)
                            errorIntent.putExtra("error_msg", joypleResult.errorMessage)
                            // A null errorData is sent as an empty string, so the extra is always
                            // present.
                            errorIntent.putExtra(
                                "error_data", joypleResult.errorData?.toString() ?: ""
                            )

                            CallbackManager.triggerCallback(
                                "Activity_Close",
                                ActivityData(
                                    resultCode = 15012,
                                    intent = errorIntent
                                )
                            )

                        } else {

                            MessageUtils.showErrorToast(activity, joypleResult.errorCode)
                        }
                    } else {

                        MessageUtils.showErrorToast(activity, joypleResult.errorCode)
                    }
                }
            }
        }
    }

    fun loginWithFacebook(activity: Activity?) {
        // Unlike login, a null activity makes this a no-op, since the dialogs below are built on
        // it.
        if (activity == null) {
            return
        }

        Joyple.Auth.LoginWithType(activity, AuthType.FACEBOOK) { joypleResult ->
            if (joypleResult.isSuccess) {
                // If the profile also has a service other than Facebook or guest, a dialog that
                // ignores back press is shown and its confirm closes with 15010; otherwise the
                // activity closes at once with 15021.
                if (isFindAnotherAuthType()) {
                    JoypleDialog.Builder(activity)
                        .setAllowBackPress(false)
                        .setTitle(
                            LanguageDataAdapter.GetInstance()
                                .getLocalizeString("facebook_sign_in_termination_already_another_facebook_link_title")
                        )
                        .setMainContent(
                            LanguageDataAdapter.GetInstance()
                                .getLocalizeString("facebook_sign_in_termination_already_another_facebook_link_message")
                        )
                        .setPositiveButton(
                            LanguageDataAdapter.GetInstance()
                                .getLocalizeString("facebook_registration_confirm")
                        ) { dialog, which ->

                            CallbackManager.triggerCallback(
                                "Activity_Close",
                                ActivityData(
                                    resultCode = 15010,
                                    intent = null
                                )
                            )
                        }
                        .create()
                        .show()

                    // Returning here keeps the 15021 close below from firing while the dialog is
                    // up.
                    return@LoginWithType
                }

                CallbackManager.triggerCallback(
                    "Activity_Close",
                    ActivityData(
                        resultCode = 15021,
                        intent = null
                    )
                )

            } else if (joypleResult.errorCode == -562) {

                CallbackManager.triggerCallback(
                    "Activity_Close",
                    ActivityData(
                        resultCode = 15012,
                        intent = null
                    )
                )

            } else if (joypleResult.errorCode == -501) {
                // No action for this error
            } else if (joypleResult.errorCode == -151) {

                // The confirm handler is empty, so no close callback is sent and the login screen
                // stays open.
                JoypleDialog.Builder(activity)
                    .setTitle(
                        LanguageDataAdapter.GetInstance()
                            .getLocalizeString("facebook_sign_in_termination_not_connected_title")
                    )
                    .setMainContent(
                        LanguageDataAdapter.GetInstance()
                            .getLocalizeString("facebook_sign_in_termination_not_connected_message")
                    )
                    .setPositiveButton(
                        LanguageDataAdapter.GetInstance()
                            .getLocalizeString("facebook_registration_confirm")
                    ) { dialog, which ->

                    }
                    .create()
                    .show()

            } else {
                MessageUtils.showErrorToast(activity, joypleResult.errorCode)
            }
        }
    }

    /**
     * Both lists are cleared before refilling, so a second call replaces the buttons instead of
     * appending, and recentAuthData is then recomputed from the new lists.
     */
    private fun processAndSetAuthData(uiDataList: List<JoypleUIInfo>) {
        _authLongDataList.clear()
        _authShortDataList.clear()

        // Only the first eight entries are read, and entries whose display type is neither BAR nor
        // ICON still count toward the eight: with ten entries the last two are dropped whatever
        // their type.
        uiDataList.take(8).forEach {
            // AuthType.valueOf throws IllegalArgumentException when loginTypeCode does not exactly
            // match a constant name.
            val authData = AuthData(
                authType = AuthType.valueOf(it.loginTypeCode),
                displayType = it.displayType
            )

            when (it.displayType) {
                JoypleDisplayType.BAR -> {
                    _authLongDataList.add(authData)
                }
                JoypleDisplayType.ICON -> {
                    _authShortDataList.add(authData)
                }
                else -> {
                }
            }
        }

        recentAuthData = findRecentAuthData()
    }

    /**
     * Bar entries are searched before icon entries, and JOYPLE and EMAIL count as the same type;
     * for example a recent type of EMAIL matches a JOYPLE bar button. The match is returned as a
     * copy with BAR display type even when it came from the icon list.
     */
    private fun findRecentAuthData(): AuthData? {
        val recentAuthType = JoypleSession.instance.getDisplayAuthType() ?: return null
        val emailAuthTypeList = setOf(AuthType.JOYPLE, AuthType.EMAIL)

        val result = _authLongDataList.plus(_authShortDataList).find {
            it.authType == recentAuthType ||
                    (emailAuthTypeList.contains(it.authType) && emailAuthTypeList.contains(recentAuthType))
        }

        return result?.copy(displayType = JoypleDisplayType.BAR)
    }

    /**
     * Back runs in order: the email flow consumes it if it can; if back is disabled the activity
     * closes with 15012; otherwise the top screen is popped, but never the last one.
     */
    fun screenBack() {
        if (emailViewModel.screenBack()) {
            return
        }

        if (!_enableBack.value) {

            CallbackManager.triggerCallback(
                "Activity_Close",
                ActivityData(
                    resultCode = 15012,
                    intent = null
                )
            )

            return
        }

        if (_screenStack.value.size > 1) {
            _screenStack.value = _screenStack.value.dropLast(1)
        }

        updateEnableBack()
    }

    /**
     * In portrait, or with no bar buttons, the guide always shows. In landscape it hides for
     * exactly three bars with any icon; otherwise it shows when the bar count is not a multiple of
     * four and below seven. For example 3 bars and no icons gives true, 4 gives false, 5 gives
     * true and 7 gives false.
     */
    fun shouldDisplayLoginGuideText(
        isPortrait: Boolean,
        authLongDataList: List<AuthData>,
        authShortDataList: List<AuthData>
    ): Boolean {
        if (isPortrait || authLongDataList.isEmpty()) {
            return true
        }

        return if (authLongDataList.size == 3 && authShortDataList.isNotEmpty()) {
            false
        } else {
            authLongDataList.size % 4 != 0 && authLongDataList.size < 7
        }
    }

    private fun updateEnableBack() {
        // Overwrites any false set by "Hide_Back", so each push or back re-enables back whenever
        // two or more screens are stacked.
        _enableBack.value = _screenStack.value.size > 1
    }

    private fun isFindAnotherAuthType(): Boolean {
        // Each service type is compared with the lowercase enum names "facebook" and "guest"; any
        // other value makes this true, and an empty service list gives false.
        return Profile.getServices().any {
            !(it.serviceType == AuthType.FACEBOOK.name.lowercase() ||
                    it.serviceType == AuthType.GUEST.name.lowercase())
        }
    }

    override fun onCleared() {
        super.onCleared()

        // Removes the two callbacks registered in init, using the same names.
        CallbackManager.apply {
            unregisterCallback("Hide_Back")
            unregisterCallback("TITLE_Text")
        }
    }
}
