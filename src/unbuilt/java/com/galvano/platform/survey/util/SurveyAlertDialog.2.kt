package com.galvano.platform.survey.util

import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Color.Companion.White
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.galvano.platform.survey.model.Survey

/**
 * Shows either a square policy WebView (isWebViewPolicy) or a native dialog. A non-empty
 * singleText gives one full-width button; otherwise there are left and right buttons.
 */
@Composable
fun SurveyAlertDialogScreen(
    titleText: String = "",
    contentText: String = "",
    leftBtnText: String = "",
    rightBtnText: String = "",
    singleText: String = "",
    isWebViewPolicy: Boolean = false,
    policyUrl: String = "",
    isExitStyleEnabled: Boolean = false,
    themeType: Survey.Theme = Survey.Theme.DARK,
    onLeftClick: () -> Unit = {},
    onRightClick: () -> Unit = {},
    onSingleClick: () -> Unit = {},
    onWebViewClose: () -> Unit = {}
) {
    // smallestScreenWidthDp does not change with rotation, so a device counts as a tablet in both
    // orientations.
    val isTablet = LocalConfiguration.current.smallestScreenWidthDp >= 600
    val dynamicWidth = if (isTablet) 420.dp else 300.dp

    val titleFontSize = if (isTablet) 22.sp else 18.sp
    val contentFontSize = if (isTablet) 18.sp else 14.sp
    val verticalSpacing = if (isTablet) 20.dp else 15.dp

    // Any theme other than DARK gets the light colors.
    val isDark = themeType == Survey.Theme.DARK
    val bgColor = if (isDark) Color(0xFF313036) else White
    val titleColor = if (isDark) White else Color.Black
    val accentColor = if (isDark) Color(0xFF555659) else Color(0xFF424242)
    val dividerColor = Color(0xFF1569E6)

    if (isWebViewPolicy) {
        // Width and height share dynamicWidth, so the policy page is a square: 420x420 dp on
        // tablets, 300x300 dp otherwise.
        AndroidView(
            factory = { context ->
                WebView(context).apply {
                    // MATCH_PARENT fills the bounds that the AndroidView modifier sets.
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    // The page's script needs JavaScript to call the JoypleData bridge.
                    settings.javaScriptEnabled = true
                    // The page reports code 1 when it wants to be closed
                    addJavascriptInterface(SurveyAlertDialog.JoypleAndroidBridge {
                        // Every other code is ignored and the WebView stays open.
                        if (it.code == 1) {
                            onWebViewClose()
                        }
                    }, "JoypleData")
                    // The bridge is added before loading, because WebView only injects an
                    // interface on the next page load. The factory runs once, so a later policyUrl
                    // change does not reload the page.
                    loadUrl(policyUrl)
                }
            },
            modifier = Modifier
                .width(dynamicWidth)
                .height(dynamicWidth)
        )
    } else {
        // Clipping comes before the background, so the rounded corners also cut the button row at
        // the bottom edge.
        Box(
            modifier = Modifier
                .width(dynamicWidth)
                .clip(RoundedCornerShape(20.dp))
                .background(bgColor),
            contentAlignment = Alignment.Center
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // There is spacing only at the top, so the buttons sit flush with the bottom
                // corners.
                Spacer(modifier = Modifier.height(verticalSpacing))

                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 24.dp)
                        .padding(bottom = 10.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(
                        painter = painterResource(id = com.galvano.platform.survey.R.drawable.survey_noti),
                        contentDescription = null
                    )
                    Text(
                        text = titleText,
                        modifier = Modifier.padding(start = 5.dp),
                        color = titleColor,
                        fontSize = titleFontSize,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Start
                    )
                }

                // An empty message drops the text and its padding entirely.
                if (contentText.isNotEmpty()) {
                    val msgModifier = Modifier
                        .padding(start = 16.dp, top = 10.dp, end = 16.dp, bottom = 10.dp)

                    Text(
                        text = contentText,
                        modifier = msgModifier,
                        color = titleColor,
                        fontSize = contentFontSize,
                        textAlign = TextAlign.Center
                    )
                }

                // IntrinsicSize.Min together with fillMaxHeight keeps both buttons the same height
                // when one label wraps.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(IntrinsicSize.Min),
                    verticalAlignment = Alignment.Bottom
                ) {
                    // A non-empty singleText takes priority, and the left and right texts and
                    // callbacks are then unused.
                    if (singleText.isNotEmpty()) {
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .background(dividerColor)
                                .clickable { onSingleClick() }
                                .padding(vertical = 16.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            Text(
                                text = singleText,
                                color = White,
                                fontSize = titleFontSize,
                                fontWeight = FontWeight.Bold
                            )
                        }
                    } else {
                        // In exit style, the left button is as wide as its label plus 24 dp on
                        // each side, and the right button takes the rest. Otherwise each gets
                        // half, for example 150 dp of 300 dp.
                        val halfWeight = if (isExitStyleEnabled) Modifier.wrapContentWidth()
                        else Modifier.weight(1f)

                        Box(
                            modifier = halfWeight
                                .fillMaxHeight()
                                .background(accentColor)
                                .clickable { onLeftClick() }
                                .padding(
                                    horizontal = if (isExitStyleEnabled) 24.dp else 0.dp,
                                    vertical = 16.dp
                                ),
                            contentAlignment = Alignment.Center
                        ) {
                            Text(
                                text = leftBtnText,
                                color = White,
                                fontSize = titleFontSize,
                                fontWeight = FontWeight.Bold
                            )
                        }

                        Box(
                            modifier = Modifier
                                .weight(1f)
                                .fillMaxHeight()
                                .background(dividerColor)
                                .clickable { onRightClick() }
                                .padding(vertical = 16.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            Text(
                                text = rightBtnText,
                                color = White,
                                fontSize = titleFontSize,
                                fontWeight = FontWeight.Bold
                            )
                        }
                    }
                }
            }
        }
    }
}
