package com.galvano.platform.message.model

/**
 * Push display state. value is the status code the push server takes and gives
 * (/v2/users/set-status: 0 on, 1 logout, 2 off); Hide is the state of a push kind that is not
 * offered, as the logout code.
 */
enum class PushStatus(val value: Int) {
    ShowAndActive(0),
    Hide(1),
    ShowAndDeactive(2)
}
