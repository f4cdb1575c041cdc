/*
 * Gives Unity two checks for Google Play Games on PC: whether the device reports the PC feature,
 * and a way to install input key mappings given as a JSON array.
 */
package com.galvano.platform.unity.plugin;

import android.content.Context;

import com.galvano.platform.common.log.JoypleLogger;
import com.galvano.platform.unity.UnityCommon;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

import unnamed.LogTagFactory;
import unnamed.GameServiceHub;
import unnamed.GameServiceConfig;
import unnamed.KeyMapping;
import unnamed.PlayGameManager;
import unnamed.LogFormatter;
import unnamed.InputKeyMapper;

public class GooglePCPlugin extends UnityCommon {
    private static final String TAG = LogTagFactory.getTag(GooglePCPlugin.class);

    /**
     * Returns true only when the package manager lists the feature; getActivity() must be non-null
     * or this throws NullPointerException.
     */
    public static boolean IsGooglePC() {
        JoypleLogger.info(TAG + "IsGooglePC ( )");
        Context context = getActivity();
        GameServiceConfig gameServiceConfig = PlayGameManager.config;
        GameServiceHub.getInstance();
        // Google Play Games on PC exposes this system feature
        return context.getPackageManager().hasSystemFeature("com.google.android.play.feature.HPE_EXPERIENCE");
    }

    /**
     * Each array element is turned into a KeyMapping in order, and the whole list goes to
     * InputKeyMapper in one call.
     */
    public static void SetInputKeyMapping(String jsonArrayString) {
        JoypleLogger.infoFormat(LogFormatter.concat(new StringBuilder(), TAG, "SetInputKeyMapping ( %s )"), jsonArrayString);

        try {
            ArrayList<KeyMapping> keyMappings = new ArrayList<>();
            // Invalid JSON throws here, before anything is set, so a bad string leaves the current
            // mappings untouched and only prints a stack trace.
            JSONArray jsonArray = new JSONArray(jsonArrayString);
            for (int i = 0; i < jsonArray.length(); i++) {
                // optJSONObject returns null for an element that is not an object, and that null
                // is still passed to KeyMapping.
                KeyMapping item = new KeyMapping(jsonArray.optJSONObject(i));
                keyMappings.add(item);
            }
            InputKeyMapper.setKeyMapping(getActivity(), keyMappings);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
