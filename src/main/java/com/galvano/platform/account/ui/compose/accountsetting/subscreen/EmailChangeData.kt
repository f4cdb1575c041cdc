/*
 * Holds the state and email of one email change, with an optional prior password.
 */
package com.galvano.platform.account.ui.compose.accountsetting.subscreen

data class EmailChangeData(
    val state: EmailChangeState,
    val email: String,
    val prePassword: String = ""
)
