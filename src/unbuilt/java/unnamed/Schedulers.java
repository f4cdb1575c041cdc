/*
 * Hands eligible work to a list of schedulers. Inside one database transaction it fetches a capped
 * batch and the full eligible set, and marks the capped batch as scheduled at the current time.
 * After the commit, schedulers with limited slots receive the capped batch and every other
 * scheduler receives the full set.
 */
package unnamed;

import androidx.work.impl.WorkDatabase;

import java.util.Iterator;
import java.util.List;

public abstract class Schedulers {
   public static final String TAG = WorkLogger.tagWithPrefix("Schedulers");

   public static void schedule(WorkConfiguration configuration, WorkDatabase workDatabase, List schedulers) {
      // A null or empty scheduler list returns at once without opening a transaction.
      if (schedulers != null && schedulers.size() != 0) {
         WorkSpecStore workSpecStore = workDatabase.workSpecDao();
         workDatabase.beginTransaction();

         List eligibleWork;
         List allEligibleWork;
         try {
            // Only the first query is capped by maxSchedulerLimit, and only its items are marked
            // scheduled below.
            eligibleWork = workSpecStore.getEligibleForScheduling(configuration.maxSchedulerLimit);
            allEligibleWork = workSpecStore.getAllEligibleForScheduling();
            if (eligibleWork.size() > 0) {
               long now = System.currentTimeMillis();
               Iterator iterator = eligibleWork.iterator();

               while (iterator.hasNext()) {
                  // Every item in the capped batch gets the same timestamp, taken once before the
                  // loop.
                  workSpecStore.markScheduled(now, ((WorkItem)iterator.next()).id);
               }
            }

            workDatabase.setTransactionSuccessful();
         } finally {
            // endTransaction runs even on failure, and without setTransactionSuccessful the writes
            // are rolled back, so the marks are all kept or all dropped; the schedulers are only
            // called once the transaction has closed normally.
            workDatabase.endTransaction();
         }

         // Schedulers with limited slots only get the limited batch.
         if (eligibleWork.size() > 0) {
            WorkItem[] eligibleArray = (WorkItem[])eligibleWork.toArray(new WorkItem[eligibleWork.size()]);
            Iterator schedulerIterator = schedulers.iterator();

            while (schedulerIterator.hasNext()) {
               WorkScheduler scheduler = (WorkScheduler)schedulerIterator.next();
               if (scheduler.hasLimitedSchedulingSlots()) {
                  scheduler.schedule(eligibleArray);
               }
            }
         }

         // The remaining schedulers get all eligible work.
         if (allEligibleWork.size() > 0) {
            WorkItem[] allEligibleArray = (WorkItem[])allEligibleWork.toArray(new WorkItem[allEligibleWork.size()]);
            Iterator schedulerIterator = schedulers.iterator();

            while (schedulerIterator.hasNext()) {
               WorkScheduler scheduler = (WorkScheduler)schedulerIterator.next();
               if (!scheduler.hasLimitedSchedulingSlots()) {
                  scheduler.schedule(allEligibleArray);
               }
            }
         }
      }
   }
}
