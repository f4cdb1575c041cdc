/*
 * Proxy that wraps a remote IBinder and its interface descriptor, passing both to BinderProxyBase.
 */
package unnamed;

import android.os.IBinder;

public final class RemoteServiceProxy extends BinderProxyBase implements RemoteInterface {

    public RemoteServiceProxy(IBinder binder, String descriptor) {
        super(binder, descriptor);
    }

}
