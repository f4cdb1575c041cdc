/*
 * Adapts Google Play Games sign-in, achievements, leaderboards, event recording and server auth
 * codes to the AuthSession interface, and reports outcomes as ApiResult objects that wrap a
 * GameResponse with status 1 for success or status 0 plus an error code. init must run first,
 * because it initialises the Play Games SDK holder and builds the sign-in client that autoLogIn,
 * logIn, requestLoginStateByPGS and requestServerAuthCode read. Most calls turn an asynchronous
 * Play Games task into a blocking one. Their listeners build a GameResponse, pass it to
 * ResponseHelper.respond with a ResponseCallback2, and the method then waits on that callback and
 * returns its result. reportScore and recordEvents instead submit requests to a newly built
 * TaskRunner and return at once.
 */
package com.galvano.platform.idp.google.play

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.SystemClock
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.games.achievement.Achievement
import com.google.android.gms.games.playergameevent.PlayerGameEvent
import com.google.android.gms.tasks.TaskCompletionSource
import com.galvano.platform.common.core.JoypleProxyActivity
import com.galvano.platform.common.log.JoypleLogger
import unnamed.ActivityResultCallback
import unnamed.AchievementBuffer
import unnamed.AchievementEvent
import unnamed.AchievementIterator
import unnamed.AllLeaderboardsRequest
import unnamed.ApiResult
import unnamed.AppContextHolder
import unnamed.AuthSession
import unnamed.EventBuilder
import unnamed.FlushEventsRequest
import unnamed.GameResponse
import unnamed.GamesClient
import unnamed.GamesClientCall
import unnamed.GamesClientFactory
import unnamed.GamesProvider
import unnamed.IdpType
import unnamed.InputGroup
import unnamed.LoadAchievements
import unnamed.PlayGamesChecks
import unnamed.PlayGamesSdkHolder
import unnamed.PlaySignInClient
import unnamed.PlaySignInClientImpl
import unnamed.PushTokenHolder
import unnamed.RecordEventsRequest
import unnamed.ResponseCallback2
import unnamed.ResponseHelper
import unnamed.ServerAuthCodeRequest
import unnamed.ShowAchievementsRequest
import unnamed.ShowLeaderboardRequest
import unnamed.SubmitScoreRequest
import unnamed.TaskRunner
import unnamed.UpdateStepsRequest

class GooglePlayGameService : AuthSession {
    /**
     * Guards init so that a second call returns status 1 without rebuilding the client.
     */
    private var _isInit = false
    /**
     * Set to true by autoLogIn and logIn when authentication succeeds, and reported by isLoginIn.
     */
    internal var _isLogIn = false

    /**
     * Assigned in init. Reading it before init has run throws Kotlin's
     * UninitializedPropertyAccessException, so every method that casts this client depends on init
     * having succeeded.
     */
    private lateinit var _playGameSignInClient: PlaySignInClient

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

    /**
     * Looks for achId in the loaded achievements and submits an update for it. Returns true once a
     * request is submitted, without waiting for that task. Returns false when the id is absent,
     * when a non-incremental achievement is below 100 percent, or when any exception is thrown
     * during the scan.
     */
    @SuppressLint("VisibleForTests")
    internal fun checkNupdateAchievement(activity: Activity, achievementBuffer: AchievementBuffer, achId: String, progress: Double): Boolean {
        try {
            val achItor = AchievementIterator(achievementBuffer)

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

                        (GamesProvider.getRuntime().runner as TaskRunner).submit(UpdateStepsRequest(achId, result))
                        true
                    } else {
                        // A non-incremental achievement has no partial state here, so only
                        // progress of 100 or more leads to a request. For example, 99.9 returns
                        // false.
                        if (progress >= 100.0) {
                            JoypleLogger.debug("$TAG progress ($progress) interpreted as UNLOCK")
                            (GamesProvider.getRuntime().runner as TaskRunner).submit(PushTokenHolder(achId, 7))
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
     * Copies an AchievementEvent's name and properties into a PlayerGameEvent, choosing the bundle
     * type from each value's runtime type. Values that match no other branch are stored as their
     * toString text.
     */
    private fun convertToPlayerGameEvent(event: AchievementEvent): PlayerGameEvent {
        val event02 = EventBuilder(event.name)
        for ((key, value) in event.properties) {
            when (value) {
                is Boolean -> {
                    event02.addKey(key)
                    event02.bundle.putBoolean(key, value)
                }
                is String -> {
                    event02.putString(key, value)
                }
                is Double, is Float -> {
                    event02.addKey(key)
                    event02.bundle.putDouble(key, (value as Number).toDouble())
                }
                is Number -> {
                    event02.addKey(key)
                    event02.bundle.putLong(key, value.toLong())
                }
                else -> {
                    event02.putString(key, value.toString())
                }
            }
        }
        // The timestamp is SystemClock.elapsedRealtime, which counts milliseconds since boot
        // including deep sleep and is not wall-clock time.
        return PlayerGameEvent(event02.eventName, SystemClock.elapsedRealtime(), event02.bundle)
    }

    /**
     * Debug-logs one converted event: its name, its property count, and each key with its value
     * and the simple name of the value's class, which prints as null for a null value.
     */
    private fun logPlayerGameEvent(playerGameEvent: PlayerGameEvent) {
        val propertyBundle = playerGameEvent.c
        JoypleLogger.debug("$TAG recordEvents() eventName : ${playerGameEvent.b}, propertyCount : ${propertyBundle.size()}")
        for (key in propertyBundle.keySet()) {
            val value = propertyBundle[key]
            val typeName = value?.javaClass?.simpleName
            JoypleLogger.debug("$TAG recordEvents()  - $key = $value (" + typeName + ")")
        }
    }

    /**
     * Asks whether Play Games already holds an authenticated session and blocks until the task
     * answers. A successful result sets _isLogIn and returns status 1. An unsuccessful result and
     * a task failure both return status 0 with error -535.
     */
    override fun autoLogIn(activity: Activity): ApiResult {
        val mutexLock = ResponseCallback2()
        val gamesClient = (_playGameSignInClient as PlaySignInClientImpl).gamesClient as GamesClient
        // The pending auth source is read from the client's reference and combined with the
        // client's auth state to build the task awaited below.
        val source = gamesClient.authSourceRef.get() as TaskCompletionSource<*>
        val task = GamesClient.authenticatedTask(gamesClient.authState, source)
        task
            .addOnSuccessListener { result ->
                if (result.success.not()) {
                    JoypleLogger.debug("$TAG Google Eap 자동 인증 실패")
                    val response = GameResponse().apply {
                        status = 0
                        errorCode = -535
                        message = "Google Play Game EAP Auto Auth Failed!!"
                    }
                    ResponseHelper.respond(response, mutexLock)
                } else {
                    JoypleLogger.debug("$TAG Google Eap 자동 인증 성공")
                    _isLogIn = true
                    val response = GameResponse().apply {
                        status = 1
                    }
                    ResponseHelper.respond(response, mutexLock)
                }
            }
            .addOnFailureListener { e ->
                JoypleLogger.error("$TAG Google Eap 자동 인증 실패 : ${e.message}")
                e.printStackTrace()
                val response = GameResponse().apply {
                    status = 0
                    errorCode = -535
                    message = "Google Play Game EAP Auto Auth Failed!!"
                }
                ResponseHelper.respond(response, mutexLock)
            }
        // Waits on mutexLock, which both listeners fill through ResponseHelper.respond, then
        // returns that result cast to ApiResult.
        mutexLock.waitForResult()
        return mutexLock.result as ApiResult
    }

    /**
     * After one successful run, later calls return status 1 at once. If the Play Services class
     * cannot be loaded, returns error -516 before anything is initialised.
     */
    override fun init(activity: Activity): ApiResult {
        if (_isInit) {
            val response = GameResponse().apply {
                status = 1
            }
            return ApiResult(response)
        }

        try {
            // Touches a Play Services class to make sure the library is present
            GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE
        } catch (e: ClassNotFoundException) {
            return ApiResult(GameResponse().apply {
                status = 0
                errorCode = -516
                message = "Not Find Google library..."
            })
        }

        // Must come before the checkState below, which is given PlayGamesSdkHolder.initialized,
        // and before getApplication is used to build the clients.
        PlayGamesSdkHolder.initialize(activity)

        PlayGamesChecks.checkState("PlayGamesSdk has not been initialized. Ensure that PlayGamesSdk.initialize() has been called.", PlayGamesSdkHolder.initialized)
        val gamesClient = GamesClientFactory.create(PlayGamesSdkHolder.getApplication())
        // The runner is given its own client from the factory instead of sharing gamesClient.
        val runner = TaskRunner(GamesClientFactory.create(PlayGamesSdkHolder.getApplication()), 6)

        _playGameSignInClient = PlaySignInClientImpl(28, gamesClient, runner)

        // Set only after the sign-in client exists, so an init that returns early or throws leaves
        // _isInit false and a later call runs the whole setup again.
        _isInit = true
        return ApiResult(GameResponse().apply {
            status = 1
        })
    }

    override fun isLoginIn(): Boolean {
        return _isLogIn
    }

    /**
     * Tries autoLogIn first and returns status 1 if it succeeds. Only otherwise does it start the
     * GamesClientCall sign-in flow, whose outcome sets _isLogIn and returns status 1, or returns
     * error -535.
     */
    override fun logIn(activity: Activity): ApiResult {
        val autoLoginResult = autoLogIn(activity)
        if (autoLoginResult.success) {
            return ApiResult(GameResponse().apply {
                status = 1
            })
        }

        val mutexLock = ResponseCallback2()
        val gamesClient = (_playGameSignInClient as PlaySignInClientImpl).gamesClient as GamesClient
        val task = GamesClient.execute(GamesClientCall(gamesClient, 10))
        task
            .addOnSuccessListener { result ->
                if (result.success.not()) {
                    JoypleLogger.debug("$TAG Google Eap 인증 실패")
                    val response = GameResponse().apply {
                        status = 0
                        errorCode = -535
                        message = "Google Play Game EAP Auth Failed!!"
                    }
                    ResponseHelper.respond(response, mutexLock)
                } else {
                    JoypleLogger.debug("$TAG Google Eap 인증 성공")
                    _isLogIn = true
                    val response = GameResponse().apply {
                        status = 1
                    }
                    ResponseHelper.respond(response, mutexLock)
                }
            }
            .addOnFailureListener { e ->
                JoypleLogger.error("$TAG Google Eap 인증 실패 : ${e.message}")
                e.printStackTrace()
                val response = GameResponse().apply {
                    status = 0
                    errorCode = -535
                    message = "Google Play Game EAP Auth Failed!!"
                }
                ResponseHelper.respond(response, mutexLock)
            }
        mutexLock.waitForResult()
        return mutexLock.result as ApiResult
    }

    /**
     * Returns status 1 at once and makes no call on the sign-in client.
     */
    override fun logOut(): ApiResult {
        return ApiResult(GameResponse().apply {
            status = 1
        })
    }

    /**
     * Converts, logs and submits events, then requests a flush. An event whose conversion throws
     * is logged and dropped on its own, so one bad event does not stop the others from being
     * recorded.
     */
    override fun recordEvents(activity: Activity, events: List<AchievementEvent>) {
        val googleEvents = events.mapNotNull { event ->
            try {
                convertToPlayerGameEvent(event)
            } catch (error: Exception) {
                JoypleLogger.error("$TAG recordEvents() 이벤트 변환 실패(무시) : $event, ${error.message}")
                null
            }
        }

        // If nothing is left after conversion, returns before touching the SDK, so an empty list
        // never reaches the initialisation check below.
        if (googleEvents.isEmpty()) {
            JoypleLogger.debug("$TAG recordEvents() 기록할 이벤트가 없습니다.")
            return
        }
        JoypleLogger.debug("$TAG recordEvents() event count : ${googleEvents.size}")

        googleEvents.forEach { event ->
            logPlayerGameEvent(event)
        }

        // Builds its client from PlayGamesSdkHolder rather than from the sign-in client, as
        // reportScore and showLeaderboardByUI also do.
        PlayGamesChecks.checkState("PlayGamesSdk has not been initialized. Ensure that PlayGamesSdk.initialize() has been called.", PlayGamesSdkHolder.initialized)
        val application = PlayGamesSdkHolder.getApplication()
        // A new TaskRunner is built for each call. The record request is submitted first and the
        // flush second, on that same runner.
        val runner = TaskRunner(GamesClientFactory.create(application), 6)
        runner.submit(RecordEventsRequest(googleEvents))
        runner.submit(FlushEventsRequest.DEFAULT)
    }

    /**
     * Loads achievements and passes the buffer to checkNupdateAchievement for achId. Returns
     * status 1 when an update was submitted and error -538 otherwise. progress is a percentage,
     * where 100.0 means complete.
     */
    override fun reportProgress(activity: Activity, achId: String, progress: Double): ApiResult {
        val mutexLock = ResponseCallback2()
        val task = (GamesProvider.getRuntime().runner as TaskRunner).submit(LoadAchievements(24))
        task
            .addOnSuccessListener { result ->
                val achievementBuffer = result.buffer

                val success = checkNupdateAchievement(activity, achievementBuffer, achId, progress)
                if (success.not()) {
                    val response = GameResponse().apply {
                        status = 0
                        errorCode = -538
                        message = "Google Play Game Achievements update failed."
                    }
                    ResponseHelper.respond(response, mutexLock)

                } else {
                    val response = GameResponse().apply {
                        status = 1
                    }
                    ResponseHelper.respond(response, mutexLock)
                }
            }
        mutexLock.waitForResult()
        return mutexLock.result as ApiResult
    }

    /**
     * Submits the score on a newly built TaskRunner and returns without waiting for the outcome.
     */
    override fun reportScore(activity: Activity, score: Long, leaderBoardId: String) {
        JoypleLogger.debug("$TAG submitScore()  score : $score, leaderBoardID : $leaderBoardId")
        PlayGamesChecks.checkState("PlayGamesSdk has not been initialized. Ensure that PlayGamesSdk.initialize() has been called.", PlayGamesSdkHolder.initialized)
        val application = PlayGamesSdkHolder.getApplication()
        TaskRunner(GamesClientFactory.create(application), 6).submit(SubmitScoreRequest(leaderBoardId, score))
    }

    /**
     * Reports in value whether Play Games is authenticated, always with status 1. value is the
     * task result's success flag, or false when the task fails. Unlike autoLogIn, it does not
     * change _isLogIn.
     */
    override fun requestLoginStateByPGS(): ApiResult {
        val mutexLock = ResponseCallback2()
        val gamesClient = (_playGameSignInClient as PlaySignInClientImpl).gamesClient as GamesClient
        val source = gamesClient.authSourceRef.get() as TaskCompletionSource<*>
        val task = GamesClient.authenticatedTask(gamesClient.authState, source)
        task
            .addOnSuccessListener { result ->
                val response = GameResponse().apply {
                    status = 1
                    value = result.success
                }
                ResponseHelper.respond(response, mutexLock)
            }
            .addOnFailureListener { e ->
                JoypleLogger.debug("@TAG error message : ${e.message}")
                val isLoggedIn = false

                val response = GameResponse().apply {
                    status = 1
                    value = isLoggedIn
                }
                ResponseHelper.respond(response, mutexLock)
            }
        mutexLock.waitForResult()
        return mutexLock.result as ApiResult
    }

    override fun requestServerAuthCode(): ApiResult {
        // A missing IdP config or a null webClientId both become an empty string, which returns
        // error -533 before any task is started.
        val webClientId = AppContextHolder.instance.getIdpConfig(IdpType.GOOGLE)?.webClientId() ?: ""

        if (webClientId.isEmpty()) {
            return ApiResult(GameResponse().apply {
                status = 0
                errorCode = -533
                message = "Google authorization setting error.(or webClientId is null)"
            })
        }

        val mutexLock = ResponseCallback2()
        val signInClient = _playGameSignInClient as PlaySignInClientImpl
        // Uses the runner held by the sign-in client built in init. Success returns the server
        // code as value, and failure returns error -536.
        val task = (signInClient.runner as TaskRunner).submit(ServerAuthCodeRequest(webClientId, 6))
        task
            .addOnSuccessListener { serverCode ->
                JoypleLogger.debug("$TAG Google serverCode : $serverCode")
                val response = GameResponse().apply {
                    status = 1
                    value = serverCode
                }
                ResponseHelper.respond(response, mutexLock)
            }
            .addOnFailureListener { e ->
                JoypleLogger.debug("$TAG Google Eap requestServerSideAccess 호출 실패(Exception) : ${e.message}")
                val response = GameResponse().apply {
                    status = 0
                    errorCode = -536
                    message = "Google Play Game EAP requestServerSideAccess Failed!!"
                }
                ResponseHelper.respond(response, mutexLock)
            }
        mutexLock.waitForResult()
        return mutexLock.result as ApiResult
    }

    /**
     * Forwards the input groups to GoogleInputMapManager. If its classes cannot be loaded at
     * runtime, the ClassNotFoundException is logged and nothing else happens.
     */
    override fun setInputKeyMapping(activity: Activity, googleInputGroups: List<InputGroup>) {
        try {
            GoogleInputMapManager.getInstant().setInputKeyMapping(activity, googleInputGroups)
        } catch (e: ClassNotFoundException) {
            JoypleLogger.debug("$TAG not found inputmapping-0.0.1.aar")
        }
    }

    /**
     * Gets the achievements intent, launches it through JoypleProxyActivity.startForResult and
     * waits for that screen's result, so this call does not return while the screen is open.
     */
    override fun showAchievementsByUI(activity: Activity): ApiResult {
        val mutexLock = ResponseCallback2()
        (GamesProvider.getRuntime().runner as TaskRunner).submit(ShowAchievementsRequest.ALL)
            .addOnSuccessListener { intent ->
                JoypleProxyActivity.startForResult(activity, intent, object : ActivityResultCallback() {
                    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
                        // RESULT_OK and RESULT_CANCELED both count as success, so a user who
                        // closes the screen still gets status 1. Any other result code returns
                        // error -538 with that code in the message.
                        if (resultCode == Activity.RESULT_OK || resultCode == Activity.RESULT_CANCELED) {
                            ResponseHelper.respond(GameResponse().apply {
                                status = 1
                            }, mutexLock)
                        } else {
                            val errMsg = "Google Play Game showAchievements Error ($resultCode)"
                            ResponseHelper.respond(GameResponse().apply {
                                status = 0
                                errorCode = -538
                                message = errMsg
                            }, mutexLock)
                        }
                    }
                })
            }
            .addOnFailureListener { e ->
                JoypleLogger.debug("Google Failed")
                // A task failure returns error -538 with the exception message, or an empty
                // message when the exception has none.
                val errorMessage = e.message

                val response = GameResponse().apply {
                    status = 0
                    errorCode = -538
                    message = errorMessage ?: ""
                }
                ResponseHelper.respond(response, mutexLock)
            }
        mutexLock.waitForResult()
        return mutexLock.result as ApiResult
    }

    override fun showLeaderboardByUI(activity: Activity, leaderBoardId: String?): ApiResult {
        // A non-empty leaderBoardId opens that one leaderboard, while null or an empty string
        // opens the list of all leaderboards. The resulting intent is then launched, and its
        // result is mapped the same way as in showAchievementsByUI.
        val task = if (!leaderBoardId.isNullOrEmpty()) {
            PlayGamesChecks.checkState("PlayGamesSdk has not been initialized. Ensure that PlayGamesSdk.initialize() has been called.", PlayGamesSdkHolder.initialized)
            val application = PlayGamesSdkHolder.getApplication()
            TaskRunner(GamesClientFactory.create(application), 6).submit(ShowLeaderboardRequest(leaderBoardId, 4))
        } else {
            PlayGamesChecks.checkState("PlayGamesSdk has not been initialized. Ensure that PlayGamesSdk.initialize() has been called.", PlayGamesSdkHolder.initialized)
            val application = PlayGamesSdkHolder.getApplication()
            TaskRunner(GamesClientFactory.create(application), 6).submit(AllLeaderboardsRequest.DEFAULT)
        }

        val mutexLock = ResponseCallback2()
        // The listeners are attached after mutexLock is created, so they always have a callback to
        // fill before waitForResult below is reached.
        task.addOnSuccessListener { intent ->
            JoypleProxyActivity.startForResult(activity, intent, object : ActivityResultCallback() {
                override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
                    if (resultCode == Activity.RESULT_OK || resultCode == Activity.RESULT_CANCELED) {
                        ResponseHelper.respond(GameResponse().apply {
                            status = 1
                        }, mutexLock)
                    } else {
                        val errMsg = "Google Play Game showAchievements Error ($resultCode)"
                        ResponseHelper.respond(GameResponse().apply {
                            status = 0
                            errorCode = -538
                            message = errMsg
                        }, mutexLock)
                    }
                }
            })
        }.addOnFailureListener { e ->
            JoypleLogger.debug("Google Failed")
            val errorMessage = e.message

            val response = GameResponse().apply {
                status = 0
                errorCode = -538
                message = errorMessage ?: ""
            }
            ResponseHelper.respond(response, mutexLock)
        }
        mutexLock.waitForResult()
        return mutexLock.result as ApiResult
    }
}
