/*
 * Abstract base whose subclasses must supply a JoypleResult of any type.
 */
package com.galvano.platform.common.internal.net.http

import com.galvano.platform.common.core.JoypleResult

abstract class BaseSyncResponse {
    abstract val joypleResult: JoypleResult<*>
}
