/*
 * Renders a survey as a Compose screen with a top bar, a scrolling list of questions and a
 * full-width submit button. Each question item keeps its own selection and text state for display.
 * It also writes every change straight into the mutable Question object (optionIds, optionText),
 * so the Survey passed to onSubmitClick already carries the answers. The submit button hands the
 * caller a function that scrolls the list to a given item index. A text field capped at 1000 UTF-8
 * bytes serves both text questions and the free-input option with id -1, which shows its field
 * under the option only while that option is selected.
 */
package com.galvano.platform.survey.ui

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import com.galvano.platform.survey.R
import com.galvano.platform.survey.model.Question
import com.galvano.platform.survey.model.Survey
import com.galvano.platform.survey.ui.theme.LocalAppColors
import com.galvano.platform.survey.ui.theme.LocalAppDimensions
import com.galvano.platform.survey.ui.theme.icons.AppIcons
import java.nio.charset.StandardCharsets
import kotlinx.coroutines.launch
import com.galvano.platform.common.database.LanguageDataAdapter

/**
 * 직접 입력(기타) 옵션의 ID입니다.
 */
private const val SURVEY_USER_INPUT = -1

/**
 * 라디오/체크박스 형태의 선택지 버튼입니다. 선택된 상태에서 [content]가 있으면 버튼 아래에 함께 표시됩니다.
 */
@Composable
fun SurveyOptionButton(
    text: String,
    isSelected: Boolean,
    isRadio: Boolean,
    onClick: () -> Unit,
    content: (@Composable () -> Unit)? = null,
) {
    // Selected options use the enabled background with white text, and unselected ones use gray
    // with black text.
    val backgroundColor = if (isSelected) LocalAppColors.current.backgroundEnabled else LocalAppColors.current.gray
    val textColor = if (isSelected) LocalAppColors.current.white else LocalAppColors.current.black
    val dimensions = LocalAppDimensions.current

    // 아래에 입력창이 붙는 경우 하단 모서리는 각지게 처리
    val shape =
        if (isSelected && content != null)
            // When an attached panel is shown, the bottom corners are square so the row joins the
            // non-standalone SurveyTextInput panel below, which rounds only its own bottom
            // corners.
            RoundedCornerShape(
                topStart = dimensions.common.cornerRadius / 2,
                topEnd = dimensions.common.cornerRadius / 2,
                bottomEnd = 0.dp,
                bottomStart = 0.dp,
            )
        else RoundedCornerShape(dimensions.common.cornerRadius / 2)

    Column(modifier = Modifier.fillMaxWidth()) {
        // Background is applied before clickable and padding after it, so the whole coloured row,
        // padding included, is the touch target.
        Row(
            modifier =
                Modifier.fillMaxWidth()
                    .background(backgroundColor, shape)
                    .clickable(onClick = onClick)
                    .padding(dimensions.common.spacerSmall),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The drawable is chosen from two flags: isRadio picks radio or checkbox art, and
            // isSelected picks the checked or unchecked variant.
            Image(
                painter =
                    painterResource(
                        id =
                            if (isRadio) {
                                if (isSelected) R.drawable.survey_radio_checked
                                else R.drawable.survey_radio_uncheck
                            } else {
                                if (isSelected) R.drawable.joyple_survey_checkbox
                                else R.drawable.joyple_survey_uncheckbox
                            }
                    ),
                contentDescription = null,
                modifier = Modifier.size(dimensions.common.iconSizeExtraSmall),
            )
            // Fixed gap between the indicator icon and the option label.
            Spacer(modifier = Modifier.width(dimensions.common.spacerSmall))
            Text(
                text = text,
                color = textColor,
                fontSize = LocalAppDimensions.current.common.textBody,
            )
        }
        // The optional content is drawn directly under the row and outside its clickable area.
        // SurveyQuestionItem passes it only when the free-input option is selected.
        content?.invoke()
    }
}

/**
 * 질문 하나(제목, 선택지 또는 텍스트 입력)를 표시하는 컴포저블입니다.
 */
@Composable
fun SurveyQuestionItem(
    question: Question,
    isDarkTheme: Boolean,
    localize: LanguageDataAdapter,
    onDataChanged: () -> Unit = {},
    showTitle: Boolean = true,
) {
    // Theme dimensions used for spacing and text sizes throughout the item.
    val dimensions = LocalAppDimensions.current

    // Seeded once from question.optionIds. After that, every click updates this list, which drives
    // recomposition, and question.optionIds, which is the submitted data, so the two must always
    // be changed together.
    val selectedOptions = remember { mutableStateListOf<Int>().apply { addAll(question.optionIds) } }
    // One text state backs both the free-input option's field and the field of text-type
    // questions. It starts from question.optionText.
    var textInput by remember { mutableStateOf(question.optionText) }
    // This flag becomes true only when a click newly selects the free-input option, so that
    // option's field asks for focus as soon as it appears.
    var autoFocusOther by remember { mutableStateOf(false) }

    // 입력된 텍스트를 질문 데이터에 반영
    LaunchedEffect(textInput) {
        // Runs on first composition, writing the seeded text back, and again after every change of
        // textInput. It then notifies onDataChanged.
        question.optionText = textInput
        onDataChanged()
    }

    // Column holding the optional title block followed by the answer controls.
    Column(modifier = Modifier.fillMaxWidth()) {
        if (showTitle) {
            // The title is white on dark themes and black otherwise.
            val titleColor = if (isDarkTheme) LocalAppColors.current.white else LocalAppColors.current.black
            // Label and colour come from isRequired. Each localized string has a built-in fallback
            // for when no translation exists.
            val requiredText =
                if (question.isRequired) localize.getString("survey_required", "(필수)")
                else localize.getString("survey_optional", "(선택)")
            // Required and optional labels use different theme colours.
            val requiredColor =
                if (question.isRequired) LocalAppColors.current.required
                else LocalAppColors.current.requiredHint

            // Builds one annotated title so the required or optional marker can carry its own
            // colour.
            Text(
                text =
                    buildAnnotatedString {
                        // Format is number, dot, question text, then a space. For example,
                        // sortOrderNumber 3 with question "Age" gives "3.Age " followed by the
                        // coloured label.
                        append("${question.sortOrderNumber}.${question.question} ")
                        withStyle(SpanStyle(color = requiredColor)) { append(requiredText) }
                    },
                modifier = Modifier.padding(bottom = dimensions.common.spacerSmall / 2),
                color = titleColor,
                fontSize = LocalAppDimensions.current.common.textBodyLarge,
            )

            // Shown only for checkbox questions that allow more than one choice. {n} is replaced
            // with maxChoiceCount, so a limit of 3 puts "3" where {n} was.
            if (question.questionType == Question.QuestionType.CHECKBOX && question.maxChoiceCount > 1) {
                Text(
                    text =
                        localize.getString("survey_max_count", "* 최대 {n}개 선택 가능")
                            .replace("{n}", question.maxChoiceCount.toString()),
                    modifier = Modifier.padding(bottom = dimensions.common.spacerSmall),
                    color = LocalAppColors.current.textGray,
                    fontSize = LocalAppDimensions.current.common.textCaption,
                )
            }
        }

        // Gap between the title block and the answer controls, also kept when the title is hidden.
        Spacer(modifier = Modifier.height(dimensions.common.spacerSmall))

        // Question types other than the four handled here render only the title.
        when (question.questionType) {
            Question.QuestionType.RADIO_BUTTON,
            Question.QuestionType.CHECKBOX -> {
                // Radio and checkbox share one loop and differ only in their click rules and
                // icons.
                val isRadio = question.questionType == Question.QuestionType.RADIO_BUTTON
                question.options.forEach { option ->
                    val isSelected = selectedOptions.contains(option.optionID)
                    // The option whose id equals SURVEY_USER_INPUT (-1) is the free-input choice
                    // that reveals a text field.
                    val isOtherOption = option.optionID == SURVEY_USER_INPUT

                    // 기타 옵션이 선택된 경우에만 입력창 표시
                    val otherInput: (@Composable () -> Unit)? =
                        if (isOtherOption && isSelected) {
                            {
                                // isRequired makes the field show its labelled required marker.
                                // autoFocus passes the flag set by the click handlers.
                                SurveyTextInput(
                                    value = textInput,
                                    onValueChange = { textInput = it },
                                    hint = question.userInputPlaceHolder,
                                    isRequired = true,
                                    localize = localize,
                                    autoFocus = autoFocusOther,
                                )
                            }
                        } else null

                    // One button per option, in the order of question.options.
                    SurveyOptionButton(
                        text = option.optionText,
                        isSelected = isSelected,
                        isRadio = isRadio,
                        onClick = {
                            if (isRadio) {
                                // Focus is requested only when switching to the free-input option
                                // from another one. Tapping it again while selected leaves the
                                // flag unchanged.
                                if (!isSelected && isOtherOption) {
                                    autoFocusOther = true
                                }
                                // A radio click replaces the whole selection with the clicked id
                                // in both lists. Tapping the selected radio keeps it selected, so
                                // a radio answer cannot be cleared.
                                selectedOptions.clear()
                                selectedOptions.add(option.optionID)
                                question.optionIds.clear()
                                question.optionIds.add(option.optionID)
                                // Picking an ordinary radio option hides the free-input field. Its
                                // text stays in textInput and question.optionText.
                                if (!isOtherOption) {
                                    autoFocusOther = false
                                }
                            } else if (isSelected) {
                                // Tapping a selected checkbox removes its id from both lists.
                                selectedOptions.remove(option.optionID)
                                question.optionIds.remove(option.optionID)
                                if (isOtherOption) {
                                    // Deselecting the free-input checkbox resets the focus flag so
                                    // the field will focus again if the option is reselected.
                                    autoFocusOther = false
                                }
                            } else if (selectedOptions.size < question.maxChoiceCount) {
                                // 최대 선택 개수 미만일 때만 추가 선택 허용
                                if (isOtherOption) {
                                    // The flag is set only inside the limit check, so the field is
                                    // not focused when the click is refused.
                                    autoFocusOther = true
                                }
                                // Added only while under the limit. With maxChoiceCount 2 and two
                                // options ticked, a third tap changes nothing, though
                                // onDataChanged is still called. A maxChoiceCount of 0 allows no
                                // checkbox selections.
                                selectedOptions.add(option.optionID)
                                question.optionIds.add(option.optionID)
                            }
                            onDataChanged()
                        },
                        content = otherInput,
                    )
                    // Gap after every option, including the last.
                    Spacer(modifier = Modifier.height(dimensions.common.spacerSmall))
                }
            }
            Question.QuestionType.TEXT_SHORT,
            Question.QuestionType.TEXT_LONG -> {
                // Short and long text questions render the same standalone field, with no required
                // label and no auto focus.
                SurveyTextInput(
                    value = textInput,
                    onValueChange = { textInput = it },
                    hint = question.userInputPlaceHolder,
                    localize = localize,
                    isStandalone = true,
                )
            }
            else -> {}
        }
    }
}

/**
 * 설문 화면의 메인 컨테이너 컴포저블입니다.
 *
 * @param survey 현재 표시할 설문지 객체
 * @param onBackClick 뒤로가기 버튼 클릭 시 호출될 콜백
 * @param onExitClick 나가기 버튼 클릭 시 호출될 콜백
 * @param onSubmitClick 제출 버튼 클릭 시 호출될 콜백 (Survey 객체 전달)
 * @param topDisplayCut 상단 디스플레이 컷 높이(px), 그 절반만큼 상단 여백으로 사용
 * @param isTabletMode 태블릿 모드(Wide Screen) 적용 여부
 */
@Composable
fun SurveyScreen(
    survey: Survey,
    onBackClick: () -> Unit,
    onExitClick: () -> Unit,
    onSubmitClick: (Survey, (Int) -> Unit) -> Unit,
    topDisplayCut: Int = 0,
    isTabletMode: Boolean = false,
) {
    // Dimensions and colours are read once and reused inside the Scaffold slots.
    val dimensions = LocalAppDimensions.current
    val colors = LocalAppColors.current

    // A single localizer serves every label on this screen and is passed down to each question
    // item.
    val localize = LanguageDataAdapter.GetInstance()

    // Scope tied to this composition. The submit callback uses it to run the suspending
    // scrollToItem.
    val coroutineScope = rememberCoroutineScope()

    // The same list state drives the LazyColumn and the scroll function given to onSubmitClick.
    val listState = rememberLazyListState()

    // In tablet mode the panel is 60% of the width and 90% of the height. Otherwise it fills the
    // screen.
    val widthModifier =
        if (isTabletMode) Modifier.fillMaxWidth(0.6f)
        else Modifier.fillMaxWidth()

    val heightModifier =
        if (isTabletMode) Modifier.fillMaxHeight(0.9f)
        else Modifier.fillMaxSize()

    // Only tablet mode dims the content behind the panel, using half-transparent black.
    val backgroundColor = if (isTabletMode) Color.Black.copy(alpha = 0.5f) else Color.Transparent

    // Rounded top corners are used only in tablet mode.
    val cornerRadius = if (isTabletMode) dimensions.common.cornerRadius else 0.dp

    // BottomCenter anchors a smaller tablet panel to the bottom edge, like a sheet.
    Box(
        modifier = Modifier.fillMaxSize().background(backgroundColor),
        contentAlignment = Alignment.BottomCenter,
    ) {
        // Clipping rounds only the top corners on tablets, so the submit bar stays square at the
        // bottom.
        Scaffold(
            modifier =
                widthModifier
                    .then(heightModifier)
                    .clip(
                        if (isTabletMode)
                            RoundedCornerShape(
                                topStart = cornerRadius,
                                topEnd = cornerRadius,
                                bottomStart = 0.dp,
                                bottomEnd = 0.dp,
                            )
                        else RectangleShape
                    ),
            containerColor = colors.bottomSheet,
            topBar = {
                // 공통 톱앱바
                Column(
                    modifier = Modifier.fillMaxWidth().background(colors.backgroundEnabled)
                ) {
                    // The space above the bar is half the display-cut height in pixels, converted
                    // to dp. For example, 100 px at density 2.0 gives 50 px, which is 25 dp.
                    Spacer(
                        modifier =
                            Modifier.height(
                                with(LocalDensity.current) { (topDisplayCut * 0.5f).toDp() }
                            )
                    )
                    // Back, title and close share one Box and are positioned by alignment rather
                    // than by Row order.
                    Box(
                        modifier =
                            Modifier.fillMaxWidth()
                                .height(dimensions.common.topBarHeight)
                                .padding(horizontal = dimensions.common.spacerSmall),
                    ) {
                        // 개인정보 항목이 있고 전체 표시 모드가 아닐 때만 뒤로가기 버튼 표시
                        if (survey.hasPersonalData && survey.questionDisplayType != Survey.DisplayType.ALL) {
                            // In right-to-left layouts the arrow is mirrored horizontally with
                            // scaleX -1.
                            val isRtl = LocalLayoutDirection.current == LayoutDirection.Rtl
                            // Shown only when the survey has personal data and the display type is
                            // not ALL.
                            IconButton(
                                onClick = onBackClick,
                                modifier =
                                    Modifier.align(Alignment.CenterStart)
                                        .size(48.dp),
                            ) {
                                Icon(
                                    painter =
                                        painterResource(id = R.drawable.survey_ic_back_arrow),
                                    contentDescription = null,
                                    tint = LocalAppColors.current.white,
                                    modifier =
                                        Modifier.size(LocalAppDimensions.current.common.iconSizeSmall)
                                            .scale(scaleX = if (isRtl) -1f else 1f, scaleY = 1f),
                                )
                            }
                        }

                        // 가운데: 설문조사 타이틀
                        Text(
                            text = localize.getString("survey_title", "설문조사"),
                            modifier = Modifier.align(Alignment.Center),
                            color = colors.white,
                            fontSize = dimensions.common.textBodyLarge,
                            fontWeight = FontWeight.Bold,
                        )

                        // The close button is shown unconditionally and calls onExitClick.
                        IconButton(
                            onClick = onExitClick,
                            modifier =
                                Modifier.align(Alignment.CenterEnd)
                                    .size(dimensions.common.iconSizeLarge),
                        ) {
                            // Close icon drawn from a vector, tinted white like the back arrow.
                            Icon(
                                painter = rememberVectorPainter(AppIcons.Close),
                                contentDescription = null,
                                tint = LocalAppColors.current.white,
                                modifier = Modifier.size(LocalAppDimensions.current.common.iconSizeSmall),
                            )
                        }
                    }
                }
            },
            bottomBar = {
                Button(
                    modifier = Modifier.fillMaxWidth().height(dimensions.common.buttonHeight),
                    onClick = {
                        onSubmitClick(survey, { field -> coroutineScope.launch { listState.scrollToItem(field) } })
                          },
                    shape = RectangleShape,
                    colors =
                        ButtonDefaults.buttonColors(
                            containerColor = colors.backgroundEnabled,
                        ),
                ) {
                    // The submit label is drawn inside the button. Its click handler calls
                    // onSubmitClick with the survey and a function that scrolls the list to a
                    // given item index.
                    Text(
                        text = localize.getString("submit", "제출"),
                        color = LocalAppColors.current.white,
                        fontSize = LocalAppDimensions.current.common.textBodyLarge,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center,
                    )
                }
            },
        ) { innerPadding ->
            // 메인 컨텐츠: 질문 목록
            LazyColumn(
                modifier =
                    Modifier.fillMaxSize()
                        .padding(innerPadding)
                        .padding(horizontal = dimensions.common.spacerMedium),
                contentPadding =
                    PaddingValues(
                        top = dimensions.common.spacerMedium,
                        bottom = dimensions.common.spacerMedium,
                    ),
                state = listState
            ) {

                // One lazy item per question, keyed by questionID, so each question's remembered
                // selection stays with it when the list changes. Keys must be unique. An item's
                // index equals the question's position in survey.questions, which is the index the
                // scroll function expects.
                items(
                    items = survey.questions,
                    key = { it.questionID },
                ) { question ->
                    SurveyQuestionItem(
                        question = question,
                        isDarkTheme = true,
                        localize = localize,
                    )
                    // The spacer sits inside each item, so gaps do not add extra indices for the
                    // scroll function.
                    Spacer(modifier = Modifier.height(dimensions.common.spacerMedium))
                }

            }
        }

    }
}

/**
 * 최대 1000바이트(UTF-8)까지 입력 가능한 텍스트 입력창입니다.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun SurveyTextInput(
    value: String,
    onValueChange: (String) -> Unit,
    hint: String,
    isRequired: Boolean = false,
    localize: LanguageDataAdapter,
    isStandalone: Boolean = false,
    autoFocus: Boolean = false,
) {
    // Focus requester used only for the autoFocus request below.
    val focusRequester = remember { FocusRequester() }
    // Theme dimensions for padding, corners and text sizes.
    val dimensions = LocalAppDimensions.current

    // The local value holds the cursor and selection that the plain string value cannot. The
    // cursor starts at the end of the text.
    var textFieldValue by remember { mutableStateOf(TextFieldValue(value, TextRange(value.length))) }

    // 외부에서 값이 바뀌면 입력창 상태에 반영
    LaunchedEffect(value) {
        // Syncs only when the outside text differs from the local one. An echo of the user's own
        // edit therefore keeps the cursor, while any other change moves it to the end.
        if (value != textFieldValue.text) {
            textFieldValue = textFieldValue.copy(text = value, selection = TextRange(value.length))
        }
    }

    // Runs on first composition and whenever autoFocus changes. The free-input field is created
    // only when its option is selected, so it focuses right away when the flag is already true.
    LaunchedEffect(autoFocus) {
        if (autoFocus) {
            focusRequester.requestFocus()
        }
    }

    // This requester is attached to the byte counter below the field. Bringing the counter into
    // view scrolls far enough to show the whole field above it.
    val bringIntoViewRequester = remember { BringIntoViewRequester() }
    val coroutineScope = rememberCoroutineScope()
    // Updated by onFocusChanged, so only the focused field reacts when the keyboard appears.
    var isFocused by remember { mutableStateOf(false) }

    // The keyboard counts as visible when the IME bottom inset is above 0 dp.
    val isImeVisible = with(LocalDensity.current) { WindowInsets.ime.getBottom(this).toDp() } > 0.dp

    // 키보드가 올라오면 입력창이 보이도록 스크롤
    LaunchedEffect(isImeVisible) {
        // When the keyboard opens, only the focused field scrolls itself into view.
        if (isImeVisible && isFocused) {
            bringIntoViewRequester.bringIntoView()
        }
    }

    // As an attached panel, the field continues the selected option's colour with rounded bottom
    // corners and no top padding. Standalone, it only fills the width.
    val containerModifier =
        if (!isStandalone) {
            Modifier.fillMaxWidth()
                .background(
                    LocalAppColors.current.backgroundEnabled,
                    RoundedCornerShape(
                        bottomEnd = dimensions.common.cornerRadius / 2,
                        bottomStart = dimensions.common.cornerRadius / 2,
                    ),
                )
                .padding(
                    start = dimensions.common.spacerSmall,
                    end = dimensions.common.spacerSmall,
                    bottom = dimensions.common.spacerSmall,
                )
        } else {
            Modifier.fillMaxWidth()
        }

    // The column holds the optional label, the text field and the byte counter, in that order.
    Column(modifier = containerModifier) {
        // The label appears only for the required free-input field.
        if (isRequired) {
            val otherLabel = localize.getString("survey_other_comments", "기타 의견 (필수)")
            val requiredLabel = localize.getString("survey_required", "(필수)")
            // indexOf returns -1 when the localized label does not contain the required marker. In
            // that case the label is shown unstyled.
            val requiredIndex = otherLabel.indexOf(requiredLabel)

            // 라벨 안의 필수 표시 부분만 강조 색상 적용
            val label = buildAnnotatedString {
                if (requiredIndex != -1) {
                    // The label is split around the marker. For "Other (R)" with marker "(R)", the
                    // index is 6: "Other " is plain, "(R)" is coloured, and substring(9) is empty.
                    append(otherLabel.substring(0, requiredIndex))
                    withStyle(SpanStyle(color = LocalAppColors.current.required)) { append(requiredLabel) }
                    append(otherLabel.substring(requiredLabel.length + requiredIndex))
                } else {
                    // Fallback when the marker is not found: the whole label is plain text.
                    append(otherLabel)
                }
            }

            // The label is white because it sits on the enabled-colour panel.
            Text(
                text = label,
                modifier = Modifier.padding(bottom = dimensions.common.spacerSmall / 2),
                color = LocalAppColors.current.white,
                fontSize = LocalAppDimensions.current.common.textCaption,
            )
        }

        // Every edit passes through the byte limit before it reaches local state or the caller.
        BasicTextField(
            value = textFieldValue,
            onValueChange = { newValue ->
                if (newValue.text.toByteArray(StandardCharsets.UTF_8).size > 1000) {
                    // UTF-8 기준 1000바이트 이하가 될 때까지 뒤에서부터 잘라냄
                    var trimmed = newValue.text
                    // Removes one UTF-16 char at a time until the UTF-8 size is at most 1000. For
                    // example, 1002 bytes ending in a 3-byte character drop to 999 in one step.
                    while (trimmed.toByteArray(StandardCharsets.UTF_8).size > 1000) {
                        trimmed = trimmed.take((trimmed.length - 1).coerceAtLeast(0))
                    }
                    // Cutting a surrogate pair in half can leave a high surrogate at the end. It
                    // is removed so no half character is kept.
                    if (trimmed.isNotEmpty() && trimmed.last().isHighSurrogate()) {
                        trimmed = trimmed.dropLast(1)
                    }
                    // The cut text replaces the edit with the cursor at its end, and the same text
                    // is sent to the caller.
                    textFieldValue = TextFieldValue(trimmed, TextRange(trimmed.length))
                    onValueChange(trimmed)
                } else {
                    // Edits within the limit are kept as typed, selection included.
                    textFieldValue = newValue
                    // After either branch, the field scrolls into view again so the counter stays
                    // visible while typing.
                    onValueChange(newValue.text)
                }
                coroutineScope.launch { bringIntoViewRequester.bringIntoView() }
            },
            modifier =
                Modifier.fillMaxWidth()
                    .background(
                        if (isStandalone) LocalAppColors.current.gray else LocalAppColors.current.white,
                        RoundedCornerShape(dimensions.common.cornerRadius / 2),
                    )
                    .padding(dimensions.common.spacerSmall)
                    .focusRequester(focusRequester)
                    .onFocusChanged { focusState ->
                        isFocused = focusState.isFocused
                        // Gaining focus also scrolls the field and its counter into view.
                        if (focusState.isFocused) {
                            coroutineScope.launch { bringIntoViewRequester.bringIntoView() }
                        }
                    },
            textStyle =
                TextStyle(
                    color = LocalAppColors.current.black,
                    fontSize = LocalAppDimensions.current.common.textBody,
                ),
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
            decorationBox = { innerTextField ->
                Box(modifier = Modifier.fillMaxWidth()) {
                    // The hint is drawn only while the field is empty, under the text in the same
                    // Box.
                    if (textFieldValue.text.isEmpty()) {
                        Text(
                            text = hint,
                            color = LocalAppColors.current.textGray,
                            fontSize = LocalAppDimensions.current.common.textBody,
                        )
                    }
                    // The actual editable text, drawn on top of the hint.
                    innerTextField()
                }
            },
        )

        // Recomputed from the local text on each recomposition. "abc" counts 3 bytes, and a
        // two-byte character such as "é" counts 2.
        val byteCount = textFieldValue.text.toByteArray(StandardCharsets.UTF_8).size
        // The counter is shown as "count/1000 byte". It also holds the bring-into-view requester,
        // so the whole field is scrolled into view.
        Text(
            text = "$byteCount/1000 byte",
            modifier =
                Modifier.align(Alignment.End)
                    .bringIntoViewRequester(bringIntoViewRequester)
                    .padding(
                        top = 4.dp,
                        end = if (isStandalone) dimensions.common.spacerSmall else 0.dp,
                    ),
            color = if (isStandalone) LocalAppColors.current.textGray else LocalAppColors.current.white,
            fontSize = LocalAppDimensions.current.common.textCaption,
        )
    }
}
