/*
 * Implements the billing service interface against an external store app's in-app purchase
 * service, reached by binding to a fixed package and class. The constructor decrypts an app id and
 * API version from the reply JSON and enables billing only when that version equals the caller's.
 * Each public request wraps its remote work in a Runnable and passes it to executeServiceRequest,
 * which binds if needed, checks billing support or offers install, update or login, and only then
 * hands the Runnable to the thread manager. Remote reply bundles become IabResult values through
 * getResponseResult. mService and mServiceConnection hold the connection state that stopIabService
 * and the disconnect callback clear.
 */
package com.galvano.platform.billing.oneStore;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.c.c.a.a_2;
import com.galvano.android.utils.CryptUtil;
import com.galvano.android.utils.JoypleLogger;
import com.galvano.platform.ActivityResultHelper;
import com.galvano.platform.AuthType;
import com.galvano.platform.Galvano;
import com.galvano.platform.JoypleDialog;
import com.galvano.platform.JoypleSharedPreferenceManager;
import com.galvano.platform.JoypleThreadManager;
import com.galvano.platform.account.api.Profile;
import com.galvano.platform.billing.IIabCallback;
import com.galvano.platform.billing.IIabService;
import com.galvano.platform.billing.IabInventory;
import com.galvano.platform.billing.IabPurchase;
import com.galvano.platform.billing.IabResult;
import com.galvano.platform.billing.IabSkuDetails;
import com.galvano.platform.billing.JoypleInAppItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OneStoreIabService_v5 implements IIabService {

	private static final String TAG = "[OneStoreIabService_v5] ";
	/**
	 * Set in onServiceConnected and read by every remote-call runnable; a non-null value is all
	 * that isIabServiceInitialized checks.
	 */
	private a_2 mService = null;
	/**
	 * Kept so stopIabService can unbind; it is null when nothing is bound, and it is cleared again
	 * when the bind intent does not resolve or the service disconnects.
	 */
	private ServiceConnection mServiceConnection = null;

	// -- Data --
	private Activity mActivity;
	private Context mContext;

	/**
	 * Set from the decrypted reply value and sent as the first argument of every remote call.
	 */
	private int mApiVersion = -1;

	/**
	 * Request codes handed to ActivityResultHelper for the three activities this class starts;
	 * handleActivityResult never looks at them.
	 */
	private static final int REQUEST_CODE_UPDATE_INSTALL = 16000;
	private static final int REQUEST_CODE_LOGIN = 16001;
	private static final int REQUEST_CODE_PURCHASE = 16002;

	/**
	 * The package is used both in the explicit bind intent and in the installed check.
	 */
	private static final String ONESTORE_APP_PACKAGE = "com.skt.skaf.OA00018282";
	private static final String ONESTORE_APP_CLASS = "com.onestore.extern.iap.InAppPurchaseService";
	/**
	 * Product type sent with product, purchase-list and purchase requests.
	 */
	private static final String PRODUCT_TYPE = "inapp";

	/**
	 * Decided once in the constructor; when it is false, startIabService fails with code 3 and
	 * never binds.
	 */
	private boolean billingEnable;

	/**
	 * Both values are decrypted with the client secret. If decryption throws, the raw strings are
	 * kept and parsed as they are. parseInt throws when the version string is not an integer, so
	 * construction then fails instead of leaving billing disabled.
	 */
	public OneStoreIabService_v5(Activity activity, JSONObject replyJson, int apiVersion) {
		mActivity = activity;
		mContext = mActivity.getApplicationContext();

		String xorTAppId = replyJson.optString("appid");
		String xorApiVersion = replyJson.optString("api_version");
		JoypleLogger.d(TAG + "XORtAppId : " + xorTAppId + ", XORtApiVersion : " + xorApiVersion);

		try {
			xorTAppId = CryptUtil.deCrypt(xorTAppId, Galvano.getClientSecret());
			xorApiVersion = CryptUtil.deCrypt(xorApiVersion, Galvano.getClientSecret());
		} catch (Exception ex) {
			JoypleLogger.d(TAG + "exception: " + ex);
		}
		JoypleLogger.d(TAG + "decryptTAppId : " + xorTAppId + ", decryptApiVersion :" + xorApiVersion + ", clientApiVersion : " + apiVersion);
		mApiVersion = Integer.parseInt(xorApiVersion);
		
		// Example: a decrypted version "5" with apiVersion 5 gives mApiVersion 5 and billingEnable
		// true; with apiVersion 4, mApiVersion is still 5 but billing stays disabled.
		if (Integer.parseInt(xorApiVersion) == apiVersion) {
			billingEnable = true;
		} else {
			billingEnable = false;
		}

	}

	/**
	 * Returns the explicit intent only if the package manager resolves it to a service. Otherwise
	 * it throws ClassNotFoundException, which startServiceConnection turns into result 1011.
	 */
	private Intent buildIapServiceIntent() throws ClassNotFoundException {
		Intent serviceIntent = new Intent();

		serviceIntent.setComponent(new ComponentName(ONESTORE_APP_PACKAGE, ONESTORE_APP_CLASS));
		serviceIntent.setAction("com.onestore.extern.iap.InAppBillingService.ACTION");

		if (mContext.getPackageManager().resolveService(serviceIntent, 0) != null) {
			return serviceIntent;
		}

		throw new ClassNotFoundException();
	}

	/**
	 * Needs mService set, so it is called only after a successful bind. The returned code is
	 * mapped; 1011 leads to the install/update dialog and 1010 to the login dialog, and both of
	 * those report to the same listener when their flow ends. Any other code, success included,
	 * goes straight to the listener, and a RemoteException reports -3501.
	 */
	private void checkBillingSupported(final OneStoreResultListener listener) {
		JoypleLogger.d(TAG + "checkBillingSupported 시작");

		final Runnable mutiple = new Runnable() {
			@Override
			public void run() {
				int response = -1;

				try {
					response = mService.a(mApiVersion, mContext.getPackageName());
	            } catch (RemoteException e) {
	                e.printStackTrace();
	                listener.onResult(new IabResult(-3501, "원스토어 서비스와 연결을 할 수 없습니다."));
	                return;
	            }

				// The int overload wraps the code in a Bundle so both paths share one mapping; a
				// raw 11 becomes case 1011.
				IabResult result = getResponseResult(response);

				if (!result.isSuccess()) {
					if (result.getResponse() == 1011) {

						updateOrInstallDialog(listener);

					} else if (result.getResponse() == 1010) {

						oneStoreLoginDialog(listener);

					} else {
						listener.onResult(result);
					}

				} else {
					listener.onResult(result);
				}
			}
		};

		JoypleThreadManager.getInstance().execute(mutiple);
	}

	/**
	 * Gate for every public request: bind first, then offer install/update if the bind failed, or
	 * check billing support if it succeeded. The runnable is executed only when that path reports
	 * success; otherwise listerner gets the failing result and the runnable never runs. The
	 * install/update path runs the runnable after rebinding without calling checkBillingSupported.
	 */
	private void executeServiceRequest(final Runnable runnable, final OneStoreResultListener listerner) {

		startServiceConnection(new OneStoreResultListener() {
			@Override
			public void onResult(IabResult result) {
				if (!result.isSuccess()) {
					// Any failed bind, whatever its code, is routed to the install/update dialog.
					updateOrInstallDialog(new OneStoreResultListener() {
						@Override
						public void onResult(IabResult result) {
							if (!result.isSuccess()) {
								listerner.onResult(result);
							} else {
								if (runnable != null) {
									JoypleThreadManager.getInstance().execute(runnable);
								}
							}
						}
					});

				} else {
					checkBillingSupported(new OneStoreResultListener() {
						@Override
						public void onResult(IabResult result) {
							if (!result.isSuccess()) {
								listerner.onResult(result);
							} else {
								if (runnable != null) {
									JoypleThreadManager.getInstance().execute(runnable);
								}
							}
						}
					});
				}

			}
		});

	}

	// 상품정보 조회
	private void getProductInfo(final ArrayList<String> productList, final IIabCallback.OnQueryInventoryListener queryInventoryListener) {

		// Sends the requested ids under "productDetailList" and reads the reply list under the
		// same key. A RemoteException reports -3501, a failing reply code is passed through, and a
		// JSON parse error reports 2001.
		final Runnable mutiple = new Runnable() {

			@Override
			public void run() {

				Bundle querySkus = new Bundle();
				querySkus.putStringArrayList("productDetailList", productList);

				Bundle skuDetails = new Bundle();

				try {
					skuDetails = mService.a(mApiVersion, mContext.getPackageName(), PRODUCT_TYPE, querySkus);
				} catch (RemoteException e) {
					queryInventoryListener.fail(new IabResult(-3501, "원스토어 서비스와 연결을 할 수 없습니다."));
					return;
				}

				IabResult result = getResponseResult(skuDetails);

				if (!result.isSuccess()) {
					queryInventoryListener.fail(result);
				} else {

					try {
						IabInventory inventory = getProductInfoInventory(skuDetails.getStringArrayList("productDetailList"));
						queryInventoryListener.success(inventory);
					} catch (JSONException e) {
						queryInventoryListener.fail(new IabResult(2001, "응답 데이터 파싱 오류."));
					}
				}

			}
		};

		// This listener only forwards gate failures; success is reported from inside the runnable.
		executeServiceRequest(mutiple, new OneStoreResultListener() {

			@Override
			public void onResult(IabResult result) {
				if (!result.isSuccess()) {
					queryInventoryListener.fail(result);
				}

			}

		});

	}

	// 상품정보 IabInventory로 변환하는 처리
	private IabInventory getProductInfoInventory(List<String> quertItems) throws JSONException {
		// Each entry is parsed as JSON and its price is read with optInt and turned into a string,
		// so a missing price gives "0". A null list yields an empty inventory, and the first
		// malformed entry throws, which drops the whole list.
		IabInventory inv = new IabInventory();
		if (quertItems != null) {
			for (String query : quertItems) {
				JSONObject object = new JSONObject(query);
				IabSkuDetails detail = new IabSkuDetails(object.optString("type"), object.optString("productId"), object.optString("title"), "", "" + object.optInt("price"),
						-1);
				new IabSkuDetails("1", "2", "3", "4", "5", -1);
				inv.addSkuDetails(detail);
			}
		}

		return inv;
	}

	// 구매정보 조회
	private void getPurchaseInfo(final IIabCallback.OnQueryInventoryListener queryInventoryListener) {

		// Pages through owned purchases. The first call sends an empty token, and each reply's
		// continuationKey is sent on the next call until it comes back null or empty. All pages go
		// into one inventory that is reported once. A failure on any page reports fail and
		// discards the pages already read.
		final Runnable mutiple = new Runnable() {
			@Override
			public void run() {
				boolean next = true;
				String token = "";

				IabInventory inventory = new IabInventory();

				while (next) {

					Bundle ownedItems = new Bundle();

					try {
						ownedItems = mService.a(mApiVersion, mContext.getPackageName(), PRODUCT_TYPE, token);
					} catch (RemoteException e) {
						e.printStackTrace();
						queryInventoryListener.fail(new IabResult(-3501, "원스토어 서비스와 연결을 할 수 없습니다."));
						return;
					}

					IabResult result = getResponseResult(ownedItems);

					if (!result.isSuccess()) {
						queryInventoryListener.fail(result);
						return;
					} else {

						// A missing key returns null, which TextUtils.isEmpty treats as the last
						// page.
						token = ownedItems.getString("continuationKey");

						List<String> items = ownedItems.getStringArrayList("purchaseDetailList");

						try {
							if (items != null) {
								for (String item : items) {

									IabPurchase purchase = new IabPurchase(item);
									inventory.addPurchase(purchase);
								}
							}
						} catch (JSONException e) {
							queryInventoryListener.fail(new IabResult(2001, "응답 데이터 파싱 오류."));
							return;
						}

						if (TextUtils.isEmpty(token)) {
							next = false;

						}

					}
				}

				queryInventoryListener.success(inventory);

			}
		};

		executeServiceRequest(mutiple, new OneStoreResultListener() {
			@Override
			public void onResult(IabResult result) {

				if (!result.isSuccess()) {
					queryInventoryListener.fail(result);
				}

			}
		});
	}

	/**
	 * Lets a bare int code go through the same mapping as a service bundle.
	 */
	private IabResult getResponseResult(int release) {
		Bundle mainBundle = new Bundle();
		mainBundle.putInt("responseCode", release);
		IabResult result = getResponseResult(mainBundle);

		return result;
	}

	/**
	 * A null bundle gives 2001. Otherwise responseCode is shifted by 1000: raw 0 gives 0 and raw 1
	 * gives 1, raw 2 to 12 keep their shifted value 1002 to 1012, and raw 1002 to 1004 become 2002
	 * to 2004. Any other value, including negatives, falls to 1006. A bundle with no responseCode
	 * reads 0 through getInt and so maps to 0.
	 */
	private IabResult getResponseResult(Bundle responseBundle) {
		IabResult result = null;

		if (responseBundle == null) {
			result = new IabResult(2001, "응답 데이터 파싱 오류.");
			return result;
		}

		// Example: raw 3 switches on 1003 and yields result 1003; raw 1003 switches on 2003 and
		// yields 2003.
		switch (responseBundle.getInt("responseCode") + 1000) {
		case 1000:
			result = new IabResult(0, "성공.");
			break;
		case 1001:
			result = new IabResult(1, "결제가 취소되었습니다.");
			break;
		case 1002:
			result = new IabResult(1002, "단말 또는 서버 네트워크 오류가 발생하였습니다.");
			break;
		case 1003:
			result = new IabResult(1003, "구매 처리 과정에서 오류가 발생하였습니다.");
			break;
		case 1004:
			result = new IabResult(1004, "상품이 판매중이 아니거나 구매할 수 없는 상태입니다.");
			break;
		case 1005:
			result = new IabResult(1005, "올바르지 않은 구매 요청입니다.");
			break;
		case 1006:
			result = new IabResult(1006, "정의되지 않은 기타 오류가 발생했습니다.");
			break;
		case 1007:
			result = new IabResult(1007, "이미 아이템을 소유하고 있습니다.");
			break;
		case 1008:
			result = new IabResult(1008, "아이템을 소유하고 있지 않아 comsume 할 수 없습니다.");
			break;
		case 1009:
			result = new IabResult(1009, "결제 가능 여부 및 결제 수단 확인 후 다시 결제해주세요.");
			break;
		case 1010:
			result = new IabResult(1010, "구매를 위해 원스토어 로그인이 필요합니다.");
			break;
		case 1011:
			result = new IabResult(1011, "원스토어 서비스앱의 업데이트가 필요합니다.");
			break;
		case 1012:
			result = new IabResult(1012, "비정상 앱에서 결제가 요청되었습니다.");
			break;
		case 2002:
			result = new IabResult(2002, "구매정보의 서명 검증 에러.");
			break;
		case 2003:
			result = new IabResult(2003, "정상적이지 않는 파라미터 입력.");
			break;
		case 2004:
			result = new IabResult(2004, "정의되지 않는 에러.");
			break;
		default:
			result = new IabResult(1006, "정의되지 않은 기타 오류가 발생했습니다.");
			break;
		}

		return result;
	}

	/**
	 * Checks only that the store package is present, not that its billing service resolves;
	 * NameNotFoundException counts as not installed.
	 */
	private boolean isServiceInstalled() {
		try {
			if (mContext.getPackageManager().getPackageInfo(ONESTORE_APP_PACKAGE, 0) != null) {
				return true;
			}
		} catch (PackageManager.NameNotFoundException e) { // no op
		}

		return false;
	}

	private void oneStoreLogin(final OneStoreResultListener listener) {

		// The bundle returned by b is mapped first, and only on success is its loginIntent
		// launched. The returned Intent's extras are then mapped again; a null Intent reports
		// 2001, and null extras also become 2001 through getResponseResult.
		Runnable loginRunnable = new Runnable() {

			@Override
			public void run() {
				Bundle loginBundle = new Bundle();

				try {
					loginBundle = mService.b(mApiVersion, mContext.getPackageName());
				} catch (RemoteException e) {
					e.printStackTrace();
					listener.onResult(new IabResult(-3501, "원스토어 서비스와 연결을 할 수 없습니다."));
					return;
				}

				IabResult result = getResponseResult(loginBundle);
				
				if (!result.isSuccess()) {
					listener.onResult(result);

				} else {
					Intent loginIntent = (Intent) loginBundle.getParcelable("loginIntent");

					ActivityResultHelper.startActivityForResult(mActivity, REQUEST_CODE_LOGIN, loginIntent, new ActivityResultHelper.ActivityResultListener() {

						@Override
						public void onActivityResult(int requestCode, Intent data) {

							if (data == null) {
								listener.onResult(new IabResult(2001, "응답 데이터 파싱 오류.(원스토어에서 데이터를 보내지 않음)"));
								return;
							}

							IabResult result = getResponseResult(data.getExtras());
							listener.onResult(result);

						}

					});

				}

			}
		};

		JoypleThreadManager.getInstance().execute(loginRunnable);

	}

	// 원스토어 로그인 창
	private void oneStoreLoginDialog(final OneStoreResultListener listener) {
		// Built here but shown through runOnUiThread, because it is reached from a runnable run by
		// the thread manager. Confirm runs the login flow and, on success, rebinds and reports the
		// bind result without checking billing support again. Cancel reports code 1.
		JoypleLogger.d(TAG + "원스토어 로그인 시작");

		final JoypleDialog.Builder builder = new JoypleDialog.Builder(mActivity)
		.setTitle(-14540254, "원스토어")
		.setMainContent(-10066330, "원스토어 로그인 후 구매가 가능합니다\n" + " 원스토어 로그인 하시겠습니까?")
		.setPositiveButton("확인", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				oneStoreLogin(new OneStoreResultListener() {

					@Override
					public void onResult(IabResult result) {

						if (!result.isSuccess()) {
							listener.onResult(result);

						} else {
							// Unbinding and clearing mService makes startServiceConnection bind
							// again instead of reporting the existing connection, because
							// isIabServiceInitialized looks only at mService.
							stopIabService();

							startServiceConnection(new OneStoreResultListener() {

								@Override
								public void onResult(IabResult result) {
									listener.onResult(result);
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
				listener.onResult(new IabResult(1, "결제가 취소되었습니다."));

			}
		});

		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				builder.create().show();
			}
		});

	}

	/**
	 * Opens the store's download guide page. When that activity returns, success depends only on
	 * whether the store package is now installed, so an installed app that is still out of date
	 * also counts as success. Any exception while starting the activity reports -3501.
	 */
	private void oneStoreUpdateOrInstall(final OneStoreResultListener listener) {

		Runnable oneStoreUpdate = new Runnable() {

			@Override
			public void run() {
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("http://m.onestore.co.kr/mobilepoc/etc/downloadGuide.omp"));

					ActivityResultHelper.startActivityForResult(mActivity, REQUEST_CODE_UPDATE_INSTALL, intent, new ActivityResultHelper.ActivityResultListener() {

						@Override
						public void onActivityResult(int requestCode, Intent data) {
							if (isServiceInstalled()) {
								listener.onResult(new IabResult(0, "성공."));
							} else {
								listener.onResult(new IabResult(1, "취소되었습니다."));
							}
						}
					});
				} catch (Exception e) {
					listener.onResult(new IabResult(-3501, "원스토어 서비스 설치/업데이트 페이지 이동 중 알 수 없는 오류가 발생하였습니다."));
				}
			}
		};

		JoypleThreadManager.getInstance().execute(oneStoreUpdate);

	}

	/**
	 * Reports success at once when mService is already set. Otherwise it creates a fresh
	 * connection and binds with BIND_AUTO_CREATE, and the listener later hears from
	 * onServiceConnected, or at once with 1011 when the intent does not resolve.
	 */
	private void startServiceConnection(final OneStoreResultListener listener) {
		JoypleLogger.d(TAG + "Starting in-app billing setup.");

		if (isIabServiceInitialized()) {
			listener.onResult(new IabResult(0, "Setup successful."));
		} else {
			mServiceConnection = new ServiceConnection() {

				public void onServiceConnected(ComponentName name, IBinder service) {

					// The value made from the binder is stored in mService; from here on,
					// isIabServiceInitialized returns true and the remote runnables have a target.
					mService = a_2.a_3.a(service);

					listener.onResult(new IabResult(0, "Setup successful"));
				}

				public void onServiceDisconnected(ComponentName name) {
					// Clearing both fields and unbinding makes the next request bind again, so a
					// restarted service does not reconnect this stale connection; stopIabService
					// then skips unbinding.
					mService = null;
					mServiceConnection = null;
					mContext.unbindService(this);
				}
			};

			try {
	            mContext.bindService(buildIapServiceIntent(), mServiceConnection, Context.BIND_AUTO_CREATE);
	        } catch (ClassNotFoundException e) {
	            // Cleared so stopIabService does not unbind a connection that was never bound.
	            mServiceConnection = null;
	            listener.onResult(new IabResult(1011, "원스토어 서비스앱의 인스톨/업데이트가 필요합니다"));
	        }
		}

	}

	// 원스토어 업데이트 창
	private void updateOrInstallDialog(final OneStoreResultListener listener) {
		JoypleLogger.d(TAG + "원스토어 업데이트/인스톨 시작");

		// Only the dialog wording depends on whether the package exists; the confirm flow is the
		// same. On success it drops any connection and rebinds, passing the bind result on; cancel
		// reports code 1.
		boolean isServiceInstalled = isServiceInstalled();

		String contentPopup = "";
		String positive = "";
		if (isServiceInstalled) {
			contentPopup = "원스토어 서비스 업데이트 후 구매가 가능합니다.\n" + "원스토어 서비스를 업데이트하시겠습니까?";
			positive = "업데이트";
		} else {
			contentPopup = "원스토어 서비스 설치 후 구매가 가능합니다.\n" + "원스토어 서비스를 설치하시겠습니까?";
			positive = "확인";
		}

		final JoypleDialog.Builder builder = new JoypleDialog.Builder(mActivity)
		.setTitle(-14540254, "원스토어")
		.setMainContent(-10066330, contentPopup)
		.setPositiveButton(positive, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				oneStoreUpdateOrInstall(new OneStoreResultListener() {

					@Override
					public void onResult(IabResult result) {

						if (!result.isSuccess()) {
							listener.onResult(result);

						} else {
							stopIabService();

							startServiceConnection(new OneStoreResultListener() {

								@Override
								public void onResult(IabResult result) {

									listener.onResult(result);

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

				listener.onResult(new IabResult(1, "취소되었습니다."));

			}
		});

		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				builder.create().show();
			}
		});

	}

	@Override
	public void consume(final List<IabPurchase> skus, final IIabCallback.OnConsumeListener consumeListener) {
		JoypleLogger.d(TAG + "OneStore Service consume 시작");
		// Sends the token of only the first purchase in skus. consumeListener is called, with two
		// nulls, only when the mapped result is a success; gate failures go to the empty listener
		// below.
		final Runnable mutiple = new Runnable() {

			@Override
			public void run() {
				Bundle responseBundle = new Bundle();
				try {
					responseBundle = mService.a(mApiVersion, mContext.getPackageName(), skus.get(0).getToken());
				} catch (RemoteException e) {
					e.printStackTrace();
				}

				IabResult result = getResponseResult(responseBundle);

				if (result.isSuccess()) {
					JoypleLogger.d(TAG + "OneStore Service consume 성공");
					consumeListener.OnConsumeFinishedListener(null, null);
				}

			}
		};

		executeServiceRequest(mutiple, new OneStoreResultListener() {

			@Override
			public void onResult(IabResult result) {

			}
		});

	}

	/**
	 * Single-result callback that links the internal steps (bind, support check, login, install);
	 * each step passes one IabResult on.
	 */
	public interface OneStoreResultListener {
		void onResult(IabResult result);
	}

	/**
	 * Returns false for every request code; the activities started here return their results
	 * through ActivityResultHelper listeners.
	 */
	@Override
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	@Override
	public boolean isIabServiceInitialized() {
		return mService == null ? false : true;
	}
	
	@Override
	public void onPause() {

	}

	@Override
	public void onResume() {

	}

	@Override
	public void launchPurchaseFlow(final Activity activity, final JoypleInAppItem item, final String payLoad, JSONObject userPurchaesData, final IIabCallback.OnPurchaseListener purChasesListener) {
		JoypleLogger.d(TAG + "OneStore Service 결제 시작");

		// Developer payload is payLoad#loginUserKey#productId, with #loginType#playerId appended
		// only for the AuthType compared below. Example: payload "p", user key "u" and product "x"
		// give "p#u#x". The reply must carry "purchaseIntent", which is launched on the caller's
		// activity, and the returned "purchaseData" string is parsed into an IabPurchase.
		final Runnable mutiple = new Runnable() {
			@Override
			public void run() {
				Bundle buyIntentBundle = new Bundle();

				try {
					StringBuilder developerPayload = new StringBuilder(payLoad);
					developerPayload.append("#").append(Profile.getLoginUserKey()).append("#").append(item.getProductId());


					String lastLoginType = JoypleSharedPreferenceManager.getLoginType(Galvano.sContext);

					if(!TextUtils.isEmpty(lastLoginType)){
						AuthType authType = AuthType.valueOf(lastLoginType);
						JoypleLogger.d(TAG + "user_purchase_data authType : "+authType);
						if(authType == AuthType.KAKAO){
							developerPayload.append("#").append(authType.getLoginType()).append("#").append(Galvano.getInstance().getKakaoPlayerId());
						}
					}

					buyIntentBundle = mService.a(mApiVersion, mContext.getPackageName(), item.getProductId(), item.getName(), PRODUCT_TYPE, developerPayload.toString());
				} catch (RemoteException e) {
					purChasesListener.fail(new IabResult(-3501, "원스토어 서비스와 연결을 할 수 없습니다."));
					return;
				}

				IabResult result = getResponseResult(buyIntentBundle);

				if (!result.isSuccess()) {
					purChasesListener.fail(result);
					
				} else {

					Intent buyIntent = (Intent) buyIntentBundle.getParcelable("purchaseIntent");

					ActivityResultHelper.startActivityForResult(activity, REQUEST_CODE_PURCHASE, buyIntent, new ActivityResultHelper.ActivityResultListener() {

						@Override
						public void onActivityResult(int requestCode, Intent data) {
							// A null Intent carries no code, so it is reported as 2001 instead of
							// being mapped.
							if (data == null) {
								purChasesListener.fail(new IabResult(2001, "응답 데이터 파싱 오류.(원스토어에서 데이터를 보내지 않음)"));
								return;
							}

							IabResult result = getResponseResult(data.getExtras());

							if (!result.isSuccess()) {
								purChasesListener.fail(result);
								
							} else {

								final String purchaseData = data.getStringExtra("purchaseData");

								try {
									IabPurchase purchase = new IabPurchase(purchaseData);
									purChasesListener.success(purchase);
								} catch (JSONException e) {
									// A purchase that the store reports as a success but that
									// fails to parse is still reported to the caller as a failure,
									// 2001.
									purChasesListener.fail(new IabResult(2001, "응답 데이터 파싱 오류."));
								}
							}

						}
					});

				}

			}
		};

		executeServiceRequest(mutiple, new OneStoreResultListener() {

			@Override
			public void onResult(IabResult result) {
				if (!result.isSuccess()) {
					purChasesListener.fail(result);
				}

			}
		});

	}

	/**
	 * fetchSkuDetails is not used. The ids are copied into an ArrayList because putStringArrayList
	 * needs one.
	 */
	@Override
	public void queryItemDetails(boolean fetchSkuDetails, List<String> skus, IIabCallback.OnQueryInventoryListener listener) {
		JoypleLogger.d(TAG + "OneStore Service 상품 정보 조회");

		ArrayList<String> productList = new ArrayList<String>();

		productList.addAll(skus);

		getProductInfo(productList, listener);

	}

	@Override
	public void queryPurchases(IIabCallback.OnQueryInventoryListener listener) {
		// Lists all owned in-app purchases through the paging loop in getPurchaseInfo.
		JoypleLogger.d(TAG + "OneStore Service consume 처리 안된 구매 내역 조회");

		getPurchaseInfo(listener);

	}

	@Override
	public void startIabService(IIabCallback.OnInitListener listener) {
		
		// When the versions differed at construction, this fails with code 3 and does not bind.
		// Otherwise the runnable only reports success, so init succeeds once the gate's bind and
		// checks pass, and any failure on the way goes to fail.
		if( !billingEnable ) {
			
			listener.fail(new IabResult(3, "API Version data do not match."));
			
		} else {
		
			JoypleLogger.d(TAG + "OneStore Service Start ");
	
			final IIabCallback.OnInitListener initListener = listener;
	
			executeServiceRequest(new Runnable() {
				@Override
				public void run() {
					initListener.success(new IabResult(0, "Setup successful"));
	
				}
			}, new OneStoreResultListener() {
	
				@Override
				public void onResult(IabResult result) {
					initListener.fail(result);
	
				}
			});
		
		}

	}

	@Override
	public void stopIabService() {
		// Unbinds only when a connection object is held; mService is cleared either way, so the
		// next request binds again. A second call only sets mService to null again.
		if (mServiceConnection != null) {
			mContext.unbindService(mServiceConnection);
			mServiceConnection = null;
		}
		mService = null;
	}
	
}
