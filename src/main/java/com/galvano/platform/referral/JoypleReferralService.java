/*
 * Client-side referral feature: sharing an invite link built from a per-user referral code,
 * checking a code another user gave, reading the credit balance and credit history, listing
 * referred friends, exchanging credit for external points, and opening web pages for identity
 * verification and point-service terms. Most public operations follow one chain: ask the game info
 * manager for crypto info, AES-encrypt the login user key into a uid, send the uid with an
 * Authorization header made from the client secret and game code, and turn the JSON reply into a
 * model for the caller's callback. inviteFriend and registerCode first call requestUserInfo, the
 * only method that checks login, and may insert the phone-verification page before going on. The
 * singleton keeps the last fetched referral code and the user key it belongs to, so later shares
 * by the same login skip the server.
 */
package com.galvano.platform.referral;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.galvano.platform.account.JoypleAuthService;
import com.galvano.platform.account.net.Profile;
import com.galvano.platform.common.JoypleCommonService;
import com.galvano.platform.common.JoypleGameInfoManager;
import com.galvano.platform.common.core.IJoypleResultCallback;
import com.galvano.platform.common.core.JoypleProxyActivity;
import com.galvano.platform.common.core.JoypleResult;
import com.galvano.platform.common.internal.net.JoypleHttpCall;
import com.galvano.platform.common.internal.net.JoypleHttpRequest;
import com.galvano.platform.common.internal.net.ServerResponseHandlerWithReferral;
import com.galvano.platform.common.internal.net.http.HttpMethod;
import com.galvano.platform.common.internal.net.http.HttpRequest;
import com.galvano.platform.common.server.JoypleServer;
import com.galvano.platform.common.utils.CryptoInfo;
import com.galvano.platform.common.utils.CryptoUtil;
import com.galvano.platform.common.utils.JoypleUtil;
import com.galvano.platform.common.webview.model.WebViewActivity;
import com.galvano.platform.referral.model.CreditHistory;
import com.galvano.platform.referral.model.CreditInfo;
import com.galvano.platform.referral.model.FriendsInfo;
import com.galvano.platform.referral.model.PaycoPointInfo;
import com.galvano.platform.referral.model.PaycoUserInfo;
import com.galvano.platform.referral.model.ReferralCode;
import com.galvano.platform.referral.model.ReferralUserInfo;
import com.galvano.platform.referral.model.RegisterCodeInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class JoypleReferralService {

	/**
	 * Prefix for the tag given to each response handler; most calls append "referralItem" and the
	 * external-point calls append their own method name.
	 */
	private static final String TAG = JoypleUtil.GetClassTagName(JoypleReferralService.class);

	/**
	 * Holder idiom: INSTANCE is built when GetInstance first touches this class, and class
	 * initialization runs once, so concurrent first calls still share a single service object.
	 */
	private static final class JoypleReferralServiceHolder {
		static final JoypleReferralService INSTANCE = new JoypleReferralService();
	}

	public static JoypleReferralService GetInstance() {
		return JoypleReferralServiceHolder.INSTANCE;
	}

	/**
	 * Set together by requestCode after a successful reply and both null before that;
	 * requestInviteShare reuses the code only while mReferralCodeUserKey equals the current login
	 * user key, so a different login fetches its own code.
	 */
	private ReferralCode mReferralCode;
	private String mReferralCodeUserKey;

	/**
	 * Builds the single header that every request and web page in this class sends. HttpRequest
	 * combines the client secret and the game code (turned into a string) into one Authorization
	 * value. A new map is returned on each call, so callers can change it without affecting other
	 * requests.
	 */
	private Map<String, String> getHeadersWithGameCode() {
		String authorization = HttpRequest.createAuthorizationHeaderValues(new String[] {
				JoypleGameInfoManager.GetInstance().getClientSecret(),
				"" + JoypleGameInfoManager.GetInstance().getGameCode(), "", "" });

		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Authorization", authorization);

		return headers;
	}

	private void requestInviteShare(final Activity activity, final IJoypleResultCallback<Void> callback) {
		// With a code stored for the current login the share UI opens at once. Without one, a
		// code is fetched first, which also stores it, and a fetch failure is passed on with its
		// original code and message.
		if (null != mReferralCode && null != mReferralCodeUserKey
				&& mReferralCodeUserKey.equals(Profile.INSTANCE.getLoginUserKey())) {
			String url = mReferralCode.getURL();
			// Forwards the share UI result unchanged, so a cancel or error from the share UI
			// reaches the caller with its own code.
			IJoypleResultCallback<Void> listener = new IJoypleResultCallback<Void>() {

				@Override
				public void onResult(JoypleResult<Void> result) {
					callback.onResult(result);

				}
			};
			// The share UI gets the URL carried by the stored code, not the code text itself.
			JoypleCommonService.GetInstance().showShareUI(activity, url, listener);
		} else {
			requestCode(new IJoypleResultCallback<ReferralCode>() {
				@Override
				public void onResult(JoypleResult<ReferralCode> result) {

					if (!result.isSuccess()) {
						callback.onResult(JoypleResult.GetFailResult(result.getErrorCode(), result.getErrorMessage()));
						return;
					}

					String url = result.getContent().getURL();
					IJoypleResultCallback<Void> listener = new IJoypleResultCallback<Void>() {

						@Override
						public void onResult(JoypleResult<Void> result) {
							callback.onResult(result);
						}
					};
					JoypleCommonService.GetInstance().showShareUI(activity, url, listener);
				}
			});
		}
	}

	/**
	 * Checks a code the user entered by sending a POST to validate/code with the encrypted uid,
	 * the code as typed and the game's country code. The reply is parsed into RegisterCodeInfo
	 * before the is_used check, so the parsed info for a used code is discarded and only the
	 * failure is reported.
	 */
	private void requestRegisterCode(final String referralCode, final IJoypleResultCallback<RegisterCodeInfo> callback) {
		IJoypleResultCallback<CryptoInfo> requestCryptoListener = new IJoypleResultCallback<CryptoInfo>() {
			@Override
			public void onResult(JoypleResult<CryptoInfo> result) {
				if (!result.isSuccess()) {
					callback.onResult(JoypleResult.GetFailResult(result.getErrorCode(), result.getErrorMessage()));
					return;
				}

				CryptoInfo cryptoInfo = result.getContent();

				try {
					// The login user key is sent here only in encrypted form, using the CryptoInfo
					// just fetched; every request method below repeats this encrypt-then-send step
					// with a fresh CryptoInfo.
					String uid = CryptoUtil.AesEncryptWithCryptoInfo(Profile.INSTANCE.getLoginUserKey(), cryptoInfo);
					String url = JoypleCommonService.GetInstance().getSystemServiceURL() + "/referral/validate/code";
					JoypleHttpRequest httpRequest = new JoypleHttpRequest.Builder(url)
							.method(HttpMethod.POST).header(getHeadersWithGameCode()).addParameter("uid", uid)
							.addParameter("referral_code", referralCode)
							.addParameter("country_code", JoypleGameInfoManager.GetInstance().getCountryCode()).build();
					// The handler hands back a JSONObject result; a failed result is passed to the
					// caller with its own code and message, and only a success is parsed.
					JoypleHttpCall.call(httpRequest, new ServerResponseHandlerWithReferral(
							TAG + "referralItem", new IJoypleResultCallback<JSONObject>() {

						@Override
						public void onResult(JoypleResult<JSONObject> response) {
							if (!response.isSuccess()) {
								callback.onResult(JoypleResult.GetFailResult(response.getErrorCode(),
										response.getErrorMessage()));
								return;
							}

							JSONObject content = response.getContent();
							RegisterCodeInfo info = new RegisterCodeInfo(content);
							// An already used code is reported as a failure
							if (content.optBoolean("is_used")) {
								callback.onResult(JoypleResult.GetFailResult(-541, "used Code"));
								return;
							}
							callback.onResult(JoypleResult.GetSuccessResult(info));
						}
					}));
				} catch (Exception e) {
					// Any exception raised while encrypting or while building and starting the
					// request ends up here and is reported as -610 "Crypt Fail!!", whatever its
					// cause.
					e.printStackTrace();
					callback.onResult(JoypleResult.GetFailResult(-610, "Crypt Fail!!"));
					return;
				}
			}
		};
		// Starts the chain. Everything above runs later inside the listener, so this method
		// returns before the caller receives any result.
		JoypleGameInfoManager.GetInstance().requestCrytInfo(requestCryptoListener);
	}

	/**
	 * Chain: requestUserInfo, which fails with -540 when logged out, then the certification page
	 * for a KR user whose phone is not verified, then requestInviteShare. A failure at any step
	 * stops the chain and reaches the callback with that step's code and message. For example,
	 * closing the certification page gives -501.
	 */
	public void inviteFriend(final Activity activity, final boolean isKRUser,
							 final IJoypleResultCallback<Void> callback) {
		requestUserInfo(new IJoypleResultCallback<ReferralUserInfo>() {
			@Override
			public void onResult(JoypleResult<ReferralUserInfo> result) {
				if (!result.isSuccess()) {
					callback.onResult(JoypleResult.GetFailResult(result.getErrorCode(), result.getErrorMessage()));
					return;
				}

				ReferralUserInfo userInfo = result.getContent();
				// 한국 유저인 경우 실명인증 체크해야 한다.
				if (isKRUser && !userInfo.isCellPhoneVerified()) {
					showKRUserCertificationUI(activity, new IJoypleResultCallback<Void>() {
						@Override
						public void onResult(JoypleResult<Void> result) {
							if (!result.isSuccess()) {
								callback.onResult(JoypleResult.GetFailResult(result.getErrorCode(),
										result.getErrorMessage()));
								return;
							}

							// Verification succeeded, so the share continues the same way as it
							// does for a user who was already verified.
							requestInviteShare(activity, callback);
						}
					});
				} else {
					requestInviteShare(activity, callback);
				}
			}
		});
	}

	/**
	 * Same gating as inviteFriend (login check, then phone verification for an unverified KR
	 * user), ending in requestRegisterCode. The callback therefore receives either
	 * RegisterCodeInfo or the first failure along the chain.
	 */
	public void registerCode(final Activity activity, final boolean isKRUser, final String referralCode,
							 final IJoypleResultCallback<RegisterCodeInfo> callback) {
		requestUserInfo(new IJoypleResultCallback<ReferralUserInfo>() {
			@Override
			public void onResult(JoypleResult<ReferralUserInfo> result) {
				if (!result.isSuccess()) {
					callback.onResult(JoypleResult.GetFailResult(result.getErrorCode(), result.getErrorMessage()));
					return;
				}

				ReferralUserInfo userInfo = result.getContent();
				// 한국 유저인 경우 실명인증 체크해야 한다.
				if (isKRUser && !userInfo.isCellPhoneVerified()) {
					showKRUserCertificationUI(activity, new IJoypleResultCallback<Void>() {
						@Override
						public void onResult(JoypleResult<Void> result) {
							if (!result.isSuccess()) {
								callback.onResult(JoypleResult.GetFailResult(result.getErrorCode(),
										result.getErrorMessage()));
								return;
							}

							requestRegisterCode(referralCode, callback);
						}
					});
				} else {
					requestRegisterCode(referralCode, callback);
				}
			}
		});
	}

	/**
	 * Fetches the user's code with a GET to get/code, sending the encrypted uid and the game
	 * language, and parses the reply into ReferralCode. Failures are passed on through the
	 * GetFailResult overload that takes the whole result, unlike the code-and-message form used
	 * elsewhere.
	 */
	public void requestCode(final IJoypleResultCallback<ReferralCode> callback) {
		IJoypleResultCallback<CryptoInfo> requestCryptoListener = new IJoypleResultCallback<CryptoInfo>() {
			@Override
			public void onResult(JoypleResult<CryptoInfo> result) {
				if (!result.isSuccess()) {
					callback.onResult(JoypleResult.GetFailResult(result));
					return;
				}

				CryptoInfo cryptoInfo = result.getContent();

				try {
					// Read once before the request so that the stored code is tied to the user who
					// asked, even if the login changes before the reply arrives.
					final String loginUserKey = Profile.INSTANCE.getLoginUserKey();
					String uid = CryptoUtil.AesEncryptWithCryptoInfo(loginUserKey, cryptoInfo);
					String url = JoypleCommonService.GetInstance().getSystemServiceURL() + "/referral/get/code";
					JoypleHttpRequest httpRequest = new JoypleHttpRequest.Builder(url)
							.method(HttpMethod.GET).header(getHeadersWithGameCode()).addParameter("uid", uid)
							.addParameter("lan", JoypleGameInfoManager.GetInstance().getJoypleLanguage()).build();
					JoypleHttpCall.call(httpRequest, new ServerResponseHandlerWithReferral(
							TAG + "referralItem", new IJoypleResultCallback<JSONObject>() {

						@Override
						public void onResult(JoypleResult<JSONObject> response) {
							if (!response.isSuccess()) {
								callback.onResult(JoypleResult.GetFailResult(response));
								return;
							}

							JSONObject content = response.getContent();
							ReferralCode code = new ReferralCode(content);
							// This is the only place the field is assigned, and only a successful
							// response gets here. requestInviteShare reuses the stored code for
							// every later share by the same login without asking the server again.
							mReferralCode = code;
							mReferralCodeUserKey = loginUserKey;
							callback.onResult(JoypleResult.GetSuccessResult(code));
						}
					}));
				} catch (Exception e) {
					e.printStackTrace();
					callback.onResult(JoypleResult.GetFailResult(-610, "Crypt Fail!!"));
					return;
				}
			}
		};
		JoypleGameInfoManager.GetInstance().requestCrytInfo(requestCryptoListener);
	}

	/**
	 * Reads the credit balance from point/get on the billing service URL rather than the system
	 * service URL used by the referral endpoints, and parses the reply into CreditInfo.
	 */
	public void requestCredit(final IJoypleResultCallback<CreditInfo> callback) {
		IJoypleResultCallback<CryptoInfo> requestCryptoListener = new IJoypleResultCallback<CryptoInfo>() {
			@Override
			public void onResult(JoypleResult<CryptoInfo> result) {
				if (!result.isSuccess()) {
					callback.onResult(JoypleResult.GetFailResult(result.getErrorCode(), result.getErrorMessage()));
					return;
				}

				CryptoInfo cryptoInfo = result.getContent();

				try {
					String uid = CryptoUtil.AesEncryptWithCryptoInfo(Profile.INSTANCE.getLoginUserKey(), cryptoInfo);
					String url = JoypleCommonService.GetInstance().getBillingServiceURL() + "/point/get";

					JoypleHttpRequest httpRequest = new JoypleHttpRequest.Builder(url)
							.method(HttpMethod.GET).header(getHeadersWithGameCode()).addParameter("uid", uid).build();
					JoypleHttpCall.call(httpRequest, new ServerResponseHandlerWithReferral(
							TAG + "referralItem", new IJoypleResultCallback<JSONObject>() {
						@Override
						public void onResult(JoypleResult<JSONObject> response) {
							if (!response.isSuccess()) {
								callback.onResult(JoypleResult.GetFailResult(response.getErrorCode(),
										response.getErrorMessage()));
								return;
							}

							JSONObject content = response.getContent();
							CreditInfo info = new CreditInfo(content);
							callback.onResult(JoypleResult.GetSuccessResult(info));
						}
					}));
				} catch (Exception e) {
					e.printStackTrace();
					callback.onResult(JoypleResult.GetFailResult(-610, "Crypt Fail!!"));
					return;
				}
			}
		};
		JoypleGameInfoManager.GetInstance().requestCrytInfo(requestCryptoListener);
	}

	/**
	 * currentPage and pageSize are sent unchecked as current_page and record_per_page. For
	 * example, (2, 20) sends current_page=2 and record_per_page=20; how pages are counted and
	 * bounded is left to the server.
	 */
	public void requestCreditHistory(final int currentPage, final int pageSize,
			final IJoypleResultCallback<CreditHistory> callback) {
		IJoypleResultCallback<CryptoInfo> requestCryptoListener = new IJoypleResultCallback<CryptoInfo>() {
			@Override
			public void onResult(JoypleResult<CryptoInfo> result) {
				if (!result.isSuccess()) {
					callback.onResult(JoypleResult.GetFailResult(result.getErrorCode(), result.getErrorMessage()));
					return;
				}
				CryptoInfo cryptoInfo = result.getContent();

				try {
					String uid = CryptoUtil.AesEncryptWithCryptoInfo(Profile.INSTANCE.getLoginUserKey(), cryptoInfo);
					String url = JoypleCommonService.GetInstance().getBillingServiceURL() + "/point/credit/history";
					JoypleHttpRequest httpRequest = new JoypleHttpRequest.Builder(url)
							.method(HttpMethod.GET).header(getHeadersWithGameCode()).addParameter("uid", uid)
							.addParameter("current_page", currentPage).addParameter("record_per_page", pageSize)
							.build();
					JoypleHttpCall.call(httpRequest, new ServerResponseHandlerWithReferral(
							TAG + "referralItem", new IJoypleResultCallback<JSONObject>() {
						@Override
						public void onResult(JoypleResult<JSONObject> response) {
							if (!response.isSuccess()) {
								callback.onResult(JoypleResult.GetFailResult(response.getErrorCode(),
										response.getErrorMessage()));
								return;
							}

							JSONObject content = response.getContent();
							CreditHistory history = new CreditHistory(content);
							callback.onResult(JoypleResult.GetSuccessResult(history));
						}
					}));
				} catch (Exception e) {
					e.printStackTrace();
					callback.onResult(JoypleResult.GetFailResult(-610, "Crypt Fail!!"));
					return;
				}
			}
		};
		JoypleGameInfoManager.GetInstance().requestCrytInfo(requestCryptoListener);
	}

	/**
	 * Posts memberKey and credit, as given, to the common server's exchange endpoint together with
	 * the encrypted uid. Nothing is checked locally, so zero or negative credit still reaches the
	 * server. A success is parsed into PaycoPointInfo.
	 */
	public void requestExchangePaycoPoint(final String memberKey, final int credit,
			final IJoypleResultCallback<PaycoPointInfo> callback) {

		IJoypleResultCallback<CryptoInfo> requestCryptoListener = new IJoypleResultCallback<CryptoInfo>() {
			@Override
			public void onResult(JoypleResult<CryptoInfo> result) {
				if (!result.isSuccess()) {
					callback.onResult(JoypleResult.GetFailResult(result.getErrorCode(), result.getErrorMessage()));
					return;
				}

				CryptoInfo cryptoInfo = result.getContent();

				try {
					String uid = CryptoUtil.AesEncryptWithCryptoInfo(Profile.INSTANCE.getLoginUserKey(), cryptoInfo);
					String url = JoypleServer.getInstance().getCommonServerUrl() + "/referral/exchage-credit/payco";

					JoypleHttpRequest request = new JoypleHttpRequest.Builder(url).method(HttpMethod.POST)
							.header(getHeadersWithGameCode()).addParameter("uid", uid)
							.addParameter("payco_memberKey", memberKey).addParameter("credit", credit).build();

					JoypleHttpCall.call(request, new ServerResponseHandlerWithReferral(
							TAG + "requestExchangePaycoPoint", new IJoypleResultCallback<JSONObject>() {

						@Override
						public void onResult(JoypleResult<JSONObject> response) {
							if (!response.isSuccess()) {
								callback.onResult(JoypleResult.GetFailResult(response.getErrorCode(),
										response.getErrorMessage()));
								return;
							}

							PaycoPointInfo info = new PaycoPointInfo(response.getContent());
							callback.onResult(JoypleResult.GetSuccessResult(info));
						}
					}));

				} catch (Exception e) {
					e.printStackTrace();
					callback.onResult(JoypleResult.GetFailResult(-610, "Crypt Fail!!"));
					return;
				}
			}
		};
		JoypleGameInfoManager.GetInstance().requestCrytInfo(requestCryptoListener);
	}

	/**
	 * Lists the friends linked to the current user's code, using a GET with the encrypted uid
	 * only.
	 */
	public void requestFriends(final IJoypleResultCallback<List<FriendsInfo>> callback) {
		final IJoypleResultCallback<CryptoInfo> requestCryptoListener = new IJoypleResultCallback<CryptoInfo>() {
			@Override
			public void onResult(JoypleResult<CryptoInfo> result) {
				if (!result.isSuccess()) {
					callback.onResult(JoypleResult.GetFailResult(result.getErrorCode(), result.getErrorMessage()));
					return;
				}

				CryptoInfo cryptoInfo = result.getContent();

				try {
					String uid = CryptoUtil.AesEncryptWithCryptoInfo(Profile.INSTANCE.getLoginUserKey(), cryptoInfo);
					String url = JoypleCommonService.GetInstance().getSystemServiceURL() + "/referral/owner/friends";
					JoypleHttpRequest httpRequest = new JoypleHttpRequest.Builder(url)
							.method(HttpMethod.GET).header(getHeadersWithGameCode()).addParameter("uid", uid).build();
					JoypleHttpCall.call(httpRequest, new ServerResponseHandlerWithReferral(
							TAG + "referralItem", new IJoypleResultCallback<JSONObject>() {
						@Override
						public void onResult(JoypleResult<JSONObject> response) {
							if (!response.isSuccess()) {
								callback.onResult(JoypleResult.GetFailResult(response.getErrorCode(),
										response.getErrorMessage()));
								return;
							}
							// A reply without a "friends" key gives an empty list rather than a
							// failure. Otherwise each array element becomes one FriendsInfo, kept
							// in server order.
							List<FriendsInfo> result = new ArrayList<FriendsInfo>();
							JSONObject content = response.getContent();
							if (content.has("friends")) {
								JSONArray friends = content.optJSONArray("friends");
								for (int index = 0; index < friends.length(); index++) {
									JSONObject jsonItem = friends.optJSONObject(index);
									result.add(new FriendsInfo(jsonItem));
								}
							}

							callback.onResult(JoypleResult.GetSuccessResult(result));
						}
					}));
				} catch (Exception e) {
					e.printStackTrace();
					callback.onResult(JoypleResult.GetFailResult(-610, "Crypt Fail!!"));
					return;
				}
			}
		};
		JoypleGameInfoManager.GetInstance().requestCrytInfo(requestCryptoListener);
	}

	/**
	 * Reads the linked external-point accounts from the common server and returns them as a list.
	 */
	public void requestPaycoUserInfo(final IJoypleResultCallback<List<PaycoUserInfo>> callback) {

		IJoypleResultCallback<CryptoInfo> requestCryptoListener = new IJoypleResultCallback<CryptoInfo>() {

			@Override
			public void onResult(JoypleResult<CryptoInfo> result) {
				if (!result.isSuccess()) {
					callback.onResult(JoypleResult.GetFailResult(result.getErrorCode(), result.getErrorMessage()));
					return;
				}

				CryptoInfo cryptoInfo = result.getContent();

				try {
					String uid = CryptoUtil.AesEncryptWithCryptoInfo(Profile.INSTANCE.getLoginUserKey(), cryptoInfo);
					String url = JoypleServer.getInstance().getCommonServerUrl() + "/referral/user-info/payco";

					JoypleHttpRequest request = new JoypleHttpRequest.Builder(url).method(HttpMethod.GET)
							.header(getHeadersWithGameCode()).addParameter("uid", uid).build();

					JoypleHttpCall.call(request, new ServerResponseHandlerWithReferral(
							TAG + "requestPaycoUserInfo", new IJoypleResultCallback<JSONObject>() {

						@Override
						public void onResult(JoypleResult<JSONObject> response) {
							if (!response.isSuccess()) {
								callback.onResult(JoypleResult.GetFailResult(response.getErrorCode(),
										response.getErrorMessage()));
								return;
							}

							// The content, the nested user info object and its member array are
							// each null-checked, so any missing level gives an empty list rather
							// than an error.
							List<PaycoUserInfo> result = new ArrayList<PaycoUserInfo>();
							JSONObject content = response.getContent();
							if (null != content && null != content.optJSONObject("paycoUserInfo")) {
								JSONArray jsonArray = content.optJSONObject("paycoUserInfo").optJSONArray(
										"paycoMemberList");
								if (null != jsonArray) {
									for (int i = 0; i < jsonArray.length(); i++) {
										JSONObject jsonItem = jsonArray.optJSONObject(i);
										result.add(new PaycoUserInfo(jsonItem));
									}
								}
							}
							callback.onResult(JoypleResult.GetSuccessResult(result));
						}
					}));

				} catch (Exception e) {
					e.printStackTrace();
					callback.onResult(JoypleResult.GetFailResult(-610, "Crypt Fail!!"));
					return;

				}
			}
		};
		JoypleGameInfoManager.GetInstance().requestCrytInfo(requestCryptoListener);
	}

	/**
	 * Fails right away with -540 when nobody is logged in, before any crypto or network work is
	 * done. inviteFriend and registerCode rely on this check and on isCellPhoneVerified from the
	 * parsed reply.
	 */
	public void requestUserInfo(final IJoypleResultCallback<ReferralUserInfo> callback) {

		if (!JoypleAuthService.getInstance().isLoggedIn()) {
			callback.onResult(JoypleResult.GetFailResult(-540, "This service requires login!!"));
			return;
		}
		IJoypleResultCallback<CryptoInfo> requestCryptoListener = new IJoypleResultCallback<CryptoInfo>() {

			@Override
			public void onResult(JoypleResult<CryptoInfo> result) {
				if (!result.isSuccess()) {
					callback.onResult(JoypleResult.GetFailResult(result.getErrorCode(), result.getErrorMessage()));
					return;
				}

				CryptoInfo cryptoInfo = result.getContent();

				try {
					String uid = CryptoUtil.AesEncryptWithCryptoInfo(Profile.INSTANCE.getLoginUserKey(), cryptoInfo);
					String url = JoypleCommonService.GetInstance().getSystemServiceURL() + "/referral/validate/user";
					JoypleHttpRequest httpRequest = new JoypleHttpRequest.Builder(url)
							.method(HttpMethod.GET).header(getHeadersWithGameCode()).addParameter("uid", uid).build();

					JoypleHttpCall.call(httpRequest, new ServerResponseHandlerWithReferral(
							TAG + "referralItem", new IJoypleResultCallback<JSONObject>() {
						@Override
						public void onResult(JoypleResult<JSONObject> response) {
							if (!response.isSuccess()) {
								callback.onResult(JoypleResult.GetFailResult(response.getErrorCode(),
										response.getErrorMessage()));
								return;
							}

							JSONObject content = response.getContent();
							ReferralUserInfo info = new ReferralUserInfo(content);
							callback.onResult(JoypleResult.GetSuccessResult(info));
						}
					}));
				} catch (Exception e) {
					e.printStackTrace();
					callback.onResult(JoypleResult.GetFailResult(-610, "Crypt Fail!!"));

					return;
				}
			}
		};

		JoypleGameInfoManager.GetInstance().requestCrytInfo(requestCryptoListener);
	}

	/**
	 * Packs into extras everything the web view activity reads: the loading bar and the back and
	 * exit buttons turned off, the URL, an empty title, the Authorization header as a nested
	 * bundle and the caller's parameters as another nested bundle.
	 */
	private Intent getReferralWebViewIntent(Activity activity, String url, HttpMethod method,
			Map<String, String> parameters) throws ClassNotFoundException {

		Bundle extras = new Bundle();
		// 숨겨야 할 객체를 정의합니다.
		// ‘로딩화면’, ‘뒤로가기 버튼’, ‘종료 버튼’
		extras.putBoolean("joyple_webview_enable_loading_bar", false);
		extras.putBoolean("joyple_webview_enable_back_buttion", false);
		extras.putBoolean("joyple_webview_enable_exit_buttion", false);

		// URL
		extras.putString("joyple_webview_url", url);
		// 브라우저의 TITLE 정의
		extras.putString("joyple_webview_title", "");
		extras.putString("joyple_webview_title", "");

		// The method extra is set only for POST, so pages opened with GET carry no method extra at
		// all.
		if (HttpMethod.POST == method) {
			extras.putString("joyple_webview_http_method", method.name());
		}

		// header
		Bundle headers = new Bundle();
		// Each header entry is copied as a string into its own bundle, because an Intent cannot
		// carry a Map directly.
		Map<String, String> headersMap = getHeadersWithGameCode();
		for (String key : headersMap.keySet()) {
			headers.putString(key, headersMap.get(key));
		}
		extras.putBundle("joyple_webview_headers", headers);

		// parameters
		Bundle parameter = new Bundle();
		// parameters must not be null. The show*UI methods pass game_code and uid here, and these
		// become the page's request parameters.
		for (String key : parameters.keySet()) {
			parameter.putString(key, parameters.get(key));
		}
		extras.putBundle("joyple_webview_parameter", parameter);
		int defaultValue = WebViewActivity.DEFAULT_VALUE;

		Intent i = new Intent(activity, WebViewActivity.class);
		i.putExtras(extras);
		return i;

	}

	/**
	 * Opens the credit-exchange page in the web view through the proxy activity, passing the game
	 * code and encrypted uid as parameters, and turns the activity result into the callback
	 * result.
	 */
	public void showExchangePaycoPointUI(final Activity activity,
			final IJoypleResultCallback<Void> callback) {
		IJoypleResultCallback<CryptoInfo> requestCryptoListener = new IJoypleResultCallback<CryptoInfo>() {
			@Override
			public void onResult(JoypleResult<CryptoInfo> result) {
				if (!result.isSuccess()) {
					callback.onResult(JoypleResult.GetFailResult(result.getErrorCode(), result.getErrorMessage()));
					return;
				}

				CryptoInfo cryptoInfo = result.getContent();

				try {
					String uid = CryptoUtil.AesEncryptWithCryptoInfo(Profile.INSTANCE.getLoginUserKey(), cryptoInfo);
					String url = JoypleServer.getInstance().getCommonServerUrl() + "/referral/payco/trade";
					Map<String, String> parameters = new HashMap<String, String>();
					// The game code travels twice, inside the Authorization header and as the
					// game_code page parameter.
					parameters.put("game_code", String.valueOf(JoypleGameInfoManager.GetInstance().getGameCode()));
					parameters.put("uid", uid);

					Intent i = getReferralWebViewIntent(activity, url, HttpMethod.GET, parameters);
					JoypleProxyActivity.ActivityDefaultListener listener = new JoypleProxyActivity.ActivityDefaultListener() {

						@Override
						public void onActivityResult(int requestCode, int resultCode, Intent data) {
							// Any result code other than 1, including the user backing out of the
							// page, is reported as -501 "User canceled."
							if (resultCode != 1) {
								callback.onResult(JoypleResult.GetFailResult(-501, "User canceled."));
								return;
							}

							Bundle extras = data.getExtras();

							// The outcome comes from the returned extras: a true "success" gives a
							// success result, and otherwise error_code and error_type become the
							// failure. When there are no extras, the callback is not called.
							if (null != extras) {
								if (extras.getBoolean("success")) {
									callback.onResult(JoypleResult.GetSuccessResult());
								} else {
									int errorCode = extras.getInt("error_code");
									String errorMessage = extras.getString("error_type");
									callback.onResult(JoypleResult.GetFailResult(errorCode, errorMessage));
								}
							}
						}

						// Only the activity result matters for this page, so the proxy's
						// permission and creation hooks are left empty.
						@Override
						public void onRequestPermissionsResult(int requestCode, String[] permissions,
								int[] grantResults) {

						}

						@Override
						public void onCreate(Activity activity, Bundle savedInstanceState) {

						}
					};
					// The proxy activity starts the intent and sends its result to the listener
					// above.
					JoypleProxyActivity.RunJoypleActivity(activity, i, listener);

				} catch (Exception e) {
					e.printStackTrace();
					callback.onResult(JoypleResult.GetFailResult(-610, "Crypt Fail!!"));

				}

			}
		};
		JoypleGameInfoManager.GetInstance().requestCrytInfo(requestCryptoListener);
	}

	/**
	 * Opens the identity-verification page on the account server, and inviteFriend and
	 * registerCode wait on its result. It is the only web page in this class opened with POST, so
	 * its intent carries the method extra.
	 */
	public void showKRUserCertificationUI(final Activity activity,
			final IJoypleResultCallback<Void> callback) {
		IJoypleResultCallback<CryptoInfo> requestCryptoListenr = new IJoypleResultCallback<CryptoInfo>() {

			@Override
			public void onResult(JoypleResult<CryptoInfo> result) {
				if (!result.isSuccess()) {
					callback.onResult(JoypleResult.GetFailResult(result.getErrorCode(), result.getErrorMessage()));
					return;
				}
				CryptoInfo cryptoInfo = result.getContent();
				try {
					String uid = CryptoUtil.AesEncryptWithCryptoInfo(Profile.INSTANCE.getLoginUserKey(), cryptoInfo);
					String url = JoypleServer.getInstance().getAccountServerUrl() + "/indentification/pcc/index";
					Map<String, String> parameters = new HashMap<String, String>();
					parameters.put("game_code", String.valueOf(JoypleGameInfoManager.GetInstance().getGameCode()));
					parameters.put("uid", uid);

					Intent i = getReferralWebViewIntent(activity, url, HttpMethod.POST, parameters);
					JoypleProxyActivity.ActivityDefaultListener listener = new JoypleProxyActivity.ActivityDefaultListener() {

						@Override
						public void onActivityResult(int requestCode, int resultCode, Intent data) {
							// Same result mapping as the exchange page: a code other than 1 is a
							// cancel, and the extras decide between success and failure.
							if (resultCode != 1) {
								callback.onResult(JoypleResult.GetFailResult(-501, "User canceled."));
								return;
							}

							Bundle extras = data.getExtras();

							if (null != extras) {
								if (extras.getBoolean("success")) {
									callback.onResult(JoypleResult.GetSuccessResult());
								} else {
									int errorCode = extras.getInt("error_code");
									String errorMessage = extras.getString("error_type");
									callback.onResult(JoypleResult.GetFailResult(errorCode, errorMessage));
								}
							}
						}

						@Override
						public void onRequestPermissionsResult(int requestCode, String[] permissions,
								int[] grantResults) {

						}

						@Override
						public void onCreate(Activity activity, Bundle savedInstanceState) {

						}
					};
					JoypleProxyActivity.RunJoypleActivity(activity, i, listener);

				} catch (Exception e) {
					e.printStackTrace();
					callback.onResult(JoypleResult.GetFailResult(-610, "Crypt Fail!!"));

				}
			}
		};
		JoypleGameInfoManager.GetInstance().requestCrytInfo(requestCryptoListenr);
	}

	/**
	 * Same flow as the exchange page, but it opens the terms page under the common server's
	 * referral path.
	 */
	public void showPaycoAgreeCancelUI(final Activity activity,
			final IJoypleResultCallback<Void> callback) {
		IJoypleResultCallback<CryptoInfo> requestCryptoListener = new IJoypleResultCallback<CryptoInfo>() {
			@Override
			public void onResult(JoypleResult<CryptoInfo> result) {
				if (!result.isSuccess()) {
					callback.onResult(JoypleResult.GetFailResult(result.getErrorCode(), result.getErrorMessage()));
					return;
				}

				CryptoInfo cryptoInfo = result.getContent();

				try {
					String uid = CryptoUtil.AesEncryptWithCryptoInfo(Profile.INSTANCE.getLoginUserKey(), cryptoInfo);
					// A different endpoint is the only difference from the agree page below; the
					// parameters, the GET method and the result handling are the same.
					String url = JoypleServer.getInstance().getCommonServerUrl() + "/referral/payco/terms";
					Map<String, String> parameters = new HashMap<String, String>();
					parameters.put("game_code", String.valueOf(JoypleGameInfoManager.GetInstance().getGameCode()));
					parameters.put("uid", uid);

					Intent i = getReferralWebViewIntent(activity, url, HttpMethod.GET, parameters);
					JoypleProxyActivity.ActivityDefaultListener listener = new JoypleProxyActivity.ActivityDefaultListener() {

						@Override
						public void onActivityResult(int requestCode, int resultCode, Intent data) {
							if (resultCode != 1) {
								callback.onResult(JoypleResult.GetFailResult(-501, "User canceled."));
								return;
							}

							Bundle extras = data.getExtras();

							if (null != extras) {
								if (extras.getBoolean("success")) {
									callback.onResult(JoypleResult.GetSuccessResult());
								} else {
									int errorCode = extras.getInt("error_code");
									String errorMessage = extras.getString("error_type");
									callback.onResult(JoypleResult.GetFailResult(errorCode, errorMessage));
								}
							}
						}

						@Override
						public void onRequestPermissionsResult(int requestCode, String[] permissions,
								int[] grantResults) {

						}

						@Override
						public void onCreate(Activity activity, Bundle savedInstanceState) {

						}
					};
					JoypleProxyActivity.RunJoypleActivity(activity, i, listener);

				} catch (Exception e) {
					e.printStackTrace();
					callback.onResult(JoypleResult.GetFailResult(-610, "Crypt Fail!!"));

				}
			}
		};
		JoypleGameInfoManager.GetInstance().requestCrytInfo(requestCryptoListener);
	}

	/**
	 * Same flow as the other GET pages, opening the index page under the common server's referral
	 * path. The result is read from the activity extras in the same way.
	 */
	public void showPaycoAgreeUI(final Activity activity, final IJoypleResultCallback<Void> callback) {

		IJoypleResultCallback<CryptoInfo> requestCryptoListener = new IJoypleResultCallback<CryptoInfo>() {
			@Override
			public void onResult(JoypleResult<CryptoInfo> result) {
				if (!result.isSuccess()) {
					callback.onResult(JoypleResult.GetFailResult(result.getErrorCode(), result.getErrorMessage()));
					return;
				}

				CryptoInfo cryptoInfo = result.getContent();

				try {
					String uid = CryptoUtil.AesEncryptWithCryptoInfo(Profile.INSTANCE.getLoginUserKey(), cryptoInfo);
					String url = JoypleServer.getInstance().getCommonServerUrl() + "/referral/payco/index";
					Map<String, String> parameters = new HashMap<String, String>();
					parameters.put("game_code", String.valueOf(JoypleGameInfoManager.GetInstance().getGameCode()));
					parameters.put("uid", uid);
					Intent i = getReferralWebViewIntent(activity, url, HttpMethod.GET, parameters);
					JoypleProxyActivity.ActivityDefaultListener listener = new JoypleProxyActivity.ActivityDefaultListener() {

						@Override
						public void onActivityResult(int requestCode, int resultCode, Intent data) {

							// A code other than 1 means the page was closed without finishing,
							// reported as -501.
							if (resultCode != 1) {
								callback.onResult(JoypleResult.GetFailResult(-501, "User canceled."));
								return;
							}

							Bundle extras = data.getExtras();

							if (null != extras) {
								if (extras.getBoolean("success")) {
									callback.onResult(JoypleResult.GetSuccessResult());
								} else {
									int errorCode = extras.getInt("error_code");
									String errorMessage = extras.getString("error_type");
									callback.onResult(JoypleResult.GetFailResult(errorCode, errorMessage));
								}
							}

						}

						@Override
						public void onRequestPermissionsResult(int requestCode, String[] permissions,
								int[] grantResults) {

						}

						@Override
						public void onCreate(Activity activity, Bundle savedInstanceState) {

						}
					};
					JoypleProxyActivity.RunJoypleActivity(activity, i, listener);

				} catch (Exception e) {
					e.printStackTrace();
					callback.onResult(JoypleResult.GetFailResult(-610, "Crypt Fail!!"));

				}
			}
		};
		JoypleGameInfoManager.GetInstance().requestCrytInfo(requestCryptoListener);
	}
}
