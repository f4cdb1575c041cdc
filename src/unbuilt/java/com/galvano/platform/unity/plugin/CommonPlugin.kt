/*
 * Bridges Unity calls to the Joyple Android SDK through static methods that Unity invokes by name
 * on the companion object. Init must run first: it fills the shared SdkConfigHolder,
 * DeviceInfoHolder, crash reporter, lifecycle tracker, language and country tables and push
 * registration that most other methods read later. Each asynchronous method wraps its Unity
 * callbackId in an ApiResultListener, hands it to an SDK manager or HTTP request, and turns the
 * ApiResult into a UnitySendObject. That object carries a 1 or 0 status, a method name string,
 * error fields and optional response data. Getters and setters read or write SdkConfigHolder
 * fields directly and return at once.
 */
package com.galvano.platform.unity.plugin

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.database.Cursor
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Base64
import android.widget.Toast

import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.GoogleApiAvailabilityLight
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import com.galvano.platform.common.log.JoypleLogger
import com.galvano.platform.message.internal.RegistrationResultReceiver
import com.galvano.platform.unity.UnityCommon
import com.galvano.platform.unity.UnitySendObject

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.Locale
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import unnamed.ActivityCallback
import unnamed.AgeRangeCallback
import unnamed.AgeRangeConfig
import unnamed.AgeRangeManager
import unnamed.AgeRangeState
import unnamed.AgeRangeValue
import unnamed.ApiRepository
import unnamed.ApiRequest
import unnamed.ApiResult
import unnamed.ApiResultListener
import unnamed.BuilderUtils
import unnamed.CommonUtils
import unnamed.CountryDatabaseHolder
import unnamed.CountryTable
import unnamed.CouponTask
import unnamed.CouponUiTask
import unnamed.CrashConfigHolder
import unnamed.CrashReporter
import unnamed.CrashSender
import unnamed.DeviceInfoHolder
import unnamed.EmulatorDetector
import unnamed.ErrorLogger
import unnamed.ExternalLinkTarget
import unnamed.ExternalLinkType
import unnamed.GameMarket
import unnamed.GameResponse
import unnamed.InAppUpdateManager
import unnamed.JoypleApi
import unnamed.JoypleBranchType
import unnamed.JsonParams
import unnamed.LanguageDatabaseHolder
import unnamed.LanguageTable
import unnamed.LifecycleTracker
import unnamed.LifecycleTrackerHolder
import unnamed.LoadingBarHolder
import unnamed.LoadingBarState
import unnamed.LocaleRecord
import unnamed.LogHelper
import unnamed.LogLevel
import unnamed.LogTagFactory
import unnamed.LogTagHolder
import unnamed.MaintenanceCallback
import unnamed.MaintenanceInfo
import unnamed.MaintenanceManager
import unnamed.NoticeInfo
import unnamed.NoticeManager
import unnamed.ObjectUtils
import unnamed.PermissionGroups
import unnamed.PermissionValidator
import unnamed.PolicyItem
import unnamed.PolicyManager
import unnamed.PolicyManagerHolder
import unnamed.PushManager
import unnamed.PushManagerHolder
import unnamed.PushSettingItem
import unnamed.RequestCallback
import unnamed.RequestSender
import unnamed.ResponseHelper
import unnamed.ResultListenerAdapter
import unnamed.SdkAlert
import unnamed.SdkApi
import unnamed.SdkApiHolder
import unnamed.SdkConfig
import unnamed.SdkConfigHolder
import unnamed.SdkDatabase
import unnamed.ServerUrlProvider
import unnamed.StatusEvent
import unnamed.StatusEventBusHolder
import unnamed.StatusReceiver
import unnamed.StringUtils
import unnamed.TaskRunnable
import unnamed.TokenCompleteListener
import unnamed.UnhandledExceptionHandler
import unnamed.UserPolicyCallback
import unnamed.UserPolicyInfo
import unnamed.UserSession
import unnamed.WebviewLauncher

class CommonPlugin : UnityCommon() {

    /**
     * Every method here is static from the Java side, so Unity can call them without holding a
     * plugin instance; they share only the TAG and the event-receiver flag below plus the SDK
     * singletons.
     */
    companion object {
        private val TAG: String = LogTagFactory.create(CommonPlugin::class.java)
        /**
         * Becomes true on the first SetNativeEventReceiver call and is never reset, so only the
         * first callbackId ever gets a status event receiver.
         */
        private val mAddJoypleStatus = AtomicBoolean()

        /**
         * Returns the instance held by JoypleUnityPluginHolder, so every caller gets the same
         * object, created when the holder class is first initialised.
         */
        @JvmStatic
        fun GetInstance(): CommonPlugin {
            return JoypleUnityPluginHolder.instance
        }

        /**
         * 유니티로부터 전달받은 정보를 이용해 Galvano SDK 초기화합니다.
         *
         * @param clientSecretKey App의 Client Secret Key
         * @param gameCode        App의 Game Code
         * @param marketCode      사용하는 마켓 코드
         * @param logLevel        로그 레벨
         * @param unityVersion    유니티 버전
         */
        @JvmStatic
        fun Init(clientSecretKey: String?, gameCode: Int, marketCode: Int, logLevel: Int, unityVersion: String?) {
            // Picks the first LogLevel whose level equals the Unity value; an unknown number, such
            // as one no enum entry carries, falls back to LogLevel.RELEASE instead of failing.
            val galvanoLogLevel = LogLevel.values().firstOrNull { it.level == logLevel } ?: LogLevel.RELEASE
            val gameMarket = GameMarket.fromCode(marketCode)
            val activity = UnityCommon.getActivity()
            // Used to convert System.currentTimeMillis() to microseconds for the crash report date
            // and the tracker create time, e.g. 1,500 ms becomes 1,500,000.
            val unit = TimeUnit.MILLISECONDS
            // Stays empty when the signing certificate cannot be read, and the init log line then
            // prints an empty hash key.
            var hashKey = ""
            JoypleLogger.notice(SdkApi.TAG + "JOYPLE AOS SDK VERSION55 : 2.68.0, LogLevel :" + galvanoLogLevel)
            // All initialisation depends on a non-empty client secret; with an empty one nothing
            // below runs, and the method only shows the alert at its end.
            if (!ObjectUtils.isEmpty(clientSecretKey)) {
                JoypleLogger.init(activity, galvanoLogLevel)

                // 크래시 리포터 설정
                val crashReporter = CrashReporter.getInstance()
                val crashConfig = CrashConfigHolder.INSTANCE
                // Reuses the process-wide ApiRepository if one already exists, so repeated Init
                // calls share one repository with CrashSender and later maintenance requests.
                var repository = ApiRepository.instance
                if (repository == null) {
                    repository = ApiRepository(activity)
                    ApiRepository.instance = repository
                }
                // CrashSender is likewise created once and bound to the crash config and the
                // repository above, then attached to the reporter before any uncaught handler can
                // fire.
                var crashSender = CrashSender.instance
                if (crashSender == null) {
                    crashSender = CrashSender(crashConfig, repository)
                    CrashSender.instance = crashSender
                }
                crashReporter.sender = crashSender
                // Device info attached to every crash report; it is built fresh on each Init and
                // replaces the reporter's previous deviceInfo.
                val params = JsonParams()
                params.json = JSONObject()
                params.put("sdk", "joyple")
                params.put("device_os_type", "Android")
                // Stores the current time in microseconds as a string, e.g. 1,700,000,000,000 ms
                // becomes "1700000000000000".
                params.put("local_date", unit.toMicros(System.currentTimeMillis()).toString())
                // If the package lookup fails, the three app fields are simply left out of the
                // crash device info; the rest of Init continues.
                try {
                    val packageInfo = activity.packageManager.getPackageInfo(activity.packageName, 0)
                    val versionCode = packageInfo.versionCode
                    val versionName = packageInfo.versionName
                    val packageName = activity.packageName
                    params.put("app_package_name", packageName)
                    params.put("app_build_version", versionCode)
                    params.put("app_version", versionName ?: "")
                } catch (ignored: PackageManager.NameNotFoundException) {
                }
                crashReporter.deviceInfo = params
                // The crash handler is installed only when a default handler already exists; a
                // null default leaves the thread handler untouched.
                val defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
                if (defaultHandler != null) {
                    // A handler whose class lives under com.galvano.platform is taken as this
                    // SDK's own, which prevents wrapping it again when Init is called twice.
                    if (defaultHandler.javaClass.name.startsWith("com.galvano.platform")) {
                        CommonUtils.logDebug(CrashReporter.TAG, " UncaughtExceptionHandler was already installed, doing nothing!")
                    } else {
                        // The platform default handler from com.android.internal.os is wrapped
                        // without the debug warning; the warning is logged only for any other
                        // custom handler.
                        if (!defaultHandler.javaClass.name.startsWith("com.android.internal.os")) {
                            JoypleLogger.debug("IMPORTANT WARNING! You already have an UncaughtExceptionHandler, are you sure this is correct? If you use a custom UncaughtExceptionHandler, you must initialize it AFTER JoypleSDK Installing anyway, but your original handler will not be called!")
                        }
                        // The new handler receives the previous default handler, so the crash
                        // reporter sits in front of it in the chain.
                        Thread.setDefaultUncaughtExceptionHandler(UnhandledExceptionHandler(crashReporter, defaultHandler))
                    }
                }

                // SDK 설정 값 저장
                val config = SdkConfigHolder.INSTANCE
                // These values are what later calls read for game code, client secret and market;
                // calling Init again overwrites them with the new Unity arguments.
                config.gameCode = gameCode
                config.clientSecret = clientSecretKey
                config.market = gameMarket
                config.packageName = activity.packageName
                // Clears any stored session info, so a re-Init starts without the previous
                // session.
                config.sessionInfo = null
                CommonUtils.logBuilder(StringBuilder(), SdkConfig.TAG, "applicationContext start")
                // The context is set only once; the application context is preferred because it
                // lives as long as the process, and the activity is the fallback when it is null.
                if (config.context == null) {
                    val applicationContext = activity.applicationContext
                    if (applicationContext != null) {
                        CommonUtils.logDebug(SdkConfig.TAG, "applicationContext not null")
                    } else {
                        CommonUtils.logDebug(SdkConfig.TAG, "applicationContext is null")
                    }
                    config.context = applicationContext ?: activity
                }
                // Language is filled from the device only when still empty, so a value given
                // earlier through SetJoypleLanguage survives Init.
                if (TextUtils.isEmpty(config.language)) {
                    config.language = PermissionValidator.getLanguage(activity)
                }
                // A failed package lookup leaves appVersion as an empty string instead of null.
                try {
                    config.appVersion = activity.packageManager.getPackageInfo(activity.packageName, 0).versionName
                } catch (e: PackageManager.NameNotFoundException) {
                    config.appVersion = ""
                }

                // 액티비티 라이프사이클 추적 시작
                val tracker = LifecycleTrackerHolder.INSTANCE
                // compareAndSet makes the lifecycle callbacks register only once per process, no
                // matter how often Init runs; the tracker starts out counting this activity as the
                // one in the foreground.
                if (tracker.started.compareAndSet(false, true)) {
                    activity.application.registerActivityLifecycleCallbacks(tracker.callbacks)
                    tracker.activityName = activity.localClassName
                    tracker.foreground = true
                    tracker.activityCount = 1
                    tracker.state = 2
                    tracker.createTime = unit.toMicros(System.currentTimeMillis())
                    JoypleLogger.debug(LifecycleTracker.TAG + "Create Time : " + tracker.createTime)
                }
                // Device info is initialised before the tables and push setup, and the later
                // maintenance, Google user and country requests read values such as jdid and
                // countryCode from it.
                DeviceInfoHolder.INSTANCE.init(activity)

                // 언어 / 국가 테이블 로드
                val languageDatabase = LanguageDatabaseHolder.INSTANCE.database
                // Loads the whole Language table into a fresh map keyed by the name column; any
                // exception here is swallowed and Init continues with whatever was loaded.
                try {
                    languageDatabase.prepare()
                    languageDatabase.database = languageDatabase.readableDatabase
                    val cursor: Cursor = languageDatabase.database.rawQuery("SELECT * FROM Language", null)
                    LanguageTable.languages = HashMap()
                    while (cursor.moveToNext()) {
                        val record = LocaleRecord(cursor)
                        // Rows with the same name overwrite each other, so the last row read wins.
                        LanguageTable.languages.put(cursor.getString(cursor.getColumnIndex("name")), record)
                    }
                    cursor.close()
                    languageDatabase.close()
                } catch (ignored: Exception) {
                }
                // Same loading steps as the language table, for the Country table, filling
                // CountryTable.countries keyed by name.
                val countryDatabase = CountryDatabaseHolder.INSTANCE.database as SdkDatabase
                try {
                    countryDatabase.prepare()
                    countryDatabase.database = countryDatabase.readableDatabase
                    val cursor: Cursor = countryDatabase.database.rawQuery("SELECT * FROM Country", null)
                    CountryTable.countries = HashMap()
                    while (cursor.moveToNext()) {
                        val record = LocaleRecord(cursor)
                        CountryTable.countries.put(cursor.getString(cursor.getColumnIndex("name")), record)
                    }
                    cursor.close()
                    countryDatabase.close()
                } catch (ignored: Exception) {
                }

                // 로딩바 사용 여부 (AndroidManifest meta-data)
                val loadingBarState = LoadingBarHolder.INSTANCE
                val loadingTag = LoadingBarState.TAG
                // The application meta-data decides whether the SDK loading bar is shown; without
                // the key, loadingBarState.enabled keeps the value it already had.
                try {
                    val applicationInfo = activity.packageManager.getApplicationInfo(activity.packageName, 128)
                    val metaData = applicationInfo.metaData
                    // metaData is checked for null first because an application with no meta-data
                    // entries returns null here.
                    if (metaData != null && metaData.containsKey("joyple:enable_loading_bar")) {
                        loadingBarState.enabled = applicationInfo.metaData.getBoolean("joyple:enable_loading_bar")
                    }
                } catch (e: PackageManager.NameNotFoundException) {
                    JoypleLogger.debug(loadingTag + " Could not get package name " + e)
                }
                JoypleLogger.debug(BuilderUtils.start(loadingTag, "Joyple Loading Enable : ").append(loadingBarState.enabled).toString())

                // 서명 해시 키
                val initMessage = StringUtils.append(StringBuilder(), SdkApi.TAG,
                    "Joyple instance has been initialized, LogLevel:%s, hashkey:%s")
                val hashTag = LogTagHolder.TAG
                // The hash key is the Base64 SHA-1 digest of the first signing certificate; it is
                // only written to the init log.
                try {
                    val signatures = activity.packageManager.getPackageInfo(activity.packageName, 64).signatures
                    // With no signatures the hash key stays empty and no digest is computed.
                    if (signatures.size > 0) {
                        val signature = signatures[0]
                        val digest = MessageDigest.getInstance("SHA")
                        digest.update(signature.toByteArray())
                        // Base64 flag 0 is the default encoding, whose output ends with a line
                        // break.
                        hashKey = Base64.encodeToString(digest.digest(), 0)
                    }
                } catch (e: PackageManager.NameNotFoundException) {
                    JoypleLogger.error(CommonUtils.concat(hashTag, "getKeyHas Error:%s"), e.message)
                } catch (e: NoSuchAlgorithmException) {
                    JoypleLogger.error(CommonUtils.concat(hashTag, "getKeyHas Error:%s"), e.message)
                }
                // Logged after the hash key step so both the chosen log level and the computed key
                // appear in one message.
                JoypleLogger.info(initMessage, galvanoLogLevel, hashKey)

                // FCM 푸시 등록
                val pushManager = PushManagerHolder.get()
                // The registration label lets a successful FCM setup jump past the fallback at the
                // end that marks push as unregistered.
                run registration@{
                    // Push setup runs only once while registered is true; a failed attempt resets
                    // the flag, so a later Init tries again.
                    if (!pushManager.registered) {
                        // The receiver posts registration results on the main looper and forwards
                        // them to the push manager, which is set as its callback.
                        pushManager.receiver = RegistrationResultReceiver(Handler(Looper.getMainLooper()))
                        pushManager.receiver.callback = pushManager
                        // Set before the checks so the flag is already true while the token
                        // request is pending; every failing path below clears it again.
                        pushManager.registered = true
                        val pushTag = PushManager.TAG
                        // Leaving this playServices block by any path other than the successful
                        // return@registration ends at the "not available" log and the registered
                        // reset.
                        run playServices@{
                            try {
                                // Reading this constant throws ClassNotFoundException when Google
                                // Play Services classes are not in the build, which sends control
                                // straight to the fallback.
                                GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE
                            } catch (e: ClassNotFoundException) {
                                return@playServices
                            }
                            // 0 is ConnectionResult.SUCCESS, so the setup goes on only when Play
                            // Services is installed and usable on the device.
                            if (GoogleApiAvailabilityLight.getInstance().isGooglePlayServicesAvailable(activity) == 0) {
                                val packageManager = activity.packageManager
                                // The list holds one permission, so the loop below grants only
                                // when that receive permission is held by the app or its caller.
                                val permissions = ArrayList<String>()
                                permissions.add("com.google.android.c2dm.permission.RECEIVE")
                                var granted = false
                                if (permissions.isNotEmpty()) {
                                    granted = true
                                    for (permission in permissions) {
                                        // checkCallingOrSelfPermission returns 0
                                        // (PERMISSION_GRANTED) when held; any other value stops
                                        // the scan and denies.
                                        if (activity.checkCallingOrSelfPermission(permission) != 0) {
                                            granted = false
                                            break
                                        }
                                    }
                                }
                                JoypleLogger.debug(pushTag + " CheckPermissionsResult : " + granted)
                                if (granted) {
                                    // Looks for services in this package that handle the FCM
                                    // messaging event; at least one must be declared in the
                                    // manifest for push to work.
                                    val intent = Intent("com.google.firebase.MESSAGING_EVENT")
                                    intent.addCategory(activity.packageName)
                                    val services: List<ResolveInfo> = packageManager.queryIntentServices(intent, 0)
                                    if (services.isNotEmpty()) {
                                        // With more than one handler, a service whose name
                                        // contains "push.fcm" is rejected with an alert shown to
                                        // the user.
                                        if (services.size > 1) {
                                            JoypleLogger.debug(pushTag + " Multiple FCM Intent Service is set.!!!!!!!!")
                                            for (info in services) {
                                                val name = info.serviceInfo.name
                                                if (!name.contains("push.fcm")) {
                                                    continue
                                                }
                                                val message = StringUtils.concat("JoypleSDK does not allow ", info.serviceInfo.name,
                                                    ". Delete that value from AndroidManifest.xml")
                                                JoypleLogger.debug(pushTag + message)
                                                SdkAlert.show(message)
                                                // This return leaves Init itself, not just the
                                                // block, so registered stays true and the Unity
                                                // version and final init log are skipped.
                                                return
                                            }
                                        }
                                        try {
                                            // Firebase is initialised only if no app named
                                            // "[DEFAULT]" exists, which keeps it from being set up
                                            // twice when the game already did it.
                                            val apps = FirebaseApp.getApps(activity)
                                            var hasDefaultApp = false
                                            if (apps.isNotEmpty()) {
                                                for (app in apps) {
                                                    if (app.name == "[DEFAULT]") {
                                                        hasDefaultApp = true
                                                    }
                                                }
                                            }
                                            if (!hasDefaultApp) {
                                                FirebaseApp.initializeApp(activity)
                                            }
                                            // The token arrives asynchronously;
                                            // TokenCompleteListener hands it to the push manager.
                                            FirebaseMessaging.getInstance().token
                                                .addOnCompleteListener(TokenCompleteListener(pushManager, 2))
                                        } catch (e: Exception) {
                                            JoypleLogger.debug(PushManager.TAG + " FirebaseApp init failed!!!")
                                            e.printStackTrace()
                                        }
                                        // Skips the fallback below, keeping registered true after
                                        // a successful token request.
                                        return@registration
                                    }
                                    // Reached when the permission is held but no FCM service is
                                    // declared; control then falls through to the reset.
                                    JoypleLogger.debug(pushTag + " FCM Intent Service not set. : " + intent)
                                }
                            }
                        }
                        // Every path that did not request a token ends here and clears registered
                        // so the next Init can retry.
                        CommonUtils.logDebug(PushManager.TAG, " FCM service is not available!")
                        pushManager.registered = false
                    }
                }
                // Stored last, after the push setup, and the duplicate "push.fcm" alert path
                // returns before reaching it.
                DeviceInfoHolder.INSTANCE.unityVersion = unityVersion
                // The client secret is logged as a fixed "****" string instead of the value passed
                // in.
                JoypleLogger.logFormat(StringUtils.append(StringBuilder(), TAG,
                    "Init ( clientSecretKey : %s, gameCode : %d, marketCode : %d, logLevel : %d, unityVersion : %s)"),
                    "****", gameCode, marketCode, logLevel, unityVersion)
                return
            }
            // Shown only when the client secret is empty; no SDK state is changed in that case.
            SdkAlert.show("Joyple Init Error! Confirm Galvano SDK client secret.")
        }

        @JvmStatic
        fun SetUseChineseRealNameDuplicate(enable: Boolean) {
            // Only stores the flag in the shared config; other SDK code reads it later.
            JoypleLogger.logFormat(StringUtils.append(StringBuilder(), TAG, "SetUseChineseRealNameDuplicate ( enable : %s )"), enable)
            SdkConfigHolder.INSTANCE.chineseRealNameDuplicate = enable
        }

        /**
         * 쿠폰 등록
         *
         * @param callbackId
         * @param couponCode
         */
        @JvmStatic
        fun RegisterCoupon(callbackId: String?, couponCode: String?) {
            // The coupon code is posted as a CouponTask on SdkConfigHolder, and the result goes
            // back to Unity through ResponseHelper.sendResult under the method name below.
            JoypleLogger.logFormat(StringUtils.append(StringBuilder(), TAG, "RegisterCoupon ( callbackId : %s, couponCode : %s )"),
                callbackId, couponCode)
            val listener: ApiResultListener = object : ApiResultListener {
                override fun onResult(result: ApiResult) {
                    ResponseHelper.sendResult(callbackId, "RegisterCoupon(callbackId, couponCode)", result)
                }
            }
            SdkConfigHolder.INSTANCE.post(CouponTask(listener, couponCode, 0))
        }

        /**
         * 쿠폰 입력 UI 실행
         */
        @JvmStatic
        fun ShowCouponByUI(callbackId: String?) {
            // Opens the coupon entry UI on the current Unity activity through a CouponUiTask
            // posted to the config holder; the result is sent back like RegisterCoupon's.
            JoypleLogger.logFormat(StringUtils.append(StringBuilder(), TAG, "ShowCouponByUI ( callbackId : %s )"), callbackId)
            val activity = UnityCommon.getActivity()
            val listener: ApiResultListener = object : ApiResultListener {
                override fun onResult(result: ApiResult) {
                    ResponseHelper.sendResult(callbackId, "ShowCouponByUI(callbackId)", result)
                }
            }
            val api = SdkApiHolder.INSTANCE
            SdkConfigHolder.INSTANCE.post(CouponUiTask(api, listener, activity, false, 11))
        }

        /**
         * 이용약관 목록 조회
         */
        @JvmStatic
        fun RequestPolicyInfo(callbackId: String?) {
            // Requests the policy list; the listener builds a Unity message whose data is {"info":
            // [...]} with one JSON entry per PolicyItem.
            JoypleLogger.logFormat(StringUtils.append(StringBuilder(), TAG, "RequestPolicyInfo ( callbackId : %s )"), callbackId)
            PermissionGroups.requestPolicyInfo(UnityCommon.getActivity(), object : ApiResultListener {
                override fun onResult(result: ApiResult) {
                    // Status 1 marks success and 0 failure, and the error code and message are
                    // copied from the result either way.
                    val unitySendObjectBuilder = UnitySendObject.Builder(callbackId, if (result.isSuccess) 1 else 0)
                        .methodName("RequestPolicyInfo(callbackId)")
                        .errorCode(result.errorCode)
                        .errorMessage(result.errorMessage)
                        .logTag(TAG)
                    val data = result.data
                    // With no data only status and errors are sent; a JSONException while building
                    // the array also leaves the response data unset but still sends the message.
                    if (data != null) {
                        try {
                            val jsonObj = JSONObject()
                            val jsonInfoArr = JSONArray()
                            for (rec in data as List<PolicyItem>) {
                                jsonInfoArr.put(rec.toJson())
                            }
                            jsonObj.put("info", jsonInfoArr)
                            unitySendObjectBuilder.responseData(jsonObj)
                        } catch (ignored: JSONException) {
                        }
                    }
                    unitySendObjectBuilder.build().SendUnityMessage()
                }
            })
        }

        /**
         * 이용약관 화면 실행
         */
        @JvmStatic
        fun ShowPolicyUI(callbackId: String?) {
            // Shows the policy screen and routes its result through sendPolicyUiResult, which
            // converts the returned consent items to JSON.
            JoypleLogger.logFormat(StringUtils.append(StringBuilder(), TAG, "ShowPolicyUI ( callbackId : %s )"), callbackId)
            val activity = UnityCommon.getActivity()
            val listener: ApiResultListener = object : ApiResultListener {
                override fun onResult(result: ApiResult) {
                    sendPolicyUiResult(callbackId, result)
                }
            }
            PolicyManagerHolder.INSTANCE.showPolicyUI(activity, listener)
        }

        /**
         * 이용약관 결과 전송
         */
        @JvmStatic
        fun UpdateUserPolicy(callbackId: String?, data: String?) {
            // Unity sends JSON with an "agreedPolicyList" array; each element becomes a
            // PushSettingItem for the update request.
            JoypleLogger.logFormat(StringUtils.append(StringBuilder(), TAG, "UpdateUserPolicy ( callbackId : %s, data : %s )"),
                callbackId, data)
            val consentItems = ArrayList<PushSettingItem>()
            try {
                // A missing array leaves the list empty, and a JSON parse error is printed; in
                // both cases the update is still sent with whatever items were collected.
                val items = JSONObject(data).optJSONArray("agreedPolicyList")
                if (items != null) {
                    for (i in 0 until items.length()) {
                        // optJSONObject gives null for a non-object element, and that null is
                        // passed into the PushSettingItem constructor as it is.
                        consentItems.add(PushSettingItem(items.optJSONObject(i)))
                    }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            val activity = UnityCommon.getActivity()
            val listener: ApiResultListener = object : ApiResultListener {
                override fun onResult(result: ApiResult) {
                    // The reply carries only status and error fields, with no response data.
                    UnitySendObject.Builder(callbackId, if (result.isSuccess) 1 else 0)
                        .methodName("UpdateUserPolicy(callbackId)")
                        .errorCode(result.errorCode)
                        .errorMessage(result.errorMessage)
                        .logTag(TAG)
                        .build().SendUnityMessage()
                }
            }
            PolicyManager.updateUserPolicy(activity, consentItems, listener)
        }

        /**
         * 가입된 사용자 동의 정보 조회
         */
        @JvmStatic
        fun CheckUserPolicy(callbackId: String?) {
            // On success the result data is a UserPolicyInfo whose data field becomes the Unity
            // response; null data sends no response data.
            JoypleLogger.logFormat(StringUtils.append(StringBuilder(), TAG, "CheckUserPolicy ( callbackId : %s )"), callbackId)
            val activity = UnityCommon.getActivity()
            val listener: ApiResultListener = object : ApiResultListener {
                override fun onResult(result: ApiResult) {
                    val data = result.data
                    UnitySendObject.Builder(callbackId, if (result.isSuccess) 1 else 0)
                        .methodName("CheckUserPolicy(callbackId)")
                        .responseData(if (data != null) (data as UserPolicyInfo).data else null)
                        .errorCode(result.errorCode)
                        .errorMessage(result.errorMessage)
                        .logTag(TAG)
                        .build().SendUnityMessage()
                }
            }
            PolicyManager.checkUserPolicy(activity, UserPolicyCallback(activity, listener, 1))
        }

        /**
         * 사용자가 있는지 확인
         */
        @JvmStatic
        fun CheckExistGoogleUser(callbackId: String?) {
            // Asks the server whether a Google-linked user exists for this game and device; the
            // answer is returned to Unity as {"is_exist": data}.
            JoypleLogger.logFormat(StringUtils.append(StringBuilder(), TAG, "CheckExistGoogleUser ( callbackId : %s )"), callbackId)
            val listener: ApiResultListener = object : ApiResultListener {
                override fun onResult(result: ApiResult) {
                    val unitySendObjectBuilder = UnitySendObject.Builder(callbackId, if (result.isSuccess) 1 else 0)
                        .methodName("CheckExistGoogleUser(callbackId)")
                        .errorCode(result.errorCode)
                        .errorMessage(result.errorMessage)
                        .logTag(TAG)
                    val data = result.data
                    if (data != null) {
                        val map = HashMap<String, Any?>()
                        map["is_exist"] = data
                        unitySendObjectBuilder.responseData(map)
                    }
                    unitySendObjectBuilder.build().SendUnityMessage()
                }
            }
            // The path is built for the "sys" service; the request carries gcode from the config
            // and jdid from device info.
            val requestUrl = ResponseHelper.buildPath(StringBuilder(), "sys", "/user/get-google-link-user")
            val request = ApiRequest(requestUrl)
            // The meaning of the method code 1 comes from ApiRequest.
            request.method = 1
            val gameCode = SdkConfigHolder.INSTANCE.gameCode
            (request.params as MutableMap<Any?, Any?>)["gcode"] = gameCode
            val jdid = DeviceInfoHolder.INSTANCE.jdid
            // CommonUtils.putAndGet adds jdid to the params, and what it returns is the request
            // that gets sent.
            RequestSender.send(
                CommonUtils.putAndGet(request.params as MutableMap<Any?, Any?>, "jdid", jdid, request),
                RequestCallback(StringUtils.append(StringBuilder(), JoypleApi.TAG, "requestExistGoogleUser"),
                    ResultListenerAdapter(listener, 10))
            )
        }

        /**
         * 에뮬레이터 여부 체크
         */
        @JvmStatic
        fun CheckEmulator(callbackId: String?) {
            // Runs emulator detection on a new thread and replies {"is_emulator": data} on
            // success.
            JoypleLogger.logFormat(StringUtils.append(StringBuilder(), TAG, "CheckEmulator ( callbackId : %s )"), callbackId)
            val activity: Context? = UnityCommon.getActivity()
            val listener: ApiResultListener = object : ApiResultListener {
                override fun onResult(result: ApiResult) {
                    val unitySendObjectBuilder = UnitySendObject.CreateDefaultSendObjectBuilder(callbackId, "CheckEmulator(callbackId)", result)
                    if (result.isSuccess) {
                        val map = HashMap<String, Any?>()
                        map["is_emulator"] = result.data
                        unitySendObjectBuilder.responseData(map)
                    }
                    unitySendObjectBuilder.build().SendUnityMessage()
                }
            }
            // With a null activity only an error is logged and the listener is never called, so
            // Unity gets no reply.
            if (activity != null) {
                // The detector is created lazily once with the application context and reused by
                // later calls.
                if (EmulatorDetector.instance == null) {
                    EmulatorDetector.instance = EmulatorDetector(activity.applicationContext)
                }
                val detector = EmulatorDetector.instance
                Thread(TaskRunnable(4, detector, listener)).start()
                return
            }
            ErrorLogger.error("Context must not be null.")
        }

        /**
         * 업데이트 확인
         */
        @JvmStatic
        fun CheckUpdate(callbackId: String?) {
            // Always answers Unity at once and on the calling thread with status 0, error -615 and
            // "Not Found InAppUpdate Module"; the two InAppUpdateManager calls before it do not
            // change that reply.
            JoypleLogger.logFormat(StringUtils.append(StringBuilder(), TAG, "CheckUpdate ( callbackId : %s )"), callbackId)
            val listener: ApiResultListener = object : ApiResultListener {
                override fun onResult(result: ApiResult) {
                    val unitySendObjectBuilder = UnitySendObject.CreateDefaultSendObjectBuilder(callbackId, "CheckUpdate(callbackId)", result)
                    if (result.isSuccess) {
                        val map = HashMap<String, Any?>()
                        map["update_status"] = result.data
                        unitySendObjectBuilder.responseData(map)
                    }
                    unitySendObjectBuilder.build().SendUnityMessage()
                }
            }
            // The value read and the checkModule result are discarded; only their side effects, if
            // any, take place.
            InAppUpdateManager.instance.value
            InAppUpdateManager.checkModule()
            val response = GameResponse()
            response.status = 0
            response.errorCode = -615
            response.errorMessage = "Not Found InAppUpdate Module"
            // Because the status is 0, the success branch in the listener never runs, and no
            // update_status is sent.
            listener.onResult(ApiResult(response))
        }

        /**
         * 업데이트 설치
         */
        @JvmStatic
        fun InstallUpdate(callbackId: String?) {
            // Like CheckUpdate, always replies with error -615 on the calling thread, so no
            // install is started from here.
            JoypleLogger.logFormat(StringUtils.append(StringBuilder(), TAG, "InstallUpdate ( callbackId : %s )"), callbackId)
            val listener: ApiResultListener = object : ApiResultListener {
                override fun onResult(result: ApiResult) {
                    val unitySendObjectBuilder = UnitySendObject.CreateDefaultSendObjectBuilder(callbackId, "InstallUpdate(callbackId)", result)
                    if (result.isSuccess) {
                        val map = HashMap<String, Any?>()
                        map["update_status"] = result.data
                        unitySendObjectBuilder.responseData(map)
                    }
                    unitySendObjectBuilder.build().SendUnityMessage()
                }
            }
            InAppUpdateManager.instance.value
            InAppUpdateManager.checkModule()
            val response = GameResponse()
            response.status = 0
            response.errorCode = -615
            response.errorMessage = "Not Found InAppUpdate Module"
            listener.onResult(ApiResult(response))
        }

        /**
         * 시스템 업데이트 시작
         */
        @JvmStatic
        fun ShowUpdate(callbackId: String?, type: Int) {
            // Always replies with error -615; the type argument only feeds the lookup below.
            JoypleLogger.logFormat(StringUtils.append(StringBuilder(), TAG, "ShowUpdate ( type : %d, callbackId : %s )"), type, callbackId)
            // Scans for the first entry whose code equals type; index ends at updateTypes.size
            // when none matches, e.g. type 99 with two entries ends at 2.
            val updateTypes = ResponseHelper.enumOrdinals(2)
            var index = 0
            while (index < updateTypes.size && ResponseHelper.enumCode(updateTypes[index]) != type) {
                index++
            }
            val listener: ApiResultListener = object : ApiResultListener {
                override fun onResult(result: ApiResult) {
                    val unitySendObjectBuilder = UnitySendObject.CreateDefaultSendObjectBuilder(callbackId, "ShowUpdate(type, callbackId)", result)
                    if (result.isSuccess) {
                        val map = HashMap<String, Any?>()
                        map["update_status"] = result.data
                        unitySendObjectBuilder.responseData(map)
                    }
                    unitySendObjectBuilder.build().SendUnityMessage()
                }
            }
            InAppUpdateManager.instance.value
            InAppUpdateManager.checkModule()
            val response = GameResponse()
            response.status = 0
            response.errorCode = -615
            response.errorMessage = "Not Found InAppUpdate Module"
            listener.onResult(ApiResult(response))
        }

        /**
         * 국가 코드 조회
         */
        @JvmStatic
        fun RequestCountryCode(callbackId: String?) {
            // Passes an empty code to requestCountryCode and sends {"code": data} on success;
            // LinkedHashMap keeps key order in the response.
            JoypleLogger.logFormat(StringUtils.append(StringBuilder(), TAG, "RequestCountryCode ( callbackId : %s )"), callbackId)
            val listener: ApiResultListener = object : ApiResultListener {
                override fun onResult(result: ApiResult) {
                    val countryCodeUnitySendObject = UnitySendObject.CreateDefaultSendObjectBuilder(callbackId, "RequestCountryCode(callbackID)", result)
                    if (result.isSuccess) {
                        val map = LinkedHashMap<String, Any?>()
                        map["code"] = result.data
                        countryCodeUnitySendObject.responseData(map)
                    }
                    countryCodeUnitySendObject.build().SendUnityMessage()
                }
            }
            SdkApi.requestCountryCode("", listener)
        }

        /**
         * 국가 코드 체크
         */
        @JvmStatic
        fun RequestCountryCodeByMcc(callbackId: String?) {
            // Same reply shape as RequestCountryCode, under its own method name, but the request
            // uses the device MCC from PermissionValidator.
            JoypleLogger.logFormat(StringUtils.append(StringBuilder(), TAG, "RequestCountryCodeByMcc ( callbackId : %s )"), callbackId)
            val activity = UnityCommon.getActivity()
            val listener: ApiResultListener = object : ApiResultListener {
                override fun onResult(result: ApiResult) {
                    val countryCodeUnitySendObject = UnitySendObject.CreateDefaultSendObjectBuilder(callbackId, "RequestCountryCodeByMcc(callbackID)", result)
                    if (result.isSuccess) {
                        val map = LinkedHashMap<String, Any?>()
                        map["code"] = result.data
                        countryCodeUnitySendObject.responseData(map)
                    }
                    countryCodeUnitySendObject.build().SendUnityMessage()
                }
            }
            val mcc = PermissionValidator.getMcc(activity)
            SdkApi.requestCountryCode(mcc, listener)
        }

        /**
         * 점검 상태 정보 조회
         */
        @JvmStatic
        fun RequestMaintenanceInfo(callbackId: String?) {
            // Requests maintenance state using the stored game code, language and device country
            // code; the result's MaintenanceInfo JSON becomes the Unity response data.
            JoypleLogger.logFormat(StringUtils.append(StringBuilder(), TAG, "RequestMaintenanceInfo ( callbackId : %s )"), callbackId)
            val listener: ApiResultListener = object : ApiResultListener {
                override fun onResult(result: ApiResult) {
                    val data = result.data
                    UnitySendObject.Builder(callbackId, if (result.isSuccess) 1 else 0)
                        .methodName("RequestMaintenanceInfo(callbackId)")
                        .responseData(if (data != null) (data as MaintenanceInfo).json else null)
                        .errorCode(result.errorCode)
                        .errorMessage(result.errorMessage)
                        .logTag(TAG)
                        .build().SendUnityMessage()
                }
            }
            // The repository is cast to ApiRepository, the same type Init registers as the shared
            // instance.
            val repository = MaintenanceManager.getInstance().repository as ApiRepository
            val config = SdkConfigHolder.INSTANCE
            val gameCode = config.gameCode
            val language = config.language
            repository.requestMaintenance(gameCode, language, DeviceInfoHolder.INSTANCE.countryCode, MaintenanceCallback(listener, 1))
        }

        /**
         * 점검 메시지 표시 요청
         */
        @JvmStatic
        fun ShowMaintenanceInfoByUI(callbackId: String?) {
            // Replies in one of three ways: failure -500 with no activity, the maintenance UI when
            // cached info exists and the manager status is 2, otherwise an immediate success with
            // nothing shown.
            JoypleLogger.logFormat(StringUtils.append(StringBuilder(), TAG, "ShowMaintenanceInfoByUI ( callbackId : %s )"), callbackId)
            val activity = UnityCommon.getActivity()
            val listener: ApiResultListener = object : ApiResultListener {
                override fun onResult(result: ApiResult) {
                    UnitySendObject.Builder(callbackId, if (result.isSuccess) 1 else 0)
                        .methodName("ShowMaintenanceInfoByUI(callbackId)")
                        .errorCode(result.errorCode)
                        .errorMessage(result.errorMessage)
                        .logTag(TAG)
                        .build().SendUnityMessage()
                }
            }
            val maintenanceManager = MaintenanceManager.getInstance()
            if (activity == null) {
                val response = GameResponse()
                response.status = 0
                response.errorCode = -500
                response.errorMessage = "ACTIVTY_IS_NULL"
                listener.onResult(ApiResult(response))
                return
            }
            // Only information cached by an earlier maintenance request is used; this method makes
            // no request of its own, so calling it before RequestMaintenanceInfo reaches the plain
            // success reply.
            val maintenanceInfo = (maintenanceManager.repository as ApiRepository).maintenanceInfo as MaintenanceInfo?
            if (maintenanceInfo != null && maintenanceManager.status == 2) {
                maintenanceManager.showMaintenance(activity, maintenanceInfo, ResultListenerAdapter(listener, 13))
                return
            }
            val response = GameResponse()
            response.status = 1
            listener.onResult(ApiResult(response))
        }

        /**
         * 공유 화면 실행
         */
        @JvmStatic
        fun ShowShareUI(callbackId: String?, text: String?) {
            // Opens the share UI for the given text on the current activity and returns the result
            // through ResponseHelper.sendResult.
            JoypleLogger.logFormat(StringUtils.append(StringBuilder(), TAG, "ShowShareUI ( callbackId : %s, text : %s )"), callbackId, text)
            val activity = UnityCommon.getActivity()
            val listener: ApiResultListener = object : ApiResultListener {
                override fun onResult(result: ApiResult) {
                    ResponseHelper.sendResult(callbackId, "ShowShareUI(callbackId, text)", result)
                }
            }
            SdkApi.share(activity, text, listener)
        }

        /**
         * 공지사항 조회
         */
        @JvmStatic
        fun RequestNoticeInfos(callbackId: String?) {
            // Requests notices with -100 for both level and vip; the NoticeInfo data becomes the
            // Unity response.
            JoypleLogger.logFormat(StringUtils.append(StringBuilder(), TAG, "RequestNoticeInfos ( callbackId : %s )"), callbackId)
            val activity = UnityCommon.getActivity()
            val listener: ApiResultListener = object : ApiResultListener {
                override fun onResult(result: ApiResult) {
                    val data = result.data
                    UnitySendObject.Builder(callbackId, if (result.isSuccess) 1 else 0)
                        .methodName("RequestNoticeInfos(callbackId)")
                        .responseData(if (data != null) (data as NoticeInfo).data else null)
                        .errorCode(result.errorCode)
                        .errorMessage(result.errorMessage)
                        .logTag(TAG)
                        .build().SendUnityMessage()
                }
            }
            NoticeManager.requestNotices(activity, -100, -100, listener)
        }

        /**
         * 공지사항 조회
         */
        @JvmStatic
        fun RequestNoticeInfosWithUserData(callbackId: String?, lv: Int, vip: Int) {
            // Same as RequestNoticeInfos but passes the player's level and vip values through to
            // the notice request.
            JoypleLogger.logFormat(StringUtils.append(StringBuilder(), TAG,
                "RequestNoticeInfosWithUserData ( callbackId : %s, lv : %d, vip : %d )"), callbackId, lv, vip)
            val activity = UnityCommon.getActivity()
            val listener: ApiResultListener = object : ApiResultListener {
                override fun onResult(result: ApiResult) {
                    val data = result.data
                    UnitySendObject.Builder(callbackId, if (result.isSuccess) 1 else 0)
                        .methodName("RequestNoticeInfosWithUserData(callbackId, lv, vip)")
                        .responseData(if (data != null) (data as NoticeInfo).data else null)
                        .errorCode(result.errorCode)
                        .errorMessage(result.errorMessage)
                        .logTag(TAG)
                        .build().SendUnityMessage()
                }
            }
            NoticeManager.requestNotices(activity, lv, vip, listener)
        }

        /**
         * 인증 해제 제한 기간 정보를 제공
         */
        @JvmStatic
        fun GetAuthUnlinkLimitPeriod(): Int {
            // Returns the stored config value directly; it makes no request.
            LogHelper.logCall(StringBuilder(), TAG, "GetAuthUnlinkLimitPeriod()")
            return SdkConfigHolder.INSTANCE.authUnlinkLimitPeriod
        }

        /**
         * Main Web view 실행
         */
        @JvmStatic
        fun ShowWebviewByUI(callbackId: String?, isEnableLoadingBar: Boolean, url: String?) {
            // The listener always reports status 1 with method name "ShowWebview", whatever result
            // the web view returns.
            JoypleLogger.logFormat(StringUtils.append(StringBuilder(), TAG,
                "ShowWebviewByUI ( callbackId : %s, isEnableLoadingBar : %s, url : %s )"), callbackId, isEnableLoadingBar, url)
            val activity = UnityCommon.getActivity()
            val listener: ApiResultListener = object : ApiResultListener {
                override fun onResult(result: ApiResult) {
                    UnitySendObject.Builder(callbackId, 1)
                        .methodName("ShowWebview")
                        .logTag(TAG)
                        .build().SendUnityMessage()
                }
            }
            // Passes the loading bar flag and URL with a fixed true flag, an empty string and a
            // null argument; their meanings are defined by WebviewLauncher.
            WebviewLauncher.show(activity, isEnableLoadingBar, true, url, "", null, listener)
        }

        /**
         * 조이시티 로그인 언어 설정
         */
        @JvmStatic
        fun SetJoypleLanguage(languageCode: String?) {
            // Lowercases with Locale.ENGLISH so the result does not depend on the device locale,
            // e.g. "EN" becomes "en"; a null code throws at the !! operator.
            JoypleLogger.logFormat(StringUtils.append(StringBuilder(), TAG, "SetJoypleLanguage ( languageCode : %s )"), languageCode)
            val config = SdkConfigHolder.INSTANCE
            config.language = languageCode!!.lowercase(Locale.ENGLISH)
            // "VN" becomes "vn" and is then rewritten to "vi"; no other code is remapped.
            if (config.language == "vn") {
                config.language = "vi"
            }
        }

        /**
         * 조이시티 로그인 언어 조회
         */
        @JvmStatic
        fun GetJoypleLanguage(): String? {
            // Returns the stored language, which Init fills from the device only when it is still
            // empty.
            LogHelper.logCall(StringBuilder(), TAG, "GetJoypleLanguage ( )")
            return SdkConfigHolder.INSTANCE.language
        }

        /**
         * 텍스트 클립보드 복사
         */
        @JvmStatic
        fun CopyText(callbackId: String?, text: String?) {
            // Copies the text to the system clipboard as plain text, using the text itself as the
            // clip label, then reports success.
            JoypleLogger.logFormat(StringUtils.append(StringBuilder(), TAG, "CopyText ( callbackId : %s, message : %s )"), callbackId, text)
            val activity = UnityCommon.getActivity()
            val listener: ApiResultListener = object : ApiResultListener {
                override fun onResult(result: ApiResult) {
                    ResponseHelper.sendResult(callbackId, "CopyText(callbackId, text)", result)
                }
            }
            (activity.getSystemService("clipboard") as ClipboardManager).setPrimaryClip(ClipData.newPlainText(text, text))
            // Success is reported on the calling thread right after setPrimaryClip returns, with
            // status 1 and no data.
            val response = GameResponse()
            response.status = 1
            listener.onResult(ApiResult(response))
        }

        @JvmStatic
        fun SetGalaxyStoreIapReleaseMode(isRelease: Boolean) {
            // Only writes the value to the log; no config field is set.
            JoypleLogger.logFormat(StringUtils.append(StringBuilder(), TAG, "SetGalaxyStoreIapReleaseMode ( isRelease : %s )"), isRelease)
        }

        @JvmStatic
        fun IsOneStoreIapReleaseMode(): Boolean {
            LogHelper.logCall(StringBuilder(), TAG, "IsOneStoreIapReleaseMode")
            // Reads the flag last written by SetIsOneStoreIapReleaseMode.
            return SdkConfigHolder.INSTANCE.oneStoreIapReleaseMode
        }

        @JvmStatic
        fun SetIsOneStoreIapReleaseMode(isRelease: Boolean) {
            JoypleLogger.logFormat(StringUtils.append(StringBuilder(), TAG, "SetIsOneStoreIapReleaseMode ( isRelease : %s )"), isRelease)
            SdkConfigHolder.INSTANCE.oneStoreIapReleaseMode = isRelease
        }

        /**
         * 탈퇴 철회 UI 사용 설정
         */
        @JvmStatic
        fun SetEnableRevokeWithdrawalUI(enable: Boolean) {
            // Stored in the shared config for later SDK flows to read.
            JoypleLogger.logFormat(StringUtils.append(StringBuilder(), TAG, "SetEnableRevokeWithdrawalUI ( enable : %s )"), enable)
            SdkConfigHolder.INSTANCE.revokeWithdrawalUiEnabled = enable
        }

        /**
         * 연령 인증 UI 사용 설정
         */
        @JvmStatic
        fun SetAgeVerificationUIEnabled(enable: Boolean) {
            // Stored in the shared config for later SDK flows to read.
            JoypleLogger.logFormat(StringUtils.append(StringBuilder(), TAG, "SetAgeVerificationUIEnabled ( enable : %s )"), enable)
            SdkConfigHolder.INSTANCE.ageVerificationUiEnabled = enable
        }

        /**
         * 페이스북 제한 UI 사용 설정
         */
        @JvmStatic
        fun SetEnableFBRestrictionUI(enable: Boolean) {
            JoypleLogger.logFormat(StringUtils.append(StringBuilder(), TAG, "SetEnableFBRestrictionUI ( enable : %s )"), enable)
            // Stored in the shared config for later SDK flows to read.
            SdkConfigHolder.INSTANCE.fbRestrictionUiEnabled = enable
        }

        /**
         * 로그인 시 연령 확인 사용 설정
         */
        @JvmStatic
        fun SetAgeCheckOnLoginEnabled(enable: Boolean) {
            JoypleLogger.logFormat(StringUtils.append(StringBuilder(), TAG, "SetAgeCheckOnLoginEnabled ( enable : %s )"), enable)
            // Stored in the shared config for later SDK flows to read.
            SdkConfigHolder.INSTANCE.ageCheckOnLoginEnabled = enable
        }

        @JvmStatic
        fun GetBillingServiceURL(): String? {
            LogHelper.logCall(StringBuilder(), TAG, "GetBillingServiceURL()")
            // Looks up the stored URL under the "bill" key; the content, message and account
            // getters below follow the same pattern with their own keys.
            return ServerUrlProvider.getInstance().getUrl("bill")
        }

        @JvmStatic
        fun GetConentsServiceURL(): String? {
            LogHelper.logCall(StringBuilder(), TAG, "GetConentsServiceURL()")
            return ServerUrlProvider.getInstance().getUrl("content")
        }

        @JvmStatic
        fun GetMessageServiceURL(): String? {
            LogHelper.logCall(StringBuilder(), TAG, "GetMessageServiceURL()")
            return ServerUrlProvider.getInstance().getUrl("push")
        }

        @JvmStatic
        fun GetAccountServiceURL(): String? {
            LogHelper.logCall(StringBuilder(), TAG, "GetAccountServiceURL()")
            return ServerUrlProvider.getInstance().getUrl("account")
        }

        @JvmStatic
        fun GetSystemServiceURL(): String? {
            JoypleLogger.log(TAG + "GetSystemServiceURL()")
            // Unlike the other URL getters, this one takes its value from PermissionGroups instead
            // of ServerUrlProvider.
            return PermissionGroups.getSystemServiceUrl()
        }

        /**
         * VTC 사용 여부 설정
         */
        @JvmStatic
        fun SetVTCEnabled(enable: Boolean, isSandbox: Boolean) {
            // Stores only enable; isSandbox appears in the log and nowhere else.
            JoypleLogger.logFormat(StringUtils.append(StringBuilder(), TAG, "SetVTCEnabled ( enable : %s, isSandbox : %s )"), enable, isSandbox)
            SdkConfigHolder.INSTANCE.vtcEnabled = enable
        }

        /**
         * VTC 사용 여부 조회
         */
        @JvmStatic
        fun GetVTCEnabled(): Boolean {
            LogHelper.logCall(StringBuilder(), TAG, "GetVTCEnabled()")
            return SdkConfigHolder.INSTANCE.vtcEnabled
        }

        /**
         * 중국 빌드 여부 설정
         */
        @JvmStatic
        fun SetChinaBuild(enable: Boolean) {
            // Stored in the shared config and read back by IsChinaBuild.
            JoypleLogger.logFormat(StringUtils.append(StringBuilder(), TAG, "SetChinaBuild ( enable : %s )"), enable)
            SdkConfigHolder.INSTANCE.chinaBuild = enable
        }

        /**
         * 중국 빌드 여부 조회
         */
        @JvmStatic
        fun IsChinaBuild(): Boolean {
            LogHelper.logCall(StringBuilder(), TAG, "IsChinaBuild ()")
            return SdkConfigHolder.INSTANCE.chinaBuild
        }

        /**
         * Device Language 얻기
         */
        @JvmStatic
        fun GetDeviceLanguage(): String? {
            // Reads the language from the current device each time, unlike GetJoypleLanguage,
            // which returns the stored SDK language.
            JoypleLogger.log(TAG + "GetDeviceLanguage ()")
            val activity = UnityCommon.getActivity()
            return PermissionValidator.getLanguage(activity)
        }

        /**
         * Device MCC 정보 얻기
         */
        @JvmStatic
        fun GetDeviceMCC(): String? {
            // Reads the mobile country code from the current activity through PermissionValidator
            // each time it is called.
            JoypleLogger.log(TAG + "GetDeviceMCC ()")
            val activity = UnityCommon.getActivity()
            return PermissionValidator.getMcc(activity)
        }

        /**
         * Device Model 정보 얻기
         */
        @JvmStatic
        fun GetDeviceModel(): String? {
            LogHelper.logCall(StringBuilder(), TAG, "GetDeviceModel ()")
            // Returns PermissionValidator.model directly, without using the activity.
            return PermissionValidator.model
        }

        /**
         * Device Id 정보 얻기
         */
        @JvmStatic
        fun GetDeviceId(): String? {
            JoypleLogger.log(TAG + "GetDeviceId ()")
            val activity = UnityCommon.getActivity()
            // Reads the device id from the current activity through PermissionValidator.
            return PermissionValidator.getDeviceId(activity)
        }

        @JvmStatic
        fun RequestJoypleServiceURL(callbackId: String?, serverType: Int) {
            // Maps serverType to the JoypleBranchType with the same code; an unknown code falls
            // back to QA, e.g. a code that no entry carries logs and uses QA.
            var branchType: JoypleBranchType = JoypleBranchType.QA
            for (joypleAppBranch in JoypleBranchType.values()) {
                if (serverType == joypleAppBranch.code) {
                    branchType = joypleAppBranch
                    break
                }
            }
            JoypleLogger.logFormat(StringUtils.append(StringBuilder(), TAG, "RequestJoypleServiceURL ( callbackId : %s, branchUrl : %s )"),
                callbackId, serverType.toString() + "(" + branchType + ")")
            val activity = UnityCommon.getActivity()
            // The same lookup runs again to produce the branch that is stored and requested.
            var branch: JoypleBranchType = JoypleBranchType.QA
            for (joypleAppBranch in JoypleBranchType.values()) {
                if (serverType == joypleAppBranch.code) {
                    branch = joypleAppBranch
                    break
                }
            }
            val listener: ApiResultListener = object : ApiResultListener {
                override fun onResult(result: ApiResult) {
                    UnitySendObject.Builder(callbackId, if (result.isSuccess) 1 else 0)
                        .methodName("RequestJoypleServiceURL(callbackId, serverType)")
                        .responseData(result.data as JSONObject?)
                        .errorCode(result.errorCode)
                        .errorMessage(result.errorMessage)
                        .logTag(TAG)
                        .build().SendUnityMessage()
                }
            }
            // The branch is never null after the lookup, so the BRANCH_TYPE_NULL reply is reached
            // only if ObjectUtils.isEmpty treats a set enum value as empty.
            val api = SdkApiHolder.INSTANCE
            if (ObjectUtils.isEmpty(branch)) {
                val response = GameResponse()
                response.status = 0
                response.errorCode = -500
                response.errorMessage = "BRANCH_TYPE_NULL"
                listener.onResult(ApiResult(response))
                return
            }
            // The branch is saved in the shared config before the request, so it stays changed
            // even if the request then fails.
            SdkConfigHolder.INSTANCE.branch = branch
            // Requests the "domain,sdk,auth" URL groups for the branch; the JSONObject returned is
            // passed to Unity unchanged as the response data.
            JoypleApi.requestServiceUrl(branch, "domain,sdk,auth", "", ActivityCallback(api, listener, activity, 18))
        }

        @JvmStatic
        fun ShowToast(message: String?) {
            JoypleLogger.logFormat(StringUtils.append(StringBuilder(), TAG, "ShowToast ( message : %s )"), message)
            // Shows a short toast on the current activity; no result goes back to Unity.
            Toast.makeText(UnityCommon.getActivity(), message, Toast.LENGTH_SHORT).show()
        }

        @JvmStatic
        fun SetNativeEventReceiver(callbackId: String?) {
            JoypleLogger.logFormat(StringUtils.append(StringBuilder(), TAG, "SetNativeEventReceiver55 ( callbackId : %s )"), callbackId)
            // Only the first call adds a receiver; later calls log and do nothing, so events keep
            // going to the first callbackId.
            if (mAddJoypleStatus.compareAndSet(false, true)) {
                val listener: ApiResultListener = object : ApiResultListener {
                    override fun onResult(result: ApiResult) {
                        val persistent = HashMap<String, Any?>()
                        // Each status event is sent to Unity as {"eventName": name}; the extra
                        // true argument to the Builder is passed on every event message.
                        persistent["eventName"] = (result.data as StatusEvent).name
                        UnitySendObject.Builder(callbackId, 1, true)
                            .methodName("SetNativeEventReceiver(callbackId)")
                            .responseData(persistent)
                            .logTag(TAG)
                            .build().SendUnityMessage()
                    }
                }
                val eventBus = StatusEventBusHolder.INSTANCE
                val receiver = StatusReceiver(listener)
                // The receiver list is changed under the event bus lock, the same lock object
                // owned by the bus instance.
                synchronized(eventBus.lock) {
                    (eventBus.receivers as ArrayList<Any?>).add(receiver)
                }
            }
        }

        @JvmStatic
        fun GetMaintenanceInfo(): String? {
            // Returns the cached maintenance JSON as a string, or null if no maintenance info has
            // been stored; no request is made.
            LogHelper.logCall(StringBuilder(), TAG, "GetMaintenanceInfo()")
            val maintenanceInfo = (MaintenanceManager.getInstance().repository as ApiRepository).maintenanceInfo as MaintenanceInfo?
            if (maintenanceInfo == null) {
                return null
            }
            return maintenanceInfo.json.toString()
        }

        /**
         * Builds the ShowPolicyUI reply; the result data is a list of consent items, each turned
         * into a JSON object inside an "info" array.
         */
        private fun sendPolicyUiResult(callbackId: String?, result: ApiResult) {
            val builder = UnitySendObject.Builder(callbackId, if (result.isSuccess) 1 else 0)
                .methodName("ShowPolicyUI(callbackId)")
                .errorCode(result.errorCode)
                .errorMessage(result.errorMessage)
                .logTag(TAG)
            val data = result.data
            if (data != null) {
                try {
                    val jsonObj = JSONObject()
                    val infoArr = JSONArray()
                    for (consentItem in data as List<PushSettingItem>) {
                        // An item whose JSON cannot be parsed becomes an empty object, so one bad
                        // item does not drop the rest of the list.
                        val consentItemJson = try {
                            JSONObject(consentItem.json)
                        } catch (e: JSONException) {
                            JSONObject()
                        }
                        infoArr.put(consentItemJson)
                    }
                    jsonObj.put("info", infoArr)
                    builder.responseData(jsonObj)
                } catch (ignored: JSONException) {
                }
            }
            // Sent in every case; a JSONException in building the array only leaves the response
            // data out.
            builder.build().SendUnityMessage()
        }

        /**
         * Sends the no-userKey age range reply; on success the AgeRangeValue is converted with
         * toResponse(false) as the response data.
         */
        private fun sendAgeRangeResult(callbackId: String?, result: ApiResult) {
            val unitySendObjectBuilder = UnitySendObject.CreateDefaultSendObjectBuilder(callbackId, "GetAgeRange(callbackId)", result)
            if (result.isSuccess) {
                unitySendObjectBuilder.responseData((result.data as AgeRangeValue).toResponse(false))
            }
            unitySendObjectBuilder.build().SendUnityMessage()
        }

        /**
         * Same as sendAgeRangeResult but under the method name with userKey, so Unity can match
         * the reply to the overload that was called.
         */
        private fun sendAgeRangeWithUserKeyResult(callbackId: String?, result: ApiResult) {
            val unitySendObjectBuilder = UnitySendObject.CreateDefaultSendObjectBuilder(callbackId, "GetAgeRange(callbackId, userKey)", result)
            if (result.isSuccess) {
                unitySendObjectBuilder.responseData((result.data as AgeRangeValue).toResponse(false))
            }
            unitySendObjectBuilder.build().SendUnityMessage()
        }

        /**
         * Reply for ShowExternalLink carrying only status and error fields.
         */
        private fun sendExternalLinkResult(callbackId: String?, result: ApiResult) {
            UnitySendObject.Builder(callbackId, if (result.isSuccess) 1 else 0)
                .methodName("ShowExternalLink")
                .errorCode(result.errorCode)
                .errorMessage(result.errorMessage)
                .logTag(TAG)
                .build().SendUnityMessage()
        }

        /**
         * Requests the age range for the userKey given by Unity, not for the session user; its
         * reply goes through sendAgeRangeWithUserKeyResult.
         */
        @JvmStatic
        fun GetAgeRange(callbackId: String?, userKey: String?) {
            JoypleLogger.logFormat(StringUtils.append(StringBuilder(), TAG, "GetAgeRange ( callbackId : %s, userKey : %s )"), callbackId, userKey)
            val activity = UnityCommon.getActivity()
            val listener: ApiResultListener = object : ApiResultListener {
                override fun onResult(result: ApiResult) {
                    sendAgeRangeWithUserKeyResult(callbackId, result)
                }
            }
            AgeRangeManager.requestAgeRange(activity, userKey, AgeRangeCallback(listener, 13))
        }

        /**
         * Uses the signed-in user's key from UserSession, which is the only difference from the
         * two-argument overload besides the reply method name.
         */
        @JvmStatic
        fun GetAgeRange(callbackId: String?) {
            JoypleLogger.logFormat(StringUtils.append(StringBuilder(), TAG, "GetAgeRange ( callbackId : %s )"), callbackId)
            val activity = UnityCommon.getActivity()
            val listener: ApiResultListener = object : ApiResultListener {
                override fun onResult(result: ApiResult) {
                    sendAgeRangeResult(callbackId, result)
                }
            }
            AgeRangeManager.requestAgeRange(activity, UserSession.getUserKey(), AgeRangeCallback(listener, 12))
        }

        /**
         * Sets or clears the test configuration the age range manager reads; any null result
         * clears the previous test config.
         */
        @JvmStatic
        fun SetAgeRangeTestConfig(config: String?) {
            JoypleLogger.logFormat(StringUtils.append(StringBuilder(), TAG, "SetAgeRangeTestConfig ( config : %s )"), config)
            val ageRangeConfig: AgeRangeConfig?
            ageRangeConfig = if (config != null && config.isNotEmpty()) {
                try {
                    val json = JSONObject(config)
                    // An unknown state name falls back to UNKNOWN, and missing ages default to -1,
                    // e.g. {"user_state":"X","age_lower":13} gives UNKNOWN, 13, -1.
                    val userState = json.optString("user_state", "UNKNOWN")
                    val state: AgeRangeState = try {
                        AgeRangeState.valueOf(userState)
                    } catch (ignored: Throwable) {
                        AgeRangeState.UNKNOWN
                    }
                    val ageLower = json.optInt("age_lower", -1)
                    val ageUpper = json.optInt("age_upper", -1)
                    AgeRangeConfig(state, ageLower, ageUpper)
                } catch (ignored: Exception) {
                    null
                }
            } else {
                null
            }
            AgeRangeManager.testConfig = ageRangeConfig
        }

        @JvmStatic
        fun ShowExternalLink(callbackId: String?, externalLinkType: Int, linkTargetType: Int, url: String?) {
            // Unknown codes fall back to WEBSHOP and EXTERNAL, so a bad value from Unity still
            // opens a link.
            val externalLink = ExternalLinkType.values().firstOrNull { it.code == externalLinkType } ?: ExternalLinkType.WEBSHOP
            val linkTarget = ExternalLinkTarget.values().firstOrNull { it.code == linkTargetType } ?: ExternalLinkTarget.EXTERNAL
            JoypleLogger.logFormat(StringUtils.append(StringBuilder(), TAG, "ShowExternalLink ( externalLink : %s, linkTarget : %s, url : %s )"),
                externalLink, linkTarget, url)
            val activity = UnityCommon.getActivity()

            val listener: ApiResultListener = object : ApiResultListener {
                override fun onResult(result: ApiResult) {
                    sendExternalLinkResult(callbackId, result)
                }
            }
            val requestUrl = ResponseHelper.buildPath(StringBuilder(), "account", "/v2/oauth2/authorize/external-link")
            // With no character set the id is sent as an empty string, and the request still goes
            // out.
            val character = SdkConfigHolder.INSTANCE.character
            val characterId = character?.characterId ?: ""
            val request = ApiRequest(requestUrl)
            // The meanings of method 2 and tokenType 3 come from ApiRequest.
            request.method = 2
            request.tokenType = 3
            // The enum name, not its numeric code, is sent as external_link_type, alongside the
            // destination URL.
            val linkTypeName = externalLink.name
            (request.params as MutableMap<Any?, Any?>)["external_link_type"] = linkTypeName
            (request.params as MutableMap<Any?, Any?>)["destination_url"] = url
            // ActivityCallback receives the link target and activity together with the listener,
            // so the reply can be opened on that activity.
            RequestSender.send(
                CommonUtils.putAndGet(request.params as MutableMap<Any?, Any?>, "game_character_id", characterId, request),
                RequestCallback(StringUtils.append(StringBuilder(), SdkApi.TAG, "requestIpToNation"),
                    ActivityCallback(listener, linkTarget, activity, 17))
            )
        }
    }

    /**
     * The private constructor keeps this class from being instantiated; the JVM creates the plugin
     * only when the holder class is first used.
     */
    class JoypleUnityPluginHolder private constructor() {
        companion object {
            @JvmField
            val instance = CommonPlugin()
        }
    }
}
