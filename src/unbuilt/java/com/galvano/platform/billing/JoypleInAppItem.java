/*
 * Models a purchasable item for the payment market the app runs on. The static factory picks a
 * market-specific subclass from Galvano.getMarket(). Each subclass supplies a validation result, a
 * money type and an optional extra JSON object. toExtraJSONString merges that extra object with
 * the developer payload into a single JSON string.
 */
package com.galvano.platform.billing;

import android.text.TextUtils;

import com.galvano.platform.GameInfoManager;
import com.galvano.platform.Galvano;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JoypleInAppItem {
	public static final String INAPP_ITEM_ID = "product_id";
	public static final String INAPP_ITEM_NAME = "product_name";
	public static final String INAPP_ITEM_PRICE = "product_price";
	public static final String INAPP_DEVELOP_PAYLOAD = "developer_payload";
	public static final String INAPP_ITEM_MONEY_TYPE = "money_type"; // none=-1;
	
	/**
	 * Each constant carries the integer code written under the money_type key by a toExtraJSON
	 * that includes it, with NONE as -1.
	 */
	public static enum MoneyType {
		NONE(-1), 
		USD(0), 
		KRW(1), 
		NTD(3), 
		CNY(4),
		CNY_P(5)
		;
		
		int value;
		private MoneyType(int value) { this.value = value; }
		public int getValue() { return value; } 
	};
	
	/**
	 * An inner, non-static class, so each instance is tied to an enclosing item; subclasses build
	 * it in getCreateResult. Response 0 means success. The failing subclasses use 4000 with a
	 * message naming the missing requirement.
	 */
	public class InAppItemResult
	{
		private int response = -1;
		private String message;

		public InAppItemResult(int response, String message)
		{
			this.response = response;
			this.message = message;
		}

		public String getMessage()
		{
			return this.message;
		}

		public int getResponse()
		{
			return this.response;
		}

		public boolean isSuccess()
		{
			if (this.response == 0)
				return true;
			else
				return false;
		}

	}
	
	private String mUserKey;
	private String mProductId;
	private String mName;
	private int mPrice;
	private String mItemType;
	private String mDeveloperPayload;
	

	/**
	 * Stores the arguments as given, with no checks; any validation lives in a subclass's
	 * getCreateResult.
	 */
	protected JoypleInAppItem(String userKey, String itemType, String productId, String name, int price, String developerPayload) {
		this.mUserKey = userKey;
		this.mProductId = productId;
		this.mName = name;
		this.mPrice = price;
		this.mItemType = itemType;
		this.mDeveloperPayload = developerPayload;
	}
	
	abstract InAppItemResult getCreateResult();
	abstract MoneyType getMoneyType();
	abstract JSONObject toExtraJSON() throws JSONException;
	
	/**
	 * Picks the subclass by Galvano.getMarket(), and any other market gets a GoogleInAppItem.
	 * OneStore items are created with an empty name.
	 */
	public static JoypleInAppItem createJoypleInAppItem(String userKey, String itemType, String productId, String name, int price, String developerPayload) {
		JoypleInAppItem result = null;
		
		// getMarket is called again for each branch tried, so one item can cost up to four calls.
		if (Galvano.getMarket() == GameInfoManager.Market.GOOGLE) {
			result = new GoogleInAppItem(userKey, itemType, productId, name, price, developerPayload);
		}
		else if (Galvano.getMarket() == GameInfoManager.Market.ONESTORE) {
            // The caller's name is dropped here, so getName returns "" for OneStore items.
            result = new OneStoreInAppItem(userKey, itemType, productId, "", price, developerPayload);
		}
		else if (Galvano.getMarket() == GameInfoManager.Market.MYCARD) {
			result = new MyCardInAppItem(userKey, itemType, productId, name, price, developerPayload);
		}
		else if (Galvano.getMarket() == GameInfoManager.Market.ALIPAY) {
			result = new AlipayInAppItem(userKey, itemType, productId, name, price, developerPayload);
		}
		else {
			// Any market not matched above gets the Google subclass, which accepts every item and
			// adds no extra JSON.
			result = new GoogleInAppItem(userKey, itemType, productId, name, price, developerPayload);
		}
		
		return result;
	}
	
	public String getDeveloperPayload()	{ return mDeveloperPayload; }
	public String getItemType() { return mItemType; }
	public String getName() { return mName; }
	public int getPrice() { return mPrice; }
	public String getProductId() { return mProductId; }
	public String getmUserKey() { return mUserKey; }
	
	public void setUserKey(String userKey) { this.mUserKey = userKey; }
	
	/**
	 * A Google item with payload abc gives {"developer_payload":"abc"}, and with no payload gives
	 * {}. If building the object throws JSONException, the result stays the empty string.
	 */
	public String toExtraJSONString() {
		String result = "";
		
		try {
			JSONObject extraObj = this.toExtraJSON();
			if(extraObj == null)
				extraObj = new JSONObject();
			
			// Null and empty payloads are both left out rather than written as empty values.
			if(!TextUtils.isEmpty(mDeveloperPayload))
				extraObj.put(INAPP_DEVELOP_PAYLOAD, mDeveloperPayload);
			
			result = extraObj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return result;
	}
}
