/*
 * Shows one password step of an email account flow, either confirming the current password or
 * setting a new one, chosen by emailData.state. The pw and pwErrorMessage state is shared by the
 * field and both submit paths. Each keystroke updates pw and recomputes its error through
 * EmailUtils. The keyboard Done action and the bottom button both pass pw to
 * viewModel.requestChangePassword. Its callback writes a message back into pwErrorMessage and
 * returns focus to the field.
 */
package com.galvano.platform.account.ui.compose.accountsetting.subscreen

import android.app.Activity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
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
import com.galvano.platform.account.ui.compose.accountsetting.AccountViewModel
import com.galvano.platform.account.ui.compose.components.CustomButton
import com.galvano.platform.account.ui.compose.components.CustomTextField
import com.galvano.platform.account.ui.compose.components.EllipsisClickableText
import com.galvano.platform.account.ui.compose.theme.LocalAppColors
import com.galvano.platform.account.ui.compose.theme.LocalAppDimensions
import com.galvano.platform.account.ui.compose.theme.LocalAppTypography
import com.galvano.platform.account.ui.compose.utils.CallbackManager
import com.galvano.platform.account.ui.compose.utils.EmailUtils
import com.galvano.platform.account.ui.compose.utils.getActivitySafely
import com.galvano.platform.account.ui.compose.utils.rememberDelayedFocusRequester
import com.galvano.platform.common.database.LanguageDataAdapter
import com.galvano.platform.common.utils.MessageUtils

@Composable
fun AccountEmailPwChangeScreen(
    modifier: Modifier = Modifier,
    viewModel: AccountViewModel = viewModel(),
    emailData: EmailChangeData
) {
    val activity : Activity? = getActivitySafely()

    val adapter : LanguageDataAdapter = LanguageDataAdapter.GetInstance()

    val dimensions = LocalAppDimensions.current
    val typography = LocalAppTypography.current
    val colors = LocalAppColors.current.account

    // Sits in the composable body, so it fires again on each recomposition, such as after every
    // keystroke that changes pw.
    CallbackManager.triggerCallback("TITLE_Text", adapter.getString("ui_email_change_password", "비밀번호 변경"))

    var pw by remember { mutableStateOf("") }
    var pwErrorMessage by remember { mutableStateOf<String?>(null) }
    // The requester is attached to the field, and the paired function is called from both error
    // callbacks to put focus back on it.
    val (pwFocusRequester , requestPwFocus) = rememberDelayedFocusRequester()

    // Only CheckPw selects the current-password title, next-button label and prompt; any other
    // state gets the new-password texts and the completion label.
    val (editTitle, btnText, subContent ) = if (emailData.state == EmailChangeState.CheckPw) {
        Triple(adapter.getString("ui_register_password", "비밀번호"), adapter.getString("ui_button_title_next", "다음"), adapter.getString("auth_account_password_prompt", "계정의 비밀번호를 입력해주세요."))
    } else {
        Triple(adapter.getString("ui_email_new_password", "새 비밀번호"), adapter.getString("ui_completed", "완료"), adapter.getString("auth_new_password_prompt", "계정에 사용할 새 비밀번호를 입력해주세요."))
    }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(
            modifier = Modifier
                .height(dimensions.common.account.emailJoinTopPadding)
        )


        // A long address may be cut short here, so tapping shows the full address in a toast;
        // activity can be null at this point.
        EllipsisClickableText(
            text = emailData.email,
            style = typography.emailAccount,
            onClick = { MessageUtils.toast(activity, emailData.email, true) }
        )

        Text(
            text = subContent,
            style = typography.emailContents
        )

        Spacer(
            modifier = Modifier
                .height(dimensions.common.account.emailJoinSubPadding)
        )

        // Done is wired to the keyboardActions submit below.
        val keyboardOption  = KeyboardOptions(
            keyboardType = KeyboardType.Password,
            imeAction = ImeAction.Done
        )

        // The error is recomputed from the new value on every change, so typing a valid password
        // clears it.
        CustomTextField(
            title = editTitle,
            isPasswordField = true,
            value = pw,
            errorMessage = pwErrorMessage,
            onValueChange = { pw = it
                pwErrorMessage = EmailUtils.getPasswordValidationError(pw)
            },
            focusRequester = pwFocusRequester,
            onFocusClear = {
                if (pw.isEmpty()) {
                    // Only an empty field drops its error when focus leaves; a non-empty invalid
                    // entry keeps its message.
                    pwErrorMessage = null
                }
            },
            keyboardOptions = keyboardOption,
            keyboardActions = { viewModel.requestChangePassword(activity, emailData, pw) { msg ->
                pwErrorMessage = msg
                // A message from the view model replaces the validation error, and focus returns
                // to the field while pw keeps its value for editing.
                requestPwFocus()
                } }
        )

        // The weighted spacer takes the Column's leftover height and pushes the button to the
        // bottom.
        Spacer(
            modifier = Modifier.weight(1f)
        )

        // Submits exactly like the Done action; the button stays enabled even while pwErrorMessage
        // is set, so that case is left to the view model.
        CustomButton(
            modifier = Modifier
                .fillMaxWidth()
                .height(dimensions.common.account.bottomBtnHeight),
            text = btnText,
            background = colors.bootomBtnBackground,
            style = typography.accountSubBottomBtn,
            onClick = { viewModel.requestChangePassword(activity, emailData, pw) { msg ->
                pwErrorMessage = msg
                requestPwFocus()
                }
            }
        )
    }
}
