/*
 * A draw callback that first draws the target's base content. When previousState reports true, it
 * also draws drawableRes through RenderUtils. If hasAttributeFlag is set, that drawing is mirrored
 * left to right about the state's center offset.
 */
package unnamed

class ConditionalScaleAction(val previousState: SwitchLambda2, val hasAttributeFlag: Boolean, val drawableRes: DrawableSource, val trackerIndex: CompletionCallback) : (Any) -> Unit {
    override fun invoke(target: Any) {
        val drawTarget = (target as DrawReceiver) as NodeDrawTarget
        drawTarget.drawBase()

        val drawCallbackState = drawTarget.state

        // The result of invoke is cast to Boolean, so a non-Boolean value throws a
        // ClassCastException.
        if (previousState.invoke() as Boolean) {
            // When the flag is set, draw mirrored horizontally around the pivot
            if (hasAttributeFlag) {
                val size = drawCallbackState.centerOffset()

                drawCallbackState.graphicsContext.let { drawContext ->
                    val saved = drawContext.currentSize()
                    // Save and restore bracket the flip so it does not leak into later drawing;
                    // the saved size is restored as well. With a pivot at x = 50, a point at x =
                    // 10 is drawn at x = 90.
                    drawContext.canvas().save()

                    (drawContext.transform as ScaleTransform).scale(-1f, 1f, size)

                    RenderUtils.draw(drawTarget, drawableRes, trackerIndex)

                    drawContext.canvas().restore()
                    drawContext.restoreSize(saved)
                }
            } else {
                RenderUtils.draw(drawTarget, drawableRes, trackerIndex)
            }
        }
    }
}
