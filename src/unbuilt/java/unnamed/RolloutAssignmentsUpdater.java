/*
 * Converts incoming rollout assignments into records with capped parameter values and replaces the
 * stored assignments while holding the state store's lock. Only when the store reports a change
 * does it hand the current list to a worker as a RolloutUpdateTask. A debug line is logged on
 * every call, even when nothing changed.
 */
package unnamed;

import android.util.Log;

import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsWorkers;

import java.util.ArrayList;
import java.util.List;

public final class RolloutAssignmentsUpdater {
    public final CrashlyticsContext context;

    public RolloutAssignmentsUpdater(CrashlyticsContext context) {
        this.context = context;
    }

    public final void syncRolloutAssignments(RolloutAssignmentList syncReq) {
        CrashlyticsContext ctx = this.context;
        Iterable<RolloutAssignmentBase> list = syncReq.assignments;
        // Pre-sizes the list with collectionSizeOrDefault, using 10 as the default.
        List<RolloutAssignmentRecord> assignmentRows = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(list, 10));
        for (RolloutAssignmentBase allocation : list) {
            // Every element must be a RolloutAssignmentValue, otherwise the cast throws
            // ClassCastException.
            RolloutAssignmentValue assignmentValue = (RolloutAssignmentValue) allocation;
            String key = assignmentValue.rolloutId;
            String id = assignmentValue.parameterKey;
            // For example, a 300-character value keeps its first 256 characters, while a value of
            // 256 characters or fewer is kept whole.
            String value = assignmentValue.parameterValue;
            // Parameter values are capped at 256 characters.
            String normalized = value.length() > 256 ? value.substring(0, 256) : value;
            String updatedRollout = assignmentValue.variantId;
            long updatedParam = assignmentValue.templateVersion;
            WrapperHolder defaultValue = RolloutConstants.DEFAULT_VALUE;

            assignmentRows.add(new RolloutAssignmentRecord(key, id, normalized, updatedRollout, updatedParam));
        }
        // Holding the lock keeps the update and the read-back together, so the scheduled task
        // receives the list as it stood after this update.
        synchronized (ctx.stateStore) {
            if (((RolloutStateStore) ctx.stateStore).updateAssignments(assignmentRows)) {
                List<RolloutAssignmentRecord> assignment = ((RolloutStateStore) ctx.stateStore).getAssignments();
                ((CrashlyticsWorkers) ctx.workers).b.a(new RolloutUpdateTask(15, ctx, assignment));
            }
        }
        // Level 3 is Log.DEBUG, so the message is written only when debug logging is enabled for
        // this tag.
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Updated Crashlytics Rollout State", null);
        }
    }
}
