/*
 * Contract for the reflectively loaded debug logger that JoypleCommonLogger forwards to.
 */
package com.galvano.common.log.utils;

public interface LogService {
	public void d(String TAG, String format, Object... args);
	public void e(String TAG, String msg);
	public void e(String TAG, Throwable tr);
	public void i(String format, Object... args);
	public void i(String msg);
}
