/*
 * Suspend lambda that snaps an animatable to a value: it stops any running animation, coerces the
 * value through AnimatableHolder.coerceValue, and writes the result to both the current value
 * state and the target state, so the two agree. It completes without suspending and returns Unit.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SetValueLambda extends SuspendLambdaBase implements Function1 {

    public final AnimatableHolder owner;

    public final Object value;

    public SetValueLambda(AnimatableHolder owner, Object value, Continuation continuation) {
        super(1, continuation);
        this.owner = owner;
        this.value = value;
    }

    @Override
    public final Continuation create(Continuation continuation) {
        return new SetValueLambda(this.owner, this.value, continuation);
    }

    /**
     * Each call builds a fresh instance bound to the given continuation and runs its body with
     * Unit.
     */
    @Override
    public final Object invoke(Object obj) {
        return ((SetValueLambda) create((Continuation) obj)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        SuspendState suspended = SuspendState.COROUTINE_SUSPENDED;
        // The resume result is checked before any state changes.
        ResultUtils.throwOnFailure(obj);
        AnimatableHolder holder = this.owner;
        AnimatableHolder.stopAnimation(holder);
        Object clamped = AnimatableHolder.coerceValue(holder, this.value);
        holder.state.valueState.setValue(clamped);
        holder.targetState.setValue(clamped);
        return Unit.INSTANCE;
    }
}
