/*
 * Declares the Google Play Games operations called with an Activity: sign-in and sign-out,
 * achievement and leaderboard screens, progress and scores, server auth codes, input key mapping
 * and player events. Most operations report through JoypleResult, while reportScore,
 * setInputKeyMapping and recordEvents return nothing, and isLoginIn answers a plain Boolean.
 */
package com.galvano.platform.playgame

import android.app.Activity
import com.galvano.platform.common.core.JoypleResult

interface IJoypleGooglePlayGameHelper {
    fun init(activity: Activity): JoypleResult<Void>
    fun showAchievementsByUI(activity: Activity): JoypleResult<Void>
    /**
     * The leaderboard id may be null here, while reportScore requires one.
     */
    fun showLeaderboardByUI(activity: Activity, leaderBoardId: String?): JoypleResult<Void>
    fun reportProgress(activity: Activity, achId: String, progress: Double): JoypleResult<Void>
    fun reportScore(activity: Activity, score: Long, leaderBoardId: String)
    fun requestServerAuthCode(): JoypleResult<String>
    fun requestLoginStateByPGS(): JoypleResult<Boolean>
    fun setInputKeyMapping(activity: Activity, googleInputGroups : List<GoogleInputGroup>)
    fun autoLogIn(activity: Activity): JoypleResult<Void>
    fun logIn(activity: Activity): JoypleResult<Void>
    fun logOut(): JoypleResult<Void>
    fun recordEvents(activity: Activity, events: List<JoyplePlayerGameEvent>)
    fun isLoginIn(): Boolean
}
