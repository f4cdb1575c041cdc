package com.galvano.platform.common.log

import android.content.Context
import java.util.Locale

/**
 * SDK 로거
 */
object JoypleLogger {
    /**
     * Asks the native side on every call. Without the library, or for a native value no LogLevel
     * matches, this reports RELEASE.
     */
    @JvmStatic
    fun getLogLevel(): LogLevel {
        if (libraryLoaded) {
            val nativeLevel = nativeGetLogLevel()
            return LogLevel.values().find { it.value == nativeLevel }
                ?: LogLevel.RELEASE
        }
        return LogLevel.RELEASE
    }

    @JvmStatic
    fun setLogLevel(context: Context, level: LogLevel) {
        // Without the native library the call does nothing, and the cached level stays RELEASE.
        if (!libraryLoaded) return
        nativeSetLogLevel(context, level.value)
        // 현재 설정된 로그 레벨을 LogLevel의 enum값으로 형변환해서 캐시로 저장 (nativeGetLogLevel에서 값을 받아오는 것은 유지하되, 형변환한 값 캐싱)
        // JNI 호출을 줄이기 위해 로그 레벨 체크시에는 캐싱된 logLevel 값을 사용함
        logLevel = JoypleLogger.getLogLevel()
    }

    /**
     * The message is used as a format only when arguments follow it, so a lone message may hold a
     * literal '%'.
     */
    @JvmStatic
    fun verbose(msg: String?, vararg args: Any?) {
        // Only RELEASE silences output. Any other cached level lets every severity through, warn
        // and error included.
        if (!libraryLoaded || logLevel == LogLevel.RELEASE) return
        nativeV(text(msg, args))
    }

    @JvmStatic
    fun debug(msg: String?, vararg args: Any?) {
        if (!libraryLoaded || logLevel == LogLevel.RELEASE) return
        nativeD(text(msg, args))
    }

    @JvmStatic
    fun info(msg: String?, vararg args: Any?) {
        if (!libraryLoaded || logLevel == LogLevel.RELEASE) return
        nativeI(text(msg, args))
    }

    @JvmStatic
    fun warn(msg: String?, vararg args: Any?) {
        if (!libraryLoaded || logLevel == LogLevel.RELEASE) return
        nativeW(text(msg, args))
    }

    @JvmStatic
    fun error(msg: String?, vararg args: Any?) {
        if (!libraryLoaded || logLevel == LogLevel.RELEASE) return
        nativeE(text(msg, args))
    }

    /** Same as error(msg, args), with the throwable passed to the native log. */
    @JvmStatic
    fun error(tr: Throwable?, msg: String?, vararg args: Any?) = errorWithThrowable(tr, msg, *args)

    private fun text(msg: String?, args: Array<out Any?>): String? =
        if (args.isEmpty()) msg else String.format(Locale.US, msg!!, *args)

    /**
     * Debug 전용 로그 남기기
     */
    @JvmStatic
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
    @JvmStatic
    fun debugFormatted(format: String, vararg args: Any?) {
        if (!libraryLoaded || logLevel == LogLevel.RELEASE) return
        val msg = String.format(Locale.US, format, *args)
        nativeD(msg)
    }

    /**
     * Debug 전용 로그 남기기
     */
    @JvmStatic
    fun infoFormatted(format: String?, vararg args: Any?) {
        if (!libraryLoaded || logLevel == LogLevel.RELEASE) return
        // A null format throws NullPointerException here, but only when logging is enabled.
        val msg = String.format(Locale.US, format!!, *args)
        nativeI(msg)
    }

    /**
     * Debug 전용 로그 남기기
     */
    @JvmStatic
    fun errorFormatted(format: String?, vararg args: Any?) {
        if (!libraryLoaded || logLevel == LogLevel.RELEASE) return
        val msg = String.format(Locale.US, format!!, *args)
        nativeE(msg)
    }

    /**
     * Throwable 포함 에러 로그 남기기 (로그 레벨과 관계없이 남김)
     */
    @JvmStatic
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
    @JvmStatic
    fun infoForced(msg: String?) {
        if (!libraryLoaded) return
        nativeIWithForce(msg)
    }

    // Short names the callers use. Each is the named method of the same level above:
    // verbose (v, k, l, log, logFormat), debug (d, a, b, dFormat), info (i, g, h, infoFormat),
    // warn (w, m), error (e, c, errorFormat), infoForced (iWithForce, notice), setLogLevel (init).
    @JvmStatic fun v(msg: String?, vararg args: Any?) = verbose(msg, *args)
    @JvmStatic fun k(msg: String?, vararg args: Any?) = verbose(msg, *args)
    @JvmStatic fun l(msg: String?, vararg args: Any?) = verbose(msg, *args)
    @JvmStatic fun log(msg: String?, vararg args: Any?) = verbose(msg, *args)
    @JvmStatic fun logFormat(msg: String?, vararg args: Any?) = verbose(msg, *args)
    @JvmStatic fun d(msg: String?, vararg args: Any?) = debug(msg, *args)
    @JvmStatic fun a(msg: String?, vararg args: Any?) = debug(msg, *args)
    @JvmStatic fun b(msg: String?, vararg args: Any?) = debug(msg, *args)
    @JvmStatic fun dFormat(msg: String?, vararg args: Any?) = debug(msg, *args)
    @JvmStatic fun i(msg: String?, vararg args: Any?) = info(msg, *args)
    @JvmStatic fun g(msg: String?, vararg args: Any?) = info(msg, *args)
    @JvmStatic fun h(msg: String?, vararg args: Any?) = info(msg, *args)
    @JvmStatic fun infoFormat(msg: String?, vararg args: Any?) = info(msg, *args)
    @JvmStatic fun w(msg: String?, vararg args: Any?) = warn(msg, *args)
    @JvmStatic fun m(msg: String?, vararg args: Any?) = warn(msg, *args)
    @JvmStatic fun e(msg: String?, vararg args: Any?) = error(msg, *args)
    @JvmStatic fun e(tr: Throwable?, msg: String?, vararg args: Any?) = errorWithThrowable(tr, msg, *args)
    @JvmStatic fun c(msg: String?, vararg args: Any?) = error(msg, *args)
    @JvmStatic fun errorFormat(msg: String?, vararg args: Any?) = error(msg, *args)
    @JvmStatic fun iWithForce(msg: String?) = infoForced(msg)
    @JvmStatic fun notice(msg: String?) = infoForced(msg)
    @JvmStatic fun init(context: Context, level: LogLevel) = setLogLevel(context, level)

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
