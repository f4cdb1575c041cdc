/*
 * Composable screen that asks for an email address to log in or sign up. It prefills the field
 * with the login email stored in shared preferences and re-validates the text on every edit
 * through EmailUtils. Both the keyboard Done action and the bottom button send the text to
 * model.checkEmail. A failure puts the returned message under the field and moves focus back to
 * it. The bottom link tells the view model to switch to the Join screen.
 */
package com.galvano.platform.account.ui.compose.login.email

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.lifecycle.viewmodel.compose.viewModel
import com.galvano.platform.account.ui.compose.components.CustomTextField
import com.galvano.platform.account.ui.compose.theme.LocalAppDimensions
import com.galvano.platform.account.ui.compose.theme.LocalAppTypography
import com.galvano.platform.account.ui.compose.utils.CallbackManager
import com.galvano.platform.account.ui.compose.utils.EmailUtils
import com.galvano.platform.account.ui.compose.utils.getActivitySafely
import com.galvano.platform.account.ui.compose.utils.rememberDelayedFocusRequester
import com.galvano.platform.common.core.JoypleSharedPreferenceManager
import com.galvano.platform.common.database.LanguageDataAdapter

// 이메일 로그인 화면1: 이메일을 입력해주세요.
@Composable
fun EmailLoginScreen1(
    modifier: Modifier = Modifier,
    model: EmailViewModel = viewModel()
) {

    val mActivity = getActivitySafely()
    val languageManager = LanguageDataAdapter.GetInstance()

    val customSize = LocalAppDimensions.current
    val customTextStyle = LocalAppTypography.current

    // This is not inside an effect, so the title callback fires again on every recomposition. The
    // two localized strings are joined with " / ".
    CallbackManager.triggerCallback("TITLE_Text",
        languageManager.getString("ui_login_login_top_title", "로그인") + " / " + languageManager.getString("etc_signup", "회원가입"))

    // remember has no keys, so the stored email is read only on first composition; later changes
    // to the preference do not reach the field.
    val email = remember { mutableStateOf(JoypleSharedPreferenceManager.getLoginEmail(mActivity)) }
    // null means no error text is shown under the field.
    val emailError = remember { mutableStateOf<String?>(null) }
    // Returns the requester attached to the field plus a function that requests focus, used after
    // a failed email check.
    val (emailFocusRequester, requestEmailFocus) = rememberDelayedFocusRequester()

    Column(
        modifier = modifier
    ) {
        Text(
            text = languageManager.getString("auth_email_login_signup_prompt", "로그인 또는 회원가입을 원하는 이메일을 입력해주세요."),
            style = customTextStyle.emailContents
        )

        Spacer(modifier = Modifier.height(customSize.common.email.loginScreen1Padding))
        // onValueChange stores the new text first and then validates that same value, so the error
        // always matches what is shown.
        CustomTextField(
            title = languageManager.getString("ui_register_email_account", "이메일 계정"),
            value = email.value,
            errorMessage = emailError.value,
            onValueChange = {
                email.value = it
                emailError.value = EmailUtils.getEmailValidationError(email.value)
            },
            focusRequester = emailFocusRequester,
            onFocusClear = {
                if (email.value.isEmpty()) {
                    // The error is cleared only when the field is empty on focus loss; a non-empty
                    // invalid address keeps its message.
                    emailError.value = null
                }
            },
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Email,
                imeAction = ImeAction.Done
            ),
            keyboardActions = {
                model.checkEmail(
                    mActivity,
                    email.value,
                    onFailure = {
                        emailError.value = it
                        requestEmailFocus()
                    }
                )
            }
        )

        // Takes the remaining height of the Column, which pushes EmailBottomContent to the bottom.
        Spacer(Modifier.weight(1f, true))

        // The button repeats the keyboard action's checkEmail call, so both submit paths behave
        // the same and must be changed together.
        EmailBottomContent(btnText = languageManager.getString("ui_login_login_top_title", "로그인"), btnOnClick = {
            model.checkEmail(
                mActivity,
                email.value,
                onFailure = {
                    emailError.value = it
                    requestEmailFocus()
                }
            )
        }, bootomLinkText = languageManager.getString("auth_no_account_prompt", "계정이 없으십니까?"), bootomOnClick = {
            model.changeScreen(ScreenState.Join)
        })
    }
}
