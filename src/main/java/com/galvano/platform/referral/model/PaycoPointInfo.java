/*
 * Parses a JSON object into a trade id and two long amounts, each read once in the constructor.
 * The fields are public, so callers can read them without the getters.
 */
package com.galvano.platform.referral.model;

import com.galvano.platform.common.utils.JoypleUtil;

import org.json.JSONObject;

public class PaycoPointInfo {
	private static final String TAG = JoypleUtil.GetClassTagName(PaycoPointInfo.class);
	
	public final String mTradeId;
	public final long mCreditBalance;
	public final long mPaycoPoint;
	
	/**
	 * This field is not final, so code holding the object can replace it. getRawData and toString
	 * then report the new object, while the parsed fields stay as they were.
	 */
	public  JSONObject mRawData;
	
	public PaycoPointInfo(JSONObject rawData) {
		mTradeId = rawData.optString("trade_id");
		mCreditBalance = rawData.optLong("credit_balance");
		mPaycoPoint = rawData.optLong("payco_point");
		mRawData = rawData;
	}

	public long getCreditBalance() {
		return mCreditBalance;
	}

	public long getPaycoPoint() {
		return mPaycoPoint;
	}

	public JSONObject getRawData() {
		return mRawData;
	}

	public String getTradeId() {
		return mTradeId;
	}

	@Override
	public String toString() {
		return "JoypleReferralPaycoPointInfo {" + "\n" +
				"TradeId = " + mTradeId + "\n" +
				"CreditBalance = " + mCreditBalance + "\n" + 
				"PaycoPoint = " + mPaycoPoint + "\n" + 
				"RawData = " + mRawData + "\n" + "}";
	}

}
