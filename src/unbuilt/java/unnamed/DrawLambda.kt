/*
 * Serves as one of two drawing or placement callbacks, chosen by kind, with its arguments stored
 * in untyped fields. Kind 0 treats brush, style, offset and size as a paint brush, a stroke style
 * and packed position and size values, and draws a filled rectangle on the scope's canvas. Any
 * other kind treats brush and style as a measured item and a layer block, and places the item at
 * the sum of two packed coordinate pairs.
 */
package unnamed

class DrawLambda(
    @JvmField val brush: Any?,
    @JvmField val style: Any?,
    @JvmField val kind: Int,
    @JvmField val offset: Long,
    @JvmField val size: Long
) : (Any?) -> Any {

    override fun invoke(p1: Any?): Any {
        when (kind) {
            0 -> {
                /* draws a rectangle filled with the brush */
                val scope = p1 as NodeDrawScope
                scope.prepare()
                val paintBrush = brush as PaintBrush
                val drawStyle = style as StrokeStyle
                var topLeft = offset
                var rectSize = size
                // 0x68 is the default-argument mask of the inlined rectangle call
                if ((0x68 and 2) != 0) {
                    topLeft = Offsets.zero
                }
                if ((0x68 and 4) != 0) {
                    rectSize = Geometry.sizeMinusOffset(scope.canvasScope.currentSize(), topLeft)
                }
                val alpha = if ((0x68 and 8) != 0) 1.0f else 0.0f
                val effectiveStyle = if ((0x68 and 0x10) != 0) DrawStyles.fill else drawStyle
                val canvasScope = scope.canvasScope
                val canvas = canvasScope.drawParams.canvas
                val left = Offsets.x(topLeft)
                val top = Offsets.y(topLeft)
                // Right and bottom are edges, not extents, so the top-left corner is added to the
                // width and height.
                val right = Sizes.width(rectSize) + Offsets.x(topLeft)
                val bottom = Sizes.height(rectSize) + Offsets.y(topLeft)
                canvas.drawRect(
                    left,
                    top,
                    right,
                    bottom,
                    canvasScope.configurePaint(paintBrush, effectiveStyle, alpha, null, 3, 1)
                )
                return Unit
            }
            else -> {
                /* places the item at offset + size, both packed as two ints */
                p1 as PlacementScope
                val item = brush as MeasuredItem
                val layerBlock = style as StateBlock
                // The high 32 bits of offset and size add up to the first coordinate and the low
                // 32 bits to the second; high words 10 and 5 give 15.
                PlacementScope.placeWithLayer(
                    item,
                    (offset shr 32).toInt() + (size shr 32).toInt(),
                    (offset and 0xffffffffL).toInt() + (size and 0xffffffffL).toInt(),
                    layerBlock
                )
                return Unit
            }
        }
    }
}
