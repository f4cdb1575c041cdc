package com.galvano.platform.common.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.galvano.platform.common.database.LanguageDataAdapter;

/**
 * Toasts, one at a time: a new toast replaces the one showing. Error toasts add the error code to
 * a localised message.
 */
public class MessageUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Toast sToast;

    public static void toast(Context context, String message) {
        toast(context, message, false);
    }

    public static void toast(Context context, String message, boolean isLong) {
        toast(context, message, isLong, null);
    }

    /**
     * Shows the message on the main thread; onHidden, when given, runs there once the toast's time
     * is over.
     */
    public static void toast(Context context, String message, boolean isLong, Runnable onHidden) {
        MAIN.post(() -> {
            clear();
            sToast = Toast.makeText(context.getApplicationContext(), message, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
            sToast.show();
            if (onHidden != null) {
                MAIN.postDelayed(onHidden, isLong ? 3500 : 2000);
            }
        });
    }

    /**
     * The network-status message for transport failures (-1000, -1001), the server-status message
     * for any other code.
     */
    public static void showErrorToast(Context context, int errorCode) {
        String key = errorCode == -1000 || errorCode == -1001 ? "joyple_alert_network_status" : "joyple_alert_server_status";
        showErrorToast(context, LanguageDataAdapter.GetInstance().getLocalizeString(key), errorCode);
    }

    public static void showErrorToast(Context context, String message, int errorCode) {
        toast(context, message + " (" + errorCode + ")");
    }

    public static void showErrorToastDefault(Context context, int errorCode) {
        showErrorToast(context, LanguageDataAdapter.GetInstance().getLocalizeString("ui_main_default_error"), errorCode);
    }

    /** Hides the toast showing, if any. */
    public static void clear() {
        if (sToast != null) {
            sToast.cancel();
            sToast = null;
        }
    }
}
