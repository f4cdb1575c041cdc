/*
 * Wraps one credit-ledger entry from a JSON object. The constructor reads each field once and
 * keeps the source object for getmRawData and toString. Missing keys come back as org.json
 * defaults: an empty string for the text fields and 0 for credit_amount and game_code.
 */
package com.galvano.platform.referral.model;

import com.galvano.platform.common.utils.JoypleUtil;

import org.json.JSONObject;

public class AccountDetail {
	private static final String TAG = JoypleUtil.GetClassTagName(AccountDetail.class);

	private final String mPointType;
	private final String mLogType;
	private final String mDetailType;
	private final int mCreditAmount;
	private final String mType;
	private final int mGameCode;
	private final String mUserkey;
	private final String mTimestamp;
	private final JSONObject mRawData;
	
	/**
	 * The rawdata reference itself is stored, not a copy. Later edits to that object therefore
	 * show up in getmRawData and toString, while the parsed fields keep the values read here. A
	 * null argument throws NullPointerException at the first opt call.
	 */
	public AccountDetail(JSONObject rawdata) {
		mPointType = rawdata.optString("point_type");
		mLogType = rawdata.optString("log_type");
		mDetailType = rawdata.optString("detail_type");
		mCreditAmount = rawdata.optInt("credit_amount");
		mType = rawdata.optString("type");
		mGameCode = rawdata.optInt("game_code");
		mUserkey = rawdata.optString("userkey");
		mTimestamp = rawdata.optString("timestamp");
		
		mRawData = rawdata;
	}

	public int getCreditAmount() {
		return mCreditAmount;
	}

	public String getDetailType() {
		return mDetailType;
	}

	public int getGameCode() {
		return mGameCode;
	}

	public String getLogType() {
		return mLogType;
	}

	public String getPointType() {
		return mPointType;
	}

	public String getTimestamp() {
		return mTimestamp;
	}

	public String getType() {
		return mType;
	}

	public String getUserkey() {
		return mUserkey;
	}
	
	public JSONObject getmRawData() {
		return mRawData;
	}

	@Override
	public String toString() {
		return "JoypleReferralAccountDetail {" + "\n" +
				"PointType = " + mPointType + "\n" +
				"LogType = " + mLogType + "\n" + 
				"DetailType = " + mDetailType + "\n" +
				"CreditAmount = " + mCreditAmount + "\n" + 
				"Type = " + mType + "\n" + 
				"GameCode = " + mGameCode + "\n" +
				"Userkey = " + mUserkey + "\n" +
				"Timestamp = " + mTimestamp + "\n" +
				"RawData = " + mRawData + "\n" + "}";
	}

}
