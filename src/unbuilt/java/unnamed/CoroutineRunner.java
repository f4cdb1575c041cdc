/*
 * Continuation that re-enters SuspendHelpers.process each time it is resumed.
 */
package unnamed;

// Continuation state of SuspendHelpers.process.
public final class CoroutineRunner extends ContinuationImpl {
    public TaskState state;
    public ResultHolder holder;
    public boolean flag;
    public Object result;
    public int label;

    @Override // unnamed.ContinuationImpl
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // OR-ing Integer.MIN_VALUE sets only the sign bit, so the low bits of label survive.
        // process then receives null, false and null along with this object.
        this.label |= Integer.MIN_VALUE;
        return SuspendHelpers.process(null, false, null, this);
    }

    public CoroutineRunner(CoroutineContinuation completion) {
        super(completion);
    }
}
