/*
 * Implements ThemeColors for the dark look, mapping each theme slot to a resource or a color. The
 * getters compute their values on each access, resolving colors through ContextCompat.getColor
 * against the Context passed in. The results are therefore tied to that context's resources. The
 * slots return three kinds of value: drawable ids, raw color resource ids and resolved color ints.
 * Callers must use each one in the form its slot returns.
 */
package com.galvano.platform.account.ui.common

import android.content.Context
import androidx.core.content.ContextCompat
import com.galvano.platform.R

class DarkTheme(private val context: Context) : ThemeColors {
    /**
     * The image slots down to menuImage return drawable resource ids, not colors.
     */
    override val helpImage: Int
        get() = R.drawable.joyple_menu_help_btn

    override val clausesImage: Int
        get() = R.drawable.joyple_menu_clauses_btn

    override val backImage: Int
        get() = R.drawable.btn_back

    override val progressImage: Int
        get() = R.drawable.progress

    override val closeImage: Int
        get() = R.drawable.btn_close

    override val customerCloseImage: Int
        get() = R.drawable.btn_exit

    override val webViewBackImage: Int
        get() = R.drawable.btn_webview_back

    override val webViewCloseImage: Int
        get() = R.drawable.btn_webview_close

    override val menuImage: Int
        get() = R.drawable.btn_more

    //region Color
    override val bgColor: Int
        get() = ContextCompat.getColor(context, R.color.JoypleDark_ProfileBG)

    override val titleColor: Int
        get() = ContextCompat.getColor(context, R.color.JoypleDark_ProfileTitleBG)

    override val menuBgColor: Int
        get() = ContextCompat.getColor(context, R.color.JoypleDark_ProfileMenuBG)

    override val textColor: Int
        get() = ContextCompat.getColor(context, R.color.JoypleDark_ProfileTextColor)

    /**
     * Resolves to the same white text color as normalDisableTextColor and dialogLinkTextColor.
     */
    override val normalButton: Int
        get() = ContextCompat.getColor(context, R.color.JoypleWhiteText)

    override val dividerColor: Int
        get() = ContextCompat.getColor(context, R.color.JoypleDark_ProfileDivider)

    override val normalButtonDisableColor: Int
        get() = ContextCompat.getColor(context, R.color.JoypleDark_DeleteButton)

    override val normalButtonTextColor: Int
        get() = ContextCompat.getColor(context, R.color.JoypleDark_DeleteTextColor)

    override val normalDisableTextColor: Int
        get() = ContextCompat.getColor(context, R.color.JoypleWhiteText)

    /**
     * Shares its color with policyRequiredTextColor, so changing that resource affects both slots.
     */
    override val registerFocusTextColor: Int
        get() = ContextCompat.getColor(context, R.color.JoypleDark_PolicyRequiredTextColor)

    /**
     * Returns a drawable resource id, not a resolved color, so it must be applied as a background
     * resource.
     */
    override val dialogBgColor: Int
        get() = R.drawable.joyple_dialog_bg

    override val dialogContentColor: Int
        get() = ContextCompat.getColor(context, R.color.White)

    override val dialogButtonColor: Int
        get() = ContextCompat.getColor(context, R.color.JoypleDark_DialogContentColor)

    override val dialogConfirmButtonColor: Int
        get() = ContextCompat.getColor(context, R.color.White)

    override val dialogCancelButtonColor: Int
        get() = ContextCompat.getColor(context, R.color.White)

    /**
     * The dialog cancel and confirm slots reuse the policy agree and all-agree drawables, so they
     * match policyAgreeColor and policyAllAgreeColor.
     */
    override val dialogCancelColor: Int
        get() = R.drawable.joyple_policy_agree_btn

    override val dialogConfirmColor: Int
        get() = R.drawable.joyple_policy_all_agree_btn

    override val dialogLinkTextColor: Int
        get() = ContextCompat.getColor(context, R.color.JoypleWhiteText)

    /**
     * The policy background, content background, button and checkbox slots below also return
     * drawable ids.
     */
    override val policyBgColor: Int
        get() = R.drawable.joyple_policy_bg

    override val policyContentBgColor: Int
        get() = R.drawable.joyple_policy_content_bg

    override val policyAgreeColor: Int
        get() = R.drawable.joyple_policy_agree_btn

    override val policyAllAgreeColor: Int
        get() = R.drawable.joyple_policy_all_agree_btn

    override val policyRequiredTextColor: Int
        get() = ContextCompat.getColor(context, R.color.JoypleDark_PolicyRequiredTextColor)

    override val policyCheckBox: Int
        get() = R.drawable.joyple_check_box

    /**
     * Returns the raw color resource id, unlike the resolved colors above, so callers must resolve
     * it before using it as a color int.
     */
    override val toastBgColor: Int
        get() = R.color.JoypleDark_ToastBgColor

    /**
     * Also a raw color resource id that needs resolving, like toastBgColor.
     */
    override val toastTextColor: Int
        get() = R.color.JoypleDark_ToastTextColor
}
