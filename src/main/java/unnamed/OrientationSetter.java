/*
 * Callback interface that receives a new orientation value as an int.
 */
package unnamed;

public interface OrientationSetter {
    void setOrientation(int orientation);
}
