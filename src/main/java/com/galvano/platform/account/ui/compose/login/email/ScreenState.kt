/*
 * Lists the email-flow screens; the data classes carry the entered email so it survives screen
 * changes and back navigation.
 */
package com.galvano.platform.account.ui.compose.login.email

sealed class ScreenState {
    object Login1 : ScreenState()
    data class Login2(val email: String) : ScreenState()
    object Join : ScreenState()
    data class JoinPassword1(val email: String) : ScreenState()
    data class JoinPassword2(val email: String) : ScreenState()
    data class FindPassword(val email: String) : ScreenState()
    data class FindPasswordComplete(val email: String) : ScreenState()
}
