/*
 * Holds one credit balance parsed from JSON: point_type becomes the type and balance_amount the
 * amount. Each is read once in the constructor, and the source object is kept by reference for
 * getRawData and toString.
 */
package com.galvano.platform.referral.model;

import com.galvano.platform.common.utils.JoypleUtil;

import org.json.JSONObject;

public class CreditInfo {
	private static final String TAG = JoypleUtil.GetClassTagName(CreditInfo.class);
	
	private final String mType;
	private final int mBalanceAmount;
	private final JSONObject mRawData;
	
	public CreditInfo(JSONObject rawData) {
		mType = rawData.optString("point_type");
		// A missing or non-numeric balance_amount reads as 0.
		mBalanceAmount = rawData.optInt("balance_amount");
		
		mRawData = rawData;
	}

	public int getBalanceAmount() {
		return mBalanceAmount;
	}

	public JSONObject getRawData() {
		return mRawData;
	}

	public String getType() {
		return mType;
	}

	@Override
	public String toString() {
		return "JoypleReferralPointInfo {" + "\n" +
				"Type = " + mType + "\n" +
				"BalanceAmount = " + mBalanceAmount + "\n" + 
				"RawData = " + mRawData + "\n" + "}";
	}

}
