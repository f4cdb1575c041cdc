package com.galvano.platform.account.ui.compose.theme

import androidx.compose.ui.text.TextStyle

/**
 * Holds one TextStyle per text role. No property has a default, so adding a property breaks every
 * constructor call until each supplies a style. Being a data class, copy() can replace single
 * styles and leave the rest, and two instances are equal only when every style matches.
 */
data class AppTypography(
    val title: TextStyle,

    val menuContent: TextStyle,
        val loginContent: TextStyle,
        val loginBtn: TextStyle,
        val loginDivider: TextStyle,

    val emailAccount: TextStyle,
    val emailContents: TextStyle,
    val emailSubContents: TextStyle,
    val emailLinkContents: TextStyle,
    val emailBottomContents: TextStyle,
    val emailBtn: TextStyle,

    val editTitle: TextStyle,
    val editPlaceHolder: TextStyle,
    val editContents: TextStyle,
    val editAlert: TextStyle,

        val facebookContents: TextStyle,
        val facebookSubContents: TextStyle,

        val countrySelectContents: TextStyle,
        val countryContents: TextStyle,

        val policyContents: TextStyle,
    val policyBtn: TextStyle,
        val immediateContents: TextStyle,
        val policyTitleContents: TextStyle,

        val countryInputContents: TextStyle,
        val countryInputPlaceHolderContents: TextStyle,

        val accountContent: TextStyle,
    val accountCurrentLogin: TextStyle,
    val accountUserKey: TextStyle,
    val accountLinkBtn: TextStyle,
    val accountEmailChangePassword: TextStyle,
    val accountSubBottomBtn: TextStyle,

        val linkContent: TextStyle,
        val paymentLimitContext: TextStyle,
        val paymentLimitCountryContext: TextStyle,
        val countryReset: TextStyle,
        val dropdownItem: TextStyle,

        val externalPaymentTitle: TextStyle,
        val externalPaymentNamePrice: TextStyle,
        val externalPaymentBtn: TextStyle,
        val externalPaymentInAppBtn: TextStyle,
        val externalPaymentBenefitBadge: TextStyle,
        val externalPaymentBenefitDescription: TextStyle,
        val externalPaymentOr: TextStyle,
        val bubbleBadge: TextStyle,
)
