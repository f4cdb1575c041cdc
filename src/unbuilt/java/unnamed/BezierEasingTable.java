/*
 * Precomputes a 101-entry easing table in the static initializer and serves interpolated samples
 * from it. positions[k] holds the curve's output at the point where its input equals k/100, found
 * by bisecting a cubic Bézier parameter. createCurve then linearly interpolates between
 * neighbouring entries and returns the value together with the local slope.
 */
package unnamed;

public abstract class BezierEasingTable {

    public static final float[] positions = new float[101];

    static {
        float[] inverse = new float[101];
        // lowT and lowS are not reset between steps: targets only grow, so the previous lower
        // bracket still lies below the next root and each search starts shorter.
        float lowT = 0.0F;
        float lowS = 0.0F;

        // Each sample bisects the curve parameter until the curve hits the sample step
        for (int step = 0; step < 100; ++step) {
            float target = step / 100.0F;
            float highT = 1.0F;
            float t;
            float oneMinusT;
            float weightT;
            float cubeT;
            while (true) {
                // Bisection midpoint; x is 3t(1-t)((1-t)*0.175 + t*0.35) + t^3, and the loop stops
                // once x is within 1e-5 of the target.
                t = (highT - lowT) / 2.0F + lowT;
                oneMinusT = 1.0F - t;
                weightT = t * 3.0F * oneMinusT;
                cubeT = t * t * t;
                float x = (t * 0.35000002F + oneMinusT * 0.175F) * weightT + cubeT;
                if (Math.abs(x - target) < 1e-05) {
                    break;
                }

                if (x > target) {
                    highT = t;
                    continue;
                }
                lowT = t;
            }

            positions[step] = (oneMinusT * 0.5F + t) * weightT + cubeT;
            float highS = 1.0F;
            float s;
            float oneMinusS;
            float weightS;
            float cubeS;

            // Same search with the roles swapped: it solves the output polynomial for the target
            // and records the input polynomial in inverse.
            while (true) {
                s = (highS - lowS) / 2.0F + lowS;
                oneMinusS = 1.0F - s;
                weightS = s * 3.0F * oneMinusS;
                cubeS = s * s * s;
                float y = (oneMinusS * 0.5F + s) * weightS + cubeS;
                if (Math.abs(y - target) < 1e-05) {
                    break;
                }

                if (y > target) {
                    highS = s;
                    continue;
                }
                lowS = s;
            }

            inverse[step] = (s * 0.35000002F + oneMinusS * 0.175F) * weightS + cubeS;
        }

        // The loop fills only steps 0 to 99, so the t=1 endpoint is set directly.
        inverse[100] = 1.0F;
        positions[100] = 1.0F;
    }

    public static SplineSample createCurve(float fraction) {
        // Truncates, so 0.255 gives index 25, start 0.25 and slope (positions[26] - positions[25])
        // / 0.01; a fraction of 1 or more yields value 1 with slope 0.
        int index = (int) (100.0F * fraction);
        float slope;
        float value;
        if (index < 100) {
            float start = index / 100.0F;
            int next = index + 1;
            float[] table = positions;
            float startValue = table[index];
            slope = (table[next] - startValue) / (next / 100.0F - start);
            value = ArrayUtils.interpolate(fraction, start, slope, startValue);
        } else {
            value = 1.0F;
            slope = 0.0F;
        }

        return new SplineSample(value, slope);
    }
}
