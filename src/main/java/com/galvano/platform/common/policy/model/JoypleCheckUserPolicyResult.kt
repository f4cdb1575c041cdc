/*
 * Parses "policyList" into JoypleUserPolicyInfo entries, keeping those whose type is not
 * PolicyType.NONE and tracking whether every required entry is agreed.
 */
package com.galvano.platform.common.policy.model

import org.json.JSONObject

class JoypleCheckUserPolicyResult(val rawData: JSONObject) {

    var isAgreedRequirePolicy: Boolean = true

    private val mJoypleUserPolicyInfoList = ArrayList<JoypleUserPolicyInfo>()
    val joypleUserPolicyInfoList: List<JoypleUserPolicyInfo>
        get() = mJoypleUserPolicyInfoList

    init {
        val jsonArray = rawData.optJSONArray("policyList")

        val iJsonArrayCount = jsonArray?.length() ?: 0
        for (i in 0 until iJsonArrayCount) {
            val joypleUserPolicyInfo = JoypleUserPolicyInfo(jsonArray.optJSONObject(i))
            // This check runs before the NONE filter, so dropped entries still count, and with no
            // array the flag stays true.
            if ((joypleUserPolicyInfo.isRequired && !joypleUserPolicyInfo.isAgreePolicy) ) {
                this.isAgreedRequirePolicy = false
            }

            if (joypleUserPolicyInfo.type != PolicyType.NONE)
                mJoypleUserPolicyInfoList.add(joypleUserPolicyInfo)
        }
    }
}
