/*
 * A file-private singleton factory that builds a new JoypleAuthService each time it is invoked.
 */
package com.galvano.platform.account

private object JoypleAuthServiceInstanceFactory : () -> JoypleAuthService {
    override fun invoke(): JoypleAuthService = JoypleAuthService()
}
