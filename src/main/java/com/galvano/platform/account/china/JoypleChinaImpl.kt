/*
 * Exposes China-only real-name operations to callers through result callbacks. Each request method
 * first rejects non-China builds with -509 and validates its inputs. It then runs the account API
 * call inside JoypleUtils.runApi, passes the reply through JoypleUtils.throwException, and routes
 * any failure code and message back to the same callback. showChineseRealNameAuthUI builds on
 * checkExistChineseRealName: it shows a consent dialog only when no real name is on record, and
 * opens a separate real-name activity once the user agrees.
 */
package com.galvano.platform.account.china

import android.app.Activity
import android.content.Intent
import com.galvano.platform.account.net.JoypleAccountAPINew
import com.galvano.platform.common.JoypleGameInfoManager
import com.galvano.platform.common.core.JR
import com.galvano.platform.common.core.JoypleProxyActivity
import com.galvano.platform.common.core.JoypleResult
import com.galvano.platform.common.internal.JoypleDialog
import com.galvano.platform.common.log.JoypleLogger
import com.galvano.platform.common.utils.JoypleUtils

class JoypleChinaImpl {
    
    fun addChineseRealName(activity: Activity, realName: String?, idNumber: String?, callback: (JoypleResult<String>) -> Unit)
    {
        JoypleLogger.d("JoypleChinaImpl addChineseRealName 2")
        if (!JoypleGameInfoManager.GetInstance().isChinaBuild){
            JoypleResult.onError(callback, -509, "Not China Game")
            return
        }

        // isNullOrEmpty also smart-casts both values to non-null String for the API call below; an
        // empty name or ID fails with -500 without contacting the server.
        if (realName.isNullOrEmpty() || idNumber.isNullOrEmpty()){
            JoypleResult.onError(callback, -500, "Name or ID Number is empty")
            return
        }
        
        JoypleUtils.runApi(activity,
            {
                val result = JoypleUtils.throwException(JoypleAccountAPINew.addChineseRealName(realName, idNumber))
                // A missing content object or missing "userkey" still counts as success, with an
                // empty string as the value.
                JoypleResult.onSuccess(callback, result.content?.optString("userkey") ?: "")

            },
            { code, message ->
                JoypleResult.onError(callback, code, message)
            })
    }

    fun checkDuplicateExistChineseIDNumber(activity: Activity, idNumber: String?, callback: (JoypleResult<JoypleChineseRealNameInfo>) -> Unit)
    {
        JoypleLogger.d("JoypleChinaImpl checkDuplicateExistChineseIDNumber 2")

        if (!JoypleGameInfoManager.GetInstance().isChinaBuild) {
            JoypleResult.onError(callback, -509, "Not China Game")
            return
        }

        if (idNumber.isNullOrEmpty()) {
            JoypleResult.onError(callback, -500, "ID Number is empty")
            return
        }

        JoypleUtils.runApi(activity,
            {
                val result = JoypleUtils.throwException(JoypleAccountAPINew.checkDuplicateExistChineseIDNumber(idNumber))
                // result.content may be null; JoypleChineseRealNameInfo then reports isExist false
                // and empty strings.
                JoypleResult.onSuccess(callback, JoypleChineseRealNameInfo(result.content))
            },
            { code, message ->
                JoypleResult.onError(callback, code, message)
            })
    }

    /**
     * There is no input to validate, so only the China-build guard runs before the request.
     */
    fun checkExistChineseRealName(activity: Activity, callback: (JoypleResult<JoypleChineseRealNameInfo>) -> Unit){
        JoypleLogger.d("JoypleChinaImpl checkExistChineseRealName 2")

        if (!JoypleGameInfoManager.GetInstance().isChinaBuild) {
            JoypleResult.onError(callback, -509, "Not China Game")
            return
        }

        JoypleUtils.runApi(activity,
            {
                val result = JoypleUtils.throwException(JoypleAccountAPINew.checkExistChineseRealName())
                JoypleResult.onSuccess(callback, JoypleChineseRealNameInfo(result.content))
            },
            { code, message ->
                JoypleResult.onError(callback, code, message)
            })

    }

    fun showChineseRealNameAuthUI(activity: Activity, callback: (JoypleResult<Void>) -> Unit){
        // The China-build check and request errors come from checkExistChineseRealName and are
        // passed through unchanged, so a non-China build also ends with -509 here.
        checkExistChineseRealName(activity) { result ->
            if (!result.isSuccess) {
                JoypleResult.onError(callback, result.errorCode, result.errorMessage)
                return@checkExistChineseRealName
            }

            // A null content counts as "no record", so the dialog is still shown.
            if (result.content?.isExist == true){
                JoypleResult.onSuccess(callback)
                return@checkExistChineseRealName
            }

            val PopupMessage = JR.getString("ui_chinese_realname_policy_dialog")

            JoypleDialog.Builder(activity).apply {
                setTitle(JR.getString("ui_chinese_realname_title"))
                setMainContent(PopupMessage)
                setPositiveButton(JR.getString("ui_chinese_realname_go")) { _, _ ->
                    val intent = Intent().setClassName(activity, CHINESE_REALNAME_UI_PATH)
                    // The caller's callback is not invoked on this path; it is handed, with the
                    // activity, to ChineseRealNameRunCallback.
                    JoypleProxyActivity.RunJoypleActivity(activity, intent, ChineseRealNameRunCallback(callback, activity))
                }
                // Declining the dialog reports -510 to the caller.
                setNegativeButton(JR.getString("ui_chinese_realname_cancel")) { _, _ ->
                    JoypleResult.onError(callback, -510, "User Cancel")
                }
            }.create().show()
        }


        
    }

    companion object {
        private const val TAG = "JoypleChinaImpl"
        /** The real-name screen, started by name (the account screens build apart from this class). */
        private const val CHINESE_REALNAME_UI_PATH = "com.galvano.platform.account.ui.JoypleChineseRealNameActivity"
    }


}
