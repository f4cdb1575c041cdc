/*
 * Holds push and ad-information status endpoint URLs; each string is built once, when the object
 * is first accessed, from the server base URLs at that moment, so later base URL changes are not
 * picked up.
 */
package com.galvano.platform.message

import com.galvano.platform.common.server.JoypleServer

object JoypleMessageAPI {
    val GALVANO_PUSH_SETTING_API: String = "${JoypleServer.instance.pushServerUrl}/v2/set-token"
    val GALVANO_PUSH_UPDATED_STATUS_API: String = "${JoypleServer.instance.pushServerUrl}/v2/users/set-status"
    val GALVANO_PUSH_EACH_SEND_API: String = "${JoypleServer.instance.pushServerUrl}/v2/send/each"
    val GALVANO_PUSH_STATUS_API: String = "${JoypleServer.instance.pushServerUrl}/v2/users/status"
    val GALVANO_AD_PUSH_UPDATED_STATUS_API: String = "${JoypleServer.instance.contentServerUrl}/v2.1/policy/ad-information/set-status"
}
