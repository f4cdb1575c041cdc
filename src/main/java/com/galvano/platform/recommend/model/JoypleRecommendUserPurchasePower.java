/*
 * Holds the purchasing-power summary from a recommendation response: an update time string, upper
 * and lower prices, and the raw JSON. setInfo copies the fields from update_time_kst, price_upper
 * and price_lower, with optString and optLong giving an empty string and 0 for missing keys.
 */
package com.galvano.platform.recommend.model;

import org.json.JSONObject;

public class JoypleRecommendUserPurchasePower {

    private String mUpdateTimeKST = "";
    private long mUpperPrice;
    private long mLowerPrice;
    private JSONObject mRawData;

    public long getLowerPrice() {
        return mLowerPrice;
    }

    public JSONObject getRawData() {
        return mRawData;
    }

    public String getUpdateTimeKST() {
        return mUpdateTimeKST;
    }

    public long getUpperPrice() {
        return mUpperPrice;
    }

    /**
     * A null argument clears only the raw data; the time and prices keep their last values.
     */
    public void setInfo(JSONObject jPower) {
        mRawData = jPower;
        if (jPower != null) {
            mUpdateTimeKST = jPower.optString("update_time_kst");
            mUpperPrice = jPower.optLong("price_upper");
            mLowerPrice = jPower.optLong("price_lower");
        }
    }

    @Override
    public String toString() {
        return "update_time_kst : " + mUpdateTimeKST +
                ", price_upper : " + mUpperPrice +
                ", price_lower : " + mLowerPrice;
    }
}
