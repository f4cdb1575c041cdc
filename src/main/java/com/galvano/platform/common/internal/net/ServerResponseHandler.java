package com.galvano.platform.common.internal.net;

import com.galvano.platform.common.core.IJoypleResultCallback;
import com.galvano.platform.common.core.JoypleResult;
import com.galvano.platform.common.internal.net.http.AsyncResponseListener;
import com.galvano.platform.common.internal.net.http.OkHttpException;
import com.galvano.platform.common.log.JoypleLogger;

import org.json.JSONObject;

/**
 * Turns the server's reply envelope into a JoypleResult: {"status":1,"result":{...}} is a success
 * carrying "result" ({} when absent); anything else is a failure carrying error.errorCode (-400
 * when missing or 0), error.errorType ("Json parsing error" when empty) and error.data. JoypleHttpCall
 * resends once after a token reissue when a reply to this handler carries errorCode -4.
 */
public class ServerResponseHandler implements AsyncResponseListener {
    private final String mDesc;
    private final IJoypleResultCallback<JSONObject> mCallback;

    public ServerResponseHandler(String desc, IJoypleResultCallback<JSONObject> callback) {
        mDesc = desc;
        mCallback = callback;
    }

    @Override
    public void onComplete(JSONObject response) {
        JoypleResult<JSONObject> result = toResult(response, true);
        JoypleLogger.d(mDesc + ", " + result);
        if (mCallback != null) {
            mCallback.onResult(result);
        }
    }

    /**
     * The envelope as a result; withErrorData also carries error.data.
     */
    public static JoypleResult<JSONObject> toResult(JSONObject response, boolean withErrorData) {
        if (response.optInt("status") == 1) {
            JSONObject content = response.optJSONObject("result");
            return JoypleResult.GetSuccessResult(content != null ? content : new JSONObject());
        }
        JSONObject error = response.optJSONObject("error");
        int errorCode = error != null ? error.optInt("errorCode") : 0;
        String errorType = error != null ? error.optString("errorType") : "";
        return new JoypleResult.Builder<JSONObject>()
                .status(0)
                .error(errorCode != 0 ? errorCode : -400,
                        errorType.isEmpty() ? "Json parsing error" : errorType,
                        error != null && withErrorData ? error.optJSONObject("data") : null)
                .build();
    }

    @Override
    public void onFail(OkHttpException e) {
        JoypleLogger.d(mDesc + ", onFail " + e.getErrorCode() + " " + e.getMessage());
        if (mCallback != null) {
            mCallback.onResult(JoypleResult.GetFailResult(e.getErrorCode(), e.getMessage()));
        }
    }
}
