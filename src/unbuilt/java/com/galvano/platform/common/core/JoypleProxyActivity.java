package com.galvano.platform.common.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.galvano.platform.common.log.JoypleLogger;

import java.util.ArrayDeque;

import unnamed.ActivityHandler;
import unnamed.ClassTagUtils;
import unnamed.LogFormatter;
import unnamed.LogHelper;
import unnamed.PendingRequest;

public class JoypleProxyActivity extends Activity {
    public static final String TAG = ClassTagUtils.tagOf(JoypleProxyActivity.class);
    public static ArrayDeque<PendingRequest> pendingRequests;
    public int requestCode = 0;

    public ActivityHandler activeHandler;

    public static void launch(Activity activity, Intent intent, ActivityHandler handler) {
        if (pendingRequests == null) {
            pendingRequests = new ArrayDeque<>();
        }

        PendingRequest pendingRequest = new PendingRequest(intent, handler);
        pendingRequests.push(pendingRequest);

        activity.startActivity(new Intent(activity, JoypleProxyActivity.class));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StringBuilder builder = new StringBuilder();
        LogHelper.appendAndLog(TAG, "Launching Joyple ProxyActivity", builder);

        if (pendingRequests == null || pendingRequests.isEmpty()) {
            return;
        }

        PendingRequest pendingRequest = pendingRequests.pop();
        activeHandler = pendingRequest.handler;

        if (pendingRequests.isEmpty()) {
            pendingRequests = null;
        }
        activeHandler.onCreate(this, savedInstanceState);

        if (pendingRequest.intent != null) {
            try {
                startActivityForResult(pendingRequest.intent, ++requestCode);
            } catch (Exception e) {
                JoypleLogger.debug(LogFormatter.newBuilder(TAG).append(e.getMessage()).toString());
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
