package app.accounts

/** An account remembered on this device; the password is kept only for password logins. */
data class SavedAccount(val id: Int, val username: String, val password: String?)
