/*
 * Builds and carries one log record as a flat JSON object. A Builder starts the object with sdk,
 * OS type and a microsecond local_date, and each setter adds keys. One of setCrash, setError or
 * setInfo fixes the log type and the data payload, and build hands that same JSON object to a
 * LogInfo. A LogInfo can also be rebuilt from stored JSON, which reads its type back from
 * log_type.
 */
package com.galvano.platform.common.log.collection

import com.galvano.platform.account.model.JoypleUser
import com.galvano.platform.common.core.Market
import java.util.concurrent.TimeUnit
import org.json.JSONException
import org.json.JSONObject

class LogInfo {
    /**
     * True only for Builder-made logs after setCrash; a LogInfo rebuilt from JSON always starts
     * false, because the flag is not stored in the record.
     */
    private var mbIsSaveLocalData = false

    private var mLogType: LogType? = null
    /**
     * For Builder-made instances this is the builder's own JSONObject rather than a copy, so puts
     * made on the builder after build() show up here.
     */
    var infoJson: JSONObject? = null

    private constructor(builder: Builder) {
        infoJson = builder.mInfoJson
        mLogType = builder.mLogType
        mbIsSaveLocalData = builder.mbIsSaveLocalData
    }

    /**
     * A null object or a missing or empty log_type gives CRASH, and text that getLogType doesn't
     * know also falls back to CRASH.
     */
    constructor(infoJson: JSONObject?) {
        this.infoJson = infoJson
        val logTypeStr = infoJson?.optString("log_type") ?: ""
        mLogType = if (logTypeStr.isEmpty()) {
            LogType.CRASH
        } else {
            LogType.getLogType(logTypeStr)
        }
    }

    val isSaveLocalData: Boolean
        get() = mbIsSaveLocalData

    /**
     * Passes when the type's value is at most logLevel: with logLevel 2, CRASH (1) and ERROR (2)
     * pass and both info types (3, 4) do not. The type is null only when a Builder had none of
     * setCrash, setError or setInfo called, and such a log always passes.
     */
    fun enableSendLog(logLevel: Int): Boolean {
        mLogType?.let {
            return it.getValue() <= logLevel
        }
        return true
    }

    /**
     * Built fresh on each call. Under org.json a null value drops the key, and getInt throws when
     * joyple_game_code is missing or not numeric. That exception is swallowed, which leaves only
     * log_type and device_os_type in the header.
     */
    val headerValue: String
        get() {
            val jsonObject = JSONObject()
            try {
                jsonObject.put("log_type", mLogType?.getTypeName())
                jsonObject.put("device_os_type", DEVICE_OS_TYPE_VALUE)
                jsonObject.put(
                    "joyple_game_code",
                    infoJson?.getInt("joyple_game_code")
                )
            } catch (e: JSONException) {
            }
            return jsonObject.toString()
        }

    /**
     * The value orders types for enableSendLog, and typeName is what gets written to log_type.
     */
    enum class LogType(private val value: Int, private val typeName: String) {
        CRASH(1, "crash"),
        ERROR(2, "error"),
        INFO_BILLING(3, "info"),
        INFO_ACCOUNT(4, "info");


        fun getValue(): Int {
            return value
        }

        fun getTypeName(): String {
            return typeName
        }

        companion object {
            /**
             * Checks in declaration order, so "info" always resolves to INFO_BILLING, which is
             * tested before INFO_ACCOUNT.
             */
            fun getLogType(typeStr: String): LogType {
                if (typeStr == CRASH.getTypeName()) {
                    return CRASH
                } else if (typeStr == ERROR.getTypeName()) {
                    return ERROR
                } else if (typeStr == INFO_BILLING.getTypeName()) {
                    return INFO_BILLING
                } else if (typeStr == INFO_ACCOUNT.getTypeName()) {
                    return INFO_ACCOUNT
                }
                return CRASH
            }
        }
    }

    enum class LogSubType(private val typeName: String) {
        JOYPLE("joyple"), SYSTEM("system");

        fun getTypeName(): String {
            return typeName
        }
    }

    enum class StageType(private val typeName: String, private val mBranchKeyword: String) {
        QA("qa", "joyple-qa"),
        REVIEW("review", "gbranchrev"),
        LIVE("live", "gbranch.joycityglobal"),
        NONE("", "");

        fun getTypeName(): String {
            return typeName
        }

        companion object {
            /**
             * Returns the first stage in declaration order whose keyword occurs anywhere in the
             * URL. NONE's keyword is empty and every string contains it, so a URL that matches no
             * other keyword returns NONE from inside the loop.
             */
            fun getStageTypeByBranchUrl(branchUrl: String?): StageType {
                if (branchUrl == null || branchUrl.isEmpty()) {
                    return NONE
                }
                for (stage in values()) {
                    if (branchUrl.contains(stage.mBranchKeyword)) {
                        return stage
                    }
                }
                return NONE
            }
        }

    }

    /**
     * Kotlin runs the property initializers and the init block before either constructor body, so
     * every builder starts with sdk, device_os_type and local_date already set.
     */
    class Builder {
        var mInfoJson: JSONObject?
        var mLogType: LogType? = null
        var mbIsSaveLocalData = false

        constructor()

        /**
         * Only the JSON is copied, reparsed into an independent object. mLogType and
         * mbIsSaveLocalData stay null and false, so the type setter must be called again. The base
         * keys are rewritten, which gives the copy a newer local_date.
         */
        constructor(builder: Builder) {
            // A null source becomes the text "null", which does not parse as an object, so the
            // copy starts from an empty object.
            mInfoJson = try {
                JSONObject(builder.mInfoJson.toString())
            } catch (e: Exception) {
                JSONObject()
            }
            put(KEY_SDK, JOYPLE_SDK_VALUE)
            put(KEY_DEVICE_OS_TYPE, DEVICE_OS_TYPE_VALUE)
            // Milliseconds times 1000 as text, so 1234 ms becomes "1234000". Builders made in the
            // same millisecond share this value, and LogLocalDataSource keys stored logs by it.
            put(
                KEY_LOCAL_DATE,
                TimeUnit.MILLISECONDS.toMicros(System.currentTimeMillis()).toString()
            )
        }

        fun setCrash(e: Throwable): Builder {
            mbIsSaveLocalData = true
            mLogType = LogType.CRASH
            put(KEY_LOG_TYPE, LogType.CRASH.getTypeName())
            val dataJson = JSONObject()
            putWithJSONObject(dataJson, KEY_DATA_REASON, e.toString())
            val elements = e.stackTrace
            // Writes one frame per line for the top throwable. Then, for each cause in the chain,
            // it writes a "Caused by: " line followed by that cause's frames.
            val callStack = StringBuilder()
            for (element in elements) {
                callStack.append(element.toString()).append("\n")
            }
            var causeJson: Throwable? = e.cause
            while (causeJson != null) {
                callStack.append("Caused by: ").append(causeJson.toString()).append("\n")
                val causeStackTraceElements = causeJson.stackTrace
                for (element in causeStackTraceElements) {
                    callStack.append(element.toString()).append("\n")
                }
                causeJson = causeJson.cause
            }
            putWithJSONObject(dataJson, KEY_DATA_CALL_STACK, callStack.toString())
            put(KEY_DATA_DATA, dataJson)
            return this
        }

        fun setError(errorCode: Int, errorMessage: String?, vararg extras: ExtraLogInfo?): Builder {
            mLogType = LogType.ERROR
            put(KEY_LOG_TYPE, LogType.ERROR.getTypeName())
            val dataJson = JSONObject()
            putWithJSONObject(dataJson, KEY_DATA_ERROR_CODE, errorCode)
            putWithJSONObject(dataJson, KEY_DATA_ERROR_MESSAGE, errorMessage ?: "")
            // error_extra is added whenever any extra argument is passed; if all of them are null,
            // it is an empty object. Null extras and extras with a null key are skipped.
            if (extras.isNotEmpty()) {
                val extraJson = JSONObject()
                for (extra in extras) {
                    extra?.let {
                        putWithJSONObject(extraJson, it.key, it.value)
                    }
                }
                putWithJSONObject(dataJson, KEY_DATA_ERROR_EXTRA, extraJson)
            }
            put(KEY_DATA_DATA, dataJson)
            return this
        }

        /**
         * Always records INFO_BILLING, and unlike crash and error logs, data holds a plain string.
         */
        fun setInfo(dataStr: String?): Builder {
            mLogType = LogType.INFO_BILLING
            put(KEY_LOG_TYPE, LogType.INFO_BILLING.getTypeName())
            put(KEY_DATA_DATA, dataStr ?: "")
            return this
        }

        fun setMarketType(market: Market): Builder {
            // If getMarketCode throws, market_type is simply left unset.
            try {
                put(KEY_DEVICE_MARKET_TYPE, market.getMarketCode(false))
            } catch (e: Exception) {
            }
            return this
        }

        fun setLogSubType(logSubType: LogSubType): Builder {
            put(KEY_LOG_SUB_TYPE, logSubType.getTypeName())
            return this
        }

        fun setJoypleGameCode(gameCode: Int): Builder {
            put(KEY_JOYPLE_GAME_CODE, gameCode)
            return this
        }

        fun setJoypleSdkVersion(sdkVersion: String): Builder {
            put(KEY_JOYPLE_SDK_VERSION, sdkVersion)
            return this
        }

        fun setLogCode(logCode: Int): Builder {
            put(KEY_LOG_CODE, logCode)
            return this
        }

        fun setDeviceADID(adid: String): Builder {
            put(KEY_DEVICE_ADID, adid)
            return this
        }

        fun setDeviceFingerPrint(fingerPrint: String): Builder {
            put(KEY_DEVICE_FINGERPRINT, fingerPrint)
            return this
        }

        fun setDeviceUDID(udid: String): Builder {
            put(KEY_DEVICE_UDID, udid)
            return this
        }

        fun setDeviceManufacturer(manufacturer: String): Builder {
            put(KEY_DEVICE_MANUFACTURER, manufacturer)
            return this
        }

        fun setDeviceBrand(brand: String): Builder {
            put(KEY_DEVICE_BRAND, brand)
            return this
        }

        fun setDeviceModelName(modelName: String): Builder {
            put(KEY_DEVICE_MODEL, modelName)
            return this
        }

        fun setDeviceCodeName(codeName: String): Builder {
            put(KEY_DEVICE_CODENAME, codeName)
            return this
        }

        fun setDeviceOsVersion(osVersion: String): Builder {
            put(KEY_DEVICE_OS_VERSION, osVersion)
            return this
        }

        fun setDeviceApBoard(apBoard: String): Builder {
            put(KEY_DEVICE_AP_BOARD, apBoard)
            return this
        }

        fun setDeviceApHardware(apHardware: String): Builder {
            put(KEY_DEVICE_AP_HARDWARE, apHardware)
            return this
        }

        fun setDeviceMCC(mcc: String): Builder {
            put(KEY_DEVICE_MCC, mcc)
            return this
        }

        fun setDeviceMNC(mnc: String): Builder {
            put(KEY_DEVICE_MNC, mnc)
            return this
        }

        fun setDeviceCarrier(carrier: String): Builder {
            put(KEY_DEVICE_CARRIER, carrier)
            return this
        }

        fun setDeviceRooting(rooting: Boolean): Builder {
            put(KEY_DEVICE_IS_ROOTING, if (rooting) "1" else "0")
            return this
        }

        fun setStageType(stageType: StageType): Builder {
            put(KEY_STAGE, stageType.getTypeName())
            return this
        }

        fun setAppPackageName(packageName: String): Builder {
            put(KEY_APP_PACKAGE_NAME, packageName)
            return this
        }

        fun setAppVersionCode(appVersionCode: Int): Builder {
            put(KEY_APP_BUILD_VERSION, appVersionCode)
            return this
        }

        fun setAppVersionName(appVersionName: String): Builder {
            put(KEY_APP_VERSION, appVersionName)
            return this
        }

        fun setJoypleUserKey(joypleUser: JoypleUser?): Builder {
            if (joypleUser != null) {
                put(KEY_JOYPLE_USERKEY, joypleUser.userKey)
            }

            return this
        }

        /**
         * Null keys are ignored and exceptions are swallowed, so a bad value never breaks the
         * chain. Under org.json a null value removes an existing key.
         */
        private fun put(key: String?, value: Any?): Builder {
            try {
                if (key != null) mInfoJson?.put(key, value)
            } catch (e: Exception) {
            }
            return this
        }

        private fun putWithJSONObject(sourceJson: JSONObject?, key: String?, value: Any?) {
            try {
                if (key != null) sourceJson?.put(key, value)
            } catch (e: Exception) {
            }
        }

        /**
         * The LogInfo shares this builder's JSONObject, so reusing the builder changes records
         * that were already built.
         */
        fun build(): LogInfo {
            return LogInfo(this)
        }

        override fun toString(): String {
            return if (mInfoJson != null) mInfoJson.toString() else super.toString()
        }

        /**
         * Top-level keys of the record, except call_stack, reason and the error_* keys, which sit
         * inside the nested data object.
         */
        companion object {
            private const val KEY_APP_BUILD_VERSION = "app_build_version"
            private const val KEY_APP_PACKAGE_NAME = "app_package_name"
            private const val KEY_APP_VERSION = "app_version"
            private const val KEY_DATA_CALL_STACK = "call_stack"
            private const val KEY_DATA_DATA = "data"
            private const val KEY_DATA_ERROR_CODE = "error_code"
            private const val KEY_DATA_ERROR_EXTRA = "error_extra"
            private const val KEY_DATA_ERROR_MESSAGE = "error_message"
            private const val KEY_DATA_REASON = "reason"
            private const val KEY_DEVICE_ADID = "device_adid"
            private const val KEY_DEVICE_AP_BOARD = "device_ap_board"
            private const val KEY_DEVICE_AP_HARDWARE = "device_ap_hardware"
            private const val KEY_DEVICE_BRAND = "device_brand"
            private const val KEY_DEVICE_CARRIER = "device_carrier"
            private const val KEY_DEVICE_CODENAME = "device_codename"
            private const val KEY_DEVICE_FINGERPRINT = "device_fingerprint"
            private const val KEY_DEVICE_IS_ROOTING = "device_rooting"
            private const val KEY_DEVICE_MANUFACTURER = "device_manufacturer"
            private const val KEY_DEVICE_MARKET_TYPE = "market_type"
            private const val KEY_DEVICE_MCC = "device_mcc"
            private const val KEY_DEVICE_MNC = "device_mnc"
            private const val KEY_DEVICE_MODEL = "device_model"
            private const val KEY_DEVICE_OS_TYPE = "device_os_type"
            private const val KEY_DEVICE_OS_VERSION = "device_os_version"
            private const val KEY_DEVICE_UDID = "device_udid"
            private const val KEY_JOYPLE_GAME_CODE = "joyple_game_code"
            private const val KEY_JOYPLE_SDK_VERSION = "joyple_sdk_version"
            private const val KEY_JOYPLE_USERKEY = "joyple_userkey"
            private const val KEY_LOCAL_DATE = "local_date"
            private const val KEY_LOG_CODE = "log_code"
            private const val KEY_LOG_SUB_TYPE = "log_sub_type"
            private const val KEY_LOG_TYPE = "log_type"
            private const val KEY_SDK = "sdk"
            private const val KEY_STAGE = "stage"
            private const val JOYPLE_SDK_VALUE = "joyple"
        }

        /**
         * For the copy constructor, this object is replaced afterwards by the copy.
         */
        init {
            mInfoJson = JSONObject()
            put(KEY_SDK, JOYPLE_SDK_VALUE)
            put(KEY_DEVICE_OS_TYPE, DEVICE_OS_TYPE_VALUE)
            put(
                KEY_LOCAL_DATE,
                TimeUnit.MILLISECONDS.toMicros(System.currentTimeMillis()).toString()
            )
        }
    }

    companion object {
        private const val DEVICE_OS_TYPE_VALUE = "Android"
    }
}
