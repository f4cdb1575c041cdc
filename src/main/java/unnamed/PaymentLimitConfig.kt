/*
 * Holds a currency code and an item list, and builds equality, hashing and the string form from
 * just those two fields, so two configs that are equal also hash alike.
 */
package unnamed

class PaymentLimitConfig(
    val currencyCode: String,
    val items: ArrayList<*>
) {
    override fun hashCode(): Int {
        // Mixes the two hashes as 31 * hash(currencyCode) + hash(items); Int overflow simply wraps
        // around.
        return (31 * currencyCode.hashCode()) + items.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true

        if (other is PaymentLimitConfig) {
            val config: PaymentLimitConfig = other
            if (currencyCode == config.currencyCode && items == config.items) {
                return true
            }
        }
        return false
    }

    override fun toString(): String {
        return "JoyplePaymentLimitConfig(currencyCode=$currencyCode, items=$items)"
    }
}
