/*
 * Builds the set of Compose text styles for the account screens. A data class holds one TextStyle
 * per screen element, and provideAppTypography fills every slot using a phone and tablet size
 * pair, a bold flag and a colour from an AppColors palette. The caller passes the device flags and
 * the palette once. The local style helper turns each size pair into a single sp value, so every
 * style in one AppTypography follows the same device choice. Colours are read from the palette
 * when the object is built, so a palette change needs a new AppTypography.
 */
package com.galvano.platform.account.ui.compose.theme

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import app.colors.AppColors

/**
 * Holds one finished TextStyle per element. Because it is a data class, two instances built from
 * the same flags and palette compare equal, and copy can replace a single style while keeping the
 * rest.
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

/**
 * Styles for one theme: phone sizes, three sp larger on tablets (one less on screens of 350dp or
 * less), colours from the theme's palette.
 */
internal fun provideAppTypography(isTablet: Boolean, c: AppColors, isExtraNarrowScreen: Boolean): AppTypography {
    // Every field below goes through this helper, so each style sets only fontSize, fontWeight and
    // color, and other TextStyle settings keep their defaults. The bold flag chooses only between
    // the Bold and Normal weights.
    fun style(phone: Int, tablet: Int, bold: Boolean, color: androidx.compose.ui.graphics.Color): TextStyle {
        // The tablet flag is checked first, so the narrow-screen reduction applies only to phones,
        // and tablets use the given tablet size unchanged. For example, style(13, 16, ...) gives
        // 16sp on a tablet, 12sp on a narrow phone and 13sp otherwise, and style(10, 12, ...)
        // gives 9sp on a narrow phone. The tablet size is passed for each style rather than
        // derived, so the gap ranges from two sp (12 to 14) to four (16 to 20).
        val size: TextUnit = if (isTablet) tablet.sp else if (isExtraNarrowScreen) (phone - 1).sp else phone.sp
        return TextStyle(fontSize = size, fontWeight = if (bold) FontWeight.Bold else FontWeight.Normal, color = color)
    }
    // Several styles share one palette entry. For example, email.bootomBtnText colours the email,
    // account and payment buttons and both badges, so changing that colour changes all of them.
    // The title and externalPaymentTitle styles also use identical arguments.
    return AppTypography(
        title = style(16, 20, true, c.title.text),
        menuContent = style(12, 14, false, c.menu.content),
        loginContent = style(13, 16, false, c.default.contents),
        loginBtn = style(14, 17, true, c.login.btnText),
        loginDivider = style(12, 14, false, c.login.dividerText),
        emailAccount = style(14, 17, true, c.email.account),
        emailContents = style(13, 16, false, c.default.contents),
        emailSubContents = style(12, 14, false, c.email.subContents),
        emailLinkContents = style(12, 14, false, c.email.findCheck),
        emailBottomContents = style(12, 14, false, c.email.subContents),
        emailBtn = style(14, 17, true, c.email.bootomBtnText),
        editTitle = style(12, 14, false, c.component.editTitle),
        editPlaceHolder = style(13, 16, false, c.component.editTextPlaceholder),
        editContents = style(13, 16, false, c.component.editContents),
        editAlert = style(11, 13, false, c.component.editAlert),
        facebookContents = style(13, 16, false, c.default.contents),
        facebookSubContents = style(12, 14, false, c.email.subContents),
        countrySelectContents = style(13, 16, false, c.policyContents),
        countryContents = style(13, 16, false, c.policyContents),
        policyContents = style(12, 14, false, c.policyContents),
        policyBtn = style(14, 17, true, c.policyClickableAgreeTitle),
        immediateContents = style(12, 14, false, c.policyContents),
        policyTitleContents = style(13, 16, true, c.policyTitle),
        countryInputContents = style(13, 16, false, c.component.editContents),
        countryInputPlaceHolderContents = style(13, 16, false, c.countryPlaceHolder),
        accountContent = style(13, 16, false, c.default.contents),
        accountCurrentLogin = style(12, 14, false, c.account.currentLoginText),
        accountUserKey = style(13, 16, true, c.default.contents),
        accountLinkBtn = style(12, 14, false, c.default.contents),
        accountEmailChangePassword = style(12, 14, false, c.account.changePassword),
        accountSubBottomBtn = style(14, 17, true, c.email.bootomBtnText),
        linkContent = style(12, 14, false, c.default.contents),
        paymentLimitContext = style(13, 16, false, c.default.contents),
        paymentLimitCountryContext = style(13, 16, false, c.default.contents),
        countryReset = style(12, 14, false, c.email.findCheck),
        dropdownItem = style(13, 16, false, c.component.dropdownItem),
        externalPaymentTitle = style(16, 20, true, c.title.text),
        externalPaymentNamePrice = style(14, 17, true, c.default.contents),
        externalPaymentBtn = style(14, 17, true, c.email.bootomBtnText),
        externalPaymentInAppBtn = style(14, 17, false, c.default.contents),
        externalPaymentBenefitBadge = style(11, 13, false, c.email.bootomBtnText),
        externalPaymentBenefitDescription = style(12, 14, false, c.email.subContents),
        externalPaymentOr = style(12, 14, false, c.login.dividerText),
        bubbleBadge = style(10, 12, true, c.email.bootomBtnText),
    )
}
