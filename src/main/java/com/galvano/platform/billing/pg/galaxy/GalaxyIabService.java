/*
 * Adapts the Samsung in-app purchase helper to the shared billing service interface: each request
 * is forwarded to the single IapHelper held for the service's lifetime. The helper's asynchronous
 * answer goes to a static handler that turns an ErrorVo plus store objects into a success or fail
 * result for the caller's callback. Purchases travel as GalaxyPurchase and request items as
 * GalaxyRequestItem, whose developer payload is carried through the store and split again when
 * purchases return. There is no connection step: start succeeds at once, and stop disposes the
 * helper.
 */
package com.galvano.platform.billing.pg.galaxy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.galvano.platform.billing.BillingConfig;
import com.galvano.platform.billing.PurchaseRequest;
import com.galvano.platform.billing.model.AItemInfo;
import com.galvano.platform.billing.model.APurchase;
import com.galvano.platform.billing.model.ARequestItem;
import com.galvano.platform.billing.model.IabInventory;
import com.galvano.platform.billing.pg.galaxy.model.GalaxyItemInfo;
import com.galvano.platform.billing.pg.galaxy.model.GalaxyPurchase;
import com.galvano.platform.billing.pg.galaxy.model.GalaxyRequestItem;
import com.galvano.platform.billing.service.PaymentTokenReceiptIabService;
import com.galvano.platform.common.JoypleGameInfoManager;
import com.galvano.platform.common.core.IJoypleResultCallback;
import com.galvano.platform.common.core.JoypleResult;
import com.galvano.platform.common.log.JoypleLogger;
import com.galvano.platform.common.utils.JoypleUtil;
import com.samsung.android.sdk.iap.lib.constants.HelperDefine;
import com.samsung.android.sdk.iap.lib.helper.IapHelper;
import com.samsung.android.sdk.iap.lib.vo.ErrorVo;
import com.samsung.android.sdk.iap.lib.vo.OwnedProductVo;
import com.samsung.android.sdk.iap.lib.vo.ProductVo;
import com.samsung.android.sdk.iap.lib.vo.PurchaseVo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GalaxyIabService extends PaymentTokenReceiptIabService
{
    private static final String TAG = JoypleUtil.GetClassTagName(GalaxyIabService.class);

    public static final int DEFAULT_VALUE = 0;

    /**
     * Obtained once in the constructor and shared by every store call; disposed in stopIabService.
     */
    private final IapHelper mIapHelper;

    public GalaxyIabService(Context context)
    {
        JoypleLogger.d(TAG + "Start Galaxy IAP Module ");
        mIapHelper = IapHelper.getInstance(context);
        // The helper's own error dialogs are turned off, so store errors are reported through the
        // fail results built by the handlers below instead.
        mIapHelper.setShowErrorDialog(false);
        // Production mode is set first as the default; the check below then switches to test mode,
        // so this order must stay for the override to win.
        mIapHelper.setOperationMode(HelperDefine.OperationMode.OPERATION_MODE_PRODUCTION);

        if (!JoypleGameInfoManager.GetInstance().isGalaxyStoreIapRelease())
        {
            JoypleLogger.d(TAG + "Galaxy IAP Mode : TEST MODE");
            mIapHelper.setOperationMode(HelperDefine.OperationMode.OPERATION_MODE_TEST);
        }
    }

    @Override
    public void startIabService(Activity activity, BillingConfig config, IJoypleResultCallback<Void> callback)
    {
        // No setup is needed before calls, so success is reported immediately on the calling
        // thread.
        callback.onResult(JoypleResult.GetSuccessResult());
    }

    @Override
    public void stopIabService()
    {
        mIapHelper.dispose();
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data)
    {
    }

    public void requestPurchaseHistory(IJoypleResultCallback<List<APurchase>> callback)
    {
        // Reports success with a null list, so callers must handle a null value rather than an
        // empty one.
        callback.onResult(JoypleResult.GetSuccessResult(null));
    }

    @Override
    public void requestItemDetails(boolean isConsumable, List<String> productIds, IJoypleResultCallback<List<AItemInfo>> callback)
    {
        // Only a single product id is queried; otherwise an empty id is passed.
        String productId = "";
        // For example ["gem100"] queries gem100, while an empty list and ["a","b"] both send the
        // empty id.
        if (productIds.size() == 1)
        {
            productId = productIds.get(0);
        }

        mIapHelper.getProductsDetails(productId, (errorVo, products) -> onRequestItemDetailsResult(callback, errorVo, products));
    }

    @Override
    public void buyItemWithExternalPayment(Activity activity, String externalUserKey, PurchaseRequest request, IJoypleResultCallback<APurchase> callback)
    {
        // External payment is not offered for this store; callers always get error code -699.
        callback.onResult(JoypleResult.GetFailResult(-699, "Not Supported API"));
    }

    @Override
    public void buyItem(Activity activity, ARequestItem requestItem, JSONObject additionData, IJoypleResultCallback<APurchase> callback)
    {
        // For a GalaxyRequestItem the payload is paymentKey#userKey#productId; the store returns
        // it as the pass-through parameter, which GalaxyPurchase splits to rebuild the request
        // item.
        mIapHelper.startPayment(requestItem.getProductId(), requestItem.getPGDeveloperPayload(), (errorVo, purchase) -> onBuyItemResult(callback, errorVo, purchase));
    }

    @Override
    public void requestPurchase(IJoypleResultCallback<IabInventory> callback)
    {
        // Requests the owned list with the "all" product type; each entry becomes a GalaxyPurchase
        // in the returned inventory.
        mIapHelper.getOwnedList("all", (errorVo, ownedProducts) -> onRequestPurchaseResult(callback, errorVo, ownedProducts));
    }

    @Override
    public void consume(APurchase purchase)
    {
        // The store's answer is only logged.
        IJoypleResultCallback<Void> callback = result -> JoypleLogger.d(TAG + "consume : " + result);
        // The cast throws ClassCastException for any purchase not built by this service, since
        // consumption needs the store's purchase id.
        GalaxyPurchase galaxyPurchase = (GalaxyPurchase)purchase;

        mIapHelper.consumePurchasedItems(galaxyPurchase.getPurchaseId(), (errorVo, consumedItems) -> onConsumeResult(callback, errorVo, consumedItems));
    }

    @Override
    public ARequestItem createRequestItem(String userKey, PurchaseRequest request)
    {
        // The returned item forces isSubscription to false whatever the request says.
        return new GalaxyRequestItem(userKey, request);
    }

    /**
     * Always reports true, matching startIabService's immediate success.
     */
    public boolean isIabServiceInitialized()
    {
        return true;
    }

    /**
     * Same shape as the other three handlers: a null ErrorVo becomes fail -1002, a nonzero error
     * code is passed through with its text, and only code 0 leads to converting the store objects.
     */
    private static void onRequestItemDetailsResult(IJoypleResultCallback<List<AItemInfo>> callback, ErrorVo errorVo, ArrayList<ProductVo> products)
    {
        if (errorVo == null)
        {
            callback.onResult(JoypleResult.GetFailResult(-1002, "Unknown Error"));
            return;
        }
        if (errorVo.getErrorCode() != 0)
        {
            callback.onResult(JoypleResult.GetFailResult(errorVo.getErrorCode(), errorVo.getErrorString()));
            return;
        }
        // Each ProductVo is wrapped, not copied, in a GalaxyItemInfo, keeping the store's order.
        List<AItemInfo> retProducts = new ArrayList<AItemInfo>();
        for (ProductVo item : products)
        {
            retProducts.add(new GalaxyItemInfo(item));
        }
        callback.onResult(JoypleResult.GetSuccessResult(retProducts));
    }

    private static void onRequestPurchaseResult(IJoypleResultCallback<IabInventory> callback, ErrorVo errorVo, ArrayList<OwnedProductVo> ownedProducts)
    {
        if (errorVo == null)
        {
            callback.onResult(JoypleResult.GetFailResult(-1002, "Unknown Error"));
            return;
        }
        if (errorVo.getErrorCode() != 0)
        {
            callback.onResult(JoypleResult.GetFailResult(errorVo.getErrorCode(), errorVo.getErrorString()));
            return;
        }
        // Each owned product becomes one GalaxyPurchase, added to the inventory one by one in list
        // order.
        IabInventory iabInventory = new IabInventory();
        for (OwnedProductVo item : ownedProducts)
        {
            GalaxyPurchase purchase = new GalaxyPurchase(item);
            iabInventory.addPurchase(purchase);
        }
        callback.onResult(JoypleResult.GetSuccessResult(iabInventory));
    }

    private static void onConsumeResult(IJoypleResultCallback<Void> callback, ErrorVo errorVo, ArrayList<?> consumedItems)
    {
        if (errorVo == null)
        {
            callback.onResult(JoypleResult.GetFailResult(-1002, "Unknown Error"));
            return;
        }
        if (errorVo.getErrorCode() != 0)
        {
            callback.onResult(JoypleResult.GetFailResult(errorVo.getErrorCode(), errorVo.getErrorString()));
            return;
        }
        // consumedItems is not inspected; success depends only on the error code.
        callback.onResult(JoypleResult.GetSuccessResult());
    }

    private static void onBuyItemResult(IJoypleResultCallback<APurchase> callback, ErrorVo errorVo, PurchaseVo purchase)
    {
        if (errorVo == null)
        {
            callback.onResult(JoypleResult.GetFailResult(-1002, "Unknown Error"));
            return;
        }
        if (errorVo.getErrorCode() != 0)
        {
            callback.onResult(JoypleResult.GetFailResult(errorVo.getErrorCode(), errorVo.getErrorString()));
            return;
        }
        // Built from PurchaseVo, so unlike owned purchases this one also carries the order id.
        GalaxyPurchase joyplePurchase = new GalaxyPurchase(purchase);
        callback.onResult(JoypleResult.GetSuccessResult(joyplePurchase));
    }
}
