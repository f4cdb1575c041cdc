/*
 * Composable screen that asks for an email address to request a temporary password. A text field
 * is revalidated on every keystroke and a bottom button submits. The keyboard Done key and the
 * button both run one action that calls model.findPassword. On success the model switches to the
 * FindPasswordComplete screen with the submitted address. On failure the error is shown under the
 * field and the field is refocused. The title callback sits in the composable body, so it fires on
 * every recomposition.
 */
package com.galvano.platform.account.ui.compose.login.email

import android.app.Activity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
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
import com.galvano.platform.account.ui.compose.components.CustomTextField
import com.galvano.platform.account.ui.compose.theme.LocalAppDimensions
import com.galvano.platform.account.ui.compose.theme.LocalAppTypography
import com.galvano.platform.account.ui.compose.utils.CallbackManager
import com.galvano.platform.account.ui.compose.utils.EmailUtils
import com.galvano.platform.account.ui.compose.utils.getActivitySafely
import com.galvano.platform.account.ui.compose.utils.rememberDelayedFocusRequester
import com.galvano.platform.common.database.LanguageDataAdapter

/**
 * The email argument only seeds the field; remember has no key, so a different email passed on a
 * later recomposition does not replace what the field holds.
 */
@Composable
fun EmailFindScreen(
    modifier: Modifier = Modifier,
    model: EmailViewModel = viewModel(),
    email: String
) {
    // The activity is passed to both findPassword and requestHelp.
    val activity = getActivitySafely()
    val langAdapter = LanguageDataAdapter.GetInstance()
    val dimensions = LocalAppDimensions.current
    val typography = LocalAppTypography.current

    // CallbackManager를 통해 타이틀 트리거
    CallbackManager.triggerCallback(
        "TITLE_Text",
        langAdapter.getString("ui_finding_password","비밀번호 찾기")
    )

    // 상태 관리
    val findEmail = remember { mutableStateOf(email) }
    // Null means the field shows no error.
    val errorMessage = remember { mutableStateOf<String?>(null) }

    // DelayedFocus 사용
    val (requester, requestEmailFocus) = rememberDelayedFocusRequester()

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Text에 typography 스타일 적용
        Text(
            langAdapter.getString("guide_enter_email_for_temp_pw", "이메일을 입력해주세요. 입력한 이메일로 임시 비밀번호가 발동됩니다."),
            style = typography.emailContents
        )

        Spacer(Modifier.height(dimensions.common.email.findScreenPadding))

        val emailLabel = langAdapter.getString("ui_register_email_account","이메일 계정")

        // Done is wired through keyboardActions to the same findPasswordAction as the button. The
        // action copies the field value into requestedEmail before the call, so the completion
        // screen gets the address that was submitted even if the field changes while the request
        // runs.
        val keyboardOptions = KeyboardOptions(
            keyboardType = KeyboardType.Email,
            imeAction = ImeAction.Done
        )

        // 로직 콜백 정의
        val findPasswordAction: () -> Unit = {
            val requestedEmail = findEmail.value
            model.findPassword(
                activity,
                requestedEmail,
                onSuccess = {
                    model.changeScreen(ScreenState.FindPasswordComplete(requestedEmail))
                },
                onFailure = {
                    errorMessage.value = it
                    requestEmailFocus()
                }
            )
        }

        // onFocusClear clears the error only when the field is empty, so an invalid non-empty
        // address keeps its message after focus leaves.
        CustomTextField(
            title = emailLabel,
            value = findEmail.value,
            errorMessage = errorMessage.value,
            onValueChange = {
                findEmail.value = it
                errorMessage.value = EmailUtils.getEmailValidationError(findEmail.value)
            },
            focusRequester = requester,
            onFocusClear = {
                if (findEmail.value.isEmpty()) {
                    errorMessage.value = null
                }
            },
            keyboardOptions = keyboardOptions,
            keyboardActions = findPasswordAction
        )

        // Weight takes the Column's remaining height and pushes the bottom content down. This
        // needs the caller's modifier to give the Column a bounded height.
        Spacer(modifier = Modifier.weight(1f))

        // The help link calls requestHelp with the same activity.
        EmailBottomContent(
            btnText = langAdapter.getString("ui_button_title_next","다음"),
            btnOnClick = findPasswordAction,
            bootomLinkText = langAdapter.getString("link_need_help","도움이 더 필요하신가요?"),
            bootomOnClick = { model.requestHelp(activity) }
        )
    }
}
