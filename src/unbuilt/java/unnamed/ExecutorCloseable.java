/*
 * An abstract dispatcher base that exposes an Executor and can be closed. Loading it first touches
 * two singletons, and the getClass calls throw if either of them is null.
 */
package unnamed;

import java.io.Closeable;
import java.util.concurrent.Executor;

public abstract class ExecutorCloseable extends CoroutineDispatcherBase implements Closeable {
    public abstract Executor getExecutor();

    static
    {
        CoroutineDispatcherBase.KEY.getClass();
        ExecutorDispatcherCast.INSTANCE.getClass();
    }

}
