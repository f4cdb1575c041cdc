/*
 * Draws a survey consent screen with a checklist of policy agreements, a detail dialog and two
 * agree buttons. PolicyItem renders one checkbox row. SurveyPolicyScreen keeps four agreement
 * booleans, seeded once from survey.agreedPolicies, and passes them to its rows. It writes them
 * back into survey.agreedPolicies after every change and again just before onAgree runs. The
 * layout is side by side in landscape and stacked in portrait, and tapping a row's arrow sets
 * showDialog to a PolicyType, which shows PolicyDetailDialog until it is dismissed.
 */
package com.galvano.platform.survey.ui

import android.content.res.Configuration
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.galvano.platform.R
import com.galvano.platform.common.JoypleGameInfoManager
import com.galvano.platform.common.database.LanguageDataAdapter
import com.galvano.platform.common.policy.model.PolicyType
import com.galvano.platform.survey.model.Survey
import com.galvano.platform.survey.model.SurveyPolicy
import com.galvano.platform.survey.ui.theme.LocalAppColors
import com.galvano.platform.survey.ui.theme.LocalAppDimensions

/**
 * One consent row: a checkbox icon, the label with its required or optional marker highlighted,
 * and an optional arrow that opens detail. It holds no state of its own; the caller owns isChecked
 * and updates it through onCheckedChange.
 */
@Composable
fun PolicyItem(
    text: String,
    isRequired: Boolean,
    isChecked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    hasArrow: Boolean = false,
    onArrowClick: () -> Unit = {},
    isIndented: Boolean = false, // 하위 항목 들여쓰기 여부
    isDarkTheme: Boolean,
    localize: LanguageDataAdapter = LanguageDataAdapter.GetInstance()
) {
    val dimensions = LocalAppDimensions.current
    val common = dimensions.common
    val appColors = LocalAppColors.current
    val textColor = if (isDarkTheme) Color.White else Color.Black

    // The whole row is the tap target and reports the negated current value, so the caller's state
    // flips. Indented rows get a larger start padding so they read as sub-items of the row above.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onCheckedChange(!isChecked) }
            .padding(
                start = if (isIndented) common.spacerFixedExtraLarge else common.spacerFixedMedium, 
                end = common.spacerFixedMediumSmall,
                top = common.spacerFixedTiny,
                bottom = common.spacerFixedTiny
            ),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // The checked icon is the same light drawable in both themes; only the unchecked icon
        // changes with isDarkTheme.
        Image(
            painter = painterResource(
                id = if (isChecked) R.drawable.checkbox_on_new_light
                     else if (isDarkTheme) R.drawable.checkbox_off_new_dark else R.drawable.checkbox_off_new_light
            ),
            contentDescription = null,
            modifier = Modifier.size(common.iconSizeFixedCheckbox)
        )

        Spacer(modifier = Modifier.width(common.spacerFixedSmall))

        // The marker comes from the same localization table as the row text. Styling happens only
        // if the localized text contains this exact localized marker.
        val requiredLabel = if (isRequired) localize.getString("survey_required", "(필수)") else localize.getString("survey_optional", "(선택)")
        val displayText = buildAnnotatedString {
            val keyword = requiredLabel
            // limit = 2 splits at the first occurrence only, so parts always has exactly two
            // entries and parts[1] exists. For example, a text that starts with the marker splits
            // into an empty first part and the rest of the sentence.
            if (text.contains(keyword)) {
                val parts = text.split(keyword, limit = 2)
                append(parts[0])
                
                // Only required markers get the required colour and medium weight; optional
                // markers are re-appended unstyled.
                if (isRequired) {
                    withStyle(style = SpanStyle(color = appColors.required, fontWeight = FontWeight.Medium)) {
                        append(keyword)
                    }
                } else {
                    append(keyword)
                }
                
                append(parts[1])
            } else {
                // If the marker is not found, for example because a translation words it
                // differently, the text is shown as is with no highlight.
                append(text)
            }
        }

        // weight(1f) makes the text take the width left over after the icon and spacer, which
        // pushes the arrow to the end of the row.
        Text(
            text = displayText,
            modifier = Modifier.weight(1f),
            color = textColor,
            fontSize = common.textBody
        )

        // The arrow Box has its own clickable. A tap on it goes to onArrowClick and does not
        // toggle the row's checkbox.
        if (hasArrow) {
            // In right-to-left layouts the arrow is mirrored with scaleX = -1 so that it still
            // points toward the end of the row.
            val isRtl = LocalLayoutDirection.current == LayoutDirection.Rtl
            Box(
                modifier = Modifier
                    .size(common.iconSizeFixedSmall)
                    .clickable { onArrowClick() },
                contentAlignment = Alignment.Center
            ) {
                Image(
                    painter = painterResource(id = if (isDarkTheme) R.drawable.arrow_right else R.drawable.arrow_right_dark),
                    contentDescription = null,
                    modifier = Modifier
                        .size(common.iconSizeFixedArrow)
                        .graphicsLayer { scaleX = if (isRtl) -1f else 1f }
                )
            }
        }
    }
}

/**
 * Consent step of a survey. It edits survey.agreedPolicies in place and calls onAgree once at
 * least the two required agreements are set, or after "agree all".
 */
@Composable
fun SurveyPolicyScreen(
    survey: Survey,
    onAgree: () -> Unit,
    localize: LanguageDataAdapter = LanguageDataAdapter.GetInstance(),
    isDarkTheme: Boolean = true
) {
    val dimensions = LocalAppDimensions.current
    val common = dimensions.common
    val appColors = LocalAppColors.current
    val titleColor = if (isDarkTheme) appColors.white else appColors.black
    val textGray = appColors.textGray
    val boxBgColor = if (isDarkTheme) Color(0xFF383838) else Color(0xFFF0F0F0)
    
    // 동의 상태 관리
    val agreedPolicies = survey.agreedPolicies
    // remember has no key, so each flag reads survey.agreedPolicies only on first composition. A
    // policy type missing from the list starts as false.
    val isAgeAgreed = remember { mutableStateOf(agreedPolicies.find { it.type == PolicyType.YOUTH_POLICY }?.agreed ?: false) }
    val isPrivacyAgreed = remember { mutableStateOf(agreedPolicies.find { it.type == PolicyType.PRIVACY }?.agreed ?: false) }
    val isExtraPrivacyAgreed = remember { mutableStateOf(agreedPolicies.find { it.type == PolicyType.PERSONAL_INFO_COLLECTION_AD }?.agreed ?: false) }
    val isPromoAgreed = remember { mutableStateOf(agreedPolicies.find { it.type == PolicyType.AD }?.agreed ?: false) }

    // 다이얼로그 상태
    val showDialog = remember { mutableStateOf<PolicyType?>(null) }

    // 실시간 데이터 반영을 위해 survey 객체 로컬 변경 시마다 agreedPolicies 업데이트
    fun savePolicies() {
        // Replaces the whole list with four entries in a fixed order. The extra-privacy and promo
        // entries are written even when their rows are hidden, carrying their seeded or default
        // value.
        survey.agreedPolicies = listOf(
            SurveyPolicy(PolicyType.YOUTH_POLICY, isAgeAgreed.value),
            SurveyPolicy(PolicyType.PRIVACY, isPrivacyAgreed.value),
            SurveyPolicy(PolicyType.PERSONAL_INFO_COLLECTION_AD, isExtraPrivacyAgreed.value),
            SurveyPolicy(PolicyType.AD, isPromoAgreed.value)
        )
    }

    // Keyed on all four flags, so it runs after the first composition and again after any flag
    // changes. It runs after recomposition, which is why the button handlers also call
    // savePolicies directly before onAgree.
    LaunchedEffect(isAgeAgreed.value, isPrivacyAgreed.value, isExtraPrivacyAgreed.value, isPromoAgreed.value) {
        savePolicies()
    }

    val isLandscape = LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE
    
    // 언어가 한국어이고, 개인정보 필드에 ACCOUNT_ID가 포함된 경우에만 노출
    val infoList = survey.personalInfoList
    // A null language becomes an empty string, and the comparison is case-insensitive, so "KO"
    // also counts.
    val isKoreanLanguage = (JoypleGameInfoManager.GetInstance().joypleLanguage ?: "").lowercase() == "ko"
    
    // The optional rows depend only on whether ACCOUNT_ID is among the survey's personal-info
    // fields.
    val hasAccountId = infoList.any { it == Survey.PersonalInfo.ACCOUNT_ID }
    
    // showPromo implies showExtraPrivacy, so the indented promo row never appears without its
    // parent extra-privacy row.
    val showPromo = isKoreanLanguage && hasAccountId
    val showExtraPrivacy = hasAccountId

    // --- 분리된 콘텐츠 섹션 ---

    val titleSubtitleSection = @Composable {
        Text(
            text = localize.getString("survey_terms_agreement", "약관 동의"),
            color = titleColor,
            fontSize = common.textTitleLarge,
            fontWeight = FontWeight.Bold
        )
        Spacer(modifier = Modifier.height(common.spacerFixedSmall))
        Text(
            text = localize.getString("survey_terms_title", "설문 조사 참여 및 보상 지급을 위한\n약관 동의가 필요합니다."),
            color = textGray,
            fontSize = common.textBody,
            lineHeight = common.lineHeightMedium
        )
    }

    // The rows are built inside a rounded background box. The same lambda is placed in a scrolling
    // column in landscape and inline in portrait.
    val checkboxesSection = @Composable {
        val boxContent = @Composable {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(boxBgColor, RoundedCornerShape(common.cornerRadius))
                    .padding(vertical = common.spacerFixedMediumSmall)
            ) {
                // The age row has no arrow, so there is no detail dialog for it.
                PolicyItem(
                    text = localize.getString("survey_terms_16_years", "(필수) 만 14세 이상입니다."),
                    isRequired = true,
                    isChecked = isAgeAgreed.value,
                    onCheckedChange = { isAgeAgreed.value = it },
                    isDarkTheme = isDarkTheme,
                    localize = localize
                )
                
                // The arrow sets showDialog to PRIVACY, which the block at the end of the screen
                // turns into a dialog.
                PolicyItem(
                    text = localize.getString("survey_terms_personal", "(필수) 개인정보 수집/이용 동의"),
                    isRequired = true,
                    isChecked = isPrivacyAgreed.value,
                    onCheckedChange = { isPrivacyAgreed.value = it },
                    hasArrow = true,
                    onArrowClick = { showDialog.value = PolicyType.PRIVACY },
                    isDarkTheme = isDarkTheme,
                    localize = localize
                )
                
                if (showExtraPrivacy) {
                    // Unchecking extra privacy also clears promo when promo is shown. Together
                    // with the promo handler, this keeps promo checked only while extra privacy is
                    // checked.
                    PolicyItem(
                        text = localize.getString("survey_terms_optional_personal", "(선택) 추가 개인정보 수집/이용 동의"),
                        isRequired = false,
                        isChecked = isExtraPrivacyAgreed.value,
                        onCheckedChange = { isExtraPrivacyAgreed.value = it; if (!it && showPromo) isPromoAgreed.value = false },
                        hasArrow = true,
                        onArrowClick = { showDialog.value = PolicyType.PERSONAL_INFO_COLLECTION_AD },
                        isDarkTheme = isDarkTheme,
                        localize = localize
                    )
                }
                
                if (showPromo) {
                    // Checking promo forces extra privacy on as well; unchecking promo leaves
                    // extra privacy as it is.
                    PolicyItem(
                        text = localize.getString("survey_terms_promotion", "(선택) 혜택 및 프로모션 정보 수신 동의"),
                        isRequired = false,
                        isChecked = isPromoAgreed.value,
                        onCheckedChange = { isPromoAgreed.value = it; if(it) isExtraPrivacyAgreed.value = true },
                        hasArrow = true,
                        onArrowClick = { showDialog.value = PolicyType.AD },
                        isIndented = true,
                        isDarkTheme = isDarkTheme,
                        localize = localize
                    )
                }
            }
        }
        boxContent()
    }

    val buttonsSection = @Composable {
        // Only the two required flags decide this. The optional flags never affect the first
        // button's colour or action.
        val agreedAll = isAgeAgreed.value && isPrivacyAgreed.value
        // Colours only signal readiness, for example white in dark theme once both required boxes
        // are checked and dark grey before that.
        val agreeButtonColor = if (agreedAll) Color(if (isDarkTheme) 0xFFFFFFFF else 0xFF56585C) 
                              else Color(if (isDarkTheme) 0xFF4F4F4F else 0xFFC5C5C5)

        val agreeButtonTextColor = if (agreedAll) (if (isDarkTheme) Color.Black else Color.White) 
                                   else Color(0xFF888888)

        val row = @Composable {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = common.spacerMedium)
                    .padding(bottom = common.spacerMedium),
                horizontalArrangement = Arrangement.spacedBy(common.spacerFixedSmall),
                verticalAlignment = Alignment.Top
            ) {
                // The button is never disabled, so a tap always runs onClick. The handler ignores
                // taps until agreedAll, and disabledContainerColor is set to the same colour as
                // the container.
                Button(
                    onClick = { 
                        if (agreedAll) {
                            // Saving synchronously before onAgree means survey holds the current
                            // flags even if onAgree leaves the screen before the LaunchedEffect
                            // runs.
                            savePolicies()
                            onAgree()
                        }
                    },
                    modifier = Modifier
                        .weight(0.35f)
                        .height(common.policyButtonHeight),
                    shape = RoundedCornerShape(common.cornerRadius),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = agreeButtonColor,
                        disabledContainerColor = agreeButtonColor
                    ),
                    contentPadding = PaddingValues(0.dp)
                ) {
                    // The weight split gives this button 35% of the row width and the "agree all"
                    // button 65%.
                    Text(
                        text = localize.getString("survey_agree_necessary", "필수\n약관에\n동의합니다"),
                        color = agreeButtonTextColor,
                        fontSize = common.textBody,
                        textAlign = TextAlign.Center,
                        lineHeight = 16.sp,
                        fontWeight = FontWeight.Bold
                    )
                }

                // Sets the optional flags only when their rows are visible, so hidden policies
                // keep their seeded value. It then saves and proceeds without checking agreedAll,
                // since the required flags were just set.
                Button(
                    onClick = {
                        isAgeAgreed.value = true
                        isPrivacyAgreed.value = true
                        if (showExtraPrivacy) isExtraPrivacyAgreed.value = true
                        if (showPromo) isPromoAgreed.value = true
                        savePolicies()
                        onAgree()
                    },
                    modifier = Modifier
                        .weight(0.65f)
                        .height(common.policyButtonHeight),
                    shape = RoundedCornerShape(common.cornerRadius),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = appColors.backgroundEnabled
                    ),
                    contentPadding = PaddingValues(0.dp)
                ) {
                    Text(
                        text = localize.getString("survey_agree_all", "모든 약관에 동의합니다"),
                        color = appColors.white,
                        fontSize = common.textBodyLarge,
                        textAlign = TextAlign.Center,
                        lineHeight = 18.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            }
        }
        row()
    }

    // --- 레이아웃 구성 ---
    if (isLandscape) {
        // 가로 모드: Row를 사용하여 좌우 구성
        Column(
            modifier = Modifier.fillMaxWidth().wrapContentHeight()
        ) {
            // weight(1f, fill = false) lets this row shrink so that the buttons below keep their
            // space, but it does not stretch to fill empty height.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f, fill = false)
                    .padding(horizontal = common.spacerMedium)
                    .padding(top = common.spacerFixedExtraLarge),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // 왼쪽: 약관 동의 및 설명
                Column(modifier = Modifier.weight(0.35f)) {
                    // Left column: the title and subtitle take 35% of the width, mirroring the
                    // button split below.
                    titleSubtitleSection()
                }
                
                Spacer(modifier = Modifier.width(common.spacerFixedSmall))

                // 오른쪽: 체크박스 행들 (스크롤 가능하게)
                Column(
                    modifier = Modifier
                        .weight(0.65f)
                        .verticalScroll(rememberScrollState())
                ) {
                    // Right column: the checkbox rows scroll vertically, so a short landscape
                    // screen can still reach every row.
                    checkboxesSection()
                }
            }
            
            Spacer(modifier = Modifier.height(common.spacerFixedMedium))
            // In landscape the buttons sit below the two columns at full width, after a fixed
            // spacer.
            buttonsSection()
        }
    } else {
        // 세로 모드: Column
        Column(
            modifier = Modifier.wrapContentHeight().fillMaxWidth()
        ) {
            // In portrait the title, the rows and the spacers share one padded column, and the
            // buttons follow outside its padding.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = common.spacerMedium)
                    .padding(top = common.spacerMedium)
            ) {
                titleSubtitleSection()
                Spacer(modifier = Modifier.height(common.spacerFixedLarge))
                checkboxesSection()
                Spacer(modifier = Modifier.height(common.spacerFixedLarge))
            }
            // The same buttons section is used in both orientations.
            buttonsSection()
        }
    }

    // The dialog is shown while showDialog holds a type. onDismiss resets it to null, and the !!
    // below reads it only after this non-null test.
    if (showDialog.value != null) {
        PolicyDetailDialog(
            dialogType = showDialog.value!!,
            surveyData = survey,
            onDismiss = { showDialog.value = null },
            isDarkTheme = isDarkTheme,
            localize = localize
        )
    }
}
