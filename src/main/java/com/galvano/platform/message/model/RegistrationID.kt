/*
 * Pairs a push registration token with its push type, where FCM is numbered 0.
 */
package com.galvano.platform.message.model

class RegistrationID(val type: TYPE, val registrationID: String) {
    enum class TYPE(val value: Int) {
        FCM(0)
    }

    fun isEqualPushType(pushTypeValue: Int): Boolean {
        return (type.value == pushTypeValue)
    }
}
