/*
 * Signs a player in with Apple through a web view, then checks the account with the platform
 * server before granting a platform session. idpLogin shows the Apple login page and stores three
 * things from the returned "token:key" data: the token, the key, and the user id decoded from the
 * token's payload. getAcountInfo packs those fields into the request map that authorizeByType and
 * linkService send. Both of those run idpLogin first and read the fields only after it succeeds.
 */
package com.galvano.platform.account.core;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.galvano.platform.account.JoypleAccountAPI;
import com.galvano.platform.account.net.Request;
import com.galvano.platform.common.JoypleGameInfoManager;
import com.galvano.platform.common.core.AuthType;
import com.galvano.platform.common.core.IJoypleResultCallback;
import com.galvano.platform.common.core.JoypleResult;
import com.galvano.platform.common.core.JoypleSharedPreferenceManager;
import com.galvano.platform.common.log.JoypleLogger;
import com.galvano.platform.common.policy.JoyplePolicyManager;
import com.galvano.platform.common.policy.model.JoyplePolicyInfo;
import com.galvano.platform.common.utils.JoypleUtil;
import com.galvano.platform.common.webview.JoypleWebViewInfo;
import com.galvano.platform.common.webview.JoypleWebViewManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthClientApple extends AuthClient {

	private static final String TAG = JoypleUtil.GetClassTagName(AuthClientApple.class);

	/**
	 * These fields change only on a successful idpLogin. Until then, and after any rejected
	 * attempt, they keep their previous values, starting from empty strings.
	 */
	private String mAppleAccessToken = "";
	private String mAppleSnsKey = "";
	/**
	 * Taken from the "sub" entry of the decoded payload. It is null if the payload has no such
	 * entry.
	 */
	private String mAppleId = "";

	/**
	 * Holder idiom: the JVM creates the single instance when getInstance first touches this class,
	 * with no explicit locking.
	 */
	private static final class AuthClientHolder {
		public static final AuthClientApple instance = new AuthClientApple();
	}

	public static AuthClientApple getInstance() {
		return AuthClientHolder.instance;
	}

	@Override
	public void init(Activity activity, IJoypleResultCallback<AuthClient> initializationCallback) {
		if (initializationCallback != null) {
			initializationCallback.onResult(JoypleResult.GetSuccessResult(getInstance()));
		}
	}

	@Override
	protected void authorizeByType(final Activity activity, int serviceType, final IJoypleResultCallback<Void> authorizationCallback) {
		idpLogin(activity, new IJoypleResultCallback<Void>() {
			@Override
			public void onResult(JoypleResult<Void> result) {
				if (!result.isSuccess()) {
					authorizationCallback.onResult(JoypleResult.GetFailResult(result.getErrorCode(), result.getErrorMessage()));
				} else {
					Map<String, Object> accountInfo = getAcountInfo();
					checkAccount(Request.RequestType.COMMON, accountInfo, new IJoypleResultCallback<JSONObject>() {
						@Override
						public void onResult(JoypleResult<JSONObject> result) {
							if (!result.isSuccess()) {
								AuthClientApple.this.handleError(result, authorizationCallback);
							} else {
								JSONObject jsonObj = result.getContent();
								// optInt yields 0 when "policy" is absent, so only an explicit 1
								// counts as agreed. The flag is stored before either branch below
								// runs.
								boolean agreementStatus = (jsonObj.optInt("policy") == 1 /**YES**/ ? true : false);
								JoypleSharedPreferenceManager.setAgreementStatus(activity, agreementStatus);

								if (JoypleGameInfoManager.GetInstance().isIgnoreEula()) {
									AuthClientApple.this.joypleAuthorize(activity, authorizationCallback);
								} else {
									// Declining or failing the policy screen expires the session
									// and reports -521 with the screen's message.
									JoyplePolicyManager.GetInstance().showSelectPolicyUI(  activity, new IJoypleResultCallback<List<JoyplePolicyInfo>>() {
										@Override
										public void onResult(JoypleResult<List<JoyplePolicyInfo>> result) {
											if (!result.isSuccess()) {
												AuthClientApple.this.doExpiresSession();
												authorizationCallback.onResult(JoypleResult.GetFailResult(-521, result.getErrorMessage()));
											} else {
												AuthClientApple.this.joypleAuthorize(activity, authorizationCallback);
											}
										}
									});
								}
							}
						}
					});
				}
			}
		});
	}

	@Override
	public void linkService(final Activity activity, final IJoypleResultCallback<Void> linkServiceCallback) {
		_serviceType = 3;
		idpLogin(activity, new IJoypleResultCallback<Void>() {
			@Override
			public void onResult(JoypleResult<Void> result) {
				if(!result.isSuccess()){
					linkServiceCallback.onResult(result);
				}else{
					thirdPartyAccountLink(activity, getAcountInfo(), new IJoypleResultCallback<Void>() {
						@Override
						public void onResult(JoypleResult<Void> result) {
							linkServiceCallback.onResult(result);
						}
					});
				}
			}
		});
	}

	@Override
	public void linkServiceBySnsToken(Activity activity, String snsToken, IJoypleResultCallback<Void> linkServiceCallback) {
		linkServiceCallback.onResult(JoypleResult.GetFailResult(-500, "Not Supported AP"));
	}

	@Override
	public void autoIdpLogin(Activity activity, IJoypleResultCallback<Void> autoCallback) {
		autoCallback.onResult(JoypleResult.GetSuccessResult());
	}

	@Override
	public void idpLogin(Activity activity, final IJoypleResultCallback<Void> callback) {
		JoypleWebViewManager.GetInstance().showWebViewByAppleLogin(activity, JoypleAccountAPI.APPLE_LOGIN_URI, new IJoypleResultCallback<JoypleWebViewInfo>() {
			@Override
			public void onResult(JoypleResult<JoypleWebViewInfo> result) {
				JoypleWebViewInfo info = result.getContent();

				if (info.getEvent() == JoypleWebViewInfo.eWebViewEvent.CLOSE_VIEW) {
					callback.onResult(JoypleResult.GetFailResult(-501, "User canceled log in."));
				} else {

					if ( TextUtils.isEmpty(info.getData()) ) {
						callback.onResult(JoypleResult.GetFailResult(-522, "LOGIN_ERROR"));
						return;
					}

					// Example: data "h.p.s:k1" splits into token "h.p.s" and key "k1". Anything
					// after a second colon is ignored.
					String[] accessToken = info.getData().split(":");
					if (accessToken.length < 2) {
						callback.onResult(JoypleResult.GetFailResult(-522, "LOGIN_ERROR"));
						return;
					}

					//여기서 id_token을 디코딩해서 Apple ID 를 얻는다.
					String[] appleToken = accessToken[0].split("\\.");
					// Index 1 is the payload segment of the dot-separated token; for "h.p.s" that
					// is "p".
					if (appleToken.length < 2) {
						callback.onResult(JoypleResult.GetFailResult(-522, "LOGIN_ERROR"));
						return;
					}

					String decodeResult;
					try {
						// Flag 0 is Base64.DEFAULT. Malformed input throws
						// IllegalArgumentException, which maps to -522 before any field changes.
						decodeResult = new String(Base64.decode(appleToken[1], 0));
					} catch (IllegalArgumentException e) {
						callback.onResult(JoypleResult.GetFailResult(-522, "LOGIN_ERROR"));
						return;
					}

					// Fields are written only after every check passes, so a rejected login leaves
					// the earlier token and key in place.
					mAppleAccessToken = accessToken[0];
					mAppleSnsKey = accessToken[1];

					// Parses the JSON payload by hand: each comma-separated piece loses its quotes
					// and braces and is split on colons. Example: {"sub":"001.abc","aud":"x"}
					// yields sub=001.abc and aud=x. Pieces without a colon are skipped.
					String jsonStr[] = decodeResult.split(",");
					Map<String,String> map = new HashMap();
					for( int i =0; i < jsonStr.length; i++ ){
						jsonStr[i] = jsonStr[i].replace("\"","");
						jsonStr[i] = jsonStr[i].replace("{","");
						jsonStr[i] = jsonStr[i].replace("}","");
						String[] whatKey = jsonStr[i].split(":");
						if (whatKey.length < 2) {
							continue;
						}
						map.put(whatKey[0],whatKey[1]);
					}

					mAppleId = map.get("sub");

					callback.onResult(JoypleResult.GetSuccessResult());
				}
			}
		});
	}

	@Override
	protected Map<String, Object> getAcountInfo() {
		Map<String, Object> accountInfo = new HashMap<>();
		accountInfo.put("login_type", getAuthType().getLoginType()); // 로그인 타입
		accountInfo.put("id", mAppleId); // sub
		accountInfo.put("sns_access_token", getToken()); // 토큰
		accountInfo.put("sns_key", mAppleSnsKey);

		try {
			// extra_data 설정
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("service_type", "web");
			String extraData = jsonObject.toString();
			accountInfo.put("extra_data", extraData);
		} catch ( JSONException e ) {
			JoypleLogger.d(TAG + "JSONException = %s", e.getMessage());
		}

		return accountInfo;
	}

	@Override
	protected String getToken() {
		return mAppleAccessToken;
	}

	@Override
	protected AuthType getAuthType() {
		return AuthType.APPLE;
	}

	@Override
	protected String getEmail() {
		// Returns the Apple user id taken from "sub", not an address.
		return mAppleId;
	}

	@Override
	protected void notifySessionStatus() {
		JoypleSharedPreferenceManager.setLoginType(JoypleGameInfoManager.GetInstance().getMainContext(), getAuthType());
	}

	@Override
	protected String getPwd() {
		return null;
	}

	@Override
	public void setExtraData(Bundle bundle) {
	}
}
