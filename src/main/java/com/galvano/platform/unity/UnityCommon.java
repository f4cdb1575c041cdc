/*
 * Base for Unity bridge classes: holds shared JSON key names and exposes the activity Unity runs
 * in, read from UnityPlayer.currentActivity at each call.
 */
package com.galvano.platform.unity;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

import unnamed.ClassTagUtils;

abstract public class UnityCommon {

    private static final String TAG = ClassTagUtils.getTag(UnityCommon.class);

    protected static final String RESULT_KEY     = "result";
    protected static final String EVENT_KEY      = "event";
    protected static final String EVENT_TYPE_KEY = "eventType";

    public static Activity getActivity() {
        return UnityPlayer.currentActivity;
    }

}
