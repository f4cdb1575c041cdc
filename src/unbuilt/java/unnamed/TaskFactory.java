/*
 * Single-method contract that turns a TaskRequest into a Play services Task.
 */
package unnamed;

import com.google.android.gms.tasks.Task;

public interface TaskFactory {
   Task createTask(TaskRequest request);
}
