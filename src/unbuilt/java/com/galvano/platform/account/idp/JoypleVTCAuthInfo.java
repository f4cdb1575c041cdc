/*
 * Stores a client id and secret pair given at construction and returns them as provider id and
 * secret for VTC auth, with no validation or change.
 */
package com.galvano.platform.account.idp;

import com.galvano.platform.common.core.AuthType;

public class JoypleVTCAuthInfo implements IIdpAuthInfo
{
    private String mClientId;
    private String mClientSecret;

    public JoypleVTCAuthInfo(String clientId, String clientSecret)
    {
        mClientId = clientId;
        mClientSecret = clientSecret;
    }

    @Override
    public String getAuthProviderId()
    {
        return mClientId;
    }

    @Override
    public String getAuthProviderSecret()
    {
        return mClientSecret;
    }

    @Override
    public AuthType getAuthType()
    {
        return AuthType.VTC;
    }
}
