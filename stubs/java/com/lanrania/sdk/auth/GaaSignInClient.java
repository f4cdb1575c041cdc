// Stand-in for the ONE store sign-in SDK (renamed package com.lanrania). The stand-in store has
// one account on the device, signed in through this flow: the flow answers success unless the
// store is missing (PurchaseClientImpl.storeInstalled), when it answers 11 (store app needed).
package com.lanrania.sdk.auth;

import android.app.Activity;

import com.lanrania.sdk.iap.PurchaseClientImpl;

public class GaaSignInClient {

    public static GaaSignInClient getClient(Activity activity) {
        return new GaaSignInClient();
    }

    public void launchSignInFlow(Activity activity, OnAuthListener listener) {
        PurchaseClientImpl.signedIn = PurchaseClientImpl.storeInstalled;
        listener.onResponse(new SignInResult(PurchaseClientImpl.storeInstalled ? 0 : 11));
    }
}
