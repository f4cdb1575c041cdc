/*
 * Describes one login provider by its type, id and secret.
 */
package com.galvano.platform.account.idp.info

import com.galvano.platform.common.core.AuthType

interface IIdpAuthInfo {
    val authType: AuthType
    val authProviderSecret: String
    val authProviderId: String
}
