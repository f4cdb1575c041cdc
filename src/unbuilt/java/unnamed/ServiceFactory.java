/*
 * Provider that builds an object according to the kind code. Kinds 0 to 2 create a new
 * context-bound object on each get call, while any other kind returns the process-wide SharedMeter
 * and creates it on first use.
 */
package unnamed;

import android.content.Context;

import java.util.HashMap;

public final class ServiceFactory implements InstanceSource {

    public final int kind;

    public final Context context;

    public ServiceFactory(Context context, int i) {
        this.kind = i;
        this.context = context;
    }

    @Override
    public final Object get() {
        int i = this.kind;
        Context context = this.context;
        switch (i) {
            case 0:
                return new ContextBoundHandler(context, 27);
            case 1:
                return new ContextSelector(context, new SelectionFactory());
            case 2:
                return new ContextSourceFactory(context);
            default:
                ConfigTable defaults = SharedMeter.defaults;
                SharedMeter instance;
                // Locking on SharedMeter.class means concurrent first calls create only one
                // instance; later calls find it set and return it.
                synchronized (SharedMeter.class) {
                    if (SharedMeter.instance == null) {
                        SharedMeterBuilder builder = new SharedMeterBuilder(context);
                        SharedMeter.instance = new SharedMeter((Context) builder.context, (HashMap) builder.estimates, builder.windowSize, (TimeSource) builder.clock, builder.resetOnChange);
                    }
                    instance = SharedMeter.instance;
                }
                return instance;
        }
    }
}
