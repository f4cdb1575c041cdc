/*
 * Builds a fixed-width, full-height menu column with two entries, each an icon above a localized
 * label: the first opens the terms detail and the second opens the privacy detail. Both icons call
 * model.showPolicyDetail with the activity and a flag, false for terms and true for privacy. Taps
 * only register when enableClick is true, and it defaults to false, so a caller must pass true for
 * the menu to respond. Colors, icons, text style and sizes are all read from the theme's
 * composition locals at the top.
 */
package com.galvano.platform.account.ui.compose.accountsetting.subscreen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.lifecycle.viewmodel.compose.viewModel
import com.galvano.platform.account.ui.compose.accountsetting.AccountViewModel
import com.galvano.platform.account.ui.compose.theme.LocalAppColors
import com.galvano.platform.account.ui.compose.theme.LocalAppDrawable
import com.galvano.platform.account.ui.compose.theme.LocalAppTypography
import com.galvano.platform.account.ui.compose.theme.LocalAppDimensions
import com.galvano.platform.account.ui.compose.utils.getActivitySafely
import com.galvano.platform.common.database.LanguageDataAdapter

// 약관 / 개인정보처리방침 메뉴
@Composable
internal fun AccountMenuScreen(
    modifier : Modifier = Modifier,
    model : AccountViewModel = viewModel(),
    enableClick  : Boolean = false
) {
    // Read once per composition and captured by both click lambdas, so each entry forwards the
    // same value to showPolicyDetail.
    val activity = getActivitySafely()
    // A single adapter instance supplies both labels below.
    val localize = LanguageDataAdapter.GetInstance()
    val color = LocalAppColors.current
    val drawable = LocalAppDrawable.current
    val typography = LocalAppTypography.current
    val dimens = LocalAppDimensions.current
    // startPadding is used for both start and end, and topPadding for both top and bottom, so the
    // content is inset symmetrically.
    Column(
        modifier = modifier
            .width(dimens.common.menu.contentSize)
            .background(color.menu.background)
            .fillMaxHeight()
            .padding(
                start = dimens.common.menu.startPadding,
                top = dimens.common.menu.topPadding,
                end = dimens.common.menu.startPadding,
                bottom = dimens.common.menu.topPadding
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // 약관
        Column(
            modifier = Modifier
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Only the icon is clickable, not the label. When enableClick is false, the clickable
            // modifier is disabled and taps do nothing. Passing false to showPolicyDetail selects
            // the terms detail.
            Image(
                painter = painterResource(id = drawable.menuTerms),
                modifier = Modifier
                    .size(dimens.common.menu.iconSize)
                    .align(Alignment.CenterHorizontally)
                    .clickable(
                        enabled = enableClick,
                        onClick = {
                            model.showPolicyDetail(activity, false)
                        }
                    ),
                contentDescription = null
            )

            // textPadding sets the gap between the icon and its label.
            Spacer(modifier = Modifier.height(dimens.common.menu.textPadding))

            // The label is looked up by the key "country_region_policy_service", with an escaped
            // literal passed as the second argument.
            Text(
                text = localize.getString(
                    "country_region_policy_service",
                    "\uc774\uc6a9\uc57d\uad00"
                ),
                modifier = Modifier
                    .align(Alignment.CenterHorizontally),
                textAlign = TextAlign.Center,
                style = typography.menuContent
            )
        }

        // spacing separates the terms entry from the privacy entry.
        Spacer(modifier = Modifier.height(dimens.common.menu.spacing))

        // 개인정보 처리방침
        Column(
            modifier = Modifier
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // This mirrors the terms icon above, except that it passes true to showPolicyDetail to
            // select the privacy detail.
            Image(
                painter = painterResource(id = drawable.menuPrivacy),
                modifier = Modifier
                    .size(dimens.common.menu.iconSize)
                    .align(Alignment.CenterHorizontally)
                    .clickable(
                        enabled =  enableClick,
                        onClick = {
                            model.showPolicyDetail(activity, true)
                        }
                    ),
                contentDescription = null
            )

            Spacer(modifier = Modifier.height(dimens.common.menu.textPadding))

            // The label is looked up by the key "auth_privacy_policy_guide", with an escaped
            // literal passed as the second argument.
            Text(
                text = localize.getString(
                    "auth_privacy_policy_guide",
                    "\uac1c\uc778\uc815\ubcf4 \ucc98\ub9ac\ubc29\uce68"
                ),
                modifier = Modifier
                    .align(Alignment.CenterHorizontally),
                textAlign = TextAlign.Center,
                style = typography.menuContent
            )
        }
    }
}
