/*
 * Shows one screen where the user picks a country or region and accepts the policies by pressing
 * play, with all lasting state held in PolicyAndCountryViewModel. While no country is chosen,
 * composition fills one in from the MCC-based country code or, failing that, the device language.
 * The country button asks the view model to switch to its country screen. The policy sentence is
 * drawn by LocalizedClickableText, whose taps open the service or privacy link in a web view. The
 * play button either marks an error when no country is selected or records consent and closes the
 * policy UI.
 */
package com.galvano.platform.common.policy.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import com.galvano.platform.Joyple
import com.galvano.platform.account.ui.compose.theme.LocalAppColors
import com.galvano.platform.account.ui.compose.theme.LocalAppDimensions
import com.galvano.platform.account.ui.compose.theme.LocalAppDrawable
import com.galvano.platform.account.ui.compose.theme.LocalAppTypography
import com.galvano.platform.account.ui.compose.utils.getActivitySafely
import com.galvano.platform.common.JoypleGameInfoManager
import com.galvano.platform.common.database.CountryDataAdapter
import com.galvano.platform.common.database.LanguageDataAdapter
import com.galvano.platform.common.policy.model.PolicyType
import com.galvano.platform.common.utils.DeviceUtilsManager
import com.galvano.platform.common.utils.JoypleUtils
import java.util.Locale

@Composable
internal fun ImmediatePolicyAndCountryScreen(
    modifier: Modifier = Modifier,
    viewModel: PolicyAndCountryViewModel
) {
    // May be null; the web view call below is skipped in that case, while finishJoyplePolicyUI
    // receives it as is.
    val context = getActivitySafely()
    val localize = LanguageDataAdapter.GetInstance()
    val countryLocalize = CountryDataAdapter.GetInstance()

    val dimensions = LocalAppDimensions.current
    val typography = LocalAppTypography.current
    val appColors = LocalAppColors.current
    val drawable = LocalAppDrawable.current

    // Remembered so the error outline on the country button and its red label survive
    // recomposition; only the play button sets it, to true.
    val isError = remember { mutableStateOf(false) }

    // Runs during composition, so it is retried on every recomposition while the country is still
    // empty. It ends once a candidate passes isCountryIncluded and is written. A code the view
    // model does not accept leaves the country empty and the field unselected.
    if (viewModel.country.value.isEmpty()) {
        // The MCC-derived country code is preferred; the device language from DeviceUtilsManager
        // is used only when that code is an empty string.
        var userMcc = JoypleGameInfoManager.GetInstance().countryCodeByMcc
        if(userMcc.isEmpty()) {
            userMcc = DeviceUtilsManager.getDeviceLanguage(context)
        }
        if (viewModel.isCountryIncluded(userMcc)) {
            viewModel.country.value = userMcc
        }
    }

    Column(
        modifier = modifier
            .background(appColors.policyAndCountryBackground)
            .wrapContentHeight(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Column(
            modifier = modifier
                .width(dimensions.common.email.contentWidthSize)
                .wrapContentSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Paired with the weighted spacer after the country button, this shares any free
            // height in the column between those two gaps.
            Spacer(Modifier.weight(1f))

            val contentsPadding = dimensions.common.policyPaddingStartEnd
            Text(
                modifier = Modifier
                    .align(Alignment.CenterHorizontally),
                text = localize.getString(
                    "country_region_description",
                    "국가·지역을 선택해 주세요."
                ),
                style = typography.immediateContents,
            )

            Spacer(Modifier.height(contentsPadding))

            // Country Select
            Button(
                modifier = Modifier.fillMaxWidth().height(dimensions.common.countryBtnHeight)
                    .padding(start = contentsPadding, end = contentsPadding).then(
                        if (isError.value) Modifier.border(1.dp, appColors.component.editAlert, shape = RoundedCornerShape(dimensions.common.policyDefaultRadius)) else Modifier
                    ),
                onClick = {
                    viewModel.ChangeScreen(PolicyAndCountryViewModel.PolicyScreen.Country)
                },
                shape = RoundedCornerShape(dimensions.common.policyDefaultRadius),
                colors = ButtonDefaults.buttonColors(
                    containerColor = appColors.policyContents
                ),
                contentPadding = PaddingValues(10.dp)
            ) {
                Row(
                    modifier = Modifier
                        .padding(1.dp)
                        .fillMaxWidth()
                        .wrapContentHeight(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // A selected code is upper-cased with Locale.ROOT before lookup, so "kr" and
                    // "KR" hit the same key. The lookup passes "KR" as its second argument. With
                    // nothing selected, the label is the localized "select country" title instead.
                    val locales = if (viewModel.country.value.isNotEmpty()) {
                        countryLocalize.getString(viewModel.country.value.uppercase(Locale.ROOT), "KR")
                    } else {
                        localize.getString("country_region_title","국가·지역 선택")
                    }

                    // Order matters: an error wins over a selection, so the label stays in the
                    // alert color until isError is cleared, even after a country is chosen.
                    val textColor = when  {
                        isError.value -> appColors.component.editAlert
                        viewModel.country.value.isNotEmpty() -> appColors.policySelectCountryTitle
                        else -> appColors.policyTitle
                    }

                    // A check icon marks a chosen country; a down arrow invites opening the list.
                    val iconRes = viewModel.country.value.isNotEmpty().let {
                        if (it) {
                            drawable.policy_country_check  // 국가 선택됨
                        } else {
                            drawable.policy_arrow_down  // 국가 미선택
                        }
                    }

                    Text(
                        text = locales,
                        color = textColor,
                        style = typography.countryContents
                    )
                    Spacer(Modifier.weight(1f))
                    Image(
                        painter = painterResource(iconRes),
                        contentDescription = null,
                        modifier = Modifier
                            .height(25.dp)
                            .padding(5.dp)
                    )
                }
            }

            Spacer(Modifier.weight(1f))

            // Both link phrases must appear word for word inside the description text, because
            // LocalizedClickableText finds them by substring search; a phrase not found stays
            // plain, unclickable text.
            val serviceText = localize.getString("country_region_policy_service")
            val privacyText = localize.getString("country_region_privacy")
            val des = localize.getString("country_region_play_description", "플레이를 눌름으로써 서비스 이용약관에 동의하고 개인정보 취급방침을 읽고 이해하였음을 표시합니다.")

            LocalizedClickableText(
                serviceText = serviceText,
                privacyText = privacyText,
                descriptionText = des,
                modifier = Modifier
                    .padding(start = contentsPadding, end = contentsPadding)
                    .fillMaxWidth(),
                style = typography.immediateContents.copy(textAlign = TextAlign.Center),
                color = appColors.policySelectCountryTitle,
                onPolicyClick = { type ->
                    val link = when (type) {
                        // The else branch covers any other PolicyType by opening the service link.
                        PolicyType.SERVICE -> viewModel.policy.value.serviceLink
                        PolicyType.PRIVACY -> viewModel.policy.value.privacyLink
                        else -> viewModel.policy.value.serviceLink
                    }
                    val url = JoypleUtils.replacePolicyUrl(viewModel.country.value, link)

                    if (context != null) Joyple.Common.ShowWebview(
                        context,
                        false,
                        url,
                        null
                    )
                }
            )

            Spacer(Modifier.height(contentsPadding))

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = contentsPadding, end = contentsPadding)
                    .wrapContentHeight(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // The play button uses fixed colors rather than theme colors.
                val buttonColor = Color(0xFF1569E6)
                Button(
                    modifier = Modifier.wrapContentHeight().weight(3f),
                    onClick = {
                        if (!viewModel.isCountrySelected()) {
                            isError.value = true
                        } else {
                            // Consent is recorded before the policy UI is finished, so the view
                            // model has the accepted state when it closes the screen.
                            viewModel.checkPolicy(true)
                            viewModel.finishJoyplePolicyUI(context)
                        }
                    },
                    shape = RoundedCornerShape(dimensions.common.policyDefaultRadius),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = buttonColor
                    )
                ) {
                    val buttonTextColor = Color(0xFFFFFFFF)
                    val buttonName = localize.getString("country_region_play_title", "플레이")
                    Text(
                        text = buttonName,
                        color = buttonTextColor,
                        style = typography.policyBtn,
                        fontWeight = FontWeight.Bold,
                    )
                }
            }

            Spacer(Modifier.height(5.dp))
        }
    }

}


/**
 * Turns a description sentence into clickable text, underlining and coloring the service and
 * privacy phrases and reporting which one was tapped as a PolicyType.
 */
@Composable
internal fun LocalizedClickableText(
    serviceText: String,
    privacyText: String,
    descriptionText: String,
    modifier: Modifier = Modifier,
    style: TextStyle,
    color: Color,
    onPolicyClick: (PolicyType) -> Unit
) {
    // indexOf gives the first occurrence, or -1 when absent. For "Agree to Terms and Privacy" with
    // serviceText "Terms", start is 9 and end is 14 (exclusive). A second occurrence of the phrase
    // is never linked.
    val serviceStart = descriptionText.indexOf(serviceText)
    val serviceEnd = serviceStart + serviceText.length
    val privacyStart = descriptionText.indexOf(privacyText)
    val privacyEnd = privacyStart + privacyText.length

    val annotatedString = buildAnnotatedString {
        append(descriptionText)
        // The guard keeps -1 from a missing phrase from being used as a span start. Each phrase is
        // checked on its own, so one missing phrase does not stop the other from being linked.
        if (serviceStart >= 0) {
            addStyle(
                style = SpanStyle(color = color, textDecoration = TextDecoration.Underline),
                start = serviceStart,
                end = serviceEnd
            )
            // The tag written here is what the click handler matches on, so the two strings must
            // stay identical.
            addStringAnnotation(
                tag = "service",
                annotation = "service",
                start = serviceStart,
                end = serviceEnd
            )
        }
        if (privacyStart >= 0) {
            addStyle(
                style = SpanStyle(color = color, textDecoration = TextDecoration.Underline),
                start = privacyStart,
                end = privacyEnd
            )
            addStringAnnotation(
                tag = "privacy",
                annotation = "privacy",
                start = privacyStart,
                end = privacyEnd
            )
        }
    }

    // Rebuilt only when the text or the callback changes. A tap offset is checked against
    // annotations covering that one character; the first match picks the policy, and taps outside
    // both phrases do nothing. With the example above, offset 11 falls in 9..14 and reports
    // SERVICE.
    val onClick: (Int) -> Unit = remember(annotatedString, onPolicyClick) {
        { offset ->
            // 현재 클릭한 위치에 태그가 있는지 확인
            annotatedString.getStringAnnotations(offset, offset)
                .firstOrNull()?.let { annotation ->
                    when (annotation.tag) {
                        "service" -> onPolicyClick(PolicyType.SERVICE)
                        "privacy" -> onPolicyClick(PolicyType.PRIVACY)
                    }
                }
        }
    }

    // ClickableText passes the character offset under the tap to onClick, which is how the
    // annotation lookup above finds the phrase.
    ClickableText(
        text = annotatedString,
        modifier = modifier,
        style = style,
        onClick = onClick
    )
}
