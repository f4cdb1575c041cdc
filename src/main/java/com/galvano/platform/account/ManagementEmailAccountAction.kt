/*
 * Runs the one email-account request chosen by operationType, then reports success to the
 * callback. Each request's result is passed through JoypleUtils.throwException before the code
 * moves on. Any exception thrown inside the when ends the action before onSuccess. Operation types
 * not listed send nothing and still report success.
 */
package com.galvano.platform.account

import com.galvano.platform.account.exception.JoypleException
import com.galvano.platform.account.net.JoypleAccountAPINew
import com.galvano.platform.common.core.JoypleResult
import com.galvano.platform.common.internal.net.http.HttpRequestType
import com.galvano.platform.common.utils.JoypleUtils

import org.json.JSONObject

internal class ManagementEmailAccountAction(
    private val operationType: EmailOperationType,
    private val password: String?,
    private val email: String?,
    private val callback: (JoypleResult<Void>) -> Unit
) : () -> Unit {

    override fun invoke() {
        when (operationType) {
            // The duplicate check sends login_type 3 with the email, using an empty string when
            // email is null.
            EmailOperationType.EMAIL_DUPLICATE -> {
                val bodyMap = hashMapOf<String, Any>()
                bodyMap["login_type"] = 3
                bodyMap["email"] = email ?: ""

                val response: JSONObject? =
                    JoypleUtils.throwException(
                        JoypleAccountAPINew.requestCheckAccount(HttpRequestType.COMMON, bodyMap)
                    ).content as? JSONObject

                // Only a JSON content whose game_exists equals 1 throws -113 DUPLICATED_EMAIL.
                // Non-JSON or missing content becomes null here and the check passes.
                if (response?.optInt("game_exists") == 1) {
                    throw JoypleException(
                        -113,
                        "DUPLICATED_EMAIL"
                    )
                }
            }

            EmailOperationType.EMAIL_CHECK_PASSWORD -> {
                JoypleUtils.throwException(JoypleAccountAPINew.requestCheckPassword(password))
            }

            EmailOperationType.EMAIL_CHANGE_PASSWORD -> {
                JoypleUtils.throwException(JoypleAccountAPINew.requestEditPassword(password))
            }

            EmailOperationType.EMAIL_FIND_PASSWD -> {
                JoypleUtils.throwException(JoypleAccountAPINew.requestFindPassword(email))
            }

            else -> {}
        }
        JoypleResult.onSuccess(callback)
    }
}
