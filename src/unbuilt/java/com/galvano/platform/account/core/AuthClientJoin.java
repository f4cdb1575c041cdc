/*
 * Creates a new email account on the platform and signs it in. setExtraData must run before
 * authorizeByType, since it supplies the email and password that requestJoypleJoin sends. After
 * the optional policy screen, the join request goes to the account API, and a token response is
 * passed to joypleLoginComplete. No identity provider is involved, so linking and provider login
 * return -500 and automatic provider login succeeds at once.
 */
package com.galvano.platform.account.core;

import android.app.Activity;
import android.os.Bundle;

import com.galvano.platform.account.JoypleAccountAPI;
import com.galvano.platform.account.exception.JoypleException;
import com.galvano.platform.account.exception.type.JoypleExceptionType;
import com.galvano.platform.account.model.JoypleToken;
import com.galvano.platform.account.model.common.JoypleAPIError;
import com.galvano.platform.account.net.Request;
import com.galvano.platform.account.net.Response;
import com.galvano.platform.common.JoypleGameInfoManager;
import com.galvano.platform.common.core.AuthType;
import com.galvano.platform.common.core.IJoypleResultCallback;
import com.galvano.platform.common.core.JoypleResult;
import com.galvano.platform.common.core.JoypleSharedPreferenceManager;
import com.galvano.platform.common.policy.JoyplePolicyManager;
import com.galvano.platform.common.policy.model.JoyplePolicyInfo;
import com.galvano.platform.common.utils.DeviceUtilsManager;
import com.galvano.platform.common.utils.JoypleUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class AuthClientJoin extends AuthClient {

	private static final String TAG = JoypleUtil.GetClassTagName(AuthClientJoin.class);

	/**
	 * Empty until setExtraData fills them. They are sent unchanged in the join request and
	 * returned by getEmail and getPwd.
	 */
	private String mEmail = "";
	private String mPwd = "";

	private static final class AuthClientHolder {
		public static final AuthClientJoin instance = new AuthClientJoin();
	}

	public static AuthClientJoin getInstance() {
		return AuthClientHolder.instance;
	}

	@Override
	public void init(Activity activity, IJoypleResultCallback<AuthClient> initializationCallback) {
		if (initializationCallback != null) {
			initializationCallback.onResult(JoypleResult.GetSuccessResult(getInstance()));
		}
	}

	@Override
	public void setExtraData(Bundle bundle) {
		// Reads the "email" and "pw" keys; a missing key becomes an empty string, which is then
		// sent as is.
		mEmail = bundle.getString("email", "");
		mPwd = bundle.getString("pw", "");
	}

	@Override
	public void authorizeByType(final Activity activity, int serviceType, final IJoypleResultCallback<Void> authorizationCallback) {

		if (JoypleGameInfoManager.GetInstance().isIgnoreEula()) {
			requestJoypleJoin(activity, authorizationCallback);
		} else {
			JoyplePolicyManager.GetInstance().showSelectPolicyUI(activity, new IJoypleResultCallback<List<JoyplePolicyInfo>>() {
				@Override
				public void onResult(JoypleResult<List<JoyplePolicyInfo>> result) {
					if (!result.isSuccess()) {
						// Declining the policy screen expires the session and reports -521 without
						// sending the join request.
						AuthClientJoin.this.doExpiresSession();
						authorizationCallback.onResult(JoypleResult.GetFailResult(-521, result.getErrorMessage()));
					} else {
						AuthClientJoin.this.requestJoypleJoin(activity, authorizationCallback);
					}
				}
			});
		}
	}

	@Override
	public void linkService(Activity activity, IJoypleResultCallback<Void> linkServiceCallback) {
		linkServiceCallback.onResult(JoypleResult.GetFailResult(-500, "Not Supported API"));
	}

	@Override
	public void linkServiceBySnsToken(Activity activity, String snsToken, IJoypleResultCallback<Void> linkServiceCallback) {
		linkServiceCallback.onResult(JoypleResult.GetFailResult(-500, "Not Supported API"));
	}

	@Override
	public void autoIdpLogin(Activity activity, IJoypleResultCallback<Void> autoCallback) {
		autoCallback.onResult(JoypleResult.GetSuccessResult());
	}

	@Override
	public void idpLogin(Activity activity, IJoypleResultCallback<Void> callback) {
		callback.onResult(JoypleResult.GetFailResult(-500, "Not Supported API"));
	}

	/**
	 * Builds the join parameters and sends them through the account API. A JoypleToken response
	 * goes to joypleLoginComplete; an error response ends at authorizationCallback.
	 */
	private void requestJoypleJoin(final Activity activity, final IJoypleResultCallback<Void> authorizationCallback) {
		Map<String, Object> params = new HashMap<>();
		params.put("mcc", DeviceUtilsManager.GetInstance().getMcc());
		params.put("email", mEmail);
		params.put("pw", mPwd);
		params.put("lan", JoypleGameInfoManager.GetInstance().getJoypleLanguage());
		params.put("device_collect_state", 1);
		params.put("market", JoypleGameInfoManager.GetInstance().getMarket().getMarketCode(false));

		ObjectCallback<JoypleToken> callback = new ObjectCallback<JoypleToken>() {
			@Override
			public void onComplete(JoypleToken response, Response oResponse) {
				joypleLoginComplete(activity, response, authorizationCallback);
			}

			@Override
			public void onError(Response response) {
				// When the response carries no API error, a BAD_REQUEST template is attached to
				// the exception. Either way, the failure reports the exception's own code and
				// message.
				JoypleAPIError joypleAPIError = response.getAPIError();
				JoypleException error = response.getException();
				if ( joypleAPIError == null ) {
					error.setAPIError(JoypleException.getApiErrorTemplateJoypleObject(JoypleExceptionType.BAD_REQUEST));
				} else {
					error.setAPIError(joypleAPIError);
				}
				authorizationCallback.onResult(JoypleResult.GetFailResult(error.getErrorCode(), error.getMessage()));
			}
		};

		Request request =  JoypleAccountAPI.getAuthorizationRequest(JoypleAccountAPI.JOIN_URI, params, callback);
		JoypleAccountAPI.requestAPI(request);
	}

	@Override
	protected Map<String, Object> getAcountInfo() {
		Map<String, Object> accountInfo = new HashMap<>();

		return accountInfo;
	}

	@Override
	protected AuthType getAuthType() {
		return AuthType.EMAIL;
	}

	@Override
	protected void notifySessionStatus() {
		JoypleSharedPreferenceManager.setLoginType(JoypleGameInfoManager.GetInstance().getMainContext(), getAuthType());
	}

	@Override
	protected String getEmail() {
		return mEmail;
	}

	@Override
	protected String getPwd() {
		return mPwd;
	}

	@Override
	public String getToken() {
		return null;
	}
}
