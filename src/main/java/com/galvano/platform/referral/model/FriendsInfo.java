/*
 * Holds one friend entry parsed from JSON. The constructor reads userkey and is_exchange once and
 * keeps the source object by reference for getRawData and toString.
 */
package com.galvano.platform.referral.model;

import com.galvano.platform.common.utils.JoypleUtil;

import org.json.JSONObject;

public class FriendsInfo {
	private static final String TAG = JoypleUtil.GetClassTagName(FriendsInfo.class);
	
	private final String mUserKey;
	private final boolean mbExchange;
	private final JSONObject mRawData;
	
	public FriendsInfo(JSONObject rawData) {
		mUserKey = rawData.optString("userkey");
		// An absent is_exchange yields false, and an absent userkey yields an empty string.
		mbExchange = rawData.optBoolean("is_exchange");

		mRawData = rawData;
	}

	public JSONObject getRawData() {
		return mRawData;
	}

	public String getUserKey() {
		return mUserKey;
	}

	public boolean isExchange() {
		return mbExchange;
	}

	@Override
	public String toString() {
		return "JoypleReferralOwnerFriends {" + "\n" +
				"UserKey = " + mUserKey + "\n" +
				"IsExchange = " + mbExchange + "\n" + 
				"RawData = " + mRawData + "\n" + "}";
	}

}
