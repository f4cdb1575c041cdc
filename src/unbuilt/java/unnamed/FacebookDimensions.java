/*
 * Immutable value of three float dimensions with field-by-field equality, a matching hash and a
 * readable string form.
 */
package unnamed;

public final class FacebookDimensions {

    public final float btnHeight;
    public final float btnPadding;
    public final float subContentPadding;

    public FacebookDimensions(float subContentPadding, float btnPadding, float btnHeight) {
        this.subContentPadding = subContentPadding;
        this.btnPadding = btnPadding;
        this.btnHeight = btnHeight;
    }

    @Override
    public final boolean equals(Object obj) {
        // The same reference returns true at once. Otherwise the other object must be a
        // FacebookDimensions whose three fields all match under DimensionValue.areEqual.
        if (this != obj) {
            if (obj instanceof FacebookDimensions) {
                FacebookDimensions other = (FacebookDimensions) obj;
                if (DimensionValue.areEqual(this.subContentPadding, other.subContentPadding)
                        && DimensionValue.areEqual(this.btnPadding, other.btnPadding)
                        && DimensionValue.areEqual(this.btnHeight, other.btnHeight)) {
                    return true;
                }
            }
            return false;
        } else {
            return true;
        }
    }

    @Override
    public final int hashCode() {
        // The hash combines the fields in constructor order: subContentPadding's hash times 31,
        // then btnPadding mixed in by hashFloat with 31, then btnHeight's hash added.
        int hash = Float.hashCode(this.subContentPadding) * 31;
        int combined = AdCallbackUtils.hashFloat(this.btnPadding, hash, 31);
        return Float.hashCode(this.btnHeight) + combined;
    }

    @Override
    public final String toString() {
        String subContentPaddingText = DimensionValue.format(this.subContentPadding);
        String btnPaddingText = DimensionValue.format(this.btnPadding);
        // The output reads FacebookDimensions(subContentPadding=…, btnPadding=…, btnHeight=…),
        // with each value formatted by DimensionValue.format. startBuilder writes everything up to
        // btnHeight=, and appendAll adds the height and the closing parenthesis.
        return StringBuilders.appendAll(DimensionValue.format(this.btnHeight), ")",
                EnumNames.startBuilder("FacebookDimensions(subContentPadding=", subContentPaddingText,
                        ", btnPadding=", btnPaddingText, ", btnHeight="));
    }

}
