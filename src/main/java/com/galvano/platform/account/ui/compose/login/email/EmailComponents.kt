/*
 * Lays out a fixed-height bottom area with a full-width button at the top and, only when link text
 * is given, a centered clickable text below it, all sized and styled from theme composition
 * locals.
 */
package com.galvano.platform.account.ui.compose.login.email

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.galvano.platform.account.ui.compose.components.CustomButton
import com.galvano.platform.account.ui.compose.theme.LocalAppColors
import com.galvano.platform.account.ui.compose.theme.LocalAppDimensions
import com.galvano.platform.account.ui.compose.theme.LocalAppTypography

@Composable
fun EmailBottomContent(
    btnText: String,
    btnOnClick: () -> Unit,
    bootomLinkText: String? = null,
    bootomOnClick: () -> Unit = {},
) {
    // Theme values come from composition locals, so this must run inside a tree that provides
    // them.
    val colors = LocalAppColors.current
    val dimens = LocalAppDimensions.current
    val texts = LocalAppTypography.current
    // The fixed height keeps the area the same size whether or not the link appears.
    Column(
        modifier = Modifier.height(dimens.common.email.bottomContentSize),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // A named modifier followed by positional arguments compiles only if modifier is
        // CustomButton's first parameter.
        CustomButton(
            modifier = Modifier
                .fillMaxWidth()
                .height(dimens.common.email.btnHeight),
            btnText,
            colors.email.bootomBtnBackground,
            texts.emailBtn,
            onClick = btnOnClick,
        )
        Spacer(modifier = Modifier.height(dimens.common.email.bottomContentPadding))
        if (bootomLinkText != null) {
            // Centering overrides the column's start alignment for this child only.
            Text(
                text = bootomLinkText,
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .clickable { bootomOnClick() },
                style = texts.emailBottomContents
            )
        }
    }
}
