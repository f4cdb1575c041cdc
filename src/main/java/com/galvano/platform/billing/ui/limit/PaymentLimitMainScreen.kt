/*
 * Draws the payment limit flow inside one titled panel, driven entirely by PaymentLimitViewModel.
 * The title text, the back arrow flag and a stack of screen types come from the view model as
 * state, so any change to them recomposes the panel. The top entry of the stack picks which
 * content screen appears below the title. Back presses from the system or the title both go to
 * screenBack, and closing reports a cancel through CallbackManager. The Country entry hands the
 * payment country and country list to a PolicyAndCountryViewModel and shows its country picker.
 */
package com.galvano.platform.billing.ui.limit

import android.content.Intent
import android.content.res.Configuration
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.lifecycle.viewmodel.compose.viewModel
import com.galvano.platform.account.ui.compose.MainTitle
import com.galvano.platform.account.ui.compose.TitleType
import com.galvano.platform.account.ui.compose.theme.LocalAppColors
import com.galvano.platform.account.ui.compose.theme.LocalAppDimensions
import com.galvano.platform.account.ui.compose.utils.ActivityData
import com.galvano.platform.account.ui.compose.utils.CallbackManager
import com.galvano.platform.common.database.LanguageDataAdapter
import com.galvano.platform.common.policy.model.JoyplePolicy
import com.galvano.platform.common.policy.ui.PolicyAndCountryMainScreen
import com.galvano.platform.common.policy.ui.PolicyAndCountryViewModel

@Composable
fun PaymentMainScreen(modifier: Modifier = Modifier, paymentViewModel: PaymentLimitViewModel) {
    // System back follows the same path as the title's back arrow, so both pop the screen stack in
    // the view model.
    BackHandler { paymentViewModel.screenBack() }

    var maxContentHeight by remember { mutableStateOf(0) }

    val density = LocalDensity.current
    val style = LocalAppDimensions.current
    val color = LocalAppColors.current
    LanguageDataAdapter.GetInstance()

    val title = paymentViewModel.titleText.collectAsState()
    val enableBack = paymentViewModel.enableBack.collectAsState()
    val screen = paymentViewModel.screenStack.collectAsState()
    // An empty stack falls back to the PaymentLimit screen, so the panel is never blank at
    // startup.
    val screenType = screen.value.lastOrNull() ?: PaymentLimitScreenType.PaymentLimit

    val titleHeight = with(density) { style.common.title.heightSize }
    val containerMinHeight = style.directional.mainMinHeight

    // For instance, a 400dp minimum panel height with a 56dp title leaves a 344dp content floor.
    val minContentHeight = containerMinHeight - titleHeight
    // Content height is at least the space left below the title
    val heightInDp = remember {
        // With maxContentHeight still at 0px, contentHeight is 0dp, so the floor of the earlier
        // example (344dp) is used. A measured height above the floor wins.
        derivedStateOf {
            val contentHeight = with(density) { maxContentHeight.toDp() }
            if (minContentHeight <= contentHeight) contentHeight else minContentHeight
        }
    }

    val width = style.common.policyMainSize
    val height = style.common.policyMainSize
    val bgColor = color.default.background
    // In landscape the panel is locked to a fixed square size, while in portrait only a minimum
    // height is set, so the panel can grow taller.
    val policyModifier = if (LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE) {
        modifier.background(bgColor).width(width).height(height)
    } else {
        modifier.background(bgColor).width(width).defaultMinSize(minHeight = height)
    }

    Column(
        modifier = policyModifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        MainTitle(
            title = title.value,
            titleType = if (enableBack.value) TitleType.Back else TitleType.None,
            background = color.title.background,
            onBackClick = { paymentViewModel.screenBack() },
            onCloseClick = {
                // Closing the screen reports a user cancel to the activity
                val resultData = Intent().apply {
                    putExtra("error_code", -501)
                    putExtra("error_msg", "User canceled")
                }
                val eventData = ActivityData(15022, resultData)
                CallbackManager.triggerCallback("Activity_Close", eventData)
            }
        )

        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Screen types without a branch here render nothing under the title.
            when (screenType) {
                PaymentLimitScreenType.PaymentLimit -> {
                    PaymentLimitScreen(Modifier.height(heightInDp.value), paymentViewModel)
                }

                PaymentLimitScreenType.PaymentLimitCountry -> {
                    PaymentLimitCountryScreen(Modifier.height(heightInDp.value), paymentViewModel)
                }

                PaymentLimitScreenType.Country -> {
                    // viewModel() returns the instance scoped to the current ViewModelStoreOwner.
                    // The setup calls below run once each time this branch is entered, not on every
                    // recomposition.
                    val policyViewModel: PolicyAndCountryViewModel = viewModel()
                    remember(policyViewModel) {
                    policyViewModel.setPolicyType(PolicyAndCountryViewModel.PolicyScreen.CountrySelect)
                    policyViewModel.ChangeScreen(PolicyAndCountryViewModel.PolicyScreen.CountrySelect)

                    // The picker opens on the country currently held by the payment flow.
                    policyViewModel.country.value = paymentViewModel.country.value

                    (policyViewModel.policy.value as JoyplePolicy).countryList = paymentViewModel.countryList
                    }

                    // This runs on each recomposition of the Country branch and hides the title's
                    // back arrow while the picker is shown. System back still reaches screenBack
                    // through the BackHandler.
                    paymentViewModel.setEnableBack(false)

                    // The picker gets the same computed height as the other screens and is
                    // centered in the column.
                    PolicyAndCountryMainScreen(Modifier.height(heightInDp.value).align(Alignment.CenterHorizontally), policyViewModel)

                }

                else -> {}
            }
        }
    }
}
