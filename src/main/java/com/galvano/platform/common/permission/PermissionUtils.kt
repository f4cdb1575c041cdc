/*
 * Keeps per-permission flags in the common shared preferences from JoypleSharedPreferenceManager,
 * in two separate stores. A "don't show" flag is a boolean stored under the permission name itself
 * as the key; it is set once the user has denied with no rationale left to show. A separate "local
 * check" set is one JSON array string under local_save_permission_check, holding objects of the
 * form {"permission_check": name}. The save, check and remove methods each parse that string, scan
 * it from the end, and write it back when they change it. Two small helpers classify Permission
 * values for description and storage handling.
 */
package com.galvano.platform.common.permission

import android.content.Context
import android.text.TextUtils
import com.galvano.platform.common.core.JoypleSharedPreferenceManager
import com.galvano.platform.common.log.JoypleLogger
import com.galvano.platform.common.permission.RuntimePermission.Permission
import com.galvano.platform.common.utils.JoypleUtil
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class PermissionUtils {
    companion object {
        private val TAG:String = JoypleUtil.GetClassTagName(PermissionUtils::class.java)

        /**
         * Single preference key under which the whole local-check array is kept as one string.
         */
        private const val LOCAL_SAVE_PERMISSION_CHECK_KEY = "local_save_permission_check"

        @JvmStatic
        fun existDescription(permission: Permission): Boolean {
            // True only for the five storage and media permissions and READ_PHONE_STATE;
            // RequestPermission uses this to set existDesc.
            return if (isStoragePermission(permission)) {
                true
            } else permission == Permission.READ_PHONE_STATE
        }

        @JvmStatic
        fun isDontShowPermission(context: Context, permission: String?): Boolean {
            // Null or empty names are never flagged; otherwise returns the boolean stored under
            // the permission name, false when never saved. The !! throws if the manager returns no
            // preferences.
            return if (TextUtils.isEmpty(permission)) {
                false
            } else JoypleSharedPreferenceManager.getCommonPreferences(context)!!
                .getBoolean(permission, false)
        }

        @JvmStatic
        fun isPermissionCheck(context: Context, permissionName: String?): Boolean {
            if (TextUtils.isEmpty(permissionName)) {
                return false
            }
            val preferences =
                JoypleSharedPreferenceManager.getCommonPreferences(context)
            // An absent key yields "", which the next check treats as an empty set.
            val localSavedPermissionCheckJsonArrayStr: String = preferences!!.getString(
                LOCAL_SAVE_PERMISSION_CHECK_KEY, ""
            )!!
            if (TextUtils.isEmpty(localSavedPermissionCheckJsonArrayStr)) {
                return false
            }
            try {
                val localSavedPermissionCheckJsonArray =
                    JSONArray(localSavedPermissionCheckJsonArrayStr)
                // Scans from the last entry down and returns on the first match. Non-object
                // entries are skipped by optJSONObject, but an object without a permission_check
                // field makes getString throw, which ends the scan with false even if another
                // entry matches.
                var i: Int = localSavedPermissionCheckJsonArray.length() - 1
                while (i >= 0) {
                    val savedJsonObject: JSONObject? =
                        localSavedPermissionCheckJsonArray.optJSONObject(i)
                    if (savedJsonObject != null && savedJsonObject.getString("permission_check") == permissionName) {
                        return true
                    }
                    i--
                }
            } catch (e: JSONException) {

                JoypleLogger.d(TAG + " exception: " + e)
                return false
            }
            return false
        }

        @JvmStatic
        fun isStoragePermission(permission: Permission): Boolean {
            when (permission) {
                // Covers the legacy external storage pair and the three READ_MEDIA_* permissions;
                // every other value falls through to false.
                Permission.WRITE_EXTERNAL_STORAGE, Permission.READ_EXTERNAL_STORAGE, Permission.READ_MEDIA_IMAGES, Permission.READ_MEDIA_AUDIO, Permission.READ_MEDIA_VIDEO -> return true
                else -> {}
            }
            return false
        }

        @JvmStatic
        fun removeLocalPermissionCheck(context: Context, permissionName: String?) {
            if (TextUtils.isEmpty(permissionName)) {
                return
            }
            val sharedPreferences =
                JoypleSharedPreferenceManager.getCommonPreferences(context)
            val localSavedPermissionCheckJsonArrayStr: String = sharedPreferences!!.getString(
                LOCAL_SAVE_PERMISSION_CHECK_KEY, ""
            )!!
            if (TextUtils.isEmpty(localSavedPermissionCheckJsonArrayStr)) {
                return
            }
            try {
                val localSavedPermissionCheckJsonArray =
                    JSONArray(localSavedPermissionCheckJsonArrayStr)
                // Removes only the last matching entry and stops, so any earlier duplicate would
                // stay. saveLocalPermissionCheck does not add duplicates, so normally there is at
                // most one.
                var i: Int = localSavedPermissionCheckJsonArray.length() - 1
                while (i >= 0) {
                    val savedJsonObject: JSONObject? =
                        localSavedPermissionCheckJsonArray.optJSONObject(i)
                    if (savedJsonObject != null && savedJsonObject.getString("permission_check") == permissionName) {
                        localSavedPermissionCheckJsonArray.remove(i)
                        break
                    }
                    i--
                }
                // The array is written back even when nothing matched, which leaves the stored
                // content unchanged.
                val editor = sharedPreferences.edit()
                editor.putString(
                    LOCAL_SAVE_PERMISSION_CHECK_KEY,
                    localSavedPermissionCheckJsonArray.toString()
                )
                // commit writes synchronously and returns only once done, unlike the apply used by
                // the save methods.
                editor.commit()
            } catch (e: JSONException) {
                // A malformed stored string, or an entry lacking permission_check, leaves the
                // stored value untouched.
                JoypleLogger.d(TAG + " exception: " + e)
            }
        }

        @JvmStatic
        fun saveDontShowPermission(context: Context, permission: String?) {
            if (TextUtils.isEmpty(permission)) {
                return
            }
            val editor = JoypleSharedPreferenceManager.getCommonPreferences(context)!!
                .edit()
            // The permission name itself is the preference key. The flag is only ever set to true;
            // nothing here resets it to false.
            editor.putBoolean(permission, true)
            // apply updates the in-memory preferences at once and writes to disk asynchronously.
            editor.apply()
        }

        @JvmStatic
        fun saveLocalPermissionCheck(context: Context, permissionName: String?) {
            if (TextUtils.isEmpty(permissionName)) {
                return
            }
            val preferences =
                JoypleSharedPreferenceManager.getCommonPreferences(context)
            val localSavedPermissionCheckJsonArrayStr: String = preferences!!.getString(
                LOCAL_SAVE_PERMISSION_CHECK_KEY, ""
            )!!
            try {
                // An empty or absent stored value starts a fresh array; a non-empty but malformed
                // one throws, and the save is skipped.
                val localSavedPermissionCheckJsonArray =
                    if (TextUtils.isEmpty(localSavedPermissionCheckJsonArrayStr)) JSONArray()
                    else JSONArray(localSavedPermissionCheckJsonArrayStr)
                var isSaved = false
                // Duplicate guard: saving "android.permission.CAMERA" twice leaves a single
                // {"permission_check": "android.permission.CAMERA"} entry.
                for (i in localSavedPermissionCheckJsonArray.length() - 1 downTo 0) {
                    val savedJsonObject: JSONObject? =
                        localSavedPermissionCheckJsonArray.optJSONObject(i)
                    if (savedJsonObject != null && savedJsonObject.getString("permission_check") == permissionName) {
                        isSaved = true
                        break
                    }
                }
                if (!isSaved) {
                    localSavedPermissionCheckJsonArray.put(
                        JSONObject().put(
                            "permission_check",
                            permissionName
                        )
                    )
                }
                // Also rewritten when the name was already present, with unchanged content in that
                // case.
                val editor = preferences.edit()
                editor.putString(
                    LOCAL_SAVE_PERMISSION_CHECK_KEY,
                    localSavedPermissionCheckJsonArray.toString()
                )
                editor.apply()
            } catch (e: JSONException) {
                JoypleLogger.d(TAG + " exception: " + e)
            }
        }
    }

}
