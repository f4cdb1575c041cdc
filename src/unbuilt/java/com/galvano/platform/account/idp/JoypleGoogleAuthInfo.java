/*
 * Carries the server client id passed in as the provider id for GOOGLE auth; the secret is always
 * an empty string, since no secret is stored.
 */
package com.galvano.platform.account.idp;

import com.galvano.platform.common.core.AuthType;

public class JoypleGoogleAuthInfo implements IIdpAuthInfo
{
    private String mServerClientId;

    public JoypleGoogleAuthInfo(String serverClientId)
    {
        mServerClientId = serverClientId;
    }

    @Override
    public String getAuthProviderId()
    {
        return mServerClientId;
    }

    @Override
    public String getAuthProviderSecret()
    {
        return "";
    }

    @Override
    public AuthType getAuthType()
    {
        return AuthType.GOOGLE;
    }
}
