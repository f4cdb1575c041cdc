/*
 * Turns a failure (code, message) into a status 0 `ApiResult` and dispatches it to the callback.
 * `kind` chooses how the result object is obtained and whether the incoming message is kept.
 */
package unnamed

class IntStringLambda(
    val callback: (ApiResult) -> Unit,
    val kind: Int,
) : (Int, String) -> Unit {

    override fun invoke(code: Int, msg: String) {
        when (kind) {
            // These four kinds build a fresh result and keep the caller's code and message
            // unchanged.
            0,
            1,
            5,
            7,
                -> {
                val result = ApiResult()
                result.status = 0
                result.code = code
                result.message = msg
                ResultDispatcher.dispatch(result, callback)
            }

            6 -> {
                // The incoming message is replaced by the generic localized error text.
                val result = ApiResult()
                result.status = 0
                result.code = code
                result.message = LocalizedStrings.getString("ui_main_default_error")
                ResultDispatcher.dispatch(result, callback)
            }

            else -> {
                // Kinds outside 0, 1, 5, 6 and 7 get their result from
                // `ResultDispatcher.newResult` for this callback instead of constructing one.
                val result = ResultDispatcher.newResult(callback)
                result.status = 0
                result.code = code
                result.message = msg
                ResultDispatcher.dispatch(result, callback)
            }
        }
    }
}
