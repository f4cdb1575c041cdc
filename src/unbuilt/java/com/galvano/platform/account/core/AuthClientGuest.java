/*
 * Signs a player in as a guest tied to the device, with no identity provider. authorizeByType
 * checks that a device id exists, optionally shows the policy screen, and then hands off to
 * joypleAuthorize in AuthClient. The account map it relies on carries only the login type. Linking
 * and interactive provider login are refused with -500.
 */
package com.galvano.platform.account.core;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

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

/**
 * Package-private singleton; getInstance returns the one instance, created on first use.
 */
final class AuthClientGuest extends AuthClient {

	private static final String TAG = JoypleUtil.GetClassTagName(AuthClientGuest.class);

	private static final class AuthClientHolder {
		public static final AuthClientGuest instance = new AuthClientGuest();
	}

	public static AuthClientGuest getInstance() {
		return AuthClientHolder.instance;
	}

	@Override
	public void init(Activity activity, IJoypleResultCallback<AuthClient> initializationCallback) {
		if (initializationCallback != null) {
			initializationCallback.onResult(JoypleResult.GetSuccessResult(getInstance()));
		}
	}

	@Override
	public void authorizeByType(final Activity activity, int serviceType, final IJoypleResultCallback<Void> authorizationCallback) {
		// The device id is checked only for presence; an empty or null id ends the flow at once
		// with -511.
		String joypleDeviceId = DeviceUtilsManager.GetInstance().getJoypleDeviceId(); // 고유값
		if ( !TextUtils.isEmpty(joypleDeviceId) ) {
			if (JoypleGameInfoManager.GetInstance().isIgnoreEula()) {
				joypleAuthorize(activity, authorizationCallback);
			} else {
				// Agreement is reset to false before the policy screen, so an earlier stored
				// agreement does not carry into this sign-in. When the EULA is ignored, the stored
				// status is left untouched.
				JoypleSharedPreferenceManager.setAgreementStatus(activity, false);
				JoyplePolicyManager.GetInstance().showSelectPolicyUI(activity, new IJoypleResultCallback<List<JoyplePolicyInfo>>() {
					@Override
					public void onResult(JoypleResult<List<JoyplePolicyInfo>> result) {
						// A declined or failed policy screen expires the session and reports -521
						// with the screen's message. Acceptance continues to joypleAuthorize.
						if (!result.isSuccess()) {
							AuthClientGuest.this.doExpiresSession();
							authorizationCallback.onResult(JoypleResult.GetFailResult(-521, result.getErrorMessage()));
						} else {
							AuthClientGuest.this.joypleAuthorize(activity, authorizationCallback);
						}
					}
				});
			}
		} else {
			authorizationCallback.onResult(JoypleResult.GetFailResult(-511, "Unable to get device unique id. (Guest login requires device unique id."));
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

	@Override
	protected Map<String, Object> getAcountInfo() {
		Map<String, Object> accountInfo = new HashMap<>();
		accountInfo.put("login_type", getAuthType().getLoginType()); // 로그인 타입

		return accountInfo;
	}

	@Override
	protected AuthType getAuthType() {
		return AuthType.GUEST;
	}

	@Override
	protected void notifySessionStatus() {
		JoypleSharedPreferenceManager.setLoginType(JoypleGameInfoManager.GetInstance().getMainContext(), getAuthType());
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
	protected String getToken() {
		return "";
	}

	@Override
	public void setExtraData(Bundle bundle) {
	}
}
