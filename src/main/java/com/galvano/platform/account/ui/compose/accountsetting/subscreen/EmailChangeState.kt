package com.galvano.platform.account.ui.compose.accountsetting.subscreen

/**
 * The two steps of changing the email password: check the current one, then change it.
 */
enum class EmailChangeState {
    CheckPw,
    ChangePW
}
