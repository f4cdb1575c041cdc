/*
 * Holds one theme variant's drawable resource IDs, so composables pick icons by role rather than
 * by resource name.
 */
package com.galvano.platform.account.ui.compose.theme

internal data class Drawable(
    val menuTerms: Int,
    val menuPrivacy: Int,
    val policy_checkbox_on: Int,
    val policy_checkbox_off: Int,
    val policy_arrow_up: Int,
    val policy_arrow_down: Int,
    val policy_arrow_right: Int,
    val policy_country_check: Int
)
