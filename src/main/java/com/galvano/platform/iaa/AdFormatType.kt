package com.galvano.platform.iaa

/**
 * The server's ad_format_type, read by name with valueOf.
 */
enum class AdFormatType {
    NONE,
    REWARDED,
    INTERSTITIAL;
}
