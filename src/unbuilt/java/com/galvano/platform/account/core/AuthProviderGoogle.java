/*
 * Google sign-in provider: it returns the server client id given to the constructor as its
 * provider id, with type GOOGLE.
 */
package com.galvano.platform.account.core;

import com.galvano.platform.AuthType;

public class AuthProviderGoogle implements AuthProvider {
	
	private String _serverClientId;
	
	public AuthProviderGoogle(String serverClientId) {
		this._serverClientId = serverClientId;	
	}

	@Override
	public String getAuthProviderId() {
		return _serverClientId;
	}

	@Override
	public AuthType getAuthType() {
		return AuthType.GOOGLE;
	}

}
