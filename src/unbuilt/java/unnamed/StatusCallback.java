/*
 * Notified with an executor's new status and its queue size.
 */
package unnamed;

public interface StatusCallback {
    void onStatusChanged(ExecutorStatus executorStatus, int queueSize);
}
