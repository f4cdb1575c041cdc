/*
 * Runs a logout as a no-argument callback: it logs the connected client for the given login type
 * out of the activity, clears the owner's active type, then dispatches a status-0 result to the
 * callback.
 */
package unnamed

import android.app.Activity
import org.json.JSONObject

class LogoutAction(
    private val owner: AuthManager,
    private val request: LoginType,
    private val activity: Activity,
    private val callback: (LoginResult) -> Unit,
    private val code: Int,
    private val message: String?,
    private val data: JSONObject?
) : kotlin.jvm.functions.Function0<Unit> {

    override fun invoke() {
        val client = AuthManager.getConnectedClient(this.owner, this.request)
        client.logout(this.activity)
        // Cleared only after logout returns; if logout throws, the active type stays set and no
        // result is dispatched.
        this.owner.activeType = null

        val emptyStr = ""
        // Only the compose main activity keeps the caller's code; any other activity reports -501,
        // with the same message, where null becomes empty, and data.
        when (this.activity) {
            is com.galvano.platform.account.ui.compose.ComposeMainActivity -> {
                val result = ResultDispatcher.newResult(callback)
                result.status = 0
                result.code = this.code
                result.message = this.message ?: emptyStr
                result.data = this.data
                ResultDispatcher.dispatch(result, callback)
            }
            else -> {
                val result = ResultDispatcher.newResult(callback)
                result.status = 0
                result.code = -501
                result.message = this.message ?: emptyStr
                result.data = this.data
                ResultDispatcher.dispatch(result, callback)
            }
        }
    }
}
