/*
 * Wraps integer ad-skip event codes, and only one kind exists, with code 1.
 */
package com.galvano.platform.iaa

enum class AdSkipEventType(val typeValue: Int) {
    AD_SKIP_BY_ITEM(1);

    companion object {
        @JvmStatic
        fun fromInt(networkType: Int): AdSkipEventType {
            // Every input, matched or not, returns AD_SKIP_BY_ITEM.
            when (networkType) {
                AD_SKIP_BY_ITEM.typeValue -> return AD_SKIP_BY_ITEM
                else -> return AD_SKIP_BY_ITEM
            }
        }
    }
}
