/*
 * Adapts the IapPlugin billing library to the IIabService interface, covering initialization,
 * product lookup, purchase and consumption. The constructor decrypts the app id and API version
 * from the permission payload, and billing stays disabled unless that version equals the client's.
 * Every public operation first calls startIabService, which asks for SMS permission and then
 * creates the shared static plugin on the UI thread. Product lookup and consume both go through
 * onestoreSendCommand, which reads mProductIds and reports to the static mQueryInventoryListener,
 * so requestItemDetails must have set that listener before a consume can report a command result.
 */
package com.galvano.platform.billing.pg.oneStore;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.galvano.platform.billing.model.IabInventory;
import com.galvano.platform.billing.model.item.info.AItemInfo;
import com.galvano.platform.billing.model.item.info.ItemInfoOneStore;
import com.galvano.platform.billing.model.item.request.ARequestItem;
import com.galvano.platform.billing.model.purchase.APurchase;
import com.galvano.platform.billing.model.purchase.PurchaseOneStroe;
import com.galvano.platform.billing.pg.IIabService;
import com.galvano.platform.billing.pg.oneStore.helper.CommandBuilder;
import com.galvano.platform.billing.pg.oneStore.helper.ConverterFactory;
import com.galvano.platform.billing.pg.oneStore.helper.ParamsBuilder;
import com.galvano.platform.billing.pg.oneStore.pdu.Command;
import com.galvano.platform.billing.pg.oneStore.pdu.Response;
import com.galvano.platform.common.JoypleGameInfoManager;
import com.galvano.platform.common.core.IJoypleResultCallback;
import com.galvano.platform.common.core.JoypleResult;
import com.galvano.platform.common.log.JoypleLogger;
import com.galvano.platform.common.permission.IPermissionCallback;
import com.galvano.platform.common.permission.JoyplePermissionException;
import com.galvano.platform.common.permission.JoyplePermissionHelper;
import com.galvano.platform.common.permission.PermissionStatus;
import com.galvano.platform.common.permission.RuntimePermissions;
import com.galvano.platform.common.utils.CryptoUtil;
import com.galvano.platform.common.utils.JoypleUtil;
import com.skplanet.dodo.IapPlugin;
import com.skplanet.dodo.IapResponse;
import com.skplanet.dodo.helper.PaymentParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class OneStoreIabService_v4 implements IIabService {
	private static final String TAG = JoypleUtil.GetClassTagName(OneStoreIabService_v4.class);
	
	private final Activity mActivity;
	private final String mAppId;
	/**
	 * Per-instance flag set only after the shared plugin is created by this instance, so a fresh
	 * instance recreates the plugin even when another instance already holds one.
	 */
	private boolean sInitialized;
	private String[] mProductIds;

	/**
	 * Static, so it is shared by every instance; isIabServiceInitialized and stopIabService act on
	 * this shared plugin.
	 */
	private static IapPlugin mIapPlugin = null;

	/**
	 * Mutable state written by the asynchronous callbacks of the latest request, not by the
	 * caller.
	 */
	private int sendPaymentResCode;
	private String sendPaymentResMsg;
	private int sendCommandResCode;
	private String sendCommandResMsg;

	private String mRequestId;

	/**
	 * Receives every result of onestoreSendCommand, including failures of the consume command, and
	 * is replaced on each requestItemDetails call.
	 */
	private static IJoypleResultCallback<List<AItemInfo>> mQueryInventoryListener;

	private boolean billingEnable;

	/**
	 * Product kind kept by the product-info filter; products of any other kind are dropped from
	 * the item list.
	 */
	private final String STR_INAPP = "consumable";

	/**
	 * Result code that the store's JSON response carries on success; any other code is a failure.
	 */
	private final String RESPONSE_SUCCESS_CODE = "0000";

	private CommandBuilder mBuilder = new CommandBuilder();

	private final String COMMAND_METHOD_REQUEST_PRODUCT_INFO = "request_product_info";
	private final String COMMAND_METHOD_REQUEST_PURCHASE_HISTORY= "request_purchase_history";
	private final String COMMAND_METHOD_CHANGE_PRODUCT_PROPERTIES = "change_product_properties";
	private final String COMMAND_METHOD_CHECK_PURCHASABILITY = "check_purchasability";

	private final String COMMAND_ACTION_CANCEL_SUBSCRIPTION = "cancel_subscription";
	private final String COMMAND_ACTION_SUBTRACT_POINTS = "subtract_points";
	
	public OneStoreIabService_v4(Activity activity, JSONObject pPermissionPayload,
								 int clientApiVersion) {
		mActivity = activity;

		// Missing keys default to empty strings before decryption.
		String XORtAppId = pPermissionPayload.optString("appid","");
		String XORtApiVersion = pPermissionPayload.optString("api_version","");
		JoypleLogger.d(TAG + "XORtAppId : " + XORtAppId + ", XORtApiVersion : " + XORtApiVersion);

		String decryptTAppId = XORtAppId;
		String decryptApiVersion = XORtApiVersion;

		// If decryption throws, the raw payload strings are kept and used as the app id and
		// version.
		try {
			decryptTAppId = CryptoUtil.deCrypt(XORtAppId, JoypleGameInfoManager.GetInstance().getClientSecret());
			decryptApiVersion = CryptoUtil.deCrypt(XORtApiVersion, JoypleGameInfoManager.GetInstance().getClientSecret());
		} catch (Exception e) {
			JoypleLogger.d(TAG + "exception: " + e);
		}

		JoypleLogger.d(TAG + " decryptTAppId : " + decryptTAppId + ", decryptApiVersion :" + decryptApiVersion + ", clientApiVersion : " + clientApiVersion);

		mAppId = decryptTAppId;

		// Throws NumberFormatException if the decrypted version is not an integer, so the
		// constructor fails rather than leaving billing disabled.
		int getAPINumber = Integer.parseInt(decryptApiVersion);
		// For example, a decrypted version of "4" with clientApiVersion 4 enables billing, while 3
		// makes every startIabService call fail with code 3.
		billingEnable = getAPINumber == clientApiVersion ;
	}

	@Override
	public boolean isIabServiceInitialized() {
		JoypleLogger.d(TAG + "isIabServiceInitialized : " + (mIapPlugin != null ));
		return mIapPlugin != null ;
	}

	@Override
	public void startIabService(final IJoypleResultCallback<Void> callback) {
		// Every path reports to the callback exactly once. The plugin-creation path reports from
		// the UI thread, after this method returns.
		JoypleLogger.d(TAG + " : startIabService : sInitialized : " + sInitialized);

		// Checked before any permission prompt, so a version mismatch never asks the user for SMS
		// permission.
		if (!billingEnable) {
			callback.onResult(JoypleResult.GetFailResult(3, "API Version data do not match."));
			return;
		}

		// RECEIVE_SMS must be granted before the plugin is created; a denial fails with code 14
		// and shows a long toast asking the user for that permission.
		JoyplePermissionHelper.RequestPermission(mActivity, android.Manifest.permission.RECEIVE_SMS, new IPermissionCallback() {
			@Override
			public void callback(PermissionStatus status, RuntimePermissions[] runtimePermissions, JoyplePermissionException e) {
				if (status == PermissionStatus.USER_ALLOWED) {
					// Is Already Initialized
					if (sInitialized) {
						JoypleResult<Void> result = JoypleResult.GetSuccessResult();
						callback.onResult(result);
						return;
					}
				} else {
					JoypleLogger.d(TAG + "ONE Store required SMS_PERMISSION. But user denied permission");
					callback.onResult(JoypleResult.GetFailResult(14, "BILLING_RESPONSE_RESULT_RECEIVE_SMS_PERMISSION_DENIED"));
					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(mActivity, "One Store 결제 서비스를 위해 휴대폰 SMS 수신 권한이 반드시 필요합니다.", Toast.LENGTH_LONG).show();
						}
					});
					return;
				}

				// IapPlugin.getPlugin runs on the UI thread, and the callback is invoked from
				// there too.
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Mode comes from getIabPluginMode, so the game-info release flag picks
						// the release or development store environment.
						OneStoreIabService_v4.mIapPlugin = IapPlugin.getPlugin(mActivity, getIabPluginMode());
						JoypleLogger.d(TAG + "startIabService : mIapPlugin : " + String.valueOf(mIapPlugin));

						if (null == mIapPlugin) {
							JoypleResult<Void> result = JoypleResult.GetFailResult(6, "BILLING_RESPONSE_RESULT_ERROR");
							callback.onResult(result);

							sInitialized = false;
						} else {
							JoypleResult<Void> result = JoypleResult.GetSuccessResult();
							callback.onResult(result);

							sInitialized = true;
						}
					}
				});
			}
		});
	}

	@Override
	public void stopIabService() {
		JoypleLogger.d(TAG + "stopIabService : sInitialized : " + sInitialized);

		if (null != mIapPlugin) {
			mIapPlugin.exit();
			mIapPlugin = null;
		}

		sInitialized = false;
	}

	@Override
	public void requestItemDetails(boolean pHasSubscription, final List<String> productIds, final IJoypleResultCallback<List<AItemInfo>> callback) {
		startIabService(new IJoypleResultCallback<Void>() {
			@Override
			public void onResult(JoypleResult<Void> result) {
				if (result.isSuccess() == false) {
					JoypleLogger.d(TAG + "queryInventoryAsync fail : IabResult :" + result);
					callback.onResult(JoypleResult.GetFailResult(result.getErrorCode(), result.getErrorMessage()));
				} else {
					// Stored statically so the command callbacks, which have no direct reference
					// to this callback, can report back.
					mQueryInventoryListener = callback ;

					JoypleLogger.d(TAG + "queryInventoryAsync success : IabResult :" + result);

					// Copies the ids into mProductIds for later commands, although the
					// product-info request itself is built from the app id alone.
					int inAppSize = productIds.size();
					mProductIds = new String[inAppSize];

					for (int i = 0; i < inAppSize; i++) {
						mProductIds[i] = productIds.get(i);
					}
					JoypleLogger.d(TAG + " queryInventoryAsync success : mProductIds :" + mProductIds);
					onestoreSendCommand(COMMAND_METHOD_REQUEST_PRODUCT_INFO,"");
				}
			}
		});
	}

	@Override
	public void requestPurchase(IJoypleResultCallback<IabInventory> callback) {
		callback.onResult(JoypleResult.GetSuccessResult(null));
	}

	@Override
	public void requestPurchaseHistory(IJoypleResultCallback<List<APurchase>> callback) {
		callback.onResult(JoypleResult.GetSuccessResult(null));
	}

	/**
	 * Starts the billing service and launches the ONE store payment flow
	 * for the requested item.
	 */
	@Override
	public void buyItem(final Activity activity, final ARequestItem requestItem, JSONObject pPermissionPayload,
						final IJoypleResultCallback<APurchase> callback) {
		// The payment key is sent as the transaction id (tid) of the payment request.
		JoypleLogger.d(TAG+"buyItem productId ="+requestItem.getProductId());
		JoypleLogger.d(TAG+"buyItem extraData ="+requestItem.getPaymentKey());

		startIabService(new IJoypleResultCallback<Void>() {
			@Override
			public void onResult(JoypleResult<Void> result) {

				// Initialization failures are passed through unchanged to the purchase callback.
				if (!result.isSuccess()) {
					callback.onResult(JoypleResult.GetFailResult(result));
				} else {
					final PaymentParams params = new PaymentParams.Builder(mAppId, requestItem.getProductId())
							.addTid(requestItem.getPaymentKey())
							.build();

					// The callback runs asynchronously. A null returned id means the request was
					// not started, and that is reported at once with -2013.
					String requestId = mIapPlugin.sendPaymentRequest(new IapPlugin.RequestCallback() {

								@Override
								public void onResponse(IapResponse pIapResponse) {
									Response response;
									// An empty or missing body is reported as -2011, and a body
									// that fails JSON conversion as -2012.
									if (pIapResponse != null && pIapResponse.getContentLength() > 0) {
										response = ConverterFactory.getConverter().fromJson(pIapResponse.getContentToString());
										if (response == null) {
											JoypleLogger.d(TAG + " launchPurchaseFlow : invaild response data");
											callback.onResult(JoypleResult.GetFailResult(-2012, "ONESTORE_INVAILD_RESPONSE_DATA"));
										} else {
											APurchase purchase = null;
											if (response.result.code.equals(RESPONSE_SUCCESS_CODE)) {
												JoypleLogger.d(TAG + " launchPurchaseFlow : response.result.txid : " + response.result.txid);
												JoypleLogger.d(TAG + " launchPurchaseFlow : response.result.receipt : " + response.result.receipt);
												// The purchase combines the requested item with the
												// response identifier, the transaction id and the
												// receipt from the store.
												purchase = new PurchaseOneStroe(requestItem, response.identifier, response.result.txid, response.result.receipt);

												JoypleLogger.d(TAG + " onestoreSendPayment onResponse: sendPaymentResCode : " + sendPaymentResCode);
												callback.onResult(JoypleResult.GetSuccessResult(purchase));
											} else {
												JoypleLogger.d(TAG + " launchPurchaseFlow : response.result.code : " + response.result.code);
												// Non-numeric failure codes throw
												// NumberFormatException here, because this path has
												// no catch.
												sendPaymentResCode = Integer.parseInt(response.result.code);
												sendPaymentResMsg = response.result.message;

												// 9100 is reported as a user cancel
												if (sendPaymentResCode == 9100) {
													sendPaymentResCode = 1;
												}
												callback.onResult(JoypleResult.GetFailResult(sendPaymentResCode, sendPaymentResMsg));
											}
										}
									} else {
										JoypleLogger.d(TAG + " launchPurchaseFlow : Unusual error case");
										callback.onResult(JoypleResult.GetFailResult(-2011, "ONESTORE_UNUSUAL_ERROR_CASE"));
									}
								}

								@Override
								public void onError(String identifier, String code, String message) {
									JoypleLogger.d(TAG + " launchPurchaseFlow onError() identifier:" + identifier + " code:" + code + " msg:" + message);
									// Codes from -1 to -6 are shifted by 2200 and codes below -6
									// by 2000. The message always goes into sendPaymentResMsg.
									sendCommandResCode = Integer.parseInt(code);

									if (sendCommandResCode <= -1 && -7 < sendCommandResCode) {
										sendCommandResCode += 2200;
									} else if (sendCommandResCode < -6) {
										sendCommandResCode -= -2000;
									}

									sendPaymentResMsg = message;

									// Inside the range the callback gets sendPaymentResCode, the
									// value kept from the last failed onResponse; outside it the
									// callback gets -2000 with the store message.
									if (-2207 < sendCommandResCode && sendCommandResCode < -2000) {
										callback.onResult(JoypleResult.GetFailResult(sendPaymentResCode, sendPaymentResMsg));
									} else {
										callback.onResult(JoypleResult.GetFailResult(-2000, sendPaymentResMsg));
									}
								}
							}
							, params);

					if (null == requestId) {
						JoypleLogger.d(TAG + " launchPurchaseFlow Bundle req null");
						callback.onResult(JoypleResult.GetFailResult(-2013,
								"ONESTORE_REQUEST_FAILED_BUNDLE_NULL"));
						return;
					}
					JoypleLogger.d(TAG + " launchPurchaseFlow mRequestId : " + requestId);

					JoypleLogger.d(TAG + "launchPurchaseFlow sendPaymentResCode =" + sendPaymentResCode);
				}
			}
		});
	}

	@Override
	public void consume(final APurchase purchase, final IJoypleResultCallback<Void> callback) {
		startIabService(new IJoypleResultCallback<Void>() {
			@Override
			public void onResult(JoypleResult<Void> result) {
				if (result.isSuccess() == false) {
					JoypleLogger.d(TAG + " consume fail : IabResult :" + result);
					callback.onResult(result);
				} else {
					JoypleLogger.d(TAG + " consume success : IabResult :" + result);
					// Replaces mProductIds with the single consumed product, overwriting the ids
					// kept by requestItemDetails.
					mProductIds = new String[1];

					mProductIds[0] = purchase.getProductId();
					JoypleLogger.d(TAG + " consume success : mProductIds :" + mProductIds);
					onestoreSendCommand(COMMAND_METHOD_CHANGE_PRODUCT_PROPERTIES,COMMAND_ACTION_SUBTRACT_POINTS);
					callback.onResult(JoypleResult.GetSuccessResult());
				}
			}
		});
	}

	@Override
	public void buyItemWithExternalPayment(String productId, String productName, String payload, IJoypleResultCallback<APurchase> callback) {
		callback.onResult(JoypleResult.GetFailResult(-500, "Not Supported AP"));
	}

	/**
	 * Chooses the environment string passed to IapPlugin.getPlugin.
	 */
	private String getIabPluginMode() {
		String mode = "development";
		if(JoypleGameInfoManager.GetInstance().isOneStoreIapRelease()) {
			mode = "release";
		}
		return mode;
	}

	/**
	 * Each optional value that is empty or null is written as an empty string, so all four keys
	 * are always present in the built parameters.
	 */
	private String makePaymentRequestParams(String productId, String productName, String tid, String bpInfo) {
		ParamsBuilder builder = new ParamsBuilder();
		builder.put("appid", mAppId);
		builder.put("product_id", productId);

		if (!TextUtils.isEmpty(productName)) {
			builder.put("product_name", productName);
		} else {
			builder.put("product_name", "");
		}

		if (!TextUtils.isEmpty(tid)) {
			builder.put("tid", tid);
		} else {
			builder.put("tid", "");
		}

		if (!TextUtils.isEmpty(bpInfo)) {
			builder.put("bpinfo", bpInfo);
		} else {
			builder.put("bpinfo", "");
		}

		return builder.build();
	}

	// for Info - make Request Params
	private String makeCommandRequestParams(String mMethodParam, String value) {

		if (Command.request_product_info.method().equals(mMethodParam)) {
			return mBuilder.requestProductInfo(mAppId);
		}

		if (Command.request_purchase_history.method().equals(mMethodParam)) {
			return mBuilder.requestPurchaseHistory(mAppId, mProductIds);
		}

		if (Command.change_product_properties.method().equals(mMethodParam)) {
			return mBuilder.chnageProductProperties(mAppId, value, mProductIds);
		}

		if (Command.check_purchasability.method().equals(mMethodParam)) {
			return mBuilder.checkPurchasability(mAppId, mProductIds);
		}

		return null;
	}

	/**
	 * Sends a command through the shared plugin and reports to mQueryInventoryListener. It fails
	 * with -2000 if the plugin is null, and a call made before requestItemDetails has no listener
	 * to report to.
	 */
	private void onestoreSendCommand(final String mMethodParam, final String value) {
		final String json = makeCommandRequestParams(mMethodParam, value);
		JoypleLogger.d(TAG + " onestoreSendCommand : json :" + json);
		if(mIapPlugin == null) {
			mQueryInventoryListener.onResult(JoypleResult.GetFailResult(-2000, "ONESTORE_DEFAULT_ERROR(IapPlugin null)"));
			return;
		}
		// Asynchronous request.
		final Bundle req = mIapPlugin.sendCommandRequest(json, new IapPlugin.RequestCallback() {
			@Override
			public void onResponse(IapResponse pIapResponse) {
				List<AItemInfo> infos = null;
				Response response;

				// An empty or missing body is reported as -2011, and a body that fails JSON
				// conversion as -2012.
				if (pIapResponse != null && pIapResponse.getContentLength() != 0) {
					response = ConverterFactory.getConverter().fromJson(pIapResponse.getContentToString());

					if (response == null) {
						JoypleLogger.d(TAG + " onestoreSendCommand : invaild response data");
						sendCommandResCode = -2012;
						mQueryInventoryListener.onResult(JoypleResult.GetFailResult(sendCommandResCode, "ONESTORE_INVAILD_RESPONSE_DATA"));
					} else {
						if (response.result.code.equals(RESPONSE_SUCCESS_CODE)) {
							// Only product info builds an item list; other successful commands
							// leave infos null and fall through to the -2000 default error below.
							if (mMethodParam.equals(COMMAND_METHOD_REQUEST_PRODUCT_INFO)) {
								infos = new ArrayList<>();
								for (Response.Product product : response.result.product) {
									// Keeps products with validity 0 and kind "consumable"; for
									// example, a product of another kind or with validity 1 is
									// skipped.
									if (product.validity == 0 && STR_INAPP.equals(product.kind)) {
										ItemInfoOneStore info = new ItemInfoOneStore(product.id, product.name, product.price);
										infos.add(info);
									}
								}
							} else if (mMethodParam.equals(COMMAND_METHOD_CHANGE_PRODUCT_PROPERTIES)) {
								// A successful change_product_properties reply is not reported to
								// the listener, since consume already reported success.
								return;
							}
							sendCommandResCode = 1;
							sendCommandResMsg = response.result.message;

							if (infos == null) {
								mQueryInventoryListener
										.onResult(JoypleResult.GetFailResult(-2000, "ONESTORE_DEFAULT_ERROR"));
							} else {
								JoypleLogger.d(TAG + " onestoreSendCommand queryInventoryAsync success : sendCommandResCode :" + sendCommandResCode);
								JoypleLogger.d(TAG + " onestoreSendCommand success json data ::" + pIapResponse.getContentToString());
								mQueryInventoryListener.onResult(JoypleResult.GetSuccessResult(infos));
							}
						} else {
							JoypleLogger.d(TAG + " onestoreSendCommand : response.result.code : " + response.result.code);

							// A code that is not an integer is reported as -2000 with a fixed
							// message instead of throwing.
							try {
								sendCommandResCode = Integer.parseInt(response.result.code);
								sendCommandResMsg = response.result.message;
							} catch (NumberFormatException e) {
								sendCommandResCode = -2000;
								sendCommandResMsg = "Onestre v4 default error";
							}
							mQueryInventoryListener.onResult(JoypleResult.GetFailResult(sendCommandResCode, sendCommandResMsg));
						}
					}
				} else {
					JoypleLogger.d(TAG + " launchPurchaseFlow : Unusual error case");
					sendCommandResCode = -2011;
					mQueryInventoryListener.onResult(JoypleResult.GetFailResult(sendCommandResCode, "ONESTORE_UNUSUAL_ERROR_CASE"));
				}
			}

			@Override
			public void onError(String identifier, String code, String message) {
				JoypleLogger.d(TAG + " onestoreSendCommand : error : onError() " + "identifier:" + identifier + " code:" + code + " msg:" + message);
				sendCommandResCode = Integer.parseInt(code);

				// Codes from -1 to -6 get 2200 added and every other code gets 2000 added. The
				// result is then matched against the four fixed error codes, and any other value
				// is reported with the store message.
				if (sendCommandResCode <= -1 && -7 < sendCommandResCode) {
					sendCommandResCode += 2200;
				} else {
					sendCommandResCode += 2000;
				}
				sendCommandResMsg = message;

				JoypleResult<List<AItemInfo>> result;

				if (sendCommandResCode == -2011) {
					result = JoypleResult.GetFailResult(sendCommandResCode, "ONESTORE_UNUSUAL_ERROR_CASE");
				} else if (sendCommandResCode == -2012) {
					result = JoypleResult.GetFailResult(sendCommandResCode, "ONESTORE_INVAILD_RESPONSE_DATA");
				} else if (sendCommandResCode == -2013) {
					result = JoypleResult.GetFailResult(sendCommandResCode, "ONESTORE_REQUEST_FAILED_BUNDLE_NULL");
				} else if (sendCommandResCode == -2014) {
					result = JoypleResult.GetFailResult(sendCommandResCode, "ONESTORE_REQUEST_FAILED_REQUEST_ID_NULL");
				} else {
					result = JoypleResult.GetFailResult(sendCommandResCode, sendCommandResMsg);
				}
				mQueryInventoryListener.onResult(result);
			}
		});

		// The returned Bundle is only the immediate receipt of the request; the real result comes
		// later through the callback above.
		if (req == null) {
			JoypleLogger.d(TAG + " onestoreSendCommand : req == null");
			sendCommandResCode = -2013;
			mQueryInventoryListener.onResult(JoypleResult.GetFailResult(sendCommandResCode, "ONESTORE_REQUEST_FAILED_BUNDLE_NULL"));
		} else {
			// A missing or empty "req.id" means the request was not accepted and is reported as
			// -2014.
			String id = req.getString("req.id");
			if (id == null || id.length() == 0) {
				JoypleLogger.d(TAG + " onestoreSendCommand : id null");
				sendCommandResCode = -2014;
				mQueryInventoryListener.onResult(JoypleResult.GetFailResult(sendCommandResCode, "ONESTORE_REQUEST_FAILED_REQUEST_ID_NULL"));
				return;
			}
			JoypleLogger.d(TAG + " onestoreSendCommand : mRequestId :" + id);
			JoypleLogger.d(TAG + " onestoreSendCommand : resCodeStr :" + req.get("req.rescode"));
			JoypleLogger.d(TAG + " onestoreSendCommand : ResMsg :" + req.getString("req.resmsg"));
		}
	}

	@Override
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onPause() {
	}
}
