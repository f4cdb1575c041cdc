/*
 * A suspending-call frame: when resumed it stores the result, sets the sign bit of label, and
 * calls flow.emit again with itself as continuation.
 */
package unnamed;

public final class FlowCollectContinuation extends hn0 {
    public final yh flow;

    public Object result;

    public int label;

    public FlowCollectContinuation(final yh flow, final gn0 completion) {
        super(completion);
        this.flow = flow;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        label |= Integer.MIN_VALUE;
        return flow.emit(null, this);
    }
}
