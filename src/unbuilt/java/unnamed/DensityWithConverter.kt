/*
 * Pairs a density and a font scale with a converter that maps between sp values and pixels.
 * Equality compares both floats with compareTo and the converter with equals. hashCode mixes the
 * same three fields, so equal instances hash alike.
 */
package unnamed

public class DensityWithConverter(
    override val density: Float,
    override val fontScale: Float,
    val converter: ScaleConverter,
) : ScaledDensity {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DensityWithConverter) return false
        return density.compareTo(other.density) == 0 &&
            fontScale.compareTo(other.fontScale) == 0 &&
            converter == other.converter
    }

    override fun hashCode(): Int {
        val result = density.hashCode() * 31
        val mixed = HashCodes.mixFloat(fontScale, result, 31)
        return converter.hashCode() + mixed
    }

    override fun toSp(px: Float): Long {
        return ComposeHelpers.textUnit(0x100000000L, converter.convertToSp(px))
    }

    override fun toPx(unit: Long): Float {
        // A unit is converted only when its raw type matches the type the error message calls Sp.
        // Any other unit is reported and yields 0.
        if (TextUnitTypes.equal(TextUnitBits.rawType(unit), 0x100000000L)) {
            return converter.convertFromSp(TextUnitBits.value(unit))
        } else {
            AssertLogger.report("Only Sp can convert to Px")
            return 0f
        }
    }

    override fun toString(): String {
        return "DensityWithConverter(density=$density, fontScale=$fontScale, converter=$converter)"
    }
}
