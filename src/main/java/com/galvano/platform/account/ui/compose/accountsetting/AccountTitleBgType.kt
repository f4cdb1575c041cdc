package com.galvano.platform.account.ui.compose.accountsetting

/**
 * How the account screen's title bar and content are coloured: the main screen, a sub-content
 * screen, or a screen with only the title line.
 */
enum class AccountTitleBgType {
    Main,
    SubContent,
    OnlyTitleLine
}
