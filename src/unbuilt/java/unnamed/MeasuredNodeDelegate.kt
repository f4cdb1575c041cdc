/*
 * A lookahead coordinator that takes density, font scale, layout direction and parent data from
 * its LayoutNode and keeps its own packed position, measure result and alignment lines.
 * updateMeasureResult stores results and sets the measured size. placeAt records a changed
 * position, notifies the lookahead pass delegate and position listeners, then places children
 * unless isPlacedFlag is set.
 */
package unnamed

import java.util.LinkedHashMap

abstract class MeasuredNodeDelegate(
  val delegate: LayoutNode
): NodeCoordinator(), LookaheadCapable {

  val lookaheadScope: LookaheadScope = LookaheadScope(this)

  open fun relayoutResult() {
    requireMeasureResult().placeChildren()
  }

  /**
   * The position is unchanged here, so placeAt skips its notifications and only re-places
   * children.
   */
  final override fun relayout() {
    placeAt(position, 0f, null)
  }

  final override fun getLookaheadParent(): NodeCoordinator? {
    return delegate.lookaheadRoot?.getLookaheadDelegate()
  }

  final override fun hasMeasureResult(): Boolean {
    return measureResult != null
  }

  final override fun requireMeasureResult(): MeasureResult {
    // Until updateMeasureResult stores a result, this goes to ErrorUtils.fail.
    return measureResult ?: ErrorUtils.fail(
      "LookaheadDelegate has not been measured yet when measureResult is requested."
    )
  }

  final override fun getFontScale(): Float = delegate.getFontScale()

  final override fun getDensity(): Float = delegate.getDensity()

  final override fun getLayoutDirection(): LayoutDirection = delegate.owner.layoutDirection

  final override fun getPosition(): Long = position

  final override fun isLookahead(): Boolean = true

  final override fun placeAt(newPosition: Long, zIndex: Float, function: ((Any?) -> Any?)?) {
    if (!PackedOffset.areEqual(position, newPosition)) {
      position = newPosition
      val owner = delegate.owner
      owner.layoutDelegate.lookaheadPassDelegate?.onPlacementChanged()
      NodeCoordinator.notifyPositionChanged(delegate)
    }
    if (isPlacedFlag) return
    relayoutResult()
  }

  fun offsetToAncestor(ancestor: MeasuredNodeDelegate): Long {
    var offset = PackedOffset.ZERO
    var current: MeasuredNodeDelegate = this
    while (current != ancestor) {
      // Each packed value holds one coordinate in its high 32 bits and the other in its low 32
      // bits, and the loop adds each half separately. For example, a zero offset plus position (3,
      // 5) gives (3, 5). The ancestor must be on the lookahead-root chain, or a !! fails when the
      // chain ends.
      offset = ThrowableUtils.packOffset(
          (offset shr 32).toInt() + (current.position shr 32).toInt(),
          (offset and 0xFFFFFFFFL).toInt() + (current.position and 0xFFFFFFFFL).toInt()
      )
      current = current.delegate.lookaheadRoot!!.getLookaheadDelegate()!!
    }
    return offset
  }

  final override fun parentData(): Any? = delegate.parentData()

  companion object {
    @JvmStatic
    fun updateMeasureResult(node: MeasuredNodeDelegate, result: MeasureResult?) {
      // A null result sets the measured size to 0L.
      result?.let {
        node.setMeasuredSize(SizeUtils.packSize(it.width, it.height))
      } ?: node.setMeasuredSize(0L)

      if (node.measureResult != result && result != null) {
        val alignmentLines = node.alignmentLines
        // Lines are replaced only for a new non-null result when either side has lines and they
        // differ. The alignment tracker is notified first.
        if ((!alignmentLines.isNullOrEmpty() || !result.alignmentLines().isEmpty()) && result.alignmentLines() != node.alignmentLines) {
          node.delegate.owner.layoutDelegate.lookaheadPassDelegate!!.alignmentTracker.onAlignmentsChanged()
          val nodeAlignmentLines = node.alignmentLines
              ?: LinkedHashMap<Any, Int>().also { node.alignmentLines = it }
          nodeAlignmentLines.clear()
          nodeAlignmentLines.putAll(result.alignmentLines())
        }
      }
      node.measureResult = result
    }
  }

  var alignmentLines: LinkedHashMap<Any, Int>? = null
  val childLines: LinkedHashMap<Any, Int> = LinkedHashMap()
  var measureResult: MeasureResult? = null
  @JvmField
  var position: Long = PackedOffset.ZERO
}
