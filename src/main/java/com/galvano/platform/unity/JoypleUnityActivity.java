/*
 * Unity host activity that, after the base class handles an activity result, logs the call and
 * forwards the result to BillingPlugin. It also replaces the activity's intent with each new one
 * delivered, so later getIntent() calls see the latest.
 */
package com.galvano.platform.unity;

import android.content.Intent;

import com.galvano.platform.common.log.JoypleLogger;
import com.galvano.platform.unity.plugin.BillingPlugin;
import com.unity3d.player.UnityPlayerActivity;

import unnamed.ClassTagUtils;
import unnamed.LogFormatter;

public class JoypleUnityActivity extends UnityPlayerActivity {

    private static final String TAG = ClassTagUtils.getTag(JoypleUnityActivity.class);

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        StringBuilder logMessageBuilder = new StringBuilder();
        String logMessage = LogFormatter.concat(TAG,
                ", %s",
                logMessageBuilder
        );

        JoypleLogger.debugFormatted(logMessage,
                "onActivityResult()");

        // Every result is forwarded, whatever its requestCode, with the raw codes and data.
        BillingPlugin.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);
        // Without setIntent, getIntent() would keep returning the intent that first started the
        // activity.
        setIntent(newIntent);
    }

}
