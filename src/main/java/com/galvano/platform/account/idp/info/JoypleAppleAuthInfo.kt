/*
 * Supplies Apple provider info from fixed strings for id and secret, so the class takes no
 * constructor arguments.
 */
package com.galvano.platform.account.idp.info

import com.galvano.platform.common.core.AuthType

class JoypleAppleAuthInfo : IIdpAuthInfo {
    override val authType: AuthType
        get() = AuthType.APPLE

    override val authProviderSecret: String
        get() = "apple" // Apple은 별도 키값이 필요 없음.

    override val authProviderId: String
        get() = "apple"
}
