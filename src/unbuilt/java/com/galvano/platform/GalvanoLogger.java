package com.galvano.platform;

import com.galvano.android.utils.JoypleLogger;

public class GalvanoLogger {
	static final    String      JOYPLE_PKG      = "com.galvano.platform";
	static final    String      TAG             = "JoypleLog";
	static final String SERVER_LOG_URI = GalvanoConfig.JOYPLE_API_HOST + "/logs/client/add";

	protected static LogLevel logLevel = LogLevel.DEBUG;


	/**
	 * 로그 레벨 반환
	 *
	 * @return 로그 레벨
	 */
	public static LogLevel getLogLevel() {
		return logLevel;
	}

	/**
	 * 로그 레벨 체크 <br/>
	 *
	 * @return boolean DEBUG 인 경우 true, 그렇지 않다면 false
	 * @see LogLevel
	 */
	public static boolean isDebug() {
		// Relies on LogLevel declaration order: DEBUG and any level declared before it count as
		// debug.
		return logLevel.ordinal() <= LogLevel.DEBUG.ordinal();
	}

	/**
	 * 로그 레벨 체크 <br/>
	 *
	 * @return boolean RELEASE 인 경우 true, 그렇지 않다면 false
	 * @see LogLevel
	 */
	public static boolean isRelease() {
		return logLevel.ordinal() == LogLevel.RELEASE.ordinal();
	}

	/**
	 * 로그 레벨 설정 <br/>
	 * <li/>기본 값 : {@link LogLevel#DEBUG}
	 *
	 * @param logLevel 로그 레벨
	 * @see LogLevel
	 */
	public static void setLogLevel(LogLevel logLevel) {
		GalvanoLogger.logLevel = logLevel;
		// Only DEBUG and RELEASE switch JoypleLogger; any other level updates logLevel but leaves
		// JoypleLogger as it was.
		if (logLevel == LogLevel.DEBUG) {
		    JoypleLogger.enableLog();
		} else if (logLevel == LogLevel.RELEASE) {
            JoypleLogger.disableLog();
        }
	}

}
