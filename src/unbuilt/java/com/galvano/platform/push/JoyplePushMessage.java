/*
 * Wraps the Bundle of a push message and reads its fields, using empty strings or fixed fallbacks
 * when a key is missing. The constructor also reads the configured icon names from shared
 * preferences once, and the icon getters resolve those names to drawable ids. Every getter except
 * isAvailable reads the bundle directly, so callers check isAvailable before using them.
 */
package com.galvano.platform.push;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.galvano.android.utils.JoypleLogger;
import com.galvano.platform.JoypleSharedPreferenceManager;

public class JoyplePushMessage {
    /**
     * Bundle keys sent with the push. The content is read from "body" first and from "msg" as a
     * fallback.
     */
    public static final String MESSAGE_TAG = "body";
    public static final String TITLE_TAG = "title";
    public static final String CAPTION_TAG = "img";
    public static final String DISPLAY_TYPE_TAG = "display_type";
    public static final String MESSAGE_GCM_TAG = "msg";
    public static final String DISABLE_JOYPLE_PUSH_TAG = "disableJoyplePush";

    private Bundle _bundle = null;
    
    private String _smallIcon = "";
    private String _largeIcon = "";

    private Context _context;

    /**
     * A null bundle is accepted, and isAvailable reports it. Icon names are read from preferences
     * here, so later changes to those preferences do not affect an existing message.
     */
    public JoyplePushMessage(Context context, final Bundle bundle) {
        _context = context;
        _bundle = bundle;
        if (_bundle != null) {
            String message = _bundle.getString(MESSAGE_GCM_TAG, "");
            JoypleLogger.d("[JoyplePushMessage] " + _bundle.toString());
        }
        
        _smallIcon = JoypleSharedPreferenceManager.getNotificationSmallIconName(_context);
        _largeIcon = JoypleSharedPreferenceManager.getNotificationLargeIconName(_context);
    }
    
    /**
     * Only the String "true" disables the push. A Boolean true or "TRUE" returns false.
     */
    public boolean disableJoyplePush() {
        Object obj = _bundle.get(DISABLE_JOYPLE_PUSH_TAG);
        if (obj instanceof String && obj.equals("true")) {
            return true;
        }
        return false;
    }
    
    /**
     * Opens the app's launcher activity. Request code 0 with FLAG_UPDATE_CURRENT means every
     * notification shares one PendingIntent, which is updated each time.
     */
    public PendingIntent getAppPendingIntent() {
        Intent appIntent = _context.getPackageManager().getLaunchIntentForPackage(_context.getPackageName());
        appIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return PendingIntent.getActivity(_context, 0, appIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public String getCaptionUrl() {
        return _bundle.getString(CAPTION_TAG, "");
    }

    /**
     * An empty "body" falls through to "msg". If both are missing, the result is "".
     */
    public String getContent() {
        String content = _bundle.getString(MESSAGE_TAG, "");
        if (TextUtils.isEmpty(content)) {
            content = _bundle.getString(MESSAGE_GCM_TAG, "");
        }
        return content;
    }

    /**
     * getIdentifier returns 0 for an unknown name, so a configured name with no matching drawable
     * falls back to the app icon, just as an empty name does.
     */
    public int getLargeIconResId() {
        int resId = 0;
        if (TextUtils.isEmpty(_largeIcon)) {
            resId = _context.getApplicationInfo().icon;
        } else {
            resId = _context.getResources().getIdentifier(_largeIcon, "drawable", _context.getPackageName());
            if (resId <= 0) {
                resId = _context.getApplicationInfo().icon;
            }
        }
        return resId;
    }

    /**
     * Casting to int keeps the low 32 bits of the millisecond clock, so the id can be negative.
     * Two calls within the same millisecond return the same id.
     */
    public int getNotificationId() {
        return (int) System.currentTimeMillis();
    }

    public int getSmallIconResId() {
        int resId = 0;
        if (TextUtils.isEmpty(_smallIcon)) {
            resId = _context.getApplicationInfo().icon;
        } else {
            resId = _context.getResources().getIdentifier(_smallIcon, "drawable", _context.getPackageName());
            if (resId <= 0) {
                resId = _context.getApplicationInfo().icon;
            }
        }
        
        return resId;
    }

    public String getTitle() {
        return _bundle.getString(TITLE_TAG, "");
    }

    public boolean isAvailable() {
        return (_bundle != null) ? true : false;
    }

    /**
     * A display_type of String "2" or Integer 2 hides the message while the app is in the
     * foreground. A missing key, any other value or another type such as Long shows it.
     */
    public boolean isShowForground() {
        Object displayType = _bundle.get(DISPLAY_TYPE_TAG);
        
        if (displayType instanceof String) {
            return !(displayType.equals("2"));
        } else if (displayType instanceof Integer) {
            return !(displayType.equals(Integer.valueOf(2)));
        } else {
            return true;
        }
    }
}
