/*
 * Compose screens for the policy-agreement and country flow: the dispatcher picks a screen from
 * the view model's current screen, and the list screen reads policies, the chosen country and the
 * agreement state from that view model. Toggles, screen changes and finishing are all routed back
 * through it, and policy pages open in a web view with the country applied to their URL.
 */
package com.galvano.platform.common.policy.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.galvano.platform.Joyple
import com.galvano.platform.account.ui.compose.theme.LocalAppColors
import com.galvano.platform.account.ui.compose.theme.LocalAppDimensions
import com.galvano.platform.account.ui.compose.theme.LocalAppDrawable
import com.galvano.platform.account.ui.compose.theme.LocalAppTypography
import com.galvano.platform.account.ui.compose.utils.getActivitySafely
import com.galvano.platform.common.database.CountryDataAdapter
import com.galvano.platform.common.database.LanguageDataAdapter
import com.galvano.platform.common.utils.JoypleUtils
import java.util.Locale

/**
 * Shows the screen the view model's current screen names. The billing payment-limit screen uses
 * it for its country step too.
 */
@Composable
fun PolicyAndCountryMainScreen(modifier: Modifier = Modifier, viewModel: PolicyAndCountryViewModel) {
    when (viewModel.currentScreen.value) {
        // Policy and PolicyAndCountry share one list screen and differ only in withCountry, which
        // adds the country button and the country check before finishing.
        PolicyAndCountryViewModel.PolicyScreen.Policy -> PolicyListScreen(modifier, viewModel, withCountry = false)
        PolicyAndCountryViewModel.PolicyScreen.PolicyAndCountry -> PolicyListScreen(modifier, viewModel, withCountry = true)
        PolicyAndCountryViewModel.PolicyScreen.ImmediatePolicy -> ImmediatePolicyAndCountryScreen(modifier, viewModel)
        PolicyAndCountryViewModel.PolicyScreen.Country -> CountryScreen(modifier, viewModel)
        PolicyAndCountryViewModel.PolicyScreen.CountrySelect -> CountrySelectScreen(modifier, viewModel)
    }
}

/**
 * The check-box list of policies: a row per policy (tap the box to toggle, the arrow opens its
 * page), then "agree" (enabled once every required policy is checked) and "agree all". With
 * withCountry a country button comes first, and neither button finishes before a country is set.
 */
@Composable
internal fun PolicyListScreen(modifier: Modifier, viewModel: PolicyAndCountryViewModel, withCountry: Boolean) {
    // activity may be null; the web-view arrow checks it, while the other calls pass it on as it
    // is.
    val activity = getActivitySafely()
    val localize = LanguageDataAdapter.GetInstance()
    val dimensions = LocalAppDimensions.current
    val typography = LocalAppTypography.current
    val appColors = LocalAppColors.current
    val drawable = LocalAppDrawable.current
    val padding = dimensions.common.policyPaddingStartEnd
    val shape = RoundedCornerShape(dimensions.common.policyDefaultRadius)
    // Only finish sets this flag and nothing here clears it, so once raised the red border and red
    // country text stay while this screen stays composed.
    val isCountryError = remember { mutableStateOf(false) }

    // checkPolicy runs before the country check, so it is called even when the screen stays open;
    // "agree" passes true and "agree all" passes false, and with withCountry and no country
    // chosen, either one raises the error flag instead of closing.
    val finish = { requiredOnly: Boolean ->
        viewModel.checkPolicy(requiredOnly)
        if (withCountry && !viewModel.isCountrySelected()) {
            isCountryError.value = true
        } else {
            viewModel.finishJoyplePolicyUI(activity)
        }
    }

    // The column has the fixed policyMainSize width with equal start and end padding.
    Column(
        modifier = modifier.background(appColors.policyBackground).width(dimensions.common.policyMainSize)
            .padding(start = padding, end = padding),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(Modifier.height(dimensions.common.policyDefaultSpacer))
        if (!withCountry) {
            Text(
                text = localize.getString("ui_policy_title", "이용 약관 동의"),
                modifier = Modifier.align(Alignment.CenterHorizontally),
                style = typography.policyTitleContents
            )
        } else {
            // A chosen code is looked up upper-cased (e.g. "kr" as "KR"), with "KR" as getString's
            // second argument; an empty country shows the localized prompt instead.
            val countryName = if (viewModel.country.value.isNotEmpty()) {
                CountryDataAdapter.GetInstance().getString(viewModel.country.value.uppercase(Locale.ROOT), "KR")
            } else {
                localize.getString("country_region_title", "국가·지역 선택")
            }
            // The alert border is added through then only in the error state; otherwise an empty
            // Modifier leaves the button unchanged.
            Button(
                modifier = Modifier.fillMaxWidth().height(dimensions.common.countryBtnHeight).then(
                    if (isCountryError.value) Modifier.border(1.dp, appColors.component.editAlert, shape) else Modifier
                ),
                onClick = { viewModel.ChangeScreen(PolicyAndCountryViewModel.PolicyScreen.Country) },
                shape = shape,
                colors = ButtonDefaults.buttonColors(containerColor = appColors.policyContents),
                contentPadding = PaddingValues(10.dp)
            ) {
                Text(
                    text = countryName,
                    modifier = Modifier.weight(1f),
                    color = if (isCountryError.value) appColors.component.editAlert else appColors.policySelectCountryTitle,
                    style = typography.countryContents
                )
                // A check icon once a country is chosen, a down arrow while none is.
                Image(
                    painter = painterResource(if (viewModel.country.value.isNotEmpty()) drawable.policy_country_check else drawable.policy_arrow_down),
                    contentDescription = null,
                    modifier = Modifier.height(25.dp).padding(5.dp)
                )
            }
        }
        Spacer(Modifier.height(dimensions.common.policySpacing))

        // weight with fill = false lets the list shrink to its content but never take more than
        // the space left, so the buttons below stay on screen and long lists scroll.
        Column(
            modifier = Modifier.weight(1f, fill = false).verticalScroll(rememberScrollState())
                .background(appColors.policyAndCountryBackground, shape).padding(padding)
        ) {
            // One row per policy in list order; each row's start padding comes from
            // getIndentedPolicy for that policy.
            viewModel.policy.value.policyInfo.forEach { info ->
                Row(
                    modifier = Modifier.fillMaxWidth().padding(start = viewModel.getIndentedPolicy(info), bottom = dimensions.common.policySpacing),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(
                        painter = painterResource(if (info.isAgreePolicy) drawable.policy_checkbox_on else drawable.policy_checkbox_off),
                        contentDescription = info.type.name,
                        modifier = Modifier.size(24.dp).clickable { viewModel.updateRelatedPolicies(activity, info) }
                    )
                    Spacer(Modifier.width(8.dp))
                    // The view model builds the label, given both the default and the required
                    // title colours.
                    Text(
                        text = viewModel.getStyledComment(activity, info, appColors.policyDefaultTitle, appColors.policyRequiredTitle),
                        modifier = Modifier.weight(1f),
                        style = typography.policyContents
                    )
                    // The arrow appears only for policies that have a URL.
                    if (info.url.isNotEmpty()) {
                        Image(
                            painter = painterResource(drawable.policy_arrow_right),
                            contentDescription = null,
                            modifier = Modifier.size(24.dp).clickable {
                                // The URL goes through replacePolicyUrl with the current country,
                                // so the chosen country shapes the page; with no activity the tap
                                // does nothing.
                                if (activity != null) Joyple.Common.ShowWebview(activity, false, JoypleUtils.replacePolicyUrl(viewModel.country.value, info.url), null)
                            }
                        )
                    }
                }
            }
        }
        Spacer(Modifier.height(dimensions.common.policySpacing))

        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(dimensions.common.policySpacing)) {
            // Disabled until isRequiredAgree holds, and shown in the policyAgree colour while
            // disabled.
            Button(
                modifier = Modifier.weight(1f).height(dimensions.common.policyBtnHeight),
                enabled = viewModel.isRequiredAgree,
                onClick = { finish(true) },
                shape = shape,
                colors = ButtonDefaults.buttonColors(containerColor = appColors.policyClickableAgree, disabledContainerColor = appColors.policyAgree)
            ) {
                Text(text = localize.getString("ui_agree_button", "동의"), style = typography.policyBtn)
            }
            // Always enabled; it finishes with requiredOnly false.
            Button(
                modifier = Modifier.weight(1f).height(dimensions.common.policyBtnHeight),
                onClick = { finish(false) },
                shape = shape,
                colors = ButtonDefaults.buttonColors(containerColor = appColors.policyAllAgree)
            ) {
                Text(text = localize.getString("ui_all_agree_button", "전체 동의"), style = typography.policyBtn)
            }
        }
        Spacer(Modifier.height(dimensions.common.policyDefaultSpacer))
    }
}
