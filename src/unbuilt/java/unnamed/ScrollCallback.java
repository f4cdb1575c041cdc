/*
 * Receives nested scroll events; implementers get a default value of zero.
 */
package unnamed;

public interface ScrollCallback {
    void onNestedScroll(NestedScrollTarget target, int nestedScrollAxes, int[] pixels, int[] absolutePosition);

    default float getDefaultValue() {
        return 0.0f;
    }
}
