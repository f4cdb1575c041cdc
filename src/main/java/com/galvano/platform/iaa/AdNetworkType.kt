/*
 * Maps integer network codes to ad network constants through each constant's typeValue.
 */
package com.galvano.platform.iaa

enum class AdNetworkType(val typeValue: Int) {
    JOYPLE(33),
    ADMOB(40),
    MAX(41);

    companion object {
        @JvmStatic
        fun fromInt(networkType: Int): AdNetworkType {
            // Any unmatched code, such as 0, falls back to JOYPLE instead of failing.
            when (networkType) {
                JOYPLE.typeValue -> return JOYPLE
                ADMOB.typeValue -> return ADMOB
                MAX.typeValue -> return MAX
                else -> return JOYPLE
            }
        }
    }
}
