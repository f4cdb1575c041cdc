package com.galvano.platform.account.exception

import org.json.JSONObject

/**
 * @brief 계정 관련 기능에서 발생하는 오류를 나타내는 예외
 */
class JoypleException : Exception {
    // Error Code
    val errorCode: Int

    // Error Message
    val errorMessage: String

    // Error Data
    val errorData: JSONObject?


    /**
     * @param errorCode Error Code
     * @param errorMessage Error Message
     * @param errorData Error Data
     */
    @JvmOverloads
    constructor(e: Throwable?, errorCode: Int, errorMessage: String, errorData: JSONObject? = null) : super(e) {
        // The cause goes to Exception through super(e), so getMessage() reflects the cause, not
        // errorMessage. The code, message and optional JSON data are read from these fields.
        this.errorCode = errorCode
        this.errorMessage = errorMessage
        this.errorData = errorData
    }

    /**
     * @param errorCode Error Code
     * @param errorMessage Error Message
     * @param errorData Error Data
     */
    @JvmOverloads
    constructor(errorCode: Int, errorMessage: String, errorData: JSONObject? = null) : this(null, errorCode, errorMessage, errorData)
}
