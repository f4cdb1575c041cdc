/*
 * Maps the restriction-link screen's activity result onto the callback. A returned Intent with an
 * error extra becomes an error, and anything else, including null data, becomes success.
 */
package com.galvano.platform.account

import android.content.Intent
import com.galvano.platform.common.core.JoypleResult

internal class FacebookRestrictionResultHandler(
    private val callback: (JoypleResult<Void>) -> Unit,
) : (Int, Int, Intent?) -> Unit {
    override fun invoke(resultCode: Int, requestCode: Int, data: Intent?) {
        val errorIntent = data?.takeIf { it.hasExtra("error") }
        if (errorIntent != null) {
            val errorBundle = errorIntent.extras?.getBundle("error")
            // A missing bundle or key falls back to -500 and CLIENT_ON_ERROR.
            JoypleResult.onError(
                callback,
                errorBundle?.getInt("errorCode", -500) ?: -500,
                errorBundle?.getString("errorMsg", "CLIENT_ON_ERROR") ?: "CLIENT_ON_ERROR",
            )
        } else {
            JoypleResult.onSuccess(callback)
        }
    }
}
