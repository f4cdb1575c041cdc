/*
 * Renders an account-info block: a header row with a localized member-number label and, when
 * `isShowWithdrawBtn` is true, a tinted withdraw icon and label, followed by a rounded box showing
 * `userKey` next to a copy button. Colors, dimensions and typography come from the app's
 * composition locals, and labels come from `LanguageDataAdapter` by key. The composable holds no
 * state of its own. Both withdraw and copy actions are only forwarded to the caller's lambdas, so
 * the caller does the actual copying or withdrawal.
 */
package com.galvano.platform.account.ui.compose.accountsetting.subscreen

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.galvano.platform.R
import com.galvano.platform.account.ui.compose.components.CustomButton
import com.galvano.platform.account.ui.compose.theme.LocalAppColors
import com.galvano.platform.account.ui.compose.theme.LocalAppDimensions
import com.galvano.platform.account.ui.compose.theme.LocalAppTypography
import com.galvano.platform.common.database.LanguageDataAdapter

@Composable
fun RenderAccountInfo(
    userKey : String,
    isShowWithdrawBtn:Boolean = false,
    onClickWithDraw : () -> Unit = {},
    onClickCopy:() -> Unit = {}
){
    // Each `getString` call passes a lookup key together with a Korean text.
    val localizedManager = LanguageDataAdapter.GetInstance()
    val typography = LocalAppTypography.current
    val dimension = LocalAppDimensions.current.common.account
    val colors = LocalAppColors.current.account
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ){
        Row(
            Modifier.fillMaxWidth(),
            Arrangement.Start,
            Alignment.Top
        ){
            Text(
                text = localizedManager.getString("ui_profile_userkey_label_title","회원번호"),
                style = typography.accountContent
            )
            // The weighted spacer takes all free width, pushing the withdraw action to the row's
            // end edge.
            Spacer(Modifier.weight(1f))
            if(isShowWithdrawBtn){
                // Icon and text share one clickable row, so tapping either one calls
                // `onClickWithDraw`.
                Row(
                    Modifier.clickable(onClick = { onClickWithDraw() }, enabled = true),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ){
                    // `contentDescription` is null because the adjacent text names the action, and
                    // the tint reuses the text's color so both match.
                    Image(
                        modifier = Modifier
                            .size(dimension.withdrawIconSize)
                            .align(Alignment.CenterVertically),
                        painter = painterResource(id = R.drawable.account_delete),
                        contentDescription = null,
                        colorFilter = ColorFilter.tint(colors.withDrawIcon)
                    )
                    Spacer(modifier = Modifier.width(dimension.iconPadding))
                    Text(
                        text = localizedManager.getString("ui_withdraw_withdraw_top_title", "회원 탈퇴"),
                        color = colors.withDrawIcon,
                        style = typography.accountContent
                    )
                }
            }
        }

        // Separates the header row from the key box.
        Spacer(Modifier.height(dimension.subContentPadding))

        // `clip` comes before `background`, so the background is drawn inside the 4dp rounded
        // shape; reversing them would paint square corners.
        Row(
            Modifier
                .fillMaxWidth()
                .height(dimension.userKeyContentSize)
                .clip(RoundedCornerShape(4.dp))
                .background(colors.subContentBackground),
            Arrangement.Start,
            Alignment.Top
        ){
            // Horizontal padding uses `userKeyContentStartPadding` on both sides and vertical
            // padding uses `userKeyContentTopPadding` on both sides, which keeps the content
            // centered in the fixed-height box.
            Row(
                Modifier
                    .fillMaxSize()
                    .padding(
                        dimension.userKeyContentStartPadding,
                        dimension.userKeyContentTopPadding,
                        dimension.userKeyContentStartPadding,
                        dimension.userKeyContentTopPadding
                    ),
                Arrangement.Start,
                Alignment.Top
            ){
                // This text and the following spacer both have weight 1f, so they split the width
                // left after the button. For example, 300dp of inner width minus a 60dp button
                // leaves 240dp, giving the key at most 120dp.
                Text(
                    modifier = Modifier
                        .align(Alignment.CenterVertically)
                        .weight(1f),
                    text = userKey,
                    style = typography.accountUserKey
                )

                Spacer(modifier = Modifier.weight(1f))
                // The button fills the inner row's height, which is `userKeyContentSize` minus
                // both vertical paddings, and is never narrower than `copyBtnSize`.
                CustomButton(
                    Modifier
                        .fillMaxHeight()
                        .widthIn(min = dimension.copyBtnSize),
                    text = localizedManager.getString("auth_copy", "복사"),
                    background = colors.copyBtnBackground,
                    style = typography.accountContent,
                    textPadding = 5.dp,
                    onClick = onClickCopy
                )
            }
        }
    }
}
