/*
 * Runnable carrying a target object, an index and a time, with behavior chosen by kind. Kind 0
 * casts the target to CrashlyticsContext and chains two tasks. Any other kind casts it to
 * ReportSession and submits a new event.
 */
package unnamed;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.ScheduledExecutorService;

public final class TaskRunnable2 implements Runnable {
    public final int kind;
    public final long time;
    public final int index;
    public final Object target;

    public TaskRunnable2(Object target, int index, long time, int kind) {
        this.kind = kind;
        this.target = target;
        this.index = index;
        this.time = time;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                CrashlyticsContext crashlyticsContext = (CrashlyticsContext) this.target;
                int index = this.index;
                long time = this.time;
                // Locking the context keeps concurrent runs from interleaving their calls on its
                // task provider and source.
                synchronized (crashlyticsContext) {
                    int attempt = index - 1;
                    // The task number shrinks as the index grows: index 1 gives attempt 0 and
                    // getTask(3), while index 2 gives attempt 1 and getTask(2).
                    Task task = ((TaskProvider) crashlyticsContext.taskProvider).getTask(3 - attempt);
                    Task fetch = ((TaskSource) crashlyticsContext.taskSource).fetch();
                    // whenAllComplete finishes once both tasks have ended, even if one failed. The
                    // continuation runs on the context's executor with the time and attempt.
                    Tasks.whenAllComplete(task, fetch).continueWithTask((ScheduledExecutorService) crashlyticsContext.executor, new ContinuationCallback(crashlyticsContext, task, fetch, time, attempt));
                }
                return;
            // Any kind other than 0 lands here, so a target that is not a ReportSession throws
            // ClassCastException.
            default:
                ReportSession reportSession = (ReportSession) this.target;
                int eventIndex = this.index;
                long eventTime = this.time;
                // This throws a NullPointerException early if the session is null.
                reportSession.getClass();
                int sdkInt = PlatformInfo.sdkInt;
                EventReporter eventReporter = reportSession.core.service.reporter;
                Event newEvent = eventReporter.newEvent((EventType) eventReporter.config.type);
                // The event is submitted with 1018 and a ReportTask holding the index and time
                // from this runnable.
                eventReporter.submit(newEvent, 1018, new ReportTask(newEvent, eventIndex, eventTime));
                return;
        }
    }
}
