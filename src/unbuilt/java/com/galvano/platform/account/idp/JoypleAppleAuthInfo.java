/*
 * Supplies fixed Apple sign-in settings: the string "apple" serves as both provider id and secret,
 * with auth type APPLE.
 */
package com.galvano.platform.account.idp;

import com.galvano.platform.common.core.AuthType;

public class JoypleAppleAuthInfo implements IIdpAuthInfo
{
    @Override
    public String getAuthProviderId()
    {
        return "apple";
    }

    @Override
    public String getAuthProviderSecret()
    {
        return "apple";
    }

    @Override
    public AuthType getAuthType()
    {
        return AuthType.APPLE;
    }
}
