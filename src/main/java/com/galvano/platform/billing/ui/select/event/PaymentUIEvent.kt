/*
 * Payment choices with integer codes; both lookups fall back to CANCEL when nothing matches,
 * including a null name.
 */
package com.galvano.platform.billing.ui.select.event

enum class PaymentUIEvent(val value: Int) {
    MARKET(0x01),
    EXTERNAL(0x02),
    CANCEL(0x03);

    companion object {
        @JvmStatic
        fun fromInt(value: Int) = values().find { it.value == value } ?: CANCEL
        @JvmStatic
        fun fromString(value: String?) = values().find { it.name.equals(value, ignoreCase = true) } ?: CANCEL
    }
}
