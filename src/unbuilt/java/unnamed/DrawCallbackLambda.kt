/*
 * Type 0 marks the layer as invalid and runs its invalidation callback; any other type draws the
 * layer's content scaled about the origin onto the given draw target.
 */
package unnamed

class DrawCallbackLambda(val uniqueID: ScaledLayer, val type: Int) : (Any) -> Unit {
    override operator fun invoke(argument: Any) {
        when (type) {
            0 -> {
                uniqueID.isInvalidated = true
                uniqueID.onInvalidate.invoke()
            }

            else -> {
                val drawTarget = argument as DrawTarget
                val content = uniqueID.content
                val scaleX = uniqueID.scaleX
                val scaleY = uniqueID.scaleY
                val pivot = OffsetUtil.ZERO
                val drawState = drawTarget.drawContext()
                val savedSize = drawState.size()
                // The save and restore around the scale keep it from reaching later drawing, and
                // the size read before drawing is set back afterwards.
                drawState.canvas().save()
                (drawState.transform as TransformOps).scale(scaleX, scaleY, pivot)
                content.draw(drawTarget)
                drawState.canvas().restore()
                drawState.setSize(savedSize)
            }
        }
    }
}
