/*
 * Runs in-app billing for the app's current market and pairs each store step with a call to the
 * billing server. A purchase asks the server for a payment key, runs the store purchase flow,
 * saves the receipt on the server, and then consumes one-time items or records subscriptions
 * locally. Restoring replays pending store purchases through the same receipt path, then asks the
 * server for payment keys that failed earlier. The store backend is built once in init from the
 * server's market info and is held in a static field that every later call checks first. Results
 * reach callers through the listener interfaces declared at the end of the class.
 */
package com.galvano.platform.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.text.TextUtils;

import com.galvano.android.http.AbstractRequest;
import com.galvano.android.http.HttpMethod;
import com.galvano.android.http.JSONRequestRunner;
import com.galvano.android.utils.DeviceUtilsManager;
import com.galvano.android.utils.JoypleLogger;
import com.galvano.android.utils.ObjectUtils;
import com.galvano.platform.AuthType;
import com.galvano.platform.GameInfoManager;
import com.galvano.platform.Galvano;
import com.galvano.platform.GalvanoEvent;
import com.galvano.platform.GalvanoEventReceiver;
import com.galvano.platform.GalvanoResponseHandler;
import com.galvano.platform.GalvanoService;
import com.galvano.platform.JoypleResult;
import com.galvano.platform.JoypleResultCallback;
import com.galvano.platform.account.api.Profile;
import com.galvano.platform.billing.alipay.AlipayIabService;
import com.galvano.platform.billing.amazon.AmazonIabService;
import com.galvano.platform.billing.google.GoogleIabService;
import com.galvano.platform.billing.mycard.MyCardIabService;
import com.galvano.platform.billing.oneStore.OneStoreIabService_v4;
import com.galvano.platform.billing.oneStore.OneStoreIabService_v5;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class GalvanoIabService implements GalvanoService {

	private static final String USERKEY_PARAMETER_KEY = "userkey";
	private static final String CLIENT_SECRET_PARAMETER_KEY = "client_secret";

	private static final String TAG = "[GalvanoIabService] ";

	/**
	 * Server error code that makes the worker-thread receipt save in requestSaveReceiptWithChina
	 * try again instead of giving up.
	 */
	private static final int DELAY_RECEIPT_CALLBACK = -117;
	/**
	 * Base retry delay in milliseconds, multiplied by the attempt number, so waits grow 1000, 2000
	 * and 3000 ms.
	 */
	private static final int RETRY_PAY_RECEIPT_CALL_THREAD_TIME = 1000;

	/**
	 * Store backend chosen in init. It is static, so it outlives any one activity, and init
	 * returns at once while it is set. Every public entry point tests it for null before use, and
	 * stopService clears it.
	 */
	private static IIabService mBillingService;

	/**
	 * Holder idiom: the singleton is created when getInstance first touches this class, and the
	 * JVM's class initialisation makes that creation thread-safe.
	 */
	private static final class GalvanoIabHolder {
		public static GalvanoIabService instance = new GalvanoIabService();;
	}

	public static GalvanoIabService getInstance() {
		return GalvanoIabHolder.instance;
	}

	/**
	 * Activity passed to the last init, used for results, local pay info, backend construction and
	 * UI-thread posts.
	 */
	private Activity mActivity;
	/**
	 * Counts purchases finished during one restoreItemsAsync pass. It is replaced with a fresh
	 * counter at the start of each pass.
	 */
	private AtomicInteger requestRestoreItemCnt;

	/**
	 * Asks the server for a payment token before a purchase, sending the item's extra JSON, the
	 * local IP and a rooted flag of 1 or 0. On success the response's payment_key becomes the
	 * order id the store flow uses.
	 */
	public void requestPaymentIabToken(String userkey, String touserkey, JoypleInAppItem joypleInAppItem, GalvanoEventReceiver eventReceiver) {
		final AbstractRequest.Builder builder = new AbstractRequest.Builder(GalvanoIabAPI.GALVANO_BILL_TOKEN_API).method(HttpMethod.POST)//
				.addParameters(CLIENT_SECRET_PARAMETER_KEY, Galvano.getClientSecret())//
				.addParameters(USERKEY_PARAMETER_KEY, userkey)//
				.addParameters("market_code", Galvano.getMarketCode())//
				.addParameters("to_userkey", touserkey)//
				.addParameters("extra_data", joypleInAppItem.toExtraJSONString())//
				.addParameters("ip", DeviceUtilsManager.getInstance().getLocalIpAddress())
				.addParameters("rooting", DeviceUtilsManager.getInstance().isRooted()? 1 : 0);

		final JSONRequestRunner requestRunner = new JSONRequestRunner(builder);

		requestRunner.call(new GalvanoResponseHandler(new GalvanoEvent[] {GalvanoEvent.PAYMENT_IAB_TOKEN, GalvanoEvent.PAYMENT_IAB_TOKEN_FAILED},
				eventReceiver));
	}

	/**
	 * Same token request as the other overload, but extra_data is passed as a ready string.
	 * checkPaymentKey uses it with empty strings when a restored purchase has no payment key.
	 */
	public void requestPaymentIabToken(String userkey, String touserkey, String extra_data, GalvanoEventReceiver eventReceiver) {
		final AbstractRequest.Builder builder = new AbstractRequest.Builder(GalvanoIabAPI.GALVANO_BILL_TOKEN_API).method(HttpMethod.POST)//
				.addParameters(CLIENT_SECRET_PARAMETER_KEY, Galvano.getClientSecret())//
				.addParameters(USERKEY_PARAMETER_KEY, userkey)//
				.addParameters("market_code", Galvano.getMarketCode())//
				.addParameters("to_userkey", touserkey)//
				.addParameters("extra_data", extra_data)//
				.addParameters("ip", DeviceUtilsManager.getInstance().getLocalIpAddress())
				.addParameters("rooting", DeviceUtilsManager.getInstance().isRooted()? 1 : 0);

		final JSONRequestRunner requestRunner = new JSONRequestRunner(builder);

		requestRunner.call(new GalvanoResponseHandler(new GalvanoEvent[] {GalvanoEvent.PAYMENT_IAB_TOKEN, GalvanoEvent.PAYMENT_IAB_TOKEN_FAILED},
				eventReceiver));
	}

	/**
	 * Asks the server which payments failed for this user and market. restoreItems parses
	 * payment_key from the success response with getPaymentKeys.
	 */
	public void requestPaymentFailRestore(String userkey, GalvanoEventReceiver eventReceiver) {
		final AbstractRequest.Builder builder = new AbstractRequest.Builder(GalvanoIabAPI.GALVANO_BILL_RESTORE_API).method(HttpMethod.POST)//
				.addParameters(CLIENT_SECRET_PARAMETER_KEY, Galvano.getClientSecret())//
				.addParameters(USERKEY_PARAMETER_KEY, userkey)//
				.addParameters("market_code", Galvano.getMarketCode());

		final JSONRequestRunner requestRunner = new JSONRequestRunner(builder);

		requestRunner.call(new GalvanoResponseHandler(new GalvanoEvent[] {GalvanoEvent.PAYMENT_FAIL_RESTORE_IAB,
				GalvanoEvent.PAYMENT_FAIL_RESTORE_IAB_FAILED}, eventReceiver));
	}

	/**
	 * Saves a purchase receipt on the server along one of three paths chosen by market. ALIPAY
	 * uses the worker-thread retry loop. GOOGLE and ONESTORE first query store details for the
	 * product so the price and buyer data can be sent. Any other market sends the receipt with no
	 * price.
	 */
	public void requestSaveReceipt(final String userkey, final IabPurchase purchase, final GalvanoEventReceiver eventReceiver) {

		if(Galvano.getMarket() == GameInfoManager.Market.ALIPAY) {
			requestSaveReceiptWithChina(userkey, purchase, eventReceiver);
		} else if(Galvano.getMarket() == GameInfoManager.Market.GOOGLE || Galvano.getMarket() == GameInfoManager.Market.ONESTORE){
			// The details query takes a list, so the single product id is wrapped in one.
			final ArrayList<String> skus = new ArrayList<String>();
			skus.add(purchase.getProductId());

			queryInventoryAsync(purchase.isSubscription(), skus, new OnQueryInventoryFinishedListener() {

				@Override
				public void onQueryInventoryFinished(IabResult result, IabInventory inventory) {

					// A failed details query ends the save with code 4 and the server is not
					// called.
					if(!result.isSuccess()) {
						eventReceiver.onFailedEvent(GalvanoEvent.SAVE_RECEIPT_IAB_FAILED, 4, "ITEM_UNAVAILABLE");
						return;
					}

					final AbstractRequest.Builder builder = new AbstractRequest.Builder(GalvanoIabAPI.GALVANO_BILL_RECEIPT_API).method(HttpMethod.POST)//
						.addParameters(CLIENT_SECRET_PARAMETER_KEY, Galvano.getClientSecret())//
						.addParameters("payment_key", purchase.getPaymentKey())//
						.addParameters(USERKEY_PARAMETER_KEY, userkey)//
						.addParameters("market_code", Galvano.getMarketCode())//
						.addParameters("product_id", purchase.getProductId())//
						.addParameters("order_id", purchase.getOrderId())//
						.addParameters("money_type", purchase.getMoneyType())//
						.addParameters("receipt", purchase.getToken())//
						.addParameters("transaction", purchase.getReceipt())//
						.addParameters("is_subscription", purchase.isSubscription());//

					// Looks up the details of the purchased product in the inventory returned by
					// the query above.
					final IabSkuDetails skuDetails = inventory.getSkuDetails(purchase.getProductId());

					// ONESTORE sends the price exactly as its details give it. Other markets
					// convert micros to units, so 1990000 micros becomes 1.99.
					if(Galvano.getMarket() == GameInfoManager.Market.ONESTORE) {
						builder.addParameters("product_price", skuDetails.getPrice());
					} else {
						builder.addParameters("product_price", skuDetails.getPriceAmountMicros() / 1000000.0);
					}

					JSONObject userPurchaseData = new JSONObject();

					try {
						userPurchaseData.put("currency", skuDetails.getPriceCurrencyCode());
						userPurchaseData.put("country", DeviceUtilsManager.getInstance().getLocale());
						userPurchaseData.put("purchase_time", purchase.getPurchaseTime());
						userPurchaseData.put("package_name", purchase.getPackageName());

						// A login type of -1 adds no login fields. Only the KAKAO type adds its
						// uid and login type to the buyer data.
						if(purchase.getLoginType() != -1) {
							final AuthType loginType = AuthType.valueOf(purchase.getLoginType());
							JoypleLogger.d(TAG + "user_purchase_data authType : " + loginType);

							if(loginType == AuthType.KAKAO) {
								userPurchaseData.put("uid", purchase.getKakaoId());
								userPurchaseData.put("login_type", purchase.getLoginType());
							}
						}

						builder.addParameters("user_purchase_data", userPurchaseData.toString());
					} catch (JSONException e) {
						JoypleLogger.d(TAG + "JSONException = %s", e.getMessage());
					}

					final JSONRequestRunner requestRunner = new JSONRequestRunner(builder);
					requestRunner.call(new GalvanoResponseHandler(new GalvanoEvent[] {GalvanoEvent.SAVE_RECEIPT_IAB, GalvanoEvent.SAVE_RECEIPT_IAB_FAILED},
							eventReceiver));
				}
			});
		} else {
			// Markets outside the two branches above skip the details query, so product_price and
			// user_purchase_data are not sent.
			final AbstractRequest.Builder builder = new AbstractRequest.Builder(GalvanoIabAPI.GALVANO_BILL_RECEIPT_API).method(HttpMethod.POST)//
					.addParameters(CLIENT_SECRET_PARAMETER_KEY, Galvano.getClientSecret())//
					.addParameters("payment_key", purchase.getPaymentKey())//
					.addParameters(USERKEY_PARAMETER_KEY, userkey)//
					.addParameters("market_code", Galvano.getMarketCode())//
					.addParameters("product_id", purchase.getProductId())//
					.addParameters("order_id", purchase.getOrderId())//
					.addParameters("money_type", purchase.getMoneyType())//
					.addParameters("receipt", purchase.getToken())//
					.addParameters("transaction", purchase.getReceipt())//
					.addParameters("is_subscription", purchase.isSubscription());//

			final JSONRequestRunner requestRunner = new JSONRequestRunner(builder);
			requestRunner.call(new GalvanoResponseHandler(new GalvanoEvent[] {GalvanoEvent.SAVE_RECEIPT_IAB, GalvanoEvent.SAVE_RECEIPT_IAB_FAILED},
					eventReceiver));
		}
	}

	/**
	 * Sends a purchase token to the subscription-check endpoint under the current login user key.
	 * restoreItemsAsync calls it with receivers that ignore the result.
	 */
	void requestPaySubscriptionCheck(final String transaction_id, GalvanoEventReceiver eventReceiver) {
		final AbstractRequest.Builder builder = new AbstractRequest.Builder(GalvanoIabAPI.GALVANO_BILL_SUBSCRIPTION_CHECK_API)
				.method(HttpMethod.POST)//
				.addParameters(CLIENT_SECRET_PARAMETER_KEY, Galvano.getClientSecret())//
				.addParameters(USERKEY_PARAMETER_KEY, Profile.getLoginUserKey())//
				.addParameters("market_code", Galvano.getMarketCode())//
				.addParameters("transaction_id", transaction_id);//

		final JSONRequestRunner requestRunner = new JSONRequestRunner(builder);
		requestRunner.call(new GalvanoResponseHandler(new GalvanoEvent[] {GalvanoEvent.SUBSCRIPTION_CHECK_IAB,
				GalvanoEvent.SUBSCRIPTION_CHECK_IAB_FAILED}, eventReceiver));
	}

	/**
	 * Builds the same receipt request, taking product_price from the purchase itself. It returns
	 * the response object directly instead of going through an event handler. It is only called
	 * from the worker thread in requestSaveReceiptWithChina, which treats null as failure.
	 */
	private JSONObject requestSaveReceiptInternal(final String userKey, final IabPurchase purchase) {
		final AbstractRequest.Builder builder = new AbstractRequest.Builder(GalvanoIabAPI.GALVANO_BILL_RECEIPT_API).method(HttpMethod.POST)//
				.addParameters(CLIENT_SECRET_PARAMETER_KEY, Galvano.getClientSecret())//
				.addParameters("payment_key", purchase.getPaymentKey())//
				.addParameters(USERKEY_PARAMETER_KEY, userKey)//
				.addParameters("market_code", Galvano.getMarketCode())//
				.addParameters("product_id", purchase.getProductId())//
				.addParameters("order_id", purchase.getOrderId())//
				.addParameters("product_price", purchase.getPrice())//
				.addParameters("money_type", purchase.getMoneyType())//
				.addParameters("receipt", purchase.getToken())//
				.addParameters("transaction", purchase.getReceipt())//
				.addParameters("is_subscription", purchase.isSubscription());

		final JSONRequestRunner requestRunner = new JSONRequestRunner(builder);
		return requestRunner.get();
	}

	/**
	 * The Handler is created on the calling thread, so that thread needs a Looper. The final
	 * result is posted back to it, while the network calls run on a new thread.
	 */
	public void requestSaveReceiptWithChina(final String userKey, final IabPurchase purchase, final GalvanoEventReceiver eventReceiver) {
		final Handler handler = new Handler();

		new Thread(new Runnable() {
			@Override
			public void run() {
				int retryCount = 0;
				int retryDelayTime;
				int response = 0;
				boolean isSuccess = false;
				String message = "";
				JSONObject result = null;

				// Makes at most three attempts. Three -117 replies wait 1000, 2000 and 3000 ms,
				// and the loop then ends and reports failure with code -117.
				for(retryCount = 0; retryCount < 3; retryCount++ ) {
					result = requestSaveReceiptInternal(userKey, purchase);

					// No response at all is reported as code 5, with no retry.
					if(result == null) {
						response = 5;
						break;
					} else if(result.optInt("status") != 0) {  // success
						isSuccess = true;
						break;
					} else {
						// Failed responses carry errorCode and errorType inside an error object,
						// and these become the failure code and message.
						response = result.optJSONObject("error").optInt("errorCode");
						message = result.optJSONObject("error").optString("errorType");

						// retry the receipt api when the error code is -117
						if(response == DELAY_RECEIPT_CALLBACK) {
							JoypleLogger.d(TAG + String.format("Save Receipt (%d) : Retry Count %d", response, retryCount + 1));
							retryDelayTime = (retryCount + 1) * RETRY_PAY_RECEIPT_CALL_THREAD_TIME;
							try {
								JoypleLogger.d(TAG + "Save Receipt " + response + " : Retry count " + retryCount + " delayTime : " + retryDelayTime);
								Thread.sleep(retryDelayTime);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						} else {
							break;
						}
					}
				}

				// Copies the loop results into final locals so the posted Runnable can capture
				// them. With a null receiver the save still happens, but no one is told.
				if(eventReceiver != null) {
					final JSONObject apiResult = result;
					final boolean isResult = isSuccess;
					final int error_code = response;
					final String error_message = message;

					handler.post(new Runnable() {
						@Override
						public void run() {

							if(isResult) {
								eventReceiver.onSuccessEvent(GalvanoEvent.SAVE_RECEIPT_IAB, apiResult);
							} else {
								eventReceiver.onFailedEvent(GalvanoEvent.SAVE_RECEIPT_IAB_FAILED, error_code, error_message);
							}
						}
					});
				}//end if
			}
		}).start();
	}

	/**
	 * Sets up the store backend. It rejects an empty login user key with -3600 and reports success
	 * with code 0 if a backend already exists. Otherwise it fetches market info from the server,
	 * and the receiver below builds and starts the matching backend. The listener gets the
	 * backend's own start result.
	 */
	public void init(final Activity activity, final OnIabSetupFinishedListener initListener) {
		final GalvanoEventReceiver receiver = new GalvanoEventReceiver() {
			@Override
			public void onSuccessEvent(GalvanoEvent arg0, JSONObject result) {
				// The server's market_info object is passed to the ONESTORE, MYCARD and ALIPAY
				// backends.
				final JSONObject marketInfo = result.optJSONObject("market_info");

				switch (Galvano.getMarket()) {
					case GOOGLE:
						mBillingService = new GoogleIabService(GalvanoIabService.this.mActivity);
						break;

					case AMAZON:
						mBillingService = new AmazonIabService(Galvano.getStaticContext());
						break;

					case ONESTORE:
						final int apiVersion = getOneStoreClinetApiVersion(activity);

						// A manifest without the iap:api_version meta-data ends setup with code 3
						// and creates no backend.
						if (apiVersion == -1) {
							initListener.onIabSetupFinished(new IabResult(3, "Not exist iap:api_version meta data.",
									activity));
							return;
						}

						// Version 4 gets the v4 backend, and every other value gets the v5
						// backend.
						if (apiVersion == 4) {
							mBillingService = new OneStoreIabService_v4(GalvanoIabService.this.mActivity, marketInfo, apiVersion);
						} else {
							mBillingService = new OneStoreIabService_v5(GalvanoIabService.this.mActivity, marketInfo, apiVersion);
						}
						break;

					case MYCARD:
						mBillingService = new MyCardIabService(GalvanoIabService.this.mActivity, marketInfo);
						break;

					case ALIPAY:
						mBillingService = new AlipayIabService(GalvanoIabService.this.mActivity, marketInfo);
						break;
					default:
						break;
				}

				mBillingService.startIabService(new IIabCallback.OnInitListener() {

					@Override
					public void fail(IabResult result) {
						JoypleLogger.d(TAG + "billingService startIabService fail!!!");

						initListener.onIabSetupFinished(result);
					}

					@Override
					public void success(IabResult result) {
						JoypleLogger.d(TAG + "billingService startIabService Start Success!!!");

						initListener.onIabSetupFinished(result);
					}
				});
			}

			@Override
			public void onFailedEvent(GalvanoEvent arg0, int errorCode, String errorMessage) {
				// A failed market-info request leaves no backend, so the next init tries again.
				mBillingService = null;
				initListener.onIabSetupFinished(new IabResult(errorCode, errorMessage, GalvanoIabService.this.mActivity));
			}
		};

		// Stored before the checks below, so even the early-exit results use this activity.
		mActivity = activity;

		if(TextUtils.isEmpty(Profile.getLoginUserKey())) {
			initListener.onIabSetupFinished(new IabResult(-3600, "BILLING_ERROR_INITIALIZE_NOT_USERKEY", mActivity));
			return;
		}

		if(mBillingService != null) {
			initListener.onIabSetupFinished(new IabResult(0, "", activity));
			return;
		}

		requestPaymentMarketInfo(receiver);
	}

	@SuppressWarnings("ConstantConditions")
	private int getOneStoreClinetApiVersion(Activity activity) {
		int apiVersion = -1;
		try {
			ApplicationInfo appInfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
			if (appInfo.metaData != null) {
				apiVersion = appInfo.metaData.getInt("iap:api_version");
			}
		} catch (PackageManager.NameNotFoundException e) {
			JoypleLogger.d(TAG + " Could not get package name " + e);
		}
		return apiVersion;
	}

	/**
	 * Forwards lifecycle to the backend. Before init succeeds, and after stopService, this does
	 * nothing.
	 */
	public void onPause() {
		if (mBillingService != null) {
			mBillingService.onPause();
		}
	}

	public void onResume() {
		if (mBillingService != null) {
			mBillingService.onResume();
		}
	}

	/**
	 * Asks the backend to consume the given purchases. The consume callback is empty, so results
	 * are not reported anywhere.
	 */
	public void consumePurchaseItem(final ArrayList<IabPurchase> purchases) {

		if (mBillingService != null) {
			mBillingService.consume(purchases, new IIabCallback.OnConsumeListener() {
				@Override
				public void OnConsumeFinishedListener(List<IabPurchase> purchases, List<IabResult> results) {
				}
			});
		}
	}

	/**
	 * Stops the backend and clears it, so the next init fetches market info and builds a new one.
	 */
	public void stopService() {
		if (mBillingService != null) {
			mBillingService.stopIabService();
			mBillingService = null;
		}
	}

	/**
	 * Returns false while there is no backend, so the caller can treat the activity result as not
	 * billing-related.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (mBillingService == null)
			return false;

		return mBillingService.handleActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Restores purchases. It checks for a backend (code 15), a login user key (-3600) and the
	 * key's number type, then queries the store. Whether the query fails or pending purchases are
	 * replayed, it finishes by asking the server for failed payments. The listener gets code 0
	 * with the parsed payment keys, or the server error with null.
	 */
	public void restoreItems(final OnRestoreItemsFinishedListener listener) {
		if (mBillingService == null) {
			listener.onRestoreItemsFinished(
				new IabResult(15, "Market initialization failed. Please call after Market initialization.",
					Galvano.getStaticContext()), null);
			return;
		}

		if (TextUtils.isEmpty(Profile.getLoginUserKey())) {
			listener.onRestoreItemsFinished(new IabResult(-3600, "BILLING_ERROR_INITIALIZE_NOT_USERKEY", mActivity), null);
			return;
		}

		Profile.checkUserkeyNumberType(mActivity, Profile.getLoginUserKey(), new JoypleResultCallback<Void>() {
			@Override
			public void onResult(JoypleResult<Void> joypleResult) {
				if(!joypleResult.isSuccess()) {
					listener.onRestoreItemsFinished(new IabResult(-3600, "BILLING_ERROR_INITIALIZE_NOT_USERKEY", mActivity), null);
					return;
				}

				mBillingService.queryPurchases(new IIabCallback.OnQueryInventoryListener() {

					@Override
					public void fail(IabResult result) {

						// A failed store query still goes on to the server request, so failed
						// payments are reported even when the store cannot be read.
						JoypleLogger.d(TAG + "restoreItems Error : " + result.getResponse() + ",  " + result.getMessage());

						requestPaymentFailRestore(Profile.getLoginUserKey(), new GalvanoEventReceiver() {

							@Override
							public void onSuccessEvent(GalvanoEvent event, JSONObject response) {

								JoypleLogger.d(TAG + "restoreItems onSuccessEvent = %s, response = %s", event.name(), response);

								final String paymentKeys = response.optString("payment_key");
								final List<String> paymentKey = getPaymentKeys(paymentKeys);

								listener.onRestoreItemsFinished(new IabResult(0, "", GalvanoIabService.this.mActivity), paymentKey);
							}

							@Override
							public void onFailedEvent(GalvanoEvent event, int errorCode, String errorMessage) {
								JoypleLogger.d(TAG + "restoreItems onFailedEvent = %s, response = %s", event.name(), errorMessage);

								listener.onRestoreItemsFinished(new IabResult(errorCode, errorMessage, GalvanoIabService.this.mActivity), null);
							}
						});
					}

					@Override
					public void success(IabInventory inventory) {

						// The server request waits for the join callback, which fires once every
						// pending purchase has been handled.
						GalvanoIabService.this.restoreItemsAsync(inventory, new JoypleResultCallback<Void>() {

							@Override
							public void onResult(JoypleResult<Void> result) {

								requestPaymentFailRestore(Profile.getLoginUserKey(), new GalvanoEventReceiver() {

									@Override
									public void onSuccessEvent(GalvanoEvent event, JSONObject response) {

										JoypleLogger.d(TAG + "restoreItems onSuccessEvent = %s, response = %s", event.name(), response);

										final String paymentKeys = response.optString("payment_key");
										final List<String> paymentKey = getPaymentKeys(paymentKeys);

										listener.onRestoreItemsFinished(new IabResult(0, "", GalvanoIabService.this.mActivity), paymentKey);
									}

									@Override
									public void onFailedEvent(GalvanoEvent event, int errorCode, String errorMessage) {

										JoypleLogger.d(TAG + "restoreItems onFailedEvent = %s, response = %s", event.name(), errorMessage);

										listener.onRestoreItemsFinished(new IabResult(errorCode, errorMessage, GalvanoIabService.this.mActivity), null);
									}
								});

							}
						});
					}
				});
			}

		});
	}

	/*
	 * Sends the receipts of pending purchases again and calls join once every purchase has been handled.
	 */
	private void restoreItemsAsync(final IabInventory inventory, final JoypleResultCallback<Void> join) {
		// When the market is not consumable, nothing is replayed and join fires at once.
		if (!Galvano.getMarketConsumable()) {
			join.onResult(JoypleResult.getSuccessResult());
			return;
		}

		// AMAZON passes an empty list to consume and joins at once without looking at the
		// inventory.
		if (Galvano.getMarket() == GameInfoManager.Market.AMAZON) {
			consumePurchaseItem(new ArrayList<IabPurchase>());

			join.onResult(JoypleResult.getSuccessResult());
			return;
		} else if (inventory == null || inventory.getAllPurchases() == null || inventory.getAllPurchases().size() == 0) {
			join.onResult(JoypleResult.getSuccessResult());
			return;
		}

		// Each purchase adds one to this counter when it finishes. When the count equals the
		// purchase count, join fires, so 3 purchases join after the third finishes.
		requestRestoreItemCnt = new AtomicInteger(0);

		for (final IabPurchase purchase : inventory.getAllPurchases()) {

			// A subscription with local pay info stored under its payment key has already had its
			// receipt saved. It is only re-checked when the store's order id has changed, which
			// usually marks a renewal.
			if(purchase.getItemType().equals("subs")) {
				if (BillingUtils.getLocalPayInfo(mActivity, purchase.getPaymentKey()) != null) {

					if(!BillingUtils.getLocalPayInfo(mActivity, purchase.getPaymentKey()).getOrderId().equals(purchase.getOrderId())) {
						// Stores the new order id first, so a later restore with the same order
						// skips this check.
						BillingUtils.saveLocalPayInfo(mActivity, purchase.getPaymentKey(), purchase.getOrderId());
						requestPaySubscriptionCheck(purchase.getToken(), new GalvanoEventReceiver() {
							@Override
							public void onSuccessEvent(GalvanoEvent event, JSONObject response) {}

							@Override
							public void onFailedEvent(GalvanoEvent event, int errorCode, String errorMessage) {}
						});
					}

					// Counted here because this path skips retryPurchaseItem. It is counted in the
					// loop itself, so join can fire before the loop ends.
					requestRestoreItemCnt.incrementAndGet();

					if (inventory.getAllPurchases().size() == requestRestoreItemCnt.get()) {
						join.onResult(JoypleResult.getSuccessResult());
					}

					continue;
				}
			}

			// Every other purchase has its receipt saved again, and its listener does the
			// counting.
			retryPurchaseItem(purchase, new OnIabPurchaseFinishedListener() {

				@Override
				public void onIabPurchaseFinished(IabResult result, IabPurchase purchaseInfo) {
					// One-time items are consumed on the UI thread unless the save returned -4 or
					// -5, in which case they stay unconsumed.
					if(purchaseInfo.getItemType().equals("inapp")) {
						if (!(result.getResponse() == -4 || result.getResponse() == -5)) {
							GalvanoIabService.this.mActivity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									ArrayList<IabPurchase> purchases = new ArrayList<IabPurchase>();
									purchases.add(purchaseInfo);
									consumePurchaseItem(purchases);
								}
							});
						}
					} else  {
						// A subscription is recorded locally when the save succeeds. With -3419 it
						// is also recorded, and a subscription check is sent as well.
						if(result.isSuccess()) {
							BillingUtils.saveLocalPayInfo(mActivity, purchaseInfo.getPaymentKey(), purchaseInfo.getOrderId());
						} else {
							if(result.getResponse() == -3419) {
								BillingUtils.saveLocalPayInfo(mActivity, purchaseInfo.getPaymentKey(), purchaseInfo.getOrderId());

								requestPaySubscriptionCheck(purchaseInfo.getToken(), new GalvanoEventReceiver() {
									@Override
									public void onSuccessEvent(GalvanoEvent event, JSONObject response) {

									}

									@Override
									public void onFailedEvent(GalvanoEvent event, int errorCode, String errorMessage) {

									}
								});

							}
						}
					}
					GalvanoIabService.this.requestRestoreItemCnt.incrementAndGet();
					if (inventory.getAllPurchases().size() == GalvanoIabService.this.requestRestoreItemCnt.get()) {
						join.onResult(JoypleResult.getSuccessResult());
					}

				}
		});
		}
	}
	/**
	 * Saves a pending purchase's receipt again. A missing user key is filled with the login user
	 * key, and a missing payment key is fetched first. Save success is sent to the listener as
	 * code 0, and failure keeps the server's code and message. In every case the same purchase
	 * object is passed back.
	 */
	private void retryPurchaseItem(final IabPurchase purchase, final OnIabPurchaseFinishedListener listener) {
		JoypleLogger.d("[retryPurchaseItem]purchase develop payload : " + purchase.getDeveloperPayload());

		if(ObjectUtils.isEmpty(purchase.getUserKey())) {
		purchase.setUserKey(Profile.getLoginUserKey());
		}

		checkPaymentKey(purchase, new JoypleResultCallback<Void>() {

			@Override
			public void onResult(JoypleResult<Void> result) {
				if (!result.isSuccess()) {
					return;
				}

				requestSaveReceipt(purchase.getUserKey(), purchase, new GalvanoEventReceiver() {

					@Override
					public void onSuccessEvent(GalvanoEvent event, JSONObject response) {

						JoypleLogger.d(TAG + "requestSaveReceipt onSuccessEvent = %s, response = %s", event.name(), response);
						listener.onIabPurchaseFinished(new IabResult(0, "", GalvanoIabService.this.mActivity), purchase);
					}

					@Override
					public void onFailedEvent(GalvanoEvent event, int errorCode, String errorMessage) {

						JoypleLogger.d(TAG + "requestSaveReceipt errorCode = %d, message : %s", errorCode, errorMessage);

						listener.onIabPurchaseFinished(new IabResult(errorCode, errorMessage, GalvanoIabService.this.mActivity), purchase);

					}

				});

			}
		});
	}

	/**
	 * Shortest overload: its third argument becomes the product name, and the buyer key and extra
	 * data are empty.
	 */
	public void buyItem(final String productId, int price, String goldAmount, final OnIabPurchaseFinishedListener listener) {
			buyItem(productId, price, goldAmount, "", "", listener);
		}

	public void buyItem(final String productId, int price, String productName, String buyUserKey, final OnIabPurchaseFinishedListener listener) {
		buyItem(productId, price, productName, buyUserKey, "", listener);
	}

	/**
	 * Builds the item from the login user key, passing the product name in both name slots. It
	 * then hands the buyer key through as the to_userkey of the token request.
	 */
	public void buyItem(final String productId, int price, String productName, String buyUserKey, String gameItemExtraData, final OnIabPurchaseFinishedListener listener) {

		final JoypleInAppItem joypleInAppItem = JoypleInAppItem.createJoypleInAppItem(Profile.getLoginUserKey(),
				productName,
				productId,
				productName,
				price,
				gameItemExtraData);

			buyItem(buyUserKey, joypleInAppItem, listener);
		}

	/**
	 * Checks in order for a backend (15), a user key (-3600), the key's number type and a valid
	 * item, then launches the purchase. Each failure reports a null purchase.
	 */
	private void buyItem(final String toall, final JoypleInAppItem joypleInAppItem, final OnIabPurchaseFinishedListener listener) {

		if (mBillingService == null) {
			listener.onIabPurchaseFinished(new IabResult(15, "Market initialization failed. Please call after Market initialization.", Galvano.getStaticContext()), null);
			return;
		}

		if(TextUtils.isEmpty(joypleInAppItem.getmUserKey())) {
			listener.onIabPurchaseFinished(new IabResult(-3600, "BILLING_ERROR_INITIALIZE_NOT_USERKEY", mActivity), null);
			return;
		}

		Profile.checkUserkeyNumberType(mActivity, joypleInAppItem.getmUserKey(), new JoypleResultCallback<Void>() {
			@Override
			public void onResult(JoypleResult<Void> joypleResult) {
				if(!joypleResult.isSuccess()) {
					listener.onIabPurchaseFinished(new IabResult(-3600, "BILLING_ERROR_INITIALIZE_NOT_USERKEY", mActivity),
							null);
					return;
				}

				// Replaces the item's user key with the current login key before the item's create
				// result is checked.
				joypleInAppItem.setUserKey(Profile.getLoginUserKey());

				final JoypleInAppItem.InAppItemResult createResult = joypleInAppItem.getCreateResult();

				if (!createResult.isSuccess()) {
					listener.onIabPurchaseFinished(new IabResult(createResult.getResponse(), createResult.getMessage(),
							GalvanoIabService.this.mActivity), null);
					return;
				}

				launchBuyItem(toall, joypleInAppItem, listener);
			}
		});
	}

	/**
	 * Public entry point for the details query. It only delegates.
	 */
	public void queryInventoryItems(boolean isSubscription, ArrayList<String> skus, OnQueryInventoryFinishedListener listener) {
		queryInventoryAsync(isSubscription, skus, listener);
	}
	/**
	 * Queries store details for the given product ids. The user key is checked before the backend,
	 * so with neither present the listener gets -3600. A backend success is sent as code 0
	 * "success" with the inventory, and a failure keeps the backend's result with a null
	 * inventory.
	 */
	private void queryInventoryAsync(boolean isSubscription, ArrayList<String> skus, OnQueryInventoryFinishedListener listener) {
		if(TextUtils.isEmpty(Profile.getLoginUserKey())) {
			listener.onQueryInventoryFinished(new IabResult(-3600, "BILLING_ERROR_INITIALIZE_NOT_USERKEY", mActivity),
					null);
			return;
		}

		if (mBillingService == null) {
			listener.onQueryInventoryFinished(new IabResult(15, "Cannot stop in-app purchase Service during async process. Will be stopped when async operation is finished.", Galvano.getStaticContext()), null);
			return;
		}

		mBillingService.queryItemDetails(isSubscription, skus, new IIabCallback.OnQueryInventoryListener() {

			@Override
			public void success(IabInventory inventory) {
				JoypleLogger.d(TAG + "success Query Inventory");

				final IabResult result = new IabResult(0, "success", mActivity);
				listener.onQueryInventoryFinished(result, inventory);
			}

			@Override
			public void fail(IabResult result) {
				JoypleLogger.d(TAG + "failed Query Inventory");

				listener.onQueryInventoryFinished(result, null);
			}
		});
	}

	/**
	 * Requests market info for the configured market code. The wrapper only logs, then forwards
	 * success or failure to the receiver that init built.
	 */
	private void requestPaymentMarketInfo(final GalvanoEventReceiver receiver) {

		final GalvanoEventReceiver marketInfoEventReceiver = new GalvanoEventReceiver() {

			@Override
			public void onSuccessEvent(GalvanoEvent event, JSONObject response) {
				JoypleLogger.d(TAG + " receiveEvent: event: " + event + " data: " + response);

				receiver.onSuccessEvent(event, response);
			}

			@Override
			public void onFailedEvent(GalvanoEvent arg0, int errorCode, String errorMessage) {
				JoypleLogger.d(TAG + "requestPaymentMarketInfo onFailedEvent = %s, errorCode = %d, errorMessage : %s", arg0.name(), errorCode, errorMessage);
				receiver.onFailedEvent(arg0, errorCode, errorMessage);
			}
		};

		final AbstractRequest.Builder builder = new AbstractRequest.Builder(GalvanoIabAPI.GALVANO_BILL_MARKETINFO_API).method(HttpMethod.POST)//
				.addParameters(CLIENT_SECRET_PARAMETER_KEY, Galvano.getClientSecret())//
				.addParameters("market_code", Galvano.getMarketCode());//

		final JSONRequestRunner requestRunner = new JSONRequestRunner(builder);

		requestRunner.call(new GalvanoResponseHandler(new GalvanoEvent[] {GalvanoEvent.MARKET_INFO_IAB, GalvanoEvent.MARKET_INFO_IAB_FAILED},
				marketInfoEventReceiver));
	}

	/**
	 * Event callback required by GalvanoService. It only logs the event and its data.
	 */
	@Override
	public void receiveEvent(GalvanoEvent arg0, JSONObject arg1) {
		JoypleLogger.d(TAG + "receiveEvent event = %s, response = %s", arg0.name(), arg1);
	}

	/**
	 * Runs one purchase. It gets a payment key from the server, runs the store flow with that key
	 * as the order id, and saves the receipt of a successful purchase. The listener's code tells
	 * the outcomes apart: 0 for a saved receipt, 1 for cancelled, 7 for already owned, or the
	 * store or server code otherwise.
	 */
	private void launchBuyItem(final String toall, final JoypleInAppItem joypleInAppItem, final OnIabPurchaseFinishedListener listener) {

		requestPaymentIabToken(Profile.getLoginUserKey(), toall, joypleInAppItem, new GalvanoEventReceiver() {

			@Override
			public void onSuccessEvent(GalvanoEvent event, JSONObject response) {

				JoypleLogger.d(TAG + "requestPaymentIabToken onSuccessEvent = %s, response = %s", event.name(), response);

				final String customOrderId = response.optString("payment_key");
				// The whole token response is also passed to the backend, and payment_key is the
				// order id tying the store purchase to the server record.
				mBillingService.launchPurchaseFlow(mActivity, joypleInAppItem, customOrderId, response, new IIabCallback.OnPurchaseListener() {

					@Override
					public void success(IabPurchase purchase) {

						requestSaveReceipt(Profile.getLoginUserKey(), purchase, new GalvanoEventReceiver() {

							@Override
							public void onSuccessEvent(GalvanoEvent event, JSONObject response) {

								JoypleLogger.d(TAG + "requestSaveReceipt onSuccessEvent = %s, response = %s", event.name(), response);

								// The listener hears success before consumption starts, so
								// consumption happens on the UI thread after the caller has been
								// told.
								listener.onIabPurchaseFinished(new IabResult(0, "", mActivity), purchase);

								if (purchase.getItemType().equals("inapp")) {

									mActivity.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											ArrayList<IabPurchase> purchases = new ArrayList<IabPurchase>();
											purchases.add(purchase);
											consumePurchaseItem(purchases);
										}
									});

								} else {
									// Subscriptions are not consumed. Their order id is stored
									// under the payment key, and restoreItemsAsync compares
									// against it later.
									BillingUtils.saveLocalPayInfo(mActivity, purchase.getPaymentKey(), purchase.getOrderId());
								}
							}

							@Override
							public void onFailedEvent(GalvanoEvent event, int errorCode, String errorMessage) {

								JoypleLogger.d(TAG + "requestSaveReceipt onFailedEvent = %s, response = %s", event.name(), errorMessage);

								listener.onIabPurchaseFinished(new IabResult(errorCode, errorMessage, mActivity), purchase);
							}
						});

						JoypleLogger.d(TAG + "launchPurchaseFlow!!!");
					}

					@Override
					public void fail(IabResult result) {
						listener.onIabPurchaseFinished(result, null);
					}

					@Override
					public void cancelled(IabPurchase purchase) {

						JoypleLogger.d(TAG + "Cancelled!!!");

						listener.onIabPurchaseFinished(new IabResult(1, "", mActivity), purchase);
					}

					@Override
					public void alreadyOwned(IabPurchase purchase) {
						listener.onIabPurchaseFinished(new IabResult(7, "", mActivity), purchase);
					}
				});
			}

			@Override
			public void onFailedEvent(GalvanoEvent event, int errorCode, String errorMessage) {
				JoypleLogger.d(TAG + "requestPaymentIabToken onFailedEvent = %s, response = %s", event.name(), errorMessage);

				// Only the token failure event is mapped. -3420 passes through unchanged. Other
				// codes become 4 when a network is connected or connecting, or 10 when there is
				// none.
				if (event == GalvanoEvent.PAYMENT_IAB_TOKEN_FAILED) {
					IabResult result = new IabResult(errorCode, errorMessage, mActivity);

					if (result.getResponse() == -3420) {
						listener.onIabPurchaseFinished(result, null);
					} else {
						ConnectivityManager cm = (ConnectivityManager)Galvano.getStaticContext().getSystemService(Context.CONNECTIVITY_SERVICE);
						NetworkInfo info = cm.getActiveNetworkInfo();
						boolean isConnected = info != null && info.isConnectedOrConnecting();
						if(isConnected) {
							listener.onIabPurchaseFinished(new IabResult(4, "", mActivity), null);
						} else {
							listener.onIabPurchaseFinished(new IabResult(10, "", mActivity), null);
						}
					}
				}
			}
		});
	}

	/**
	 * Calls join with success at once if the purchase already has a payment key. Otherwise it
	 * requests a token and writes the returned payment_key and a custom order id of the form
	 * key.userKey onto the purchase, so key P1 and user U9 give P1.U9. A token failure calls join
	 * with the server's code and message.
	 */
	private void checkPaymentKey(final IabPurchase purchase, final JoypleResultCallback<Void> join) {
		if(!ObjectUtils.isEmpty(purchase.getPaymentKey())) {
			join.onResult(JoypleResult.getSuccessResult());
		} else {

			requestPaymentIabToken(purchase.getUserKey(), "", "", new GalvanoEventReceiver() {
				@Override
				public void onSuccessEvent(GalvanoEvent event, JSONObject response) {
					JoypleLogger.d("[Promotion]requestPaymentIabToken onSuccessEvent = %s, response = %s", event.name(), response);

					purchase.setPaymentKey(response.optString("payment_key"));
					purchase.setCustomOrderId(purchase.getPaymentKey() + "." + purchase.getUserKey());

					join.onResult(JoypleResult.getSuccessResult());
				}

				@Override
				public void onFailedEvent(GalvanoEvent event, int errorCode, String errorMessage) {

					JoypleLogger.d("[Promotion]Payment is invalid!!!");
					join.onResult(JoypleResult.getFailResult(errorCode, errorMessage));

				}
			});
		}

	}

	/**
	 * Splits the server's payment_key string on commas and keeps 20 characters from each piece.
	 * The first piece skips its first two characters and later pieces skip one, so piece "ab" plus
	 * 20 more characters yields those 20. A piece shorter than its end index makes substring
	 * throw.
	 */
	private List<String> getPaymentKeys(String paymentKeys) {
		final String[] rawPaymentKeys = paymentKeys.split(",");
		final List<String> result = new LinkedList<String>();

		for (int i = 0; i < rawPaymentKeys.length; i ++) {
			if (i == 0) {
				result.add(rawPaymentKeys[i].substring(2, 22));
			} else {
				result.add(rawPaymentKeys[i].substring(1, 21));
			}
		}

		return result;
	}

	public interface OnIabSetupFinishedListener {
		/* IabResult를 통한 응답 코드 */
		public void onIabSetupFinished(IabResult result);
	}

	public interface OnIabPurchaseFinishedListener {
		/* IabResult를 통한 응답 코드 */
		public void onIabPurchaseFinished(IabResult result, IabPurchase info);
	}

	public interface OnQueryInventoryFinishedListener {
		/* IabResult를 통한 응답 코드 */
		public void onQueryInventoryFinished(IabResult result, IabInventory info);
	}

	/**
	 * paymentKey is null on every failure path of restoreItems, and a parsed list is passed only
	 * with code 0.
	 */
	public interface OnRestoreItemsFinishedListener {
		/* IabResult를 통한 응답 코드 */
		public void onRestoreItemsFinished(IabResult result, List<String> paymentKey);
	}

	public interface OnPromotionItemFinishedListener {
		public void onPromotionItemFinished(final IabPurchase responsePurchase);
	}

	public interface OnPromotionItemCheckedListener {
		public void onPromotionItemChecked();
	}
}
