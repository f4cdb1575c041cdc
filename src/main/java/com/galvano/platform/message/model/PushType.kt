package com.galvano.platform.message.model

/**
 * Kind of a push setting: advertising, or night-time advertising. The names are what Unity sends
 * as push_type.
 */
enum class PushType {
    AD,
    NIGHT_PUSH
}
