/*
 * Describes email sign-in with no provider credentials: id and secret are both empty strings, and
 * the auth type is EMAIL.
 */
package com.galvano.platform.account.idp;

import com.galvano.platform.common.core.AuthType;

public class JoypleEmailAuthInfo implements IIdpAuthInfo
{
    @Override
    public String getAuthProviderId()
    {
        return "";
    }

    @Override
    public String getAuthProviderSecret()
    {
        return "";
    }

    @Override
    public AuthType getAuthType()
    {
        return AuthType.EMAIL;
    }
}
