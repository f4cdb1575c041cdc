/*
 * Turns an asynchronous reply into a typed JoypleResult for a CompleteLstnWithJoypleObject,
 * logging each completed reply with the caller's description before the listener hears it.
 */
package com.galvano.platform.common.internal.net;

import com.galvano.platform.account.model.common.JoypleObject;
import com.galvano.platform.common.core.JoypleResult;
import com.galvano.platform.common.internal.net.http.AsyncResponseListener;
import com.galvano.platform.common.internal.net.http.OkHttpException;
import com.galvano.platform.common.log.JoypleLogger;

import org.json.JSONObject;

/**
 * Like ServerResponseHandler, but a success's "result" is read as the model type. A failure
 * without an errorCode reports -400, and one without an errorType "Json parsing error".
 */
public class ServerResponseHandlerWithJoypleObject<T extends JoypleObject> implements AsyncResponseListener {
    private final String mDesc;
    private final CompleteLstnWithJoypleObject<T> mListener;
    /**
     * Class passed to cast, so a success's content arrives as the model type T.
     */
    private final Class<T> mType;

    public ServerResponseHandlerWithJoypleObject(String desc, CompleteLstnWithJoypleObject<T> listener, Class<T> type) {
        mDesc = desc;
        mListener = listener;
        mType = type;
    }

    @Override
    public void onComplete(JSONObject response) {
        JoypleResult<T> result;
        // Any status other than 1, including a missing status that optInt reads as 0, takes the
        // failure path.
        if (response.optInt("status") == 1) {
            result = JoypleResult.GetSuccessResult(JoypleObject.Factory.create(response.optJSONObject("result")).cast(mType));
        } else {
            JSONObject error = response.optJSONObject("error");
            // optInt yields 0 when errorCode is absent, and 0 is treated as absent, so
            // {"status":0,"error":{"errorCode":0}} reports -400 with "Json parsing error".
            int errorCode = error != null ? error.optInt("errorCode") : 0;
            String errorType = error != null ? error.optString("errorType") : "";
            // Unlike ServerResponseHandler, the failure carries no error.data.
            result = JoypleResult.GetFailResult(errorCode != 0 ? errorCode : -400,
                    errorType.isEmpty() ? "Json parsing error" : errorType);
        }
        JoypleLogger.d(mDesc + ", " + result);
        if (mListener != null) {
            mListener.onComplete(result);
        }
    }

    @Override
    public void onFail(OkHttpException e) {
        // Transport failures are not logged here; a null message is passed on as an empty string.
        if (mListener != null) {
            mListener.onComplete(JoypleResult.GetFailResult(e.getErrorCode(), e.getMessage() == null ? "" : e.getMessage()));
        }
    }
}
