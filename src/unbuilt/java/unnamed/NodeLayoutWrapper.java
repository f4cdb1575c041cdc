/*
 * Acts as the innermost layout coordinator of a node. It measures the node with its measure policy
 * and answers intrinsic-size queries through that policy. It also draws and hit-tests the node's
 * children and finds alignment lines by laying those children out. Its LayoutState heads the node
 * chain and points back to this wrapper. Alignment queries use the optional layout delegate when
 * one exists; otherwise they use the owning node's measure-pass delegate.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public final class NodeLayoutWrapper extends LayoutNode {

    /**
     * A shared paint for drawing layout bounds when that debug option is on: the bounds color, a
     * 1-pixel stroke width and style value 1.
     */
    public static final PaintSpec innerBoundsPaint;

    /**
     * Created in the constructor only when node.c is non-null. ensureDelegate can create it later.
     * Once it exists, it takes over alignment-line queries.
     */
    public LayoutDelegate layoutDelegate;

    public final LayoutState layoutState;

    static {
        PaintSpec paint = ZipUtils.createPaint();
        paint.setColor(ColorDefaults.boundsColor);
        paint.setStrokeWidth(1.0f);
        paint.setStyle(1);
        innerBoundsPaint = paint;
    }

    public NodeLayoutWrapper(androidx.compose.ui.node.a node) {
        super(node);
        // The state starts with an empty kind mask and points back to this wrapper as its
        // coordinator, which links the node chain to it.
        LayoutState state = new LayoutState();
        state.kindSet = 0;
        this.layoutState = state;
        state.coordinator = this;
        this.layoutDelegate = node.c != null ? new LayoutDelegate(this) : null;
    }

    @Override
    public final int calculateAlignmentLine(AlignmentLine alignmentLine) {
        // If a layout delegate exists it answers the query. Otherwise the measure-pass delegate of
        // the owning node is used, as below.
        LayoutDelegate layoutDelegate = this.layoutDelegate;
        if (layoutDelegate != null) {
            return layoutDelegate.calculateAlignmentLine(alignmentLine);
        }
        MeasurePassDelegate measurePassDelegate = this.layoutNode.x.measurePassDelegate;
        AlignmentLinesState alignmentLines = measurePassDelegate.alignmentLines;
        // When not placing, the query records whether alignment lines were read during the
        // parent's measurement (stateHolder.layoutState of 1) or during its layout. In the
        // measurement case, dirty lines mark layout pending, including for alignment, so they are
        // recomputed.
        if (!measurePassDelegate.isPlacing) {
            LayoutStateHolder stateHolder = measurePassDelegate.stateHolder;
            if (stateHolder.layoutState == 1) {
                alignmentLines.usedDuringParentMeasurement = true;
                if (alignmentLines.dirty) {
                    stateHolder.layoutPending = true;
                    stateHolder.layoutPendingForAlignment = true;
                }
            } else {
                alignmentLines.usedDuringParentLayout = true;
            }
        }
        // The inner coordinator is flagged as answering an alignment query only while the children
        // are laid out. The flag is cleared immediately after.
        measurePassDelegate.getInnerCoordinator().duringAlignmentLinesQuery = true;
        measurePassDelegate.layoutChildren();
        measurePassDelegate.getInnerCoordinator().duringAlignmentLinesQuery = false;
        Integer num = (Integer) alignmentLines.alignmentLineMap.get(alignmentLine);
        if (num != null) {
            return num;
        }
        // A line with no recorded position returns Integer.MIN_VALUE instead of a coordinate.
        return Integer.MIN_VALUE;
    }

    @Override
    public final MeasuredNodeDelegate getMeasuredDelegate() {
        return this.layoutDelegate;
    }

    @Override
    public final NodeLink getNodeLink() {
        return this.layoutState;
    }

    @Override
    public final int maxIntrinsicHeight(int size) {
        MultiRoleHelper multiRoleHelper = this.layoutNode.q;
        MeasurePolicy measurePolicy = multiRoleHelper.getMeasurePolicy();
        androidx.compose.ui.node.a node = (androidx.compose.ui.node.a) multiRoleHelper.layoutNode;
        return measurePolicy.maxIntrinsicHeight(node.w.innerCoordinator, node.l(), size);
    }

    @Override
    public final int maxIntrinsicWidth(int size) {
        MultiRoleHelper multiRoleHelper = this.layoutNode.q;
        MeasurePolicy measurePolicy = multiRoleHelper.getMeasurePolicy();
        androidx.compose.ui.node.a node = (androidx.compose.ui.node.a) multiRoleHelper.layoutNode;
        return measurePolicy.maxIntrinsicWidth(node.w.innerCoordinator, node.l(), size);
    }

    @Override
    public final int minIntrinsicHeight(int size) {
        MultiRoleHelper multiRoleHelper = this.layoutNode.q;
        MeasurePolicy measurePolicy = multiRoleHelper.getMeasurePolicy();
        androidx.compose.ui.node.a node = (androidx.compose.ui.node.a) multiRoleHelper.layoutNode;
        return measurePolicy.minIntrinsicHeight(node.w.innerCoordinator, node.l(), size);
    }

    @Override
    public final int minIntrinsicWidth(int size) {
        MultiRoleHelper multiRoleHelper = this.layoutNode.q;
        MeasurePolicy measurePolicy = multiRoleHelper.getMeasurePolicy();
        androidx.compose.ui.node.a node = (androidx.compose.ui.node.a) multiRoleHelper.layoutNode;
        return measurePolicy.minIntrinsicWidth(node.w.innerCoordinator, node.l(), size);
    }

    @Override
    public final Placeable measure(long constraints) {
        // The constraints are stored first so they are in place when the policy measures.
        setMeasurementConstraints(constraints);
        androidx.compose.ui.node.a node = this.layoutNode;
        ObjectList2 children = node.t();
        int size = children.size;
        // Every child from t() is marked with measuredByParent 3 before the policy runs. The size
        // check guards the do-while, so an empty list skips the loop.
        if (size > 0) {
            Object[] content = children.content;
            int index = 0;
            do {
                ((androidx.compose.ui.node.a) content[index]).x.measurePassDelegate.measuredByParent = 3;
                index++;
            } while (index < size);
        }
        // The policy's result becomes this wrapper's measure result. onMeasured then reacts to it,
        // and the wrapper itself is returned as the Placeable.
        setMeasureResult(node.p.measure(this, node.l(), constraints));
        onMeasured();
        return this;
    }

    @Override
    public final void ensureDelegate() {
        // Creates the delegate only if none exists, so repeated calls do nothing extra.
        if (this.layoutDelegate == null) {
            this.layoutDelegate = new LayoutDelegate(this);
        }
    }

    @Override
    public final void hitTestSelf(HitTestTarget hitTestTarget, long position, HitResult hitResult, boolean isTouchEvent, boolean isInLayer) {
        androidx.compose.ui.node.a node = this.layoutNode;
        boolean hit;
        if (hitTestTarget.isAttached(node)) {
            if (isPointerInBounds(position)) {
                hit = true;
            } else if (isTouchEvent) {
                float distance = distanceInMinimumTouchTarget(position, getMinimumTouchTargetSize());
                if (!Float.isInfinite(distance) && !Float.isNaN(distance)) {
                    hit = true;
                    isInLayer = false;
                } else {
                    hit = false;
                }
            } else {
                hit = false;
            }
        } else {
            hit = false;
        }
        if (hit) {
            // The caller's hit depth is saved here and put back after the child loop ends.
            int hitDepth = hitResult.hitDepth;
            ObjectList2 children = node.s();
            int size = children.size;
            if (size > 0) {
                Object[] content = children.content;
                // Children are visited from last to first, so later children are tested before
                // earlier ones.
                int index = size - 1;
                childLoop:
                do {
                    androidx.compose.ui.node.a child = (androidx.compose.ui.node.a) content[index];
                    // Only children for which C() returns true are tested.
                    if (child.C()) {
                        hitTestTarget.pointerHit(child, position, hitResult, isTouchEvent, isInLayer);
                        long bestDistance = hitResult.bestDistance();
                        // Unpacks the high 32 bits of bestDistance as a float and the low 32 bits
                        // as an int. Only a negative float together with a non-zero int leads to
                        // the search below. Any other value moves on to the next child.
                        if (Float.intBitsToFloat((int) (bestDistance >> 32)) < 0.0F && (int) (bestDistance & 0xffffffffL) != 0) {
                            // Looks for the first node in the child's chain whose kind has bit
                            // 0x10. If there is none, or it is not attached, no more children are
                            // tested.
                            NodeLink head = child.w.innerCoordinator.nodeOfKind(NodeKindUtils.kindOf(16));
                            if (head == null || !head.isAttached) {
                                break;
                            }
                            NodeLink self = head.node;
                            if (self.isAttached) {
                                // The aggregate mask skips the walk when no node below has bit
                                // 0x10.
                                if ((self.aggregateChildKindSet & 0x10) != 0) {
                                    for (NodeLink next = self.child; next != null; next = next.child) {
                                        if ((next.kindSet & 0x10) != 0) {
                                            NodeLink current = next;
                                            ObjectList2 stack = null;
                                            // This is a depth-first walk through delegating nodes.
                                            // A single matching delegate is followed directly.
                                            // When several match, they all go onto a stack that is
                                            // created lazily with room for 16 and then popped one
                                            // at a time.
                                            while (current != null) {
                                                if (current instanceof PointerInputNode) {
                                                    if (((PointerInputNode) current).interceptsOutOfBoundsChildEvents()) {
                                                        // A pointer-input node that intercepts out-of-bounds
                                                        // events sets the hit depth to the last entry. The
                                                        // loop then moves on to the remaining children.
                                                        hitResult.hitDepth = hitResult.size - 1;
                                                        continue childLoop;
                                                    }
                                                } else if ((current.kindSet & 0x10) != 0 && current instanceof DelegatingNode) {
                                                    NodeLink delegate = ((DelegatingNode) current).delegate;
                                                    int count = 0;
                                                    for (; delegate != null; delegate = delegate.child) {
                                                        if ((delegate.kindSet & 0x10) != 0) {
                                                            if (++count == 1) {
                                                                current = delegate;
                                                            } else {
                                                                if (stack == null) {
                                                                    stack = new ObjectList2(new NodeLink[16]);
                                                                }
                                                                if (current != null) {
                                                                    stack.add(current);
                                                                    current = null;
                                                                }
                                                                stack.add(delegate);
                                                            }
                                                        }
                                                    }
                                                    if (count == 1) {
                                                        continue;
                                                    }
                                                }
                                                current = NodeStacks.pop(stack);
                                            }
                                        }
                                    }
                                }
                                // If no intercepting node is found, the loop stops and the
                                // remaining children are not tested.
                                break;
                            }
                            // Reached when the head's node is not attached. The report is made and
                            // the method returns immediately.
                            DataStoreLog.reportIllegalState("visitLocalDescendants called on an unattached node");
                            return;
                        }
                    }
                } while (--index >= 0);
            }
            hitResult.hitDepth = hitDepth;
        }
    }

    @Override
    public final void placeAt(long position, float zIndex, Function1 layerBlock) {
        // Placement always happens first. A pass that places only for alignment stops there and
        // skips the placed callbacks.
        placeSelf(position, zIndex, layerBlock);
        if (this.isPlacingForAlignment) {
            return;
        }
        onPlaced();
        // The node's measure-pass delegate is notified after onPlaced, so this wrapper's own
        // callbacks run first.
        this.layoutNode.x.measurePassDelegate.notifyPlaced();
    }

    @Override
    public final void draw(DrawScope drawScope) {
        androidx.compose.ui.node.a node = this.layoutNode;
        // The owner is fetched before any child draws, and its layout-bounds setting later decides
        // whether this node gets an outline.
        RenderableMarker owner = DescriptorBuilders.requireOwner(node);
        ObjectList2 children = node.s();
        int size = children.size;
        if (size > 0) {
            Object[] content = children.content;
            int index = 0;
            // Children from s() are drawn in list order, skipping those for which C() is false.
            // The bounds outline is drawn on top of them.
            do {
                androidx.compose.ui.node.a child = (androidx.compose.ui.node.a) content[index];
                if (child.C()) {
                    child.i(drawScope);
                }
                index++;
            } while (index < size);
        }
        if (owner.getShowLayoutBounds()) {
            drawBorder(drawScope, innerBoundsPaint);
        }
    }
}
