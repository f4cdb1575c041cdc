/*
 * Runs Discord login for the account layer. idpLogin blocks its caller on a MutexLock while work
 * posted to the main thread starts authorization through DiscordSdkBridge and keeps pumping the
 * native callbacks. The first of several paths to call unlockWithContent decides the result: the
 * authorize listener, a start or pump error, or a lifecycle watcher that treats the closed Discord
 * auth screen as a cancel. A lock timeout ends the wait instead. A successful login stores the
 * access token, which getAccountInfo sends and authExpires revokes and may clear.
 */
package com.galvano.platform.idp.discord

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.discord.socialsdk.DiscordSocialSdkInit
import com.galvano.platform.account.idp.AuthClient
import com.galvano.platform.common.JoypleGameInfoManager
import com.galvano.platform.common.core.AuthType
import com.galvano.platform.common.core.JoypleResult
import com.galvano.platform.common.core.JoypleSharedPreferenceManager
import com.galvano.platform.common.log.JoypleLogger
import com.galvano.platform.common.utils.MutexLock
import java.util.concurrent.atomic.AtomicInteger

class AuthClientDiscord : AuthClient() {
    /**
     * Set only by a successful authorize callback and cleared only by authExpires(true), so it
     * stays empty until the first success.
     */
    private var _discordAccessToken = ""

    override fun getIdpUserId(): String {
        return ""
    }

    override fun getIdpImageUrl(): String {
        return ""
    }

    override fun getAuthType(): AuthType = AuthType.DISCORD

    /**
     * Before any successful login, access_token is an empty string.
     */
    override fun getAccountInfo(accountTaskType: AccountTaskType): Map<String, Any> {
        return HashMap<String, Any>().apply {
            put("login_type", getAuthType().loginType)
            put("access_token", _discordAccessToken)
        }
    }

        /**
         * Fails with -145 for a missing library, an unset app id, a start error, an SDK error or a
         * timeout, and with -501 when the user cancels.
         */
        override fun idpLogin(activity: Activity): JoypleResult<Void> {
        if (!DiscordSdkBridge.isAvailable) {
            JoypleLogger.debug("[AuthClientDiscord] native library unavailable")
            return JoypleResult.GetFailResult(-145, "Discord Social SDK unavailable")
        }

        val appId = JoypleGameInfoManager.GetInstance().joypleAuthInfo.discordClientId
        // A client id of zero is treated as not configured.
        if (appId == 0L) {
            return JoypleResult.GetFailResult(-145, "Discord authorization setting error.(or app id is not set)")
        }

        val lock = MutexLock.CreateLock<JoypleResult<Void>>()

        val uiHandler = Handler(Looper.getMainLooper())
        // Holds NO_GENERATION until startAuthorize returns, so an abort names only this attempt; a
        // timeout before the posted block runs aborts with NO_GENERATION.
        val generationHolder = AtomicInteger(DiscordSdkBridge.NO_GENERATION)
        // Registered before the post, so a close of the auth screen cannot happen before the
        // watcher exists.
        val lifecycleCallbacks = authScreenCloseWatcher(lock, generationHolder)
        val appForLifecycle = activity.application
        appForLifecycle.registerActivityLifecycleCallbacks(lifecycleCallbacks)

        // The SDK start and every callback pump run on the main looper while this thread waits
        // below.
        uiHandler.post {
            try {
                DiscordSocialSdkInit.setEngineActivity(activity)
                generationHolder.set(DiscordSdkBridge.startAuthorize(appId, authorizeListener(lock)))
                pumpCallbacks(uiHandler, lock)
            } catch (startError: Throwable) {
                JoypleLogger.errorFormatted("[AuthClientDiscord] startAuthorize failed: ${startError.message}", startError)
                lock.unlockWithContent(
                        JoypleResult.GetFailResult(-145, startError.message.orEmpty())
                    )
            }
        }

        // Returns once a listener, error handler or watcher calls unlockWithContent, or once the
        // lock times out.
        lock.lock()
        // Unregistered on every exit path, so a watcher from this attempt cannot complete a later
        // attempt's lock.
        appForLifecycle.unregisterActivityLifecycleCallbacks(lifecycleCallbacks)

        if (lock.isTimeout) {
            JoypleLogger.debug("[AuthClientDiscord] authorize timeout")
            // Tells the bridge to drop the attempt started under the stored generation.
            DiscordSdkBridge.abortAuthorize(generationHolder.get())
            return JoypleResult.GetFailResult(-145, "Discord SDK authorize timeout")
        }

        // Every other path is completed through unlockWithContent, so content is set here.
        return lock.content
    }

    override fun idpAutoLogin(activity: Activity): JoypleResult<Void> {
        return JoypleResult.GetSuccessResult()
    }

    override fun init(activity: Activity): JoypleResult<Void> {
        return JoypleResult.GetSuccessResult()
    }

    override fun isAccountLinkable(): Boolean {
        return true
    }

    override fun isAccountChangeable(): Boolean = false

    /**
     * Revocation is posted and never awaited, and it is skipped when there is no token, no app id
     * or no library. The stored token is cleared only when isAllClean is true, whatever happens to
     * the revoke.
     */
    override fun authExpires(isAllClean: Boolean) {
        // Taken before the post, so clearing the field a few lines later does not empty the token
        // the revoke uses.
        val token = _discordAccessToken
        val appId = JoypleGameInfoManager.GetInstance().joypleAuthInfo.discordClientId
        if (token.isNotEmpty() && appId != 0L && DiscordSdkBridge.isAvailable) {
            Handler(Looper.getMainLooper()).post {
                try {
                    DiscordSdkBridge.revokeToken(appId, token)
                    DiscordSdkBridge.runCallbacks()
                } catch (revokeError: Throwable) {
                    JoypleLogger.errorFormatted("[AuthClientDiscord] revoke token failed: ${revokeError.message}", revokeError)
                }
            }
        }
        if (isAllClean) {
            _discordAccessToken = ""
        }
    }

    override fun notifySessionStatus() {
        JoypleSharedPreferenceManager.setLoginType(JoypleGameInfoManager.GetInstance().mainContext, getAuthType())
    }

    override fun setExtraData(bundle: Bundle?) {
    }

    // Completes the pending login with the result reported by the Discord SDK.
    private fun authorizeListener(lock: MutexLock<JoypleResult<Void>>): DiscordSdkBridge.Listener {
        // The second and third trailing values are ignored. Success takes precedence over
        // canceled, and any other outcome fails with the SDK's message.
        return DiscordSdkBridge.Listener { success, canceled, accessToken, _, _, errorMessage ->
            if (success) {
                _discordAccessToken = accessToken
                lock.unlockWithContent(JoypleResult.GetSuccessResult())
                return@Listener
            }

            if (canceled) {
                lock.unlockWithContent(
                        JoypleResult.GetFailResult(-501, "User canceled.")
                    )
                return@Listener
            }

            JoypleLogger.debug("[AuthClientDiscord] authorize failed: $errorMessage")
            lock.unlockWithContent(
                    JoypleResult.GetFailResult(-145, errorMessage)
                )
        }
    }

    // Runs the native SDK callbacks on the main thread for as long as the login is pending.
    private fun pumpCallbacks(handler: Handler, lock: MutexLock<JoypleResult<Void>>) {
        // Reposts itself every CALLBACK_PUMP_INTERVAL_MS while the lock is held. For example, a 2
        // s wait gives about 100 pumps. Pumping stops for good after the first error.
        val pumpRunnable = object : Runnable {
            override fun run() {
                try {
                    DiscordSdkBridge.runCallbacks()
                } catch (pumpError: Throwable) {
                    JoypleLogger.errorFormatted("[AuthClientDiscord] runCallbacks failed: ${pumpError.message}", pumpError)
                    // The isLock check keeps an error from replacing a result that was already
                    // delivered.
                    if (lock.isLock) {
                        lock.unlockWithContent(
                                JoypleResult.GetFailResult(-145, pumpError.message.orEmpty())
                            )
                    }
                    return
                }
                if (lock.isLock) {
                    handler.postDelayed(this, CALLBACK_PUMP_INTERVAL_MS)
                }
            }
        }
        // The first pump runs at once, in the same posted block, right after startAuthorize.
        pumpRunnable.run()
    }

    // Completes the pending login as canceled when the Discord auth screen closes without a result
    // and no token exchange is still in progress.
    private fun authScreenCloseWatcher(
        lock: MutexLock<JoypleResult<Void>>,
        generationHolder: AtomicInteger
    ): Application.ActivityLifecycleCallbacks {
        return object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
            override fun onActivityStarted(activity: Activity) = Unit
            override fun onActivityResumed(activity: Activity) = Unit
            override fun onActivityPaused(activity: Activity) = Unit
            override fun onActivityStopped(activity: Activity) = Unit
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit

            override fun onActivityDestroyed(activity: Activity) {
                // Only a finishing destroy of the Discord auth activity counts. A destroy during a
                // configuration change has isFinishing false and is ignored.
                if (activity.javaClass.name != DISCORD_AUTH_ACTIVITY_NAME || !activity.isFinishing) {
                    return
                }
                if (!lock.isLock) {
                    return
                }
                // Let any pending result arrive before treating the close as a cancel.
                DiscordSdkBridge.runCallbacks()
                // Either the pumped callbacks just delivered a result, or the pending token
                // exchange will deliver one through the listener, so this is not a cancel.
                if (!lock.isLock || DiscordSdkBridge.isTokenExchangePending()) {
                    return
                }
                JoypleLogger.debug("[AuthClientDiscord] auth screen closed without result")
                DiscordSdkBridge.abortAuthorize(generationHolder.get())
                lock.unlockWithContent(
                        JoypleResult.GetFailResult(-501, "User canceled.")
                    )
            }
        }
    }

    companion object {
        private const val LOG_TAG = "[AuthClientDiscord]"
        private const val DISCORD_AUTH_ACTIVITY_NAME =
            "com.discord.socialsdk.AuthenticationActivity"
        private const val CALLBACK_PUMP_INTERVAL_MS = 20L
    }
}
