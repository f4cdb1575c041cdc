/*
 * Suspension state for ServiceClient.execute, keeping a ZipReader job and an extra state slot
 * between suspensions. On resume it records the result, sets the sign bit of labelBits, and
 * re-enters execute with itself.
 */
package unnamed;

public final class ServiceContinuation extends ContinuationImpl {

    public ZipReader job;
    public Object result;
    public Object state;
    public final ServiceClient owner;
    public int labelBits;
    public ServiceContinuation(ServiceClient owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.labelBits |= Integer.MIN_VALUE;
        ServiceClient client = this.owner;
        return ServiceClient.execute(client, this);
    }
}
