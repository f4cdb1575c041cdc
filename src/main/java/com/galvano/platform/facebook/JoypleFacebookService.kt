package com.galvano.platform.facebook

import android.app.Activity
import android.os.Bundle
import com.galvano.platform.account.exception.JoypleException
import com.galvano.platform.common.core.JoypleResult
import com.galvano.platform.common.utils.JoypleUtils
import java.math.BigDecimal
import java.util.Currency
import org.json.JSONObject

class JoypleFacebookService {
    private var _facebookService: IJoypleFacebookHelper? = null
    /**
     * Loads and caches the helper on first use. Any reflection failure becomes JoypleException
     * -515. init runs on every call, not only the first, so the helper's init must tolerate
     * repeated calls.
     */
    private fun getJoypleFacebookHelper(activity: Activity): IJoypleFacebookHelper? {
        if (_facebookService == null) {
            try {
                // The class must exist and expose a static no-argument getInstance, because
                // invoke(null) passes no receiver.
                val clazz = Class.forName(JOYPLE_FACEBOOK_CORE_PATH)
                val method = clazz.getMethod("getInstance")
                _facebookService = method.invoke(null) as IJoypleFacebookHelper
            } catch (e: Exception) {
                throw JoypleException(
                    -515,
                    "Not Found JoypleIDP_Facebook.aar!"
                )
            }
        }
        if (_facebookService != null) {
            val res = _facebookService!!.init(activity)
            if (res != null) {
                JoypleUtils.throwException(res)
            }
        }
        return _facebookService
    }

    /**
     * Facebook SDK의 activateApp 호출 (모듈이 로드된 경우에만)
     *
     * @param activity
     * @param appId
     */
    fun activateApp(activity: Activity, appId: String) {
        // This never loads the module. It does nothing until another call has created the helper.
        _facebookService?.activateApp(activity, appId)
    }

    /**
     * Facebook SDK에서 퍼미션을 추가
     * @param activity
     * @param permissions facebook sdk permissions list
     */
    fun addPermissions(activity: Activity, permissions: List<String>) {
        // Errors are swallowed, so a missing module or failed init leaves permissions silently
        // unchanged.
        try {
            val helper = getJoypleFacebookHelper(activity)
            helper?.addPermissions(permissions)
        } catch (e: JoypleException) {
        }
    }

    /**
     * Facebook graph api에서 지원되는 기능을 제공
     * @param activity
     * @param graphPath /friendlist 등의 graph api
     * @param callback 페이스북 SDK에서 받아온 json
     */
    fun executeGraphRequest(activity: Activity, graphPath: String, callback: (JoypleResult<JSONObject>) -> Unit) {
        JoypleUtils.runApi(activity, {
            val helper = getJoypleFacebookHelper(activity)
            val res = helper?.executeGraphRequest(activity, graphPath)
            // The checked result's content is forwarded. With no helper, the callback gets success
            // with null content.
            val checked = if (res != null) JoypleUtils.throwException(res) else null
            JoypleResult.Companion.onSuccess(callback, checked?.content as JSONObject?)
        }, { errorCode: Int, errorMessage: String ->
            JoypleResult.Companion.onError(callback, errorCode, errorMessage)
        })
    }

    /**
     * debug mode 설정함수
     * @param activity
     * @param enabled
     */
    fun setIsDebugEnabled(activity: Activity, enabled: Boolean) {
        // Errors are swallowed, so the debug flag is silently ignored if the module cannot be
        // loaded.
        try {
            val helper = getJoypleFacebookHelper(activity)
            helper?.setIsDebugEnabled(enabled)
        } catch (e: JoypleException) {
        }
    }

    /**
     * Facebook SDK에서 이미지 업로드 기능을 제공하는 다이얼로그를 여는 용도
     * @param activity
     * @param callback 업로드 성공 여부를 전달
     */
    fun uploadImageToMediaLibrary(activity: Activity, callback: (JoypleResult<Void>) -> Unit) {
        JoypleUtils.runApi(activity, {
            val helper = getJoypleFacebookHelper(activity)
            if (helper != null) {
                val res = helper.uploadImageToMediaLibrary(activity)
                if (res != null) {
                    JoypleUtils.throwException(res)
                }
            }
            // Success is also reported when no helper was returned.
            JoypleResult.Companion.onSuccess(callback)
        }, { errorCode: Int, errorMessage: String ->
            JoypleResult.Companion.onError(callback, errorCode, errorMessage)
        })
    }

    /**
     * Facebook SDK에서 동영상 업로드 기능을 제공하는 다이얼로그를 여는 용도
     * @param activity
     * @param callback 업로드 성공 여부를 전달
     */
    fun uploadVideoToMediaLibrary(activity: Activity, callback: (JoypleResult<Void>) -> Unit) {
        JoypleUtils.runApi(activity, {
            val helper = getJoypleFacebookHelper(activity)
            if (helper != null) {
                val res = helper.uploadVideoToMediaLibrary(activity)
                if (res != null) {
                    JoypleUtils.throwException(res)
                }
            }
            JoypleResult.Companion.onSuccess(callback)
        }, { errorCode: Int, errorMessage: String ->
            JoypleResult.Companion.onError(callback, errorCode, errorMessage)
        })
    }

    /**
     * Facebook SDK에서 친구찾기 기능을 제공하는 다이얼로그를 여는 용도
     * @param activity
     * @param callback 성공 여부를 전달
     */
    fun openFriendFinderDialog(activity: Activity, callback: (JoypleResult<Void>) -> Unit) {
        JoypleUtils.runApi(activity, {
            val helper = getJoypleFacebookHelper(activity)
            if (helper != null) {
                val res = helper.openFriendFinderDialog(activity)
                if (res != null) {
                    JoypleUtils.throwException(res)
                }
            }
            JoypleResult.Companion.onSuccess(callback)
        }, { errorCode: Int, errorMessage: String ->
            JoypleResult.Companion.onError(callback, errorCode, errorMessage)
        })
    }

    /**
     * 특정 이벤트를 기록하는 용도
     * @param activity
     * @param eventName 이벤트 이름
     * @param parameters 기록하고 싶은 그 외의 내용
     */
    fun logEventWithType(activity: Activity, eventName: String, parameters: Bundle) {
        // valueToSum is null when only parameters are logged.
        logEventWithType(activity, eventName, null, parameters)
    }

    /**
     * 특정 이벤트를 기록하는 용도
     * @param activity
     * @param eventName 이벤트 이름
     * @param valueToSum 합산할 값
     * @param parameters 기록하고 싶은 그 외의 내용
     */
    fun logEventWithType(
        activity: Activity,
        eventName: String,
        valueToSum: Double?,
        parameters: Bundle
    ) {
        // This uses only an already-loaded helper. Events logged before any loading call are
        // dropped.
        _facebookService?.logEventWithType(activity, eventName, valueToSum, parameters)
    }

    /**
     * log purchase api
     * @param activity
     * @param purchaseAmount 판매금액
     * @param currency Currency Code ( KRW / USD )
     * @param parameters 기록하고 싶은 그 외의 내용
     */
    fun logPurchaseWithType(
        activity: Activity,
        purchaseAmount: BigDecimal,
        currency: Currency,
        parameters: Bundle
    ) {
        // As with logEventWithType, the purchase is dropped if the helper has not been loaded yet.
        _facebookService?.logPurchaseWithType(activity, purchaseAmount, currency, parameters)
    }

    companion object {
        private const val JOYPLE_FACEBOOK_CORE_PATH = "com.galvano.platform.idp.facebook.FacebookService"

        /**
         * One shared service, so the cached helper is reused across callers. The lazy initializer
         * is synchronized by default.
         */
        @JvmStatic
        val instance: JoypleFacebookService by lazy { JoypleFacebookService() }
    }
}
