/*
 * Holds two shared easing curves that are built once, when the class loads. standardEasing comes
 * from the single value 0.2. bezierEasing is created only after its control values pass NaN
 * checks.
 */
package unnamed;

public abstract class Easings {

    public static final CubicBezierEasing2 standardEasing;

    public static final CubicBezierEasing bezierEasing;

    static {
        CubicBezierEasing easing = null;
        standardEasing = new CubicBezierEasing2(0.2f);
        // If either group of checked values contains a NaN, an illegal-argument report naming
        // those values is made and bezierEasing stays null.
        if (!Float.isNaN(0.0f) && !Float.isNaN(0.0f) && !Float.isNaN(0.2f) && !Float.isNaN(1.0f)) {
            if (!Float.isNaN(0.4f) && !Float.isNaN(0.0f) && !Float.isNaN(1.0f) && !Float.isNaN(1.0f)) {
                easing = new CubicBezierEasing();
            } else {
                DataStoreLog.reportIllegalArgument("Parameters to CubicBezierEasing cannot be NaN. Actual parameters are: 0.4, 0.0, 1.0, 1.0.");
            }
        } else {
            DataStoreLog.reportIllegalArgument("Parameters to CubicBezierEasing cannot be NaN. Actual parameters are: 0.0, 0.0, 0.2, 1.0.");
        }
        bezierEasing = easing;
    }
}
