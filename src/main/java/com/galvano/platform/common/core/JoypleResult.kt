/*
 * Carries the outcome of an API call as a status, optional content and error details, assembled
 * through a fluent Builder whose fields the private constructor copies once. isSuccess is derived
 * from status being API_SUCCESS, so a Builder left at its default status of 0 yields a failed
 * result. The companion factories GetSuccessResult and GetFailResult wrap the Builder chains. The
 * onSuccess and onError helpers build such a result and pass it straight to a caller's callback,
 * and once stops a callback from running more than once.
 */
package com.galvano.platform.common.core

import org.json.JSONObject

class JoypleResult<T> private constructor(
    builder: Builder<T>
) {
    val status: Int
    val content: T?
    val errorCode: Int
    val errorMessage: String
    val errorData: JSONObject?
    val isSuccess: Boolean

    init {
        status = builder.status
        content = builder.content
        errorCode = builder.errorCode
        errorMessage = builder.errorMessage
        errorData = builder.errorData
        // Computed here from status alone, so any status other than 1, such as 0 or -611, counts
        // as a failure.
        isSuccess = status == API_SUCCESS
    }

    class Builder<T> {
        /**
         * These defaults mean an unset status equals API_FAILED, and a result built without an
         * error call has errorCode 0 and an empty message.
         */
        var status: Int = 0
        var content: T? = null
        var errorCode: Int = 0
        var errorMessage = ""
        var errorData: JSONObject? = null

        fun status(status: Int): Builder<T> {
            this.status = status
            return this
        }

        fun content(content: T?): Builder<T> {
            this.content = content
            return this
        }

        fun error(errorCode: Int, errorMessage: String): Builder<T> {
            this.errorCode = errorCode
            this.errorMessage = errorMessage
            return this
        }

        /**
         * Also sets content, which lets a failure carry a payload; GetFailResult(content, ...)
         * relies on this.
         */
        fun error(content: T, errorCode: Int, errorMessage: String): Builder<T> {
            this.content = content
            this.errorCode = errorCode
            this.errorMessage = errorMessage
            return this
        }

        fun error(errorCode: Int, errorMessage: String, errorData: JSONObject?): Builder<T> {
            this.errorCode = errorCode
            this.errorMessage = errorMessage
            this.errorData = errorData
            return this
        }

        fun build(): JoypleResult<T> {
            return JoypleResult(this)
        }
    }

    override fun toString(): String {
        return "JoypleResult(status=$status, content=$content, errorCode=$errorCode, errorMessage='$errorMessage', errorData=$errorData)"
    }

    companion object {
        const val API_SUCCESS = 1
        const val API_FAILED = 0

        @JvmStatic
        fun <T, V> GetFailResult(v: JoypleResult<V>): JoypleResult<T> {
            return JoypleResult.Builder<T>()
                .status(JoypleResult.API_FAILED)
                .error(v.errorCode, v.errorMessage, v.errorData)
                .build()
        }

        @JvmStatic
        fun <T> GetFailResult(content: T, errorCode: Int, errorMessage: String?): JoypleResult<T> {
            return JoypleResult.Builder<T>()
                .status(API_FAILED)
                .error(content, errorCode, errorMessage ?: "")
                .build()
        }

        @JvmStatic
        fun <T> GetSuccessResult(content: T): JoypleResult<T> {
            return JoypleResult.Builder<T>()
                .status(API_SUCCESS)
                .content(content)
                .build()
        }

        @JvmStatic
        fun <T> GetFailResult(errorCode: Int, errorMessage: String?): JoypleResult<T> {
            // A null message becomes an empty string, so errorMessage is never null on results
            // from these factories.
            return JoypleResult.Builder<T>()
                .status(API_FAILED)
                .error(errorCode, errorMessage ?: "")
                .build()
        }

        @JvmStatic
        fun <T> GetFailResult(
            errorCode: Int,
            errorMessage: String?,
            errorData: JSONObject?
        ): JoypleResult<T> {
            return JoypleResult.Builder<T>()
                .status(API_FAILED)
                .error(errorCode, errorMessage ?: "", errorData)
                .build()
        }

        @JvmStatic
        fun GetSuccessResult(): JoypleResult<Void> {
            return JoypleResult.Builder<Void>()
                .status(API_SUCCESS)
                .build()
        }

        /**
         * Returns block's value wrapped in Result.success, or any thrown Exception wrapped in
         * Result.failure. Throwables that are not Exceptions still propagate.
         */
        fun joypleRunCatching(block: () -> Exception): Result<Exception> {
            return try {
                Result.success(block())
            } catch (e: Exception) {
                Result.failure(e)
            }
        }

        // A success with no content; callers pass Void and Void? callbacks alike.
        @JvmStatic
        fun <T> onSuccess(callback: (JoypleResult<T>) -> Unit) {
            callback(JoypleResult.Builder<T>().status(API_SUCCESS).build())
        }

        @JvmStatic
        fun <T> onSuccess(callback: (JoypleResult<T>) -> Unit, content: T?) {
            callback(JoypleResult.Builder<T>().status(API_SUCCESS).content(content).build())
        }

        @JvmStatic
        fun <T> onError(callback: (JoypleResult<T>) -> Unit, code: Int, message: String) {
            callback(GetFailResult(code, message))
        }

        @JvmStatic
        fun <T> onError(callback: (JoypleResult<T>) -> Unit, code: Int?, message: String?) {
            // A null code falls back to 0, and GetFailResult turns a null message into an empty
            // string.
            callback(GetFailResult(code ?: 0, message))
        }

        @JvmStatic
        fun <T, V> onError(callback: (JoypleResult<T>) -> Unit, result: JoypleResult<V>) {
            callback(GetFailResult(result))
        }

        @JvmStatic
        fun <T> onError(callback: (JoypleResult<T>) -> Unit, content: T, errorCode: Int, errorMessage: String?) {
            callback(GetFailResult(content, errorCode, errorMessage))
        }

        @JvmStatic
        fun <T> onError(callback: (JoypleResult<T>) -> Unit, errorCode: Int, errorMessage: String?, errorData: JSONObject?) {
            callback(GetFailResult(errorCode, errorMessage, errorData))
        }

        // Wraps the callback so it is invoked at most once
        fun <T> once(callback: (T) -> Unit): ((T) -> Unit) {
            // All calls of the returned lambda share this captured flag. It is set before callback
            // runs, so a reentrant call made from inside callback is ignored as well.
            var isCalled = false
            return { param: T ->
                if (!isCalled) {
                    isCalled = true
                    callback(param)
                }
            }
        }
    }
}
