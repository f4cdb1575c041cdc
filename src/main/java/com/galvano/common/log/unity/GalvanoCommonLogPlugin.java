/*
 * Converts Unity-friendly arguments into what the GalvanoCommonLog singleton expects. Integer
 * codes become LOG_SERVER values, JSON strings become a SUPPORTS list or an event map, and -1
 * stands for a missing value in both directions (getMMPType, trackerEventChangeUserInfo). Debug
 * lines written before initialize are dropped, since initialize is what turns on visible logging
 * in JoypleCommonLogger. The methods keep no state and do not check call order, so each SDK call
 * is forwarded whether or not initialize has run.
 */
package com.galvano.common.log.unity;

import com.galvano.common.log.GalvanoCommonLog;
import com.galvano.common.log.utils.JoypleCommonLogger;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static entry points for the Unity side. Each one writes a debug line and then forwards to the
 * GalvanoCommonLog singleton, using UnityPlayer.currentActivity wherever a Context is needed.
 */
public class GalvanoCommonLogPlugin {
    /**
     * Prefix shared by every debug line written from this bridge.
     */
    private static final String TAG = "[JoypleTrackerPlugin]";

    public static String getDeviceADID() {
        JoypleCommonLogger.d(TAG, "getDeviceADID");
        return GalvanoCommonLog.getInstance().getDeviceADID();
    }
    public static String getDeviceModel() {
        JoypleCommonLogger.d(TAG, "getDeviceModel");
        return GalvanoCommonLog.getInstance().getDeviceModel();
    }
    public static String getDeviceOsVersion() {
        JoypleCommonLogger.d(TAG, "getDeviceOsVersion");
        return GalvanoCommonLog.getInstance().getDeviceOsVersion();
    }
    public static String getDeviceUDID() {
        JoypleCommonLogger.d(TAG, "getDeviceUDID");
        return GalvanoCommonLog.getInstance().getDeviceUDID(UnityPlayer.currentActivity);
    }
    /**
     * Unboxing a null Integer would throw NullPointerException, so a null from the singleton is
     * reported to Unity as -1; for example, null gives -1 and a stored 3 gives 3.
     */
    public static int getMMPType(){
        JoypleCommonLogger.d(TAG, "getMMPType");
        int mmp_type = -1;
        Integer mmp = GalvanoCommonLog.getInstance().getMMPType();
        if(mmp != null) {
            mmp_type = mmp;
        }
        return mmp_type;
    }
    public static int getPlatformDeviceType(){
        JoypleCommonLogger.d(TAG, "getPlatformDeviceType");
        return GalvanoCommonLog.getInstance().getPlatformDeviceType();
    }
    public static String getTrackerID() {
        JoypleCommonLogger.d(TAG, "getTrackerID");
        return GalvanoCommonLog.getInstance().getTrackerID();
    }
    /**
     * providers is a JSON array string of SUPPORTS constant names. JOYPLE_TRACKER_LOG_SERVER picks
     * the server: 1 gives QA, 2 gives REVIEW, and any other value, including 0 or a negative
     * number, gives LIVE.
     */
    public static void initialize(int gameID, int marketID, int authTypeID, int gCode, String providers, int JOYPLE_TRACKER_LOG_SERVER, boolean show_console_log) {
        // Must run before the debug line below, otherwise that line is dropped; it also loads the
        // debug logger the first time it is called.
        JoypleCommonLogger.initWithVisibleLog(show_console_log);
        JoypleCommonLogger.d(TAG, "initialize : gameID = %d, marketID = %d, authTypeID = %d, gCode = %d, providers = %s, JOYPLE_TRACKER_LOG_SERVER = %d, show_console_log = %s", gameID, marketID, authTypeID, gCode, providers, JOYPLE_TRACKER_LOG_SERVER, show_console_log);

        // Every branch below assigns this, so the null never reaches the singleton.
        GalvanoCommonLog.LOG_SERVER logServerType = null;
        List<GalvanoCommonLog.SUPPORTS> supports = new ArrayList<GalvanoCommonLog.SUPPORTS>();

        if(JOYPLE_TRACKER_LOG_SERVER == 1) {
            logServerType = GalvanoCommonLog.LOG_SERVER.QA;
        }else if(JOYPLE_TRACKER_LOG_SERVER == 2) {
            logServerType = GalvanoCommonLog.LOG_SERVER.REVIEW;
        }else {
            logServerType = GalvanoCommonLog.LOG_SERVER.LIVE;
        }

        // Parsing is best effort: a malformed string, or an element that is not an exact,
        // case-sensitive SUPPORTS name, is skipped, and initialization goes ahead with whatever
        // was collected, possibly an empty list.
        try {
            JSONArray jsonArray = new JSONArray(providers);
            JoypleCommonLogger.d(TAG, "Provider Name : "+ jsonArray.toString());
            for(int i=0; i < jsonArray.length(); i++) {
                try {
                    // valueOf throws IllegalArgumentException for unknown names, and the inner
                    // catch keeps one bad element from dropping the rest; a two-element array with
                    // one typo yields a one-element list. A name listed twice is added twice.
                    supports.add(GalvanoCommonLog.SUPPORTS.valueOf(jsonArray.getString(i)));
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (JSONException e) {
            // unparsable providers: initialize with the providers collected so far
        }
        // The current Unity activity serves as the Context.
        GalvanoCommonLog.getInstance().initialize(UnityPlayer.currentActivity, gameID, marketID, authTypeID, gCode, supports, logServerType, show_console_log);
    }

    public static void setGameBulidVersion(String gameBulidVersion) {
        JoypleCommonLogger.d(TAG, "setGameBulidVersion : gameBulidVersion = %s", gameBulidVersion);
        GalvanoCommonLog.getInstance().setGameBuildVersion(gameBulidVersion);
    }

    public static void setSecondTracker(int mmpType, String trackerID) {
        JoypleCommonLogger.d(TAG, "SetSecondTracker : mmpType = %d, mmpId = %s", mmpType, trackerID);
        GalvanoCommonLog.getInstance().setSecondTracker(mmpType, trackerID);
    }

    /**
     * setTracker and setSecondTracker forward mmpType and trackerID unchanged; nothing is
     * validated here, so -1 or a null id reaches the singleton as given.
     */
    public static void setTracker(int mmpType, String trackerID) {
        JoypleCommonLogger.d(TAG, "SetTracker : mmpType = %d, mmpId = %s", mmpType, trackerID);
        GalvanoCommonLog.getInstance().setTracker(mmpType, trackerID);
    }

    /**
     * values is a JSON object string, and each top-level key becomes a map entry holding the value
     * org.json parsed. For example, '{"gold":10,"item":"sword"}' yields gold=Integer 10 and
     * item="sword", while nested objects stay JSONObject or JSONArray and JSON null becomes
     * JSONObject.NULL.
     */
    public static void trackerEvent(String event_name, String values) {
        JoypleCommonLogger.d(TAG, "trackerEvent : eventName = %s, values = %s", event_name, values);
        Map<String, Object> map = new HashMap<String, Object>();
        try {
            JSONObject jsonObject = new JSONObject(values);
            Iterator<String> keys = jsonObject.keys();
            while(keys.hasNext()) {
                String key = keys.next();
                // The key and value are passed as format arguments, so a '%' inside them is
                // printed as is when console logging is on.
                JoypleCommonLogger.d(TAG, "key : %s, value : %s", key, jsonObject.get(key));
                map.put(key, jsonObject.get(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached even when parsing fails, so the event is still sent, with an empty map when
        // values is not a valid JSON object.
        GalvanoCommonLog.getInstance().trackerEvent(event_name, map);
    }

    public static void trackerEventChangeUserInfo(int worldID, String gameServerID, int gameUserLevel, String authUserKey, String gameUserKey, String gameSubUserKey) {
        JoypleCommonLogger.d(TAG, "trackerEventChangeUserInfo : worldID = %d, gameServerID = %s, gameUserLevel = %d, authUserKey = %s, gameUserKey = %s, gameSubUserKey = %s", worldID, gameServerID, gameUserLevel, authUserKey, gameUserKey, gameSubUserKey);
        // -1 is the Unity-side sentinel for an unknown level and is passed on as null; any other
        // value, 0 included, is boxed unchanged.
        GalvanoCommonLog.getInstance().trackerEventChangeUserInfo(worldID, gameServerID, gameUserLevel == -1 ? null : gameUserLevel, authUserKey, gameUserKey, gameSubUserKey);
    }

    /**
     * This and the following no-argument funnel and play methods only log and forward; they carry
     * no data of their own.
     */
    public static void trackerEventFunnelAuthEnd(){
        JoypleCommonLogger.d(TAG, "trackerEventFunnelAuthEnd");
        GalvanoCommonLog.getInstance().trackerEventFunnelAuthEnd();
    }
    public static void trackerEventFunnelAuthShowUI(){
        JoypleCommonLogger.d(TAG, "trackerEventFunnelAuthShowUI");
        GalvanoCommonLog.getInstance().trackerEventFunnelAuthShowUI();
    }
    public static void trackerEventFunnelAuthStart(){
        JoypleCommonLogger.d(TAG, "trackerEventFunnelAuthStart");
        GalvanoCommonLog.getInstance().trackerEventFunnelAuthStart();
    }
    public static void trackerEventFunnelDownloadEnd(){
        JoypleCommonLogger.d(TAG, "trackerEventFunnelDownloadEnd");
        GalvanoCommonLog.getInstance().trackerEventFunnelDownloadEnd();
    }
    public static void trackerEventFunnelDownloadStart(){
        JoypleCommonLogger.d(TAG, "trackerEventFunnelDownloadStart");
        GalvanoCommonLog.getInstance().trackerEventFunnelDownloadStart();
    }
    public static void trackerEventFunnelInGame(){
        JoypleCommonLogger.d(TAG, "trackerEventFunnelInGame");
        GalvanoCommonLog.getInstance().trackerEventFunnelInGame();
    }
    public static void trackerEventFunnelInitializeEnd(){
        JoypleCommonLogger.d(TAG, "trackerEventFunnelInitializeEnd");
        GalvanoCommonLog.getInstance().trackerEventFunnelInitializeEnd();
    }
    public static void trackerEventFunnelInitializeStart(){
        JoypleCommonLogger.d(TAG, "trackerEventFunnelInitializeStart");
        GalvanoCommonLog.getInstance().trackerEventFunnelInitializeStart();
    }
    public static void trackerEventFunnelInstallGame(){
        JoypleCommonLogger.d(TAG, "trackerEventFunnelInstallGame");
        GalvanoCommonLog.getInstance().trackerEventFunnelInstallGame();
    }
    /**
     * event_id is formatted with %s, which prints the boxed int the same way %d would.
     */
    public static void trackerEventFunnelKpi(int event_id, String event_name){
        JoypleCommonLogger.d(TAG, "trackerEventFunnelKpi: event_id = %s, event_name = %s", event_id, event_name);
        GalvanoCommonLog.getInstance().trackerEventFunnelKpi(event_id, event_name);
    }
    public static void trackerEventFunnelPolicyEnd(){
        JoypleCommonLogger.d(TAG, "trackerEventFunnelPolicyEnd");
        GalvanoCommonLog.getInstance().trackerEventFunnelPolicyEnd();
    }
    public static void trackerEventFunnelPolicyShowUI(){
        JoypleCommonLogger.d(TAG, "trackerEventFunnelPolicyShowUI");
        GalvanoCommonLog.getInstance().trackerEventFunnelPolicyShowUI();
    }
    public static void trackerEventFunnelPolicyStart(){
        JoypleCommonLogger.d(TAG, "trackerEventFunnelPolicyStart");
        GalvanoCommonLog.getInstance().trackerEventFunnelPolicyStart();
    }
    public static void trackerEventFunnelTutorialEnd(){
        JoypleCommonLogger.d(TAG, "trackerEventFunnelTutorialEnd");
        GalvanoCommonLog.getInstance().trackerEventFunnelTutorialEnd();
    }
    public static void trackerEventFunnelTutorialStart(){
        JoypleCommonLogger.d(TAG, "trackerEventFunnelTutorialStart");
        GalvanoCommonLog.getInstance().trackerEventFunnelTutorialStart();
    }
    public static void trackerEventGamePlayEnd(){
        JoypleCommonLogger.d(TAG, "trackerEventGamePlayEnd");
        GalvanoCommonLog.getInstance().trackerEventGamePlayEnd();
    }
    public static void trackerEventGamePlayStart(){
        JoypleCommonLogger.d(TAG, "trackerEventGamePlayStart");
        GalvanoCommonLog.getInstance().trackerEventGamePlayStart();
    }
    /**
     * Forwarded as is; this bridge holds no user state, so nothing is cleared here.
     */
    public static void trackerEventLogout(){
        JoypleCommonLogger.d(TAG, "trackerEventLogout");
        GalvanoCommonLog.getInstance().trackerEventLogout();
    }
}
