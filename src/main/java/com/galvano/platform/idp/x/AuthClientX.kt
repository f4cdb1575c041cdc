package com.galvano.platform.idp.x

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import com.galvano.platform.account.idp.AuthClient
import com.galvano.platform.common.JoypleGameInfoManager
import com.galvano.platform.common.core.AuthType
import com.galvano.platform.common.core.JoypleProxyActivity
import com.galvano.platform.common.core.JoypleResult
import com.galvano.platform.common.core.JoypleSharedPreferenceManager
import com.galvano.platform.common.server.JoypleServer
import com.galvano.platform.common.utils.MutexLock
import unnamed.ProxyCustomTabActivity
import com.galvano.platform.common.log.JoypleLogger
import org.json.JSONObject

class AuthClientX : AuthClient() {
    companion object {
        private const val X_LOGIN_URI: String = "/v2/thirdparty/auth/web"
        private const val AUTH_EVENT_TYPE: String = "TOKEN"
    }

    /**
     * access_token is empty until a web login succeeds and is cleared again by authExpires(true).
     */
    override fun getAccountInfo(accountTaskType: AccountTaskType): Map<String, Any> = HashMap<String, Any>().apply {
        put("login_type", getAuthType().loginType)
        put("access_token", _xAccessToken)
    }

    override fun setExtraData(bundle: Bundle?) { }

    override fun isAccountLinkable(): Boolean = true
    override fun isAccountChangeable(): Boolean = false

    override fun getAuthType(): AuthType = AuthType.X
    override fun getIdpImageUrl(): String = ""
    override fun getIdpUserId(): String = ""

    override fun authExpires(isAllClean: Boolean) {
        // A partial expiry keeps the token.
        if(isAllClean) {
            _xAccessToken = ""
        }
    }

    override fun notifySessionStatus() {
        JoypleSharedPreferenceManager.setLoginType(JoypleGameInfoManager.GetInstance().mainContext, getAuthType())
    }

    override fun idpAutoLogin(activity: Activity): JoypleResult<Void> {
        // Always succeeds without contacting X. Any token from an earlier login on this instance
        // is kept.
        return JoypleResult.GetSuccessResult()
    }

    private var _xAccessToken: String = ""

    override fun idpLogin(activity: Activity): JoypleResult<Void> {
        // The calling thread blocks at lock until onCustomTabResult unlocks this lock.
        val mutexLock = MutexLock.CreateLock<JoypleResult<Void>>()

        JoypleProxyActivity.launch(activity, null, object : ProxyCustomTabActivity() {
            override fun getCustomTabUri(): Uri {
                val endPoint = JoypleServer.getInstance().accountServerUrl
                val gameCode = JoypleGameInfoManager.GetInstance().gameCode

                // 인증방법 구현에 대한 API 정보 확인하여 파라미터 설정 (예. token 요청 api 의 url 정보 등)
                return Uri.parse("$endPoint$X_LOGIN_URI?game_code=${gameCode}&login_type=${getAuthType().name}&event_type=${AUTH_EVENT_TYPE}")
            }

            override fun onCustomTabResult(result: JoypleResult<JSONObject>) {
                JoypleLogger.d("[AuthClientX] onCustomTabResult : $result")

                // Both the failure and success paths must unlock, or lock never returns.
                if (!result.isSuccess) {
                    mutexLock.unlockWithContent(JoypleResult.GetFailResult(result.errorCode, result.errorMessage, result.errorData))
                    return
                }

                // 성공 결과 처리 (IdP 별로 로그인 resultData 구현이 달라서 resultData 에 대한 파싱은 각 IdP 에서 구현)
                val resultData: JSONObject? = result.content
                _xAccessToken = resultData?.optString("access_token") ?: ""

                mutexLock.unlockWithContent(JoypleResult.GetSuccessResult())
            }
        })

        mutexLock.lock()

        // Both callback paths set content before unlocking, so it is non-null once lock returns.
        return mutexLock.content!!
    }

    override fun init(activity: Activity): JoypleResult<Void> {
        return JoypleResult.GetSuccessResult()
    }
}
