/*
 * Supplies the light variant of ThemeColors for account screens from app resources. Members ending
 * in Color that go through ContextCompat.getColor return resolved color ints, fetched again on
 * every read from the held context. Image members and several background members return drawable
 * resource ids, and the two toast members return raw color resource ids. A caller must therefore
 * know, member by member, whether it gets a color value or an id to resolve.
 */
package com.galvano.platform.account.ui.common

import android.content.Context
import androidx.core.content.ContextCompat
import com.galvano.platform.R

class LightTheme(private val context: Context) : ThemeColors {
    /**
     * Reading this getter resolves the color resource with the current context's configuration
     * instead of caching it.
     */
    override val bgColor: Int
        get() = ContextCompat.getColor(context, R.color.JoypleLight_ProfileBG)
    override val titleColor: Int
        get() = ContextCompat.getColor(context, R.color.JoypleLight_ProfileBG)
    override val textColor: Int
        get() = ContextCompat.getColor(context, R.color.JoypleLight_ProfileTextColor)
    override val normalButtonTextColor: Int
        get() = ContextCompat.getColor(
            context,
            R.color.JoypleLight_DeleteTextColor
        )
    override val normalButton: Int
        get() = ContextCompat.getColor(context, R.color.Black)
    override val normalButtonDisableColor: Int
        get() = ContextCompat.getColor(
            context,
            R.color.JoypleDialogCancelColor
        )
    override val normalDisableTextColor: Int
        get() = ContextCompat.getColor(context, R.color.JoypleWhiteText)
    /**
     * Uses the same resource as policyRequiredTextColor, so the two always match in this theme.
     */
    override val registerFocusTextColor: Int
        get() = ContextCompat.getColor(
            context,
            R.color.JoypleLight_PolicyRequiredTextColor
        )
    override val policyRequiredTextColor: Int
        get() = ContextCompat.getColor(
            context,
            R.color.JoypleLight_PolicyRequiredTextColor
        )
    override val backImage: Int
        get() = R.drawable.btn_back_dark
    override val closeImage: Int
        get() = R.drawable.btn_close_dark
    override val helpImage: Int
        get() = R.drawable.link_help_dark
    override val menuImage: Int
        get() = R.drawable.btn_more_dark
    override val clausesImage: Int
        get() = R.drawable.link_clauses_dark
    override val customerCloseImage: Int
        get() = R.drawable.joyple_webview_close_btn
    override val dividerColor: Int
        get() = ContextCompat.getColor(
            context,
            R.color.JoypleLight_ProfileDivider
        )
    override val menuBgColor: Int
        get() = ContextCompat.getColor(
            context,
            R.color.JoypleLight_ProfileMenuBG
        )
    /**
     * Despite its Color suffix, this and the policy and dialog background members below return
     * drawable ids. A caller must apply them as background resources, not as color ints.
     */
    override val policyBgColor: Int
        get() = R.drawable.joyple_policy_bg_light
    override val policyContentBgColor: Int
        get() = R.drawable.joyple_policy_content_bg_light
    override val policyCheckBox: Int
        get() = R.drawable.joyple_check_box_light
    override val policyAgreeColor: Int
        get() = R.drawable.joyple_policy_agree_btn_light
    override val policyAllAgreeColor: Int
        get() = R.drawable.joyple_policy_all_agree_btn_light
    override val dialogBgColor: Int
        get() = R.drawable.joyple_dialog_bg_light
    /**
     * Initialised once at construction rather than through a getter, though as a constant resource
     * id it reads the same either way.
     */
    override val progressImage: Int = R.drawable.progress_light
    /**
     * Reuses the policy button drawables. Confirm matches policyAllAgreeColor and cancel matches
     * policyAgreeColor.
     */
    override val dialogConfirmColor: Int
        get() = R.drawable.joyple_policy_all_agree_btn_light
    override val dialogConfirmButtonColor: Int
        get() = ContextCompat.getColor(context, R.color.White)
    override val dialogCancelColor: Int
        get() = R.drawable.joyple_policy_agree_btn_light
    override val dialogCancelButtonColor: Int
        get() = ContextCompat.getColor(context, R.color.Black)
    override val dialogContentColor: Int
        get() = ContextCompat.getColor(
            context,
            R.color.JoypleDialogContentColor
        )
    /**
     * Resolves the same resource as dialogContentColor, so dialog button text and body text share
     * one color.
     */
    override val dialogButtonColor: Int
        get() = ContextCompat.getColor(
            context,
            R.color.JoypleDialogContentColor
        )
    override val webViewBackImage: Int
        get() = R.drawable.btn_webview_back_light
    override val webViewCloseImage: Int
        get() = R.drawable.btn_webview_close_light
    override val dialogLinkTextColor: Int
        get() = ContextCompat.getColor(
            context,
            R.color.JoypleDialogTitleColor
        )
    /**
     * These two hold color resource ids rather than resolved colors, so callers still need to
     * resolve them, unlike textColor and the other ContextCompat getters.
     */
    override val toastBgColor: Int = R.color.JoypleLight_ToastBgColor
    override val toastTextColor: Int = R.color.JoypleLight_ToastTextColor
}
