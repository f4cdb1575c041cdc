/*
 * Builds Handlers whose messages are asynchronous and therefore skip synchronization barriers on
 * the given Looper.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

public abstract class HandlerFactory {

    public static Handler createAsyncHandler(Looper looper) {
        return Handler.createAsync(looper);
    }

}
