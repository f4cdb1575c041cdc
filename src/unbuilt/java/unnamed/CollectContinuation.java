/*
 * Resumption object for a suspended flow collection: on resume it stores the value and calls
 * collect again with itself, always reporting suspension.
 */
package unnamed;

public final class CollectContinuation extends ContinuationImpl {
    public int label;
    public Object resumeValue;
    public final CollectableFlow flow;

    public CollectContinuation(CollectableFlow flow, CoroutineContinuation continuation) {
        super(continuation);
        this.flow = flow;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.resumeValue = obj;
        // Sets the sign bit while keeping the lower bits as they were.
        this.label |= Integer.MIN_VALUE;
        this.flow.collect(null, this);
        return CoroutineMarkers.COROUTINE_SUSPENDED;
    }
}
