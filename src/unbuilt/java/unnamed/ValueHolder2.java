/*
 * Holds one value with a type tag; wrap gives tag 2 to a non-null value and, for null, logs a
 * failure and returns null, while get returns the stored value for every tag.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

public final class ValueHolder2<T> implements ObjectProvider, ObjectSource {

    public static ValueHolder2 instance;

    public final int type;
    public T value;

    public ValueHolder2() {
        type = 5;
        // Tag 5 with a new plain Object as the value.
        value = (T) new Object();
        new Handler(Looper.getMainLooper(), new MainThreadCallback(this));
    }

    public ValueHolder2(T value, int type) {
        this.type = type;
        this.value = value;
    }

    public static <T extends Object>ValueHolder2<T> wrap(T instance) {
        if(instance != null) return new ValueHolder2<T>(instance, 2);
        AssertLogger.fail("instance cannot be null");
        return null;
    }

    @Override
    public T get() {
        switch(type) {
            case 2:
                return value;
            default:
                return value;
        }
    }

}
