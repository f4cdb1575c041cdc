/*
 * Holds drawing properties and records in a bit mask which of them changed through its setters.
 * Each setter compares the new value with the current one and ORs in its own bit only on a real
 * change, so repeating a value leaves the mask as it was. Density queries forward to
 * densitySource, which must be set before they are called.
 */
package unnamed;

public final class DensityDelegate implements DensityScope {
    public int dirtyFlags;
    public float alpha;
    public float scaleX;
    public float scaleY;
    public float elevation;
    public long ambientColor;
    public long spotColor;
    public float cameraDistance;
    public long delay;
    public Shape shape;
    public boolean clip;
    public DensitySource densitySource;

    /**
     * Sets bit 4. With float !=, a NaN argument counts as a change on every call.
     */
    public final void setScaleYValue(float f2) {
        if (this.scaleY != f2) {
            this.dirtyFlags = 4 | this.dirtyFlags;
            this.scaleY = f2;
        }
    }

    @Override
    public final float getScaledDensity() {
        return this.densitySource.getScaledDensity();
    }

    /**
     * Bit 1 marks alpha: calling setAlphaValue(0.5f) twice sets the bit once and changes nothing
     * on the second call.
     */
    public final void setAlphaValue(float f2) {
        if (this.alpha != f2) {
            this.dirtyFlags = 1 | this.dirtyFlags;
            this.alpha = f2;
        }
    }

    public final void setScaleXValue(float f2) {
        if (this.scaleX != f2) {
            this.dirtyFlags = 2 | this.dirtyFlags;
            this.scaleX = f2;
        }
    }

    /**
     * Delay uses bit 4096, leaving the lower bits for the other properties.
     */
    public final void setDelay(long j) {
        if (this.delay != j) {
            this.dirtyFlags |= 4096;
            this.delay = j;
        }
    }

    @Override
    public final float getDensity() {
        return this.densitySource.getDensity();
    }
}
