/*
 * Parses a display-type name into BAR or ICON, ignoring case, so "icon" gives ICON and any
 * unrecognized name such as "tab" gives BAR.
 */
package com.galvano.platform.account

enum class JoypleDisplayType {
    BAR,
    ICON;

    companion object {
        @JvmStatic
        fun valueOfDisplay(displayType: String): JoypleDisplayType {
            return when (displayType.uppercase()) {
                "BAR" -> BAR
                "ICON" -> ICON
                else -> BAR
            }
        }
    }
}
