/*
 * Routes activity results to listeners that each fire once, keyed by request code.
 * startActivityForResult launches an intent and registers a listener under its code.
 * handleOnActivityResult removes the listener for an incoming code and passes it the result code
 * and data. The integer constants are the request and result codes used with these calls.
 */
package com.galvano.platform.common.core;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

import java.util.concurrent.ConcurrentHashMap;

public class ActivityResultHelper {



    public interface ActivityResultListener
    {
        void onActivityResult( int resultCode, Intent data );
    }

    /**
     * Holds one listener per request code; registering the same code again replaces the listener
     * that was waiting.
     */
    public static ConcurrentHashMap<Integer, ActivityResultListener> mActivityResultListeners = new ConcurrentHashMap<Integer, ActivityResultListener>();

    public static final int QUIT_COMPLETE_CODE = 15004;
    public static final int JOYPLE_DUPLICATION_ACCOUNT = 15009;
    public static final int JOYPLE_PROFILE_EMAIL_PASSWORD_CHANGED = 15008;
    public static final int UI_MAIN_REQUEST_CODE = 15002;
    public static final int UI_WEBVIEW_FILEUPLOAD_REQUEST_CODE = 15003;
    public static final int JOYPLE_RESULT_JOIN_UI_SUCCESS = 15011;
    public static final int JOYPLE_RESULT_LOGIN_UI_SUCCESS = 15010;
    public static final int JOYPLE_RESULT_LOGIN_UI_FAIL = 15012;

    public static final int UI_WEBVIEW_REQUEST_CODE = 15013;
    public static final int UI_JOYPLE_CHINESE_REALNAME_REQUEST_CODE = 15014;
    public static final int UI_JOYPLE_CHINESE_REALNAME_SUCCESS = 15015;
    public static final int UI_JOYPLE_CHINESE_REALNAME_FAIL = 15016;
    public static final int UI_CUSTOMER_SERVICE_CODE = 15017;
    public static final int UI_JOYPLE_POLICY_UI_CODE = 15018;
    /**
     * Equal to UI_JOYPLE_POLICY_UI_CODE, so both names map to the same listener slot.
     */
    public static final int JOYPLE_RESULT_LOGIN_UI_FAIL_MAINTENANCE = 15018;
    public static final int JOYPLE_RESULT_LOGIN_UI_SUCCESS_FACEBOOK = 15021;
    public static final int UI_WEBVIEW_PLAY_STORE = 15019;
    /**
     * Equal to UI_WEBVIEW_PLAY_STORE (15019), so a handler cannot tell the two apart by number.
     */
    public static final int JOYPLE_DUPLICATION_ERROR = 15019;

    public static final int UI_Exchange_PAYCO = 15020;

    /**
     * Equal to JOYPLE_RESULT_LOGIN_UI_SUCCESS_FACEBOOK (15021).
     */
    public static final int JOYPLE_RESULT_UI_SUCCESS = 15021;
    public static final int JOYPLE_RESULT_UI_FAIL = 15022;
    public static final int JOYPLE_RESULT_SURVEY_UI_SUCCESS = 15023;
    public static final int JOYPLE_RESULT_SURVEY_UI_FAIL = 15024;

    /**
     * Removing before invoking makes each registration fire at most once. A result for 15013 with
     * a listener waiting returns true and clears the slot; a second result for 15013 then returns
     * false.
     */
    public static boolean handleOnActivityResult(int requestCode, int resultCode, Intent data) {
        ActivityResultListener mActivityResultListener = mActivityResultListeners.remove(requestCode);

        if(mActivityResultListener != null) {
            mActivityResultListener.onActivityResult(resultCode, data);
            return true;
        }

        return false;
    }

    public static void listenForActivityResult(int requestCode, ActivityResultListener activityResultListener) {
        mActivityResultListeners.put(requestCode, activityResultListener);
    }

    public static void startActivityForResult(@NonNull final Activity currentActivity, int requestCode, Intent intent, ActivityResultListener activityResultListener) {
        // The listener is stored under requestCode after the launch, replacing any listener
        // already waiting on that code.
        currentActivity.startActivityForResult(intent, requestCode);
        listenForActivityResult(requestCode, activityResultListener);
    }

}
