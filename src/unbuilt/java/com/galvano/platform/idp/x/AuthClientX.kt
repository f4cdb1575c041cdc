package com.galvano.platform.idp.x

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import com.galvano.platform.common.core.JoypleProxyActivity
import com.galvano.platform.common.log.JoypleLogger
import org.json.JSONObject
import unnamed.AccountTaskType
import unnamed.AdResultData
import unnamed.AdResultWrapper
import unnamed.AuthClient
import unnamed.ConfigDefaults
import unnamed.ConfigStore
import unnamed.JoypleAuthException
import unnamed.JoypleLoginPrefs
import unnamed.LoginType
import unnamed.MutexLock
import unnamed.ProxyCustomTabActivity
import unnamed.ResultUtils

class AuthClientX : AuthClient() {
    companion object {
        private const val X_LOGIN_URI: String = "/v2/thirdparty/auth/web"
        private const val AUTH_EVENT_TYPE: String = "TOKEN"
    }

    /**
     * access_token is empty until a web login succeeds and is cleared again by authExpires(true).
     */
    override fun getAccountInfo(accountTaskType: AccountTaskType): Map<String, Any> = HashMap<String, Any>().apply {
        put("login_type", authType.code)
        put("access_token", _xAccessToken)
    }

    override fun setExtraData(bundle: Bundle?) { }

    override val isAccountLinkable: Boolean = true
    override val isAccountChangeable: Boolean = false

    override val authType: LoginType
        get() = LoginType.X
    override val idpImageUrl: String = ""
    override val idpUserId: String = ""

    override fun authExpires(isAllClean: Boolean) {
        // A partial expiry keeps the token.
        if(isAllClean) {
            _xAccessToken = ""
        }
    }

    override fun notifySessionStatus() {
        val config = ConfigDefaults.DEFAULT_CONFIG

        JoypleLoginPrefs.saveLoginType(config.context, authType)
    }

    override fun idpAutoLogin(activity: Activity): AdResultWrapper {
        // Always succeeds without contacting X. Any token from an earlier login on this instance
        // is kept.
        return AdResultWrapper(AdResultData().apply { resultCode = 1 })
    }

    private var _xAccessToken: String = ""

    @Throws(JoypleAuthException::class)
    override fun idpLogin(activity: Activity): AdResultWrapper {
        // The calling thread blocks at await until onCustomTabResult unlocks this lock.
        val mutexLock = MutexLock()

        JoypleProxyActivity.launch(activity, null, object : ProxyCustomTabActivity() {
            override fun getCustomTabUri(): Uri {
                val endPoint = ConfigStore.getInstance().getValue("account")
                val config = ConfigDefaults.DEFAULT_CONFIG

                // 인증방법 구현에 대한 API 정보 확인하여 파라미터 설정 (예. token 요청 api 의 url 정보 등)
                return Uri.parse("$endPoint$X_LOGIN_URI?game_code=${config.gameCode}&login_type=${authType.name}&event_type=${AUTH_EVENT_TYPE}")
            }

            override fun onCustomTabResult(result: AdResultWrapper) {
                JoypleLogger.debug("[AuthClientX] onCustomTabResult : $result")

                // Both the failure and success paths must unlock, or await never returns.
                if (!result.isSuccess) {
                    val failData = AdResultData().apply { resultCode = 0 }
                    mutexLock.setContentAndUnlock(ResultUtils.buildError(failData, result.code, result.message, result.detail, failData))
                    return
                }

                // 성공 결과 처리 (IdP 별로 로그인 resultData 구현이 달라서 resultData 에 대한 파싱은 각 IdP 에서 구현)
                val resultData: JSONObject? = result.data as JSONObject?
                _xAccessToken = resultData?.optString("access_token") ?: ""

                ResultUtils.unlockWithResult(AdResultData().apply { resultCode = 1 }, mutexLock)
            }
        })

        mutexLock.await()

        // Both callback paths set content before unlocking, so it is non-null once await returns.
        return mutexLock.content!! as AdResultWrapper
    }

    override fun init(activity: Activity): AdResultWrapper {
        return AdResultWrapper(AdResultData().apply { resultCode = 1 })
    }
}
