/*
 * Reads and writes the SDK's persisted state through static helpers over one SharedPreferences
 * file that is cached on first use. That state covers tokens, login and guest flags, consent and
 * advertising-ID values, notification icon names and pending local push event IDs. Each setter
 * commits with apply(), so in-memory values change at once while the disk write happens in the
 * background. A separate common preferences file is opened on each request and is not cached.
 * Local push IDs are kept as one comma-separated string that the add, get and remove helpers parse
 * and rebuild.
 */
package com.galvano.platform;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.galvano.android.utils.JoypleLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class JoypleSharedPreferenceManager {
    
    /**
     * Name of the common preferences file, distinct from the token store file named by
     * TOKEN_LOCAL_STORE_KEY.
     */
    static final    String      GALVANO_COMMON_PREF_KEY             = "com.galvano.platform.pref";
    static final    String      IS_GUEST                            = "isguest";
    static final    String      ALREADY_LOGIN_NAME                  = "alreadyLogin";
    static final    String      HASH_ADVERTISING_ID                 = "hashAdvertisingId";
    static final    String      CONNECTED_PLAYGAMES                 = "connected_pgs";
    static final    String      COLLECT_ADVERTISING_ID_STATE        = "collectAdvertisingIdState";
    static final    String      AGREEMENT_STATUS_NAME               = "agreementStatus";
    static final    String      AGREEMENT_PUSH_MARKETING_NAME       = "agreementPushMarketing";
    static final    String      LOGIN_TYPE_NAME                     = "loginType";
    static final    String      GAME_LANGUAGE_NAME                  = "gameLanguage";
    static final    String      NOTIFICATION_SMALL_ICON_NAME        = "notification_small_icon_name";
    static final    String      NOTIFICATION_LARGE_ICON_NAME        = "notification_large_icon_name";
    
    /**
     * Appends without checking for duplicates and always adds a leading comma: the first add of 5
     * stores ",5" and a second add of 7 gives ",5,7". The empty leading entry is dropped when the
     * list is read back.
     */
    public static void addLocalPushEventID ( Context context, int eventID ) {
        SharedPreferences pre = getPreference ( context );
        SharedPreferences.Editor edit = pre.edit();
        
        String ids = pre.getString(NOTIFICATION_LOCAL_EVEND_IDS, "");
        
        // A failure while writing is printed and swallowed, so the caller gets no signal.
        try {
            edit.putString(NOTIFICATION_LOCAL_EVEND_IDS, ids + "," + eventID);
            edit.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The first context passed fixes the cached instance for the process, and later calls ignore
     * their context. Every getter and setter except getCommonPreferences shares this one static
     * handle.
     */
    private static SharedPreferences getPreference( Context context ) {
        if ( mPreferences == null ) {
            mPreferences = context.getSharedPreferences(TOKEN_LOCAL_STORE_KEY, Context.MODE_PRIVATE);
        }
        
        return mPreferences;
    }

    //
    // public method
    //
    public static void clearTokens( Context context ) {
        // Removes both tokens in one edit, so getAccessToken and getRefreshToken return null
        // afterwards.
        SharedPreferences pref = getPreference(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.remove(SHORT_TOKEN_NAME);
        editor.remove(LONG_TOKEN_NAME);
        editor.apply(); 
        JoypleLogger.d ( TAG + "%s", "access_token & refresh_token preferences has been removed." );
    }

    public static String getAccessToken( Context context ) {
        return getPreference(context).getString(SHORT_TOKEN_NAME, null);
    }

    /**
     * Boolean flags read here and below default to false when never stored.
     */
    public static boolean getAgreementStatus( Context context ) {
        return getPreference(context).getBoolean(AGREEMENT_STATUS_NAME, false);
    }

    public static boolean getAllowedPlayGames( Context context ) {
        return getPreference(context).getBoolean(CONNECTED_PLAYGAMES, false);
    }

    public static boolean getAlreadyLoginStatus( Context context ) {
        return getPreference(context).getBoolean(ALREADY_LOGIN_NAME, false);
    }

    /**
     * Defaults to -1 when no state has been stored.
     */
    public static int getCollectAdvertisingIdState( Context context ) {
        return getPreference(context).getInt(COLLECT_ADVERTISING_ID_STATE, -1);
    }

    /**
     * Opens the common file on every call rather than the cached token store, so it does not
     * depend on the context cached in getPreference.
     */
    public static SharedPreferences getCommonPreferences(Context context) {
        return context.getSharedPreferences(GALVANO_COMMON_PREF_KEY, Context.MODE_PRIVATE);
    }

    public static String getHashAdvertisingId (Context context) {
        return getPreference(context).getString(HASH_ADVERTISING_ID, null);
    }

    public static boolean getIsGuest ( Context context ) {
        return getPreference(context).getBoolean(IS_GUEST, false);
    }

    /**
     * Splits the stored string on commas and keeps only pieces that parse as integers, so empty or
     * malformed pieces are dropped. Example: ",5,x,7" gives [5, 7]. An unset key yields an empty,
     * mutable list.
     */
    public static List<Integer> getLocalPushEventIDs(Context context) {
        SharedPreferences pre = getPreference(context);

        String ids = pre.getString(NOTIFICATION_LOCAL_EVEND_IDS, "");
        List<Integer> ret;
        if ( TextUtils.isEmpty(ids)  ) {
            ret = new ArrayList<> ();
        }
        else {
            ret = new ArrayList<>();
            String[] idsString = ids.split(",");
            for ( String idString : idsString  ) {
                try {
                    ret.add(Integer.parseInt(idString));
                } catch (NumberFormatException e ) {
                    continue;
                }
            }
        }
        
        return ret;
    }

    /**
     * Returns the AuthType name written by setLoginType, or null if none was stored; turning it
     * back into an AuthType is up to the caller.
     */
    public static String getLoginType( Context context ) {
        return getPreference(context).getString(LOGIN_TYPE_NAME, null);
    }

    public static String getNotificationLargeIconName( Context context ) {
        return getPreference(context).getString(NOTIFICATION_LARGE_ICON_NAME, "");
    }

    public static String getNotificationSmallIconName( Context context ) {
        return getPreference(context).getString(NOTIFICATION_SMALL_ICON_NAME, "");
    }

    public static String getRefreshToken( Context context ) {
        return getPreference(context).getString(LONG_TOKEN_NAME, null);
    }

    /**
     * Removes every occurrence of the ID, then rewrites the list without the leading comma:
     * ",5,7,5" minus 5 becomes "7". Removing the last ID stores an empty string, and an already
     * empty list returns without writing.
     */
    public static void removeLocalPushEventID(Context context, int eventID) {
        List <Integer> ids = getLocalPushEventIDs(context);
        if ( ids.size() == 0 )
            return;
        
        // Arrays.asList boxes eventID into a one-element Integer list, so removeAll matches by
        // value rather than by index, as remove(int) would.
        ids.removeAll(Arrays.asList(eventID));
        
        SharedPreferences pre = getPreference(context);
        
        SharedPreferences.Editor edit = pre.edit();
        edit.putString(NOTIFICATION_LOCAL_EVEND_IDS, TextUtils.join(",", ids));
        edit.apply();
        
    }

    public static void setAgreementPushMarketing( Context context, boolean isAgreed ) {
        SharedPreferences.Editor editor = getPreference(context).edit();
        editor.putBoolean(AGREEMENT_PUSH_MARKETING_NAME, isAgreed);
        editor.apply();
    }

    public static void setAgreementStatus( Context context, boolean isAgreed ) {
        SharedPreferences.Editor editor = getPreference(context).edit();
        editor.putBoolean(AGREEMENT_STATUS_NAME, isAgreed);
        editor.apply();
    }

    public static void setAllowedPlayGames( Context context, boolean connectedPlayGames ) {
        SharedPreferences.Editor editor = getPreference(context).edit();
        editor.putBoolean(CONNECTED_PLAYGAMES, connectedPlayGames);
        editor.apply();
    }

    public static void setAlreadyLoginStatus( Context context, boolean isAlreadyLogin ) {
        SharedPreferences.Editor editor = getPreference(context).edit();
        editor.putBoolean(ALREADY_LOGIN_NAME, isAlreadyLogin);
        editor.apply();
    }

    public static void setCollectAdvertisingIdState( Context context, int state ) {
        SharedPreferences.Editor editor = getPreference(context).edit();
        editor.putInt(COLLECT_ADVERTISING_ID_STATE, state);
        editor.apply();
    }

    public static void setHashAdvertisingId ( Context context, String hashedId ) {
        SharedPreferences.Editor editor = getPreference(context).edit();
        editor.putString(HASH_ADVERTISING_ID, hashedId);
        editor.apply();
    }

    public static void setIsGuest ( Context context, boolean isGuest ) {
        SharedPreferences.Editor editor = getPreference(context).edit();
        editor.putBoolean(IS_GUEST, isGuest);
        editor.apply();
    }

    /**
     * authType must not be null, or name() throws NullPointerException.
     */
    public static void setLoginType( Context context, AuthType authType ) {
        SharedPreferences.Editor editor = getPreference(context).edit();
        editor.putString(LOGIN_TYPE_NAME, authType.name());
        editor.apply();
    }
    
    /**
     * Null or empty names are stored as empty strings, so both getters return "" rather than null
     * once this has run.
     */
    public static void setNotificationIconName( Context context, String smallIcon, String largeIcon ) {
        String small = smallIcon;
        String large = largeIcon;

        if ( TextUtils.isEmpty(small) ) small = "";
        if ( TextUtils.isEmpty(large) ) large = "";

        SharedPreferences.Editor editor = getPreference(context).edit();
        editor.putString(NOTIFICATION_SMALL_ICON_NAME, small );
        editor.putString(NOTIFICATION_LARGE_ICON_NAME, large );
        editor.apply();
    }

    /**
     * Both tokens are written in one edit. Per Editor.putString, a null token removes its key
     * rather than storing null.
     */
    public static void setTokens( Context context, String accessToken, String refreshToken ) {
        SharedPreferences pref = getPreference(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(SHORT_TOKEN_NAME, accessToken);
        editor.putString(LONG_TOKEN_NAME, refreshToken);
        editor.apply(); 
        JoypleLogger.d ( TAG + "%s", "access_token/refresh_token has been stored to preferences.");
    }

    /**
     * These sit after the methods but are compile-time constants, so their position does not
     * affect initialization.
     */
    static final    String      TAG                     = "[JoypleSharedPreferenceManager] ";
    static final    String      TOKEN_LOCAL_STORE_KEY   = "com.galvano.platform.account.sdk.PreferenceKey";
    static final    String      NOTIFICATION_LOCAL_EVEND_IDS   = "local_push_event_ids";
    static final    String      LONG_TOKEN_NAME         = "refreshToken";
    static final    String      SHORT_TOKEN_NAME        = "accessToken";

    /**
     * Cached handle to the token store file; getPreference sets it lazily and nothing resets it.
     */
    private static SharedPreferences mPreferences;


}
