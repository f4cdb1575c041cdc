/*
 * Gates all debug output: a LogService implementation is loaded once by reflection, and each call
 * is forwarded only while visibility is on and that implementation exists.
 */
package com.galvano.common.log.utils;

import java.lang.reflect.Constructor;
import java.util.Locale;

public class JoypleCommonLogger {
	public static LogService logService = null;
	private static boolean isVisibleLog = false;
    /**
     * The named class must implement LogService and have a public no-argument constructor;
     * otherwise loading fails silently and logging stays off.
     */
    private static String LOG_PATH = "com.galvano.common.log.debuglogger.DebugLogger";
	
	public static void initWithVisibleLog( boolean visible ) {
		isVisibleLog = visible;

		// Only the first successful load sticks; later calls just change visibility.
		if ( logService == null ) {
	        try {
	            Class<?> loader;
	            loader = Class.forName(LOG_PATH);
				Constructor<?> constructor = loader.getConstructor();
				logService = (LogService)constructor.newInstance();
	        } catch (Exception e) {
	        	// debug logger not bundled: logging stays disabled
	        }
		}
	}
	
	public static void d(String tag, String format, Object ... arg) {
		if (isVisibleLog && logService != null)
			logService.d(tag, format, arg);
	}
	public static void e(String tag, String msg) {
		if (isVisibleLog && logService != null)
			logService.e(tag, msg);
	}

	public static void e(String TAG, Throwable tr) {
		if (isVisibleLog && logService != null)
			logService.e(TAG, tr);
	}

	/**
	 * Formats here with Locale.US and hands the finished string to the single-argument i.
	 */
	public static void i(String format, Object... arg) {
		if (isVisibleLog && logService != null)
			logService.i(String.format(Locale.US, format, arg));
	} 

	public static void i(String s) {
		if (isVisibleLog && logService != null)
			logService.i(s);
	}
}
