/*
 * Pairs three orientation choices with a platform number from 1 to 3 and the matching sensor-based
 * ActivityInfo constant. It converts either number back to the choice.
 */
package com.galvano.platform.common.internal;

import android.content.pm.ActivityInfo;

public enum eJoypleScreenOrientation {
    AUTO(1, ActivityInfo.SCREEN_ORIENTATION_SENSOR),
    LANDSCAPE(2, ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE),
    PORTRAIT(3, ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

    private int mJoypleScreenValue;
    private int mAndroidScreenValue;

    private eJoypleScreenOrientation(int platformScreenValue, int javaScreenValue) {
        this.mJoypleScreenValue = platformScreenValue;
        this.mAndroidScreenValue = javaScreenValue;
    }

    public int getAndroidScreenValue() {
        return this.mAndroidScreenValue;
    }

    public int getJoypleScreenValue() {
        return this.mJoypleScreenValue;
    }

    public static eJoypleScreenOrientation FindByAndroidScreenValue(int screenValue) {
        eJoypleScreenOrientation[] types = values();
        int count = types.length;

        // This is a linear scan, and no match returns AUTO. Example: SCREEN_ORIENTATION_PORTRAIT
        // is not listed, only SENSOR_PORTRAIT is, so it maps to AUTO.
        for (int i = 0; i < count; ++i) {
            eJoypleScreenOrientation type = types[i];
            if (screenValue == type.getAndroidScreenValue()) {
                return type;
            }
        }

        return AUTO;
    }

    public static eJoypleScreenOrientation FindByJoypleScreenValue(int screenValue) {
        eJoypleScreenOrientation[] types = values();
        int count = types.length;

        for (int i = 0; i < count; ++i) {
            eJoypleScreenOrientation type = types[i];
            if (screenValue == type.getJoypleScreenValue()) {
                return type;
            }
        }

        // Any number outside 1 to 3, such as 0, also falls back to AUTO.
        return AUTO;
    }
}
