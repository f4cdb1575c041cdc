/*
 * Receives Amazon in-app purchasing callbacks and turns them into results for the billing layer.
 * Product lookups become an IabInventory, or a failure, on AmazonIabService's static query
 * listener. Purchase outcomes go to its static purchase listener or to the manager's receipt
 * handling, and user-data replies record or clear the current Amazon user on the manager. One
 * shared instance is built lazily through a holder class with its own AmazonIapManager. The SKU
 * list and listeners it reads are static fields on AmazonIabService that must be set before the
 * matching callback arrives.
 */
package com.galvano.platform.billing.amazon;

import com.amazon.device.iap.PurchasingListener;
import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.Product;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.UserDataResponse;
import com.galvano.android.utils.JoypleLogger;
import com.galvano.platform.Galvano;
import com.galvano.platform.billing.IabInventory;
import com.galvano.platform.billing.IabResult;
import com.galvano.platform.billing.IabSkuDetails;

import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 아마존 인앱 결제에 필요한 데이터를 가지는 클래스가 응답 하면, 이것을 수신하여 처리
 */
public class AmazonPurchasingListener implements PurchasingListener {

  private static final String TAG = "[AmazonPurchasingListener]";

  private final AmazonIapManager amazonIapManager;

  public AmazonPurchasingListener(final AmazonIapManager amazonIapManager) {
    this.amazonIapManager = amazonIapManager;
    // Activation happens as part of building the listener, so every listener is paired with an
    // already activated manager.
    amazonIapManager.activate();
  }

  /**
   * Holds the shared listener instance.
   */
  private static final class AmazonPurchasingListenerHolder {
    /**
     * Class initialization creates this once, on the first getInstance() call.
     * Galvano.getStaticContext() must already return a context by then.
     */
    public static AmazonPurchasingListener instance = new AmazonPurchasingListener(new AmazonIapManager(Galvano.getStaticContext()));
  }

  /**
   * The first call triggers the holder's class initialization, which creates the manager and the
   * listener together.
   */
  public static AmazonPurchasingListener getInstance() {
    return AmazonPurchasingListenerHolder.instance;
  }

  /**
   * @return the amazonIapManager.
   */
  public AmazonIapManager getAmazonIapManager() {
    return amazonIapManager;
  }

  @Override
  public void onProductDataResponse(ProductDataResponse productDataResponse) {
    final ProductDataResponse.RequestStatus status = productDataResponse.getRequestStatus();
    JoypleLogger.d(TAG + " onProductDataResponse getRequestStatus:::" + status);
    JoypleLogger.d(TAG + " onProductDataResponse" + productDataResponse.getUnavailableSkus().toString());

    try {
      // toJSON is used only for this log line; a JSONException just skips it.
      JoypleLogger.d(TAG + " onProductDataResponse productDataResponse.toJSON():::" + productDataResponse.toJSON());
    } catch (JSONException e) {

    }

    switch (status) {
    case SUCCESSFUL:
      final Map<String, Product> productData = productDataResponse.getProductData();

      // The requested SKUs come from a static list on AmazonIabService, not from the response. A
      // null list is reported as failure -4001.
      if (AmazonIabService.mQueryInventoryInputSKUs != null) {
        IabInventory mInventory = new IabInventory();
        Product mproduct;

        for (int i = 0; i < AmazonIabService.mQueryInventoryInputSKUs.size(); i++) {
          // SKUs missing from the returned map are skipped. For requested SKUs [a, b] with only a
          // returned, the inventory holds one IabSkuDetails and success is still reported.
          mproduct = productData.get(AmazonIabService.mQueryInventoryInputSKUs.get(i));

          JoypleLogger.d(TAG + " onProductDataResponse validProductMap size:::" + productData.size());

          if(null != mproduct) {
            mInventory.addSkuDetails(new IabSkuDetails(
                mproduct.getProductType().toString(),
                mproduct.getSku(),
                mproduct.getTitle(),
                mproduct.getDescription(),
                mproduct.getPrice(),
                mproduct.getSmallIconUrl()
            ));
          }
        }

        AmazonIabService.mQueryInventoryListener.success(mInventory);
      } else {
        AmazonIabService.mQueryInventoryListener.fail(
            new IabResult(
                -4001,
                "AMAZON_ERROR_GETPRODUCTDATA_EMPTY_SKUS",
                Galvano.getStaticContext()
         ));
      }
      break;

    case FAILED:
    case NOT_SUPPORTED:
      AmazonIabService.mQueryInventoryListener.fail(
          new IabResult(
              -4002,
              "AMAZON_ERROR_GETPRODUXTDATA_FAIL",
              Galvano.getStaticContext()
       ));
      break;

    // Any other status ends without calling the query listener.
    default:
      break;
    }
  }

  @Override
  public void onPurchaseResponse(PurchaseResponse purchaseResponse) {
    final PurchaseResponse.RequestStatus status = purchaseResponse.getRequestStatus();
    JoypleLogger.d(TAG + " onPurchaseResponse getRequestStatus:::" + status);

    switch (status) {
    case SUCCESSFUL:
      final Receipt receipt = purchaseResponse.getReceipt();

      JoypleLogger.d(TAG + " onPurchaseResponse receipt json:::" + receipt.toJSON());
      JoypleLogger.d(TAG + " onPurchaseResponse response.getUserData().toJSON():::" + purchaseResponse.getUserData().toJSON());
      JoypleLogger.d(TAG + " onPurchaseResponse notifyFullfillment call!!!!!");

      // The user id and marketplace are stored on the manager before the receipt is handed over,
      // so the manager already holds this response's user when handleReceipt runs.
      final String userID = purchaseResponse.getUserData().getUserId();
      final String marketPlace = purchaseResponse.getUserData().getMarketplace();

      JoypleLogger.d(TAG + " onPurchaseResponse current [userID]:::" + userID + "[marketPlace]:::" + marketPlace);

      amazonIapManager.setAmazonUserID(userID, marketPlace);
      // The third argument is false on this direct purchase path and true when receipts arrive
      // through onPurchaseUpdatesResponse.
      amazonIapManager.handleReceipt(receipt, purchaseResponse.getUserData(), false);
      break;

    // Each non-successful status maps to its own code: -4005 for already purchased, -4006 for an
    // invalid SKU, and -4007 for failed or not supported.
    case ALREADY_PURCHASED:
      JoypleLogger.d(TAG + " onPurchaseResponse: already purchased, should never get here for a consumable.");

      AmazonIabService.mPurChasesListener.fail(
          new IabResult(
              -4005,
              "AMAZON_ERROR_PURCHASE_ALREADY_PURCHASED",
              Galvano.getStaticContext()
      ));
      break;

    case INVALID_SKU:
      JoypleLogger.d(TAG + " onPurchaseResponse: invalid SKU! onProductDataPesponse should have disabled buy button already.");

      AmazonIabService.mPurChasesListener.fail(
          new IabResult(
              -4006,
              "AMAZON_ERROR_PURCHASE_INVAILD_SKU",
              Galvano.getStaticContext()
      ));
      break;

    case FAILED:
    case NOT_SUPPORTED:
      JoypleLogger.d(TAG + " onPurchaseResponse: failed so remove purchase request form local storage");

      AmazonIabService.mPurChasesListener.fail(
          new IabResult(
              -4007,
              "AMAZON_ERROR_PURCHASE_DAFAULT_FAIL",
              Galvano.getStaticContext())
      );
      break;

    // Unlisted statuses produce no callback, so the purchase listener is not notified.
    default:
      break;
    }
  }

  @Override
  public void onPurchaseUpdatesResponse(PurchaseUpdatesResponse purchaseUpdatesResponse) {
    final PurchaseUpdatesResponse.RequestStatus status = purchaseUpdatesResponse.getRequestStatus();
    JoypleLogger.d(TAG + " onPurchaseUpdatesResponse getRequestStatus:::" + status);

    try {
      JoypleLogger.d(TAG + " onPurchaseUpdatesResponse purchaseUpdatesResponse.toJSON():::" + purchaseUpdatesResponse.toJSON());
    } catch (JSONException e) {

    }

    switch (status) {
    case SUCCESSFUL:
      amazonIapManager.setAmazonUserID(purchaseUpdatesResponse.getUserData().getUserId(), 
                                       purchaseUpdatesResponse.getUserData().getMarketplace());
      
      final List<Receipt> receipts = purchaseUpdatesResponse.getReceipts();
      // A null or empty receipt list skips handling but still reaches the hasMore check.
      if (receipts != null && receipts.size() > 0) {
        for (final Receipt receipt : receipts) {
          amazonIapManager.handleReceipt(receipt, purchaseUpdatesResponse.getUserData(), true);
        }
      }

      // When more receipts remain, another request is issued. Its response re-enters this method,
      // so paging repeats until hasMore() returns false.
      if (purchaseUpdatesResponse.hasMore()) {
        PurchasingService.getPurchaseUpdates(false);
      }

      break;

    // Failed or unsupported update queries are ignored, with no change to the user id and no
    // callback.
    default:
      break;
    }
  }

  @Override
  public void onUserDataResponse(UserDataResponse userDataResponse) {
    final UserDataResponse.RequestStatus status = userDataResponse.getRequestStatus();

    JoypleLogger.d(TAG + " onUserDataResponse status:::" + status);

    try {
      JoypleLogger.d(TAG + " onUserDataResponse userDataResponse.toJSON():::" + userDataResponse.toJSON());
    } catch (JSONException e) {

    }

    switch (status) {
    case SUCCESSFUL:
      final String userID = userDataResponse.getUserData().getUserId();
      final String marketPlace = userDataResponse.getUserData().getMarketplace();

      JoypleLogger.d(TAG + " onUserDataResponse current [userID]:::" + userID + "[marketPlace]:::" + marketPlace);
      amazonIapManager.setAmazonUserID(userID, marketPlace);
      break;

    case FAILED:
    case NOT_SUPPORTED:
      JoypleLogger.d(TAG + " onUserDataResponse failed, status code is " + status);
      // On failure the stored user is cleared rather than kept, so the manager holds no user left
      // over from an earlier reply.
      amazonIapManager.setAmazonUserID(null, null);
      break;

    default:
      break;
    }
  }

}
