/*
 * Adapts Google Play Games sign-in, achievements, leaderboards, event recording and server auth
 * codes to IJoypleGooglePlayGameHelper, and reports outcomes as JoypleResult objects. init must
 * run first, because it initialises the Play Games SDK and builds the sign-in client that
 * autoLogIn, logIn, requestLoginStateByPGS and requestServerAuthCode read. Most calls turn an
 * asynchronous Play Games task into a blocking one: their listeners unlock a MutexLock with the
 * result, and the method then waits on it and returns the result. reportScore and recordEvents
 * instead submit their requests and return at once.
 */
package com.galvano.platform.idp.google.play

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import com.galvano.platform.common.JoypleGameInfoManager
import com.galvano.platform.common.core.AuthType
import com.galvano.platform.common.core.JoypleProxyActivity
import com.galvano.platform.common.core.JoypleResult
import com.galvano.platform.common.log.JoypleLogger
import com.galvano.platform.common.utils.MutexLock
import com.galvano.platform.playgame.GoogleInputGroup
import com.galvano.platform.playgame.IJoypleGooglePlayGameHelper
import com.galvano.platform.playgame.JoyplePlayerGameEvent
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.games.GamesSignInClient
import com.google.android.gms.games.PlayGames
import com.google.android.gms.games.PlayGamesSdk
import com.google.android.gms.games.achievement.Achievement
import com.google.android.gms.games.achievement.AchievementBuffer
import com.google.android.gms.games.playergameevent.PlayerGameEvent
import com.google.android.gms.tasks.Task

class GooglePlayGameService : IJoypleGooglePlayGameHelper {
    /**
     * Guards init so that a second call returns success without rebuilding the client.
     */
    private var _isInit = false
    /**
     * Set to true by autoLogIn and logIn when authentication succeeds, and reported by isLoginIn.
     */
    internal var _isLogIn = false

    /**
     * Assigned in init. Reading it before init has run throws Kotlin's
     * UninitializedPropertyAccessException, so every method that uses this client depends on init
     * having succeeded.
     */
    private lateinit var _playGameSignInClient: GamesSignInClient
    private lateinit var _activity: Activity

    companion object {
        private const val TAG = "GooglePlayGameService2"

        /**
         * Shared instance created on first access. Kotlin's default lazy is synchronized, so
         * concurrent first calls still receive one object.
         */
        @JvmStatic
        val instance: GooglePlayGameService by lazy { GooglePlayGameService() }

        private const val MAX_EVENT_COUNT_PER_BATCH = 30
    }

    /** Blocks until the task completes, then maps it with onDone (a failure with onFail). */
    private fun <R, T> await(task: Task<R>, onDone: (R) -> JoypleResult<T>, onFail: (Exception) -> JoypleResult<T>): JoypleResult<T> {
        val mutexLock = MutexLock.CreateLock<JoypleResult<T>>()
        task.addOnSuccessListener { mutexLock.unlockWithContent(onDone(it)) }
            .addOnFailureListener { mutexLock.unlockWithContent(onFail(it)) }
        mutexLock.lock()
        return mutexLock.content
    }

    /**
     * Looks for achId in the loaded achievements and submits an update for it. Returns true once a
     * request is submitted, without waiting for that task. Returns false when the id is absent,
     * when a non-incremental achievement is below 100 percent, or when any exception is thrown
     * during the scan.
     */
    internal fun checkNupdateAchievement(activity: Activity, achievementBuffer: AchievementBuffer, achId: String, progress: Double): Boolean {
        try {
            val achItor = achievementBuffer.iterator()

            while (achItor.hasNext()) {
                val ach = achItor.next()

                JoypleLogger.debug("$TAG Achievement (${ach.achievementId}) state ${ach.type}")
                if (ach.achievementId == achId) {
                    JoypleLogger.debug("$TAG Achievement type ${ach.type}")
                    return if (ach.type == Achievement.TYPE_INCREMENTAL) {
                        val curSteps = ach.currentSteps
                        val totalSteps = ach.totalSteps
                        // Scales the progress percentage onto the step count. For example, 50.0
                        // with totalSteps 10 gives round(5.0) = 5, and 99.6 with 10 gives
                        // round(9.96) = 10, which the next check lowers to 9.
                        var result = Math.round((progress / 100.0) * totalSteps).toInt()
                        // Below 100% the achievement must not reach its last step
                        if ((progress < 100.0) and (totalSteps == result)) {
                            JoypleLogger.debug("$TAG Achievement progress = $progress, totalSteps = $totalSteps, result = $result")
                            result -= 1
                        }
                        JoypleLogger.debug("$TAG Achievement curSteps = $curSteps, totalSteps = $totalSteps, result = $result")

                        PlayGames.getAchievementsClient(activity).setSteps(achId, result)
                        true
                    } else {
                        // A non-incremental achievement has no partial state here, so only
                        // progress of 100 or more leads to a request. For example, 99.9 returns
                        // false.
                        if (progress >= 100.0) {
                            JoypleLogger.debug("$TAG progress ($progress) interpreted as UNLOCK")
                            PlayGames.getAchievementsClient(activity).unlock(achId)
                            true
                        } else {
                            JoypleLogger.debug("$TAG progress ($progress) not enough to UNLOCK")
                            false
                        }
                    }
                }
            }
        } catch (ignore: Exception) {
        }
        return false
    }

    /**
     * Copies an event's name and properties into a PlayerGameEvent, choosing the bundle type from
     * each value's runtime type. Values that match no other branch are stored as their toString
     * text.
     */
    private fun convertToPlayerGameEvent(event: JoyplePlayerGameEvent): PlayerGameEvent {
        val bundle = Bundle()
        for ((key, value) in event.eventProperties) {
            when (value) {
                is Boolean -> bundle.putBoolean(key, value)
                is String -> bundle.putString(key, value)
                is Double, is Float -> bundle.putDouble(key, (value as Number).toDouble())
                is Number -> bundle.putLong(key, value.toLong())
                else -> bundle.putString(key, value.toString())
            }
        }
        // The timestamp is SystemClock.elapsedRealtime, which counts milliseconds since boot
        // including deep sleep and is not wall-clock time.
        return PlayerGameEvent(event.eventName, SystemClock.elapsedRealtime(), bundle)
    }

    /**
     * Debug-logs one converted event: its name, its property count, and each key with its value
     * and the simple name of the value's class, which prints as null for a null value.
     */
    private fun logPlayerGameEvent(playerGameEvent: PlayerGameEvent) {
        val propertyBundle = playerGameEvent.properties
        JoypleLogger.debug("$TAG recordEvents() eventName : ${playerGameEvent.eventName}, propertyCount : ${propertyBundle.size()}")
        for (key in propertyBundle.keySet()) {
            @Suppress("DEPRECATION")
            val value = propertyBundle[key]
            val typeName = value?.javaClass?.simpleName
            JoypleLogger.debug("$TAG recordEvents()  - $key = $value (" + typeName + ")")
        }
    }

    /**
     * Asks whether Play Games already holds an authenticated session and blocks until the task
     * answers. A successful result sets _isLogIn and returns success. An unsuccessful result and
     * a task failure both return error -535.
     */
    override fun autoLogIn(activity: Activity): JoypleResult<Void> {
        return await(_playGameSignInClient.isAuthenticated(), { result ->
            if (result.isAuthenticated.not()) {
                JoypleLogger.debug("$TAG Google Eap 자동 인증 실패")
                JoypleResult.GetFailResult(-535, "Google Play Game EAP Auto Auth Failed!!")
            } else {
                JoypleLogger.debug("$TAG Google Eap 자동 인증 성공")
                _isLogIn = true
                JoypleResult.GetSuccessResult()
            }
        }, { e ->
            JoypleLogger.error("$TAG Google Eap 자동 인증 실패 : ${e.message}")
            JoypleResult.GetFailResult(-535, "Google Play Game EAP Auto Auth Failed!!")
        })
    }

    /**
     * After one successful run, later calls return success at once. If the Play Services class
     * cannot be loaded, returns error -516 before anything is initialised.
     */
    override fun init(activity: Activity): JoypleResult<Void> {
        if (_isInit) {
            return JoypleResult.GetSuccessResult()
        }

        try {
            // Touches a Play Services class to make sure the library is present
            GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE
        } catch (e: NoClassDefFoundError) {
            return JoypleResult.GetFailResult(-516, "Not Find Google library...")
        }

        // Must come before the clients are built.
        PlayGamesSdk.initialize(activity)
        _activity = activity
        _playGameSignInClient = PlayGames.getGamesSignInClient(activity)

        // Set only after the sign-in client exists, so an init that returns early or throws leaves
        // _isInit false and a later call runs the whole setup again.
        _isInit = true
        return JoypleResult.GetSuccessResult()
    }

    override fun isLoginIn(): Boolean {
        return _isLogIn
    }

    /**
     * Tries autoLogIn first and returns success if it succeeds. Only otherwise does it start the
     * sign-in flow, whose outcome sets _isLogIn and returns success, or returns error -535.
     */
    override fun logIn(activity: Activity): JoypleResult<Void> {
        val autoLoginResult = autoLogIn(activity)
        if (autoLoginResult.isSuccess) {
            return JoypleResult.GetSuccessResult()
        }

        return await(_playGameSignInClient.signIn(), { result ->
            if (result.isAuthenticated.not()) {
                JoypleLogger.debug("$TAG Google Eap 인증 실패")
                JoypleResult.GetFailResult(-535, "Google Play Game EAP Auth Failed!!")
            } else {
                JoypleLogger.debug("$TAG Google Eap 인증 성공")
                _isLogIn = true
                JoypleResult.GetSuccessResult()
            }
        }, { e ->
            JoypleLogger.error("$TAG Google Eap 인증 실패 : ${e.message}")
            JoypleResult.GetFailResult(-535, "Google Play Game EAP Auth Failed!!")
        })
    }

    /**
     * Returns success at once and makes no call on the sign-in client.
     */
    override fun logOut(): JoypleResult<Void> {
        return JoypleResult.GetSuccessResult()
    }

    /**
     * Converts, logs and submits events, then requests a flush. An event whose conversion throws
     * is logged and dropped on its own, so one bad event does not stop the others from being
     * recorded.
     */
    override fun recordEvents(activity: Activity, events: List<JoyplePlayerGameEvent>) {
        val googleEvents = events.mapNotNull { event ->
            try {
                convertToPlayerGameEvent(event)
            } catch (error: Exception) {
                JoypleLogger.error("$TAG recordEvents() 이벤트 변환 실패(무시) : $event, ${error.message}")
                null
            }
        }

        // If nothing is left after conversion, returns before touching the SDK.
        if (googleEvents.isEmpty()) {
            JoypleLogger.debug("$TAG recordEvents() 기록할 이벤트가 없습니다.")
            return
        }
        JoypleLogger.debug("$TAG recordEvents() event count : ${googleEvents.size}")

        googleEvents.forEach { event ->
            logPlayerGameEvent(event)
        }

        // The record request is submitted first and the flush second, on the same client.
        val client = PlayGames.getPlayerGameEventsClient(activity)
        client.record(googleEvents)
        client.flush()
    }

    /**
     * Loads achievements and passes the buffer to checkNupdateAchievement for achId. Returns
     * success when an update was submitted and error -538 otherwise. progress is a percentage,
     * where 100.0 means complete.
     */
    override fun reportProgress(activity: Activity, achId: String, progress: Double): JoypleResult<Void> {
        return await(PlayGames.getAchievementsClient(activity).load(false), { result ->
            val achievementBuffer = result.get()!!
            val success = checkNupdateAchievement(activity, achievementBuffer, achId, progress)
            achievementBuffer.release()
            if (success.not()) {
                JoypleResult.GetFailResult(-538, "Google Play Game Achievements update failed.")
            } else {
                JoypleResult.GetSuccessResult()
            }
        }, { e -> JoypleResult.GetFailResult(-538, e.message ?: "") })
    }

    /**
     * Submits the score and returns without waiting for the outcome.
     */
    override fun reportScore(activity: Activity, score: Long, leaderBoardId: String) {
        JoypleLogger.debug("$TAG submitScore()  score : $score, leaderBoardID : $leaderBoardId")
        PlayGames.getLeaderboardsClient(activity).submitScore(leaderBoardId, score)
    }

    /**
     * Reports in content whether Play Games is authenticated, always as a success. content is the
     * task result's authenticated flag, or false when the task fails. Unlike autoLogIn, it does
     * not change _isLogIn.
     */
    override fun requestLoginStateByPGS(): JoypleResult<Boolean> {
        return await(_playGameSignInClient.isAuthenticated(), { result ->
            JoypleResult.GetSuccessResult(result.isAuthenticated)
        }, { e ->
            JoypleLogger.debug("@TAG error message : ${e.message}")
            val isLoggedIn = false
            JoypleResult.GetSuccessResult(isLoggedIn)
        })
    }

    override fun requestServerAuthCode(): JoypleResult<String> {
        // A missing IdP config or a null webClientId both become an empty string, which returns
        // error -533 before any task is started.
        val webClientId = JoypleGameInfoManager.GetInstance().getAuthProvider(AuthType.GOOGLE)?.authProviderId ?: ""

        if (webClientId.isEmpty()) {
            return JoypleResult.GetFailResult(-533, "Google authorization setting error.(or webClientId is null)")
        }

        // Success returns the server code as content, and failure returns error -536.
        return await(_playGameSignInClient.requestServerSideAccess(webClientId, false), { serverCode ->
            JoypleLogger.debug("$TAG Google serverCode : $serverCode")
            JoypleResult.GetSuccessResult(serverCode)
        }, { e ->
            JoypleLogger.debug("$TAG Google Eap requestServerSideAccess 호출 실패(Exception) : ${e.message}")
            JoypleResult.GetFailResult(-536, "Google Play Game EAP requestServerSideAccess Failed!!")
        })
    }

    /**
     * Forwards the input groups to GoogleInputMapManager. If its classes cannot be loaded at
     * runtime, the error is logged and nothing else happens.
     */
    override fun setInputKeyMapping(activity: Activity, googleInputGroups: List<GoogleInputGroup>) {
        try {
            GoogleInputMapManager.instant.setInputKeyMapping(activity, googleInputGroups.toMutableList())
        } catch (e: NoClassDefFoundError) {
            JoypleLogger.debug("$TAG not found inputmapping-0.0.1.aar")
        }
    }

    /**
     * Launches a Play Games screen through JoypleProxyActivity and waits for its result, so the
     * call does not return while the screen is open. RESULT_OK and RESULT_CANCELED both count as
     * success, so a user who closes the screen still gets success. Any other result code returns
     * error -538 with that code in the message.
     */
    private fun showScreen(activity: Activity, task: Task<Intent>): JoypleResult<Void> {
        val intentResult = await(task, { JoypleResult.GetSuccessResult(it) }, { e ->
            JoypleLogger.debug("Google Failed")
            // A task failure returns error -538 with the exception message, or an empty message
            // when the exception has none.
            JoypleResult.GetFailResult(-538, e.message ?: "")
        })
        if (!intentResult.isSuccess) return JoypleResult.GetFailResult(intentResult)
        val mutexLock = MutexLock.CreateLock<JoypleResult<Void>>()
        JoypleProxyActivity.RunJoypleActivity(activity, intentResult.content, object : JoypleProxyActivity.ActivityListenerOnActivityResult() {
            override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
                if (resultCode == Activity.RESULT_OK || resultCode == Activity.RESULT_CANCELED) {
                    mutexLock.unlockWithContent(JoypleResult.GetSuccessResult())
                } else {
                    val errMsg = "Google Play Game showAchievements Error ($resultCode)"
                    mutexLock.unlockWithContent(JoypleResult.GetFailResult(-538, errMsg))
                }
            }
        })
        mutexLock.lock()
        return mutexLock.content
    }

    override fun showAchievementsByUI(activity: Activity): JoypleResult<Void> {
        return showScreen(activity, PlayGames.getAchievementsClient(activity).achievementsIntent)
    }

    override fun showLeaderboardByUI(activity: Activity, leaderBoardId: String?): JoypleResult<Void> {
        // A non-empty leaderBoardId opens that one leaderboard, while null or an empty string
        // opens the list of all leaderboards. The resulting intent is then launched, and its
        // result is mapped the same way as in showAchievementsByUI.
        val client = PlayGames.getLeaderboardsClient(activity)
        val task = if (!leaderBoardId.isNullOrEmpty()) {
            client.getLeaderboardIntent(leaderBoardId)
        } else {
            client.allLeaderboardsIntent
        }
        return showScreen(activity, task)
    }
}
