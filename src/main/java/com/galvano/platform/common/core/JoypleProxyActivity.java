/*
 * Runs a caller's listener inside a short-lived proxy activity. `launch` pushes an (intent,
 * listener) request onto a static deque and starts this activity. `onCreate` pops that request,
 * calls the listener's `onCreate`, and then starts the request's intent for a result if it has
 * one. Resume, result, new-intent and permission callbacks are forwarded to the listener. The
 * result, new-intent and permission callbacks also finish the activity. Because `push` and `pop`
 * both work on the head of the deque, requests made before the activity is created are served
 * newest first.
 */
package com.galvano.platform.common.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.galvano.platform.common.log.JoypleLogger;

import java.util.ArrayDeque;

import unnamed.ClassTagUtils;
import unnamed.LogFormatter;
import unnamed.LogHelper;
import unnamed.PendingRequest;

public class JoypleProxyActivity extends Activity {
    public static final String TAG = ClassTagUtils.tagOf(JoypleProxyActivity.class);
    /**
     * Shared between `launch` and `onCreate`. It is created lazily by `launch` and set back to
     * null once `onCreate` takes the last request.
     */
    public static ArrayDeque<PendingRequest> pendingRequests;
    /**
     * Incremented before each launch, so the first request started by an instance uses code 1.
     */
    public int requestCode = 0;

    /**
     * Stays null until `onCreate` pops a request, which is why every forwarding callback checks it
     * first.
     */
    public ActivityDefaultListener activeHandler;

    /**
     * What the proxy reports to: every callback has an empty default, so a listener overrides only
     * what it needs.
     */
    public abstract static class ActivityDefaultListener {
        public void onCreate(Activity activity, Bundle savedInstanceState) {
        }

        public void onResume() {
        }

        public void onActivityResult(int requestCode, int resultCode, Intent data) {
        }

        public void onNewIntent(Intent intent) {
        }

        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        }
    }

    /** A listener that must handle the activity result. */
    public abstract static class ActivityListenerOnActivityResult extends ActivityDefaultListener {
        /**
         * Redeclared abstract so that subclasses must implement it; the proxy calls it both for
         * real results and when starting the intent fails.
         */
        @Override
        public abstract void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    /** The activity result alone, for a lambda. */
    public interface OnActivityResultListener {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    public static void RunJoypleActivity(Activity activity, Intent intent, ActivityDefaultListener listener) {
        launch(activity, intent, listener);
    }

    /** No activity is started; the listener works in onCreate (e.g. asks for a permission). */
    public static void RunJoypleActivity(Activity activity, ActivityDefaultListener listener) {
        // A null intent makes `onCreate` skip `startActivityForResult`, so the activity stays open
        // until a result, permission or new-intent callback finishes it.
        launch(activity, null, listener);
    }

    /**
     * Wraps the single-method listener in an anonymous subclass; every other callback keeps its
     * empty default.
     */
    public static void RunJoypleActivity(Activity activity, Intent intent, final OnActivityResultListener listener) {
        launch(activity, intent, new ActivityListenerOnActivityResult() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                listener.onActivityResult(requestCode, resultCode, data);
            }
        });
    }

    public static void start(Activity activity, Intent intent, ActivityDefaultListener listener) {
        launch(activity, intent, listener);
    }

    public static void launch(Activity activity, Intent intent, ActivityDefaultListener handler) {
        if (pendingRequests == null) {
            pendingRequests = new ArrayDeque<>();
        }

        PendingRequest pendingRequest = new PendingRequest(intent, handler);
        // `push` adds at the head, and `onCreate` pops from the head.
        pendingRequests.push(pendingRequest);

        // The request travels through the static deque rather than the intent, so this intent
        // carries no extras.
        activity.startActivity(new Intent(activity, JoypleProxyActivity.class));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StringBuilder builder = new StringBuilder();
        LogHelper.appendAndLog(TAG, "Launching Joyple ProxyActivity", builder);

        // With no waiting request, for example when the activity is created again after its
        // request was already taken, there is nothing to run.
        if (pendingRequests == null || pendingRequests.isEmpty()) {
            finish();
            return;
        }

        PendingRequest pendingRequest = pendingRequests.pop();
        activeHandler = pendingRequest.handler;

        // Dropping the emptied deque lets the next `launch` allocate a fresh one.
        if (pendingRequests.isEmpty()) {
            pendingRequests = null;
        }
        // Runs before the intent is started, so the listener can prepare work such as a permission
        // request.
        activeHandler.onCreate(this, savedInstanceState);

        if (pendingRequest.intent != null) {
            try {
                startActivityForResult(pendingRequest.intent, ++requestCode);
            } catch (Exception e) {
                JoypleLogger.debug(LogFormatter.newBuilder(TAG).append(e.getMessage()).toString());
                // A failed start is reported as `RESULT_CANCELED` with the same code and no data.
                activeHandler.onActivityResult(requestCode, Activity.RESULT_CANCELED, null);
                finish();
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (activeHandler != null) {
            activeHandler.onResume();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (activeHandler != null) {
            activeHandler.onActivityResult(requestCode, resultCode, data);
        }

        // Finishing after the first result limits each proxy instance to one request.
        finish();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (activeHandler != null) {
            activeHandler.onNewIntent(intent);
        }
        finish();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (activeHandler != null) {
            activeHandler.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        finish();
    }
}
