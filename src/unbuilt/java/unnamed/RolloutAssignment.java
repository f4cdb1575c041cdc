/*
 * Immutable value pairing a rollout variant with a parameter key, a parameter value and a template
 * version. Equality, hashing and text form cover all four.
 */
package unnamed;

public final class RolloutAssignment extends RolloutAssignmentBase {
    public final RolloutVariantBase rolloutVariant;
    public final String parameterKey;
    public final String parameterValue;
    public final long templateVersion;

    /**
     * The constructor requires a RolloutVariantImpl, while the field is typed as
     * RolloutVariantBase.
     */
    public RolloutAssignment(RolloutVariantImpl rolloutVariant, String parameterKey, String parameterValue, long templateVersion) {
        this.rolloutVariant = rolloutVariant;
        this.parameterKey = parameterKey;
        this.parameterValue = parameterValue;
        this.templateVersion = templateVersion;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof RolloutAssignment) {
            RolloutAssignment other = (RolloutAssignment) obj;
            // The three object fields must be non-null, since equals and hashCode call methods on
            // them; the version is compared as a primitive.
            if (this.rolloutVariant.equals(other.rolloutVariant) && this.parameterKey.equals(other.parameterKey) && this.parameterValue.equals(other.parameterValue) && this.templateVersion == other.templateVersion) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int hashCode = (((((this.rolloutVariant.hashCode() ^ 1000003) * 1000003) ^ this.parameterKey.hashCode()) * 1000003) ^ this.parameterValue.hashCode()) * 1000003;
        long version = this.templateVersion;
        // The long version is folded into an int by xoring its high and low halves, so 0x100000005
        // gives 5 ^ 1 = 4.
        return hashCode ^ ((int) (version ^ (version >>> 32)));
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("RolloutAssignment{rolloutVariant=");
        sb.append(this.rolloutVariant);
        sb.append(", parameterKey=");
        sb.append(this.parameterKey);
        sb.append(", parameterValue=");
        sb.append(this.parameterValue);
        sb.append(", templateVersion=");
        return ConversionUtils.appendLong(this.templateVersion, "}", sb);
    }
}
