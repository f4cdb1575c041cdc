/*
 * Shows a password step for an already chosen email and signs the user in through
 * EmailViewModel.loginEmail. The typed password and the shown error live in local Compose state,
 * which is shared by the field, the keyboard Done action and the bottom button. Both submit paths
 * make the same call and handle failure the same way: they show the returned message and put focus
 * back on the field. The bottom link hands the email on to the FindPassword screen state.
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
fun EmailLoginScreen2(
  modifier: Modifier = Modifier,
  model: EmailViewModel = viewModel(),
  email: String
) {
  // Held in remembered state so both submit lambdas read the latest typed value at the moment they
  // run.
  var password by remember { mutableStateOf("") }
  // Null hides the error; it is rewritten on every edit by validation and again by any login
  // failure message.
  var errorMessage by remember { mutableStateOf<String?>(null) }
  // The second value is called after a failed login so the cursor goes back to the password field.
  val (requester, requestPasswordFocus) = rememberDelayedFocusRequester()

  val currentActivity = getActivitySafely()
  val langAdapter = LanguageDataAdapter.GetInstance()

  val dimensions = LocalAppDimensions.current
  val typography = LocalAppTypography.current

  // This sits directly in the composable body, so it runs again on every recomposition, including
  // each keystroke in the password field.
  CallbackManager.triggerCallback(
    "TITLE_Text",
    langAdapter.getString("ui_login_login_top_title", "로그인")
  )

  Column(
    modifier = modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
  ) {

    // Tapping the address shows it in a toast.
    EllipsisClickableText(
      text = email, style = typography.emailAccount, onClick = {
        MessageUtils.toast(currentActivity, email, true);
      })

    Text(
      text = langAdapter.getString("auth_password_login_prompt", "비밀번호를 입력하여 로그인을 완료해주세요."),
      style = typography.emailContents
    )

    Spacer(modifier = Modifier.height(dimensions.common.email.loginScreen2Padding))

    CustomTextField(
      title = langAdapter.getString("ui_register_password", "비밀번호"),
      isPasswordField = true,
      value = password,
      errorMessage = errorMessage,
      onValueChange = {
        password = it
        errorMessage = EmailUtils.getPasswordValidationError(password)
      },
      focusRequester = requester,
      onFocusClear = {
        if (password.isEmpty()) {
          // An empty field shows no error when it loses focus.
          errorMessage = null
        }
      },
      keyboardOptions = KeyboardOptions(
        keyboardType = KeyboardType.Password, imeAction = ImeAction.Done
      ),
      keyboardActions = {
        model.loginEmail(currentActivity, email, password) { _, message ->
          errorMessage = message
          // The first callback argument is ignored; only the message and the refocus are used.
          requestPasswordFocus()
        }
      })

    // The weighted spacer takes all spare height and pushes the bottom content down, which works
    // only when the column's modifier gives it a bounded height.
    Spacer(modifier = Modifier.weight(1f))

    val loginText = langAdapter.getString("ui_login_login_top_title", "로그인")
    // The button submits exactly like the keyboard Done action, while the link keeps the email
    // when it switches to the FindPassword state.
    EmailBottomContent(
      btnText = loginText,
      btnOnClick = {
        val loginEmail: String = email
        val loginPassword: String = password
        model.loginEmail(currentActivity, loginEmail, loginPassword) { _, message ->
          errorMessage = message
          // This mirrors the keyboard path, so a failure looks the same whichever way the user
          // submits.
          requestPasswordFocus()
        }
      },
      bootomLinkText = langAdapter.getString("link_forgot_password", "비밀번호가 생각나지 않습니까?"),
      bootomOnClick = {
        model.changeScreen(ScreenState.FindPassword(email))
      })
  }
}
