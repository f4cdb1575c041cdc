/*
 * Turns a JSON API reply or a failure into an AdResultData and hands it to a ResultCallback.
 * onComplete reads "status": 1 builds a typed payload from the reply, and 0 copies the error
 * fields. The reply outcome is wrapped in an AdResultWrapper, logged under the tag and delivered
 * directly. onFail copies the exception's code and message and delivers through AdCallbackUtils
 * instead.
 */
package unnamed;

import com.galvano.platform.account.model.annotation.InnerObject;
import com.galvano.platform.account.model.common.JoypleObject;
import com.galvano.platform.common.log.JoypleLogger;

import org.json.JSONObject;

public final class JoypleResponseCallback implements JoypleCallback {

    public final String tag;
    public final ResultCallback callback;
    public final Class responseType;

    public JoypleResponseCallback(String tag, ResultCallback callback, Class responseType) {
        this.tag = tag;
        this.callback = callback;
        this.responseType = responseType;
    }

    @Override
    public final void onComplete(JSONObject jsonObject) {
        AdResultData result = new AdResultData();
        // A status other than 1 or 0 matches neither case, so an unfilled AdResultData is still
        // wrapped, logged and delivered.
        switch (jsonObject.optInt("status")) {
            case 1:
                result.status = 1;

                JoypleObject data = JoypleObject.Factory.create(jsonObject).cast(JoypleObject.class);
                Class clsType = responseType;
                // Types marked with InnerObject are read from a nested object through
                // getInnerObject; other types are cast from the whole reply.
                if (clsType.getAnnotation(InnerObject.class) == null) {
                    result.data = data.cast(clsType);
                } else {
                    result.data = data.getInnerObject(clsType);
                }
                break;
            case 0:
                JSONObject errorObject = jsonObject.optJSONObject("error");
                
                // If the "error" object is missing, the code becomes -400 and the message "Json
                // parsing error".
                int errorCode = (errorObject != null) ? errorObject.optInt("errorCode") : -400;
                String errorType = (errorObject != null) ? errorObject.optString("errorType") : "Json parsing error";
                
                result.status = 0;
                result.errorCode = errorCode;
                result.errorMessage = errorType;
                break;
        }

        AdResultWrapper resultWrapper = new AdResultWrapper(result);
        JoypleLogger.g(this.tag + ", " + resultWrapper);
        callback.onResult(resultWrapper);
    }

    @Override
    public final void onFail(ApiException2 exception) {
        int errorCode = exception.errorCode;
        String errorType = exception.getMessage();
        AdResultData result = new AdResultData();
        result.status = 0;
        // A null exception message becomes an empty string, so errorMessage is never null on this
        // path.
        if (errorType == null) {
            errorType = "";
        }
        result.errorCode = errorCode;
        result.errorMessage = errorType;
        AdCallbackUtils.deliverResult(result, callback);
    }
}
