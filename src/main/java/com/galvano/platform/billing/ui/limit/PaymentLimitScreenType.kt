package com.galvano.platform.billing.ui.limit

/**
 * The screens of the payment-limit popup, stacked by PaymentLimitViewModel.
 */
enum class PaymentLimitScreenType {
    PaymentLimit,
    PaymentLimitCountry,
    Country
}
