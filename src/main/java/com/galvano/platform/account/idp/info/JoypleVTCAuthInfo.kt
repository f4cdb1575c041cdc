/*
 * Passes the VTC client id and client secret given at construction straight through as the
 * provider id and secret.
 */
package com.galvano.platform.account.idp.info

import com.galvano.platform.common.core.AuthType

class JoypleVTCAuthInfo(private val _clientId: String, private val _clientSecret: String)
    : IIdpAuthInfo
{
    override val authType: AuthType
        get() = AuthType.VTC

    override val authProviderSecret: String
        get() = _clientSecret

    override val authProviderId: String
        get() = _clientId
}
