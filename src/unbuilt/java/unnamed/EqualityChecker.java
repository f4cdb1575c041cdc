/*
 * Declares a pairwise equivalence test together with a hook for registering a change listener.
 */
package unnamed;

public interface EqualityChecker {

    void setListener(ChangeListener listener);

    boolean areEquivalent(Object first, Object second);
}
