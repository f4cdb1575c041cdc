/*
 * Wraps another ClassLoaderSource: getData passes straight through, while collectTransformed hands
 * the inner source an UpdateLambda built around the caller's function instead of the function
 * itself.
 */
package unnamed;

import kotlin.jvm.functions.Function2;

public final class DelegatingDataSource implements ClassLoaderSource {
    public final ClassLoaderSource source;

    public DelegatingDataSource(ClassLoaderSource classLoaderSource) {
        this.source = classLoaderSource;
    }

    @Override
    public final Object collectTransformed(Function2 function2, CoroutineContinuation continuation) {
        UpdateLambda update = new UpdateLambda(function2, null, 0);
        return this.source.collectTransformed(update, continuation);
    }

    @Override
    public final DataFlow getData() {
        return this.source.getData();
    }
}
