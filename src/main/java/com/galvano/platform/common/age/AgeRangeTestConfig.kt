/*
 * Builds a test age-range setting from a JSON string, or returns null when there is none.
 */
package com.galvano.platform.common.age

import org.json.JSONObject

data class AgeRangeTestConfig(
    val userState: UserState,
    val ageLower: Int,
    val ageUpper: Int
) {
    companion object {
        @JvmStatic
        fun fromJsonStr(jsonStr: String?): AgeRangeTestConfig? {
            if (jsonStr.isNullOrEmpty()) {
                return null
            }

            return try {
                val json = JSONObject(jsonStr)
                // valueOf is case-sensitive, so a lowercase or unknown state throws and becomes
                // UNKNOWN, while missing ages default to -1.
                val userStateStr = json.optString("user_state", UserState.UNKNOWN.name)

                AgeRangeTestConfig(
                    userState = runCatching { UserState.valueOf(userStateStr) }.getOrDefault(UserState.UNKNOWN),
                    ageLower = json.optInt("age_lower", -1),
                    ageUpper = json.optInt("age_upper", -1)
                )
            } catch (_: Exception) {
                // A string that is not valid JSON yields null, just as empty input does.
                null
            }
        }
    }
}
