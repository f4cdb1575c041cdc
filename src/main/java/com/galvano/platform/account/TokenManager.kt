/*
 * Keeps one lazily created, in-memory pair of access and refresh tokens, and expiresTokens sets
 * both to empty strings.
 */
package com.galvano.platform.account

class TokenManager {
    var accessToken: String = ""
    var refreshToken: String = ""

    fun expiresTokens() {
        setTokens("", "")
    }

    fun setTokens(accessToken: String, refreshToken: String) {
        this.accessToken = accessToken
        this.refreshToken = refreshToken
    }

    companion object {
        @JvmStatic
        val instance: TokenManager by lazy { TokenManager() }
    }
}
