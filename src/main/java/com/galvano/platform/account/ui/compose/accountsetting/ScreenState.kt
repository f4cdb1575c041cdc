/*
 * Closed set of screen states; only the two EmailPwChange steps carry data, the second adding
 * prePassword to email.
 */
package com.galvano.platform.account.ui.compose.accountsetting

sealed class ScreenState {
    object Main : ScreenState()
    object Linker : ScreenState()
    object Delete : ScreenState()
    object EmailJoin : ScreenState()
    data class EmailPwChange1(val email: String) : ScreenState()
    data class EmailPwChange2(val email: String, val prePassword: String) : ScreenState()
}
