/*
 * Value object holding a PrivacyContext with a product-id origin that is always EVENT_OVERRIDE.
 * toString, equals and hashCode all include that fixed origin alongside the context.
 */
package unnamed;

public final class ComplianceData extends ComplianceInfo {

    public final PrivacyContext privacyContext;

    public ComplianceData(PrivacyContext privacyContext) {
        super();
        this.privacyContext = privacyContext;
    }

    @Override
    public final String toString() {
        return "ComplianceData{privacyContext=" + this.privacyContext + ", productIdOrigin=" + ProductIdOrigin.EVENT_OVERRIDE + "}";
    }

    @Override
    public final boolean equals(Object o) {
        // Equality rests on privacyContext alone, because the origin on both sides is the same
        // constant and so always compares equal.
        if (o != this) {
            if (o instanceof ComplianceInfo) {
                PrivacyContext otherContext = ((ComplianceData) (ComplianceInfo) o).privacyContext;
                if (this.privacyContext.equals(otherContext)) {
                    ProductIdOrigin origin = ProductIdOrigin.EVENT_OVERRIDE;
                    if (origin.equals(origin)) {
                        return true;
                    }
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // XORs the context hash into the seed, multiplies by 1000003, then XORs in the origin's
        // hash.
        return (this.privacyContext.hashCode() ^ 0xf4243) * 1000003 ^ ProductIdOrigin.EVENT_OVERRIDE.hashCode();
    }
}
