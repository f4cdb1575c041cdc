package com.galvano.platform.common.internal.net;

import com.galvano.platform.common.core.IJoypleResultCallback;

import org.json.JSONObject;

/**
 * The referral replies use the same envelope as every other reply.
 */
public class ServerResponseHandlerWithReferral extends ServerResponseHandler {
    public ServerResponseHandlerWithReferral(String desc, IJoypleResultCallback<JSONObject> callback) {
        super(desc, callback);
    }
}
