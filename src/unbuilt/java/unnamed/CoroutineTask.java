/*
 * A suspend-lambda task. When invoked with a scope, it makes a fresh copy bound to that scope and
 * runs it at once. The copy's body dispatches to the shared state holder with the stored time and
 * the constant 4, and it finishes in one step. Both kind values copy to the same kind and run
 * identical steps.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class CoroutineTask extends SuspendLambdaBase implements Function2 {

    public final int kind;

    /**
     * The scope value that create stores on each fresh copy. invokeSuspend casts it to
     * ScopeReceiver.
     */
    public Object receiver;

    public final ComposeStateHolder stateHolder;

    public final long time;

    public CoroutineTask(ComposeStateHolder composeStateHolder, long time, Continuation2 continuation, int kind) {
        // Arity 2 matches Function2: a scope and a continuation.
        super(2, continuation);
        this.kind = kind;
        this.stateHolder = composeStateHolder;
        this.time = time;
    }

    @Override
    public final Continuation2 create(Object value, Continuation2 continuation) {
        switch (this.kind) {
            case 0:
                ComposeStateHolder composeStateHolder = this.stateHolder;
                long time = this.time;
                CoroutineTask coroutineTask = new CoroutineTask(composeStateHolder, time, continuation, 0);
                coroutineTask.receiver = value;
                return coroutineTask;
            default:
                ComposeStateHolder otherStateHolder = this.stateHolder;
                long otherTime = this.time;
                CoroutineTask otherTask = new CoroutineTask(otherStateHolder, otherTime, continuation, 1);
                otherTask.receiver = value;
                return otherTask;
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        SuspendState suspendState = SuspendState.COROUTINE_SUSPENDED;
        int kind = this.kind;
        long time = this.time;
        ComposeStateHolder composeStateHolder = this.stateHolder;
        switch (kind) {
            case 0:
                // The resumed result is checked before any dispatch, so a failed result does not
                // reach the state holder.
                ResultChecks.throwOnFailure(result);
                composeStateHolder.dispatch((ScopeReceiver) this.receiver, time, 4);
                return Unit.a;
            default:
                ResultChecks.throwOnFailure(result);
                composeStateHolder.dispatch((ScopeReceiver) this.receiver, time, 4);
                return Unit.a;
        }
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        switch (this.kind) {
            case 0:
                // This is the Function2 entry point. It builds the bound copy and starts its body
                // immediately.
                return ((CoroutineTask) create((ScopeReceiver) scope, (Continuation2) continuation)).invokeSuspend(Unit.a);
            default:
                return ((CoroutineTask) create((ScopeReceiver) scope, (Continuation2) continuation)).invokeSuspend(Unit.a);
        }
    }
}
