/*
 * Suspends while it moves an animated float toward a target, snapping straight to it when
 * animation is off or when no transition spec applies.
 */
package unnamed

/**
 * Moves [state] to [targetValue], either at once or with a transition spec chosen from the
 * incoming [target] event or from the event implied by the current value.
 */
class AnimateDpLambda(
    val state: AnimatedValueHolder,
    val targetValue: Float,
    val animate: Boolean,
    val animationSpec: AnimationConfig,
    val target: InteractionEvent?,
) {
    /**
     * Nothing happens when the current value already equals targetValue; otherwise the value is
     * read again to find the event that the transition starts from.
     */
    suspend operator fun invoke() {
        val current = (state.currentValue.value as FloatValue).value
        if (!FloatValue.areEqual(current, targetValue)) {
            val state = state
            val targetValue = targetValue
            if (!animate) {
                state.snapTo(FloatValue(targetValue))
            } else {
                val caller = state.currentValue.value as FloatValue
                // Event implied by the value the transition starts from
                val typeConverter = when {
                    FloatValue.areEqual(caller.value, 0.0F) -> OffsetEvent(OffsetUtil.ZERO)
                    FloatValue.areEqual(caller.value, 1.0F) -> EnterEvent()
                    FloatValue.areEqual(caller.value, 0.0F) -> FocusEvent()
                    else -> null
                }
                val exitSpec = TransitionSpecs.exitSpec
                val enterSpec = TransitionSpecs.enterSpec
                // An incoming target takes priority, and only its four known event kinds pick
                // enterSpec. With no target, the starting event picks an exit spec. For example, a
                // current value of 1.0 with no target gives EnterEvent and so hoverExitSpec, while
                // 0.5 with no target gives null and the value snaps.
                val spec = when {
                    target != null -> {
                        when (target) {
                            is OffsetEvent, is StartEvent, is EnterEvent, is FocusEvent -> enterSpec
                            else -> null
                        }
                    }
                    typeConverter != null -> {
                        when (typeConverter) {
                            is OffsetEvent -> exitSpec
                            is StartEvent -> exitSpec
                            is EnterEvent -> TransitionSpecs.hoverExitSpec
                            is FocusEvent -> exitSpec
                            else -> null
                        }
                    }
                    else -> null
                }
                // A null spec, such as one from an unrecognised target event, falls back to
                // snapping so the value still ends at targetValue.
                if (spec != null) {
                    AnimatedValueHolder.animateTo(state, FloatValue(targetValue), spec)
                } else {
                    state.snapTo(FloatValue(targetValue))
                }
            }
        }
    }
}
