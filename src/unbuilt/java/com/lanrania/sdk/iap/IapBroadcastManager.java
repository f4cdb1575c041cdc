package com.lanrania.sdk.iap;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.lanrania.sdk.base.Utils;

import java.util.List;

/**
 * This is an internal class.  You should not use it.
 *
 */

public class IapBroadcastManager {

    private static final class PurchasesReceiver extends BroadcastReceiver {
        private final PurchasesUpdatedListener listener;
        private boolean registered;
        private String publicKey;

        /**
         * Creating a new instance.
         *
         * @param listener The {@link PurchasesUpdatedListener} to be invoked when purchases are
         *                 updated.
         */
        private PurchasesReceiver(@NonNull String publicKey, @NonNull PurchasesUpdatedListener listener) {
            this.publicKey = publicKey;
            this.listener = listener;
        }

        /**
         * Registers this receiver if it hasn't been registered yet.
         *
         * @param context Used to register receiver.
         */
        public void register(@NonNull Context context) {
            if (!registered) {
                Utils.registerReceiverCompat(context, this, new IntentFilter(
                        "com.lanrania.extern.iap.PURCHASES_UPDATED"));
                registered = true;
            }
        }

        /**
         * Unregisters this receiver when it isn't needed anymore.
         *
         * @param context context Used to unregister receiver.
         */
        public void unregister(@NonNull Context context) {
            if (registered) {
                context.unregisterReceiver(this);
                registered = false;
            }
        }

        @Override
        public void onReceive(@NonNull Context context, @NonNull Intent intent) {
            List list = IapHelper.parsePurchases(intent.getExtras());

            try {
                if (list != null) {
                    for (PurchaseData data : (List<PurchaseData>) list) {
                        if (!TextUtils.isEmpty(publicKey) && !SignatureVerifier.verify(publicKey, data.getOriginalJson(), data.getSignature()))
                            throw new IapException(1002);
                    }
                }

                int responseCode = IapHelper.getIntentResponseCode(intent);
                BillingResult billingResult = IapHelper.createResponse(responseCode);
                listener.onPurchasesUpdated(billingResult, list);
            } catch (IapException e) {
                BillingResult billingResult = IapHelper.createResponse(e.getResponseCode());
                listener.onPurchasesUpdated(billingResult, null);
            }

        }
    }

    private final String tag = "IapBroadcastManager";
    private final PurchasesReceiver receiver;

    void register(@NonNull Context context) {
        receiver.register(context);
    }

    void unregister(@NonNull Context context) {
        receiver.unregister(context);
    }

    /**
     * Basic constructor.
     *
     * @param listener The {@link PurchasesUpdatedListener} to be invoked when purchases are
     *                 updated.
     */
    IapBroadcastManager(@NonNull String publicKey, @NonNull PurchasesUpdatedListener listener) {
        this.receiver = new PurchasesReceiver(publicKey, listener);
    }

    @NonNull
    PurchasesUpdatedListener getListener() {
        return receiver.listener;
    }
}
