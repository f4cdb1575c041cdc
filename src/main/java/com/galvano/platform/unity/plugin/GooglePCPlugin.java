package com.galvano.platform.unity.plugin;

import android.content.Context;

import com.galvano.platform.common.log.JoypleLogger;
import com.galvano.platform.playgame.GoogleInputGroup;
import com.galvano.platform.playgame.JoypleGooglePlayGameService;
import com.galvano.platform.unity.UnityCommon;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

import unnamed.ClassTagUtils;
import unnamed.LogFormatter;

public class GooglePCPlugin extends UnityCommon {
    private static final String TAG = ClassTagUtils.getTag(GooglePCPlugin.class);

    /**
     * The return value depends only on whether the package manager reports the HPE_EXPERIENCE
     * system feature.
     */
    public static boolean IsGooglePC() {
        JoypleLogger.d(TAG + "IsGooglePC ( )");
        Context activity = getActivity();
        return JoypleGooglePlayGameService.getInstance().isGooglePC(activity);
    }

    public static void SetInputKeyMapping(String inputKeyMapping) {
        JoypleLogger.dFormat(LogFormatter.join(TAG, "SetInputKeyMapping ( %s )", new StringBuilder()), inputKeyMapping);

        try {
            ArrayList<GoogleInputGroup> mappings = new ArrayList<>();

            // Input must be a JSON array. Malformed JSON prints a stack trace, and no mapping is
            // applied.
            JSONArray jsonArray = new JSONArray(inputKeyMapping);

            for (int i = 0; i < jsonArray.length(); i++) {
                // optJSONObject returns null for elements that are not objects, and that null goes
                // to GoogleInputGroup as is.
                mappings.add(new GoogleInputGroup(jsonArray.optJSONObject(i)));
            }

            // Applied only on a device with the HPE feature.
            JoypleGooglePlayGameService.getInstance().setInputKeyMapping(getActivity(), mappings);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
