/*
 * Runs the platform login sequence for one identity provider and the account operations that
 * follow it, while subclasses supply the provider-specific steps (init, IdP login, account info,
 * auth type, session notification). authorize calls these steps in a set order: game info, an
 * optional IdP login, policy check, token issue or reuse, user info, maintenance check, agreements
 * and saved prefs. Each step's AdResultWrapper goes through StringUtil.requireSuccess, and the
 * catch blocks map whatever is thrown to a JoypleAuthException code. Several steps wait on a
 * MutexLock until a callback posts the result. Shared state lives in singletons: SessionStore,
 * AuthManager, ConfigDefaults.DEFAULT_CONFIG and JoypleLoginPrefs. logout, withdraw, linkService,
 * unlinkService, requestVerityAccount and requestMergeAccount each send one account request and
 * turn a failed result into a JoypleAuthException.
 */
package unnamed

import android.app.Activity
import android.os.Bundle
import com.galvano.platform.account.model.JoypleToken
import com.galvano.platform.account.model.local.JoypleData
import com.galvano.platform.common.log.JoypleLogger
import org.json.JSONException
import org.json.JSONObject

/**
 * Subclasses supply the abstract steps, and the concrete methods below call them in a set order.
 * For example, authorize calls idpLogin only when no token is passed, and calls
 * notifySessionStatus only after the tokens are stored.
 */
abstract class AuthClient {
    abstract fun init(activity: Activity): AdResultWrapper

    abstract fun idpAutoLogin(activity: Activity): AdResultWrapper
    abstract fun idpLogin(activity: Activity): AdResultWrapper

    /**
     * The returned map is sent as request attributes. requestToken also puts mcc, market and lan
     * keys into it before sending, so it has to be mutable.
     */
    abstract fun getAccountInfo(requestKind: RequestKind): MutableMap<String, Any>

    abstract fun getAuthType(): LoginType
    abstract fun getIdpUserId(): String
    abstract fun getIdpImageUrl(): String

    /**
     * clearSession, unlinkService and the user-mismatch checks pass true. linkService passes false
     * only for error codes -121 and -122.
     */
    abstract fun authExpires(withdraw: Boolean)
    abstract fun notifySessionStatus()
    abstract fun isAccountChangeable(): Boolean
    abstract fun isAccountLinkable(): Boolean

    abstract fun setExtraData(intent: Bundle)

    /**
     * With an empty token, the IdP login and the token request both run. With a non-empty token,
     * token and refreshToken are saved as given and both steps are skipped. On error, -150 returns
     * normally after handleAuthError, -145 is remapped by auth type, other auth codes are
     * rethrown, and any other exception becomes -500.
     */
    @Throws(JoypleAuthException::class)
    fun authorize(activity: Activity, token: String = "", refreshToken: String = "") {
        try {
            // When AuthManager.state is 3, requestGameInfo sends nothing and reports success.
            StringUtil.requireSuccess(requestGameInfo(activity))

            if (token.isEmpty()) {
                StringUtil.requireSuccess(this.idpLogin(activity))
            }

            // For EMAIL logins this step can fail with -100 or -101 from checkPolicy, before any
            // token is requested.
            StringUtil.requireSuccess(checkPolicy(activity))

            if (token.isEmpty()) {
                val first = requestToken()
                StringUtil.requireSuccess(first)

                // requestToken already turns a successful result with null content into a -500
                // failure, so a null cast here is not expected on the success path.
                val second = first.content as JoypleToken?
                val accessToken: String? = second?.accessToken
                val refreshToken2: String? = second?.refreshToken

                SessionStore.getInstance().saveTokens(accessToken, refreshToken2)
            } else {
                SessionStore.getInstance().saveTokens(token, refreshToken)
            }
            ServiceRegistry.getInstance()
            // Runs after the tokens are saved, so the user info request can use the new session.
            StringUtil.requireSuccess(UserInfoFetcher.fetch(activity))

            // requestGameInfo ran earlier, and checkMaintenance reads maintenanceInfo from the
            // same gameInfoClient.
            StringUtil.requireSuccess(checkMaintenance(activity))

            // Shows no UI when neither the config nor the preferences hold an agreement list for
            // the current locale key.
            showPolicyAgreement(activity)
            this.notifySessionStatus()

            // Branches on the ordinal of the current auth type
            when (getAuthType().ordinal) {
                // For ordinal 8, the default auth type from ClassTagUtils is saved instead of the
                // current type.
                8 -> JoypleLoginPrefs.saveAuthType(ClassTagUtils.getDefaultAuthType())
                9 -> {
                    SessionStore.getInstance()
                    val savedType = AuthStateManager.getSavedAuthType()
                    // For ordinal 9, a saved type that is not linked is cleared; a linked saved
                    // type is kept.
                    if (savedType != null && !ClassTagUtils.isLinked(savedType)) {
                        JoypleLoginPrefs.saveAuthType(null)
                    }
                }
                else -> JoypleLoginPrefs.saveAuthType(getAuthType())
            }

            // Marks alreadyLogin and empties the login caches, only after the auth type has been
            // saved.
            this.onLoginCompleted(activity)

            val dispatcher = TaskDispatcher.shared
            // Queues follow-up work for the activity on the shared dispatcher after all login
            // state is stored.
            TaskQueue.scope.enqueue(
                1, TaskWrapper(
                    null,
                    CallbackWrapper(
                        ActivityIntentLambda(activity, 1),
                        9
                    ),
                    dispatcher,
                    17
                )
            )

            val config = ConfigDefaults.DEFAULT_CONFIG
            val p = config.pendingEventData
            // pendingEventData is a String; a non-empty value is handed to CountryPolicyAction in
            // a second queued task. clearSession resets it to "".
            if (p.length > 0) {
                TaskQueue.scope.enqueue(
                    1,
                    TaskWrapper(
                        null,
                        CallbackWrapper(
                            CountryPolicyAction(p, 0),
                            9
                        ),
                        dispatcher,
                        17
                    )
                )
            }

            if (config.showVerifyDialog) {
                VerifyDialogs.show(activity)
            }
        } catch (bf: JoypleAuthException) {
            val a = bf.errorCode
            // handleAuthError resets state before the rethrow decision, so even the swallowed -150
            // clears SessionStore.
            handleAuthError(a)
            // -150 is swallowed and the call returns normally
            if (a != -150) {
                if (a != -145) {
                    throw bf
                }
                // Maps -145 to an auth type specific error code by ordinal
                val errorCode = when (getAuthType().ordinal) {
                    4 -> -530
                    5 -> -528
                    6 -> -554
                    12 -> -529
                    13 -> -531
                    14 -> -552
                    15 -> -555
                    else -> -145
                }
                // The new exception keeps the original errorMessage; only the code changes.
                throw JoypleAuthException(null, bf.errorMessage, errorCode, 0)
            }
        } catch (e: Exception) {
            // -500 falls into handleAuthError's default branch, which clears JoypleData and sets
            // SessionStore.state to 2.
            handleAuthError(-500)
            throw JoypleAuthException(null, e.message ?: "", -500, 0)
        }
    }

    /**
     * Each branch posts a result to LatchCallback, and the method then awaits the MutexLock and
     * returns that result. content is false when no maintenance applies or this device is let
     * through, and true when AuthManager.state is 1 during maintenance. Otherwise it is whatever
     * the maintenance dialog reports through MaintenanceCallback.
     */
    fun checkMaintenance(activity: Activity): AdResultWrapper {
        val t = MutexLock()
        val localeKey = LocaleUtil.getLocaleKey()
        val authManager = AuthManager.getInstance()
        val callback = LatchCallback(t, 1)
        val maintenance = (authManager.gameInfoClient as GameInfoClient).maintenanceInfo as MaintenanceInfo?
        if (maintenance != null && authManager.state != 3 && maintenance.status == 1) {
            val marketCode = maintenance.marketCode
            // A marketCode of 0 covers every market, so no market comparison is made.
            if (marketCode == 0) {
                JoypleLogger.debug("Being Service Maintenance on All Market")
            } else {
                val market = MarketType.fromCode(marketCode)
                // When the configured market differs from the maintenance market, login continues
                // with content false.
                if (ConfigDefaults.DEFAULT_CONFIG.market != market) {
                    // Maintenance applies to another market only
                    callback.onResult(
                        AdResultWrapper(
                            AdResultData().apply {
                                status = 1
                                content = false
                            }
                        )
                    )
                    // Returns here so that the later callback and await are not reached a second
                    // time.
                    t.await()
                    return t.result as AdResultWrapper
                }
                JoypleLogger.debug("Being Service Maintenance on " + market.name + " Market")
            }

            // A listed key whose trimmed text equals the locale key lets this device through.
            // Each entry must be a String or the cast throws.
            if (maintenance.allowedKeys.any { (it as String).trim() == localeKey }) {
                callback.onResult(
                    AdResultWrapper(
                        AdResultData().apply {
                            status = 1
                            content = false
                        }
                    )
                )
            } else if (authManager.state == 1) {
                callback.onResult(
                    AdResultWrapper(
                        AdResultData().apply {
                            status = 1
                            content = true
                        }
                    )
                )
            } else {
                // The dialog's outcome reaches the latch through MaintenanceCallback, and t.await
                // below waits until then.
                authManager.showMaintenance(activity, maintenance, MaintenanceCallback(callback, 6))
            }
        } else {
            callback.onResult(
                AdResultWrapper(
                    AdResultData().apply {
                        status = 1
                        content = false
                    }
                )
            )
        }
        t.await()
        return t.result as AdResultWrapper
    }

    /**
     * Requests game info with the configured game code, language and device MCC, then waits for
     * GameInfoCallback to post the result. When AuthManager.state is 3, it returns success with no
     * request and no content.
     */
    fun requestGameInfo(activity: Activity): AdResultWrapper {
        if (AuthManager.getInstance().state != 3) {
            val t = MutexLock()

            val authManager = AuthManager.getInstance()
            val callback = GameInfoCallback(t, activity, 0)
            val config = ConfigDefaults.DEFAULT_CONFIG
            (authManager.gameInfoClient as GameInfoClient).requestGameInfo(
                config.gameCode,
                config.language,
                DeviceInfoProvider.instance.mcc,
                ResultForwarder(callback, 10)
            )

            t.await()
            return t.result as AdResultWrapper
        } else {
            return AdResultWrapper(
                AdResultData().apply {
                    status = 1
                }
            )
        }
    }

    /**
     * Decides whether policy agreements are needed. It returns success with no request when policy
     * checks are off or the auth type is GOOGLE_PLAY or FACEBOOK. Otherwise it may ask
     * /v2/thirdparty/check and then falls through to requestPolicies, unless a userCheckType 2
     * path with join disabled returns first.
     */
    fun checkPolicy(activity: Activity): AdResultWrapper {
        val clientConfig = ConfigDefaults.DEFAULT_CONFIG
        if (clientConfig.policyCheckEnabled && getAuthType() != LoginType.GOOGLE_PLAY && getAuthType() != LoginType.FACEBOOK) {
            // Starts from false, so the JOIN early return leaves the flag false. The server check
            // later sets it from the response.
            JoypleLoginPrefs.setPolicyRequired(activity, false)

            val userCheck = clientConfig.userCheckType
            val joinEnable = clientConfig.joinEnabled
            // For JOIN with userCheckType 2 and join disabled, defaultPolicyList is swapped in and
            // the server check is skipped.
            if (getAuthType() == LoginType.JOIN && userCheck == 2 && !joinEnable) {
                clientConfig.policyList = clientConfig.defaultPolicyList

                return AdResultWrapper(
                    AdResultData().apply {
                        status = 1
                    }
                )
            }

            if (getAuthType() != LoginType.JOIN) {
                // REFRESH_TOKEN sends platform 3; every other non-JOIN type sends 2.
                val platformType = when (getAuthType()) {
                    LoginType.REFRESH_TOKEN -> 3
                    else -> 2
                }

                val accountInfo = getAccountInfo(RequestKind.CHECK)
                val s = ResultDispatcher.concat(
                    ConfigStore.getInstance().getUrl("account"),
                    "/v2/thirdparty/check"
                )
                val userCheckResult = (CustomUiHolder.createCall(
                    ApiRequestBody(ClientRequest(s).apply {
                        method = 2
                        platform = platformType
                        attributes = accountInfo
                    }),
                    AccountParsers.THIRDPARTY_CHECK
                ) as JsonResponseCall).parseResult()

                if (!userCheckResult.isSuccess) {
                    val data = AdResultData().apply {
                        status = 0
                    }
                    // The server's errorCode, errorMessage and errorDetail are carried into the
                    // failure returned to authorize.
                    return SharedOutlines.toFailure(
                        data,
                        userCheckResult.errorCode,
                        userCheckResult.errorMessage,
                        userCheckResult.errorDetail,
                        data
                    )
                } else {
                    val userCheckData = userCheckResult.content as JSONObject?
                    val isPdReq = userCheckData != null && userCheckData.optInt("policy") == 1

                    if (getAuthType() == LoginType.EMAIL) {

                        // optInt gives 0 for a missing key, so an EMAIL response lacking
                        // game_exists also fails with -100 before the password is checked.
                        if (userCheckData != null && userCheckData.optInt("game_exists") == 0) {
                            return AdResultWrapper(
                                AdResultData().apply {
                                    status = 0
                                    errorCode = -100
                                    errorMessage = "UNREGISTERD_USER"
                                }
                            )
                        }

                        if (userCheckData != null && userCheckData.optInt("password_match") == 0) {
                            return AdResultWrapper(
                                AdResultData().apply {
                                    status = 0
                                    errorCode = -101
                                    errorMessage = "WRONG_PWD"
                                }
                            )
                        }
                    }

                    // Saves the server's answer so later policy steps can read it from
                    // preferences.
                    JoypleLoginPrefs.setPolicyRequired(activity, isPdReq)

                    // In this mode, defaultPolicyList is used only when the server did not require
                    // policy. requestPolicies is skipped either way.
                    if (userCheck == 2 && !joinEnable) {
                        if (!isPdReq)
                            clientConfig.policyList = clientConfig.defaultPolicyList
                        return AdResultWrapper(
                            AdResultData().apply {
                                status = 1
                            }
                        )
                    }
                }
            }

            // Reached for JOIN outside the early-return case, and for other types when the mode
            // above does not apply. It waits for the policy request's result.
            val t = MutexLock()
            PolicyRequestsHolder.instance.requestPolicies(
                LatchCallback(t, 0), activity
            )
            t.await()
            return t.result as AdResultWrapper
        } else {
            return AdResultWrapper(
                AdResultData().apply {
                    status = 1
                }
            )
        }
    }

    /**
     * Records that a login finished and drops cached login data. authorize calls it after the auth
     * type is saved.
     */
    fun onLoginCompleted(activity: Activity) {
        JoypleLoginPrefs.getPrefs(activity).edit().apply {
            putBoolean("alreadyLogin", true)
            apply()
        }

        ConfigDefaults.DEFAULT_CONFIG.loginSessionCache = null
        AuthCacheHolder.instance.run {
            cachedItems.clear()
            cachedKeys.clear()
            cachedValues.clear()
            session.pendingData = null
        }
    }

    /**
     * Shows agreements from config.policyList or, when that is empty, from the array stored under
     * the current locale key in the policyAgreement preference JSON. Example: if the stored JSON
     * has a two-object array under that key, two AgreementItem entries are shown. A missing key or
     * unparsable JSON leaves the list empty and nothing is shown.
     */
    fun showPolicyAgreement(activity: Activity) {
        SynchronizedHolder(0).run {
            value = ConfigDefaults.DEFAULT_CONFIG.policyList

            val uc = LocaleUtil.getLocaleKey()

            // Falls back to the agreements stored in preferences
            if (StringUtil.isEmpty(value)) {
                val result = ArrayList<AgreementItem>()
                val jsonStr =
                    JoypleLoginPrefs.getPrefs(activity).getString("policyAgreement", null)
                jsonStr?.run {
                    try {
                        val jsonObject = JSONObject(jsonStr)
                        if (jsonObject.has(uc)) {
                            val jsonArray = jsonObject.getJSONArray(uc)
                            for (i in 0 until jsonArray.length()) {
                                result.add(AgreementItem(jsonArray.getJSONObject(i)))
                            }
                        }
                    } catch (e: JSONException) {
                        // A parse error leaves result with whatever items were added before it,
                        // and empty if none were.
                        e.printStackTrace()
                    }
                }
                value = result
            }

            if (StringUtil.isEmpty(value)) {
                return
            }

            PolicyRequests.showAgreement(
                activity,
                value as List<AgreementItem>,
                DispatchingCallback3(activity, uc, this, 3)
            )
        }
    }

    /**
     * Gets a token for the current auth type. Ordinals 0 and 9 use AuthUtils.issueToken. Ordinal
     * 10 posts to /v2/users/join with mcc, market and lan added. All others post to /v2/login with
     * mcc and market. A successful result without content becomes a -500 "Token is null" failure,
     * so authorize never saves tokens from an empty success.
     */
    fun requestToken(): AdResultWrapper {
        // Branches on the ordinal of the current auth type
        val result = when (getAuthType().ordinal) {
            0, 9 -> AuthUtils.issueToken(
                getAccountInfo(RequestKind.LOGIN)
            )
            10 -> {
                val accountInfo = getAccountInfo(RequestKind.LOGIN)
                val s = ResultDispatcher.concat(
                    ConfigStore.getInstance().getUrl("account"),
                    "/v2/users/join"
                )
                val userCheckResult = (CustomUiHolder.createCall(
                    ApiRequestBody(ClientRequest(s).apply {
                        method = 2
                        platform = 3
                        run {
                            // Writes into the map returned by getAccountInfo before it is sent as
                            // attributes.
                            accountInfo.put("mcc", DeviceInfoProvider.instance.mcc)
                            val conf = ConfigDefaults.DEFAULT_CONFIG
                            accountInfo.put("market", conf.market.toParam(false))
                            accountInfo.put("lan", conf.language)
                        }
                        attributes = accountInfo
                    }),
                    ResponseParsers.JOIN
                ) as TokenResponseCall).parseResult()
                userCheckResult
            }
            else -> {
                val accountInfo = getAccountInfo(RequestKind.LOGIN)
                run {
                    val s = ResultDispatcher.concat(
                        ConfigStore.getInstance().getUrl("account"),
                        "/v2/login"
                    )
                    val userCheckResult = (CustomUiHolder.createCall(
                        ApiRequestBody(ClientRequest(s).apply {
                            method = 1
                            platform = 2
                            run {
                                accountInfo.put("mcc", DeviceInfoProvider.instance.mcc)
                                val conf = ConfigDefaults.DEFAULT_CONFIG
                                accountInfo.put("market", conf.market.toParam(false))
                            }
                            attributes = accountInfo
                        }),
                        ResponseParsers.LOGIN
                    ) as TokenResponseCall).parseResult()
                    userCheckResult
                }
            }
        }

        return if (result.isSuccess && result.content == null) {
            AdResultWrapper(
                AdResultData().apply {
                    status = 0
                    errorCode = -500
                    errorMessage = "Token is null"
                }
            )
        } else {
            result
        }
    }

    /**
     * Wipes local session state: user data, the config's session cache and pending events, the
     * stored tokens, the provider session through authExpires(true), and the push_info preference.
     * logout, withdraw and handleAuthError(-11) call it.
     */
    fun clearSession() {
        JoypleData.getInstance().clear()

        ConfigDefaults.DEFAULT_CONFIG.run {
            loginSessionCache = null
            pendingEventData = ""
        }

        SessionStore.getInstance().clear()

        this.authExpires(true)

        PushManagerProvider.getManager()
        val context = ConfigDefaults.DEFAULT_CONFIG.context
        // Failures while editing the push preference are ignored, so clearSession still returns
        // normally.
        try {
            context.getSharedPreferences("com.galvano.platform.pref", 0).edit().apply {
                remove("push_info")
                apply()
            }
        } catch (e: Exception) {
            // ignored
        }
    }

    /**
     * Chooses how much state to reset for an error code. -561 resets nothing, -150 clears
     * SessionStore, -11 runs clearSession, and any other code clears JoypleData and sets
     * SessionStore.state to 2 without calling SessionStore.clear.
     */
    fun handleAuthError(code: Int) {
        when (code) {
            // nothing to reset
            -561 -> {}
            -150 -> SessionStore.getInstance().clear()
            -11 -> clearSession()
            else -> {
                JoypleData.getInstance().clear()
                SessionStore.getInstance().state = 2
                JoypleLogger.log("JoypleSession2 Session has been expired! (Only Session State)")
            }
        }
    }

    /**
     * Posts to /session/logout. On failure it throws with the server's fields and leaves local
     * state untouched; on success it clears the session and then broadcasts LOGOUT.
     */
    @Throws(JoypleAuthException::class)
    fun logout(activity: Activity) {
        val s = ResultDispatcher.concat(
            ConfigStore.getInstance().getUrl("account"),
            "/session/logout"
        )
        val userCheckResult = (CustomUiHolder.createCall(
            ApiRequestBody(ClientRequest(s).apply {
                method = 1
                platform = 4
            }),
            ResponseParsers.LOGOUT
        ) as JsonResponseCall).parseResult()

        if (!userCheckResult.isSuccess) {
            throw JoypleAuthException(
                userCheckResult.errorCode,
                userCheckResult.errorMessage,
                userCheckResult.errorDetail
            )
        }

        JoypleLogger.debug("AuthClient2 Has been logout successfully, AuthType : ${getAuthType().name}" )
        clearSession()
        EventBroadcaster.getInstance().send(activity, AuthEvents.LOGOUT)
    }

    /**
     * Posts to /v2/users/deactivate. A failure throws with the server's fields and clears nothing;
     * a success clears the session and then broadcasts WITHDRAW.
     */
    @Throws(JoypleAuthException::class)
    fun withdraw(activity: Activity) {
        val s = ResultDispatcher.concat(
            ConfigStore.getInstance().getUrl("account"),
            "/v2/users/deactivate"
        )
        val userCheckResult = (CustomUiHolder.createCall(
            ApiRequestBody(ClientRequest(s).apply {
                method = 1
                platform = 4
            }),
            ResponseParsers.DEACTIVATE
        ) as JsonResponseCall).parseResult()
        if (!userCheckResult.isSuccess) {
            throw JoypleAuthException(
                userCheckResult.errorCode,
                userCheckResult.errorMessage,
                userCheckResult.errorDetail
            )
        }

        JoypleLogger.debug("AuthClient2 Has been withraw successfully, AuthType : ${getAuthType().name}" )
        clearSession()
        EventBroadcaster.getInstance().send(activity, AuthEvents.WITHDRAW)
    }

    /**
     * Supported for GOOGLE and FACEBOOK only; other types get -699. A failed silent login gives
     * -545. A provider user that ClassTagUtils.matchesUser rejects expires the provider session
     * and gives -546. Otherwise the subclass's getIdpImageUrl() value is returned.
     */
    @Throws(JoypleAuthException::class)
    fun getIdpImageUrl(activity: Activity): String {
        if (getAuthType() == LoginType.GOOGLE || getAuthType() == LoginType.FACEBOOK) {
            if (!idpAutoLogin(activity).isSuccess) {
                throw JoypleAuthException(null, "THIRD PARTY LOGIN REQUIRED", -545, 0)
            }
            if (!ClassTagUtils.matchesUser( getAuthType(), getIdpUserId()) ) {
                this.authExpires(true)
                throw JoypleAuthException(null, "NOT MATCHING USER ACCOUNT", -546, 0)
            }

            return getIdpImageUrl()
        } else {
            throw JoypleAuthException(null, "Not Supported API", -699, 0)
        }
    }

    /**
     * Links the provider account to the current session. The current type is read before any
     * login, so a GUEST session can have its saved auth type switched to this provider after
     * linking succeeds. Any JoypleAuthException expires the provider session, with withdraw false
     * only for -121 and -122. Other exceptions become -500 without calling authExpires.
     */
    @Throws(JoypleAuthException::class)
    fun linkService(activity: Activity) {
        SessionStore.getInstance()
        val currentType = AuthStateManager.getCurrentAuthType()
        val currentGuest = currentType == LoginType.GUEST
        try {
            if (!isAccountLinkable()) {
                throw JoypleAuthException(null, "Not Supported API", -699, 0)
            }

            val first = idpLogin(activity)
            if (!first.isSuccess) {
                throw JoypleAuthException(
                    first.errorCode,
                    first.errorMessage,
                    first.errorDetail
                )
            }

            val accountInfo = getAccountInfo(RequestKind.LINK)
            val s = (ConfigStore.getInstance().getUrl("account")) + "/v2/thirdparty/link"
            val second = (CustomUiHolder.createCall(
                ApiRequestBody(ClientRequest(s).apply {
                    method = 2
                    platform = 4
                    attributes = accountInfo
                }),
                AccountParsers.THIRDPARTY_LINK
            ) as JsonResponseCall).parseResult()
            if (!second.isSuccess) {
                throw JoypleAuthException(
                    second.errorCode,
                    second.errorMessage,
                    second.errorDetail
                )
            }

            this.notifySessionStatus()

            if (currentGuest) {
                JoypleLoginPrefs.saveAuthType(getAuthType())
            }
        } catch (bf: JoypleAuthException) {
            authExpires(bf.errorCode != -121 && bf.errorCode != -122)
            throw bf
        } catch (e: Exception) {
            throw JoypleAuthException(null, e.message ?: "", -500, 0)
        }
    }

    /**
     * Runs the provider login for GOOGLE or FACEBOOK and checks that the provider user matches the
     * stored one. A mismatch expires the provider session and throws -546; other auth types get
     * -699.
     */
    @Throws(JoypleAuthException::class)
    fun onlyIDPLogin(activity: Activity) {
        if (getAuthType() == LoginType.GOOGLE || getAuthType() == LoginType.FACEBOOK) {
            val first = idpLogin(activity)
            if (!first.isSuccess) {
                throw JoypleAuthException(
                    first.errorCode,
                    first.errorMessage,
                    first.errorDetail
                )
            } else {
                if ( !ClassTagUtils.matchesUser( getAuthType(), getIdpUserId()) ) {
                    this.authExpires(true)
                    throw JoypleAuthException(null, "NOT MATCHING USER ACCOUNT", -546, 0)
                }
            }
        } else {
            throw JoypleAuthException(null, "Not Supported API", -699, 0)
        }
    }

    /**
     * Sends the auth type's code as login_type to /v2/thirdparty/unlink. On success it expires the
     * provider session and clears the saved auth type if it equals this one.
     */
    @Throws(JoypleAuthException::class)
    fun unlinkService() {
        if (!isAccountLinkable()) {
            throw JoypleAuthException(null, "Not Supported API", -699, 0)
        }

        val tagId = getAuthType()
        val s = ResultDispatcher.concat(
            ConfigStore.getInstance().getUrl("account"),
            "/v2/thirdparty/unlink"
        )
        val userCheckResult = (CustomUiHolder.createCall(
            ApiRequestBody(ClientRequest(s).apply {
                method = 2
                platform = 3
                addParam(tagId.code, "login_type")
            }),
            ResponseParsers.UNLINK
        ) as PlainResponseCall).parseResult()

        if (!userCheckResult.isSuccess) {
            throw JoypleAuthException(
                userCheckResult.errorCode,
                userCheckResult.errorMessage,
                userCheckResult.errorDetail
            )
        }

        this.authExpires(true)

        SessionStore.getInstance()
        if (AuthStateManager.getSavedAuthType() == this.getAuthType()) {
            JoypleLoginPrefs.saveAuthType(null)
        }
    }

    /**
     * Needs the account to be both linkable and changeable. Returns the server's JSON content,
     * which can be null on success.
     */
    @Throws(JoypleAuthException::class)
    fun requestVerityAccount(): JSONObject? {
        if (!isAccountLinkable() || !isAccountChangeable()) {
            throw JoypleAuthException(null, "Not Supported API", -699, 0)
        }

        val accountInfo = getAccountInfo(RequestKind.VERITY)

        val s = ResultDispatcher.concat(
            ConfigStore.getInstance().getUrl("account"),
            "/v2/thirdparty/verify"
        )
        val verifyResult = (CustomUiHolder.createCall(
            ApiRequestBody(ClientRequest(s).apply {
                method = 2
                platform = 4
                attributes = accountInfo
            }),
            ResponseParsers.VERIFY
        ) as JsonResponseCall).parseResult()

        if (verifyResult.isSuccess) {
            return verifyResult.content as JSONObject?
        } else {
            throw JoypleAuthException(
                verifyResult.errorCode,
                verifyResult.errorMessage,
                verifyResult.errorDetail
            )
        }
    }

    /**
     * Needs the account to be both linkable and changeable. Both user keys are passed through
     * HexUtils.encode with the configured cipherKey before sending. On success the session status
     * is refreshed and this auth type is saved as the login type.
     */
    @Throws(JoypleAuthException::class)
    fun requestMergeAccount(srcUserKey: String, distUserKey: String) {
        if (!isAccountLinkable() || !isAccountChangeable()) {
            throw JoypleAuthException(null, "Not Supported API", -699, 0)
        }

        val tagId = getAuthType().code
        val s = ResultDispatcher.concat(
            ConfigStore.getInstance().getUrl("account"),
            "/v2/thirdparty/change"
        )

        val accountInfo = HashMap<String, Any?>().apply {
            put("login_type", tagId)
            put(
                "selected_userkey",
                HexUtils.encode(srcUserKey, ConfigDefaults.DEFAULT_CONFIG.cipherKey)
            )
            put(
                "verified_userkey",
                HexUtils.encode(distUserKey, ConfigDefaults.DEFAULT_CONFIG.cipherKey)
            )
        }
        val verifyResult = (CustomUiHolder.createCall(
            ApiRequestBody(ClientRequest(s).apply {
                method = 2
                platform = 4
                attributes = accountInfo
            }),
            ResponseParsers.CHANGE
        ) as JsonResponseCall).parseResult()

        if (verifyResult.isSuccess) {
            notifySessionStatus()
            JoypleLoginPrefs.saveAuthType(getAuthType())
        } else {
            throw JoypleAuthException(
                verifyResult.errorCode,
                verifyResult.errorMessage,
                verifyResult.errorDetail
            )
        }
    }

    companion object {
        const val TAG = "AuthClient2"
    }

}
