/*
 * String constants naming login success, error and cancel, logout success and error, and update
 * success; as const values they are inlined at each use.
 */
package vn.telvazo.gamesdk.common

object GoPlayAction {

    const val LOGIN_SUCCESS_ACTION = "vn.telvazo.sdk.login.success"
    const val LOGIN_ERROR_ACTION = "vn.telvazo.sdk.login.error"
    const val LOGIN_CANCEL_ACTION = "vn.telvazo.sdk.login.cancel"

    const val LOGOUT_SUCCESS_ACTION = "vn.telvazo.sdk.logout.success"
    const val LOGOUT_ERROR_ACTION = "vn.telvazo.sdk.logout.error"

    const val UPDATE_SUCCESS_ACTION = "vn.telvazo.sdk.update.success"
}
