/*
 * Builds four-corner shapes: one shared 50% corner for a fully rounded shape, one fixed size
 * reused for all four corners, or four separate fixed sizes with a bit mask that zeroes chosen
 * corners.
 */
package unnamed;

public abstract class CornerShapes {

    public static final LargeCorner fullyRounded;

    static {
        PercentCorner percentCorner = new PercentCorner(50.0f);
        fullyRounded = new LargeCorner(percentCorner, percentCorner, percentCorner, percentCorner);
    }

    public static final LargeCorner roundedCorners(float f) {
        FixedCorner corner = new FixedCorner(f);
        return new LargeCorner(corner, corner, corner, corner);
    }

    // Each bit of the mask replaces the matching corner size with 0.
    public static LargeCorner corners(float f, float f2, float f3, float f4, int i) {
        // Bits 1, 2, 4 and 8 map to the first through fourth size argument; for example mask 5
        // zeroes f and f3 and keeps f2 and f4.
        if ((i & 1) != 0) {
            f = 0.0f;
        }
        if ((i & 2) != 0) {
            f2 = 0.0f;
        }
        if ((i & 4) != 0) {
            f3 = 0.0f;
        }
        if ((i & 8) != 0) {
            f4 = 0.0f;
        }
        return new LargeCorner(new FixedCorner(f), new FixedCorner(f2), new FixedCorner(f3), new FixedCorner(f4));
    }

}
