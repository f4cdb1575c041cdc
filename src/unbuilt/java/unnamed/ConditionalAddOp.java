/*
 * Prepare step of a conditional insert into a linked structure. prepareClaim allows the operation
 * only while the owner still holds the expected value. tryResume then swings the affected node's
 * next link away from this op: to the new head on success, or back to next on failure.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class ConditionalAddOp extends PrepareOp {
    public final ConditionOwner owner;
    public final ExpectedValue scheduler;
    public SuccessorNode next;
    public final AddedNode head;

    @Override
    public final OpResult prepareClaim(Object state) {
        LinkedNode affected = (LinkedNode) state;
        // Reference comparison: null means the claim may proceed; CONFLICT is returned when the
        // owner's current value is any other object.
        if (owner.currentValue() == scheduler) {
            return null;
        } else {
            return OpResults.CONFLICT;
        }
    }

    @Override
    public final void tryResume(Object state, Object opId) {
        LinkedNode affected = (LinkedNode) state;
        // A null opId signals success. The success path points the link at head; any other opId
        // restores the saved next.
        boolean succeeded = opId == null;
        LinkedNode target = succeeded ? head : next;
        if (target != null) {
            AtomicReferenceFieldUpdater UPDATER = LinkedNode.NEXT_UPDATER;
            // Retries the compare-and-set until it wins, or until another thread has already moved
            // the link off this op.
            do {
                if (UPDATER.compareAndSet(affected, this, target)) {
                    if (succeeded) {
                        SuccessorNode nextNode = next;
                        // Throws NullPointerException if next was never set, before finishAdd
                        // runs.
                        nextNode.getClass();
                        head.finishAdd(nextNode);
                        return;
                    }
                    return;
                }
            } while (UPDATER.get(affected) == this);
        }
    }

    public ConditionalAddOp(AddedNode head, ConditionOwner owner, ExpectedValue scheduler) {
        super();
        this.owner = owner;
        this.scheduler = scheduler;
        this.head = head;
    }
}
