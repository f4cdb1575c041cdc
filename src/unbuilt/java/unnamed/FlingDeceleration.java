/*
 * Estimates a fling's travel distance and duration from its start velocity, using a coefficient
 * built from screen density and a friction value fixed at construction.
 */
package unnamed;

public final class FlingDeceleration {
    public final float friction;

    public final float physicalCoefficient;

    public FlingDeceleration(float f, DensityProvider densityProvider) {
        this.friction = f;
        float density = densityProvider.getDensity();
        float rate = FlingMath.decelerationRate;
        this.physicalCoefficient = density * 386.0878f * 160.0f * 0.84f;
    }

    public final FlingInfo flingInfo(float f) {
        double deceleration = decelerationLog(f);
        double rate = FlingMath.decelerationRate;
        double rateMinusOne = rate - 1.0d;
        double scale = this.friction * this.physicalCoefficient;
        // With d from decelerationLog, distance is exp(rate/(rate-1)*d)*scale and duration is
        // exp(d/(rate-1)) seconds in milliseconds; if |f|*0.35 equals scale, d is 0, giving
        // distance scale and 1000 ms.
        return new FlingInfo(f, (float) (Math.exp((rate / rateMinusOne) * deceleration) * scale), (long) (Math.exp(deceleration / rateMinusOne) * 1000.0d));
    }

    public final double decelerationLog(float f) {
        float[] table = BezierEasingTable.samples;
        return Math.log((double) (Math.abs(f) * 0.35f) / (this.friction * this.physicalCoefficient));
    }
}
