package app.colors

import androidx.compose.ui.graphics.Color

/**
 * Payment selection screen colors, as the billing screens read them.
 */
data class PaymentColors(
    val background: Color,
    val divider: Color,
    val badge: Color,
    val buttonBackground: Color,
)
