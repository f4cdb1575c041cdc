/*
 * A single callback object routes many unrelated asynchronous completions: each instance holds
 * three untyped slots (owner, target, data) and an integer kind, and the interface method that
 * gets invoked, together with kind where one method serves several cases, decides how the slots
 * are cast and used. The paths cover mediation callbacks, storing an event in a SQLite store and
 * then scheduling upload work, age-signal failure dialogs, account-link, billing, policy,
 * notification, notice, referral and payment-cycle results, and Play services Task continuations
 * for config streaming and activation. Every slot is cast without a check, so a kind paired with
 * slots of the wrong types throws ClassCastException. execute() builds a second instance of kind
 * 29 whose slots match what apply() reads.
 */
package unnamed

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.net.Uri
import android.util.Base64
import android.util.Log

import com.applovin.impl.mediation.MediationServiceImpl
import com.lanrania.sdk.auth.GaaSignInClientImpl
import com.lanrania.sdk.auth.OnAuthListener
import com.lanrania.sdk.base.ResultListener
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.galvano.platform.billing.ui.limit.PaymentLimitActivity
import com.galvano.platform.common.core.JoypleProxyActivity
import com.galvano.platform.common.log.JoypleLogger
import com.galvano.platform.common.policy.PolicyAndCountryActivity

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URLDecoder
import java.util.Collections
import java.util.Locale
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean

import kotlin.math.ceil
import kotlin.math.min

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * The three slots are read differently by each interface method and kind, so the constructor that
 * built an instance fixes the meaning of owner, target and data for all later calls.
 */
class CallbackDispatcher(
    val owner: Any?,
    val target: Any?,
    val data: Any?,
    val kind: Int,
) : ResultCallback,
    OnFailureListener,
    Continuation<Any?, Any?>,
    StoreFunction,
    ResultListener,
    com.applovin.impl.j4.a,
    OnSuccessListener<Any?>,
    CriticalSection {

    /**
     * Yields a kind-12 instance whose slots match what onResult kind 12 reads: the activity as
     * owner, the forwarder as target and the intent as data.
     */
    constructor(manager: BillingManager, forwarder: ResultForwarder, activity: Activity, intent: Intent) : this(activity, forwarder, intent, 12)
    /**
     * Yields a kind-1 instance with the activity as owner; onResult kind 1 reads only that slot.
     */
    constructor(activity: Activity, strings: LocalizedStrings, linkHelper: AccountLinkHelper) : this(activity, linkHelper, strings, 1)
    /**
     * Kotlin picks this overload over the primary one whenever the second argument is statically
     * an Activity, and it moves the activity into owner so that onResult can cast owner to
     * Activity.
     */
    constructor(target: Any?, activity: Activity, data: Any?, kind: Int) : this(activity, target, data, kind)
    /**
     * Same role as the overload above, for calls that pass the activity third; it too moves the
     * activity into owner.
     */
    constructor(target: Any?, data: Any?, activity: Activity, kind: Int) : this(activity, target, data, kind)

    /**
     * Kind 25 passes the target and data slots to MediationServiceImpl.e, and every other kind
     * passes them to d, always with the owner as the service and the argument as a String.
     */
    override fun a(arg: Any?) {
        val self = owner as MediationServiceImpl
        when (kind) {
            25 -> MediationServiceImpl.e(self, target as com.applovin.impl.mediation.g, data as com.applovin.impl.j4, arg as String)
            else -> MediationServiceImpl.d(self, target as com.applovin.impl.u2, data as com.applovin.impl.mediation.ads.a.a_2, arg as String)
        }
    }

    /**
     * Runs with the open database passed in as arg and returns the new events row id, or -1 when
     * the store is already at its size limit, in which case nothing is inserted.
     */
    override fun apply(arg: Any?): Any {
        val self = owner as SQLiteEventStore
        val transportContext = target as EventRecord
        // Despite its name, priority holds the record's payload object; its bytes and encoding
        // feed the inline, chunking and encoding columns below.
        val priority = transportContext.payload
        val backendName = transportContext.transportName
        val event = data as TransportContext
        val db = arg as SQLiteDatabase

        val pageCount = self.database()
            .compileStatement("PRAGMA page_count")
            .simpleQueryForLong()

        val pageSize = self.database()
            .compileStatement("PRAGMA page_size")
            .simpleQueryForLong()

        // For example, 4096 pages of 4096 bytes give 16 MiB, and with a 10 MiB limit the event is
        // counted as one CACHE_FULL drop under its transport name and the method returns -1.
        if (pageSize * pageCount >= self.config.maxStorageSizeInBytes) {
            self.recordDroppedEvent(1L, DropReason.CACHE_FULL, backendName)
            return -1L
        }

        // The id of an existing matching transport context is reused; only when none exists is a
        // new row inserted, and that insert's row id becomes the context id.
        val contextId = SQLiteEventStore.getTransportContextId(db, event) ?: run {
            val values = ContentValues().apply {
                put("backend_name", event.backendName)
                put("priority", PriorityMapping.toInt(event.priority))
                put("next_request_ms", 0)
                // Extras are stored only when present, as Base64 text with the DEFAULT flags (0).
                event.extras?.let { put("extras", Base64.encodeToString(it, 0)) }
            }
            db.insert("transport_contexts", null, values)
        }

        // A payload no larger than the per-row blob limit is stored inline in the event row; a
        // larger one gets an empty inline blob and inline=false, and its bytes go to
        // event_payloads.
        val payloadFitsInSqlite = priority.bytes.size <= self.config.maxBlobByteSizePerRow
        val values = ContentValues().apply {
            put("context_id", contextId)
            put("transport_name", backendName)
            put("timestamp_ms", transportContext.eventMillis)
            put("uptime_ms", transportContext.uptimeMillis)
            put("payload_encoding", priority.encoding.name)
            put("code", transportContext.code)
            put("num_attempts", 0)
            put("inline", payloadFitsInSqlite)
            put("payload", if (payloadFitsInSqlite) priority.bytes else ByteArray(0))
            put("product_id", transportContext.productId)
            put("pseudonymous_id", transportContext.pseudonymousId)
            put("experiment_ids_clear_blob", transportContext.experimentIdsClear)
            put("experiment_ids_encrypted_blob", transportContext.experimentIdsEncrypted)
        }

        // This row id is the foreign key for both the payload chunks and the metadata rows written
        // below.
        val insertedId = db.insert("events", null, values)

        // Payloads too large for one row are split into numbered chunks
        if (!payloadFitsInSqlite) {
            val chunkSize = self.config.maxBlobByteSizePerRow
            // Example: a 2500-byte payload with a 1000-byte limit gives ceil(2.5) = 3 chunks,
            // covering byte ranges [0,1000), [1000,2000) and [2000,2500), with sequence_num 1 to
            // 3.
            val chunks = ceil(priority.bytes.size.toDouble() / chunkSize).toInt()

            for (i in 1..chunks) {
                val start = (i - 1) * chunkSize
                // min clamps the last chunk to the payload end, so only the final chunk can be
                // shorter than chunkSize.
                val end = min(i * chunkSize, priority.bytes.size)
                val chunkData = priority.bytes.copyOfRange(start, end)
                val chunkValues = ContentValues().apply {
                    put("event_id", insertedId)
                    put("sequence_num", i)
                    put("bytes", chunkData)
                }
                db.insert("event_payloads", null, chunkValues)
            }
        }

        // Each metadata entry becomes one event_metadata row; keys and values are cast to String,
        // so a non-String entry throws and aborts the insert.
        for (entry in Collections.unmodifiableMap(transportContext.metadata).entries) {
            val metaValues = ContentValues().apply {
                put("event_id", insertedId)
                put("name", entry.key as String)
                put("value", entry.value as String)
            }
            db.insert("event_metadata", null, metaValues)
        }

        return insertedId
    }

    /**
     * Reads the context from target and the pending request from data, logs completion, then hands
     * the bitmap to ImageLoadManager.applyImage.
     */
    fun onBitmapLoaded(bitmap: Bitmap) {
        val context = target as Context
        val pendingRequest = data as ImageRequest

        JoypleLogger.debug(
            SdkUtils.concat(ImageLoadManager.TAG, "%s"),
            "Completed load image"
        )

        ImageLoadManager.applyImage(context, pendingRequest, bitmap)
    }

    /**
     * The event is stored first and upload work is scheduled after, so the scheduler is only told
     * about a context once its event is written; the method always returns null.
     */
    override fun execute(): Any? {
        val scheduler = owner as EventScheduler
        val eventInternal = target as TransportContext
        val event = data as EventRecord

        val self = scheduler.eventStore
        val priority = eventInternal.priority
        val eventName = event.transportName
        val transportName = eventInternal.backendName

        val logTag = LogUtils.getTag("SQLiteEventStore")
        // Level 3 is Log.DEBUG, so the message is built only when debug logging is enabled for the
        // tag.
        if (Log.isLoggable(logTag, 3)) {
            Log.d(
                logTag,
                "Storing event with priority=$priority, name=$eventName for destination $transportName"
            )
        }

        // The new instance carries the store, record and context in the slot order that apply()
        // expects; the returned row id is only cast to Long, and a -1 from a full store still goes
        // on to scheduling.
        self.inTransaction(CallbackDispatcher(self, event, eventInternal, 29)) as Long
        scheduler.workScheduler.schedule(eventInternal, 1, false)

        return null
    }

    /**
     * Handles a failed age-signals request: it logs the message, sets requestFailed on the shared
     * state, and posts a dialog runnable to the main thread that carries a kind-3 result handler
     * and a kind-0 listener action.
     */
    override fun onFailure(e: Exception) {
        val context = owner as Context
        val gameName = target as String
        val responseListener = data as AgeSignalsListener

        JoypleLogger.error("AgeRangeManager AgeSignalsResponse Error : ${e.message}")

        AgeRangeState.INSTANCE.requestFailed = true

        // When the context is not an Activity, the dialog runnable gets null in its place.
        val activity: Activity? = if (context is Activity) context else null
        val listener = AgeResultHandler(3, gameName, responseListener)
        val request = AgeListenerAction(responseListener, 0)

        MainThreadExecutor.INSTANCE.post(1, DialogRunnable(activity, listener, request, 17))
    }

    /**
     * Forwards the code and message to GaaSignInClientImpl.a, along with the client from target,
     * the activity from owner and the listener from data.
     */
    override fun onResponse(
        code: Int,
        message: String?
    ) {
        GaaSignInClientImpl.a(target as GaaSignInClientImpl, owner as Activity, data as OnAuthListener, code, message)
    }

    /**
     * The kind decides which flow this result closes; in most branches a failure is turned into a
     * status-0 result for the next callback, or into an alert.
     */
    override fun onResult(result: JoypleResult) {
        when (kind) {
            // On success the pending link is cleared before the completion lambda runs; on failure
            // only an error-code alert is shown, and the lambda is not called.
            0 -> {
                val fragmentActivity = owner as Activity
                val linkHelper = target as AccountLinkHelper
                val done = data as () -> Any?

                if (result.isSuccess) {
                    linkHelper.setPending(null)
                    done.invoke()
                } else {
                    ErrorAlerts.showErrorCode(fragmentActivity, result.code)
                }
            }

            1 -> {
                val activity = owner as Activity
                val isSuccess = result.isSuccess
                val resultData = result.data

                if (isSuccess) {
                    // A null account object counts as dup_type 0, so only a success with dup_type
                    // 2 opens the duplicate-account dialog; any other successful result does
                    // nothing.
                    val accountData = resultData as JSONObject?
                    if ((accountData?.optInt("dup_type") ?: 0) == 2) {
                        val line1 = LocalizedStrings.getText("alert_duplication_account_guide_label_text")
                        val line2 = LocalizedStrings.getText("alert_duplication_account_select_label_text")
                        val line3 = LocalizedStrings.getText("alert_duplication_account_small_guide_label_text")
                        // trimIndent drops the blank first and last lines and the shared 12-space
                        // indent, so the message ends up as "line1\nline2\nline3".
                        val mainText = ("\n            " + line1 + "\n            " + line2 +
                                "\n            " + line3 + "\n            ").trimIndent()
                        val dialogBuilder = AlertDialogBuilder(activity)
                        val title = LocalizedStrings.getText("alert_duplication_account_head_label_title")
                        dialogBuilder.titleResId = -1
                        dialogBuilder.title = title
                        dialogBuilder.messageResId = -1
                        dialogBuilder.message = mainText
                        val listener = DuplicateAccountAction(accountData, 0)
                        // Only a positive button is wired, and it hands the account JSON to
                        // DuplicateAccountAction kind 0.
                        dialogBuilder.negativeListener = null
                        dialogBuilder.positiveListener = listener
                        dialogBuilder.create().show()
                    }
                } else {
                    val errorCode = result.code
                    // -699 gets its own "already linked" dialog with no buttons set; every other
                    // code shows the generic error text with the code.
                    if (errorCode == -699) {
                        val dialogBuilder = AlertDialogBuilder(activity)
                        val title = LocalizedStrings.getText("alert_duplication_account_head_label_title")
                        dialogBuilder.titleResId = -1
                        dialogBuilder.title = title
                        val message = LocalizedStrings.getText("facebook_sign_in_termination_already_another_link_title")
                        dialogBuilder.messageResId = -1
                        dialogBuilder.message = message
                        dialogBuilder.create().show()
                    } else {
                        val errorMessage = LocalizedStrings.getText("ui_main_default_error")
                        ErrorAlerts.showError(activity, errorMessage, errorCode)
                    }
                }
            }

            3 -> {
                val activity = (owner as Activity)
                val policyType = (target as String)
                val callback = (data as PolicyAgreementRequest)

                // A failure delegates to PolicyAgreementStore.handleFailure with the request's
                // item list and returns without clearing pendingPolicy.
                if (!result.isSuccess) {
                    PolicyAgreementStore.handleFailure(activity, policyType, (callback.items as List<String?>))
                    return
                }

                JoypleConfigurationHolder.INSTANCE.pendingPolicy = null
                // Drop the stored agreement for this policy type
                val preferences = PolicyAgreementStore.getPreferences(activity)
                val string = preferences.getString("policyAgreement", null)
                // The preference is rewritten only when the stored JSON is present and holds this
                // policy type; malformed JSON is printed and left unchanged.
                if (string != null) {
                    try {
                        val agreements = JSONObject(string)
                        if (agreements.has(policyType)) {
                            agreements.remove(policyType)
                            val editor = preferences.edit()
                            editor.putString("policyAgreement", agreements.toString())
                            editor.apply()
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }

            4 -> {
                val activity = (owner as Activity)

                // A failure becomes a status-0 result carrying the code, message and detail; a
                // success saves the receipt for the purchase, and BillingCallback kind 0 relays
                // the outcome to the same callback.
                if (!result.isSuccess) {
                    val e1 = ResultBuilder()
                    e1.status = 0
                    (data as ResultCallback).onResult(ResultFactory.fromFailure(e1, result.code, result.message, result.detail, e1))
                } else {
                    (target as StoreBillingClient)
                        .requestSaveReceipt(activity, result.data as Purchase, BillingCallback((data as ResultCallback), 0))
                }
            }

            8 -> {
                val emitter = (target as LinkStateEmitter)
                val str = (data as String)
                val activity = (owner as Activity)

                // Success emits LinkCompleted and -113 emits LinkCancelled; any other code shows
                // an alert and emits nothing.
                if (result.isSuccess) {
                    emitter.emit(LinkCompleted(str))
                    return
                }

                val errorCode = result.code
                if (errorCode == -113) {
                    emitter.emit(LinkCancelled(str))
                } else {
                    ErrorAlerts.showErrorCode(activity, errorCode)
                }
            }

            // Shows the login UI no matter whether the result succeeded.
            11 -> {
                (target as LoginUiManager).show((owner as Activity), UiType.LOGIN_UI, (data as LoginUiCallback))
            }

            12 -> {
                val activity = owner as Activity
                val forwarder = target as ResultForwarder
                val intent = data as Intent

                // The server config is applied before the proxy activity starts, so whatever the
                // intent launches sees the updated configuration.
                if (result.isSuccess) {
                    JoypleConfigurationHolder.INSTANCE.applyServerConfig(result.data as JSONObject)
                    JoypleProxyActivity.startForResult(activity, intent, ProxyResultHandler(forwarder, 1))
                } else {
                    val e = ResultBuilder()
                    e.status = 0
                    forwarder.onResult(ResultFactory.fromFailure(e, result.code, result.message, result.detail, e))
                }
            }

            13 -> {
                val manager = owner as BillingManager
                val inventory = target as ArrayList<Any?>
                val callback = data as ResultCallback

                // A failed query still reports success when earlier pages already filled the
                // inventory: with two items collected and this page failing, the two items are
                // delivered with status 1, and the let block skips the null data.
                if (result.isSuccess || !inventory.isEmpty()) {
                    SdkUtils.logInfo(BillingManager.TAG, "success Query Inventory")
                    result.data?.let { resultData ->
                        (resultData as List<ProductDetails>).forEach { skuDetails ->
                            manager.productCache.put(skuDetails.productId, skuDetails)
                        }
                        inventory.addAll(resultData as Collection<Any?>)
                    }
                    val e = ResultBuilder()
                    e.status = 1
                    e.data = inventory
                    SdkUtils.deliver(e, callback)
                } else {
                    JoypleLogger.info(BillingManager.TAG + "failed Query Inventory: " + result.message)
                    callback.onResult(result)
                }
            }

            14 -> {
                val manager = owner as BillingManager
                val failedResult = target as JoypleResult
                val callback = data as ResultForwarder
                // finishSetup runs before either branch, and the callback gets this result in both
                // cases.
                manager.finishSetup()

                val clientRef = manager.clientRef
                if (!result.isSuccess) {
                    // On failure the client reference is cleared and the report carries the
                    // earlier result held in target, not this one.
                    clientRef.set(null)
                    ErrorReporter.getInstance().report(2, 13020, failedResult)
                } else {
                    val client = clientRef.get() as StoreBillingClient?
                    if (client != null) {
                        // Asks for the market country code only when a client is still held.
                        client.requestMarketCountryCode(CountryCodeHandler(13))
                    }
                }
                callback.onResult(result)
            }

            15 -> {
                val callback = data as CountrySelectRequest
                val activity = owner as Activity

                // A null message becomes an empty string in the status-0 result given to the
                // request's callback.
                if (!result.isSuccess) {
                    val errorCode = result.code
                    val errorMessage = result.message ?: ""
                    val resultCallback = callback.callback

                    val e = ResultBuilder()
                    e.status = 0
                    e.code = errorCode
                    e.message = errorMessage
                    val responseData = e.build()

                    resultCallback.onResult(responseData)
                } else {
                    // On success the policy list and the "CountrySelect" type travel to the policy
                    // activity as intent extras.
                    val arrJoyplePolicyInfo = result.data as PolicyInfoList
                    val intent = Intent(activity, PolicyAndCountryActivity::class.java).apply {
                        putExtra("arrJoyplePolicyInfo", arrJoyplePolicyInfo)
                        putExtra("type", "CountrySelect")
                    }
                    JoypleProxyActivity.startForResult(activity, intent, ProxyResultHandler(callback, 0))
                }
            }

            16 -> {
                val manager = target as BillingManager
                val activity = owner as Activity
                val relay = data as ResultRelay

                // A failure is reported but does not stop the flow; a null inventory falls through
                // to delivering an empty product list.
                if (!result.isSuccess) {
                    ErrorReporter.getInstance().report(2, 13130, result)
                }

                val inventory = result.data as PurchaseInventory?
                val bound = BoundCallback(17, inventory, relay)
                val boundRelay = bound.callback as ResultRelay
                val boundInventory = bound.payload as PurchaseInventory?

                val purchases = inventory?.purchases
                // processedCount starts at 1, so it equals the purchase count exactly while the
                // last purchase is being handled.
                if (purchases != null && !purchases.isEmpty()) {
                    try {
                        manager.processedCount = 1
                        val size = purchases.size
                        for (index in 0 until size) {
                            val purchase = purchases[index] as Purchase
                            // Acknowledged subscriptions that are already stored are only counted
                            if (purchase.isSubScription && purchase.isAcknowledged) {
                                val record = SubscriptionStore.find(activity, purchase.paymentKey)
                                if (record != null) {
                                    if (!record.orderId.equals(purchase.orderId)) {
                                        SubscriptionStore.saveOrderId(activity, purchase.paymentKey, purchase.orderId)
                                        PurchaseTracker.trackToken(purchase.token)
                                    }
                                    // Example: with three such subscriptions the count goes 1, 2,
                                    // 3, and the product list is delivered at the third; this
                                    // branch delivers only when the last purchase is one of these.
                                    if (manager.processedCount == purchases.size) {
                                        val inventoryResult = InventoryResult()
                                        if (boundInventory != null) {
                                            val collection = boundInventory.productsById.values
                                            inventoryResult.products = ArrayList(collection)
                                        }
                                        val e = ResultBuilder()
                                        e.status = 1
                                        e.data = inventoryResult
                                        boundRelay.onResult(JoypleResult(e))
                                    }
                                    manager.processedCount++
                                    continue
                                }
                            }
                            // Every other purchase goes through getSaveReceiptParams, with a
                            // ReceiptSaveHandler that holds the manager, activity, inventory and
                            // bound relay.
                            val handler = ReceiptSaveHandler(manager, purchase, activity, inventory, bound)
                            purchase.getSaveReceiptParams(BillingCallback(handler, 7))
                        }
                        return
                    } catch (exception: Exception) {
                        val inventoryResult = InventoryResult()
                        if (boundInventory != null) {
                            val collection = boundInventory.productsById.values
                            inventoryResult.products = ArrayList(collection)
                        }
                        val e = ResultBuilder()
                        e.status = 1
                        e.data = inventoryResult
                        boundRelay.onResult(JoypleResult(e))
                        return
                    }
                }

                // With no purchases, the product list is delivered right away.
                val inventoryResult = InventoryResult()
                if (boundInventory != null) {
                    val collection = boundInventory.productsById.values
                    inventoryResult.products = ArrayList(collection)
                }
                val e = ResultBuilder()
                e.status = 1
                e.data = inventoryResult
                boundRelay.onResult(JoypleResult(e))
            }

            17 -> {
                val forwarder = (target as ResultForwarder)
                val openMode = data as OpenMode
                val activity = (owner as Activity)

                if (!result.isSuccess) {
                    val errorCode = result.code
                    val message = result.message ?: ""

                    val e = ResultBuilder()
                    e.status = 0
                    e.code = errorCode
                    e.message = message

                    forwarder.onResult(JoypleResult(e))
                } else {
                    val json = result.data as JSONObject
                    // optString returns an empty string when the key is missing, so a missing or
                    // empty redirect_uri both end in the -611 result.
                    val redirectUri = json.optString("redirect_uri")
                    if (redirectUri.isEmpty()) {
                        val e = ResultBuilder()
                        e.status = 0
                        e.code = -611
                        e.message = "Failed to parse redirect_uri"
                        forwarder.onResult(JoypleResult(e))
                    } else {
                        // The webview path passes the forwarder on to WebViewLauncher to report
                        // later; the external-browser path reports status 1 as soon as the VIEW
                        // intent starts.
                        if (openMode == OpenMode.WEBVIEW) {
                            WebViewLauncher.open(activity, true, true, redirectUri, "", null, forwarder)
                        } else {
                            val intent = Intent("android.intent.action.VIEW", Uri.parse(redirectUri))
                            activity.startActivity(intent)
                            val e = ResultBuilder()
                            e.status = 1
                            forwarder.onResult(JoypleResult(e))
                        }
                    }
                }
            }

            18 -> {
                val activity = owner as Activity
                val responseCallback = data as ResultCallback

                // A failure is passed to the callback unchanged; a success with no JSON body
                // becomes -611.
                if (!result.isSuccess) {
                    responseCallback.onResult(result)
                    return
                } else {
                    val json = result.data as JSONObject?
                    if (json == null) {
                        val e = ResultBuilder()
                        e.status = 0
                        e.code = -611
                        e.message = "JOYPLE_SERVER_JSON_PARSE_ERROR"

                        SdkUtils.deliver(e, responseCallback)
                        return
                    }

                    // Apply SDK settings
                    val config = JoypleConfigurationHolder.INSTANCE
                    // optJSONObject gives null when the sdk section is missing, and that null goes
                    // to applySdkConfig as it is.
                    config.applySdkConfig(json.optJSONObject("sdk"))

                    val authSection = json.optJSONObject("auth")
                    if (authSection != null) {
                        // Parse LINE channelId and Discord clientId from provider section
                        var channelId = ""
                        var clientId = 0L

                        if (authSection.has("provider")) {
                            val providerSection = authSection.optJSONObject("provider")
                            if (providerSection != null && providerSection.has("line")) {
                                val line = providerSection.optJSONObject("line")
                                if (line != null) {
                                    channelId = line.optString("channel_id")
                                }
                            }
                            if (providerSection != null && providerSection.has("discord")) {
                                val discord = providerSection.optJSONObject("discord")
                                if (discord != null) {
                                    val clientIdValue = discord.optString("client_id")
                                    try {
                                        // A missing client_id comes back from optString as an
                                        // empty string, which also fails toLong, so it is logged
                                        // and clientId stays 0.
                                        clientId = clientIdValue.toLong()
                                    } catch (e: NumberFormatException) {
                                        JoypleLogger.error(JoypleConfiguration.TAG + "invalid discord client_id: " + clientIdValue)
                                    }
                                }
                            }
                        }

                        // QA override: check if QA test auth info is stored locally
                        var targetAuthInfo: JSONObject? = null
                        val appContext = config.context
                        // A URL-encoded JSON string under this preference key, when present and
                        // parseable, supplies the auth block in place of the server's; any decode
                        // or parse error leaves the server block in use.
                        val qaAuthJson = appContext.getSharedPreferences(appContext.packageName + ".v2.playerprefs", 0)
                            .getString("joyple_sdk_qa_auth_ui", null)

                        if (!TextChecks.isNullOrEmpty(qaAuthJson)) {
                            try {
                                val qaJsonObject = JSONObject(URLDecoder.decode(qaAuthJson, "UTF-8"))
                                targetAuthInfo = qaJsonObject.getJSONObject("auth")
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }

                        // Fall back to server data if no QA info
                        if (targetAuthInfo == null) {
                            targetAuthInfo = authSection
                        }

                        JoypleLogger.debug(
                            JoypleConfiguration.TAG + "targetAuthInfo: %s",
                            targetAuthInfo.toString()
                        )

                        // Parse theme
                        var theme = targetAuthInfo.optString("theme")
                        // The theme comes from the chosen block, falls back to the server block
                        // when empty, and any value other than "LIGHT", including an empty one,
                        // means DARK.
                        if (TextChecks.isNullOrEmpty(theme)) {
                            theme = authSection.optString("theme")
                        }
                        val themeValue = when (theme) {
                            "LIGHT" -> UiTheme.LIGHT
                            "DARK" -> UiTheme.DARK
                            else -> UiTheme.DARK
                        }

                        // Parse UI array
                        var ui = targetAuthInfo.optJSONArray("ui")
                        // The UI list falls back the same way, from the chosen block to the server
                        // block to an empty array, so the loop always has an array to read.
                        if (ui == null || ui.length() == 0) {
                            ui = authSection.optJSONArray("ui")
                            if (ui == null || ui.length() == 0) {
                                ui = JSONArray()
                            }
                        }

                        val uiList: MutableList<LoginButtonInfo?> = ArrayList()
                        for (index in 0 until ui.length()) {
                            val uiItem = ui.optJSONObject(index)
                            if (uiItem != null) {
                                val loginTypeCode = uiItem.optInt("login_type_code")
                                val loginType = uiItem.optString("login_type")
                                val displayTypeNameValue = uiItem.optString("display_type")

                                // The display type is upper-cased with the ROOT locale, so "icon"
                                // and "ICON" both map to 2, and anything else maps to 1.
                                val normalizedDisplayType = displayTypeNameValue.uppercase(Locale.ROOT)
                                val displayTypeValue = when (normalizedDisplayType) {
                                    "ICON" -> 2
                                    "BAR" -> 1
                                    else -> 1
                                }

                                uiList.add(
                                    LoginButtonInfo(
                                        loginTypeCode,
                                        loginType,
                                        displayTypeValue
                                    )
                                )
                            }
                        }

                        // authUiConfig is replaced only when the server sent an auth section;
                        // otherwise the previous value stays.
                        config.authUiConfig = AuthUiConfig(
                            channelId,
                            clientId,
                            uiList,
                            themeValue
                        )
                    }

                    val appConfig = JoypleConfigurationHolder.INSTANCE

                    // Request the missing region codes
                    if (TextChecks.isNullOrEmpty(appConfig.countryCode)) {
                        RegionService.requestRegion("", RegionUpdateHandler(appConfig, 1))
                    }

                    val deviceCountry = DeviceInfo.getCountryCode(activity)
                    if (TextChecks.isNullOrEmpty(appConfig.regionCode)) {
                        RegionService.requestRegion(deviceCountry, RegionUpdateHandler(appConfig, 0))
                    }

                    val joypleMobileAuthResponse = BoundCallback(18, json, responseCallback)

                    // Unless the policy API version is 2, the domain object (which may be null) is
                    // delivered at once with status 1; at version 2 an immediate-policy check runs
                    // first, through ImmediatePolicyHandler kind 24, which wraps the same JSON and
                    // callback.
                    if (appConfig.policyApiVersion != 2) {
                        // Pass the domain settings through
                        val domain = (joypleMobileAuthResponse.payload as JSONObject).optJSONObject("domain")
                        val domainCallback = joypleMobileAuthResponse.callback as ResultCallback
                        val successResponse = ResultBuilder()
                        successResponse.status = 1
                        successResponse.data = domain
                        SdkUtils.deliver(successResponse, domainCallback)
                    } else {
                        PolicyManager.showImmediatePolicy(ImmediatePolicyHandler(joypleMobileAuthResponse, 24), activity)
                    }
                }
            }

            19 -> {
                val callback = target as SettingsResultCallback
                val manager = data as NotificationSettingsManager
                val activity = owner as Activity

                if (!result.isSuccess) {
                    val e = ResultBuilder()
                    e.status = 0
                    callback.invoke(ResultFactory.fromFailure(e, result.code, result.message, result.detail, e))
                } else {
                    // A null settings object or item list falls back to the default pair
                    // ShowAndDeactive / Hide.
                    val settings = result.data as NotificationSettings?
                    val resultNotiSettingV3 = settings?.items

                    if (resultNotiSettingV3 != null) {
                        // A missing AD entry counts as disabled (ShowAndDeactive), while a missing
                        // NIGHT_PUSH entry hides that control; only the first entry of each type
                        // is looked at.
                        val adSetting = resultNotiSettingV3.firstOrNull { item ->
                            (item as NotificationSetting).type == NotificationType.AD
                        } as NotificationSetting?
                        val uiState = if (adSetting != null && adSetting.enabled) {
                            SettingUiState.ShowAndActive
                        } else {
                            SettingUiState.ShowAndDeactive
                        }
                        val nightSetting = resultNotiSettingV3.firstOrNull { item ->
                            (item as NotificationSetting).type == NotificationType.NIGHT_PUSH
                        } as NotificationSetting?
                        val uiState2 = if (nightSetting != null) {
                            if (!nightSetting.enabled) SettingUiState.ShowAndDeactive else SettingUiState.ShowAndActive
                        } else {
                            SettingUiState.Hide
                        }

                        // The ad state is applied through the manager, with a no-op callback,
                        // before the two states are returned.
                        manager.applyAdSetting(activity, false, uiState, SettingDefaults.EMPTY_CALLBACK)
                        val states = SettingUiStates(uiState, uiState2)
                        val e = ResultBuilder()
                        e.status = 1
                        e.data = states
                        callback.invoke(JoypleResult(e))
                        return
                    }

                    val states = SettingUiStates(SettingUiState.ShowAndDeactive, SettingUiState.Hide)
                    val e = ResultBuilder()
                    e.status = 1
                    e.data = states
                    callback.invoke(JoypleResult(e))
                }
            }

            20 -> {
                // owner holds the string that CryptoUtils.decrypt takes as its first argument
                // here.
                val requestHeader = owner as String
                val ob = target as HttpRequest
                val callback = data as NoticeRequest

                // The uid parameter is added only when the result succeeds and decryption works;
                // the notice request is sent in every case, so a failure sends it without a uid.
                if (result.isSuccess) {
                    try {
                        ob.putParam(CryptoUtils.decrypt(requestHeader, result.data as EncryptedData), "uid")
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                RequestExecutor.execute(
                    RequestTask(ob),
                    NoticeResponseHandler(
                        NoticeManager.TAG + "requestNoticeInfos",
                        NoticeResultHandler(callback.activity, callback.resultCallback, 2)
                    )
                )
            }

            22 -> {
                val callback = data as ResultCallback
                val activity = owner as Activity

                if (!result.isSuccess) {
                    val errorCode = result.code
                    val errorMessage = result.message
                    val e = ResultBuilder()
                    e.status = 0
                    e.code = errorCode
                    e.message = errorMessage ?: ""
                    SdkUtils.deliver(e, callback)
                    return
                }

                LogTracker.INSTANCE.track(TrackEvent.JOYPLE_POLICY_SHOW)

                val result2 = result.data as PolicyInfoList
                val userProfileManager = JoypleConfigurationHolder.INSTANCE
                val isPolicyAndCountry = userProfileManager.policyAndCountryEnabled
                val legacyCombinedPopupApiVersion = userProfileManager.policyApiVersion

                // Example: with policy-and-country enabled and API version 2 the type is
                // "ImmediatePolicy", enabled with any other version gives "PolicyAndCountry", and
                // disabled gives "Policy".
                val defaultType = if (isPolicyAndCountry) {
                    if (legacyCombinedPopupApiVersion == 2) "ImmediatePolicy" else "PolicyAndCountry"
                } else {
                    "Policy"
                }

                val qaPrefs = activity.getSharedPreferences(
                    activity.packageName + ".v2.playerprefs",
                    Context.MODE_PRIVATE
                )
                // A type stored under this preference key takes precedence over the computed one.
                val type = qaPrefs.getString("joyple_sdk_qa_policy_test_type", null) ?: defaultType

                val intent = Intent(activity, PolicyAndCountryActivity::class.java).apply {
                    putExtra("arrJoyplePolicyInfo", result2)
                    putExtra("type", type)
                }
                JoypleProxyActivity.startForResult(activity, intent, PolicyActivityResultHandler(activity, callback))
            }

            23 -> {
                val manager = owner as RecommendationManager
                val callback = target as ResultCallback
                val str = data as String

                val statisticItems = manager.statisticItems
                val otherItems = manager.otherItems
                val recommendItems = manager.recommendItems

                if (!result.isSuccess) {
                    val e = ResultBuilder()
                    e.status = 0
                    callback.onResult(ResultFactory.fromFailure(e, result.code, result.message, result.detail, e))
                    return
                } else {
                    // isLoaded and the purchasing-power fields are updated before the "user"
                    // check, so even a "user" request refreshes them.
                    manager.isLoaded = true
                    val json = result.data as JSONObject

                    if (json.has("purchasing_power")) {
                        val purchasingPowerJson = json.optJSONObject("purchasing_power")
                        manager.purchasingPower.json = purchasingPowerJson

                        if (purchasingPowerJson != null) {
                            manager.purchasingPower.updateTime = purchasingPowerJson.optString("update_time_kst")
                            manager.purchasingPower.priceUpper = purchasingPowerJson.optLong("price_upper")
                            manager.purchasingPower.priceLower = purchasingPowerJson.optLong("price_lower")
                        }
                    }

                    // A "user" request ends here and leaves the three item lists untouched; any
                    // other value clears and rebuilds them.
                    if (str == "user") {
                        val e = ResultBuilder()
                        e.status = 1
                        SdkUtils.deliver(e, callback)
                        return
                    } else {
                        recommendItems.clear()
                        otherItems.clear()
                        statisticItems.clear()

                        val itemsArray = json.optJSONArray("items")
                        if (itemsArray != null) {
                            for (index in 0 until itemsArray.length()) {
                                val item = itemsArray.optJSONObject(index)
                                val typeStr = item.optString("type")
                                // Items with an empty type are skipped; other unknown types go to
                                // otherItems as type 3.
                                if (typeStr.isEmpty()) {
                                    continue
                                }

                                val typeInt = when (typeStr) {
                                    "RECOMMEND" -> 1
                                    "STATISTIC" -> 2
                                    else -> 3
                                }

                                val trackingId = item.optString("tracking_id")
                                val methodType = item.optInt("method_type")
                                val packageKinds = item.optJSONArray("package_kinds")

                                if (packageKinds != null) {
                                    // Each package kind becomes its own entry carrying the
                                    // parent's tracking id and method type; for example, a
                                    // STATISTIC item with two package kinds adds two entries to
                                    // statisticItems.
                                    for (k in 0 until packageKinds.length()) {
                                        val packageJson = packageKinds.optJSONObject(k)
                                        val addRecommendInfo = PackageKind(
                                            packageJson,
                                            trackingId,
                                            typeInt,
                                            methodType
                                        )

                                        when (typeInt) {
                                            1 -> recommendItems.add(addRecommendInfo)
                                            2 -> statisticItems.add(addRecommendInfo)
                                            else -> otherItems.add(addRecommendInfo)
                                        }
                                    }
                                }
                            }
                        }

                        val e = ResultBuilder()
                        e.status = 1
                        SdkUtils.deliver(e, callback)
                        return
                    }
                }
            }

            24 -> {
                val responseCallback = target as ResultCallback
                val code = data as String

                if (!result.isSuccess) {
                    val e = ResultBuilder()
                    e.status = 0
                    e.code = result.code
                    e.message = result.message ?: ""
                    SdkUtils.deliver(e, responseCallback)
                    return
                }
                try {
                    // The uid is decrypted with the secret key; any failure here or while building
                    // the request is reported as -610 "Crypt Fail!!".
                    val decodedRequest = CryptoUtils.decrypt(KeyProvider.getSecretKey(), result.data as EncryptedData)

                    val url = ServerUrls.getBaseUrl() + "/referral/validate/code"
                    val request = HttpRequest(url)
                    request.method = 2
                    request.headers = ReferralManager.createHeaders()
                    (request.params as MutableMap<Any?, Any?>)["uid"] = decodedRequest
                    (request.params as MutableMap<Any?, Any?>)["referral_code"] = code
                    (request.params as MutableMap<Any?, Any?>)["country_code"] = JoypleConfigurationHolder.INSTANCE.countryCode

                    RequestExecutor.execute(
                        RequestTask(request),
                        ResponseAdapter(
                            ReferralManager.TAG + "referralItem",
                            false,
                            ReferralResultHandler(responseCallback, 2),
                            25
                        )
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                    val errorResponse = ResultBuilder()
                    errorResponse.status = 0
                    errorResponse.code = -610
                    errorResponse.message = "Crypt Fail!!"
                    SdkUtils.deliver(errorResponse, responseCallback)
                }
            }

            else -> {
                val activity = owner as PaymentLimitActivity
                val limit = data as PaymentLimitState

                if (result.isSuccess) {
                    // applyServerConfig is called with the response before paymentCycleInfo is
                    // read, so the cycle info reflects this response.
                    val userProfileManager = JoypleConfigurationHolder.INSTANCE
                    val purchaseCycleInfo = (result.data as JSONObject)

                    userProfileManager.applyServerConfig(purchaseCycleInfo)
                    val cycleInfo = userProfileManager.paymentCycleInfo

                    limit.cycleInfo = cycleInfo

                    val cycles = cycleInfo.cycles

                    val list = cycles.map { (it as PaymentCycle).name }

                    limit.cycleNames = list

                    // Index of the first selected cycle, or -1
                    var pos = -1
                    var i = 0
                    while (i < cycles.size) {
                        if ((cycles[i] as PaymentCycle).selected) {
                            pos = i
                            break
                        }
                        i++
                    }
                    limit.selectedIndex = pos

                    if (pos == -1) {
                        limit.selectedIndex = 0
                    }

                    limit.refresh()
                    return
                } else {
                    // A failure shows the localized server-status text, or the built-in fallback
                    // when no localized text is found.
                    ErrorAlerts.showMessage(activity, LocalizedStrings.getTextOrDefault("joyple_alert_server_status", "서버 상태가 좋지 않습니다. 잠시 후에 시도해주세요."))
                }
            }
        }
    }

    /**
     * The callback argument is ignored; the snapshot is read from the task in target, a null
     * snapshot publishes nothing, and the state is handed to the subscriber on the listener's
     * executor.
     */
    override fun onSuccess(arg: Any?) {
        val listener = owner as RolloutsListener
        val task = target as Task<*>
        val subscriber = data as RolloutsSubscriber
        try {
            val configUpdateSnapshot = task.result as ConfigContainer?
            if (configUpdateSnapshot != null) {
                val state = (listener.adapter as ResponseAdapter).toRolloutsState(configUpdateSnapshot)
                (listener.executor as Executor).execute(RolloutsNotifier(subscriber, state, 0))
            }
        } catch (e: ConfigAccessException) {
            Log.w("FirebaseRemoteConfig",
                "Exception publishing RolloutsState to subscriber. Continuing to listen for changes.",
                e)
        }
    }

    override fun then(task: Task<Any?>): Any? {
        // Each kind is a continuation over Play services Tasks; every branch returns a Task
        // instead of throwing, so failures move on as failed or false-valued tasks.
        when (kind) {
            5 -> {
                val client = owner as ConfigStreamClient
                val tokenTask = target as Task<*>
                val idTask = data as Task<*>
                val result: Task<*>
                // The token task is checked before the ID task, so when both fail the reported
                // error is the token failure.
                if (!tokenTask.isSuccessful) {
                    result = Tasks.forException<Any?>(ConfigClientException("Firebase Installations failed to get installation auth token for config update listener connection.",
                        tokenTask.exception))
                } else if (!idTask.isSuccessful) {
                    result = Tasks.forException<Any?>(ConfigClientException("Firebase Installations failed to get installation ID for config update listener connection.",
                        idTask.exception))
                } else {
                    val connection = try {
                        // openConnection only creates the connection object; the headers use the
                        // installation ID and the token before the connection is handed back.
                        val openedConnection = client.getUrl().openConnection() as HttpURLConnection
                        val token = (tokenTask.result as InstallationToken).token
                        client.setHeaders(openedConnection, idTask.result as String, token)
                        openedConnection
                    } catch (e: IOException) {
                        return Tasks.forException<Any?>(ConfigClientException("Failed to open HTTP stream connection", e))
                    }
                    result = Tasks.forResult(connection)
                }
                return result
            }
            6 -> {
                val source = owner as TaskCompletionSource<Any?>
                val cancelled = target as AtomicBoolean
                val cancellation = data as CancellationTokenSource
                // trySetResult and trySetException do nothing once the source is complete, so only
                // the first task to finish decides the outcome.
                if (task.isSuccessful) {
                    source.trySetResult(task.result)
                } else if (task.exception != null) {
                    source.trySetException(task.exception!!)
                } else if (cancelled.getAndSet(true)) {
                    cancellation.cancel()
                }
                return Tasks.forResult<Any?>(null)
            }
            else -> {
                val activator = owner as ConfigActivator
                val fetchedTask = target as Task<*>
                val activeTask = data as Task<*>
                val result: Task<*>
                // The fetched config is activated only when it differs from the active one; an
                // equal fetch time, a failed fetch or a null result all give a Task of false.
                if (fetchedTask.isSuccessful && fetchedTask.result != null) {
                    val fetched = fetchedTask.result as ConfigContainer
                    if (activeTask.isSuccessful) {
                        val active = activeTask.result as ConfigContainer?
                        if (active != null && fetched.fetchTime.equals(active.fetchTime)) {
                            return Tasks.forResult(false)
                        }
                    }
                    val storage = activator.storage
                    val executor = storage.executor
                    // The write runs on the storage executor, ResultRelay kind 6 runs after it
                    // succeeds, and ActivationMapper produces the final value on the activator's
                    // executor.
                    result = Tasks.call(executor, StorageWriteTask(0, storage, fetched))
                        .onSuccessTask(executor, ResultRelay(6, storage, fetched))
                        .continueWith(activator.executor, ActivationMapper(activator))
                } else {
                    result = Tasks.forResult(false)
                }
                return result
            }
        }
    }
}
