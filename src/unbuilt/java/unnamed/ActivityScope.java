/*
 * Holds per-activity settings, all set once in the constructor. It builds four service factories
 * from the activity with indices 0 to 3 and keeps the activity as the context. It takes the looper
 * of the constructing thread and fills in fixed defaults for attributes, retries, parameters,
 * backoff, time source and timings. Only started is non-final.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import java.util.Objects;

public final class ActivityScope {
    /**
     * Starts false, and nothing in this class changes it.
     */
    public boolean started;
    public final ServiceFactory serviceFactory0;
    public final ServiceFactory serviceFactory1;
    public final ServiceFactory serviceFactory2;
    public final ServiceFactory serviceFactory3;
    public final Context context;
    public final OutputAttributes attributes;
    public final BackoffPolicy backoffPolicy;
    public final Looper looper;
    public final ParameterSet parameters;
    public final boolean enabled;
    public final boolean flag;
    public final int retryCount;
    public final TimeSource timeSource;
    public final long timeoutMillis;
    public final long delayMillis;

    public ActivityScope(Activity activity) {
        // All four factories are built from the same activity and differ only in the index
        // argument.
        ServiceFactory factory0 = new ServiceFactory(activity, 0);
        ServiceFactory factory1 = new ServiceFactory(activity, 1);
        ServiceFactory factory2 = new ServiceFactory(activity, 2);
        ServiceFactory factory3 = new ServiceFactory(activity, 3);
        Objects.requireNonNull(activity);
        this.context = activity;
        this.serviceFactory0 = factory0;
        this.serviceFactory1 = factory1;
        this.serviceFactory2 = factory2;
        this.serviceFactory3 = factory3;
        int sdkInt = BinarySearchUtil.SDK_INT;
        // Falls back to the main looper when the calling thread has none.
        Looper currentLooper = Looper.myLooper();
        this.looper = currentLooper == null ? Looper.getMainLooper() : currentLooper;
        this.attributes = OutputAttributes.DEFAULT;
        this.retryCount = 1;
        this.enabled = true;
        this.parameters = ParameterSet.DEFAULT;
        // The backoff takes two bounds, 20 and 500, each passed through msToUs, with the smaller
        // one first.
        this.backoffPolicy = new BackoffPolicy(BinarySearchUtil.msToUs(20L), BinarySearchUtil.msToUs(500L));
        this.timeSource = TimeSource.DEFAULT;
        // delayMillis and timeoutMillis are fixed at 500 and 2000 for every instance.
        this.delayMillis = 500;
        this.timeoutMillis = 2000;
        this.flag = true;
    }
}
