/*
 * Defines the record for sizes that do not depend on orientation, plus three preset instances:
 * phone, tablet and extra-narrow phone. The tablet and extra-narrow sets are built from
 * MobileCommonDimensions, partly or wholly through data-class copy, so any field a copy does not
 * name keeps its phone value. Kotlin initializes a file's top-level properties in source order, so
 * MobileCommonDimensions must stay above the other two. If it were moved below them, it would
 * still be null when they read it, and initialization would throw. getAppropriateDimensions
 * chooses among the three sets.
 */
package com.galvano.platform.account.ui.compose.theme.dimensions

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp

/**
 * Groups sizes by screen area in nested records and keeps the country-button and policy sizes as
 * flat fields. As a data class it gets structural equality and copy. Copy replaces only the named
 * arguments and passes every other nested record along as the same reference, which is how
 * MobileExtraNarrowDimensions changes three widths while sharing the rest of the phone set. The
 * nested records also have copy, as the tablet set's calls on account, email and exteralPayment
 * show, so one inner value can be overridden without restating its siblings.
 */
data class CommonDimensions(
	val title: TitleDimensions,

	val menu: MenuDimensions,

	val login: LoginDimensions,

	val account: AccountDimensions,

	val email: EmailDimensions,

	val facebook: FacebookDimensions,

	val component: ComponentDimensions,

	val paymentLimit: PaymentLimitDimensions,

	val exteralPayment: ExteralPaymentDimensions,

	val countryBtnHeight: Dp,

	val policyContentHeight: Dp,
	val policySpacing: Dp,
	val policyBtnHeight: Dp,

	val policyPaddingStartEnd: Dp,
	val policyDefaultSpacer: Dp,
	val policyDefaultRadius: Dp,
	val policyMainSize: Dp,
	val onlyPolicyContentHeight: Dp,
	val onlyPolicySpacer: Dp
)

/**
 * Phone set. Tablet sizes grow by about a quarter; the extra-narrow set narrows the widths.
 */
val MobileCommonDimensions =
	CommonDimensions(
		title = TitleDimensions(heightSize = 48.dp, btnsize = 24.dp),
		menu = MenuDimensions(contentSize = 70.dp, iconSize = 24.dp, topPadding = 16.dp, startPadding = 6.dp, textPadding = 4.dp, spacing = 20.dp),
		login = LoginDimensions(landscapeTopPadding = 24.dp, longEtcBtnWidth = 270.dp, shortEtcBtnSize = 45.dp, recentBadgeTopSpacing = 3.dp),
		account = AccountDimensions(
			contentPadding = 14.dp, mainTopPadding = 16.dp, currentLoginIconSize = 18.dp, currentLoginRowSpacing = 6.dp,
			withdrawIconSize = 18.dp, helpIconSize = 18.dp, iconPadding = 6.dp, subContentPadding = 14.dp, subContentSpacing = 10.dp,
			userKeyContentSize = 45.dp, userKeyContentTopPadding = 6.dp, userKeyContentStartPadding = 9.dp, copyBtnSize = 24.dp,
			linkContentPadding = 14.dp, linkIconContentHeight = 52.dp, linkIconSmaillSize = 32.dp, linkIconSmailColumnSpace = 10.dp,
			linkIconLargeSize = 40.dp, linkIconLargeColumnSpace = 13.dp, linkIconRow1Space = 9.dp, linkIconRow2Space = 6.dp,
			linkEmailLayoutWidth = 174.dp, linkEmailIconSize = 18.dp, linkEmailIconSpace = 6.dp, linkEmailChangeLayoutWidth = 104.dp,
			deleteContentPadding = 14.dp, bulletedSpacing = 6.dp, bottomBtnHeight = 40.dp, emailJoinTopPadding = 16.dp,
			emailJoinSubPadding = 9.dp, linkSubContentPadding = 10.dp, linkBtnSize = DpSize(285.dp, 40.dp), linkBtnSpacing = 6.dp,
			disconnectBtnSize = DpSize(68.dp, 29.dp)
		),
		email = EmailDimensions(
			contentWidthSize = 340.dp, contentPadding = 16.dp, bottomContentSize = 45.dp, bottomContentPadding = 12.dp,
			findContentPadding = 24.dp, findCheckSize = 45.dp, btnHeight = 45.dp, loginScreen1Padding = 16.dp, loginScreen2Padding = 16.dp,
			joinPasswordScreen1Padding = 16.dp, joinPasswordScreen2Padding = 16.dp, joinScreenPadding = 16.dp, findScreenPadding = 16.dp
		),
		facebook = FacebookDimensions(subContentPadding = 24.dp, btnPadding = 8.dp, btnHeight = 45.dp),
		component = ComponentDimensions(
			textFieldHeight = 45.dp, textFieldMargin = 9.dp, textFieldEyeSize = 18.dp, textFieldErrorSize = 33.dp,
			botomContentsPadding = 12.dp, dropdownItemSize = 45.dp, dropdownItemHeaderPadding = 10.dp, dropdownItemPadding = 16.dp
		),
		paymentLimit = PaymentLimitDimensions(contentPadding = 16.dp, contentTopPadding = 24.dp),
		exteralPayment = ExteralPaymentDimensions(
			widthSize = 460.dp, closeSize = 24.dp, commonPadding = 16.dp, contentPadding = 24.dp, btnsize = 45.dp,
			pricePadding = 9.dp, orPadding = 16.dp, iconSize = 45.dp, bottomPadding = 16.dp
		),
		countryBtnHeight = 45.dp,
		policyContentHeight = 190.dp,
		policySpacing = 9.dp,
		policyBtnHeight = 40.dp,
		policyPaddingStartEnd = 16.dp,
		policyDefaultSpacer = 10.dp,
		policyDefaultRadius = 6.dp,
		policyMainSize = 340.dp,
		onlyPolicyContentHeight = 230.dp,
		onlyPolicySpacer = 20.dp
	)

/**
 * Sets its own values, for example text fields from 45 to 56, title height from 48 to 58 and
 * policyMainSize from 340 to 420, while login landscapeTopPadding stays at 24. The account, email
 * and exteralPayment records start from the phone records, so their unnamed fields keep phone
 * values on tablet. These include account currentLoginRowSpacing 6, linkIconRow1Space 9 and
 * linkBtnSpacing 6, email bottomContentPadding 12 and the 16 screen paddings, and exteralPayment
 * closeSize 24, contentPadding 24 and pricePadding 9. A field added to those records therefore
 * takes its phone size on tablet unless it is also overridden here.
 */
val TabletCommonDimensions =
	CommonDimensions(
		title = TitleDimensions(heightSize = 58.dp, btnsize = 28.dp),
		menu = MenuDimensions(contentSize = 90.dp, iconSize = 28.dp, topPadding = 20.dp, startPadding = 8.dp, textPadding = 6.dp, spacing = 24.dp),
		login = LoginDimensions(landscapeTopPadding = 24.dp, longEtcBtnWidth = 336.dp, shortEtcBtnSize = 56.dp, recentBadgeTopSpacing = 6.dp),
		account = MobileCommonDimensions.account.copy(
			contentPadding = 18.dp, mainTopPadding = 20.dp, currentLoginIconSize = 22.dp, withdrawIconSize = 22.dp, helpIconSize = 22.dp,
			subContentPadding = 18.dp, userKeyContentSize = 56.dp, copyBtnSize = 28.dp, linkContentPadding = 18.dp,
			linkIconContentHeight = 70.dp, linkIconSmaillSize = 44.dp, linkIconLargeSize = 48.dp, linkEmailLayoutWidth = 212.dp,
			linkEmailChangeLayoutWidth = 130.dp, deleteContentPadding = 18.dp, bottomBtnHeight = 48.dp, emailJoinTopPadding = 20.dp,
			linkBtnSize = DpSize(352.dp, 48.dp), disconnectBtnSize = DpSize(88.dp, 37.dp)
		),
		email = MobileCommonDimensions.email.copy(
			contentWidthSize = 420.dp, contentPadding = 20.dp, bottomContentSize = 56.dp, findContentPadding = 30.dp,
			findCheckSize = 56.dp, btnHeight = 56.dp
		),
		facebook = FacebookDimensions(subContentPadding = 30.dp, btnPadding = 10.dp, btnHeight = 56.dp),
		component = ComponentDimensions(
			textFieldHeight = 56.dp, textFieldMargin = 10.dp, textFieldEyeSize = 22.dp, textFieldErrorSize = 42.dp,
			botomContentsPadding = 10.dp, dropdownItemSize = 56.dp, dropdownItemHeaderPadding = 14.dp, dropdownItemPadding = 20.dp
		),
		paymentLimit = PaymentLimitDimensions(contentPadding = 20.dp, contentTopPadding = 30.dp),
		exteralPayment = MobileCommonDimensions.exteralPayment.copy(widthSize = 540.dp, btnsize = 56.dp, iconSize = 55.dp),
		countryBtnHeight = 56.dp,
		policyContentHeight = 238.dp,
		policySpacing = 10.dp,
		policyBtnHeight = 50.dp,
		policyPaddingStartEnd = 20.dp,
		policyDefaultSpacer = 14.dp,
		policyDefaultRadius = 8.dp,
		policyMainSize = 420.dp,
		onlyPolicyContentHeight = 290.dp,
		onlyPolicySpacer = 24.dp
	)

/**
 * The phone set with the narrower widths a screen of 350dp or less needs.
 */
val MobileExtraNarrowDimensions =
	MobileCommonDimensions.copy(
		email = MobileCommonDimensions.email.copy(contentWidthSize = 300.dp),
		exteralPayment = MobileCommonDimensions.exteralPayment.copy(widthSize = 320.dp),
		policyMainSize = 300.dp
	)
