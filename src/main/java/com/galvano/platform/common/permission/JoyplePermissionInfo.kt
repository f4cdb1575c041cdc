/*
 * Pairs a permission name with its PermissionStatus, the payload type of permission results.
 */
package com.galvano.platform.common.permission

class JoyplePermissionInfo(
    val permissionStatus: PermissionStatus,
    val permissionName: String
)
