/*
 * Draws a fixed-height title bar: a leading button chosen by titleType, a title centred in the
 * remaining width, a trailing close button, and an optional divider along the bottom. Colours,
 * typography and sizes all come from the app's composition locals, so the bar follows whatever
 * theme provider wraps it. Each click goes straight to the caller's lambda, and each lambda
 * defaults to doing nothing.
 */
package com.galvano.platform.account.ui.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.galvano.platform.R
import com.galvano.platform.account.ui.compose.theme.LocalAppColors
import com.galvano.platform.account.ui.compose.theme.LocalAppDimensions
import com.galvano.platform.account.ui.compose.theme.LocalAppTypography

/**
 * Only title, titleType and background are required. titleAlignment moves only the text
 * vertically, while the icons are always centred in the row.
 */
@Composable
fun MainTitle(
    title: String,
    titleType: TitleType,
    background: Color,
    titleAlignment: Alignment.Vertical = Alignment.CenterVertically,
    isShowLine: Boolean = true,
    onBackClick: () -> Unit = {},
    onMenuClick: () -> Unit = {},
    onCloseClick: () -> Unit = {},
) {
    // These locals are read during composition, so a change in the provided theme recomposes the
    // bar with the new values.
    val appColors = LocalAppColors.current
    val appTypography = LocalAppTypography.current
    val appDimensions = LocalAppDimensions.current

    // A Box is used so that the divider can be drawn on top of the Row at the bottom edge while
    // the bar's height stays the themed title height.
    Box(
        modifier =
            Modifier
                .height(appDimensions.common.title.heightSize)
                .background(background),
        contentAlignment = Alignment.TopStart,
    ) {
        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .align(Alignment.CenterStart)
                    .background(background),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // Back and Menu each draw a tinted, clickable icon. None reserves an empty spacer of
            // the same size, so both side slots stay equal and the title stays centred. Any other
            // value draws nothing here, so the text's weighted area grows by one button width and
            // its centre shifts toward the start.
            when (titleType) {
                TitleType.Back -> {
                    Image(
                        painter = painterResource(id = R.drawable.title_back),
                        contentDescription = null,
                        modifier =
                            Modifier
                                .size(appDimensions.common.title.btnsize)
                                .align(Alignment.CenterVertically)
                                .clickable(onClick = onBackClick),
                        colorFilter =
                            ColorFilter.tint(appColors.title.text),
                    )
                }

                TitleType.Menu -> {
                    Image(
                        painter = painterResource(id = R.drawable.title_menu),
                        contentDescription = null,
                        modifier =
                            Modifier
                                .size(appDimensions.common.title.btnsize)
                                .align(Alignment.CenterVertically)
                                .clickable(onClick = onMenuClick),
                        colorFilter =
                            ColorFilter.tint(appColors.title.text),
                    )
                }

                TitleType.None -> {
                    Spacer(modifier = Modifier.size(appDimensions.common.title.btnsize))
                }

                else -> {}
            }

            // weight(1f, true) gives the text all the width left after the fixed-size side slots,
            // and maxLines 2 limits a long title to two lines.
            Text(
                text = title,
                modifier =
                    Modifier
                        .align(titleAlignment)
                        .weight(1f, true),
                textAlign = TextAlign.Center,
                maxLines = 2,
                style = appTypography.title,
            )
            // The close button is drawn for every titleType. With the default onCloseClick it is
            // still clickable but has no effect.
            Image(
                painter = painterResource(id = R.drawable.title_close),
                contentDescription = null,
                modifier =
                    Modifier
                        .size(appDimensions.common.title.btnsize)
                        .align(Alignment.CenterVertically)
                        .clickable(onClick = onCloseClick),
                colorFilter =
                    ColorFilter.tint(appColors.title.text),
            )
        }
        // The 2.dp divider is aligned to the Box's bottom-start corner, so it overlaps the Row
        // rather than adding height below it.
        if (isShowLine) {
            Divider(
                modifier = Modifier.align(Alignment.BottomStart),
                thickness = 2.dp,
                color = appColors.title.line,
            )
        }
    }
}
