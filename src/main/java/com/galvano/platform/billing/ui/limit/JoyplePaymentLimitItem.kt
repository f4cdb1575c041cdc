package com.galvano.platform.billing.ui.limit

/**
 * Items are unselected unless selected is passed, and equality compares all three fields.
 */
data class JoyplePaymentLimitItem(
    val label: String,
    val price: Double,
    val selected: Boolean = false,
)
