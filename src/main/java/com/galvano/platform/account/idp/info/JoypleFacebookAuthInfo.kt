/*
 * Carries the Facebook settings given at construction: the client token is returned as
 * authProviderSecret and the app id as authProviderId.
 */
package com.galvano.platform.account.idp.info

import com.galvano.platform.common.core.AuthType

class JoypleFacebookAuthInfo(
    private val _facebookAppId: String,
    private val _facebookClientToken: String
) : IIdpAuthInfo {

    override val authType: AuthType
        get() = AuthType.FACEBOOK

    override val authProviderSecret: String
        get() = _facebookClientToken

    override val authProviderId: String
        get() = _facebookAppId
}
