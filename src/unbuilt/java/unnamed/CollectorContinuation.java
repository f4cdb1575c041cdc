/*
 * Holds the suspended state of a collect call between resumptions. invokeSuspend stores the
 * result, sets label's sign bit, and re-enters StateUtils.collectWith with this continuation.
 */
package unnamed;

public final class CollectorContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public StateFlow downstream;
    public Collector upstream;
    public Source source;

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit is set before re-entry, so collectWith receives null arguments and relies
        // on the saved fields.
        label |= Integer.MIN_VALUE;
        return StateUtils.collectWith(null, null, null, this);
    }

    public CollectorContinuation(Continuation2 completion) {
        super(completion);
    }
}
