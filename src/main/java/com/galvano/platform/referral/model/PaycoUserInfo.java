/*
 * Wraps a member record parsed from a camelCase-keyed JSON object. The constructor reads a key, a
 * masked id and three long values. getJson builds a fresh JSONObject from those parsed fields
 * instead of returning the source.
 */
package com.galvano.platform.referral.model;

import com.galvano.platform.common.utils.JoypleUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PaycoUserInfo {
	private static final String TAG = JoypleUtil.GetClassTagName(PaycoUserInfo.class);
	
	private final JSONObject mRawData;
	private final String mMemberKey;
	private final String mMaskedMemberId;
	private final long mRestMileage;
	private final long mAvailableMileage;
	private final long mUpdatedDate;
	
	public PaycoUserInfo(JSONObject rawData) {
		mRawData = rawData;
		mMemberKey = rawData.optString("memberKey");
		mMaskedMemberId = rawData.optString("maskedMemberId");
		mRestMileage = rawData.optLong("restMileage");
		mAvailableMileage = rawData.optLong("availableMileage");
		mUpdatedDate = rawData.optLong("updatedDate");
	}

	public long getAvailableMileage() {
		return mAvailableMileage;
	}

	/**
	 * The output holds exactly the five parsed keys under their input names. Any other input keys
	 * are dropped, and missing ones come back as empty strings or 0. For example, an input holding
	 * only memberKey yields restMileage 0 and maskedMemberId "" here.
	 */
	public JSONObject getJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("memberKey", mMemberKey);
			json.put("maskedMemberId", mMaskedMemberId);
			json.put("restMileage", mRestMileage);
			json.put("availableMileage", mAvailableMileage);
			json.put("updatedDate", mUpdatedDate);
		} catch (JSONException e) {}
		return json;
	}

	public String getMaskedMemberId() {
		return mMaskedMemberId;
	}

	public String getMemberKey() {
		return mMemberKey;
	}

	public JSONObject getRawData() {
		return mRawData;
	}

	public long getRestMileage() {
		return mRestMileage;
	}

	public long getUpdatedDate() {
		return mUpdatedDate;
	}
	
	@Override
	public String toString() {
		return "JoypleReferralPaycoUserInfo {" + "\n" +
				"MemberKey = " + mMemberKey + "\n" +
				"MaskedMemberId = " + mMaskedMemberId + "\n" + 
				"RestMileage = " + mRestMileage + "\n" + 
				"AvailableMileage = " + mAvailableMileage + "\n" +
				"UpdatedDate = " + mUpdatedDate + "\n" +
				"RawData = " + mRawData + "\n" + "}";
	}
}
