/*
 * Second step of email sign-up: it shows the given email, takes a password and submits both
 * through EmailViewModel.joinEmail. The password is checked by EmailUtils on every change, and the
 * result is held in local Compose state. Both the keyboard Done action and the bottom button run
 * the same join callback. Error -113 shows a toast and returns to ScreenState.Login1. Any other
 * result puts the returned message under the field and refocuses it.
 */
package com.galvano.platform.account.ui.compose.login.email

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.lifecycle.viewmodel.compose.viewModel

import com.galvano.platform.account.ui.compose.components.CustomTextField
import com.galvano.platform.account.ui.compose.components.EllipsisClickableText
import com.galvano.platform.account.ui.compose.theme.LocalAppDimensions
import com.galvano.platform.account.ui.compose.theme.LocalAppTypography
import com.galvano.platform.account.ui.compose.utils.CallbackManager
import com.galvano.platform.account.ui.compose.utils.EmailUtils
import com.galvano.platform.account.ui.compose.utils.getActivitySafely
import com.galvano.platform.account.ui.compose.utils.rememberDelayedFocusRequester
import com.galvano.platform.common.database.LanguageDataAdapter
import com.galvano.platform.common.utils.MessageUtils

@Composable
fun EmailJoinPasswordScreen2(
    modifier: Modifier = Modifier,
    viewModel: EmailViewModel = viewModel(),
    email: String
) {
    // This activity is passed to the toasts and to joinEmail, so every callback below uses the
    // same context.
    val context = getActivitySafely()
    val adapter = LanguageDataAdapter.GetInstance()
    val dimensions = LocalAppDimensions.current
    val typography = LocalAppTypography.current

    // This sits in the composable body rather than in an effect, so the title is sent again under
    // "TITLE_Text" on every recomposition.
    CallbackManager.triggerCallback(
        key = "TITLE_Text",
        adapter.getString(
            "etc_signup",
            "회원가입"
        )
    )

    // Kept with remember so typing survives recomposition; a null userPWError means the field
    // shows no error.
    var userPW by remember { mutableStateOf("") }
    var userPWError by remember { mutableStateOf<String?>(null) }
    // The requester is handed to the field, and invoking pwFRequest later moves focus back to it
    // after a failed join.
    val (pwFRequester, pwFRequest) = rememberDelayedFocusRequester()

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Tapping the email shows the full address in a toast.
        EllipsisClickableText(
            text = email,
            style = typography.emailAccount,
            onClick = {
                MessageUtils.toast(
                    context,
                    email,
                    true
                )
            }
        )

        Text(
            text = adapter.getString(
                "auth_password_signup_prompt",
                "비밀번호를 입력하여 회원가입을 완료해주세요."
            ),
            style = typography.emailContents
        )

        Spacer(modifier = Modifier.height(dimensions.common.email.joinPasswordScreen2Padding))
        // The error is recomputed from the whole password on each keystroke, so it only disappears
        // once the input passes validation or is emptied and focus leaves.
        CustomTextField(
            title = adapter.getString("ui_register_password", "비밀번호"),
            isPasswordField = true,
            value = userPW,
            errorMessage = userPWError,
            onValueChange = {
                userPW = it
                userPWError = EmailUtils.getPasswordValidationError(userPW)
            },
            focusRequester = pwFRequester,
            onFocusClear = {
                // An empty field shows no error
                if (userPW.isEmpty()) {
                    userPWError = null
                }
            },
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Password,
                imeAction = ImeAction.Done
            ),
            keyboardActions = {
                viewModel.joinEmail(context, email, userPW) { error, _, errorMessage ->
                    when(error){
                        -113 -> {
                            // The toast is built from the error code itself, and the screen then
                            // switches to ScreenState.Login1, leaving the typed password behind.
                            MessageUtils.showErrorToast(
                                context,
                                error
                            )
                            viewModel.changeScreen(ScreenState.Login1)
                        }
                        else -> {
                            // Any other code shows errorMessage under the field; a null message
                            // clears the error instead.
                            userPWError = errorMessage
                            // Focus returns to the password field so the user can correct the
                            // password right away.
                            pwFRequest.invoke()
                        }
                    }
                }
            }
        )
        // The weight takes up the leftover height of the Column and pushes the bottom content to
        // its end; this works only when the modifier gives the Column a bounded height.
        Spacer(modifier = Modifier.weight(1f))
        // The button repeats the keyboard Done handler line for line, so a change to one branch
        // must be made in both places. The bottom link goes back to ScreenState.Login1 without
        // calling joinEmail.
        EmailBottomContent(
            btnText = adapter.getString(
                "btn_signup",
                "가입하기"
            ),
            btnOnClick = {
                viewModel.joinEmail(context, email, userPW) { error, _, errorMessage ->
                    when(error){
                        -113 -> {
                            MessageUtils.showErrorToast(
                                context,
                                error
                            )
                            viewModel.changeScreen(ScreenState.Login1)
                        }
                        else -> {
                            // As in the keyboard handler, the error message goes under the field
                            // and pwFRequest returns focus to it.
                            userPWError = errorMessage
                            pwFRequest.invoke()
                        }
                    }
                }
            },
            bootomLinkText = adapter.getString(
                "auth_use_different_email_prompt",
                "다른 이메일을 사용하시겠습니까?"
            ),
            bootomOnClick = {
                viewModel.changeScreen(ScreenState.Login1)
            }
        )
    }
}
