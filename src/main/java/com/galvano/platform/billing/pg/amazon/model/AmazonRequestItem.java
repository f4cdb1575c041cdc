/*
 * Request item for the Amazon market that always reports USD, carries no extra JSON and has an
 * empty developer payload.
 */
package com.galvano.platform.billing.pg.amazon.model;

import com.galvano.platform.billing.PurchaseRequest;
import com.galvano.platform.billing.eMoneyType;
import com.galvano.platform.billing.model.ARequestItem;
import com.galvano.platform.common.core.Market;

import org.json.JSONObject;

public class AmazonRequestItem extends ARequestItem {

	public AmazonRequestItem(String accessToken, PurchaseRequest request) {
		// The request is rewritten through a static helper, because no statement can run before
		// super.
		super(accessToken, buildRequest(request));
	}
	
	// Copies the request as a non-subscription item without a minimum price.
	private static PurchaseRequest buildRequest(PurchaseRequest request) {
		return PurchaseRequest.builder(request).isSubscription(false).productPrice(0).build();
	}
	
	@Override
	public InAppItemResult getCreateResult() {
		// Creation succeeds with code 0 only once mPGItemInfo has been set; otherwise it returns
		// -4003.
		if (mPGItemInfo != null) {
			return new InAppItemResult(0, "");
        } else {
            return new InAppItemResult(-4003, "Amazon in-app product information is empty.");
        }
	}
	
	@Override
	public eMoneyType getMoneyType() {
		return eMoneyType.USD;
	}	
	
	@Override
	public Market getMarket() {
		return Market.AMAZON;
	}
	
	@Override
	public JSONObject toExtraJSON() {
		return null;
	}
	
	@Override
	public String getPGDeveloperPayload() {
		return "";
	}
    
}
