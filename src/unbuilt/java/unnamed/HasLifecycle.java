/*
 * Contract for objects that can return their LifecycleHandle.
 */
package unnamed;

public interface HasLifecycle {
    LifecycleHandle getLifecycle();
}
