/*
 * Renders a payment-limit form: a prompt carrying the currency code, a dropdown of limit options,
 * an OK button and a tappable line that opens the country screen. The chosen index lives in local
 * Compose state, seeded from model.selectedIndex, and reaches the model only when OK is tapped,
 * through requestPaymentLimitChange. Two measured heights drive the layout. The bottom column's
 * height becomes bottom padding for the upper area, and the prompt's height is subtracted from the
 * available height to cap the dropdown list. Because onSizeChanged writes state that composition
 * reads, the first frame uses starting guesses and the screen recomposes once real sizes arrive.
 */
package com.galvano.platform.billing.ui.limit

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.galvano.platform.account.ui.compose.components.CustomButton
import com.galvano.platform.account.ui.compose.components.ExposedDropdown
import com.galvano.platform.account.ui.compose.theme.LocalAppColors
import com.galvano.platform.account.ui.compose.theme.LocalAppDimensions
import com.galvano.platform.account.ui.compose.theme.LocalAppTypography
import com.galvano.platform.account.ui.compose.utils.CallbackManager
import com.galvano.platform.account.ui.compose.utils.getActivitySafely
import com.galvano.platform.common.database.LanguageDataAdapter

@Composable
fun PaymentLimitScreen(
    modifier: Modifier = Modifier,
    model: PaymentLimitViewModel = viewModel()
) {

    // Kept here so the OK click can hand it to requestPaymentLimitChange.
    val activity = getActivitySafely()

    val languageData = LanguageDataAdapter.GetInstance()
    val dimensions = LocalAppDimensions.current
    val colors = LocalAppColors.current
    val typography = LocalAppTypography.current


    // Remembered on entry, so later changes to model.selectedIndex do not reset it, and picks from
    // the dropdown stay local until OK sends them.
    var selectedIndex by remember {
        mutableIntStateOf(model.selectedIndex)
    }

    // Starting guess before the bottom column is measured. It uses the button height plus the same
    // 10.dp gap that onSizeChanged adds, so the first layout already reserves about the right
    // space.
    var bottomBoxHeight by remember {
        mutableStateOf(
            dimensions.common.account.bottomBtnHeight + 10.dp
        )
    }
    // Starts at 0.dp, so before the prompt is measured the dropdown cap is just maxHeight minus
    // one item size.
    var upperBoxHeight by remember { mutableStateOf(0.dp) }
    val density = LocalDensity.current

    // Set title
    CallbackManager.let {
        // This call sits in the composable body, so it runs again on every recomposition of this
        // screen, not only on first display.
        it.triggerCallback(
            "TITLE_Text",
            languageData.getString(
                "pay_limit_set_flex",
                "결제 한도 설정"
            )
        )
    }

    Box(

        modifier = modifier
            .size(dimensions.directional.mainWidthSize)
            .background(colors.account.background)
            .padding(dimensions.common.paymentLimit.contentPadding),
        contentAlignment = Alignment.TopStart
    ) {

        // Its bottom padding equals bottomBoxHeight, which keeps this upper content clear of the
        // button column aligned to the bottom of the same outer Box.
        BoxWithConstraints(
            modifier = Modifier
                .fillMaxSize()
                .padding(bottom = bottomBoxHeight),
            contentAlignment = Alignment.Center
        ) {

            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                Column(
                    modifier = Modifier.onSizeChanged{
                        // Converts measured pixels to dp so the value can be subtracted from
                        // maxHeight below.
                        upperBoxHeight = with(density){ it.height.toDp()}
                    },
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The text is expected to hold a "()" marker that becomes the currency code in
                    // brackets, e.g. code "USD" gives "(USD)". Text without the marker is shown
                    // unchanged.
                    val upperText = languageData.getString(
                        "pay_limit_set_flex_month",
                        "이번 달 결제 한도를 설정해 주세요.()"
                    ).replace("()", "(${model.getCurrencyCode()})")
                    Text(
                        text = upperText,
                        textAlign = TextAlign.Center,
                        style = typography.paymentLimitContext,
                    )
                    Spacer(modifier = Modifier.height(10.dp))
                }

                // Worked example: maxHeight 400.dp, prompt 60.dp and item size 48.dp give a 292.dp
                // cap for the open list.
                val maxListHeight =
                    this@BoxWithConstraints.maxHeight - upperBoxHeight - dimensions.common.component.dropdownItemSize

                // The selection callback only updates local state, and nothing is sent to the
                // model here.
                ExposedDropdown(
                    options = model.paymentTextList,
                    selectedIndex = selectedIndex,
                    onItemSelected = { selectedIndex = it },
                    maxDropdownHeight = maxListHeight,
                )
            }
        }

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter)
                .onSizeChanged {
                    // Adds a 10.dp gap above the column, matching the starting guess for
                    // bottomBoxHeight.
                    bottomBoxHeight = with(density) { it.height.toDp() } + 10.dp
                },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            // The click sends the index current at tap time, together with the activity captured
            // above.
            CustomButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(dimensions.common.account.bottomBtnHeight),
                text = languageData.getString(
                    "pay_limit_ok",
                    "OK"
                ),
                background = colors.payment.buttonBackground,
                style = typography.accountSubBottomBtn,
                onClick = {
                    model.requestPaymentLimitChange(activity, selectedIndex)
                }
            )

            // A tap switches to the PaymentLimitCountry screen through pushMainScreen, and the
            // current dropdown choice is not submitted.
            Text(
                text = languageData.getString(
                    "pay_limit_currency_diff",
                    "결제 한도 통화가 다르신가요?"
                ),
                modifier = Modifier
                    .padding(top = 8.dp, bottom = 4.dp)
                    .clickable(
                        onClick = {
                            model.pushMainScreen(PaymentLimitScreenType.PaymentLimitCountry)
                        }
                    ),
                textAlign = TextAlign.Center,
                style = typography.paymentLimitCountryContext,
            )
        }

    }
}
