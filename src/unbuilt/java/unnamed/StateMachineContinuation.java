/*
 * Continuation used to resume LockedStore.runLocked. Each resume stores the incoming result, sets
 * the high bit of labelBits and re-enters runLocked with the owning store and this continuation.
 */
package unnamed;

public final class StateMachineContinuation extends ContinuationImpl {

  public Object result;
  public int labelBits;

  public LockedStore stateHolder;
  public SuspendMutex lock;

  public final LockedStore owner;

  public StateMachineContinuation(
      LockedStore owner,
      ContinuationImpl continuation
  ) {
    super(continuation);
    this.owner = owner;
  }

  @Override
  public final Object invokeSuspend(Object object) {
    result = object;
    labelBits |= 0x80000000;
    return LockedStore.runLocked(owner, this);
  }
}
