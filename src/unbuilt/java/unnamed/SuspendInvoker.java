/*
 * Continuation whose step passes the incoming result to ResultUtils.throwOnFailure and then
 * returns that same object unchanged.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

public final class SuspendInvoker extends ContinuationImpl {

  public SuspendInvoker(Continuation2 continuation2, CoroutineContext coroutineContext) {
    super(continuation2, coroutineContext);
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    ResultUtils.throwOnFailure(obj);
    return obj;
  }
}
