/*
 * Collects AccountDetail entries from a paged JSON response. The constructor reads total, the
 * is_next and is_prev flags and the account_details array, and addAccountDetail appends entries
 * from later responses to the same list.
 */
package com.galvano.platform.referral.model;

import com.galvano.platform.common.utils.JoypleUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CreditHistory {
	private static final String TAG = JoypleUtil.GetClassTagName(CreditHistory.class);
	
	/**
	 * This mutable list is returned as-is by getAccountDetails, so changes a caller makes to it
	 * change this object's contents.
	 */
	private List<AccountDetail> mAccountDetails = new ArrayList<AccountDetail>();
	private int mTotal;
	private boolean mbIsNext;
	private boolean mbIsPrev;
	private JSONObject mRawData;
	

    public CreditHistory(JSONObject rawData) {
    	mTotal = rawData.optInt("total");
    	// Without the key the list stays empty. With it, the value must be an array whose entries
    	// are objects, since optJSONArray and optJSONObject return null otherwise.
    	if (rawData.has("account_details")) {
    		JSONArray details = rawData.optJSONArray("account_details");
        	for (int i = 0; i < details.length(); i++) {
        	    JSONObject detail = details.optJSONObject(i);
        	    AccountDetail accountDetail = new AccountDetail(detail);
        		mAccountDetails.add(accountDetail);
        	}
    	}
    	mbIsNext = rawData.optBoolean("is_next");
    	mbIsPrev = rawData.optBoolean("is_prev");
    	mRawData = rawData;
    }
    
    /**
     * Only the list grows; total, the flags and the raw data keep the constructor's values. A
     * 10-entry first page plus one 10-entry call gives 20 entries, whatever getTotal returns.
     * Unlike the constructor, this method has no has check, so account_details must be present.
     */
    public void addAccountDetail(JSONObject rawData) {
    	JSONArray details = rawData.optJSONArray("account_details");
    	for (int i = 0; i < details.length(); i++) {
    	    JSONObject detail = details.optJSONObject(i);
    	    AccountDetail accountDetail = new AccountDetail(detail);
    		mAccountDetails.add(accountDetail);
    	}
    }

	public List<AccountDetail> getAccountDetails() {
		return mAccountDetails;
	}
	
	public JSONObject getRawData() {
		return mRawData;
	}

	public int getTotal() {
		return mTotal;
	}
	
	public boolean isNext() {
		return mbIsNext;
	}

	public boolean isPrev() {
		return mbIsPrev;
	}

	@Override
	public String toString() {
		return "JoypleReferralCreditList {" + "\n" +
				"Total = " + mTotal + "\n" +
				"AccountDetails = " + mAccountDetails + "\n" + 
				"IsNext = " + mbIsNext + "\n" + 
				"IsPrev = " + mbIsPrev + "\n" + 
				"RawData = " + mRawData + "\n" + "}";
	}

}
