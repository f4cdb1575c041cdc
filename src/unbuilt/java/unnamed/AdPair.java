/*
 * Pairs an ad loader with an ad unit in two final fields.
 */
package unnamed;

public final class AdPair {
    public final AdUnit unit;
    public final AdLoader loader;

    /**
     * The loader comes first among the arguments but is stored after the unit.
     */
    public AdPair(AdLoader adLoader, AdUnit adUnit) {
        this.unit = adUnit;
        this.loader = adLoader;
    }
}
