/*
 * Holds an immutable purchase description with value-style equality, hashing and text form over
 * all nine fields. The companion's toBuilder copies an instance into a mutable ox3.
 */
package unnamed

class PurchaseRequest(
    val productId: String,
    val productName: String,
    val packageKind: String,
    val productPrice: Int,
    val isSubscription: Boolean,
    val developerPayload: String,
    val externalBenefitBadge: String,
    val externalBenefitDescription: String,
    val isExternalPaymentForced: Boolean
) {

    /**
     * Two requests are equal only when all nine fields match. Comparison stops at the first field
     * that differs.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        } else if (other !is PurchaseRequest) {
            return false
        } else {
            val px = other
            if (productId != px.productId) {
                return false
            } else if (productName != px.productName) {
                return false
            } else if (packageKind != px.packageKind) {
                return false
            } else if (productPrice != px.productPrice) {
                return false
            } else if (isSubscription != px.isSubscription) {
                return false
            } else if (developerPayload != px.developerPayload) {
                return false
            } else if (externalBenefitBadge != px.externalBenefitBadge) {
                return false
            } else if (externalBenefitDescription != px.externalBenefitDescription) {
                return false
            } else {
                return isExternalPaymentForced == px.isExternalPaymentForced
            }
        }
    }

    override fun hashCode(): Int {
        // Uses the usual multiply-by-31 fold in declaration order, with booleans counting as 1 or
        // 0, and Int overflow wraps. Flipping isExternalPaymentForced changes the hash by exactly
        // 1. Raising productPrice by 1 changes it by 31^5 = 28,629,151, because five more
        // multiplications follow the price.
        return (((((((((productId.hashCode() * 31 + productName.hashCode()) * 31 + packageKind.hashCode()) * 31 + productPrice) * 31 + (if (isSubscription) 1 else 0)) * 31 + developerPayload.hashCode()) * 31 + externalBenefitBadge.hashCode()) * 31 + externalBenefitDescription.hashCode()) * 31 + (if (isExternalPaymentForced) 1 else 0)))
    }

    override fun toString(): String {
        return "PurchaseRequest(productId=$productId, productName=$productName, packageKind=$packageKind, productPrice=$productPrice, isSubscription=$isSubscription, developerPayload=$developerPayload, externalBenefitBadge=$externalBenefitBadge, externalBenefitDescription=$externalBenefitDescription, isExternalPaymentForced=$isExternalPaymentForced)"
    }

    companion object {
        @JvmStatic
        fun toBuilder(px: PurchaseRequest): ox3 {
            val ox = ox3()
            ox.a = px.productId
            ox.b = px.productName
            ox.c = px.packageKind
            ox.f = px.productPrice
            ox.d = px.isSubscription
            ox.e = px.developerPayload
            ox.g = px.externalBenefitBadge
            ox.h = px.externalBenefitDescription
            ox.i = px.isExternalPaymentForced

            return ox
        }
    }
}
