/*
 * Bundles many unrelated one-argument callbacks into one function object: three captured values
 * (arg0, arg1, arg2) and an integer id pick which body `invoke` runs. The secondary constructors
 * build instances for ids 13, 9, 0 and 19, and put their parameters into the slots those bodies
 * cast. The bodies cover drawing an embedded view and a text field, animation and scroll steps,
 * focus search, drag-and-drop hit testing, layout placement, saveable-state registration, channel
 * cleanup, and handling of login and log-cache results. Each body casts p1 and the captured values
 * to its own types, so the values stored for an id must have those types or `invoke` throws
 * ClassCastException. An id outside 0–26 falls into the final branch, which applies text-editing
 * commands.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import android.app.Activity
import android.view.View
import androidx.compose.runtime.ParcelableSnapshotMutableState
import androidx.compose.ui.platform.AndroidComposeView
import com.galvano.platform.account.model.ExistUser
import com.galvano.platform.common.log.JoypleLogger
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import kotlin.jvm.internal.Lambda
import org.json.JSONObject

// Shared one-argument lambda; [id] selects which body runs.
class MultiLambda(
    @JvmField val arg0: Any?,
    @JvmField val arg1: Any?,
    @JvmField val arg2: Any?,
    @JvmField val id: Int,
) : Lambda<Any?>(1), (Any?) -> Any? {

    /**
     * Builds the id-13 focus search: the starting target goes to arg0, the focus owner to arg1 and
     * the request flag to arg2; flags is not kept in any slot.
     */
    constructor(target: FocusTargetNode, focusOwner: FocusOwnerImpl, flags: Int, requested: BooleanRef) :
        this(target, focusOwner, requested, 13)

    /**
     * Builds the id-9 fling step with the previous-value ref in arg0, the consumer in arg1 and the
     * velocity ref in arg2; spec is not kept.
     */
    constructor(previousValue: FloatRef, consumer: ScrollConsumer, velocity: FloatRef, spec: FlingSpec) :
        this(previousValue, consumer, velocity, 9)

    /**
     * Builds the id-0 draw callback. The view goes into arg1 and layoutNode into arg2, which is
     * the reverse of the parameter order, because branch 0 casts arg1 to the view and arg2 to the
     * layout node.
     */
    constructor(holder: ViewFactoryHolder, layoutNode: androidx.compose.ui.node.a, view: ViewFactoryHolder) :
        this(holder, view, layoutNode, 0)

    /**
     * Builds the id-19 placement callback with the child list in arg0, the primary child in arg1
     * and the state in arg2; flag is not kept.
     */
    constructor(children: ArrayList<*>, primary: ChildPlacer?, flag: Boolean, state: ParcelableSnapshotMutableState<*>) :
        this(children, primary, state, 19)

    /**
     * Most branches return Unit. Some return a Boolean, a TraversalAction, a disposable object or
     * null, so a caller must expect the result type of the id it built.
     */
    override fun invoke(p1: Any?): Any? {
        when (id) {
            0 -> {
                val drawScope = p1 as DrawScope
                val holder: AndroidViewHolder = arg0 as ViewFactoryHolder
                val layoutNode = arg2 as androidx.compose.ui.node.a
                val view: View = arg1 as ViewFactoryHolder
                val canvas = drawScope.getDrawContext().getCanvas()
                // A GONE view is not drawn at all. Otherwise isDrawing is true only for the span
                // of the draw.
                if (holder.view.visibility != View.GONE) {
                    holder.isDrawing = true
                    // The view is drawn only when layoutNode.i is an AndroidComposeView; in any
                    // other case the flag is still set and cleared but nothing is drawn.
                    val composeView = layoutNode.i as? AndroidComposeView
                    if (composeView != null) {
                        // View.draw needs an android.graphics.Canvas, so the Compose canvas is
                        // unwrapped to its native one first.
                        val nativeCanvas = NativeCanvas.of(canvas)
                        // the getter creates the views handler when it is missing
                        composeView.androidViewsHandler
                        view.draw(nativeCanvas)
                    }
                    holder.isDrawing = false
                }
                return Unit
            }

            1 -> {
                val animationScope = p1 as AnimationScope
                val animatable = arg0 as Animatable
                // Copies the running frame into the animatable's internal state before the bounds
                // check, so the clamp sees the newest value.
                AnimationStates.updateState(animationScope, animatable.internalState)
                val valueState = animationScope.valueState
                // When clamping changes the value, for example a frame at 104 against a bound that
                // yields 100, both the animatable and the state in arg1 take the clamped value.
                // The animation is then cancelled, and the BooleanRef in arg2 records that this
                // happened.
                val clamped = Animatable.clampToBounds(animatable, valueState.value)
                if (clamped != valueState.value) {
                    animatable.internalState.valueState.value = clamped
                    (arg1 as AnimationState).valueState.value = clamped
                    animationScope.cancelAnimation()
                    (arg2 as BooleanRef).element = true
                }
                return Unit
            }

            2 -> {
                val dispatcher = arg0 as androidx.activity.c
                val lifecycleHost = arg1 as LifecycleHost
                val callback = arg2 as BackCallback
                // Passes the host and callback to dispatcher.a. The returned object is built from
                // the same callback, and the caller keeps it for disposal.
                dispatcher.a(lifecycleHost, callback)
                return DisposeAction(callback, 3)
            }

            3 -> {
                val textValue = p1 as TextFieldValue
                (arg1 as ValueState).value = textValue
                val lastText = arg2 as ValueState
                // Compares the previously stored text with the new text before overwriting it.
                val unchanged = lastText.value as String? == textValue.annotatedString.text
                val annotated = textValue.annotatedString
                lastText.value = annotated.text
                // The callback in arg0 fires only when the text itself changed. A value that
                // differs only in selection or composition still updates arg1 but does not notify;
                // for example, moving the cursor in "abc" keeps unchanged true.
                if (!unchanged) {
                    (arg0 as (Any?) -> Any?).invoke(annotated.text)
                }
                return Unit
            }

            4 -> {
                // Reacts only to the FieldPositionEvent that branch 8 posts; any other event
                // leaves all three states untouched.
                if (p1 is FieldPositionEvent) {
                    (arg0 as ValueState).value = p1.focused
                    // The event's position is subtracted from the stored offset, so an offset of
                    // 40 and a position of 12 store 28.
                    val offset = (arg1 as ValueState).value as DpValue
                    (arg2 as ValueState).value = DpValue(offset.value - p1.position)
                }
                return Unit
            }

            5 -> {
                val delta = (p1 as Number).toFloat()
                // When not moving forward, the delta is negated before scrolling, and the consumed
                // amount is negated back so it is compared in the caller's direction.
                var sign = 1.0f
                if (!(arg0 as ScrollController).forwardDirection) {
                    sign = -1.0f
                }
                val consumed = (arg1 as ScrollScope).scrollBy(sign * delta) * sign
                // A short scroll cancels the task. For example, a delta of 10 with only 6 consumed
                // cancels, and the exception message carries both numbers; the cause is set
                // explicitly to null.
                if (Math.abs(consumed) < Math.abs(delta)) {
                    val task = arg2 as CancellableTask
                    val cancellation = CancellationException(
                        "Scroll animation cancelled because scroll was not consumed ($consumed < $delta)"
                    )
                    cancellation.initCause(null)
                    task.cancel(cancellation)
                }
                return Unit
            }

            6 -> {
                val unspecified = UnspecifiedForeground.INSTANCE
                val drawScope = p1 as DrawScope
                val state = arg0 as TextFieldState
                // Nothing is drawn until a layout result exists.
                val layoutProxy = state.getLayoutResult()
                if (layoutProxy != null) {
                    val textValue = arg1 as TextFieldValue
                    val offsetMapping = arg2 as OffsetMapping
                    val canvas = drawScope.getDrawContext().getCanvas()
                    val layoutResult = layoutProxy.value
                    val multiParagraph = layoutResult.multiParagraph
                    val selectionPaint = state.selectionPaint
                    val selection = textValue.selection
                    // A selection highlight is drawn only for a non-collapsed selection. Its ends
                    // are mapped through offsetMapping into transformed text positions, and if
                    // both ends map to the same position nothing is highlighted.
                    if (!TextRanges.isCollapsed(selection)) {
                        val start = offsetMapping.originalToTransformed(TextRanges.min(selection))
                        val end = offsetMapping.originalToTransformed(TextRanges.max(selection))
                        if (start != end) {
                            val text = multiParagraph.intrinsics.annotatedString as AnnotatedText
                            // Both mapped ends must lie within the laid-out text and be in order;
                            // otherwise drawing stops with IllegalArgumentException.
                            if (start < 0 || start > end || end > text.text.length) {
                                throw IllegalArgumentException(
                                    "Start(" + start + ") or End(" + end + ") is out of range [0.." +
                                            text.text.length + "), or start > end!"
                                )
                            }
                            val path: Path
                            if (start == end) {
                                path = Paths.create()
                            } else {
                                path = Paths.create()
                                // Appends to one shared path a piece for each paragraph that
                                // overlaps the range from start to end.
                                ComposeUtils.forEachParagraphInRange(
                                    multiParagraph.paragraphInfoList,
                                    RangeFactory.textRange(start, end),
                                    ParagraphPathAppender(path, start, end)
                                )
                            }
                            // The selection is painted before the text, so the glyphs land on top
                            // of the highlight.
                            canvas.drawPath(path, selectionPaint)
                        }
                    }
                    val input = layoutResult.layoutInput
                    // The canvas is clipped only when the text overflows its box and the overflow
                    // setting is not 3. The save made here is paired with the restore in the
                    // finally block.
                    val clip = layoutResult.hasVisualOverflow() && input.overflow != 3
                    if (clip) {
                        // The size packs the width in the upper 32 bits and the height in the
                        // lower 32. For example, width 200 and height 50 arrive as (200 shl 32) or
                        // 50, which unpacks back to 200 and 50.
                        val size = layoutResult.size
                        val bounds = Rects.fromOffsetAndSize(
                            Offsets.zero,
                            Sizes.of((size shr 32).toInt(), (size and 0xffffffffL).toInt())
                        )
                        canvas.save()
                        ComposeCanvas.clipRect(canvas, bounds)
                    }
                    val spanStyle = input.style.spanStyle
                    val foreground = spanStyle.textForeground
                    val decoration = spanStyle.textDecoration ?: TextDecoration.None
                    val shadow = spanStyle.shadow ?: Shadow.None
                    val drawStyle = spanStyle.drawStyle ?: FillStyles.fill
                    // Text with a brush foreground is painted through the brush path, and any
                    // other text through the colour path. The unspecified foreground falls back to
                    // alpha 1 or the unspecified colour.
                    try {
                        val brush = foreground.getBrush()
                        if (brush != null) {
                            MultiParagraph.paintWithBrush(
                                multiParagraph, canvas, brush,
                                if (foreground !== unspecified) foreground.getAlpha() else 1.0f,
                                shadow, decoration, drawStyle
                            )
                        } else {
                            MultiParagraph.paintWithColor(
                                multiParagraph, canvas,
                                if (foreground !== unspecified) foreground.getColor() else ColorConstants.unspecified,
                                shadow, decoration, drawStyle
                            )
                        }
                    } finally {
                        // Restoring in finally keeps the canvas save count balanced even if
                        // painting throws.
                        if (clip) {
                            canvas.restore()
                        }
                    }
                }
                return Unit
            }

            7 -> {
                val coordinates = p1 as LayoutCoordinates
                // Takes the window y of the node's origin and converts it to dp, then adds the
                // inset top and bottom padding. For example, y 300 px at density 2 gives 150 dp,
                // and padding of 24 and 16 stores 190 dp.
                val y = Offsets.yOf(coordinates.localToWindow(Offsets.zero))
                val offsetState = arg2 as ValueState
                val density = arg0 as Density
                val insetsHolder = arg1 as InsetsHolder
                val yDp = density.toDp(y)
                val padding = insetsHolder.insets.padding
                offsetState.value = DpValue(yDp + padding.top + padding.bottom)
                return Unit
            }

            8 -> {
                val focusState = p1 as FocusState
                val focusedState = arg1 as ValueState
                // The focus state is stored first, so the arg0 action sees focus already cleared
                // when it runs on focus loss.
                focusedState.value = (focusState as FocusStateImpl).isFocused()
                if (!(focusedState.value as Boolean)) {
                    (arg0 as () -> Any?).invoke()
                }
                val focused = focusedState.value as Boolean
                val position = ((arg2 as ValueState).value as DpValue).value
                // Branch 4 picks up this event: it reads the same focus flag and position that are
                // posted here.
                EventBus.post(FieldPositionEvent(position, focused), "CustomTextFild_Position")
                return Unit
            }

            9 -> {
                val animationScope = p1 as AnimationScope
                // The scroll amount for this frame is the change since the last frame. For
                // example, a previous value of 20 and a current value of 28 request 8.
                val current = (animationScope.valueState.value as Number).toFloat()
                val previous = arg0 as FloatRef
                val delta = current - previous.element
                val consumed = (arg1 as ScrollConsumer).scrollBy(delta)
                // The previous value is advanced even when the scroll is partial, so the next
                // frame measures only its own change.
                previous.element = (animationScope.valueState.value as Number).toFloat()
                (arg2 as FloatRef).element =
                    (animationScope.typeConverter.convertFromVector.invoke(animationScope.velocityVector) as Number).toFloat()
                // The fling stops once more than half a pixel goes unconsumed; for example, a
                // delta of 8 with 7 consumed leaves 1 and cancels.
                if (Math.abs(delta - consumed) > 0.5f) {
                    animationScope.cancelAnimation()
                }
                return Unit
            }

            10 -> {
                val target = p1 as DragAndDropNode
                val accepted = arg0 as BooleanRef
                val previous = accepted.element
                // Each visited node is asked whether it accepts the event. Nodes that accept are
                // added to the manager's interestedNodes, which branch 11 later searches.
                val interested = target.acceptDragAndDropTransfer(arg1 as DragAndDropEvent)
                val rootNode = arg2 as DragAndDropNode
                if (interested) {
                    (ComposeUtils.requireOwner(rootNode).dragAndDropManager as DragAndDropManagerImpl)
                        .interestedNodes.add(target)
                }
                // The flag is OR-ed, so once any node accepts, it stays true for the rest of the
                // visit. This branch always returns true.
                accepted.element = previous or interested
                return true
            }

            11 -> {
                val node = p1 as TraversableNode
                if (node is DragAndDropNode) {
                    val manager = ComposeUtils.requireOwner(arg1 as DragAndDropNode).dragAndDropManager as DragAndDropManagerImpl
                    if (manager.interestedNodes.contains(node)) {
                        val dragEvent = (arg2 as DragAndDropEvent).dragEvent
                        // Only nodes registered by branch 10 whose bounds contain the drag
                        // position qualify. The first match is stored in arg0 and ends the
                        // traversal; all other nodes let it continue.
                        if (Brush.containsPosition(node, OffsetPacking.pack(dragEvent.x, dragEvent.y))) {
                            (arg0 as ObjectRef).element = node
                            return TraversalAction.CancelTraversal
                        }
                    }
                }
                return TraversalAction.ContinueTraversal
            }

            12 -> {
                val graphicsScope = p1 as GraphicsLayerScope
                // Each missing animated state falls back to a default: alpha 1, scale 1, and a
                // centred transform origin. One scale value drives both x and y.
                val scale = arg1 as AnimatedState?
                val alphaState = arg0 as AnimatedState?
                val alpha = if (alphaState != null) (alphaState.value as Number).toFloat() else 1.0f
                val layerScope = graphicsScope as LayerScope
                layerScope.setAlpha(alpha)
                layerScope.setScaleX(if (scale != null) (scale.value as Number).toFloat() else 1.0f)
                layerScope.setScaleY(if (scale != null) (scale.value as Number).toFloat() else 1.0f)
                val originState = arg2 as AnimatedState?
                val transformOrigin: Long
                if (originState != null) {
                    transformOrigin = (originState.value as TransformOrigin).packedValue
                } else {
                    transformOrigin = TransformOrigin.center
                }
                layerScope.setTransformOrigin(transformOrigin)
                return Unit
            }

            13 -> {
                val target = p1 as FocusTargetNode
                // Returns false when the visited node is the starting target in arg0.
                if (target == arg0 as FocusTargetNode) {
                    return false
                }
                val self = target.node
                // A detached node reports an illegal state and yields null without searching.
                if (!self.isAttached) {
                    Checks.illegalState("visitAncestors called on an unattached node")
                    return null
                }
                // walk up the ancestors looking for the nearest focus target
                var node: ModifierNode? = self.parent
                var layoutNode: androidx.compose.ui.node.a? = ComposeUtils.requireLayoutNode(target)
                var found: ModifierNode? = null
                // Layout nodes whose aggregate child kind set lacks bit 0x400 are skipped whole.
                // Inside a matching layout node, modifier nodes are walked through parent links,
                // and only nodes with that bit are examined.
                search@ while (layoutNode != null) {
                    if ((layoutNode.w.head.aggregateChildKindSet and 0x400) != 0) {
                        while (node != null) {
                            if ((node.kindSet and 0x400) != 0) {
                                var candidate: ModifierNode? = node
                                var stack: NodeVector? = null
                                while (candidate != null) {
                                    if (candidate is FocusTargetNode) {
                                        found = candidate
                                        break@search
                                    }
                                    // For a delegating node, its delegates carrying bit 0x400 are
                                    // counted. With exactly one, the search continues into it
                                    // directly without a stack. With several, the current
                                    // candidate and every match are pushed onto a stack that
                                    // starts at capacity 16, and the search then pops from it.
                                    if ((candidate.kindSet and 0x400) != 0 && candidate is DelegatingNode) {
                                        var delegate: ModifierNode? = candidate.delegate
                                        var count = 0
                                        while (delegate != null) {
                                            if ((delegate.kindSet and 0x400) != 0) {
                                                count++
                                                if (count == 1) {
                                                    candidate = delegate
                                                } else {
                                                    if (stack == null) {
                                                        stack = NodeVector(arrayOfNulls<ModifierNode>(16))
                                                    }
                                                    if (candidate != null) {
                                                        stack.add(candidate)
                                                        candidate = null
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
                                    // When count is 0, or after pushing, the next candidate comes
                                    // from the stack. The inner loop ends when the stack is empty.
                                    candidate = ComposeUtils.popOrNull(stack)
                                }
                            }
                            node = node.parent
                        }
                    }
                    // Moves on to the layout node returned by q(), starting from the tail of its w
                    // chain. The loop ends when q() gives null.
                    layoutNode = layoutNode.q()
                    node = layoutNode?.w?.tail
                }
                if (found != null) {
                    val transactions = (arg1 as FocusOwnerImpl).transactionManager
                    val requested = arg2 as BooleanRef
                    try {
                        // Any transaction still open is cancelled before a new one starts. The
                        // commit in finally then runs on every exit from this block, including a
                        // throw.
                        if (transactions.ongoingTransaction) {
                            FocusTransactionManager.cancelTransaction(transactions)
                        }
                        transactions.ongoingTransaction = true
                        var result = true
                        // The custom request's ordinal decides the result. Ordinal 0 uses the
                        // regular focus request's result; ordinals 1 and 3 set the request flag
                        // and return true; ordinal 2 returns true without setting it.
                        when (Outlines.ordinal(FocusRequests.performCustomRequestFocus(target))) {
                            0 -> result = FocusRequests.performRequestFocus(target)
                            1 -> requested.element = true
                            2 -> {}
                            3 -> requested.element = true
                            else -> throw NoBranchMatchedException(0)
                        }
                        return result
                    } finally {
                        FocusTransactionManager.commitTransaction(transactions)
                    }
                }
                // Reached only when no FocusTargetNode was found anywhere up the chain.
                Checks.illegalState("Focus search landed at the root.")
                return null
            }

            14 -> {
                val result = p1 as ApiResult
                val callback = arg2 as (Any?) -> Unit
                val activity = arg1 as Activity
                val authService = arg0 as AuthService
                // Login with the UI happens only on a successful result whose data reports
                // IsExistUserAll() as true. A failed call, null data or a false answer all fall
                // through to guest login.
                if (result.isSuccess && (result.data as ExistUser?)?.IsExistUserAll() == true) {
                    JoypleLogger.a("JoypleAuthService loginByQuick(checkExistUserWithJdid :: LoginUI)")
                    authService.loginWithUi(activity, LoginUiType.LOGIN_UI, callback)
                } else {
                    JoypleLogger.a("JoypleAuthService loginByQuick(GUEST)")
                    authService.loginWithType(activity, AuthType.GUEST, null, callback)
                }
                return Unit
            }

            15 -> {
                val result = p1 as ApiResult
                val callback = arg0 as ResultCallback
                val success = result.isSuccess
                val code = result.errorCode
                if (!success) {
                    // Failures other than codes -104 and -105 are passed on as a status-0 result
                    // carrying the same code, message (null becomes "") and data.
                    if (!listOf(-104, -105).contains(code)) {
                        val message = result.errorMessage
                        val data = result.errorData
                        val builder = ApiResultBuilder()
                        builder.status = 0
                        builder.errorCode = code
                        builder.errorMessage = message ?: ""
                        builder.errorData = data
                        callback.invoke(ApiResult(builder))
                    } else {
                        val unregistered = LocalizedStrings.get("errorui_unregistered_account")
                        // Code -105 uses the login-block title, while -104 uses the
                        // unregistered-account text. The dialog action carries the service,
                        // activity and callback, and the original callback is not called here.
                        val title = if (code == -105) LocalizedStrings.get("errorui_login_block_label_title") else unregistered
                        val activity = arg1 as Activity
                        val authService = arg2 as AuthService
                        AlertDialogs.show(activity, title, false, DialogAction(authService, activity, callback, 11))
                    }
                } else {
                    val builder = ApiResultBuilder()
                    // Success reports a bare status-1 result with no error fields.
                    builder.status = 1
                    callback.invoke(ApiResult(builder))
                }
                return Unit
            }

            16 -> {
                val result = p1 as ApiResult
                val callback = arg0 as (Any?) -> Unit
                if (!result.isSuccess) {
                    val code = result.errorCode
                    val message = result.errorMessage
                    val builder = ApiResultBuilder()
                    builder.status = 0
                    builder.errorCode = code
                    builder.errorMessage = message
                    // A failure hands back the code and message, with status 0, through
                    // ResultCallbacks.deliver.
                    ResultCallbacks.deliver(builder, callback)
                } else {
                    val activity = arg1 as Activity
                    val dialog = DialogBuilder(activity)
                    val title = LocalizedStrings.get("auth_withdrawal_cancel")
                    // Resource ids are set to -1 alongside the literal title and message strings.
                    // Only a primary action is set, and it wraps the callback.
                    dialog.titleResId = -1
                    dialog.title = title
                    val guide = LocalizedStrings.get("auth_withdrawal_cancel_success_guide")
                    dialog.messageResId = -1
                    dialog.message = guide
                    val onConfirm = CallbackAction(callback, 2)
                    dialog.secondaryAction = null
                    dialog.primaryAction = onConfirm
                    dialog.build().show()
                }
                return Unit
            }

            17 -> {
                val result = p1 as ApiResult
                JoypleLogger.a("JoypleLogManager : $result")
                val success = result.isSuccess
                val logManager = arg0 as LogManager
                if (!success) {
                    // A failed upload only counts the latch down and leaves the cache untouched.
                    logManager.latch.countDown()
                } else {
                    val repository = logManager.mLogRepository
                    val key = arg1 as String
                    val completion = LogManagerCallback(logManager, 0)
                    val storage = repository.delegate as Processor
                    val onResult = CallbackWrapper(completion, 5).callback
                    // The cache map is loaded from storage on first use, when it is still null.
                    if (storage.delegate as ConcurrentHashMap<String, JSONObject>? == null) {
                        storage.loadCache()
                    }
                    try {
                        // When the key is cached, it is removed and the cache saved before status
                        // 1 is reported. A missing key reports -500 with NOT_FOUND_CACHED_LOGINFO.
                        val cached = storage.delegate as ConcurrentHashMap<String, JSONObject>?
                        if (cached != null && cached.containsKey(key)) {
                            val current = storage.delegate as ConcurrentHashMap<String, JSONObject>?
                            current?.remove(key)
                            storage.saveCache()
                            val builder = ApiResultBuilder()
                            builder.status = 1
                            onResult.invoke(ApiResult(builder))
                        } else {
                            val builder = ApiResultBuilder()
                            builder.status = 0
                            builder.setError(-500, "NOT_FOUND_CACHED_LOGINFO", null)
                            onResult.invoke(ApiResult(builder))
                        }
                    } catch (e: Exception) {
                        val message = e.message ?: ""
                        val builder = ApiResultBuilder()
                        builder.status = 0
                        // Any exception while touching the cache also reports -500, using the
                        // exception's message or "" when it has none.
                        onResult.invoke(Outlines.buildError(builder, -500, message, null, builder))
                    }
                }
                return Unit
            }

            18 -> {
                val index = (p1 as Number).toInt()
                // The item provider is fetched anew on each call, so the bounds check uses the
                // current item count.
                val itemProvider = (arg0 as () -> Any?).invoke() as ItemProvider
                // With 5 items, indexes 0 to 4 launch a scroll coroutine and return true, while 5
                // or -1 go to failIndex.
                if (index >= 0 && index < itemProvider.getItemCount()) {
                    val scope = arg1 as CoroutineScopeRef
                    val listState = arg2 as ListState
                    Coroutines.launch(scope, null, ScrollToItemBlock(listState, index, null, 1), 3)
                    return true
                } else {
                    Failures.failIndex(
                        Texts.join(index, "Can't scroll to index ", ", it is out of bounds [0, "),
                        itemProvider.getItemCount(),
                        41
                    )
                }
                return null
            }

            19 -> {
                val placementScope = p1 as PlacementScope
                val children = arg0 as ArrayList<*>
                val primary = arg1 as ChildPlacer?
                val size = children.size
                // Every child except the primary one is placed first, and the primary is placed
                // last, after the others.
                for (i in 0 until size) {
                    val child = children[i] as ChildPlacer
                    if (child !== primary) {
                        child.placeIn(placementScope)
                    }
                }
                primary?.placeIn(placementScope)
                (arg2 as ValueState).value
                return Unit
            }

            20 -> {
                val result = p1 as ApiResult
                val callback = arg2 as (Any?) -> Unit
                if (!result.isSuccess) {
                    val processor = arg0 as Processor
                    val request = arg1 as LogRequest
                    // On failure, the request is resubmitted to the processor's delegate. The
                    // relay carries both the callback and the failed result.
                    val relay = ResultRelay(25, callback, result)
                    (processor.delegate as Processor).submit(request, relay)
                } else {
                    // Success skips the resubmission and reports status 1 directly.
                    val builder = ApiResultBuilder()
                    builder.status = 1
                    ResultCallbacks.deliver(builder, callback)
                }
                return Unit
            }

            21 -> {
                val scope = p1 as PlacementScope
                val measureScope: Density = arg2 as MeasureScope
                val node = arg0 as OffsetNode
                val rtlAware = node.rtlAware
                val placeable = arg1 as Placeable
                val x = node.x
                // With rtlAware set, placeRelative is used, which mirrors x in right-to-left
                // layouts; otherwise x is used as is. Both coordinates are rounded to whole pixels
                // through the measure scope.
                if (rtlAware) {
                    PlacementScope.placeRelative(scope, placeable, measureScope.roundToPx(x), measureScope.roundToPx(node.y))
                } else {
                    PlacementScope.place(scope, placeable, measureScope.roundToPx(x), measureScope.roundToPx(node.y))
                }
                return Unit
            }

            22 -> {
                val scope = p1 as PlacementScope
                val measureScope: Density = arg2 as MeasureScope
                val node = arg0 as OffsetPxNode
                val rtlAware = node.rtlAware
                val placeable = arg1 as Placeable
                val x = node.x
                // Same choice as branch 21, again rounding x and y with roundToPx.
                if (rtlAware) {
                    PlacementScope.placeRelative(scope, placeable, measureScope.roundToPx(x), measureScope.roundToPx(node.y))
                } else {
                    PlacementScope.place(scope, placeable, measureScope.roundToPx(x), measureScope.roundToPx(node.y))
                }
                return Unit
            }

            23 -> {
                val scope = p1 as PlacementScope
                val placeable = arg0 as Placeable
                val measureScope = arg1 as MeasureScope
                val node = arg2 as PaddingNode
                // The child is offset only by the left padding for the current layout direction
                // and by the top padding. Right and bottom padding do not move it.
                PlacementScope.place(
                    scope,
                    placeable,
                    measureScope.roundToPx(node.paddingValues.calculateLeftPadding(measureScope.layoutDirection)),
                    measureScope.roundToPx(node.paddingValues.calculateTopPadding())
                )
                return Unit
            }

            24 -> {
                val scope = p1 as PlacementScope
                val helper = arg0 as MeasureHelper
                val measured = arg1 as MeasureResultInfo
                val layoutDirection = (arg2 as MeasureScope).layoutDirection
                val orientation = helper.orientation
                val count = measured.itemCount
                // For each item, the free cross-axis space is passed to the alignment. For
                // example, a cross size of 100 and an item height of 40 pass 60. The item's own
                // parent data alignment overrides the helper's default.
                for (i in 0 until count) {
                    val placeable = (helper.placeables as Array<Placeable>)[i]
                    val mainAxisPositions = measured.mainAxisPositions as IntArray
                    val parentData = ((helper.measurables as List<*>)[i] as Measurable).getParentData() as? RowColumnParentData
                    val crossAxisSize = measured.crossAxisSize
                    val alignment = parentData?.crossAxisAlignment ?: helper.crossAxisAlignment as CrossAxisAlignment
                    val crossPosition = alignment.align(
                        crossAxisSize - (if (orientation == 1) placeable.measuredHeight else placeable.measuredWidth),
                        if (orientation == 1) LayoutDirection.Ltr else layoutDirection
                    )
                    // With orientation 1, main-axis positions go to x and heights set the cross
                    // space, with direction forced to Ltr. Otherwise the axes swap and the real
                    // layout direction is used.
                    if (orientation == 1) {
                        PlacementScope.place(scope, placeable, mainAxisPositions[i], crossPosition)
                    } else {
                        PlacementScope.place(scope, placeable, crossPosition, mainAxisPositions[i])
                    }
                }
                return Unit
            }

            25 -> {
                val holder = arg2 as RegistryHolder
                val stateHolder = arg0 as SaveableStateHolder
                val key = arg1
                val holders = stateHolder.registryHolders
                // Each key may be registered once at a time. Any saved state for the key is
                // dropped when its holder is registered, and the returned disposer is kept for
                // later cleanup; a duplicate key goes to failKey.
                if (!holders.containsKey(key)) {
                    stateHolder.savedStates.remove(key)
                    holders[key] = holder
                    return RegistryDisposer(holder, stateHolder, key)
                } else {
                    Failures.failKey(key, " was used multiple times ", "Key ")
                }
                return null
            }

            26 -> {
                // The completion handler runs first, and only then is the channel closed with the
                // same cause.
                val cause = p1 as Throwable?
                (arg0 as CompletionHandler).invoke(cause)
                val channel = (arg1 as ChannelHolder).channel as BufferedChannel
                channel.closeWith(cause, false)
                // hand every element still buffered to the undelivered-element callback
                do {
                    // A closed marker counts as no element, which ends the loop. Each real element
                    // is passed to arg2 together with the cause.
                    var element = channel.tryPoll()
                    if (element is ClosedMarker) {
                        element = null
                    }
                    val handled = if (element != null) {
                        (arg2 as (Any?, Throwable?) -> Any?).invoke(element, cause)
                        Unit
                    } else {
                        null
                    }
                } while (handled != null)
                return Unit
            }

            else -> {
                val commands = p1 as List<*>
                val processor = arg0 as Processor
                // The session is read from the ObjectRef at call time, so it is whichever session
                // is current then.
                val onValueChange = arg1 as (Any?) -> Any?
                val session = (arg2 as ObjectRef).element as TextInputSession?
                val newValue = processor.applyCommands(commands)
                // The new value is pushed to the input session, if there is one, before
                // onValueChange is told, so both see the same value.
                session?.updateState(null, newValue)
                onValueChange.invoke(newValue)
                return Unit
            }
        }
    }
}
