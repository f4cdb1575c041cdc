/*
 * Exposes account and login features to Unity as static entry points. Most take a callback id and
 * answer later through UnitySendObject.SendUnityMessage. Nearly every method follows one shape:
 * log the call with secrets masked by maskSecret, build an ApiResultListener that turns an
 * ApiResult into a status 1 or 0 message, wrap it in a callback adapter, and hand it to AccountUi,
 * AuthService, RealNameService or a UiLaunchTask queued on TaskExecutor. A few getters read
 * SessionStore, AuthPrefs or AuthService and return at once. Two UI flows share UiState.lock and
 * its running flag so only one of them starts at a time.
 */
package com.galvano.platform.unity.plugin

import android.content.Context
import android.content.pm.PackageManager
import android.text.TextUtils
import com.galvano.platform.account.model.ExistUser
import com.galvano.platform.account.model.JProfileUIState
import com.galvano.platform.account.model.JoypleAdInformaionPolicy
import com.galvano.platform.account.model.JoypleProfile
import com.galvano.platform.account.model.local.JoypleData
import com.galvano.platform.common.log.JoypleLogger
import com.galvano.platform.unity.UnityCommon
import com.galvano.platform.unity.UnityParams
import com.galvano.platform.unity.UnitySendObject
import com.unity3d.player.UnityPlayer
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import unnamed.AccountAction
import unnamed.AccountUi
import unnamed.AlertDialogBuilder
import unnamed.ApiResult
import unnamed.ApiResultListener
import unnamed.ArgumentErrors
import unnamed.AuthAction
import unnamed.AuthPrefs
import unnamed.AuthProvider
import unnamed.AuthService
import unnamed.AuthServiceProvider
import unnamed.AuthType
import unnamed.AuthorizationHeader
import unnamed.BackKeyListener
import unnamed.CallbackBinder
import unnamed.DeviceInfoHolder
import unnamed.DialogButtonListener
import unnamed.DuplicateCheckResult
import unnamed.FailureHandler
import unnamed.GoogleProvider
import unnamed.LinkUiResultHandler
import unnamed.ListenerAction
import unnamed.ListenerFailureHandler
import unnamed.LogFormatter
import unnamed.LogHelper
import unnamed.LogTagFactory
import unnamed.LoginStateAction
import unnamed.LoginUiType
import unnamed.MapBuilder
import unnamed.MessageBuilder
import unnamed.NullErrors
import unnamed.OAuthProvider
import unnamed.PccUrlAction
import unnamed.PlatformConfigHolder
import unnamed.ProfileUiResultHandler
import unnamed.QuickLoginCallback
import unnamed.RealNameAction
import unnamed.RealNameService
import unnamed.ResponseHelper
import unnamed.ResultCallbackAdapter
import unnamed.ResultCallbackWrapper
import unnamed.ResultPayload
import unnamed.ServerConfig
import unnamed.SessionManager
import unnamed.SessionStore
import unnamed.ShowUiTask
import unnamed.SimpleProvider
import unnamed.TaskAction
import unnamed.TaskExecutor
import unnamed.UiLaunchTask
import unnamed.UiPrepareTask
import unnamed.UiState
import unnamed.UserKeyProvider
import unnamed.WebViewCallback
import unnamed.WebViewLauncher

/**
 * Holds no instance state; everything lives in the companion. UnityCommon.getActivity() supplies
 * the Activity that almost every call passes to the services.
 */
class AuthPlugin : UnityCommon() {
    companion object {
        /**
         * Shared tag for every call log built with LogFormatter and for every reply built through
         * UnitySendObject.Builder.logTag.
         */
        private val TAG = LogTagFactory.create(AuthPlugin::class.java)

        /**
         * Registers a real name and ID number through AccountUi.addChineseRealName. On success the
         * reply has status 1 and the map {"value": data}, with an empty string in place of null
         * data. On failure it has status 0 with the result's error code and message.
         */
        @JvmStatic
        fun AddChineseRealName(callbackID: String?, realName: String?, idNumber: String?) {
            JoypleLogger.l(LogFormatter.format(StringBuilder(), TAG, "AddChineseRealName ( callbackID : %s, realName : %s, idNumber : %s )"), callbackID, realName, idNumber)

            AccountUi.addChineseRealName(UnityCommon.getActivity(), realName, idNumber, object : ApiResultListener {
                override fun onResult(result: ApiResult) {
                    // The status comes from isSuccess, and the apply block adds either response
                    // data or error fields, never both. A success reply therefore carries no error
                    // code, and a failure reply carries no data.
                    UnitySendObject.Builder(callbackID, if (result.isSuccess) 1 else 0)
                            .methodName("AddChineseRealName(callbackId, realName, idNumber)")
                            .apply { if (result.isSuccess) responseData(mapOf("value" to (result.data ?: "")))
                                    else errorCode(result.errorCode).errorMessage(result.errorMessage) }
                            .logTag(TAG).build().SendUnityMessage()
                }
            })
        }

        /**
         * Asks whether idNumber is already registered. On success the response data is the value
         * of the DuplicateCheckResult carried by the result. Failures carry the error code and
         * message.
         */
        @JvmStatic
        fun CheckDuplicateExistChineseIDNumber(callbackID: String?, idNumber: String?) {
            JoypleLogger.l(LogFormatter.format(StringBuilder(), TAG, "CheckDuplicateExistChineseIDNumber ( callbackID : %s, idNumber : %s )"), callbackID, idNumber)

            AccountUi.checkDuplicateChineseId(UnityCommon.getActivity(), idNumber, object : ApiResultListener {
                override fun onResult(result: ApiResult) {
                    UnitySendObject.Builder(callbackID, if (result.isSuccess) 1 else 0)
                            .methodName("CheckDuplicateExistChineseIDNumber(callbackId, idNumber)")
                            .apply { if (result.isSuccess) responseData((result.data as DuplicateCheckResult?)?.value)
                                    else errorCode(result.errorCode).errorMessage(result.errorMessage) }
                            .logTag(TAG).build().SendUnityMessage()
                }
            })
        }

        /**
         * Asks RealNameService whether the current user already has a real name on record. The
         * reply reads DuplicateCheckResult.value, just as CheckDuplicateExistChineseIDNumber does.
         */
        @JvmStatic
        fun CheckExistChineseRealName(callbackID: String?) {
            JoypleLogger.l(LogFormatter.format(StringBuilder(), TAG, "CheckExistChineseRealName ( callbackID : %s )"), callbackID)

            val activity = UnityCommon.getActivity()
            val listener = object : ApiResultListener {
                override fun onResult(result: ApiResult) {
                    UnitySendObject.Builder(callbackID, if (result.isSuccess) 1 else 0)
                            .methodName("CheckExistChineseRealName(callbackId)")
                            .apply { if (result.isSuccess) responseData((result.data as DuplicateCheckResult?)?.value)
                                    else errorCode(result.errorCode).errorMessage(result.errorMessage) }
                            .logTag(TAG).build().SendUnityMessage()
                }
            }
            // Every entry point calls AuthServiceProvider.getInstance() before it touches
            // AuthService, SessionStore or the config holders. Keep that order when adding a new
            // entry point.
            AuthServiceProvider.getInstance()
            val callback = ResultCallbackAdapter(listener, 8)
            // The listener reaches RealNameService only through the ResultCallbackAdapter, so all
            // replies pass through that adapter.
            RealNameService.request(activity, callback)
        }

        /**
         * Asks whether a guest account exists. A success reply carries {"game_exists": 1} for true
         * and 0 for false.
         */
        @JvmStatic
        fun CheckExistGuest(callbackID: String?) {
            JoypleLogger.l(LogFormatter.format(StringBuilder(), TAG, "CheckExistGuest ( callbackID : %s )"), callbackID)

            val activity = UnityCommon.getActivity()
            val listener = object : ApiResultListener {
                override fun onResult(result: ApiResult) {
                    UnitySendObject.Builder(callbackID, if (result.isSuccess) 1 else 0)
                            .methodName("CheckExistGuest(callbackId)")
                            .logTag(TAG)
                            .apply { if (result.isSuccess) responseData(mapOf<String, Any?>("game_exists" to if (result.data as Boolean) 1 else 0))
                                    else errorCode(result.errorCode).errorMessage(result.errorMessage)
                            }
                            .build().SendUnityMessage()
                }
            }
            AuthServiceProvider.getInstance()
            val callback = ResultCallbackWrapper(listener, 12)
            // The ListenerAction and the FailureHandler are both built on the same callback, so
            // whichever of them runs, the outcome reaches this one listener. UiLaunchTask bundles
            // the activity with both before TaskExecutor runs it.
            val action = ListenerAction(callback, 19)
            val failure = FailureHandler(callback, 10)
            TaskExecutor.instance.execute(1, UiLaunchTask(activity, action, failure, 17))
        }

        /**
         * Asks AuthService.checkExistUser whether a user exists for the current account. Unlike
         * most replies here, this one always copies errorCode and errorMessage. It adds
         * ExistUser.GetData() as response data whenever data is non-null, whatever the status.
         */
        @JvmStatic
        fun CheckExistUserWithJDID(callbackId: String?) {
            JoypleLogger.l(LogFormatter.format(StringBuilder(), TAG, "CheckExistUserWithJDID ( callbackId : %s )"), callbackId)

            val activity = UnityCommon.getActivity()
            val listener = object : ApiResultListener {
                override fun onResult(result: ApiResult) {
                    UnitySendObject.Builder(callbackId, if (result.isSuccess) 1 else 0)
                            .methodName("CheckExistUserWithJDID(callbackId)")
                            .logTag(TAG)
                            .apply { result.data?.let { responseData((it as ExistUser).GetData()) } }
                            .errorCode(result.errorCode)
                            .errorMessage(result.errorMessage)
                            .build().SendUnityMessage()
                }
            }
            AuthServiceProvider.getInstance()
            val callback = ResultCallbackAdapter(listener, 4)
            AuthService.checkExistUser(activity, callback)
        }

        /**
         * Returns the session access token only while AuthService.isLoggedIn() is true; otherwise
         * it returns an empty string. The log line shows "****" for any non-empty token and the
         * empty string as is.
         */
        @JvmStatic
        fun GetAccessToken(): String {
            AuthServiceProvider.getInstance()
            val token = if (AuthService.isLoggedIn()) SessionStore.get().accessToken else ""
            JoypleLogger.l(LogFormatter.format(StringBuilder(), TAG, "GetAccessToken() : %s"), maskSecret(token))
            return token
        }

        /**
         * Returns the current AuthType's value only when the session state is 1 and SessionManager
         * reports a type. In every other case it logs the call and returns -1, so callers must
         * read -1 as "no current type".
         */
        @JvmStatic
        fun GetCurrentAuthType(): Int {
            AuthServiceProvider.getInstance()
            val authType: AuthType? = if (SessionStore.get().state == 1) SessionManager.currentAuthType() else null
            if (authType == null) {
                LogHelper.log(StringBuilder(), TAG, "GetCurrentAuthType()")
                return -1
            }
            return authType.value
        }

        /**
         * Fetches the image URL for the identity provider chosen by authTypeValue. A success reply
         * carries {"image_url": data}. CreateDefaultSendObjectBuilder fills in the status and the
         * failure fields from the result.
         */
        @JvmStatic
        fun GetIDPImageURL(callbackId: String?, authTypeValue: Int) {
            val authType = AuthType.fromValue(authTypeValue)
            // The log prints the raw integer authTypeValue, not the converted AuthType.
            JoypleLogger.l(LogFormatter.format(StringBuilder(), TAG, "GetIDPImageURL ( callbackId : %s, authType : %s )"), callbackId, authTypeValue)

            val activity = UnityCommon.getActivity()
            val listener = object : ApiResultListener {
                override fun onResult(result: ApiResult) {
                    UnitySendObject.CreateDefaultSendObjectBuilder(callbackId, "GetIDPImageURL(callbackID, authType)", result)
                            .apply { if (result.isSuccess) responseData(mapOf("image_url" to result.data)) }
                            .build().SendUnityMessage()
                }
            }
            val authService = AuthServiceProvider.getInstance()
            val callback = ResultCallbackWrapper(listener, 21)
            // AuthAction is built here from the service, activity, type and callback. IDPLogin and
            // RevokeWithdrawal build the same class with other argument lists, and the trailing
            // number differs in each case.
            val action = AuthAction(authService, activity, authType, callback, 2)
            val failure = FailureHandler(callback, 11)
            TaskExecutor.instance.execute(1, UiLaunchTask(activity, action, failure, 17))
        }

        /**
         * Same rule as GetAccessToken, applied to the refresh token: it returns an empty string
         * when not logged in and masks the value in the log.
         */
        @JvmStatic
        fun GetRefreshToken(): String {
            AuthServiceProvider.getInstance()
            val token = if (AuthService.isLoggedIn()) SessionStore.get().refreshToken else ""
            JoypleLogger.l(LogFormatter.format(StringBuilder(), TAG, "GetRefreshToken() : %s"), maskSecret(token))
            return token
        }

        /**
         * Synchronous check for the current activity. LoginByQuick and ShowWebviewWithAniplex run
         * the same AuthService.hasAccessToken test to choose their path.
         */
        @JvmStatic
        fun HasAccessToken(): Boolean {
            val activity = UnityCommon.getActivity()
            AuthServiceProvider.getInstance()
            val hasToken = AuthService.hasAccessToken(activity)
            JoypleLogger.l(LogFormatter.format(StringBuilder(), TAG, "HasAccessToken() : %s"), hasToken)
            return hasToken
        }

        /**
         * Starts a login with the identity provider given by authTypeValue. It queues an
         * AuthAction and a FailureHandler on TaskExecutor, both sharing one callback.
         * ResponseHelper.sendResponse formats the reply in every case.
         */
        @JvmStatic
        fun IDPLogin(callbackId: String?, authTypeValue: Int) {
            val authType = AuthType.fromValue(authTypeValue)
            JoypleLogger.l(LogFormatter.format(StringBuilder(), TAG, "IDPLogin ( callbackId : %s, authType : %s )"), callbackId, authTypeValue)

            val activity = UnityCommon.getActivity()
            val listener = object : ApiResultListener {
                override fun onResult(result: ApiResult) {
                    ResponseHelper.sendResponse(callbackId, "IDPLogin(callbackID, authType)", result)
                }
            }
            val authService = AuthServiceProvider.getInstance()
            val callback = ResultCallbackAdapter(listener, 9)
            val action = AuthAction(authService, activity, authType, callback, 4)
            val failure = FailureHandler(callback, 15)
            TaskExecutor.instance.execute(1, UiLaunchTask(activity, action, failure, 17))
        }

        /**
         * Reads the stored "alreadyLogin" flag from AuthPrefs and returns false when the key is
         * absent. LoginByQuick reads the same key to decide whether to show the login UI.
         */
        @JvmStatic
        fun IsAlreadyLogin(): Boolean {
            val activity = UnityCommon.getActivity()
            AuthServiceProvider.getInstance()
            val alreadyLogin = AuthPrefs.get(activity).getBoolean("alreadyLogin", false)
            JoypleLogger.l(LogFormatter.format(StringBuilder(), TAG, "IsAlreadyLogin() : %s"), alreadyLogin)
            return alreadyLogin
        }

        /**
         * Synchronous guest check. LinkServiceWithGuestByUI refuses to open its UI unless this
         * same AuthService.isGuest test is true.
         */
        @JvmStatic
        fun IsGuestUser(): Boolean {
            val activity = UnityCommon.getActivity()
            AuthServiceProvider.getInstance()
            val guestUser = AuthService.isGuest(activity)
            JoypleLogger.l(LogFormatter.format(StringBuilder(), TAG, "IsGuestUser() : %s"), guestUser)
            return guestUser
        }

        /**
         * Synchronous login check. GetAccessToken and GetRefreshToken apply the same test before
         * reading SessionStore.
         */
        @JvmStatic
        fun IsLoggedIn(): Boolean {
            AuthServiceProvider.getInstance()
            val loggedIn = AuthService.isLoggedIn()
            JoypleLogger.l(LogFormatter.format(StringBuilder(), TAG, "IsLoggedIn() : %s"), loggedIn)
            return loggedIn
        }

        /**
         * Links an identity provider to the current account using a token the game already holds.
         * The token is sent as the single map entry "sns_access_token". The two-argument overload
         * further down goes through AccountUi.linkServiceWithAuthType without a token instead.
         */
        @JvmStatic
        fun LinkServiceWithAuthType(callbackId: String?, authTypeValue: Int, snsAccessToken: String?) {
            val authType = AuthType.fromValue(authTypeValue)
            JoypleLogger.l(LogFormatter.format(StringBuilder(), TAG, "LinkServiceWithAuthType ( callbackId : %s, authType : %s, snsAccessToken : %s )"), callbackId, authType.toString(), maskSecret(snsAccessToken))

            val activity = UnityCommon.getActivity()
            val listener = object : ApiResultListener {
                override fun onResult(result: ApiResult) {
                    ResponseHelper.sendResponse(callbackId, "LinkServiceWithAuthType(callbackId, authType, snsAccessToken)", result)
                }
            }
            val authService = AuthServiceProvider.getInstance()
            val callback = ResultCallbackWrapper(listener, 5)
            // Nothing is queued on TaskExecutor here; authService.link receives the wrapped
            // callback directly.
            authService.link(activity, authType, MapBuilder.singleEntry("sns_access_token", snsAccessToken), callback)
        }

        /**
         * Links an email and password account through AccountUi.linkEmail. Only the password is
         * masked in the log, and the reply goes through ResponseHelper.
         */
        @JvmStatic
        fun LinkServiceWithEmail(callbackId: String?, email: String?, password: String?) {
            JoypleLogger.l(LogFormatter.format(StringBuilder(), TAG, "LinkServiceWithAuthType ( callbackId : %s, email : %s, password : %s )"), callbackId, email, maskSecret(password))

            AccountUi.linkEmail(UnityCommon.getActivity(), email, password, object : ApiResultListener {
                override fun onResult(result: ApiResult) {
                    ResponseHelper.sendResponse(callbackId, "LinkServiceWithAuthType(callbackId, authType, email, password)", result)
                }
            })
        }

        /**
         * Opens the guest account linking UI, but only for guest users. Any other user gets status
         * 0, code -400 and the message "Not found API resource path." through the same callback,
         * and no UI is shown.
         */
        @JvmStatic
        fun LinkServiceWithGuestByUI(callbackId: String?) {
            JoypleLogger.l(LogFormatter.format(StringBuilder(), TAG, "LinkServiceWithGuestByUI ( callbackId : %s )"), callbackId)

            val activity = UnityCommon.getActivity()
            val listener = object : ApiResultListener {
                override fun onResult(result: ApiResult) {
                    onLinkServiceWithGuestByUIResult(callbackId, result)
                }
            }
            AuthServiceProvider.getInstance()
            val callback = CallbackBinder(listener, 4)
            // The guest test runs before the UI lock is touched, so a refused call never sets
            // UiState.running.
            if (!AuthService.isGuest(activity)) {
                JoypleLogger.c("JoypleAuthServicelinkServiceByUI API can be called only Guest")
                val payload = ResultPayload()
                payload.status = 0
                payload.code = -400
                payload.message = "Not found API resource path."
                callback.invoke(ApiResult(payload))
                return
            }
            // The prepare task, result handler and failure handler are all built before the lock
            // check, so the failure handler already exists to report a busy UI.
            val prepareTask = UiPrepareTask(activity, 2)
            val resultHandler = LinkUiResultHandler(callback)
            val failure = FailureHandler(callback, 12)
            // Only one Joyple UI may run at a time.
            var started = false
            // The test and the set both happen under UiState.lock, so two concurrent calls cannot
            // both see running as false and both start a UI. This method sets the flag but never
            // clears it.
            synchronized(UiState.lock) {
                if (!UiState.running) {
                    UiState.running = true
                    JoypleLogger.a("Staring async Joyple UI")
                    started = true
                }
            }
            // When another UI already holds the flag, the failure handler reports -612 with
            // "Already running Joyple UI", and nothing is queued.
            if (!started) {
                failure.invoke(-612, "Already running Joyple UI")
                return
            }
            // ShowUiTask receives the prepare task, activity, failure handler and
            // LinkUiResultHandler. ShowProfileByUI queues the same task type with a
            // ProfileUiResultHandler instead.
            TaskExecutor.instance.execute(1, ShowUiTask(prepareTask, activity, failure, resultHandler, 10))
        }

        /**
         * Automatic login: calls authService.login with AuthType.AUTO_LOGIN, no extra parameters
         * and the wrapped callback.
         */
        @JvmStatic
        fun Login(callbackId: String?) {
            JoypleLogger.l(LogFormatter.format(StringBuilder(), TAG, "Login ( callbackId : %s )"), callbackId)

            val activity = UnityCommon.getActivity()
            val listener = object : ApiResultListener {
                override fun onResult(result: ApiResult) {
                    ResponseHelper.sendResponse(callbackId, "Login(callbackID)", result)
                }
            }
            val authService = AuthServiceProvider.getInstance()
            val callback = ResultCallbackWrapper(listener, 14)
            authService.login(activity, AuthType.AUTO_LOGIN, null, callback)
        }

        /**
         * Chooses one of three login paths, checked in this order: automatic login when an access
         * token exists, the login UI when the "alreadyLogin" flag is set, and otherwise a login
         * state request. All three report through QuickLoginCallback, which wraps the callback
         * together with the activity and service.
         */
        @JvmStatic
        fun LoginByQuick(callbackId: String?) {
            JoypleLogger.l(LogFormatter.format(StringBuilder(), TAG, "LoginByQuick ( callbackId : %s)"), callbackId)

            val activity = UnityCommon.getActivity()
            val listener = object : ApiResultListener {
                override fun onResult(result: ApiResult) {
                    ResponseHelper.sendResponse(callbackId, "LoginByQuick(callbackId)", result)
                }
            }
            val authService = AuthServiceProvider.getInstance()
            val callback = ResultCallbackWrapper(listener, 9)
            val quickLoginCallback = QuickLoginCallback(callback, activity, authService, 15)
            // An access token takes priority over the stored flag. A user who has both is logged
            // in automatically and sees no UI.
            if (AuthService.hasAccessToken(activity)) {
                JoypleLogger.a("JoypleAuthService loginByQuick(AUTO_LOGIN)")
                authService.login(activity, AuthType.AUTO_LOGIN, null, quickLoginCallback)
                return
            }
            // There is no token, but an earlier login was recorded, so the standard LOGIN_UI is
            // shown.
            if (AuthPrefs.get(activity).getBoolean("alreadyLogin", false)) {
                JoypleLogger.a("JoypleAuthService loginByQuick(isAlreadyLogin :: LoginUI)")
                authService.loginByUi(activity, LoginUiType.LOGIN_UI, quickLoginCallback)
                return
            }
            // With neither a token nor the flag, the method asks for the login state through
            // requestLoginStateByPgs. LoginStateAction then continues the flow with
            // quickLoginCallback.
            AuthService.requestLoginStateByPgs(activity, LoginStateAction(authService, activity, quickLoginCallback, 1))
        }

        /**
         * Opens the login UI type chosen by an integer code and reports the result through
         * ResponseHelper.
         */
        @JvmStatic
        fun LoginByUI(callbackId: String?, loginUITypeValue: Int) {
            // Codes 0 to 5 map to fixed UI types. For example, 2 gives SWITCH_ACCOUNT_UI. Any
            // other value, such as 7 or -1, falls back to LOGIN_UI, the same as 1.
            val loginUIType = when(loginUITypeValue) {
                2 -> LoginUiType.SWITCH_ACCOUNT_UI
                0 -> LoginUiType.AUTO_LOGIN
                1 -> LoginUiType.LOGIN_UI
                3 -> LoginUiType.ACCOUNT_SETTING_UI
                4 -> LoginUiType.GUEST_ACCOUNT_LINK_UI
                5 -> LoginUiType.FACEBOOK_RESTRICTION_LINK_UI
                else -> LoginUiType.LOGIN_UI
            }
            JoypleLogger.l(LogFormatter.format(StringBuilder(), TAG, "LoginByUI ( callbackId : %s, loginUItype : %s )"), callbackId, loginUIType.toString())

            val activity = UnityCommon.getActivity()
            val listener = object : ApiResultListener {
                override fun onResult(result: ApiResult) {
                    ResponseHelper.sendResponse(callbackId, "LoginByUI(callbackId, loginUIType)", result)
                }
            }
            AuthServiceProvider.getInstance().loginByUi(activity, loginUIType, ResultCallbackWrapper(listener, 16))
        }

        /**
         * Logs in with email and password through AccountUi.loginWithEmail and reports through
         * ResponseHelper under the label given below.
         */
        @JvmStatic
        fun LoginWithEmail(callbackId: String?, email: String?, password: String?) {
            JoypleLogger.l(LogFormatter.format(StringBuilder(), TAG, "LoginWithEmail ( callbackId : %s, email : %s, password : %s )"), callbackId, email, maskSecret(password))

            AccountUi.loginWithEmail(UnityCommon.getActivity(), email, password, object : ApiResultListener {
                override fun onResult(result: ApiResult) {
                    ResponseHelper.sendResponse(callbackId, "LoginWithType(callbackID, authType)", result)
                }
            })
        }

        /**
         * Passes email and password to AccountUi.loginWithJoin and reports through ResponseHelper.
         * The password is masked in the log.
         */
        @JvmStatic
        fun LoginWithJoin(callbackId: String?, email: String?, password: String?) {
            JoypleLogger.l(LogFormatter.format(StringBuilder(), TAG, "LoginWithType ( callbackId : %s, email : %s, password : %s )"), callbackId, email, maskSecret(password))

            AccountUi.loginWithJoin(UnityCommon.getActivity(), email, password, object : ApiResultListener {
                override fun onResult(result: ApiResult) {
                    ResponseHelper.sendResponse(callbackId, "LoginWithType(callbackID, authType, email, password)", result)
                }
            })
        }

        @JvmStatic
        fun LoginWithKakao(callbackId: String?, kakaoAccessToken: String?, kakaoPlayerId: String?) {
            JoypleLogger.l(LogFormatter.format(StringBuilder(), TAG, "LoginWithKakao ( callbackId : %s, kakaoAccessToken : %s, kakaoPlayerId : %s )"), callbackId, maskSecret(kakaoAccessToken), kakaoPlayerId)
        }

        /**
         * Logs in with an identity provider using a token the game already holds, sent as
         * "sns_access_token". The two-argument overload further down lets AccountUi handle the
         * provider instead.
         */
        @JvmStatic
        fun LoginWithType(callbackId: String?, authTypeValue: Int, snsAccessToken: String?) {
            val authType = AuthType.fromValue(authTypeValue)
            JoypleLogger.l(LogFormatter.format(StringBuilder(), TAG, "LoginWithType ( callbackId : %s, authType : %s, snsAccessToken : %s )"), callbackId, authType.toString(), maskSecret(snsAccessToken))

            val activity = UnityCommon.getActivity()
            val listener = object : ApiResultListener {
                override fun onResult(result: ApiResult) {
                    ResponseHelper.sendResponse(callbackId, "LoginWithType(callbackID, authType, snsAccessToken)", result)
                }
            }
            val authService = AuthServiceProvider.getInstance()
            val callback = ResultCallbackWrapper(listener, 27)
            authService.login(activity, authType, MapBuilder.singleEntry("sns_access_token", snsAccessToken), callback)
        }

        /**
         * Logs out through AccountUi.logout and reports the result through ResponseHelper.
         */
        @JvmStatic
        fun Logout(callbackId: String?) {
            JoypleLogger.l(LogFormatter.format(StringBuilder(), TAG, "Logout ( callbackId : %s )"), callbackId)

            AccountUi.logout(UnityCommon.getActivity(), object : ApiResultListener {
                override fun onResult(result: ApiResult) {
                    ResponseHelper.sendResponse(callbackId, "Logout(callbackID)", result)
                }
            })
        }

        /**
         * Runs an email account operation named by a JSON string that carries "operationType" and,
         * where the operation needs them, "email" and "password". A success reply carries no
         * response data.
         */
        @JvmStatic
        fun ManagementEmailAccount(callbackID: String?, data: String?) {
            // The whole data string is masked in the log, since it may contain the password.
            JoypleLogger.l(LogFormatter.format(StringBuilder(), TAG, "ManagementEmailAccount ( callbackID : %s, data : %s )"), callbackID, maskSecret(data))

            val jsonData = UnityParams.parse(data)
            // email and password default to empty strings when their keys are absent, so an
            // operation that needs only one of them can omit the other.
            val email = if (jsonData.has("email")) jsonData.getString("email") else ""
            val password = if (jsonData.has("password")) jsonData.getString("password") else ""
            // operationType is required: org.json's getString throws JSONException for a missing
            // key, and this method does not catch it.
            val operationTypeName = jsonData.getString("operationType")

            var operationType = 0
            if (operationTypeName != null) {
                // The four accepted names map to 1 through 4; for example, "EMAIL_DUPLICATE"
                // becomes 2 before it reaches AccountUi.manageEmailAccount. Any other name goes to
                // ArgumentErrors.fail.
                when (operationTypeName) {
                    "EMAIL_FIND_PASSWD" -> operationType = 1
                    "EMAIL_DUPLICATE" -> operationType = 2
                    "EMAIL_CHANGE_PASSWORD" -> operationType = 3
                    "EMAIL_CHECK_PASSWORD" -> operationType = 4
                    else -> ArgumentErrors.fail("No enum constant com.galvano.platform.account.EmailOperationType." + operationTypeName)
                }
            } else {
                NullErrors.fail("Name is null")
            }

            AccountUi.manageEmailAccount(UnityCommon.getActivity(), operationType, email, password, object : ApiResultListener {
                override fun onResult(result: ApiResult) {
                    UnitySendObject.Builder(callbackID, if (result.isSuccess) 1 else 0)
                            .methodName("ManagementEmailAccount(data)")
                            .logTag(TAG)
                            .apply {
                                if (!result.isSuccess) {
                                    errorCode(result.errorCode).errorMessage(result.errorMessage)
                                }
                            }
                            .build().SendUnityMessage()
                }
            })
        }

        /**
         * Asks whether a real name exists for countryCode. No activity is involved: UiLaunchTask
         * gets null, and TaskAction carries the country code and callback.
         */
        @JvmStatic
        fun RequestExistRealName(callbackId: String?, countryCode: String) {
            JoypleLogger.l(LogFormatter.format(StringBuilder(), TAG, "RequestExistRealName ( callbackID : %s, countryCode : %s )"), callbackId, countryCode)

            val listener = object : ApiResultListener {
                override fun onResult(result: ApiResult) {
                    UnitySendObject.CreateDefaultSendObjectBuilder(callbackId, "RequestExistRealName(callbackID)", result).apply {
                        if (result.isSuccess) {
                            // On success, result.data must be a JSONObject; it is passed to the
                            // reply unchanged.
                            responseData(result.data as JSONObject)
                        }
                    }.build().SendUnityMessage()
                }
            }
            AuthServiceProvider.getInstance()
            val callback = ResultCallbackWrapper(listener, 20)
            val action = TaskAction(18, countryCode, callback)
            val failure = FailureHandler(callback, 17)
            TaskExecutor.instance.execute(1, UiLaunchTask(null, action, failure, 17))
        }

        /**
         * Requests the login state through AuthService.requestLoginStateByPgs. A success reply
         * carries {"login_state": data}. LoginByQuick calls the same service method but continues
         * with LoginStateAction instead of replying.
         */
        @JvmStatic
        fun RequestLoginStateByPGS(callbackId: String?) {
            JoypleLogger.l(LogFormatter.format(StringBuilder(), TAG, "RequestLoginStateByPGS ( callbackId : %s )"), callbackId)

            val activity = UnityCommon.getActivity()
            val listener = object : ApiResultListener {
                override fun onResult(result: ApiResult) {
                    UnitySendObject.CreateDefaultSendObjectBuilder(callbackId, "RequestLoginStateByPGS(callbackID)", result).apply {
                        if (result.isSuccess) {
                            responseData(mapOf("login_state" to result.data))
                        }
                    }.build().SendUnityMessage()
                }
            }
            AuthServiceProvider.getInstance()
            val callback = ResultCallbackAdapter(listener, 10)
            AuthService.requestLoginStateByPgs(activity, callback)
        }

        /**
         * Asks to merge into the account identified by userKey. It queues an AccountAction and a
         * FailureHandler on TaskExecutor, both sharing one callback, and replies through
         * ResponseHelper.
         */
        @JvmStatic
        fun RequestMergeAccount(callbackId: String?, userKey: String?) {
            JoypleLogger.l(LogFormatter.format(StringBuilder(), TAG, "RequestMergeAccount ( callbackId : %s, userkey : %s )"), callbackId, userKey)

            val activity = UnityCommon.getActivity()
            val listener = object : ApiResultListener {
                override fun onResult(result: ApiResult) {
                    ResponseHelper.sendResponse(callbackId, "RequestMergeAccount(callbackID, userKey)", result)
                }
            }
            val authService = AuthServiceProvider.getInstance()
            val callback = ResultCallbackAdapter(listener, 0)
            val action = AccountAction(authService, userKey, callback)
            val failure = FailureHandler(callback, 18)
            TaskExecutor.instance.execute(1, UiLaunchTask(activity, action, failure, 17))
        }

        /**
         * Queues a ListenerAction on TaskExecutor with no activity. On success it sends the
         * JSONObject data unchanged.
         */
        @JvmStatic
        fun RequestPccInfoByGameLocalMode(callbackId: String?) {
            JoypleLogger.k(TAG + "RequestPccInfoByGameLocalMode(callbackId)")

            val listener = object : ApiResultListener {
                override fun onResult(result: ApiResult) {
                    UnitySendObject.CreateDefaultSendObjectBuilder(callbackId, "RequestPccInfoByGameLocalMode(callbackID)", result).apply {
                        if (result.isSuccess) {
                            responseData(result.data as JSONObject)
                        }
                    }.build().SendUnityMessage()
                }
            }
            AuthServiceProvider.getInstance()
            val callback = ResultCallbackWrapper(listener, 6)
            val action = ListenerAction(callback, 20)
            val failure = FailureHandler(callback, 19)
            TaskExecutor.instance.execute(1, UiLaunchTask(null, action, failure, 17))
        }

        /**
         * Passes the two flags and redirectUrl to PccUrlAction, which runs on TaskExecutor with no
         * activity. On success it sends the JSONObject data unchanged.
         */
        @JvmStatic
        fun RequestPccUrl(callbackId: String?, isGameLocalMode: Boolean, isBypassAdultCheck: Boolean, redirectUrl: String) {
            JoypleLogger.l(LogFormatter.format(StringBuilder(), TAG, "RequestPccUrl ( callbackID : %s, isGameLocalMode : %s, isBypassAdultCheck : %s, redirectUrl : %s )"), callbackId, isGameLocalMode, isBypassAdultCheck, redirectUrl)

            val listener = object : ApiResultListener {
                override fun onResult(result: ApiResult) {
                    UnitySendObject.CreateDefaultSendObjectBuilder(callbackId,
                            "RequestPccUrl(callbackID, isGameLocalMode, isBypassAdultCheck, redirectUrl)", result)
                            .apply {
                                if (result.isSuccess) {
                                    responseData(result.data as JSONObject)
                                }
                            }.build().SendUnityMessage()
                }
            }
            AuthServiceProvider.getInstance()
            val callback = ResultCallbackWrapper(listener, 17)
            val action = PccUrlAction(isGameLocalMode, isBypassAdultCheck, redirectUrl, callback)
            val failure = FailureHandler(callback, 20)
            TaskExecutor.instance.execute(1, UiLaunchTask(null, action, failure, 17))
        }

        /**
         * Requests the tag value named by tag for a user. A success reply carries {"tag_value":
         * data}.
         */
        @JvmStatic
        fun RequestTag(callbackId: String?, tag: String, userKey: String) {
            JoypleLogger.l(LogFormatter.format(StringBuilder(), TAG, "RequestTag ( callbackId : %s, tag : %s, userKey : %s )"), callbackId, tag, userKey)

            val activity = UnityCommon.getActivity()
            val listener = object : ApiResultListener {
                override fun onResult(result: ApiResult) {
                    UnitySendObject.CreateDefaultSendObjectBuilder(callbackId, "RequestTag(callbackID, tag, userKey)", result).apply {
                        if (result.isSuccess) {
                            responseData(mapOf("tag_value" to result.data))
                        }
                    }.build().SendUnityMessage()
                }
            }
            AuthServiceProvider.getInstance()
            // An empty tag is rejected before any request is made. The reply has status 0, code
            // -617 and the message "Tag is empty", delivered straight to the listener.
            if (tag.length == 0) {
                val payload = ResultPayload()
                payload.status = 0
                payload.code = -617
                payload.message = "Tag is empty"
                listener.onResult(ApiResult(payload))
                return
            }
            // An empty userKey falls back to UserKeyProvider.get(), so callers may pass "" to mean
            // the current user.
            val resolvedUserKey = if (userKey.length == 0) UserKeyProvider.get() else userKey
            // Unlike the other task-based calls, this one gives AccountAction the bare listener
            // and uses ListenerFailureHandler, with no callback adapter in between.
            val action = AccountAction(tag, 6, resolvedUserKey, listener)
            val failure = ListenerFailureHandler(listener, 0)
            TaskExecutor.instance.execute(1, UiLaunchTask(activity, action, failure, 17))
        }

        /**
         * Requests the user's country code. A success reply carries {"code": data}. The listener
         * goes straight to AuthService with no adapter.
         */
        @JvmStatic
        fun RequestUserCountryCode(callbackId: String?) {
            JoypleLogger.k(TAG + "RequestUserCountryCode(callbackId)")

            val activity = UnityCommon.getActivity()
            val listener = object : ApiResultListener {
                override fun onResult(result: ApiResult) {
                    UnitySendObject.CreateDefaultSendObjectBuilder(callbackId, "RequestUserCountryCode(callbackID)", result).apply {
                        if (result.isSuccess) {
                            responseData(mapOf("code" to result.data))
                        }
                    }.build().SendUnityMessage()
                }
            }
            AuthServiceProvider.getInstance()
            AuthService.requestUserCountryCode(activity, listener)
        }

        /**
         * Runs AccountUi.requestVerifyAccount with the current activity and forwards the
         * JSONObject data on success.
         */
        @JvmStatic
        fun RequestVerifyAccount(callbackId: String?, authType: Int) {
            JoypleLogger.l(LogFormatter.format(StringBuilder(), TAG, "RequestVerifyAccount ( callbackId : %s, authType : %d )"), callbackId, authType)

            AccountUi.requestVerifyAccount(UnityCommon.getActivity(), object : ApiResultListener {
                override fun onResult(result: ApiResult) {
                    UnitySendObject.CreateDefaultSendObjectBuilder(callbackId, "RequestVerifyAccount(callbackID, authType)", result)
                            .apply {
                                if (result.isSuccess) {
                                    responseData(result.data as JSONObject)
                                }
                            }
                            .build().SendUnityMessage()
                }
            })
        }

        /**
         * Resets the guest account by queuing a TaskAction on TaskExecutor. The reply is labelled
         * "GuestReset(callbackId)", and a success reply carries no data.
         */
        @JvmStatic
        fun ResetGuest(callbackID: String?) {
            JoypleLogger.l(LogFormatter.format(StringBuilder(), TAG, "ResetGuest ( callbackID : %s )"), callbackID)

            val activity = UnityCommon.getActivity()
            val listener = object : ApiResultListener {
                override fun onResult(result: ApiResult) {
                    UnitySendObject.Builder(callbackID, if (result.isSuccess) 1 else 0)
                            .methodName("GuestReset(callbackId)")
                            .logTag(TAG)
                            .apply {
                                if (!result.isSuccess) {
                                    errorCode(result.errorCode).errorMessage(result.errorMessage)
                                }
                            }
                            .build().SendUnityMessage()
                }
            }
            val authService = AuthServiceProvider.getInstance()
            val callback = ResultCallbackWrapper(listener, 19)
            val action = TaskAction(authService, activity, callback)
            val failure = FailureHandler(callback, 22)
            TaskExecutor.instance.execute(1, UiLaunchTask(activity, action, failure, 17))
        }

        /**
         * Asks to revoke a pending withdrawal for uid. It queues an AuthAction built from uid,
         * callback, service and activity, and replies through ResponseHelper.
         */
        @JvmStatic
        fun RevokeWithdrawal(callbackId: String?, uid: String) {
            JoypleLogger.l(LogFormatter.format(StringBuilder(), TAG, "RevokeWithdrawal ( callbackId : %s, uid : %s )"), callbackId, uid)

            val activity = UnityCommon.getActivity()
            val listener = object : ApiResultListener {
                override fun onResult(result: ApiResult) {
                    ResponseHelper.sendResponse(callbackId, "RevokeWithdrawal(callbackID, uid)", result)
                }
            }
            val authService = AuthServiceProvider.getInstance()
            val callback = ResultCallbackAdapter(listener, 5)
            val action = AuthAction(uid, callback, authService, activity, 5)
            val failure = FailureHandler(callback, 23)
            TaskExecutor.instance.execute(1, UiLaunchTask(activity, action, failure, 17))
        }

        /**
         * Builds the provider list from a JSON array of objects keyed by "auth_type", then hands
         * the whole list to AccountUi.setAuthProviders in a single call.
         */
        @JvmStatic
        fun SetAuthProviders(jsonData: String?) {
            JoypleLogger.l(LogFormatter.format(StringBuilder(), TAG, "SetAuthProviders ( jsonData : %s )"), jsonData)

            try {
                val providers = arrayListOf<AuthProvider>()
                // Null or empty input skips parsing, so an empty array is passed to
                // setAuthProviders.
                if (!TextUtils.isEmpty(jsonData)) {
                    val jsonArray = JSONArray(jsonData)
                    for (index in 0 until jsonArray.length()) {
                        // optInt gives 0 for a missing "auth_type", and optString gives "" for a
                        // missing key, so absent fields reach the providers as empty strings.
                        val providerData = jsonArray.optJSONObject(index)
                        val authType = AuthType.fromValue(providerData.optInt("auth_type"))

                        // Only the listed types add a provider; every other type is skipped. The
                        // two OAuthProvider cases read different keys and differ in their third
                        // argument, 0 or 1. SimpleProvider takes only a number.
                        when (authType) {
                            AuthType.GOOGLE -> providers += GoogleProvider(
                                    providerData.optString("google_server_id"))

                            AuthType.FACEBOOK -> providers += OAuthProvider(
                                    providerData.optString("facebook_app_id"),
                                    providerData.optString("facebook_app_client_token"), 0)

                            AuthType.APPLE -> providers += SimpleProvider(0)

                            AuthType.VTC -> providers += OAuthProvider(
                                    providerData.optString("vtc_client_id"),
                                    providerData.optString("vtc_client_secret"), 1)

                            AuthType.LINE -> providers += SimpleProvider(3)

                            AuthType.X -> providers += SimpleProvider(4)

                            AuthType.DISCORD -> providers += SimpleProvider(1)

                            else -> {}
                        }
                    }
                }
                // Runs only after the whole array has parsed. A JSONException anywhere means
                // setAuthProviders is never called, and the exception is only printed.
                AccountUi.setAuthProviders(providers.toTypedArray())
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        /**
         * Stores the three values on the shared PlatformConfigHolder instance, with no request and
         * no reply. A later call overwrites them.
         */
        @JvmStatic
        fun SetCustomerServiceInfo(nickName: String?, serverName: String?, userFields: String?) {
            JoypleLogger.l(LogFormatter.format(StringBuilder(), TAG, "SetCustomerServiceInfo ( nickName : %s, serverName : %s, userFields : %s )"), nickName, serverName, userFields)

            AuthServiceProvider.getInstance()
            val config = PlatformConfigHolder.instance
            config.nickName = nickName
            config.serverName = serverName
            config.userFields = userFields
        }

        /**
         * Opens the real name UI through RealNameService. It passes a RealNameAction that holds
         * the callback and activity, and replies through ResponseHelper.
         */
        @JvmStatic
        fun ShowChineseRealNameAuthByUI(callbackID: String?) {
            JoypleLogger.l(LogFormatter.format(StringBuilder(), TAG, "ShowChineseRealNameAuthByUI ( callbackID : %s )"), callbackID)

            val activity = UnityCommon.getActivity()
            val listener = object : ApiResultListener {
                override fun onResult(result: ApiResult) {
                    ResponseHelper.sendResponse(callbackID, "ShowChineseRealNameAuthByUI(callbackId)", result)
                }
            }
            AuthServiceProvider.getInstance()
            val callback = ResultCallbackWrapper(listener, 15)
            RealNameService.request(activity, RealNameAction(20, callback, activity))
        }

        /**
         * Opens customer service through AccountUi.showCustomerService, using
         * UnityPlayer.currentActivity rather than UnityCommon.getActivity(). A success reply has
         * status 1 and no data.
         */
        @JvmStatic
        fun ShowCustomerServiceByUI(callbackID: String?, nickName: String?, serverName: String?, userFields: String?) {
            JoypleLogger.l(LogFormatter.format(StringBuilder(), TAG, "ShowCustomerServiceByUI ( callbackID : %s, nickName : %s, serverName : %s, userFields : %s )"), callbackID, nickName, serverName, userFields)

            AccountUi.showCustomerService(UnityPlayer.currentActivity, nickName, serverName, userFields, object : ApiResultListener {
                override fun onResult(result: ApiResult) {
                    if (result.isSuccess) {
                        UnitySendObject.Builder(callbackID, 1)
                                .methodName("ShowCustomerServiceByUI")
                                .logTag(TAG)
                                .build().SendUnityMessage()
                    } else {
                        UnitySendObject.Builder(callbackID, 0)
                                .methodName("ShowCustomerServiceByUI")
                                .errorCode(result.errorCode)
                                .errorMessage(result.errorMessage)
                                .logTag(TAG).build().SendUnityMessage()
                    }
                }
            })
        }

        /**
         * Shows the Facebook restriction UI through AuthService and replies through
         * ResponseHelper.
         */
        @JvmStatic
        fun ShowFacebookRestrictionUI(callbackId: String?) {
            JoypleLogger.l(LogFormatter.format(StringBuilder(), TAG, "ShowFacebookRestrictionUI ( callbackId : %s )"), callbackId)

            val activity = UnityCommon.getActivity()
            val listener = object : ApiResultListener {
                override fun onResult(result: ApiResult) {
                    ResponseHelper.sendResponse(callbackId, "ShowFacebookRestrictionUI(callbackId)", result)
                }
            }
            AuthServiceProvider.getInstance()
            val callback = ResultCallbackWrapper(listener, 26)
            AuthService.showFacebookRestrictionUi(activity, callback)
        }

        /**
         * Shows the advertising consent notice dialog when the cached profile holds an ad policy
         * and the notice is not disabled. Otherwise it answers at once.
         */
        @JvmStatic
        fun ShowKRAgreeAdPushUI(callbackId: String?) {
            JoypleLogger.l(LogFormatter.format(StringBuilder(), TAG, "ShowKRAgreeAdPushUI ( callbackId : %s )"), callbackId)

            val activity = UnityCommon.getActivity()
            val listener = object : ApiResultListener {
                override fun onResult(result: ApiResult) {
                    ResponseHelper.sendResponse(callbackId, "ShowKRAgreeAdPushUI(callbackId)", result)
                }
            }
            val authService = AuthServiceProvider.getInstance()
            val callback = ResultCallbackWrapper(listener, 25)
            val profile: JoypleProfile? = JoypleData.getInstance().profile
            // Login is judged here by the cached profile, not by SessionStore. With no profile,
            // the reply has status 0 and code -540.
            if (profile == null) {
                val payload = ResultPayload()
                payload.status = 0
                payload.code = -540
                payload.message = "This service requires login!!"
                callback.invoke(ApiResult(payload))
                return
            }
            val adInformaionPolicy: JoypleAdInformaionPolicy? = profile.adInformaionPolicy
            // The dialog is shown only when adPushNoticeDisabled is false and the profile has a
            // policy. Otherwise the method replies straight away with status 1 and no data.
            if (!authService.adPushNoticeDisabled && adInformaionPolicy != null) {
                val gameName = adInformaionPolicy.gameName
                val agreeDate = adInformaionPolicy.agreeDate
                // agreeDate is in seconds. Multiplying by 1000 gives the milliseconds that Date
                // expects, so 1,000,000 becomes 1,000,000,000 ms. The result is formatted with
                // Locale.KOREA.
                val agreeDateText = SimpleDateFormat("yyyy\ub144 MM\uc6d4 dd\uc77c", Locale.KOREA)
                        .format(Date(agreeDate * 1000L))
                val withdrawalPosition = adInformaionPolicy.withdrawalPosition
                // The message joins fixed text, gameName, the formatted date and
                // withdrawalPosition. Because the text starts with a line break and ends with an
                // appended one, trimIndent drops those blank first and last lines.
                val message = MessageBuilder.build("\n\uc548\ub155\ud558\uc138\uc694. ", gameName,
                        "\uc785\ub2c8\ub2e4.\n\n\"\uc815\ubcf4\ud1b5\uc2e0\ub9dd \uc774\uc6a9\ucd09\uc9c4 \ubc0f \uc815\ubcf4\ubcf4\ud638 \ub4f1\uc5d0 \uad00\ud55c \ubc95\ub960 \uc81c 50\uc870 \uc81c 8\ud56d\"\uc5d0 \uc758\uac70\ud558\uc5ec \uad11\uace0\uc131 \uc815\ubcf4 \uc218\uc2e0 \ub3d9\uc758 \uc0ac\uc2e4\uc744 \ub9e4 2\ub144\ub9c8\ub2e4 \uc548\ub0b4 \ub4dc\ub9bd\ub2c8\ub2e4.\n\n\u203b\uc218\uc2e0\ub3d9\uc758 \uc77c\uc790 : ",
                        agreeDateText, "\n\n\u203b\uc218\uc2e0\ub3d9\uc758 \ucca0\ud68c \ubc29\ubc95\n").append(withdrawalPosition)
                        .append("\n").toString().trimIndent()
                val dialogBuilder = AlertDialogBuilder(activity)
                dialogBuilder.titleStyle = -1
                dialogBuilder.title = "\uad11\uace0\uc131 \uc815\ubcf4 \uc218\uc2e0 \ub3d9\uc758 \ud655\uc778 \uc548\ub0b4"
                dialogBuilder.messageStyle = -1
                dialogBuilder.message = message
                // The confirm listener and the back key listener both receive authService and
                // callback. The dialog has only a positive button.
                val confirmListener = DialogButtonListener(2, authService, callback)
                dialogBuilder.positiveText = "\ud655\uc778"
                dialogBuilder.positiveListener = confirmListener
                val dialog = dialogBuilder.build()
                dialog.setOnKeyListener(BackKeyListener(authService, callback))
                dialog.show()
                // No reply is sent here; the callback now belongs to the dialog listeners.
                return
            }
            val payload = ResultPayload()
            payload.status = 1
            callback.invoke(ApiResult(payload))
        }

        /**
         * Opens the profile UI and replies with its closing state. It is guarded by the same
         * single-UI lock as LinkServiceWithGuestByUI.
         */
        @JvmStatic
        fun ShowProfileByUI(callbackID: String?) {
            JoypleLogger.l(LogFormatter.format(StringBuilder(), TAG, "ShowProfileByUI ( callbackID : %s )"), callbackID)

            val activity = UnityCommon.getActivity()
            val listener = object : ApiResultListener {
                override fun onResult(result: ApiResult) {
                    if (result.isSuccess) {
                        // Success data must be a JProfileUIState. Its uiStateType and uiStateData
                        // become "profile_ui_state" and "profile_ui_data".
                        val profile = result.data as JProfileUIState
                        UnitySendObject.Builder(callbackID, 1)
                                .methodName("ShowProfileByUI")
                                .responseData(mapOf(
                                        "profile_ui_state" to profile.uiStateType,
                                        "profile_ui_data" to profile.uiStateData
                                ))
                                .logTag(TAG).build().SendUnityMessage()
                    } else {
                        UnitySendObject.Builder(callbackID, 0)
                                .methodName("ShowProfileByUI")
                                .errorCode(result.errorCode)
                                .errorMessage(result.errorMessage)
                                .logTag(TAG).build().SendUnityMessage()
                    }
                }
            }
            AuthServiceProvider.getInstance()
            val callback = ResultCallbackWrapper(listener, 8)
            JoypleLogger.a("JoypleAuthService showProfileByUI 2")
            val prepareTask = UiPrepareTask(activity, 4)
            val resultHandler = ProfileUiResultHandler(callback)
            val failure = FailureHandler(callback, 25)
            // Only one Joyple UI may run at a time.
            var started = false
            // Same test and set as in LinkServiceWithGuestByUI, on the shared lock. While either
            // flow has the flag set, the other is refused with -612.
            synchronized(UiState.lock) {
                if (!UiState.running) {
                    UiState.running = true
                    JoypleLogger.a("Staring async Joyple UI")
                    started = true
                }
            }
            if (!started) {
                failure.invoke(-612, "Already running Joyple UI")
                return
            }
            TaskExecutor.instance.execute(1, ShowUiTask(prepareTask, activity, failure, resultHandler, 10))
        }

        /**
         * Opens a web page on the account server with the session tokens in its headers, and
         * replies through ResponseHelper once WebViewCallback reports.
         */
        @JvmStatic
        fun ShowWebviewWithAniplex(callbackId: String?) {
            JoypleLogger.k(TAG + "ShowWebviewWithAniplex(callbackId)")

            val activity = UnityCommon.getActivity()
            val listener = object : ApiResultListener {
                override fun onResult(result: ApiResult) {
                    ResponseHelper.sendResponse(callbackId, "ShowWebviewWithAniplex(callbackId)", result)
                }
            }
            AuthServiceProvider.getInstance()
            val callback = ResultCallbackWrapper(listener, 23)
            // The headers carry the session tokens, so an access token is required. Without one,
            // the reply has status 0, code -540 and "AccessToken is Empty".
            if (!AuthService.hasAccessToken(activity)) {
                val payload = ResultPayload()
                payload.status = 0
                payload.code = -540
                payload.message = "AccessToken is Empty"
                callback.invoke(ApiResult(payload))
                return
            }
            val accountUrl = ServerConfig.getInstance().getUrl("account")
            val config = PlatformConfigHolder.instance
            // The URL is the "account" server URL, followed by the fixed path, with
            // config.language as the "lan" query value.
            val url = ResponseHelper.concat(accountUrl, "/v2/aniplex-online/link/status?lan=", config.language)
            // The Authorization value is built from four parts in this order: client id, access
            // token, refresh token and an empty fourth part.
            val authParts = arrayOfNulls<String>(4)
            authParts[0] = config.clientId
            authParts[1] = SessionStore.get().accessToken
            authParts[2] = SessionStore.get().refreshToken
            authParts[3] = ""
            val headers = HashMap<String, String>()
            headers["Authorization"] = AuthorizationHeader.create(authParts)
            headers["Device-Info"] = DeviceInfoHolder.instance.getDeviceInfo()
            val webViewCallback = WebViewCallback(callback, 22)
            // The page opens with the Authorization and Device-Info headers. WebViewCallback
            // forwards its result to the wrapped callback.
            WebViewLauncher.open(activity, true, false, url, "", headers, webViewCallback)
        }

        /**
         * Unlinks the given identity provider through AccountUi.unlinkAuthType and replies through
         * onUnLinkServiceWithAuthTypeResult.
         */
        @JvmStatic
        fun UnLinkServiceWithAuthType(callbackId: String?, authTypeValue: Int) {
            val authType = AuthType.fromValue(authTypeValue)
            JoypleLogger.l(LogFormatter.format(StringBuilder(), TAG, "UnLinkServiceWithAuthType ( callbackId : %s, authType : %s )"), callbackId, authType.toString())

            AccountUi.unlinkAuthType(UnityCommon.getActivity(), authType, object : ApiResultListener {
                override fun onResult(result: ApiResult) {
                    onUnLinkServiceWithAuthTypeResult(callbackId, result)
                }
            })
        }

        /**
         * Starts a profile image upload. It runs only when the session state is 1 and the app
         * declares a content provider with the expected authority; otherwise it replies -699 at
         * once.
         */
        @JvmStatic
        fun UpdateProfileImage(callbackId: String?) {
            JoypleLogger.l(LogFormatter.format(StringBuilder(), TAG, "UpdateProfileImage ( callbackId : %s )"), callbackId)

            val activity: Context = UnityCommon.getActivity()
            val listener = object : ApiResultListener {
                override fun onResult(result: ApiResult) {
                    if (result.isSuccess) {
                        UnitySendObject.Builder(callbackId, 1).methodName("UpdateProfileImage(callbackID)").responseData(result.data as JSONObject).logTag(TAG).build().SendUnityMessage()
                    } else {
                        UnitySendObject.Builder(callbackId, 0).methodName("UpdateProfileImage(callbackID)").errorCode(result.errorCode).errorMessage(result.errorMessage).logTag(TAG).build().SendUnityMessage()
                    }
                }
            }
            AuthServiceProvider.getInstance()
            val callback = ResultCallbackWrapper(listener, 24)
            JoypleLogger.a("JoypleAuthService updateProfileImage 2")
            // The upload needs an open session and the app's Joyple file provider.
            var providerFound = false
            // The provider lookup happens only when the session state is 1. Otherwise
            // providerFound stays false.
            if (SessionStore.get().state == 1) {
                try {
                    // PackageInfo.providers is null when the package declares no providers, which
                    // is why it is null-checked.
                    val providers = activity.packageManager
                            .getPackageInfo(activity.packageName, PackageManager.GET_PROVIDERS).providers
                    if (providers != null) {
                        for (info in providers) {
                            // For example, a package named com.example.game needs a provider whose
                            // authority is com.example.game.joyplefileprovider.
                            if (info.authority == activity.packageName + ".joyplefileprovider") {
                                providerFound = true
                                break
                            }
                        }
                    }
                } catch (e: PackageManager.NameNotFoundException) {
                    // A missing package info leaves providerFound false, which is handled the same
                    // as a missing provider.
                    e.printStackTrace()
                }
            }
            // Both conditions hold, so the upload is queued as a TaskAction on TaskExecutor
            // together with a FailureHandler on the same callback.
            if (providerFound) {
                val action = TaskAction(17, activity, callback)
                val failure = FailureHandler(callback, 16)
                TaskExecutor.instance.execute(1, UiLaunchTask(activity, action, failure, 17))
                return
            }
            // If either condition fails, the reply is one combined error: status 0 and code -699.
            val payload = ResultPayload()
            payload.status = 0
            payload.code = -699
            payload.message = "Session is not opened || Joyple File Provider is not found"
            callback.invoke(ApiResult(payload))
        }

        /**
         * Withdraws the account through AccountUi.withdraw and replies through ResponseHelper.
         */
        @JvmStatic
        fun Withdraw(callbackId: String?) {
            JoypleLogger.l(LogFormatter.format(StringBuilder(), TAG, "Withdraw ( callbackId : %s )"), callbackId)

            AccountUi.withdraw(UnityCommon.getActivity(), object : ApiResultListener {
                override fun onResult(result: ApiResult) {
                    ResponseHelper.sendResponse(callbackId, "Withdraw(callbackID)", result)
                }
            })
        }

        /**
         * Two-argument overload: the token-less form, where AccountUi.linkServiceWithAuthType
         * handles the provider itself. Callers choose between the overloads by argument count.
         */
        @JvmStatic
        fun LinkServiceWithAuthType(callbackId: String?, authTypeValue: Int) {
            val authType = AuthType.fromValue(authTypeValue)
            JoypleLogger.l(LogFormatter.format(StringBuilder(), TAG, "LinkServiceWithAuthType ( callbackId : %s, authType : %s )"), callbackId, authType.toString())

            AccountUi.linkServiceWithAuthType(UnityCommon.getActivity(), authType, object : ApiResultListener {
                override fun onResult(result: ApiResult) {
                    ResponseHelper.sendResponse(callbackId, "LinkServiceWithAuthType(callbackId, authType)", result)
                }
            })
        }

        /**
         * Two-argument overload: AccountUi.loginWithAuthType handles the provider itself, with no
         * token from the caller.
         */
        @JvmStatic
        fun LoginWithType(callbackId: String?, authTypeValue: Int) {
            val authType = AuthType.fromValue(authTypeValue)
            JoypleLogger.l(LogFormatter.format(StringBuilder(), TAG, "LoginWithType ( callbackId : %s, authType : %s )"), callbackId, authType.toString())

            AccountUi.loginWithAuthType(UnityCommon.getActivity(), authType, object : ApiResultListener {
                override fun onResult(result: ApiResult) {
                    ResponseHelper.sendResponse(callbackId, "LoginWithType(callbackID, authType)", result)
                }
            })
        }

        /**
         * Labels the unlink reply for ResponseHelper.
         */
        private fun onUnLinkServiceWithAuthTypeResult(callbackId: String?, result: ApiResult) {
            ResponseHelper.sendResponse(callbackId, "UnLinkServiceWithAuthType(callbackId, authType)", result)
        }

        /**
         * Labels the guest link UI reply for ResponseHelper.
         */
        private fun onLinkServiceWithGuestByUIResult(callbackId: String?, result: ApiResult) {
            ResponseHelper.sendResponse(callbackId, "LinkServiceWithGuestByUI(callbackId, authType, snsAccessToken)", result)
        }

        // Keeps tokens and passwords out of the log output.
        private fun maskSecret(value: String?): String? = if (value.isNullOrEmpty()) value else "****"
    }
}
