/*
 * Holds client and server settings as mutable public fields and turns server JSON into typed
 * values. applyServerConfig reads one configuration object into the rotation, terms, logging and
 * cipher fields, and starts the log sender once. setPaymentLimits and setServerDate parse their
 * own payloads. fetchCipherConfig returns the stored cipher settings when all three parts are
 * non-empty and otherwise requests them. The getters fall back to the default locale code or the
 * device clock when fields are empty.
 */
package unnamed

import android.content.Context
import android.text.TextUtils
import com.galvano.platform.common.log.JoypleLogger
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale

class ServerConfig {
    @JvmField var serviceCode: String? = null
    @JvmField var lastError: String? = null
    @JvmField var optionsList: ArrayList<*>? = null
    @JvmField var termsList: ArrayList<*>? = null
    @JvmField var countryCodeOverride: String? = null
    @JvmField var isPendingRefresh = false
    @JvmField var isCached = false
    @JvmField var isRestricted = false
    @JvmField var webViewConfig: WebViewConfig? = null
    @JvmField var termsImmediateExposure = false
    @JvmField var countrySelectionRequired = false
    @JvmField var withdrawalGracePeriod = 0
    @JvmField var authUnlinkLimitPeriod = 0
    @JvmField var serviceType: ServiceType? = null
    @JvmField var paymentLimits: PaymentLimitConfig? = null
    @JvmField var pendingToken: String? = null
    @JvmField var isAgeVerifyRequired = false
    @JvmField var isMinor = false
    @JvmField var session: String? = null
    @JvmField var ageVerificationEnabled = false
    @JvmField var isLoggedIn = false
    @JvmField var serverDate: Date? = null
    @JvmField var webviewRotation = 0
    @JvmField var helpdeskWebviewRotation = 0
    @JvmField var termsType = 0
    @Volatile
    @JvmField var context: Context? = null
    @JvmField var environment: ServerEnvironment? = null
    @JvmField var retryCount = 0
    @JvmField var sessionId: String? = null
    @JvmField var sessionStore: SessionStore? = null
    @JvmField var gameCode: String? = null
    @JvmField var services: Array<ServiceInfo>? = null
    @JvmField var gameUrl: String? = null
    @JvmField var cipherConfig: CipherConfig? = null
    @JvmField var gameHost: String? = null
    @JvmField var isInitialized = false
    @JvmField var loginUrl: String? = null
    @JvmField var gssoEnabled = false
    @JvmField var accountLinkJoyple = false
    @JvmField var accountLinkDuplication = false
    @JvmField var noticeUrl: String? = null
    @JvmField var termsUrl: String? = null
    @JvmField var webViewEnabled = false
    @JvmField var maintenanceMode = false
    @JvmField var isTestMode = false
    @JvmField var sdkVersion: String? = null
    @JvmField var clientVersion: String? = null
    @JvmField var marketName: String? = null
    @JvmField var memberInfo: MemberInfo? = null
    @JvmField var zoomLevel = 0f
    @JvmField var localeOverride: String? = null

    /**
     * Returns the first service whose type is the same instance as type, or null if none matches.
     * services must be assigned first, because the !! throws on null.
     */
    fun findService(type: ServiceType?): ServiceInfo? {
        for (service in services!!) {
            if (service.getType() === type) {
                return service
            }
        }
        return null
    }

    /**
     * An empty or null override falls back to SharedFunctions.defaultLocaleCode(), and the stored
     * field is left unchanged.
     */
    fun getCountryCodeOverride(): String? =
        if (TextUtils.isEmpty(countryCodeOverride)) SharedFunctions.defaultLocaleCode() else countryCodeOverride

    fun getLocaleOverride(): String? =
        if (TextUtils.isEmpty(localeOverride)) SharedFunctions.defaultLocaleCode() else localeOverride


    /**
     * A missing server date is replaced by the device clock for this call only; serverDate stays
     * null.
     */
    fun getServerDate(): Date {
        var date = serverDate
        if (date == null) {
            JoypleLogger.a(TAG + "CurrentDate is null, return current device date")
            date = Calendar.getInstance().time
        }
        return date
    }

    /**
     * Expects the HTTP date layout with English day and month names. A null string or a parse
     * failure leaves the previous serverDate in place.
     */
    fun setServerDate(serverDateString: String?) {
        if (serverDateString == null) return
        try {
            val date1: Date = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US).parse(serverDateString)
            serverDate = date1
        } catch (e: Exception) {
            JoypleLogger.b(TAG + "setServerDate parse error : %s", e.message)
        }
    }

    /**
     * With an empty serviceCode, the member info comes from ConfigStore.current. Otherwise a new
     * MemberInfo is built from serviceCode, with blank strings and 0 for the other fields.
     */
    fun getMemberInfo(): MemberInfo? =
        if (TextUtils.isEmpty(serviceCode)) {ConfigStore.current.memberInfo} else {
            MemberInfo(
                    serviceCode,
                    "",
                    "",
                    "",
                    "",
                    0
                )
        }


    fun setPaymentLimits(paymentConfig: JSONObject?) {
        // A null payload still stores a config with a blank currency and an empty list, so
        // paymentLimits is non-null after any call.
        if (paymentConfig == null) {
            paymentLimits = PaymentLimitConfig("", ArrayList())
        } else {
            val currencyCode = paymentConfig.optString("currency_code")
            val paymentList = ArrayList<PaymentLimit>()
            paymentConfig.optJSONArray("payment_limits")?.let { paymentArray ->
                for (i in 0 until paymentArray.length()) {
                    // Entries that are not objects are skipped. Missing keys default to a blank
                    // label, a price of 0.0 and not selected.
                    paymentArray.optJSONObject(i)?.let { limitConfig ->
                        var label = limitConfig.optString("label", "")
                        val price = limitConfig.optDouble("price", 0.0)
                        val selected = limitConfig.optBoolean("selected", false)
                        // A negative price keeps its value but gets the localized pay_limit_none
                        // string as its label.
                        if (price < 0.0) {
                            label = LocalizedStrings.getString("pay_limit_none", "한도 없음")
                        }
                        paymentList.add(PaymentLimit(label, price, selected))
                    }
                }
            }
            paymentLimits = PaymentLimitConfig(currencyCode, paymentList)
        }
    }

    fun fetchCipherConfig(callback: ResultCallback) {
        val currentConfig = cipherConfig
        // All three parts must be non-empty. applyServerConfig stores an empty transformation for
        // an unknown policy, which sends this call down the request path.
        if (currentConfig != null &&
            !StringUtils.isEmpty(currentConfig.transformation) &&
            !StringUtils.isEmpty(currentConfig.key) &&
            !StringUtils.isEmpty(currentConfig.iv)
        ) {
            val result = ApiResult()
            result.result = 1
            result.data = currentConfig
            ResultDispatcher.deliverToCallback(result, callback)
        } else {
            // The branch setting picks the environment whose branchName equals it. If none
            // matches, QA is used.
            val branch: String = SdkSettings.getInstance().getString("branch")
            val environment = ServerEnvironment.values()
                .firstOrNull { branch == it.branchName } ?: ServerEnvironment.QA
            ConfigRequester.request(environment, "sdk", "", RequestCallback(26, this, callback))
        }
    }

    fun applyServerConfig(serverConfig: JSONObject?) {
        if (serverConfig == null) return
        val noticeSettings = NoticeSettings.getInstance()
        // Defaults to 2 when the key is absent. The stored notice becomes 3 when no index from
        // indexArray(3) has that ordinal.
        val maintenanceNotice = serverConfig.optInt("service_maintenance_notice", 2)
        noticeSettings.maintenanceNotice = EnumSupport.indexArray(3)
            .firstOrNull { EnumSupport.ordinalOf(it) == maintenanceNotice } ?: 3
        accountLinkJoyple = serverConfig.optBoolean("account_link_joyple_ui")
        accountLinkDuplication = serverConfig.optBoolean("account_link_duplication")
        // Each rotation keeps the first index whose RotationTypes code equals the JSON value, or 1
        // when none does.
        webviewRotation = EnumSupport.indexArray(3)
            .firstOrNull { serverConfig.optInt("webview_rotation") == RotationTypes.codeOf(it) } ?: 1
        helpdeskWebviewRotation = EnumSupport.indexArray(3)
            .firstOrNull { serverConfig.optInt("helpdesk_webview_rotation") == RotationTypes.codeOf(it) } ?: 1
        // CHECK_BOX_TERMS, or any unrecognized or missing value, gives 1; only IMPLICIT_TERMS
        // gives 2.
        termsType = if (serverConfig.optString("terms_type") == "CHECK_BOX_TERMS") 1 else if (serverConfig.optString("terms_type") == "IMPLICIT_TERMS") 2 else 1
        termsImmediateExposure = serverConfig.optBoolean("terms_immediate_exposure")
        countrySelectionRequired = serverConfig.optBoolean("country_selection_required")
        withdrawalGracePeriod = serverConfig.optInt("withdrawal_grace_period")
        authUnlinkLimitPeriod = serverConfig.optInt("auth_unlink_limit_period")
        ageVerificationEnabled = serverConfig.optBoolean("age_verification_enable")
        val logManager = LogManager.getInstance()
        // The log level is applied on every call, but the cached-log sender starts only once.
        // started is set before the task is scheduled, so later calls only log a message.
        logManager.logLevel = serverConfig.optInt("log_level", 1)
        if (logManager.started) {
            JoypleLogger.a("JoypleLogManager is already started!")
        } else {
            logManager.started = true
            JoypleLogger.a("JoypleLogManager Start to Send Cached LogInfo!")
            BackgroundExecutor.shared.execute(1, DeferredTask(logManager, 5))
        }
        // "t" selects the cipher transformation, "k" and "i" carry its key and IV
        val policy = serverConfig.optInt("t")
        val key = serverConfig.optString("k")
        val iv = serverConfig.optString("i")
        val cipher = CipherConfig()
        // Policy 1 or 2 picks the transformation. Any other value, including a missing t, leaves
        // it empty, while key and iv are still stored.
        cipher.transformation = ""
        if (policy == 1) {
            cipher.transformation = "AES/CFB8/NoPadding"
        } else if (policy == 2) {
            cipher.transformation = "AES/CBC/PKCS5Padding"
        }
        cipher.key = key
        cipher.iv = iv
        // Replaces the previous cipherConfig on every non-null call, even when the new values are
        // empty.
        cipherConfig = cipher
    }

    companion object {
        @JvmField
        val TAG: String = ClassTagUtils.tagFor(
            ServerConfig::class.java
        )

        /**
         * True only when the branch setting is non-empty and contains the global host string. It
         * is read from settings again on each access.
         */
        @JvmStatic
        val isGlobalBranch: Boolean
            get() {
                val branch = SdkSettings.getInstance().getString("branch")
                return if (StringUtils.isEmpty(branch)) false else branch.contains("gbranch.example")
            }
    }
}
