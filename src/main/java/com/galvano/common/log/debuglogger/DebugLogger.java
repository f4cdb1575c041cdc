/*
 * Implements LogService by writing to Android's logcat: the methods that take a tag pass it
 * straight through, while the tag-less info method and the throwable method use the fixed TAG
 * constant.
 */
package com.galvano.common.log.debuglogger;

import android.util.Log;

import com.galvano.common.log.utils.LogService;

import java.util.Locale;

public class DebugLogger implements LogService
{
    private static final String TAG = "GalvanoCommonLog";

    @Override
    public void e(String tag, String message)
    {
        Log.e(tag, message);
    }

    @Override
    public void d(String tag, String fmt, Object... args)
    {
        // String.format with Locale.US keeps number formatting the same whatever the device locale
        // is, and a mismatch between format and arguments throws from here.
        Log.d(tag, String.format(Locale.US, fmt, args));
    }

    @Override
    public void i(String message)
    {
        Log.i(TAG, message);

    }

    @Override
    public void i(String fmt, Object... args)
    {
        Log.i(TAG, String.format(Locale.US, fmt, args));
    }

    @Override
    public void e(String format, Throwable throwable)
    {
        Log.e(TAG, format, throwable);
    }
}
