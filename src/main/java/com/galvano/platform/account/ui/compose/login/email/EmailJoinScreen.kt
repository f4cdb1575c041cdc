/*
 * Builds the email sign-up form: an email field and a password field, each validated as the user
 * types, plus a bottom button that submits both to the view model. Each field keeps its text and
 * error message in remembered state. Typing re-runs the matching EmailUtils check, and leaving a
 * field that is empty clears its error. Submitting, from the password keyboard's Done action or
 * from the button, sends the current values to viewModel.joinEmail. Its callback writes back both
 * error messages and focuses the first field that failed, while the bottom link switches the view
 * model to ScreenState.Login1.
 */
package com.galvano.platform.account.ui.compose.login.email

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.lifecycle.viewmodel.compose.viewModel

import com.galvano.platform.account.ui.compose.components.CustomTextField
import com.galvano.platform.account.ui.compose.theme.LocalAppDimensions
import com.galvano.platform.account.ui.compose.utils.CallbackManager
import com.galvano.platform.account.ui.compose.utils.EmailUtils
import com.galvano.platform.account.ui.compose.utils.getActivitySafely
import com.galvano.platform.account.ui.compose.utils.rememberDelayedFocusRequester
import com.galvano.platform.common.database.LanguageDataAdapter

@Composable
fun EmailJoinScreen(
    modifier: Modifier = Modifier,
    viewModel: EmailViewModel = viewModel(),
) {
    val activity = getActivitySafely()
    val languageAdapter = LanguageDataAdapter.GetInstance()
    val dimensions = LocalAppDimensions.current

    // This call sits directly in the composable body, so it runs on every recomposition, including
    // those caused by typing, not only when the screen first appears.
    CallbackManager.triggerCallback(
        "TITLE_Text",
        languageAdapter.getString("etc_signup", "회원가입")
    )

    // remember keeps these values across recompositions but not across configuration changes. A
    // null error means the field is currently shown as valid.
    val email = remember { mutableStateOf("") }
    val emailError = remember { mutableStateOf<String?>(null) }
    // The pair gives the requester to attach to the email field and a function that asks for focus
    // on it, used after a failed submit.
    val (emailFocusRequester, requestEmailFocus) = rememberDelayedFocusRequester()

    val password = remember { mutableStateOf("") }
    val passwordError = remember { mutableStateOf<String?>(null) }
    val (passwordFocusRequester, requestPasswordFocus) = rememberDelayedFocusRequester()

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        val emailAccountText =
            languageAdapter.getString("ui_register_email_account", "이메일 계정")
        CustomTextField(
            title = emailAccountText,
            isPasswordField = false,
            value = email.value,
            errorMessage = emailError.value,
            onValueChange = {
                email.value = it
                emailError.value = EmailUtils.getEmailValidationError(email.value)
            },
            onFocusClear = {
                if (email.value.isEmpty()) emailError.value = null
            },
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Email,
                imeAction = ImeAction.Next
            ),
            keyboardActions = {
                emailError.value = EmailUtils.getEmailValidationError(email.value)
                if (emailError.value == null) {
                    // The Next key only moves focus to the password field once the email passes
                    // validation. With an invalid email, focus stays on the field and its error is
                    // shown.
                    requestPasswordFocus()
                }
            },
            focusRequester = emailFocusRequester
        )

        Spacer(Modifier.height(dimensions.common.component.textFieldMargin))

        val passwordText =
            languageAdapter.getString("ui_register_password", "비밀번호")
        CustomTextField(
            title = passwordText,
            isPasswordField = true,
            value = password.value,
            errorMessage = passwordError.value,
            onValueChange = {
                password.value = it
                passwordError.value = EmailUtils.getPasswordValidationError(password.value)
            },
            onFocusClear = {
                if (password.value.isEmpty()) passwordError.value = null
            },
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Password,
                imeAction = ImeAction.Done
            ),
            keyboardActions = {
                // Show the returned errors and focus the first invalid field
                viewModel.joinEmail(activity, email.value, password.value) { _, emailRes, passwordRes ->
                    emailError.value = emailRes
                    // The first callback argument is ignored. Both errors are replaced on each
                    // result, so a null clears any earlier message.
                    passwordError.value = passwordRes

                    // Email is checked first, so if both fields come back with errors, focus goes
                    // to the email field. The password field is focused only when the email error
                    // is null.
                    if (emailError.value != null) {
                        requestEmailFocus()
                    } else if (passwordError.value != null) {
                        requestPasswordFocus()
                    }
                }
            },
            focusRequester = passwordFocusRequester
        )

        // The weight takes up the leftover height of the Column and pushes the bottom content to
        // the bottom, provided the caller's modifier gives the Column a bounded height.
        Spacer(Modifier.weight(1f))

        val joinText =
            languageAdapter.getString("btn_signup_complete", "회원가입 완료")
        val alreadyHaveAccountText =
            languageAdapter.getString(
                "auth_already_have_account_prompt",
                "이미 계정이 있으신가요?"
            )
        // The button repeats the password field's Done handler step for step, so a change to
        // submission or focus handling has to be made in both places.
        EmailBottomContent(btnText = joinText, btnOnClick = {
            viewModel.joinEmail(activity, email.value, password.value) { _, emailRes, passwordRes ->
                emailError.value = emailRes
                passwordError.value = passwordRes

                if (emailError.value != null) {
                    requestEmailFocus()
                } else if (passwordError.value != null) {
                    requestPasswordFocus()
                }
            }
        }, bootomLinkText = alreadyHaveAccountText, bootomOnClick = {
            viewModel.changeScreen(ScreenState.Login1)
        })
    }
}
