/*
 * Builds a Compose login screen that lays out authentication buttons from a view model's long and
 * short lists plus an optional most recent login. LoginScreen picks its top and sub spacing with
 * calculatePadding, shows an optional guide text, then hands the lists to RenderButtons.
 * RenderButtons strips out the recent entry, may move one long entry into the short list as an
 * icon, and branches on orientation. Long entries reach LongButtion through
 * RenderPortraitLongButton or RenderLandscapeLongButton, while RenderShortButton splits short
 * entries into one or two centered rows of icon-only ShortButton. Each click is reported upward as
 * the entry's AuthType through the onClick given to LoginScreen.
 */
package com.galvano.platform.account.ui.compose.login

import android.content.res.Configuration
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.layout
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import androidx.lifecycle.viewmodel.compose.viewModel
import com.galvano.platform.account.JoypleDisplayType
import com.galvano.platform.account.ui.compose.components.AutoSizeText
import com.galvano.platform.account.ui.compose.components.BubbleBadge
import com.galvano.platform.account.ui.compose.model.AuthData
import com.galvano.platform.account.ui.compose.theme.LocalAppColors
import com.galvano.platform.account.ui.compose.theme.LocalAppDimensions
import com.galvano.platform.account.ui.compose.theme.LocalAppTypography
import com.galvano.platform.account.ui.compose.theme.dimensions.AppDimensions
import com.galvano.platform.account.ui.compose.utils.CallbackManager
import com.galvano.platform.common.core.AuthType
import com.galvano.platform.common.database.LanguageDataAdapter
import kotlin.math.roundToInt

/**
 *
 * @param modifier LoginScreen 의 Scope 별 Modifier.
 * @param onSizeChanged Modifier.onSizeChanged 와 연결되는 메서드로, 크기가 변할 때 파라미터 받는 콜백.
 * @param onClick Button Click 시 연산처리 핸들링을 할 콜백.
 */
@Composable
fun LoginScreen(
    modifier: Modifier = Modifier,
    model: LoginViewModel = viewModel(),
    onSizeChanged: (IntSize) -> Unit = { },
    onClick: (AuthType) -> Unit,
) {
    // Strings come from a shared adapter, and dimensions and typography from composition locals,
    // so every size below follows the current theme and configuration.
    val adapter = LanguageDataAdapter.GetInstance()
    val dimensions = LocalAppDimensions.current
    val typography = LocalAppTypography.current
    // isPortrait 값 획득.
    val isPortrait = LocalConfiguration.current.orientation == Configuration.ORIENTATION_PORTRAIT
    // 복합적으로 도출될 수 있는 길이별 리스트로 분리.
    val authLongDataList = model.authLongDataList
    val authShortDataList = model.authShortDataList
    // Padding is chosen from the model's full lists, before RenderButtons removes the recent
    // entry, so the counts used here can differ from the buttons actually drawn.
    val (topPadding, subPadding) = calculatePadding(
        authShortDataList,
        authLongDataList,
        dimensions,
        isPortrait,
        )
    // This call sits in the composable body, so the title callback fires again on every
    // recomposition of LoginScreen, not just once.
    CallbackManager.triggerCallback(
        "TITLE_Text",
        adapter.getString("ui_login_title","사용자 로그인")
    )
    // The caller's modifier is applied first, then the side padding. onSizeChanged then reports
    // the size measured after that padding, so the host receives the content's wrapped height.
    Column(
        modifier
            .padding(
                start = dimensions.directional.loginPaddingStartEnd,
                end = dimensions.directional.loginPaddingStartEnd,
            )
            .fillMaxWidth()
            .wrapContentHeight()
            .onSizeChanged{ size -> onSizeChanged(size) },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // topPadding depends on the long and short counts. For example, one long entry with some
        // short entries gives loginTopEtc2Padding.
        Spacer(modifier = Modifier.height(topPadding))
        // login 가이드/설명 텍스트
        if (model.shouldDisplayLoginGuideText(isPortrait, authLongDataList, authShortDataList)) {
            // Shown only when the view model allows it for this orientation and these lists. The
            // subPadding spacer below belongs to this block, so it disappears along with the text.
            val contentText = adapter.getString(
                "login_guide_contents",
                "로그인 방식을 선택하세요."
            )
            // The text is centered on its own, while the Column keeps Alignment.Start for
            // everything else.
            Text(
                modifier = Modifier.align(alignment = Alignment.CenterHorizontally),
                text = contentText,
                style = typography.loginContent
            )
            Spacer(modifier = Modifier.height(subPadding))
            // 최근 로그인 뱃지 활성 처리.
            if (model.recentAuthData != null) {
                // Adds room above the first button when a recent login exists, because LongButtion
                // places its badge at a negative y that reaches above the button.
                Spacer(modifier = Modifier.height(dimensions.common.login.recentBadgeTopSpacing))
            }
        }
        // button render
        RenderButtons(
            modifier = Modifier.align(Alignment.CenterHorizontally),
            authLongDataList = authLongDataList,
            authShortDataList = authShortDataList,
            recentAuthData = model.recentAuthData,
            onClick = onClick)
        // padding bottom
        Spacer(modifier = Modifier.height(dimensions.directional.loginPadding))
    }
}

/**
 * Draws one login button: an icon and a label in a row, with an optional badge overlaid near the
 * top edge. The caller's modifier sizes the outer Box and the Button fills it, so callers must set
 * both width and height, as every caller in this file does.
 */
@Composable
fun LongButtion(
    modifier: Modifier = Modifier,
    authData: AuthData,
    showRecentBadge: Boolean = false,
    onClick: () -> Unit,
) {
    val dimensions = LocalAppDimensions.current
    val typography = LocalAppTypography.current
    val adapter = LanguageDataAdapter.GetInstance()
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart,
    ) {
        // Zero content padding lets the icon start at the button's edge, with only the Row's 1dp
        // inset between them.
        Button(
            onClick = onClick,
            modifier = Modifier.fillMaxSize(),
            shape = RoundedCornerShape(4.dp),                           // 모서라
            colors = ButtonDefaults.buttonColors(               // 버튼컬러 상태별 처리.
                containerColor = authData.bgColor,      // 배경컬러
            ),
            border = authData.border,                   // 버튼 보더
            contentPadding = PaddingValues(0.dp),
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(1.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The square icon's side is the button height minus 2dp, which is the height left
                // after the Row's 1dp padding on top and bottom when the button uses
                // loginLognBtnHeight.
                Image(
                    painter = painterResource(authData.iconRes),
                    contentDescription = null,
                    modifier = Modifier.clip(shape = RoundedCornerShape(3.dp)).size(dimensions.directional.loginLognBtnHeight-2.dp)
                )
                Spacer(modifier = Modifier.width(10.dp))
                // The shared loginBtn style is copied with only its color replaced by the entry's
                // textColor.
                AutoSizeText(
                    text = authData.loginText,
                    style = typography.loginBtn.copy(
                        color = authData.textColor
                    )
                )
            }
        }
        // Only the recent-login entry sets this flag, and the badge text is looked up only when
        // the badge is shown.
        if (showRecentBadge) {
        val recentMessage = adapter.getString(
        "auth_last_login",
        "최근 로그인"
        )
            // zIndex(1f) draws the badge above the Button. The layout block measures the badge
            // with no limits, so it keeps its natural size even when wider than the button. It
            // then reports the box's full max size, so TopEnd alignment adds no offset and the
            // place call alone positions the badge.
            BubbleBadge(
            modifier = Modifier.align(Alignment.TopEnd).zIndex(1f).layout{ measurable, constraints ->
                // 레이아웃의 최소, 최대 제한 강제로 해제.
                val placeable = measurable.measure(
                    constraints.copy(
                    minWidth = 0,
                    minHeight = 0,
                    maxWidth = Constraints.Infinity,
                    maxHeight = Constraints.Infinity,
                    )
                )
                layout(constraints.maxWidth, constraints.maxHeight) {
                    // Centers the badge horizontally over the button. A badge wider than the
                    // button gives a negative dx and overhangs both sides equally before the fixed
                    // shift.
                    val dx = (constraints.maxWidth - placeable.width).toFloat() / 2
                    // A negative dy lifts the badge above the top edge. Example: a 48px box and a
                    // 22px badge give dy = -(26)/2.6 = -10, so the badge starts 10px above the
                    // button.
                    val dy = -(constraints.maxHeight - placeable.height).toFloat() / 2.6f
                    // Example: a 300px box and an 80px badge give dx = 110, and the badge lands at
                    // x = 121 after the fixed 11px shift to the right.
                    placeable.place(
                        x = dx.roundToInt() + 11,
                        y = dy.roundToInt()
                    )
                }
            },
            text = recentMessage,
            )
        }
    }
}

/**
 * 최근 로그인 데이터 유무와 화면 방향에 따라 long / short 버튼 구성을 분기.
 */
@Composable
fun RenderButtons(
    modifier: Modifier = Modifier,
    authLongDataList: List<AuthData> = emptyList(),
    authShortDataList: List<AuthData> = emptyList(),
    recentAuthData: AuthData? = null,
    onClick: (authType: AuthType) -> Unit
) {
    // config, dimens 변수에 할당.
    val dimensions = LocalAppDimensions.current
    // These local copies are rewritten by the filtering and icon move below, and the input lists
    // are left untouched.
    var longList = authLongDataList
    var shortList = authShortDataList
    val configure = LocalConfiguration.current
    // 최근로그인 데이터 제외처리.
    if (recentAuthData != null) {
        // The recent entry is drawn on its own, so any entry with the same authType is removed
        // from both lists to keep it from appearing twice.
        longList = longList.filter{ it.authType != recentAuthData.authType }
        shortList = shortList.filter{ it.authType != recentAuthData.authType }
    }
    // 최근 로그인이 short 리스트에 있으면, long 리스트 마지막 항목을 아이콘으로 바꿔 short 리스트 맨 앞으로 이동.
    if (recentAuthData != null
        && authShortDataList.any{ it.authType == recentAuthData.authType }
        && longList.isNotEmpty()) {
        // The check above tests the original short list, so the move happens only when the recent
        // entry came from there, and it happens in both orientations. Example: long [A, B, C],
        // short [D, E], recent D gives long [A, B] and short [C as icon, E]. With recent A
        // instead, nothing moves.
        val lastAuth = longList[longList.size-1].copy(displayType = JoypleDisplayType.ICON)
        longList = longList.dropLast(1)
        // push to first
        shortList = listOf(lastAuth) + shortList
    }
    // isPortrait 값 획득.
    val isPortrait = configure.orientation == Configuration.ORIENTATION_PORTRAIT
    // Portrait stacks the recent button, a divider, the long buttons and the short buttons.
    // Landscape merges the recent entry into the long list and may drop the short buttons.
    if (isPortrait) {
        // 최근 로그인 데이터가 있을때.
        if (recentAuthData != null) {
            // 최근로그인을 메인배너에 있는 계정 활성.
            LongButtion(
                modifier = modifier.width(dimensions.directional.loginLongBtnWidth)
                            .height(dimensions.directional.loginLognBtnHeight),
                authData = recentAuthData,
                showRecentBadge = true,
                onClick = {
                    onClick.invoke(recentAuthData.authType)
                })
            // 메인배너 하단 긋기.
            if (longList.isNotEmpty() || shortList.isNotEmpty()) {
                // 숏버튼이나 롱버튼 리스트가 있다면 Spacer, Divider 처리
                Spacer(modifier = Modifier.height(dimensions.directional.loginLongShortBtnPadding))
                // The divider reuses the caller's modifier, so it gets the same centering and
                // long-button width as the buttons.
                RenderLoginDivider(modifier.width(dimensions.directional.loginLongBtnWidth))
                Spacer(modifier = Modifier.height(dimensions.directional.loginLongShortBtnPadding))
            }
        }
        if (longList.isNotEmpty()) {
            // recentAuthType is null here because the recent entry was already drawn above with
            // its own badge and removed from longList.
            RenderPortraitLongButton(
                modifier = modifier,
                authLongDataList = longList,
                recentAuthType = null,
                onClick
            )
        }
        if (shortList.isNotEmpty()) {
            // Short buttons count as following long content when the recent button or any long
            // button was drawn. This flag drives their size, their spacing and the top gap in
            // RenderShortButton.
            RenderShortButton(shortList, recentAuthData != null || longList.isNotEmpty(), onClick)
        }
    }
    // landscape
    else {
        // 최근 로그인 + 기존로그인 리스트 합치기.
        val sum = if (recentAuthData != null) listOf(recentAuthData) + longList else longList
        // sum puts the recent entry first, so in landscape it becomes the first long button and
        // gets the badge through recentAuthType.
        if (sum.isNotEmpty()) {
            RenderLandscapeLongButton(
                modifier = modifier,
                authLongDataList = sum,
                recentAuthType = recentAuthData?.authType,
                onClick
            )
        }
        // With four or more long entries in landscape, no short buttons are drawn. Example: a
        // recent entry plus three long entries gives sum.size 4, so the short list is skipped even
        // when it is not empty.
        if (sum.size <= 3 && shortList.isNotEmpty()) {
            RenderShortButton(shortList, sum.isNotEmpty(), onClick)
        }
    }
}

/**
 * Render Landscape Long Button
 *
 * @param modifier 버튼에 적용할 Modifier.
 * @param authLongDataList AuthData List
 * @param recentAuthType 최근로그인 auth type
 * @param onClick 버튼 클릭 시 authType 을 전달하는 콜백.
 *
 */
@Composable
fun RenderLandscapeLongButton(
    modifier: Modifier = Modifier,
    authLongDataList: List<AuthData> = emptyList(),
    recentAuthType: AuthType? = null,
    onClick: (authType: AuthType) -> Unit
) {
    // Up to four entries stay in a single column. Five or more switch to two per row, so five
    // entries become rows of 2, 2 and 1.
    if (authLongDataList.size <= 4) {
        // 포트레잇 랑 거의 같은 구성.
        RenderPortraitLongButton(modifier, authLongDataList, recentAuthType, onClick)
    } else {
        // 로우 히치 각각 별개로 Center 배치 및 레이아웃 그린다.
        RenderRowLongButton(modifier, authLongDataList, recentAuthType, onClick)
    }
}

/**
 * 최근 로그인 버튼과 다른 로그인 버튼 사이의 구분선
 */
@Composable
private fun RenderLoginDivider(modifier: Modifier = Modifier) {
    val adapter = LanguageDataAdapter.GetInstance()
    val typography = LocalAppTypography.current
    val appColors = LocalAppColors.current
    // login 디바이더
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Both lines take weight 1f, so they split the width left after the text equally and the
        // label stays centered within the modifier's width.
        HorizontalDivider(
            modifier = Modifier.weight(1f),
            color = appColors.login.dividerLine,
        )
        val switchAccount = "auth_switch_account"
        val switchText = adapter.getString(switchAccount, "다른 방식으로 로그인")
        Text(
            modifier = Modifier.padding(horizontal = 8.dp),
            text = switchText,
            style = typography.loginDivider
        )
        HorizontalDivider(
            modifier = Modifier.weight(1f),
            color = appColors.login.dividerLine,
        )
    }
}

/**
 * LongButton Portrait
 */
@Composable
fun RenderPortraitLongButton(
    modifier: Modifier = Modifier,
    authLongDataList: List<AuthData> = emptyList(),
    recentAuthType: AuthType? = null,
    onClick: (authType: AuthType) -> Unit
) {
    // Each button gets the same fixed width and height. The badge goes only to the entry whose
    // authType equals recentAuthType, and a null recentAuthType matches none.
    val dimensions = LocalAppDimensions.current
    authLongDataList.forEachIndexed { index, authData ->
        LongButtion(
            modifier = modifier.width(dimensions.directional.loginLongBtnWidth)
                               .height(dimensions.directional.loginLognBtnHeight),
            authData = authData,
            showRecentBadge = authData.authType == recentAuthType,
            onClick = {
                onClick.invoke(authData.authType)
            })
        // Gaps go only between buttons, so n buttons get n-1 spacers and a single button gets
        // none.
        if (index < authLongDataList.size - 1) {
            Spacer(
                modifier = Modifier.height(dimensions.directional.loginLongBtnPadding)
            )
        }
    }
}

/**
 * LongButton Row
 * Row-based long button
 */
@Composable
fun RenderRowLongButton(
    modifier: Modifier = Modifier,
    authLongDataList: List<AuthData> = emptyList(),
    recentAuthType: AuthType? = null,
    onClick: (authType: AuthType) -> Unit
) {
    val dimensions = LocalAppDimensions.current
    // spacedBy places loginLongBtnPadding between rows, and each row uses the same value between
    // its two buttons.
    Column(
        verticalArrangement = Arrangement.spacedBy(dimensions.directional.loginLongBtnPadding),
        horizontalAlignment = Alignment.Start
    ) {
        // 2개씩 나눠 Row 로 렌더링
        val chunkedByIndexAuthLongList = authLongDataList.chunked(2)
        // chunked(2) yields pairs in list order with a final single entry when the count is odd.
        // For example, seven entries give four rows.
        chunkedByIndexAuthLongList.forEach { i ->
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement =
                Arrangement.spacedBy(
                    dimensions.directional.loginLongBtnPadding,
                    Alignment.CenterHorizontally
                ),
                verticalAlignment = Alignment.Top
            ) {
                // These buttons use longEtcBtnWidth rather than the single-column width
                // loginLongBtnWidth.
                i.forEach { authData ->
                    LongButtion(
                        modifier = modifier.width(dimensions.common.login.longEtcBtnWidth)
                                           .height(dimensions.directional.loginLognBtnHeight),
                        authData = authData,
                        showRecentBadge = authData.authType == recentAuthType,
                        onClick = {
                            onClick.invoke(authData.authType)
                        })
                }
                // 한 개만 남은 Row 는 빈 공간으로 자리 맞춤
                if (i.size < 2) {
                    // An invisible block the size of a button keeps the centered row as wide as a
                    // full pair, so the lone button lines up under the left column.
                    Spacer(
                        modifier = modifier.width(dimensions.common.login.longEtcBtnWidth)
                                           .height(dimensions.directional.loginLognBtnHeight)
                    )
                }
            }
        }
    }
}

/**
 * ShortButton Row
 */
@Composable
fun RenderRowShortButton(
    modifier: Modifier,
    authShortDataList: List<AuthData>,
    shortBtnPadding: Dp,
    onClick: (authType: AuthType) -> Unit
) {
    // Buttons are centered with shortBtnPadding between them, and each one receives the same
    // modifier, which carries the size.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(
            shortBtnPadding,
            Alignment.CenterHorizontally
        ),
        verticalAlignment = Alignment.Top
    ) {
        // Row 단위로 스몰버튼 렌더링.
        authShortDataList.forEach {
            ShortButton(modifier, it, {
                // it is the current entry's AuthData, captured separately for each button, so each
                // click reports that entry's own type.
                onClick.invoke(it.authType)
            })
        }
    }
}

/**
 * ShortButton Render
 * 내부 로컬프로퍼티 포함, 파라미터 3개 받기.
 * @param authShortDataList AuthData List
 * @param isExistLongData 다른 길이 버튼 유무
 * @param onClick AuthData 리스트 중 클릭된 이벤트를 상위로 넘겨주기 위한 broadcast
 */
@Composable
fun RenderShortButton(
    authShortDataList: List<AuthData>,
    isExistLongData: Boolean,
    onClick: (authType: AuthType) -> Unit
) {
    val dimensions = LocalAppDimensions.current
    var shortButtons = authShortDataList
    val isLandscape = LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE
    // Checked in order: landscape, long content above, or exactly five entries all use
    // loginShortBtnSize. Any other portrait count without long content uses shortEtcBtnSize, for
    // example four entries with no long buttons.
    val modifier = when {
        isLandscape -> Modifier.size(dimensions.directional.loginShortBtnSize)  // landscape
        isExistLongData -> Modifier.size(dimensions.directional.loginShortBtnSize)   // portrait + longbtn exists
        authShortDataList.size == 5 -> Modifier.size(dimensions.directional.loginShortBtnSize)  // portrait + no longbtn + 5 buttons
        else -> Modifier.size(dimensions.common.login.shortEtcBtnSize)
    }
    // This spacing rule ignores orientation, so landscape gets the same value as portrait for the
    // same flag and count.
    val loginShortBtn1Padding = when {
        isExistLongData -> dimensions.directional.loginShortBtn1Padding  // portrait + longbtn exists
        // This reads the full list size, but the cut to five below applies only when
        // isExistLongData has already matched above, so the cut cannot change which value is
        // chosen here.
        authShortDataList.size == 5 -> dimensions.directional.loginShortBtn2Padding    // portrait + no longbtn + 5 buttons
        else -> dimensions.directional.loginShortBtn3Padding
    }

    // With long content above, at most five short buttons are shown and any further entries are
    // dropped.
    if (authShortDataList.size > 5 && isExistLongData) {
        shortButtons = authShortDataList.take(5)
    }

    // The split works on the possibly cut list. Four gives one row, and five in landscape also
    // gives one row. Five in portrait gives 4 and 1, six gives 3 and 3, eight gives 4 and 4, and
    // nine gives 4 and 5.
    val (firstRow, secondRow) = when {
        shortButtons.size <= 4 -> shortButtons to emptyList() // all Row 1
        shortButtons.size == 5 && isLandscape -> shortButtons to emptyList() // Row 1
        shortButtons.size == 6 -> shortButtons.take(3) to shortButtons.drop(3) // Row 1 + Row 2
        else -> shortButtons.take(4) to shortButtons.drop(4) // Row 1 + Row 2
    }
    // short button
    if (shortButtons.isNotEmpty() && isExistLongData) {
        // Gap between the long content and the short rows, added only when both are present.
        Spacer(modifier = Modifier.height(dimensions.directional.loginLongShortBtnPadding))
    }
    // The same value spaces the rows vertically and the buttons horizontally within each row.
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(loginShortBtn1Padding),
        horizontalAlignment = Alignment.Start
    ) {
    RenderRowShortButton(modifier, firstRow, loginShortBtn1Padding, onClick)
        if (secondRow.isNotEmpty()) {
            RenderRowShortButton(modifier, secondRow, loginShortBtn1Padding, onClick)
        }
    }
}

/**
 * ShortButton
 * @param modifier
 * @param authData AuthData
 * @param onClick () -> Unit, short button onclick
 */
@Composable
fun ShortButton(
    modifier: Modifier = Modifier,
    authData: AuthData,
    onClick: () -> Unit
) {
    // The container is transparent, so only the icon and authData.border are visible. Zero content
    // padding lets the image fill the whole size set by the caller's modifier.
    Button(onClick = onClick,
        modifier = modifier,
        shape = RoundedCornerShape(4.dp),                           // 모서라
        colors = ButtonDefaults.buttonColors(               // 버튼컬러 상태별 처리.
            containerColor = Color.Transparent,   // 배경컬러
            contentColor = Color.Unspecified,     // 콘텐츠(aka.아이콘) 컬러
        ),
        border = authData.border,                   // 버튼 보더
        contentPadding = PaddingValues(0.dp),
    ){
        Image(
            painter = painterResource(
                id = authData.iconRes
            ),
            contentDescription = null,
            modifier = Modifier.fillMaxSize()
        )
    }
}

/**
 * Calculate Padding Method
 */
fun <T> calculatePadding(
    authShortDataList: List<T>,
    authLongDataList: List<T>,
    dimensions: AppDimensions,
    isPortrait: Boolean
): Pair<Dp, Dp> {
 // Branches are checked in order and only list sizes are read, so T can be any element type. Two
 // empty lists fall into the short-at-most-five branch. The else branch is reached only with three
 // or more long entries, because every other long count is matched above.
 return when {
     // short 있음 + long 2개
     authShortDataList.isNotEmpty() && authLongDataList.size == 2 -> {
         // Example: two long and three short entries return loginTopEtc1Padding and
         // loginSubEtc1Padding.
         Pair(
             dimensions.directional.loginTopEtc1Padding,
             dimensions.directional.loginSubEtc1Padding
         )
     }
     // short 있음 + long 1개
     authShortDataList.isNotEmpty() && authLongDataList.size == 1 -> {
         Pair(
             dimensions.directional.loginTopEtc2Padding,
             dimensions.directional.loginSubEtc2Padding
         )
     }
     // short 없음 + long 2개
     authShortDataList.isEmpty() && authLongDataList.size == 2 -> {
         Pair(
             dimensions.directional.loginTopEtc3Padding,
             dimensions.directional.loginSubEtc3Padding
         )
     }
     // short 없음 + long 1개
     authShortDataList.isEmpty() && authLongDataList.size == 1 -> {
         Pair(
             dimensions.directional.loginTopEtc4Padding,
             dimensions.directional.loginSubEtc4Padding
         )
     }
     // short 버튼으로 5개 이하
     authShortDataList.size <= 5 && authLongDataList.isEmpty() -> {
         // Covers one to five short buttons and also the case where both lists are empty.
         Pair(
             dimensions.directional.loginTopEtc5Padding,
             dimensions.directional.loginSubEtc5Padding
         )
     }
     // short 버튼으로 5개 초과
     authShortDataList.size > 5 && authLongDataList.isEmpty() -> {
         Pair(
             dimensions.directional.loginTopEtc6Padding,
             dimensions.directional.loginSubEtc6Padding
         )
     }
     else -> {
         // Only landscape with at least four long entries uses landscapeTopPadding on top. The sub
         // value is loginTopPadding in both arms, so only the top spacing changes. Example:
         // landscape with five long entries gives landscapeTopPadding and loginTopPadding.
         if (!isPortrait && authLongDataList.size >= 4) {
             Pair(
                 dimensions.common.login.landscapeTopPadding,
                 dimensions.directional.loginTopPadding
             )
         } else {
             Pair(
                 dimensions.directional.loginTopPadding,
                 dimensions.directional.loginTopPadding
             )
        }
     }
 }
}
