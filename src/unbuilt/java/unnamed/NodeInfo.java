/*
 * Holds a node reference with attached and enabled flags, all fixed at construction.
 */
package unnamed;

public final class NodeInfo {
    public final androidx.compose.ui.node.a node;
    public final boolean isAttached;
    public final boolean isEnabled;

    public NodeInfo(androidx.compose.ui.node.a node, boolean isAttached, boolean isEnabled) {
        this.node = node;
        this.isAttached = isAttached;
        this.isEnabled = isEnabled;
    }
}
