/*
 * Suspension state for Repository.load. On resume it stores the result, sets the sign bit of
 * labelBits, and calls load again with itself.
 */
package unnamed;

public final class RepositoryContinuation extends ContinuationImpl {

    public Repository step;
    public Object result;
    public final Repository owner;
    public int labelBits;
    public RepositoryContinuation(Repository owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.labelBits |= Integer.MIN_VALUE;
        return this.owner.load(this);
    }
}
