package app.login.model

/**
 * Which login screen LoginFragment opens with; passed as the "com.goplay.gamesdk.login.methods"
 * extra.
 */
enum class LoginViewType(val value: Int) {
    GO_ID(0), PHONE(1), GO_ID_V2(2);

    companion object {
        /** Unknown values fall back to GO_ID. */
        fun fromValue(value: Int): LoginViewType = entries.firstOrNull { it.value == value } ?: GO_ID
    }
}
