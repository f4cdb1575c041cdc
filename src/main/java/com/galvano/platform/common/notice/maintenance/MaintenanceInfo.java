/*
 * Holds one maintenance notice: its type, users allowed through, affected game servers, platform
 * code, title, content, detail URL and the start and end times in seconds. The public constructor
 * takes every field directly. The protected one parses a server JSON object with "joyple_check"
 * and "info" sections and also keeps that object as raw data. isBypassUser checks a user key
 * against the parsed bypass list.
 */
package com.galvano.platform.common.notice.maintenance;

import com.galvano.platform.common.log.JoypleLogger;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

/**
 * 점검 정보.
 */
public class MaintenanceInfo {

    private MaintenanceType mMaintenanceType;
    private List<String> mBypassUsers;
    private long mStartDate;
    private long mEndDate;
    private int mIndex;
    private String mTitle;
    private String mUrl;
    private String mContent;
    private List<String> mGameServers;
    private int mPlatformCode;

    /**
     * Set only by the JSON constructor and left null when the public constructor is used.
     */
    private JSONObject mRawData;

    /**
     * Leaves mRawData null. The lists are stored exactly as passed.
     */
    public MaintenanceInfo(MaintenanceType mMaintenanceType, List<String> mBypassUsers, long mStartDate,
                    long mEndDate, int mIndex, String mTitle, String mUrl, String mContent,
                    List<String> mGameServers, int mPlatformCode) {
        this.mMaintenanceType = mMaintenanceType;
        this.mBypassUsers = mBypassUsers;
        this.mStartDate = mStartDate;
        this.mEndDate = mEndDate;
        this.mIndex = mIndex;
        this.mTitle = mTitle;
        this.mUrl = mUrl;
        this.mContent = mContent;
        this.mGameServers = mGameServers;
        this.mPlatformCode = mPlatformCode;
    }

    public List<String> getBypassUsers() {
        return mBypassUsers;
    }

    public String getContent() {
        return mContent;
    }

    public long getEndDate() {
        return mEndDate;
    }

    public List<String> getGameServers() {
        return mGameServers;
    }

    public int getIndex() {
        return mIndex;
    }

    public MaintenanceType getMaintenanceType() {
        return mMaintenanceType;
    }

    public int getPlatformCode() {
        return mPlatformCode;
    }

    public JSONObject getRawData() {
        return mRawData;
    }

    public long getStartDate() {
        return mStartDate;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getUrl() {
        return mUrl;
    }

    /**
     * Bypass User 여부를 반환.
     * @param jType 확인할 유저 키.
     * @return Bypass User 여부.
     */
    public boolean isBypassUser(String jType) {
        // Matching is exact: an entry counts if, after trimming, it equals jType.
        // For entries "abc" and " d12", the key "d12" matches the second. An empty jType
        // matches only an empty entry.
        for(String i : mBypassUsers) {
            if(i.trim().equals(jType)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A parsing error does not abort construction: fields read before the failing key keep their
     * values, and the rest stay 0 or null.
     */
    protected MaintenanceInfo(JSONObject jsonObjectData) {
        mRawData = jsonObjectData;
        try {
            // getJSONObject, getInt and getString throw when a key is missing or has the wrong
            // type. The catch below absorbs the exception.
            JSONObject jClientObject = jsonObjectData.getJSONObject("joyple_check");
            mMaintenanceType = MaintenanceType.GetMaintenanceTypeByServerValue(jClientObject.getInt("flag"));
            String jBypassUser = jClientObject.getString("bypass_userkey");
            // "", a single space and the literal text "null" all mean there are no bypass users.
            // Otherwise the string is split on commas without trimming, so "a, b" becomes "a" and
            // " b". The split result from Arrays.asList is fixed-size, unlike the LinkedList of
            // the empty case.
            if (jBypassUser.equals("") || jBypassUser.equals(" ") || jBypassUser.equals("null")) {
                mBypassUsers = new LinkedList<>();
            } else {
                mBypassUsers = Arrays.asList(jBypassUser.split(","));
            }

            JSONObject jMaintenanceObject = mRawData.getJSONObject("info");
            mIndex = jMaintenanceObject.getInt("idx");
            mTitle = jMaintenanceObject.getString("title");
            mContent = jMaintenanceObject.getString("content");
            mUrl = jMaintenanceObject.getString("url");
            mPlatformCode = jMaintenanceObject.getInt("platform");
            // Uses the same empty rule and comma split as bypass_userkey. These entries are never
            // trimmed, so callers see the surrounding spaces as written.
            String jGuildGameServer = jMaintenanceObject.getString("gserver");
            if (jGuildGameServer.equals("") || jGuildGameServer.equals(" ") || jGuildGameServer.equals("null")) {
                mGameServers = new LinkedList<>();
            } else {
                mGameServers = Arrays.asList(jGuildGameServer.split(","));
            }
            // Both values are in seconds; MaintenanceManager multiplies them by 1000 before
            // formatting.
            mStartDate = jMaintenanceObject.getLong("start_date");
            mEndDate = jMaintenanceObject.getLong("end_date");
        } catch (Exception e) {
            // Logs the underlying cause when one exists, otherwise the exception itself. The
            // partly filled object is still returned to the caller.
            JoypleLogger.e(String.valueOf(e.getCause() != null ? e.getCause() : e));
        }
    }

}
