/*
 * Renders a survey as a bottom-sheet dialog in Jetpack Compose that moves between intro, policy,
 * question and completion states. SurveyDialogScreen owns the current state and question index,
 * and writes the index back into the Survey after each change. It reports each state change
 * through onStateChanged and loads the reward image on the IO dispatcher before the intro shows
 * it. The intro, question and completion composables only receive data and callbacks; the screen
 * decides every transition. Starting goes through onStartSurvey and possibly the policy screen,
 * and the last Next hands the survey to onSubmit, moving to completion only when its callback
 * reports success.
 */
package com.galvano.platform.survey.ui

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import com.galvano.platform.survey.R
import com.galvano.platform.survey.model.Survey
import com.galvano.platform.survey.ui.theme.LocalAppColors
import com.galvano.platform.survey.ui.theme.LocalAppDimensions
import com.galvano.platform.survey.ui.theme.LocalAppTypography
import com.galvano.platform.survey.util.SurveyUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import com.galvano.platform.common.database.LanguageDataAdapter
import java.net.URL

/**
 * Hosts the whole survey flow; onComplete defaults to onClose, and initialState lets a caller open
 * the dialog directly in a given state instead of the intro.
 */
@Composable
fun SurveyDialogScreen(
    surveyData: Survey,
    onClose: () -> Unit,
    onSubmit: (Survey, (Boolean) -> Unit) -> Unit,
    onStartSurvey: () -> Boolean,
    onComplete: () -> Unit = onClose,
    isTabletMode: Boolean = false,
    initialState: SurveyDialogState = SurveyDialogState.INTRO,
    onStateChanged: (SurveyDialogState) -> Unit = {},
) {
    val localize = LanguageDataAdapter.GetInstance()
    // remember reads initialState only on the first composition, so passing a different
    // initialState later does not reset the dialog.
    var currentState by remember { mutableStateOf(initialState) }
    // Seeded from the Survey's stored index, so a reopened dialog in QUESTION state continues at
    // the question the user last saw.
    var currentQuestionIndex by remember { mutableStateOf(surveyData.currentQuestionIndex) }

    // Runs after every index change, including the first composition, keeping
    // surveyData.currentQuestionIndex equal to the on-screen position.
    LaunchedEffect(currentQuestionIndex) {
        surveyData.currentQuestionIndex = currentQuestionIndex
    }
    var isImageError by remember { mutableStateOf(false) }
    // Starts true when a reward exists, so the first frame already shows the spinner instead of a
    // text-only intro that would jump once the image arrives.
    var isImageLoading by remember { mutableStateOf(surveyData.reward != null) }
    var rewardBitmap by remember { mutableStateOf<Bitmap?>(null) }

    // Heights below are fractions of this dp value; for an 800dp screen the intro is capped at
    // 720dp with a 160dp minimum, and question and completion views get a fixed 440dp.
    val screenHeight = LocalConfiguration.current.screenHeightDp.toFloat()
    val isDarkTheme = surveyData.themeType == Survey.Theme.DARK
    val bottomSheetColor = LocalAppColors.current.bottomSheet
    val contentColor = if (isDarkTheme) {
        LocalAppColors.current.white
    } else {
        LocalAppColors.current.black
    }

    val dimensions = LocalAppDimensions.current

    val modifier = if (isTabletMode) {
        Modifier.fillMaxWidth(0.6f)
    } else {
        Modifier.fillMaxWidth()
    }

    // INTRO with a loaded reward image is only capped at 90%; otherwise it also keeps a 20%
    // minimum so a spinner or text-only intro does not collapse. QUESTION and COMPLETE use a fixed
    // height, so the sheet stays the same size for every question, and POLICY wraps its content.
    val containerModifier = when (currentState) {
        SurveyDialogState.INTRO -> {
            if (surveyData.reward != null && !isImageError && !isImageLoading) {
                Modifier
                    .wrapContentHeight()
                    .heightIn(max = (0.9f * screenHeight).dp)
            } else {
                Modifier
                    .wrapContentHeight()
                    .defaultMinSize(minHeight = (screenHeight * 0.2f).dp)
                    .heightIn(max = (screenHeight * 0.9f).dp)
            }
        }

        SurveyDialogState.QUESTION, SurveyDialogState.COMPLETE -> {
            Modifier.height((0.55f * screenHeight).dp)
        }

        SurveyDialogState.POLICY -> {
            Modifier.wrapContentHeight()
        }
    }

    // Loads the reward image off the main thread
    LaunchedEffect(surveyData.reward?.imageURL) {
        // Keyed on the URL, so the load runs again only if the reward's image URL changes.
        val imageUrl = surveyData.reward?.imageURL
        if (imageUrl != null) {
            isImageLoading = true
            withContext(Dispatchers.IO) {
                try {
                    // use closes the stream even when decoding throws; decodeStream returns null
                    // for data it cannot decode, and that null is treated as an error like an
                    // exception.
                    val bitmap = URL(imageUrl).openStream().use { BitmapFactory.decodeStream(it) }
                    rewardBitmap = bitmap
                    isImageError = bitmap == null
                } catch (e: Exception) {
                    isImageError = true
                }
                // Cleared after both success and failure, so the spinner never stays up after a
                // finished attempt.
                isImageLoading = false
            }
        } else {
            // Covers a reward with a null imageURL: isImageLoading was initialised true because
            // reward is non-null, and without this branch the spinner would never go away.
            isImageLoading = false
        }
    }

    // Also fires once for the initial state, so callers learn the starting state, not only later
    // transitions.
    LaunchedEffect(currentState) {
        onStateChanged(currentState)
    }

    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.BottomCenter,
    ) {
        Column(
            modifier = modifier.wrapContentHeight(),
        ) {
            // The external close button appears only in INTRO and POLICY; the question view draws
            // its own close button in its header, and the completion view is left through its
            // confirm button.
            if (currentState == SurveyDialogState.INTRO || currentState == SurveyDialogState.POLICY) {
                IconButton(
                    onClick = onClose,
                    modifier = Modifier
                        .align(Alignment.End)
                        .padding(bottom = dimensions.common.spacerSmall)
                        .size(40.dp),
                    content = {
                        Image(
                            painter = painterResource(R.drawable.btn_exit_survey_black),
                            contentDescription = "Close",
                        )
                    },
                )
            }
            // The sheet body gets the state-dependent height from containerModifier, rounded top
            // corners and the sheet background colour.
            Column(
                modifier = containerModifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(topStart = dimensions.common.cornerRadius, topEnd = dimensions.common.cornerRadius))
                    .background(color = bottomSheetColor),
            ) {
                when (currentState) {
                    SurveyDialogState.INTRO -> {
                        SurveyIntroView(
                            surveyData = surveyData,
                            localize = localize,
                            onStartClick = {
                                if (onStartSurvey.invoke()) {
                                    // A survey with personal data goes through the policy screen
                                    // first unless the policy was already accepted; the return
                                    // skips the switch to QUESTION below.
                                    if (surveyData.hasPersonalData && !surveyData.isShowPolicy) {
                                        currentState = SurveyDialogState.POLICY
                                        return@SurveyIntroView
                                    }
                                    currentState = SurveyDialogState.QUESTION
                                    // Starting from the intro always begins at the first question,
                                    // overriding any index stored in the Survey.
                                    currentQuestionIndex = 0
                                }
                            },
                            isImageError = isImageError,
                            isImageLoading = isImageLoading,
                            rewardBitmap = rewardBitmap,
                        )
                    }

                    SurveyDialogState.QUESTION -> {
                        SurveyQuestionView(
                            surveyData = surveyData,
                            currentIndex = currentQuestionIndex,
                            isDarkTheme = isDarkTheme,
                            localize = localize,
                            onClose = onClose,
                            onBack = {
                                if (currentQuestionIndex > 0) {
                                    currentQuestionIndex--
                                } else if (surveyData.hasPersonalData) {
                                    currentState = SurveyDialogState.POLICY
                                }
                            },
                            onNext = {
                                if (currentQuestionIndex < surveyData.questions.size - 1) {
                                    currentQuestionIndex++
                                } else {
                                    // Only a successful submit moves to COMPLETE; on failure the
                                    // user stays on the last question and can press Submit again.
                                    onSubmit(surveyData) { isSuccess ->
                                        if (isSuccess) {
                                            currentState = SurveyDialogState.COMPLETE
                                        }
                                    }
                                }
                            },
                        )
                    }

                    SurveyDialogState.COMPLETE -> {
                        SurveyCompleteView(
                            textColor = contentColor,
                            localize = localize,
                            onConfirm = onComplete,
                        )
                    }

                    SurveyDialogState.POLICY -> {
                        SurveyPolicyScreen(
                            surveyData,
                            {
                                surveyData.isShowPolicy = true
                                if (surveyData.questionDisplayType == Survey.DisplayType.ALL) {
                                    onComplete()
                                } else {
                                    currentState = SurveyDialogState.QUESTION
                                    currentQuestionIndex = 0
                                }
                            },
                            localize,
                            isDarkTheme,
                        )
                    }
                }
            }
        }
    }
}

/**
 * Shows a spinner while the reward image loads; afterwards it shows the reward image, name and
 * description with a toggleable usage tooltip, then the survey description, with the start button
 * always laid over the bottom.
 */
@Composable
fun SurveyIntroView(
    surveyData: Survey,
    localize: LanguageDataAdapter,
    onStartClick: () -> Unit,
    isImageError: Boolean,
    isImageLoading: Boolean,
    rewardBitmap: Bitmap?,
) {
    var showRewardToast by remember { mutableStateOf(false) }
    val appTypography = LocalAppTypography.current
    val screenHeight = LocalConfiguration.current.screenHeightDp.toFloat()
    val dimensions = LocalAppDimensions.current
    // Mirrors the condition used for the intro container: no minimum once a reward image is shown,
    // otherwise 20% of the screen height.
    val minContentHeight = if (surveyData.reward != null && !isImageError && !isImageLoading) {
        0.dp
    } else {
        (screenHeight * 0.2f).dp
    }

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = minContentHeight),
    ) {
        // While loading, the spinner replaces all content, but the start button below is still
        // drawn because it is a sibling inside the same Box.
        if (isImageLoading) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = minContentHeight),
                contentAlignment = Alignment.Center,
            ) {
                CircularProgressIndicator(
                    color = LocalAppColors.current.backgroundEnabled,
                )
            }
        } else {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = minContentHeight)
                    .padding(bottom = dimensions.common.topBarHeight),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The image area appears only for a reward whose image did not fail; if the bitmap
                // is still null here the Box stays empty.
                if (surveyData.reward != null && !isImageError) {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .wrapContentHeight(),
                        contentAlignment = Alignment.Center,
                    ) {
                        if (rewardBitmap != null) {
                            Image(
                                bitmap = rewardBitmap.asImageBitmap(),
                                contentDescription = "Reward",
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .wrapContentHeight(),
                                alignment = Alignment.Center,
                                contentScale = ContentScale.FillWidth,
                            )
                        }
                    }
                }
                // weight with fill = false lets this text column shrink and scroll when the image
                // and text together exceed the 90% height cap, while the image keeps its size.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f, fill = false)
                        .verticalScroll(rememberScrollState()),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // Reward name and description are hidden together with the image when loading
                    // failed.
                    if (surveyData.reward != null && !isImageError) {
                        Text(
                            text = surveyData.reward?.name ?: "",
                            textAlign = TextAlign.Center,
                            style = appTypography.title,
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = dimensions.common.spacerMedium)
                                .padding(top = dimensions.common.spacerSmall),
                        )
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = dimensions.common.spacerMedium)
                                .padding(top = dimensions.common.spacerSmall)
                                .clickable {
                                    // Tapping the description row opens the usage tooltip, and
                                    // tapping it again closes it.
                                    showRewardToast = !showRewardToast
                                },
                            horizontalArrangement = Arrangement.Center,
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Text(
                                text = surveyData.reward?.description ?: "",
                                textAlign = TextAlign.Center,
                                style = appTypography.body,
                                modifier = Modifier.weight(1f, fill = false),
                            )
                            Spacer(Modifier.width(dimensions.common.spacerSmall / 2f))
                            Image(
                                painter = painterResource(id = if (surveyData.themeType == Survey.Theme.DARK) R.drawable.survey_reward_info_dark else R.drawable.survey_reward_info),
                                contentDescription = "Info",
                            )
                            if (showRewardToast) {
                                // This state lives inside the if block, so it leaves composition
                                // when the tooltip closes, and each new opening starts invisible
                                // and fades in again.
                                var isPopupVisible by remember { mutableStateOf(false) }
                                // Short delay so the fade-in animation runs after the popup is shown
                                LaunchedEffect(Unit) {
                                    delay(50L)
                                    isPopupVisible = true
                                }
                                // Animates the tooltip alpha from 0 to 1 over 150 ms once
                                // isPopupVisible turns true.
                                val popupAlpha by animateFloatAsState(
                                    targetValue = if (isPopupVisible) 1f else 0f,
                                    animationSpec = tween(durationMillis = 150),
                                )
                                Popup(
                                    alignment = Alignment.BottomCenter,
                                    onDismissRequest = { showRewardToast = false },
                                    properties = PopupProperties(focusable = true),
                                ) {
                                    Column(
                                        modifier = Modifier
                                            .padding(bottom = 36.dp)
                                            .padding(horizontal = dimensions.common.spacerLarge)
                                            .graphicsLayer { alpha = popupAlpha }
                                            .clickable(
                                                interactionSource = remember { MutableInteractionSource() },
                                                indication = null,
                                            ) {
                                                // Tapping the tooltip itself also closes it, with no
                                                // ripple because indication is null.
                                                showRewardToast = false
                                            },
                                        horizontalAlignment = Alignment.CenterHorizontally,
                                    ) {
                                        val backgroundBack = LocalAppColors.current.backgroundBack
                                        Text(
                                            text = surveyData.reward?.usageInstructions ?: "",
                                            textAlign = TextAlign.Center,
                                            style = appTypography.tooltip,
                                            modifier = Modifier
                                                .background(
                                                    color = backgroundBack,
                                                    shape = RoundedCornerShape(dimensions.common.cornerRadius / 2f),
                                                )
                                                .padding(dimensions.common.spacerSmall),
                                        )
                                        // Arrow under the tooltip
                                        Canvas(modifier = Modifier.size(16.dp, 8.dp)) {
                                            // Draws a downward triangle: on the 16x8 dp canvas its
                                            // corners are (0,0), (16,0) and the tip at (8,8), all
                                            // converted to pixels through size.
                                            val arrowPath = Path().apply {
                                                moveTo(0f, 0f)
                                                lineTo(size.width, 0f)
                                                lineTo(size.width / 2f, size.height)
                                                close()
                                            }
                                            // Uses the tooltip's background colour, so the arrow
                                            // and the bubble appear as one shape.
                                            drawPath(path = arrowPath, color = backgroundBack)
                                        }
                                    }
                                }
                            }
                        }
                    }
                    Spacer(Modifier.height(dimensions.common.spacerLarge))
                    Text(
                        text = surveyData.description,
                        textAlign = TextAlign.Center,
                        style = appTypography.body,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = dimensions.common.spacerSmall),
                    )
                    Spacer(Modifier.height(dimensions.common.spacerMedium))
                }
            }
        }

        // Declared last in the Box, so it is drawn on top of the content and pinned to the bottom
        // edge.
        Button(
            onClick = onStartClick,
            modifier = Modifier
                .fillMaxWidth()
                .height(dimensions.common.buttonHeight)
                .align(Alignment.BottomCenter),
            shape = RectangleShape,
            colors = ButtonDefaults.buttonColors(
                containerColor = LocalAppColors.current.backgroundEnabled,
            ),
            contentPadding = PaddingValues(0.dp),
        ) {
            Text(
                text = localize.getString("survey_start", "시작하기"),
                color = LocalAppColors.current.white,
                fontSize = LocalAppDimensions.current.common.textTitle,
                fontWeight = FontWeight.SemiBold,
            )
        }
    }
}

/**
 * Shows one question: a header with position, close button and progress bar, a scrolling question
 * body, and a Back and Next row; currentIndex must be a valid index into surveyData.questions.
 */
@Composable
fun SurveyQuestionView(
    surveyData: Survey,
    currentIndex: Int,
    isDarkTheme: Boolean,
    localize: LanguageDataAdapter,
    onClose: () -> Unit,
    onBack: () -> Unit,
    onNext: () -> Unit,
) {
    val question = surveyData.questions[currentIndex]
    val dimensions = LocalAppDimensions.current

    Column {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    color = LocalAppColors.current.surveyBg,
                    shape = RoundedCornerShape(topStart = dimensions.common.cornerRadius, topEnd = dimensions.common.cornerRadius),
                )
                .padding(dimensions.common.spacerMedium),
        ) {
            Box(
                modifier = Modifier.fillMaxWidth(),
            ) {
                // Shows a 1-based position, e.g. index 0 of 5 questions reads "1/5".
                Text(
                    text = "${currentIndex + 1}/${surveyData.questions.size}",
                    modifier = Modifier.align(Alignment.CenterStart),
                    color = LocalAppColors.current.defaultText,
                )
                IconButton(
                    onClick = onClose,
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .size(dimensions.common.iconSizeClose),
                    content = {
                        Image(
                            painter = painterResource(
                                if (isDarkTheme) {
                                    R.drawable.btn_exit_survey_white
                                } else {
                                    R.drawable.btn_exit_survey_black
                                },
                            ),
                            contentDescription = "Close",
                        )
                    },
                )
            }
            Spacer(Modifier.height(dimensions.common.spacerSmall))
            // Progress is (index + 1) / size, so with 5 questions the first shows 0.2 and the last
            // 1.0.
            LinearProgressIndicator(
                progress = (currentIndex + 1).toFloat() / surveyData.questions.size,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(dimensions.common.progressBarHeight)
                    .clip(RoundedCornerShape(dimensions.common.cornerRadius / 2f)),
                color = LocalAppColors.current.backgroundEnabled,
                trackColor = Color.LightGray,
            )
        }
        // SurveyQuestionItem reports answer changes only through its callback; incrementing this
        // counter is what restarts the validity check below.
        var dataChangedTrigger by remember { mutableStateOf(0) }
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState())
                .padding(dimensions.common.spacerMedium),
        ) {
            // key(currentIndex) discards the item's remembered state when the question changes, so
            // answers UI from one question does not carry into the next.
            key(currentIndex) {
                SurveyQuestionItem(
                    question,
                    isDarkTheme,
                    localize,
                    {
                        dataChangedTrigger++
                    },
                )
            }
        }
        Row(
            modifier = Modifier.fillMaxWidth(),
        ) {
            Button(
                onClick = { onBack() },
                modifier = Modifier
                    .weight(1f)
                    .height(dimensions.common.buttonHeight),
                shape = RectangleShape,
                colors = ButtonDefaults.buttonColors(
                    containerColor = LocalAppColors.current.backgroundBack,
                    disabledContainerColor = LocalAppColors.current.backgroundBack,
                ),
                contentPadding = PaddingValues(0.dp),
            ) {
                Text(
                    text = localize.getString("survey_back", "이전"),
                    fontSize = LocalAppDimensions.current.common.textTitleLarge,
                )
            }

            // The remember has no key, so after an index change it briefly holds the previous
            // question's result until the effect below recomputes it.
            var isNextEnabled by remember { mutableStateOf(SurveyUtil.isQuestionValid(question)) }

            LaunchedEffect(key1 = currentIndex, key2 = dataChangedTrigger) {
                // Re-checks the current question whenever the index changes or an answer change
                // bumps the counter.
                isNextEnabled = SurveyUtil.isQuestionValid(question)
            }

            Button(
                onClick = onNext,
                modifier = Modifier
                    .weight(1f)
                    .height(dimensions.common.buttonHeight),
                enabled = isNextEnabled,
                shape = RectangleShape,
                colors = ButtonDefaults.buttonColors(
                    containerColor = LocalAppColors.current.backgroundEnabled,
                    disabledContainerColor = LocalAppColors.current.backgroundDisabled,
                    disabledContentColor = LocalAppColors.current.white,
                ),
                contentPadding = PaddingValues(0.dp),
            ) {
                // Uses the same last-index test as the screen's onNext, so the button reads Submit
                // exactly when pressing it submits.
                val isMaxIndex = currentIndex == surveyData.questions.size - 1
                val btnString = if (isMaxIndex) {
                    localize.getString("survey_submit", "제출하기")
                } else {
                    localize.getString("survey_next", "다음")
                }

                Text(
                    text = btnString,
                    fontSize = LocalAppDimensions.current.common.textTitleLarge,
                )
            }
        }
    }
}

/**
 * The horizontalAlignment parameter controls the column alignment, the text alignment and the
 * vertical arrangement together.
 */
@Composable
fun SurveyCompleteView(
    textColor: Color,
    localize: LanguageDataAdapter,
    onConfirm: () -> Unit,
    horizontalAlignment: Alignment.Horizontal = Alignment.Start,
) {
    // Only CenterHorizontally maps to centred text; Start, End or any other alignment falls back
    // to TextAlign.Start.
    val join = when (horizontalAlignment) {
        Alignment.CenterHorizontally -> TextAlign.Center
        else -> TextAlign.Start
    }
    val dimensions = LocalAppDimensions.current
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = horizontalAlignment,
    ) {
        // weight(1f) takes all height above the button, keeping the confirm button at the bottom
        // of the full-size column.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(dimensions.common.spacerMedium),
            verticalArrangement = if (horizontalAlignment == Alignment.CenterHorizontally) Arrangement.Center else Arrangement.Top,
            horizontalAlignment = horizontalAlignment,
        ) {
            // Centred layouts make the texts full width so TextAlign.Center has room to centre
            // within; otherwise the texts keep their natural width.
            val modifier =
                if (horizontalAlignment == Alignment.CenterHorizontally) Modifier.fillMaxWidth(1f) else Modifier
            Text(
                text = localize.getString("survey_terms_submit_title", "제출이 완료되었습니다.",
                ),
                modifier = modifier,
                color = textColor,
                fontSize = LocalAppDimensions.current.common.textTitle,
                fontWeight = FontWeight.SemiBold,
                textAlign = join,
            )
            Spacer(Modifier.height(dimensions.common.spacerSmall))
            Text(
                text = localize.getString("survey_terms_submit_content", "설문조사에 참여해주셔서 감사합니다.",
                ),
                modifier = modifier,
                color = LocalAppColors.current.textGray,
                fontSize = LocalAppDimensions.current.common.textBodyLarge,
                textAlign = join,
            )
        }

        // The confirm button spans the full width and only calls onConfirm; the screen passes
        // onComplete here.
        Button(
            onClick = onConfirm,
            modifier = Modifier
                .fillMaxWidth(1f)
                .height(dimensions.common.buttonHeight),
            shape = RectangleShape,
            colors = ButtonDefaults.buttonColors(
                containerColor = LocalAppColors.current.backgroundEnabled,
            ),
            contentPadding = PaddingValues(0.dp),
            content = {
                Text(
                    text = localize.getString("survey_ok", "확인",
                    ),
                    fontSize = LocalAppDimensions.current.common.textTitle,
                )
            },
        )
    }
}
