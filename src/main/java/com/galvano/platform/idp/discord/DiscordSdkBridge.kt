/*
 * Bridges a native Discord authorization library to Kotlin callers through JNI and keeps at most
 * one authorization request outstanding. startAuthorize gives each request a fresh generation
 * number and stores its listener. abortAuthorize accepts only the current generation.
 * onAuthResult, called from native code, passes the result to the stored listener once and then
 * forgets it. A static callback field on AuthenticationActivity is reset by reflection before a
 * request starts and after an abort, and the native methods resolve only once the library is
 * loaded, which here happens only when isAvailable is first read.
 */
package com.galvano.platform.idp.discord

import com.discord.socialsdk.AuthenticationActivity
import com.galvano.platform.common.log.JoypleLogger
import java.util.concurrent.atomic.AtomicInteger

object DiscordSdkBridge {

    fun interface Listener {
        fun onResult(
            success: Boolean,
            canceled: Boolean,
            accessToken: String,
            refreshToken: String,
            expiresIn: Int,
            errorMessage: String
        )
    }

    private const val LOG_TAG = "[DiscordSdkBridge]"
    private const val NATIVE_LIBRARY_NAME = "discord_auth_bridge"
    private const val AUTH_ACTIVITY_CLASS_NAME = "com.discord.socialsdk.AuthenticationActivity"
    private const val PENDING_CALLBACK_FIELD_NAME = "currentCallback"

    const val NO_GENERATION = 0
    /**
     * incrementAndGet makes the first id 1, so NO_GENERATION (0) does not match a fresh request.
     */
    private val requestGeneration = AtomicInteger(NO_GENERATION)

    /**
     * Evaluated once; a load failure is logged and cached as false, and later reads never retry.
     */
    val isAvailable: Boolean by lazy {
        try {
            System.loadLibrary(NATIVE_LIBRARY_NAME)
            true
        } catch (throwable: Throwable) {
            JoypleLogger.d("$LOG_TAG failed to load native library: ${throwable.message}", throwable)
            false
        }
    }

    @Volatile
    private var activeGeneration: Int = NO_GENERATION

    @Volatile
    private var listener: Listener? = null

    /**
     * Returns the generation that abortAuthorize must be given later; a new call replaces any
     * earlier listener without notifying it.
     */
    fun startAuthorize(clientId: Long, listener: Listener): Int {
        val generation = requestGeneration.incrementAndGet()
        activeGeneration = generation
        this.listener = listener
        // 이전 요청에서 남아 있을 수 있는 AuthenticationActivity.currentCallback을 먼저 정리한다.
        clearPendingAuthenticationCallback()
        nativeStartAuthorize(clientId)
        return generation
    }

    fun abortAuthorize(generation: Int) {
        // Example: if requests 1 and then 2 were started, abortAuthorize(1) stops here because
        // activeGeneration is 2. Any call made after the result arrived also stops here, because
        // onAuthResult resets activeGeneration to 0.
        if (generation == NO_GENERATION || activeGeneration != generation) return
        // 콜백이 뒤늦게 도착해도 무시되도록 먼저 무효화한다.
        clearActiveRequest()
        nativeAbortAuthorize()
        clearPendingAuthenticationCallback()
    }

    private fun clearActiveRequest() {
        activeGeneration = NO_GENERATION
        listener = null
    }

    /**
     * Reads and writes currentCallback as a static field, with a null receiver, and nulls it only
     * when it is set; reflection failures are logged, not thrown, so the caller carries on either
     * way.
     */
    private fun clearPendingAuthenticationCallback() {
        try {
            val field = AuthenticationActivity::class.java
                .getDeclaredField(PENDING_CALLBACK_FIELD_NAME)
            field.isAccessible = true
            if (field.get(null) != null) {
                field.set(null, null)
            }
        } catch (throwable: Throwable) {
            JoypleLogger.d(
                "$LOG_TAG failed to clear $AUTH_ACTIVITY_CLASS_NAME.$PENDING_CALLBACK_FIELD_NAME — " +
                    "check the Discord SDK version. cancel/retry will fail with 'invalid state'. " +
                    "(${throwable.message})",
                throwable
            )
        }
    }

    fun isTokenExchangePending(): Boolean = nativeIsTokenExchangePending()

    fun revokeToken(clientId: Long, token: String) {
        nativeRevokeToken(clientId, token)
    }

    fun runCallbacks() {
        nativeRunCallbacks()
    }

    // 네이티브 코드에서 호출된다.
    @JvmStatic
    private fun onAuthResult(
        success: Boolean,
        canceled: Boolean,
        accessToken: String?,
        refreshToken: String?,
        expiresIn: Int,
        errorMessage: String?,
    ) {
        // The listener is read into a local once, and clearing happens before onResult, so a
        // listener that starts a new request from inside onResult keeps that new request. Null
        // strings reach the listener as "".
        val currentListener = listener ?: return // 이미 소진된 요청 - 뒤늦은 콜백은 무시
        clearActiveRequest()
        currentListener.onResult(
            success = success,
            canceled = canceled,
            accessToken = accessToken ?: "",
            refreshToken = refreshToken ?: "",
            expiresIn = expiresIn,
            errorMessage = errorMessage ?: ""
        )
    }

    @JvmStatic
    private external fun nativeStartAuthorize(clientId: Long)

    @JvmStatic
    private external fun nativeAbortAuthorize()

    @JvmStatic
    private external fun nativeIsTokenExchangePending(): Boolean

    @JvmStatic
    private external fun nativeRevokeToken(clientId: Long, token: String)

    @JvmStatic
    private external fun nativeRunCallbacks()
}
