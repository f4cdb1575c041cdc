/*
 * Draws a notice panel saying Facebook sign-in has ended, with a message, a hint row with an icon,
 * and a Facebook-styled button. Each visible string is looked up in LanguageDataAdapter by key,
 * and a fallback literal is passed with each key. Sizes, fonts and tint come from the theme's
 * composition locals, so the caller must be inside that theme. The title is not drawn here but
 * pushed to CallbackManager under "TITLE_Text". The button only forwards taps to onClick.
 */
package com.galvano.platform.account.ui.compose.login.facebook

import androidx.compose.foundation.Image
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
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.galvano.platform.R
import com.galvano.platform.account.ui.compose.theme.LocalAppColors
import com.galvano.platform.account.ui.compose.theme.LocalAppDimensions
import com.galvano.platform.account.ui.compose.theme.LocalAppTypography
import com.galvano.platform.account.ui.compose.utils.CallbackManager
import com.galvano.platform.common.database.LanguageDataAdapter

/**
 * The modifier applies only to the outer Column. onClick is handed to the Button unchanged, so
 * this function holds no login state or logic.
 */
@Composable
fun FacebookLoginScreen(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    val lang = LanguageDataAdapter.GetInstance()
    val dimension = LocalAppDimensions.current
    val typography = LocalAppTypography.current
    val colors = LocalAppColors.current

    // This call runs in the composable body, so it fires on every recomposition, not just once.
    // Receivers may get the same title many times.
    CallbackManager.triggerCallback(
        "TITLE_Text",
        lang.getString(
            "facebook_sign_in_termination_title",
            "페이스북 로그인 지원 종료", // fallback 값
        )
    )

    // Width and padding come from the email dimension group, not the facebook group that the
    // spacers and logo use.
    Column(
        modifier = modifier
            .width(dimension.common.email.contentWidthSize)
            .padding(dimension.common.email.contentPadding),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        val infoText =
            lang.getString(
                "facebook_sign_in_termination_message",
                "페이스북 로그인을 더 이상 지원하지 않습니다. 게임을 계속 이용하시려면 다른 계정으로 연동을 진행해주세요."
            )
        Text(
            text = infoText,
            style = typography.facebookContents,
        )

        Spacer(modifier = Modifier.height(dimension.common.facebook.subContentPadding))
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // The tint uses the theme's title text color, so the icon follows the theme. A null
            // contentDescription hides it from accessibility services.
            Image(
                painter = painterResource(id = R.drawable.joyple_facebook_restriction_notice),
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                colorFilter = ColorFilter.tint(colors.title.text)
            )
            // The text's own CenterVertically alignment overrides the Row's Top alignment, so it
            // centers against the 20dp icon.
            Text(
                text = lang.getString(
                    "facebook_sign_in_termination_link_after_login",
                    "페이스북 로그인 후 계정 연동하기."
                ),
                modifier = Modifier
                    .padding(start = 4.dp)
                    .align(Alignment.CenterVertically),
                style = typography.facebookSubContents
            )
        }

        Spacer(modifier = Modifier.height(dimension.common.facebook.btnPadding))
        // Zero content padding leaves all inner spacing to the Row below. Unlike the rest of the
        // screen, the container and content colors are fixed literals, not theme values.
        Button(
            onClick = onClick,
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            contentPadding = PaddingValues(0.dp),
            shape = RoundedCornerShape(4.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = Color(0xFF2756CD),
                contentColor = Color.White,
            ),
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(1.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The logo is a square of btnHeight. With wrapContentHeight on the button and 1dp
                // Row padding, this size largely sets the button's height.
                Image(
                    painter = painterResource(id = R.drawable.logo_facebook),
                    contentDescription = null,
                    modifier = Modifier
                        .clip(shape = RoundedCornerShape(3.dp))
                        .size(dimension.common.facebook.btnHeight),
                )
                Spacer(modifier = Modifier.width(10.dp))
                Text(
                    lang.getString(
                        "ui_profile_sign_in_facebook",
                        "Sign in with Facebook.",
                    ),
                    style = typography.loginBtn,
                )
            }
        }
        // Adds a fixed 10dp gap below the button, inside the Column's own padding.
        Spacer(modifier = Modifier.height(10.dp))
    }
}
