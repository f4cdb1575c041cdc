/*
 * Shows the step after an account's email has been found: a check icon in a circle, the found
 * address, a guide line, and a confirm button that returns to the login screen. Both flexible
 * spacers split the free height evenly, so the icon, address and guide sit as a block between the
 * top and the bottom button. The email comes from the caller, and the screen switch goes through
 * the shared view model.
 */
package com.galvano.platform.account.ui.compose.login.email

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.lifecycle.viewmodel.compose.viewModel
import com.galvano.platform.R
import com.galvano.platform.account.ui.compose.components.EllipsisClickableText
import com.galvano.platform.account.ui.compose.theme.LocalAppColors
import com.galvano.platform.account.ui.compose.theme.LocalAppDimensions
import com.galvano.platform.account.ui.compose.theme.LocalAppTypography
import com.galvano.platform.account.ui.compose.utils.CallbackManager
import com.galvano.platform.account.ui.compose.utils.getActivitySafely
import com.galvano.platform.common.database.LanguageDataAdapter
import com.galvano.platform.common.utils.MessageUtils

/**
 * model defaults to viewModel(), which returns the instance scoped to the nearest
 * ViewModelStoreOwner, so screens under the same owner share its screen state.
 */
@Composable
internal fun EmailFindCompleteScreen(
    modifier: Modifier = Modifier,
    model: EmailViewModel = viewModel(),
    email: String
){
    // The context is kept only for the toast in the address click handler.
    val context = getActivitySafely()
    val languageDataAdapter = LanguageDataAdapter.GetInstance()
    val dimensions = LocalAppDimensions.current
    val typography = LocalAppTypography.current
    val colors = LocalAppColors.current

    // This sits directly in the composable body, so it fires on every composition of this
    // function, not just the first.
    CallbackManager.triggerCallback("TITLE_Text",
        languageDataAdapter.getString("ui_finding_password","\uBE44\uBC00\uBC88\uD638 \uCC3E\uAE30")
    )

    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top,
    ) {

        // Weights only take effect when the caller's modifier gives the column a bounded height;
        // with equal weights, each spacer gets half the leftover space.
        Spacer(modifier = Modifier.weight(weight = 1f, fill = true))

        // The clip comes before background, so the fill is drawn as a circle; the clip also crops
        // the child image to that circle.
        Box(
            Modifier
                .size(dimensions.common.email.findCheckSize)
                .clip(CircleShape)
                .background(colors.email.findCheck)
                .align(Alignment.CenterHorizontally),
            contentAlignment = Alignment.TopStart
        ){
            // A null contentDescription marks the icon as decorative for screen readers.
            Image(
                painter = painterResource(id = R.drawable.icon_check),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
        }

        Spacer(
            modifier = Modifier.height(dimensions.common.email.findContentPadding)
        )

        // tapping the address shows it in a toast
        EllipsisClickableText(
            modifier = Modifier.align(Alignment.CenterHorizontally),
            text = email,
            style = typography.emailAccount,
            onClick = {
                MessageUtils.toast(
                    context,
                    email,
                    true
                )
            }
        )

        // align centers the text box in the column, and textAlign centers each wrapped line inside
        // it.
        Text(
            modifier = Modifier.align(Alignment.CenterHorizontally),
            text = languageDataAdapter.getString("guide_check_temp_password","\uC784\uC2DC \uBE44\uBC00\uBC88\uD638\uB97C \uD655\uC778\uD574\uC8FC\uC138\uC694."),
            textAlign = TextAlign.Center,
            style = typography.emailContents,
        )

        Spacer(modifier = Modifier.weight(weight = 1f, fill = true))

        // Confirm only asks the model to switch to ScreenState.Login1.
        EmailBottomContent(
            btnText = languageDataAdapter.getString("ui_common_confirm_btn_title","\uD655\uC778"),
            btnOnClick = {
                model.changeScreen(ScreenState.Login1)
            },
        )
    }
}
