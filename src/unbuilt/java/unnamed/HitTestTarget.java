/*
 * Contract for hit-testing layout nodes. It checks whether a node is attached or a link is a hit
 * target, reports a depth, and records a pointer hit into a results collection.
 */
package unnamed;

public interface HitTestTarget {
    boolean isAttached(androidx.compose.ui.node.a node);

    boolean isHitTarget(NodeLink link);

    int getDepth();

    void pointerHit(androidx.compose.ui.node.a node, long position, HitResults results, boolean isTouchEvent, boolean isInLayer);
}
