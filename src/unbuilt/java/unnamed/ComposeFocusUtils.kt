/*
 * Gathers many static helpers in one companion object. The largest cluster moves focus through a
 * tree of focus targets: requestFocus opens a transaction and asks customRequestResult for a
 * result code, and requestFocusInTree then walks the tree with requestFocusForChild, clearFocus
 * and grantFocus. Hand-written composable screens and buttons drive the composer's group and slot
 * API directly, so groups must open and close in matched pairs and remembered slots must come in
 * the same order on every pass. Suspend drag helpers run inside a pointer scope, with
 * awaitDragStart feeding dragAfterSlop and then drag. Also included are ASCII string helpers,
 * system-property parsing, reflective canvas barriers, a frame-size lookup over static tables, and
 * small array and geometry helpers.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Canvas
import android.os.Build
import android.text.Layout
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.material3.MinimumInteractiveModifier
import com.facebook.u
import com.google.android.gms.ads.AdError
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

/**
 * Only the companion object holds code. The two abstract methods leave preparing and clearing a
 * resource file to subclasses, which receive the context, listener, config and task scope.
 */
abstract class ComposeFocusUtils {

    abstract fun prepareResourceFile(context: Context, filesDir: String, listener: ResourceListener, config: ResourceConfig, coroutineScope: TaskScope)

    abstract fun clearResourceFile(context: Context, listener: ResourceListener, config: ResourceConfig, coroutineScope: TaskScope)

    companion object {
        @JvmField
        var flag = false

        // Filled at most once by setReorderBarrier, and only on API levels below 29. It stays null
        // when the reflective lookup throws, and setReorderBarrier then skips the call for that
        // direction.
        @JvmField
        var reorderBarrierMethod: Method? = null

        @JvmField
        var inorderBarrierMethod: Method? = null

        // setReorderBarrier sets this to true after its first lookup attempt, whether or not the
        // lookup succeeded, so a lookup that failed is never retried.
        @JvmField
        var barrierMethodsResolved = false

        @JvmField
        val blocksPerSyncframe = intArrayOf(1, 2, 3, 6)

        // syncframeSize indexes this with sampleRateCode 0..2, and the rate it picks decides which
        // of the three size formulas applies.
        @JvmField
        val sampleRates = intArrayOf(48000, 44100, 32000)

        // Each entry pairs by position with sampleRates and is exactly half of it, for example
        // 48000 and 24000.
        @JvmField
        val halfSampleRates = intArrayOf(24000, 22050, 16000)

        @JvmField
        val channelCounts = intArrayOf(2, 1, 2, 3, 3, 4, 4, 5)

        // Indexed by frameSizeCode / 2, so codes 2k and 2k+1 share one entry. The 19 entries bound
        // halfCode to 0..18, which is why syncframeSize rejects halfCode values of 19 and above.
        @JvmField
        val bitrates = intArrayOf(
            32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320, 384, 448, 512, 576, 640,
        )

        // syncframeSize reads this instead of bitrates when the selected rate is 44100. It uses
        // the same 19-entry indexing, and an odd frameSizeCode adds one word before the total is
        // doubled.
        @JvmField
        val syncframeWords44k = intArrayOf(
            69, 87, 104, 121, 139, 174, 208, 243, 278, 348, 417, 487, 557, 696, 835, 975, 1114, 1253, 1393,
        )

        @JvmField
        val defaultState = DefaultState()

        @JvmField
        val noOwner = SymbolValue("NO_OWNER", 17, false)

        @JvmField
        val pool = BoundedPool(1008)

        // Name of the SharedPreferences file that saveCloudBridgeCredentials writes. All three
        // saved keys live in this one file.
        private const val CLOUD_BRIDGE_APP_EVENT_PREFERENCES = "com.facebook.sdk.CloudBridgeSavedCredentials"

        // Returns an exit result code for the subtree rooted at lp. Ordinal 0 and ordinal 3 give 1
        // at once, and ordinal 2 gives 2. Ordinal 1 first recurses into the active child. Example:
        // an ordinal-1 node whose child is ordinal 2 returns 2. With an ordinal-0 child, the
        // child's 1 is turned into 0, so this node runs its guarded exit step and returns 1. Any
        // other ordinal hits the no-branch error and yields 0.
        @JvmStatic
        fun performExitResult(lp: FocusTarget): Int {
            val ordinal = lp.currentFocusState().ordinal
            if (ordinal != 0) {
                if (ordinal != 1) {
                    if (ordinal == 2) {
                        return 2
                    }
                    if (ordinal != 3) {
                        WhenErrors.noBranchMatched()
                        return 0
                    }
                } else {
                    // A node in ordinal 1 must have an active child. Without one, the null-check
                    // failure is raised and 0 is returned.
                    val child = UiHelpers.findActiveChild(lp)
                    if (child == null) {
                        Errors.failNullCheck("ActiveParent with no focused child")
                        return 0
                    }
                    // The child's result is taken first so that a deeper 2 passes straight up. Its
                    // 1 is folded into 0, so both 0 and 1 from the child lead to this node's own
                    // exit step.
                    var result = performExitResult(child)
                    if (result == 1) {
                        result = 0
                    }
                    if (result != 0) {
                        return result
                    }
                    // isProcessingExit stops re-entry. If this node's exit step is already
                    // running, the step is skipped and the method still returns 1. The flag is
                    // cleared in finally, so an exception from fetchProperties cannot leave it
                    // stuck at true.
                    if (!lp.isProcessingExit) {
                        lp.isProcessingExit = true
                        try {
                            lp.fetchProperties().exitHandler
                        } finally {
                            lp.isProcessingExit = false
                        }
                        return 1
                    }
                }
            }
            return 1
        }

        // Uses the same guard as the exit step in performExitResult, but with isProcessingEnter. A
        // nested call for the same node does nothing while the flag is set. finally resets the
        // flag even if fetchProperties throws.
        @JvmStatic
        fun invokeEnterHandler(lp: FocusTarget) {
            if (!lp.isProcessingEnter) {
                lp.isProcessingEnter = true
                try {
                    lp.fetchProperties().enterHandler
                } finally {
                    lp.isProcessingEnter = false
                }
            }
        }

        // Computes a result code before lp is moved to focus. Ordinals 0 and 2 give 1. Ordinal 1
        // defers to performExitResult on the active child. Ordinal 3 looks for the nearest focus
        // target above lp and decides from that target's state, recursing upward while the
        // ancestors are also ordinal 3. An unattached node or an unknown ordinal gives 0 after the
        // matching error call.
        @JvmStatic
        fun customRequestResult(lp: FocusTarget): Int {
            val ordinal = lp.currentFocusState().ordinal
            if (ordinal != 0) {
                var result = 0
                if (ordinal == 1) {
                    // A node in ordinal 1 answers with its current active child's exit result. A
                    // missing active child raises the null-check failure and gives 0.
                    val child = UiHelpers.findActiveChild(lp)
                    if (child != null) {
                        return performExitResult(child)
                    }
                    Errors.failNullCheck("ActiveParent with no focused child")
                    return 0
                }
                if (ordinal != 2) {
                    if (ordinal == 3) {
                        val node = lp.node
                        if (node.isAttached) {
                            // Find the nearest focus target among the ancestors.
                            var current: ModifierNode? = node.parent
                            var layoutNode: androidx.compose.ui.node.a? = UiNodes.requireLayoutNode(lp)
                            var found: ModifierNode? = null
                            // The labelled loop checks one layout at a time, starting at lp's own
                            // parent node. It leaves as soon as any FocusTarget is found, so found
                            // is always the closest one, whether it sits in this layout or in one
                            // further up.
                            search@ while (layoutNode != null) {
                                // A layout whose head aggregate kind set lacks the 0x400 bit has
                                // no node carrying that bit, so all its nodes are skipped without
                                // being visited.
                                if ((layoutNode.w.head.aggregateChildKindSet and 0x400) != 0) {
                                    while (current != null) {
                                        if ((current.kindSet and 0x400) != 0) {
                                            var candidate: ModifierNode? = current
                                            var stack: NodeStack? = null
                                            // Nodes with the 0x400 bit are searched depth-first
                                            // through their delegates. candidate is the node being
                                            // checked now, and stack holds the others still
                                            // pending. The stack is created only when a node has
                                            // two or more matching delegates, starting with
                                            // capacity 16.
                                            while (candidate != null) {
                                                if (candidate is FocusTarget) {
                                                    found = candidate
                                                    break@search
                                                }
                                                if ((candidate.kindSet and 0x400) != 0 && candidate is DelegatingModifier) {
                                                    var delegate = candidate.delegate
                                                    var count = 0
                                                    while (delegate != null) {
                                                        if ((delegate.kindSet and 0x400) != 0) {
                                                            // The first matching delegate is held in candidate.
                                                            // When a second one turns up, the held one and every
                                                            // later match are pushed, and candidate is cleared
                                                            // so that it is not visited twice.
                                                            count++
                                                            if (count == 1) {
                                                                candidate = delegate
                                                            } else {
                                                                if (stack == null) {
                                                                    stack = NodeStack(arrayOfNulls<ModifierNode>(16))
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
                                                    // With exactly one matching delegate the walk goes
                                                    // down into it directly, without touching the stack.
                                                    // Zero matches, or several, fall through to taking
                                                    // the next pending node from the stack.
                                                    if (count == 1) {
                                                        continue
                                                    }
                                                }
                                                candidate = UiNodes.pop(stack)
                                            }
                                        }
                                        current = current.parent
                                    }
                                }
                                // Once the nodes of one layout are used up, layoutNode becomes
                                // layoutNode.q() and current restarts at the tail of its w list.
                                // When layoutNode is null, the search ends with found still null.
                                layoutNode = layoutNode.q()
                                current = layoutNode?.w?.tail
                            }
                            // With no focus target above lp there is nothing to consult, so the
                            // result is 1.
                            val parent = found as FocusTarget? ?: return 1
                            val parentOrdinal = parent.currentFocusState().ordinal
                            // The code depends on the parent's state. Ordinal 0 runs the parent's
                            // enter step and gives 1. Ordinal 1 asks the parent through this
                            // method, and its ordinal-1 branch then runs the exit logic of the
                            // parent's own active child. Ordinal 2 gives 2.
                            if (parentOrdinal != 0) {
                                if (parentOrdinal != 1) {
                                    if (parentOrdinal != 2) {
                                        if (parentOrdinal == 3) {
                                            // An ordinal-3 parent is resolved by recursion first.
                                            // If it returns 1, result stays 0, so the parent's
                                            // enter step runs and 1 is reported. A 0 or 2 passes
                                            // through unchanged. Example: lp and its parent are
                                            // both ordinal 3, with nothing above the parent. The
                                            // parent's call returns 1, the parent's enter step
                                            // runs, and this call returns 1.
                                            val parentResult = customRequestResult(parent)
                                            if (parentResult != 1) {
                                                result = parentResult
                                            }
                                            if (result == 0) {
                                                invokeEnterHandler(parent)
                                                return 1
                                            }
                                            return result
                                        }
                                        WhenErrors.noBranchMatched()
                                        return 0
                                    }
                                    return 2
                                }
                                return customRequestResult(parent)
                            }
                            invokeEnterHandler(parent)
                            return 1
                        }
                        // The ancestor walk needs an attached node. A detached lp fails this check
                        // and yields 0.
                        Errors.failCheck("visitAncestors called on an unattached node")
                        return 0
                    }
                    WhenErrors.noBranchMatched()
                    return 0
                }
            }
            return 1
        }

        // Moves focus to lp and reports whether it was granted. Ordinals 0 and 2 count as granted
        // with no state change. Ordinal 1 first clears the active child. Ordinal 3 asks the
        // nearest focus target above to focus lp, or asks the owner when there is none. Whenever
        // focus is granted, lp's focus events are refreshed at the end.
        @JvmStatic
        fun requestFocusInTree(lp: FocusTarget): Boolean {
            val ordinal = lp.currentFocusState().ordinal
            var granted = true
            if (ordinal != 0) {
                if (ordinal != 1) {
                    if (ordinal != 2) {
                        if (ordinal != 3) {
                            WhenErrors.noBranchMatched()
                            return false
                        }
                        val node = lp.node
                        if (!node.isAttached) {
                            Errors.failCheck("visitAncestors called on an unattached node")
                            return false
                        }
                        // Find the nearest focus target among the ancestors.
                        var current: ModifierNode? = node.parent
                        var layoutNode: androidx.compose.ui.node.a? = UiNodes.requireLayoutNode(lp)
                        var found: ModifierNode? = null
                        // This is the same ancestor search as in customRequestResult: layouts
                        // without the 0x400 bit are skipped, and delegates are walked depth-first.
                        // The first FocusTarget above lp becomes found.
                        search@ while (layoutNode != null) {
                            if ((layoutNode.w.head.aggregateChildKindSet and 0x400) != 0) {
                                while (current != null) {
                                    if ((current.kindSet and 0x400) != 0) {
                                        var candidate: ModifierNode? = current
                                        var stack: NodeStack? = null
                                        while (candidate != null) {
                                            if (candidate is FocusTarget) {
                                                found = candidate
                                                break@search
                                            }
                                            if ((candidate.kindSet and 0x400) != 0 && candidate is DelegatingModifier) {
                                                var delegate = candidate.delegate
                                                var count = 0
                                                while (delegate != null) {
                                                    if ((delegate.kindSet and 0x400) != 0) {
                                                        count++
                                                        if (count == 1) {
                                                            candidate = delegate
                                                        } else {
                                                            if (stack == null) {
                                                                stack = NodeStack(arrayOfNulls<ModifierNode>(16))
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
                                            candidate = UiNodes.pop(stack)
                                        }
                                    }
                                    current = current.parent
                                }
                            }
                            layoutNode = layoutNode.q()
                            current = layoutNode?.w?.tail
                        }
                        val parent = found as FocusTarget?
                        if (parent != null) {
                            // previous is read before the request, so the parent's events are
                            // refreshed only when requestFocusForChild really changed the parent's
                            // state, not on every successful grant.
                            val previous = parent.currentFocusState()
                            granted = requestFocusForChild(parent, lp)
                            if (granted && previous != parent.currentFocusState()) {
                                FocusEvents.refresh(parent)
                            }
                        } else {
                            // With no focus target above lp, the request goes to the owner value
                            // read through coordinator, its layoutNode and that node's i. Each
                            // missing link raises the 'Owner not initialized.' check and returns
                            // false.
                            val coordinator = lp.coordinator
                            if (coordinator == null) {
                                Errors.failCheck("Owner not initialized.")
                                return false
                            }
                            val ownerNode = coordinator.layoutNode
                            if (ownerNode == null) {
                                Errors.failCheck("Owner not initialized.")
                                return false
                            }
                            val owner = ownerNode.i
                            if (owner == null) {
                                Errors.failCheck("Owner not initialized.")
                                return false
                            }
                            // lp is granted focus only if the owner accepts. A refusal leaves lp's
                            // state as it was and reports false.
                            if (owner.requestFocus()) {
                                grantFocus(lp)
                            } else {
                                granted = false
                            }
                        }
                    }
                } else {
                    // The active child is cleared unforced, with its events refreshed. A null
                    // child counts as cleared. An ordinal-2 node anywhere down the active chain
                    // refuses unforced clearing, and that refusal blocks the move.
                    val child = UiHelpers.findActiveChild(lp)
                    if (if (child != null) clearFocus(child, false, true) else true) {
                        grantFocus(lp)
                    } else {
                        granted = false
                    }
                }
            }
            // A successful request always refreshes lp's events last, after any refresh of the
            // parent above.
            if (granted) {
                FocusEvents.refresh(lp)
            }
            return granted
        }

        // A CancellableResult is converted through LayoutUtils.failureOf on its value. Any other
        // object, null included, is returned as it is.
        @JvmStatic
        fun unwrapResult(result: Any?): Any? {
            return if (result is CancellableResult) LayoutUtils.failureOf(result.value) else result
        }

        // Runs one focus request inside the owner's focus transaction. customRequestResult decides
        // first whether the move may go ahead, and only then does requestFocusInTree change any
        // state.
        @JvmStatic
        fun requestFocus(lp: FocusTarget): Boolean {
            val manager = (UiNodes.requireOwner(lp).focusOwner as FocusOwnerState).transactionManager
            var result: Boolean
            try {
                // An earlier transaction that is still in progress is cancelled before this one
                // starts, so two requests never share one transaction.
                if (manager.inProgress) {
                    TransactionManager.cancel(manager)
                }
                result = true
                manager.inProgress = true
                // ComposeHelpers.resultOrdinal maps the result code. Outcome 0 goes on to the tree
                // request. Outcomes 1 and 3 refuse with false. Outcome 2 returns true without
                // changing any focus state. Any other outcome throws UnexpectedBranchException.
                val outcome = ComposeHelpers.resultOrdinal(customRequestResult(lp))
                if (outcome != 0) {
                    if (outcome != 1) {
                        if (outcome == 2) {
                            // This early return still runs the finally block, so the transaction
                            // is committed on this path as well.
                            return result
                        }
                        if (outcome != 3) {
                            throw UnexpectedBranchException(0)
                        }
                    }
                    result = false
                } else {
                    result = requestFocusInTree(lp)
                }
            } finally {
                // The commit runs on every exit path, including the thrown
                // UnexpectedBranchException and any exception from the focus methods.
                TransactionManager.commit(manager)
            }
            return result
        }

        // Makes lp hand focus to child, which must be lp's nearest focus child. If lp itself holds
        // focus, child gets it and lp becomes ActiveParent. If lp already has an active child,
        // that child is cleared first. If lp is ordinal 3, lp is first focused inside its own
        // parent, or by the owner, and then the method recurses. Returns false whenever any link
        // in this chain refuses.
        @JvmStatic
        fun requestFocusForChild(lp: FocusTarget, child: FocusTarget): Boolean {
            val childNode = child.node
            // child must be attached, because the upward search starts from its node.
            if (childNode.isAttached) {
                // Find the nearest focus target above the child.
                var current: ModifierNode? = childNode.parent
                var layoutNode: androidx.compose.ui.node.a? = UiNodes.requireLayoutNode(child)
                var parentNode: ModifierNode? = null
                var nearest: ModifierNode? = null
                // This is the same ancestor search as in customRequestResult, started from child.
                // nearest receives the first focus target above child.
                search@ while (layoutNode != null) {
                    if ((layoutNode.w.head.aggregateChildKindSet and 0x400) != 0) {
                        while (current != null) {
                            if ((current.kindSet and 0x400) != 0) {
                                var candidate: ModifierNode? = current
                                var stack: NodeStack? = null
                                while (candidate != null) {
                                    if (candidate is FocusTarget) {
                                        nearest = candidate
                                        break@search
                                    }
                                    if ((candidate.kindSet and 0x400) != 0 && candidate is DelegatingModifier) {
                                        var delegate = candidate.delegate
                                        var count = 0
                                        while (delegate != null) {
                                            if ((delegate.kindSet and 0x400) != 0) {
                                                count++
                                                if (count == 1) {
                                                    candidate = delegate
                                                } else {
                                                    if (stack == null) {
                                                        stack = NodeStack(arrayOfNulls<ModifierNode>(16))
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
                                    candidate = UiNodes.pop(stack)
                                }
                            }
                            current = current.parent
                        }
                    }
                    layoutNode = layoutNode.q()
                    current = layoutNode?.w?.tail
                }
                // child must be a direct focus child: the nearest focus target above it has to be
                // lp itself. Otherwise the 'Non child node' check fails and false is returned.
                if (nearest == lp) {
                    val ordinal = lp.currentFocusState().ordinal
                    val activeParent = FocusStateKind.ActiveParent
                    if (ordinal != 0) {
                        if (ordinal != 1) {
                            if (ordinal != 2) {
                                if (ordinal == 3) {
                                    val node = lp.node
                                    if (node.isAttached) {
                                        // Find the nearest focus target above this node.
                                        var ancestor: ModifierNode? = node.parent
                                        var ancestorLayoutNode: androidx.compose.ui.node.a? = UiNodes.requireLayoutNode(lp)
                                        parentSearch@ while (ancestorLayoutNode != null) {
                                            if ((ancestorLayoutNode.w.head.aggregateChildKindSet and 0x400) != 0) {
                                                while (ancestor != null) {
                                                    if ((ancestor.kindSet and 0x400) != 0) {
                                                        var candidate: ModifierNode? = ancestor
                                                        var stack: NodeStack? = null
                                                        while (candidate != null) {
                                                            if (candidate is FocusTarget) {
                                                                parentNode = candidate
                                                                break@parentSearch
                                                            }
                                                            if ((candidate.kindSet and 0x400) != 0 && candidate is DelegatingModifier) {
                                                                var delegate = candidate.delegate
                                                                var count = 0
                                                                while (delegate != null) {
                                                                    if ((delegate.kindSet and 0x400) != 0) {
                                                                        count++
                                                                        if (count == 1) {
                                                                            candidate = delegate
                                                                        } else {
                                                                            if (stack == null) {
                                                                                stack = NodeStack(arrayOfNulls<ModifierNode>(16))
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
                                                            candidate = UiNodes.pop(stack)
                                                        }
                                                    }
                                                    ancestor = ancestor.parent
                                                }
                                            }
                                            ancestorLayoutNode = ancestorLayoutNode.q()
                                            ancestor = ancestorLayoutNode?.w?.tail
                                        }
                                        // focusParent is the focus target above lp, found by the
                                        // same search from lp's parent node.
                                        val focusParent = parentNode as FocusTarget?
                                        if (focusParent == null) {
                                            val coordinator = lp.coordinator
                                            if (coordinator == null) {
                                                Errors.failCheck("Owner not initialized.")
                                                return false
                                            }
                                            val ownerNode = coordinator.layoutNode
                                            if (ownerNode == null) {
                                                Errors.failCheck("Owner not initialized.")
                                                return false
                                            }
                                            val owner = ownerNode.i
                                            if (owner == null) {
                                                Errors.failCheck("Owner not initialized.")
                                                return false
                                            }
                                            // If the owner grants focus, lp is set to Active and
                                            // the method calls itself once more. That call passes
                                            // focus from lp to child and turns lp into
                                            // ActiveParent. If the owner refuses, execution falls
                                            // through with focusParent null and ends in false.
                                            if (owner.requestFocus()) {
                                                lp.applyFocusState(FocusStateKind.Active)
                                                return requestFocusForChild(lp, child)
                                            }
                                        }
                                        // lp is first made the focused child of its own parent,
                                        // and only then passes focus down to child. Afterwards lp
                                        // must report ActiveParent, or the 'Deactivated node is
                                        // focused' check fails. Only the parent's events are
                                        // refreshed here; the states of lp and child are changed
                                        // without a refresh.
                                        if (focusParent != null && requestFocusForChild(focusParent, lp)) {
                                            val granted = requestFocusForChild(lp, child)
                                            if (lp.currentFocusState() == activeParent) {
                                                if (granted) {
                                                    FocusEvents.refresh(focusParent)
                                                }
                                                return granted
                                            }
                                            Errors.failCheck("Deactivated node is focused")
                                            return false
                                        }
                                        return false
                                    }
                                    Errors.failCheck("visitAncestors called on an unattached node")
                                    return false
                                }
                                WhenErrors.noBranchMatched()
                                return false
                            }
                        } else {
                            // findActiveChild is called twice: once to require that an active
                            // child exists, and once to get it for clearing. The clear is unforced
                            // with events refreshed. On success the new child is granted focus and
                            // lp stays ActiveParent.
                            if (UiHelpers.findActiveChild(lp) == null) {
                                Errors.failNullCheck("ActiveParent with no focused child")
                                return false
                            }
                            val activeChild = UiHelpers.findActiveChild(lp)
                            if (if (activeChild != null) clearFocus(activeChild, false, true) else true) {
                                grantFocus(child)
                                return true
                            }
                        }
                        // Reached from ordinal 2 and after a refused clear. In both cases child is
                        // not focused.
                        return false
                    }
                    // When lp holds focus itself, child is granted focus first, and then lp is set
                    // to ActiveParent.
                    grantFocus(child)
                    lp.applyFocusState(activeParent)
                    return true
                }
                Errors.failCheck("Non child node cannot request focus.")
                return false
            }
            Errors.failCheck("visitAncestors called on an unattached node")
            return false
        }

        // Stores the three values only when the map holds all of dataset_id, endpoint and
        // access_key. A partial map writes nothing and leaves earlier saved values in place. Mode
        // 0 is Context.MODE_PRIVATE. Editor.apply() updates the in-memory preferences at once and
        // writes to disk in the background.
        @JvmStatic
        fun saveCloudBridgeCredentials(value: HashMap<String, String>) {
            val prefs: SharedPreferences? = u.a().getSharedPreferences(CLOUD_BRIDGE_APP_EVENT_PREFERENCES, 0)
            if (prefs != null) {
                val dataset = value["dataset_id"]
                val endpoint = value["endpoint"]
                val accessKey = value["access_key"]
                if (dataset != null && endpoint != null && accessKey != null) {
                    prefs.edit().apply {
                        putString("dataset_id", dataset.toString())
                        putString("endpoint", endpoint.toString())
                        putString("access_key", accessKey.toString())
                    }.apply()
                    synchronized(u.b) { }
                }
            }
        }

        // Keeps one listener per activity, keyed by the activity's hashCode, in the shared
        // LayoutListener.instances map, and attaches it to the root view's ViewTreeObserver. When
        // LayoutListener's class or the listener object is listed in SafeGuard.disabledObjects,
        // that step is skipped. Throwables from those steps go to SafeGuard.report instead of
        // propagating.
        @JvmStatic
        fun registerLayoutListener(activity: Activity) {
            val hashCode = activity.hashCode()
            val disabled = SafeGuard.disabledObjects.contains(LayoutListener::class.java)
            var store: HashMap<Int, LayoutListener>? = null
            if (!disabled) {
                try {
                    store = LayoutListener.instances
                } catch (e: Throwable) {
                    SafeGuard.report(LayoutListener::class.java, e)
                }
            }
            val registry = store ?: return
            var listener = registry[hashCode]
            if (listener == null) {
                listener = LayoutListener(activity)
                registry[hashCode] = listener
            }
            val disabledObjects = SafeGuard.disabledObjects
            if (!disabledObjects.contains(LayoutListener::class.java)) {
                try {
                    if (!disabledObjects.contains(listener)) {
                        try {
                            // registered.getAndSet(true) lets only the first call for a listener
                            // reach the attach code. Later calls find the flag already true and do
                            // nothing.
                            if (!listener.registered.getAndSet(true)) {
                                val rootView = LayoutUtils.rootViewOf(listener.activityRef.get() as Activity?)
                                if (rootView != null) {
                                    val viewTreeObserver = rootView.viewTreeObserver
                                    // A ViewTreeObserver that is no longer alive throws when used,
                                    // so isAlive is checked first. refresh runs only once the
                                    // listener is added.
                                    if (viewTreeObserver.isAlive) {
                                        viewTreeObserver.addOnGlobalLayoutListener(listener)
                                        listener.refresh()
                                    }
                                }
                            }
                        } catch (e: Throwable) {
                            SafeGuard.report(listener, e)
                        }
                    }
                } catch (e: Throwable) {
                    SafeGuard.report(LayoutListener::class.java, e)
                }
            }
        }

        // Removes the activity's listener from the shared map first. It then detaches the listener
        // only if registered was true, clearing that flag in the same atomic getAndSet, so a
        // second call for the same activity finds nothing to remove.
        @JvmStatic
        fun unregisterLayoutListener(activity: Activity) {
            val activityHashCode = activity.hashCode()
            val disabled = SafeGuard.disabledObjects.contains(LayoutListener::class.java)
            var store: HashMap<Int, LayoutListener>? = null
            if (!disabled) {
                try {
                    store = LayoutListener.instances
                } catch (e: Throwable) {
                    SafeGuard.report(LayoutListener::class.java, e)
                }
            }
            val registeredListener = store?.remove(activityHashCode)
            if (registeredListener != null) {
                val disabledObjects = SafeGuard.disabledObjects
                if (!disabledObjects.contains(LayoutListener::class.java)) {
                    try {
                        if (!disabledObjects.contains(registeredListener)) {
                            try {
                                if (registeredListener.registered.getAndSet(false)) {
                                    val rootView = LayoutUtils.rootViewOf(registeredListener.activityRef.get() as Activity?)
                                    if (rootView != null) {
                                        val observer = rootView.viewTreeObserver
                                        if (observer.isAlive) {
                                            observer.removeOnGlobalLayoutListener(registeredListener)
                                        }
                                    }
                                }
                            } catch (e: Throwable) {
                                SafeGuard.report(registeredListener, e)
                            }
                        }
                    } catch (e: Throwable) {
                        SafeGuard.report(LayoutListener::class.java, e)
                    }
                }
            }
        }

        // Reads a long from a system property. An absent property, or a SecurityException, gives
        // defaultValue, which is not range-checked. Otherwise checkNotNull and check throw
        // IllegalStateException for bad values. Example: raw "42" with range 1..100 returns 42.
        // "500" fails the range check. "0x10" fails parsing, because toLongOrNull reads decimal
        // digits only.
        @JvmStatic
        fun getLongSystemProperty(
            key: String,
            defaultValue: Long,
            min: Long,
            max: Long,
        ): Long {
            val raw = try {
                System.getProperty(key)
            } catch (ignored: SecurityException) {
                null
            } ?: return defaultValue

            val parsedNum = raw.toLongOrNull()
            checkNotNull(parsedNum) { "System property '$key' has unrecognized value '$raw'" }
            check(min <= parsedNum && parsedNum <= max) {
                "System property '$key' should be in range $min..$max, but is '$parsedNum'"
            }
            return parsedNum
        }

        // The lower bound is always 1. The upper bound is Int.MAX_VALUE when the 8 bit of mask is
        // set, and 2097150 otherwise. Every accepted value therefore fits in an Int, so toInt
        // never truncates a parsed value. Example: a property of 3000000 is returned with mask 8
        // and rejected with mask 0.
        @JvmStatic
        fun getIntSystemProperty(defaultValue: Int, mask: Int, key: String): Int {
            return getLongSystemProperty(
                key,
                defaultValue.toLong(),
                1L,
                if ((mask and 8) != 0) Int.MAX_VALUE.toLong() else 2097150L,
            ).toInt()
        }

        // Scans for the first uppercase ASCII letter and copies the string only from that point
        // on. Letters outside A..Z, including non-ASCII ones, are left as they are. Example:
        // "abC1" is copied at index 2 and returns "abc1". "abc" comes back as the same String
        // instance, with no allocation.
        @JvmStatic
        fun toLowerCaseAscii(value: String): String {
            val varLen = value.length
            for (i in 0 until varLen) {
                val c = value[i]
                if (c in 'A'..'Z') {
                    val resultBytes = value.toCharArray()
                    for (j in i until varLen) {
                        val cj = resultBytes[j]
                        if (cj in 'A'..'Z') {
                            // XOR with 0x20 flips ASCII case: 'C' (0x43) becomes 'c' (0x63). This
                            // is applied only inside the A..Z range checked above.
                            resultBytes[j] = (cj.code xor 0x20).toChar()
                        }
                    }
                    return String(resultBytes)
                }
            }
            return value
        }

        // Mirror of toLowerCaseAscii for a..z. The input instance is returned unchanged when no
        // lowercase ASCII letter exists. Otherwise the copy starts at the first one, so "ABc"
        // becomes "ABC".
        @JvmStatic
        fun toUpperCaseAscii(value: String): String {
            val length = value.length
            for (i in 0 until length) {
                val c = value[i]
                if (c in 'a'..'z') {
                    val chars = value.toCharArray()
                    for (j in i until length) {
                        val cj = chars[j]
                        if (cj in 'a'..'z') {
                            chars[j] = (cj.code xor 0x20).toChar()
                        }
                    }
                    return String(chars)
                }
            }
            return value
        }

        // Composes the password step: a header, a prompt, one password field and a primary button
        // in a column. mode picks between two label sets. The field's text and error live in
        // remembered state, and both the field's submit action and the button share those states
        // through SubmitHandler. The restart group key and the order of remembered groups must
        // stay fixed, because the composer matches slots by position.
        @JvmStatic
        fun changePasswordScreen(modifier: UiModifier, actions: AccountActions, state: PasswordChangeState, composer: ComposeContext, changed: Int) {
            val policy = StatePolicies.structural
            val composerImpl = composer as ComposerRef
            composerImpl.startRestartGroup(458803579)
            // The results of changed() for modifier and state are not used. The calls still record
            // both values in the composer on every pass.
            composerImpl.changed(modifier)
            composerImpl.changed(state)
            composerImpl.startDefaults()
            if ((changed and 1) != 0 && !composerImpl.defaultsInvalid()) {
                composerImpl.skipToGroupEnd()
            }
            composerImpl.endDefaults()
            val activity = ActivityLocals.currentActivity(composerImpl)
            val dimens = composerImpl.consume(AppThemeLocals.dimens) as Dimens
            val typography = composerImpl.consume(AppThemeLocals.typography) as AppTypography
            val accent = (composerImpl.consume(AppThemeLocals.colors) as AppColors).accent
            // The title is registered with TextTags under the TITLE_Text tag. LocalizedText.lookup
            // takes a key and a fallback string.
            TextTags.tag(LocalizedText.lookup("ui_email_change_password", "\ube44\ubc00\ubc88\ud638 \ubcc0\uacbd"), "TITLE_Text")
            // Remembered state follows the usual pattern: read the slot, and only when it still
            // holds Slots.empty, create the value and store it. This keeps the text and error
            // across recompositions. password starts as an empty string and error as null.
            composerImpl.startReplaceableGroup(-492369756)
            var passwordSlot = composerImpl.rememberedValue()
            val empty = Slots.empty
            if (passwordSlot === empty) {
                passwordSlot = StateFactory.mutableState("", policy)
                composerImpl.updateRememberedValue(passwordSlot)
            }
            composerImpl.endGroup(false)
            val password = passwordSlot as MutableValue
            composerImpl.startReplaceableGroup(-492369756)
            var errorSlot = composerImpl.rememberedValue()
            if (errorSlot === empty) {
                errorSlot = StateFactory.mutableState(null, policy)
                composerImpl.updateRememberedValue(errorSlot)
            }
            composerImpl.endGroup(false)
            val error = errorSlot as MutableValue
            val focusPair = ActivityLocals.rememberFocusRequester(composerImpl)
            val focusRequester = focusPair.component1() as FocusRequesterRef
            val focusAction = focusPair.component2() as () -> Unit
            val labels: Trio
            // mode 1 uses the labels under ui_register_password, ui_button_title_next and
            // auth_account_password_prompt. Any other mode uses ui_email_new_password,
            // ui_completed and auth_new_password_prompt.
            if (state.mode == 1) {
                labels = Trio(
                    LocalizedText.lookup("ui_register_password", "\ube44\ubc00\ubc88\ud638"),
                    LocalizedText.lookup("ui_button_title_next", "\ub2e4\uc74c"),
                    LocalizedText.lookup(
                        "auth_account_password_prompt",
                        "\uacc4\uc815\uc758 \ube44\ubc00\ubc88\ud638\ub97c \uc785\ub825\ud574\uc8fc\uc138\uc694.",
                    ),
                )
            } else {
                labels = Trio(
                    LocalizedText.lookup("ui_email_new_password", "\uc0c8 \ube44\ubc00\ubc88\ud638"),
                    LocalizedText.lookup("ui_completed", "\uc644\ub8cc"),
                    LocalizedText.lookup(
                        "auth_new_password_prompt",
                        "\uacc4\uc815\uc5d0 \uc0ac\uc6a9\ud560 \uc0c8 \ube44\ubc00\ubc88\ud638\ub97c \uc785\ub825\ud574\uc8fc\uc138\uc694.",
                    ),
                )
            }
            val label = labels.first as String
            val buttonText = labels.second as String
            val prompt = labels.third as String
            // The column node is created when the composer is inserting and reused otherwise.
            // Measure policy and locals are set on every pass. The compound key hash is applied
            // only on insert, or when the remembered value differs from it.
            composerImpl.startReplaceableGroup(-483455358)
            val columnPolicy = ColumnPolicies.column(UiNodes.top, Alignments.start, composerImpl)
            composerImpl.startReplaceableGroup(-1323940314)
            val keyHash = composerImpl.compoundKeyHash
            val locals = composerImpl.currentLocals()
            val factory = NodeSetters.factory
            val materializer = LayoutMaterializer.materializerOf(modifier)
            composerImpl.startReusableNode()
            if (composerImpl.inserting) {
                composerImpl.createNode(factory)
            } else {
                composerImpl.useNode()
            }
            NodeUpdater.set(composerImpl, columnPolicy, NodeSetters.setMeasurePolicy)
            NodeUpdater.set(composerImpl, locals, NodeSetters.setLocals)
            val setKeyHash = NodeSetters.setCompositeKeyHash
            if (composerImpl.inserting || composerImpl.rememberedValue() != keyHash) {
                ComposeHelpers.applyCompositeKeyHash(keyHash, composerImpl, keyHash, setKeyHash)
            }
            ComposeHelpers.invokeMaterializer(0, materializer, SkippableUpdater(composerImpl), composerImpl, 2058660585)
            val dimenSet = dimens.values
            val topSpace = dimenSet.vertical.topSpace
            val base = ModifierRoot.empty
            // From the top: a topSpace spacer, the header with its click action, the prompt, a
            // sectionSpace spacer, the field, a weighted spacer that takes the leftover height,
            // and then the button.
            ModifierKit.spacer(composerImpl, androidx.compose.foundation.layout.c.f(base, topSpace))
            UiKit.header(null, state.headerTitle, typography.title, 0, ClickAction(0, activity, state), composerImpl, 0, 9)
            TextKit.text(prompt, null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, typography.body, composerImpl, 0, 0, 65534)
            ModifierKit.spacer(composerImpl, androidx.compose.foundation.layout.c.f(base, dimenSet.vertical.sectionSpace))
            val value = password.value as String
            val errorText = error.value as String?
            val options = InputOptions(7, 7, 19)
            composerImpl.startReplaceableGroup(511388516)
            // The non-short-circuit or makes both changed() calls run on every pass, which keeps
            // slot positions stable. The handler is rebuilt whenever either state object differs
            // from the previous pass.
            val changeDirty = composerImpl.changed(password) or composerImpl.changed(error)
            var onChangeSlot = composerImpl.rememberedValue()
            if (changeDirty || onChangeSlot === empty) {
                onChangeSlot = ValueChangeHandler(password, error, 2)
                composerImpl.updateRememberedValue(onChangeSlot)
            }
            composerImpl.endGroup(false)
            val onValueChange = onChangeSlot as (String) -> Unit
            composerImpl.startReplaceableGroup(511388516)
            val clearDirty = composerImpl.changed(password) or composerImpl.changed(error)
            var onClearSlot = composerImpl.rememberedValue()
            if (clearDirty || onClearSlot === empty) {
                onClearSlot = ClearHandler(password, error, 2)
                composerImpl.updateRememberedValue(onClearSlot)
            }
            composerImpl.endGroup(false)
            // The field and the button each get a SubmitHandler over the same actions, activity,
            // state, password, focus action and error. They differ only in the last argument: 0
            // for the field and 1 for the button.
            UiHelpers.inputField(
                label, true, value, errorText, onValueChange, focusRequester, onClearSlot as () -> Unit, options,
                SubmitHandler(actions, activity, state, password, focusAction, error, 0), composerImpl, 12582960, 0,
            )
            ModifierKit.spacer(composerImpl, LayoutWeightElement(1.0f, true))
            val buttonModifier = androidx.compose.foundation.layout.c.f(
                androidx.compose.foundation.layout.c.d(base, 1.0f),
                dimenSet.vertical.buttonHeight,
            )
            val buttonColor = accent.buttonColor
            val buttonStyle = typography.button
            primaryButton(
                buttonModifier, buttonText, buttonColor, buttonStyle, 0.0f, null, false,
                SubmitHandler(actions, activity, state, password, focusAction, error, 1), composerImpl, 0, 112,
            )
            // A null scope means no update block is installed. Otherwise ChangePasswordRecompose
            // calls the function again with the same modifier, actions, state and changed value.
            val scope = ComposeHelpers.endColumn(composerImpl, false, true, false, false) ?: return
            scope.updateBlock = ChangePasswordRecompose(changed, 0, modifier, actions, state)
        }

        // A button composable that computes its own skip flags. Every parameter has a three-bit
        // slot in the flags: the caller's changed value is used where a slot is already filled,
        // and the argument is compared here otherwise. If every slot reads unchanged and the
        // composer is skipping, the body is skipped. Omitted labelSize and border become 0.0 and
        // null. The button is always created enabled, with a 4.0 rounded shape, zero padding and
        // colors built from color.
        @JvmStatic
        fun primaryButton(
            modifier: UiModifier,
            text: String,
            color: Long,
            style: TextStyleRef,
            labelSize: Float,
            border: StrokeStyle?,
            enabled: Boolean,
            onClick: () -> Unit,
            composer: ComposeContext,
            changed: Int,
            defaults: Int,
        ) {
            val composerImpl = composer as ComposerRef
            composerImpl.startRestartGroup(-1429769467)
            var dirty: Int
            // A comparison writes 4 for a changed value or 2 for the same value, shifted into the
            // slot. The slots are modifier at 0xe, text at 0x70, color at 0x380 and style at
            // 0x1c00. Example: an unchanged text adds 16 and a changed one adds 32.
            if ((changed and 0xe) == 0) {
                dirty = (if (composerImpl.changed(modifier)) 4 else 2) or changed
            } else {
                dirty = changed
            }
            if ((changed and 0x70) == 0) {
                dirty = dirty or (if (composerImpl.changed(text)) 32 else 16)
            }
            if ((changed and 0x380) == 0) {
                dirty = dirty or (if (composerImpl.changedLong(color)) 256 else 128)
            }
            if ((changed and 0x1c00) == 0) {
                dirty = dirty or (if (composerImpl.changed(style)) 2048 else 1024)
            }
            var size = labelSize
            // Bit 0x10 of defaults marks labelSize as omitted, and bit 0x20 marks border. An
            // omitted argument is not compared. Its slot is filled so that the skip test sees it
            // as unchanged.
            val sizeDefault = defaults and 0x10
            if (sizeDefault != 0) {
                dirty = dirty or 0x6000
            } else if ((0xe000 and changed) == 0) {
                dirty = dirty or (if (composerImpl.changedFloat(labelSize)) 16384 else 8192)
            }
            val borderDefault = defaults and 0x20
            var stroke: StrokeStyle?
            if (borderDefault != 0) {
                dirty = dirty or 0x30000
                stroke = border
            } else if ((0x70000 and changed) == 0) {
                stroke = border
                dirty = dirty or (if (composerImpl.changed(border)) 131072 else 65536)
            } else {
                stroke = border
            }
            // 0x180000 always fills the enabled slot, so enabled never counts as changed. onClick
            // is compared by instance.
            var flags = dirty or 0x180000
            if ((0x1c00000 and changed) == 0) {
                flags = flags or (if (composerImpl.changedInstance(onClick)) 8388608 else 4194304)
            }
            var isEnabled = enabled
            // The skip test needs bit 0 clear and the 'same' bit set in every masked slot.
            // Example: all eight slots holding 2 make 0x492492, which equals 4793490. A single
            // changed argument breaks the match.
            if ((0x16db6db and flags) == 4793490 && composerImpl.skipping()) {
                composerImpl.skipToGroupEnd()
            } else {
                if (sizeDefault != 0) {
                    size = 0.0f
                }
                stroke = if (borderDefault != 0) null else stroke
                val focusController = composerImpl.consume(PlatformLocals.focusManager) as FocusController
                val padding = Insets(0.0f, 0.0f, 0.0f, 0.0f)
                val shape = Shapes.rounded(4.0f)
                val colors = ButtonDefaultsKit.colors(color, 0L, 0L, 0L, composerImpl, 14)
                val clickAction = ClickAction(13, focusController, onClick)
                val content = UiHelpers.composableLambda(composerImpl, 2028424949, ButtonLabel(size, text, style, flags))
                // The Buttons.button flags are built from this function's slots. modifier moves up
                // three bits into 0x70, enabled moves down twelve bits into 0x380, and border
                // moves up three bits into 0x380000. The other bits are constants for the fixed
                // arguments.
                val shifted = flags shl 3
                Buttons.button(
                    clickAction, modifier, true, shape, colors, null, stroke, padding, null, content, composerImpl,
                    ((flags shr 12) and 0x380) or ((shifted and 0x70) or 0x30c00000) or (shifted and 0x380000),
                    288,
                )
                isEnabled = true
            }
            val scope = composerImpl.endRestartGroup() ?: return
            // ButtonRecompose stores the resolved size and stroke along with the original changed
            // and defaults values, so a restart replays this call.
            scope.updateBlock = ButtonRecompose(modifier, text, color, style, size, stroke, isEnabled, onClick, changed, defaults)
        }

        // Composes the sign-up form: an email field, a spacer, a password field, a weighted spacer
        // and a footer. Each field has its own remembered text, remembered error and focus
        // requester. Completing the email field moves on through passwordFocusAction. Both submits
        // go through SignUpSubmit, which sees both fields, both errors and both focus actions.
        @JvmStatic
        fun signUpScreen(modifier: UiModifier, flow: SignUpFlow, composer: ComposeContext, changed: Int) {
            val policy = StatePolicies.structural
            val composerImpl = composer as ComposerRef
            composerImpl.startRestartGroup(190977004)
            composerImpl.changed(modifier)
            composerImpl.startDefaults()
            if ((changed and 1) != 0 && !composerImpl.defaultsInvalid()) {
                composerImpl.skipToGroupEnd()
            }
            composerImpl.endDefaults()
            val activity = ActivityLocals.currentActivity(composerImpl)
            val dimens = composerImpl.consume(AppThemeLocals.dimens) as Dimens
            TextTags.tag(LocalizedText.lookup("etc_signup", "\ud68c\uc6d0\uac00\uc785"), "TITLE_Text")
            // Four remembered groups share key -492369756 and are told apart only by position.
            // They hold the email text, email error, password text and password error, in that
            // order, and the order must not change.
            composerImpl.startReplaceableGroup(-492369756)
            var emailSlot = composerImpl.rememberedValue()
            val empty = Slots.empty
            if (emailSlot === empty) {
                emailSlot = StateFactory.mutableState("", policy)
                composerImpl.updateRememberedValue(emailSlot)
            }
            composerImpl.endGroup(false)
            val email = emailSlot as MutableValue
            composerImpl.startReplaceableGroup(-492369756)
            var emailErrorSlot = composerImpl.rememberedValue()
            if (emailErrorSlot === empty) {
                emailErrorSlot = StateFactory.mutableState(null, policy)
                composerImpl.updateRememberedValue(emailErrorSlot)
            }
            composerImpl.endGroup(false)
            val emailError = emailErrorSlot as MutableValue
            // passwordFocusAction is captured by the email done handler and by both SignUpSubmit
            // instances. emailFocusAction is captured only by the SignUpSubmit instances.
            val emailFocusPair = ActivityLocals.rememberFocusRequester(composerImpl)
            val emailFocus = emailFocusPair.component1() as FocusRequesterRef
            val emailFocusAction = emailFocusPair.component2() as () -> Unit
            composerImpl.startReplaceableGroup(-492369756)
            var passwordSlot = composerImpl.rememberedValue()
            if (passwordSlot === empty) {
                passwordSlot = StateFactory.mutableState("", policy)
                composerImpl.updateRememberedValue(passwordSlot)
            }
            composerImpl.endGroup(false)
            val password = passwordSlot as MutableValue
            composerImpl.startReplaceableGroup(-492369756)
            var passwordErrorSlot = composerImpl.rememberedValue()
            if (passwordErrorSlot === empty) {
                passwordErrorSlot = StateFactory.mutableState(null, policy)
                composerImpl.updateRememberedValue(passwordErrorSlot)
            }
            composerImpl.endGroup(false)
            val passwordError = passwordErrorSlot as MutableValue
            val passwordFocusPair = ActivityLocals.rememberFocusRequester(composerImpl)
            val passwordFocus = passwordFocusPair.component1() as FocusRequesterRef
            val passwordFocusAction = passwordFocusPair.component2() as () -> Unit
            composerImpl.startReplaceableGroup(-483455358)
            val columnPolicy = ColumnPolicies.column(UiNodes.top, Alignments.start, composerImpl)
            composerImpl.startReplaceableGroup(-1323940314)
            val keyHash = composerImpl.compoundKeyHash
            val locals = composerImpl.currentLocals()
            val factory = NodeSetters.factory
            val materializer = LayoutMaterializer.materializerOf(modifier)
            composerImpl.startReusableNode()
            if (composerImpl.inserting) {
                composerImpl.createNode(factory)
            } else {
                composerImpl.useNode()
            }
            NodeUpdater.set(composerImpl, columnPolicy, NodeSetters.setMeasurePolicy)
            NodeUpdater.set(composerImpl, locals, NodeSetters.setLocals)
            val setKeyHash = NodeSetters.setCompositeKeyHash
            if (composerImpl.inserting || composerImpl.rememberedValue() != keyHash) {
                ComposeHelpers.applyCompositeKeyHash(keyHash, composerImpl, keyHash, setKeyHash)
            }
            ComposeHelpers.invokeMaterializer(0, materializer, SkippableUpdater(composerImpl), composerImpl, 2058660585)
            val emailLabel = LocalizedText.lookup("ui_register_email_account", "\uc774\uba54\uc77c \uacc4\uc815")
            val emailValue = email.value as String
            val emailErrorText = emailError.value as String?
            val emailOptions = InputOptions(6, 6, 19)
            // Both changed() calls always run because the or does not short-circuit. The handler
            // is rebuilt when either the email state or its error state changes.
            composerImpl.startReplaceableGroup(511388516)
            val emailChangeDirty = composerImpl.changed(email) or composerImpl.changed(emailError)
            var onEmailChangeSlot = composerImpl.rememberedValue()
            if (emailChangeDirty || onEmailChangeSlot === empty) {
                onEmailChangeSlot = ValueChangeHandler(email, emailError, 6)
                composerImpl.updateRememberedValue(onEmailChangeSlot)
            }
            composerImpl.endGroup(false)
            val onEmailChange = onEmailChangeSlot as (String) -> Unit
            composerImpl.startReplaceableGroup(511388516)
            val emailClearDirty = composerImpl.changed(email) or composerImpl.changed(emailError)
            var onEmailClearSlot = composerImpl.rememberedValue()
            if (emailClearDirty || onEmailClearSlot === empty) {
                onEmailClearSlot = ClearHandler(email, emailError, 5)
                composerImpl.updateRememberedValue(onEmailClearSlot)
            }
            composerImpl.endGroup(false)
            val onEmailClear = onEmailClearSlot as () -> Unit
            // This group has three inputs, so the done handler is rebuilt when the email text, its
            // error or passwordFocusAction changes.
            composerImpl.startReplaceableGroup(1618982084)
            val emailDoneDirty = composerImpl.changed(emailError) or composerImpl.changed(email) or composerImpl.changed(passwordFocusAction)
            var onEmailDoneSlot = composerImpl.rememberedValue()
            if (emailDoneDirty || onEmailDoneSlot === empty) {
                onEmailDoneSlot = FocusNextHandler(passwordFocusAction, email, emailError, 1)
                composerImpl.updateRememberedValue(onEmailDoneSlot)
            }
            composerImpl.endGroup(false)
            // Unlike the password field, this one gets false as its second argument and a
            // different InputOptions. Its final action is the remembered done handler, not a
            // submit.
            UiHelpers.inputField(
                emailLabel, false, emailValue, emailErrorText, onEmailChange, emailFocus, onEmailClear, emailOptions,
                onEmailDoneSlot as () -> Unit, composerImpl, 12582912, 2,
            )
            val fieldSpace = dimens.values.gaps.fieldSpace
            ModifierKit.spacer(composerImpl, androidx.compose.foundation.layout.c.f(ModifierRoot.empty, fieldSpace))
            val passwordLabel = LocalizedText.lookup("ui_register_password", "\ube44\ubc00\ubc88\ud638")
            val passwordValue = password.value as String
            val passwordErrorText = passwordError.value as String?
            val passwordOptions = InputOptions(7, 7, 19)
            composerImpl.startReplaceableGroup(511388516)
            val passwordChangeDirty = composerImpl.changed(password) or composerImpl.changed(passwordError)
            var onPasswordChangeSlot = composerImpl.rememberedValue()
            if (passwordChangeDirty || onPasswordChangeSlot === empty) {
                onPasswordChangeSlot = ValueChangeHandler(password, passwordError, 7)
                composerImpl.updateRememberedValue(onPasswordChangeSlot)
            }
            composerImpl.endGroup(false)
            val onPasswordChange = onPasswordChangeSlot as (String) -> Unit
            composerImpl.startReplaceableGroup(511388516)
            val passwordClearDirty = composerImpl.changed(password) or composerImpl.changed(passwordError)
            var onPasswordClearSlot = composerImpl.rememberedValue()
            if (passwordClearDirty || onPasswordClearSlot === empty) {
                onPasswordClearSlot = ClearHandler(password, passwordError, 6)
                composerImpl.updateRememberedValue(onPasswordClearSlot)
            }
            composerImpl.endGroup(false)
            // The password field's submit and the footer's button each build a SignUpSubmit over
            // identical arguments. Only the last argument differs: 0 for the field and 1 for the
            // footer.
            UiHelpers.inputField(
                passwordLabel, true, passwordValue, passwordErrorText, onPasswordChange, passwordFocus,
                onPasswordClearSlot as () -> Unit, passwordOptions,
                SignUpSubmit(flow, activity, email, password, emailFocusAction, passwordFocusAction, emailError, passwordError, 0),
                composerImpl, 12582960, 0,
            )
            ModifierKit.spacer(composerImpl, LayoutWeightElement(1.0f, true))
            val submitText = LocalizedText.lookup("btn_signup_complete", "\ud68c\uc6d0\uac00\uc785 \uc644\ub8cc")
            // The footer receives the submit text and action, the auth_already_have_account_prompt
            // text, and FlowAction(flow, 3) as the action paired with that prompt.
            FooterKit.actions(
                submitText,
                SignUpSubmit(flow, activity, email, password, emailFocusAction, passwordFocusAction, emailError, passwordError, 1),
                LocalizedText.lookup(
                    "auth_already_have_account_prompt",
                    "\uc774\ubbf8 \uacc4\uc815\uc774 \uc788\uc73c\uc2e0\uac00\uc694?",
                ),
                FlowAction(flow, 3), composerImpl, 0, 0,
            )
            val scope = ComposeHelpers.endColumn(composerImpl, false, true, false, false) ?: return
            scope.updateBlock = SignUpRecompose(modifier, flow, changed, 0)
        }

        // An icon button composable: a clickable box, clipped to the icon shape, with a centered
        // content slot. When colors and interactions are resolved here, the colors come from a
        // per-scheme cache adjusted to the current content color, and the interactions from a
        // remembered InteractionState. Content is composed with ContentColor set to the enabled or
        // disabled tint.
        @JvmStatic
        fun iconButton(
            onClick: () -> Unit,
            modifier: UiModifier,
            enabled: Boolean,
            colors: IconColors?,
            interactions: InteractionState?,
            content: (ComposeContext, Int) -> Unit,
            composer: ComposeContext,
            changed: Int,
        ) {
            val composerImpl = composer as ComposerRef
            composerImpl.startRestartGroup(-1142896114)
            var dirty: Int
            // The slots are onClick at bits 1-3, modifier at 4-6, enabled at 7-9, colors at 10-12,
            // interactions at 13-15 and content at 16-18. onClick and content are compared by
            // instance, and modifier by value.
            if ((changed and 6) == 0) {
                dirty = (if (composerImpl.changedInstance(onClick)) 4 else 2) or changed
            } else {
                dirty = changed
            }
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (composerImpl.changed(modifier)) 32 else 16)
            }
            // The enabled and interactions slots are always filled, and colors is filled when the
            // caller left it empty. So only onClick, modifier and content are ever compared.
            var flags = (if ((changed and 0xc00) == 0) dirty or 0x580 else dirty or 0x180) or 0x6000
            if ((0x30000 and changed) == 0) {
                flags = flags or (if (composerImpl.changedInstance(content)) 131072 else 65536)
            }
            var isEnabled = enabled
            var resolvedColors: IconColors?
            var resolvedInteractions: InteractionState?
            if ((0x12493 and flags) == 74898 && composerImpl.skipping()) {
                composerImpl.skipToGroupEnd()
                resolvedColors = colors
                resolvedInteractions = interactions
            } else {
                composerImpl.startDefaults()
                val contentFlags: Int
                if ((changed and 1) != 0 && !composerImpl.defaultsInvalid()) {
                    composerImpl.skipToGroupEnd()
                    resolvedInteractions = interactions
                    contentFlags = flags and 0x1c00.inv()
                    resolvedColors = colors
                } else {
                    composerImpl.startReplaceableGroup(-1519621781)
                    val scheme = composerImpl.consume(ColorLocals.scheme) as ColorSchemeRef
                    composerImpl.startReplaceableGroup(1437915677)
                    // Default colors are built once per color scheme and cached on it. Containers
                    // are transparent, content uses the current content color, and disabled
                    // content uses that color at 0.38 alpha.
                    var cached = scheme.cachedIconColors
                    if (cached == null) {
                        val contentColor = (composerImpl.consume(ContentColor.local) as ColorValue).value
                        val transparent = ColorValue.TRANSPARENT
                        cached = IconColors(transparent, contentColor, transparent, ColorValue.copyAlpha(contentColor, 0.38f))
                        scheme.cachedIconColors = cached
                    }
                    val cachedContent = cached.contentColor
                    composerImpl.endGroup(false)
                    val currentContent = (composerImpl.consume(ContentColor.local) as ColorValue).value
                    // When the content color now in scope differs from the cached one, a new
                    // IconColors is built for this pass only, and the cache is left alone. The
                    // current color becomes the enabled content and a 0.38 alpha copy the disabled
                    // content. Either one falls back to the cached value when it is unspecified.
                    if (ColorValue.same(cachedContent, currentContent)) {
                        composerImpl.endGroup(false)
                    } else {
                        val disabledColor = ColorValue.copyAlpha(currentContent, 0.38f)
                        val container = cached.containerColor
                        val disabledContainer = cached.disabledContainerColor
                        val unspecified = ColorValue.UNSPECIFIED
                        val enabledContent = if (currentContent != unspecified) currentContent else cachedContent
                        val disabledContent = if (disabledColor != unspecified) disabledColor else cached.disabledContentColor
                        cached = IconColors(container, enabledContent, disabledContainer, disabledContent)
                        composerImpl.endGroup(false)
                    }
                    resolvedColors = cached
                    contentFlags = flags and 0x1c00.inv()
                    // The InteractionState is remembered, so pressed and hover interactions
                    // survive recomposition of this button.
                    composerImpl.startReplaceableGroup(793644531)
                    var source = composerImpl.rememberedValue()
                    if (source === Slots.empty) {
                        source = InteractionState()
                        composerImpl.updateRememberedValue(source)
                    }
                    resolvedInteractions = source as InteractionState
                    composerImpl.endGroup(false)
                    isEnabled = true
                }
                composerImpl.endDefaults()
                val colorsInUse = resolvedColors!!
                // The container color fed into the modifier chain is chosen by isEnabled. The
                // outer call receives the remembered interactions, a remembered ripple, isEnabled,
                // RoleValue(0) and onClick. The clip uses IconShapes.current.
                val clickable = androidx.compose.foundation.a.c(
                    androidx.compose.foundation.a.a(
                        ModifierKit.clip(
                            androidx.compose.foundation.layout.c.i(modifier.then(MinimumInteractiveModifier.a), 40.0f),
                            IconShapes.current(composerImpl),
                        ),
                        if (isEnabled) colorsInUse.containerColor else colorsInUse.disabledContainerColor,
                        ShapeKit.defaultShape,
                    ),
                    resolvedInteractions,
                    Ripples.remember(composerImpl, 54, 4),
                    isEnabled,
                    RoleValue(0),
                    onClick,
                    8,
                )
                val center = Alignments.center
                composerImpl.startReplaceableGroup(733328855)
                val boxPolicy = BoxPolicies.box(center, false, composerImpl)
                composerImpl.startReplaceableGroup(-1323940314)
                val keyHash = composerImpl.compoundKeyHash
                val locals = composerImpl.currentLocals()
                val factory = NodeSetters.factory
                val materializer = LayoutMaterializer.materializerOf(clickable)
                composerImpl.startReusableNode()
                if (composerImpl.inserting) {
                    composerImpl.createNode(factory)
                } else {
                    composerImpl.useNode()
                }
                NodeUpdater.set(composerImpl, boxPolicy, NodeSetters.setMeasurePolicy)
                NodeUpdater.set(composerImpl, locals, NodeSetters.setLocals)
                val setKeyHash = NodeSetters.setCompositeKeyHash
                if (composerImpl.inserting || composerImpl.rememberedValue() != keyHash) {
                    ComposeHelpers.applyCompositeKeyHash(keyHash, composerImpl, keyHash, setKeyHash)
                }
                ComposeHelpers.invokeMaterializer(0, materializer, SkippableUpdater(composerImpl), composerImpl, 2058660585)
                // The tint goes into ContentColor rather than to the content directly. The content
                // lambda's slot is shifted down from bits 16-18 to 0x70 for
                // LocalsProvider.provide.
                val tint = if (isEnabled) colorsInUse.contentColor else colorsInUse.disabledContentColor
                LocalsProvider.provide(ContentColor.local.provides(ColorValue(tint)), content, composerImpl, (contentFlags shr 12) and 0x70)
                GroupEnds.endBox(composerImpl, false, true, false, false)
            }
            val scope = composerImpl.endRestartGroup()
            if (scope != null) {
                scope.updateBlock = IconButtonRecompose(onClick, modifier, isEnabled, resolvedColors, resolvedInteractions, content, changed)
            }
        }

        // Each call returns a new SimpleMutex built with false. Nothing is shared between callers.
        @JvmStatic
        fun newLock(): SimpleMutex {
            return SimpleMutex(false)
        }

        // Composes one step of the sign-in flow inside a column, chosen by the ordinal of
        // state.step. Each ordinal has its own replaceable group key, so switching steps replaces
        // the previous step's slots instead of reusing them. Ordinals 0 and 3 both use entryStep,
        // told apart by false and true. Ordinals above 4 compose an empty group.
        @JvmStatic
        fun signInFlow(modifier: UiModifier, state: SignInFlowState, composer: ComposeContext, changed: Int) {
            val composerImpl = composer as ComposerRef
            composerImpl.startRestartGroup(1015685336)
            val arrangement = UiNodes.top
            composerImpl.startReplaceableGroup(-483455358)
            val columnPolicy = ColumnPolicies.column(arrangement, Alignments.start, composerImpl)
            composerImpl.startReplaceableGroup(-1323940314)
            val keyHash = composerImpl.compoundKeyHash
            val locals = composerImpl.currentLocals()
            val factory = NodeSetters.factory
            val materializer = LayoutMaterializer.materializerOf(modifier)
            composerImpl.startReusableNode()
            if (composerImpl.inserting) {
                composerImpl.createNode(factory)
            } else {
                composerImpl.useNode()
            }
            NodeUpdater.set(composerImpl, columnPolicy, NodeSetters.setMeasurePolicy)
            NodeUpdater.set(composerImpl, locals, NodeSetters.setLocals)
            val setKeyHash = NodeSetters.setCompositeKeyHash
            if (composerImpl.inserting || composerImpl.rememberedValue() != keyHash) {
                ComposeHelpers.applyCompositeKeyHash(keyHash, composerImpl, keyHash, setKeyHash)
            }
            ComposeHelpers.invokeMaterializer(0, materializer, SkippableUpdater(composerImpl), composerImpl, 2058660585)
            val ordinal = (state.step.value as SignInStep).ordinal
            if (ordinal != 0) {
                if (ordinal != 1) {
                    if (ordinal != 2) {
                        if (ordinal != 3) {
                            if (ordinal != 4) {
                                composerImpl.startReplaceableGroup(-1334769420)
                                composerImpl.endGroup(false)
                            } else {
                                composerImpl.startReplaceableGroup(-1334769614)
                                UiKit.finishStep(state, composerImpl, 64)
                                composerImpl.endGroup(false)
                            }
                        } else {
                            composerImpl.startReplaceableGroup(-1334769494)
                            UiHelpers.entryStep(state, true, composerImpl, 448, 1)
                            composerImpl.endGroup(false)
                        }
                    } else {
                        composerImpl.startReplaceableGroup(-1334769753)
                        FlowPanels.detailsStep(state, composerImpl, 64)
                        composerImpl.endGroup(false)
                    }
                } else {
                    composerImpl.startReplaceableGroup(-1334769876)
                    ObserverUtils.codeStep(state, composerImpl, 64)
                    composerImpl.endGroup(false)
                }
            } else {
                composerImpl.startReplaceableGroup(-1334770000)
                UiHelpers.entryStep(state, false, composerImpl, 64, 5)
                composerImpl.endGroup(false)
            }
            val scope = ComposeHelpers.endColumn(composerImpl, false, true, false, false) ?: return
            scope.updateBlock = SignInFlowRecompose(modifier, state, changed, 1)
        }

        // Does nothing unless the package manager reports the named system feature. Otherwise a
        // FeatureTask over the client, activity and list is wrapped in a DeferredTask with the
        // activity and the main scheduler, then submitted to the shared TaskQueue. featureClient()
        // is obtained even when the feature is missing.
        @JvmStatic
        fun applyPcExperience(activity: Activity, list: ArrayList<*>) {
            val client = FlowPanels.featureClient()
            if (!activity.packageManager.hasSystemFeature("com.google.android.play.feature.HPE_EXPERIENCE")) {
                return
            }
            val task = FeatureTask(client, activity, list, 1)
            val scheduler = Scheduler.main
            TaskQueue.shared.submit(1, DeferredTask(activity, task, scheduler, 17))
        }

        // Waits for a drag to start and returns the change that crossed the touch slop, paired
        // with its over-slop offset, or null if the gesture ends or is taken first. canDrag
        // filters the first down. startImmediately skips the slop entirely and returns the
        // consumed down with a zero offset. When the tracked pointer lifts, tracking moves to
        // another pressed pointer. Any consumption by someone else cancels the wait.
        @JvmStatic
        suspend fun awaitDragStart(
            scope: PointerScope,
            canDrag: (PointerChange) -> Boolean,
            startImmediately: () -> Boolean,
            velocityTracker: VelocityTrackerRef,
            slopDetector: SlopDetector,
        ): Pair<PointerChange, OffsetValue>? {
            // The first down is awaited with false and on the Initial pass, before other handlers
            // see the event on the Main pass.
            val firstDown = PointerAwait.awaitFirstDown(scope, false, PointerPass.Initial)
            if (!canDrag(firstDown)) {
                return null
            }
            if (startImmediately()) {
                firstDown.consume()
                VelocityTracking.add(velocityTracker, firstDown)
                val zero = OffsetValue.ZERO
                return firstDown to OffsetValue(zero)
            }
            val down = PointerAwait.awaitDown(scope)
            VelocityTracking.add(velocityTracker, down)
            // overSlop is a holder that starts at zero. OverSlopHandler gets it together with the
            // velocity tracker, and its value becomes the returned offset once the slop is crossed
            // and the change consumed.
            val overSlop = LongHolder()
            var totalOffset = OffsetValue.ZERO
            overSlop.value = totalOffset
            val onSlopReached = OverSlopHandler(7, velocityTracker, overSlop)
            val downId = down.id
            val downType = down.type
            // If the down pointer is already up in the current event, there is nothing to track.
            if (LayoutUtils.isPointerUp(scope.eventHolder.current, downId)) {
                return null
            }
            val viewConfig = scope.viewConfiguration()
            // Mouse pointers use a scaled touch slop.
            val touchSlop = if (downType == 2) {
                viewConfig.touchSlop() * LayoutUtils.mouseSlopFactor
            } else {
                viewConfig.touchSlop()
            }
            var pointer = downId
            var event = scope.awaitPointerEvent(PointerPass.Main)
            while (true) {
                val drag = event.changes.firstOrNull { PointerIds.equal(it.id, pointer) }
                if (drag == null || drag.isConsumed()) {
                    return null
                }
                // When the tracked pointer lifts, tracking moves to any other pressed pointer. If
                // there is none, the method returns null.
                if (PointerChanges.changedToUp(drag)) {
                    val pressedChange = event.changes.firstOrNull { it.pressed } ?: return null
                    pointer = pressedChange.id
                } else {
                    // The movement since the previous position is added to totalOffset. Example:
                    // with a touch slop of 8, moves of 3, 3 and 4 along one axis give 3, 6 and 10.
                    // Only the third reaches the slop, and slopDetector.overSlop then computes the
                    // excess passed to the handler.
                    totalOffset = OffsetValue.plus(totalOffset, OffsetValue.minus(drag.position, drag.previousPosition))
                    if (slopDetector.distance(totalOffset) < touchSlop) {
                        // Below the slop, the Final pass is awaited so other handlers can react
                        // first. If one of them consumed the change, the drag is abandoned.
                        scope.awaitPointerEvent(PointerPass.Final)
                        if (drag.isConsumed()) {
                            return null
                        }
                    } else {
                        val slopOffset = slopDetector.overSlop(totalOffset, touchSlop)
                        onSlopReached.invoke(drag, OffsetValue(slopOffset))
                        if (drag.isConsumed()) {
                            return drag to OffsetValue(overSlop.value)
                        }
                        // If the handler left the change unconsumed, the total restarts at zero,
                        // so the slop must be crossed again from this position.
                        totalOffset = OffsetValue.ZERO
                    }
                }
                event = scope.awaitPointerEvent(PointerPass.Main)
            }
        }

        // Starts a drag whose slop was already crossed, then follows it to its end through drag.
        // The start point is the current position minus overSlop, with each axis scaled by the
        // sign of the matching position coordinate. Example: position (100, 50) with overSlop (8,
        // 0) gives the start point (92, 50). Returns drag's result.
        @JvmStatic
        suspend fun dragAfterSlop(
            scope: PointerScope,
            change: PointerChange,
            overSlop: Long,
            velocityTracker: VelocityTrackerRef,
            channel: EventChannel,
            canDrag: (PointerChange) -> Boolean,
        ): Boolean {
            val signX = Math.signum(OffsetValue.x(change.position))
            val position = change.position
            val signY = Math.signum(OffsetValue.y(position))
            val startPosition = OffsetValue.minus(
                position,
                UiKit.offsetOf(OffsetValue.x(overSlop) * signX, OffsetValue.y(overSlop) * signY),
            )
            // trySend does not suspend and its results are ignored. The start event is sent before
            // the first delta, so a receiver sees them in that order. Later moves arrive through
            // DragCallback.
            channel.trySend(DragStartEvent(startPosition))
            channel.trySend(DragDeltaEvent(overSlop))
            return drag(scope, canDrag, change.id, DragCallback(15, velocityTracker, channel))
        }

        // Returns a new array two slots longer, with key at index and value at index + 1. The
        // input array is left as it was. Example: a size-4 array with index 2 gives a size-6
        // result holding key at 2 and value at 3.
        @JvmStatic
        fun insertPair(array: Array<Any?>, index: Int, key: Any?, value: Any?): Array<Any?> {
            val result = arrayOfNulls<Any>(array.size + 2)
            io.copyPrefix(array, 0, result, index, 6)
            io.copyRange(array, index + 2, result, index, array.size)
            result[index] = key
            result[index + 1] = value
            return result
        }

        // Returns a new array two slots shorter, built with the same two copy calls as insertPair.
        // Example: size 6 becomes size 4. A size below 2 makes arrayOfNulls throw
        // NegativeArraySizeException.
        @JvmStatic
        fun removePair(index: Int, array: Array<Any?>): Array<Any?> {
            val result = arrayOfNulls<Any>(array.size - 2)
            io.copyPrefix(array, 0, result, index, 6)
            io.copyRange(array, index, result, index + 2, array.size)
            return result
        }

        // Returns a new array one slot shorter. An empty array gives a negative length, and
        // arrayOfNulls throws NegativeArraySizeException.
        @JvmStatic
        fun removeAt(index: Int, array: Array<Any?>): Array<Any?> {
            val result = arrayOfNulls<Any>(array.size - 1)
            io.copyPrefix(array, 0, result, index, 6)
            io.copyRange(array, index, result, index + 1, array.size)
            return result
        }

        // Computes the shoelace area of the triangle formed by the first six floats, as x,y pairs,
        // and flips a negative signed area so the result never depends on winding order. Example:
        // (0,0), (4,0), (0,3) gives 12 * 0.5 = 6. Fewer than six floats throws
        // ArrayIndexOutOfBoundsException.
        @JvmStatic
        fun triangleArea(points: FloatArray): Float {
            val x1 = points[0]
            val y1 = points[1]
            val x2 = points[2]
            val y2 = points[3]
            val x3 = points[4]
            val y3 = points[5]
            val area = (x2 * y3 + (y1 * x3 + x1 * y2) - y2 * x3 - y1 * x2 - x1 * y3) * 0.5f
            if (area < 0.0f) {
                return -area
            }
            return area
        }

        // Clears focus from lp and everything below it, and returns whether that worked. Ordinal 0
        // becomes Inactive. Ordinal 1 first clears its active child recursively, and a refusal
        // there stops the whole call with false. Ordinal 2 is cleared only when forced, so its
        // result equals forced. Ordinal 3 is already clear and returns true. Events are refreshed
        // for each node that changes, but only when refreshEvents is true.
        @JvmStatic
        fun clearFocus(lp: FocusTarget, forced: Boolean, refreshEvents: Boolean): Boolean {
            val ordinal = lp.currentFocusState().ordinal
            val inactive = FocusStateKind.Inactive
            if (ordinal != 0) {
                if (ordinal != 1) {
                    if (ordinal == 2) {
                        if (forced) {
                            lp.applyFocusState(inactive)
                            if (refreshEvents) {
                                FocusEvents.refresh(lp)
                            }
                        }
                        return forced
                    }
                    if (ordinal != 3) {
                        WhenErrors.noBranchMatched()
                        return false
                    }
                } else {
                    val child = UiHelpers.findActiveChild(lp)
                    // A missing active child counts as cleared, so lp still becomes Inactive.
                    if (if (child != null) !clearFocus(child, forced, refreshEvents) else false) {
                        return false
                    }
                    lp.applyFocusState(inactive)
                    if (refreshEvents) {
                        FocusEvents.refresh(lp)
                        return true
                    }
                }
            } else {
                lp.applyFocusState(inactive)
                if (refreshEvents) {
                    FocusEvents.refresh(lp)
                }
            }
            return true
        }

        // Builds an AdError with the caller's code and message and a fixed domain string, so
        // errors from this source can be told apart by domain.
        @JvmStatic
        fun mintegralAdError(code: Int, message: String): AdError {
            return AdError(code, message, "com.google.ads.mediation.mintegral")
        }

        // Same as mintegralAdError, but with a different fixed domain string.
        @JvmStatic
        fun mbridgeAdError(code: Int, message: String): AdError {
            return AdError(code, message, "com.mbridge.msdk")
        }

        // 2D cross product, or determinant, of the vectors (a, b) and (c, d). Example: (1, 2) and
        // (3, 4) give 1*4 - 2*3 = -2. The sign tells whether the second vector turns
        // counter-clockwise (positive) from the first.
        @JvmStatic
        fun cross(a: Float, b: Float, c: Float, d: Float): Float {
            return a * d - b * c
        }

        // Switches the canvas between reorder and in-order drawing. API 29 and above use
        // CanvasBarrierApi29. Older levels use reflectively found Canvas methods, looked up once
        // and kept in the companion fields. A method that could not be found, or a call that
        // throws, leaves the canvas untouched without reporting an error.
        @JvmStatic
        fun setReorderBarrier(canvas: Canvas, enable: Boolean) {
            val sdkInt = Build.VERSION.SDK_INT
            if (sdkInt >= 29) {
                CanvasBarrierApi29.instance.enable(canvas, enable)
                return
            }
            if (!barrierMethodsResolved) {
                try {
                    if (sdkInt == 28) {
                        // On API 28 the hidden methods are reached through getDeclaredMethod itself.
                        val getDeclaredMethod = Class::class.java.getDeclaredMethod(
                            "getDeclaredMethod",
                            String::class.java,
                            Array<Class<*>>::class.java,
                        )
                        reorderBarrierMethod = getDeclaredMethod.invoke(Canvas::class.java, "insertReorderBarrier", arrayOf<Class<*>>()) as Method?
                        inorderBarrierMethod = getDeclaredMethod.invoke(Canvas::class.java, "insertInorderBarrier", arrayOf<Class<*>>()) as Method?
                    } else {
                        reorderBarrierMethod = Canvas::class.java.getDeclaredMethod("insertReorderBarrier")
                        inorderBarrierMethod = Canvas::class.java.getDeclaredMethod("insertInorderBarrier")
                    }
                    // setAccessible(true) is needed because the looked-up methods are not public.
                    // It is applied only to the methods that were actually found.
                    val reorder = reorderBarrierMethod
                    if (reorder != null) {
                        reorder.isAccessible = true
                    }
                    val inorder = inorderBarrierMethod
                    if (inorder != null) {
                        inorder.isAccessible = true
                    }
                } catch (e: IllegalAccessException) {
                } catch (e: InvocationTargetException) {
                } catch (e: NoSuchMethodException) {
                }
                // Set outside the try, so even a failed lookup counts as done and later calls go
                // straight to invoking whatever was found.
                barrierMethodsResolved = true
            }
            // true inserts the reorder barrier and false the in-order barrier. Exactly one of the
            // two runs per call.
            try {
                if (enable) {
                    val reorder = reorderBarrierMethod
                    if (reorder != null) {
                        reorder.invoke(canvas)
                    }
                }
                if (!enable) {
                    val inorder = inorderBarrierMethod
                    if (inorder != null) {
                        inorder.invoke(canvas)
                    }
                }
            } catch (e: IllegalAccessException) {
            } catch (e: InvocationTargetException) {
            }
        }

        // Compares two strings while ignoring case for ASCII letters only. A quick true is
        // returned when both are the same object, and a quick false when the lengths differ.
        // Characters that differ count as equal only when both fold to the same index 0..25.
        @JvmStatic
        fun equalsIgnoreAsciiCase(sequence: CharSequence, text: String): Boolean {
            val length = sequence.length
            if (sequence !== text) {
                if (length == text.length) {
                    for (i in 0 until length) {
                        val first = sequence[i]
                        val second = text[i]
                        if (first != second) {
                            val letterIndex = ((first.code or 0x20) - 97).toChar()
                            if (letterIndex >= '\u001a' || letterIndex != ((second.code or 0x20) - 97).toChar()) {
                                return false
                            }
                        }
                    }
                    return true
                }
                return false
            }
            return true
        }

        // Looks up a size from the static tables, or returns -1 for a sampleRateCode outside 0..2
        // or a frameSizeCode outside 0..37. Worked values: rate code 0 (48000) with frameSizeCode
        // 8 gives bitrates[4] = 64, times 4 = 256. Rate code 2 (32000) with code 0 gives 32 * 6 =
        // 192. Rate code 1 (44100) with code 9 gives (1 + 139) * 2 = 280.
        @JvmStatic
        fun syncframeSize(sampleRateCode: Int, frameSizeCode: Int): Int {
            val halfCode = frameSizeCode / 2
            if (sampleRateCode >= 0 && sampleRateCode < 3 && frameSizeCode >= 0 && halfCode < 19) {
                val sampleRate = sampleRates[sampleRateCode]
                if (sampleRate == 44100) {
                    val words = syncframeWords44k[halfCode]
                    return (frameSizeCode % 2 + words) * 2
                }
                val bitrate = bitrates[halfCode]
                if (sampleRate == 32000) {
                    return bitrate * 6
                }
                return bitrate * 4
            }
            return -1
        }

        @JvmStatic
        fun saveLayoutResult(layout: Layout, lineNum: Int, includeIndicator: Boolean): Int {
            if (lineNum <= 0) return 0
            if (lineNum >= layout.text.length) {
                return layout.lineCount - 1
            }
            val lastLine = layout.getLineForOffset(lineNum)
            val lineStart = layout.getLineStart(lastLine)
            val lineEnd = layout.getLineEnd(lastLine)
            return if (lineStart == lineNum || lineEnd == lineNum) {
                when {
                    lineStart == lineNum && includeIndicator -> lastLine - 1
                    lineStart != lineNum && !includeIndicator -> lastLine + 1
                    else -> lastLine
                }
            } else lastLine
        }

        // Runs an observed-reads pass with NodeLambda(lp, 15) before checking lp's state. Only
        // ordinals 1 and 3 are switched to Active. Ordinals 0 and 2 keep their state, so a call on
        // an ordinal-2 node changes nothing.
        @JvmStatic
        fun grantFocus(lp: FocusTarget) {
            ObserverUtils.observeReads(lp, NodeLambda(lp, 15))
            val ordinal = lp.currentFocusState().ordinal
            if (ordinal != 1 && ordinal != 3) {
                return
            }
            lp.applyFocusState(FocusStateKind.Active)
        }

        // Takes the five bits of hash that start at shift, giving a value from 0 to 31. Example:
        // hash 992 with shift 5 gives 992 >> 5 = 31, and 31 & 31 = 31. Negative hashes still land
        // in 0..31 because of the mask.
        @JvmStatic
        fun segmentIndex(hash: Int, shift: Int): Int {
            return (hash shr shift) and 0x1f
        }

        // Follows one drag pointer and calls onDrag for each move. It returns true when the
        // gesture ends with an up change, which is also passed to onDrag, and false when the
        // pointer disappears or a change is consumed. When the tracked pointer lifts while another
        // is pressed, tracking moves to that pointer. Changes that canDrag rejects are ignored
        // without ending the loop. A pointer already up at the start returns false without calling
        // onDrag.
        @JvmStatic
        suspend fun drag(
            scope: PointerScope,
            canDrag: (PointerChange) -> Boolean,
            pointerId: Long,
            onDrag: (PointerChange) -> Unit,
        ): Boolean {
            var change: PointerChange? = null
            if (!LayoutUtils.isPointerUp(scope.eventHolder.current, pointerId)) {
                var pointer = pointerId
                var event = scope.awaitPointerEvent(PointerPass.Main)
                while (true) {
                    change = event.changes.firstOrNull { PointerIds.equal(it.id, pointer) }
                    var skip = false
                    val candidate = change
                    if (candidate != null) {
                        if (PointerChanges.changedToUp(candidate)) {
                            val pressedChange = event.changes.firstOrNull { it.pressed }
                            if (pressedChange != null) {
                                pointer = pressedChange.id
                                skip = true
                            }
                        } else if (!canDrag(candidate)) {
                            skip = true
                        }
                    }
                    if (!skip) {
                        val current = change
                        // A missing or consumed change ends the drag. Clearing change makes the
                        // final step return false without calling onDrag again.
                        if (current == null || current.isConsumed()) {
                            change = null
                            break
                        }
                        // An up change with no other pressed pointer left ends the loop. That
                        // change then reaches onDrag once more after the loop, and the method
                        // returns true.
                        if (PointerChanges.changedToUp(current)) {
                            break
                        }
                        onDrag(current)
                        pointer = current.id
                    }
                    event = scope.awaitPointerEvent(PointerPass.Main)
                }
            }
            val last = change
            if (last != null) {
                onDrag(last)
                return true
            }
            return false
        }
    }
}
