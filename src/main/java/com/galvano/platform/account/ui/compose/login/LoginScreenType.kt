package com.galvano.platform.account.ui.compose.login

/**
 * The screens of the login flow: the provider buttons, email sign-in, and the Facebook notice.
 * Stands beside the LoginScreen composable of the same name.
 */
enum class LoginScreen {
    Main,
    EmailLogin,
    FacebookLogin
}
