/*
 * A three-argument callback whose behaviour depends on kind. Kinds 0 and 1 build an ApiResult and
 * pass it to ResultDispatcher for the wrapped callback, and any other kind keeps a CallbackLambda
 * remembered in the composer. Each branch casts only the arguments it uses.
 */
package unnamed

import android.content.Intent

class ErrorResultHandler(
    private val callback: Function1<Any?, Any?>,
    private val kind: Int
) : (Any?, Any?, Any?) -> Any? {
    override fun invoke(a: Any?, b: Any?, c: Any?): Any? {
        return when (kind) {
            0 -> {
                // Kind 0 takes a numeric code from a and a message from b, and always reports
                // result 0.
                val code = (a as Number).toInt()
                val message = (b as String)
                val apiResult = ApiResult().apply {
                    result = 0
                    this.code = code
                    this.message = message
                }
                ResultDispatcher.deliverResult(apiResult, callback)
                Unit
            }
            1 -> {
                val intent = c as Intent?
                if (intent != null && intent.hasExtra("error")) {
                    val errorData = intent.extras?.getBundle("error")
                    // If the bundle or its keys are missing, the code falls back to -500 and the
                    // message to CLIENT_ON_ERROR. So an intent that has an error extra always
                    // yields result 0.
                    val errorCode = errorData?.getInt("errorCode", -500) ?: -500
                    val errorMessage = errorData?.getString("errorMsg", "CLIENT_ON_ERROR") ?: "CLIENT_ON_ERROR"
                    val apiResult = ResultDispatcher.createResult(callback).apply {
                        result = 0
                        this.code = errorCode
                        message = errorMessage
                    }
                    ResultDispatcher.deliverResult(apiResult, callback)
                } else {
                    // No intent, or an intent without an error extra, counts as success with
                    // result 1.
                    val apiResult = ResultDispatcher
                        .createResult(callback).apply {
                            result = 1
                        }
                    ResultDispatcher.deliverResult(apiResult, callback)
                }
                Unit
            }

            else -> {
                val composer = b as UiComposerImpl
                composer.startReplaceableGroup(-1608161351)
                composer.startReplaceableGroup(1157296644)
                val changed = composer.changed(callback)
                var remembered = composer.rememberedValue()
                // The lambda is rebuilt only when callback differs from the previous composition
                // or nothing has been remembered yet. Otherwise the stored instance is reused.
                if (changed || remembered === RememberMarkers.empty) {
                    remembered = CallbackLambda(callback)
                    composer.updateRememberedValue(remembered)
                }
                // Each end(false) closes one of the two groups opened above, innermost first. The
                // start and end calls must stay paired.
                composer.end(false)
                val callbackLambda = remembered as CallbackLambda
                composer.end(false)
                callbackLambda
            }
        }
    }
}
