/*
 * Bundles a currency code with its list of payment limit items.
 */
package com.galvano.platform.billing.ui.limit

data class JoyplePaymentLimitConfig(
    val currencyCode: String,
    val items: List<JoyplePaymentLimitItem>,
)
