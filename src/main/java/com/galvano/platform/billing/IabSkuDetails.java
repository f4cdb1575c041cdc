/*
 * Holds one product's listing, either parsed from a JSON listing string or filled from fields the
 * caller passes in. The JSON form keeps the raw text for getJson and toString. Each constructor
 * sets only its own subset of fields, so the rest stay null or zero. For example, getJson is null
 * unless the JSON constructor was used, and getSmallIconUrl is null unless the thumbnail
 * constructor was used.
 */
package com.galvano.platform.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents an in-app product's listing details.
 */
public class IabSkuDetails {
	private String mItemType;
	private String mSku;
	private String mType;
	private String mPrice;
	private String mTitle;
	private String mDescription;
	private long mPriceAmountMicros;
	private String mPriceCurrencyCode;
	private int mValidity;
	private String mSmallIconUrl; // 아이콘 이미지 url
	private String mJson;
	
	public IabSkuDetails(String itemType, String jsonSkuDetails) throws JSONException {
		mItemType = itemType;
		mJson = jsonSkuDetails;
		// Malformed JSON makes this constructor throw JSONException. A well-formed object with
		// missing keys does not throw, because optString yields an empty string and optLong yields
		// 0; validity and icon URL are never set on this path.
		JSONObject o = new JSONObject(mJson);
		mSku = o.optString("productId");
		mType = o.optString("type");
		mPrice = o.optString("price");
		mTitle = o.optString("title");
		mDescription = o.optString("description");
		// Stored exactly as the listing gives it, with no unit conversion: a listing value of
		// 1990000 stays 1990000.
		mPriceAmountMicros = o.optLong("price_amount_micros");
		mPriceCurrencyCode = o.optString("price_currency_code");
	}


	/**
	 * Java picks this overload over the next one when the last argument is an int. billingPeriod
	 * goes into the type read by getType, and rentPeriod into the value read by getmValidity; the
	 * JSON text stays null.
	 */
	public IabSkuDetails(String itemType, String productId, String productName, String billingPeriod, String price, int rentPeriod) {
		mItemType = itemType;
		mSku = productId;
		mTitle = productName;
		mType = billingPeriod;
		mPrice = price;
		mValidity = rentPeriod;
	}

	/**
	 * Java picks this overload when the last argument is a String thumbnail URL. Type, price
	 * micros, currency, validity and JSON text stay unset.
	 */
	public IabSkuDetails(String itemType, String productId, String productName, String description, String price, String thumbUrl) {
		mItemType = itemType;
		mSku = productId;
		mTitle = productName;
		mDescription = description;
		mPrice = price;
		mSmallIconUrl = thumbUrl;
	}
	
	public String getDescription() { return mDescription; }
	
	public String getItemType() { return mItemType; }

	public String getJson() { return mJson; }

	public String getPrice() { return mPrice; }

	public long getPriceAmountMicros() { return mPriceAmountMicros; }

	public String getPriceCurrencyCode() { return mPriceCurrencyCode; }

	public String getSku() { return mSku; }

	public String getSmallIconUrl() { return mSmallIconUrl; }
	
	public String getTitle() { return mTitle; }
	
	public String getType() { return mType; }
	public int getmValidity() { return mValidity; }


	@Override
	public String toString() {
		// Objects built from JSON print their raw listing text. The others print every field on
		// its own line, with unset fields showing as null or 0.
		if (mJson != null) {
			return "IabSkuDetails:" + mJson;
		}
		else {
			StringBuilder sb = new StringBuilder();
			sb.append("mItemType : ").append(mItemType).append("\n");
			sb.append("mSku : ").append(mSku).append("\n");
			sb.append("mType : ").append(mType).append("\n");
			sb.append("mPrice : ").append(mPrice).append("\n");
			sb.append("mTitle : ").append(mTitle).append("\n");
			sb.append("mDescription : ").append(mDescription).append("\n");
			sb.append("mPriceAmountMicros : ").append(mPriceAmountMicros).append("\n");
			sb.append("mPriceCurrencyCode : ").append(mPriceCurrencyCode).append("\n");
			sb.append("mValidity : ").append(mValidity).append("\n");
			sb.append("mSmallIconUrl : ").append(mSmallIconUrl).append("\n");
			return sb.toString();
		}
	}
}
