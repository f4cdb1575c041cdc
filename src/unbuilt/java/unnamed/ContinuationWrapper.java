/*
 * Continuation frame for a suspending call on SuspendHost. It keeps the resumed value and the
 * state fields, and on resumption it hands itself back to the host's continueWork.
 */
package unnamed;

public final class ContinuationWrapper extends ContinuationImpl {
    public Object result;

    public SuspendState stateHolder;
    public int labelBits;
    public final SuspendHost scope;

    public SuspendHost owner;

    public ContinuationWrapper(SuspendHost scope, ContinuationImpl completion) {
        super(completion);
        this.scope = scope;
    }

    @Override
    public final Object invokeSuspend(Object o) {
        this.result = o;
        // Marks the continuation as resumed before re-entering the suspending call.
        labelBits |= Integer.MIN_VALUE;

        return scope.continueWork(this);
    }
}
