/*
 * Converts a server's JSON reply into a JoypleResult for the caller's callback and logs it under
 * the description given at construction. A "status" of 1 gives success, with the "result" object
 * as content when present. A status of 0 gives a failure whose code and message are read from the
 * camelCase "errorCode" and "errorType" keys of the "error" object. Exceptions raised by the
 * transport bypass parsing and reach the callback as a fail result.
 */
package com.galvano.platform.common.internal.net;

import com.galvano.platform.common.core.IJoypleResultCallback;
import com.galvano.platform.common.core.JoypleResult;
import com.galvano.platform.common.internal.net.http.OkHttpException;
import com.galvano.platform.common.internal.net.http.ResponseListener;
import com.galvano.platform.common.log.JoypleLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class JoypleServerResponseHandler implements ResponseListener<JSONObject> {
    private String mDesc;
    private IJoypleResultCallback<JSONObject> mCallback;

    public JoypleServerResponseHandler(String desc, IJoypleResultCallback<JSONObject> callback) {
        this.mDesc = desc;
        this.mCallback = callback;
    }

    @Override
    public void onComplete(JSONObject response) {
        JoypleResult.Builder<JSONObject> builder = new JoypleResult.Builder<>();

        int status = response.optInt("status");

        if (status == 1) {
            try {
                builder.status(1);
                if (!response.isNull("result")) {
                    builder.content(response.getJSONObject("result"));
                }
            } catch (JSONException e) {
                // A "result" that is not a JSON object turns the success into a failure with code
                // 0 and the parser's message.
                builder.status(0).error(0, e.getMessage());
            }
        } else if (status == 0) {
            JSONObject error = response.optJSONObject("error");
            // A missing "error" object is replaced by an empty one, so the reads below give code 0
            // and an empty message instead of throwing.
            if (error == null) {
                error = new JSONObject();
            }
            int errorCode = error.optInt("errorCode");
            String errorType = error.optString("errorType");

            // The error type string is used as the failure message.
            builder.status(0).error(errorCode, errorType);
        }

        JoypleResult<JSONObject> result = builder.build();
        JoypleLogger.d(mDesc + ", " + result);
        if (mCallback != null) {
            mCallback.onResult(result);
        }
    }

    @Override
    public void onException(OkHttpException e) {
        if (mCallback != null) {
            mCallback.onResult(JoypleResult.GetFailResult(e.getErrorCode(), e.getMessage()));
        }
    }
}
