package com.galvano.platform.idp.discord

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.discord.socialsdk.DiscordSocialSdkInit
import com.galvano.platform.common.log.JoypleLogger
import java.util.concurrent.atomic.AtomicInteger
import unnamed.AccountTaskType
import unnamed.AdResultData
import unnamed.AdResultWrapper
import unnamed.AuthClient
import unnamed.AuthResultDispatcher
import unnamed.JoypleAuthException
import unnamed.JoypleLoginPrefs
import unnamed.LoginType
import unnamed.MutexLock
import unnamed.ServerConfig

class AuthClientDiscord : AuthClient() {
    private var _discordAccessToken = ""

    override fun getIdpUserId(): String {
        return ""
    }

    override fun getIdpImageUrl(): String {
        return ""
    }

    override val authType: LoginType
        get() = LoginType.DISCORD

    override fun getAccountInfo(accountTaskType: AccountTaskType): Map<String, Any> {
        return HashMap<String, Any>().apply {
            put("login_type", authType.typeCode)
            put("access_token", _discordAccessToken)
        }
    }

    @Throws(JoypleAuthException::class)
    override fun idpLogin(activity: Activity): AdResultWrapper {
        if (!DiscordSdkBridge.isAvailable) {
            JoypleLogger.debug("[AuthClientDiscord] native library unavailable")
            return AdResultWrapper(
                AdResultData().apply {
                    status = 0
                    errorCode = -145
                    message = "Discord Social SDK unavailable"
                }
            )
        }

        val appId = ServerConfig.discordConfig.appId
        if (appId == 0L) {
            return AdResultWrapper(
                AdResultData().apply {
                    status = 0
                    errorCode = -145
                    message = "Discord authorization setting error.(or app id is not set)"
                }
            )
        }

        val lock = MutexLock()

        // The lifecycle watcher is registered before the SDK work is posted, so a close of the
        // auth screen is seen even if it comes quickly.
        val uiHandler = Handler(Looper.getMainLooper())
        // Stays at NO_GENERATION until startAuthorize returns, so an abort before then does
        // nothing.
        val generationHolder = AtomicInteger(DiscordSdkBridge.NO_GENERATION)
        val lifecycleCallbacks = authScreenCloseWatcher(lock, generationHolder)
        val appForLifecycle = activity.application
        appForLifecycle.registerActivityLifecycleCallbacks(lifecycleCallbacks)

        // Setting the engine activity, starting the request and pumping callbacks all happen on
        // the main looper.
        uiHandler.post {
            try {
                DiscordSocialSdkInit.setEngineActivity(activity)
                generationHolder.set(DiscordSdkBridge.startAuthorize(appId, authorizeListener(lock)))
                pumpCallbacks(uiHandler, lock)
            } catch (startError: Throwable) {
                JoypleLogger.errorFormatted("[AuthClientDiscord] startAuthorize failed: ${startError.message}", startError)
                AuthResultDispatcher.complete(
                    AdResultData().apply {
                        status = 0
                        errorCode = -145
                        message = startError.message.orEmpty()
                    },
                    lock
                )
            }
        }

        // Waits on the calling thread while the posted block runs on the main looper, so the two
        // must be different threads for the request to start before the wait ends.
        lock.await()
        // Unregistered on every path once the wait ends, including timeout.
        appForLifecycle.unregisterActivityLifecycleCallbacks(lifecycleCallbacks)

        if (lock.isTimedOut) {
            JoypleLogger.debug("[AuthClientDiscord] authorize timeout")
            // Drops the listener so a late native result cannot complete this finished login. It
            // does nothing if the request was never started or was already cleared.
            DiscordSdkBridge.abortAuthorize(generationHolder.get())
            return AdResultWrapper(
                AdResultData().apply {
                    status = 0
                    errorCode = -145
                    message = "Discord SDK authorize timeout"
                }
            )
        }

        // Every other path is completed through AuthResultDispatcher, so content is set here.
        return lock.content as AdResultWrapper
    }

    override fun idpAutoLogin(activity: Activity): AdResultWrapper {
        return AdResultWrapper(
            AdResultData().apply {
                status = 1
            }
        )
    }

    override fun init(activity: Activity): AdResultWrapper {
        return AdResultWrapper(
            AdResultData().apply {
                status = 1
            }
        )
    }

    override fun isAccountLinkable(): Boolean {
        return true
    }

    override val isAccountChangeable: Boolean
        get() = false

    override fun authExpires(isAllClean: Boolean) {
        val token = _discordAccessToken
        val appId = ServerConfig.discordConfig.appId
        // Revoke needs a token, an app id and the loaded native library. Otherwise only the local
        // clear below applies.
        if (token.isNotEmpty() && appId != 0L && DiscordSdkBridge.isAvailable) {
            // The posted block uses the token read above, so clearing the field below does not
            // change what is revoked.
            Handler(Looper.getMainLooper()).post {
                try {
                    DiscordSdkBridge.revokeToken(appId, token)
                    // Runs the SDK callbacks once here, because the login pump stops once the
                    // login has finished.
                    DiscordSdkBridge.runCallbacks()
                } catch (revokeError: Throwable) {
                    JoypleLogger.errorFormatted("[AuthClientDiscord] revoke token failed: ${revokeError.message}", revokeError)
                }
            }
        }
        // Without isAllClean the token is kept for getAccountInfo even after revoke.
        if (isAllClean) {
            _discordAccessToken = ""
        }
    }

    override fun notifySessionStatus() {
        JoypleLoginPrefs.saveLoginType(ServerConfig.context, authType)
    }

    override fun setExtraData(bundle: Bundle?) {
    }

    // Completes the pending login with the result reported by the Discord SDK.
    private fun authorizeListener(lock: MutexLock): DiscordSdkBridge.Listener {
        // The refresh token and expiry are ignored. Only the access token is kept, and it is
        // returned through getAccountInfo.
        return DiscordSdkBridge.Listener { success, canceled, accessToken, _, _, errorMessage ->
            if (success) {
                _discordAccessToken = accessToken
                AuthResultDispatcher.complete(
                    AdResultData().apply {
                        status = 1
                    },
                    lock
                )
                return@Listener
            }

            if (canceled) {
                AuthResultDispatcher.complete(
                    AdResultData().apply {
                        status = 0
                        // -501 marks a user cancel. Every other failure here uses -145.
                        errorCode = -501
                        message = "User canceled."
                    },
                    lock
                )
                return@Listener
            }

            JoypleLogger.debug("[AuthClientDiscord] authorize failed: $errorMessage")
            AuthResultDispatcher.complete(
                AdResultData().apply {
                    status = 0
                    errorCode = -145
                    message = errorMessage
                },
                lock
            )
        }
    }

    // Runs the native SDK callbacks on the main thread for as long as the login is pending.
    private fun pumpCallbacks(handler: Handler, lock: MutexLock) {
        val pumpRunnable = object : Runnable {
            override fun run() {
                try {
                    DiscordSdkBridge.runCallbacks()
                } catch (pumpError: Throwable) {
                    JoypleLogger.errorFormatted("[AuthClientDiscord] runCallbacks failed: ${pumpError.message}", pumpError)
                    // Completes only while the login is still pending, so an error after the
                    // result cannot overwrite it.
                    if (lock.isLocked) {
                        AuthResultDispatcher.complete(
                            AdResultData().apply {
                                status = 0
                                errorCode = -145
                                message = pumpError.message.orEmpty()
                            },
                            lock
                        )
                    }
                    // Stops pumping after an error. No further run is scheduled.
                    return
                }
                // Rescheduling ends as soon as the lock is released, whichever path released it.
                if (lock.isLocked) {
                    // At 20 ms this is about 50 runs a second while the login is pending.
                    handler.postDelayed(this, CALLBACK_PUMP_INTERVAL_MS)
                }
            }
        }
        // The first run happens at once, in the same posted block that started the request.
        pumpRunnable.run()
    }

    // Completes the pending login as canceled when the Discord auth screen closes without a result
    // and no token exchange is still in progress.
    private fun authScreenCloseWatcher(
        lock: MutexLock,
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
                // Only the SDK auth activity counts, and only when it is really finishing, not
                // when it is recreated.
                if (activity.javaClass.name != DISCORD_AUTH_ACTIVITY_NAME || !activity.isFinishing) {
                    return
                }
                if (!lock.isLocked) {
                    return
                }
                // Let any pending result arrive before treating the close as a cancel.
                DiscordSdkBridge.runCallbacks()
                // If a token exchange is still pending, its result will come through the pump, so
                // the close is not a cancel.
                if (!lock.isLocked || DiscordSdkBridge.isTokenExchangePending) {
                    return
                }
                JoypleLogger.debug("[AuthClientDiscord] auth screen closed without result")
                // Aborting first clears the listener, so a result that arrives later cannot
                // complete the login a second time.
                DiscordSdkBridge.abortAuthorize(generationHolder.get())
                AuthResultDispatcher.complete(
                    AdResultData().apply {
                        status = 0
                        errorCode = -501
                        message = "User canceled."
                    },
                    lock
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
