/*
 * Supplies Discord provider info from fixed strings for id and secret, so the class takes no
 * constructor arguments.
 */
package com.galvano.platform.account.idp.info

import com.galvano.platform.common.core.AuthType

class JoypleDiscordAuthInfo : IIdpAuthInfo {
    override val authType: AuthType
        get() = AuthType.DISCORD

    override val authProviderSecret: String
        get() = "discord" // Discord는 별도 키값이 필요 없음.

    override val authProviderId: String
        get() = "discord"
}
