/*
 * Holds the settings of one ad, read from a JSON object, and can switch to a local default ad that
 * overrides some of them. Both constructors read the same keys, turning missing strings into ""
 * and missing numbers into defaults, and keep the JSON as text for getRawInfo. Once setDefaultAd
 * has read a template file, the template, video, reward and ad type getters return default values
 * instead.
 */
package com.galvano.platform.iaa;

import com.galvano.platform.common.log.JoypleLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class JoypleIAAData {


    private final String mJoypleAdUnitId;
    private final String mTrackingId;
    private final String mAdNetworkAdUnitId;
    private final String mAdTemplateHtml;
    private final String mLandingUrl;
    private final String mVideoThumbnail;
    private final String mVideoUrl;
    private final int mTimeToReward;
    private final int mAdNetworkType;
    private String mRewardId;
    private int mRewardCount;
    private final String mViewLogUrl;
    private final String mClickLogUrl;
    private final String mDefaultAdVideoUrl;
    private final String mDefaultAdHtmlUrl;
    private String mRawInfo;

    private String mDefaultAdTemplateHtml;
    private String mDefaultAdVideoFilePath;
    private boolean mbClickLogFinish = false;

    private boolean mbIsDefaultVideo = false;

    /**
     * Throws JSONException when rawInfo is not the text of a JSON object.
     */
    public JoypleIAAData(String rawInfo) throws JSONException {
        mRawInfo = rawInfo;
        JSONObject info = new JSONObject(mRawInfo);
        this.mJoypleAdUnitId = info.optString("joyple_ad_unit_id");
        this.mTrackingId = info.optString("tracking_id");
        this.mAdNetworkAdUnitId = info.optString("ad_network_ad_unit_id");
        // -1 when the key is missing; that matches no network code, so getAdType then returns 3.
        this.mAdNetworkType = info.optInt("ad_network_type", -1);
        this.mAdTemplateHtml = info.optString("ad_template_html");
        this.mLandingUrl = info.optString("landing_url");
        this.mVideoThumbnail = info.optString("video_thumbnail");
        this.mVideoUrl = info.optString("video_url");
        // Defaults to 15 when missing, which keeps checkCreateVideoView true.
        this.mTimeToReward = info.optInt("time_to_reward", 15);

        // The reward block is optional; without it mRewardId stays null and mRewardCount stays 0.
        JSONObject rewardInfo = info.optJSONObject("reward");
        if (rewardInfo != null) {
            this.mRewardId = rewardInfo.optString("item_id");
            this.mRewardCount = rewardInfo.optInt("count");
        }
        this.mViewLogUrl = info.optString("view_log_url");
        this.mClickLogUrl = info.optString("click_log_url");
        this.mDefaultAdVideoUrl = info.optString("default_video_url");
        this.mDefaultAdHtmlUrl = info.optString("default_video_html");

        // Stores org.json's own serialization, so spacing may differ from the input text.
        mRawInfo = info.toString();
    }

    /**
     * Takes the ad unit id apart from the JSON and writes it into the given object, so getRawInfo
     * carries the same key the string constructor reads; the caller's JSONObject is changed in
     * place.
     */
    public JoypleIAAData(String joypleAdUnitId, JSONObject info) {
        this.mJoypleAdUnitId = joypleAdUnitId;
        this.mTrackingId = info.optString("tracking_id");
        this.mAdNetworkAdUnitId = info.optString("ad_network_ad_unit_id");
        this.mAdNetworkType = info.optInt("ad_network_type", -1);
        this.mAdTemplateHtml = info.optString("ad_template_html");
        this.mLandingUrl = info.optString("landing_url");
        this.mVideoThumbnail = info.optString("video_thumbnail");
        this.mVideoUrl = info.optString("video_url");
        this.mTimeToReward = info.optInt("time_to_reward", 15);

        JSONObject rewardInfo = info.optJSONObject("reward");
        if (rewardInfo != null) {
            this.mRewardId = rewardInfo.optString("item_id");
            this.mRewardCount = rewardInfo.optInt("count");
        }
        this.mViewLogUrl = info.optString("view_log_url");
        this.mClickLogUrl = info.optString("click_log_url");
        this.mDefaultAdVideoUrl = info.optString("default_video_url");
        this.mDefaultAdHtmlUrl = info.optString("default_video_html");

        // A failed put is ignored, leaving the raw info without joyple_ad_unit_id while the field
        // still holds the id.
        try {
            info.put("joyple_ad_unit_id", mJoypleAdUnitId);
        } catch (Exception e) {
        }
        mRawInfo = info.toString();
    }

    /**
     * Reads the whole file, ending every line with "\n"; the finally block closes the reader even
     * when reading throws, and an IOException leaves the default flag unchanged.
     */
    public void setDefaultAd(File src) throws IOException {
        BufferedReader br = new BufferedReader(new FileReader(src));
        StringBuilder sb = new StringBuilder();
        String line;
        try {
            while ((line = br.readLine()) != null) {
                sb.append(line).append("\n");
            }
        } finally {
            br.close();
        }
        mDefaultAdTemplateHtml = sb.toString();
        // From here on the template, video url, reward and ad type getters take the default
        // branch.
        mbIsDefaultVideo = true;
    }

    public void setDefaultLocalVideoPath(String path) {
        JoypleLogger.d("setDefaultLocalVideoPath : " + path);
        mDefaultAdVideoFilePath = path;
    }

    /**
     * Only a time_to_reward of -1 gives false; a missing key defaults to 15, so it gives true.
     */
    public boolean checkCreateVideoView() {
        return mTimeToReward != -1;
    }

    public String getJoypleAdUnitId() {
        return mJoypleAdUnitId;
    }

    public String getTrackingId() {
        return mTrackingId;
    }

    public String getAdNetworkAdUnitId() {
        return mAdNetworkAdUnitId;
    }

    public String getAdTemplateHtml() {
        if (mbIsDefaultVideo == true) {
            return mDefaultAdTemplateHtml;
        }
        return mAdTemplateHtml;
    }

    public String getLandingUrl() {
        return mLandingUrl;
    }

    public String getVideoThumbnail() {
        return mVideoThumbnail;
    }

    /**
     * In default mode this is the local path, which is null until setDefaultLocalVideoPath is
     * called.
     */
    public String getVideoUrl() {
        if (mbIsDefaultVideo == true) {
            return mDefaultAdVideoFilePath;
        }
        return mVideoUrl;
    }

    public int getTimeToReward() {
        return mTimeToReward;
    }

    public int getAdNetworkType() {
        return mAdNetworkType;
    }

    /**
     * 1 for a default ad, 2 when the network code is JOYPLE's 33, and 3 for anything else, e.g.
     * 40, 41 or a missing -1.
     */
    public int getAdType() {
        if (mbIsDefaultVideo == true) {
            return 1;
        } else if (mAdNetworkType == EJoypleIAAType.JOYPLE.getTypeValue()) {
            return 2;
        } else {
            return 3;
        }
    }

    /**
     * A default ad carries no reward: id "" here and count 0 below.
     */
    public String getRewardId() {
        if (mbIsDefaultVideo == true) {
            return "";
        }
        return mRewardId;
    }

    public int getRewardCount() {
        if (mbIsDefaultVideo == true) {
            return 0;
        }
        return mRewardCount;
    }

    public String getViewLogUrl() {
        return mViewLogUrl;
    }

    public String getClickLogUrl() {
        return mClickLogUrl;
    }

    public boolean isClickLogFinish() {
        return mbClickLogFinish;
    }

    public void setClickLogFinish(boolean isFinish) {
        mbClickLogFinish = isFinish;
    }

    public String getDefaultAdVideoUrl() {
        return mDefaultAdVideoUrl;
    }

    public String getDefaultAdHtml() {
        return mDefaultAdHtmlUrl;
    }

    public boolean isDefaultVideo() {
        return mbIsDefaultVideo;
    }

    public String getRawInfo() {
        return mRawInfo;
    }
}
