/*
 * Runs the existing-user check by jdid and wraps the response content in an ExistUser for the
 * callback after JoypleUtils.throwException has been applied to the response.
 */
package com.galvano.platform.account

import com.galvano.platform.account.model.ExistUser
import com.galvano.platform.account.net.JoypleAccountAPINew
import com.galvano.platform.common.core.JoypleResult
import com.galvano.platform.common.utils.JoypleUtils
import org.json.JSONObject

internal class CheckExistUserWithJdidSuccessAction(
    private val callback: (JoypleResult<ExistUser>) -> Unit,
) : () -> Unit {
    override fun invoke() {
        val responseData = JoypleUtils.throwException(JoypleAccountAPINew.requestcheckExistUserWithJdid())
        // The cast is to a nullable JSONObject, so null content reaches ExistUser as null. Content
        // of any other type throws ClassCastException.
        val existUser = ExistUser(responseData.content as JSONObject?)
        JoypleResult.onSuccess(callback, existUser)
    }
}
