/*
 * Wraps a user record parsed from JSON. The constructor reads three boolean flags, a user key and
 * a type once, and keeps the source object by reference for getRawData and toString.
 */
package com.galvano.platform.referral.model;

import com.galvano.platform.common.utils.JoypleUtil;

import org.json.JSONObject;

public class ReferralUserInfo {
	private static final String TAG = JoypleUtil.GetClassTagName(ReferralUserInfo.class);
	
	private final boolean mbValid;
	private final String mUserKey;
	private final String mType;
	private final boolean mbExchange;
	private final boolean mbCellPhoneVerified;
	private final JSONObject mRawData;
	
	public ReferralUserInfo(JSONObject rawData) {
		mbValid = rawData.optBoolean("is_valid");
		mUserKey = rawData.optString("userkey");
		mType = rawData.optString("type");
		mbExchange = rawData.optBoolean("is_exchange");
		// The key is matched case-sensitively with its mixed-case spelling. A response using
		// is_cellphone_verified would therefore read as false, as would any flag that is absent.
		mbCellPhoneVerified = rawData.optBoolean("is_cellPhone_verified");
		
		mRawData = rawData;
	}

	public JSONObject getRawData() {
		return mRawData;
	}

	public String getType() {
		return mType;
	}

	public String getUserKey() {
		return mUserKey;
	}

	public boolean isCellPhoneVerified() {
		return mbCellPhoneVerified;
	}
	
	public boolean isExcahnge() {
		return mbExchange;
	}
	
	public boolean isValid() {
		return mbValid;
	}

	@Override
	public String toString() {
		// The IsUserKey label prints the user key string, not a boolean.
		return "JoypleReferralValidateUserInfo {" + "\n" +
				"IsValid = " + mbValid + "\n" +
				"IsExchange = " + mbExchange + "\n" + 
				"Type = " + mType + "\n" +
				"IsUserKey = " + mUserKey + "\n" + 
				"IsCellPhoneVerified = " + mbCellPhoneVerified + "\n" +
				"RawData = " + mRawData + "\n" + "}";
	}

}
