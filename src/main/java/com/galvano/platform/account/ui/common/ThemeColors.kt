package com.galvano.platform.account.ui.common

/**
 * One theme's colours and images as DarkTheme and LightTheme give them: colour ints resolved
 * through the context, or drawable/colour resource ids where those classes say so.
 */
interface ThemeColors {
    val helpImage: Int
    val clausesImage: Int
    val backImage: Int
    val progressImage: Int
    val closeImage: Int
    val customerCloseImage: Int
    val webViewBackImage: Int
    val webViewCloseImage: Int
    val menuImage: Int
    val bgColor: Int
    val titleColor: Int
    val menuBgColor: Int
    val textColor: Int
    val normalButton: Int
    val dividerColor: Int
    val normalButtonDisableColor: Int
    val normalButtonTextColor: Int
    val normalDisableTextColor: Int
    val registerFocusTextColor: Int
    val dialogBgColor: Int
    val dialogContentColor: Int
    val dialogButtonColor: Int
    val dialogConfirmButtonColor: Int
    val dialogCancelButtonColor: Int
    val dialogCancelColor: Int
    val dialogConfirmColor: Int
    val dialogLinkTextColor: Int
    val policyBgColor: Int
    val policyContentBgColor: Int
    val policyAgreeColor: Int
    val policyAllAgreeColor: Int
    val policyRequiredTextColor: Int
    val policyCheckBox: Int
    val toastBgColor: Int
    val toastTextColor: Int
}
