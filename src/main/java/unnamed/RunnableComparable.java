/*
 * Marker interface that joins Comparable and Runnable, so one type can be both ordered and run.
 */
package unnamed;

public interface RunnableComparable extends Comparable, Runnable {
}
