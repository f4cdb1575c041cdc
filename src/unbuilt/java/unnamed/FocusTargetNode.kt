/*
 * Keeps a focus target's state in one of two places: the owning focus owner's transaction manager,
 * keyed by this node, or a local fallback when no entry exists there. Reads go through
 * getFocusState and writes through setFocusState. requestFocusIfNeeded re-checks the focus
 * properties and may clear focus. onFocusPropertiesChanged compares the state around that call to
 * decide whether focus events need refreshing. collectFocusProperties and clearFocusNodes both
 * walk the modifier chain upward across layout nodes, filtered by the focus kind bits. They expand
 * delegating nodes using a stack that is created only when a node has more than one matching
 * delegate.
 */
package unnamed

import androidx.compose.ui.node.LayoutNode
import java.util.LinkedHashMap
import java.util.LinkedHashSet

/**
 * 포커스 상태를 보관하고, 포커스 속성 확인과 포커스 이벤트 노드 갱신을 처리하는 노드입니다.
 *
 * 노드 종류 비트: 0x400 포커스 대상, 0x800 포커스 속성, 0x1000 포커스 이벤트.
 */
class FocusTargetNode : NodeLink(), DisplayStyle, FocusPropertiesNode, FocusEventNode {

    var exitInProgress: Boolean = false

    var enterInProgress: Boolean = false

    /** 트랜잭션 관리자에 기록된 상태가 없을 때 사용하는 포커스 상태입니다. */
    var localFocusState: FocusStateImpl = FocusStateImpl.Inactive

    /**
     * 포커스 속성을 다시 확인하고, 그 결과 상태가 달라졌으면 포커스 이벤트 갱신을 요청합니다.
     */
    override fun onFocusPropertiesChanged() {
        val prevState = getFocusState()
        requestFocusIfNeeded()
        // Comparing the state before and after means the focus event is invalidated only when the
        // re-check actually changed the state, for example when it cleared focus.
        if (prevState != getFocusState()) {
            DataStoreLog.invalidateFocusEvent(this)
        }
    }

    /**
     * 기본값으로 채운 포커스 속성에, 자신과 조상 노드의 포커스 속성 수정자를 적용합니다.
     * 자신이 아닌 다른 포커스 대상 노드를 만나면 그 자리에서 멈춥니다.
     *
     * @return 모은 포커스 속성. 노드가 연결되어 있지 않으면 null.
     */
    fun collectFocusProperties(): ObserverHolder? {
        // Every direction starts as Default and canFocus starts as true. Modifiers found during
        // the walk overwrite these, and a nearer node is applied before its ancestors.
        val focusProperties = ObserverHolder()
        with(focusProperties) {
            canFocus = true
            next = FocusRequesterValue.Default
            previous = FocusRequesterValue.Default
            up = FocusRequesterValue.Default
            down = FocusRequesterValue.Default
            left = FocusRequesterValue.Default
            right = FocusRequesterValue.Default
            start = FocusRequesterValue.Default
            end = FocusRequesterValue.Default
            enter = DefaultLambdas.enter
            exit = DefaultLambdas.exit
        }
        val self = node
        if (self.isAttached) {
            var layoutNode: LayoutNode? = NodeUtils.requireLayoutNode(this)
            var current: NodeLink? = self
            while (layoutNode != null) {
                // 0xc00 is focus target (0x400) plus focus properties (0x800). A layout node whose
                // aggregate child kinds contain neither is skipped as a whole, and the walk jumps
                // to its parent.
                if ((layoutNode.nodes.head.aggregateChildKindSet and 0xc00) != 0) {
                    while (current != null) {
                        val kindSet = current.kindSet
                        if ((kindSet and 0xc00) != 0) {
                            // A different focus target higher up marks where this node's
                            // properties end, so the walk returns what it has collected. The
                            // identity check lets the starting node, itself a target, be passed
                            // over.
                            if (current !== self && (kindSet and 0x400) != 0) {
                                return focusProperties
                            }
                            if ((kindSet and 0x800) != 0) {
                                // 위임 노드까지 펼쳐 가며 포커스 속성 수정자를 찾습니다.
                                var delegate: NodeLink? = current
                                var stack: NodeVector? = null
                                while (delegate != null) {
                                    if (delegate is FocusPropertiesModifierNode) {
                                        delegate.applyFocusProperties(focusProperties)
                                    } else if ((delegate.kindSet and 0x800) != 0 && delegate is DelegatingNode) {
                                        var child: NodeLink? = delegate.delegate
                                        var count = 0
                                        while (child != null) {
                                            if ((child.kindSet and 0x800) != 0) {
                                                // The first matching child replaces delegate in
                                                // place, so no stack is needed. A second match
                                                // pushes the pending delegate and that child, and
                                                // any later match is pushed as well. With three
                                                // matching children, all three end up on the stack.
                                                if (++count == 1) {
                                                    delegate = child
                                                } else {
                                                    if (stack == null) {
                                                        stack = NodeVector(arrayOfNulls<NodeLink>(16))
                                                    }
                                                    if (delegate != null) {
                                                        stack.add(delegate)
                                                        delegate = null
                                                    }
                                                    stack.add(child)
                                                }
                                            }
                                            child = child.child
                                        }
                                        // With exactly one match, the loop continues with that
                                        // child. Otherwise the next node is popped from the stack,
                                        // and the loop ends once that yields null.
                                        if (count == 1) {
                                            continue
                                        }
                                    }
                                    delegate = NodeUtils.pop(stack)
                                }
                            }
                        }
                        current = current.parent
                    }
                }
                layoutNode = layoutNode.parent
                // On each parent layout node, the walk restarts at the tail of its node chain and
                // climbs through parent links from there.
                current = layoutNode?.nodes?.tail
            }
            return focusProperties
        }
        // An unattached node has no ancestor chain to walk, so after reporting the state this
        // returns null and no properties.
        ErrorUtils.illegalState("visitAncestors called on an unattached node")
        return null
    }

    /**
     * 포커스 소유자의 트랜잭션 관리자에 이 노드의 상태가 기록되어 있으면 그 상태를,
     * 없으면 [localFocusState]를 반환합니다.
     */
    fun getFocusState(): FocusStateImpl {
        // Any null link in this chain means no owner is reachable, and the local state is used.
        val transactionManager = node.coordinator?.layoutNode?.owner?.focusOwner?.let {
            (it as FocusOwnerImpl).transactionManager
        }
        if (transactionManager != null) {
            // A missing entry for this node also falls back to localFocusState, so a state
            // recorded in the manager takes precedence over the local one.
            val state = (transactionManager.states as LinkedHashMap<*, *>)[this] as FocusStateImpl?
            if (state != null) {
                return state
            }
        }
        return localFocusState
    }

    /**
     * 순서값 0 또는 2인 상태에서 포커스 속성을 읽어, 포커스를 가질 수 없게 되었으면 포커스를 해제합니다.
     */
    fun requestFocusIfNeeded() {
        val ordinal = getFocusState().ordinal
        if (ordinal == 0 || ordinal == 2) {
            // The runner given to observeReads is expected to fill ref. If it is still null
            // afterward, this throws the same error as an uninitialized lateinit property.
            val ref = ValueRef(0)
            ObserverUtils.observeReads(this, ActionRunner(15, ref, this))
            val focusProperties = ref.value
                ?: throw UninitializedPropertyAccessException("lateinit property focusProperties has not been initialized")
            // Focus is cleared only when the collected properties forbid focusing. Otherwise the
            // state is left as it is.
            if (!(focusProperties as FocusProperties).canFocus) {
                (NodeUtils.requireOwner(this).focusOwner as FocusOwnerImpl).clearFocus(true, true)
            }
        }
    }

    /**
     * 자신과 위임 노드, 그리고 조상 쪽의 연결된 포커스 이벤트 노드에 무효화를 예약합니다.
     * 포커스 대상 노드는 건너뜁니다.
     */
    fun clearFocusNodes() {
        // The first phase covers this node and its delegates. The FocusRequesterNode instances
        // found are scheduled in the owner's invalidation manager event set.
        var current: NodeLink? = node
        var stack: NodeVector? = null
        while (current != null) {
            var count = 0
            if (current is FocusRequesterNode) {
                val scheduler = (NodeUtils.requireOwner(current).focusOwner as FocusOwnerImpl).invalidationManager
                scheduler.schedule(scheduler.eventNodes as LinkedHashSet<Any?>, current)
            } else if ((current.kindSet and 0x1000) != 0 && current is DelegatingNode) {
                var child: NodeLink? = current.delegate
                while (child != null) {
                    if ((child.kindSet and 0x1000) != 0) {
                        if (++count == 1) {
                            current = child
                        } else {
                            if (stack == null) {
                                stack = NodeVector(arrayOfNulls<NodeLink>(16))
                            }
                            if (current != null) {
                                stack.add(current)
                                current = null
                            }
                            stack.add(child)
                        }
                    }
                    child = child.child
                }
                if (count == 1) {
                    continue
                }
            }
            current = NodeUtils.pop(stack)
        }
        val self = node
        if (self.isAttached) {
            // The ancestor phase starts at the parent, so this node is not scheduled a second
            // time.
            var ancestor: NodeLink? = self.parent
            var layoutNode: LayoutNode? = NodeUtils.requireLayoutNode(this)
            while (layoutNode != null) {
                // 0x1400 is focus target (0x400) plus focus event (0x1000). Layout nodes with
                // neither bit among their aggregate child kinds are skipped.
                if ((layoutNode.nodes.head.aggregateChildKindSet and 0x1400) != 0) {
                    while (ancestor != null) {
                        val kindSet = ancestor.kindSet
                        // Only attached ancestors with the event bit and without the target bit
                        // are expanded. Unlike collectFocusProperties, meeting a focus target here
                        // does not stop the walk; that node is simply passed over.
                        if ((kindSet and 0x1400) != 0 && (kindSet and 0x400) == 0 && ancestor.isAttached) {
                            var delegate: NodeLink? = ancestor
                            var delegateStack: NodeVector? = null
                            while (delegate != null) {
                                if (delegate is FocusRequesterNode) {
                                    val scheduler = (NodeUtils.requireOwner(delegate).focusOwner as FocusOwnerImpl).invalidationManager
                                    scheduler.schedule(scheduler.eventNodes as LinkedHashSet<Any?>, delegate)
                                } else if ((delegate.kindSet and 0x1000) != 0 && delegate is DelegatingNode) {
                                    var child: NodeLink? = delegate.delegate
                                    var count = 0
                                    while (child != null) {
                                        if ((child.kindSet and 0x1000) != 0) {
                                            if (++count == 1) {
                                                delegate = child
                                            } else {
                                                if (delegateStack == null) {
                                                    delegateStack = NodeVector(arrayOfNulls<NodeLink>(16))
                                                }
                                                if (delegate != null) {
                                                    delegateStack.add(delegate)
                                                    delegate = null
                                                }
                                                delegateStack.add(child)
                                            }
                                        }
                                        child = child.child
                                    }
                                    if (count == 1) {
                                        continue
                                    }
                                }
                                delegate = NodeUtils.pop(delegateStack)
                            }
                        }
                        ancestor = ancestor.parent
                    }
                }
                layoutNode = layoutNode.parent
                ancestor = layoutNode?.nodes?.tail
            }
            return
        }
        ErrorUtils.illegalState("visitAncestors called on an unattached node")
    }

    /**
     * 포커스 소유자의 트랜잭션 관리자에 이 노드의 포커스 상태를 기록합니다.
     *
     * @param focusState 기록할 포커스 상태입니다.
     */
    fun setFocusState(focusState: FocusStateImpl) {
        ((NodeUtils.requireOwner(this).focusOwner as FocusOwnerImpl).transactionManager.states as LinkedHashMap<Any?, Any?>)[this] = focusState
    }

    /**
     * 분리될 때 현재 상태에 따라 포커스를 해제하거나, 상태를 Inactive 로 되돌리거나,
     * 포커스 이벤트 갱신을 예약합니다.
     */
    override fun onDetach() {
        // Ordinals 0 and 2 clear focus through the owner. Ordinal 1 refreshes events and resets
        // the stored state. Ordinal 3 only refreshes events, and any other ordinal does nothing.
        when (getFocusState().ordinal) {
            0, 2 -> {
                (NodeUtils.requireOwner(this).focusOwner as FocusOwnerImpl).clearFocus(true, true)
            }
            1 -> {
                // Event nodes are scheduled before the state is reset to Inactive in the
                // transaction.
                clearFocusNodes()
                val transactionManager = (NodeUtils.requireOwner(this).focusOwner as FocusOwnerImpl).transactionManager
                try {
                    // 진행 중인 트랜잭션이 있으면 취소하고 새 트랜잭션에서 상태를 바꿉니다.
                    if (transactionManager.ongoing) {
                        // An ongoing transaction is cancelled first, so the reset to Inactive runs
                        // in a fresh transaction.
                        TransactionManager.cancel(transactionManager)
                    }
                    transactionManager.ongoing = true
                    setFocusState(FocusStateImpl.Inactive)
                } finally {
                    // The finally block makes sure the commit happens even if setFocusState throws
                    // while resolving the owner.
                    TransactionManager.commit(transactionManager)
                }
            }
            3 -> clearFocusNodes()
        }
    }
}
