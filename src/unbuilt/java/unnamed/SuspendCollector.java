/*
 * A continuation for a suspending collect. On resume it stores the result, sets the sign bit of
 * label while keeping the lower bits, and re-enters StateUtils.collectState with itself.
 */
package unnamed;

public final class SuspendCollector extends ContinuationImpl {

    public Object result;

    public int label;

    public Collector collector;

    public SuspendCollector(Continuation2 continuation2) {
        super(continuation2);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return StateUtils.collectState(null, this);
    }

}
