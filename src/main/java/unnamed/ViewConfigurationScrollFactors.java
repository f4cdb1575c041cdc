/*
 * Two static wrappers read the scaled horizontal and vertical scroll factors from a
 * ViewConfiguration and return them unchanged as floats.
 */
package unnamed;

import android.view.ViewConfiguration;

/**
 * Utility class for use with the {@link ViewConfiguration} class.
 */
public abstract class ViewConfigurationScrollFactors {

    public static float getHorizontalScrollFactor(ViewConfiguration viewConfiguration) {
        return viewConfiguration.getScaledHorizontalScrollFactor();
    }

    public static float getVerticalScrollFactor(ViewConfiguration viewConfiguration) {
        return viewConfiguration.getScaledVerticalScrollFactor();
    }
}
