/*
 * Turns HTTP results into result callbacks. A parsed JSON body becomes a success result. A failed
 * request becomes a fail result, with its code and message taken from the body's "error" object
 * when it can be read, and otherwise from the exception.
 */
package com.galvano.platform.iaa;

import com.galvano.platform.common.core.IJoypleResultCallback;
import com.galvano.platform.common.core.JoypleResult;
import com.galvano.platform.common.internal.net.http.OkHttpException;
import com.galvano.platform.common.internal.net.http.ResponseListener;

import org.json.JSONObject;

public class JoypleIAAServerResponseHandler implements ResponseListener<JSONObject> {
	private String mDesc;
    private IJoypleResultCallback<JSONObject> mCallback;

	public JoypleIAAServerResponseHandler(String pDesc, IJoypleResultCallback<JSONObject> pCallback) {
		mDesc = pDesc;
		mCallback = pCallback;
	}

    @Override
    public void onComplete(JSONObject jsonObject) {
        if(mCallback != null) {
            mCallback.onResult(JoypleResult.GetSuccessResult(jsonObject));
        }
    }

    @Override
    public void onException(OkHttpException e) {
		try {
			JSONObject jsonObj = new JSONObject(e.getResponse());
			JSONObject errorObj = jsonObj.optJSONObject("error");

			if( errorObj == null ) {
				mCallback.onResult(JoypleResult.GetFailResult(e.getErrorCode(), e.getMessage()));
				return;
			}

			// A body like {"error":{"service_code":"4001","message":"x"}} yields code 4001. An
			// empty or non-numeric service_code throws and is handled by the catch below.
			int serviceCode = Integer.parseInt(errorObj.optString("service_code"));
			String lastErrMsg = errorObj.optString("message");

			if(mCallback != null) {
				mCallback.onResult(JoypleResult.GetFailResult(serviceCode, lastErrMsg));
			}
		} catch (Exception ex) {
			if (mCallback != null) {
				mCallback.onResult(JoypleResult.GetFailResult(e.getErrorCode(), e.getMessage()));
			}
		}
    }
}
