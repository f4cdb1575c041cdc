package com.galvano.platform.iaa

/**
 * An ad event logged to the IAA server; its name is sent as ad_event_type.
 */
enum class AdEventType {
    SHOWED,
    CLICKED,
    COMPLETED,
    EARNED_REWARD,
    AD_VALUE_RECEIVED,
    MEDIATION_REWARD,
    STOPPED,
    LOAD_FAILED;
}
