/*
 * Restores an earlier login from stored access and refresh tokens instead of from a provider.
 * idpLogin reads both tokens and fails with -514 if either is empty. Otherwise it initializes the
 * device utilities, applies the tokens to JoypleSession, reads back the session's login type, and
 * asks JoypleAuthService for the client of that type to run its auto login. That client is kept so
 * authExpires can be forwarded to it. Account info is an empty map, and notifySessionStatus saves
 * nothing, so the stored login type is left unchanged.
 */
package com.galvano.platform.account.idp

import android.app.Activity
import android.os.Bundle
import com.galvano.platform.account.JoypleAuthService
import com.galvano.platform.account.JoypleSession
import com.galvano.platform.account.exception.JoypleException
import com.galvano.platform.common.core.AuthType
import com.galvano.platform.common.core.JoypleResult
import com.galvano.platform.common.core.JoypleSharedPreferenceManager
import com.galvano.platform.common.log.JoypleLogger
import com.galvano.platform.common.utils.DeviceUtilsManager
import com.galvano.platform.common.utils.ObjectUtils
import com.galvano.platform.playgame.JoypleGooglePlayGameService

/**
 * @brief Refresh Token 인증 처리 클래스
 *
 */
class AuthClientRefreshToken : AuthClient() {

    /**
     * Stays null until idpLogin reaches getOrCreateAuthClient. If that call throws or idpLogin
     * never runs, authExpires does nothing.
     */
    private var _preClient : AuthClient? = null

    companion object{
        private const val TAG = "AuthClientRefreshToken2"
    }

    override fun getAuthType(): AuthType {
        return AuthType.REFRESH_TOKEN
    }

    override fun getIdpUserId(): String {
        return ""
    }

    override fun getIdpImageUrl(): String {
        return ""
    }

    override fun getAccountInfo(accountTaskType: AuthClient.AccountTaskType): Map<String, Any> {
        return LinkedHashMap()
    }

    override fun setExtraData(extraData: Bundle?) {

    }

    override fun isAccountChangeable(): Boolean {
        return false
    }

    override fun isAccountLinkable(): Boolean {
        return false
    }

    override fun init(activity: Activity): JoypleResult<Void> {
        return JoypleResult.GetSuccessResult()
    }

    override fun idpAutoLogin(activity: Activity): JoypleResult<Void> {
        return JoypleResult.GetSuccessResult()
    }

    override fun idpLogin(activity: Activity): JoypleResult<Void> {
        val accessToken = JoypleSharedPreferenceManager.getAccessToken(activity)
        val refreshToken = JoypleSharedPreferenceManager.getRefreshToken(activity)

        // Both tokens are required, and the -514 result is returned before any device or session
        // state is touched.
        if (ObjectUtils.isEmpty(accessToken) || ObjectUtils.isEmpty(refreshToken)) {
            return JoypleResult.GetFailResult(
                -514,
                "CLIENT_AUTO_LOGIN_FAIL"
            )
        }

        // 1. DeviceUtil을 초기화 한다.
        DeviceUtilsManager.GetInstance().initialize(activity)
        // 2. 기존에 쓰던 Token 정보들을 JoypleSession에 적용을 한다.
        JoypleSession.instance.restoreSessionByTokenInfo(accessToken, refreshToken)

        // Read only after the tokens have been applied to the session, so this call must stay
        // after restoreSessionByTokenInfo.
        val preAuthType = JoypleSession.instance.getLoginType()
        JoypleLogger.d("$TAG preAuthType : $preAuthType")
        // A JoypleException from the Play Games call, client creation or the earlier client's auto
        // login is swallowed, and idpLogin still reports success. The autoLogIn callback is empty,
        // so its outcome is not used.
        try {
            JoypleGooglePlayGameService.instance.autoLogIn(activity) { }
            // 3. PreAuthType으로 AuthClient 생성 후 내부 함수를 호출하도록 한다.
            _preClient = JoypleAuthService.instance
                .getOrCreateAuthClient(activity, preAuthType)
            // The result returned by the earlier client's idpAutoLogin is not checked.
            _preClient?.idpAutoLogin(activity)
        } catch (joypleException: JoypleException) {
            // 자동로그인 실패 시 아무 작업도 필요 없음.
        }

        // Success follows from the stored tokens alone, whatever happened inside the try block.
        return JoypleResult.GetSuccessResult()
    }

    override fun notifySessionStatus() {

    }

    override fun authExpires(isAllClean: Boolean) {
        // Passes the same isAllClean flag to the client created during idpLogin, and does nothing
        // when there is none.
        _preClient?.authExpires(isAllClean)
    }

}
