/*
 * Schedules a task to run after a given delay within an execution context.
 */
package unnamed;

public interface TimedRenderer {

    public CustomUiHolder schedule(long after, ScheduledTask task, ExecutionContext context);
}
