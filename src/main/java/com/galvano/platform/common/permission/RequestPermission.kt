/*
 * Tracks one runtime-permission request for an Activity. On construction it sorts the permission
 * into one of three cases: not declared in the manifest (status PERMISSION_NOT_EXIST), already
 * granted (USER_ALLOWED), or still needed, in which case it goes into _needPermission. That map
 * drives requestCode, isAllowed, isExist and toString. After the system answers, setRequestResult
 * updates the status and the don't-show bookkeeping through PermissionUtils. The
 * permissionCallback is only held here and is never invoked by this class.
 */
package com.galvano.platform.common.permission

import android.app.Activity
import android.content.pm.PackageManager
import android.text.TextUtils
import com.galvano.platform.Joyple
import com.galvano.platform.common.core.JoypleResult
import com.galvano.platform.common.log.JoypleLogger
import com.galvano.platform.common.permission.RuntimePermission.Permission
import com.galvano.platform.common.utils.DeviceUtilsManager
import com.galvano.platform.common.utils.JoypleUtil

class RequestPermission(
    val activity: Activity,
    val requestPermission: RuntimePermission,
    val permissionCallback: ((result: JoypleResult<JoyplePermissionInfo>) -> Unit)?
) {
    /**
     * Holds at most the one permission added in init; empty means no system request is needed.
     */
    private var _needPermission: MutableMap<String, RuntimePermission> = HashMap()
    /**
     * Starts true and turns false only when the permission is missing from the manifest; isExist
     * reads it when nothing is pending.
     */
    private var _someExit: Boolean = true
    /**
     * Set only when the permission was already granted at construction.
     */
    private var _someAllowed = false

    /**
     * Stays 0 until setRequestResult sees a denial for this permission, then becomes -1; a later
     * grant does not reset it.
     */
    var grantResult = 0

    var existDesc: Boolean = false
    /**
     * Non-empty only after a denial where the name was already flagged don't-show and no rationale
     * may be shown.
     */
    var dontShowCheckPermission: String = ""

    val requestCode: Int get() {
        // An empty map falls back to OTHERS: 0x63 + 50 = 149. One pending CAMERA gives 6 + 50 =
        // 56. With more than one entry, the last key iterated wins and 149 + 50 = 199 is added.
        var requestCode: Int = Permission.OTHERS.requestCode
        for (key in _needPermission.keys) {
            val value = _needPermission[key] ?: return requestCode
            requestCode = value.getRequestCode()
        }
        // several pending permissions share a combined request code
        if (_needPermission.size > 1)
            requestCode += Permission.OTHERS.requestCode + RuntimePermission.REQUEST_CODE_PERMISSION_BASE
        return requestCode
    }

    val requestPermissionWithStr: String get() {
        return requestPermission.getPermissionName()
    }

    /**
     * True only when nothing is pending and the permission was granted before the request; a grant
     * through setRequestResult does not change it.
     */
    val isAllowed: Boolean get() =
        if (_needPermission.isEmpty()) {
            _someAllowed
        } else {
            false
        }

    val isDontShowPermission: Boolean get() = !TextUtils.isEmpty(dontShowCheckPermission)

    /**
     * False only when the permission is not declared in the manifest; a pending or an already
     * granted permission both read true.
     */
    val isExist: Boolean get() =
        if (_needPermission.isEmpty()) {
            _someExit
        } else {
            true
        }

    fun setRequestResult(permission: String, grantResults: Int) {

        // Cleared first so a value from an earlier result never carries over.
        dontShowCheckPermission = ""

        // Results for any other permission name are ignored.
        if (permission == requestPermission.getPermissionName()) {
            if (grantResults == PackageManager.PERMISSION_GRANTED) {
                requestPermission.status = PermissionStatus.USER_ALLOWED
            } else {
                requestPermission.status = PermissionStatus.USER_DENIED
                grantResult = -1
                val shouldShowRequestPermissionRationale =
                    Joyple.AndroidPermission.ShouldShowRequestPermissionRationale(activity, permission)
                // The first denial with no rationale stores the don't-show flag. A later such
                // denial, with the flag already stored, sets dontShowCheckPermission, so
                // isDontShowPermission turns true. When a rationale can still be shown, neither
                // happens.
                if (!PermissionUtils.isDontShowPermission(
                        activity,
                        permission
                    ) && !shouldShowRequestPermissionRationale
                ) {
                    PermissionUtils.saveDontShowPermission(activity, permission)
                } else if (!shouldShowRequestPermissionRationale) {
                    dontShowCheckPermission = permission
                }
            }
        }
    }

    /**
     * Lists pending names, e.g. "( android.permission.CAMERA, )", or "(  )" when none are pending.
     */
    override fun toString(): String {
        val ret = StringBuilder("( ")
        for (key in _needPermission.keys) {
            ret.append(key).append(",")
        }
        ret.append(" )")
        return ret.toString()
    }

    init {
        if (PermissionUtils.existDescription(requestPermission.permission)) {
            existDesc = true
        } else {
            JoypleLogger.d(TAG + " " + requestPermission.getPermissionName() + " Not description")
        }

        // The manifest check runs first, so an undeclared permission is never tested for a grant
        // and never becomes pending.
        if (!DeviceUtilsManager.isExistPermission(activity, requestPermission.getPermissionName())) {
            JoypleLogger.d(TAG + " " + requestPermission.getPermissionName() + " is not android dangerous permission or not exist AndroidManifest.xml")
            requestPermission.status = PermissionStatus.PERMISSION_NOT_EXIST
            _someExit = false
        } else {
            if (Joyple.AndroidPermission.IsPermissionGranted(activity, requestPermission.getPermissionName())) {
                JoypleLogger.d(TAG + " " + requestPermission.getPermissionName() + " already permission.")
                requestPermission.status = PermissionStatus.USER_ALLOWED
                _someAllowed = true
            } else {
                _needPermission[requestPermission.getPermissionName()] = requestPermission
            }
        }
    }

    companion object {
        private val TAG:String = JoypleUtil.GetClassTagName(RequestPermission::class.java)
    }
}
