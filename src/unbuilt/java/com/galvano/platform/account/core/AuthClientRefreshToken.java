/*
 * Runs auto login from the access and refresh tokens saved in preferences. If both tokens exist,
 * authorizeByType restores the session and initialises the client of the stored login type. When
 * that init succeeds, it fires Google Play Games auto login and that client's autoIdpLogin,
 * ignoring both results. Independently of that init, it runs checkAccount, stores the policy flag,
 * and may show the policy UI. It then calls requestAutoLogin, which posts to REISSUED_URI and
 * installs the reissued tokens before joypleLoginComplete. authExpires and onActivityResult are
 * forwarded to the client of the stored login type, so the underlying provider still sees them.
 */
package com.galvano.platform.account.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.galvano.platform.account.JoypleAccountAPI;
import com.galvano.platform.account.model.JoypleToken;
import com.galvano.platform.account.net.Request;
import com.galvano.platform.account.net.Response;
import com.galvano.platform.common.JoypleGameInfoManager;
import com.galvano.platform.common.core.AuthType;
import com.galvano.platform.common.core.IJoypleResultCallback;
import com.galvano.platform.common.core.JoypleResult;
import com.galvano.platform.common.core.JoypleSharedPreferenceManager;
import com.galvano.platform.common.log.JoypleLogger;
import com.galvano.platform.common.policy.JoyplePolicyManager;
import com.galvano.platform.common.policy.model.JoyplePolicyInfo;
import com.galvano.platform.common.utils.DeviceUtilsManager;
import com.galvano.platform.common.utils.JoypleUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class AuthClientRefreshToken extends AuthClient {
	private static final String TAG = JoypleUtil.GetClassTagName(AuthClientRefreshToken.class);
	private static final class AuthClientHolder {
		public static final AuthClientRefreshToken instance = new AuthClientRefreshToken();
	}

	/**
	 * AuthClientRefreshToken Singleton 객체 반환 *
	 */
	public static AuthClientRefreshToken getInstance() {
		return AuthClientHolder.instance;
	}

	@Override
	public void init(final Activity activity, IJoypleResultCallback<AuthClient> callback) {

		callback.onResult(JoypleResult.GetSuccessResult(AuthClientRefreshToken.getInstance()));

	}

	@Override
	public void setExtraData(Bundle extraData) {

	}

	/**
	 * 자동로그인 요청
	 */
	@Override
	public void authorizeByType(final Activity activity, int type, final IJoypleResultCallback<Void> callback) {

		// TextUtils.isEmpty is true for null or "", so if either token is absent the method
		// reports -514 without touching the session or the network.
		String accessToken  = JoypleSharedPreferenceManager.getAccessToken(activity);
		String refreshToken = JoypleSharedPreferenceManager.getRefreshToken(activity);

		if(!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(refreshToken)){

			// Restoring marks the session OPEN and rewrites the same tokens to preferences and
			// TokenManager before any request is made.
			JoypleSession.restoreSessionByTokenInfo(accessToken, refreshToken);
			JoypleLogger.d(TAG + "requestTokenRefresh:%s", JoypleSession.getLoginType());
			DeviceUtilsManager.GetInstance().initialize(activity);
			// -- refreshToken을 갖고 있으면 refresh state
			AuthClient.getInstance(JoypleSession.getLoginType()).init(activity, new IJoypleResultCallback<AuthClient>() {
				@Override
				public void onResult(JoypleResult<AuthClient> result) {
					// A failed init only skips the Play Games and IDP auto logins. The
					// checkAccount call below does not depend on this callback.
					if (!result.isSuccess()) {
						return;
					}

					// 구글 플레이 게임 자동 로그인 처리
					JoypleGooglePlayGame.getInstance().autoLogin(activity, new IJoypleResultCallback<Void>() {
						@Override
						public void onResult(JoypleResult<Void> result) {

						}
					});

					// IDP 자동로그인
					result.getContent().autoIdpLogin(activity, new IJoypleResultCallback<Void>() {
						@Override
						public void onResult(JoypleResult<Void> result) {
						}
					});
				}
			});

			// Starts right after the init call is issued, without waiting for its result, and
			// passes null account info.
			checkAccount(Request.RequestType.AUTHORIZATION, null, new IJoypleResultCallback<JSONObject>() {
				@Override
				public void onResult(JoypleResult<JSONObject> result) {
					if(!result.isSuccess()){
						handleError(result, callback);
					}else {
						JSONObject data = result.getContent();

						// policy == 1 stores agreement true; a missing key or any other value
						// stores false.
						boolean isEula = (data.optInt("policy") == 1);
						JoypleSharedPreferenceManager.setAgreementStatus(activity, isEula);

						if (JoypleGameInfoManager.GetInstance().isIgnoreEula()) {
							requestAutoLogin(activity, callback);
						} else {
							//Call : AgreeTermsOfUseDialog
							JoyplePolicyManager.GetInstance().showSelectPolicyUI(activity, new IJoypleResultCallback<List<JoyplePolicyInfo>>() {
								@Override
								public void onResult(JoypleResult<List<JoyplePolicyInfo>> result) {
									// Unlike the email client, a failed policy selection here
									// reports -521 without expiring the session.
									if (!result.isSuccess()) {
										callback.onResult(JoypleResult.GetFailResult(-521, result.getErrorMessage()));
									} else {
										requestAutoLogin(activity, callback);
									}
								}
							});
						}
					}
				}
			});

		} else {
			callback.onResult(JoypleResult.GetFailResult(-514, "CLIENT_AUTO_LOGIN_FAIL"));
		}
	}

	@Override
	public void linkService(Activity activity, IJoypleResultCallback<Void> callback){
		callback.onResult(JoypleResult.GetFailResult(-500, "Not Supported API"));
	}

	@Override
	public void linkServiceBySnsToken(Activity activity, String accessToken, IJoypleResultCallback<Void> callback){
		callback.onResult(JoypleResult.GetFailResult(-500, "Not Supported API"));
	}

	@Override
	public void autoIdpLogin(Activity context, IJoypleResultCallback<Void> callback) {
		callback.onResult(JoypleResult.GetSuccessResult());
	}

	@Override
	public void idpLogin(Activity context, IJoypleResultCallback<Void> callback) {
		callback.onResult(JoypleResult.GetFailResult(-500, "Not Supported API"));
	}

	@Override
	protected void notifySessionStatus() {

	}

	@Override
	public void authExpires() {
		// The base class handling runs first, and then the same expiry is forwarded to the client
		// of the stored login type.
		super.authExpires();
		JoypleLogger.d(TAG + "authExpires()");
		AuthClient.getInstance(JoypleSession.getLoginType()).authExpires();
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data){
		super.onActivityResult(activity, requestCode, resultCode, data);
		AuthClient.getInstance(JoypleSession.getLoginType()).onActivityResult(activity, requestCode, resultCode, data);
	}

	/**
	 * Asks the server to reissue tokens, sending the country code, the market code and, when the
	 * device id has changed, the previous id.
	 */
	private void requestAutoLogin(
			final Activity activity,
			final IJoypleResultCallback<Void> authorizationCallback) {
		Map<String, Object> args = new HashMap<>();
		args.put("mcc", DeviceUtilsManager.GetInstance().getMcc());
		args.put("market", JoypleGameInfoManager.GetInstance().getMarket().getMarketCode(false));

		String currentDeviceId = DeviceUtilsManager.getJoypleDeviceId(activity);

		// Example: with a current id "A" and a stored _localJDID "B", extra_data becomes
		// {"old_jdid":"B"}. If either id is empty or both are equal, no extra_data is sent.
		if (!TextUtils.isEmpty(currentDeviceId) &&
				!TextUtils.isEmpty(_localJDID) &&
				!currentDeviceId.equals(_localJDID)) {
			JSONObject extraJson = new JSONObject();

			try {
				extraJson.put("old_jdid", _localJDID);
				args.put("extra_data", extraJson.toString());
			} catch (JSONException e) {
				JoypleLogger.d(TAG + "JSONException = %s", e.getMessage());
			}

			JoypleLogger.d(TAG + "extra data = %s", extraJson.toString());
		}

		Request request = JoypleAccountAPI.getAuthorizationRequest(JoypleAccountAPI.REISSUED_URI, args, new ObjectCallback<JoypleToken>() {
			// restoreSessionByTokenInfo broadcasts OPEN for non-empty tokens, or expires and
			// broadcasts CLOSED if either token is empty. TOKEN_REISSUED is broadcast after that
			// in both cases, and only then does login completion run with the same model.
			@Override
			public void onComplete(JoypleToken model, Response rawResponse) {
				// session 저장조회, 세션 변경 notify
				JoypleSession.restoreSessionByTokenInfo(
						model.getAccessToken(), model.getRefreshToken()
				);

				JoypleSession.notifySessionChanged(JoypleSession.SESSION_REISSUED_ACTION);
				JoypleLogger.d(TAG + "%s", "tokens reissued");

				joypleLoginComplete(activity, model, authorizationCallback);
			}

			// Server or transport errors go to handleException with the original callback, so the
			// caller hears the failure there.
			@Override
			public void onError(Response error) {
				//Error Handling
				handleException(error, authorizationCallback);
			}
		});
		// The request is only built above; this call sends it, and the ObjectCallback runs when it
		// finishes.
		JoypleAccountAPI.requestAPI(request);
	}

	/**
	 * Returns an empty map, so this client sends no account fields of its own.
	 */
	@Override
	protected Map<String, Object> getAcountInfo() {
		Map<String, Object> args = new HashMap<String, Object>();
		return args;
	}

	@Override
	protected AuthType getAuthType() {
		return AuthType.REFRESH_TOKEN;
	}

	/**
	 * Email and password are "" here, where the Kakao client returns null.
	 */
	@Override
	protected String getEmail() {
		return "";
	}

	@Override
	protected String getPwd() {
		return "";
	}

	@Override
	public String getToken() {
		return null;
	}
}
