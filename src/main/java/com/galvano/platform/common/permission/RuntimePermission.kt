/*
 * Wraps one Permission enum value with a mutable PermissionStatus that starts at NONE and is
 * updated by RequestPermission. Each Permission constant pairs an id with an Android manifest
 * permission string, and its request code is that id plus REQUEST_CODE_PERMISSION_BASE.
 * getRuntimePermissions maps a full permission string back to a wrapper by the text after its last
 * dot, falling back to OTHERS.
 */
package com.galvano.platform.common.permission

import android.Manifest

class RuntimePermission(permission: Permission) {
    var status: PermissionStatus
    var permission: Permission

    fun getPermissionName(): String {
        return permission.permissionName
    }

    fun getRequestCode(): Int {
        return permission.requestCode
    }

    // permission name without its package prefix
    fun getSimplePermissionName(): String {
        // A name with no dot gives lastIndexOf -1, so the whole name is returned.
        val permissionName = getPermissionName()
        return permissionName.substring(
            permissionName.lastIndexOf(".") + 1,
            permissionName.length
        )
    }

    /**
     * The ids are not in declaration order (READ_EXTERNAL_STORAGE is 0x1A, after
     * READ_MEDIA_VIDEO's 0x19), so code must not rely on ordinal. Both fields are var, so a change
     * affects every holder of that constant.
     */
    enum class Permission(var id: Int, var permissionName: String) {
        READ_PHONE_STATE(0X00000001, Manifest.permission.READ_PHONE_STATE),
        GET_ACCOUNTS(0X00000002, Manifest.permission.GET_ACCOUNTS),
        WRITE_EXTERNAL_STORAGE(0X00000003, Manifest.permission.WRITE_EXTERNAL_STORAGE),
        READ_EXTERNAL_STORAGE(0X0000001A, Manifest.permission.READ_EXTERNAL_STORAGE),
        READ_CALENDAR(0X00000004, Manifest.permission.READ_CALENDAR),
        WRITE_CALENDAR(0X00000005, Manifest.permission.WRITE_CALENDAR),
        CAMERA(0X00000006, Manifest.permission.CAMERA),
        READ_CONTACTS(0X00000007, Manifest.permission.READ_CONTACTS),
        WRITE_CONTACTS(0X00000008, Manifest.permission.WRITE_CONTACTS),
        RECORD_AUDIO(0X00000009, Manifest.permission.RECORD_AUDIO),
        CALL_PHONE(0X0000000A, Manifest.permission.CALL_PHONE),
        READ_CALL_LOG(0X0000000B, Manifest.permission.READ_CALL_LOG),
        WRITE_CALL_LOG(0X0000000C, Manifest.permission.WRITE_CALL_LOG),
        /**
         * Given as a literal string; it still ends in ADD_VOICEMAIL, so getRuntimePermissions
         * resolves it.
         */
        ADD_VOICEMAIL(0X0000000D, "com.android.voicemail.permission.ADD_VOICEMAIL"),
        USE_SIP(0X0000000E, Manifest.permission.USE_SIP),
        PROCESS_OUTGOING_CALLS(0X0000000F, Manifest.permission.PROCESS_OUTGOING_CALLS),
        BODY_SENSORS(0X00000010, Manifest.permission.BODY_SENSORS),
        SEND_SMS(0X00000011, Manifest.permission.SEND_SMS),
        RECEIVE_SMS(0X00000012, Manifest.permission.RECEIVE_SMS),
        READ_SMS(0X00000013, Manifest.permission.READ_SMS),
        RECEIVE_WAP_PUSH(0X00000014, Manifest.permission.RECEIVE_WAP_PUSH),
        RECEIVE_MMS(0X00000015, Manifest.permission.RECEIVE_MMS),
        POST_NOTIFICATIONS(0X00000016, Manifest.permission.POST_NOTIFICATIONS),
        READ_MEDIA_IMAGES(0X00000017, Manifest.permission.READ_MEDIA_IMAGES),
        READ_MEDIA_AUDIO(0X00000018, Manifest.permission.READ_MEDIA_AUDIO),
        READ_MEDIA_VIDEO(0X00000019, Manifest.permission.READ_MEDIA_VIDEO),
        OTHERS(
            0x00000063,
            "NOT FINDED PERMISSION"
        );

        /**
         * Computed once when the constant is created: CAMERA gives 6 + 50 = 56,
         * READ_EXTERNAL_STORAGE gives 26 + 50 = 76. Reassigning id later does not update it.
         */
        var requestCode = id + REQUEST_CODE_PERMISSION_BASE

    }

    companion object {
        const val REQUEST_CODE_PERMISSION_BASE = 50

        @JvmStatic
        fun getRuntimePermissions(permissionName: String?): RuntimePermission {
            if (permissionName == null) {
                return RuntimePermission(Permission.OTHERS)
            }
            return try {
                // "android.permission.CAMERA" becomes "CAMERA", which is matched case-sensitively
                // against the enum constant names. A name with no match makes valueOf throw
                // IllegalArgumentException, which yields OTHERS.
                val permissionNameOnly = permissionName.substring(
                    permissionName.lastIndexOf(".") + 1,
                    permissionName.length
                )
                RuntimePermission(Permission.valueOf(permissionNameOnly))
            } catch (e: IllegalArgumentException) {
                RuntimePermission(Permission.OTHERS)
            }
        }
    }

    init {
        // Every wrapper starts at NONE, and the permission field ends up as the constructor
        // argument.
        status = PermissionStatus.NONE
        this.permission = Permission.READ_PHONE_STATE
        this.permission = permission
    }
}
