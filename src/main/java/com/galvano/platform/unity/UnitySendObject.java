/*
 * Builds the JSON callback message that Unity receives and delivers it to the onComplete method of
 * the JoyplePluginObject game object. Callers create a Builder, directly or through
 * CreateDefaultSendObjectBuilder, which copies success and error fields from a JoypleResult. They
 * then chain the optional setters, call build(), then SendUnityMessage(). SendUnityMessage merges
 * any map response data into the JSON response data, wraps data and errors under result, and adds
 * status, method name, callback ID and keep-callback flag. It then logs the string and sends it.
 * Fields are fixed at build time except the JSON response data, which the send creates if absent
 * and fills from the map.
 */
package com.galvano.platform.unity;

import com.galvano.platform.common.core.JoypleResult;
import com.galvano.platform.common.log.JoypleLogger;
import com.unity3d.player.UnityPlayer;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.LogFormatter;

public class UnitySendObject {
    /**
     * UnitySendMessage targets a game object by name, so the Unity scene needs an object named
     * PLUGIN_NAME with a CALL_METHOD method for the message to arrive.
     */
    private static final String CALL_METHOD = "onComplete";
    private static final String PLUGIN_NAME = "JoyplePluginObject";

    private final   String  mCallbackId;        //콜백 ID
    private final   Integer mStatus;            //상태 (0(Error) or 1(Success))
    private final   boolean mbIsKeepCallback;   //콜백 유지 여부
    private final   String  mMethodName;        //매소드 명
    private final   Integer mErrorCode;         //에러 코드
    private final   String  mErrorMessage;      //에러 메시지
    private final   JSONObject mErrorData;      //에러 데이터
    /**
     * Not final: SendUnityMessage replaces null with a new object and merges the map into it, so
     * getResponseData() returns null before the first send when no JSON was set.
     */
    private         JSONObject mResponseDataJSON;
    /**
     * A map and a JSON object may both be set; map entries are put into the JSON object and
     * overwrite equal keys.
     */
    private final   Map<String, Object>  mResponseDataMap;

    private final   String  mLogTag;

    public static class Builder {
        private final   String  mCallbackId;                    //콜백 ID
        private final   Integer mStatus;                        //상태 (0(Error) or 1(Success))
        private final   boolean mbIsKeepCallback;               //콜백 유지 여부
        private         String  mMethodName;                    //매소드 명
        private         Integer mErrorCode;                     //에러 코드
        private         String  mErrorMessage;                  //에러 메시지
        private         JSONObject mErrorData;                  //에러 데이터

        private         JSONObject mResponseDataJSON;
        private         Map<String, Object> mResponseDataMap;

        /**
         * Defaults to empty so that logging without a logTag() call prints no tag text.
         */
        private         String mLogTag                  = "";   //로그 태그

        /**
         * This form sets the keep-callback flag to false.
         */
        public Builder(String currentActivePluginId, Integer status) {
            this.mCallbackId      = currentActivePluginId;
            this.mStatus          = status;
            this.mbIsKeepCallback = false;
        }

        public Builder(String currentActivePluginId, Integer status, boolean isKeepCallback) {
            this.mCallbackId      = currentActivePluginId;
            this.mStatus          = status;
            this.mbIsKeepCallback = isKeepCallback;
        }

        public UnitySendObject build() {
            return new UnitySendObject(this);
        }

        public Builder methodName(String methodName) {
            this.mMethodName  = methodName;
            return this;
        }

        public Builder responseData(JSONObject dataJSON) {
            this.mResponseDataJSON = dataJSON;
            return this;
        }

        /**
         * Does not clear a JSON object set by the other overload; both are sent, merged.
         */
        public Builder responseData(Map<String, Object> dataMap) {
            this.mResponseDataMap  = dataMap;
            return this;
        }

        public Builder errorCode(Integer errorCode) {
            this.mErrorCode = errorCode;
            return this;
        }

        public Builder errorMessage(String errorMessage) {
            this.mErrorMessage = errorMessage;
            return this;
        }

        public Builder errorData(JSONObject errorData) {
            this.mErrorData = errorData;
            return this;
        }

        public Builder logTag(String logTag) {
            this.mLogTag = logTag;
            return this;
        }
    }

    /**
     * References are copied, not the maps or JSON objects, so a map changed after build() is read
     * as it stands at send time.
     */
    private UnitySendObject(Builder builder) {
        mCallbackId       = builder.mCallbackId;
        mStatus           = builder.mStatus;
        mbIsKeepCallback  = builder.mbIsKeepCallback;
        mMethodName       = builder.mMethodName;

        mErrorCode       = builder.mErrorCode;
        mErrorMessage    = builder.mErrorMessage;
        mErrorData       = builder.mErrorData;

        mResponseDataJSON= builder.mResponseDataJSON;
        mResponseDataMap = builder.mResponseDataMap;

        mLogTag           = builder.mLogTag;
    }

    /**
     * status is 1 when defaultReturnModel.isSuccess() is true and 0 otherwise. The error fields are
     * copied whether or not the call succeeded.
     */
    public static Builder CreateDefaultSendObjectBuilder(String currentActivePluginId, String unityActionType, JoypleResult<?> defaultReturnModel) {
        Builder defaultBuilder =
                new Builder(
                        currentActivePluginId,
                        defaultReturnModel.isSuccess() ? 1 : 0);

        defaultBuilder.methodName(unityActionType);
        defaultBuilder.errorCode(defaultReturnModel.getErrorCode());
        defaultBuilder.errorMessage(defaultReturnModel.getErrorMessage());
        defaultBuilder.errorData(defaultReturnModel.getErrorData());
        return defaultBuilder;
    }

    /**
     * Copies each map entry into json, turning nested Maps into nested JSONObjects by recursion,
     * so {"a":{"b":1}} serializes with a as an object. Other values are passed to JSONObject.put
     * as they are. A JSONException ends the loop and keeps the entries already put.
     */
    private void mapToJSON(JSONObject json, Map<String, Object> map) {
        try {
            for ( String key : map.keySet()) {
                Object value = map.get(key);
                if (value instanceof Map) {
                    JSONObject dataJsonSub = new JSONObject();
                    mapToJSON(dataJsonSub, (Map)value);
                    json.put(key, dataJsonSub);
                } else {
                    json.put(key, value);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    /**
     * <pre>
     *      status           : 성공(1) 실패(0)
     *      method_name      : 매소드 명
     *      callback_id      : 콜백 ID
     *      is_keep_callback : 콜백 유지 여부
     *      result
     *          data  : 응답 데이터
     *          error : error_code, error_message, error_data
     *</pre>
     */
    public void SendUnityMessage() {

        JSONObject rootJson = new JSONObject();
        try {
            JSONObject resultJson = new JSONObject();
            JSONObject errorJson  = new JSONObject();

            // Created here so result.data is an object even when no response data was set, sending
            // {} in that case.
            if(mResponseDataJSON == null) {
                mResponseDataJSON = new JSONObject();
            }


            // Error fields are written whether status is 1 or 0; JSONObject.put with a null value
            // removes the key, so an unset error code leaves error_code out.
            errorJson.put("error_code", mErrorCode);
            errorJson.put("error_message", mErrorMessage);
            errorJson.put("error_data", mErrorData);
            if(mResponseDataMap != null) {
                mapToJSON(mResponseDataJSON, mResponseDataMap);

            }
            resultJson.put("data", mResponseDataJSON);
            resultJson.put("error", errorJson);

            rootJson.put("status", mStatus);
            rootJson.put("method_name", mMethodName);
            rootJson.put("callback_id", mCallbackId);
            rootJson.put("is_keep_callback", mbIsKeepCallback);

            rootJson.put("result", resultJson);
        } catch (JSONException e) {
            // A failure is only logged; the message is still sent below with whatever keys were
            // put before it.
            StringBuilder logMessageBuilder = new StringBuilder();

            String logMessage = LogFormatter.concat(mLogTag,
                    " JSONException = %s",
                    logMessageBuilder
            );
            JoypleLogger.debugFormatted(logMessage,
                    e.getMessage());
        }

        JoypleLogger.debug(mLogTag + " " + mMethodName + " callback + " + rootJson.toString());

        // The JSON travels as a string, which Unity passes to onComplete as its single argument.
        UnityPlayer.UnitySendMessage(PLUGIN_NAME, CALL_METHOD, rootJson.toString());
    }

    public String getCallbackId() {
        return mCallbackId;
    }

    public Integer getErrorCode() {
        return mErrorCode;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }

    public String getLogTag() {
        return mLogTag;
    }

    public String getMethodName() {
        return mMethodName;
    }

    /**
     * Returns the object SendUnityMessage fills, so after a send it also holds the map entries.
     */
    public JSONObject getResponseData() {
        return mResponseDataJSON;
    }

    public Integer getStatus() {
        return mStatus;
    }
}
