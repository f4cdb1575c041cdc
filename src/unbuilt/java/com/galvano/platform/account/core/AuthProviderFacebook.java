/*
 * Facebook sign-in provider: it returns the app id given to the constructor as its provider id,
 * with type FACEBOOK.
 */
package com.galvano.platform.account.core;

import com.galvano.platform.AuthType;

public class AuthProviderFacebook implements AuthProvider {
	private String _facebookAppId;
	
	public AuthProviderFacebook(String facebookAppId) {
		_facebookAppId = facebookAppId;
	}

	@Override
	public String getAuthProviderId() {
		return _facebookAppId;
	}

	@Override
	public AuthType getAuthType() {
		return AuthType.FACEBOOK;
	}
}
