/*
 * Callers share one lazily built instance, and every value is read from and written straight to
 * one private preferences file. saveLogin writes the tokens and account name in a single edit.
 * clearLogin drops only the tokens, so the account name stays after it.
 */
package app.network

import android.content.Context
import app.login.model.LoginData

/** The signed-in account and the login options, kept in the app's private preferences. */
class PreferenceHelper private constructor(context: Context) {
    /**
     * The application context keeps the long-lived singleton from holding an activity.
     */
    private val prefs = context.applicationContext.getSharedPreferences("com.goplay.gamesdk.session", Context.MODE_PRIVATE)

    var accessToken: String?
        get() = prefs.getString("access_token", null)
        set(value) = prefs.edit().putString("access_token", value).apply()
    var refreshToken: String?
        get() = prefs.getString("refresh_token", null)
        set(value) = prefs.edit().putString("refresh_token", value).apply()
    var accountName: String?
        get() = prefs.getString("account_name", null)
        set(value) = prefs.edit().putString("account_name", value).apply()
    var isDebugEnabled: Boolean
        get() = prefs.getBoolean("debug", false)
        set(value) = prefs.edit().putBoolean("debug", value).apply()

    fun getUserName(): String? = accountName

    /**
     * True when never set, so accounts are saved by default.
     */
    fun isSaveAccount(): Boolean = prefs.getBoolean("save_account", true)

    fun setSaveAccount(save: Boolean) = prefs.edit().putBoolean("save_account", save).apply()

    /**
     * Null fields in data are stored as null and read back as null.
     */
    fun saveLogin(data: LoginData) {
        prefs.edit().putString("access_token", data.accessToken).putString("refresh_token", data.refreshToken)
            .putString("account_name", data.userName).apply()
    }

    fun clearLogin() {
        prefs.edit().remove("access_token").remove("refresh_token").apply()
    }

    companion object {
        @Volatile
        private var instance: PreferenceHelper? = null

        /**
         * Double-checked locking builds one instance; only the first caller's context is used.
         */
        @JvmStatic
        fun getInstance(context: Context): PreferenceHelper =
            instance ?: synchronized(this) { instance ?: PreferenceHelper(context).also { instance = it } }
    }
}
