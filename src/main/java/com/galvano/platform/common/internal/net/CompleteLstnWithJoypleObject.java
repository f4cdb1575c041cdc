package com.galvano.platform.common.internal.net;

import com.galvano.platform.common.core.JoypleResult;

/**
 * Receives a reply mapped to a model type by ServerResponseHandlerWithJoypleObject.
 */
public interface CompleteLstnWithJoypleObject<T> {
    void onComplete(JoypleResult<T> result);
}
