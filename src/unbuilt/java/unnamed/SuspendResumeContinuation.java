/*
 * Resumption frame for SuspendingCall.await. It records the value it is resumed with, then calls
 * await again, passing itself.
 */
package unnamed;

public final class SuspendResumeContinuation extends CoroutineFrame {
    public Object result;
    public int label;
    public final SuspendingCall owner;

    public SuspendResumeContinuation(SuspendingCall owner, CoroutineFrame continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // The resumed value is stored first. Setting the sign bit leaves label's lower bits
        // intact, and the call then re-enters owner.await with 0L and this frame.
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.await(0L, this);
    }
}
