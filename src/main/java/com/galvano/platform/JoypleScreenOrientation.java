/*
 * Pairs each platform orientation code (1 to 3) with a sensor-based Android ActivityInfo
 * orientation and converts in either direction. Both lookups scan values() in declaration order
 * and fall back to AUTO for any value that matches nothing, so an unknown code never yields null.
 */
package com.galvano.platform;

import android.content.pm.ActivityInfo;

public enum JoypleScreenOrientation {
    AUTO(1, ActivityInfo.SCREEN_ORIENTATION_SENSOR),
    LANDSCAPE(2, ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE),
    PORTRAIT(3, ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT),
    ;

    int joypleScreenValue;
    int androidScreenValue;

    JoypleScreenOrientation(int joypleValue, int androidValue) {
        this.joypleScreenValue = joypleValue;
        this.androidScreenValue = androidValue;
    }


    public static JoypleScreenOrientation findByAndroidScreenValue(int androidValue) {
        for ( JoypleScreenOrientation orientation : JoypleScreenOrientation.values()) {
            if ( androidValue == orientation.getAndroidScreenValue() ) {
                return orientation;
            }
        }
        return AUTO;
    }

    /**
     * Example: findByJoypleScreenValue(3) returns PORTRAIT, while 0 or 4 match no constant and
     * return AUTO.
     */
    public static JoypleScreenOrientation findByJoypleScreenValue(int joypleValue) {
        for ( JoypleScreenOrientation orientation : JoypleScreenOrientation.values()) {
            if ( joypleValue == orientation.getJoypleScreenValue() ) {
                return orientation;
            }
        }
        return AUTO;
    }


    public int getAndroidScreenValue() {
        return this.androidScreenValue;
    }

    public int getJoypleScreenValue() {
        return this.joypleScreenValue;
    }
}
