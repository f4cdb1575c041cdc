package com.galvano.platform.common.policy

import android.content.Intent
import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import com.galvano.platform.account.ui.compose.theme.LocalAppColors
import com.galvano.platform.account.ui.compose.theme.LocalAppDimensions
import com.galvano.platform.common.policy.main.PolicyMainTitle
import com.galvano.platform.common.policy.ui.PolicyAndCountryMainScreen
import com.galvano.platform.common.policy.ui.PolicyAndCountryViewModel
import com.galvano.platform.account.ui.compose.utils.ActivityData
import com.galvano.platform.account.ui.compose.utils.CallbackManager

@Composable
fun MainScreens(
    modifier: Modifier = Modifier,
    policyViewModel: PolicyAndCountryViewModel,
) {
    val density = LocalDensity.current
    val dimens = LocalAppDimensions.current
    val appColors = LocalAppColors.current

    // The title row takes part of the minimum height, so the content area gets only what is left.
    var defaultHeight = dimens.directional.mainMinHeight - dimens.common.title.heightSize
    val width = dimens.common.policyMainSize
    val landscapeHeight = dimens.common.policyMainSize

    val defaultBackgroundColor = appColors.run { defaultColors.account }
    // The Policy screen shows no title (see the check in the Column), so its content gets the full
    // minimum height.
    if (policyViewModel.policyType.value == PolicyAndCountryViewModel.PolicyScreen.Policy) defaultHeight =
        dimens.directional.mainMinHeight
    val backgroundColor =
        when (policyViewModel.policyType.value) {
            // Only ImmediatePolicy uses its own background; every other screen uses the default
            // account color.
            PolicyAndCountryViewModel.PolicyScreen.ImmediatePolicy -> {
                appColors.policyAndCountryBackground
            }

            else -> {
                defaultBackgroundColor
            }
        }

    val mainHeightPx = remember { mutableStateOf(0) }
    // Content height never drops below the minimum content height
    val mainHeightDp by remember {
        derivedStateOf {
            with(density) { mainHeightPx.value.toDp() }.let {
                // Example: while mainHeightPx is still 0, this gives 0.dp, so defaultHeight is
                // used.
                if (defaultHeight >= it) defaultHeight else it
            }
        }
    }

    val configuration = LocalConfiguration.current
    // Landscape fixes the height at policyMainSize. Portrait uses it only as a minimum, so the
    // panel can grow taller.
    val isLandspace = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    val motherModifier =
        when (isLandspace) {
            true -> {
                modifier.background(
                    backgroundColor,
                ).width(width)
                    .height(landscapeHeight)
            }

            else -> {
                modifier.background(
                    backgroundColor,
                ).width(width)
                    .defaultMinSize(minHeight = landscapeHeight)
            }
        }

    Column(
        modifier = motherModifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        if (policyViewModel.policyType.value != PolicyAndCountryViewModel.PolicyScreen.Policy) {
            PolicyMainTitle(policyViewModel.policyType.value) {
                // Closing from the title reports a user cancel to the "Policy_Close" callback,
                // using code -501 and request code 15022.
                val data = Intent()
                data.putExtra("error_code", -501)
                data.putExtra("error_msg", "User canceled")

                CallbackManager.triggerCallback(
                    "Policy_Close",
                    ActivityData(
                        15022,
                        data,
                    ),
                )
            }
        }
        // This runs on every recomposition with the current type, before the main screen is drawn.
        policyViewModel.ChangeScreen(policyViewModel.policyType.value)
        PolicyAndCountryMainScreen(
            Modifier.height(mainHeightDp).align(Alignment.CenterHorizontally),
            policyViewModel,
        )
    }
}

/**
 * A null or unknown name falls back to Policy.
 */
fun toPolicyScreen(name: String?): PolicyAndCountryViewModel.PolicyScreen =
    when (name) {
        "Policy" -> PolicyAndCountryViewModel.PolicyScreen.Policy
        "Country" -> PolicyAndCountryViewModel.PolicyScreen.Country
        "CountrySelect" -> PolicyAndCountryViewModel.PolicyScreen.CountrySelect
        "PolicyAndCountry" -> PolicyAndCountryViewModel.PolicyScreen.PolicyAndCountry
        "ImmediatePolicy" -> PolicyAndCountryViewModel.PolicyScreen.ImmediatePolicy
        else -> PolicyAndCountryViewModel.PolicyScreen.Policy
    }
