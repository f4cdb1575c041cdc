/*
 * Density provider that returns 1.0 for both density and font scale.
 */
package unnamed;

public final class UnitDensity implements DensityProvider {
    @Override
    public final float getDensity() {
        return 1.0f;
    }

    @Override
    public final float getFontScale() {
        return 1.0f;
    }
}
