/*
 * Joyple sign-in provider with no configured id: it returns a fixed empty provider id and type
 * JOYPLE.
 */
package com.galvano.platform.account.core;

import com.galvano.platform.AuthType;

public class AuthProviderJoyple implements AuthProvider {
	
	public AuthProviderJoyple() {
		
	}
	
	@Override
	public String getAuthProviderId() {
		return "";
	}

	@Override
	public AuthType getAuthType() {
		return AuthType.JOYPLE;
	}
}
