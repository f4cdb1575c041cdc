/*
 * Exposes one Amazon product, given as a JSON string, as an AItemInfo. Each getter reads the
 * parsed JSON with optString, so a missing key gives an empty string. Currency, item type,
 * discount and reward values are fixed. The constructor throws JSONException when the text is not
 * a JSON object.
 */
package com.galvano.platform.billing.pg.amazon.model;

import org.json.JSONException;
import org.json.JSONObject;

import com.galvano.platform.billing.internal.BillingUtils;
import com.galvano.platform.billing.model.AItemInfo;
import com.galvano.platform.billing.model.DiscountPromotionInfo;

public class AmazonItemInfo extends AItemInfo {
	
	private final JSONObject mParsedJson;
    private final String mOriginalJson;
	
    public AmazonItemInfo(String jsonString) throws JSONException {
    	mOriginalJson = jsonString;
    	mParsedJson = new JSONObject(mOriginalJson);
    }
	
	@Override
	public String getCurrency() {
		return "";
	}
	
	@Override
	public String getItemType() {
		return "inapp"; 
	}
	
	@Override
	public String getProductId() {
		return mParsedJson.optString("sku");
	}
	
	@Override
	public String getDescription() {
		return mParsedJson.optString("description");
	}

	@Override
	public String getIconUrl() {
		return mParsedJson.optString("smallIconUrl");
	}
	
	@Override
	public DiscountPromotionInfo getDiscountPromotionInfo() {
		return null;
	}

	@Override
	public double getRewardPoints() {
		return 0.0;
	}

	@Override
	public double getRewardBonusPoints() {
		return 0.0;
	}

	@Override
	public double getPrice() {
		try {
			// The display price is cleaned, then parsed. For example, "$1.99" becomes "1.99" and
			// then 1.99. A text that still holds letters after cleaning, or an empty price, throws
			// NumberFormatException and yields 0.0.
			return (Double.parseDouble(getPrice(mParsedJson.optString("price"))));
		} catch (NumberFormatException e) {
			return 0.0;
		}
	}

	@Override
	public String getTitle() {
		return mParsedJson.optString("title");
	}

	@Override
	public String getDisplayPrice() {
		return mParsedJson.optString("price");
	}

	@Override
	public String getCurrencySymbol() {
		// The symbol is derived by BillingUtils from the same display price string that
		// getDisplayPrice returns.
		return BillingUtils.GetCurrencySymbol(mParsedJson.optString("price"));
	}
	
	private String getPrice(String price) {
		// Removes every character outside the allowed class, such as currency signs and commas, so
		// "1,299" becomes "1299".
		return price.replaceAll("[^\uac00-\ud7a3xfe0-9a-zA-Z\\s.]","");
	}
}
