/*
 * Routes clicks from many unrelated screens through one View.OnClickListener. The constructor
 * fixes a target object and an integer kind, and onClick casts the target to the class that kind
 * expects before running that kind's handler. Most screen handlers compare the clicked view's id
 * against the target's nullable button fields, so the first matching branch wins and an unset
 * field never matches. Several kinds first call the host's tryLockBackPress and stop if it is
 * refused. Work is handed to the auth service, to navigateTo, to the main-thread executor or to
 * the clipboard, and results come back through callback objects built here with fixed selector
 * numbers.
 */
package unnamed

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.method.PasswordTransformationMethod
import android.view.View
import androidx.fragment.app.BackStackRecord
import com.applovin.mediation.nativeAds.MaxNativeAd
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.galvano.platform.account.ui.JoypleMainActivity
import com.galvano.platform.common.core.JoypleProxyActivity
import com.galvano.platform.common.log.JoypleLogger
import com.galvano.platform.common.permission.ui.PermissionActivity
import com.galvano.platform.iaa.JoypleIAAService

/**
 * Shared click listener; [kind] selects which handler runs for [target].
 */
class IndexedClickListener(
    @JvmField val target: Any,
    @JvmField val kind: Int,
) : View.OnClickListener {
    /**
     * A target of the wrong class for its kind fails with ClassCastException at the cast. Kinds
     * outside 0 to 19, including negative ones, fall to the final branch.
     */
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                // With no input field there is nothing to clear, so onCleared is skipped as well.
                // Otherwise the text is emptied in place before the target is notified.
                val input = (target as ClearableInput).input ?: return
                input.text?.clear()
                target.onCleared()
            }
            1 -> (target as ActionController).execute()
            2 -> {
                val fragment = target as AccountSettingsFragment
                val host = fragment.host
                // When the lock is refused, the click is dropped before any button is matched.
                if (!host.tryLockBackPress()) return
                val id = view.id
                when {
                    // Each test matches only when the button field is set and has the clicked id.
                    // A null field gives a null id, which never equals an Int.
                    fragment.userKeyCopyButton?.id == id -> {
                        val manager = fragment.activity?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        // Copies the user key as plain text under a fixed clip label, then shows
                        // the localized confirmation, then reloads the fragment.
                        manager.setPrimaryClip(ClipData.newPlainText("Portal UserKey Copy", LocaleUtil.getUserKey()))
                        SdkCleanup.showMessage(fragment.activity, LocalizedStrings.getString("ui_profile_copy"), true, null)
                        fragment.reload()
                    }
                    fragment.deleteButton?.id == id -> {
                        host.navigateTo(UserKeyHandler(host))
                    }
                    fragment.changePasswordText?.id == id -> {
                        // Opens the change-password screen with the fragment's placeholderText and
                        // the CHANGE_PASSWORD mode.
                        host.navigateTo(ChangePasswordFragment(host, fragment.placeholderText, FragmentArgs.JOYPLE_CHANGE_PASSWORD))
                    }
                }
            }
            3 -> {
                val fragment = target as ChangePasswordFragment
                val host = fragment.host
                // Missing fields become empty strings, so every check below receives a non-null
                // value.
                val email = fragment.emailEditText?.text?.toString() ?: ""
                val password = fragment.passwordEditText?.text?.toString() ?: ""
                // In confirm mode both entries must match, and then each must pass
                // checkPasswordValid against its own error text. Each failed check returns early.
                // Only after all three pass is the request sent with mode 3, and the callback
                // keeps the new password.
                if (fragment.type == FragmentArgs.JOYPLE_CHANGE_PASSWORD_CONFIRM) {
                    if (!fragment.checkPasswordMatch(email, password)) return
                    if (!fragment.checkPasswordValid(fragment.emailAndPwdErrorText, fragment.emailEditText, email)) return
                    if (!fragment.checkPasswordValid(fragment.passwordErrorText, fragment.passwordEditText, password)) return
                    JoypleAuthService.requestPasswordAuth(host, 3, "", password, PasswordChangeCallback(fragment, password, 0))
                } else {
                    // Outside confirm mode only the password field is checked, and the request
                    // goes out with mode 4.
                    if (!fragment.checkPasswordValid(fragment.passwordErrorText, fragment.passwordEditText, password)) return
                    JoypleAuthService.requestPasswordAuth(host, 4, "", password, PasswordCheckCallback(fragment, 0))
                }
            }
            4 -> {
                val handler = target as UserKeyHandler
                val host = handler.host
                if (!host.tryLockBackPress()) return
                val id = view.id
                when {
                    handler.copyButton?.id == id -> {
                        // Dismisses the handler first, then copies the key through the host's
                        // clipboard service and shows the confirmation on the host.
                        handler.dismiss()
                        val userKey = LocaleUtil.getUserKey()
                        val manager = host.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        manager.setPrimaryClip(ClipData.newPlainText("Portal UserKey Copy", userKey))
                        SdkCleanup.showMessage(host, LocalizedStrings.getString("ui_profile_copy"), true, null)
                    }
                    handler.deleteButton?.id == id -> {
                        // Deletion finishes asynchronously, and its result returns to the handler
                        // through DispatchingCallback with selector 25.
                        JoypleAuthService.requestDelete(DispatchingCallback(handler, 25), host)
                    }
                }
            }
            5 -> {
                val fragment = target as EmailLoginForm
                val host = fragment.host
                if (!host.tryLockBackPress()) return
                val id = view.id
                when {
                    fragment.registerButton?.id == id -> {
                        host.hideSoftKeyboard(view)
                        val config = ConfigDefaults.DEFAULT_CONFIG
                        // Agreement status is reset to false before either path, so a new
                        // registration starts out unagreed.
                        JoypleLoginPrefs.setAgreementStatus(config.context, false)
                        val countrySelectionRequired = config.countrySelectionRequired
                        // Because && binds tighter than ||, this goes straight to the birthday
                        // form when termsType is 2 and no country selection is needed, or whenever
                        // termsImmediateExposure is false. For example, termsType 3 with exposure
                        // false still takes this path, while termsType 3 with exposure true asks
                        // the policy manager first.
                        if (config.termsType == 2 && !countrySelectionRequired || !config.termsImmediateExposure) {
                            host.navigateTo(BirthdayFormState(host, FragmentArgs.JOYPLE_REGISTER))
                            return
                        } else {
                            PolicyManager.instance.checkPolicyAgreement(FindAccountResultHandler(fragment, 0), host)
                        }
                    }
                    fragment.forgotPasswordButton?.id == id -> {
                        host.hideSoftKeyboard(view)
                        host.navigateTo(PhoneFormState(host, FragmentArgs.JOYPLE_FIND_PASSWORD))
                    }
                    fragment.loginTryButton?.id == id -> {
                        fragment.submitLogin()
                    }
                }
                // Runs after every branch except the direct birthday-form path, and also when no
                // button matched. It releases the back-press lock taken above.
                host.unlockBackPress()
            }
            6 -> {
                val fragment = target as FacebookSignInFragment
                val host = fragment.host
                if (!host.tryLockBackPress()) return
                // Starts Facebook login on the host, and the outcome returns to this fragment
                // through DispatchingCallback with selector 26.
                JoypleAuthService.loginWithType(host, LoginType.FACEBOOK, DispatchingCallback(fragment, 26))
            }
            7 -> {
                val fragment = target as PhoneFormState
                val host = fragment.host
                val id = view.id
                when {
                    fragment.confirmButton?.id == id -> {
                        // In the finished state the confirm button only posts MainActivityAction
                        // mode 0 to the main thread. Here the host must be the main activity, or
                        // the cast throws.
                        if (fragment.type == FragmentArgs.JOYPLE_FIND_PASSWROD_FINISHED) {
                            MainThreadExecutor.post(MainActivityAction(host as JoypleMainActivity, 0))
                        } else {
                            val phone = fragment.inputField?.text?.toString() ?: ""
                            // Only a phone number accepted by validatePhone hides the keyboard and
                            // sends the mode 1 auth request through the fragment's activity.
                            if (fragment.validatePhone(phone)) {
                                fragment.inputField?.let { field ->
                                    host.hideSoftKeyboard(field)
                                }
                                JoypleAuthService.requestPasswordAuth(fragment.activity, 1, phone, "", DispatchingCallback(fragment, 27))
                            }
                        }
                    }
                    fragment.resendButton?.id == id -> {
                        // Opens help with empty host, URL and login arguments and Logger2 selector
                        // 15.
                        JoypleAuthService.openHelp(host, "", "", "", Logger2(15))
                    }
                }
            }
            8 -> {
                val request = target as GuestAccountScreenRequest
                // A request with no activity returns before it takes the back-press lock.
                val activity = request.activity ?: return
                val host = request.host
                if (!host.tryLockBackPress()) return
                val id = view.id
                when {
                    request.facebookRestrictionButton?.id == id -> {
                        host.navigateTo(FacebookSignInFragment(host, FragmentArgs.JOYPLE_FACEBOOK_RESTRICTION, AndroidUtils.getResourceId("fragment_joyple_facebook_restriction", "layout")))
                    }
                    request.emailLoginButton?.id == id -> {
                        // Reveals the email form's contents area, makes its account field
                        // focusable and focused, and shows the keyboard for it. The request screen
                        // is reloaded afterwards, even when no form is attached.
                        request.emailLoginForm?.let { state ->
                            state.contentsArea?.visibility = View.VISIBLE
                            state.accountEdit?.isFocusable = true
                            state.accountEdit?.requestFocus()
                            state.accountEdit?.let { field ->
                                state.host.showSoftkeyboard(field)
                            }
                        }
                        request.reload()
                    }
                    request.googleButton?.id == id -> {
                        // Each provider button starts login of its own type with the request's
                        // shared loginCallback, so every provider reports to the same callback.
                        JoypleAuthService.loginWithType(request.activity, LoginType.GOOGLE, request.loginCallback)
                    }
                    request.appleButton?.id == id -> {
                        JoypleAuthService.loginWithType(request.activity, LoginType.APPLE, request.loginCallback)
                    }
                    request.lineButton?.id == id -> {
                        JoypleAuthService.loginWithType(request.activity, LoginType.LINE, request.loginCallback)
                    }
                    request.xButton?.id == id -> {
                        JoypleAuthService.loginWithType(request.activity, LoginType.X, request.loginCallback)
                    }
                    request.discordButton?.id == id -> {
                        JoypleAuthService.loginWithType(request.activity, LoginType.DISCORD, request.loginCallback)
                    }
                    request.vtcButton?.id == id -> {
                        JoypleAuthService.loginWithType(request.activity, LoginType.VTC, request.loginCallback)
                    }
                    request.guestButton?.id == id -> {
                        JoypleAuthService.loginWithType(request.activity, LoginType.GUEST, request.loginCallback)
                    }
                }
            }
            9 -> {
                val activity = target as JoypleMainActivity
                val id = view.id
                when {
                    // A tap on the background only hides the keyboard.
                    activity.backgroundLayout?.id == id -> {
                        activity.hideSoftKeyboard(view)
                    }
                    activity.preButtonLayout?.id == id -> {
                        MainThreadExecutor.post(MainActivityAction(activity, 0))
                    }
                    activity.menuButtonLayout?.id == id -> {
                        // While the menu is animating, the tap closes it. Otherwise the menu
                        // scrolls to x equal to minus the menuView width, and the delta is that
                        // target minus scrollX. With a width of 300, scrollX 0 gives dx -300,
                        // scrollX -100 gives dx -200, and scrollX -300 starts nothing.
                        activity.slideMenu?.let { menu ->
                            if (menu.isAnimating) {
                                menu.close()
                            } else if (menu.menuView != null && menu.scrollX != -(menu.menuView!!.measuredWidth)) {
                                // Setting isAnimating before the scroll starts means a second tap
                                // during the scroll takes the close path.
                                menu.isAnimating = true
                                menu.scroller?.startScroll(
                                    menu.scrollX,
                                    0,
                                    -(menu.menuView!!.measuredWidth) - menu.scrollX,
                                    0,
                                )
                                menu.invalidate()
                            }
                        }
                    }
                    activity.menuGameButton?.id == id -> {
                        val base = "http://games.studio.example/?platform=Y"
                        // Adds a language parameter only for the five listed sdkVersion values.
                        // For example "ja" appends "&lang=ja", and any other value leaves the base
                        // address unchanged.
                        val url = base + when (ConfigDefaults.DEFAULT_CONFIG.sdkVersion) {
                            "ko" -> "&lang=ko"
                            "en" -> "&lang=en"
                            "ja" -> "&lang=ja"
                            "zh" -> "&lang=zh"
                            "zt" -> "&lang=zt"
                            else -> ""
                        }
                        // Opens the page in the in-app web view, titled with the localized games
                        // heading.
                        WebViewLauncher.launch(activity, true, true, url, LocalizedStrings.getString("ui_joycitygame_joycitygame_top_title"), null, null)
                    }
                    activity.menuCommunityButton?.id == id -> {
                        val config = ConfigDefaults.DEFAULT_CONFIG
                        val callback = ActivityCallback(activity, 0)
                        // Builds a request to the sys community URL path with method 1 and a gcode
                        // parameter taken from config.retryCount. The reply is tagged
                        // getCommunityUrl and routed through DispatchingCallback selector 28 to
                        // ActivityCallback mode 0.
                        val path = ApiPaths.join("sys", "/community/url", StringBuilder())
                        val apiRequest = ApiRequest(path)
                        apiRequest.method = 1
                        (apiRequest.params as MutableMap<Any?, Any?>)["gcode"] = config.retryCount
                        // putAndBuild adds lan from sdkVersion to the same params map and returns
                        // the request that is actually sent.
                        val built = RequestParams.putAndBuild(apiRequest.params as MutableMap<Any?, Any?>, "lan", config.sdkVersion, apiRequest)
                        val tag = LogTags.build(SdkConfig.TAG, "getCommunityUrl", StringBuilder())
                        ApiClient.send(built, ApiResponseHandler(tag, DispatchingCallback(callback, 28)))
                    }
                    activity.menuHelpButton?.id == id -> {
                        // Game host, game URL and login URL are passed only from the
                        // account-setting screen. Every other screen opens help with three empty
                        // strings.
                        val gameHost = if (activity.screenType == FragmentArgs.JOYPLE_ACCOUNT_SETTING) {
                            val config = ConfigDefaults.DEFAULT_CONFIG
                            Triple(config.gameHost, config.gameUrl, config.loginUrl)
                        } else {
                            Triple("", "", "")
                        }
                        ZipUtils.enabled = false
                        JoypleAuthService.openHelp(activity, gameHost.first, gameHost.second, gameHost.third, Logger2(16))
                    }
                    activity.menuClausesButton?.id == id -> {
                        ActivityUtils.show(ActivityCallback(activity, 1), activity)
                    }
                    activity.menuDeleteButton?.id == id -> {
                        // The slide menu is closed before navigating to the user-key screen.
                        activity.slideMenu?.close()
                        activity.navigateTo(UserKeyHandler(activity))
                    }
                    // The privacy button is found by resource name rather than by a field, and its
                    // form is shown with a no-op completion.
                    AndroidUtils.getResourceId("joyple_menu_gdpr_btn", "id") == id -> {
                        JoypleIAAService.Instance.showPrivacyOptionsForm(activity) {}
                    }
                    activity.closeButtonLayout?.id == id -> {
                        val backStack = activity.i().d
                        val count = backStack?.size ?: 0
                        // When the last entry, read as a BackStackRecord, carries the Facebook
                        // restriction name, closing posts MainActivityAction mode 0 and returns
                        // instead of finishing. An empty or missing list goes straight to
                        // finishing with result 15012.
                        if (count > 0) {
                            val name = (activity.i().d[count - 1] as BackStackRecord).i
                            // A null entry name becomes null here, so it never matches and falls
                            // through to finishing.
                            if ((if (name != null) FragmentArgs.valueOf(name) else null) == FragmentArgs.JOYPLE_FACEBOOK_RESTRICTION) {
                                MainThreadExecutor.post(MainActivityAction(activity, 0))
                                return
                            }
                        }
                        activity.setResult(15012)
                        activity.finish()
                    }
                }
            }
            10 -> {
                (target as BirthdayFormState).submit()
            }
            // Kinds 11 and 14 onward only cast the target to the class each expects and pass it,
            // with the clicked view, to that class's static call. Kind 15 calls cancel without the
            // view.
            11 -> MaxNativeAdView.b(target as MaxNativeAd, view)
            12 -> {
                val holder = target as PasswordToggleHolder
                holder.passwordField?.let { field ->
                    val selection = field.selectionEnd
                    // A field masked by PasswordTransformationMethod is revealed by removing the
                    // method, and an unmasked field gets the shared instance back.
                    val reveal = field.transformationMethod is PasswordTransformationMethod
                    if (reveal) {
                        field.transformationMethod = null
                    } else {
                        field.transformationMethod = PasswordTransformationMethod.getInstance()
                    }
                    if (selection >= 0) {
                        field.setSelection(selection)
                    }
                    // updateState runs after each toggle, with the field's new transformation
                    // already in place.
                    holder.updateState()
                }
            }
            13 -> {
                val view1 = target as SnackbarView
                view1.listener?.let { manager ->
                    JoypleLogger.verboseFormatted(PermissionHelper.TAG, "Snackbar autoOpenPermissionView ${(manager.helper as PermissionHelper).isEnabled}")
                    val helper = manager.helper as PermissionHelper
                    // The helper is marked denied before any check, even when no permission screen
                    // opens.
                    helper.isDenied = true
                    // When the helper is disabled, the callback gets result 10, 0 with the
                    // permission's short name, and no screen opens. return@let still lets the
                    // dismissal below run.
                    if (!helper.isEnabled) {
                        PermissionHelper.dispatchResult(10, 0, (manager.label as PermissionLabel).getShortName(), manager.callback as PermissionCallback)
                        return@let
                    }
                    val label = manager.label as PermissionLabel
                    val request = PermissionRequest(manager.activity as Activity, label, manager.callback as PermissionCallback)
                    (manager.helper as PermissionHelper).pendingRequests[request.requestKey()] = request
                    val intent = Bundle()
                    intent.putInt("permission_request_key", request.requestKey())
                    intent.putBoolean("permission_enable_choice", manager.enableChoice)
                    intent.putString("permissions_name_key", label.permission.name)
                    val lockOwner = manager.helper as PermissionHelper
                    // Only one permission screen may be open at a time.
                    synchronized(lockOwner.lock) {
                        // isRequesting is checked and set inside one synchronized block, so two
                        // clicks cannot both pass. The click that loses leaves the let without
                        // launching, and the snackbar still dismisses.
                        if (lockOwner.isRequesting) {
                            return@let
                        }
                        lockOwner.isRequesting = true
                    }
                    try {
                        // Launches the permission activity through the proxy activity, and
                        // ActivityResultHandler mode 3 receives the outcome for the helper and the
                        // callback.
                        JoypleProxyActivity.launch(
                            manager.activity as Activity,
                            Intent(manager.activity as Activity, PermissionActivity::class.java).apply {
                                putExtras(intent)
                            },
                            ActivityResultHandler(3, manager.helper as PermissionHelper, manager.callback as PermissionCallback),
                        )
                    } catch (e: java.lang.ClassNotFoundException) {
                        // A ClassNotFoundException is printed and swallowed, so the click handler
                        // still completes.
                        e.printStackTrace()
                    }
                }
                // Dismissal depends only on dismissible and runs whether or not a listener was set
                // or a screen was opened.
                if (view1.dismissible) {
                    view1.dismiss()
                }
            }
            14 -> com.applovin.impl.a1.h(target as com.applovin.impl.a1, view)
            15 -> (target as com.facebook.internal.u0).cancel()
            16 -> com.inmobi.media.g8.a(target as com.inmobi.media.g8, view)
            17 -> com.applovin.impl.i1.a(target as com.applovin.impl.i1, view)
            18 -> com.applovin.impl.p1.i(target as com.applovin.impl.p1, view)
            19 -> com.inmobi.media.q2.a(target as com.inmobi.media.q2, view)
            else -> com.inmobi.media.u9.a(target as com.inmobi.media.u9, view)
        }
    }
}
