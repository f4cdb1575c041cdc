/*
 * Gathers all colour groups into one immutable data class: eight nested group objects plus flat
 * Color fields for policy, country-selection and country placeholder elements.
 */
package app.colors

import androidx.compose.ui.graphics.Color

/**
 * As a data class, copy can swap one group or field, and every other value keeps its reference.
 */
data class AppColors(
    val default: DefaultColors,
    val title: TitleColors,
    val menu: MenuColors,
    val login: LoginColors,
    val account: AccountColors,
    val email: EmailColors,
    val component: ComponentColors,
    val payment: PaymentColors,

    val policyAndCountryBackground: Color,
    val policyBackground: Color,

    val policyContents: Color,
    val policyAgree: Color,
    val policyClickableAgree: Color,
    val policyAllAgree: Color,

    val policyTitle: Color,
    val policyAgreeTitle: Color,
    val policyClickableAgreeTitle: Color,
    val policyDefaultTitle: Color,
    val policyRequiredTitle: Color,

    val policySelectCountryTitle: Color,
    val onlyPolicyContents: Color,

    val countryPlaceHolder: Color
)
