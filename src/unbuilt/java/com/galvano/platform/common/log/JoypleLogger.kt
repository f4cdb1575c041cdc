package com.galvano.platform.common.log

import android.app.Activity
import android.content.Context
import java.util.Locale
import unnamed.LogLevel

/**
 * SDK 로거
 */
object JoypleLogger {
    /**
     * Asks the native side on every call. Without the library, or for a native value no LogLevel
     * matches, this reports RELEASE.
     */
    fun getLogLevel(): LogLevel {
        if (libraryLoaded) {
            val nativeLevel = nativeGetLogLevel()
            return LogLevel.values().find { it.logLevelValue == nativeLevel }
                ?: LogLevel.RELEASE
        }
        return LogLevel.RELEASE
    }

    fun setLogLevel(context: Activity, level: LogLevel) {
        // Without the native library the call does nothing, and the cached level stays RELEASE.
        if (!libraryLoaded) return
        nativeSetLogLevel(context, level.logLevelValue)
        // 현재 설정된 로그 레벨을 LogLevel의 enum값으로 형변환해서 캐시로 저장 (nativeGetLogLevel에서 값을 받아오는 것은 유지하되, 형변환한 값 캐싱)
        // JNI 호출을 줄이기 위해 로그 레벨 체크시에는 캐싱된 logLevel 값을 사용함
        logLevel = JoypleLogger.getLogLevel()
    }

    fun verbose(msg: String?) {
        // Only RELEASE silences output. Any other cached level lets every severity through, warn
        // and error included.
        if (!libraryLoaded || logLevel == LogLevel.RELEASE) return
        nativeV(msg)
    }

    fun debug(msg: String) {
        if (!libraryLoaded || logLevel == LogLevel.RELEASE) return
        nativeD(msg)
    }

    fun info(msg: String?) {
        if (!libraryLoaded || logLevel == LogLevel.RELEASE) return
        nativeI(msg)
    }

    fun warn(msg: String?) {
        if (!libraryLoaded || logLevel == LogLevel.RELEASE) return
        nativeW(msg)
    }

    fun error(msg: String) {
        if (!libraryLoaded || logLevel == LogLevel.RELEASE) return
        nativeE(msg)
    }

    /**
     * Debug 전용 로그 남기기
     */
    fun verboseFormatted(format: String, vararg args: Any?) {
        if (!libraryLoaded || logLevel == LogLevel.RELEASE) return
        // Formatting runs only after the gate passes, so silenced calls skip the cost. Locale.US
        // keeps number formatting the same on every device locale.
        val msg = String.format(Locale.US, format, *args)
        nativeV(msg)
    }

    /**
     * Debug 전용 로그 남기기
     */
    fun debugFormatted(format: String, vararg args: Any?) {
        if (!libraryLoaded || logLevel == LogLevel.RELEASE) return
        val msg = String.format(Locale.US, format, *args)
        nativeD(msg)
    }

    /**
     * Debug 전용 로그 남기기
     */
    fun infoFormatted(format: String?, vararg args: Any?) {
        if (!libraryLoaded || logLevel == LogLevel.RELEASE) return
        // A null format throws NullPointerException here, but only when logging is enabled.
        val msg = String.format(Locale.US, format!!, *args)
        nativeI(msg)
    }

    /**
     * Debug 전용 로그 남기기
     */
    fun errorFormatted(format: String?, vararg args: Any?) {
        if (!libraryLoaded || logLevel == LogLevel.RELEASE) return
        val msg = String.format(Locale.US, format!!, *args)
        nativeE(msg)
    }

    /**
     * Throwable 포함 에러 로그 남기기 (로그 레벨과 관계없이 남김)
     */
    fun errorWithThrowable(tr: Throwable?, format: String?, vararg args: Any?) {
        // Ignores the cached level; only a missing native library silences this call.
        if (!libraryLoaded) return
        val msg = String.format(Locale.US, format!!, *args)
        nativeEtr(tr, msg)
    }

    /**
     * 로그 레벨과 관계없이 남기는 로그입니다.
     *
     * @param msg
     */
    fun infoForced(msg: String?) {
        if (!libraryLoaded) return
        nativeIWithForce(msg)
    }

    /**
     * Starts at RELEASE and changes only in setLogLevel. Gated logs stay silent until setLogLevel
     * runs, even if the native level differs.
     */
    private var logLevel: LogLevel = LogLevel.RELEASE

    private var libraryLoaded = false

    // ==========================================================================================
    // JNI methods
    // ==========================================================================================
    private external fun nativeGetLogLevel(): Int

    private external fun nativeSetLogLevel(context: Context, logLevel: Int)

    private external fun nativeV(msg: String?)

    private external fun nativeD(msg: String?)

    private external fun nativeI(msg: String?)

    private external fun nativeW(msg: String?)

    private external fun nativeE(msg: String?)

    private external fun nativeEtr(tr: Throwable?, msg: String?)

    private external fun nativeIWithForce(msg: String?)

    /**
     * Runs on first access to the object. A missing library is caught, so every method becomes a
     * no-op instead of failing at the native call.
     */
    init {
        try {
            System.loadLibrary("joyple")
            libraryLoaded = true
        } catch (e: UnsatisfiedLinkError) {
            e.printStackTrace()
            libraryLoaded = false
        }
    }
}
