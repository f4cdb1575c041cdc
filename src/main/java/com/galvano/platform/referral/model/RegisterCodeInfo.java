/*
 * Holds the owner of a registered referral code, read from referral_code_owner once in the
 * constructor. The source JSON object is kept by reference for getRawData and toString.
 */
package com.galvano.platform.referral.model;

import com.galvano.platform.common.utils.JoypleUtil;

import org.json.JSONObject;

public class RegisterCodeInfo {
	private static final String TAG = JoypleUtil.GetClassTagName(RegisterCodeInfo.class);
	
	private final String mReferralCodeOwner;
	private JSONObject mRawData;
	
	public RegisterCodeInfo(JSONObject rawData) {
		// An absent owner key yields an empty string.
		mReferralCodeOwner = rawData.optString("referral_code_owner");
		
		mRawData = rawData;
	}

	public JSONObject getRawData() {
		return mRawData;
	}

	public String getReferralCodeOwner() {
		return mReferralCodeOwner;
	}

	@Override
	public String toString() {
		return "JoypleReferralValidateCodeInfo {" + "\n" +
				"ReferralCodeOwner = " + mReferralCodeOwner + "\n" +
				"RawData = " + mRawData + "\n" + "}";
	}

}
