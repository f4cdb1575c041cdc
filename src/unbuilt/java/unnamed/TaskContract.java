/*
 * Combines TaskBase and TaskResultSource into one type without adding any members.
 */
package unnamed;

public interface TaskContract extends TaskBase, TaskResultSource {

}
