/*
 * Implements a snapshot opened inside a parent snapshot, whose commit folds its changes and
 * bookkeeping into that parent. Creating one tells the parent that a nested snapshot is active.
 * Either cancel or a successful tryCommit reports the end, and started makes sure the parent hears
 * it at most once. tryCommit checks that the parent is still open, applies the recorded changes
 * under the shared lock, and then moves modified states, ids and pinned ids into the parent.
 */
package unnamed

import kotlin.Unit

class NestedSnapshot(
    id: Int,
    invalid: SnapshotIdSet,
    readObserver: ((Any) -> Unit)?,
    writeObserver: ((Any) -> Unit)?,
    @JvmField val parent: ObservableSnapshot
) : ObservableSnapshot(id, invalid, readObserver, writeObserver) {

    init {
        parent.nestedActivated()
    }

    @JvmField
    var started = false

    override fun cancel() {
        if (!disposed) {
            super.cancel()
            if (!started) {
                started = true
                parent.nestedDeactivated()
            }
        }
    }

    override fun tryCommit(): ApplyResult {
        val parent = parent
        // A parent that is already applied or disposed cannot take the changes, so ApplyFailure is
        // returned and neither snapshot is changed.
        if (!parent.applied && !parent.disposed) {
            val modified = modified
            val id = id
            val optimisticMerges =
                if (modified != null) SnapshotSupport.optimisticMerges(parent, this, parent.currentInvalid()) else null

            synchronized(SnapshotSupport.lock) {
                SnapshotSupport.validateOpen(this)
                if (modified != null && modified.size != 0) {
                    val result = applyLocked(parent.currentId(), optimisticMerges, parent.currentInvalid())
                    // A failed apply returns here, before applied is set and before the parent is
                    // told that the nested snapshot ended.
                    if (result != ApplySuccess.INSTANCE) return result

                    // Hand the modified states over to the parent
                    val parentModified = parent.modifiedStates()
                    // If the parent already has a modified set, these states are added to it;
                    // otherwise the parent takes this set, and this snapshot drops its reference
                    // so only one snapshot holds it.
                    if (parentModified != null) {
                        parentModified.addAll(modified)
                    } else {
                        parent.setModifiedStates(modified)
                        this.modified = null
                    }
                } else {
                    closeLocked()
                }

                // The parent's id moves forward if it is below this id, and this id and this
                // snapshot's earlier ids are removed from the parent's invalid set.
                if (parent.currentId() < id) parent.advance()
                parent.setCurrentInvalid(parent.currentInvalid().clear(id).andNot(previousIds))
                parent.recordPrevious(id)

                // A value of -1 means no pinned id; a real one is appended to the parent's list
                // and cleared here, so only the parent tracks it from now on.
                val previousParent = pinnedSnapshot
                pinnedSnapshot = -1
                if (previousParent >= 0) {
                    val parentPinned = parent.previousPinned
                    val length = parentPinned.size
                    val extended = parentPinned.copyOf(length + 1)
                    extended[length] = previousParent
                    parent.previousPinned = extended
                }

                synchronized(SnapshotSupport.lock) {
                    parent.previousIds = parent.previousIds.or(previousIds)
                }

                // Append this snapshot's pinned ids to the parent's list
                var nestedSnapshots = previousPinned
                if (nestedSnapshots.isNotEmpty()) {
                    val parentNestedSnapshots = parent.previousPinned
                    // For a parent list [3] and a nested list [7, 9], the merged array is [3, 7,
                    // 9]; if the parent list is empty, the parent takes the nested array itself.
                    if (parentNestedSnapshots.isNotEmpty()) {
                        val length = parentNestedSnapshots.size
                        val nestedLength = nestedSnapshots.size
                        val merged = parentNestedSnapshots.copyOf(length + nestedLength)
                        System.arraycopy(nestedSnapshots, 0, merged, length, nestedLength)
                        nestedSnapshots = merged
                    }
                    parent.previousPinned = nestedSnapshots
                }
            }

            applied = true
            if (!started) {
                started = true
                parent.nestedDeactivated()
            }
            return ApplySuccess.INSTANCE
        } else {
            return ApplyFailure()
        }
    }
}
