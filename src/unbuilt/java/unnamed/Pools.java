/*
 * Two shared static pools, each created with a size argument of 16.
 */
package unnamed;

public final class Pools {
    public static final PathLogger smallPool = new PathLogger(16);

    public static final SizedPool largePool = new SizedPool(16);
}
