/*
 * Wraps a policy-check JSON response. The constructor builds a JoypleUserPolicyInfo for each entry
 * of "policyList" and keeps the original object for getRawData. At the same time it works out
 * whether every required policy is already agreed.
 */
package com.galvano.platform.common.policy;

import com.galvano.platform.common.policy.model.JoypleUserPolicyInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JoypleCheckUserPolicyResult {
	
	private List<JoypleUserPolicyInfo> mJoypleUserPolicyInfoList;
	private boolean mbAgreedRequirePolicy;
	private JSONObject mRawData;
	
	JoypleCheckUserPolicyResult(JSONObject jsonResult) {
		mJoypleUserPolicyInfoList = new ArrayList<>();
		mRawData = jsonResult;
		// This starts true, so an empty or missing list counts as agreed. A single required entry
		// that is not agreed turns it false, and later entries never turn it back.
		mbAgreedRequirePolicy = true;
		// A missing "policyList" array reads as an empty list.
		JSONArray jsonPolicyInfoList = jsonResult.optJSONArray("policyList");
		for(int i = 0; jsonPolicyInfoList != null && i < jsonPolicyInfoList.length(); i++) {
			JSONObject jsonPolicyInfo = jsonPolicyInfoList.optJSONObject(i);

			JoypleUserPolicyInfo policyInfo = new JoypleUserPolicyInfo(jsonPolicyInfo);
			if(policyInfo.isRequired() == true && policyInfo.isAgreePolicy() == false)
				mbAgreedRequirePolicy = false;

			mJoypleUserPolicyInfoList.add(policyInfo);
		}
	}
	
	public boolean isAgreedRequirePolicy() {
		return mbAgreedRequirePolicy;
	}

	/**
	 * Returns the internal list itself, so a caller's changes show up in this result.
	 */
	public List<JoypleUserPolicyInfo> getJoypleUserPolicyInfoList() {
		return mJoypleUserPolicyInfoList;
	}
	
	public JSONObject getRawData() {
		return mRawData;
	}
}
