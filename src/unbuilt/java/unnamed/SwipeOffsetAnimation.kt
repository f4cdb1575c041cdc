/*
 * Runs a fling for the scroll handler inside a scroll session and stores the resulting offset in
 * the holder. The velocity is reduced to the component on scope.orientation's axis and negated for
 * reversed scrolling. The fling then runs in the fling behaviour's animation context, with its
 * deltas routed through the session. The returned value is negated back and written on the same
 * axis, with 0.0 on the other axis, starting from the holder's earlier value.
 */
package unnamed

class SwipeOffsetAnimation(
    private val scope: ScrollHandler,
    private val initialOffsetHolder: VelocityHolder,
    private val velocity: Long
) : suspend (ScrollSession) -> Unit {

    override suspend fun invoke(session: ScrollSession) {
        val currentSwipeState = ScopedScroller(scope, ScrollDeltaLambda(3, scope, session))
        val anchors = scope.flingBehavior
        val offsetHolder: VelocityHolder = initialOffsetHolder
        val baseOffset = offsetHolder.value
        var velocity = if (scope.orientation == ScrollOrientation.Horizontal) {
            VelocityUtils.getX(this.velocity)
        } else {
            VelocityUtils.getY(this.velocity)
        }
        if (scope.reverseDirection) velocity *= -1
        var targetOffset = (SharedFunctions.runInContext(
            anchors.animationContext,
            PerformFlingBlock(velocity, anchors, currentSwipeState, null)
        ) as Number).toFloat()
        if (scope.reverseDirection) targetOffset *= -1
        offsetHolder.value = if (scope.orientation == ScrollOrientation.Horizontal) {
            VelocityUtils.copyVelocity(targetOffset, 0.0f, 2, baseOffset)
        } else {
            VelocityUtils.copyVelocity(0.0f, targetOffset, 1, baseOffset)
        }
    }
}
