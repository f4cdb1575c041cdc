/*
 * Runs one of three account or state actions chosen by `kind`, with the three public constructors
 * packing their arguments into the same seven untyped slots. Kind 1 calls the reactivation
 * endpoint and blocks for the reply. On success it builds a kind 0 instance from the returned
 * tokens and schedules it on the activity. Kind 0 checks both tokens, authorizes the client,
 * stores the config and dispatches a status 1 result. The state-holder constructor (kind 2) syncs
 * a holder's fields and re-registers its entry only when the registry or key changed.
 */
package unnamed

import android.app.Activity
import org.json.JSONObject

/**
 * Each slot's real type depends on `kind`, and `invoke` casts it back, so a slot filled with the
 * wrong type fails only when the action runs.
 */
class AccountAuthLambda private constructor(
    val kind: Int,
    val clientId: String?,
    val context: Any?,
    val callback: Any?,
    val helper: Any?,
    val credentials: Any?,
    val holder: Any?,
) : () -> Unit {

    /**
     * Kind 2 slots: key goes to `clientId`, registry to `context`, inputs to `callback`, saver to
     * `helper`, holder to `credentials` and value to `holder`.
     */
    constructor(
        stateHolder: StateHolder,
        saver: StateSaver,
        registry: StateRegistry,
        key: String?,
        value: Any?,
        inputs: Array<Any?>,
    ) : this(2, key, registry, inputs, saver, stateHolder, value)

    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (kind) {
            0 -> {
                val config = holder as AuthConfig
                val activity = context as Activity
                val authManager = helper as AuthManager
                val refreshToken = credentials as String?
                val accessToken = clientId
                // The check runs before any authorization, so a missing token stores no config and
                // dispatches nothing; the thrown exception is the only outcome.
                if (accessToken.isNullOrEmpty() || refreshToken.isNullOrEmpty()) {
                    throw ServerResponseException(null, "JOYPLE_SERVER_JSON_PARSE_ERROR", -611, 0)
                }
                authManager.getOrCreateClient(activity, config)
                    .authorize(activity, accessToken, refreshToken)
                // The config is recorded only after `authorize` returns without throwing.
                authManager.currentConfig = config
                val result = ApiResult()
                result.status = 1
                ResultDispatcher.dispatch(result, callback as (ApiResult) -> Unit)
            }

            1 -> {
                val function = callback as (ApiResult) -> Unit
                val strings = credentials as LocalizedStrings
                val url = LocalizationConfig.getInstance().getValue("account") + "/v2/users/reactivate"
                val request = RequestBuilder(url)
                request.mode = 2
                request.retryCount = 3
                request.addParameter(clientId, "uid")
                // `get()` waits for the request to finish, so this branch blocks its calling
                // thread.
                val response = RequestRunner.run(RequestCall(request), AccountResponse.TypeMapper).get()
                val data = response.data
                // On failure the user sees the generic localized error, and the callback gets
                // status 0 with the server's code and message.
                if (!response.isSuccess) {
                    val activity = context as Activity
                    StringSource.show(
                        activity,
                        strings.getString("ui_main_default_error"),
                    )
                    val result = ApiResult()
                    result.status = 0
                    result.code = response.code
                    result.message = response.message
                    ResultDispatcher.dispatch(result, function)
                } else {
                    val json = data as JSONObject?
                    val accessToken = json?.optString("token")
                    val refreshToken = json?.optString("refresh_token")
                    val authManager = helper as AuthManager
                    val activity = context as Activity
                    val config = holder as AuthConfig
                    val onError = ErrorReporter(function, activity, strings, 16)
                    // The kind 0 instance reports to the `ErrorReporter` rather than to `function`
                    // directly.
                    val authorize = AccountAuthLambda(accessToken, refreshToken, authManager, activity, config, onError)
                    val onFailure = FailureAdapter(onError, 0)
                    // The failure adapter wraps the same `onError`, so success and failure both go
                    // through one reporter.
                    TaskScheduler.schedule(1, ActivityTask(activity, authorize, onFailure, 18))
                }
            }

            else -> {
                val stateHolder = credentials as StateHolder
                val saver = helper as StateSaver
                val registry = context as StateRegistry
                val inputs = callback as Array<Any?>
                var changed = false
                // The registry is compared by identity and the key by equality.
                if (stateHolder.registry !== registry) {
                    stateHolder.registry = registry
                    changed = true
                }
                if (stateHolder.key != clientId) {
                    stateHolder.key = clientId
                    changed = true
                }
                // These three fields are always overwritten and never set `changed`.
                stateHolder.saver = saver
                stateHolder.value = holder
                stateHolder.inputs = inputs
                // A registered entry is re-registered only when the registry or key changed.
                val entry = stateHolder.entry
                // A null entry means nothing was registered, and this step does not register one.
                if (entry != null && changed) {
                    entry.unregister()
                    stateHolder.entry = null
                    stateHolder.register()
                }
            }
        }
    }

    /**
     * Kind 1 slots: userId goes to `clientId`, and the strings go in `credentials`.
     */
    constructor(
        userId: String?,
        activity: Activity,
        strings: LocalizedStrings,
        callback: (ApiResult) -> Unit,
        authManager: AuthManager,
        config: AuthConfig,
    ) : this(1, userId, activity, callback, authManager, strings, config)

    /**
     * Kind 0 slots: accessToken goes to `clientId`, refreshToken to `credentials` and config to
     * `holder`.
     */
    constructor(
        accessToken: String?,
        refreshToken: String?,
        authManager: AuthManager,
        activity: Activity,
        config: AuthConfig,
        callback: (ApiResult) -> Unit,
    ) : this(0, accessToken, activity, callback, authManager, refreshToken, config)
}
