/*
 * Connects the LINE SDK to the platform's identity-provider contract. init builds a LINE API
 * client and a login intent from the configured channel id. idpLogin launches that intent through
 * a proxy activity and takes its outcome from a MutexLock that the result callback unlocks. The
 * user id, ID token and nonce stored on success are later handed out by getAccountInfo. init must
 * succeed before idpLogin, since the launched intent is set only there.
 */
package com.galvano.platform.idp.line

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.galvano.platform.account.idp.AuthClient
import com.galvano.platform.common.JoypleGameInfoManager
import com.galvano.platform.common.core.AuthType
import com.galvano.platform.common.core.JoypleProxyActivity
import com.galvano.platform.common.core.JoypleResult
import com.galvano.platform.common.core.JoypleSharedPreferenceManager
import com.galvano.platform.common.log.JoypleLogger
import com.galvano.platform.common.utils.MutexLock
import com.linecorp.linesdk.LineApiError
import com.linecorp.linesdk.LineApiResponseCode
import com.linecorp.linesdk.Scope
import com.linecorp.linesdk.api.LineApiClient
import com.linecorp.linesdk.api.LineApiClientBuilder
import com.linecorp.linesdk.auth.LineAuthenticationParams
import com.linecorp.linesdk.auth.LineLoginApi
import com.linecorp.linesdk.auth.LineLoginResult

class AuthClientLine : AuthClient() {

  private var _isInit = false
  private var _lineApiClient: LineApiClient? = null
  private var _lineLoginIntent: Intent? = null
  private var _lineIdToken = ""
  private var _lineUserId = ""
  private var _nonce = ""

  companion object {
    private const val TAG: String = "AuthClientLine"
  }

  override fun getAuthType(): AuthType {
    return AuthType.LINE
  }

  override fun setExtraData(bundle: Bundle?) {
  }

  override fun idpAutoLogin(activity: Activity): JoypleResult<Void> {
    // Line Auto Login
    return JoypleResult.GetSuccessResult()
  }

  override fun idpLogin(activity: Activity): JoypleResult<Void> {
    // The lock carries the outcome out of the activity-result callback; idpLogin returns whatever
    // content the callback unlocked it with.
    val mutexLock = MutexLock.CreateLock<JoypleResult<Void>>()
    JoypleProxyActivity.RunJoypleActivity(
      activity,
      _lineLoginIntent,
      object : JoypleProxyActivity.ActivityListenerOnActivityResult() {
        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
          val result: LineLoginResult = LineLoginApi.getLoginResultFromIntent(data)

          // A success code stores the profile data; an authentication-agent error or a cancel both
          // yield -501; any other code is logged and yields -552 with the SDK's error message.
          when (result.responseCode) {
            LineApiResponseCode.SUCCESS -> {
              // A missing profile or ID token is stored as empty strings rather than null.
              _lineUserId = result.lineProfile?.userId ?: ""
              _lineIdToken = result.lineIdToken?.rawString ?: ""
              _nonce = result.lineIdToken?.nonce ?: ""
              mutexLock.unlockWithContent(JoypleResult.GetSuccessResult())
            }
            LineApiResponseCode.AUTHENTICATION_AGENT_ERROR, LineApiResponseCode.CANCEL -> {
              mutexLock.unlockWithContent(JoypleResult.GetFailResult(-501, "User canceled."))
            }
            else -> {
              val e: LineApiError = result.errorData
              JoypleLogger.d("Line Login failed: " + e.message)

              mutexLock.unlockWithContent(JoypleResult.GetFailResult(-552, e.message))
            }
          }
        }
      })

    mutexLock.lock()
    return mutexLock.content
  }

  override fun init(activity: Activity): JoypleResult<Void> {
    // A repeat call after success returns at once without rebuilding the client or intent; a
    // failed call leaves _isInit false, so init can be retried.
    if (_isInit) {
      return JoypleResult.GetSuccessResult()
    }

    // The OpenID Connect scope is what lets a successful login carry an ID token and nonce.
    val params =
      LineAuthenticationParams.Builder().scopes(listOf(Scope.PROFILE, Scope.OPENID_CONNECT, Scope.OC_EMAIL)).build()

    val channelId =
      JoypleGameInfoManager.GetInstance().joypleAuthInfo.lineChannelId
    // A null or empty channel id fails with -553 before any field is set.
    if (channelId == null || channelId.isEmpty()) {
      return JoypleResult.GetFailResult(
        -553,
        "Line authorization setting error.(or channel id is null)"
      )
    }

    _lineApiClient = LineApiClientBuilder(activity, channelId).build()
    _lineLoginIntent = LineLoginApi.getLoginIntent(activity, channelId, params)

    _isInit = true
    return JoypleResult.GetSuccessResult()
  }

  override fun getAccountInfo(accountTaskType: AccountTaskType): MutableMap<String, Any?> {
    val map = mutableMapOf<String, Any?>()
    map["login_type"] = getAuthType().loginType
    // accountTaskType is ignored; these values stay empty strings until a successful login.
    map["id_token"] = _lineIdToken
    map["nonce"] = _nonce
    map["user_id"] = _lineUserId

    return map
  }

  override fun authExpires(isAllClean: Boolean) {
    // With isAllClean false the stored ids survive and only the LINE session is logged out; logout
    // is skipped if init never built the client.
    if (isAllClean) {
      _lineUserId = ""
      _lineIdToken = ""
      _nonce = ""
    }
    _lineApiClient?.logout()
  }

  override fun notifySessionStatus() {
    JoypleSharedPreferenceManager.setLoginType(
      JoypleGameInfoManager.GetInstance().mainContext, getAuthType()
    )
  }

  override fun getIdpImageUrl(): String {
    return ""
  }

  override fun getIdpUserId(): String {
    return _lineUserId
  }

  override fun isAccountChangeable(): Boolean {
    return false
  }

  override fun isAccountLinkable(): Boolean {
    return true
  }
}
