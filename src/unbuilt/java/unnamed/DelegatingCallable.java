/*
 * A Callable whose behavior is picked by switchId. Its three untyped arguments are cast only when
 * call runs.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class DelegatingCallable implements Callable {
    public final int switchId;
    public final Object arg0;
    public final Object arg1;
    public final Object arg2;

    public DelegatingCallable(Object callable1, Object callable2, Object callable3, int switchId) {
        this.switchId = switchId;

        this.arg0 = callable1;
        this.arg1 = callable2;
        this.arg2 = callable3;
    }

    @Override
    public final Object call() {


        int switchCaseId = switchId;
        Object third = arg2;
        Object second = arg1;
        Object first = arg0;

        switch (switchCaseId) {
            // Case 0 expects a TaskExecutor, a Callable and a TaggedHolder. It wraps the callable
            // and holder in a WrappedTask and returns whatever the executor's submit returns.
            case 0:

                TaskExecutor executorHolder = (TaskExecutor) first;
                Callable callable = (Callable) second;
                TaggedHolder holder = (TaggedHolder) third;

                return executorHolder.executor.submit(

                        new WrappedTask(
                                28,
                                callable,
                                holder
                        )
                );

            default:

                // Any other switchId passes the three arguments to a static method instead;
                // arguments of the wrong type fail with ClassCastException.
                return com.inmobi.media.hf.a((com.inmobi.media.hf) first, (String) second, (com.inmobi.media.l5) third);
        }
    }
}
