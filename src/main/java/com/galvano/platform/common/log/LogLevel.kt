/*
 * Maps integer codes to log levels, falling back to RELEASE for unknown codes.
 */
package com.galvano.platform.common.log

enum class LogLevel(val value: Int) {
    DEBUG(1), RELEASE(2);

    companion object {
        @JvmStatic
        fun fromInt(value: Int): LogLevel {
            val log = values().firstOrNull { level ->
                level.value == value
            }

            // Any code other than 1 or 2, such as 0, gives RELEASE.
            return when (log) {
                null -> LogLevel.RELEASE
                else -> log
            }
        }
    }
}
