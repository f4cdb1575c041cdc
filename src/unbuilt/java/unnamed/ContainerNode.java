/*
 * Tree node that keeps a timestamp and two child lists, leaves and nested containers, on top of
 * the type code held by its base class. Each lookup scans one list in order and returns the first
 * child whose type matches, or null. toString prints the type name followed by both lists.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;

public final class ContainerNode extends BoxNode {
    public final long timestamp;
    public final ArrayList leaves;
    public final ArrayList containers;

    public ContainerNode(int i, long timestamp) {
        super(i);
        this.timestamp = timestamp;
        this.leaves = new ArrayList();
        this.containers = new ArrayList();
    }

    /**
     * When several containers share a type, the earliest in the list wins; an empty list or no
     * match returns null. findLeaf below follows the same rule over leaves.
     */
    public final ContainerNode findContainer(int i) {
        ArrayList arrayList = this.containers;
        int size = arrayList.size();
        for (int i2 = 0; i2 < size; i2++) {
            ContainerNode containerNode = (ContainerNode) arrayList.get(i2);
            if (containerNode.type == i) {
                return containerNode;
            }
        }
        return null;
    }

    public final LeafNode findLeaf(int i) {
        ArrayList arrayList = this.leaves;
        int size = arrayList.size();
        for (int i2 = 0; i2 < size; i2++) {
            LeafNode leafNode = (LeafNode) arrayList.get(i2);
            if (leafNode.type == i) {
                return leafNode;
            }
        }
        return null;
    }

    @Override
    public final String toString() {
        StringBuilder append = new StringBuilder(BoxNode.typeName(this.type)).append(" leaves: ").append(Arrays.toString(this.leaves.toArray())).append(" containers: ");
        append.append(Arrays.toString(this.containers.toArray()));
        return append.toString();
    }
}
