/*
 * Builds a payment-method picker in Compose. It shows a title, the host application's icon beside
 * the product name, the price, a benefit badge sitting on a divider, a primary button and a
 * secondary in-app purchase link. PaymentSelectScreen reads sizes, text styles and colours from
 * the theme composition locals, product text from PaymentProductInfo, and UI strings from
 * LanguageDataAdapter, passing a key and a Korean default for each. Both taps go to the view
 * model, and the screen keeps no selection state of its own. TooltipBadge draws the badge with the
 * outline built by rememberTooltipShape, and Drawable.toImageBitmap turns the application icon
 * into an ImageBitmap that Image can display.
 */
package com.galvano.platform.billing.ui.select

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.galvano.platform.account.ui.compose.theme.LocalAppColors
import com.galvano.platform.account.ui.compose.theme.LocalAppDimensions
import com.galvano.platform.account.ui.compose.theme.LocalAppTypography
import com.galvano.platform.billing.ui.select.model.PaymentProductInfo
import com.galvano.platform.common.database.LanguageDataAdapter

/**
 * paymentProductInfo has no default, so callers must supply it. The view model default comes from
 * viewModel(), which is scoped to the current ViewModelStoreOwner. The alignment parameter does
 * nothing except choose the width rule below.
 */
@Composable
fun PaymentSelectScreen(
    modifier: Modifier = Modifier,
    viewModel: PaymentSelectViewModel = viewModel(),
    alignment: Alignment = Alignment.BottomCenter,
    paymentProductInfo: PaymentProductInfo
) {
    val dimen = LocalAppDimensions.current
    val typo = LocalAppTypography.current
    val color = LocalAppColors.current

    val languageDataAdapter = LanguageDataAdapter.GetInstance()

    // This local shadows the modifier parameter, so everything below uses the adjusted chain. Only
    // Alignment.Center gets the fixed theme width; BottomCenter (the default) and any other value
    // fill the width. In both branches the background follows the size, so the colour covers
    // exactly the chosen width.
    val modifier = if(alignment == Alignment.Center){
        modifier
            .width(dimen.common.exteralPayment.widthSize)
            .background(color.payment.background)
    }else {
        modifier
            .fillMaxWidth()
            .background(color.payment.background)
    }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The title box has no end inset, so a long title can reach the right edge. Its start uses
        // commonPadding, while top and bottom use contentPadding.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = dimen.common.exteralPayment.commonPadding,
                    top = dimen.common.exteralPayment.contentPadding,
                    end = 0.dp,
                    bottom = dimen.common.exteralPayment.contentPadding
                ),
            contentAlignment = Alignment.TopStart
        ) {
            Text(
                text = languageDataAdapter.getString("payment_select_method", "결제 방식 선택"),
                modifier = Modifier.align(Alignment.CenterStart),
                style = typo.externalPaymentTitle,
            )
        }

        HorizontalDivider(thickness = 1.dp, color = color.payment.divider)


        val context = LocalContext.current
        val packageName = context.packageName
        // The key is packageName, so the icon is converted to a bitmap once and reused across
        // recompositions instead of being redrawn each time. Any exception thrown by the package
        // manager or by the conversion becomes null, and the slot below then shows an empty
        // placeholder.
        val imageBitmap = remember(packageName) {
            try {
                context.packageManager.getApplicationIcon(context.packageName).toImageBitmap()
            } catch (e: Exception) {
                null
            }
        }

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(dimen.common.exteralPayment.commonPadding),

            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // This is a fixed-size slot with rounded corners. It is transparent behind a loaded
            // icon and uses a fixed opaque placeholder colour when loading failed, so the row
            // keeps the same layout in both cases.
            Box(
                modifier = Modifier
                    .size(dimen.common.exteralPayment.iconSize) // DP 단위로 선언하여 밀도 대응
                    .clip(RoundedCornerShape(4.dp))
                    .background(
                        if (imageBitmap != null) {
                            Color.Transparent
                        } else {
                            Color(0xFFD9D9D9)
                        }
                    ),
                contentAlignment = Alignment.Center
            ) {
                // 성공적으로 이미지를 변환한 경우 화면에 그림
                if (imageBitmap != null) {
                    // fillMaxSize lets the image fill the slot. The bitmap's own pixel size comes
                    // from the drawable's intrinsic size in toImageBitmap, not from iconSize.
                    Image(
                        bitmap = imageBitmap,
                        contentDescription = "App Icon",
                        modifier = Modifier.fillMaxSize()
                    )
                }
            }

            Spacer(modifier = Modifier.width(dimen.common.exteralPayment.contentPadding))

            Text(
                text = paymentProductInfo.productName,
                style = typo.externalPaymentNamePrice,
            )


        }
        HorizontalDivider(thickness = 1.dp, color = color.payment.divider)


        // The price uses pricePadding for its start inset instead of commonPadding, so its left
        // edge can differ from the product row above.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = dimen.common.exteralPayment.pricePadding,
                    top = dimen.common.exteralPayment.commonPadding,
                    end = 0.dp,
                    bottom = dimen.common.exteralPayment.commonPadding,
                ),
            contentAlignment = Alignment.TopStart
        ) {
            Text(
                text = paymentProductInfo.productPrice,
                style = typo.externalPaymentNamePrice
            )
        }

        // Box places both children at the same top-start origin, so the divider and the column
        // overlap. The divider marks the top edge of this region.
        Box(
            modifier = Modifier.fillMaxWidth(),
        ) {
            HorizontalDivider(thickness = 1.dp, color = color.payment.divider)

            // offset shifts the drawn content up by 15dp without changing the measured size. The
            // badge therefore straddles the divider, and every element below it is drawn 15dp
            // higher as well. The enclosing Box still reserves the unshifted height.
            Column(
                modifier = Modifier
                    .fillMaxWidth().offset(y = (-15).dp),

                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The badge aligns to the end with a 35dp end inset, so in left-to-right layouts
                // it sits near the right edge. Its downward tail points toward the button. The
                // padding lies outside the Surface, so it does not enlarge the badge shape.
                TooltipBadge(
                    text = paymentProductInfo.externalBenefitBadge,
                    textStyle = typo.externalPaymentBenefitBadge,
                    backgroud = color.payment.badge,
                    modifier = Modifier.align(Alignment.End).padding(end = 35.dp)
                )
                Spacer(modifier = Modifier.height(5.5.dp))

                // Modifier order matters here. height comes first, so btnsize is the full row
                // height. Padding comes before clip and background, so the pill shape and its
                // colour sit inside the horizontal insets. The clickable appended below also ends
                // up inside those insets, so taps on the inset strips are ignored.
                val buttonModifier =  Modifier.fillMaxWidth()
                    .height(dimen.common.exteralPayment.btnsize)
                    .padding(
                        start = dimen.common.exteralPayment.commonPadding,
                        top = 0.dp,
                        end = dimen.common.exteralPayment.commonPadding,
                        bottom = 0.dp,
                    )
                    .clip(RoundedCornerShape(100.dp))
                    .background(color.payment.buttonBackground)
                // The tap is forwarded to the view model. What happens next is up to
                // onGalvanoPaymentSelected.
                Box(
                    modifier = buttonModifier.clickable(
                        onClick = { viewModel.onGalvanoPaymentSelected() },
                    ),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = languageDataAdapter.getString("payment_proceed", "결제하러 가기"),
                        modifier = Modifier.fillMaxWidth(),
                        style = typo.externalPaymentBtn,
                        textAlign = TextAlign.Center
                    )
                }


                Spacer(modifier = Modifier.height(dimen.common.exteralPayment.contentPadding))

                // 보상 정보 문구
                Text(
                    text = paymentProductInfo.externalBenefitDescription,
                    modifier = Modifier.fillMaxWidth(),
                    style = typo.externalPaymentBenefitDescription,
                    textAlign = TextAlign.Center
                )
                Spacer(modifier = Modifier.height(dimen.common.exteralPayment.contentPadding))

                // 하단 "또는 인 앱 구매하기" 영역
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            start = dimen.common.exteralPayment.commonPadding,
                            top = 0.dp,
                            end = dimen.common.exteralPayment.commonPadding,
                            bottom = 0.dp,
                        ),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Both dividers take weight 1f, so they split the width left over by the text
                    // equally, which keeps the text centred between two lines of equal length.
                    HorizontalDivider(
                        modifier = Modifier.weight(1f),
                        thickness = 1.dp,
                        color = color.payment.divider,
                    )

                    Text(
                        text = languageDataAdapter.getString("common_or", "또는"),
                        modifier = Modifier.padding(
                            horizontal = dimen.common.exteralPayment.orPadding,
                            vertical = 0.dp
                        ),
                        style = typo.externalPaymentOr,
                    )

                    HorizontalDivider(
                        modifier = Modifier.weight(1f),
                        thickness = 1.dp,
                        color = color.payment.divider,
                    )
                }
                // clickable comes before align and wraps the text together with its
                // contentPadding, so the tap target is larger than the glyphs. align centres the
                // link horizontally in the parent column.
                Column(
                    modifier = Modifier.clickable(
                        onClick = {
                            viewModel.onInAppPaymentSelected()
                        }
                    ).align(Alignment.CenterHorizontally),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ){
                    Text(
                        text = languageDataAdapter.getString("payment_purchase_in_app", "인 앱 구매하기"),
                        modifier = Modifier.padding(dimen.common.exteralPayment.contentPadding),
                        style = typo.externalPaymentInAppBtn,
                        textAlign = TextAlign.Center
                    )
                }
                Spacer(modifier = Modifier.height(dimen.common.exteralPayment.bottomPadding))
            }
        }
    }
}



// =========================================================================
// 말풍선 컴포넌트 정의
// =========================================================================

@Composable
fun TooltipBadge(
    text: String,
    textStyle: TextStyle,
    backgroud: Color,
    modifier: Modifier = Modifier
) {
    // The corner radius and tail sizes are fixed here in dp. They are passed to the shape as
    // remember keys, and tailHeightDp is reused in the text padding below, so the two must stay in
    // step.
    val density = LocalDensity.current
    val cornerRadiusDp = 4.dp
    val tailHeightDp = 7.dp
    val tailWidthDp = 10.dp

    // 화살표가 그려지는 부분까지 포함된 커스텀 Shape 적용
    val tooltipShape = rememberTooltipShape(density, cornerRadiusDp, tailHeightDp, tailWidthDp)

    Surface(
        modifier = modifier,
        shape = tooltipShape,
        color = backgroud,
        tonalElevation = 0.dp,
        shadowElevation = 0.dp
    ) {
        // The bottom padding adds tailHeightDp so the text stays inside the rectangular body. The
        // tail is drawn in the extra strip beneath it. With 8dp plus 7dp there is 15dp below the
        // text, and the last 7dp belongs to the tail.
        Text(
            text = text,
            modifier = Modifier.padding(
                start = 12.dp,
                top = 8.dp,
                end = 12.dp,
                bottom = 8.dp + tailHeightDp
            ),
            style = textStyle
        )
    }
}

/**
 * 중앙 하단에 연장된 꼬리표(Tail)가 있는 커스텀 Shape 캐싱 생성기
 */
@Composable
fun rememberTooltipShape(
    density: Density,
    cornerRadiusDp: Dp,
    tailHeightDp: Dp,
    tailWidthDp: Dp
): Shape {
    // The outer density serves only as a remember key. Inside createOutline the parameter of the
    // same name shadows it, so the dp-to-px conversion uses the density Compose passes in and is
    // redone on every outline call.
    return remember(density, cornerRadiusDp, tailHeightDp, tailWidthDp) {
        object : Shape {
            override fun createOutline(
                size: Size,
                layoutDirection: LayoutDirection,
                density: Density
            ): Outline {
                val cornerRadiusPx = with(density) { cornerRadiusDp.toPx() }
                val tailHeightPx = with(density) { tailHeightDp.toPx() }
                val tailWidthPx = with(density) { tailWidthDp.toPx() }

                // The body rectangle stops tailHeightPx above the bottom, and the tail fills the
                // rest. For example, at density 2 the corner radius is 8px, the tail height 14px
                // and the tail width 20px. For a 100x50 px size, rectBottom is 50 − 14 = 36.
                val rectBottom = size.height - tailHeightPx

                val path = Path().apply {
                    // The path runs clockwise from the end of the top-left corner: top edge,
                    // top-right arc from 270° through 90°, right edge, bottom-right arc from 0°,
                    // tail, bottom edge, bottom-left arc from 90°, left edge, and finally the
                    // top-left arc from 180°. Angles start at the positive x axis and grow
                    // clockwise on screen because y points down.
                    moveTo(cornerRadiusPx, 0f)
                    lineTo(size.width - cornerRadiusPx, 0f)
                    arcTo(
                        rect = Rect(size.width - 2 * cornerRadiusPx, 0f, size.width, 2 * cornerRadiusPx),
                        startAngleDegrees = 270f,
                        sweepAngleDegrees = 90f,
                        forceMoveTo = false
                    )
                    lineTo(size.width, rectBottom - cornerRadiusPx)
                    arcTo(
                        rect = Rect(size.width - 2 * cornerRadiusPx, rectBottom - 2 * cornerRadiusPx, size.width, rectBottom),
                        startAngleDegrees = 0f,
                        sweepAngleDegrees = 90f,
                        forceMoveTo = false
                    )

                    // 중앙 하단 연장 꼬리표(Tail)
                    lineTo(size.width / 2f + (tailWidthPx / 2f), rectBottom)
                    // With the example numbers the tail runs from (60,36) down to the apex at
                    // (50,50) and back up to (40,36). It is centred on width / 2 whatever the
                    // layoutDirection.
                    lineTo(size.width / 2f, size.height)
                    lineTo(size.width / 2f - (tailWidthPx / 2f), rectBottom)

                    lineTo(cornerRadiusPx, rectBottom)
                    arcTo(
                        rect = Rect(0f, rectBottom - 2 * cornerRadiusPx, 2 * cornerRadiusPx, rectBottom),
                        startAngleDegrees = 90f,
                        sweepAngleDegrees = 90f,
                        forceMoveTo = false
                    )
                    lineTo(0f, cornerRadiusPx)
                    arcTo(
                        rect = Rect(0f, 0f, 2 * cornerRadiusPx, 2 * cornerRadiusPx),
                        startAngleDegrees = 180f,
                        sweepAngleDegrees = 90f,
                        forceMoveTo = false
                    )
                    // The last arc already ends at the starting point (cornerRadiusPx, 0), so
                    // close() only seals the contour.
                    close()
                }
                // Outline.Generic wraps an arbitrary path. Surface uses this outline both to clip
                // its content and to fill its colour.
                return Outline.Generic(path)
            }
        }
    }
}



/**
 * The drawable is drawn into a new ARGB_8888 bitmap, which keeps alpha. A drawable that reports no
 * positive intrinsic size, such as one returning −1, falls back to 100 px on that side.
 */
fun Drawable.toImageBitmap(): ImageBitmap {
    val width = if (intrinsicWidth > 0) intrinsicWidth else 100
    val height = if (intrinsicHeight > 0) intrinsicHeight else 100
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    // The bounds must match the canvas, otherwise draw() paints at whatever bounds the drawable
    // already had. This call also changes the drawable's own bounds as a side effect.
    setBounds(0, 0, canvas.width, canvas.height)
    draw(canvas)
    return bitmap.asImageBitmap()
}
