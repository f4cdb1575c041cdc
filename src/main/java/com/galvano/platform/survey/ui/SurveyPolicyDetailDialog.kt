/*
 * Shows a modal dialog that explains one survey consent policy, plus a helper that turns one
 * phrase inside a note into a tappable link. PolicyDetailDialog first derives the collected-items
 * and purpose strings from the Survey's personalInfoList and reward. It then chooses a title and a
 * scrollable body by PolicyType. Every visible string is looked up through the LanguageDataAdapter
 * by key, with an inline Korean text passed alongside. The privacy link comes from the
 * SurveyService singleton and is handed to HyperlinkText, which shows plain text when the link or
 * the phrase is absent. The body is capped in height and draws its own scroll bar from the same
 * ScrollState that scrolls it.
 */
package com.galvano.platform.survey.ui

import android.content.res.Configuration

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.galvano.platform.R
import com.galvano.platform.common.database.LanguageDataAdapter
import com.galvano.platform.common.policy.model.PolicyType
import com.galvano.platform.survey.SurveyService
import com.galvano.platform.survey.model.Survey
import com.galvano.platform.survey.ui.theme.LocalAppColors
import com.galvano.platform.survey.ui.theme.LocalAppDimensions


/**
 * Renders fullText in caption style and makes the first occurrence of linkText open url when
 * tapped. The link is only built when url is non-null and non-empty and fullText actually contains
 * linkText; otherwise the same text is shown as a plain Text, so a missing link never hides the
 * note.
 */
@Composable
internal fun HyperlinkText(
    fullText: String,
    linkText: String,
    url: String?,
    noteColor: Color
) {
    val dimensions = LocalAppDimensions.current
    val uriHandler = LocalUriHandler.current

    if (url != null && url.isNotEmpty() && fullText.contains(linkText)) {
        // limit = 2 splits on the first occurrence only, so split always has exactly two parts
        // here. For example, fullText "See Policy, Policy" with linkText "Policy" gives ["See ",
        // ", Policy"], and the later occurrence stays plain.
        val split = fullText.split(linkText, limit = 2)
        val annotatedString = buildAnnotatedString {
            append(split[0])
            // The tag "privacy" must match the tag queried in onClick below; a different tag would
            // make taps find nothing.
            pushStringAnnotation(tag = "privacy", annotation = url)
            withStyle(
                SpanStyle(
                    color = Color(0xFF1E90FF),
                    textDecoration = TextDecoration.Underline
                )
            ) {
                append(linkText)
            }
            // pop closes the annotation, so the text appended after it is not part of the
            // clickable range.
            pop()
            append(split[1])
        }

        // onClick gets the character offset that was tapped. Querying annotations with start = end
        // = offset returns only those covering that character, so taps outside the link text find
        // none and do nothing.
        ClickableText(
            text = annotatedString,
            style = TextStyle(
                color = noteColor,
                fontSize = dimensions.common.textCaption,
                lineHeight = dimensions.common.lineHeightSmall
            ),
            onClick = { offset ->
                annotatedString.getStringAnnotations(tag = "privacy", start = offset, end = offset)
                    .firstOrNull()?.let { annotation ->
                        uriHandler.openUri(annotation.item)
                    }
            }
        )
    } else {
        // Fallback when there is no usable url or the localized fullText lacks linkText; same
        // colour and size as the link version, just not clickable.
        Text(
            text = fullText,
            color = noteColor,
            fontSize = dimensions.common.textCaption,
            lineHeight = dimensions.common.lineHeightSmall
        )
    }
}

/**
 * Shows the consent detail dialog for dialogType. The header row holds a title and a close icon,
 * and the body below scrolls. Both onDismissRequest (outside tap or back) and the close icon call
 * onDismiss; the caller owns closing. localize defaults to the shared LanguageDataAdapter
 * instance.
 */
@Composable
internal fun PolicyDetailDialog(
    dialogType: PolicyType,
    surveyData: Survey,
    onDismiss: () -> Unit,
    isDarkTheme: Boolean,
    localize: LanguageDataAdapter = LanguageDataAdapter.GetInstance(),
) {
    // Read from the SurveyService singleton on each composition. A null or empty value makes every
    // HyperlinkText below fall back to plain text.
    val privacyLink = SurveyService.GetInstance().privacyLink
    val dimensions = LocalAppDimensions.current

    // Lists the survey's personal info items except NONE, joined by ", ". If nothing is left, for
    // example a list of only [NONE] or an empty list, the localized "none" string is shown
    // instead. Used in the PRIVACY body.
    val collectedItemsText =
        surveyData.personalInfoList
            .filter { it != Survey.PersonalInfo.NONE }
            .joinToString(", ") { it.description }
            .ifEmpty { localize.getString("survey_none", "없음") }

    // The stated purpose depends only on whether the survey has a reward. With a reward, the text
    // also covers rewarding respondents; without one, it covers only preventing duplicate
    // participation.
    val purposeText = if (surveyData.reward != null) {
        localize.getString("survey_purpose_reward_duplicate", "중복 참여 방지 및 응답자 보상 제공")
    } else {
        localize.getString("survey_purpose_prevent_duplicate", "중복 참여 방지")
    }

    // Keeps only ACCOUNT_ID entries for the additional-collection body. A survey without
    // ACCOUNT_ID shows the "none" string, even if it collects other items.
    val extraCollectedItemsText =
        surveyData.personalInfoList
            .filter { it == Survey.PersonalInfo.ACCOUNT_ID }
            .joinToString(", ") { it.description }
            .ifEmpty { localize.getString("survey_none", "없음") }

    // usePlatformDefaultWidth = false removes the platform's fixed dialog width, so the Box's
    // fillMaxWidth fraction below controls the width.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        // Read inside the dialog content so the width follows the current orientation on
        // recomposition.
        val isLandscape = LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE

        // Half the width in landscape, 90% in portrait. The vertical padding is applied before
        // background, so it stays outside the rounded card. The 20dp padding after background is
        // the card's inner spacing.
        Box(
            modifier = Modifier
                .fillMaxWidth(if (isLandscape) 0.5f else 0.9f)
                .padding(vertical = 10.dp)
                .background(
                    color = if (isDarkTheme) Color(0xFF313036) else Color.White,
                    shape = RoundedCornerShape(12.dp)
                )
                .padding(20.dp)
        ) {
            // Header and description text colour; the grey info boxes further down use fixed black
            // instead.
            val textColor = if (isDarkTheme) Color.White else Color.Black

            Column(modifier = Modifier.fillMaxWidth()) {
                Row(modifier = Modifier.fillMaxWidth()) {
                    // Title per type. PRIVACY colours its required label, and AD and the other
                    // types colour their optional label. The weight(1f) on each title pushes the
                    // close icon to the right edge.
                    when (dialogType) {
                        PolicyType.PRIVACY -> {
                            // The title is split around the localized required label so only that
                            // label takes the required colour. If a translation lacks the label,
                            // the whole title is drawn in the normal text colour.
                            val title = localize.getString("survey_terms_personal", "(필수) 개인정보 수집/이용 동의")
                            val requiredLabel = localize.getString("survey_required", "(필수)")
                            val titleText = buildAnnotatedString {
                                if (title.contains(requiredLabel)) {
                                    // Safe to index parts[1] because contains was checked just
                                    // above, so the split always yields two parts.
                                    val parts = title.split(requiredLabel, limit = 2)
                                    append(parts[0])
                                    withStyle(SpanStyle(color = LocalAppColors.current.required)) {
                                        append(requiredLabel)
                                    }
                                    append(parts[1])
                                } else {
                                    append(title)
                                }
                            }
                            Text(
                                text = titleText,
                                modifier = Modifier.weight(1f),
                                color = textColor,
                                fontSize = dimensions.common.textSubtitle,
                                fontWeight = FontWeight.Bold
                            )
                        }

                        PolicyType.AD -> {
                            val title = localize.getString("survey_terms_promotion", "(선택) 혜택 및 프로모션 정보 수신 동의")
                            val optionalLabel = localize.getString("survey_optional", "(선택)")
                            // In the light theme the optional label is black, the same as the rest
                            // of the title. Only in the dark theme does it stand out in grey.
                            val optionalColor =
                                if (isDarkTheme) LocalAppColors.current.textGray else Color.Black
                            val titleText = buildAnnotatedString {
                                if (title.contains(optionalLabel)) {
                                    val parts = title.split(optionalLabel, limit = 2)
                                    append(parts[0])
                                    withStyle(SpanStyle(color = optionalColor)) {
                                        append(optionalLabel)
                                    }
                                    append(parts[1])
                                } else {
                                    append(title)
                                }
                            }
                            Text(
                                text = titleText,
                                modifier = Modifier.weight(1f),
                                color = textColor,
                                fontSize = dimensions.common.textSubtitle,
                                fontWeight = FontWeight.Bold
                            )
                        }

                        else -> {
                            // Only PERSONAL_INFO_COLLECTION_AD gets a title in this branch; any
                            // other type gets an empty title and an empty header text.
                            val title = if (dialogType == PolicyType.PERSONAL_INFO_COLLECTION_AD) {
                                localize.getString("survey_terms_optional_personal", "(선택) 추가 개인정보 수집/이용 동의")
                            } else {
                                ""
                            }
                            val optionalLabel = localize.getString("survey_optional", "(선택)")
                            val optionalColor =
                                if (isDarkTheme) LocalAppColors.current.textGray else Color.Black
                            val titleText = buildAnnotatedString {
                                // The isNotEmpty check keeps an empty title from being split, so
                                // other types simply append an empty string.
                                if (title.isNotEmpty() && title.contains(optionalLabel)) {
                                    val parts = title.split(optionalLabel, limit = 2)
                                    append(parts[0])
                                    withStyle(SpanStyle(color = optionalColor)) {
                                        append(optionalLabel)
                                    }
                                    append(parts[1])
                                } else {
                                    append(title)
                                }
                            }
                            Text(
                                text = titleText,
                                modifier = Modifier.weight(1f),
                                color = textColor,
                                fontSize = dimensions.common.textSubtitle,
                                fontWeight = FontWeight.Bold
                            )
                        }
                    }

                    Spacer(modifier = Modifier.width(dimensions.common.spacerFixedSmall))

                    // The dark theme uses btn_close and the light theme uses btn_close_dark; the
                    // icon choice follows the theme flag passed in, not the system setting.
                    val closeIcon = if (isDarkTheme) R.drawable.btn_close else R.drawable.btn_close_dark

                    // A 24dp tap target that calls the same onDismiss as an outside tap.
                    Image(
                        painter = painterResource(closeIcon),
                        contentDescription = "Close",
                        modifier = Modifier
                            .size(24.dp)
                            .clickable { onDismiss() }
                    )
                }

                Spacer(modifier = Modifier.height(dimensions.common.spacerFixedMedium))

                // The info boxes use this light grey in both themes, which is why their text is
                // set to black regardless of isDarkTheme.
                val boxBackground = Color(0xFFE7E7E7)
                val noteColor = Color(if (isDarkTheme) 0xFFAAAAAA else 0xFF888888)
                // Shared by verticalScroll and the custom scroll bar drawing below, so the thumb
                // tracks the real scroll position.
                val scrollState = rememberScrollState()

                // The body is capped at 60% of the screen height in dp and scrolls beyond that.
                // drawWithContent comes before verticalScroll, so the bar is drawn in the fixed
                // viewport rather than moving with the content. The end padding comes after
                // verticalScroll, so the text leaves 8dp free for the bar.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(max = (LocalConfiguration.current.screenHeightDp * 0.6f).dp)
                        .drawWithContent {
                            drawContent()
                            // Scroll bar drawn along the right edge
                            if (scrollState.maxValue > 0) {
                                val scrollBarWidth = 4.dp.toPx()
                                val viewportHeight = size.height
                                // Thumb length is the visible fraction of the total content times
                                // the viewport. For example, a 400px viewport with maxValue 600
                                // has 1000px of content, so the thumb is 400 / 1000 × 400 = 160px.
                                var scrollBarHeight =
                                    viewportHeight / (scrollState.maxValue + viewportHeight) * viewportHeight
                                val minimumScrollBarHeight = 16.dp.toPx()
                                // Clamps the thumb to at least 16dp, so very long content still
                                // leaves a visible thumb.
                                if (scrollBarHeight < minimumScrollBarHeight) {
                                    scrollBarHeight = minimumScrollBarHeight
                                }
                                // The thumb moves across the track length left over after its own
                                // height, in proportion to how far the content is scrolled. With
                                // the numbers above and value 300, it sits at (400 − 160) × 0.5 =
                                // 120px from the top.
                                val scrollBarOffset = (viewportHeight - scrollBarHeight) *
                                    (scrollState.value.toFloat() / scrollState.maxValue)
                                // A half-transparent note-coloured bar pinned to the right edge; a
                                // corner radius of half its width gives it rounded ends.
                                drawRoundRect(
                                    color = noteColor.copy(alpha = 0.5f),
                                    topLeft = Offset(size.width - scrollBarWidth, scrollBarOffset),
                                    size = Size(scrollBarWidth, scrollBarHeight),
                                    cornerRadius = CornerRadius(scrollBarWidth / 2, scrollBarWidth / 2)
                                )
                            }
                        }
                        .verticalScroll(scrollState)
                        .padding(end = 8.dp)
                ) {
                    // Body per type. Any type without a branch here gets an empty scroll area
                    // under its header.
                    when (dialogType) {
                        PolicyType.PRIVACY -> {
                            Text(
                                text = localize.getString("survey_desc_service_improvement", "회사는 보다 나은 서비스 제공과 관련된 본 설문조사를 통해 아래와 같이 개인정보를 수집하여 이용하고 있습니다."),
                                color = textColor,
                                fontSize = dimensions.common.textBody,
                                lineHeight = dimensions.common.lineHeightMedium
                            )

                            Spacer(modifier = Modifier.height(dimensions.common.spacerFixedMedium))

                            // Required Privacy Table
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .background(color = boxBackground, shape = RoundedCornerShape(8.dp))
                                    .padding(dimensions.common.spacerFixedMedium)
                            ) {
                                Column {
                                    // Shows the items derived in collectedItemsText, which may be
                                    // the localized "none" text.
                                    Text(
                                        text = "• " + localize.getString("survey_label_collect_items", "수집 항목 : ") + collectedItemsText,
                                        color = Color.Black,
                                        fontSize = dimensions.common.textBodySmall
                                    )
                                    Spacer(modifier = Modifier.height(dimensions.common.spacerFixedExtraSmall))
                                    // Shows purposeText, which depends on whether the survey has a
                                    // reward.
                                    Text(
                                        text = "• " + localize.getString("survey_label_collect_purpose", "수집 및 이용 목적 : ") + purposeText,
                                        color = Color.Black,
                                        fontSize = dimensions.common.textBodySmall
                                    )
                                    Spacer(modifier = Modifier.height(dimensions.common.spacerFixedExtraSmall))

                                    // Only the retention period is underlined, not its label.
                                    val periodPrefix = "• " + localize.getString("survey_label_retention_period", "보유 및 이용 기간 : ")
                                    val period = localize.getString("survey_retention_two_years", "수집일로부터 2년")

                                    Text(
                                        text = buildAnnotatedString {
                                            append(periodPrefix)
                                            withStyle(SpanStyle(textDecoration = TextDecoration.Underline)) {
                                                append(period)
                                            }
                                        },
                                        color = Color.Black,
                                        fontSize = dimensions.common.textBodySmall
                                    )
                                }
                            }
                            Spacer(modifier = Modifier.height(dimensions.common.spacerFixedMedium))

                            // States that this consent is required and that refusing it blocks
                            // survey participation.
                            Text(
                                text = localize.getString("survey_notice_required_refusal", "※ 본 동의는 필수 동의 항목으로서 거부 시 설문조사 참여가 불가합니다."),
                                color = noteColor,
                                fontSize = dimensions.common.textCaption,
                                lineHeight = dimensions.common.lineHeightSmall
                            )
                            Spacer(modifier = Modifier.height(dimensions.common.spacerFixedSmall))
                            // The link phrase is looked up separately from the full sentence, so
                            // both translations must contain the same phrase for the link to
                            // appear.
                            HyperlinkText(
                                fullText = localize.getString("survey_notice_privacy_policy", "※ 개인정보 처리와 관련된 상세 내용은 회사의 개인정보처리방침을 참고하시기 바랍니다."),
                                linkText = localize.getString("survey_privacy_policy", "개인정보처리방침"),
                                url = privacyLink,
                                noteColor = noteColor
                            )
                        }
                        // Body for the additional collection consent. It lists only the
                        // ACCOUNT_ID-derived items and has a fixed purpose and retention text.
                        PolicyType.PERSONAL_INFO_COLLECTION_AD -> {
                            Text(
                                text = localize.getString("survey_desc_promo_benefit", "회사는 게임 서비스 관련 혜택, 이벤트 및 프로모션 제공을 위해 아래와 같이 개인정보를 추가적으로 수집하여 이용하고 있습니다."),
                                color = textColor,
                                fontSize = dimensions.common.textBody,
                                lineHeight = dimensions.common.lineHeightMedium
                            )

                            Spacer(modifier = Modifier.height(dimensions.common.spacerFixedMedium))

                            Box(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .background(color = boxBackground, shape = RoundedCornerShape(8.dp))
                                    .padding(dimensions.common.spacerFixedMedium)
                            ) {
                                Column {
                                    // Uses extraCollectedItemsText, not the full list used in the
                                    // PRIVACY body.
                                    Text(
                                        text = "• " + localize.getString("survey_label_collect_items", "수집 항목 : ") + extraCollectedItemsText,
                                        color = Color.Black,
                                        fontSize = dimensions.common.textBodySmall
                                    )
                                    Spacer(modifier = Modifier.height(dimensions.common.spacerFixedExtraSmall))
                                    // The purpose value is underlined and its label is not; the
                                    // retention line below follows the same pattern.
                                    Text(
                                        text = buildAnnotatedString {
                                            append("• " + localize.getString("survey_label_collect_purpose", "수집 및 이용 목적 : "))
                                            withStyle(SpanStyle(textDecoration = TextDecoration.Underline)) {
                                                append(localize.getString("survey_purpose_service_notice", "각종 서비스 안내 및 이벤트 정보 발송"))
                                            }
                                        },
                                        color = Color.Black,
                                        fontSize = dimensions.common.textBodySmall
                                    )
                                    Spacer(modifier = Modifier.height(dimensions.common.spacerFixedExtraSmall))
                                    Text(
                                        text = buildAnnotatedString {
                                            append("• " + localize.getString("survey_label_retention_period", "보유 및 이용 기간 : "))
                                            withStyle(SpanStyle(textDecoration = TextDecoration.Underline)) {
                                                append(localize.getString("survey_retention_policy_withdraw", "회사의 개인정보처리방침에 명시된 바 또는 동의 철회 시 파기"))
                                            }
                                        },
                                        color = Color.Black,
                                        fontSize = dimensions.common.textBodySmall
                                    )
                                }
                            }
                            Spacer(modifier = Modifier.height(dimensions.common.spacerFixedMedium))

                            // States that this consent is optional and that refusing it means no
                            // benefit, event or promotion information.
                            Text(
                                text = localize.getString("survey_notice_optional_refusal", "※ 본 동의는 선택적 동의항목으로서 거부하실 수 있으나 동의를 거부할 경우 유용한 혜택 정보, 이벤트 및 프로모션 정보를 받아보실 수 없습니다."),
                                color = noteColor,
                                fontSize = dimensions.common.textCaption,
                                lineHeight = dimensions.common.lineHeightSmall
                            )
                            Spacer(modifier = Modifier.height(dimensions.common.spacerFixedSmall))
                            // Uses the general privacy notice key; the link phrase is the same one
                            // used in the PRIVACY body.
                            HyperlinkText(
                                fullText = localize.getString("survey_notice_privacy_general", "※ 기타 개인정보 처리에 관한 자세한 사항은 회사의 개인정보처리방침을 참고하시기 바랍니다."),
                                linkText = localize.getString("survey_privacy_policy", "개인정보처리방침"),
                                url = privacyLink,
                                noteColor = noteColor
                            )
                        }
                        // Body for the advertising consent. It has a single description with one
                        // underlined phrase and no info box.
                        PolicyType.AD -> {
                            val description = localize.getString("survey_desc_marketing_email", "회사는 추가 개인정보 수집/이용 동의를 통해 수집한 이메일 주소를 이용하여 회사의 게임 서비스와 관련된 혜택 정보, 이벤트 및 프로모션 등 광고성 정보를 발송할 수 있습니다.")
                            val promotion = localize.getString("survey_company_promotion", "회사의 게임 서비스와 관련된 혜택 정보, 이벤트 및 프로모션 등 광고성 정보를 발송")
                            Text(
                                text = buildAnnotatedString {
                                    // Underlines the promotion phrase only where it appears inside
                                    // the localized description. Only the first occurrence is
                                    // underlined, and if the phrase is missing the description is
                                    // shown plain.
                                    if (description.contains(promotion)) {
                                        val parts = description.split(promotion, limit = 2)
                                        append(parts[0])
                                        withStyle(SpanStyle(textDecoration = TextDecoration.Underline)) {
                                            append(promotion)
                                        }
                                        append(parts[1])
                                    } else {
                                        append(description)
                                    }
                                },
                                color = textColor,
                                fontSize = dimensions.common.textBody,
                                lineHeight = dimensions.common.lineHeightLarge
                            )

                            Spacer(modifier = Modifier.height(dimensions.common.spacerFixedMedium))
                            // Shares the optional-refusal notice key with the
                            // PERSONAL_INFO_COLLECTION_AD body.
                            Text(
                                text = localize.getString("survey_notice_optional_refusal", "※ 본 동의는 선택적 동의항목으로서 거부하실 수 있으나 동의를 거부할 경우 유용한 혜택 정보, 이벤트 및 프로모션 정보를 받아보실 수 없습니다."),
                                color = noteColor,
                                fontSize = dimensions.common.textCaption,
                                lineHeight = dimensions.common.lineHeightSmall
                            )
                            Spacer(modifier = Modifier.height(dimensions.common.spacerFixedSmall))
                            // Same link setup as the previous body; a null privacyLink shows this
                            // note as plain text.
                            HyperlinkText(
                                fullText = localize.getString("survey_notice_privacy_general", "※ 기타 개인정보 처리에 관한 자세한 사항은 회사의 개인정보처리방침을 참고하시기 바랍니다."),
                                linkText = localize.getString("survey_privacy_policy", "개인정보처리방침"),
                                url = privacyLink,
                                noteColor = noteColor
                            )
                        }
                        else -> {

                        }
                    }
                }
            }
        }
    }
}
