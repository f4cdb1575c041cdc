/*
 * Turns a server's JSON reply into a JoypleResult and passes it to the caller's callback, logging
 * it under the description given at construction. In onComplete, a "status" of 1 gives success
 * with the optional "result" object as content. A status of 0 gives a failure whose code comes
 * from mapping the "error" object's type and code through ServiceErrorType. Transport failures
 * arrive through onException and are passed on as a fail result with the exception's own code and
 * message.
 */
package com.galvano.platform.common.internal.net;

import com.galvano.platform.common.core.IJoypleResultCallback;
import com.galvano.platform.common.core.JoypleResult;
import com.galvano.platform.common.internal.net.http.OkHttpException;
import com.galvano.platform.common.internal.net.http.ResponseListener;
import com.galvano.platform.common.log.JoypleLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class JoypleNewServerResponseHandler implements ResponseListener<JSONObject> {
    private String mDesc;
    private IJoypleResultCallback<JSONObject> mCallback;

    public JoypleNewServerResponseHandler(String desc, IJoypleResultCallback<JSONObject> callback) {
        this.mDesc = desc;
        this.mCallback = callback;
    }

    @Override
    public void onComplete(JSONObject response) {
        JoypleResult.Builder<JSONObject> builder = new JoypleResult.Builder<>();
        // optInt yields 0 for a missing or non-numeric "status", so such a reply takes the failure
        // branch; any other value, such as 2, matches neither branch and is built with nothing
        // set.
        int status = response.optInt("status");

        if (status == 1) {
            try {
                builder.status(1);
                // isNull is true for a missing key as well as JSON null, so a success with no
                // payload keeps the content unset instead of throwing.
                if (!response.isNull("result")) {
                    builder.content(response.getJSONObject("result"));
                }
            } catch (JSONException e) {
                // getJSONObject throws when "result" is present but not an object, for example a
                // string, which turns the success into a -500 failure.
                builder.status(0).error(-500, e.getMessage());
            }
        } else if (status == 0) {
            JSONObject error = response.optJSONObject("error");
            if (error != null) {
                String errorType = error.optString("error_type");
                ServiceErrorType errorTypeSet = ServiceErrorType.getServerErrorType(errorType);
                int errorCode = error.optInt("error_code");
                // The code sent to the caller is the one ServiceErrorType derives from
                // "error_type" and "error_code", not the raw "error_code".
                int errorCodeSet = errorTypeSet.getErrorCode(errorCode);
                String description = error.optString("description");

                builder.status(0).error(errorCodeSet, description);
            } else {
                builder.status(0).error(-500, "error param is null!!");
            }
        }

        JoypleResult<JSONObject> result = builder.build();
        JoypleLogger.d(mDesc + ", " + result);
        // The result is built and logged even when no callback was supplied.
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
