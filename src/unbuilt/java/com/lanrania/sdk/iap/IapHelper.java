package com.lanrania.sdk.iap;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanrania.sdk.base.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * This is an internal class.
 * <p>
 * Contains helper methods.
 */

public abstract class IapHelper {
    private static final String TAG = "IapHelper";

    /**
     * Returns the response code from the extras of the intent, or 6 if the intent is null.
     */
    static int getResponseCodeFromIntent(Intent intent, String methodName) {
        if (intent == null) {
            Logger.w(TAG, "Got null intent!");
            return 6;
        }
        return getResponseCodeFromBundle2(intent.getExtras(), methodName);
    }

    /**
     * Returns the value for the key "responseCode" from the bundle.
     *
     * @param extras     Bundle to read the response code from.
     * @param methodName used for logging purposes
     * @return The response code, 0 if it is missing, or 6 if the bundle is null or the value
     * is not an integer.
     */
    static int getResponseCodeFromBundle2(Bundle extras, String methodName) {
        if (extras == null) {
            Logger.w(methodName, "Unexpected null bundle received!");
            return 6;
        }
        Object responseCode = extras.get("responseCode");
        if (responseCode == null) {
            Logger.v(methodName, "getResponseCodeFromBundle() got null response code, assuming OK");
            // A missing response code is treated as OK.
            return 0;
        } else if (responseCode instanceof Integer) {
            return ((Integer) responseCode).intValue();
        } else {
            Logger.w(methodName, "Unexpected type for bundle response code: "
                    + responseCode.getClass().getName());
            return 6;
        }
    }

    /**
     * Checks the response code and the owned items lists contained in the bundle.
     *
     * @param bundle     the bundle to validate
     * @param methodName used for logging
     * @param logPrefix  used for logging
     * @return 1001 if the bundle or any of the lists is missing, the response code if it isn't
     * OK, otherwise 0.
     */
    static int validateOwnedItems(Bundle bundle, String methodName,
                                  String logPrefix) {
        if (bundle == null) {
            Logger.w(methodName, String.format("%s got null owned items list", logPrefix));
            return 1001;
        }
        int responseCode = getResponseCodeFromBundle2(bundle, methodName);

        if (responseCode != 0) {
            Logger.w(methodName, String.format("%s failed. Response code: %s", logPrefix,
                    responseCode));
            return responseCode;
        }

        if (!bundle.containsKey("productIdList")
                || !bundle.containsKey("purchaseDetailList")
                || !bundle.containsKey("purchaseSignatureList")) {
            Logger.w(methodName, String.format(
                    "Bundle returned from %s doesn't contain required fields.", logPrefix));
            return 1001;
        }
        var ownedItems = bundle.getStringArrayList("productIdList");
        var signatureList = bundle.getStringArrayList("purchaseSignatureList");
        var purchaseDetailList = bundle.getStringArrayList("purchaseDetailList");
        if (ownedItems == null) {
            Logger.w(methodName,
                    String.format("Bundle returned from %s contains null Product ID list.", logPrefix));
            return 1001;
        }
        if (purchaseDetailList == null) {
            Logger.w(methodName,
                    String.format("Bundle returned from %s contains null purchases list.", logPrefix));
            return 1001;
        }
        if (signatureList == null) {
            Logger.w(methodName,
                    String.format("Bundle returned from %s contains null signatures list.", logPrefix));
            return 1001;
        }
        return 0;
    }

    /**
     * Create a bundle to be sent to the billing server
     *
     * @return the bundle to be sent to the billing server
     */
    static Bundle createLibraryVersionBundle(String libraryVersion) {
        Bundle bundle = new Bundle();
        bundle.putString("inAppSdkLibraryVersion", libraryVersion);
        return bundle;
    }

    private static PurchaseData parsePurchaseData(String data, String signature, String billingKey) {
        if (data != null && signature != null) {
            try {
                // The PurchaseData constructor may throw JSONException without declaring it.
                if (false) {
                    throw (JSONException) null;
                }
                return new PurchaseData(data, signature, billingKey);
            } catch (JSONException e) {
                Logger.w(TAG, "Got JSONException while parsing purchase data: " + e);
                return null;
            }
        } else {
            Logger.w(TAG, "Received a bad purchase data.");
            return null;
        }
    }

    /**
     * Parse purchases data
     *
     * @return Parsed purchases items
     */

    static List parsePurchases(@Nullable Bundle bundle) {
        if (bundle == null) {
            return null;
        }

        List dataLists =
                bundle.getStringArrayList("purchaseDetailList");
        List signatureList =
                bundle.getStringArrayList("purchaseSignatureList");

        List purchases = new ArrayList();

        if (dataLists != null && signatureList != null) {
            for (int i = 0; i < dataLists.size() && i < signatureList.size(); i++) {
                PurchaseData purchaseData = parsePurchaseData((String) dataLists.get(i), (String) signatureList.get(i), "");
                if (purchaseData != null) {
                    purchases.add(purchaseData);
                }
            }
            return purchases;
        } else {
            Logger.w(TAG, "Couldn't find purchase lists, trying to find single data.");

            final var purchaseData = parsePurchaseData(bundle.getString("purchaseData"),
                    bundle.getString("purchaseSignature"),
                    bundle.getString("billingKey"));
            if (purchaseData != null) {
                purchases.add(purchaseData);
            } else {
                Logger.w(TAG, "Couldn't find single purchase data as well.");
                return null;
            }
        }

        return purchases;
    }

    @NonNull
    static Bundle createBillingFlowBundle(BillingFlowParams params, String libraryVersion) {
        Bundle bundle = new Bundle();
        bundle.putString("inAppSdkLibraryVersion", libraryVersion);
        bundle.putBoolean("enableQuantity", true);
        if (params.getQuantity() > 1) {
            bundle.putInt("count", params.getQuantity());
        }

        if (!TextUtils.isEmpty(params.getGameUserId())) {
            bundle.putString("gameUserId", params.getGameUserId());
            bundle.putBoolean("promotionApplicable", params.isPromotionApplicable());
        }

        if (params.getProrationMode() != 0) {
            bundle.putInt("prorationMode", params.getProrationMode());
            if (!TextUtils.isEmpty(params.getOldPurchaseToken())) {
                bundle.putString("oldPurchaseToken", params.getOldPurchaseToken());
            }
        }
        return bundle;
    }

    static Bundle createBaseBundle(String libraryVersion) {
        Bundle bundle = new Bundle();
        bundle.putString("inAppSdkLibraryVersion", libraryVersion);
        return bundle;
    }

    /**
     * Returns the value for the key "storeCode" from the bundle.
     *
     * @param bundle Bundle with response data.
     * @return the store code, or {@code null} if the bundle is null or has none.
     */
    static String getStoreCode(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        return bundle.getString("storeCode", null);
    }


    /**
     * Create a bundle to be sent to billing server
     *
     * @return the bundle to be sent to the billing server
     */
    static Bundle createQuantityBundle(String libraryVersion) {
        Bundle bundle = new Bundle();
        bundle.putString("inAppSdkLibraryVersion", libraryVersion);
        bundle.putBoolean("enableQuantity", true);
        return bundle;
    }

    static Bundle createVersionBundle(String libraryVersion) {
        Bundle bundle = new Bundle();
        bundle.putString("inAppSdkLibraryVersion", libraryVersion);
        return bundle;
    }

    /**
     * Creates a pending intent for the given activity and intent.
     */
    static PendingIntent createPendingIntent(Activity activity, Intent intent) {
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;

        return PendingIntent.getActivity(activity, 0, intent, flags);
    }

    /**
     * Creates a Bundle object for {@link BillingClient#consumeAsync}.
     */
    @NonNull
    static Bundle createConsumeBundle(ConsumeParams params, String libraryVersion) {
        Bundle extras = new Bundle();
        extras.putString("inAppSdkLibraryVersion", libraryVersion);
        String developerPayload = params.getDeveloperPayload();
        if (!TextUtils.isEmpty(developerPayload)) {
            extras.putString("developerPayload", developerPayload);
        }
        return extras;
    }

    /**
     * Creates a BillingResult with given response code and debug message.
     *
     * @param responseCode The response code of result.
     * @return BillingResult with given response code and debug message.
     */
    public static BillingResult createResponse(int responseCode) {
        String debugMessage = new ResponseMessages().get(responseCode);

        return BillingResult.newBuilder()
                .setResponseCode(responseCode)
                .setMessage(debugMessage)
                .build();
    }

    /**
     * Get the response code from the intent.
     *
     * @param intent Intent used for extracting the response code.
     * @return the response code from the intent.
     */
    static int getIntentResponseCode(Intent intent) {
        if (intent == null) {
            Logger.w(TAG, "Got null intent!");
            return 6;
        }
        return intent.getIntExtra("responseCode", -1);
    }


}
