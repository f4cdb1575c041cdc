/*
 * Runs the shared Joyple sign-in and account flows on top of an identity-provider client.
 * Subclasses supply the IdP-specific login, account-info maps, session notifications and expiry.
 * This class orders them with maintenance checks, terms agreement, token requests and profile
 * sync. Each step's result goes through JoypleUtils.throwException, so a failed step ends the
 * sequence. Callback-based managers are turned into return values through MutexLock. On failure,
 * handleError chooses how much local session and IdP state to clear.
 */
package com.galvano.platform.account.idp

import android.app.Activity
import android.os.Bundle
import com.galvano.platform.account.JoypleSession
import com.galvano.platform.account.exception.JoypleException
import com.galvano.platform.account.model.JoypleToken
import com.galvano.platform.account.model.local.JoypleData
import com.galvano.platform.account.net.JoypleAccountAPINew
import com.galvano.platform.account.net.Profile
import com.galvano.platform.common.JoypleCommonService
import com.galvano.platform.common.JoypleGameInfoManager
import com.galvano.platform.common.age.AgeRangeManager
import com.galvano.platform.common.core.AuthType
import com.galvano.platform.common.core.JoypleResult
import com.galvano.platform.common.core.JoypleSharedPreferenceManager
import com.galvano.platform.common.internal.net.http.HttpRequestType
import com.galvano.platform.common.log.JoypleLogger
import com.galvano.platform.common.notice.maintenance.MaintenanceManager
import com.galvano.platform.common.policy.JoyplePolicyManager
import com.galvano.platform.common.policy.model.PolicyUIType
import com.galvano.platform.common.utils.JoypleUtil
import com.galvano.platform.common.utils.JoypleUtils
import com.galvano.platform.common.utils.MutexLock
import com.galvano.platform.common.utils.ObjectUtils
import com.galvano.platform.message.JoypleMessageService
import com.galvano.platform.playgame.JoypleGooglePlayGameService
import com.galvano.platform.recommend.JoypleRecommendService
import com.galvano.platform.user.JoypleUserServiceNew
import org.json.JSONObject

/**
 * Subclasses implement the abstract hooks, and the concrete methods call them in a fixed order.
 * For example, authorize calls idpLogin before any getAccountInfo request, and linkService calls
 * idpLogin before sending getAccountInfo(LINK).
 */
abstract class AuthClient {
    companion object {
        /**
         * Used as a prefix in the debug messages that logout and withdraw write.
         */
        const val TAG = "AuthClient2"
    }

    /**
     * Passed to getAccountInfo so a subclass can build a different map for the check, login, link
     * and verify requests.
     */
    enum class AccountTaskType {
        CHECK,
        LOGIN,
        LINK,
        VERITY
    }

    abstract fun init(activity: Activity): JoypleResult<Void>
    abstract fun isAccountLinkable(): Boolean
    abstract fun isAccountChangeable(): Boolean
    abstract fun getAuthType(): AuthType
    abstract fun notifySessionStatus()

    /**
     * Called with true from doExpiresSession, unlinkService and a user-id mismatch. linkService
     * passes false only for error codes -121 and -122.
     */
    abstract fun authExpires(isAllClean: Boolean)
    abstract fun idpLogin(activity: Activity): JoypleResult<Void>
    abstract fun idpAutoLogin(activity: Activity): JoypleResult<Void>

    /**
     * Callers copy the map with toMutableMap before sending it, except requestCheckAccount, which
     * receives it as returned.
     */
    abstract fun getAccountInfo(accountTaskType: AccountTaskType): Map<String, Any?>

    abstract fun setExtraData(data: Bundle?)
    abstract fun getIdpUserId(): String
    abstract fun getIdpImageUrl(): String

    /**
     * Has two modes. With an empty accessToken it runs the IdP login and asks Joyple for a token.
     * With a supplied token it skips both and restores the session from the given pair. Terms
     * handling, profile sync and game maintenance run in both modes.
     */
    @Throws(JoypleException::class)
    fun authorize(activity: Activity, accessToken: String = "", refreshToken: String = "") {
        try {
            // Runs first, so an active maintenance notice or emergency maintenance stops the flow
            // before any IdP login UI appears.
            var result: JoypleResult<*> = checkJoypleMaintenance(activity)
            JoypleUtils.throwException(result)

            if (accessToken.isEmpty()) {
                result = idpLogin(activity)
                JoypleUtils.throwException(result)
            }

            result = handleTermsAgreement(activity)
            JoypleUtils.throwException(result)

            if (accessToken.isEmpty()) {
                result = requestJoypleAuthorize()
                result = JoypleUtils.throwException(result)
                // The cast is nullable, but requestJoypleAuthorize already turns a successful
                // result with null content into a -500 failure.
                val token = result.content as JoypleToken?
                JoypleSession.instance.restoreSessionByTokenInfo(
                    token?.accessToken,
                    token?.refreshToken
                )
            } else {
                JoypleSession.instance.restoreSessionByTokenInfo(accessToken, refreshToken)
            }

            // Runs before checkGameMaintenance and updateLocalTermsOfService, both of which read
            // Profile.getLoginUserKey().
            result = JoypleUserServiceNew.getInstance().requestProfileSync(activity)
            JoypleUtils.throwException(result)

            result = checkGameMaintenance(activity)
            JoypleUtils.throwException(result)

            // Its result is not checked. The upload reports back through a callback, and a failed
            // upload keeps the terms stored locally for a later call.
            updateLocalTermsOfService(activity)

            notifySessionStatus()

            // Chooses the stored display login type. A GOOGLE login stores GOOGLE. A refresh-token
            // login clears the stored type only when it is no longer linked. A Google Play login
            // stores whatever JoypleUtil reports as the single linked type.
            when (getAuthType()) {
                AuthType.REFRESH_TOKEN -> {
                    val displayAuthType = JoypleSession.instance.getDisplayAuthType()
                    if (displayAuthType != null && !JoypleUtil.isAuthTypeLinked(displayAuthType)) {
                        JoypleSharedPreferenceManager.setDisplayLoginType(null)
                    }
                }

                AuthType.GOOGLE_PLAY -> JoypleSharedPreferenceManager.setDisplayLoginType(
                    JoypleUtil.getSingleLinkedAuthType()
                )

                else -> JoypleSharedPreferenceManager.setDisplayLoginType(getAuthType())
            }

            initOnAuthSuccess(activity)

            // Runs off the sign-in sequence, and its outcome never affects authorize. The local
            // accessToken shadows the parameter and holds the content of requestServerAuthCode,
            // which is passed on only on success.
            JoypleUtils.asyncRunApi {
                val responseResult = JoypleGooglePlayGameService.instance
                    .requestServerAuthCode(activity)
                if (responseResult.isSuccess) {
                    val accessToken = responseResult.content as String?
                    JoypleCommonService.GetInstance().collectThirdPartyInfo(accessToken)
                }
            }

            val countryCode = JoypleGameInfoManager.GetInstance().getUserCountryCode()
            // An empty country code skips the tag registration.
            if (countryCode.isNotEmpty()) {
                JoypleUtils.asyncRunApi { JoypleAccountAPINew.registerTag("country", countryCode) }
            }

            if (JoypleGameInfoManager.GetInstance().isAgeCheckOnLoginEnabled()) {
                AgeRangeManager.checkAgeRestriction(activity)
            }
        } catch (ex: JoypleException) {
            // handleError runs for every Joyple error before the rethrow decision, so session
            // cleanup happens even for codes that are converted or swallowed.
            handleError(ex.errorCode)
            // With -150 the session is expired and authorize returns normally, so the caller sees
            // no exception. With -145 the code is replaced per IdP: an APPLE client rethrows -529
            // with the original message.
            if (ex.errorCode != -150) {
                if (ex.errorCode == -145) {
                    throw JoypleException(getThirdPartyAuthErrorCode(getAuthType()), ex.errorMessage)
                } else {
                    throw ex
                }
            }
        } catch (ex: Exception) {
            // Any non-Joyple exception becomes -500. handleError(-500) falls into its else branch,
            // so only the session state is reset.
            handleError(-500)
            throw JoypleException(-500, ex.message ?: "")
        }
    }

    /**
     * The server logout must succeed before anything local is cleared. A failed request throws and
     * leaves the session as it was. After success it fully expires the session and signs out of
     * Play Games with an empty callback.
     */
    @Throws(JoypleException::class)
    fun logout(activity: Activity) {
        var result: JoypleResult<*> = JoypleAccountAPINew.requestLogout()
        result = JoypleUtils.throwException(result)
        JoypleLogger.d("$TAG Has been logout successfully, AuthType : ${getAuthType().name}")

        doExpiresSession()
        JoypleGooglePlayGameService.instance.logout(activity) {
            /* nothing to do */
        }
    }

    /**
     * Same order as logout: a failed server withdraw throws before local state is touched.
     */
    @Throws(JoypleException::class)
    fun withdraw(activity: Activity) {
        JoypleUtils.throwException(JoypleAccountAPINew.requestWithdraw())
        JoypleLogger.d("$TAG Has been withraw successfully, AuthType : ${getAuthType().name}")

        doExpiresSession()
        JoypleGooglePlayGameService.instance.logout(activity, {
            /* nothing to do */
        })
    }

    /**
     * isGuest is read before any step runs. Only a guest gets this IdP stored as the display login
     * type after a successful link.
     */
    @Throws(JoypleException::class)
    fun linkService(activity: Activity) {
        val isGuest = JoypleSession.instance.getLoginType() === AuthType.GUEST
        try {
            // Thrown inside the try, so an unsupported IdP also reaches the catch and calls
            // authExpires(true).
            if (!isAccountLinkable()) throw JoypleException(-699, "Not Supported API")

            var result: JoypleResult<*> = idpLogin(activity)
            JoypleUtils.throwException(result)

            result = JoypleAccountAPINew.reqeustLink(getAccountInfo(AccountTaskType.LINK).toMutableMap())
            JoypleUtils.throwException(result)

            notifySessionStatus()
            if (isGuest) {
                JoypleSharedPreferenceManager.setDisplayLoginType(getAuthType())
            }
        } catch (ex: JoypleException) {
            // Codes -121 and -122 call authExpires(false). Every other Joyple code calls
            // authExpires(true) before rethrowing. Other exceptions become -500 without calling
            // authExpires.
            authExpires(ex.errorCode != -121 && ex.errorCode != -122)
            throw ex
        } catch (ex: Exception) {
            throw JoypleException(-500, ex.message ?: "")
        }
    }

    /**
     * Has no try. A failed unlink request throws without clearing anything. After success the IdP
     * auth is fully expired, and the display type is cleared only if it pointed at this IdP.
     */
    @Throws(JoypleException::class)
    fun unlinkService() {
        if (!isAccountLinkable()) throw JoypleException(-699, "Not Supported API")

        val result: JoypleResult<*> = JoypleAccountAPINew.requestUnLink(getAuthType())
        JoypleUtils.throwException(result)

        authExpires(true)
        if (JoypleSession.instance.getDisplayAuthType() == getAuthType()) {
            JoypleSharedPreferenceManager.setDisplayLoginType(null)
        }
    }

    /**
     * Accepted only for GOOGLE and FACEBOOK. It uses the silent idpAutoLogin, so a missing IdP
     * session yields -545 instead of a login UI. A user id that JoypleUtil.isMatchingUserId
     * rejects expires the IdP auth and yields -546. Otherwise it returns the no-argument overload.
     */
    @Throws(JoypleException::class)
    fun getIdpImageUrl(activity: Activity): String {
        if (getAuthType() != AuthType.GOOGLE && getAuthType() != AuthType.FACEBOOK) {
            throw JoypleException(-699, "Not Supported API")
        }

        val idpAutoLoginResult = idpAutoLogin(activity)
        if (!idpAutoLoginResult.isSuccess) throw JoypleException(
            -545,
            "THIRD PARTY LOGIN REQUIRED"
        )
        if (!JoypleUtil.isMatchingUserId(getAuthType(), getIdpUserId())) {
            authExpires(true)
            throw JoypleException(-546, "NOT MATCHING USER ACCOUNT")
        }

        return getIdpImageUrl()
    }

    /**
     * Needs the client to be both linkable and changeable. It returns the response content as a
     * JSONObject, which may be null.
     */
    @Throws(JoypleException::class)
    fun requestVerityAccount(): JSONObject? {
        if (!isAccountLinkable() || !isAccountChangeable()) throw JoypleException(-699, "Not Supported API")
        return JoypleUtils.throwException(JoypleAccountAPINew.requestVerityAccount(getAccountInfo(
            AccountTaskType.VERITY).toMutableMap())).content as JSONObject?
    }

    /**
     * After a successful merge the session status is re-notified and this IdP becomes the display
     * login type.
     */
    @Throws(JoypleException::class, Exception::class)
    fun requestMergeAccount(selectedUserKey: String, verifiedUserkey: String) {
        if (!isAccountLinkable() || !isAccountChangeable()) throw JoypleException(-699, "Not Supported API")

        val result: JoypleResult<*> = JoypleAccountAPINew.requestMergeAccount(
            getAuthType(), selectedUserKey, verifiedUserkey
        )
        JoypleUtils.throwException(result)

        notifySessionStatus()
        JoypleSharedPreferenceManager.setDisplayLoginType(getAuthType())
    }

    /**
     * Uses the interactive idpLogin and never requests a Joyple token. It has the same
     * GOOGLE/FACEBOOK restriction and user-id check as getIdpImageUrl.
     */
    @Throws(JoypleException::class)
    fun onlyIDPLogin(activity: Activity) {
        if (getAuthType() != AuthType.GOOGLE && getAuthType() != AuthType.FACEBOOK) {
            throw JoypleException(-699, "Not Supported API")
        }
        JoypleUtils.throwException(idpLogin(activity))

        if (!JoypleUtil.isMatchingUserId(getAuthType(), getIdpUserId())) {
            authExpires(true)
            throw JoypleException(-546, "NOT MATCHING USER ACCOUNT")
        }
    }

    /**
     * Checks maintenance for the logged-in user key. Every branch of the callback hands exactly
     * one result to the lock, and the method returns what getContent yields after lock(). A failed
     * check passes through, a true deny flag becomes -517, and a false or null flag counts as
     * allowed.
     */
    private fun checkGameMaintenance(activity: Activity): JoypleResult<Void> {
        val lock = MutexLock.CreateLock<JoypleResult<Void>>()
        val loginId = Profile.getLoginUserKey()
        MaintenanceManager.GetInstance()
            .checkJoypleMaintenance(activity, loginId) { result: JoypleResult<Boolean?> ->
                if (!result.isSuccess) {
                    lock.unlockWithContent(JoypleResult.GetFailResult(result))
                    return@checkJoypleMaintenance
                }
                val isDeny = result.content as Boolean?
                if (isDeny == true) {
                    lock.unlockWithContent(
                        JoypleResult.GetFailResult(
                            -517,
                            "MAINTENANCE_ERROR"
                        )
                    )
                    return@checkJoypleMaintenance
                }
                lock.unlockWithContent(JoypleResult.Companion.GetSuccessResult())
            }
        lock.lock()
        return lock.getContent()
    }

    /**
     * Returns success at once when no maintenance notice is active. Otherwise it chains two
     * callbacks: fetching the maintenance info, then the emergency check.
     */
    private fun checkJoypleMaintenance(activiy: Activity): JoypleResult<Void> {
        if (!MaintenanceManager.GetInstance().isMaintenanceNoticeActive) {
            return JoypleResult.Companion.GetSuccessResult()
        }
        val lock = MutexLock.CreateLock<JoypleResult<Void>>()
        MaintenanceManager.GetInstance()
            .requestMaintenanceInfo { result ->
                if (!result.isSuccess) {
                    var errorCode = result.errorCode
                    var errorMessage = result.errorMessage
                    // Codes -1000 and -1001 pass through unchanged. Any other failure, such as
                    // -404, is rewritten to -518 with a fixed message.
                    if (!(result.errorCode == -1000 || result.errorCode == -1001)) {
                        errorCode = -518
                        errorMessage = "LOGIN_FAILED_REQUEST_MAINTENANCE_INFO_ERROR_CODE"
                    }

                    lock.unlockWithContent(JoypleResult.GetFailResult(errorCode, errorMessage))
                    return@requestMaintenanceInfo
                }

                MaintenanceManager.GetInstance()
                    .checkEmergencyMaintenance(
                        activiy
                    ) { emergencyResult: JoypleResult<Boolean?> ->
                        if (!emergencyResult.isSuccess) {
                            lock.unlockWithContent(
                                JoypleResult.GetFailResult(
                                    emergencyResult
                                )
                            )
                            return@checkEmergencyMaintenance
                        }
                        val isDeny = emergencyResult.content as Boolean?
                        if (isDeny == true) {
                            lock.unlockWithContent(
                                JoypleResult.GetFailResult(
                                    -517,
                                    "MAINTENANCE_ERROR"
                                )
                            )
                            return@checkEmergencyMaintenance
                        }
                        lock.unlockWithContent(
                            JoypleResult.Companion.GetSuccessResult()
                        )
                    }
            }
        // Called after both callbacks are registered. The lock content is set only from inside
        // those callbacks.
        lock.lock()
        return lock.getContent()
    }

    //region Login Process
    @Throws(JoypleException::class)
    private fun handleTermsAgreement(activity: Activity): JoypleResult<Void> {
        // First resets the stored agreement status to false. Then one of three things happens: no
        // UI for JOIN with implicit terms; a server account check for every other type; or the
        // policy UI, whose result the method waits for. A failure in the UI becomes -521 with the
        // UI's message.
        val skip = isSkipPolicy()
        if (skip) return JoypleResult.Companion.GetSuccessResult()

        // Agreement Status Init
        JoypleSharedPreferenceManager.setAgreementStatus(activity, false)

        val policyUIType = JoypleGameInfoManager.GetInstance().getPolicyUIType()
        val isRequiredCountryCode = JoypleGameInfoManager.GetInstance().isRequiredCountrySelect()
        // Example: a JOIN with IMPLICIT_TERMS and no country selection required stores the
        // immediate policy info and returns without any request or UI.
        if ((getAuthType() == AuthType.JOIN) && (policyUIType === PolicyUIType.IMPLICIT_TERMS) && !isRequiredCountryCode) {
            JoypleGameInfoManager.GetInstance()
                .setPolicyInfo(JoypleGameInfoManager.GetInstance().getImmediatePolicyInfo())
            return JoypleResult.Companion.GetSuccessResult()
        }

        if (getAuthType() != AuthType.JOIN) {
            // A refresh-token login sends the check with AUTHORIZATION. Every other type sends it
            // with COMMON.
            val requestType =
                if (getAuthType() == AuthType.REFRESH_TOKEN) HttpRequestType.AUTHORIZATION else HttpRequestType.COMMON

            val result = JoypleAccountAPINew.requestCheckAccount(
                requestType,
                getAccountInfo((AccountTaskType.CHECK))
            )
            if (!result.isSuccess) {
                return JoypleResult.GetFailResult(result)
            }
            // Missing data, or a policy value other than 1, counts as not agreed.
            val data = result.content as JSONObject?
            val isAgreed = (data != null && (data.optInt("policy", 0) == 1))

            //이메일로그인의경우 등록된 게임 유저/패스워드 유효성을 체크합니다.
            if (getAuthType() == AuthType.EMAIL) {
                // Runs for EMAIL only. Null data skips both checks. game_exists is tested first,
                // so an unknown user gets -100 even when the password would also fail.
                if (data != null && (data.optInt("game_exists", 0) == 0)) {
                    return JoypleResult.GetFailResult(
                        -100,
                        "UNREGISTERD_USER"
                    )
                }
                if (data != null && (data.optInt("password_match", 0) == 0)) {
                    return JoypleResult.GetFailResult(
                        -101,
                        "WRONG_PWD"
                    )
                }
            }

            JoypleSharedPreferenceManager.setAgreementStatus(activity, isAgreed)

            // Implicit terms without country selection return without UI and set the immediate
            // policy info only when not yet agreed. Any other UI type falls through to the policy
            // UI even when the user has already agreed.
            if ((policyUIType === PolicyUIType.IMPLICIT_TERMS) && !isRequiredCountryCode) {
                if (!isAgreed) {
                    JoypleGameInfoManager.GetInstance()
                        .setPolicyInfo(JoypleGameInfoManager.GetInstance().getImmediatePolicyInfo())
                }
                return JoypleResult.Companion.GetSuccessResult()
            }
        }

        val lock = MutexLock.CreateLock<JoypleResult<Void>>()
        JoyplePolicyManager.GetInstance()
            .showPolicyUI(
                activity
            ) { result ->
                if (!result.isSuccess) {
                    val errorMessage: String? = result.errorMessage
                    lock.unlockWithContent(
                        JoypleResult.GetFailResult(
                            -521,
                            errorMessage
                        )
                    )
                    return@showPolicyUI
                }
                lock.unlockWithContent(JoypleResult.Companion.GetSuccessResult())
            }
        lock.lock()

        return lock.getContent()
    }

    /**
     * Skipping happens when sign-up policy display is off, or for every GOOGLE_PLAY and FACEBOOK
     * login.
     */
    private fun isSkipPolicy(): Boolean {
        return !JoypleGameInfoManager.GetInstance()
            .isShowPolicyOnSignUp() || (getAuthType() === AuthType.GOOGLE_PLAY) || (getAuthType() === AuthType.FACEBOOK)
    }

    @Throws(JoypleException::class)
    private fun requestJoypleAuthorize(): JoypleResult<JoypleToken> {
        // REFRESH_TOKEN and AUTO_LOGIN use the auto-auth endpoint, and JOIN uses the join
        // endpoint. All other types use the regular auth endpoint, each with the LOGIN account
        // info.
        val result = when (getAuthType()) {
            AuthType.REFRESH_TOKEN, AuthType.AUTO_LOGIN -> {
                JoypleAccountAPINew.requestAutoJoypleAuth(
                    getAccountInfo(AccountTaskType.LOGIN).toMutableMap()
                )
            }

            AuthType.JOIN -> {
                JoypleAccountAPINew.requestJoypleJoin(
                    getAccountInfo(AccountTaskType.LOGIN).toMutableMap()
                )
            }

            else -> {
                JoypleAccountAPINew.requestJoypleAuth(
                    getAccountInfo(AccountTaskType.LOGIN).toMutableMap()
                )
            }
        }
        // Guards authorize from restoring a session with a null token.
        if (result.isSuccess && result.content == null) {
            return JoypleResult.GetFailResult(
                -500,
                "Token is null"
            )
        }
        return result
    }

    /**
     * Takes the in-memory policy info first and falls back to the copy saved under the current
     * user key. It does nothing when both are empty. A failed upload saves the info under that
     * key, so a later authorize sends it again. A successful upload clears both copies.
     */
    private fun updateLocalTermsOfService(activity: Activity) {
        var policyInfo = JoypleGameInfoManager.GetInstance().getPolicyInfo()
        val userKey = Profile.getLoginUserKey()
        if (ObjectUtils.isEmpty(policyInfo)) {
            policyInfo = JoypleSharedPreferenceManager.getPolicyAgreement(activity, userKey)
        }
        if (ObjectUtils.isEmpty(policyInfo)) return

        JoypleCommonService.GetInstance()
            .updateUserPolicy(activity, policyInfo) { result ->
                if (!result.isSuccess) {
                    JoypleSharedPreferenceManager.addPolicyAgreement(
                        activity,
                        userKey,
                        policyInfo
                    )
                } else {
                    JoypleGameInfoManager.GetInstance().setPolicyInfo(null)
                    JoypleSharedPreferenceManager.deletePolicyAgreement(activity, userKey)
                }
            }
    }

    /**
     * Marks that a login has happened and drops the previous game character and recommendation
     * data, so nothing from a prior account carries over.
     */
    private fun initOnAuthSuccess(activity: Activity) {
        JoypleSharedPreferenceManager.setAlreadyLoginStatus(activity, true)

        JoypleGameInfoManager.GetInstance().setCurGameCharacterInfo(null)
        JoypleRecommendService.GetInstance().clear()
    }

    /**
     * Maps only the listed IdPs to their own codes. Any other type, for example EMAIL, keeps -145.
     */
    private fun getThirdPartyAuthErrorCode(authType: AuthType): Int {
        when (authType) {
            AuthType.GOOGLE -> return -528
            AuthType.APPLE -> return -529
            AuthType.FACEBOOK -> return -530
            AuthType.VTC -> return -531
            AuthType.LINE -> return -552
            AuthType.X -> return -554
            AuthType.DISCORD -> return -555
            else -> return -145
        }
    }
    //endregion

    //region Session Handling
    private fun handleError(errorCode: Int) {
        // Code -11 runs the full expiry, including IdP auth and push info. Code -150 expires only
        // the Joyple session. Code -561 clears nothing. Every other code, including -500, resets
        // only the session state.
        when (errorCode) {
            -11 -> {
                doExpiresSession()
            }

            -150 -> {
                JoypleSession.instance.expires()
            }

            -561 -> {
            }

            else -> {
                doExpiresSessionState()
            }
        }
    }

    /**
     * Full local sign-out. It clears cached data, the game character, the country code and the
     * session, fully expires the subclass IdP auth, and clears push info for the main context.
     */
    private fun doExpiresSession() {
        JoypleData.getInstance().clear()
        JoypleGameInfoManager.GetInstance().setCurGameCharacterInfo(null)
        JoypleGameInfoManager.GetInstance().setUserCountryCode("")
        JoypleSession.instance.expires()
        authExpires(true)

        JoypleMessageService.Instance.pushInfoClear(JoypleGameInfoManager.GetInstance().getMainContext())
    }

    /**
     * The light cleanup: it clears cached data and resets the session state, but keeps the IdP
     * auth and the game info.
     */
    private fun doExpiresSessionState() {
        JoypleData.getInstance().clear()
        JoypleSession.instance.resetSessionStateOnly()
    }
    //endregion
}
