/*
 * Wraps two coordinates packed into one long, with Unspecified holding NaN in both halves.
 * Equality and hashing use the packed bits, so Unspecified equals itself, although NaN never
 * equals NaN as a float.
 */
package unnamed;

public final class DpOffset {
    public static final int Zero;
    public static final long Unspecified;
    public final long packedValue;

    static {
        Zero = 0;
        FloatPacking.pack(0.0F, 0.0F);
        Unspecified = FloatPacking.pack(Float.NaN, Float.NaN);
    }

    public DpOffset(long packedValue) {
        this.packedValue = packedValue;
    }

    @Override
    public final boolean equals(Object other) {
        if (other instanceof DpOffset) {
            long otherValue = ((DpOffset) other).packedValue;
            if (this.packedValue == otherValue) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return Long.hashCode(packedValue);
    }

    @Override
    public final String toString() {
        long value = this.packedValue;
        long unspecified = DpOffset.Unspecified;
        // Unspecified prints as a fixed name, and any other value prints both halves. Example: the
        // bits 0x3F800000_40000000 give x 1.0 and y 2.0, each formatted by DpUnit.format.
        if (value != unspecified) {
            StringBuilder builder = new StringBuilder("(");
            if (value != unspecified) {
                // x is stored in the high 32 bits, y in the low 32 bits
                StringBuilder withX = builder.append((Object) DpUnit.format(Float.intBitsToFloat((int) (value >> 32))))
                        .append(", ");
                if (value != unspecified) {
                    return withX.append((Object) DpUnit.format(Float.intBitsToFloat((int) (value & 0xffffffffL)))).append(')')
                            .toString();
                }
                Errors.throwIllegalState("DpOffset is unspecified");
                return null;
            }
            Errors.throwIllegalState("DpOffset is unspecified");
            return null;
        }
        return "DpOffset.Unspecified";
    }
}
