/*
 * Converts integer ad-type codes into ad type constants.
 */
package com.galvano.platform.iaa

enum class AdType(val typeValue: Int) {
    DEFAULT(1),
    JOYPLE_IN_HOUSE(2),
    MEDIATION(3);

    companion object {
        @JvmStatic
        fun fromInt(adType: Int): AdType {
            // MEDIATION has no branch of its own, so 3 and any other unmatched value, such as 7,
            // land in else.
            when (adType) {
                DEFAULT.typeValue -> return DEFAULT
                JOYPLE_IN_HOUSE.typeValue -> return JOYPLE_IN_HOUSE
                else -> return MEDIATION
            }
        }
    }
}
