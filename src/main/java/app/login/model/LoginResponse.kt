package app.login.model

import app.login.BaseResponse
import vn.telvazo.gamesdk.models.GoPlaySession

/** The reply to the account check and to every kind of login. */
class LoginResponse : BaseResponse<LoginData>()

class LoginData {
    var accessToken: String? = null
    var refreshToken: String? = null
    var expireTime: Long = 0
    var userId: String? = null
    var userName: String? = null
    var goId: Int = 0
    var phone: String? = null
    var loginType: Int = 0
    var status: Int = 0
    /** Account check: whether the account exists, and whether it has a password. */
    var exists: Boolean = false
    var hasPassword: Boolean = false

    /** The session handed to the game, or null when the reply carries no token. */
    fun toSession(): GoPlaySession? = accessToken?.let {
        GoPlaySession(it, refreshToken, loginType, expireTime, userId, status, userName)
    }
}
