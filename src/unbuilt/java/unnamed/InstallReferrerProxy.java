/*
 * Client-side Binder proxy for the install referrer service. getInstallReferrer marshals a request
 * bundle, makes a blocking transaction and unmarshals the reply bundle.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public final class InstallReferrerProxy implements ReferrerService, IInterface {

    public final IBinder remote;

    public InstallReferrerProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public final IBinder asBinder() {
        return remote;
    }

    public final Bundle getInstallReferrer(Bundle bundle) throws RemoteException {
        Bundle bundleHelper1 = bundle;
        Parcel dataHelper = Parcel.obtain();
        String token = "com.google.android.finsky.externalreferrer.IGetInstallReferrerService";

        dataHelper.writeInterfaceToken(token);
        int version = ParcelUtils.flag;
        // The 1 written before the bundle marks it as present, so bundle must not be null.
        dataHelper.writeInt(1);
        bundleHelper1.writeToParcel(dataHelper, 0);

        Parcel replyHelper = Parcel.obtain();
        int code = 1;

        try {
            remote.transact(
                    code,
                    dataHelper,
                    replyHelper,
                    0
            );

            // readException rethrows any exception the service wrote into the reply.
            replyHelper.readException();
        } catch (RuntimeException | RemoteException e) {
            // The reply parcel is recycled here only on failure, because on success it is still
            // read below.
            replyHelper.recycle();

            throw e;
        } finally {
            dataHelper.recycle();
        }

        Parcelable.Creator<Bundle> creator = Bundle.CREATOR;

        // A leading 0 in the reply means the service returned no bundle, and null is returned.
        int bundleValue = replyHelper.readInt();
        Parcelable parcel;
        Bundle replyBundle;
        if (bundleValue != 0 ) {

            parcel = creator.createFromParcel(replyHelper);
            replyBundle = (Bundle) parcel;
        } else {
            replyBundle = null;
        }

        replyHelper.recycle();

        return replyBundle;
    }
}
