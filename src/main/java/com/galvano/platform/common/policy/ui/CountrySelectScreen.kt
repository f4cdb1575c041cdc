/*
 * Shows a country or region choice step with a picker button and an OK button, both wired to the
 * shared PolicyAndCountryViewModel. When the view model has no country yet, composition fills one
 * in from the network country code or the device language, but only if the view model accepts that
 * code. The picker button reads `viewModel.country` to choose its label, color and icon, and a
 * click asks the view model to switch to the Country screen. OK either marks the picker with error
 * styling through the local `countryError` flag or passes the activity and chosen country to
 * `registerTags`.
 */
package com.galvano.platform.common.policy.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.galvano.platform.account.ui.compose.theme.LocalAppColors
import com.galvano.platform.account.ui.compose.theme.LocalAppDimensions
import com.galvano.platform.account.ui.compose.theme.LocalAppDrawable
import com.galvano.platform.account.ui.compose.theme.LocalAppTypography
import com.galvano.platform.account.ui.compose.utils.getActivitySafely
import com.galvano.platform.common.JoypleGameInfoManager
import com.galvano.platform.common.database.CountryDataAdapter
import com.galvano.platform.common.database.LanguageDataAdapter
import com.galvano.platform.common.utils.DeviceUtilsManager

@Composable
fun CountrySelectScreen(modifier: Modifier = Modifier, viewModel: PolicyAndCountryViewModel) {
    // The activity is needed both for the device-language fallback and for `registerTags` in the
    // OK handler.
    val activity = getActivitySafely()
    val languageAdapter = LanguageDataAdapter.GetInstance()
    val countryAdapter = CountryDataAdapter.GetInstance()
    val appDimensions = LocalAppDimensions.current
    val appTypography = LocalAppTypography.current
    val appColors = LocalAppColors.current
    val appDrawable = LocalAppDrawable.current

    // Held across recompositions and written only by the OK button when no country is selected, so
    // the error border and alert color stay until this composable leaves the composition.
    var countryError by remember { mutableStateOf(false ) }

    // 국가 정보 구성 작업 ( language 여부에 따라 설정 )
    if (viewModel.country.value.isEmpty()) {
        // The network-derived code is preferred, and the device language is used only when that
        // lookup returns an empty string.
        val mCC = JoypleGameInfoManager.GetInstance().getCountryCodeByMcc()
        val countryCode = if (mCC.isEmpty()) {
            DeviceUtilsManager.getDeviceLanguage(activity)
        } else {
            mCC
        }
        // A code the view model does not accept leaves `country` empty, so the button keeps
        // showing the prompt text and arrow icon.
        if (viewModel.isCountryIncluded(countryCode)) {
            // Writing this state during composition schedules a recomposition, and on that pass
            // the emptiness check fails, so the prefill is tried only while no country is set.
            viewModel.country.value = countryCode
        }
    }

    Column(modifier = modifier
        .background(appColors.policyAndCountryBackground)
        .wrapContentHeight(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally) {
        // The caller's `modifier` is applied again here on top of the outer column's, so any size
        // or padding it carries affects both columns.
        Column(modifier = modifier
            .width(appDimensions.common.email.contentWidthSize)
            .wrapContentSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start){
            // This spacer and the one below the picker both take weight 1f, splitting the leftover
            // height equally above and below the description and picker.
            Spacer(modifier = Modifier.weight(1f, true))

            Text(
                text = languageAdapter.getString("country_region_description", "국가·지역을 선택해 주세요."),
                modifier = Modifier.align(alignment = Alignment.CenterHorizontally),
                style = appTypography.immediateContents
            )

            Spacer(modifier = Modifier.height(appDimensions.common.policyPaddingStartEnd))

            // The click only requests a screen change; the chosen value comes back through
            // `viewModel.country`, which drives this button's content on recomposition.
            Button(
                onClick = { viewModel.ChangeScreen(PolicyAndCountryViewModel.PolicyScreen.Country) },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(appDimensions.common.countryBtnHeight)
                    .padding(start = appDimensions.common.policyPaddingStartEnd, top = 0.dp, end = appDimensions.common.policyPaddingStartEnd, bottom = 0.dp)
                    .then(if (countryError) Modifier.border(1.dp, appColors.component.editAlert, RoundedCornerShape(appDimensions.common.policyDefaultRadius)) else Modifier),
                shape = RoundedCornerShape(appDimensions.common.policyDefaultRadius),
                colors = ButtonDefaults.buttonColors(containerColor = appColors.policyContents),
                contentPadding = PaddingValues(10.dp) // 패딩 추가
            ) {
                Row(
                    modifier = Modifier
                        .padding(1.dp)
                        .fillMaxWidth()
                        .wrapContentHeight(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically)
                {
                    // With a country set, its uppercased code is the lookup key, and "KR" is the
                    // fallback text if the adapter has no entry; otherwise the localized prompt is
                    // shown.
                    val buttonText = if (viewModel.country.value.length > 0 ) {
                        val countryCode = viewModel.country.value.uppercase()
                        countryAdapter.getString(countryCode, "KR")
                    } else {
                        languageAdapter.getString("country_region_title", "국가·지역 선택")
                    }

                    // Order matters: the error color wins even after a country is chosen, and the
                    // selected-title color applies only when there is no error.
                    val textColor = when {
                        countryError -> appColors.component.editAlert
                        viewModel.country.value.length > 0 -> appColors.policySelectCountryTitle
                        else -> appColors.policyTitle
                    }

                    Text(text = buttonText,
                        color = textColor,
                        style = appTypography.countryContents)
                    Spacer(modifier = Modifier.weight(1f, true))

                    // A check icon appears once any country is set, otherwise a down arrow marks
                    // the button as a picker.
                    Image(
                        painter = painterResource(if (viewModel.country.value.isNotEmpty()) {
                            appDrawable.policy_country_check
                        } else {
                            appDrawable.policy_arrow_down
                        }),
                        contentDescription = null,
                        modifier = Modifier
                            .height(25.dp)
                            .padding(5.dp),
                    )

                }
            }

            // 중간 여백관리를 위한 소스
            Spacer(modifier = Modifier.weight(1f, true))

            // Side padding matches the picker button's, so the OK button lines up with it.
            Row(modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = appDimensions.common.policyPaddingStartEnd,
                    top = 0.dp,
                    end = appDimensions.common.policyPaddingStartEnd,
                    bottom = 0.dp
                )
                .wrapContentHeight(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top)
            {
                // Validation is left to `isCountrySelected`, so an empty or rejected choice sets
                // the error flag instead of registering.
                Button(
                    onClick = {
                        if (!viewModel.isCountrySelected()) {
                            countryError = true
                        } else {
                            viewModel.registerTags(activity, viewModel.country.value)
                        }
                    },
                    modifier = Modifier
                        .wrapContentHeight()
                        .weight(3f, true),
                    shape = RoundedCornerShape(appDimensions.common.policyDefaultRadius),
                    colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF1569E6))
                ) {
                    Text(text = languageAdapter.getString("pay_limit_ok", "OK"),
                        color = Color(0xFFFFFFFF),
                        fontWeight = FontWeight.Bold,
                        style = appTypography.policyBtn
                        )
                }
            }
            // 하단 여백 설정
            Spacer(modifier = Modifier.height(5.dp))
        }
    }
}
