/*
 * Signs a player in through Google Play Games and passes the resulting token to the shared
 * platform authorization in AuthClient. idpLogin always reruns init, which clears the cached code
 * and initializes the Google service. It then starts the Play Games login and caches the ID token.
 * getToken prefers the service's current ID token and falls back to the cached value, which
 * requestSnsAccessToken can replace with a server auth code.
 */
package com.galvano.platform.account.core;

import android.app.Activity;
import android.os.Bundle;

import com.galvano.platform.common.JoypleGameInfoManager;
import com.galvano.platform.common.core.AuthType;
import com.galvano.platform.common.core.IJoypleResultCallback;
import com.galvano.platform.common.core.JoypleResult;
import com.galvano.platform.common.core.JoypleSharedPreferenceManager;
import com.galvano.platform.common.idp.google.EGoogeAuthType;
import com.galvano.platform.common.idp.google.JoypleGoogleService;
import com.galvano.platform.common.log.JoypleLogger;
import com.galvano.platform.common.utils.JoypleUtil;
import com.galvano.platform.common.utils.ObjectUtils;

import java.util.HashMap;
import java.util.Map;

public class AuthClientGooglePlay extends AuthClient {

	private static final String TAG = JoypleUtil.GetClassTagName(AuthClientGooglePlay.class);

	/**
	 * Cleared on each init. Holds the ID token after idpLogin, or a server auth code after
	 * requestSnsAccessToken, and is getToken's fallback.
	 */
	private String mGoogleServerAuthCode;

	private static final class AuthClientHolder {
		public static final AuthClientGooglePlay instance = new AuthClientGooglePlay();
	}

	public static AuthClientGooglePlay getInstance() {
		return AuthClientHolder.instance;
	}

	@Override
	public void init(Activity activity, final IJoypleResultCallback<AuthClient> initializationCallback) {
		mGoogleServerAuthCode = "";

		JoypleGoogleService.getInstance().init(activity, new IJoypleResultCallback<Void>() {
			@Override
			public void onResult(JoypleResult<Void> result) {
				if (initializationCallback != null) {
					JoypleResult.Builder<AuthClient> builder = new JoypleResult.Builder<>();
					JoypleResult<AuthClient> responseResult = builder
							.status(result.isSuccess() ? 1 : 0)
							.content(AuthClientGooglePlay.getInstance())
							.error(result.getErrorCode(), result.getErrorMessage())
							.build();

					initializationCallback.onResult(responseResult);
				}
			}
		});
	}

	@Override
	public void authorizeByType(final Activity activity, int serviceType, final IJoypleResultCallback<Void> authorizationCallback) {
		JoypleLogger.d(TAG + "thidPartyLogin(Google)!! ");

		// Records the caller's service type before login; linkService instead fixes it to 3.
		_serviceType = serviceType;

		idpLogin(activity, new IJoypleResultCallback<Void>() {
			@Override
			public void onResult(JoypleResult<Void> result) {
				if (!result.isSuccess()) {
					authorizationCallback.onResult(result);
				} else {
					joypleAuthorize(activity, authorizationCallback);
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
		linkServiceCallback.onResult(JoypleResult.GetFailResult(-500, "Not Supported API"));
	}

	@Override
	public void autoIdpLogin(final Activity activity, final IJoypleResultCallback<Void> autoCallback) {
		// Delegates to the Google service without updating the cached code. After an automatic
		// login, getToken therefore depends on the service's ID token.
		JoypleGoogleService.getInstance().googleAutoLogin(activity, EGoogeAuthType.PLAY_GAME, autoCallback);
	}

	@Override
	public void idpLogin(final Activity activity, final IJoypleResultCallback<Void> callback) {
		// Calling init first resets mGoogleServerAuthCode to an empty string before every
		// interactive Play Games login.
		init(activity, new IJoypleResultCallback<AuthClient>() {
			@Override
			public void onResult(JoypleResult<AuthClient> result) {
				if (!result.isSuccess()) {
					callback.onResult(JoypleResult.GetFailResult(result.getErrorCode(), result.getErrorMessage()));
				} else {
					// 로그인 진행
					JoypleGoogleService.getInstance().goolgeLogin(activity, EGoogeAuthType.PLAY_GAME, new IJoypleResultCallback<Void>() {
						@Override
						public void onResult(JoypleResult<Void> result) {
							if (!result.isSuccess()) {
								callback.onResult(result);
							} else {
								// Caches the ID token right after login, so getToken still has a
								// value if the service later returns an empty one.
								mGoogleServerAuthCode = JoypleGoogleService.getInstance().getIdToken(EGoogeAuthType.PLAY_GAME);
								callback.onResult(JoypleResult.GetSuccessResult());
							}
						}
					});
				}
			}
		});
	}

	@Override
	protected Map<String, Object> getAcountInfo() {
		Map<String, Object> accountInfo = new HashMap<>();
		accountInfo.put("login_type", getAuthType().getLoginType()); // 로그인 타입
		accountInfo.put("sns_access_token", getToken()); // 토큰

		return accountInfo;
	}

	@Override
	protected void requestSnsAccessToken(final Activity activity, final Map<String, Object> accountInfo, final IJoypleResultCallback<Map<String, Object>> resultCallback) {

		JoypleLogger.d(TAG + "Test");
		JoypleGoogleService.getInstance().reqeustServerAuthCode(activity, new IJoypleResultCallback<String>() {
			@Override
			public void onResult(JoypleResult<String> result) {

				if (result.isSuccess()) {
					accountInfo.put("sns_access_token", result.getContent());
					mGoogleServerAuthCode = result.getContent();
				}

				resultCallback.onResult(JoypleResult.GetSuccessResult(accountInfo));
			}
		});
	}

	@Override
	protected AuthType getAuthType() {
		return AuthType.GOOGLE_PLAY;
	}

	@Override
	protected void notifySessionStatus() {
		// Stores the login type as AuthType.GOOGLE, not the GOOGLE_PLAY type that getAuthType
		// returns.
		JoypleSharedPreferenceManager.setLoginType(JoypleGameInfoManager.GetInstance().getMainContext(), AuthType.GOOGLE);
	}

	@Override
	public void authExpires() {
		JoypleLogger.d(TAG + "authExpires()");
		JoypleGoogleService.getInstance().expires();
	}

	@Override
	public String getToken() {
		String token = JoypleGoogleService.getInstance().getIdToken(EGoogeAuthType.PLAY_GAME);

		if (ObjectUtils.isEmpty(token)) {
			return mGoogleServerAuthCode;
		}

		return token;
	}

	@Override
	protected String getEmail() {
		return "";
	}

	@Override
	protected String getPwd() {
		 return "";
	}

	@Override
	public void setExtraData(Bundle bundle) {
	}
}
