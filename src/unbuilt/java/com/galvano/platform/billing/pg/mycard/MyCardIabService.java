/*
 * Adapts the MyCard payment SDK to IIabService, where only buying does real work. The setup,
 * detail, inventory and history calls succeed at once with empty or null data, and external
 * payment fails with -500. buyItem stores the callback, request item and auth code in fields and
 * then launches the SDK payment activity. handleActivityResult later reads those fields to report
 * the outcome, so a result is expected only after buyItem on the same instance.
 */
package com.galvano.platform.billing.pg.mycard;

import android.app.Activity;
import android.content.Intent;

import com.galvano.platform.billing.model.IabInventory;
import com.galvano.platform.billing.model.item.info.AItemInfo;
import com.galvano.platform.billing.model.item.request.ARequestItem;
import com.galvano.platform.billing.model.purchase.APurchase;
import com.galvano.platform.billing.model.purchase.PurchaseMyCard;
import com.galvano.platform.billing.pg.IIabService;
import com.galvano.platform.common.core.IJoypleResultCallback;
import com.galvano.platform.common.core.JoypleResult;
import com.galvano.platform.common.log.JoypleLogger;
import com.galvano.platform.common.utils.JoypleUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import tw.com.mycard.paymentsdk.MyCardSDK;
import tw.com.mycard.paymentsdk.baseLib.Config;

public class MyCardIabService implements IIabService
{
	private static final String TAG = JoypleUtil.GetClassTagName(MyCardIabService.class);

	private boolean mbIsSandBoxMode = false;
	private String mMyCardAuthCode;

	/**
	 * handleActivityResult claims only results with this code, and StartPayActivityForResult is
	 * not handed a code here.
	 */
	private static final int REQUEST_CODE_MYCARD_PAYMENT = 9999;

	private IJoypleResultCallback<APurchase> mPurchaseCallback;
	private ARequestItem mRequestItem;

	public MyCardIabService(JSONObject obj)
	{
		String weburl = obj.optString("weburl");

		// Sandbox mode is chosen only when weburl contains "dev-mycard"; a missing weburl leaves
		// it off.
		if( weburl.contains("dev-mycard") )
		{
			mbIsSandBoxMode = true;
		}
	}

	@Override
	public void startIabService(IJoypleResultCallback<Void> callback)
	{
		callback.onResult(JoypleResult.GetSuccessResult());
	}

	@Override
	public void requestItemDetails(boolean bLogging, List<String> skuList, IJoypleResultCallback<List<AItemInfo>> callback)
	{
		callback.onResult(JoypleResult.GetSuccessResult(new ArrayList<AItemInfo>()));
	}

	@Override
	public void requestPurchase(IJoypleResultCallback<IabInventory> callback)
	{
		callback.onResult(JoypleResult.GetSuccessResult(null));
	}

	@Override
	public void requestPurchaseHistory(IJoypleResultCallback<List<APurchase>> callback)
	{
		callback.onResult(JoypleResult.GetSuccessResult(null));
	}

	@Override
	public void buyItem(Activity activity, ARequestItem requestItem, JSONObject option,
						IJoypleResultCallback<APurchase> callback)
	{
		mPurchaseCallback = callback;
		mRequestItem = requestItem;

		// With no option, mMyCardAuthCode keeps the value from an earlier buyItem call, or null on
		// the first call.
		if( option != null )
		{
			mMyCardAuthCode = option.optString("auth_code");
		}

		MyCardSDK mycardsdk = new MyCardSDK(activity);

		mycardsdk.StartPayActivityForResult(mbIsSandBoxMode, mMyCardAuthCode);
	}

	@Override
	public void buyItemWithExternalPayment(String itemSeq, String pgCode, String bsId,
										   IJoypleResultCallback<APurchase> callback)
	{
		callback.onResult(JoypleResult.GetFailResult(-500, "Not Supported AP"));
	}

	@Override
	public void consume(APurchase purchase, IJoypleResultCallback<Void> callback)
	{
		
	}

	@Override
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data)
	{
		JoypleLogger.d(TAG + "MY CARD --- handleActivityResult!!!");

		switch( requestCode )
		{
			case REQUEST_CODE_MYCARD_PAYMENT:

				if( Activity.RESULT_OK == resultCode )
				{
					try
					{
						String originalStr = data.getStringExtra(Config.PaySDK_Result);
						JSONObject jsonOutput = new JSONObject(originalStr);

						JoypleLogger.d(TAG + "myCard originalStr : " + originalStr);

						String returnCode = jsonOutput.optString("returnCode");
						String payResult = jsonOutput.optString("payResult");

						// A purchase succeeds only for returnCode "1" with payResult "3". For
						// example, "1" with "0" fails with code 6 and the SDK's returnMsg.
						if( "1".equals(returnCode) && "3".equals(payResult) )
						{
							// The raw SDK JSON is kept with the request item and auth code for
							// later use by the purchase object.
							PurchaseMyCard myCard = new PurchaseMyCard(mRequestItem, mMyCardAuthCode, originalStr);
							mPurchaseCallback.onResult(JoypleResult.GetSuccessResult(myCard));

						}
						else
						{
							mPurchaseCallback.onResult(JoypleResult.GetFailResult(6, jsonOutput.optString("returnMsg")));
						}
					}
					catch( JSONException e )
					{
						e.printStackTrace();
						mPurchaseCallback.onResult(JoypleResult.GetFailResult(4, "Json parsing Error"));
					}
				}
				else
				{
					// A result code other than OK or CANCELED sends no callback, but the method
					// still claims the result.
					if( resultCode == Activity.RESULT_CANCELED )
					{
						mPurchaseCallback.onResult(JoypleResult.GetFailResult(1, "User Canceld"));
					}
				}

				JoypleLogger.d("mycardsdksample onActivityResult", "End");
				// Every result with the MyCard request code counts as handled, whatever its
				// outcome.
				return true;
		}

		// Other request codes return false so the caller can pass them on.
		return false;
	}

	@Override
	public void onResume()
	{
		// 전달할 정보 없음
	}

	@Override
	public void onPause()
	{
		// 전달할 정보 없음
	}

	@Override
	public void stopIabService()
	{
		// 전달할 정보 없음
	}

	@Override
	public boolean isIabServiceInitialized()
	{
		// startIabService does no setup, and this always reports the service as ready.
		return true;
	}

}
