/*
 * Holds the Google server client id given at construction and returns it as the provider id, while
 * the secret getter always returns empty.
 */
package com.galvano.platform.account.idp.info

import com.galvano.platform.common.core.AuthType

class JoypleGoogleAuthInfo(private val _serverClientId:String): IIdpAuthInfo
{
    override val authType: AuthType
        get() =  AuthType.GOOGLE

    override val authProviderSecret: String
        get() = "" // Web ClientSecret

    override val authProviderId: String
        get() = _serverClientId // Web ClientID
}
