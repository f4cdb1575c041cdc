/*
 * Reports success to the callback whenever the customer service screen returns, ignoring both
 * codes and any returned data.
 */
package com.galvano.platform.account

import android.content.Intent
import com.galvano.platform.common.core.JoypleResult

internal class CustomerServiceResultHandler(
    private val callback: (JoypleResult<Void>) -> Unit,
) : (Int, Int, Intent?) -> Unit {
    override fun invoke(resultCode: Int, requestCode: Int, data: Intent?) {
        JoypleResult.onSuccess(callback)
    }
}
