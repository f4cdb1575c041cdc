/*
 * Defines error codes for the permission flow, from -600 to -606, each paired with a message. The
 * exception class itself carries no fields or message of its own.
 */
package com.galvano.platform.common.permission

class JoyplePermissionException : Exception() {
    enum class JoyplePermissionExceptionType(val errorCode: Int, val errorMessage: String) {
        PERMISSION_ERROR(-600, "permission defulat error"),
        ACTIVITY_NULL(-601, "activity is null"),
        NOT_BULID_VERSION(-602, "Request Dangerous Permission enabled Build version 23+"),
        PERMISSION_NOT_EXIST(-603, "Not android Dangerous Permission or not exist AndroidManifest.xml"),
        USER_DENIED(-604, "The user denied android permission"),
        NOT_DESC(-605, "Not description"),
        SNACKBAR_ALREADY_PERMISSION(-606, "Already permission. not show snack bar")
    }
}
