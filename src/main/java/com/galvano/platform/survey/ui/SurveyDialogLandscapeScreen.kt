/*
 * Renders the landscape survey bottom sheet as a four-state flow: intro, an optional privacy
 * policy step, one question at a time, and completion. SurveyDialogLandscapeScreen owns the
 * current state and question index, loads the reward image on the IO dispatcher, and picks a sheet
 * height from the state and the device size. The other composables draw each state and report
 * clicks back through callbacks. The index is written back into the Survey object after every
 * change. Next on the last question hands the survey to onSubmit, and the screen moves to COMPLETE
 * only when the submit callback reports success.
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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import com.galvano.platform.survey.model.Question
import com.galvano.platform.survey.model.Survey
import com.galvano.platform.survey.ui.theme.LocalAppColors
import com.galvano.platform.survey.ui.theme.LocalAppDimensions
import com.galvano.platform.survey.ui.theme.LocalAppTypography
import com.galvano.platform.survey.util.SurveyUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import com.galvano.platform.survey.R
import java.net.URL
import com.galvano.platform.common.database.LanguageDataAdapter

/**
 * Single owner of the dialog flow. Every transition between INTRO, POLICY, QUESTION and COMPLETE
 * happens in the lambdas below. onStartSurvey gates leaving the intro, and onSubmit receives a
 * result callback that decides whether COMPLETE is reached. onComplete defaults to onClose, so
 * finishing closes the dialog unless the caller supplies something else.
 */
@Composable
fun SurveyDialogLandscapeScreen(
    surveyData: Survey,
    onClose: () -> Unit,
    onSubmit: (Survey, (Boolean) -> Unit) -> Unit,
    onStartSurvey: () -> Boolean,  // 서베이 시작 요청 콜백
    onComplete: () -> Unit = onClose,
    initialState: SurveyDialogState = SurveyDialogState.INTRO,
    onStateChanged: (SurveyDialogState) -> Unit = {}
) {
    val localize = LanguageDataAdapter.GetInstance()
    var currentState by remember { mutableStateOf(initialState) }
    // Seeded from the model so the screen opens at the index already stored on the Survey. After
    // that, this state is the source of truth, and the effect below copies it back.
    var currentQuestionIndex by remember { mutableStateOf(surveyData.currentQuestionIndex) }
    
    // 설문조사 객체의 현재 인덱스와 화면 상태 동기화
    LaunchedEffect(currentQuestionIndex) {
        // Runs after every index change, including the first composition, so whoever else holds
        // surveyData sees the same question position as the screen.
        surveyData.currentQuestionIndex = currentQuestionIndex
    }
    
    // 이미지 로딩 상태
    var isImageError by remember { mutableStateOf(false) }
    // Starts as true when a reward exists, so the first frame shows the spinner instead of briefly
    // drawing the no-reward intro before the loading effect has even started.
    var isImageLoading by remember { mutableStateOf(surveyData.reward != null) }
    var rewardBitmap by remember { mutableStateOf<Bitmap?>(null) }
    
    val configuration = LocalConfiguration.current
    val screenHeight = configuration.screenHeightDp.toFloat()
    // The 600dp smallest-width threshold chooses the tablet height ratios used in
    // containerModifier below.
    val isTablet = configuration.smallestScreenWidthDp >= 600
    
    // 테마 및 색상 결정
    val isDarkTheme = surveyData.themeType == Survey.Theme.DARK
    val bottomSheetColor = LocalAppColors.current.bottomSheet
    val textColor = if (isDarkTheme) LocalAppColors.current.white else LocalAppColors.current.black
    
    // 현재 설문조사의 보상 정보 확인
    val reward = surveyData.reward
    
    // 보상 이미지 로드
    LaunchedEffect(reward?.imageURL) {
        // Reads the URL from surveyData again instead of the key, but both come from the same
        // reward. The effect restarts only when the reward image URL changes.
        val imageUrl = surveyData.reward?.imageURL
        if (imageUrl != null) {
            isImageLoading = true
            // Network access and decoding run on the IO dispatcher, so the main thread is not
            // blocked while the stream is read.
            withContext(Dispatchers.IO) {
                try {
                    // use closes the URL stream whether or not decoding succeeds.
                    rewardBitmap = URL(imageUrl).openStream().use { BitmapFactory.decodeStream(it) }
                } catch (e: Exception) {
                    // Any exception, whether from the network, a malformed URL or decoding, marks
                    // the image as failed. The intro then falls back to the text-only layout,
                    // because SurveyLandscapeIntroView checks isImageError.
                    isImageError = true
                } finally {
                    // Cleared in finally so the spinner goes away on both success and failure.
                    isImageLoading = false
                }
            }
        } else {
            // With no reward URL there is nothing to wait for, so the loading flag is cleared
            // right away.
            isImageLoading = false
        }
    }
    
    // 상태 변경 시 콜백 호출
    LaunchedEffect(currentState) {
        // Reports the initial state too, because the effect also runs on first composition and not
        // only on later changes.
        onStateChanged(currentState)
    }
    
    // 화면 높이에 따른 스타일
    val containerModifier = when (currentState) {
        SurveyDialogState.INTRO -> {
            // A fixed height is used only once the reward image is ready. The reward layout fills
            // its parent's height in a Row, so it needs a definite height. Otherwise the content
            // sizes itself between the min and max bounds.
            if (surveyData.reward != null && !isImageError && !isImageLoading) {
                Modifier.height(if (isTablet) (screenHeight * 0.4f).dp else (screenHeight * 0.85f).dp)
            } else {
                if (isTablet) Modifier.heightIn(min = (0.3f * screenHeight).dp, max = (screenHeight * 0.4f).dp)
                else Modifier.heightIn(min = (0.3f * screenHeight).dp, max = (0.85f * screenHeight).dp)
            }
        }
        // The policy sheet has only an upper bound, so short policy content can shrink the sheet.
        SurveyDialogState.POLICY -> {
            if (isTablet) Modifier.heightIn(max = (screenHeight * 0.55f).dp)
            else Modifier.heightIn(max = (screenHeight * 0.9f).dp)
        }
        // Questions and completion get a fixed height, so the sheet does not jump in size while
        // moving between questions with different content.
        SurveyDialogState.QUESTION, SurveyDialogState.COMPLETE -> {
            Modifier.height((screenHeight * (if (isTablet) 0.55f else 0.9f)).dp)
        }
    }
    
    // Bottom-center alignment anchors the sheet to the bottom edge, like a bottom sheet. The close
    // button stacks above it.
    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.BottomCenter
    ) {
        val dimensions = LocalAppDimensions.current
        Column(modifier = Modifier.wrapContentHeight()) {
            // 상단 닫기 버튼 (INTRO와 POLICY 상태에서만 표시)
            if (currentState == SurveyDialogState.INTRO || currentState == SurveyDialogState.POLICY) {
                // This outer close button exists only for INTRO and POLICY. The question view
                // draws its own close button in its header, and COMPLETE has none here.
                IconButton(
                    onClick = onClose,
                    modifier = Modifier
                        .align(Alignment.End)
                        .padding(
                            end = dimensions.common.spacerMedium,
                            bottom = dimensions.common.spacerSmall
                        )
                        .size(40.dp)
                ) {
                    Image(
                        painter = painterResource(R.drawable.btn_exit_survey_white),
                        contentDescription = "Close"
                    )
                }
            }
            
            // 콘텐츠 영역
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .then(containerModifier)
                    .clip(
                        RoundedCornerShape(
                            topStart = dimensions.common.cornerRadius,
                            topEnd = dimensions.common.cornerRadius
                        )
                    )
                    .background(bottomSheetColor, RectangleShape)
            ) {
                // Exactly one state view is composed at a time. Switching currentState discards
                // the previous view's remembered state.
                when (currentState) {
                    SurveyDialogState.INTRO -> {
                        SurveyLandscapeIntroView(
                            surveyData = surveyData,
                            textColor = textColor,
                            localize = localize,
                            onStartClick = {
                                if (onStartSurvey()) {
                                    // Policy 체크 로직
                                    if (surveyData.hasPersonalData && !surveyData.isShowPolicy) {
                                        currentState = SurveyDialogState.POLICY
                                    } else {
                                        currentState = SurveyDialogState.QUESTION
                                        // Starting always begins at the first question, whatever
                                        // index the model held before.
                                        currentQuestionIndex = 0
                                    }
                                }
                            },
                            isImageError = isImageError,
                            isImageLoading = isImageLoading,
                            rewardBitmap = rewardBitmap
                        )
                    }
                    
                    SurveyDialogState.POLICY -> {
                        SurveyPolicyScreen(
                            surveyData,
                            {
                                // The acceptance is recorded on the model before leaving POLICY,
                                // and it is what the intro check above reads.
                                surveyData.isShowPolicy = true
                                currentState = SurveyDialogState.QUESTION
                                currentQuestionIndex = 0
                            },
                            localize,
                            isDarkTheme
                        )
                    }
                    
                    SurveyDialogState.QUESTION -> {
                        SurveyLandscapeQuestionView(
                            surveyData = surveyData,
                            currentIndex = currentQuestionIndex,
                            isDarkTheme = isDarkTheme,
                            localize = localize,
                            onClose = onClose,
                            onBack = {
                                if (currentQuestionIndex > 0) {
                                    // Back walks to the previous question. At the first question
                                    // it returns to POLICY only for surveys with personal data.
                                    // Otherwise it does nothing.
                                    currentQuestionIndex--
                                } else if (surveyData.hasPersonalData) {
                                    currentState = SurveyDialogState.POLICY
                                }
                            },
                            onNext = {
                                if (currentQuestionIndex < surveyData.questions.size - 1) {
                                    currentQuestionIndex++
                                } else {
                                    // 마지막 질문 -> 서베이 제출
                                    onSubmit(surveyData) { success ->
                                        if (success) {
                                            // On failure the state is left as is, so the user
                                            // stays on the last question and can press submit
                                            // again. The callback may arrive later, and the
                                            // transition happens whenever it does.
                                            currentState = SurveyDialogState.COMPLETE
                                        }
                                    }
                                }
                            }
                        )
                    }
                    
                    SurveyDialogState.COMPLETE -> {
                        SurveyCompleteView(
                            textColor,
                            localize,
                            onComplete,
                            Alignment.CenterHorizontally
                        )
                    }
                }
            }
        }
    }
}

/**
 * Picks the intro layout in priority order: spinner while loading, the reward layout when a reward
 * exists and its image did not fail, and otherwise the text-only layout. A failed image therefore
 * falls back to the no-reward intro, even though a reward exists.
 */
@Composable
fun SurveyLandscapeIntroView(
    surveyData: Survey,
    textColor: Color,
    localize: LanguageDataAdapter,
    onStartClick: () -> Unit,
    isImageError: Boolean,
    isImageLoading: Boolean,
    rewardBitmap: Bitmap?
) {
    // Fills the sheet, which has a min and max height in this case, so the spinner sits centered
    // in a sheet of at least 30% of the screen height.
    if (isImageLoading) {
        // 이미지 로딩 중일 때는 로딩 표시
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(),
            contentAlignment = Alignment.Center
        ) {
            CircularProgressIndicator(color = LocalAppColors.current.backgroundEnabled)
        }
    } else if (surveyData.reward != null && !isImageError) {
        // 보상이 있는 경우
        SurveyLandscapeRewardIntro(
            surveyData = surveyData,
            textColor = textColor,
            localize = localize,
            onStartClick = onStartClick,
            rewardBitmap = rewardBitmap
        )
    } else {
        // 보상이 없는 경우
        SurveyLandscapeNoRewardIntro(
            surveyData = surveyData,
            textColor = textColor,
            localize = localize,
            onStartClick = onStartClick
        )
    }
}

/**
 * Text-only intro. The description scrolls in the area above a start button pinned to the bottom
 * of a Box that is at least 30% of the screen height.
 */
@Composable
fun SurveyLandscapeNoRewardIntro(
    surveyData: Survey,
    textColor: Color,
    localize: LanguageDataAdapter,
    onStartClick: () -> Unit
) {
    val configuration = LocalConfiguration.current
    val screenHeight = configuration.screenHeightDp.toFloat()
    val dimensions = LocalAppDimensions.current
    val buttonHeight = dimensions.common.buttonHeight
    // Horizontal inset shared by the description and the button, so both line up on the same
    // margins.
    val horizontalPadding = dimensions.directional.defaultPadding * 2.0f
    val spacerMedium = dimensions.common.spacerMedium
    
    // A Box lets the button overlap the bottom of the description column. The column's bottom
    // padding reserves that space.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = (screenHeight * 0.3f).dp)
    ) {
        // 하단 버튼 영역을 제외한 설명 영역
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = spacerMedium * 2.0f + buttonHeight)
                .padding(horizontal = horizontalPadding, vertical = spacerMedium)
                .align(Alignment.Center)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // 서베이 설명
            Text(
                text = surveyData.description,
                color = textColor,
                fontSize = LocalAppTypography.current.body.fontSize,
                textAlign = TextAlign.Center
            )
        }
        
        Button(
            onClick = onStartClick,
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = horizontalPadding, end = horizontalPadding, bottom = spacerMedium)
                .height(buttonHeight)
                .align(Alignment.BottomCenter),
            shape = RectangleShape,
            colors = ButtonDefaults.buttonColors(containerColor = LocalAppColors.current.backgroundEnabled),
            contentPadding = PaddingValues(0.dp)
        ) {
            Text(
                text = localize.getString("survey_start", "시작하기"),
                color = LocalAppColors.current.white,
                fontSize = LocalAppTypography.current.button.fontSize,
                fontWeight = FontWeight.SemiBold
            )
        }
    }
}

/**
 * Reward intro split into image and text panes. The description row toggles a popup with usage
 * instructions, placed above or below the row depending on the space above it.
 */
@Composable
fun SurveyLandscapeRewardIntro(
    surveyData: Survey,
    textColor: Color,
    localize: LanguageDataAdapter,
    onStartClick: () -> Unit,
    rewardBitmap: Bitmap?
) {
    // Toggled by tapping the description row. The popup's onDismissRequest and a tap on the bubble
    // set it back to false.
    var showRewardToast by remember { mutableStateOf(false) }
    val dimensions = LocalAppDimensions.current
    // Half the screen width minus spacerMedium on each side. For example, screenWidthDp 800 gives
    // 400dp minus twice spacerMedium.
    val maxTooltipWidth = (LocalConfiguration.current.screenWidthDp * 0.5f).dp - dimensions.common.spacerMedium * 2.0f
    // Root-relative y of the description row in pixels, updated on every layout and used to decide
    // where the tooltip goes.
    var iconY by remember { mutableStateOf(0f) }
    
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight()
    ) {
        // 보상 이미지 표시
        Box(
            modifier = Modifier
                .weight(0.45f)
                .fillMaxWidth()
                .fillMaxHeight(),
            contentAlignment = Alignment.Center
        ) {
            // The image pane stays empty when no bitmap was decoded, but it still takes its 45% of
            // the width.
            if (rewardBitmap != null) {
                Image(
                    bitmap = rewardBitmap.asImageBitmap(),
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxHeight()
                        .fillMaxWidth(),
                    contentScale = ContentScale.Fit
                )
            }
        }
        
        Column(
            modifier = Modifier
                .weight(0.55f)
                .fillMaxHeight()
        ) {
            // Top spacing of 1.5 × spacerLarge keeps the reward name clear of the sheet's rounded
            // top edge.
            Spacer(modifier = Modifier.height(dimensions.common.spacerLarge * 1.5f))
            
            // weight(1f) gives the text the height left after the spacer and the button, and
            // scrolls it when it is taller than that.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = dimensions.common.spacerMedium),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // 보상 정보
                val name = surveyData.reward?.name ?: ""
                Text(
                    text = name,
                    modifier = Modifier.fillMaxWidth(),
                    color = textColor,
                    fontSize = LocalAppTypography.current.rewardName.fontSize,
                    fontWeight = FontWeight.SemiBold,
                    textAlign = TextAlign.Center
                )
                
                Box(modifier = Modifier.padding(top = dimensions.common.spacerSmall / 2.0f)) {
                    // 보상 설명을 누르면 사용 안내 툴팁 표시
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .onGloballyPositioned { iconY = it.positionInRoot().y }
                            .clickable { showRewardToast = !showRewardToast },
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        val description = surveyData.reward?.description ?: ""
                        Text(
                            text = description,
                            modifier = Modifier.weight(1f, fill = false),
                            color = textColor,
                            fontSize = LocalAppTypography.current.rewardDescription.fontSize,
                            textAlign = TextAlign.Center
                        )
                        Spacer(modifier = Modifier.width(dimensions.common.spacerSmall / 2.0f))
                        Image(
                            painter = painterResource(
                                if (surveyData.themeType == Survey.Theme.DARK) R.drawable.survey_reward_info_dark
                                else R.drawable.survey_reward_info
                            ),
                            contentDescription = "Info"
                        )
                        
                        if (showRewardToast) {
                            // Remembered inside the if, so it is dropped when the tooltip is
                            // hidden. Each new show starts invisible and fades in again.
                            var isPopupVisible by remember { mutableStateOf(false) }
                            LaunchedEffect(Unit) {
                                // After a 50ms wait the target flips to visible, and
                                // animateFloatAsState then fades alpha from 0 to 1 over 150ms.
                                delay(50L)
                                isPopupVisible = true
                            }
                            val popupAlpha by animateFloatAsState(
                                targetValue = if (isPopupVisible) 1.0f else 0.0f,
                                animationSpec = tween(durationMillis = 150)
                            )
                            var tooltipHeightPx by remember { mutableStateOf(0f) }
                            val defaultTooltipHeightPx = with(LocalDensity.current) { 100.0f.dp.toPx() }
                            // Before the bubble is measured the height is 0, so a 100dp default in
                            // pixels is used. At density 2, that is 200px. Once measured, the real
                            // height replaces it on the next composition.
                            val tooltipHeight = if (tooltipHeightPx > 0.0f) tooltipHeightPx else defaultTooltipHeightPx
                            // 위쪽 공간이 부족하면 아래에 표시
                            val showBelow = iconY < tooltipHeight
                            
                            // The popup is aligned to the top or bottom edge of the description
                            // row. focusable = true lets back presses and outside taps reach
                            // onDismissRequest.
                            Popup(
                                alignment = if (showBelow) Alignment.TopCenter else Alignment.BottomCenter,
                                onDismissRequest = { showRewardToast = false },
                                properties = PopupProperties(focusable = true)
                            ) {
                                Column(
                                    modifier = Modifier
                                        .widthIn(max = maxTooltipWidth)
                                        .padding(
                                            top = if (showBelow) dimensions.common.spacerLarge else 0.0f.dp,
                                            bottom = if (!showBelow) dimensions.common.spacerLarge else 0.0f.dp
                                        )
                                        .onGloballyPositioned { tooltipHeightPx = it.size.height.toFloat() }
                                        .graphicsLayer { alpha = popupAlpha }
                                        .clickable(
                                            interactionSource = remember { MutableInteractionSource() },
                                            indication = null
                                        ) { showRewardToast = false },
                                    horizontalAlignment = Alignment.CenterHorizontally
                                ) {
                                    val tooltipBackground = LocalAppColors.current.landscapeTooltipBg
                                    if (showBelow) {
                                        // 위쪽을 가리키는 말풍선 꼬리
                                        Canvas(modifier = Modifier.size(16.dp, 8.dp)) {
                                            val path = Path().apply {
                                                moveTo(size.width / 2f, 0f)
                                                lineTo(size.width, size.height)
                                                lineTo(0f, size.height)
                                                close()
                                            }
                                            drawPath(path, color = tooltipBackground)
                                        }
                                    }
                                    Text(
                                        text = surveyData.reward?.usageInstructions ?: "",
                                        modifier = Modifier
                                            .background(
                                                tooltipBackground,
                                                RoundedCornerShape(dimensions.common.cornerRadius / 2.0f)
                                            )
                                            .padding(dimensions.common.spacerSmall),
                                        color = LocalAppColors.current.white,
                                        fontSize = LocalAppTypography.current.tooltip.fontSize,
                                        textAlign = TextAlign.Center
                                    )
                                    if (!showBelow) {
                                        // 아래쪽을 가리키는 말풍선 꼬리
                                        Canvas(modifier = Modifier.size(16.dp, 8.dp)) {
                                            val path = Path().apply {
                                                moveTo(0f, 0f)
                                                lineTo(size.width, 0f)
                                                lineTo(size.width / 2f, size.height)
                                                close()
                                            }
                                            drawPath(path, color = tooltipBackground)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                
                Spacer(modifier = Modifier.height(dimensions.common.spacerMedium))
                
                // 서베이 설명
                Text(
                    text = surveyData.description,
                    color = textColor,
                    fontSize = LocalAppTypography.current.body.fontSize,
                    textAlign = TextAlign.Center
                )
            }
            
            Button(
                onClick = onStartClick,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(dimensions.common.largeButtonHeight)
                    .padding(dimensions.common.spacerSmall),
                shape = RectangleShape,
                colors = ButtonDefaults.buttonColors(containerColor = LocalAppColors.current.backgroundEnabled),
                contentPadding = PaddingValues(0.dp)
            ) {
                Text(
                    text = localize.getString("survey_start", "시작하기"),
                    color = LocalAppColors.current.white,
                    fontSize = LocalAppTypography.current.button.fontSize,
                    fontWeight = FontWeight.SemiBold
                )
            }
        }
    }
}

/**
 * One question screen: a progress header, the question title beside its answer widget, and
 * Back/Next buttons. Next stays disabled until SurveyUtil.isQuestionValid accepts the current
 * question. The value is rechecked whenever the answer widget reports a change.
 */
@Composable
fun SurveyLandscapeQuestionView(
    surveyData: Survey,
    currentIndex: Int,
    isDarkTheme: Boolean,
    localize: LanguageDataAdapter,
    onClose: () -> Unit,
    onBack: () -> Unit,
    onNext: () -> Unit
) {
    // Requires currentIndex to be in 0 until questions.size. An empty question list fails here.
    val question = surveyData.questions[currentIndex]
    val dimensions = LocalAppDimensions.current
    
    Column(modifier = Modifier.fillMaxSize()) {
        val headerColor = if (isDarkTheme) LocalAppColors.current.dialogLeft else Color(0xFFF1F4FE)
        
        // 진행상황 표시
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    headerColor,
                    RoundedCornerShape(
                        topStart = dimensions.common.cornerRadius,
                        topEnd = dimensions.common.cornerRadius
                    )
                )
                .padding(dimensions.common.spacerMedium / 2.0f),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Shows a one-based position. Index 2 of 5 questions reads "3/5".
            Text(
                text = "${currentIndex + 1}/${surveyData.questions.size}",
                color = LocalAppColors.current.defaultText
            )
            Spacer(modifier = Modifier.width(dimensions.common.spacerMedium / 2.0f))
            LinearProgressIndicator(
                progress = (currentIndex + 1).toFloat() / surveyData.questions.size,
                modifier = Modifier
                    .weight(1.0f)
                    .height(dimensions.common.progressBarHeight)
                    .clip(RoundedCornerShape(dimensions.common.cornerRadius / 2.0f)),
                color = LocalAppColors.current.backgroundEnabled,
                trackColor = Color.White
            )
            Spacer(modifier = Modifier.width(dimensions.common.spacerMedium / 2.0f))
            IconButton(
                onClick = onClose,
                modifier = Modifier.size(dimensions.common.iconSizeClose)
            ) {
                Image(
                    painter = painterResource(
                        if (isDarkTheme) R.drawable.btn_exit_survey_white
                        else R.drawable.btn_exit_survey_black
                    ),
                    contentDescription = "Close"
                )
            }
        }
        
        // Counter bumped by the answer widget's change callback. Its only job is to restart the
        // validity effect below.
        var dataChangedTrigger by remember { mutableStateOf(0) }
        
        // 현재 질문의 유효성 검사
        var isNextEnabled by remember { mutableStateOf(SurveyUtil.isQuestionValid(question)) }
        
        // 질문이나 응답이 변경될 때마다 네비게이션 버튼 활성화 상태 업데이트
        LaunchedEffect(currentIndex, dataChangedTrigger) {
            // Recomputed when the question index changes or an answer change is reported.
            isNextEnabled = SurveyUtil.isQuestionValid(question)
        }
        
        val panelColor = if (isDarkTheme) LocalAppColors.current.landscapeDim else Color.White
        
        // Weights 0.82 and 1.0 give the title pane about 45% of the width (0.82 / 1.82) and the
        // answer pane about 55%.
        Row(modifier = Modifier.weight(1f)) {
            // 질문 표시
            Column(
                modifier = Modifier
                    .weight(0.82f)
                    .fillMaxHeight()
                    .background(panelColor, RectangleShape)
                    .verticalScroll(rememberScrollState())
                    .padding(dimensions.common.spacerMedium)
            ) {
                val titleColor = if (isDarkTheme) LocalAppColors.current.white else LocalAppColors.current.black
                val isRequired = question.isRequired
                val requiredText = localize.getString(
                    if (isRequired) "survey_required" else "survey_optional",
                    if (isRequired) "(필수)" else "(선택)"
                )
                val requiredColor = if (question.isRequired) LocalAppColors.current.required
                else LocalAppColors.current.requiredHint
                
                Text(
                    text = buildAnnotatedString {
                        // Builds the title as sort number, a dot, the question text, a space, then
                        // the required or optional label in its own color.
                        append("${question.sortOrderNumber}.${question.question} ")
                        withStyle(SpanStyle(color = requiredColor)) {
                            append(requiredText)
                        }
                    },
                    modifier = Modifier.padding(top = dimensions.common.spacerSmall / 2.0f),
                    color = titleColor,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.SemiBold
                )
                
                // 최대 선택 개수 안내
                if (question.questionType == Question.QuestionType.CHECKBOX && question.maxChoiceCount > 1) {
                    // The {n} placeholder is replaced with the limit, so a maxChoiceCount of 3
                    // puts "3" in its place.
                    val maxCountText = localize.getString("survey_max_count", "* 최대 {n}개 선택 가능")
                        .replace("{n}", question.maxChoiceCount.toString())
                    Text(
                        text = maxCountText,
                        modifier = Modifier.padding(top = dimensions.common.spacerSmall / 2.0f),
                        color = LocalAppColors.current.textGray,
                        fontSize = LocalAppDimensions.current.common.textCaption
                    )
                }
            }
            
            // 질문 타입에 따른 컴포넌트 렌더링
            Column(
                modifier = Modifier
                    .weight(1.0f)
                    .fillMaxHeight()
                    .background(panelColor, RectangleShape)
                    .padding(dimensions.common.spacerMedium)
                    .verticalScroll(rememberScrollState())
            ) {
                // Keying on the index gives each question a new SurveyQuestionItem composition, so
                // remembered state in the widget does not carry over to the next question.
                key(currentIndex) {
                    SurveyQuestionItem(
                        question,
                        isDarkTheme,
                        localize,
                        { dataChangedTrigger++ },
                        false
                    )
                }
            }
        }
        
        Row(modifier = Modifier.fillMaxWidth()) {
            // Back is never disabled. The disabled color is set equal to the normal one.
            Button(
                onClick = { onBack() },
                modifier = Modifier
                    .weight(0.45f)
                    .height(dimensions.common.buttonHeight),
                shape = RectangleShape,
                colors = ButtonDefaults.buttonColors(
                    containerColor = LocalAppColors.current.backgroundBack,
                    disabledContainerColor = LocalAppColors.current.backgroundBack
                ),
                contentPadding = PaddingValues(0.dp)
            ) {
                Text(
                    text = localize.getString("survey_back", "이전"),
                    fontSize = LocalAppDimensions.current.common.textTitleLarge
                )
            }
            
            // Disabled until the current question is valid. The parent's onNext decides between
            // advancing and submitting.
            Button(
                onClick = onNext,
                modifier = Modifier
                    .weight(0.55f)
                    .height(dimensions.common.buttonHeight),
                enabled = isNextEnabled,
                shape = RectangleShape,
                colors = ButtonDefaults.buttonColors(
                    containerColor = LocalAppColors.current.backgroundEnabled,
                    disabledContainerColor = LocalAppColors.current.backgroundDisabled,
                    disabledContentColor = LocalAppColors.current.white
                ),
                contentPadding = PaddingValues(0.dp)
            ) {
                // On the last index the label becomes submit, which matches the parent calling
                // onSubmit for that index.
                val label = if (currentIndex == surveyData.questions.size - 1) {
                    localize.getString("survey_submit", "제출하기")
                } else {
                    localize.getString("survey_next", "다음")
                }
                Text(
                    text = label,
                    fontSize = LocalAppDimensions.current.common.textTitleLarge
                )
            }
        }
    }
}
