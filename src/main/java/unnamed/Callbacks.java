/*
 * Interface with three lifecycle hooks: start, stop and release.
 */
package unnamed;

public interface Callbacks {
    void onStart();

    void onStop();

    void onRelease();
}
