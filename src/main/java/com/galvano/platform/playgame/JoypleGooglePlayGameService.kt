package com.galvano.platform.playgame

import android.app.Activity
import android.content.Context

import com.galvano.platform.account.exception.JoypleException
import com.galvano.platform.common.core.JoypleResult
import com.galvano.platform.common.utils.JoypleUtils

/**
 * This class provides a set of methods related to Google Play Game Service.
 *
 * It offers APIs for login, achievement, leaderboards, events and Input Mapping
 */
class JoypleGooglePlayGameService {

    companion object {
        @JvmStatic
        val instance: JoypleGooglePlayGameService by lazy { JoypleGooglePlayGameService() }
        private const val JOYPLE_GOOGLE_CORE_PATH = "com.galvano.platform.idp.google.play.GooglePlayGameService"
    }

    private var _googlePlayGameService: IJoypleGooglePlayGameHelper? = null
    /**
     * The helper is cached after the first successful lookup. Any exception during the reflective
     * getInstance call or the cast is reported as error -515, so callers see one code for a
     * missing or incompatible helper.
     */
    private fun getJoypleGooglePlayGameHelper(activity: Activity): IJoypleGooglePlayGameHelper? {
        if (_googlePlayGameService == null) {
            try {
                Class.forName(JOYPLE_GOOGLE_CORE_PATH).apply {
                    val instance = this.getMethod(
                        "getInstance"
                    ).invoke(null)
                    _googlePlayGameService = instance as IJoypleGooglePlayGameHelper
                }
            } catch (e: Exception) {
                throw JoypleException(-515, "Not Found JoypleIDP_GooglePlay.aar!")
            }
        }

        // init runs on every access, not only the first, so the helper is re-initialised with
        // whichever activity the current call supplies. A non-null init result is thrown as an
        // error.
        _googlePlayGameService?.let { helper ->
            helper.init(activity)?.also { JoypleUtils.throwException(it) }
        }

        return _googlePlayGameService
    }

    /**
     * Try to login automatically
     *
     * @param callback when succeeded, onSuccess(callback) is called.
     *
     * when failed, onError(callback, errorCode, errorMsg) is called.
     */

    fun autoLogIn(activity: Activity, callback: (JoypleResult<Void>) -> Unit) {
        JoypleUtils.runApi(
            activity,
            block = {
                getJoypleGooglePlayGameHelper(activity)?.autoLogIn(activity)?.also {
                    // A non-null result from the helper means failure and is thrown so that
                    // onFail reports it. A null result falls through to onSuccess.
                    JoypleUtils.throwException(it)
                }
                JoypleResult.onSuccess(callback)
            },
            onFail = { code, msg -> JoypleResult.onError(callback, code, msg) }
        )
    }

    /**
     * Check if the current device that supports HPE
     *
     * @param context Current context
     *
     * @return supports HPE (boolean)
     */
    fun isGooglePC(context: Context): Boolean {
        // This is a system feature flag check. It does not need the helper and works before any
        // login.
        return context.packageManager.hasSystemFeature("com.google.android.play.feature.HPE_EXPERIENCE")
    }

    /**
     * Gets the current login state
     *
     * @return If the user is logged in, returns true; otherwise, false.
     */
    fun isLoginIn(): Boolean {
        // This reads only the cached helper and never loads it, so it returns false until another
        // call here has created the helper.
        _googlePlayGameService?.also {
            return it.isLoginIn()
        }
        return false
    }

    /**
     * Log in to the Google Play Game Services platform
     *
     * @param callback If login succeeds, onSuccess callback is called. If login fails, the onError callback is called.
     */
    fun login(activity: Activity, callback: (JoypleResult<Void>) -> Unit) {
        JoypleUtils.runApi(
            activity,
            block = {
                getJoypleGooglePlayGameHelper(activity)?.logIn(activity)?.also {
                    JoypleUtils.throwException(it)
                }
                JoypleResult.onSuccess(callback)
            },
            onFail = { code, msg -> JoypleResult.onError(callback, code, msg) }
        )
    }

    /**
     * Log out from the Google Play Game Services platform
     *
     * @param activity Current activity
     *
     * @param callback If logout succeeds, onSuccess callback is called. If logout fails, the onError callback is called.
     */
    fun logout(activity: Activity, callback: (JoypleResult<Void>) -> Unit) {
        JoypleUtils.runApi(
            block = {
                getJoypleGooglePlayGameHelper(activity)?.logOut()?.also {
                    JoypleUtils.throwException(it)
                }
                JoypleResult.onSuccess(callback)
            },
            onFail = { code, msg -> JoypleResult.onError(callback, code, msg) }
        )
    }

    /**
     * Reports the user's event states to the Google Play Game platform.
     *
     * @param events list of events and count information
     *
     * @see JoyplePlayerGameEvent
     */
    fun recordEvents(activity: Activity, events: List<JoyplePlayerGameEvent>) {
        // Errors are discarded by the empty onFail, and no result reaches the caller.
        JoypleUtils.runApi(
            block = {
                getJoypleGooglePlayGameHelper(activity)?.recordEvents(activity, events)
            },
            onFail = { _, _ -> }
        )
    }

    /**
     * Reports the current progress of an achievement with the specified achievement things ID.
     *
     * @param achId The achievement things ID
     *
     * @param progress The current progress for incremental achievement
     *
     * @param callback If it succeeds, onSuccess callback is called. If it fails, the onError callback is called.
     */
    fun reportProgress(activity: Activity, achId: String, progress: Double, callback: (JoypleResult<Void>) -> Unit) {
        JoypleUtils.runApi(
            block = {
                getJoypleGooglePlayGameHelper(activity)?.reportProgress(activity, achId, progress)?.also {
                    JoypleUtils.throwException(it)
                }
                JoypleResult.onSuccess(callback)
            },
            onFail = { code, msg -> JoypleResult.onError(callback, code, msg) }
        )
    }

    /**
     * Submits a score to the Google Play Game Leaderboard.
     *
     * @param score The score being reported.
     *
     * @param leaderBoardId The leaderboard ID for which you want to submit the score.
     */
    fun reportScore(activity: Activity, score: Long, leaderBoardId: String) {
        // The score is reported without a callback, and failures are discarded.
        JoypleUtils.runApi(
            activity,
            block = {
                getJoypleGooglePlayGameHelper(activity)?.reportScore(activity, score, leaderBoardId)
            },
            onFail = { _, _ -> }
        )
    }

    /**
     * Request the player's login state of the Google Play Game Service Account
     *
     * @return If the Google account is logged in, returns true; otherwise, false.
     */
    fun requestLoginStateByPGS(activity: Activity): JoypleResult<Boolean> {
        // Exceptions from loading or initialising the helper are not caught here and reach the
        // caller.
        var result: JoypleResult<Boolean>? = null
        getJoypleGooglePlayGameHelper(activity)?.requestLoginStateByPGS()?.also {
            result = it
        }
        // A null result from the helper is reported as success with false, not as a failure.
        return result ?: return JoypleResult.GetSuccessResult(false)
    }

    /**
     * Request ServerAuthCode using the Google Play Game Service Account. An empty string is returned when ServerAuthCode is not available.
     *
     * @return result holding the ServerAuthCode, or a failed result when the request throws
     */
    fun requestServerAuthCode(activity: Activity): JoypleResult<String> {
        // The elvis applies to the whole try expression. Only the null path gets the empty string,
        // because the catch branch always yields a failed result.
        return try {
            var result: JoypleResult<String>? = null
            getJoypleGooglePlayGameHelper(activity)?.requestServerAuthCode()?.also {
                result = it
            }
            result
        } catch (e: JoypleException) {
            JoypleResult.GetFailResult(e.errorCode, e.errorMessage)
        } ?: JoypleResult.GetSuccessResult("")
    }

    /**
     * Sets Google input key mapping data.
     *
     * @param googleInputGroups Key mapping data to set
     *
     * @see GoogleInputGroup
     */
    fun setInputKeyMapping(activity: Activity, googleInputGroups: List<GoogleInputGroup>) {
        // On devices without the HPE feature this returns before the helper is loaded, so error
        // -515 cannot occur here.
        if (isGooglePC(activity) == false) return
        JoypleUtils.runApi(
            activity,
            block = {
                getJoypleGooglePlayGameHelper(activity)?.setInputKeyMapping(activity, googleInputGroups)
            },
            onFail = { _, _ -> }
        )
    }

    /**
     * Displays the achievement list view provided by the Google Play Game Service.
     *
     * @param callback If it succeeds, onSuccess callback is called. If it fails, the onError callback is called.
     */
    fun showAchievementsByUI(activity: Activity, callback: (JoypleResult<Void>) -> Unit) {
        JoypleUtils.runApi(
            block = {
                getJoypleGooglePlayGameHelper(activity)?.showAchievementsByUI(activity)?.also {
                    JoypleUtils.throwException(it)
                }
                JoypleResult.onSuccess(callback)
            },
            onFail = { code, msg -> JoypleResult.onError(callback, code, msg) }
        )
    }

    /**
     * Displays the leaderboard list view with the specified leaderboard ID, provided by the Google Play Game Service.
     *
     * @param leaderBoardId Leaderboard ID to be displayed
     *
     * @param callback If it succeeds, onSuccess callback is called. If it fails, the onError callback is called.
     */

    fun showLeaderboardByUI(
        activity: Activity,
        leaderBoardId: String?,
        callback: (JoypleResult<Void>) -> Unit
    ) {
        JoypleUtils.runApi(
            activity,
            block = {
                getJoypleGooglePlayGameHelper(activity)?.showLeaderboardByUI(activity, leaderBoardId)?.also {
                    JoypleUtils.throwException(it)
                }
                JoypleResult.onSuccess(callback)
            },
            onFail = { code, msg -> JoypleResult.onError(callback, code, msg) }
        )
    }
}
