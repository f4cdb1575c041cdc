/*
 * Holds one target object whose type depends on the constructor, and implements many unrelated
 * callback interfaces. Each method casts target to the type it expects, so only methods that match
 * the constructed target can run; a mismatched call fails at the cast. The largest group of
 * methods treats target as SharedPreferences: it keeps sets of yyyy-MM-dd date strings under
 * caller keys, plus "fire-count", "last-used-date" and "fire-global" entries. recordDate adds
 * dates and trims the oldest one; removeDate, moveDate, collectPendingDates and retainToday read
 * and prune them; all of these lock this instance. Other methods serve a state flow, a node set, a
 * Parcel, web page and ad callbacks, and task continuations.
 */
package unnamed

import android.animation.Animator
import android.app.Dialog
import android.content.ClipDescription
import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.os.Parcel
import android.util.Log
import android.util.SparseArray
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView

import androidx.compose.runtime.ParcelableSnapshotMutableState

import com.canhub.cropper.CropImageView
import com.facebook.ads.MediaView
import com.facebook.ads.MediaViewListener
import com.google.android.gms.ads.mediation.MediationNativeAdCallback
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.crashlytics.internal.analytics.AnalyticsEventLogger
import com.google.firebase.crashlytics.internal.common.CrashlyticsController
import com.google.firebase.messaging.FirebaseMessaging
import com.galvano.platform.account.ui.JoypleCustomerServiceActivity
import com.galvano.platform.billing.pg.oneStore.v7.OneStoreIabService
import com.galvano.platform.common.log.JoypleLogger

import java.text.SimpleDateFormat
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import java.util.HashSet
import java.util.Locale

import org.json.JSONObject

/**
 * kind is fixed at construction and is read only by toString. Inside this class, target is
 * assigned only in constructors.
 */
class TaggedHolder private constructor(@JvmField val kind: Int, @JvmField var target: Any?)
    : SuccessContinuation<Any?, Void>, AnalyticsEventLogger, ValueObserver, ValueFunction, ValueSupplier, MediaViewListener,
    OnSuccessListener<Any?>, WebPageListener, ResultListener, CancelListener {

    /**
     * Kind 22 stores a wrapper around the service rather than the service itself.
     */
    constructor(service: OneStoreIabService) : this(22, IabServiceWrapper(service))
    constructor(target: Any?, kind: Int) : this(kind, target)
    constructor(i: Int, z: Boolean) : this(i, null as Any?)
    constructor(i: Int) : this(i, null as Any?) {
        // The target is built from the kind: 9 gives a handler on the main looper, 12 an empty
        // NodeTreeSet ordered by NodeComparator(9), and 27 a SparseArray with capacity 10. Any
        // other value gives a state flow starting at DefaultStates.initial, which currentState and
        // offerState expect.
        when (i) {
            9 -> this.target = RuntimeUtils.handlerFor(Looper.getMainLooper())
            12 -> {
                LazyFactory.create(LazyMode.NONE, LambdaSingletons.lazyInit)
                val comparator = NodeComparator(9)
                this.target = NodeTreeSet(comparator)
            }
            27 -> {
                val sparseArray = SparseArray<Any>(10)
                this.target = sparseArray
            }
            else -> {
                this.target = StateFlows.newFlow(DefaultStates.initial)
            }
        }
    }
    constructor(view: TextView) : this(15, TextViewHelper(view) as Any)
    constructor(text: EditText) : this(14, EditTextHelper(text) as Any)
    /**
     * From API 25 the content is wrapped in ContentInfoImpl, and below it in a CompositeHolder
     * tagged 22. Both receive the same three arguments.
     */
    constructor(uri: Uri, description: ClipDescription, uri1: Uri) : this(26,
        if (Build.VERSION.SDK_INT >= 25) {
            ContentInfoImpl(uri, description, uri1)
        } else {
            CompositeHolder(uri, description, uri1, 22)
        }
    )

    /**
     * Opens a private-mode preferences file whose name ends with s. Each s therefore gets its own
     * date store for the date methods below.
     */
    constructor(context: Context, s: String) : this(21, context.getSharedPreferences("FirebaseHeartBeat$s", 0) as Any)
    /**
     * Only the second view becomes target.
     */
    constructor(view: CropImageView, cropView: CropImageView) : this(5, cropView as Any)

    override fun onChanged(o: Any?) {
        val owner = o as ObservedOwner?
        val fragment = target as androidx.fragment.app.f
        // Acts only when the owner is non-null and the fragment in target shows a dialog. In that
        // case the fragment's view becomes the dialog's content.
        if (owner != null && fragment.mShowsDialog) {
            val view: View = fragment.requireView()
            // A view that already has a parent cannot be put into the dialog, so the method
            // reports an illegal state and stops.
            if (view.parent != null) {
                Checks.illegalState("DialogFragment can not be attached to a container view")
                return
            }
            if (fragment.mDialog != null) {
                // The debug line is written only when q.B(3) is true. The content view is set
                // either way.
                if (androidx.fragment.app.q.B(3)) {
                    val sb = StringBuilder().append("DialogFragment ").append(this).append(" setting the content view on ")
                    val dialog: Dialog? = fragment.mDialog
                    sb.append(dialog)
                    Log.d("FragmentManager", sb.toString())
                }
                val mDialog = fragment.mDialog
                mDialog.setContentView(view)
            }
        }
    }

    override fun apply(o: Any?): Any? {
        // Ignores its argument and returns target cast to the result type.
        return target as androidx.activity.result.a?
    }

    fun addNode(node: androidx.compose.ui.node.a) {
        // The node is added only when node.B() is true. Otherwise an illegal state is reported and
        // the set is left unchanged.
        if (node.B()) {
            (target as NodeTreeSet).add(node)
            return
        }
        Checks.illegalState("DepthSortedSet.add called on an unattached node")
    }

    // Drops the oldest stored date and lowers the stored count.
    @Synchronized
    fun removeOldestDate() {
        val prefs = target as SharedPreferences
        val count = prefs.getLong("fire-count", 0L)
        // Because the strings are yyyy-MM-dd, plain string comparison orders them by day. The scan
        // keeps the smallest date found and the key whose set holds it.
        var oldestKey = ""
        var oldest: String? = null
        for ((key, value) in prefs.all) {
            if (value is Set<*>) {
                for (item in value) {
                    val date = item as String
                    // A later or equal date keeps the current pick, so a tie goes to the first one
                    // seen in iteration order.
                    if (oldest != null && oldest.compareTo(date) <= 0) {
                        continue
                    }
                    oldestKey = key
                    oldest = date
                }
            }
        }
        // The stored set is copied before editing, because the set returned by getStringSet must
        // not be modified. The shorter set and the lowered count commit in one edit.
        val set = HashSet<String?>(prefs.getStringSet(oldestKey, HashSet<String>())!!)
        set.remove(oldest)
        prefs.edit().putStringSet(oldestKey, set).putLong("fire-count", count - 1L).commit()
    }

    // Keeps only today's date under each key and resets the count to the number of kept keys.
    @Synchronized
    fun retainToday() {
        val prefs = target as SharedPreferences
        val editor = prefs.edit()
        var kept = 0
        for ((key, value) in prefs.all) {
            if (value is Set<*>) {
                val today = dateString(System.currentTimeMillis())
                // A key whose set holds today's date is rewritten to hold only that date, and any
                // other set-valued key is removed. Entries that are not sets, such as the count
                // and the stamps, are left alone.
                if (value.contains(today)) {
                    val set = HashSet<String>()
                    set.add(today)
                    kept++
                    editor.putStringSet(key, set)
                    continue
                }
                editor.remove(key)
            }
        }
        // With no kept keys the count is deleted rather than stored as zero, so later reads get
        // the default 0.
        if (kept == 0) {
            editor.remove("fire-count")
        } else {
            editor.putLong("fire-count", kept.toLong())
        }
        editor.commit()
    }

    /**
     * This and writeFloat need target to be a Parcel; writePackedUnit calls them in order.
     */
    fun writeByte(value: Byte) {
        (target as Parcel).writeByte(value)
    }

    fun writeFloat(value: Float) {
        (target as Parcel).writeFloat(value)
    }

    override fun g(bundle: Bundle?) {
        // Logs the bundle as event "_ae" with origin "clx" through the sink held in target.
        val sink = target as EventSinkImpl
        sink.logEvent("clx", "_ae", bundle)
    }

    override fun get(): Any {
        // Each call builds a new CompositeHolder from the context stored in target's value, plus a
        // fresh VariantBox and VariantCell made with 17.
        val context = (target as ValueHolder).value as Context
        val box = VariantBox(17)
        val cell = VariantCell(17)
        return CompositeHolder(context, box, cell, false, 14)
    }

    override fun onPageStarted(s: String) {
        val activity = target as JoypleCustomerServiceActivity
        val dialog: Dialog? = activity.g
        // A new loading dialog is shown only when none is showing and the activity is not
        // finishing, so repeated page starts do not stack dialogs.
        if (dialog == null || !dialog.isShowing) {
            if (!activity.isFinishing) {
                val tag = LoadingDialogConfig.tag
                activity.g = LoadingDialog(activity, false)
                activity.g.show()
            }
        }
    }

    // Writes the unit type as a byte, followed by the value unless the type is unspecified.
    fun writePackedUnit(packed: Long) {
        val type = PackedUnit.typeOf(packed)
        val unspecified = UnitTypes.matches(type, 0L)
        // Byte 0 marks the unspecified type, and 1 and 2 mark the two types matched below. A type
        // that matches none of these also writes 0 but, unlike the unspecified type, is still
        // followed by its float.
        var typeByte = 0
        if (!unspecified) {
            if (UnitTypes.matches(type, 4294967296L)) {
                typeByte = 1
            } else if (UnitTypes.matches(type, 8589934592L)) {
                typeByte = 2
            }
        }
        writeByte(typeByte.toByte())
        // The float follows the byte only for a type other than the unspecified one, so a reader
        // must check the byte before reading the float.
        if (!UnitTypes.matches(PackedUnit.typeOf(packed), 0L)) {
            writeFloat(PackedUnit.unitValue(packed))
        }
    }

    fun collectPendingDates(): ArrayList<KeyedDates> {
        // For each key, lists every stored date except today's and skips keys with nothing left.
        // It then stamps "fire-global" with the current time, all under this instance's lock.
        return synchronized(this) {
            val list = ArrayList<KeyedDates>()
            for ((key, value) in (target as SharedPreferences).all) {
                if (value is Set<*>) {
                    val set = HashSet<Any?>(value)
                    set.remove(dateString(System.currentTimeMillis()))
                    if (!set.isEmpty()) {
                        // The list copies the filtered set, so later edits to the preferences do
                        // not change the result.
                        val dates = ArrayList(set)
                        list.add(KeyedDates(key, dates))
                    }
                }
            }
            val currentTimeMillis = System.currentTimeMillis()
            // The JVM monitor is reentrant, so taking the same lock again on this thread does not
            // block.
            synchronized(this) {
                (target as SharedPreferences).edit().putLong("fire-global", currentTimeMillis).commit()
            }
            list
        }
    }

    fun currentState(): StateEntry {
        // Needs target to be the flow from the Int constructor's default branch; offerState is
        // what changes this value.
        return (target as StateHolderFlow).value as StateEntry
    }

    override fun onLoadError(i: Int, s: String, s2: String) {
        // Every web error callback, and onPageFinished, calls the same static e on the activity in
        // target.
        JoypleCustomerServiceActivity.e(target as JoypleCustomerServiceActivity)
    }

    override fun onHttpError(request: WebResourceRequest?, webResourceResponse: WebResourceResponse?) {
        JoypleCustomerServiceActivity.e(target as JoypleCustomerServiceActivity)
    }

    fun loadedState(): ReadableState {
        val db = LoadTracker.get()
        // A load state of 1 gives a constant true. Otherwise the method returns a snapshot state
        // starting at false and registers a LoadCallback that holds that state and this instance.
        if (db.loadState() == 1) {
            return FixedFlag(true)
        }
        val state: ParcelableSnapshotMutableState<*> = RuntimeUtils.mutableStateOf(false, StatePolicies.policy)
        db.registerCallback(LoadCallback(state, this))
        return state
    }

    @Synchronized
    fun dateString(time: Long): String {
        // Every date key used by the storage methods comes from here. From API 26 the string comes
        // from TimeCompat. Below that it comes from a yyyy-MM-dd SimpleDateFormat in the UK
        // locale, which uses the default time zone.
        if (Build.VERSION.SDK_INT >= 26) {
            val instant: Instant = Date(time).toInstant()
            val offset = ZoneOffset.UTC
            val localTime: LocalDateTime = TimeCompat.atUtcOffset(instant).toLocalDateTime()
            val formatter = DateTimeFormatter.ISO_LOCAL_DATE
            return TimeCompat.formatIsoDate(localTime)
        }
        return SimpleDateFormat("yyyy-MM-dd", Locale.UK).format(Date(time))
    }

    override fun onCancel() {
        val animator = target as Animator
        // end() rather than cancel(), so the animator jumps to its end values.
        animator.end()
    }

    override fun onComplete(mediaView: MediaView?) {
        val holder = target as NativeAdHolder
        val mediationNativeAdCallback: MediationNativeAdCallback? = holder.adCallback
        // Video completion is forwarded only when a mediation callback is set. The other MediaView
        // callbacks do nothing.
        if (mediationNativeAdCallback != null) {
            mediationNativeAdCallback.onVideoComplete()
        }
    }

    override fun onEnterFullscreen(mediaView: MediaView?) {}
    override fun onExitFullscreen(mediaView: MediaView?) {}
    override fun onFullscreenBackground(mediaView: MediaView?) {}
    override fun onFullscreenForeground(mediaView: MediaView?) {}

    override fun onPageFinished(webView: WebView, s: String?) {
        JoypleCustomerServiceActivity.e(target as JoypleCustomerServiceActivity)
        // After the page finishes, logs a line and clears the WebView's back history.
        JoypleLogger.m(JoypleCustomerServiceActivity.j + "clearHistory")
        webView.clearHistory()
    }

    override fun onPause(mediaView: MediaView?) {}
    override fun onPlay(mediaView: MediaView?) {}

    override fun onResult(result: ApiResult) {
        val callback = target as RestoreResultCallback
        // A success result passes on the payment key parsed from the "payment_key" field, with
        // status 1.
        if (result.success) {
            val sb = StringBuilder()
            LogText.append(LogPrefixes.prefix, "restoreItems onSuccess!", sb)
            val str = (result.data as JSONObject).optString("payment_key")
            val restored = RestoreData()
            restored.paymentKey = PaymentKeys.parse(str)
            val builder = ResultBuilder()
            builder.status = 1
            builder.data = restored
            callback.onResult(ApiResult(builder))
            return
        }
        val i = result.code
        // Code -109 is also reported as status 1, but with empty restore data and no payment key.
        if (i == -109) {
            val restored = RestoreData()
            val builder = ResultBuilder()
            builder.status = 1
            builder.data = restored
            callback.onResult(ApiResult(builder))
            return
        }
        // A null message becomes an empty string, so a failure result always carries a message
        // along with its code.
        var str2 = result.message
        if (str2 == null) {
            str2 = ""
        }
        val builder = ResultBuilder()
        builder.status = 0
        builder.code = i
        builder.message = str2
        callback.onResult(ApiResult(builder))
        // Only the general failure path reports to ErrorReporter, and it does so after the
        // callback has already received the result.
        ErrorReporter.instance().report(1, 13120, result)
    }

    override fun onSuccess(obj: Any?) {
        val messaging = target as FirebaseMessaging
        val syncer = obj as TopicSyncer?
        if (messaging.f.i() && syncer!!.store.nextOperation() != null) {
            // syncing is read under the syncer's own lock, which is separate from this instance's
            // lock.
            val syncing: Boolean = synchronized(syncer) {
                syncer.syncing
            }
            if (!syncing) {
                syncer.startSync(0L)
            }
        }
    }

    override fun onVolumeChange(mediaView: MediaView?, f: Float) {}

    /**
     * Returns the first key, in the map's iteration order, whose set contains the date, or null
     * when no set does.
     */
    fun findKeyForDate(date: String): String? {
        synchronized(this) {
            for ((key, value) in (target as SharedPreferences).all) {
                if (value is Set<*>) {
                    for (item in value) {
                        if (date == item as String?) {
                            return key
                        }
                    }
                }
            }
            return null
        }
    }

    override fun onResourceError(webResourceError: WebResourceError?) {
        JoypleCustomerServiceActivity.e(target as JoypleCustomerServiceActivity)
    }

    fun removeNode(node: androidx.compose.ui.node.a): Boolean {
        // When node.B() is false, the method reports an illegal state and returns false without
        // touching the set.
        if (node.B()) {
            return (target as NodeTreeSet).remove(node)
        }
        Checks.illegalState("DepthSortedSet.remove called on an unattached node")
        return false
    }

    fun removeDate(date: String) {
        synchronized(this) {
            // A date held by no key leaves the preferences unchanged.
            val key = findKeyForDate(date) ?: return
            val prefs = target as SharedPreferences
            val set = HashSet<String>(prefs.getStringSet(key, HashSet<String>())!!)
            set.remove(date)
            // A key is deleted once its last date is gone, so empty sets are never stored. The
            // count is not changed here.
            if (set.isEmpty()) {
                prefs.edit().remove(key).commit()
            } else {
                prefs.edit().putStringSet(key, set).commit()
            }
        }
    }

    override fun then(obj: Any?): Task<Void> {
        val settings = obj as AppSettings?
        val holder = target as ControllerRef
        // Null settings only log a warning. Otherwise three calls are made on the controller.
        // Either way a task already completed with null is returned.
        if (settings == null) {
            Log.w("FirebaseCrashlytics", "Received null app settings at app startup. Cannot send cached reports", null)
            return Tasks.forResult(null)
        }
        val crashlyticsController = holder.controller as CrashlyticsController
        CrashlyticsController.a(crashlyticsController)
        crashlyticsController.m.B(null, crashlyticsController.e.a)
        crashlyticsController.r.trySetResult(null)
        return Tasks.forResult(null)
    }

    override fun toString(): String {
        // Only kind 12 prints the node set's contents.
        return when (kind) {
            12 -> {
                val nodeSet = target as NodeTreeSet
                nodeSet.toString()
            }
            else -> super.toString()
        }
    }

    fun shouldSendGlobal(time: Long): Boolean {
        synchronized(this) {
            val prefs = target as SharedPreferences
            // Returns true and stores time when there is no stamp yet or the stored stamp falls on
            // a different day. Returns false and leaves the stamp unchanged when both fall on the
            // same day; for example, a stamp from this morning and a call this evening give false.
            if (prefs.contains("fire-global")) {
                val last = prefs.getLong("fire-global", -1L)
                val sameDay = synchronized(this) {
                    dateString(last) == dateString(time)
                }
                if (!sameDay) {
                    prefs.edit().putLong("fire-global", time).commit()
                    return true
                }
                return false
            }
            prefs.edit().putLong("fire-global", time).commit()
            return true
        }
    }

    @Synchronized
    fun recordDate(time: Long, key: String) {
        val prefs = target as SharedPreferences
        val date = dateString(time)
        // A date equal to "last-used-date" was already recorded today. Nothing changes if it sits
        // under this key or under no key; otherwise it moves to this key.
        if (prefs.getString("last-used-date", "") == date) {
            val storedKey = findKeyForDate(date) ?: return
            if (storedKey == key) {
                return
            }
            moveDate(key, date)
            return
        }
        var count = prefs.getLong("fire-count", 0L)
        // If adding would bring the count to exactly 30, the oldest date is dropped first and the
        // count is reread. For example, count 29 drops to 28, and the add below stores 29.
        if (count + 1L == 30L) {
            removeOldestDate()
            count = prefs.getLong("fire-count", 0L)
        }
        val set = HashSet<String>(prefs.getStringSet(key, HashSet<String>())!!)
        set.add(date)
        // The date set, the new count and the last-used date commit in one edit.
        prefs.edit().putStringSet(key, set).putLong("fire-count", count + 1L)
            .putString("last-used-date", date).commit()
    }

    // Replaces the current state unless the current one takes precedence over the offered one.
    fun offerState(state: StateEntry) {
        val flow = target as StateHolderFlow
        var current: Any?
        var next: StateEntry
        // Compare-and-set loop: if another writer changes the flow between the read and the write,
        // the choice is made again from the fresh value.
        do {
            current = flow.value
            val previous = current as StateEntry
            next = when {
                // Final and initial states are always replaced. A ranked state survives any offer
                // whose priority is not higher, and a kept state is never replaced.
                previous is FinalState || previous == DefaultStates.initial -> state
                previous is RankedState -> if (state.priority <= previous.priority) previous else state
                previous is KeptState -> previous
                else -> {
                    // Any other state type fails through noWhenBranchMatched.
                    Failures.noWhenBranchMatched()
                    return
                }
            }
        } while (!flow.compareAndSet(current, next))
    }

    @Synchronized
    fun moveDate(key: String, date: String) {
        // The date is first removed from whichever key holds it and then added to key. The count
        // stays the same because the date only changes owner.
        removeDate(date)
        val prefs = target as SharedPreferences
        val set = HashSet<String>(prefs.getStringSet(key, HashSet<String>())!!)
        set.add(date)
        prefs.edit().putStringSet(key, set).commit()
    }

    companion object {
        @JvmField
        var textTable: HashMap<Any?, Any?>? = null

        @JvmStatic
        fun localizedText(s: String): String {
            val table = textTable
            // A missing table, an empty table or a missing entry all give an empty string.
            // Otherwise the entry is resolved for AppConfig.shared.localeKey.
            if (table != null && !table.isEmpty()) {
                val text = textTable!![s] as LocalizedText?
                if (text != null) {
                    val defaultKey = ConfigKeys.defaultKey
                    return text.resolve(AppConfig.shared.localeKey)
                }
            }
            return ""
        }
    }
}
