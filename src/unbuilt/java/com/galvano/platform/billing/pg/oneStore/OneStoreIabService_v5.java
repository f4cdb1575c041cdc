/*
 * Connects the game's billing layer to the store app through a bound service, and wraps that
 * service's calls for product details, unconsumed purchases, purchases and consumption. Every
 * public request goes through executeServiceRequest. That method binds on demand and, when binding
 * fails, offers an install or update dialog; when binding succeeds it checks billing support,
 * which can lead to an update or login dialog. The request body then runs on the billing worker
 * thread. Raw store response codes are turned into results by getResponseResult, which adds 1000.
 * Dialogs run on the UI thread, and screens the store launches report back through
 * ActivityResultHelper listeners.
 */
package com.galvano.platform.billing.pg.oneStore;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.b.a.a.a_2;
import com.galvano.platform.billing.model.IabInventory;
import com.galvano.platform.billing.model.item.info.AItemInfo;
import com.galvano.platform.billing.model.item.info.ItemInfoOneStore;
import com.galvano.platform.billing.model.item.request.ARequestItem;
import com.galvano.platform.billing.model.purchase.APurchase;
import com.galvano.platform.billing.model.purchase.PurchaseOneStroe;
import com.galvano.platform.billing.pg.IIabService;
import com.galvano.platform.common.JoypleGameInfoManager;
import com.galvano.platform.common.core.ActivityResultHelper;
import com.galvano.platform.common.core.IJoypleResultCallback;
import com.galvano.platform.common.core.JoypleResult;
import com.galvano.platform.common.core.JoypleThreadManager;
import com.galvano.platform.common.internal.JoypleDialog;
import com.galvano.platform.common.log.JoypleLogger;
import com.galvano.platform.common.utils.CryptoUtil;
import com.galvano.platform.common.utils.JoypleUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc 원스토어 v5 클래스
 */
public class OneStoreIabService_v5 implements IIabService {
	private static final String TAG = JoypleUtil.GetClassTagName(OneStoreIabService_v5.class);
	/**
	 * Request codes passed to ActivityResultHelper, so each launched store screen (purchase,
	 * login, install page) is told apart when its result returns.
	 */
	private static final int REQUEST_CODE_PURCHASE = 16002;
	private static final int REQUEST_CODE_LOGIN = 16001;
	private static final int REQUEST_CODE_UPDATE_INSTALL = 16000;

	private Context mContext;
	private Activity mActivity;
	/**
	 * Bound service stub, set in onServiceConnected and cleared on disconnect or stop; a non-null
	 * value is the only test isIabServiceInitialized uses.
	 */
	private a_2 mService = null;
	private ServiceConnection mServiceConnection = null;
	/**
	 * Callers waiting on a bind that is still in progress; guarded by its own monitor and emptied
	 * by deliverConnectResult or stopIabService.
	 */
	private final List<IJoypleResultCallback<Void>> mPendingConnectCallbacks = new ArrayList<>();
	/**
	 * Decrypted store API version, passed as the first argument of every call on mService.
	 */
	private int mApiVersion = -1;
	/**
	 * Set once in the constructor; when false, startIabService fails at once with code 3 and never
	 * binds.
	 */
	private boolean billingEnable;

	private static final String PRODUCT_TYPE = "inapp";                 // item_type
	private static final String ONESTORE_APP_PACKAGE = "com.skt.skaf.OA00018282";    // oneStore app package.

	private static final String ONESTORE_APP_CLASS = "com.onestore.extern.iap.InAppPurchaseService";


	/**
	 * 원스토어 결제 초기화
	 * appid, api_version 복호화 후 API 버전 일치 여부로 결제 사용 가능 여부를 설정
	 *
	 */
	public OneStoreIabService_v5(Activity activity, JSONObject tStoreDevJson, int apiVersion) {

		mActivity = activity;
		// The application context is used for binding and package lookups, while mActivity is kept
		// for dialogs and for launching store screens.
		mContext = activity.getApplicationContext();

		//  TStore에 사용할 APPID와 API Version은 암호화되어 있어 복호화한다
		String XOREncryptedData_TStoreAppId = tStoreDevJson.optString("appid");
		String XOREncryptedData_TStoreApiVersion = tStoreDevJson.optString("api_version");

		JoypleLogger.d(TAG + "XORtAppId : " +XOREncryptedData_TStoreAppId + ", XORtApiVersion : " + XOREncryptedData_TStoreApiVersion);

		// If decryption throws, the raw option strings are kept, so the parse below then works on
		// the undecrypted value.
		String decryptTAppId = XOREncryptedData_TStoreAppId;
		String decryptApiVersion = XOREncryptedData_TStoreApiVersion;

		try {
			decryptTAppId = CryptoUtil.deCrypt(XOREncryptedData_TStoreAppId, JoypleGameInfoManager.GetInstance().getClientSecret());
			decryptApiVersion = CryptoUtil.deCrypt(XOREncryptedData_TStoreApiVersion, JoypleGameInfoManager.GetInstance().getClientSecret());
		}catch (Exception e){
			JoypleLogger.d(TAG + "exception: " +e);
		}

		JoypleLogger.d(TAG + "decryptTAppId : " + decryptTAppId + ", decryptApiVersion :" + decryptApiVersion + ", clientApiVersion : " + apiVersion);

		// A value that is not numeric makes parseInt throw NumberFormatException, so construction
		// fails rather than leaving billing half set up.
		mApiVersion = Integer.parseInt(decryptApiVersion);
		boolean matchTStoreApiVersion = Integer.parseInt(decryptApiVersion) == apiVersion;


		// Billing is enabled only when the decrypted version equals the apiVersion the caller
		// passes in; for example, 5 against 5 enables it and 5 against 4 does not.
		billingEnable = (matchTStoreApiVersion) ? true : false;
	}

	@Override
	public boolean isIabServiceInitialized() {
		if (mService != null)
			return true;
		else
			return false;
	}

	@Override
	public void startIabService(final IJoypleResultCallback<Void> callback) {
		// The version check is done before any binding, so a mismatch reports failure code 3
		// without touching the store app.
		if (billingEnable == false) {
			callback.onResult(JoypleResult.GetFailResult(3, "API Version data do not match."));
			return;
		}
		JoypleLogger.d(TAG + "OneStore Service Start ");

		// The runnable only reports success, so this call does no more than bind, handle any
		// install or login dialogs and confirm billing support.
		executeServiceRequest(new Runnable() {
			@Override
			public void run() {
				callback.onResult(JoypleResult.GetSuccessResult());
			}
		}, new IJoypleResultCallback<Void>() {
			@Override
			public void onResult(JoypleResult<Void> result) {
				callback.onResult(result);
			}
		});
	}


	@Override
	public void stopIabService() {
		// Unbinding before dropping the reference keeps a later startServiceConnection from
		// leaving an old connection bound.
		if (mServiceConnection != null) {
			mContext.unbindService(mServiceConnection);
			mServiceConnection = null;
		}
		mService = null;
		// Emptying the queue means a following startServiceConnection starts a fresh bind instead
		// of joining one that was abandoned.
		synchronized (mPendingConnectCallbacks) {
			mPendingConnectCallbacks.clear();
		}
	}

	@Override
	public void requestItemDetails(final boolean all, final List<String> productIds, final IJoypleResultCallback<List<AItemInfo>> callback) {
		executeServiceRequest(new Runnable() {
			@Override
			public void run() {
				// The caller's list is copied into an ArrayList because Bundle.putStringArrayList
				// takes that type.
				ArrayList<String> tempProductIds = new ArrayList<>(productIds);
				Bundle productIdBundle = new Bundle();
				productIdBundle.putStringArrayList("productDetailList", tempProductIds);

				Bundle skuDetails = null;
				try {
					skuDetails = mService.a(mApiVersion, mContext.getPackageName(), PRODUCT_TYPE, productIdBundle);
				} catch (RemoteException e) {
					callback.onResult(JoypleResult.GetFailResult(-3501, "원스토어 서비스와 연결을 할 수 없습니다."));
					return;
				}

				// A response code of 0 (1000 after mapping) is the only success; any other code
				// goes to the caller with its mapped code and message.
				JoypleResult<Void> result = getResponseResult(skuDetails);
				if (result.isSuccess() == false) {
					callback.onResult(JoypleResult.GetFailResult(result.getErrorCode(), result.getErrorMessage()));
					return;
				}

				try {
					// A missing list gives an empty result, because getProductInfoInventory skips
					// null input; one unparsable entry fails the whole request with 2001.
					List<AItemInfo> itemInfoList = getProductInfoInventory(skuDetails.getStringArrayList("productDetailList"));
					callback.onResult(JoypleResult.GetSuccessResult(itemInfoList));
				} catch (JSONException e) {
					callback.onResult(JoypleResult.GetFailResult(2001, "응답 데이터 파싱 오류."));
				}
			}
		}, new IJoypleResultCallback<Void>() {
			@Override
			public void onResult(JoypleResult<Void> result) {
				// Only preparation failures are forwarded here; on success the runnable above
				// delivers the result, so the caller gets exactly one answer either way.
				if (result.isSuccess() == false) {
					callback.onResult(JoypleResult.GetFailResult(result.getErrorCode(), result.getErrorMessage()));
				}
			}
		});
	}

	@Override
	public void requestPurchase(final IJoypleResultCallback<IabInventory> callback) {
		JoypleLogger.d(TAG + "OneStore Service consume 처리 안된 구매 내역 조회");
		executeServiceRequest(new Runnable() {
			@Override
			public void run() {
				// One inventory collects entries from every page the loop fetches.
				IabInventory inv = new IabInventory();
				String continuationKey = "";

				// Paging starts with an empty key and repeats while the store returns a non-empty
				// continuationKey. A first page with a key followed by a page without one makes
				// two calls. A null key counts as empty and ends the loop.
				do {
					Bundle purchaseBundle = null;
					try {
						purchaseBundle = mService.a(mApiVersion, mContext.getPackageName(), PRODUCT_TYPE, continuationKey);
					} catch (RemoteException e) {
						e.printStackTrace();
						callback.onResult(JoypleResult.GetFailResult(-3501, "원스토어 서비스와 연결을 할 수 없습니다."));
						return;
					}
					JoypleResult<Void> result = getResponseResult(purchaseBundle);
					if (result.isSuccess() == false) {
						callback.onResult(JoypleResult.GetFailResult(result));
						return;
					}
					continuationKey = purchaseBundle.getString("continuationKey");
					ArrayList<String> tPurchaseDatas = purchaseBundle.getStringArrayList("purchaseDetailList");
					try {
						if (tPurchaseDatas != null) {
							for (String tPurchaseData : tPurchaseDatas) {
								JoypleLogger.d(TAG + "purcahse info : " + tPurchaseData);
								// Restored purchases are built with a null request item, since no
								// purchase request exists for them here.
								PurchaseOneStroe pOneStroe = new PurchaseOneStroe(null, tPurchaseData);
								inv.addPurchase(pOneStroe);
							}
						}
					} catch (JSONException e) {
						callback.onResult(JoypleResult.GetFailResult(2001, "응답 데이터 파싱 오류."));
						return;
					}
				} while (!TextUtils.isEmpty(continuationKey));

				// Success is reported only after the last page, so a failure on any page discards
				// the purchases already collected.
				callback.onResult(JoypleResult.GetSuccessResult(inv));
			}
		}, new IJoypleResultCallback<Void>() {
			@Override
			public void onResult(JoypleResult<Void> result) {
				if (result.isSuccess() == false) {
					callback.onResult(JoypleResult.GetFailResult(result));
				}
			}
		});
	}

	@Override
	public void requestPurchaseHistory(final IJoypleResultCallback<List<APurchase>> callback) {
		// Purchase history is not fetched; success is reported with a null list.
		callback.onResult(JoypleResult.GetSuccessResult(null));
	}

	@Override
	public void buyItem(final Activity activity, final ARequestItem reqeustItem, JSONObject option, final IJoypleResultCallback<APurchase> callback) {
		JoypleLogger.d(TAG + "OneStore Service 결제 시작");

		executeServiceRequest(new Runnable() {
			@Override
			public void run() {
				Bundle buyIntentBundle;
				try {
					// The product id, name and developer payload of the request item are passed
					// along with the fixed product type.
					buyIntentBundle = mService.a(mApiVersion, mContext.getPackageName(), reqeustItem.getProductId(), reqeustItem.getName(), PRODUCT_TYPE, reqeustItem.getPGDeveloperPayload());
				} catch (RemoteException e) {
					callback.onResult(JoypleResult.GetFailResult(-3501, "원스토어 서비스와 연결을 할 수 없습니다."));
					return;
				}

				JoypleLogger.d(TAG + "Test 1 : " + reqeustItem.getProductId() + ", test 2 : " + reqeustItem.getName() + "test 3 : " + reqeustItem.getPGDeveloperPayload());

				JoypleResult<Void> result = getResponseResult(buyIntentBundle);
				if (result.isSuccess() == false) {
					callback.onResult(JoypleResult.GetFailResult(result));
					return;
				}

				// The store returns the intent to launch under "purchaseIntent"; that screen runs
				// the purchase, and its result comes back through the listener below.
				Intent intent = buyIntentBundle.getParcelable("purchaseIntent");

				ActivityResultHelper.startActivityForResult(activity, REQUEST_CODE_PURCHASE, intent, new ActivityResultHelper.ActivityResultListener() {
					@Override
					public void onActivityResult(int requestCode, Intent data) {
						// A cancelled or failed screen can return no data, which is reported as a
						// parse error (2001) rather than a cancel.
						if (data == null) {
							callback.onResult(JoypleResult.GetFailResult(2001, "응답 데이터 파싱 오류.(원스토어에서 데이터를 보내지 않음)"));
							return;
						}

						// The result extras carry their own responseCode, so a user cancel comes
						// back as 1001 through the same mapping.
						JoypleResult<Void> responseResult = getResponseResult(data.getExtras());
						if (responseResult.isSuccess() == false) {
							callback.onResult(JoypleResult.GetFailResult(responseResult));
							return;
						}

						// The purchase is built from the returned purchaseData together with the
						// original request item, so item details stay linked to the purchase.
						String purchaseData = data.getStringExtra("purchaseData");
						APurchase purchase;
						try {
							purchase = new PurchaseOneStroe(reqeustItem, purchaseData);
							callback.onResult(JoypleResult.GetSuccessResult(purchase));
						} catch (JSONException e) {
							callback.onResult(JoypleResult.GetFailResult(2001, "응답 데이터 파싱 오류"));
							return;
						}
					}
				});
			}
		}, new IJoypleResultCallback<Void>() {
			@Override
			public void onResult(JoypleResult<Void> result) {
				if (result.isSuccess() == false) {
					callback.onResult(JoypleResult.GetFailResult(result));
				}
			}
		});
	}

	@Override
	public void buyItemWithExternalPayment(String uuid, String userId, String itemType, IJoypleResultCallback<APurchase> callback) {
		// External payment is not supported; the call always fails with -500.
		callback.onResult(JoypleResult.GetFailResult(-500, "Not Supported AP"));
	}


	@Override
	public void consume(final APurchase purchasedItem, final IJoypleResultCallback<Void> callback) {
		JoypleLogger.d(TAG + "OneStore Service consume 시작");
		executeServiceRequest(new Runnable() {
			@Override
			public void run() {
				Bundle consumeBundle = null;
				try {
					// The purchase token picks which purchase the store consumes.
					consumeBundle = mService.a(mApiVersion, mContext.getPackageName(), purchasedItem.getToken());
				} catch (RemoteException e) {
					e.printStackTrace();
					callback.onResult(JoypleResult.GetFailResult(-3501, "원스토어 서비스와 연결을 할 수 없습니다."));
					return;
				}
				// Failure here leaves the purchase unconsumed, so requestPurchase can still list
				// it later.
				JoypleResult<Void> result = getResponseResult(consumeBundle);
				if (result.isSuccess() == false) {
					callback.onResult(JoypleResult.GetFailResult(result));
					return;
				}

				JoypleLogger.d(TAG + "OneStore Service consume 성공");
				callback.onResult(JoypleResult.GetSuccessResult());
			}
		}, new IJoypleResultCallback<Void>() {
			@Override
			public void onResult(JoypleResult<Void> result) {
				if (result.isSuccess() == false) {
					callback.onResult(JoypleResult.GetFailResult(result));
				}
			}
		});
	}

	//-----------------------------------------------------------------------------------------------------------------

	/**
	 * 서비스 요청 실행 처리 (서비스 연결, 업데이트 및 설치, 로그인 완료, BillingSupported 체크)
	 *
	 * @param runnable  실행할 작업
	 * @param callback  준비 과정 실패 시 호출되는 콜백
	 */
	private void executeServiceRequest(final Runnable runnable, final IJoypleResultCallback<Void> callback) {
		// 먼저 원스토어 스토어 서비스에 연결되었는지 확인, 실패 시 업데이트/설치 진행
		startServiceConnection(new IJoypleResultCallback<Void>() {
			@Override
			public void onResult(JoypleResult<Void> result) {
				// When binding fails, the user is offered install or update. If that succeeds, the
				// runnable runs without a billing-support check. After a normal bind, billing
				// support is checked first.
				if (result.isSuccess() == false) {
					updateOrInstallDialog(new IJoypleResultCallback<Void>() {
						@Override
						public void onResult(JoypleResult<Void> result) {
							if (result.isSuccess() == false) {
								callback.onResult(result);
							} else {
								// Request bodies always run on the billing worker thread, never on
								// the thread that delivered the connect result.
								if (runnable != null)
									JoypleThreadManager.GetInstance().execute(JoypleThreadManager.EThreadType.BILLING, runnable);
							}
						}
					});
				} else {
					// 인앱구매 가능여부 확인
					checkBillingSupported(new IJoypleResultCallback<Void>() {
						@Override
						public void onResult(JoypleResult<Void> result) {
							if (result.isSuccess() == false) {
								callback.onResult(result);
							} else {
								if (runnable != null)
									JoypleThreadManager.GetInstance().execute(JoypleThreadManager.EThreadType.BILLING, runnable);
							}
						}
					});
				}
			}
		});
	}

	/**
	 * 인앱 결제 지원 여부 확인 (업데이트/로그인이 필요하면 해당 다이얼로그 처리)
	 */
	private void checkBillingSupported(final IJoypleResultCallback<Void> callback) {
		// Runs the support check on the billing thread and maps the integer code like a bundle
		// response; two codes send the user to a dialog instead of failing.
		JoypleLogger.d(TAG + "checkBillingSupported 시작");

		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				int billingSupportedCode;
				try {
					// This call returns a plain response code rather than a Bundle, which is why
					// the int overload of getResponseResult exists.
					billingSupportedCode = mService.a(mApiVersion, mContext.getPackageName());
				} catch (RemoteException e) {
					e.printStackTrace();
					callback.onResult(JoypleResult.GetFailResult(-3501, "원스토어 서비스와 연결을 할 수 없습니다."));
					return;
				}
				JoypleResult<Void> result = getResponseResult(billingSupportedCode);

				if (result.isSuccess() == false) {
					// 1011 (store code 11) means the store app needs an update and 1010 (store
					// code 10) means a store login is needed. Each dialog reports its outcome to
					// the same callback, so a successful update or login lets the request
					// continue.
					if (result.getErrorCode() == 1011) {
						updateOrInstallDialog(callback);
					} else if (result.getErrorCode() == 1010) {
						oneStoreLoginDialog(callback);
					} else {
						callback.onResult(result);
					}
					return;
				}
				callback.onResult(result);
			}
		};
		JoypleThreadManager.GetInstance().execute(JoypleThreadManager.EThreadType.BILLING, runnable);
	}


	/**
	 * 원스토어 서비스에 초기 연결을 시작한다.
	 *
	 * @param callback 연결 결과 콜백
	 */
	private void startServiceConnection(final IJoypleResultCallback<Void> callback) {
		JoypleLogger.d(TAG + "Starting in-app billing setup.");

		// An existing binding answers at once, with no new bind and no queueing.
		if (isIabServiceInitialized()) {
			callback.onResult(JoypleResult.GetSuccessResult());
			return;
		}

		// A bind that is already under way is shared, so its result reaches every waiting caller.
		synchronized (mPendingConnectCallbacks) {
			mPendingConnectCallbacks.add(callback);
			// Only the first waiting caller goes on to bind; later callers wait in the queue for
			// the same result.
			if (mPendingConnectCallbacks.size() > 1)
				return;
		}

		// Start setup. This is asynchronous and the specified listener
		// will be called once setup completes.
		mServiceConnection = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder binder) {
				// The binder is wrapped into the stub, and then every queued caller is told of
				// success at once.
				mService = a_2.a_3.a(binder);
				deliverConnectResult(JoypleResult.GetSuccessResult());
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				// After a disconnect, the next request sees no service and binds again.
				mService = null;
				mServiceConnection = null;
				mContext.unbindService(this);
			}
		};

		try {
			// A refused bind never connects, so it is released and reported like a missing store
			// app rather than leaving the waiting callers queued.
			if (mContext.bindService(buildIapServiceIntent(), mServiceConnection, Context.BIND_AUTO_CREATE) == false) {
				// The exception reuses the catch path below, which clears mServiceConnection and
				// fails all waiting callers with 1011.
				mContext.unbindService(mServiceConnection);
				throw new ClassNotFoundException();
			}
		} catch (ClassNotFoundException e) {
			// 스토어가 설치가 안되어있거나 문제가 있는 상황
			mServiceConnection = null;
			// Code 1011 is what executeServiceRequest treats as failure, which leads it to the
			// install or update dialog.
			deliverConnectResult(JoypleResult.GetFailResult(1011, "원스토어 서비스앱의 인스톨/업데이트가 필요합니다"));
		}
	}

	private void deliverConnectResult(JoypleResult<Void> result) {
		List<IJoypleResultCallback<Void>> callbacks;
		synchronized (mPendingConnectCallbacks) {
			// The queue is copied and cleared under the lock, and callbacks run outside it. A
			// callback that starts a new connection is then queued afresh and does not change the
			// list being walked.
			callbacks = new ArrayList<>(mPendingConnectCallbacks);
			mPendingConnectCallbacks.clear();
		}
		for (IJoypleResultCallback<Void> pending : callbacks)
			pending.onResult(result);
	}

	/**
	 * 원스토어 서비스앱 바인드용 Intent를 만든다. 서비스를 찾을 수 없으면 ClassNotFoundException을 던진다.
	 *
	 * @throws ClassNotFoundException
	 */
	private Intent buildIapServiceIntent() throws ClassNotFoundException {
		// Both the explicit component and the action must match a service in the store app for the
		// lookup below to succeed.
		Intent intent = new Intent();
		intent.setComponent(new ComponentName(ONESTORE_APP_PACKAGE, ONESTORE_APP_CLASS));
		intent.setAction("com.onestore.extern.iap.InAppBillingService.ACTION");
		ResolveInfo info = mContext.getPackageManager().resolveService(intent, 0);
		// A null lookup result means no matching service is installed; the caller treats this as
		// "install or update needed".
		if (info == null) {
			throw new ClassNotFoundException();
		}
		return intent;
	}

	/**
	 * 원스토어 업데이트 및 설치 유도 다이얼로그 처리
	 *
	 * @param callback UpdateAndInstall Callback
	 */
	private void updateOrInstallDialog(final IJoypleResultCallback<Void> callback) {
		JoypleLogger.d(TAG + "원스토어 업데이트/인스톨 시작");

		String mainMsg;
		String confirmBtn;
		// The dialog text and button label depend on whether the store package exists: update when
		// present, install when absent.
		if (isServiceInstalled()) {
			mainMsg = "원스토어 서비스 업데이트 후 구매가 가능합니다.\n원스토어 서비스를 업데이트하시겠습니까?";
			confirmBtn = "업데이트";
		} else {
			mainMsg = "원스토어 서비스 설치 후 구매가 가능합니다.\n원스토어 서비스를 설치하시겠습니까?";
			confirmBtn = "확인";
		}

		final JoypleDialog.Builder builder = new JoypleDialog.Builder(mActivity)
				.setTitle(-14540254, "원스토어")
				.setMainContent(-10066330, mainMsg)
				.setPositiveButton(confirmBtn, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Confirming opens the store's install guide page; after the user returns,
						// a fresh bind is made and its result becomes the dialog's result.
						oneStoreUpdateOrInstall(
								new IJoypleResultCallback<Void>() {
									@Override
									public void onResult(JoypleResult<Void> result) {
										if (result.isSuccess() == false) {
											callback.onResult(result);
										} else {
											// 원스토어 업데이트/인스톨 완료 후 다시 연결
											stopIabService();
											// stopIabService just before this clears any old
											// binding and queue, so this bind starts fresh against
											// the newly installed or updated app.
											startServiceConnection(new IJoypleResultCallback<Void>() {
												@Override
												public void onResult(JoypleResult<Void> result) {
													callback.onResult(result);
												}
											});
										}
									}
								});
					}
				})
				.setNegativeButton("취소", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Cancelling fails with code 1 and makes no further bind attempt.
						callback.onResult(JoypleResult.GetFailResult(1, "취소되었습니다."));
					}

				});

		// 다이얼로그는 UI쓰레드에서 실행되게 처리함
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Dialogs must be shown on the UI thread, while these methods are often reached
				// from the billing worker thread.
				builder.create().show();
			}
		});
	}


	/**
	 * 원스토어 업데이트
	 *
	 * @param callback UpdateAndInstall Callback
	 */
	private void oneStoreUpdateOrInstall(final IJoypleResultCallback<Void> callback) {
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				try {
					String url = "http://m.onestore.co.kr/mobilepoc/etc/downloadGuide.omp";
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

					// The page opens as an activity for result; when the user comes back, the
					// outcome is judged only by whether the store package is now installed, not by
					// the returned data.
					ActivityResultHelper.startActivityForResult(mActivity, REQUEST_CODE_UPDATE_INSTALL, intent, new ActivityResultHelper.ActivityResultListener() {
						@Override
						public void onActivityResult(int requestCode, Intent data) {
							boolean tIsInstalled = isServiceInstalled();
							if (tIsInstalled == false) {
								callback.onResult(JoypleResult.GetFailResult(1, "취소되었습니다."));
							} else {
								callback.onResult(JoypleResult.GetSuccessResult());
							}
						}
					});
				} catch (Exception e) {
					// Any failure to start the page, such as no app that can open it, is reported
					// as -3501 instead of being thrown.
					callback.onResult(JoypleResult.GetFailResult(-3501, "원스토어 서비스 설치/업데이트 페이지 이동 중 알 수 없는 오류가 발생하였습니다."));
				}
			}
		};
		JoypleThreadManager.GetInstance().execute(JoypleThreadManager.EThreadType.BILLING, runnable);
	}

	/**
	 * 현재 폰에 원스토어 서비스가 설치되어있는지 정보를 확인한다.
	 *
	 * @return ture: 정상적으로 설치 되어있음. false : 설치 안되어 있음.
	 */
	private boolean isServiceInstalled() {
		boolean isInstalled = true;
		try {
			// getPackageInfo throws NameNotFoundException for a missing package, which is caught
			// below as not installed.
			PackageInfo info = mContext.getPackageManager().getPackageInfo(ONESTORE_APP_PACKAGE, 0);
			if (info == null) {
				isInstalled = false;
			}
		} catch (PackageManager.NameNotFoundException e) {
			isInstalled = false;
		}

		return isInstalled;
	}

	//---------------------------------------- 원스토어 스토어 로그인 -----------------------------------------------------

	/**
	 * 원스토어 로그인 유도 다이얼로그 처리
	 *
	 * @param callback 로그인 및 재연결 결과 콜백
	 */
	private void oneStoreLoginDialog(final IJoypleResultCallback<Void> callback) {
		JoypleLogger.d(TAG + "원스토어 로그인 시작");
		final JoypleDialog.Builder builder = new JoypleDialog.Builder(mActivity)
				.setTitle(-14540254, "원스토어")
				.setMainContent(-10066330, "원스토어 로그인 후 구매가 가능합니다\n 원스토어 로그인 하시겠습니까?")
				.setPositiveButton("확인", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Confirming asks the bound service for a login screen, and a successful
						// login is followed by a fresh bind whose result is passed on.
						oneStoreLogin(new IJoypleResultCallback<Void>() {
							@Override
							public void onResult(JoypleResult<Void> result) {
								if (result.isSuccess() == false) {
									callback.onResult(result);
								} else {
									// 원스토어 로그인 성공 후 서비스에 다시 연결
									stopIabService();
									// The reconnect after login goes back through
									// startServiceConnection, so waiting callers are handled as
									// for any other bind.
									startServiceConnection(new IJoypleResultCallback<Void>() {
										@Override
										public void onResult(JoypleResult<Void> result) {
											callback.onResult(result);
										}
									});
								}
							}
						});
					}
				})
				.setNegativeButton("취소", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Cancelling the login dialog fails with code 1 and a cancel message.
						callback.onResult(JoypleResult.GetFailResult(1, "결제가 취소되었습니다."));
					}
				});

		// 다이얼로그는 UI쓰레드에서 실행되게 처리함
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				builder.create().show();
			}
		});
	}

	/**
	 * 원스토어 로그인
	 *
	 * @param callback OneStoreLogin Callback
	 */
	private void oneStoreLogin(final IJoypleResultCallback<Void> callback) {
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				Bundle loginIntentBundle = null;
				try {
					// This needs a live mService; it is only reached from checkBillingSupported,
					// which runs after a successful bind.
					loginIntentBundle = mService.b(mApiVersion, mContext.getPackageName());
				} catch (RemoteException e) {
					e.printStackTrace();
					callback.onResult(JoypleResult.GetFailResult(-3501, "원스토어 서비스와 연결을 할 수 없습니다."));
					return;
				}

				JoypleResult<Void> result = getResponseResult(loginIntentBundle);
				if (result.isSuccess() == false) {
					callback.onResult(result);
					return;
				}
				// The login screen intent comes back under "loginIntent" and is launched from
				// mActivity.
				Intent intent = loginIntentBundle.getParcelable("loginIntent");

				ActivityResultHelper.startActivityForResult(mActivity, REQUEST_CODE_LOGIN, intent, new ActivityResultHelper.ActivityResultListener() {
					@Override
					public void onActivityResult(int requestCode, Intent data) {
						if (data == null) {
							callback.onResult(JoypleResult.GetFailResult(2001, "응답 데이터 파싱 오류.(원스토어에서 데이터를 보내지 않음)"));
							return;
						}

						// The login screen's own response code is mapped and returned as is, so
						// success means 1000 and a user cancel means 1001.
						JoypleResult<Void> responseResult = getResponseResult(data.getExtras());
						callback.onResult(responseResult);
					}
				});
			}
		};
		JoypleThreadManager.GetInstance().execute(JoypleThreadManager.EThreadType.BILLING, runnable);
	}


	//---------------------------------------- 원스토어 스토어 유틸리티 -----------------------------------------------------

	private List<AItemInfo> getProductInfoInventory(List<String> productInfos) throws JSONException {
		List<AItemInfo> items = new ArrayList<AItemInfo>();
		// Null input gives an empty list rather than an error; each entry is parsed on its own,
		// and the first bad entry throws.
		if (productInfos != null) {
			for (String productInfo : productInfos) {
				ItemInfoOneStore item = new ItemInfoOneStore(productInfo);
				items.add(item);
			}
		}
		return items;
	}

	/**
	 * Result code 내부 상수 변환 처리 (스토어 결과 코드에 1000을 더해 매핑)
	 *
	 * @param responseCode    스토어의 원래 결과 코드
	 * @return JoypleResult 로 변환 결과 반환
	 */
	private JoypleResult<Void> getResponseResult(int responseCode) {
		// Wraps an int code in a Bundle so that both overloads share one mapping table.
		Bundle bundle = new Bundle();
		bundle.putInt("responseCode", responseCode);
		return getResponseResult(bundle);
	}

	private JoypleResult<Void> getResponseResult(Bundle bundle) {
		JoypleResult.Builder<Void> builder = new JoypleResult.Builder<Void>();

		// A null bundle, for example when the service returns nothing, is treated as a parse error
		// (2001) and not as a store code.
		if (bundle == null) {
			return builder.status(0).error(2001, "응답 데이터 파싱 오류.").build();
		}

		// getInt returns 0 when the key is missing, so a bundle without responseCode counts as
		// success. For example, store code 3 becomes 1003, a purchase processing error.
		int responseCode = bundle.getInt("responseCode") + 1000;

		// Store codes 0 to 12 map to 1000 to 1012. Store codes 1002 to 1004 map to 2002 to 2004.
		// Anything else, such as 13 becoming 1013, falls to the default message.
		switch (responseCode) {
			case 1000: // 정상 처리
				return builder.status(1).build();
			case 1001:  // 비 정상 처리
				return builder.status(0).error(responseCode, "결제가 취소되었습니다.").build();
			case 1002: // 비 정상 처리
				return builder.status(0).error(responseCode, "단말 또는 서버 네트워크 오류가 발생하였습니다.").build();
			case 1004: // 비 정상 처리
				return builder.status(0).error(responseCode, "상품이 판매중이 아니거나 구매할 수 없는 상태입니다.").build();
			case 1003: // 비정상 처리
				return builder.status(0).error(responseCode, "구매 처리 과정에서 오류가 발생하였습니다.").build();
			case 1007: // 비정상 처리
				return builder.status(0).error(responseCode, "이미 아이템을 소유하고 있습니다.").build();
			case 1005: // 비정상 처리
				return builder.status(0).error(responseCode, "올바르지 않은 구매 요청입니다.").build();
			case 1006: // 비정상 처리
				return builder.status(0).error(responseCode, "정의되지 않은 기타 오류가 발생했습니다.").build();
			case 1008: // 비정상 처리
				return builder.status(0).error(responseCode, "아이템을 소유하고 있지 않아 comsume 할 수 없습니다.").build();
			case 1009: // 비정상 처리
				return builder.status(0).error(responseCode, "결제 가능 여부 및 결제 수단 확인 후 다시 결제해주세요.").build();
			case 1010: // 비정상 처리
				return builder.status(0).error(responseCode, "구매를 위해 원스토어 로그인이 필요합니다.").build();
			case 1011: // 비정상 처리
				return builder.status(0).error(responseCode, "원스토어 서비스앱의 업데이트가 필요합니다.").build();
			case 1012: // 비정상 처리
				return builder.status(0).error(responseCode, "비정상 앱에서 결제가 요청되었습니다.").build();
			case 2002:   //서명 검증 에러
				return builder.status(0).error(responseCode, "구매정보의 서명 검증 에러.").build();
			case 2003:   //정상적이지 않는 파라미터 입력
				return builder.status(0).error(responseCode, "정상적이지 않는 파라미터 입력.").build();
			case 2004:                  //정의되지 않는 에러
				return builder.status(0).error(responseCode, "정의되지 않는 에러.").build();
			default:
				return builder.status(0).error(responseCode, "정의되지 않은 기타 오류가 발생했습니다.").build();
		}
	}

	/**
	 * Returns false for every request code; purchase, login and install results arrive through
	 * listeners registered with ActivityResultHelper instead.
	 */
	@Override
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	/**
	 * Lifecycle pauses and resumes need no work here, since the binding stays alive until
	 * stopIabService.
	 */
	@Override
	public void onPause() {

	}

	@Override
	public void onResume() {

	}
}
