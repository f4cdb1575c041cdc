/*
 * Pairs an atomic reference, initially null, with a mutex; runExclusive wraps the slot and block
 * in a SuspendBlock and runs it under the given continuation.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

import kotlin.jvm.functions.Function1;

public final class CoroutineSlot {
   public final AtomicReference current = new AtomicReference<>(null);
   public final SuspendMutex mutex = Locks.newMutex();

   public static Object runExclusive(CoroutineSlot slot, Function1 block, Continuation2 continuation) {
      return ErrorFactory.runScoped(new SuspendBlock(slot, block, null, 3), continuation);
   }
}
