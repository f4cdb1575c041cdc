/*
 * Lazily created singleton that decides whether debug logs are sent, based on the PowerDebug
 * property, and logs whether that property is on or off.
 */
package com.galvano.common.log.extra;

import android.app.Activity;

import com.galvano.common.log.GalvanoCommonLogProperties;
import com.galvano.common.log.utils.JoypleCommonLogger;

public class ExtraLogManager {
    private static ExtraLogManager INSTANCE = null;

    /**
     * RequestHttpsTask compares its URL against this constant and skips its request/response
     * summary log when they match.
     */
    public static final String JOYPLE_TRACKER_LOG_URI = "https://sdk-deploy.tracker.example/debug/save";

    public static ExtraLogManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ExtraLogManager();
        }
        return INSTANCE;
    }

    public void sendLog(Activity activity, ExtraLogInfo info) {

        boolean bPowerDebug = false;

        // Any failure in reading or parsing the property, including a missing value whose toString
        // throws, counts as off; only the text "true", in any letter case, turns it on.
        try {
            bPowerDebug = Boolean.valueOf(GalvanoCommonLogProperties.getInstance().getObject("PowerDebug").toString());
        } catch (Exception e) {
            bPowerDebug = false;
        }

        if(!bPowerDebug)
        {
            JoypleCommonLogger.i("Joyple Power Debug Off");
            return;
        }
        else{
            JoypleCommonLogger.i("Joyple Power Debug On!!!");
        }
    }

}
