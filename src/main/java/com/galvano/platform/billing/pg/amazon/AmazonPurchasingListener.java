/*
 * Receives Amazon in-app purchasing callbacks and sends each result on. Product-data results go to
 * the inventory listener held in a static field of AmazonIabService. Purchase failures go to its
 * static purchase callback, while successful purchases and purchase updates hand their receipts to
 * the AmazonIapManager. User-data, purchase and purchase-update results also record the Amazon
 * user id and marketplace on that manager. One shared instance is built by the nested holder class
 * from the main context. Purchase updates are paged: while a response reports more, the next page
 * is requested and comes back through onPurchaseUpdatesResponse.
 */
package com.galvano.platform.billing.pg.amazon;

import android.content.Context;

import com.amazon.device.iap.PurchasingListener;
import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.Product;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.UserDataResponse;
import com.galvano.platform.billing.pg.amazon.model.AmazonItemInfo;
import com.galvano.platform.common.log.JoypleLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

import com.galvano.platform.billing.model.AItemInfo;
import com.galvano.platform.billing.model.APurchase;
import com.galvano.platform.common.JoypleGameInfoManager;
import com.galvano.platform.common.core.IJoypleResultCallback;
import com.galvano.platform.common.core.JoypleResult;
import com.galvano.platform.common.utils.JoypleUtil;

public class AmazonPurchasingListener implements PurchasingListener {

	private final static String TAG = JoypleUtil.GetClassTagName(AmazonPurchasingListener.class);
	
	/**
	 * Manager shared by every callback; it is handed user ids, marketplaces and receipts, and it
	 * is activated when this listener is constructed.
	 */
	private final AmazonIapManager  amazonIapManager;

	/**
	 * Holder idiom: the static block runs once, on the first access to instance through
	 * getInstance, so JoypleGameInfoManager must already hold the main context by then.
	 */
	public static final class AmazonPurchasingListenerHolder {
	  public static AmazonPurchasingListener instance;

	  static {
		  Context context = JoypleGameInfoManager.GetInstance().getMainContext();
		  AmazonIapManager manager = new AmazonIapManager(context);
		  instance = new AmazonPurchasingListener(manager);
	  }

	  private AmazonPurchasingListenerHolder() {}
	}
	
    /**
     * Public Constructor
     * @param amazonIapManager handles the event responses.
     */
    public AmazonPurchasingListener(final AmazonIapManager amazonIapManager) {
    	this.amazonIapManager = amazonIapManager;

    	// Activate this IapManager instance.
    	amazonIapManager.activate();
	}
    
	public static AmazonPurchasingListener getInstance() {
		return AmazonPurchasingListenerHolder.instance;
	}

    public AmazonIapManager getAmazonIapManager() {
    	return this.amazonIapManager;
    }
    
	@Override
	public void onProductDataResponse(ProductDataResponse productDataResponse) {
		 final ProductDataResponse.RequestStatus status = productDataResponse.getRequestStatus();
		 JoypleLogger.debug(TAG + " onProductDataResponse getRequestStatus:::" + status);
		 JoypleLogger.debug(TAG + " onProductDataResponse" +  productDataResponse.getUnavailableSkus().toString());
		 
		 // toJSON can throw JSONException; it is caught and ignored so a logging failure does not
		 // stop the dispatch below.
		 try {
		 	JoypleLogger.debug(TAG + " onProductDataResponse productDataResponse.toJSON():::" + productDataResponse.toJSON());
        } 
		 catch (JSONException e) { }
		 
		 switch (status) {
		 case FAILED:
		 case NOT_SUPPORTED:
			 // FAILED and NOT_SUPPORTED share error -4002. The listener is read from
			 // AmazonIabService's static field when the response arrives, not when the query was
			 // made.
			 IJoypleResultCallback<List<AItemInfo>> callback3 = AmazonIabService.mQueryInventoryListener;
			 
			 callback3.onResult(JoypleResult.GetFailResult(-4002, "AMAZON_ERROR_GETPRODUXTDATA_FAIL"));
			 
			 break;
	     case SUCCESSFUL:

		     final Map<String, Product> validProductMap = productDataResponse.getProductData();
		     
		     // Without the requested SKU list there is nothing to match, so the listener gets
		     // -4001 and break leaves the switch.
		     if(AmazonIabService.mQueryInventoryInputSKUs == null) {
		    	 IJoypleResultCallback<List<AItemInfo>> callback2 = AmazonIabService.mQueryInventoryListener;
				 
				 callback2.onResult(JoypleResult.GetFailResult(-4001, "AMAZON_ERROR_GETPRODUCTDATA_EMPTY_SKUS"));
				 break;
		     }
		     
		     ArrayList<AItemInfo> AmazonItemInfoArray = new ArrayList<AItemInfo>();
		     // The result follows the order of the requested SKUs, not the order of the returned
		     // map. For example, a request for [a, b, c] that returns products for a and c yields
		     // [a, c]. A SKU listed twice is added twice.
		     for (final String key : AmazonIabService.mQueryInventoryInputSKUs) {
		    	 
		    	 final Product product = validProductMap.get(key);
		    	 
		    	 JoypleLogger.debug(TAG + " onProductDataResponse validProductMap size:::" + validProductMap.size());
		    	 
		    	 if (product != null) {
		    		try {
						// A product whose text fails to parse as JSON is dropped, and the loop
						// goes on with the next SKU.
						AmazonItemInfo amazonItemInfo = new AmazonItemInfo(product.toString());
						AmazonItemInfoArray.add(amazonItemInfo);
					} catch (JSONException e) {
					}
		    	 }
		     }
		     
		     IJoypleResultCallback<List<AItemInfo>> callback = AmazonIabService.mQueryInventoryListener;
			 
			 // Reported as success even when no requested SKU matched and the list is empty.
			 callback.onResult(JoypleResult.GetSuccessResult(AmazonItemInfoArray));
			 
	         break;
		 }
	     
	}
	
	@Override
	public void onPurchaseResponse(PurchaseResponse purchaseResponse) {
		 final PurchaseResponse.RequestStatus status = purchaseResponse.getRequestStatus();
		 JoypleLogger.debug(TAG + " onPurchaseResponse getRequestStatus:::" + status);
		 
	     switch (status) {
	     case SUCCESSFUL:
	    	 
	    	 // The false third argument marks this as a live purchase; the purchase-updates path
	    	 // passes true for the same call.
	    	 final Receipt receipt = purchaseResponse.getReceipt();
	    	 JoypleLogger.debug(TAG + " onPurchaseResponse receipt json:::" + receipt.toJSON());

	    	 JoypleLogger.debug(TAG + " onPurchaseResponse response.getUserData().toJSON():::" + purchaseResponse.getUserData().toJSON());
	    	 
	    	 JoypleLogger.debug(TAG + " onPurchaseResponse notifyFullfillment call!!!!!");
	    	 
	    	 final String amazonUserID = purchaseResponse.getUserData().getUserId();
	    	 final String marketPlace =  purchaseResponse.getUserData().getMarketplace();
	    	 
	    	 JoypleLogger.debug(TAG + " onPurchaseResponse current [userID]:::" + amazonUserID + "[marketPlace]:::" + marketPlace);
	    	 // The buyer's id and marketplace are stored on the manager before the receipt is
	    	 // handed over.
	    	 amazonIapManager.setAmazonUserID(amazonUserID, marketPlace);	    	 
	    	 
			 amazonIapManager.handleReceipt(receipt, purchaseResponse.getUserData(), false);
		     break;
		     
	     case NOT_SUPPORTED:
	     case FAILED:
	    	 
	    	 JoypleLogger.debug(TAG + " onPurchaseResponse: failed so remove purchase request form local storage"); 
		     	
		     // Each failure status reports its own code on the purchase callback: -4007 for failed
		     // or not supported, -4006 for an invalid SKU, and -4005 for an already purchased
		     // item.
		     IJoypleResultCallback<APurchase> callback2 = AmazonIabService.mPurChasesCallback;
			 
			 callback2.onResult(JoypleResult.GetFailResult(-4007, "AMAZON_ERROR_PURCHASE_DAFAULT_FAIL"));
		     break;
	    	 
	     case INVALID_SKU:
	    	 
	    	 JoypleLogger.debug(TAG + " onPurchaseResponse: invalid SKU! onProductDataPesponse should have disabled buy button already."); 
		     
		     IJoypleResultCallback<APurchase> callback4 = AmazonIabService.mPurChasesCallback;
			 
			 callback4.onResult(JoypleResult.GetFailResult(-4006, "AMAZON_ERROR_PURCHASE_INVAILD_SKU"));
		     break;
	    	 
	     case ALREADY_PURCHASED:
	    	 
	    	 JoypleLogger.debug(TAG + " onPurchaseResponse: already purchased, should never get here for a consumable."); 
		     
			 IJoypleResultCallback<APurchase> callback5 = AmazonIabService.mPurChasesCallback;
			 
			 callback5.onResult(JoypleResult.GetFailResult(-4005, "AMAZON_ERROR_PURCHASE_ALREADY_PURCHASED"));
		     break;
	     }
	}

	@Override
	public void onPurchaseUpdatesResponse(
			PurchaseUpdatesResponse purchaseUpdatesResponse) {
		
		 final PurchaseUpdatesResponse.RequestStatus status = purchaseUpdatesResponse.getRequestStatus();
		 
		 JoypleLogger.debug( TAG + " onPurchaseUpdatesResponse getRequestStatus:::" + status);
		 
		 try {
		 	JoypleLogger.debug( TAG + " onPurchaseUpdatesResponse purchaseUpdatesResponse.toJSON():::" + purchaseUpdatesResponse.toJSON());
        } 
		 catch (JSONException e) { }		
        
		 
	          // Only SUCCESSFUL is handled; any other status is only logged.
	          switch (status) {
	             case SUCCESSFUL:
	            	 amazonIapManager.setAmazonUserID(purchaseUpdatesResponse.getUserData().getUserId(), purchaseUpdatesResponse.getUserData().getMarketplace());
	            	 
	                 final List<Receipt> receipts = purchaseUpdatesResponse.getReceipts();
	                 
	                 // A null or empty receipt list is skipped. Every other receipt is handed to
	                 // the manager with true, the flag for the purchase-updates path.
	                 if(receipts != null && receipts.size() > 0 ) {
		                 for (final Receipt receipt : receipts) {
		                 	amazonIapManager.handleReceipt(receipt, purchaseUpdatesResponse.getUserData(), true);
		                 }
	                 }

	                 if (purchaseUpdatesResponse.hasMore()) {
	                    // The false argument continues from the last position instead of
	                    // restarting from the beginning. The next page arrives through this same
	                    // method, so the loop ends once a page reports no more.
	                    PurchasingService.getPurchaseUpdates(false);
	                 }

	                 break;
	        }
	}

	@Override
	public void onUserDataResponse(UserDataResponse userDataResponse) {
		final UserDataResponse.RequestStatus status = userDataResponse.getRequestStatus();
		
		JoypleLogger.debug(TAG + " onUserDataResponse status:::" + status);
		
		try {
			JoypleLogger.debug(TAG + " onUserDataResponse userDataResponse.toJSON():::" + userDataResponse.toJSON());
        } 
		 catch (JSONException e) { }
		
	     switch (status) {
	     case SUCCESSFUL:
	    	 
	    	 final String amazonUserID = userDataResponse.getUserData().getUserId();
	    	 final String marketPlace = userDataResponse.getUserData().getMarketplace();
	    	 
	    	 JoypleLogger.debug(TAG + " onUserDataResponse current [userID]:::" + amazonUserID + "[marketPlace]:::" + marketPlace);
	    	 
	    	 amazonIapManager.setAmazonUserID(amazonUserID, marketPlace);
	    	 break;
	    	 
	     case FAILED:
	     case NOT_SUPPORTED:
	    	 
	    	 JoypleLogger.debug(TAG + " onUserDataResponse failed, status code is " + status);
	    	 // On failure, the stored id and marketplace are cleared to null, so the manager does
	    	 // not keep a previous user's values.
	    	 amazonIapManager.setAmazonUserID(null, null);
	    	 break;
	     }
	}	
}
