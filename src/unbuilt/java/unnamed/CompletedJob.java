/*
 * Node-list head that serves as its own state's node list, always reporting active and never
 * removed.
 */
package unnamed;

public final class CompletedJob extends NodeListHead implements IncompleteState {
    @Override
    public final CompletedJob getNodes() {
        return this;
    }

    @Override
    public final boolean isRemoved() {
        return false;
    }

    @Override
    public final boolean isActive() {
        return true;
    }
}
