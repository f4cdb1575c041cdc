/*
 * Continuation frame for SuspendRunner.runSuspend; its fields hold the resumed result, the label,
 * and the locals that runSuspend keeps between suspensions.
 */
package unnamed;

public final class SuspendContinuation extends SuspendContinuationBase {

    public final SuspendRunner outer;

    public Object result;
    public int label;

    public CoroutineState state;
    public SuspendRunner currentOwner;
    public StackFrame frame;
    public FlowCollector collector;

    public SuspendContinuation(SuspendRunner suspendOwner, SuspendContinuationBase completion) {
        super(completion);
        this.outer = suspendOwner;
    }

    @SuppressWarnings("NullableProblems")
    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        // Sets the sign bit of label while keeping its low bits, then re-enters runSuspend with
        // null arguments and this frame.
        this.label |= Integer.MIN_VALUE;
        return SuspendRunner.runSuspend(this.outer, null, null, this);
    }

}
