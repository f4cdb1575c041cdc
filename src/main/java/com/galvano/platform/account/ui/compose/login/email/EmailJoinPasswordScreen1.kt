/*
 * Shows the step of the email login flow reached when the entered email has no account: it says
 * so, offers a help link and offers to go on to sign-up. Each visible string is looked up in
 * LanguageDataAdapter by key, with the literal default as fallback. Navigation works by passing
 * ScreenState values to EmailViewModel.changeScreen, so whatever observes that state decides what
 * is drawn next.
 */
package com.galvano.platform.account.ui.compose.login.email

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel
import com.galvano.platform.account.ui.compose.components.EllipsisClickableText
import com.galvano.platform.account.ui.compose.components.StyledUnderlinedText
import com.galvano.platform.account.ui.compose.theme.LocalAppDimensions
import com.galvano.platform.account.ui.compose.theme.LocalAppTypography
import com.galvano.platform.account.ui.compose.utils.CallbackManager
import com.galvano.platform.account.ui.compose.utils.getActivitySafely
import com.galvano.platform.common.database.LanguageDataAdapter
import com.galvano.platform.common.utils.MessageUtils

@Composable
fun EmailJoinPasswordScreen1(
    modifier: Modifier = Modifier,
    viewModel: EmailViewModel = viewModel(),
    email: String,
) {
    val activity = getActivitySafely()
    val languageAdapter = LanguageDataAdapter.GetInstance()
    val appDimensions = LocalAppDimensions.current
    val appTypography = LocalAppTypography.current

    val loginTitle = languageAdapter.getString("ui_login_login_top_title", "로그인")
    val joinTitle = languageAdapter.getString("etc_signup", "회원가입")
    // This runs during composition, so the combined login/sign-up title is sent again on every
    // recomposition of this screen.
    CallbackManager.triggerCallback(
        "TITLE_Text",
        "$loginTitle / $joinTitle"
    )

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The address may be cut short with an ellipsis, and tapping it shows the whole address in
        // a toast.
        EllipsisClickableText(
            text = email,
            style = appTypography.emailAccount,
            onClick = {
                MessageUtils.toast(activity, email, true)
            }
        )

        // 1줄 텍스트
        val line1 = languageAdapter.getString(
            "auth_account_not_found_error",
            "계정을 찾을 수 없습니다. 이메일을 다시 확인하거나 회원가입을 해주세요."
        )
        Text(
            text = line1,
            style = appTypography.emailContents
        )

        Spacer(modifier = Modifier.height(appDimensions.common.email.joinPasswordScreen1Padding))

        // 2줄 텍스트
        val line2 = languageAdapter.getString(
            "link_need_help",
            "도움이 더 필요하신가요?"
        )
        StyledUnderlinedText(
            firstText = line2,
            style1 = appTypography.emailSubContents,
            secondText = languageAdapter.getString("link_help", "문의하기"),
            style2 = appTypography.emailLinkContents,
            onClick = {
                viewModel.requestHelp(activity)
            }
        )

        // The weight takes the Column's remaining height, which pushes the bottom button and link
        // to the bottom edge.
        Spacer(modifier = Modifier.weight(1f))
        val mainBtnText = languageAdapter.getString(
            "btn_register_password_signup",
            "비밀번호 등록하고 회원가입"
        )
        val emailByText = languageAdapter.getString(
            "auth_use_different_email_prompt",
            "다른 이메일을 사용하시겠습니까?"
        )
        EmailBottomContent(
            btnText = mainBtnText,
            btnOnClick = {
                viewModel.changeScreen(ScreenState.JoinPassword2(email = email))
            },
            bootomLinkText = emailByText,
            bootomOnClick = {
                viewModel.changeScreen(ScreenState.Login1)
            }
        )
    }
}
