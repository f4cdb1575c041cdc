/*
 * Depending on which constructor built it, this either centres a measured item when placement
 * happens or appends a paragraph's text selection outline to a shared path. The private
 * constructor stores two ints and a target, and what they mean depends on type.
 */
package unnamed

import android.graphics.Matrix
import android.graphics.Path

class TextSelectionPathLambda private constructor(
    val type: Int,
    val first: Int,
    val target: Any,
    val second: Int
) : (Any) -> Unit {

    // Centres the measured item inside a box of the given width and height
    constructor(width: Int, height: Int, item: MeasuredItem) : this(0, width, item, height)

    // Adds the text selection between start and end to the holder's path
    constructor(pathHolder: PathHolder, start: Int, end: Int) : this(1, start, pathHolder, end)

    override fun invoke(p1: Any) {
        when (type) {
            0 -> {
                val placer = p1 as LayoutPlacer
                val item = target as MeasuredItem
                // The subtraction is done in Int before the float division. For example, a box 100
                // wide with an item 40 wide gives round(30.0), and 101 gives round(30.5).
                LayoutPlacer.placeAt(
                    placer,
                    item,
                    MathUtils.round((first - item.width) / 2.0F),
                    MathUtils.round((second - item.height) / 2.0F)
                )
            }
            else -> {
                val paragraphInfo = p1 as ParagraphInfo
                val pathHolder = target as PathHolder
                val paragraph = paragraphInfo.paragraph
                // The offsets first and second are converted to offsets local to this paragraph.
                // They must satisfy 0 <= start <= end <= text length, or an
                // IllegalArgumentException is thrown.
                val startCharacterOffset = paragraphInfo.toLocalIndex(first)
                val endCharacterOffset = paragraphInfo.toLocalIndex(second)
                val text = paragraph.text as CharSequence
                if (startCharacterOffset < 0 || startCharacterOffset > endCharacterOffset || endCharacterOffset > text.length) {
                    val message = LogFormatter.concatRange("start(", startCharacterOffset, ") or end(", endCharacterOffset, ") is out of range [0..")
                        .append(text.length)
                        .append("], or start > end!")
                        .toString()
                    throw IllegalArgumentException(message)
                }
                val path = Path()
                val layoutWrapper = paragraph.layout as LayoutWrapper
                // Android's Layout writes the outline of the selected range into path in the
                // layout's own coordinates.
                layoutWrapper.layout.getSelectionPath(startCharacterOffset, endCharacterOffset, path)
                val topPadding = layoutWrapper.topPadding
                // The layout's top padding shifts the outline down; the shift is skipped when the
                // padding is zero or the path is empty.
                if (topPadding != 0 && !path.isEmpty) {
                    path.offset(0.0f, topPadding.toFloat())
                }
                // Translating by the paragraph's top moves the outline into coordinates shared by
                // all paragraphs, and it is then added to the holder's path at a zero offset.
                val offset = Offsets.pack(0.0f, paragraphInfo.top)
                val matrix = Matrix()
                matrix.setTranslate(OffsetUtil.x(offset), OffsetUtil.y(offset))
                path.transform(matrix)
                val zero = OffsetUtil.ZERO
                pathHolder.path.addPath(path, OffsetUtil.x(zero), OffsetUtil.y(zero))
            }
        }
    }
}
