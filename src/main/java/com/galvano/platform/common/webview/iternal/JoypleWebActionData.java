/*
 * Parses a JSON message from web content into an action the native side can act on. The
 * constructor reads an optional "deeplink" string and a "joyple" object holding type, action name
 * and a "param" object. That object carries the status, result, error details and a close-web-view
 * flag. Malformed JSON and unknown action names are caught and logged, and fields not yet read
 * keep their defaults. Getters expose the parsed values, and GetIntentData packages the deep link
 * into an intent.
 */
package com.galvano.platform.common.webview.iternal;

import android.content.Intent;

import com.galvano.platform.common.internal.net.ServiceErrorType;
import com.galvano.platform.common.log.JoypleLogger;
import com.galvano.platform.common.utils.JoypleUtil;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class JoypleWebActionData {
    private static String TAG = JoypleUtil.GetClassTagName(JoypleWebActionData.class);

    public enum eActionType {
        webview_close,
        webview_loading_close,
        webview_button,
        change_auth_type,
        pg_complete,
        pg_fail,
        send_data,
        cellPhone_verify,
        paycoUser_verify,
        paycoUser_withdraw,
        paycoUser_exchage_credit
    }

    /**
     * Null when the message has no "joyple" object or the action is not an exact, case-sensitive
     * constant name; "webview_close" matches, "WEBVIEW_CLOSE" does not.
     */
    private eActionType mActionType;
    private String mRawData;
    private String mGameDeepLink;

    private String mType;
    private JSONObject mParam;
    private int mStatus;
    private JSONObject mResult;
    private int mErrorCode;
    private String mErrorMsg;

    /**
     * False when no "param" object was parsed, but true when "param" exists without a
     * "webview_close" key.
     */
    private boolean mbCloseWebView;

    public JoypleWebActionData(String json) {
        JoypleLogger.d(TAG + json);

        mRawData = json;
        
        String action = "";

        try {
            JSONObject response = new JSONObject(json);

            mGameDeepLink = response.optString("deeplink");
            JSONObject linkInfo = response.optJSONObject("joyple");

            if (linkInfo != null) {
                mType = linkInfo.optString("type");
                action = linkInfo.optString("action");
                // valueOf throws IllegalArgumentException for an unknown name before "param" is
                // read, so status, result, error and the close flag then all keep their defaults.
                mActionType = eActionType.valueOf(action);

                mParam = linkInfo.optJSONObject("param");
                if (mParam != null) {
                    mStatus = mParam.optInt("status", 0);
                    mResult = mParam.optJSONObject("result");

                    JSONObject errorInfo = mParam.optJSONObject("error");
                    if (errorInfo != null) {
                        // The error type is upper-cased with a fixed locale so that device-locale
                        // case rules cannot change it, and the raw error_code is then mapped
                        // through the resolved ServiceErrorType.
                        ServiceErrorType errorType = ServiceErrorType.getServerErrorType(errorInfo.optString("error_type").toUpperCase(Locale.US));
                        mErrorCode = errorType.getErrorCode(errorInfo.optInt("error_code"));
                        mErrorMsg = errorInfo.optString("description");
                    }

                    mbCloseWebView	= mParam.optBoolean("webview_close", true);
                }
            }
        } catch (JSONException ex) {
            JoypleLogger.e(TAG + "Json Parsing Error");
        } catch (IllegalArgumentException ex) {
            JoypleLogger.e(TAG + "not find JOYPLE ACTION ENUM! (" + action + ")");
        }
    }

    /**
     * The extra is an empty string when the JSON lacked "deeplink", and null when parsing failed
     * before that key was read.
     */
    public Intent GetIntentData() {
        Intent intent = new Intent();
        intent.putExtra("deeplink", mGameDeepLink);
        return intent;
    }

    /**
     * Success needs status exactly 1; a missing status or missing "param" leaves 0 and reads as
     * failure.
     */
    public boolean isSuccess() {
        if (mStatus == 1)
            return true;

        return false;
    }

    public eActionType getActionType() {
        return mActionType;
    }

    public JSONObject getParam() {
        return mParam;
    }

    public JSONObject getResult() {
    	return mResult;
    }

    public int getErrorCode() { return mErrorCode; }

    public String getErrorMsg() { return mErrorMsg; }

    public boolean isCloseWebView() {
        return mbCloseWebView;
    }
}
