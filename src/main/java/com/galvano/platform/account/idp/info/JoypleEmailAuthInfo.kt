/*
 * Reports the EMAIL auth type with an empty id and secret, and takes no constructor arguments.
 */
package com.galvano.platform.account.idp.info

import com.galvano.platform.common.core.AuthType

class JoypleEmailAuthInfo : IIdpAuthInfo {
    override val authType: AuthType
        get() = AuthType.EMAIL

    override val authProviderSecret: String
        get() = ""

    override val authProviderId: String
        get() = ""
}
