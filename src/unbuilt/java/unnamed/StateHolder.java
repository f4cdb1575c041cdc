/*
 * Holds one static LazyValue created by LazyFactory.create from Initializers.STATE_INITIALIZER.
 */
package unnamed;

public final class StateHolder {

    public static final LazyValue state = LazyFactory.create(Initializers.STATE_INITIALIZER);
}
