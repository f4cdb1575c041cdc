package com.galvano.platform.billing.pg.amazon.model;

import org.json.JSONObject;

import unnamed.CreateResult;
import unnamed.Market;
import unnamed.MoneyType;
import unnamed.PurchaseRequest;
import unnamed.PurchaseRequestBuilder;
import unnamed.RequestItem;

public class AmazonRequestItem extends RequestItem {

	public AmazonRequestItem(String accessToken, PurchaseRequest request) {
		// buildRequest is static so that it can run inside the super() argument, before this
		// object exists.
		super(accessToken, buildRequest(request));
	}
	
	// Copies the request as a non-subscription item without a minimum price.
	private static PurchaseRequest buildRequest(PurchaseRequest request) {
		PurchaseRequestBuilder builder = PurchaseRequest.toMutableRequest(request);
		builder.isSubscription = false;
		builder.minPrice = 0;
		return builder.build();
	}
	
	@Override
	public CreateResult getCreateResult() {
		// mPGItemInfo must be set before this is asked; otherwise creation fails with -4003.
		if (mPGItemInfo != null) {
			return new CreateResult(0, "");
        } else {
            return new CreateResult(-4003, "Amazon in-app product information is empty.");
        }
	}
	
	@Override
	public MoneyType getMoneyType() {
		// Always USD, whatever marketplace the user belongs to.
		return MoneyType.USD;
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
		// No developer payload is sent for Amazon; an empty string is returned, not null.
		return "";
	}
    
}
