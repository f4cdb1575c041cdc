/*
 * Lists age-verification states with numeric codes; fromInt and fromString return UNKNOWN on null
 * or unmatched input, and fromString ignores letter case.
 */
package com.galvano.platform.common.age

enum class UserState(val value: Int) {
    VERIFIED(0),
    SUPERVISED(1),
    SUPERVISED_APPROVAL_PENDING(2),
    SUPERVISED_APPROVAL_DENIED(3),
    REQUIRED(4),
    DECLARED(5),
    UNKNOWN(6),
    MARKET_REQUIRED(7);

    companion object {
        private val map = UserState.entries.associateBy(UserState::value)

        @JvmStatic
        fun fromInt(value: Int?) = map[value] ?: UNKNOWN

        fun fromString(value: String?) = UserState.entries.firstOrNull { it.name.equals(value, ignoreCase = true) } ?: UNKNOWN
    }
}
