/*
 * Exposes some of Android's named color spaces as ints taken from ColorSpace.Named ordinals, so
 * each id follows that enum's declaration order, and reads the value range of a color space's
 * first component.
 */
package unnamed;

import android.graphics.ColorSpace;

public abstract class ColorSpaceUtils {
    public static int getAcesId() {
        return ColorSpace.Named.ACES.ordinal();
    }

    public static int getAcesCgId() {
        return ColorSpace.Named.ACESCG.ordinal();
    }

    public static int getAdobeRgbId() {
        return ColorSpace.Named.ADOBE_RGB.ordinal();
    }

    public static float getMinValue(ColorSpace colorSpace) {
        // Only component 0 is read, so a space whose components have different ranges reports just
        // the first one's bounds; getMaxValue below does the same.
        return colorSpace.getMinValue(0);
    }

    public static float getMaxValue(ColorSpace colorSpace) {
        return colorSpace.getMaxValue(0);
    }

    public static int getCieLabId() {
        return ColorSpace.Named.CIE_LAB.ordinal();
    }

    public static int getBt709Id() {
        return ColorSpace.Named.BT709.ordinal();
    }
}
