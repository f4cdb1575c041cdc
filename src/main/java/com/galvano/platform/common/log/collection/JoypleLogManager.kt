/*
 * Builds log records, filters them by a log level and sends them through a LogRepository, and also
 * resends records cached earlier. initialize must run first: it sets the lateinit repository and
 * the base builder, and it wraps the existing default crash handler so that a crash is logged and
 * the previous handler still runs. Each send starts from getBuilder, which adds game, user, device
 * and stage fields to the base builder. sendLogInfo then checks the record against mLogLevel
 * before it goes to the repository. startWithLogLevel sets that level and starts one background
 * flush of the cache at a time.
 */
package com.galvano.platform.common.log.collection

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import com.galvano.platform.account.net.Profile
import com.galvano.platform.common.JoypleGameInfoManager
import com.galvano.platform.common.core.JoypleResult
import com.galvano.platform.common.core.JoypleThreadManager
import com.galvano.platform.common.log.JoypleLogger
import com.galvano.platform.common.server.JoypleServer
import com.galvano.platform.common.utils.DeviceUtilsManager
import com.galvano.platform.common.utils.JoypleUtil
import java.util.concurrent.CountDownLatch

/**
 * Single instance reached through the companion's lazy instance, since the constructor is private.
 */
class JoypleLogManager private constructor() {
    /**
     * Recreated for each cached log during a flush; the send callback counts it down after a
     * failed send or after the delete finishes.
     */
    private lateinit var latch: CountDownLatch
    private lateinit var mLogRepository: LogRepository
    private lateinit var mBaseLogInfoBuilder: LogInfo.Builder
    /**
     * True while a cache flush runs, so a second startWithLogLevel call does not start another
     * one.
     */
    private var mIsWorking = false
    /**
     * Threshold passed to enableSendLog; stays 1 until startWithLogLevel is called.
     */
    private var mLogLevel = 1

    /**
     * If the package lookup throws NameNotFoundException, the builder comes back with no app
     * fields; a null versionName is stored as an empty string.
     */
    private fun getBaseLogInfoBuilder(context: Context): LogInfo.Builder {
        val logInfoBuilder = LogInfo.Builder()

        try {
            val packageInfo =
                context.packageManager.getPackageInfo(context.packageName, 0)
            val appVersionCode = packageInfo.versionCode
            val appVersionName = packageInfo.versionName
            val appPackageName = context.packageName
            logInfoBuilder.setAppPackageName(appPackageName)
                .setAppVersionCode(appVersionCode)
                .setAppVersionName(if (appVersionName != null) appVersionName else "")
        } catch (e: PackageManager.NameNotFoundException) {
        }

        return logInfoBuilder
    }

    fun initialize(context: Context) {
        mLogRepository = LogRepository.getInstance(
            LogNetworkDataSource.instance,
            LogLocalDataSource.getInstance(context),
        )
        mBaseLogInfoBuilder = getBaseLogInfoBuilder(context)
        // When no default handler is set, initialize returns here and no crash handler is
        // installed, although the repository and base builder are already set.
        val originalHandler: Thread.UncaughtExceptionHandler =
            Thread.getDefaultUncaughtExceptionHandler() ?: return
        val lastCrashHandlerClassName =
            originalHandler.javaClass.name
        // The match is a substring test on the handler's class name, so an already installed
        // handler from this package is not wrapped a second time.
        if (lastCrashHandlerClassName.contains(JOYPLE_CRASH_HANDLER_PACKAGE_NAME)) {
            JoypleLogger.d(TAG + " UncaughtExceptionHandler was already installed, doing nothing!")
            return
        } else if (!lastCrashHandlerClassName.contains(DEFAULT_CRASH_HANDLER_PACKAGE_NAME)) {
            JoypleLogger.d(
                "IMPORTANT WARNING! You already have an UncaughtExceptionHandler, are you sure this is correct? If you use a custom UncaughtExceptionHandler, you must initialize it AFTER JoypleSDK Installing anyway, but your original handler will not be called!",
            )
        }

        // Installing new Crash Handler
        Thread.setDefaultUncaughtExceptionHandler { thread, throwable ->
            // Add Log Crash Send
            JoypleLogger.e(TAG + " App has crashed: %s", Log.getStackTraceString(throwable))
            // The result of the crash send is ignored, and the previous handler is then called
            // with the same thread and throwable.
            sendCrashLog(throwable) { }
            originalHandler.uncaughtException(thread, throwable)
        }
    }

    private fun sendCrashLog(throwable: Throwable, callback: (JoypleResult<Void>) -> Unit) {
        val logInfoBuilder = getBuilder(LogCode.JOYPLE_LOG_CRASH)
        logInfoBuilder.setCrash(throwable)
        sendLogInfo(logInfoBuilder.build(), callback)
    }

    private fun sendLogInfo(logInfo: LogInfo, callback: (JoypleResult<Void>) -> Unit) {
        // A record the level filter rejects still reports success to the callback, so callers
        // cannot tell it was dropped.
        if (!logInfo.enableSendLog(mLogLevel)) {
            JoypleResult.onSuccess(callback)
            return
        }

        mLogRepository.sendLogInfo(logInfo) { result ->
            if (!result.isSuccess) {
                JoypleResult.onError(callback, result)
            } else {
                JoypleResult.onSuccess(callback)
            }
        }
    }

    fun sendErrorLog(
        subType: LogInfo.LogSubType,
        logCode: Int,
        joypleResult: JoypleResult<*>,
        vararg extras: ExtraLogInfo?,
    ) {
        // Forwards the result's errorCode and errorMessage to the overload below.
        sendErrorLog(
            subType,
            logCode,
            joypleResult.errorCode,
            joypleResult.errorMessage,
            *extras,
        )
    }

    fun sendErrorLog(
        subType: LogInfo.LogSubType,
        logCode: Int,
        errorCode: Int,
        errorMessage: String?,
        vararg extras: ExtraLogInfo?,
    ) {
        // 에러 코드 -3422, 1 에 대해서는 로그를 만들지 않습니다.
        if (errorCode == -3422 ||
            errorCode == 1
        ) {
            return
        }

        // The record gets its sub type and log code here, then the error code, message and any
        // extras are attached.
        val logInfo = getBuilder(subType, logCode)
        logInfo.setError(errorCode, errorMessage, *extras)
        sendLogInfo(logInfo.build()) { }
    }

    fun sendInfoLog(subType: LogInfo.LogSubType, logCode: Int, dataStr: String?) {
        val logInfo = getBuilder(subType, logCode)
        logInfo.setInfo(dataStr)
        sendLogInfo(logInfo.build()) { }
    }

    private fun getBuilder(subType: LogInfo.LogSubType, logCode: Int): LogInfo.Builder {
        val builder = getBuilder(logCode)
        builder.setLogSubType(subType)

        return builder
    }

    /**
     * Needs initialize to have run, since it starts from mBaseLogInfoBuilder. The game, user,
     * device and ADID values are read on every call, so each record reflects the state at the time
     * it is sent.
     */
    private fun getBuilder(logCode: Int): LogInfo.Builder {
        val builder = LogInfo.Builder(mBaseLogInfoBuilder)
        builder.setLogCode(logCode)
        builder.setJoypleGameCode(JoypleGameInfoManager.GetInstance().gameCode)
            .setJoypleSdkVersion("2.67.1")
            .setJoypleUserKey(Profile.getLocalUser())
            .setMarketType(JoypleGameInfoManager.GetInstance().market)
        builder.setDeviceUDID(DeviceUtilsManager.GetInstance().deviceId)
            .setDeviceCarrier(DeviceUtilsManager.GetInstance().vendor)
            .setDeviceMCC(DeviceUtilsManager.GetInstance().mcc)
            .setDeviceMNC(DeviceUtilsManager.GetInstance().mnc)
            .setDeviceModelName(Build.MODEL)
            .setDeviceOsVersion(Build.VERSION.SDK)
            .setDeviceCodeName(Build.DEVICE)
            .setDeviceManufacturer(Build.MANUFACTURER)
            .setDeviceBrand(Build.BRAND)
            .setDeviceApHardware(Build.HARDWARE)
            .setDeviceApBoard(Build.BOARD)
            .setDeviceFingerPrint(Build.FINGERPRINT)
            .setDeviceRooting(DeviceUtilsManager.GetInstance().isRooted)
            .setDeviceADID(JoypleGameInfoManager.GetInstance().googleAdid)
        // The stage type comes from the server's current branch URL.
        builder.setStageType(
            LogInfo.StageType.getStageTypeByBranchUrl(
                JoypleServer.getInstance().branchUrl,
            ),
        )

        return builder
    }

    fun startWithLogLevel(logLevel: Int) {
        // The level is updated even when a flush is already running, so later sends use the new
        // level.
        mLogLevel = logLevel
        if (mIsWorking) {
            JoypleLogger.d("JoypleLogManager is already started!")
            return
        }

        mIsWorking = true
        JoypleLogger.d("JoypleLogManager Start to Send Cached LogInfo!")
        // The flush runs on the DEFAULT thread type and blocks that thread while it waits on each
        // log.
        JoypleThreadManager.GetInstance().execute(JoypleThreadManager.EThreadType.DEFAULT) {
            mLogRepository.getLogInfos { result: JoypleResult<List<LogInfo>> ->
                if (result.isSuccess) {
                    val logList = result.content
                    if (logList != null && !logList.isEmpty()) {
                        JoypleLogger.d("JoypleLogManager Cached LogInfo Size : " + result.content.size)
                        // Send cached logs one at a time, deleting each after a successful send
                        for (logInfo in result.content) {
                            try {
                                latch = CountDownLatch(1)
                                val jsonLogInfo = logInfo.infoJson
                                var localDate = ""
                                if (jsonLogInfo != null) {
                                    // The cached record's local_date, or an empty string when
                                    // there is no JSON, is passed to deleteLogInfo to pick the
                                    // record to remove.
                                    localDate = jsonLogInfo.getString("local_date") ?: ""
                                }
                                val finalLocalDate1 = localDate
                                mLogRepository.sendLogInfo(logInfo) { sendResult ->
                                    JoypleLogger.d("JoypleLogManager : $sendResult")
                                    // A failed send is not deleted, so the record stays cached for
                                    // a later flush.
                                    if (!sendResult.isSuccess) {
                                        latch.countDown()
                                        return@sendLogInfo
                                    }
                                    mLogRepository.deleteLogInfo(
                                        finalLocalDate1,
                                        logInfo,
                                    ) { latch.countDown() }
                                }
                                // Waits for the send and any delete to finish, then pauses 1.5
                                // seconds before the next log.
                                latch.await()
                                Thread.sleep(1500)
                            } catch (e: Exception) {
                            }
                        }
                    }
                }
                // Reset whether the fetch failed, the list was empty or every send finished, so a
                // later startWithLogLevel can flush again.
                mIsWorking = false
                JoypleLogger.d("JoypleLogManager Finish to Send Cached LogInfo!")
            }
        }
    }

    companion object {
        private val TAG = JoypleUtil.GetClassTagName(JoypleLogManager::class.java)

        /**
         * Matched against the previous handler's class name to tell whether it is the platform
         * default handler.
         */
        private const val DEFAULT_CRASH_HANDLER_PACKAGE_NAME = "com.android.internal.os"
        private const val JOYPLE_CRASH_HANDLER_PACKAGE_NAME = "com.galvano.platform"

        @JvmStatic
        val instance: JoypleLogManager by lazy {
            JoypleLogManager()
        }
    }
}
