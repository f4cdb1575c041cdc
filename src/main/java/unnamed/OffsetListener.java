/*
 * Callback interface receiving an int offset together with an int extent.
 */
package unnamed;

public interface OffsetListener {
    void onOffsetChanged(int offset, int extent);
}
