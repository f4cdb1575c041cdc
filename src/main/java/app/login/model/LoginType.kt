package app.login.model

/**
 * How an account name is read by the sign-in service; value() is what the requests send as
 * "loginType".
 */
enum class LoginType(private val code: Int) {
    AUTO(0), PHONE(1), GUEST(2), GO_ID(3);

    fun value(): Int = code
}
