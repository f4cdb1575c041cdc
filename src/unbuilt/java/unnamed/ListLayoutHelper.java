/*
 * Adds nothing to OrientationHelper except a shared LayoutFactory built with the argument 11.
 */
package unnamed;

public final class ListLayoutHelper extends OrientationHelper {

    public static final LayoutFactory FACTORY = new LayoutFactory(11);

    public ListLayoutHelper(LayoutManagerRef layoutManager) {
     super(layoutManager);
    }
}
