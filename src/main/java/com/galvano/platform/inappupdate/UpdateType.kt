/*
 * Maps integer update type codes to the two kinds; an unknown code such as 5 falls back to
 * IMMEDIATE.
 */
package com.galvano.platform.inappupdate

enum class UpdateType(val value: Int) {
    FLEXIBLE(0),
    IMMEDIATE(1);

    companion object {
        @JvmStatic
        fun findByValue(value: Int): UpdateType {
            return values().firstOrNull { it.value == value } ?: IMMEDIATE
        }
    }
}
