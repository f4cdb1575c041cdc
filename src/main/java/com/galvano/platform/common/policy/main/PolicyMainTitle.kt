/*
 * Draws the header bar of the policy and country screens: a fixed-height themed box holding one
 * row whose title text and extra controls depend on the PolicyScreen passed in. For CountrySelect
 * the row becomes spacer, title and close icon, and tapping the icon calls onCloseClick; any other
 * screen shows only the general title across the row.
 */
package com.galvano.platform.common.policy.main

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import com.galvano.platform.R
import com.galvano.platform.account.ui.compose.theme.LocalAppColors
import com.galvano.platform.account.ui.compose.theme.LocalAppDimensions
import com.galvano.platform.account.ui.compose.theme.LocalAppTypography
import com.galvano.platform.common.database.LanguageDataAdapter
import com.galvano.platform.common.policy.ui.PolicyAndCountryViewModel

/**
 * onCloseClick defaults to a no-op because it is wired up only for CountrySelect, so callers for
 * other screens can leave it out.
 */
@Composable
fun PolicyMainTitle(
    policyType: PolicyAndCountryViewModel.PolicyScreen,
    onCloseClick: () -> Unit = {}
){
    val titleColor = LocalAppColors.current
    val titleTypeface = LocalAppTypography.current
    val dimensions = LocalAppDimensions.current
    // This reads the same LocalAppColors as titleColor; that one colors the bar background, while
    // this one tints the close icon.
    val titleBtnColor = LocalAppColors.current
    val adapter = LanguageDataAdapter.GetInstance()
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Only the height is set here; because the Row inside fills the maximum width, the bar
        // stretches to whatever width the parent offers.
        Box(
            modifier = Modifier
                .height(dimensions.common.title.heightSize)
                .background(titleColor.title.background),
            contentAlignment = Alignment.TopStart
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.CenterStart),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // The title starts as the general text and is swapped only for CountrySelect; it
                // is a plain local recomputed on every recomposition, not remembered state.
                var text = adapter.getString("country_region_and_policy","국가·지역 설정 및 이용 약관")

                // The country selection screen gets its own title and a close button,
                // balanced on the left by a spacer of the same size
                if(policyType == PolicyAndCountryViewModel.PolicyScreen.CountrySelect){
                    text = adapter.getString("country_settings","국가·지역 설정")
                    Spacer(
                        modifier = Modifier
                            .size(dimensions.common.title.btnsize)
                    )
                }

                // weight(1f, true) gives the title all the width left over by the spacer and icon,
                // and maxLines caps long translated titles at two lines.
                Text(
                    text = text,
                    modifier = Modifier
                        .align(Alignment.CenterVertically)
                        .weight(1f,true),
                    style = titleTypeface.title,
                    textAlign = TextAlign.Center,
                    maxLines = 2,
                )

                if(policyType == PolicyAndCountryViewModel.PolicyScreen.CountrySelect){
                    // The tint reuses the title text color so the icon matches the title, and its
                    // btnsize matches the spacer so the title stays centered.
                    Image(
                        modifier = Modifier
                            .size(dimensions.common.title.btnsize)
                            .align(Alignment.CenterVertically)
                            .clickable { onCloseClick() },
                        painter = painterResource(R.drawable.title_close),
                        contentDescription = null,
                        colorFilter = ColorFilter.tint(titleBtnColor.title.text)
                    )
                }
            }
        }
    }
}
