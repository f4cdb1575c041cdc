package app.login

/**
 * The reply of the sign-in service: {"status":1,"result":…} on success, {"status":0,
 * "error":{"errorCode","errorType"}} when refused.
 */
open class BaseResponse<T> {
    var status: Int = 0
    var result: T? = null
    var error: ErrorInfo? = null

    fun isSuccess(): Boolean = status == 1

    /** The reason given for a refusal, or null. */
    fun message(): String? = error?.errorType

    class ErrorInfo {
        var errorCode: Int = 0
        var errorType: String? = null
    }
}
