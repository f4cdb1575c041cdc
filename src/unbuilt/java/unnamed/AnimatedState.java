/*
 * Holds a numeric animation between a start and an end value: the current value lives in a
 * snapshot mutable state seeded with the start value, and a TargetAnimation is built from the same
 * settings, converter and endpoints.
 */
package unnamed;

import androidx.compose.runtime.ParcelableSnapshotMutableState;

public final class AnimatedState implements ValueProvider {

    public final SnapshotState scope;
    public final ParcelableSnapshotMutableState valueState;
    public final FunctionPair converter;
    public Number startValue, endValue;
    public TargetAnimation animation;
    public long startTime;

    public boolean finished, cancelled;

    public AnimatedState(SnapshotState scope, Number startValue, Number endValue, FunctionPair converter, AnimationSettings animation) {
        this.scope = scope;
        this.startValue = startValue;
        this.endValue = endValue;
        this.converter = converter;
        // getValue reads this state, so it returns the start value until the state is written.
        this.valueState = StateUtils.newState(startValue, MutationPolicies.defaultPolicy);
        this.animation = new TargetAnimation(animation, converter, startValue, endValue, null);
    }

    @Override
    public final Object getValue() {
        return valueState.getValue();
    }

}
