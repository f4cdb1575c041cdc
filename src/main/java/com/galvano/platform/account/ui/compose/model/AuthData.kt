/*
 * Maps an AuthType, plus a display type used only for icons, to how a sign-in or link button
 * looks: drawable, background color, optional border, text color, brand name and localized labels.
 * Every value is a getter recomputed on each read, and nothing is cached. Each getter switches on
 * authType, treats JOYPLE and EMAIL the same way, and ends in an else branch so that any type not
 * listed still gets a result. The localized getters fetch the LanguageDataAdapter singleton on
 * every call.
 */
package com.galvano.platform.account.ui.compose.model

import androidx.compose.foundation.BorderStroke
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.galvano.platform.R
import com.galvano.platform.account.JoypleDisplayType
import com.galvano.platform.common.core.AuthType
import com.galvano.platform.common.database.LanguageDataAdapter

/**
 * Equality, hashCode and copy depend only on authType and displayType, because every other member
 * is a computed getter.
 */
data class AuthData(
    val authType: AuthType,
    val displayType: JoypleDisplayType = JoypleDisplayType.ICON
) {
    /**
     * Uses the displayType stored in this instance. Call getIconRes directly to draw the same auth
     * type with another display type.
     */
    val iconRes get() = getIconRes(displayType)

    /**
     * Only VTC and LINE depend on displayType. BAR picks one drawable, and ICON or any other value
     * picks the icon variant. For example, LINE with BAR gives logo_line_divider, and LINE with
     * ICON gives logo_line_icon. Types not listed fall back to the Google logo.
     */
    fun getIconRes(displayType: JoypleDisplayType): Int {
        return when (authType) {
            AuthType.GUEST -> R.drawable.logo_guest
            AuthType.FACEBOOK -> R.drawable.logo_facebook
            AuthType.GOOGLE -> R.drawable.logo_google
            AuthType.APPLE -> R.drawable.logo_apple
            AuthType.JOYPLE -> R.drawable.logo_email
            AuthType.EMAIL -> R.drawable.logo_email
            AuthType.VTC -> {
                if (displayType == JoypleDisplayType.BAR) {
                    R.drawable.logo_vtc
                } else {
                    R.drawable.logo_vtc_icon
                }
            }

            AuthType.X -> R.drawable.logo_x
            AuthType.LINE -> {
                if (displayType == JoypleDisplayType.BAR) {
                    R.drawable.logo_line_divider
                } else {
                    R.drawable.logo_line_icon
                }
            }

            AuthType.DISCORD -> R.drawable.logo_discord
            else -> R.drawable.logo_google
        }
    }

    /**
     * Unmatched types get their own fallback color instead of reusing a listed brand's color.
     * GOOGLE and APPLE are the only types that override the default textColor below, so check that
     * getter when changing either background.
     */
    val bgColor get() = when (authType) {
        AuthType.GUEST -> Color(0xFF9C9C9C)
        AuthType.FACEBOOK -> Color(0xFF3B579D)
        AuthType.GOOGLE -> Color(0xFFF2F2F2)
        AuthType.APPLE -> Color(0xFFFFFFFF)
        AuthType.JOYPLE -> Color(0xFF2756CD)
        AuthType.EMAIL -> Color(0xFF2756CD)
        AuthType.X -> Color(0xFF000000)
        AuthType.VTC -> Color(0xFF01AEF0)
        AuthType.LINE -> Color(0xFF06C755)
        AuthType.DISCORD -> Color(0xFF5865F2)
        else -> Color(0xFF4385F4)
    }

    /**
     * Only APPLE gets a 1 dp stroke. Every other type returns null, so callers must treat the
     * border as optional.
     */
    val border get() = when (authType) {
        AuthType.APPLE -> {
            BorderStroke(width = 1.dp, color = Color(0xFF000000))
        }
        else -> null
    }

    val textColor get() = when (authType) {
        AuthType.GOOGLE -> Color(0xFF1F1F1F)
        AuthType.APPLE -> Color(0xFF000000)
        else -> Color(0xFFFFFFFF)
    }

    /**
     * These are plain names and are not localized. JOYPLE shows the same name as EMAIL, and
     * unlisted types give an empty string. LinkAuthData copies this value, or uses an empty string
     * when its authData is null.
     */
    val brandText: String
        get() = when (authType) {
            AuthType.GUEST -> {
                "Guest"
            }
            AuthType.FACEBOOK -> {
                "Facebook"
            }
            AuthType.GOOGLE -> {
                "Google"
            }
            AuthType.APPLE -> {
                "Apple"
            }
            AuthType.JOYPLE -> {
                "Email"
            }
            AuthType.EMAIL -> {
                "Email"
            }
            AuthType.X -> {
                "X"
            }
            AuthType.VTC -> {
                "VTC"
            }
            AuthType.LINE -> {
                "LINE"
            }
            AuthType.DISCORD -> {
                "Discord"
            }

            else -> ""
        }

    /**
     * Each branch passes a language key and a literal string to the adapter. JOYPLE and EMAIL
     * share one key, so a change to that key's text affects both.
     */
    val loginText: String
        get() {
            val languageAdapter = LanguageDataAdapter.GetInstance()
            return when (authType) {
                AuthType.GUEST -> {
                    languageAdapter.getString("ui_profile_sign_in_guest", "Sign in with GUEST")
                }
                AuthType.FACEBOOK -> {
                    // FACEBOOK reads a key outside the ui_profile_sign_in_ family that every other
                    // branch uses.
                    languageAdapter.getString("facebook_sign_in_termination_notice", "페이스북 지원 종료")
                }
                AuthType.GOOGLE -> {
                    languageAdapter.getString("ui_profile_sign_in_google", "Sign in with Google")
                }
                AuthType.APPLE -> {
                    languageAdapter.getString("ui_profile_sign_in_apple", "Sign in with Apple")
                }
                AuthType.JOYPLE -> {
                    languageAdapter.getString("ui_profile_sign_in_email", "Sign in with Email")
                }
                AuthType.EMAIL -> {
                    languageAdapter.getString("ui_profile_sign_in_email", "Sign in with Email")
                }
                AuthType.X -> {
                    languageAdapter.getString("ui_profile_sign_in_x", "Sign in with X")
                }
                AuthType.VTC -> {
                    languageAdapter.getString("ui_profile_sign_in_vtc", "Sign in with GoPlayID")
                }
                AuthType.LINE -> {
                    languageAdapter.getString("ui_profile_sign_in_line", "Sign in with Line")
                }
                AuthType.DISCORD -> {
                    languageAdapter.getString("ui_profile_sign_in_discord", "Sign in with Discord")
                }

                else -> ""
            }
        }

    /**
     * Unlike loginText, this has no GUEST branch, so a guest entry falls to else and gets an empty
     * link label. LinkAuthData.text shows this value while the account is not linked.
     */
    val linkText: String
        get() {
            val languageAdapter = LanguageDataAdapter.GetInstance()
            return when (authType) {
                AuthType.FACEBOOK -> {
                    languageAdapter.getString("ui_profile_link_facebook", "Facebook 연결")
                }
                AuthType.GOOGLE -> {
                    languageAdapter.getString("ui_profile_link_google", "Google 연결")
                }
                AuthType.APPLE -> {
                    languageAdapter.getString("ui_profile_link_apple", "Apple 연결")
                }
                AuthType.JOYPLE -> {
                    languageAdapter.getString("ui_profile_link_email", "Email 연결")
                }
                AuthType.EMAIL -> {
                    languageAdapter.getString("ui_profile_link_email", "Email 연결")
                }

                AuthType.X -> {
                    languageAdapter.getString("ui_profile_link_x", "X 연결")
                }
                AuthType.VTC -> {
                    languageAdapter.getString("ui_profile_link_vtc", "VTC 연결")
                }
                AuthType.LINE -> {
                    languageAdapter.getString("ui_profile_link_line", "Line 연결")
                }
                AuthType.DISCORD -> {
                    languageAdapter.getString("ui_profile_link_discord", "Discord 연결")
                }

                else -> ""
            }
        }
}
