/*
 * Keeps the saved locals and resume label for SuspendingService.execute; invokeSuspend stores the
 * incoming result, sets the label's sign bit and re-enters execute on its owner with this
 * continuation.
 */
package unnamed;

public final class SuspendingContinuation extends hn0
{
    public SuspendingService spilledReceiver;
    public Object spilledArgument;
    public StateStore spilledState;
    public Object spilledValue;
    public Object result;
    public int label;
    public final SuspendingService owner;
    
    public SuspendingContinuation(final SuspendingService owner, final hn0 completion) {
        super(completion);
        this.owner = owner;
    }
    
    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.execute(null, this);
    }
}
