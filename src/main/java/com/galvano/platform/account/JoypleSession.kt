/*
 * Holds the single process-wide login session: an open or closed state plus the access and refresh
 * tokens, which are mirrored into shared preferences. The restore path opens the session only when
 * both tokens are non-empty, and otherwise it expires the session. Expiry clears the in-memory
 * fields, the stored tokens and the two agreement flags. The login-type readers take their values
 * from preferences rather than from this object's fields.
 */
package com.galvano.platform.account

import android.content.Context
import com.galvano.platform.common.JoypleGameInfoManager
import com.galvano.platform.common.core.AuthType
import com.galvano.platform.common.core.JoypleSharedPreferenceManager
import com.galvano.platform.common.log.JoypleLogger

class JoypleSession {
    enum class State {
        OPEN, CLOSED
    }

    /**
     * Guards the combined write of both tokens and the state, which happens in expires and in the
     * two-argument restore.
     */
    private val LOCK: Any = Any()
    private var state: State = State.CLOSED

    private var accessToken: String = ""
    private var refreshToken: String = ""

    companion object {
        @JvmStatic
        val instance: JoypleSession by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            JoypleSession()
        }
    }

    fun isOpened(): Boolean {
        return state == State.OPEN
    }

    /**
     * Only the state changes here, so the in-memory and stored tokens stay as they were, unlike in
     * expires.
     */
    fun resetSessionStateOnly() {
        state = State.CLOSED
        JoypleLogger.i("JoypleSession2 Session has been expired! (Only Session State)")
    }

    fun expires() {
        synchronized(LOCK) {
            accessToken = ""
            refreshToken = ""
            state = State.CLOSED
        }

        // Preferences are cleared after the lock is released, and this runs on every call, even
        // when the session was already closed.
        JoypleSharedPreferenceManager.clearTokens()
        JoypleSharedPreferenceManager.setAgreementStatus(false)
        JoypleSharedPreferenceManager.setAgreementPushMarketing(false)

        JoypleLogger.i("JoypleSession2 Session has been expired!")
    }

    fun getAccessToken(): String {
        return accessToken
    }

    fun getRefreshToken(): String {
        return refreshToken
    }

    fun getState(): State {
        return state
    }

    /**
     * Returns null when nothing is stored or the stored text names no AuthType constant, because
     * valueOf matches case-sensitively and throws otherwise.
     */
    fun getDisplayAuthType(): AuthType? {
        val displayLoginType: String? = JoypleSharedPreferenceManager.getDisplayLoginType()
        return if (displayLoginType.isNullOrEmpty()) {
            null
        } else {
            try {
                AuthType.valueOf(displayLoginType)
            } catch (e: IllegalArgumentException) {
                null
            }
        }
    }

    /**
     * Unlike getDisplayAuthType, this never returns null: a missing value and an unknown name both
     * give GUEST, and only the unknown name is logged.
     */
    fun getLoginType(): AuthType {
        val loginType: String? = JoypleSharedPreferenceManager.getLoginType()
        return try {
            if (loginType.isNullOrEmpty()) AuthType.GUEST else AuthType.valueOf(loginType)
        } catch (e: IllegalArgumentException) {
            JoypleLogger.e("JoypleSession2 [getLoginType] Invalid AuthType received: ${loginType}")
            AuthType.GUEST
        }
    }

    /**
     * Reads both tokens from preferences using the main context held by the game info manager,
     * then runs the same checks as a direct restore.
     */
    fun restoreSessionByTokenInfo() {
        val context: Context = JoypleGameInfoManager.GetInstance().mainContext
        val accessToken: String? = JoypleSharedPreferenceManager.getAccessToken(context)
        val refreshToken: String? = JoypleSharedPreferenceManager.getRefreshToken(context)
        restoreSessionByTokenInfo(accessToken, refreshToken)
    }

    /**
     * If either token is null or empty, the whole session is expired, which also wipes any tokens
     * that were already stored.
     */
    fun restoreSessionByTokenInfo(accessToken: String?, refreshToken: String?) {
        if (accessToken.isNullOrEmpty() || refreshToken.isNullOrEmpty()) {
            // Only whether each token is present is logged, never the token itself
            JoypleLogger.e("JoypleSession2 Failed to restore session: accessToken=${if (accessToken.isNullOrEmpty()) "empty" else "present"}, refreshToken=${if (refreshToken.isNullOrEmpty()) "empty" else "present"}")
            expires()
        } else {
            synchronized(LOCK) {
                this.accessToken = accessToken
                this.refreshToken = refreshToken
                this.state = State.OPEN
            }

            // Writing the tokens back means a restore from stored values saves the same values
            // again.
            JoypleSharedPreferenceManager.setTokens(accessToken, refreshToken)
        }
    }
}
