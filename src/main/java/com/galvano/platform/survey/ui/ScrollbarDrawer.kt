/*
 * Acts as a ContentDrawScope callback that sizes and places a scroll thumb from a ScrollState,
 * reading the state's value and maxValue on every draw call.
 */
package com.galvano.platform.survey.ui

import androidx.compose.foundation.ScrollState
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.unit.dp

/**
 * 콘텐츠를 그린 뒤 우측에 4dp 폭의 scroll thumb를 그림.
 * [scrollState] max>0일 때만 그리고, thumb 높이/위치를 비율로 업데이트.
 */
internal class ScrollbarDrawer(
    private val scrollState: ScrollState,
    private val noteColor: Color,
) : (ContentDrawScope) -> Unit {
    override fun invoke(drawWithContent: ContentDrawScope) {
        drawWithContent.drawContent()
        val max = scrollState.maxValue
        if (max > 0) {
            val barWidth = with(drawWithContent) { 4.dp.toPx() }
            val contentH = drawWithContent.size.height
            // Visible fraction is viewport height over total height; e.g. contentH 400 and max 600
            // give 0.4, so a 160px thumb before the 16dp floor.
            val thumbRatio = contentH / (max + contentH)
            val thumbH = (contentH * thumbRatio).coerceAtLeast(with(drawWithContent) { 16.dp.toPx() })
            // Scroll progress 0..1 maps onto the free track, so at value == max the thumb's bottom
            // meets the bottom edge.
            val thumbTop = (scrollState.value.toFloat() / max) * (contentH - thumbH)
            drawWithContent.drawRoundRect(
                color = noteColor.copy(alpha = 0.5f),
                topLeft = Offset(drawWithContent.size.width - barWidth, thumbTop),
                size = Size(barWidth, thumbH),
                cornerRadius = CornerRadius(barWidth / 2f, barWidth / 2f),
            )
        }
    }
}
