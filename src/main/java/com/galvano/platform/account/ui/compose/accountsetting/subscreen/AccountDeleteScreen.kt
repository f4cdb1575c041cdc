/*
 * Composable for the account withdrawal screen, built from localized strings that fall back to
 * Korean defaults. It publishes the screen title through CallbackManager and shows the logged-in
 * user's key with a copy action. Three bullet guides follow, two with the withdrawal grace period
 * filled in, and a full-width bottom button hands the withdrawal to the view model.
 */
package com.galvano.platform.account.ui.compose.accountsetting.subscreen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel
import com.galvano.platform.account.net.Profile
import com.galvano.platform.account.ui.compose.accountsetting.AccountViewModel
import com.galvano.platform.account.ui.compose.components.BulletedText
import com.galvano.platform.account.ui.compose.components.CustomButton
import com.galvano.platform.account.ui.compose.theme.LocalAppColors
import com.galvano.platform.account.ui.compose.theme.LocalAppDimensions
import com.galvano.platform.account.ui.compose.theme.LocalAppTypography
import com.galvano.platform.account.ui.compose.utils.CallbackManager
import com.galvano.platform.account.ui.compose.utils.getActivitySafely
import com.galvano.platform.common.JoypleGameInfoManager
import com.galvano.platform.common.database.LanguageDataAdapter

@Composable
fun AccountDeleteScreen(
    modifier: Modifier = Modifier,
    model: AccountViewModel = viewModel(),
) {
    // The same activity reference goes to both view-model actions, the key copy and the
    // withdrawal.
    val activity = getActivitySafely()
    val table = LanguageDataAdapter.GetInstance()
    val typography = LocalAppTypography.current
    val dimens = LocalAppDimensions.current.common.account
    val colors = LocalAppColors.current.account

    // This runs in the composable body, so the title callback fires again on every recomposition,
    // not only on first display.
    CallbackManager.triggerCallback("TITLE_Text", table.getString("ui_withdraw_withdraw_top_title", "회원 탈퇴"))

    // Read on each composition and turned into text with toString for substitution into the guides
    // below.
    val withdrawalGracePeriod = JoypleGameInfoManager.GetInstance().getWithdrawalGracePeriod()

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(Modifier.height(dimens.deleteContentPadding))
        // The click lambda passes the copy to the view model instead of handling it here.
        RenderAccountInfo(Profile.getLoginUserKey()) { model.userKeyCopy(activity) }
        Spacer(Modifier.height(dimens.deleteContentPadding))

        // "{}" in the localized guides is the withdrawal grace period in days
        BulletedText(table.getString("auth_withdrawal_immediate_deactivation_guide", "회원탈퇴 신청 즉시 계정은 비활성화됩니다."), typography.accountContent, space = dimens.bulletedSpacing)
        // replaceFirst fills only the first placeholder; with a period of 30 the default becomes
        // "탈퇴 신청 후 30일 이내에…", but a translation with two "{}" would keep the second literally.
        BulletedText(table.getString("auth_withdrawal_cancel_guide", "탈퇴 신청 후 {}일 이내에 로그인 시 탈퇴를 취소할 수 있습니다.").replaceFirst("{}", withdrawalGracePeriod.toString()), typography.accountContent, space = dimens.bulletedSpacing)
        BulletedText(table.getString("auth_withdrawal_permanent_deletion_guide", "{}일이 지나면 계정은 영구적으로 삭제되며, 삭제된 게임 데이터 및 정보는 복구할 수 없습니다.").replaceFirst("{}", withdrawalGracePeriod.toString()), typography.accountContent, space = dimens.bulletedSpacing)

        // The filling weight takes the leftover vertical space and pushes the button to the
        // bottom, which needs a bounded height from the caller's modifier.
        Spacer(Modifier.weight(1f, true))
        CustomButton(
            modifier = Modifier
                .fillMaxWidth()
                .height(dimens.bottomBtnHeight),
            text = table.getString("auth_withdrawal", "탈퇴하기"),
            background = colors.bootomBtnBackground,
            style = typography.accountSubBottomBtn,
            onClick = { model.withdraw(activity) }
        )
    }
}
