package com.galvano.platform.account.ui.compose.theme.dimensions

import androidx.compose.ui.unit.Dp

/**
 * Picked by device class alone, never by orientation, so values that must differ between portrait
 * and landscape belong in DirectionalDimensions.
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
