package com.galvano.platform.common.permission

/**
 * Outcome of a permission call; Unity receives the name (PermissionPlugin lists them in this order).
 */
enum class PermissionStatus {
    NONE,
    NOT_OPEND,
    USER_ALLOWED,
    USER_DENIED,
    USER_DENIED_DONT_ASK,
    DETAIL_NOT_OPEN,
    DETAIL_VIEW_CLOSE,
    PERMISSION_VIEW_CLOSE,
    PERMISSION_NOT_EXIST,
    SNACKBAR_DETAIL,
    SNACKBAR_NOT_OPEN,
    SNACKBAR_DISMISSED
}
