/*
 * Text fields for a product's name, price and external-benefit badge and description.
 */
package com.galvano.platform.billing.ui.select.model

data class PaymentProductInfo(
    val productName: String,
    val productPrice: String,
    val externalBenefitBadge: String,
    val externalBenefitDescription: String
)
