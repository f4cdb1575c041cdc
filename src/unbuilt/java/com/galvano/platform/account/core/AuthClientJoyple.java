/*
 * Handles email-and-password login. init clears the stored credentials, and setExtraData fills
 * them from the Bundle keys "email" and "pw". authorizeByType sends the credentials through
 * checkAccount and turns the server's flags into error codes. If the flags pass, it records the
 * agreement status and calls joypleAuthorize, first showing the policy selection UI unless EULA is
 * ignored. Linking and interactive IDP login always report -500, while autoIdpLogin always reports
 * success. The one instance is shared through getInstance, so the credential fields hold whatever
 * the last init or setExtraData call left.
 */
package com.galvano.platform.account.core;

import android.app.Activity;
import android.os.Bundle;

import com.galvano.platform.account.net.Request;
import com.galvano.platform.common.JoypleGameInfoManager;
import com.galvano.platform.common.core.AuthType;
import com.galvano.platform.common.core.IJoypleResultCallback;
import com.galvano.platform.common.core.JoypleResult;
import com.galvano.platform.common.core.JoypleSharedPreferenceManager;
import com.galvano.platform.common.policy.JoyplePolicyManager;
import com.galvano.platform.common.policy.model.JoyplePolicyInfo;
import com.galvano.platform.common.utils.JoypleUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Package : com.galvano.platform.account.core
 * AaccountType.joyple 타입을 처리하는 클라이언트입니다.
 */
class AuthClientJoyple extends AuthClient {
	private static final String TAG = JoypleUtil.GetClassTagName(AuthClientJoyple.class);

	/**
	 * Both fields are reset to "" by init, filled by setExtraData, and read by getAcountInfo,
	 * getEmail and getPwd.
	 */
	private String mEmail;
	private String mPwd;

	/** AuthClientJoyple Singleton 객체 반환 **/
	public static AuthClientJoyple getInstance() {
		return AuthClientHolder.instance;
	}

	/**
	 * The holder class is loaded only on the first getInstance call, and the JVM's class
	 * initialisation makes creating the instance thread-safe.
	 */
	private static final class AuthClientHolder {
		public static final AuthClientJoyple instance = new AuthClientJoyple();
	}

	@Override
	public void init(final Activity activity, IJoypleResultCallback<AuthClient> callback) {
		this.mEmail = "";
		this.mPwd = "";

		// A null callback is tolerated here, while the other methods of this class call their
		// callback without a check.
		if (callback != null) {
			callback.onResult(JoypleResult.GetSuccessResult(AuthClientJoyple.getInstance()));
		}
	}

	@Override
	public void setExtraData(Bundle extraData) {
		// Missing keys default to "", but extraData itself must not be null.
		this.mEmail = extraData.getString("email", "");
		this.mPwd = extraData.getString("pw", "");
	}

	@Override
	public void authorizeByType(
			final Activity activity,
			int type,
			final IJoypleResultCallback<Void> callback) {

		checkAccount(Request.RequestType.COMMON, getAcountInfo(), new IJoypleResultCallback<JSONObject>() {
			@Override
			public void onResult(JoypleResult<JSONObject> result) {
				if(!result.isSuccess()){
					handleError(result, callback);
				}else {
					JSONObject data = result.getContent();
					// game_exists is tested before password_match, and optInt yields 0 for a
					// missing key. So {"password_match":0} with no game_exists gives -100, and
					// {"game_exists":1,"password_match":0} gives -101.
					if (data.optInt("game_exists") == 0) {
						callback.onResult(JoypleResult.GetFailResult(-100, "UNREGISTERD_USER"));
					} else if (data.optInt("password_match") == 0) {
						callback.onResult(JoypleResult.GetFailResult(-101, "WRONG_PWD"));
					}else{

						// Only policy == 1 counts as agreed; a missing key or any other value
						// stores false. It is stored before the EULA branch, so both paths see it.
						boolean enable = (data.optInt("policy") == 1);
						JoypleSharedPreferenceManager.setAgreementStatus(activity, enable);

						if (JoypleGameInfoManager.GetInstance().isIgnoreEula()) {
							joypleAuthorize(activity, callback);

						} else {
							//Call : AgreeTermsOfUseDialog
							JoyplePolicyManager.GetInstance().showSelectPolicyUI(activity, new IJoypleResultCallback<List<JoyplePolicyInfo>>() {
								@Override
								public void onResult(JoypleResult<List<JoyplePolicyInfo>> result) {
									if (!result.isSuccess()) {
										// A failed or declined policy selection ends the session
										// before -521 is reported with the UI's own error message.
										doExpiresSession();
										callback.onResult(JoypleResult.GetFailResult(-521, result.getErrorMessage()));
									} else {
										joypleAuthorize(activity, callback);
									}

								}
							});
						}


					}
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
		// uid and pw come from getEmail and getPwd, which return the same fields that are sent
		// again under "email" and "password". device_collect_state is always 1.
		args.put("uid", getEmail());
		args.put("pw", getPwd());
		args.put("device_collect_state", 1);
		//Login Flag
		args.put("email", this.mEmail);
		args.put("password", this.mPwd);

		return args;
	}

	@Override
	protected AuthType getAuthType() {
		return AuthType.EMAIL;
	}

	/**
	 * Records EMAIL as the login type through the preference manager, which is where
	 * JoypleSession.getLoginType reads the login type from.
	 */
	@Override
	protected void notifySessionStatus() {
		/**세션 상태 콜백*/
		JoypleSharedPreferenceManager.setLoginType(JoypleGameInfoManager.GetInstance().getMainContext(), AuthType.EMAIL);
	}

	@Override
	protected String getEmail() {
		return this.mEmail;
	}

	@Override
	protected String getPwd() {
		return this.mPwd;
	}

	@Override
	public String getToken() {
		return null;
	}
}
