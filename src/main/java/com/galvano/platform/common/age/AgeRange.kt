/*
 * Age-range status for a user, defaulting to UNKNOWN with bounds of -1, which getInfoJson turns
 * into a JSONObject.
 */
package com.galvano.platform.common.age

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import org.json.JSONException
import org.json.JSONObject

data class AgeRange(
    val userState: UserState = UserState.UNKNOWN,
    val ageLower: Int = -1,
    val ageUpper: Int = -1,
    val mostRecentApprovalDate: Date? = null,
    val ageRangeId: String? = null,
    val isGoogleServiceUnavailable: Boolean = false,
    val ageRestrictionArea: Boolean = false
) {
    fun getInfoJson(isLogin: Boolean): JSONObject  = JSONObject().apply {
        // If a put throws, filling stops and the object is returned with the keys added so far.
        try {
            put("user_state", userState.name)
            put("age_lower", ageLower)
            // isGoogleServiceUnavailable and ageRestrictionArea are never written.
            put("age_upper", ageUpper)

            // The approval date and the range id are added only when not logged in.
            if (!isLogin) {
                val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault())
                dateFormat.timeZone = TimeZone.getTimeZone("UTC")
                // A missing date or id is written as an empty string instead of leaving the key
                // out.
                put("most_recent_approval_date", mostRecentApprovalDate?.let { dateFormat.format(it) } ?: "")
                put("age_range_id", ageRangeId ?: "")
            }
        } catch (_: JSONException) {
        }
    }
}
