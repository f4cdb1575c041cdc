/*
 * Eases a fraction along a cubic Bezier curve from (0, 0) to (1, 1) with control points (0.4, 0.0)
 * and (controlX2, 1.0). Only the second x coordinate can be set. getInterpolation bisects the
 * curve parameter until the sampled x matches the input, then returns the y at that parameter.
 */
package unnamed;

public final class CubicBezierEasing2 implements EasingFunction {
    public final float controlX2;

    public CubicBezierEasing2(float f) {
        this.controlX2 = f;
        // Of the four checks only f can be NaN. A NaN f is reported through invalidArgument and
        // then thrown.
        if (Float.isNaN(0.4f) || Float.isNaN(0.0f) || Float.isNaN(f) || Float.isNaN(1.0f)) {
            ExtensionChecker.invalidArgument("Parameters to CubicBezierEasing cannot be NaN. Actual parameters are: 0.4, 0.0, ", f, ", 1.0.");
            throw null;
        }
    }

    /**
     * Gives one coordinate at parameter f3 as 3f(1-t)²t + 3·f2·(1-t)t² + t³. For example, t = 0.5
     * with f = 0.4 and f2 = 1.0 gives 0.15 + 0.375 + 0.125 = 0.65.
     */
    public static float sampleCurve(float f, float f2, float f3) {
        float inverse = 1.0f - f3;
        return f3 * f3 * f3 + (3.0f * f2 * inverse * f3 * f3 + f * 3.0f * inverse * inverse * f3);
    }

    @Override
    public final float getInterpolation(float f) {
        // Inputs of 0 or below, 1 or above, and NaN (every comparison with NaN is false) are
        // returned unchanged.
        if (f > 0.0f && f < 1.0f) {
            float low = 0.0f;
            float high = 1.0f;
            // Bisect for the curve parameter whose x matches f, then return y there.
            while (true) {
                float mid = (low + high) / 2.0f;
                float x = sampleCurve(0.4f, this.controlX2, mid);
                // The search stops once the sampled x is within 0.001 of f, so the match in x is
                // approximate.
                if (Math.abs(f - x) < 0.001f) {
                    return sampleCurve(0.0f, 1.0f, mid);
                }
                if (x < f) {
                    low = mid;
                    continue;
                }
                high = mid;
            }
        }
        return f;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof CubicBezierEasing2)) {
            return false;
        }
        CubicBezierEasing2 easing = (CubicBezierEasing2) obj;
        // Only controlX2 is compared, because the other three control values are fixed constants.
        if (this.controlX2 != easing.controlX2) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // All four control values are hashed in order, so instances that are equal on controlX2
        // hash alike.
        int hashCodeT = AdCallbackUtils.hashFloat(this.controlX2, AdCallbackUtils.hashFloat(0.0f, Float.hashCode(0.4f) * 31, 31), 31);
        return Float.hashCode(1.0f) + hashCodeT;
    }
}
