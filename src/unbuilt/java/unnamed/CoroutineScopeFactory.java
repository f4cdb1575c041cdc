/*
 * Builds a ScopeHolder, then attaches a coroutine made from the two-argument worker, passing the
 * same holder as both leading arguments of CoroutineHelper.createCoroutine.
 */
package unnamed;

import kotlin.jvm.functions.Function2;

public class CoroutineScopeFactory {
    public CoroutineScopeFactory() {
    }

    public static ScopeHolder newCoroutineScope(Function2 worker) {
        ScopeHolder ret = new ScopeHolder(0);
        ret.continuation = CoroutineHelper.createCoroutine(ret, ret, worker);
        return ret;
    }

    public CoroutineScopeFactory(int i) {
    }
}
