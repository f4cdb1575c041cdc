/*
 * Builds the email sign-up form in the account settings flow. It stacks a guide line, an email
 * field, a password field and a completion button in a column. Each field keeps its own text and
 * error message in remembered Compose state, and EmailUtils re-validates that state on every
 * keystroke. The password keyboard's Done action and the bottom button both submit through
 * AccountViewModel.linkEmail. Its onFailure callback writes the returned errors back into that
 * state and focuses the first field that failed.
 */
package com.galvano.platform.account.ui.compose.accountsetting.subscreen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.lifecycle.viewmodel.compose.viewModel
import com.galvano.platform.account.ui.compose.accountsetting.AccountViewModel
import com.galvano.platform.account.ui.compose.components.CustomButton
import com.galvano.platform.account.ui.compose.components.CustomTextField
import com.galvano.platform.account.ui.compose.theme.LocalAppColors
import com.galvano.platform.account.ui.compose.theme.LocalAppDimensions
import com.galvano.platform.account.ui.compose.theme.LocalAppTypography
import com.galvano.platform.account.ui.compose.utils.CallbackManager
import com.galvano.platform.account.ui.compose.utils.EmailUtils
import com.galvano.platform.account.ui.compose.utils.getActivitySafely
import com.galvano.platform.account.ui.compose.utils.rememberDelayedFocusRequester
import com.galvano.platform.common.database.LanguageDataAdapter

/**
 * The model defaults to viewModel(), so unless a caller passes one, the instance is scoped to the
 * nearest ViewModelStoreOwner.
 */
@Composable
fun AccountEmailJoinScreen(modifier: Modifier = Modifier,
                           model: AccountViewModel = viewModel()
) {
    val activity = getActivitySafely()
    val languageDataAdapter = LanguageDataAdapter.GetInstance()

    val typo = LocalAppTypography.current
    val dimens = LocalAppDimensions.current
    val colors = LocalAppColors.current.account

    // This runs in the composable body, not in an effect, so the title callback fires again on
    // every recomposition, for example on each keystroke that changes email or password state.
    CallbackManager.triggerCallback("TITLE_Text", languageDataAdapter.getString("etc_signup", "회원가입"))

    // Field state lives in remember, so it survives recomposition but starts empty again whenever
    // the screen re-enters composition.
    var email = remember { mutableStateOf("") }
    var emailErrorMessage = remember { mutableStateOf<String?>(null) } //메세지를 nullable하게 설정
    // The result splits into the requester attached to the email field and a function the failure
    // handlers call to focus it.
    val (emailFocusRequester, requestEmailFocus) = rememberDelayedFocusRequester()

    var password = remember { mutableStateOf("") }
    var passErrorMessage = remember { mutableStateOf<String?>(null) }
    // The password pair's focus function is used by the email field's Next action and by both
    // failure handlers.
    val (passwordFocusRequester, requestPasswordFocus) = rememberDelayedFocusRequester()

    Column (
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(modifier = Modifier.height(dimens.common.account.emailJoinTopPadding))

        // 1. 이메일/비밀번호 입력 문구
        Text(text = languageDataAdapter.getString("guide_enter_email_password", "회원가입을 위해 이메일과 비밀번호를 입력해주세요."),
            style = typo.emailContents)

        // This spacer and the weighted spacer below split the leftover height equally, keeping the
        // fields midway between the guide text and the button. Weight only takes effect when the
        // modifier gives the column a bounded height.
        Spacer(Modifier.weight(1f))

        // 2. 이메일 입력 폼
        CustomTextField(
            title = languageDataAdapter.getString("ui_register_email_account", "이메일 계정"),
            value = email.value,
            errorMessage = emailErrorMessage.value, // 에러 텍스트를 전달
            onValueChange = {
                email.value = it
                emailErrorMessage.value =  EmailUtils.getEmailValidationError(email.value)
            },
            focusRequester = emailFocusRequester,
            onFocusClear = {
                if (email.value.isEmpty()) emailErrorMessage.value = null
            },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email,
                                                imeAction = ImeAction.Next),
            keyboardActions = {
                emailErrorMessage.value = EmailUtils.getEmailValidationError(email.value)
                if (emailErrorMessage.value == null) {
                    // Next advances only when the re-check returns null; for an invalid address
                    // the error is shown and focus is not moved from here.
                    requestPasswordFocus()
                }
            }
        )

        Spacer(modifier = Modifier.height(dimens.common.component.textFieldMargin))

        // 3. 비밀번호 입력 폼
        CustomTextField(
            title = languageDataAdapter.getString("ui_register_password", "비밀번호"),
            isPasswordField = true,
            value = password.value,
            errorMessage = passErrorMessage.value,
            onValueChange = {
                password.value = it
                passErrorMessage.value = EmailUtils.getPasswordValidationError(password.value)
            },
            focusRequester = passwordFocusRequester,
            onFocusClear = {
                if (password.value.isEmpty()) passErrorMessage.value = null
            },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password,
                                                imeAction = ImeAction.Done),
            keyboardActions = {
                model.linkEmail(
                    activity = activity,
                    email = email.value,
                    password = password.value,
                    onFailure = { emailError, passwordError ->
                        emailErrorMessage.value = emailError
                        passErrorMessage.value = passwordError
                        if (emailErrorMessage.value != null) {
                            // Email errors win: when both errors come back, only the email field
                            // is focused. The password field is focused only when email passed,
                            // for example a valid address with a rejected password.
                            requestEmailFocus()
                        } else if (passErrorMessage.value != null) {
                            requestPasswordFocus()
                        }
                    }
                )
               }
        )

        // This is the second half of the equal weight split described above.
        Spacer(Modifier.weight(1f))

        // 4. 하단 버튼
        CustomButton(
        modifier = Modifier
            .fillMaxWidth()
            .height(dimens.common.account.bottomBtnHeight),
        text = languageDataAdapter.getString("btn_signup_complete", "회원가입 완료"),
            background = colors.bootomBtnBackground,
            style = typo.accountSubBottomBtn,
            onClick = {
                model.linkEmail(
                    activity = activity,
                    email = email.value,
                    password = password.value,
                    onFailure = { emailError, passwordError ->
                        emailErrorMessage.value = emailError
                        passErrorMessage.value = passwordError
                        if (emailErrorMessage.value != null) {
                            // This failure handling repeats the Done action above, so change both
                            // together to keep the keyboard and button paths behaving alike.
                            requestEmailFocus()
                        } else if (passErrorMessage.value != null) {
                            requestPasswordFocus()
                        }
                    }
                    )
            })
    }
}
