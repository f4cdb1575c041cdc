/*
 * Handles Kakao login using an SNS access token and a player id. setExtraData reads both from a
 * Bundle, and getAcountInfo sends them as "sns_access_token" and "uid". authorizeByType skips any
 * account check or policy step and goes straight to joypleAuthorize. It then copies the player id
 * into JoypleGameInfoManager on success and clears it on failure. Linking and interactive IDP
 * login report -500, while autoIdpLogin reports success.
 */
package com.galvano.platform.account.core;

import android.app.Activity;
import android.os.Bundle;

import com.galvano.platform.common.JoypleGameInfoManager;
import com.galvano.platform.common.core.AuthType;
import com.galvano.platform.common.core.IJoypleResultCallback;
import com.galvano.platform.common.core.JoypleResult;
import com.galvano.platform.common.core.JoypleSharedPreferenceManager;
import com.galvano.platform.common.utils.JoypleUtil;

import java.util.HashMap;
import java.util.Map;

public class AuthClientKakao extends AuthClient {

	private static final String TAG = JoypleUtil.GetClassTagName(AuthClientKakao.class);
	private static final class AuthClientHolder {
		public static final AuthClientKakao instance = new AuthClientKakao();
	}

	/**
	 * Both values start as "", are reset by init, and are replaced on each setExtraData call.
	 * Missing Bundle keys also give "".
	 */
	private String _kakaoAccessToken = "";
	private String _kakaoPlayId = "";

	/** AuthClientKakao Singleton 객체 반환 **/
	public static AuthClientKakao getInstance() {
		return AuthClientHolder.instance;
	}

	@Override
	public void init(Activity activity, IJoypleResultCallback<AuthClient> callback) {
		this._kakaoAccessToken = "";
		this._kakaoPlayId = "";

		// Unlike AuthClientJoyple.init, this calls the callback without a null check.
		callback.onResult(JoypleResult.GetSuccessResult(AuthClientKakao.getInstance()));
	}

	@Override
	public void setExtraData(Bundle extraData){
		_kakaoAccessToken = extraData.getString("sns_access_token", "");
		_kakaoPlayId = extraData.getString("kakao_player_id", "");
	}

	@Override
	public void authorizeByType(final Activity activity, int type, final IJoypleResultCallback<Void> authorizationCallback) {

		joypleAuthorize(activity, new IJoypleResultCallback<Void>() {
			@Override
			public void onResult(JoypleResult<Void> result) {
				// The result is passed on unchanged either way. Only the global Kakao player id
				// differs, so a failed login cannot leave an earlier id in place.
				if (!result.isSuccess()) {
					JoypleGameInfoManager.GetInstance().setKakaoPlayerId("");
					authorizationCallback.onResult(result);
				} else {
					JoypleGameInfoManager.GetInstance().setKakaoPlayerId(_kakaoPlayId);
					authorizationCallback.onResult(result);
				}
			}
		});

	}


	/***
	 * ID연동 하지 않습니다.
	 * @param activity
	 * @param callback
	 */
	@Override
	public void linkService(Activity activity, IJoypleResultCallback<Void> callback){
		callback.onResult(JoypleResult.GetFailResult(-500, "Not Supported API"));
	}

	/***
	 ID연동 하지 않습니다.
	 * @param activity
	 * @param callback
	 */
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
	protected Map<String, Object> getAcountInfo() {

		Map<String, Object> args = new HashMap<String, Object>();
		args.put("login_type", this.getAuthType().getLoginType());
		args.put("sns_access_token", _kakaoAccessToken);
		// The Kakao player id is sent as the generic "uid".
		args.put("uid", _kakaoPlayId);
		return args;
	}

	@Override
	protected AuthType getAuthType() {
		return AuthType.KAKAO;
	}

	@Override
	protected void notifySessionStatus() {
		/**세션 상태 콜백*/
		JoypleSharedPreferenceManager.setLoginType(JoypleGameInfoManager.GetInstance().getMainContext(), AuthType.KAKAO);
	}

	/**
	 * getToken exposes the Kakao access token, while email and password are null because this
	 * login carries neither.
	 */
	@Override
	protected String getToken() {
		return this._kakaoAccessToken;
	}

	@Override
	protected String getEmail() {
		return null;
	}

	@Override
	protected String getPwd() {
		return null;
	}
}
