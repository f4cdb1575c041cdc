/*
 * Holds a referral code and its URL, parsed from referral_code and referral_url. The source JSON
 * object is kept by reference for getRawData and toString.
 */
package com.galvano.platform.referral.model;

import com.galvano.platform.common.utils.JoypleUtil;

import org.json.JSONObject;

public class ReferralCode {
	private static final String TAG = JoypleUtil.GetClassTagName(ReferralCode.class);
	
	private final String mCode;
	private final String mURL;
	private final JSONObject mRawData;
	
	public ReferralCode(JSONObject rawData) {
		mCode = rawData.optString("referral_code");
		// Both fields fall back to an empty string when their key is absent.
		mURL = rawData.optString("referral_url");
		
		mRawData = rawData;
	}

	public String getCode() {
		return mCode;
	}

	public JSONObject getRawData() {
		return mRawData;
	}

	public String getURL() {
		return mURL;
	}

	@Override
	public String toString() {
		return "JoypleReferralCode {" + "\n" +
				"Code = "+ mCode + "\n" +
				"URL = " + mURL + "\n" +
				"RawData = " + mRawData + "\n" + "}";
	}

	
}
