/*
 * Renders a collapsible single-choice dropdown built from theme values in LocalAppColors,
 * LocalAppDimensions and LocalAppTypography. ExposedDropdown owns the expanded flag and shows
 * DropdownHeader with the clamped selected option. When expanded, it also shows
 * ScrollableSelectableList, a LazyColumn of SelectableItem rows capped at maxDropdownHeight.
 * Tapping a row first collapses the list and then reports the row index to the caller. When the
 * row count times the row height exceeds the cap, CustomVerticalScrollbar overlays a thumb whose
 * size and position come from the list's LazyListState, assuming every row has the same height.
 */
package com.galvano.platform.account.ui.compose.components

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.galvano.platform.account.ui.compose.theme.LocalAppColors
import com.galvano.platform.account.ui.compose.theme.LocalAppDimensions
import com.galvano.platform.account.ui.compose.theme.LocalAppTypography

/**
 * Draws a non-interactive scroll thumb for a list of equal-height rows, and composes nothing when
 * the list is empty or its estimated content fits in the viewport.
 */
@Composable
fun CustomVerticalScrollbar(
    lazyListState: LazyListState,
    modifier: Modifier = Modifier,
    itemHeight: Dp,
    scrollbarWidth: Dp = 4.dp,
    scrollbarColor: Color = Color.Gray
) {
    // 컨테이너 높이를 추적 (px)
    val containerHeightPx = remember { mutableFloatStateOf(0f) }
    val density = LocalDensity.current
    // Row height in pixels, used both for the total content height and for converting the first
    // visible index into a scroll distance.
    val itemHeightPx = with(density) { itemHeight.toPx() }

    // derivedStateOf re-runs when the list's layout info or scroll position changes, but remember
    // has no keys, so the itemHeightPx and density captured at first composition stay in use
    // afterwards.
    val scrollbarInfo = remember {
        derivedStateOf {
            val layoutInfo = lazyListState.layoutInfo
            if (layoutInfo.totalItemsCount == 0) return@derivedStateOf null

            val viewportHeight = layoutInfo.viewportSize.height.toFloat()
            // Estimated as count times row height, so a list of 10 rows at 60px gives 600px
            // regardless of which rows are laid out.
            val totalContentHeight = layoutInfo.totalItemsCount * itemHeightPx
            if (totalContentHeight - viewportHeight <= 0f) return@derivedStateOf null

            // 최소 16.dp 높이 보장
            val minHeightPx = with(density) { 16.dp.toPx() }
            // Example: a 200px viewport over 1000px of content gives a fraction of 0.2, so the
            // thumb is 40px. If 16dp is 48px, the thumb becomes 48px and the fraction is
            // recomputed as 0.24.
            var thumbHeightFraction = viewportHeight / totalContentHeight
            val thumbHeightPx = (viewportHeight * thumbHeightFraction).coerceAtLeast(minHeightPx)
            thumbHeightFraction = (thumbHeightPx / viewportHeight).coerceAtMost(1f)

            val totalScrollablePx = totalContentHeight - viewportHeight
            // Approximate scroll distance: first visible index 3 at 60px per row plus an offset of
            // 10px gives 190px, which is divided by the scrollable range and clamped to 0..1.
            val currentScrollPx = (lazyListState.firstVisibleItemIndex * itemHeightPx) + lazyListState.firstVisibleItemScrollOffset

            // scrollFraction: 0..1
            var scrollFraction = (currentScrollPx / totalScrollablePx).coerceIn(0f, 1f)

            // trackFraction: 썸이 실제 이동할 수 있는 트랙 비율
            val trackFraction = 1f - thumbHeightFraction
            // The thumb can only travel the part of the track it does not cover. With
            // scrollFraction 0.5 and trackFraction 0.76, the top sits at 0.38 and the bottom at
            // 0.62, so the thumb never runs past the container.
            val thumbTopFraction = scrollFraction * trackFraction

            // 반환: (thumbHeightFraction, thumbTopFraction)
            return@derivedStateOf Pair(thumbHeightFraction, thumbTopFraction)
        }
    }

    // A null result means no scrollbar is needed, so the composable exits without emitting any
    // layout.
    val scrollInfo = scrollbarInfo.value ?: return

    // Thumb height is a fraction of the outer Box, while its top offset uses containerHeightPx
    // from onSizeChanged. That value is 0 on the first frame, so the thumb starts at the top until
    // the measured height is written and triggers recomposition.
    val (thumbHeightFraction, thumbTopFraction) = scrollInfo

    // 바깥 컨테이너: 높이는 컨테이너 높이를 따라가게 한다 (부모와 일치)
    Box(
        modifier = modifier
            .fillMaxHeight()
            .width(scrollbarWidth)
            .onSizeChanged { size ->
                // size.height 는 Int(px)
                containerHeightPx.floatValue = size.height.toFloat()
            },
        contentAlignment = Alignment.TopStart
    ) {
        // 썸: 높이 비율은 thumbHeightFraction으로 설정, y 오프셋은 px로 계산
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(thumbHeightFraction)
                .offset(y = with(density) { (containerHeightPx.floatValue * thumbTopFraction).toDp() })
                .background(scrollbarColor, CircleShape)
        )
    }
}

/**
 * Clickable header row that shows the current choice with an arrow pointing up or down;
 * Modifier.weight(1f) on the text pushes the arrow to the end.
 */
@Composable
fun DropdownHeader(
    selectedText: String,
    isExpanded: Boolean,
    onClick: () -> Unit
) {
    val typography = LocalAppTypography.current
    val componentColors = LocalAppColors.current.component
    val componentDimensions = LocalAppDimensions.current.common.component

    Surface(
        modifier = Modifier.fillMaxWidth()
            .clickable(onClick = onClick),
        shape = RoundedCornerShape(4.dp),
        color = componentColors.dropdownItemBg,
    ) {
        Row(
            modifier = Modifier
                .padding(start = componentDimensions.dropdownItemHeaderPadding, end = componentDimensions.dropdownItemHeaderPadding)
                .height(componentDimensions.dropdownItemSize),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // While collapsed, the chosen text is bold and uses the check color; while expanded,
            // it falls back to the plain item style.
            val textStyle = if (isExpanded)
                typography.dropdownItem
            else
                typography.dropdownItem.copy(
                    color = componentColors.dropdownItemCheck,
                    fontWeight = FontWeight.Bold,
                )

            Text(
                text = selectedText,
                style = textStyle,
                modifier = Modifier.weight(1f)
            )

            Icon(
                imageVector = if (isExpanded) Icons.Filled.KeyboardArrowUp else Icons.Filled.KeyboardArrowDown,
                contentDescription = "Dropdown Arrow",
                tint = componentColors.dropdownArrow
            )
        }
    }
}

/**
 * Selection is hoisted to the caller through selectedIndex and onItemSelected, while the open or
 * closed state stays local to this composable.
 */
@Composable
fun ExposedDropdown(
    options: List<String>,
    selectedIndex: Int,
    onItemSelected: (index: Int) -> Unit,
    modifier: Modifier = Modifier,
    maxDropdownHeight: Dp,
) {
    // Remembered before the empty check, so the open state survives recompositions in which
    // options is empty.
    val isExpandedFlag = remember { mutableStateOf(false) }

    if (options.isEmpty()) return

    // Keeps the header valid for any index: -1 becomes 0, and 10 with three options becomes 2. The
    // caller is not notified of the clamped value.
    val selectedIndexClamped = selectedIndex.coerceIn(options.indices)
    val selectedText = options[selectedIndexClamped]

    Column(
        modifier = modifier.animateContentSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        DropdownHeader(
            selectedText = selectedText,
            isExpanded = isExpandedFlag.value,
            onClick = { isExpandedFlag.value = !isExpandedFlag.value }
        )

        if (isExpandedFlag.value) {
            Spacer(Modifier.height(4.dp))

            // Matching is done by the selected text rather than by index. The wrapper closes the
            // list before forwarding the tapped index, so the caller sees a collapsed dropdown.
            ScrollableSelectableList(
                options = options,
                selectedText = selectedText,
                onItemSelected = { newIndex: Int ->
                    isExpandedFlag.value = false
                    onItemSelected.invoke(newIndex)
                },
                maxDropdownHeight = maxDropdownHeight,
            )
        }
    }
}

/**
 * Height-capped, clipped list of options that adds a scrollbar overlay only when the rows would
 * overflow the cap.
 */
@Composable
fun ScrollableSelectableList(
    options: List<String>,
    selectedText: String,
    onItemSelected: (index: Int) -> Unit,
    modifier: Modifier = Modifier,
    maxDropdownHeight: Dp,
) {
    val componentDim = LocalAppDimensions.current.common.component
    val componentColors = LocalAppColors.current
    val listState = rememberLazyListState()

    // 실제 필요한 높이 계산 (options 개수 * 각 항목 높이)
    val calculatedHeight = componentDim.dropdownItemSize * options.size

    // calculatedHeight does not include the 4dp vertical content padding; for example, 5 rows of
    // 48dp give 240dp, which is then compared with maxDropdownHeight.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .heightIn(max = maxDropdownHeight)
            .clip(shape = RoundedCornerShape(4.dp))
            .background(componentColors.component.dropdownItemBg)
    ) {
        LazyColumn(
            modifier = Modifier.fillMaxWidth(),
            state = listState,
            contentPadding = PaddingValues(vertical = 4.dp),
        ) {
            // Selection is decided by string equality, so every option whose text equals
            // selectedText is shown as selected.
            itemsIndexed(options) { index, option ->
                val isSelected = (option == selectedText)

                SelectableItem(
                    title = option,
                    isSelected = isSelected,
                    onItemSelected = { onItemSelected.invoke(index) }
                )
            }
        }

        // 항목 전체 높이가 최대 드롭다운 높이를 초과하는 경우에만 스크롤 바 표시
        if (calculatedHeight > maxDropdownHeight) {
            // Aligned to the end edge and inset by 4dp at the top and bottom to match the list's
            // content padding; it shares listState, so it follows the list's scrolling.
            CustomVerticalScrollbar(
                lazyListState = listState,
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .padding(top = 4.dp, end = 4.dp, bottom = 4.dp),
                itemHeight = componentDim.dropdownItemSize,
            )
        }
    }
}

/**
 * One fixed-height option row with a trailing check when selected and a 1dp divider at the bottom.
 */
@Composable
fun SelectableItem(
    title: String,
    isSelected: Boolean,
    onItemSelected: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val typography = LocalAppTypography.current
    val componentColors = LocalAppColors.current
    val componentDimensions = LocalAppDimensions.current.common.component

    // The caller's modifier is applied to the inner Row, not to this Column, which takes the fixed
    // row height and the click handler.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(componentDimensions.dropdownItemSize)
            .background(componentColors.component.dropdownItemBg)
            .clickable(onClick = onItemSelected),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // weight(1f) gives the Row the item height minus the 1dp divider, so the text is centered
        // within that remaining space.
        Row(
            modifier = modifier
                .weight(1f)
                .fillMaxWidth()
                .padding(horizontal = componentDimensions.dropdownItemPadding),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Both branches are bold; only the selected branch also switches to the check color.
            val textStyle = if (isSelected) {
                typography.dropdownItem.copy(
                    color = componentColors.component.dropdownItemCheck,
                    fontWeight = FontWeight.Bold,
                )
            } else {
                typography.dropdownItem.copy(
                    fontWeight = FontWeight.Bold,
                )
            }

            Text(
                text = title,
                style = textStyle,
                modifier = Modifier.weight(1f)
            )

            if (isSelected) {
                // The content description combines the option title with "selected" for
                // accessibility services.
                Icon(
                    imageVector = Icons.Filled.Check,
                    contentDescription = "$title selected",
                    tint = componentColors.component.dropdownItemCheck
                )
            }
        }

        // Divider color is taken from the login color group rather than the component group used
        // elsewhere in this row.
        Divider(
            thickness = 1.dp,
            color = componentColors.login.dividerLine
        )
    }
}
