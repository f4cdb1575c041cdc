/*
 * Foreground style for one packed long color. Alpha and color come from that value, the brush is
 * always null, and equality, hashing and toString are all based on it.
 */
package unnamed;

public final class PlainColorStyle implements ForegroundStyle {
    public final long value;

    public PlainColorStyle(long value) {
        this.value = value;
        // The UNSPECIFIED color is rejected; if ThrowHelper.fail ever returned, throw null would
        // still raise a NullPointerException.
        if (value == ColorValues.UNSPECIFIED) {
            ThrowHelper.fail("ColorStyle value must be specified, use TextForegroundStyle.Unspecified instead.");
            throw null;
        }
    }

    @Override
    public final float getAlpha() {
        return ColorValues.alpha(this.value);
    }

    @Override
    public final long getColor() {
        return this.value;
    }

    @Override
    public final StyleBrush getBrush() {
        return null;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PlainColorStyle)) {
            return false;
        }
        return ColorValues.equalsValue(this.value, ((PlainColorStyle) other).value);
    }

    @Override
    public final int hashCode() {
        return Long.hashCode(this.value);
    }

    @Override
    public final String toString() {
        // The value is printed through ColorValues.describe rather than as a raw long.
        return "ColorStyle(value=" + ((Object) ColorValues.describe(this.value)) + ')';
    }
}
