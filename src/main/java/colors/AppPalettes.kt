/*
 * The file builds two fixed AppColors palettes, dark and light, from five shared named colors and
 * literal ARGB values. Both functions fill the same fields, so a screen changes theme by calling
 * the other function. Each call builds a new AppColors. White swaps roles between the palettes: it
 * is text in the dark one and background in the light one. Blue and Alert mean the same thing in
 * both palettes.
 */
package colors

import androidx.compose.ui.graphics.Color
import app.colors.AccountColors
import app.colors.AppColors
import app.colors.ComponentColors
import app.colors.DefaultColors
import app.colors.EmailColors
import app.colors.LoginColors
import app.colors.MenuColors
import app.colors.PaymentColors
import app.colors.TitleColors

/**
 * Opaque white in ARGB form, with the alpha byte FF first. It is text and icons in darkColors, and
 * backgrounds and button text in lightColors.
 */
private val White = Color(0xFFFFFFFF)
/**
 * Only darkColors uses this. It is the main, title, account, payment and policy background there,
 * and the login button text. lightColors writes the same shade as a literal for edit text.
 */
private val Dark = Color(0xFF222222)
/**
 * A shade below Dark, used only by darkColors. It covers the setting bar, menu, sub-content, edit
 * fields, dropdown items and policy panel, so these stand apart from the main background.
 */
private val Darker = Color(0xFF1F1F1F)
/**
 * The accent in both palettes, used for bottom buttons, the find check, the dropdown check, the
 * payment button and the clickable and all-agree policy controls.
 */
private val Blue = Color(0xFF1569E6)
/**
 * Shared by both palettes for the edit field alert and the required policy title.
 */
private val Alert = Color(0xFFDC3C00)

/**
 * The Compose palette of JoypleThemeType.DARK: light text on dark grey.
 */
fun darkColors(): AppColors = AppColors(
    default = DefaultColors(background = Dark, contents = White),
    title = TitleColors(text = White, background = Dark, settingBackground = Darker, line = Color(0xFF464646)),
    menu = MenuColors(content = White, background = Darker),
    login = LoginColors(btnText = Dark, dividerText = Color(0xFF999999), dividerLine = Color(0xFF464646)),
    account = AccountColors(
        background = Dark, subContentBackground = Darker, withDrawIcon = Color(0xFF999999), helpIcon = Color(0xFF999999),
        copyBtnBackground = Color(0xFF464646), changePasswordBackground = Color(0xFF464646), changePassword = White,
        bootomBtnBackground = Blue, currentLoginText = Color(0xFFD1D1D1), currentLoginBrand = Color(0xFF1BA8FF),
    ),
    email = EmailColors(account = White, findCheck = Blue, subContents = Color(0xFFD1D1D1), bootomBtnBackground = Blue, bootomBtnText = White),
    component = ComponentColors(
        editTextBg = Darker, editTextPlaceholder = Color(0xFF666666), editTitle = Color(0xFFD1D1D1), editAlert = Alert,
        editContents = White, editVisibilityIcon = Color(0xFF999999), dropdownItemBg = Darker, dropdownHeader = White,
        dropdownItem = Color(0xFFD1D1D1), dropdownItemCheck = Blue, dropdownArrow = Color(0xFF999999),
    ),
    payment = PaymentColors(background = Dark, divider = Color(0xFF464646), badge = Color(0xFF0B57CF), buttonBackground = Blue),
    policyAndCountryBackground = Dark,
    policyBackground = Darker,
    policyContents = Color(0xFFD1D1D1),
    policyAgree = Color(0xFF464646),
    policyClickableAgree = Blue,
    policyAllAgree = Blue,
    policyTitle = White,
    policyAgreeTitle = Color(0xFF999999),
    policyClickableAgreeTitle = White,
    policyDefaultTitle = Color(0xFFD1D1D1),
    policyRequiredTitle = Alert,
    policySelectCountryTitle = White,
    onlyPolicyContents = Color(0xFFD1D1D1),
    countryPlaceHolder = Color(0xFF666666),
)

/**
 * The Compose palette of JoypleThemeType.LIGHT: dark text on white.
 */
fun lightColors(): AppColors = AppColors(
    default = DefaultColors(background = White, contents = Color(0xFF373737)),
    title = TitleColors(text = Color(0xFF373737), background = White, settingBackground = Color(0xFFF2F2F2), line = Color(0xFFD9D9D9)),
    menu = MenuColors(content = Color(0xFF373737), background = Color(0xFFF2F2F2)),
    login = LoginColors(btnText = White, dividerText = Color(0xFF808080), dividerLine = Color(0xFFC7C7C7)),
    account = AccountColors(
        background = White, subContentBackground = Color(0xFFF2F2F2), withDrawIcon = Color(0xFF808080), helpIcon = Color(0xFF808080),
        copyBtnBackground = Color(0xFFD9D9D9), changePasswordBackground = Color(0xFFD9D9D9), changePassword = Color(0xFF373737),
        bootomBtnBackground = Blue, currentLoginText = Color(0xFF666666), currentLoginBrand = Color(0xFF1BA8FF),
    ),
    email = EmailColors(account = Color(0xFF373737), findCheck = Blue, subContents = Color(0xFF666666), bootomBtnBackground = Blue, bootomBtnText = White),
    component = ComponentColors(
        editTextBg = Color(0xFFF2F2F2), editTextPlaceholder = Color(0xFFABABAB), editTitle = Color(0xFF666666), editAlert = Alert,
        editContents = Color(0xFF222222), editVisibilityIcon = Color(0xFF808080), dropdownItemBg = White, dropdownHeader = Color(0xFF373737),
        dropdownItem = Color(0xFF666666), dropdownItemCheck = Blue, dropdownArrow = Color(0xFF808080),
    ),
    payment = PaymentColors(background = White, divider = Color(0xFFC7C7C7), badge = Color(0xFF004A78), buttonBackground = Blue),
    policyAndCountryBackground = White,
    policyBackground = Color(0xFFF2F2F2),
    policyContents = Color(0xFF595959),
    policyAgree = Color(0xFFABABAB),
    policyClickableAgree = Blue,
    policyAllAgree = Blue,
    policyTitle = Color(0xFF373737),
    policyAgreeTitle = Color(0xFF808080),
    policyClickableAgreeTitle = White,
    policyDefaultTitle = Color(0xFF404040),
    policyRequiredTitle = Alert,
    policySelectCountryTitle = Color(0xFF373737),
    onlyPolicyContents = Color(0xFF595959),
    countryPlaceHolder = Color(0xFF808080),
)
