/*
 * Holds the Facebook app id and client token given at construction and returns them unchanged as
 * the provider id and secret for FACEBOOK auth.
 */
package com.galvano.platform.account.idp;

import com.galvano.platform.common.core.AuthType;

public class JoypleFacebookAuthInfo implements IIdpAuthInfo
{
    /**
     * Assigned only in the constructor and never changed afterwards.
     */
    private String mFacebookAppId;
    private String mFacebookClientToken;

    public JoypleFacebookAuthInfo(String applicationId, String facebookClientToken)
    {
        mFacebookAppId = applicationId;
        mFacebookClientToken = facebookClientToken;
    }

    @Override
    public String getAuthProviderId()
    {
        return mFacebookAppId;
    }

    @Override
    public String getAuthProviderSecret()
    {
        return mFacebookClientToken;
    }

    @Override
    public AuthType getAuthType()
    {
        return AuthType.FACEBOOK;
    }
}
