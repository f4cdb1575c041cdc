package unnamed

/**
 * 결제 상품 정보 데이터.
 */
data class PaymentProductInfo(
    val productName: String,
    val productPrice: String,
    val externalBenefitBadge: String,
    val externalBenefitDescription: String
)
