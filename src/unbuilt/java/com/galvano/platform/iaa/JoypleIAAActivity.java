/*
 * Hosts a rewarded ad screen by forwarding its lifecycle to a listener that the mediation manager
 * returns for the "uniq_id" extra of the launching intent. When no listener is found the activity
 * finishes at once, and the guarded callbacks then do nothing.
 */
package com.galvano.platform.iaa;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.galvano.platform.common.log.JoypleLogger;
import com.galvano.platform.common.utils.JoypleUtil;
import com.galvano.platform.iaa.joyple.internal.IIAAActivityListener;
import com.galvano.platform.iaa.joyple.internal.JoypleMediationManager;

public class JoypleIAAActivity extends Activity {
    private static final String TAG = JoypleUtil.GetClassTagName(JoypleIAAActivity.class);

    private IIAAActivityListener mActivityListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The launcher must put this extra; a missing one passes null to the lookup.
        String uniqId = getIntent().getStringExtra("uniq_id");
        JoypleLogger.d(TAG + "uniqId : " + uniqId);
        mActivityListener = JoypleMediationManager.GetInstance().getRewaredAdView(uniqId);
        // Callbacks such as onDestroy still run after finish here, which is why the lifecycle
        // methods below check for null.
        if (mActivityListener == null) {
            JoypleLogger.d(TAG + "mActivityListener is null!!!!");
            JoypleIAAActivity.this.finish();
            return;
        }

        // The listener receives this activity and any saved state before the later lifecycle
        // calls.
        mActivityListener.onCreate(this, savedInstanceState);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (mActivityListener != null) {
            mActivityListener.onRestart();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mActivityListener != null) {
            mActivityListener.onStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mActivityListener != null) {
            mActivityListener.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mActivityListener != null) {
            mActivityListener.onPause();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mActivityListener != null) {
            mActivityListener.onSaveInstanceState(outState);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mActivityListener != null) {
            mActivityListener.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mActivityListener != null) {
            mActivityListener.onDestroy();
        }
    }

    /**
     * This and the three callbacks after it use the listener with no null check, so they rely on
     * onCreate having found one.
     */
    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mActivityListener.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        mActivityListener.onUserLeaveHint();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mActivityListener.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * super.onBackPressed is not called, so the back key closes nothing by itself; the listener
     * decides what happens.
     */
    @Override
    public void onBackPressed() {
        mActivityListener.onBackPressed();
    }
}
