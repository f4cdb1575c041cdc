/*
 * Renders an account-linking screen: a centered prompt above a scrollable column with one button
 * per entry in the view model's link list. AccountLinkerScreen collects isOnlyLinkedAuth and
 * linkSettingDataList from AccountViewModel as Compose state, so each new value recomposes the
 * list. It hands every LinkButtion a link and an unlink lambda that call back into the view model
 * with the current activity and that entry. LinkButtion draws one entry: the whole button is the
 * link action, and a linked entry also gets an inner unlink button. Texts come from
 * LanguageDataAdapter by key, each paired with a Korean string.
 */
package com.galvano.platform.account.ui.compose.accountsetting.subscreen

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.galvano.platform.account.JoypleDisplayType
import com.galvano.platform.account.ui.compose.accountsetting.AccountViewModel
import com.galvano.platform.account.ui.compose.components.CustomButton
import com.galvano.platform.account.ui.compose.components.EllipsisClickableText
import com.galvano.platform.account.ui.compose.model.LinkAuthData
import com.galvano.platform.account.ui.compose.theme.LocalAppDimensions
import com.galvano.platform.account.ui.compose.theme.LocalAppTypography
import com.galvano.platform.account.ui.compose.utils.CallbackManager
import com.galvano.platform.account.ui.compose.utils.getActivitySafely
import com.galvano.platform.common.database.LanguageDataAdapter
import com.galvano.platform.common.utils.MessageUtils

@Composable
fun AccountLinkerScreen(modifier: Modifier = Modifier, viewModel: AccountViewModel = viewModel()) {

    val activity = getActivitySafely()
    val languageDataAdapter = LanguageDataAdapter.GetInstance()

    val appDimensions = LocalAppDimensions.current
    val appTypography = LocalAppTypography.current
    val dimension = appDimensions.common.account

    // This runs in the composable body rather than in an effect, so it fires on every
    // recomposition of this screen, for example each time either collected state below changes.
    CallbackManager.triggerCallback(
        "TITLE_Text",
        languageDataAdapter.getString("auth_account_linkage_title", "계정 연동")
    )
    val scrollState = rememberScrollState()

    // Reading both flows through collectAsState delegates ties the button list to the view model:
    // a new list or a change in the only-linked flag redraws every button.
    val isOnlyLinkedAuth by viewModel.isOnlyLinkedAuth.collectAsState()
    val linkSettingDataList by viewModel.linkSettingDataList.collectAsState()

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        Spacer(modifier = Modifier.height(dimension.linkSubContentPadding))

        Text(
            modifier = Modifier.align(Alignment.CenterHorizontally),
            text = languageDataAdapter.getString(
                "auth_select_account_link_prompt",
                "연결할 계정을 선택하세요."
            ),
            style = appTypography.emailContents,
            textAlign = TextAlign.Center
        )

        Spacer(modifier = Modifier.height(dimension.linkSubContentPadding))

        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(scrollState),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // Each lambda captures its own linkSettingData, so the view model receives exactly the
            // entry whose button was tapped.
            linkSettingDataList.forEach { linkSettingData ->
                LinkButtion(
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .padding(bottom = dimension.linkBtnSpacing),
                    linkAuthData = linkSettingData,
                    isOnlyLinkedAuth = isOnlyLinkedAuth,
                    onLinkClick = {
                        viewModel.linkAuth(activity, linkSettingData)
                    },
                    onUnLinkClick = {
                        viewModel.unLinkAuth(activity, linkSettingData)
                    }
                )
            }
        }
    }
}

/**
 * Draws one auth entry as a full-width button. Tapping it calls onLinkClick only while the entry
 * is not linked. A linked entry instead offers an unlink button that calls onUnLinkClick.
 */
@Composable
fun LinkButtion(
    modifier: Modifier = Modifier,
    linkAuthData: LinkAuthData,
    isOnlyLinkedAuth: Boolean,
    onLinkClick: () -> Unit = {},
    onUnLinkClick: () -> Unit = {}
) {

    val activity = getActivitySafely()
    val languageDataAdapter = LanguageDataAdapter.GetInstance()
    val dimension = LocalAppDimensions.current.common.account

    val typography = LocalAppTypography.current

    // Worked cases: isOnlyLinkedAuth true gives gray CCCCCC whatever the service says. When false,
    // joypleService.isUnlinkable true gives white, and isUnlinkable false or a null joypleService
    // gives gray. Only the colors depend on this; the unlink button receives the same
    // onUnLinkClick in every case.
    val disconnectBtnColor = if (isOnlyLinkedAuth) {
        Color(0xFFCCCCCC)
    } else {
        linkAuthData.joypleService?.let {
            if (it.isUnlinkable) {
                Color(0xFFFFFFFF)
            } else {
                Color(0xFFCCCCCC)
            }
        } ?: Color(0xFFCCCCCC)
    }

    // Mirrors the background rule case for case: dark 222222 text only in the white-background
    // case, 666666 otherwise.
    val disconnectBtnTextColor = if (isOnlyLinkedAuth) {
        Color(0xFF666666)
    } else {
        linkAuthData.joypleService?.let {
            if (it.isUnlinkable) {
                Color(0xFF222222)
            } else {
                Color(0xFF666666)
            }
        } ?: Color(0xFF666666)
    }

    // Disabled colors match the enabled ones, so a linked entry looks the same as an unlinked one
    // even though it ignores taps. contentColor is Unspecified because each child sets its own
    // text color.
    Button(
        onClick = onLinkClick,
        modifier = modifier.size(dimension.linkBtnSize),
        enabled = !linkAuthData.isLinked,
        shape = RoundedCornerShape(4.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = linkAuthData.authData?.bgColor ?: Color.Blue,
            contentColor = Color.Unspecified,
            disabledContainerColor = linkAuthData.authData?.bgColor ?: Color.Blue,
            disabledContentColor = Color.Unspecified
        ),
        border = linkAuthData.authData?.border,
        contentPadding = PaddingValues(0.dp)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 1.dp, top = 1.dp, bottom = 1.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {

            // The icon is 2dp shorter than the button, matching the Row's 1dp top and bottom
            // padding, so it fits inside the border. A 48dp-high button gives a 46dp icon.
            Image(
                painter = painterResource(id = linkAuthData.getIconRes(JoypleDisplayType.BAR)),
                contentDescription = null,
                modifier = Modifier
                    .clip(RoundedCornerShape(4.dp))
                    .size(dimension.linkBtnSize.height - 2.dp)
            )

            Spacer(modifier = Modifier.width(10.dp))

            // Linked entries cap the label at two lines with an ellipsis. Tapping the label shows
            // the full text in a toast, so a cut-off name can still be read. Unlinked entries use
            // a plain Text without that limit.
            if (linkAuthData.isLinked) {

                EllipsisClickableText(
                    modifier = Modifier.weight(1f),
                    text = linkAuthData.text,
                    style = typography.loginBtn.copy(
                        color = linkAuthData.authData?.textColor ?: Color.Black
                    ),
                    maxLine = 2
                ) {
                    MessageUtils.toast(activity, linkAuthData.text, true)
                }
            } else {

                Text(
                    modifier = Modifier.weight(1f),
                    text = linkAuthData.text,
                    style = typography.loginBtn.copy(color = linkAuthData.authData?.textColor ?: Color.Black)
                )
            }

            // The unlink button exists only for linked entries, with 5dp gaps on both sides. Its
            // minimum width comes from the dimensions, and it can grow wider to fit a longer
            // label.
            if (linkAuthData.isLinked) {

                Spacer(modifier = Modifier.width(5.dp))
                CustomButton(
                    modifier = Modifier
                        .widthIn(min = dimension.disconnectBtnSize.width)
                        .height(dimension.disconnectBtnSize.height),
                    text = languageDataAdapter.getString("auth_unlink", "해제"),
                    background = disconnectBtnColor,
                    style = typography.accountContent.copy(color = disconnectBtnTextColor),
                    border = BorderStroke(1.dp, Color(0xFFD1D1D1)),
                    onClick = onUnLinkClick
                )
                Spacer(modifier = Modifier.width(5.dp))
            }
        }
    }
}
