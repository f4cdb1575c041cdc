/*
 * Reads a user's PGS record from a JSON object once, at construction, copying four fields into
 * members and keeping the source object. The getters only return those cached values, so later
 * edits to the JSON are not reflected in them.
 */
package com.galvano.platform.account.model;

import org.json.JSONObject;

/**
 * 유저 PGS 정보를 관리하는 클래스
 */
public class PGSUserInfo
{

    private String mUserKey;
    private int mCollectedLoginType;
    private String mPGSDisplayName;
    private long mPGSInfoCollectDate;

    private JSONObject mRawData;

    public PGSUserInfo(final JSONObject rawData)
    {
        // A null argument leaves every field at its Java default: null strings and references, and
        // zero for the numbers.
        if (rawData == null)
        {
            return;
        }

        mRawData = rawData;

        // The opt getters never throw on a missing key; an absent login type or collect date reads
        // as 0.
        mUserKey = rawData.optString("userkey");
        mCollectedLoginType = rawData.optInt("collected_login_type");
        mPGSDisplayName = rawData.optString("pgs_display_name");
        mPGSInfoCollectDate = rawData.optLong("pgs_info_collect_date");
    }

    /**
     * get data.
     */
    public int getCollectedLoginType()
    {
        return mCollectedLoginType;
    }

    /**
     * get data.
     */
    public String getPGSDisplayName()
    {
        return mPGSDisplayName;
    }

    /**
     * get data.
     */
    public long getPGSInfoCollectDate()
    {
        return mPGSInfoCollectDate;
    }

    /**
     * get data.
     */
    public JSONObject getRawData()
    {
        // Returns the same object given to the constructor, so changes made through it alter this
        // instance's raw data.
        return mRawData;
    }

    /**
     * get data.
     */
    public String getUserKey()
    {
        return mUserKey;
    }

    @Override
    public String toString()
    {
        return "PGSUserInfo{" + "UserKey=" + mUserKey + ", CollectedLoginType=" + mCollectedLoginType + ", PGSDisplayName='"
            + mPGSDisplayName + '\'' + ", PGSInfoCollectDate=" + mPGSInfoCollectDate + ", RawData='" + mRawData + '\'' + '}';
    }

}
