// Stand-in for the Samsung IAP SDK's helper (Galaxy Store). It plays a store that answers every
// payment unpaid (error 1, canceled), unless test code sets paid, when the payment is granted and
// owned until consumed. A product's price (KRW) is the number in its id times 10, at least 1000.
// Answers are given at once, on the calling thread.
package com.samsung.android.sdk.iap.lib.helper;

import android.content.Context;

import com.samsung.android.sdk.iap.lib.constants.HelperDefine;
import com.samsung.android.sdk.iap.lib.listener.OnConsumePurchasedItemsListener;
import com.samsung.android.sdk.iap.lib.listener.OnGetOwnedListListener;
import com.samsung.android.sdk.iap.lib.listener.OnGetProductsDetailsListener;
import com.samsung.android.sdk.iap.lib.listener.OnPaymentListener;
import com.samsung.android.sdk.iap.lib.vo.ErrorVo;
import com.samsung.android.sdk.iap.lib.vo.OwnedProductVo;
import com.samsung.android.sdk.iap.lib.vo.ProductVo;
import com.samsung.android.sdk.iap.lib.vo.PurchaseVo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class IapHelper {
    /** Payments are paid (set from test code only). */
    public static boolean paid = false;

    private static IapHelper sInstance;
    private final Map<String, OwnedProductVo> mOwned = new LinkedHashMap<>();
    private HelperDefine.OperationMode mMode = HelperDefine.OperationMode.OPERATION_MODE_PRODUCTION;
    private int mPayments;

    public static synchronized IapHelper getInstance(Context context) {
        if (sInstance == null) sInstance = new IapHelper();
        return sInstance;
    }

    public void setShowErrorDialog(boolean show) {
    }

    public void setOperationMode(HelperDefine.OperationMode mode) {
        mMode = mode;
    }

    private static ErrorVo ok() {
        return new ErrorVo(0, "");
    }

    static double price(String itemId) {
        String digits = itemId.replaceAll("[^0-9]", "");
        return Math.max(1000, digits.isEmpty() ? 0 : Long.parseLong(digits.substring(0, Math.min(9, digits.length()))) * 10);
    }

    /** The details of the comma-separated ids; an empty string gives no products. */
    public boolean getProductsDetails(String itemIds, OnGetProductsDetailsListener listener) {
        ArrayList<ProductVo> products = new ArrayList<>();
        if (itemIds != null && !itemIds.isEmpty()) {
            for (String id : itemIds.split(",")) products.add(new ProductVo(id.trim(), price(id.trim())));
        }
        listener.onGetProducts(ok(), products);
        return true;
    }

    public boolean startPayment(String itemId, String passThroughParam, OnPaymentListener listener) {
        if (!paid) {
            listener.onPayment(new ErrorVo(1, "Payment is cancelled."), null);
            return true;
        }
        int n = ++mPayments;
        String date = String.valueOf(System.currentTimeMillis());
        OwnedProductVo owned = new OwnedProductVo(itemId, price(itemId), "GP" + date + n, "PAY" + n, date,
                passThroughParam == null ? "" : passThroughParam);
        mOwned.put(owned.getPurchaseId(), owned);
        listener.onPayment(ok(), new PurchaseVo(owned, (mMode == HelperDefine.OperationMode.OPERATION_MODE_TEST ? "T" : "S") + date + n));
        return true;
    }

    public boolean getOwnedList(String productType, OnGetOwnedListListener listener) {
        listener.onGetOwnedProducts(ok(), new ArrayList<>(mOwned.values()));
        return true;
    }

    /** Consumes the comma-separated purchase ids; an id not owned is an error (code 9). */
    public boolean consumePurchasedItems(String purchaseIds, OnConsumePurchasedItemsListener listener) {
        ArrayList<String> consumed = new ArrayList<>();
        for (String id : purchaseIds.split(",")) {
            if (mOwned.remove(id.trim()) != null) consumed.add(id.trim());
        }
        listener.onConsumePurchasedItems(consumed.isEmpty() ? new ErrorVo(9, "Item not owned.") : ok(), consumed);
        return true;
    }

    public void dispose() {
    }
}
