package com.galvano.platform.account.ui.compose

/**
 * What MainTitle shows in its leading slot: a back button, a menu button, or a blank.
 */
enum class TitleType {
    Back,
    Menu,
    None
}
