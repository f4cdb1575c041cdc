/*
 * Receives binder transactions for RemoteTabsCallback, reads each call's arguments from the Parcel
 * and hands them to a TabsCallback. Most calls are posted as task objects to a Handler on the main
 * looper, so the callback runs on the main thread after onTransact has returned. Code 7 calls the
 * callback directly on the binder thread, because its Bundle result has to be written into the
 * reply. asInterface returns the local object when the binder is in this process and otherwise
 * wraps the binder in a proxy.
 */
package unnamed;

import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

public final class CallbackStub extends Binder implements RemoteTabsCallback {
    /**
     * May be null. Every transaction code checks it before use and, when it is null, still reads
     * its arguments and returns true.
     */
    public final TabsCallback callback;
    /**
     * Created with the main looper, so every posted task runs on the main thread whichever binder
     * thread received the call.
     */
    public final Handler handler;

    public CallbackStub(TabsCallback tabsCallback) {
        super();
        this.callback = tabsCallback;
        // Registering under the descriptor makes queryLocalInterface in asInterface return this
        // object itself to callers in the same process.
        attachInterface(this, RemoteTabsCallback.DESCRIPTOR);
        this.handler = new Handler(Looper.getMainLooper());
    }

    /**
     * A null binder gives null. A binder with no matching local interface is wrapped in a new
     * proxy whose remote field holds it.
     */
    public static RemoteTabsCallback asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(RemoteTabsCallback.DESCRIPTOR);
        if (local != null && local instanceof RemoteTabsCallback) {
            return (RemoteTabsCallback) local;
        }
        RemoteTabsCallbackProxy proxy = new RemoteTabsCallbackProxy();
        proxy.remote = binder;
        return proxy;
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int transactionId, Parcel data, Parcel reply, int flags) throws RemoteException {
        String descriptor = RemoteTabsCallback.DESCRIPTOR;
        // The interface token is checked only for codes 1 through 16777215, and a mismatched token
        // makes enforceInterface throw. The descriptor query below is outside that range and is
        // answered without the check.
        if (transactionId >= 1 && transactionId <= 16777215) {
            data.enforceInterface(descriptor);
        }
        if (transactionId == 1598968902) {
            reply.writeString(descriptor);
            return true;
        }
        // Each case reads its arguments in a fixed order, so the reads must stay in the order the
        // caller wrote them. The reads also happen when callback is null, which keeps the parcel
        // consumed either way.
        TabsCallback callback = this.callback;
        Handler handler = this.handler;
        boolean flag = false;
        switch (transactionId) {
            case 2:
                int responseCode = data.readInt();
                Bundle bundle = (Bundle) ParcelHelper.readTypedObject(data, Bundle.CREATOR);
                if (callback != null) {
                    handler.post(new ArgsTask(this, responseCode, bundle, 4));
                    return true;
                }
                return true;
            case 3:
                descriptor = data.readString();
                Bundle bundle2 = (Bundle) ParcelHelper.readTypedObject(data, Bundle.CREATOR);
                if (callback != null) {
                    handler.post(new NamedBundleTask(this, descriptor, bundle2, 0));
                    return true;
                }
                return true;
            case 4:
                Bundle bundle3 = (Bundle) ParcelHelper.readTypedObject(data, Bundle.CREATOR);
                if (callback != null) {
                    handler.post(new BundleTask(this, bundle3, 1));
                }
                // Codes 4 and 5 are the only posting calls that write a no-exception header to the
                // reply. The other posting codes leave the reply empty.
                reply.writeNoException();
                return true;
            case 5:
                descriptor = data.readString();
                Bundle bundle4 = (Bundle) ParcelHelper.readTypedObject(data, Bundle.CREATOR);
                if (callback != null) {
                    handler.post(new NamedBundleTask(this, descriptor, bundle4, 1));
                }
                reply.writeNoException();
                return true;
            case 6:
                int responseType = data.readInt();
                Uri deepLink = (Uri) ParcelHelper.readTypedObject(data, Uri.CREATOR);
                // Any nonzero int reads as true; zero leaves flag false.
                if (data.readInt() != 0) {
                    flag = true;
                }
                Bundle bundle5 = (Bundle) ParcelHelper.readTypedObject(data, Bundle.CREATOR);
                if (callback != null) {
                    handler.post(new UriBundleTask(this, responseType, deepLink, flag, bundle5));
                    return true;
                }
                return true;
            case 7:
                descriptor = data.readString();
                Bundle bundle6 = (Bundle) ParcelHelper.readTypedObject(data, Bundle.CREATOR);
                // A null callback and a null result both give a 0 marker. Otherwise a 1 marker is
                // written, followed by the Bundle with write flag 1, and the caller must read the
                // marker first.
                Bundle sdkLibData = callback == null ? null : callback.extraCallbackWithResult(descriptor, bundle6);
                reply.writeNoException();
                if (sdkLibData != null) {
                    reply.writeInt(1);
                    sdkLibData.writeToParcel(reply, 1);
                    return true;
                }
                reply.writeInt(0);
                return true;
            case 8:
                int installType = data.readInt();
                int confirmationStatus = data.readInt();
                Bundle bundle7 = (Bundle) ParcelHelper.readTypedObject(data, Bundle.CREATOR);
                if (callback == null) {
                    return true;
                }
                handler.post(new TwoIntBundleTask(this, installType, confirmationStatus, bundle7));
                return true;
            case 9:
                Bundle bundle8 = (Bundle) ParcelHelper.readTypedObject(data, Bundle.CREATOR);
                if (callback == null) {
                    return true;
                }
                // BundleTask is posted with tags 1, 2, 3 and 0 for codes 4, 9, 11 and 12. Once the
                // task is posted, the tag is the only thing that tells those calls apart.
                handler.post(new BundleTask(this, bundle8, 2));
                return true;
            case 10:
                int startTimeStamp = data.readInt();
                int validationDuration = data.readInt();
                int validationResult = data.readInt();
                int validationStatus = data.readInt();
                int networkType = data.readInt();
                Bundle bundle9 = (Bundle) ParcelHelper.readTypedObject(data, Bundle.CREATOR);
                if (callback == null) {
                    return true;
                }
                handler.post(new MultiIntBundleTask(this, startTimeStamp, validationDuration, validationResult, validationStatus, networkType, bundle9));
                return true;
            case 11:
                Bundle appLinkData = (Bundle) ParcelHelper.readTypedObject(data, Bundle.CREATOR);
                if (callback == null) {
                    return true;
                }
                handler.post(new BundleTask(this, appLinkData, 3));
                return true;
            case 12:
                Bundle deferredDeeplink = (Bundle) ParcelHelper.readTypedObject(data, Bundle.CREATOR);
                if (callback == null) {
                    return true;
                }
                handler.post(new BundleTask(this, deferredDeeplink, 0));
                return true;
        }
        // Codes that no case matches, including 1 and anything above 12, go to Binder's default
        // handling.
        return super.onTransact(transactionId, data, reply, flags);
    }
}
