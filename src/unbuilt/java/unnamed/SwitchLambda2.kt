/*
 * Bundles many unrelated zero-argument actions into one Function0: the constructor fixes a
 * receiver and an integer kind, and invoke runs the branch that kind selects, casting receiver to
 * the type that branch needs. The branches work on Compose node trees (focus invalidation, focus
 * requests, child placement, composition local invalidation, scroll-into-view requests), on
 * Android Views and snapshot state, and on three account lookups that end by handing an
 * AdResultData to a callback. The class keeps no state of its own beyond the two constructor
 * values, so calling invoke again on the same instance reruns the same branch. A receiver of the
 * wrong type fails its cast with ClassCastException; in kinds 19 and 20 that cast is reached only
 * after the network request has completed.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.compose.runtime.ParcelableSnapshotMutableState
import java.io.File
import java.util.HashSet
import java.util.LinkedHashSet
import kotlin.jvm.internal.Lambda
import org.json.JSONObject

/**
 * The same instance runs the same branch on every invoke; kinds 0 to 28 have their own branch, and
 * any other value, negatives included, falls to the final else branch, which expects a
 * ChainedNode.
 */
class SwitchLambda2(
    @JvmField val receiver: Any?,
    @JvmField val kind: Int,
) : Lambda<Any?>(0), Function0<Any?> {
    /**
     * The unchecked cast matters only for kind 4, where the generic type argument of the snapshot
     * state cannot be checked at runtime.
     */
    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(): Any? {
        // Branches that only act return Unit explicitly because invoke returns Any?; kinds 10, 14
        // and 16 return null instead on the paths where a failure is reported.
        when (kind) {
            0 -> {
                // When the node's current value for the gestures key d is true, the result is true
                // at once; when it is false, the answer comes from the View hierarchy.
                val node = receiver as ScrollAwareNode
                if (!(node.currentValueOf(androidx.compose.foundation.gestures.a.d) as Boolean)) {
                    @Suppress("UNUSED_VARIABLE")
                    val level = PressConfig.level
                    // The walk starts at the parent of the View read from
                    // ComposeViewSetup.localView and climbs while each parent is a ViewGroup, so
                    // it stops at the root, where the parent is not a ViewGroup.
                    var parent = (LocalValues.read(node, ComposeViewSetup.localView) as View).parent
                    while (parent is ViewGroup) {
                        // The first ViewGroup ancestor that answers true ends the walk with true;
                        // for example, if only the grandparent answers true, the loop returns on
                        // its second pass.
                        if (parent.shouldDelayChildPressedState()) {
                            return true
                        }
                        parent = parent.parent
                    }
                    // Reached only when no ViewGroup ancestor asked to delay the pressed state.
                    return false
                }
                return true
            }

            // The condition lambda runs on every invoke, so the result reflects its state at call
            // time; a non-Boolean result fails the cast.
            1 -> return (receiver as ConditionHolder).condition.invoke() as Boolean
            // Runs the activity lambda for its effect only; whatever it returns is dropped and
            // replaced by Unit.
            2 -> {
                (receiver as ActivityIntentLambda).invoke()
                return Unit
            }

            3 -> {
                // Combines two different views: the locale comes from the style source's view and
                // the text from the input source's view, both read when invoke runs.
                val pair = receiver as TextViewPair
                return LocalizedText((pair.styleSource as TextStyleHolder).styleView.textLocale, (pair.textSource as InputSource).view.text)
            }

            4 -> {
                // The write goes through the snapshot state, so readers of value see it alternate
                // between true and false on successive calls.
                val state = (receiver as ToggleHolder).toggled as ParcelableSnapshotMutableState<Boolean>
                state.value = !state.value
                return Unit
            }

            // Reads the source's current value on each call and passes it to
            // GlobalSnapshotLock.snapshotOf, returning whatever that produces.
            5 -> return GlobalSnapshotLock.snapshotOf((receiver as SnapshotSource).current())

            // Clearing pending to null lets the holder start over on its next pending value;
            // calling this again when it is already null changes nothing.
            6 -> {
                (receiver as PendingHolder).pending = null
                return Unit
            }

            // Returns the deferred action's own result unchanged, which may be null.
            7 -> return (receiver as DeferredAction).invoke()
            // Only ever enables the button; nothing in this branch disables it again.
            8 -> {
                (receiver as ActionButton).isEnabled = true
                return Unit
            }

            // Runs the click handler and returns true whatever the handler does.
            9 -> {
                (receiver as ClickHandlerNode).onClick.invoke()
                return true
            }

            10 -> {
                // Settles scroll-into-view requests from the end of the queue backwards: each
                // request whose bounds are null or already fit the viewport is removed and its
                // continuation resumed, and the loop stops at the first one that does not fit.
                val node = receiver as ScrollIntoViewNode
                val queue = node.requests
                while (true) {
                    val items = queue.items
                    if (!items.isNotEmpty()) {
                        break
                    }
                    if (items.isEmpty()) {
                        VectorErrors.noSuchElement("MutableVector is empty.")
                        return null
                    }
                    // Only the last element is examined on each pass; with three requests queued
                    // where only the last two fit, two are resumed and the first stays queued.
                    val bounds = (items.elements[items.size - 1] as ScrollIntoViewRequest).currentBounds.invoke() as Bounds?
                    // Stop at the first request whose bounds are not yet fully visible
                    if (if (bounds == null) false else !node.fitsInView(bounds, node.viewportSize)) {
                        break
                    }
                    // The request is removed before its continuation is resumed, so code that runs
                    // on resume sees it already gone from the queue.
                    val continuation = (items.removeAt(items.size - 1) as ScrollIntoViewRequest).continuation
                    continuation.resumeWith(Result.success(Unit))
                }
                // pendingFocus is cleared only once a focused child exists and its bounds fit the
                // viewport; with no focused child it stays set.
                if (node.pendingFocus) {
                    val focused = node.focusedChildBounds()
                    if (focused != null && node.fitsInView(focused, node.viewportSize)) {
                        node.pendingFocus = false
                    }
                }
                // Recomputed after the queue and pendingFocus have been updated, so computeTarget
                // sees their new values.
                node.animationState.target = ScrollIntoViewNode.computeTarget(node)
                return Unit
            }

            // Resolves the lazy value on each invoke and returns what resolve gives.
            11 -> return (receiver as LazyValue).resolve()
            // Builds a new ScaledTarget on every call, passing 0.0f as its second argument.
            12 -> return ScaledTarget(receiver as TargetSpec, 0.0f)
            13 -> {
                // The set is keyed by absolutePath, so a relative File and its absolute form
                // remove the same entry.
                val file = receiver as File
                // The removal runs under FileRegistry.LOCK, so it cannot interleave with other
                // code that holds the same lock while touching openPaths.
                synchronized(FileRegistry.LOCK) {
                    FileRegistry.openPaths.remove(file.absolutePath)
                }
                return Unit
            }

            // Flushes three queued sets of focus nodes in a fixed order: properties nodes first
            // add the focus targets they cover into targetNodes, then event nodes receive a new
            // state, then each collected target is re-evaluated, and each set is cleared once its
            // phase ends.
            14 -> {
                // Kind bit 0x400 marks focus target nodes in the modifier node chain
                val inactive = FocusState.Inactive
                // All three sets are LinkedHashSets, so each node is queued once and the phases
                // visit nodes in insertion order.
                val queue = receiver as FocusInvalidationQueue
                val propertiesNodes = queue.focusPropertiesNodes as LinkedHashSet<FocusPropertiesNode>
                val eventNodes = queue.focusEventNodes as LinkedHashSet<FocusEventNode>
                val targetNodes = queue.focusTargetNodes as LinkedHashSet<FocusTargetNode>

                // Detached properties nodes are skipped but still dropped by the clear after the
                // loop.
                val propertiesIterator = propertiesNodes.iterator()
                while (propertiesIterator.hasNext()) {
                    val entry = propertiesIterator.next()
                    if (!(entry as NodeLink).node.isAttached) {
                        continue
                    }
                    val link = entry as NodeLink

                    // Collect focus targets on the node itself and its delegates
                    var current: NodeLink? = link.node
                    // The stack is created lazily, only when a delegating node has two or more
                    // delegates with the focus bit; with just one, current moves straight to it.
                    var stack: ObjectList2? = null
                    while (current != null) {
                        if (current is FocusTargetNode) {
                            targetNodes.add(current)
                        } else if ((current.kindMask and 0x400) != 0 && current is DelegatingNode) {
                            // A delegating node with the focus bit is not collected itself; its
                            // delegate chain is scanned for members that have the bit.
                            var delegate: NodeLink? = current.delegate
                            var count = 0
                            while (delegate != null) {
                                if ((delegate.kindMask and 0x400) != 0) {
                                    // The first match is kept in current; at the second match,
                                    // current and the new delegate both go onto the stack, so
                                    // every match is visited later by popping it.
                                    if (++count == 1) {
                                        current = delegate
                                    } else {
                                        if (stack == null) {
                                            stack = ObjectList2(arrayOfNulls<NodeLink>(16))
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
                            // With exactly one match, current already points at that delegate, so
                            // the loop goes around again without touching the stack.
                            if (count == 1) {
                                continue
                            }
                        }
                        // Continues with the node taken from the stack; the walk ends when this
                        // yields null.
                        current = LayoutUtils.getLastNodeOrNull(stack)
                    }

                    // Collect the nearest focus targets among the children
                    val self = link.node
                    if (!self.isAttached) {
                        AdInspectorListener.fail("visitChildren called on an unattached node")
                        return null
                    }
                    // branches is a depth-first work stack of node chains; when the node has no
                    // child in its own chain, collectLayoutNodes seeds it from self instead.
                    val branches = ObjectList2(arrayOfNulls<NodeLink>(16))
                    val firstChild = self.child
                    if (firstChild == null) {
                        LayoutUtils.collectLayoutNodes(branches, self)
                    } else {
                        branches.add(firstChild)
                    }
                    while (branches.isNotEmpty()) {
                        val top = branches.removeAt(branches.size - 1) as NodeLink
                        // A chain whose aggregateMask lacks bit 0x400 is not walked;
                        // collectLayoutNodes is called on it instead, so the search continues
                        // below it.
                        if ((top.aggregateMask and 0x400) == 0) {
                            LayoutUtils.collectLayoutNodes(branches, top)
                            continue
                        }
                        var branch: NodeLink? = top
                        while (branch != null) {
                            // Only the first node with the focus bit in a chain is expanded, and
                            // the break after it stops that chain, so focus targets deeper in the
                            // same branch are not collected.
                            if ((branch.kindMask and 0x400) != 0) {
                                var found: NodeLink? = branch
                                var foundStack: ObjectList2? = null
                                while (found != null) {
                                    if (found is FocusTargetNode) {
                                        targetNodes.add(found)
                                    } else if ((found.kindMask and 0x400) != 0 && found is DelegatingNode) {
                                        var delegate: NodeLink? = found.delegate
                                        var count = 0
                                        while (delegate != null) {
                                            if ((delegate.kindMask and 0x400) != 0) {
                                                if (++count == 1) {
                                                    found = delegate
                                                } else {
                                                    if (foundStack == null) {
                                                        foundStack = ObjectList2(arrayOfNulls<NodeLink>(16))
                                                    }
                                                    if (found != null) {
                                                        foundStack.add(found)
                                                        found = null
                                                    }
                                                    foundStack.add(delegate)
                                                }
                                            }
                                            delegate = delegate.child
                                        }
                                        if (count == 1) {
                                            continue
                                        }
                                    }
                                    found = LayoutUtils.getLastNodeOrNull(foundStack)
                                }
                                // Ends the walk along this chain after the first focus-bit node,
                                // whether or not that node yielded a target.
                                break
                            }
                            branch = branch.child
                        }
                    }
                }
                // Cleared only after the loop, so properties nodes queued while it ran are dropped
                // too.
                propertiesNodes.clear()

                // Holds targets that an event node found already queued in targetNodes; these are
                // forced to refresh in the last phase even when their state does not change.
                val committedFocusNodes = LinkedHashSet<FocusTargetNode>()
                for (eventNode in eventNodes) {
                    // A detached event node is sent Inactive directly, without any search for
                    // targets.
                    if (!(eventNode as NodeLink).node.isAttached) {
                        eventNode.onFocusEvent(inactive)
                    } else {
                        val link = eventNode as NodeLink
                        // multipleTargets turns true at the second FocusTargetNode found;
                        // requiresUpdate turns false once any found target is already in
                        // targetNodes, since that target goes through refreshFocusEventNodes in
                        // the last phase.
                        var multipleTargets = false
                        var requiresUpdate = true
                        var target: FocusTargetNode? = null

                        var current: NodeLink? = link.node
                        var stack: ObjectList2? = null
                        while (current != null) {
                            if (current is FocusTargetNode) {
                                if (target != null) {
                                    multipleTargets = true
                                }
                                if (targetNodes.contains(current)) {
                                    committedFocusNodes.add(current)
                                    requiresUpdate = false
                                }
                                // target ends as the last FocusTargetNode visited, first through
                                // the node's own chain and delegates, then through its children.
                                target = current
                            } else if ((current.kindMask and 0x400) != 0 && current is DelegatingNode) {
                                var delegate: NodeLink? = current.delegate
                                var count = 0
                                while (delegate != null) {
                                    if ((delegate.kindMask and 0x400) != 0) {
                                        if (++count == 1) {
                                            current = delegate
                                        } else {
                                            if (stack == null) {
                                                stack = ObjectList2(arrayOfNulls<NodeLink>(16))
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
                            current = LayoutUtils.getLastNodeOrNull(stack)
                        }

                        val self = link.node
                        if (!self.isAttached) {
                            AdInspectorListener.fail("visitChildren called on an unattached node")
                            return null
                        }
                        val branches = ObjectList2(arrayOfNulls<NodeLink>(16))
                        val firstChild = self.child
                        if (firstChild == null) {
                            LayoutUtils.collectLayoutNodes(branches, self)
                        } else {
                            branches.add(firstChild)
                        }
                        while (branches.isNotEmpty()) {
                            val top = branches.removeAt(branches.size - 1) as NodeLink
                            if ((top.aggregateMask and 0x400) == 0) {
                                LayoutUtils.collectLayoutNodes(branches, top)
                                continue
                            }
                            var branch: NodeLink? = top
                            while (branch != null) {
                                if ((branch.kindMask and 0x400) != 0) {
                                    var found: NodeLink? = branch
                                    var foundStack: ObjectList2? = null
                                    while (found != null) {
                                        if (found is FocusTargetNode) {
                                            if (target != null) {
                                                multipleTargets = true
                                            }
                                            if (targetNodes.contains(found)) {
                                                committedFocusNodes.add(found)
                                                requiresUpdate = false
                                            }
                                            target = found
                                        } else if ((found.kindMask and 0x400) != 0 && found is DelegatingNode) {
                                            var delegate: NodeLink? = found.delegate
                                            var count = 0
                                            while (delegate != null) {
                                                if ((delegate.kindMask and 0x400) != 0) {
                                                    if (++count == 1) {
                                                        found = delegate
                                                    } else {
                                                        if (foundStack == null) {
                                                            foundStack = ObjectList2(arrayOfNulls<NodeLink>(16))
                                                        }
                                                        if (found != null) {
                                                            foundStack.add(found)
                                                            found = null
                                                        }
                                                        foundStack.add(delegate)
                                                    }
                                                }
                                                delegate = delegate.child
                                            }
                                            if (count == 1) {
                                                continue
                                            }
                                        }
                                        found = LayoutUtils.getLastNodeOrNull(foundStack)
                                    }
                                    break
                                }
                                branch = branch.child
                            }
                        }

                        // When no found target was queued, the state sent is the combined state
                        // when two or more targets were found, the single target's current state
                        // when one was, and Inactive when none was.
                        if (requiresUpdate) {
                            eventNode.onFocusEvent(
                                if (multipleTargets) {
                                    FocusEventHelpers.combinedFocusState(eventNode)
                                } else if (target != null) {
                                    target.currentFocusState()
                                } else {
                                    inactive
                                }
                            )
                        }
                    }
                }
                // Event nodes are cleared only after every entry in the set has been sent a state
                // or deferred to a queued target.
                eventNodes.clear()

                // Detached targets are skipped; an attached one recomputes its focus through
                // invalidateFocus, and refreshFocusEventNodes runs only when its state changed or
                // an event node deferred to it.
                for (targetNode in targetNodes) {
                    if (targetNode.isAttached) {
                        val previous = targetNode.currentFocusState()
                        targetNode.invalidateFocus()
                        if (previous == targetNode.currentFocusState() && !committedFocusNodes.contains(targetNode)) {
                            continue
                        }
                        FocusEventHelpers.refreshFocusEventNodes(targetNode)
                    }
                }
                // Both target sets are cleared together so the next flush starts with no
                // leftovers.
                targetNodes.clear()
                committedFocusNodes.clear()

                // After the clears, all three sets should be empty; if a callback added a node
                // during the flush, fail is reported for the first non-empty set in the order
                // properties, event, target, and null is returned instead of Unit.
                if (propertiesNodes.isEmpty()) {
                    if (eventNodes.isEmpty()) {
                        if (targetNodes.isEmpty()) {
                            return Unit
                        }
                        AdInspectorListener.fail("Unprocessed FocusTarget nodes")
                    } else {
                        AdInspectorListener.fail("Unprocessed FocusEvent nodes")
                    }
                } else {
                    AdInspectorListener.fail("Unprocessed FocusProperties nodes")
                }
                return null
            }

            // Collects the target's focus properties for their effect only; the collected value is
            // not returned.
            15 -> {
                (receiver as FocusTargetNode).collectFocusProperties()
                return Unit
            }

            16 -> {
                // Finds the first FocusTargetNode on the request node or below it, then either
                // requests focus on it or, when its properties forbid focus, searches from it with
                // searchFocusNode; the Boolean from that call is the result.
                val requestNode: NodeLink = receiver as FocusRequestNode
                val searchCallback = SharedLambdas.focusSearch
                var current: NodeLink? = requestNode.node
                var stack: ObjectList2? = null
                var result = false
                while (true) {
                    // A null current means the node's own chain and delegates yielded no focus
                    // target, so the search moves on to the children.
                    if (current == null) {
                        // No focus target on the node itself: search the children
                        val self = requestNode.node
                        if (self.isAttached) {
                            val branches = ObjectList2(arrayOfNulls<NodeLink>(16))
                            val firstChild = self.child
                            if (firstChild == null) {
                                LayoutUtils.collectLayoutNodes(branches, self)
                            } else {
                                branches.add(firstChild)
                            }
                            // The label lets the first target found anywhere below end the whole
                            // search at once, so only one node receives the request.
                            children@ while (branches.isNotEmpty()) {
                                val top = branches.removeAt(branches.size - 1) as NodeLink
                                if ((top.aggregateMask and 0x400) == 0) {
                                    LayoutUtils.collectLayoutNodes(branches, top)
                                    continue
                                }
                                var branch: NodeLink? = top
                                while (branch != null) {
                                    if ((branch.kindMask and 0x400) != 0) {
                                        var found: NodeLink? = branch
                                        var foundStack: ObjectList2? = null
                                        while (found != null) {
                                            if (found is FocusTargetNode) {
                                                // canFocus comes from properties collected right
                                                // now, not from an earlier value.
                                                result = if (found.collectFocusProperties().canFocus) {
                                                    ComposeFocusUtils.requestFocusWithLock(found)
                                                } else {
                                                    AuthUtils.searchFocusNode(found, 7, searchCallback)
                                                }
                                                break@children
                                            }
                                            if ((found.kindMask and 0x400) != 0 && found is DelegatingNode) {
                                                var delegate: NodeLink? = found.delegate
                                                var count = 0
                                                while (delegate != null) {
                                                    if ((delegate.kindMask and 0x400) != 0) {
                                                        if (++count == 1) {
                                                            found = delegate
                                                        } else {
                                                            if (foundStack == null) {
                                                                foundStack = ObjectList2(arrayOfNulls<NodeLink>(16))
                                                            }
                                                            if (found != null) {
                                                                foundStack.add(found)
                                                                found = null
                                                            }
                                                            foundStack.add(delegate)
                                                        }
                                                    }
                                                    delegate = delegate.child
                                                }
                                                if (count == 1) {
                                                    continue
                                                }
                                            }
                                            found = LayoutUtils.getLastNodeOrNull(foundStack)
                                        }
                                        break
                                    }
                                    branch = branch.child
                                }
                            }
                            // Reached after the child search whether or not a target was found;
                            // result stays false when none was.
                            break
                        }
                        // Reached only when the request node is detached; fail is reported and
                        // null is returned instead of a Boolean.
                        AdInspectorListener.fail("visitChildren called on an unattached node")
                        return null
                    }
                    // Non-target nodes are expanded through their delegates in the same way as in
                    // kind 14; current becomes the single match, the next stacked node, or null.
                    if (current !is FocusTargetNode) {
                        if ((current.kindMask and 0x400) != 0 && current is DelegatingNode) {
                            var delegate: NodeLink? = current.delegate
                            var count = 0
                            while (delegate != null) {
                                if ((delegate.kindMask and 0x400) != 0) {
                                    if (++count == 1) {
                                        current = delegate
                                    } else {
                                        if (stack == null) {
                                            stack = ObjectList2(arrayOfNulls<NodeLink>(16))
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
                        current = LayoutUtils.getLastNodeOrNull(stack)
                        continue
                    }
                    // A target on the request node's own chain takes priority, so the children are
                    // never searched in that case.
                    result = if (current.collectFocusProperties().canFocus) {
                        ComposeFocusUtils.requestFocusWithLock(current)
                    } else {
                        AuthUtils.searchFocusNode(current, 7, searchCallback)
                    }
                    break
                }
                return result
            }

            // Resolves against the owner's coroutineContext as it is when invoke runs.
            17 -> return CoroutineContextHelpers.resolve((receiver as ScopeOwner).coroutineContext)
            18 -> {
                // Looks up the system service by the string name input_method through the held
                // view's context; the non-null cast throws if no service is returned.
                val service = ((receiver as ViewHolderRef).view as View).context.getSystemService("input_method")
                return service as InputMethodManager
            }

            19 -> {
                // Builds the endpoint by appending the check path to the configured account base
                // URL, and adds a login_type parameter through putParam.
                val url = SupportHelper.concat(ConfigStore.getInstance().getValue("account"), "/v2/thirdparty/check")
                val req = ApiRequest(url)
                req.mode = 2
                req.flags = 2
                req.putParam(1, "login_type")

                // Waits on the parsed response; an unsuccessful result becomes an ApiException
                // with its code, message and detail, so the callback is never invoked on failure.
                val result = (RequestExecutor.execute(RequestTask(req), SharedLambdas.checkResponseParser) as ResponseFuture).await()
                if (!result.success) {
                    throw ApiException(result.code, result.message, result.detail)
                }
                // gameExists is true only when data is present and game_exists equals 1; a missing
                // key gives optInt's default of 0, which makes it false.
                val resData = result.data as JSONObject?
                val gameExists = resData != null && resData.optInt("game_exists") == 1
                // The receiver is cast only after the request succeeds, so a wrong receiver type
                // is detected only at this point.
                val callback = receiver as CallbackAdapter
                // The result handed to the callback always has status 1 in this branch; only value
                // varies.
                val builder = AdResultData()
                builder.status = 1
                builder.value = gameExists
                callback.invoke(ApiResult(builder))
                return Unit
            }

            20 -> {
                @Suppress("UNUSED_VARIABLE")
                val tag = ServerConfig.TAG
                // The URL embeds config.retryCount as a path segment between the account base and
                // the final get segment.
                val config = ConfigDefaults.DEFAULT_CONFIG
                val os = config.retryCount
                val url = (ConfigStore.getInstance().getValue("account")
                        + "/indentification/pcc/" + os + "/get")
                // uid is sent as given when there is no user id; otherwise the user id is encoded
                // with config.cipherConfig before it goes into the parameters.
                var uid = ""
                val userId = LocaleUtil.getUserId()
                if (userId.length > 0) {
                    uid = StateFactory.encode(userId, config.cipherConfig)
                }
                val attrs = com.appsflyer.internal.e.b("uid", uid)
                val req = ApiRequest(url)
                req.mode = 1
                req.flags = 3
                req.params = attrs

                // Failure throws ApiException just as in kind 19; on success the parsed data is
                // passed on as is, without any field checks.
                val result = (RequestExecutor.execute(RequestTask(req), SharedCallbacks.identificationParser) as ResponseFuture).await()
                if (!result.success) {
                    throw ApiException(result.code, result.message, result.detail)
                }
                val callback = receiver as CallbackAdapter
                val builder = AdResultData()
                builder.status = 1
                builder.value = result.data
                callback.invoke(ApiResult(builder))
                return Unit
            }

            21 -> {
                // The receiver is cast before the request, unlike kinds 19 and 20, so a wrong type
                // fails before any network call.
                val cb = receiver as ResultCallback
                // Asks for the country tag of the current user; an unsuccessful result throws
                // before cb receives anything.
                val result = AuthUtils.requestTagValues("country", LocaleUtil.getUserId())
                if (!result.success) {
                    throw ApiException(result.code, result.message, result.detail)
                }
                // A missing data object leaves res null, which takes the empty-value path below.
                val res: String? = (result.data as JSONObject?)?.optString("tag_value")

                // A null, empty or literal null string delivers an empty value; any other value is
                // also stored in DEFAULT_CONFIG.lastError before delivery.
                if (res != null && res.length != 0 && res != "null") {
                    ConfigDefaults.DEFAULT_CONFIG.lastError = res
                    val builder = AdResultData()
                    builder.status = 1
                    builder.value = res
                    SupportHelper.deliver(builder, cb)
                } else {
                    val builder = AdResultData()
                    builder.status = 1
                    builder.value = ""
                    SupportHelper.deliver(builder, cb)
                }
                return Unit
            }

            22 -> {
                // Marks the measure pass parentDataDirty and also the lookahead pass when one
                // exists; with no lookahead pass only the measure pass is marked.
                val layoutDelegate = (receiver as androidx.compose.ui.node.a).x
                layoutDelegate.measurePass.parentDataDirty = true
                val lookahead = layoutDelegate.lookaheadPass
                if (lookahead != null) {
                    lookahead.parentDataDirty = true
                }
                return Unit
            }

            23 -> {
                val measurePass = receiver as MeasurePassDelegate
                val layoutDelegate = measurePass.layoutDelegate
                // Resets the parent's next place order before placement so it starts again from 0
                // for this pass.
                layoutDelegate.nextChildPlaceOrder = 0
                val children = layoutDelegate.layoutNode.t()
                val childCount = children.size
                if (childCount > 0) {
                    val elements = children.elements
                    for (index in 0 until childCount) {
                        // Each child's current placeOrder is saved to previousPlaceOrder and reset
                        // to Int.MAX_VALUE with placedByParent false, so a child the parent does
                        // not place keeps these reset values.
                        val child = (elements[index] as androidx.compose.ui.node.a).x.measurePass
                        // Saved before the reset so the loop after placement can compare the old
                        // order with the new one; a measuredByParent of 2 becomes 3, other values
                        // stay.
                        child.previousPlaceOrder = child.placeOrder
                        child.placeOrder = Int.MAX_VALUE
                        child.placedByParent = false
                        if (child.measuredByParent == 2) {
                            child.measuredByParent = 3
                        }
                    }
                }
                // Callbacks run in this order: beforePlacement on every child delegate, then
                // placeChildren, then the order checks, then afterPlacement.
                measurePass.forEachChildDelegate(SharedCallbacks.beforePlacement)
                measurePass.innerCoordinator().measureResult().placeChildren()

                val layoutNode = layoutDelegate.layoutNode
                val placedChildren = layoutNode.t()
                val placedCount = placedChildren.size
                if (placedCount > 0) {
                    val elements = placedChildren.elements
                    for (index in 0 until placedCount) {
                        val child = elements[index] as androidx.compose.ui.node.a
                        // Place order changed: re-sort children and drop the ones no longer placed
                        if (child.x.measurePass.previousPlaceOrder != child.r()) {
                            layoutNode.H()
                            layoutNode.w()
                            // A child whose r() still equals the Int.MAX_VALUE reset value has
                            // markSubtreeNotPlaced called on its measure pass.
                            if (child.r() == Int.MAX_VALUE) {
                                child.x.measurePass.markSubtreeNotPlaced()
                            }
                        }
                    }
                }
                measurePass.forEachChildDelegate(SharedCallbacks.afterPlacement)
                return Unit
            }

            24 -> {
                // Measures the outer coordinator again with the last constraints stored on the
                // delegate.
                val layoutDelegate = receiver as NodeLayoutDelegate
                layoutDelegate.outerCoordinator().measure(layoutDelegate.lastConstraints)
                return Unit
            }

            25 -> {
                // Builds a new DirectionSerializer on each call, pairing the source with an empty
                // map.
                return DirectionSerializer(receiver as DirectionSource, MapDefaults.emptyMap())
            }

            26 -> {
                // Removed entries are processed before inserted ones, and each node is paired with
                // the key at the same index, so each key list must grow in step with its node
                // list.
                val tracker = receiver as LocalInvalidationTracker
                val insertedKeys = tracker.insertedKeys
                val insertedNodes = tracker.insertedNodes
                val removedKeys = tracker.removedKeys
                tracker.invalidated = false
                // Gathering consumers in a HashSet means a node reached through several keys is
                // refreshed only once.
                val dispatchChanges = HashSet<CompatNode>()
                val removedLayoutNodes = tracker.removedLayoutNodes
                val removedCount = removedLayoutNodes.size
                if (removedCount > 0) {
                    val elements = removedLayoutNodes.elements
                    for (index in 0 until removedCount) {
                        val layoutNode = elements[index] as androidx.compose.ui.node.a
                        val key = removedKeys.elements[index] as LocalKey
                        // The start node comes from layoutNode.w.e and is used only when attached;
                        // detached entries are dropped without invalidating anything.
                        val head: NodeLink = layoutNode.w.e
                        if (head.isAttached) {
                            LocalInvalidationTracker.invalidateConsumers(head, key, dispatchChanges)
                        }
                    }
                }
                // Each paired list is cleared together with its keys so indices stay aligned for
                // the next round.
                removedLayoutNodes.clear()
                removedKeys.clear()
                val insertedCount = insertedNodes.size
                if (insertedCount > 0) {
                    val elements = insertedNodes.elements
                    for (index in 0 until insertedCount) {
                        val node: NodeLink = elements[index] as CompatNode
                        val key = insertedKeys.elements[index] as LocalKey
                        if (node.isAttached) {
                            LocalInvalidationTracker.invalidateConsumers(node, key, dispatchChanges)
                        }
                    }
                }
                insertedNodes.clear()
                insertedKeys.clear()
                // Consumers are refreshed only after both lists have been cleared, once per
                // distinct node collected above.
                for (node in dispatchChanges) {
                    node.refreshLocalConsumers()
                }
                return Unit
            }

            // Returns the holder's stored value without computing anything.
            27 -> return (receiver as CachedValueHolder).value
            // Computes the value afresh on each invoke rather than caching it.
            28 -> return (receiver as ValueNode).computeValue()
            else -> {
                // A ChainedNode without a parent does nothing here; otherwise only the direct
                // parent is invalidated.
                val parent = (receiver as ChainedNode).parent
                if (parent != null) {
                    parent.invalidate()
                }
                return Unit
            }
        }
    }
}
