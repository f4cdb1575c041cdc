/*
 * Reads the "country" tag from the account API, stores a usable value as the user's country code
 * in JoypleGameInfoManager, and reports it to an IJoypleResultCallback.
 */
package com.galvano.platform.account

import com.galvano.platform.account.net.JoypleAccountAPINew
import com.galvano.platform.common.JoypleGameInfoManager
import com.galvano.platform.common.core.IJoypleResultCallback
import com.galvano.platform.common.core.JoypleResult
import com.galvano.platform.common.utils.JoypleUtils

internal class RequestUserCountryCodeTask(private val callback: IJoypleResultCallback<String>) :
    () -> Unit {
    override fun invoke() {
        val countryCode =
            JoypleUtils.throwException(
                JoypleAccountAPINew.requestTag(
                    "country"
                )
            ).content?.optString(
                "tag_value"
            )
        // A missing key gives an empty string from optString, and the text "null" is also treated
        // as no code, so both report an empty string.
        if (countryCode.isNullOrEmpty() || countryCode == "null") {
            callback.onResult(JoypleResult.GetSuccessResult(""))
        } else {
            // The code is stored before the callback runs, so the callback can already read it
            // from JoypleGameInfoManager.
            JoypleGameInfoManager.GetInstance().setUserCountryCode(countryCode)
            callback.onResult(JoypleResult.GetSuccessResult(countryCode))
        }
    }
}
