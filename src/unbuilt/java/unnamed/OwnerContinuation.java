/*
 * Continuation that resumes ThreadLocalStore.process: invokeSuspend stores the result, sets the
 * top bit of label, and calls process again with itself.
 */
package unnamed;

public final class OwnerContinuation extends ContinuationImpl {

    public Object result;

    public int label;

    public final ThreadLocalStore owner;

    public OwnerContinuation(ThreadLocalStore threadlocalstore, ContinuationImpl continuation) {
        super(continuation);
        owner = threadlocalstore;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        label |= 0x80000000;
        return owner.process(null, null, this);
    }
}
