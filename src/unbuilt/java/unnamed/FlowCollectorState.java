/*
 * Resume frame for ValueCollector.emit: invokeSuspend saves the result, sets the label's high bit
 * to flag re-entry, and calls emit again with a null value and this frame.
 */
package unnamed;

public final class FlowCollectorState extends ContinuationFrame {
    public Object result;
    public int label;
    public final ValueCollector this$0;

    public FlowCollectorState(ValueCollector collector, Continuation2 continuation2) {
        super(continuation2);
        this.this$0 = collector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.emit(null, this);
    }
}
