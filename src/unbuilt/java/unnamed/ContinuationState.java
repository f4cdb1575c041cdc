/*
 * Resume frame for AsyncHandler.handle: invokeSuspend stores the result, sets the label's high bit
 * to flag re-entry, and calls handle again with placeholder arguments.
 */
package unnamed;

public final class ContinuationState extends ContinuationFrame {
    public AsyncHandler L$0;
    public long J$0;
    public Object result;
    public int label;
    public final AsyncHandler this$0;

    public ContinuationState(AsyncHandler handler, ContinuationFrame completion) {
        super(completion);
        this.this$0 = handler;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.handle(0L, null, this);
    }
}
