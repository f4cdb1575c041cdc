/*
 * Draws a single-line input box whose title works as a floating label: it sits centred inside the
 * box while the field is empty and unfocused, and it shrinks and moves to the top when the field
 * gains focus or holds text. Focus, text and error state feed animated label size, offset and
 * colour, plus a border colour, and a custom Layout inside the decorationBox places the label and
 * the text with those values. The border is drawn as an underline or as a rounded outline,
 * password fields get a visibility toggle, and error text shows below the box. On each focus
 * change the field sends its focus flag and a computed bottom position through CallbackManager.
 */
package com.galvano.platform.account.ui.compose.components

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.rememberTextMeasurer
import com.galvano.platform.R
import com.galvano.platform.account.ui.compose.theme.LocalAppColors
import com.galvano.platform.account.ui.compose.theme.LocalAppDimensions
import com.galvano.platform.account.ui.compose.theme.LocalAppTypography
import com.galvano.platform.account.ui.compose.utils.CallbackManager

/**
 * The text is controlled by the caller, which must pass each edit from onValueChange back in as
 * value. The single keyboardActions lambda runs for both the Next and the Done IME actions.
 */
@Composable
fun CustomTextField(
    title: String,
    isPasswordField: Boolean = false,
    value: String,
    errorMessage: String? = null,
    onValueChange: (String) -> Unit,
    focusRequester: FocusRequester = FocusRequester(),
    onFocusClear: () -> Unit = {},
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default.copy(
        imeAction = ImeAction.Done
    ),
    keyboardActions: () -> Unit = { },
) {
    val density = LocalDensity.current
    val dimensions = LocalAppDimensions.current
    val typography = LocalAppTypography.current
    val colors = LocalAppColors.current

    // isFocused is written only by onFocusChanged, and passwordVisible only by the eye icon's
    // click. positionInDp is refreshed on every global layout pass and read when focus changes.
    var isFocused by remember { mutableStateOf(false) }
    var passwordVisible by remember { mutableStateOf(false) }
    var positionInDp by remember { mutableStateOf(0.dp) }

    // isLabelTop drives the label's size, offset and colour and the border shape. isError is false
    // for both null and an empty message.
    val isLabelTop = isFocused || value.isNotEmpty()
    val isError = !errorMessage.isNullOrEmpty()

    // Animates the label's raw font-size number between the editTitle and editPlaceHolder sizes
    // over 200 ms. The result is used as sp in the label Text and in the height measurement below.
    val labelFontSize by animateFloatAsState(
        targetValue = if (isLabelTop) {
            typography.editTitle.fontSize.value
        } else {
            typography.editPlaceHolder.fontSize.value
        },
        animationSpec = tween(200)
    )

    // A raised label sits 3dp from the top, and a resting label is centred vertically. For
    // example, a 56dp field and a 20dp text height give (56 - 20) / 2 = 18dp. The height is
    // measured with the current animated font size, so this target moves while the size animates.
    val labelOffsetY by animateDpAsState(
        targetValue = if (isLabelTop) {
            3.dp
        } else {
            (dimensions.common.component.textFieldHeight - with(density) {
                getTextHeightUsingTextMeasurer(
                    title,
                    labelFontSize
                ).toDp()
            }) / 2
        },
        animationSpec = tween(200)
    )

    // The error colour wins over both label positions, so an errored field keeps the alert colour
    // whether or not the label is raised.
    val labelColor by animateColorAsState(
        targetValue = if (isError) {
            colors.component.editAlert
        } else if (isLabelTop) {
            typography.editTitle.color
        } else {
            typography.editPlaceHolder.color
        },
        animationSpec = tween(200)
    )

    // Outside the error state the border keeps one fixed colour, and only the underline-or-outline
    // shape changes with focus.
    val borderColor by animateColorAsState(
        targetValue = if (isError) {
            colors.component.editAlert
        } else {
            Color(0xFF1569E6)
        },
        animationSpec = tween(200)
    )

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // 테두리
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(dimensions.common.component.textFieldHeight)
                .clip(RoundedCornerShape(4.dp)) // Clip to rounded corners
                .background(colors.component.editTextBg) // Fill the inner area
                .drawBehind {
                    // strokeWidth is used only as the outline's corner radius, and
                    // borderStrokeWidth is the real line thickness.
                    val strokeWidth = 4.dp.toPx()
                    val borderStrokeWidth = 2.dp.toPx()

                    // 라벨이 내려가 있고 에러X: 밑줄만 그림
                    if (!isLabelTop && !isError) {
                        // The underline's centre is lifted half a stroke above the bottom edge so
                        // the whole line stays inside the clipped box.
                        drawLine(
                            color = borderColor,
                            start = Offset(0f, size.height - borderStrokeWidth / 2),
                            end = Offset(size.width, size.height - borderStrokeWidth / 2),
                            strokeWidth = borderStrokeWidth
                        )
                    }
                    // 라벨이 올라가 있거나 에러
                    else {
                        // The outline is inset by half a stroke on every side, which keeps the
                        // stroke from being cut off by the 4dp clip.
                        drawRoundRect(
                            color = borderColor,
                            topLeft = Offset(
                                borderStrokeWidth / 2,
                                borderStrokeWidth / 2
                            ), // 테두리가 잘리지 않도록 Offset 조절
                            size = Size(
                                size.width - borderStrokeWidth,
                                size.height - borderStrokeWidth
                            ), // 크기 조절
                            cornerRadius = CornerRadius(strokeWidth),
                            style = Stroke(borderStrokeWidth)
                        )
                    }
                }
        ) {
            // 텍스트 입력 필드
            Column(
                modifier = Modifier.padding(start = 8.dp, end = 8.dp)
            ) {
                // This Box carries the focus requester and the focus listener, so focus is tracked
                // for the whole text area and not just the inner BasicTextField.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .onGloballyPositioned { layoutCoordinates ->
                            // Obtain the position in pixels
                            val positionInPx = layoutCoordinates.positionInWindow().y

                            // Convert the pixel position to Dp
                            positionInDp = with(density) {
                                // The position is the Box's window y plus the field height plus
                                // the error-text allowance. For example, y = 100dp, height 56dp
                                // and error size 20dp give 176dp.
                                positionInPx.toDp() + dimensions.common.component.textFieldHeight + dimensions.common.component.textFieldErrorSize
                            }
                        }
                        .focusRequester(focusRequester)
                        .onFocusChanged { focusState ->
                            isFocused = focusState.isFocused
                            // onFocusClear runs on every focus event that reports the field as not
                            // focused.
                            if (!isFocused) {
                                onFocusClear()
                            }
                            // The payload pairs the new focus flag with the positionInDp from the
                            // most recent layout pass.
                            CallbackManager.triggerCallback(
                                "CustomTextFild_Position",
                                PostionData(isFocused, positionInDp)
                            )
                        },

                    ) {
                    // singleLine keeps Enter from adding new lines, so the IME action fires
                    // instead.
                    BasicTextField(
                        value = value,
                        onValueChange = { onValueChange(it) },
                        modifier = Modifier.fillMaxWidth(),
                        readOnly = false,
                        textStyle = typography.editContents,
                        keyboardOptions = keyboardOptions,
                        keyboardActions = KeyboardActions(onNext = { keyboardActions() }, onDone = { keyboardActions() }),
                        singleLine = true,
                        visualTransformation = if (isPasswordField && !passwordVisible) {
                            // Masking applies only to password fields while the eye toggle is off.
                            // Every other field shows its text as typed.
                            PasswordVisualTransformation()
                        } else {
                            VisualTransformation.None
                        },
                        decorationBox = { innerTextField ->
                            // 라벨은 labelOffsetY 위치에, 입력 필드는 라벨 아래에 배치
                            Layout(
                                content = {
                                    // 플레이스홀더 텍스트
                                    Text(
                                        modifier = Modifier,
                                        text = title,
                                        color = labelColor,
                                        fontSize = labelFontSize.sp,
                                        style = if (!isError) {
                                            typography.editPlaceHolder
                                        } else {
                                            typography.editPlaceHolder.copy(color = colors.component.editAlert)
                                        }
                                    )
                                    innerTextField()
                                },
                                modifier = Modifier.fillMaxWidth()
                            ) { measurables, constraints ->
                                val labelPlaceable = measurables[0].measure(constraints)
                                // The label and the field are measured with the same incoming
                                // constraints, so each may take the full width.
                                val fieldPlaceable = measurables[1].measure(constraints)
                                // The layout's height is the sum of the two measured heights. The
                                // 3dp gap and the label offset are not added to it.
                                val height = labelPlaceable.height + fieldPlaceable.height
                                layout(constraints.maxWidth, height) {
                                    // The text always sits 3dp below the label's measured height,
                                    // whatever the label's offset is. A resting label, placed at
                                    // the larger centred offset, therefore overlaps the empty text
                                    // area.
                                    val fieldY = labelPlaceable.height + 3.dp.roundToPx()
                                    labelPlaceable.placeRelative(0, labelOffsetY.roundToPx())
                                    fieldPlaceable.placeRelative(0, fieldY)
                                }
                            }
                        }
                    )
                }
            }
            //비밀번호 눈 아이콘
            if (isPasswordField && value.isNotEmpty()) {
                // The icon appears only for password fields that hold text. Its touch box is 20dp
                // larger than the icon and pinned to the end edge, and each tap flips
                // passwordVisible.
                Box(
                    modifier = Modifier
                        .size(dimensions.common.component.textFieldEyeSize + 20.dp)
                        .align(Alignment.CenterEnd)
                        .clickable { passwordVisible = !passwordVisible }
                ) {
                    // The icon shows eye_off while the text is visible and eye_on while it is
                    // masked, tinted with the theme's visibility-icon colour.
                    Image(
                        painter = painterResource(id = if (passwordVisible) R.drawable.eye_off else R.drawable.eye_on),
                        contentDescription = null,
                        modifier = Modifier
                            .padding(end = 10.dp)
                            .size(dimensions.common.component.textFieldEyeSize)
                            .align(Alignment.CenterEnd),
                        colorFilter = ColorFilter.tint(colors.component.editVisibilityIcon)
                    )
                }
            }
        }
        // The error text is shown whenever the message is non-null, so an empty message adds an
        // empty Text line, even though isError treats it as no error.
        if (errorMessage != null) {
            Text(modifier = Modifier, text = errorMessage, style = typography.editAlert)
        }
    }
}

/**
 * This function is composable because rememberTextMeasurer needs composition. It lays out the text
 * on one line at the given sp size with the default style and returns that line's height in
 * pixels, which the caller converts to Dp.
 */
@Composable
fun getTextHeightUsingTextMeasurer(text: String, fontSize: Float): Float {
    val textMeasurer = rememberTextMeasurer()
    val style = TextStyle(fontSize = fontSize.sp)
    val textHeight = textMeasurer.measure(text, style).size.height
    return textHeight.toFloat()
}
