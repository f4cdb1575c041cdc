/*
 * Packs many unrelated roles into one class. The constructor picks an integer kind and fills two
 * untyped slots, first and second, with whatever that role needs. Each method then casts the slots
 * to the types it expects, so a method works only on an instance built by the matching
 * constructor; on any other instance a cast throws ClassCastException. Only the constructors,
 * onResult and toString branch on kind; every other method assumes one particular slot layout.
 * Roles include media codec setup, pointer hit-path tracking, fragment lifecycle forwarding,
 * WorkManager queries, emoji spans, status fan-out and task continuations. The companion walks a
 * layout tree to deliver global-position callbacks.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.content.res.XmlResourceParser
import android.database.Cursor
import android.graphics.Paint
import android.graphics.Rect
import android.media.MediaCodec
import android.os.HandlerThread
import android.text.Spannable
import android.text.SpannableString
import android.util.Log
import android.util.SparseArray
import android.util.Xml

import androidx.cardview.widget.CardView
import androidx.compose.ui.node.LayoutNode
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.work.impl.WorkDatabase
import androidx.work.impl.WorkDatabase_Impl

import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.material.datepicker.MaterialCalendar
import com.google.common.util.concurrent.ListenableFuture
import com.google.firebase.crashlytics.internal.common.CrashlyticsController
import com.google.firebase.inject.Provider
import com.galvano.gw.R
import com.galvano.platform.common.log.JoypleLogger

import java.io.IOException
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList

import org.xmlpull.v1.XmlPullParserException

class DispatchWrapper : EmojiSpanCallback, CodecAdapterFactory, ProvisioningListener, SuccessContinuation<Any?, Void?>,
    InstanceProvider, AsyncCall, Continuation<Any?, Any?>, ApiResultListener, PaddingDelegate {

    // Selects which role this instance plays.
    @JvmField
    var kind: Int = 0

    /**
     * First untyped slot; its type is set by the constructor and read by methods through casts, so
     * the constructor and the method used later must agree on it.
     */
    @JvmField
    var first: Any? = null

    /**
     * Second untyped slot, cast by each method just like first; some methods fill it lazily, for
     * example getDependencyDao and handleEmoji's counterpart slot.
     */
    @JvmField
    var second: Any? = null

    /**
     * Kind 12 only keeps the context; every other kind reads styled attributes from the theme's
     * materialCalendarStyle and keeps two of the resulting item styles.
     */
    constructor(context: Context, kind: Int) {
        this.kind = kind
        when (kind) {
            12 -> {
                this.first = context
                second = null
            }
            else -> {
                // resolveOrThrow makes a theme without materialCalendarStyle fail here, before any
                // attribute is read.
                val array: TypedArray = context.obtainStyledAttributes(
                    ThemeAttributes.resolveOrThrow(
                        context, R.attr.materialCalendarStyle,
                        MaterialCalendar::class.java.canonicalName
                    ).data, Styleables.MATERIAL_CALENDAR
                )
                SharedUtils.createItemStyle(array.getResourceId(3, 0), context)
                SharedUtils.createItemStyle(array.getResourceId(1, 0), context)
                SharedUtils.createItemStyle(array.getResourceId(2, 0), context)
                SharedUtils.createItemStyle(array.getResourceId(4, 0), context)
                val list: ColorStateList = ResourceUtils.getColorStateList(context, array, 6)
                // first holds the style built from attribute index 8 and second the one from index
                // 9; the other styles built here are not kept.
                this.first = SharedUtils.createItemStyle(array.getResourceId(8, 0), context)
                SharedUtils.createItemStyle(array.getResourceId(7, 0), context)
                second = SharedUtils.createItemStyle(array.getResourceId(9, 0), context)
                Paint().color = list.defaultColor
                // The TypedArray is recycled only after every attribute has been read, because
                // reading a recycled array is not allowed.
                array.recycle()
            }
        }
    }

    /**
     * Fails every pending session with the given exception. The error code passed on is 1 when the
     * DRM threw and 3 otherwise.
     */
    fun logAndRecordOnFailure(e: Exception, thrownByDrm: Boolean) {
        // Clears second before notifying anyone, so no callback sees the old value.
        this.second = null
        val sessions = this.first as HashSet<*>
        // Takes a snapshot before clearing the set. A session's onError can then add or remove
        // sessions without disturbing this loop, and sessions added during it are not failed.
        val snapshot = ImmutableSnapshotList.copyOf(sessions)
        sessions.clear()
        val iterator = snapshot.listIterator(0)
        while (iterator.hasNext()) {
            val session = iterator.next() as ProvisionedSession
            session.onError(if (thrownByDrm) 1 else 3, e)
        }
    }

    /**
     * Reads one constraint set from XML and stores it in the SparseArray in second, keyed by the
     * resolved id. Only the first attribute named "id" is used; if there is none, nothing is
     * stored and the parser is not advanced.
     */
    fun parseConstraintSet(context: Context, parser: XmlResourceParser) {
        val state = ConstraintState()
        val attributeCount = parser.attributeCount
        for (i in 0 until attributeCount) {
            val attributeName = parser.getAttributeName(i)
            val attributeValue = parser.getAttributeValue(i)
            if (attributeName != null && attributeValue != null && "id" == attributeName) {
                var identifier: Int
                // A value such as "@+id/main" gives "main", which is looked up as an id in the app
                // package. Resources.getIdentifier returns 0, not -1, when the name is unknown, so
                // the numeric fallback below runs only for values without a slash.
                if (attributeValue.contains("/")) {
                    val s = attributeValue.substring(attributeValue.indexOf('/') + 1)
                    identifier = context.resources.getIdentifier(s, "id", context.packageName)
                } else {
                    identifier = -1
                }
                if (identifier == -1) {
                    if (attributeValue.length > 1) {
                        // Without a slash, everything after the first character is parsed as a
                        // number, so "x12" becomes 12. A single-character value cannot be parsed,
                        // so it is logged and the id stays -1.
                        identifier = attributeValue.substring(1).toInt()
                    } else {
                        Log.e("ConstraintLayoutStates", "error in parsing id")
                    }
                }
                try {
                    var eventType = parser.eventType
                    var entry: ConstraintEntry? = null
                    // Reads events until END_DOCUMENT (1). START_DOCUMENT (0) is skipped,
                    // START_TAG (2) opens or fills an entry, and END_TAG (3) closes one, following
                    // the XmlPullParser constants.
                    loop@ while (eventType != 1) {
                        if (eventType != 0) {
                            if (eventType != 2) {
                                if (eventType == 3) {
                                    // End tags are matched in lower case while start tags below
                                    // are case-sensitive. Closing a guideline, constraint or
                                    // constraintoverride stores the current entry under its view
                                    // id and clears it. That entry must exist, so such a closing
                                    // tag without a matching opening tag fails here.
                                    when (parser.name.lowercase(Locale.ROOT)) {
                                        "guideline", "constraint", "constraintoverride" -> {
                                            state.constraints.put(entry!!.viewId, entry)
                                            entry = null
                                        }
                                        "constraintset" -> break@loop
                                    }
                                }
                            } else {
                                when (parser.name) {
                                    "Layout" -> {
                                        // Layout, Motion, PropertySet, Transform and custom
                                        // attribute tags only fill an entry opened earlier;
                                        // outside one they throw, naming the parser line.
                                        if (entry == null) {
                                            throw RuntimeException("XML parser error must be within a Constraint "
                                                    + parser.lineNumber)
                                        }
                                        entry.layout.fillFromAttributes(context, Xml.asAttributeSet(parser))
                                    }
                                    "Motion" -> {
                                        if (entry == null) {
                                            throw RuntimeException("XML parser error must be within a Constraint "
                                                    + parser.lineNumber)
                                        }
                                        entry.motion.fillFromAttributes(context, Xml.asAttributeSet(parser))
                                    }
                                    "ConstraintOverride" -> {
                                        // ConstraintOverride passes true to createConstraint,
                                        // while Guideline, Barrier and Constraint pass false.
                                        entry = ConstraintState.createConstraint(context, Xml.asAttributeSet(parser), true)
                                    }
                                    "PropertySet" -> {
                                        if (entry == null) {
                                            throw RuntimeException("XML parser error must be within a Constraint "
                                                    + parser.lineNumber)
                                        }
                                        entry.propertySet.fillFromAttributes(context, Xml.asAttributeSet(parser))
                                    }
                                    "Transform" -> {
                                        if (entry == null) {
                                            throw RuntimeException("XML parser error must be within a Constraint "
                                                    + parser.lineNumber)
                                        }
                                        entry.transform.fillFromAttributes(context, Xml.asAttributeSet(parser))
                                    }
                                    "Guideline" -> {
                                        entry = ConstraintState.createConstraint(context, Xml.asAttributeSet(parser), false)
                                        // A Guideline is a normal constraint whose layout is
                                        // flagged as a guideline; a Barrier instead sets
                                        // helperType to 1.
                                        entry.layout.isGuideline = true
                                    }
                                    "Barrier" -> {
                                        entry = ConstraintState.createConstraint(context, Xml.asAttributeSet(parser), false)
                                        entry.layout.helperType = 1
                                    }
                                    "Constraint" -> {
                                        entry = ConstraintState.createConstraint(context, Xml.asAttributeSet(parser), false)
                                    }
                                    "CustomMethod", "CustomAttribute" -> {
                                        if (entry == null) {
                                            throw RuntimeException("XML parser error must be within a Constraint "
                                                    + parser.lineNumber)
                                        }
                                        CustomAttributeParser.parse(context, parser, entry.customAttributes)
                                    }
                                }
                            }
                        } else {
                            parser.name
                        }
                        eventType = parser.next()
                    }
                } catch (e: XmlPullParserException) {
                    e.printStackTrace()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
                (second as SparseArray<ConstraintState>).put(identifier, state)
                return
            }
        }
    }

    /**
     * Stores the four values unchanged into card.d, then calls CardView.a with each one added to
     * the matching side of card.c. For example, left 4 with c.left 8 passes 12.
     */
    fun setShadowPadding(left: Int, top: Int, right: Int, bottom: Int) {
        val card = this.second as CardView
        card.d.set(left, top, right, bottom)
        val padding: Rect = card.c
        CardView.a(card, left + padding.left, top + padding.top, right + padding.right, bottom + padding.bottom)
    }

    /**
     * Always hands the event to the dispatcher in first, then updates the holder in second: a
     * ResetEvent resets it, a PayloadEvent updates it with its payload, and any other event
     * changes nothing further.
     */
    fun onCanceled(event: Event) {
        val stateHolder = this.second as StateHolder
        (first as EventDispatcher).dispatch(event)
        // The ResetEvent check comes first and returns, so an event that is both kinds is only
        // treated as a reset.
        if (event is ResetEvent) {
            stateHolder.reset(event)
            return
        }
        if (event is PayloadEvent) {
            stateHolder.update(event.payload)
        }
    }

    /**
     * Returns the holder that handleEmoji builds; it is null while no emoji has been handled.
     */
    override fun getResult(): Any? {
        return first as SpannableHolder?
    }

    /**
     * Always returns true. A spec with flag bit 4 set is skipped without adding a span.
     */
    override fun handleEmoji(sequence: CharSequence, start: Int, end: Int, spec: SpanSpec): Boolean {
        if ((spec.flags and 4) > 0) {
            return true
        }
        // The holder is created lazily on the first emoji. An input that is already Spannable is
        // wrapped as it is; anything else is copied into a SpannableString first. Later calls add
        // spans to that same holder.
        if (first as SpannableHolder? == null) {
            first = SpannableHolder(if (sequence is Spannable) sequence else SpannableString(sequence))
        }
        val span = SpanAdapter(spec)
        (first as SpannableHolder).setSpan(span, start, end, 33)
        return true
    }

    /**
     * Adds one pointer's path of modifier nodes under the root tree in second. While merging, each
     * node is looked up among the current parent's children, and a match is marked isIn, gets the
     * pointer id and becomes the next parent. From the first node with no match, that node and all
     * later ones are created as a new chain. For example, with the tree A→B and nodes [A, B, C], A
     * and B are reused and C is added under B. With [A, X, B], X and then a new B are created
     * under A, even if A already had a child B.
     */
    fun addHitPath(pointerId: Long, nodes: List<*>) {
        var parent = this.second as TaggedHolder
        val size = nodes.size
        var merging = true
        for (index in 0 until size) {
            val modifierNode = nodes[index] as ChainNode
            if (merging) {
                val children = parent.children as NodeVector
                val count = children.size
                var found: Any? = null
                if (count > 0) {
                    val content = children.content
                    var childIndex = 0
                    do {
                        val candidate = content[childIndex]
                        // Children are matched by identity of the modifier node, using ==, not by
                        // position.
                        if ((candidate as HitNode).modifierNode == modifierNode) {
                            found = candidate
                            break
                        }
                        childIndex++
                    } while (childIndex < count)
                }
                val existing = found as HitNode?
                if (existing != null) {
                    existing.isIn = true
                    existing.pointerIds.add(pointerId)
                    parent = existing
                    continue
                }
                merging = false
            }
            val hitNode = HitNode(modifierNode)
            hitNode.pointerIds.add(pointerId)
            (parent.children as NodeVector).add(hitNode)
            parent = hitNode
        }
    }

    /**
     * Only the first call moves the state in first from NOT_RUN to STARTED and runs the delegate
     * in second. Every later call, and a call made after some other transition, gets a cancelled
     * future instead: the shared instance when there is one, otherwise a new one.
     */
    override fun call(): ListenableFuture<*> {
        val executor = this.first as SequencedExecutor
        val mode = SequencedExecutor.MODE
        if (!executor.compareAndSet(RunState.NOT_RUN, RunState.STARTED)) {
            val instance = CancelledFuture.INSTANCE
            if (instance != null) {
                return instance
            }
            return CancelledFuture()
        }
        return (second as AsyncCall).call()
    }

    @Throws(IOException::class)
    override fun createAdapter(config: CodecConfiguration): AsyncCodecAdapter {
        val name = config.codecInfo.name
        var adapter: AsyncCodecAdapter? = null
        var codec: MediaCodec? = null
        try {
            Tracing.beginSection("createCodec:$name")
            codec = MediaCodec.createByCodecName(name)
            adapter = AsyncCodecAdapter(
                codec,
                (first as HandlerThreadSupplier).get() as HandlerThread,
                (second as HandlerThreadSupplier).get() as HandlerThread
            )
            Tracing.endSection()
            AsyncCodecAdapter.initialize(adapter, config.mediaFormat, config.surface, config.crypto)
            return adapter
        } catch (e: Exception) {
            // On any failure, the adapter is released if it exists, because it then owns the
            // codec. Otherwise only a codec created before the failure is released. The exception
            // is always rethrown.
            if (adapter == null) {
                if (codec != null) {
                    codec.release()
                }
            } else {
                adapter.release()
            }
            throw e
        }
    }

    /**
     * Runs the hit tree in second against an event. Nothing is dispatched, and false is returned,
     * unless buildCache reports a change.
     */
    fun dispatchChanges(event: PointerEventData, isInBounds: Boolean): Boolean {
        val root = this.second as TaggedHolder
        val changed = root.buildCache(event.changes as PointerChanges, this.first as RootCoordinates, event, isInBounds)
        val children = root.children as NodeVector
        if (changed) {
            val mainCount = children.size
            var mainDispatched: Int
            if (mainCount > 0) {
                val content = children.content
                var index = 0
                mainDispatched = 0
                do {
                    // The dispatch call is evaluated before the flag is tested, so every child
                    // gets the main pass even after an earlier child returned true. The flag
                    // becomes 1 once any child returns true and then stays 1.
                    if (!(content[index] as HitNode).dispatchMainPass(event, isInBounds) && mainDispatched == 0) {
                        mainDispatched = 0
                    } else {
                        mainDispatched = 1
                    }
                    index++
                } while (index < mainCount)
            } else {
                mainDispatched = 0
            }
            // The final pass reads the children size again, because the main pass may have changed
            // it. It visits every child the same way.
            val finalCount = children.size
            var finalDispatched: Int
            if (finalCount > 0) {
                val content = children.content
                var index = 0
                finalDispatched = 0
                do {
                    if (!(content[index] as HitNode).dispatchFinalPass(event) && finalDispatched == 0) {
                        finalDispatched = 0
                    } else {
                        finalDispatched = 1
                    }
                    index++
                } while (index < finalCount)
            } else {
                finalDispatched = 0
            }
            // cleanUpHits runs after both passes, and only when buildCache reported a change. The
            // result is true if any child returned true in either pass.
            root.cleanUpHits(event)
            if (finalDispatched != 0 || mainDispatched != 0) {
                return true
            }
        }
        return false
    }

    // Each dispatch forwards to the parent manager's dispatcher first.
    fun dispatchOnFragmentActivityCreated(onlyRecursive: Boolean) {
        // The parent is asked with onlyRecursive set to true, so the call climbs through each
        // enclosing manager before this level's own list in first is read.
        val parent: Fragment? = (second as FragmentManager).p
        if (parent != null) {
            parent.parentFragmentManager.k.dispatchOnFragmentActivityCreated(true)
        }
        val iterator = (first as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() == null) {
                if (onlyRecursive) {
                    throw NullPointerException()
                }
                throw NullPointerException()
            }
            Failures.fail()
        }
    }

    /**
     * Builds a new ContextComponent on every call, from the context in first's holder and the
     * dependency currently returned by second.
     */
    override fun get(): Any {
        val context = (first as ValueHolder).value as Context
        val dependency = (second as TaggedHolder).get()
        return ContextComponent(context, dependency as ComponentDependency)
    }

    /**
     * Follows the same parent-first order as the other dispatch methods, reading the parent
     * fragment from the manager in second.
     */
    fun dispatchOnFragmentAttached(onlyRecursive: Boolean) {
        val manager = this.second as FragmentManager
        val parent: Fragment? = manager.p
        if (parent != null) {
            parent.parentFragmentManager.k.dispatchOnFragmentAttached(true)
        }
        val iterator = (first as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() == null) {
                if (onlyRecursive) {
                    throw NullPointerException()
                }
                throw NullPointerException()
            }
            Failures.fail()
        }
    }

    fun dispatchOnFragmentCreated(onlyRecursive: Boolean) {
        val parent: Fragment? = (second as FragmentManager).p
        if (parent != null) {
            parent.parentFragmentManager.k.dispatchOnFragmentCreated(true)
        }
        val iterator = (first as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() == null) {
                if (onlyRecursive) {
                    throw NullPointerException()
                }
                throw NullPointerException()
            }
            Failures.fail()
        }
    }

    fun dispatchOnFragmentDestroyed(onlyRecursive: Boolean) {
        val parent: Fragment? = (second as FragmentManager).p
        if (parent != null) {
            parent.parentFragmentManager.k.dispatchOnFragmentDestroyed(true)
        }
        val iterator = (first as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() == null) {
                if (onlyRecursive) {
                    throw NullPointerException()
                }
                throw NullPointerException()
            }
            Failures.fail()
        }
    }

    fun dispatchOnFragmentDetached(onlyRecursive: Boolean) {
        val parent: Fragment? = (second as FragmentManager).p
        if (parent != null) {
            parent.parentFragmentManager.k.dispatchOnFragmentDetached(true)
        }
        val iterator = (first as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() == null) {
                if (onlyRecursive) {
                    throw NullPointerException()
                }
                throw NullPointerException()
            }
            Failures.fail()
        }
    }

    fun dispatchOnFragmentPaused(onlyRecursive: Boolean) {
        val parent: Fragment? = (second as FragmentManager).p
        if (parent != null) {
            parent.parentFragmentManager.k.dispatchOnFragmentPaused(true)
        }
        val iterator = (first as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() == null) {
                if (onlyRecursive) {
                    throw NullPointerException()
                }
                throw NullPointerException()
            }
            Failures.fail()
        }
    }

    /**
     * Forwards the pre-attach event to the parent manager first, then reads this manager's own
     * list in first.
     */
    fun dispatchOnFragmentPreAttached(onlyRecursive: Boolean) {
        val manager = this.second as FragmentManager
        val parent: Fragment? = manager.p
        if (parent != null) {
            parent.parentFragmentManager.k.dispatchOnFragmentPreAttached(true)
        }
        val iterator = (first as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() == null) {
                if (onlyRecursive) {
                    throw NullPointerException()
                }
                throw NullPointerException()
            }
            Failures.fail()
        }
    }

    fun dispatchOnFragmentPreCreated(onlyRecursive: Boolean) {
        val parent: Fragment? = (second as FragmentManager).p
        if (parent != null) {
            parent.parentFragmentManager.k.dispatchOnFragmentPreCreated(true)
        }
        val iterator = (first as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() == null) {
                if (onlyRecursive) {
                    throw NullPointerException()
                }
                throw NullPointerException()
            }
            Failures.fail()
        }
    }

    /**
     * The result is handled by kind. Kind 19 answers a status request, kind 20 chains a notice
     * request, and every other kind caches and forwards the result.
     */
    override fun onResult(result: ApiResult) {
        when (kind) {
            19 -> {
                // A failure is only reported. The callback below still receives a response with
                // code 1.
                if (!result.isSuccess) {
                    ErrorReporter.getInstance().report(1, 13110, result.errorCode, result.errorMessage)
                }
                val statusList = StatusList()
                val cache = this.first as StatusCache?
                if (cache != null) {
                    // Sends a copy of the cache's values at this moment, so later cache changes do
                    // not alter the list already sent. With no cache, the status list keeps its
                    // default items.
                    val collection = cache.statuses.values
                    statusList.items = ArrayList(collection)
                }
                val callback = this.second as ResultCallback
                val response = GameResponse()
                response.code = 1
                response.payload = statusList
                callback.onResult(ApiResult(response))
            }
            20 -> {
                val request = result.data as RequestData
                // The incoming result's data is reused as the request body for the follow-up call
                // to the base host's requestNoticeInfos endpoint. This branch never checks whether
                // the incoming result succeeded.
                val url = TextUtil.join(StringBuilder(), ApiHosts.baseUrl, "requestNoticeInfos")
                val activity = this.first as Activity
                val listener = this.second as ApiResultListener
                val handler = NoticeResultHandler(activity, listener, 2)
                ApiClient.enqueue(request, ApiRequest(url, handler))
            }
            else -> {
                // The cache in second is updated only on success, but the listener in first always
                // receives the result, failed or not.
                if (result.isSuccess) {
                    (this.second as ResultCache).cachedResult = result.data as ResultPayload?
                }
                (this.first as ApiResultListener).onResult(result)
            }
        }
    }

    fun dispatchOnFragmentResumed(onlyRecursive: Boolean) {
        val parent: Fragment? = (second as FragmentManager).p
        if (parent != null) {
            parent.parentFragmentManager.k.dispatchOnFragmentResumed(true)
        }
        val iterator = (first as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() == null) {
                if (onlyRecursive) {
                    throw NullPointerException()
                }
                throw NullPointerException()
            }
            Failures.fail()
        }
    }

    fun dispatchOnFragmentSaveInstanceState(onlyRecursive: Boolean) {
        val parent: Fragment? = (second as FragmentManager).p
        if (parent != null) {
            parent.parentFragmentManager.k.dispatchOnFragmentSaveInstanceState(true)
        }
        val iterator = (first as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() == null) {
                if (onlyRecursive) {
                    throw NullPointerException()
                }
                throw NullPointerException()
            }
            Failures.fail()
        }
    }

    fun dispatchOnFragmentStarted(onlyRecursive: Boolean) {
        val parent: Fragment? = (second as FragmentManager).p
        if (parent != null) {
            parent.parentFragmentManager.k.dispatchOnFragmentStarted(true)
        }
        val iterator = (first as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() == null) {
                if (onlyRecursive) {
                    throw NullPointerException()
                }
                throw NullPointerException()
            }
            Failures.fail()
        }
    }

    fun dispatchOnFragmentStopped(onlyRecursive: Boolean) {
        val parent: Fragment? = (second as FragmentManager).p
        if (parent != null) {
            parent.parentFragmentManager.k.dispatchOnFragmentStopped(true)
        }
        val iterator = (first as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() == null) {
                if (onlyRecursive) {
                    throw NullPointerException()
                }
                throw NullPointerException()
            }
            Failures.fail()
        }
    }

    fun dispatchOnFragmentViewCreated(onlyRecursive: Boolean) {
        val parent: Fragment? = (second as FragmentManager).p
        if (parent != null) {
            parent.parentFragmentManager.k.dispatchOnFragmentViewCreated(true)
        }
        val iterator = (first as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() == null) {
                if (onlyRecursive) {
                    throw NullPointerException()
                }
                throw NullPointerException()
            }
            Failures.fail()
        }
    }

    /**
     * With no settings it logs a warning and finishes at once with a null result. Otherwise the
     * returned task completes when both the controller task and the report sending have finished.
     */
    override fun then(value: Any?): Task<Void?> {
        val settings = value as AppSettings?
        val handlerTask = this.second as CrashHandlerTask
        val controller: CrashlyticsController = handlerTask.controller
        val s: String? = null
        if (settings == null) {
            Log.w("FirebaseCrashlytics", "Received null app settings, cannot send reports at crash time.", null)
            return Tasks.forResult(null)
        }
        val task = CrashlyticsController.a(controller)
        val coordinator = controller.m
        val executor = controller.e.a
        // The string in first is passed as the report id only when the handler task is on demand;
        // in every other case null is passed.
        return Tasks.whenAll(task, coordinator.sendReports(if (handlerTask.onDemand) first as String? else s, executor))
    }

    /**
     * Only kind 14 describes itself by its delegate in second; every other kind uses the default
     * object string.
     */
    override fun toString(): String {
        return when (kind) {
            14 -> (second as AsyncCall).toString()
            else -> super.toString()
        }
    }

    fun dispatchOnFragmentViewDestroyed(onlyRecursive: Boolean) {
        val parent: Fragment? = (second as FragmentManager).p
        if (parent != null) {
            parent.parentFragmentManager.k.dispatchOnFragmentViewDestroyed(true)
        }
        val iterator = (first as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() == null) {
                if (onlyRecursive) {
                    throw NullPointerException()
                }
                throw NullPointerException()
            }
            Failures.fail()
        }
    }

    /**
     * Returns the work_spec_id of every dependency row whose prerequisite_id matches. A null id is
     * bound with bindNull, which in SQL never equals anything under "=", so it yields an empty
     * list.
     */
    fun getDependentWorkIds(prerequisiteId: String?): ArrayList<String?> {
        val db: WorkDatabase = this.first as WorkDatabase_Impl
        val statement = QueryStatement.acquire(1, "SELECT work_spec_id FROM dependency WHERE prerequisite_id=?")
        if (prerequisiteId == null) {
            statement.bindNull(1)
        } else {
            statement.bindString(1, prerequisiteId)
        }
        // db.b() is called before every query in this class, and before the transaction in
        // insertWorkSpec.
        db.b()
        val cursor: Cursor = db.i(statement)
        val list: ArrayList<String?>
        try {
            // The list is sized from the cursor's row count to avoid growing it while reading.
            list = ArrayList(cursor.count)
            while (cursor.moveToNext()) {
                list.add(cursor.getString(0))
            }
        } finally {
            // The cursor and the statement are released in finally, so they are released even when
            // reading a row throws.
            cursor.close()
            statement.release()
        }
        return list
    }

    /**
     * Returns null both when the key has no row and when its long_value is SQL NULL; only the
     * first matching row is read.
     */
    fun getLongPreference(key: String): Long? {
        val db: WorkDatabase = this.first as WorkDatabase_Impl
        val statement = QueryStatement.acquire(1, "SELECT long_value FROM Preference where `key`=?")
        statement.bindString(1, key)
        db.b()
        val cursor: Cursor = db.i(statement)
        try {
            return if (cursor.moveToFirst() && !cursor.isNull(0)) cursor.getLong(0) else null
        } finally {
            cursor.close()
            statement.release()
        }
    }

    /**
     * The DAO is created on first use and cached in second, so later calls return the same
     * instance.
     */
    fun getDependencyDao(): DependencyDao {
        if (second as DependencyDao? == null) {
            second = DependencyDao(this)
        }
        return second as DependencyDao
    }

    /**
     * db.j() is reached only if insert returns normally, while db.g() runs in finally on both
     * paths. An insert that throws therefore skips db.j() and goes straight to db.g().
     */
    fun insertWorkSpec(entity: EntityRecord) {
        val db: WorkDatabase = this.first as WorkDatabase_Impl
        db.b()
        db.c()
        try {
            (second as EntityInsertAdapter).insert(entity)
            db.j()
        } finally {
            db.g()
        }
    }

    /**
     * Sends the status to every subscriber in first, each wrapped in its own GameResponse with
     * code 1. The work is done while holding the lock object in second, which the kind 21
     * constructor creates together with the list.
     */
    fun getName(status: ServiceStatus) {
        synchronized(this.second!!) {
            JoypleLogger.log("JoypleStatusManager + Test status cnt : " + (this.first as ArrayList<*>).size)
            val subscribers = this.first as ArrayList<*>
            val size = subscribers.size
            var i = 0
            while (i < size) {
                // The index is advanced before the listener is called, and the size is read once
                // before the loop. Subscribers added during delivery are therefore not notified in
                // this pass.
                val subscriber = subscribers[i]
                i++
                val listener = (subscriber as StatusSubscriber).listener
                val response = GameResponse()
                response.code = 1
                response.payload = status
                listener.onResult(ApiResult(response))
            }
        }
    }

    /**
     * On Android O and later, when the task's integer result is 402, the intent is bound through
     * ServiceBinder and continued on the direct executor with the fallback continuation. In every
     * other case the incoming task is returned unchanged.
     */
    override fun then(task: Task<Any?>): Any? {
        val context = this.first as Context
        val intent = this.second as Intent
        // task.result is read without first checking whether the task succeeded; the Play services
        // Task API throws when result is read on a task that did not succeed.
        if (VersionChecks.isAtLeastO() && (task.result as Int) == 402) {
            return ServiceBinder.bind(context, intent).continueWith(DirectExecutor.INSTANCE, FallbackContinuation.INSTANCE)
        }
        return task
    }

    /**
     * Parameters come in the order kind, second, first, unlike the constructor below, which takes
     * first before second.
     */
    constructor(kind: Int, second: Any?, first: Any?) {
        this.kind = kind
        this.second = second
        this.first = first
    }

    constructor(first: Any?, second: Any?, flag: Boolean, kind: Int) {
        this.kind = kind
        this.first = first
        this.second = second
    }

    /**
     * Both branches keep the database in first. Kind 29 gives the insert adapter variant 1; every
     * other kind gives variant 0.
     */
    constructor(db: WorkDatabase_Impl, kind: Int) {
        this.kind = kind
        when (kind) {
            29 -> {
                this.first = db
                second = EntityInsertAdapter(db, 1)
            }
            else -> {
                this.first = db
                second = EntityInsertAdapter(db, 0)
            }
        }
    }

    /**
     * Kind 10 makes the session set used by logAndRecordOnFailure, and kind 21 makes the
     * subscriber list and lock used by getName. Kind 26 holds a boolean state, initially false,
     * and kind 27 a node vector with capacity 16.
     */
    constructor(marker: Byte, kind: Int) {
        this.kind = kind
        when (kind) {
            10 -> this.first = HashSet<Any?>()
            21 -> {
                this.first = ArrayList<Any?>()
                second = Any()
            }
            26 -> this.first = SnapshotStates.mutableStateOf(false, SharedUtils.STRUCTURAL_POLICY)
            27 -> this.first = NodeVector(arrayOfNulls<LayoutNode>(16))
            else -> {
                // Both slots are filled before INITIAL_EVENT is dispatched, because onCanceled
                // casts first and second and would fail on null.
                this.first = EventDispatcher()
                second = StateHolder()
                onCanceled(INITIAL_EVENT)
            }
        }
    }

    /**
     * Keeps the root coordinates in first and a fresh, empty hit tree in second, which addHitPath
     * and dispatchChanges build on.
     */
    constructor(root: RootCoordinates) {
        this.kind = 18
        this.first = root
        second = TaggedHolder(18)
    }

    /**
     * The default values are stored in second before the provider in first.
     */
    constructor(provider: Provider<*>) {
        this.kind = 28
        second = DefaultValues.create()
        this.first = provider
    }

    /**
     * Starts with an empty list in first and the manager in second, which the fragment dispatch
     * methods read.
     */
    constructor(manager: FragmentManager) {
        this.kind = 17
        first = CopyOnWriteArrayList<Any?>()
        this.second = manager
    }

    /**
     * Both suppliers are built from the same track type and differ only in their second argument,
     * 0 or 1. createAdapter reads them in that order.
     */
    constructor(trackType: Int) {
        this.kind = 2
        val firstSupplier = HandlerThreadSupplier(trackType, 0)
        val secondSupplier = HandlerThreadSupplier(trackType, 1)
        first = firstSupplier
        second = secondSupplier
    }

    /**
     * Sets only the kind and leaves both slots null.
     */
    constructor(kind: Int, marker: Char) {
        this.kind = kind
    }

    /**
     * Runs the kind 26 constructor first, so first holds a false boolean state. The state holding
     * value is then stored in second.
     */
    constructor(value: Any?) : this(0.toByte(), 26) {
        this.kind = 26
        second = SnapshotStates.mutableStateOf(value, SharedUtils.STRUCTURAL_POLICY)
        SnapshotStates.mutableStateOf(value, SharedUtils.STRUCTURAL_POLICY)
    }

    /**
     * Keeps the crypto info in first and a new pattern with both counts 0 in second.
     */
    constructor(cryptoInfo: MediaCodec.CryptoInfo) {
        this.kind = 9
        this.first = cryptoInfo
        second = MediaCodec.CryptoInfo.Pattern(0, 0)
    }

    /**
     * Only second is set, to the card; setShadowPadding reads it and first stays null.
     */
    constructor(card: CardView) {
        this.kind = 5
        this.second = card
    }

    companion object {
        @JvmField
        val RESET_EVENT = ResetEvent()

        @JvmField
        val INITIAL_EVENT = InitialEvent()

        @JvmStatic
        fun fromSource(source: SourceItem): DispatchWrapper {
            // Goes through the constructor that takes kind, second, first. The source therefore
            // ends up in second and its wrapped payload in first.
            return DispatchWrapper(0, source, ValueWrapper.wrap(source.payload()))
        }

        @JvmStatic
        fun dispatchHierarchy(node: LayoutNode) {
            val layoutState: NodeLayoutState = node.x
            val state = layoutState.layoutState
            var i = 0
            if (state == 5 && !layoutState.layoutPending && !layoutState.measurePending && !node.F && node.C()) {
                var head = node.w.f as ChainNode?
                if ((head!!.aggregateChildKindSet and 0x100) != 0) {
                    while (head != null) {
                        if ((head.kindSet and 0x100) != 0) {
                            var current: ChainNode? = head
                            var stack: NodeVector? = null
                            while (current != null) {
                                if (current is PositionAwareNode) {
                                    current.onGloballyPositioned(NodeHelpers.requireCoordinator(current, 256))
                                } else if ((current.kindSet and 0x100) != 0 && current is DelegateHolderNode) {
                                    var delegate = current.delegate
                                    var count = 0
                                    while (delegate != null) {
                                        if ((delegate.kindSet and 0x100) != 0) {
                                            if (++count == 1) {
                                                current = delegate
                                            } else {
                                                if (stack == null) {
                                                    stack = NodeVector(arrayOfNulls<ChainNode>(16))
                                                }
                                                if (current != null) {
                                                    stack.add(current)
                                                    current = null
                                                }
                                                stack.add(delegate)
                                            }
                                        }
                                        delegate = delegate.child
                                    }
                                    if (count == 1) {
                                        continue
                                    }
                                }
                                // When no single delegate was followed, the next node comes off
                                // the stack. This ends the inner loop once the stack is empty or
                                // was never created.
                                current = NodeHelpers.pop(stack)
                            }
                        }
                        if ((head.aggregateChildKindSet and 0x100) == 0) {
                            break
                        }
                        head = head.child
                    }
                }
            }
            node.E = false
            val children = node.t()
            val size = children.size
            if (size > 0) {
                val content = children.content
                do {
                    // Each child is visited through its own call, so the position pass runs over
                    // the whole subtree.
                    dispatchHierarchy(content[i] as LayoutNode)
                    i++
                } while (i < size)
            }
        }
    }
}
