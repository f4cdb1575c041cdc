/*
 * Keeps the saved accounts, as one JSON string, and the current account's id in encrypted shared
 * preferences. initialize must run before any other member, because prefs is lateinit and every
 * read or write uses it. Reads fall back to an empty list on failure, and add and remove return a
 * Result instead of throwing. Adding puts an account at the front and makes it current.
 */
package app.accounts

import android.content.Context
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

object AccountStore {

    private const val KEY_ACCOUNTS = "account_list"
    private const val KEY_CURRENT_USER_ID = "current_user_id"
    private val gson = Gson()
    private lateinit var prefs: EncryptedSharedPreferences

    /**
     * Preference keys are encrypted with AES-256-SIV so that lookups stay deterministic. Values
     * use AES-256-GCM under an AES-256-GCM master key.
     */
    fun initialize(context: Context) {
        val masterKey = MasterKey.Builder(context)
            .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
            .build()

        prefs = EncryptedSharedPreferences.create(
            context,
            "com.vtc.sdk.accounts",
            masterKey,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        ) as EncryptedSharedPreferences
    }

    val accounts: List<SavedAccount>
        get() = runCatching { loadAccounts() }.getOrElse { emptyList() }

    val currentAccount: SavedAccount?
        get() {
            // -1 means no current user. Otherwise the id is matched against the decoded list, so
            // the id of an account that was removed yields null.
            val currentId = prefs.getInt(KEY_CURRENT_USER_ID, -1)
            if (currentId == -1) return null
            return accounts.firstOrNull { it.id == currentId }
        }

    fun removeAccountById(id: Int) = runCatching {
        val current = loadAccounts().toMutableList()
        current.removeAll { it.id == id }
        // Removing the last account clears every key, including the current user id.
        if (current.isEmpty()) {
            clearPrefs()
        } else {
            saveAccounts(current)
            currentAccount
        }
    }

    /**
     * Puts the account first in the list (replacing one with the same id) and makes it the
     * current one. Exceptions are captured in the returned Result, never thrown.
     */
    fun addAccount(account: SavedAccount) = runCatching {
        // For example, with [A(1), B(2)] stored, adding B(2) saves [B(2), A(1)].
        saveAccounts(listOf(account) + loadAccounts().filter { it.id != account.id })
        saveCurrentUserId(account.id)
    }

    /**
     * Clears all stored preferences.
     */
    private fun clearPrefs() {
        prefs.edit().clear().apply()
    }

    private fun loadAccounts(): List<SavedAccount> {
        val json = prefs.getString(KEY_ACCOUNTS, null) ?: return emptyList()
        val type = object : TypeToken<List<SavedAccount>>() {}.type
        return gson.fromJson(json, type) ?: emptyList()
    }

    private fun saveAccounts(accounts: List<SavedAccount>) {
        val json = gson.toJson(accounts)
        prefs.edit().putString(KEY_ACCOUNTS, json).apply()
    }

    private fun saveCurrentUserId(id: Int) {
        prefs.edit().putInt(KEY_CURRENT_USER_ID, id).apply()
    }

}
