/*
 * Wraps Android's Log calls behind one static switch, so every method returns without logging
 * until isVisibleLog is set true; info output goes under a fixed tag.
 */
package com.galvano.common.log.utils;

import android.util.Log;

import java.util.Locale;

public class LocalLog
{
    private static final String TAG = "GalvanoCommonLog";

    /**
     * Starts false, so nothing is logged by default; any caller may flip it at run time.
     */
    public static boolean isVisibleLog = false;

    public static void i(final String format, final Object... args)
    {
        if (!isVisibleLog)
        {
            return;
        }

        // Formats with Locale.US so numbers print the same on every device locale.
        Log.i(TAG, String.format(Locale.US, format, args));
    }

    public static void i(final String log)
    {
        if (!isVisibleLog)
        {
            return;
        }

        Log.i(TAG, log);
    }

    public static void d(final String tag, final String format, final Object... args)
    {
        if (!isVisibleLog)
        {
            return;
        }

        Log.d(tag, String.format(Locale.US, format, args));
    }

    public static void e(final String tag, final Throwable error)
    {
        if (!isVisibleLog)
        {
            return;
        }

        Log.e(TAG, tag, error);
    }
}
