/*
 * Holds sign-in client IDs, UI entries and a theme that defaults to DARK when omitted.
 */
package com.galvano.platform.account

data class JoypleAuthInfo(
    val lineChannelId: String?, //line id
    val discordClientId: Long,
    val ui: List<JoypleUIInfo>,
    val theme: JoypleThemeType = JoypleThemeType.DARK,
)
