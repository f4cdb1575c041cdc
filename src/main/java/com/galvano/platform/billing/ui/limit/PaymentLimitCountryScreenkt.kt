/*
 * Builds a Compose screen that explains which currency payment limits are shown in for each
 * country or region, and offers a button to reset the country. Dimensions, colors and typography
 * come from composition locals, and every piece of text is looked up by key through
 * LanguageDataAdapter. The layout puts a scrollable explanation above a button that stays at the
 * bottom. Tapping the button passes the activity obtained during composition to
 * PaymentLimitViewModel.requestUserCountryCode, which carries the reset on from there.
 */
package com.galvano.platform.billing.ui.limit

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.galvano.platform.account.ui.compose.components.CustomButton
import com.galvano.platform.account.ui.compose.theme.LocalAppColors
import com.galvano.platform.account.ui.compose.theme.LocalAppDimensions
import com.galvano.platform.account.ui.compose.theme.LocalAppTypography
import com.galvano.platform.account.ui.compose.utils.CallbackManager
import com.galvano.platform.account.ui.compose.utils.getActivitySafely
import com.galvano.platform.common.database.LanguageDataAdapter

@Composable
fun PaymentLimitCountryScreen(
    modifier: Modifier = Modifier,
    model: PaymentLimitViewModel = viewModel()
) {
    // Resolved on each composition and captured by the button's click lambda below, so the view
    // model receives whatever this call returned at the last composition.
    val context = getActivitySafely()
    val language = LanguageDataAdapter.GetInstance()
    val dimens = LocalAppDimensions.current
    val colors = LocalAppColors.current
    val typography = LocalAppTypography.current

    // This runs directly in the composable body, not inside an effect, so the title callback fires
    // again on every recomposition, not only when the screen first appears.
    CallbackManager.triggerCallback("TITLE_Text", language.getString("pay_limit_country_region_reset", "국가/지역 재설정"))

    Column(
        modifier = modifier.background(colors.account.background).size(dimens.directional.mainMinHeight),
    ){
        Box(
            modifier = Modifier.size(dimens.directional.mainWidthSize)
                .background(colors.account.background)
                .padding(dimens.common.paymentLimit.contentPadding),
        ) {
            Column(
                modifier = Modifier.fillMaxSize(),
            ){
                // weight(1f) gives this column all the height the button leaves free.
                // verticalScroll lets long localized text scroll inside that space instead of
                // pushing the button off the screen. The scroll state is remembered, so the
                // position survives recomposition.
                Column(
                    modifier = Modifier.weight(1f).fillMaxWidth().padding(bottom = 10.dp).verticalScroll(rememberScrollState()),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The two guidance strings are joined with a newline into one Text, so they
                    // wrap and center as a single block.
                    val titleText = "${language.getString("pay_limit_currency_basis_guide", "결제 한도에 표시되는 통화는 가입 시 설정한 국가/지역을 기준으로 합니다.")}\n" +
                            language.getString("pay_limit_currency_mismatch_guide", "현재 통화가 본인의 국가와 다를 경우, ‘재설정’ 버튼을 통해 국가/지역을 다시 설정해 주세요.")

                    Text(
                        modifier = Modifier.fillMaxWidth().padding(top = 8.dp, bottom = 4.dp),
                        text = titleText,
                        style = typography.countryReset,
                        textAlign = TextAlign.Center
                    )

                    Spacer(modifier = Modifier.height(10.dp))

                    // The notice sits on its own policyBackground color and uses the same
                    // contentPadding as the outer box.
                    Box(
                        modifier = Modifier.wrapContentSize().background(colors.policyBackground).padding(dimens.common.paymentLimit.contentPadding),
                    ) {
                        // A heading and four region lines are joined with newlines. The last entry
                        // has no trailing newline, so no blank line is left at the bottom of the
                        // shaded box.
                        val infoText = "${language.getString("pay_limit_currency_by_region_notice", "※ 국가/지역별로 노출되는 결제 한도 통화")}\n" +
                                "${language.getString("pay_limit_currency_kr", "• 대한민국: KRW")}\n" +
                                "${language.getString("pay_limit_currency_jp", "• 일본: JPY")}\n" +
                                "${language.getString("pay_limit_currency_eu", "• 유럽: EUR")}\n" +
                                language.getString("pay_limit_currency_others", "• 그 외 공통: USD")
                        Text(
                            modifier = Modifier.fillMaxWidth(),
                            text = infoText,
                            style = typography.countryReset
                        )
                    }

                    // Keeps a gap between the end of the scrolled content and the button when the
                    // content is scrolled to the bottom.
                    Spacer(modifier = Modifier.height(15.dp))
                }

                // Placed outside the weighted column, so the button keeps its bottomBtnHeight and
                // stays pinned below the scrolling area.
                CustomButton(
                    modifier = Modifier.fillMaxWidth().height(dimens.common.account.bottomBtnHeight),
                    text = language.getString("pay_limit_reset_action", "재설정"),
                    background = colors.payment.buttonBackground,
                    style = typography.accountSubBottomBtn
                ) {
                    model.requestUserCountryCode(context)
                }
            }
        }
    }
}
