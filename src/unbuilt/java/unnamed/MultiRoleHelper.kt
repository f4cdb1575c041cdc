/*
 * Packs many unrelated roles into one class: emoji spans for an EditText, a pointer-input hit
 * tree, batches of text edit commands, fragment lifecycle forwarding, log records cached in
 * SharedPreferences, server-request callbacks, a token-refresh retry, Firebase Messaging request
 * deduplication, Crashlytics platform detection, and a regex MatchResult over a Matcher. The
 * constructor sets kind, which decides what payload and extra hold. Every method assumes the
 * instance was built for its role and casts payload and extra to that role's types. Some roles
 * chain instances: a kind 26 log source holds a kind 25 helper as its local store, and maintenance
 * requests wrap their callback in a kind 27 helper that writes the result back into the
 * requester's extra.
 */
package unnamed

import android.animation.Animator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.util.Log
import android.util.SparseIntArray
import android.widget.EditText

import androidx.compose.runtime.State
import androidx.fragment.app.Fragment

import com.google.android.gms.common.util.PlatformVersion
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import com.galvano.platform.account.model.JoypleToken
import com.galvano.platform.common.log.JoypleLogger

import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.IOException
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executor
import java.util.regex.Matcher

import org.json.JSONObject

class MultiRoleHelper : EmojiSpanCallback, OnCompleteListener<Any?>, TaskFactory, Continuation<Any?, Any?>,
    ResultCallback, JoypleCallback, EqualityChecker, LogDataSource, MatchResult {

    /**
     * Fixed at construction and never changed. onResult, fetchLogInfo and then branch on it; other
     * methods assume their role without checking. A method called on an instance of another role
     * fails with ClassCastException at its first cast, because Kotlin's as throws on a type
     * mismatch.
     */
    @JvmField
    val kind: Int

    /**
     * Primary slot of the role, such as the Matcher, the SharedPreferences, the key selector or
     * the callback to forward to. applyEditCommands and addSpan replace it as they work.
     */
    @JvmField
    var payload: Any? = null

    /**
     * Secondary slot. Several roles use it as a lazily built cache (the log map, the unmodifiable
     * map, the platform info) that stays null until first use. The maintenance wrapper writes its
     * result into the extra of the helper that created it.
     */
    @JvmField
    var extra: Any? = null

    /**
     * Kind 13 gets two empty SparseIntArrays, 15 an empty HashMap read by umap, and 21 an empty
     * listener list plus a separate object that notifyStatusListeners locks on. Every other kind
     * falls into the else branch and gets a stream with a 512-byte initial buffer and a
     * DataOutputStream writing into it.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            13 -> {
                payload = SparseIntArray()
                extra = SparseIntArray()
            }
            15 -> payload = HashMap<Any?, Any?>()
            21 -> {
                payload = ArrayList<Any?>()
                extra = Any()
            }
            else -> {
                val stream = ByteArrayOutputStream(512)
                payload = stream
                extra = DataOutputStream(stream)
            }
        }
    }

    /**
     * The flag is ignored; payload and extra stay null for the caller to fill.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    constructor(payload: Any?, kind: Int) {
        this.kind = kind
        this.payload = payload
        this.extra = null
    }

    /**
     * The argument order differs from the fields: the callback goes into payload and the first
     * argument into extra. That is how the fallback branch of onResult reads them, forwarding to
     * payload and updating extra.
     */
    constructor(extra: Any?, callback: ResultCallback?, kind: Int) {
        this.kind = kind
        this.extra = extra
        this.payload = callback
    }

    /**
     * Kind 26 pairs a remote source in payload with a local kind 25 helper in extra; fetchLogInfo
     * chooses between them for each record.
     */
    constructor(source: LogDataSource, local: MultiRoleHelper?) {
        this.kind = 26
        this.payload = source
        this.extra = local
    }

    constructor(activity: Activity) {
        this.kind = 25
        // Mode 0 is Context.MODE_PRIVATE. The log map in extra stays null until fetchLogInfo or
        // loadLogInfo first needs it.
        val prefs: SharedPreferences = activity.getSharedPreferences("LogLocalDataSource", 0)
        payload = prefs
    }

    constructor(layoutNode: androidx.compose.ui.node.a?) {
        this.kind = 16
        this.payload = layoutNode
        // The state starts empty, so measurePolicyOrNull reports a failure until something stores
        // a policy in it.
        extra = ComposeHelpers.stateOf(null, StatePolicies.structural)
    }

    constructor(kind: Int, payload: Any?, extra: Any?) {
        this.kind = kind
        this.payload = payload
        this.extra = extra
    }

    constructor(rootCoordinates: RootCoordinates?) {
        this.kind = 14
        this.payload = rootCoordinates
        // This is the root of the hit tree that updateTouchTree grows and dispatchTouch walks. The
        // root coordinates in payload are passed to its cache builder.
        extra = PointerNodeParent(2)
    }

    constructor(fragmentManager: androidx.fragment.app.q?) {
        this.kind = 12
        // A copy-on-write list, so it can be iterated while entries are added or removed.
        payload = CopyOnWriteArrayList<Any?>()
        this.extra = fragmentManager
    }

    constructor(keySelector: KeySelector?) {
        this.kind = 22
        this.payload = keySelector
        // Per-key counts reused by setListener, which clears them on every call.
        extra = LinkedHashMap<Any?, Int>()
    }

    constructor(editText: EditText) {
        this.kind = 2
        this.payload = editText
        // The watcher is added before the editable factory is set. Every EditText shares the
        // single EmojiEditableFactory built here.
        val watcher = EmojiTextWatcher(editText)
        extra = watcher
        editText.addTextChangedListener(watcher)
        // Double-checked creation: the unlocked check skips the lock once the factory exists, and
        // the check inside the lock stops two threads from both building one.
        if (EmojiEditableFactory.instance == null) {
            val lock = EmojiEditableFactory.lock
            synchronized(lock) {
                if (EmojiEditableFactory.instance == null) {
                    val factory = EmojiEditableFactory()
                    try {
                        // Passing false looks the class up without running its static initializer.
                        // If the lookup throws, watcherClass keeps its earlier value and the
                        // factory is still published.
                        EmojiEditableFactory.watcherClass = Class.forName(
                            "android.text.DynamicLayout\$ChangeWatcher", false,
                            EmojiEditableFactory::class.java.classLoader
                        )
                    } catch (e: Throwable) {
                        // The watcher class is optional.
                    }
                    EmojiEditableFactory.instance = factory
                }
            }
        }
        editText.setEditableFactory(EmojiEditableFactory.instance)
    }

    constructor(animator: Animator?) {
        this.kind = 11
        payload = null
        this.extra = animator
    }

    constructor(matcher: Matcher?, input: CharSequence) {
        this.kind = 29
        this.payload = matcher
        // The group list is built around this instance, so it reads whatever match the shared
        // Matcher currently holds.
        this.extra = MatchGroupList(this, 1)
    }

    /**
     * Clears only the first of the two kind 13 arrays; the array in extra keeps its entries.
     */
    fun clearSparseArray() {
        (payload as SparseIntArray).clear()
    }

    val measurePolicyOrNull: NodeMeasurePolicy?
        get() {
            // The measure policy lives in a Compose State, so a policy stored later is what this
            // getter returns from then on.
            val value = (extra as State<*>).value as NodeMeasurePolicy?
            if (value != null) {
                return value
            }
            // A missing policy is reported through Failures.illegalState. The null return below is
            // reached only if that call returns normally.
            Failures.illegalState("Intrinsic size is queried but there is no measure policy in place.")
            return null
        }

    /**
     * Each registered entry's callback receives its own success result, with status 1 and the
     * given status as content, in list order. The whole loop holds the lock object from extra, so
     * a slow callback delays every other user of that lock.
     */
    fun notifyStatusListeners(status: JoypleStatus?) {
        synchronized(extra as Any) {
            JoypleLogger.a("JoypleStatusManager + Test status cnt : " + (payload as ArrayList<*>).size)
            val listeners = payload as ArrayList<*>
            // The size is read once before the loop. A callback that removes an entry from this
            // list during the loop would make a later index run past the end.
            val size = listeners.size
            var index = 0
            while (index < size) {
                val entry = listeners[index]
                index++
                val callback = (entry as StatusListenerEntry).callback
                val builder = ResultBuilder()
                builder.status = 1
                builder.content = status
                callback.onResult(JoypleResult(builder))
            }
        }
    }

    /**
     * The caller's callback is wrapped in a kind 27 helper. When a successful result comes back
     * through it, onResult stores the content into this helper's extra and then passes the result
     * on.
     */
    fun requestMaintenanceInfo(gameCode: Int, language: String?, mcc: String?, callback: ResultCallback?) {
        val api = payload as MaintenanceApi
        val wrapped = MultiRoleHelper(this, callback, 27)
        // Without a host for "sys", an error result with code -500 goes through the same wrapper
        // and no request is sent, so callers handle both cases through one path.
        if (ServerConfig.getInstance().getHost("sys").equals("")) {
            val errorResult = ResultBuilder()
            errorResult.status = 0
            errorResult.errorCode = -500
            errorResult.errorMessage = "JOYPLE_SERVER_NOT_INIT"
            api.deliver(wrapped, JoypleResult(errorResult))
            return
        }
        val tag = MaintenanceApi.TAG
        JoypleLogger.a(tag + "Request Maintenance Info")
        val url = RequestUtils.buildUrl("sys", "/urgent-notice/info", StringBuilder())
        val request = ApiRequest(url)
        request.method = 1
        (request.params as MutableMap<String, Any?>).put("gcode", gameCode)
        (request.params as MutableMap<String, Any?>).put("lan", language)
        // gcode and lan are put into the request map directly. putParam adds mcc and returns the
        // request, which is what ApiClient.send receives.
        ApiClient.send(
            ResultUtils.putParam(request.params as MutableMap<String, Any?>, "mcc", mcc, request),
            ApiResponseHandler(
                ResultUtils.tagged(tag, "requestMaintenanceInfo"),
                ResponseCallback(1, api, wrapped)
            )
        )
    }

    /**
     * Serializes every cached record to its JSON text and replaces the stored set under
     * LOG_INFO_KEY. Map keys are dropped because each record's local_date field lets loadLogInfo
     * rebuild them. Records with identical JSON text collapse into one set entry. A null map
     * writes nothing and leaves the stored set as it was.
     */
    fun saveLogInfo() {
        val logSet = HashSet<String>()
        val logInfos = extra as ConcurrentHashMap<*, *>?
        if (logInfos != null) {
            for (entry in logInfos.entries) {
                val json: String = (entry.value as JSONObject).toString()
                logSet.add(json)
            }
            val editor = (payload as SharedPreferences).edit()
            editor.putStringSet("LOG_INFO_KEY", logSet)
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background, so a failed disk write is not reported here.
            editor.apply()
        }
    }

    /**
     * Merges stored records into the cache rather than replacing it. An existing map keeps its
     * entries, and a stored record overwrites any entry with the same local_date.
     */
    fun loadLogInfo() {
        if (extra as ConcurrentHashMap<*, *>? == null) {
            extra = ConcurrentHashMap<String, JSONObject>()
        }
        val storedLogs = (payload as SharedPreferences).getStringSet("LOG_INFO_KEY", HashSet())
        if (storedLogs != null) {
            // Two stored records with the same local_date land on one key. Set order is
            // unspecified, so either record may win.
            for (value in storedLogs) {
                try {
                    // A value that is not valid JSON, or that has no local_date, throws here and
                    // is skipped by the catch.
                    val json = JSONObject(value)
                    val key: String = json.getString("local_date") ?: ""
                    val logInfos = extra as ConcurrentHashMap<String, JSONObject>?
                    logInfos?.put(key, json)
                } catch (e: Exception) {
                    // Malformed entries are skipped.
                }
            }
        }
    }

    /**
     * Kind 25 writes records into the local cache. Any other kind, as built by the kind 26
     * constructor, routes each record by its storeLocally flag.
     */
    override fun fetchLogInfo(record: LogRecord, callback: (JoypleResult) -> Unit) {
        when (kind) {
            25 -> {
                if (extra as ConcurrentHashMap<*, *>? == null) {
                    // The stored records are loaded before the first write. Without this,
                    // saveLogInfo would replace them with a map holding only the new record.
                    loadLogInfo()
                }
                try {
                    val json = record.json
                    if (json != null) {
                        // Records are keyed by local_date, so a later record with the same date
                        // replaces the earlier one. A record with no JSON still triggers a save
                        // and a success result.
                        val dateString: String = json.getString("local_date") ?: ""
                        val logInfos = extra as ConcurrentHashMap<String, JSONObject>?
                        logInfos?.put(dateString, json)
                    }
                    // The whole map is written again for every record, not only the new entry.
                    saveLogInfo()
                    val builder = ResultBuilder()
                    builder.status = 1
                    callback.invoke(JoypleResult(builder))
                } catch (e: Exception) {
                    // Any exception, such as a missing local_date, becomes a failed result with
                    // error code -611 and the exception message, or an empty message when there is
                    // none.
                    val message = e.message
                    val builder = ResultBuilder()
                    builder.status = 0
                    val text = message ?: ""
                    builder.errorCode = -611
                    builder.errorMessage = text
                    ResultUtils.invokeWith(builder, callback)
                }
            }
            else -> {
                // Local records go to the kind 25 helper in extra. Others go to the remote source,
                // whose result returns through a RemoteLogCallback that carries this helper, the
                // record and the caller's callback.
                if (record.storeLocally) {
                    (extra as MultiRoleHelper).fetchLogInfo(record, callback)
                } else {
                    (payload as LogDataSource).fetchLogInfo(record, RemoteLogCallback(this, record, callback, 20))
                }
            }
        }
    }

    /**
     * Spans build up on one EmojiSpannable in payload across calls. It is created from the first
     * text seen, and later text arguments do not rebuild it.
     */
    override fun addSpan(text: CharSequence, start: Int, end: Int, glyph: EmojiGlyph): Boolean {
        // A glyph with flag bit 4 set gets no span, but the method still returns true, just as it
        // does for a glyph that gets one.
        if ((glyph.flags and 4) > 0) {
            return true
        }
        if (payload as EmojiSpannable? == null) {
            // A Spannable input is wrapped directly, so spans land on the caller's own object. Any
            // other text is copied into a SpannableString first.
            payload = EmojiSpannable(if (text is Spannable) text else SpannableString(text))
        }
        val span = EmojiGlyphSpan(glyph)
        (payload as EmojiSpannable).setSpan(span, start, end, 33)
        return true
    }

    /**
     * An exception in payload takes precedence over a response in extra. No work is scheduled:
     * each returned task is already complete.
     */
    override fun createTask(request: SignalsRequest?): Task<SignalsResponse> {
        val exception = payload as SignalsException?
        if (exception != null) {
            // With neither field set, the fallback below returns a task failed with
            // IllegalStateException.
            return Tasks.forException(exception)
        }
        val response = extra as SignalsResponse?
        if (response != null) {
            return Tasks.forResult(response)
        }
        return Tasks.forException(
            IllegalStateException("FakeAgeSignalsManager not configured with a response or exception.")
        )
    }

    /**
     * Adds one pointer's path of input nodes to the hit tree rooted in extra. Nodes are matched
     * against existing children until the first miss, and from there a fresh chain is created. For
     * example, with root→A→B and the path [A, C, D], A is reused and gains the pointer id, then C
     * is created under A and D under C, and B is left untouched.
     */
    fun updateTouchTree(pointerId: Long, nodes: List<*>) {
        var parent: PointerNodeParent = extra as PointerNodeParent
        val size = nodes.size
        var merging = true
        for (index in 0 until size) {
            val node = nodes[index] as PointerInputNode
            if (merging) {
                // Reuse an existing child for the same node while the path still matches.
                val children = parent.children
                val count = children.size
                var match: PointerNode? = null
                if (count > 0) {
                    val content = children.content
                    var i = 0
                    do {
                        val candidate = content[i] as PointerNode
                        // Children are matched by equals on the modifier node, and the first match
                        // wins.
                        if (candidate.modifierNode == node) {
                            match = candidate
                            break
                        }
                    } while (++i < count)
                }
                if (match != null) {
                    // A reused node is marked as hit and records this pointer id as well.
                    match.isIn = true
                    match.pointerIds.add(pointerId)
                    parent = match
                    continue
                }
                // After the first miss no more lookups are done, because every later parent is a
                // node created in this call.
                merging = false
            }
            val created = PointerNode(node)
            created.pointerIds.add(pointerId)
            parent.children.add(created)
            parent = created
        }
    }

    /**
     * Applies the batch to the EditingBuffer in extra in order, then builds a new value from the
     * buffer and stores it in payload as the baseline for the next batch. If a command throws, the
     * commands before it stay applied, payload is not updated, and a RuntimeException carries the
     * buffer state and a listing of the whole batch.
     */
    fun applyEditCommands(commands: List<*>): TextFieldValueData {
        var command: EditCommand? = null
        try {
            val size = commands.size
            command = null
            for (index in 0 until size) {
                command = commands[index] as EditCommand
                command.applyTo(extra as EditingBuffer)
            }
        } catch (e: Exception) {
            val builder = StringBuilder()
            val length = ((extra as EditingBuffer).text as GapTextBuffer).length()
            val composition = (extra as EditingBuffer).composition().toString()
            val buffer = extra as EditingBuffer
            builder.append(
                "Error while applying EditCommand batch to buffer (length=" + length + ", composition=" + composition +
                    ", selection=" + SelectionRange.format(
                        ComposeHelpers.textRangeOf(buffer.selectionStart, buffer.selectionEnd)
                    ) + "):"
            )
            builder.append('\n')
            // The formatter receives the command that threw, which is the last one assigned before
            // the exception.
            commands.joinTo(builder, transform = EditCommandFormatter(command, this))
            val message = builder.toString()
            throw RuntimeException(message, e)
        }
        val text = (extra as EditingBuffer).text.toString()
        val styledText = StyledText(6, text, null)
        val buffer = extra as EditingBuffer
        val packed = ComposeHelpers.textRangeOf(buffer.selectionStart, buffer.selectionEnd)
        val range = SelectionRange(packed)
        var kept: SelectionRange? = null
        // The direction comes from the previous value, not the buffer: if the old selection was
        // reversed, the new range's start and end are swapped. For example, an old selection from
        // 5 back to 2 and a buffer range of 2..7 give a new selection from 7 back to 2.
        if (!SelectionRange.isReversed((payload as TextFieldValueData).selection)) {
            kept = range
        }
        val selection = if (kept != null) kept.packed else ComposeHelpers.textRangeOf(
            SelectionRange.endOf(packed),
            SelectionRange.startOf(packed)
        )
        val composition = (extra as EditingBuffer).composition()
        val value = TextFieldValueData(styledText, selection, composition)
        payload = value
        return value
    }

    /**
     * Clears both slots. Any role method that casts them afterwards without a null check fails
     * until they are set again.
     */
    fun reset() {
        payload = null
        extra = null
    }

    /**
     * Counts are cleared on entry, so each call judges its list alone. The items iterator must
     * support remove.
     */
    override fun setListener(list: DiffList) {
        // Drops every item whose key has already been seen seven times.
        val counts = extra as LinkedHashMap<Any?, Int>
        counts.clear()
        val iterator = list.items.iterator()
        while (iterator.hasNext()) {
            val item = iterator.next()
            val key = (payload as KeySelector).keyOf(item)
            val count = counts[key] ?: 0
            // For example, nine items sharing one key keep the first seven and lose the last two.
            // The count stays at 7 after a removal, so every later item with that key is removed
            // too.
            if (count == 7) {
                iterator.remove()
                continue
            }
            counts[key] = count + 1
        }
    }

    /**
     * Returns the spannable built by addSpan, or null when no span has been set yet.
     */
    override fun getResult(): Any? {
        return payload as EmojiSpannable?
    }

    /**
     * When buildCache reports a change, every root child gets the main pass, then every child gets
     * the final pass, and then hits are cleaned up. Otherwise nothing is dispatched and the result
     * is false. True means at least one pass on at least one child reported a dispatch.
     */
    fun dispatchTouch(event: InternalPointerEvent, inBounds: Boolean): Boolean {
        val root = extra as PointerNodeParent
        val changed = root.buildCache(event.changes as PointerChanges, payload as RootCoordinates, event, inBounds)
        val children = root.children
        if (changed) {
            var mainDispatched = false
            val mainCount = children.size
            if (mainCount > 0) {
                val content = children.content
                for (index in 0 until mainCount) {
                    // The dispatch call sits to the left of ||, so it runs for every child even
                    // after an earlier child has returned true.
                    mainDispatched = (content[index] as PointerNode).dispatchMainEventPass(event, inBounds) || mainDispatched
                }
            }
            var finalDispatched = false
            // The count is read again here, so the final pass covers the children as they are
            // after the main pass.
            val finalCount = children.size
            if (finalCount > 0) {
                val content = children.content
                for (index in 0 until finalCount) {
                    finalDispatched = (content[index] as PointerNode).dispatchFinalEventPass(event) || finalDispatched
                }
            }
            // Cleanup runs only after both passes and only when the cache changed.
            root.cleanUpHits(event)
            if (finalDispatched || mainDispatched) {
                return true
            }
        }
        return false
    }

    /**
     * First forwards the event to the Fragment read from p, if there is one, through its parent
     * fragment manager's k. Only then does it look at this helper's own list.
     */
    fun dispatchOnFragmentActivityCreated(recursive: Boolean) {
        val parent: Fragment? = (extra as androidx.fragment.app.q).p
        if (parent != null) {
            // The forward to the parent always passes true, whatever value this call received.
            parent.parentFragmentManager.k.dispatchOnFragmentActivityCreated(true)
        }
        val iterator = (payload as CopyOnWriteArrayList<*>).iterator()
        // An empty list ends the call here with no further work.
        if (iterator.hasNext()) {
            if (iterator.next() == null) {
                if (recursive) {
                    throw NullPointerException()
                }
                throw NullPointerException()
            }
            Failures.unreachable()
        }
    }

    fun dispatchOnFragmentPreAttached(recursive: Boolean) {
        val fragmentManager = extra as androidx.fragment.app.q
        val parent: Fragment? = fragmentManager.p
        if (parent != null) {
            parent.parentFragmentManager.k.dispatchOnFragmentPreAttached(true)
        }
        val iterator = (payload as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() == null) {
                if (recursive) {
                    throw NullPointerException()
                }
                throw NullPointerException()
            }
            Failures.unreachable()
        }
    }

    /**
     * Two items count as equivalent when their selector keys are equal by equals, even if the
     * items differ in other respects.
     */
    override fun areEquivalent(first: Any?, second: Any?): Boolean {
        val selector = payload as KeySelector
        return selector.keyOf(first) == selector.keyOf(second)
    }

    fun dispatchOnFragmentCreated(recursive: Boolean) {
        val parent: Fragment? = (extra as androidx.fragment.app.q).p
        if (parent != null) {
            parent.parentFragmentManager.k.dispatchOnFragmentCreated(true)
        }
        val iterator = (payload as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() == null) {
                if (recursive) {
                    throw NullPointerException()
                }
                throw NullPointerException()
            }
            Failures.unreachable()
        }
    }

    fun dispatchOnFragmentDestroyed(recursive: Boolean) {
        val parent: Fragment? = (extra as androidx.fragment.app.q).p
        if (parent != null) {
            parent.parentFragmentManager.k.dispatchOnFragmentDestroyed(true)
        }
        val iterator = (payload as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() == null) {
                if (recursive) {
                    throw NullPointerException()
                }
                throw NullPointerException()
            }
            Failures.unreachable()
        }
    }

    fun dispatchOnFragmentDetached(recursive: Boolean) {
        val parent: Fragment? = (extra as androidx.fragment.app.q).p
        if (parent != null) {
            parent.parentFragmentManager.k.dispatchOnFragmentDetached(true)
        }
        val iterator = (payload as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() == null) {
                if (recursive) {
                    throw NullPointerException()
                }
                throw NullPointerException()
            }
            Failures.unreachable()
        }
    }

    fun dispatchOnFragmentPaused(recursive: Boolean) {
        val parent: Fragment? = (extra as androidx.fragment.app.q).p
        if (parent != null) {
            parent.parentFragmentManager.k.dispatchOnFragmentPaused(true)
        }
        val iterator = (payload as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() == null) {
                if (recursive) {
                    throw NullPointerException()
                }
                throw NullPointerException()
            }
            Failures.unreachable()
        }
    }

    /**
     * Only a response with status 0 and error code -4 starts the token refresh. Every other
     * response, success or failure, goes straight to the callback in extra.
     */
    override fun onComplete(response: JSONObject) {
        val callback = extra as JoypleCallback
        if (response.optInt("status") == 0) {
            val error = response.optJSONObject("error")
            // A missing error object counts as -400, and optInt reads a missing status as 0, so
            // such responses retry only when the code is -4.
            if ((error?.optInt("errorCode") ?: -400) == -4) {
                val retry = payload as RetryRequest?
                val url = AuthEndpoints.tokenUrl
                val request = ApiRequest(url)
                request.method = 2
                request.format = 3
                val call = ApiCall(request)
                val builder = StringBuilder()
                val tag = Strings.appendAll(ApiClient.TAG, "refreshTokenAndRetryAPI", builder)
                // The refresh is a new request to the token URL, parsed into the token class. Its
                // handler carries the original callback and the stored retry request through a
                // kind 27 CallbackAdapter, and the task is queued on the shared dispatcher. The
                // original response is not delivered on this path.
                val retryCallback = CallbackAdapter(27, callback, retry)
                val handler = TypedResponseHandler(tag, retryCallback, JoypleToken::class.java)
                val task = ApiTask(13, call, handler)
                TaskDispatcher.shared.submit(1, task)
                return
            }
        }
        callback.onComplete(response)
    }

    /**
     * Failures skip the retry check and go straight to the callback in extra.
     */
    override fun onFail(error: JoypleError) {
        (extra as JoypleCallback).onFail(error)
    }

    override fun onResult(result: JoypleResult) {
        when (kind) {
            // Kind 17 reports a failed result to ErrorReporter but still delivers success. The
            // content is a list copied from the store's current items, or an ItemList whose items
            // are left unset when the store is null.
            17 -> {
                if (!result.isSuccess) {
                    ErrorReporter.getInstance().report(1, 13110, result.errorCode, result.errorMessage)
                }
                val itemList = ItemList()
                val store = payload as ItemStore?
                if (store != null) {
                    itemList.items = ArrayList(store.itemsById.values)
                }
                val adapter = extra as CallbackAdapter
                val builder = ResultBuilder()
                builder.status = 1
                builder.content = itemList
                adapter.onResult(JoypleResult(builder))
            }
            18 -> {
                // domain may be null. In that case the !! inside the try throws, the catch absorbs
                // it, and success is delivered with null content. A failed result also delivers
                // status 1, with the domain unchanged.
                val domain: JSONObject? = (payload as JSONObject).optJSONObject("domain")
                if (result.isSuccess) {
                    try {
                        domain!!.put("immediatePolicyInfo", (result.content as PolicyInfo).toJson())
                    } catch (e: Exception) {
                        // The domain is delivered without policy info.
                    }
                }
                val callback = extra as ResultCallback?
                val builder = ResultBuilder()
                builder.status = 1
                builder.content = domain
                ResultUtils.deliver(builder, callback)
            }
            20 -> {
                val callback = payload as ResultCallback
                // Failures are rebuilt with the same code, message and detail. On success the JSON
                // is parsed into a ProfileInfo, which is stored on the holder in extra before the
                // callback runs.
                if (!result.isSuccess) {
                    val builder = ResultBuilder()
                    builder.status = 0
                    callback.onResult(
                        RequestUtils.buildFailure(builder, result.errorCode, result.errorMessage, result.errorDetail, builder)
                    )
                } else {
                    val response = result.content as JSONObject
                    val profile = ProfileInfo(response)
                    (extra as ProfileHolder).profile = profile
                    val builder = ResultBuilder()
                    builder.status = 1
                    builder.content = profile
                    ResultUtils.deliver(builder, callback)
                }
            }
            else -> {
                // This branch serves the wrapper made by requestMaintenanceInfo. A successful
                // result's content is stored into the creating helper's extra, and content of any
                // other type fails the cast. The result then goes to the caller's callback,
                // whether or not it succeeded.
                if (result.isSuccess) {
                    (extra as MultiRoleHelper).extra = result.content as MaintenanceInfo?
                }
                (payload as ResultCallback).onResult(result)
            }
        }
    }

    /**
     * Uses the same parent-first forwarding as the other dispatchOnFragment methods; only the
     * event name changes.
     */
    fun dispatchOnFragmentAttached(recursive: Boolean) {
        val fragmentManager = extra as androidx.fragment.app.q
        val parent: Fragment? = fragmentManager.p
        if (parent != null) {
            parent.parentFragmentManager.k.dispatchOnFragmentAttached(true)
        }
        val iterator = (payload as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() == null) {
                if (recursive) {
                    throw NullPointerException()
                }
                throw NullPointerException()
            }
            Failures.unreachable()
        }
    }

    fun dispatchOnFragmentPreCreated(recursive: Boolean) {
        val parent: Fragment? = (extra as androidx.fragment.app.q).p
        if (parent != null) {
            parent.parentFragmentManager.k.dispatchOnFragmentPreCreated(true)
        }
        val iterator = (payload as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() == null) {
                if (recursive) {
                    throw NullPointerException()
                }
                throw NullPointerException()
            }
            Failures.unreachable()
        }
    }

    fun dispatchOnFragmentResumed(recursive: Boolean) {
        val parent: Fragment? = (extra as androidx.fragment.app.q).p
        if (parent != null) {
            parent.parentFragmentManager.k.dispatchOnFragmentResumed(true)
        }
        val iterator = (payload as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() == null) {
                if (recursive) {
                    throw NullPointerException()
                }
                throw NullPointerException()
            }
            Failures.unreachable()
        }
    }

    fun dispatchOnFragmentSaveInstanceState(recursive: Boolean) {
        val parent: Fragment? = (extra as androidx.fragment.app.q).p
        if (parent != null) {
            parent.parentFragmentManager.k.dispatchOnFragmentSaveInstanceState(true)
        }
        val iterator = (payload as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() == null) {
                if (recursive) {
                    throw NullPointerException()
                }
                throw NullPointerException()
            }
            Failures.unreachable()
        }
    }

    fun dispatchOnFragmentStarted(recursive: Boolean) {
        val parent: Fragment? = (extra as androidx.fragment.app.q).p
        if (parent != null) {
            parent.parentFragmentManager.k.dispatchOnFragmentStarted(true)
        }
        val iterator = (payload as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() == null) {
                if (recursive) {
                    throw NullPointerException()
                }
                throw NullPointerException()
            }
            Failures.unreachable()
        }
    }

    /**
     * Kind 7 may bind a service; every other kind runs the Firebase Messaging request path, which
     * shares one task per key.
     */
    override fun then(task: Task<Any?>): Any? {
        when (kind) {
            // The service is bound only on Android O or later and only when the task's integer
            // result equals 402. Otherwise the incoming task is returned unchanged, so its result
            // passes through.
            7 -> {
                val context = payload as Context
                val intent = extra as Intent?
                return if (PlatformVersion.isAtLeastO() && (task.result as Int) == 402)
                    ServiceBinder.bind(context, intent).continueWith(ExecutorHolder.immediate, Continuations.serviceResult)
                else task
            }
            else -> {
                val messaging = payload as FirebaseMessaging
                val key = extra as String?
                val deduplicator = messaging.e
                // The lookup and the insert happen under one lock on the deduplicator, so
                // concurrent calls with the same key share one task instead of sending twice.
                val requestTask: Task<*> = synchronized(deduplicator) {
                    val existing = (deduplicator.requests as RequestMap).get(key) as Task<*>?
                    if (existing != null) {
                        // These messages are written only when debug logging is enabled for the
                        // FirebaseMessaging tag.
                        if (Log.isLoggable("FirebaseMessaging", 3)) {
                            val text = key.toString()
                            Log.d(
                                "FirebaseMessaging",
                                if (text.length != 0) "Joining ongoing request for: ".plus(text)
                                else "Joining ongoing request for: "
                            )
                        }
                        existing
                    } else {
                        if (Log.isLoggable("FirebaseMessaging", 3)) {
                            val text = key.toString()
                            Log.d(
                                "FirebaseMessaging",
                                if (text.length != 0) "Making new request for: ".plus(text)
                                else "Making new request for: "
                            )
                        }
                        val rpc = messaging.d
                        // The send uses the previous task's string result, the app identifier and
                        // an empty Bundle. The reply is mapped on the sequential executor and then
                        // handed to a RequestDeduplicator for this key on the deduplicator's
                        // executor.
                        val created = rpc.send(
                            task.result as String?,
                            ResultBuilder.appIdentifier(rpc.app as FirebaseApp),
                            Bundle(),
                            "*"
                        )
                            .continueWith(ExecutorHolder.sequential, RpcResponseMapper(rpc))
                            .continueWithTask(deduplicator.executor as Executor, RequestDeduplicator(18, deduplicator, key))
                        (deduplicator.requests as RequestMap).put(key, created)
                        // The task is stored before the lock is released, so a caller arriving
                        // while the send is in flight finds it and joins it.
                        created
                    }
                }
                return requestTask
            }
        }
    }

    fun dispatchOnFragmentStopped(recursive: Boolean) {
        val parent: Fragment? = (extra as androidx.fragment.app.q).p
        if (parent != null) {
            parent.parentFragmentManager.k.dispatchOnFragmentStopped(true)
        }
        val iterator = (payload as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() == null) {
                if (recursive) {
                    throw NullPointerException()
                }
                throw NullPointerException()
            }
            Failures.unreachable()
        }
    }

    fun dispatchOnFragmentViewCreated(recursive: Boolean) {
        val parent: Fragment? = (extra as androidx.fragment.app.q).p
        if (parent != null) {
            parent.parentFragmentManager.k.dispatchOnFragmentViewCreated(true)
        }
        val iterator = (payload as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() == null) {
                if (recursive) {
                    throw NullPointerException()
                }
                throw NullPointerException()
            }
            Failures.unreachable()
        }
    }

    /**
     * Uses the same parent-first forwarding as dispatchOnFragmentViewCreated above, for the
     * view-destroyed event.
     */
    fun dispatchOnFragmentViewDestroyed(recursive: Boolean) {
        val parent: Fragment? = (extra as androidx.fragment.app.q).p
        if (parent != null) {
            parent.parentFragmentManager.k.dispatchOnFragmentViewDestroyed(true)
        }
        val iterator = (payload as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() == null) {
                if (recursive) {
                    throw NullPointerException()
                }
                throw NullPointerException()
            }
            Failures.unreachable()
        }
    }

    /**
     * Built once from a copy of the HashMap in payload and cached in extra, so later changes to
     * that HashMap are not seen while extra holds the copy. The synchronized getter means
     * concurrent first calls build only one copy.
     */
    @get:Synchronized
    val umap: Map<*, *>
        get() {
            if (extra as Map<*, *>? == null) {
                extra = Collections.unmodifiableMap(HashMap(payload as HashMap<Any?, Any?>))
            }
            return extra as Map<*, *>
        }

    /**
     * Detects the development platform and caches the result in extra, including the case where
     * neither check matches, so later calls skip both checks. The method is not synchronized, so
     * two threads on the first call may both run the detection.
     */
    fun getPlatformInfo(): PlatformInfo {
        if (extra as PlatformInfo? == null) {
            val info = PlatformInfo()
            val context = payload as Context
            val resourceId = ResourceUtils.getResourceId(context, "com.google.firebase.crashlytics.unity_version", "string")
            // A nonzero id means the string resource exists, and its text becomes the version.
            if (resourceId != 0) {
                info.name = "Unity"
                info.version = context.resources.getString(resourceId)
                val message = Strings.concat("Unity Editor version is: ", info.version)
                if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                    Log.v("FirebaseCrashlytics", message, null)
                }
            } else {
                // A bundled Flutter notices file marks a Flutter app.
                var isFlutter = false
                if (context.assets != null) {
                    try {
                        // Opening the asset only tests whether it exists, and the stream is closed
                        // at once. A missing file raises IOException, which counts as not Flutter.
                        val stream = context.assets.open("flutter_assets/NOTICES.Z")
                        stream?.close()
                        isFlutter = true
                    } catch (e: IOException) {
                        isFlutter = false
                    }
                }
                if (isFlutter) {
                    info.name = "Flutter"
                    info.version = null
                    if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                        Log.v("FirebaseCrashlytics", "Development platform is: Flutter", null)
                    }
                } else {
                    // When no platform is found, both fields stay null, and that result is still
                    // cached.
                    info.name = null
                    info.version = null
                }
            }
            extra = info
        }
        return extra as PlatformInfo
    }

    /**
     * This onComplete overload handles tasks. It passes the intent in extra and the finished task
     * to the service method in payload.
     */
    override fun onComplete(task: Task<Any?>) {
        (payload as IntentProcessingService).`_lambda$onStartCommand$1$EnhancedIntentService`(extra as Intent?, task)
    }

    override val groups: MatchGroupCollection
        get() = extra as MatchGroupCollection

    override val range: IntRange
        get() {
            val matcher = payload as Matcher
            // until makes the range end-exclusive, matching Matcher.end(), which is one past the
            // last matched character. A match of "ab" starting at 3 gives 3..4.
            return matcher.start() until matcher.end()
        }

    override val value: String
        get() = (payload as Matcher).group()

    /**
     * Index 0 is the whole match, and a group that took no part reads as an empty string. With the
     * pattern (a)|(b) matching "b", the list is ["b", "", "b"].
     */
    override val groupValues: List<String>
        get() {
            val matcher = payload as Matcher
            return List(matcher.groupCount() + 1) { matcher.group(it) ?: "" }
        }

    /**
     * find() continues after the current match on the same Matcher and returns this same object,
     * so earlier references now report the new match. The result is null once no more matches
     * remain.
     */
    override fun next(): MatchResult? {
        val matcher = payload as Matcher
        return if (matcher.find()) this else null
    }

    companion object {
        @JvmField
        var firstInstance: MultiRoleHelper? = null

        @JvmField
        var sharedInstance: MultiRoleHelper? = null

        @JvmField
        var defaultInstance: MultiRoleHelper? = null

        // Counts the groups formed when widthRatio cells wrap after numCells.
        @JvmStatic
        fun conditionalRender(widthRatio: Int, numCells: Int): Int {
            // currentWidth is reset to 0 whenever it reaches numCells, so for a numCells of 1 or
            // more the else branch is never taken. For widthRatio 7 and numCells 3, the width runs
            // 1, 2, 3→0, 1, 2, 3→0, 1, with two wraps.
            var currentWidth = 0
            var wraps = 0
            for (index in 0 until widthRatio) {
                currentWidth++
                if (currentWidth == numCells) {
                    wraps++
                    currentWidth = 0
                } else if (currentWidth > numCells) {
                    wraps++
                    currentWidth = 1
                }
            }
            // For a numCells of 1 or more, the leftover width is always below numCells, so nothing
            // is added here. The inputs 7 and 3 therefore return 2, and the partial row of one is
            // not counted.
            return if (currentWidth + 1 > numCells) wraps + 1 else wraps
        }
    }
}
