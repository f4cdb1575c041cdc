/*
 * Bridges static calls from the Unity side to Joyple.Common and reports each asynchronous outcome
 * back as a UnitySendObject message tagged with the caller's callbackId. An asynchronous method
 * logs its arguments, forwards to the matching Joyple.Common call (passing getActivity() where
 * that call takes one), and in the callback turns the JoypleResult into a status of 1 or 0, an
 * error code and message, and sometimes a response payload built as a map or JSON object. Setters
 * and getters forward straight through and return the library's value unchanged. The only mutable
 * state here is the flag that limits native event registration to one receiver.
 */
package com.galvano.platform.unity.plugin;

import android.widget.Toast;

import com.galvano.platform.Joyple;
import com.galvano.platform.common.JoypleStatusManager;
import com.galvano.platform.common.age.AgeRangeTestConfig;
import com.galvano.platform.common.core.IJoypleResultCallback;
import com.galvano.platform.common.core.JoypleResult;
import com.galvano.platform.common.core.Market;
import com.galvano.platform.common.log.JoypleLogger;
import com.galvano.platform.common.log.LogLevel;
import com.galvano.platform.common.notice.JoypleNoticeInfos;
import com.galvano.platform.common.notice.maintenance.MaintenanceInfo;
import com.galvano.platform.common.policy.model.JoypleCheckUserPolicyResult;
import com.galvano.platform.common.policy.model.JoyplePolicyInfo;
import com.galvano.platform.common.policy.model.JoypleUserPolicyInfo;
import com.galvano.platform.common.server.Server;
import com.galvano.platform.common.utils.DeviceUtilsManager;
import com.galvano.platform.common.utils.JoypleUtil;
import com.galvano.platform.common.webview.model.ExternalLinkType;
import com.galvano.platform.common.webview.model.ExternalViewType;
import com.galvano.platform.inappupdate.UpdateStatus;
import com.galvano.platform.inappupdate.UpdateType;
import com.galvano.platform.unity.UnityCommon;
import com.galvano.platform.unity.UnitySendObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All entry points are static, so callers use the class directly, and callbacks read the shared
 * TAG through getLogTag(); GetInstance exists for code that needs an object reference.
 */
public class CommonPlugin extends UnityCommon {
    /**
     * Prepended with no separator to every log format string in this class, and also passed as the
     * log tag of each outgoing message.
     */
    private static final String TAG = JoypleUtil.GetClassTagName(CommonPlugin.class);

    /**
     * Starts false and is only ever set to true by SetNativeEventReceiver, never reset, so it
     * stays set for the life of the process once the first registration happens.
     */
    private static AtomicBoolean mAddJoypleStatus = new AtomicBoolean();

    /**
     * Returns the instance held by the nested holder class, which the JVM initializes only on
     * first access, giving lazy creation without explicit locking.
     */
    public static CommonPlugin GetInstance()
    {
        return JoypleUnityPluginHolder.instance;
    }

    /**
     * Builds a short-duration Toast against the activity returned by getActivity() and shows it
     * immediately; nothing is reported back to Unity.
     */
    public static void ShowToast( String message ) {
        JoypleLogger.v( TAG + "ShowToast ( message : %s )", message );

        Toast.makeText( getActivity(), message, Toast.LENGTH_SHORT ).show();
    }

    /**
     * Converts the integer codes to LogLevel and Market before Joyple.Common.Init, then stores
     * unityVersion on DeviceUtilsManager; the version is set after Init, so it is not yet stored
     * while Init itself runs.
     */
    public static void Init( String clientSecretKey, int gameCode, int marketCode, int callKeywordLogLevel, String unityVersion )
    {
        LogLevel logLevel = LogLevel.fromInt( callKeywordLogLevel );
        Market market = Market.ValueOf( marketCode );

        Joyple.Common.Init( getActivity(), clientSecretKey, gameCode, market, logLevel );

        DeviceUtilsManager
                .GetInstance()
                .setUnityVersion( unityVersion );

        // The client secret is logged as a fixed mask rather than its value, so the key never
        // appears in log output; the other arguments are logged as received.
        JoypleLogger.v( TAG + "Init ( clientSecretKey : %s, gameCode : %d, marketCode : %d, logLevel : %d, unityVersion : %s)", "****", gameCode, marketCode, callKeywordLogLevel , unityVersion );
    }

    /**
     * Forwards the text to Joyple.Common.CopyText and relays the outcome with the default builder,
     * which receives the whole result and a method label that includes the parameter names.
     */
    public static void CopyText(final String callbackId, String text ) {
        JoypleLogger.v( TAG + "CopyText ( callbackId : %s, message : %s )", callbackId, text );

        Joyple.Common.CopyText( getActivity(), text, new IJoypleResultCallback<Void>() {
            @Override
            public void onResult( JoypleResult<Void> result ) {
                UnitySendObject
                        .CreateDefaultSendObjectBuilder( callbackId, "CopyText(callbackId, text)", result )
                        .build()
                        .SendUnityMessage();
            }
        });
    }

    /**
     * Same pattern as CopyText: the share UI is opened through Joyple.Common and only the outcome
     * is relayed, with no response payload added here.
     */
    public static void ShowShareUI( final String callbackId, String text )
    {
        JoypleLogger.v( TAG + "ShowShareUI ( callbackId : %s, text : %s )", callbackId, text );

        Joyple.Common.ShowShareUI(getActivity(), text, new IJoypleResultCallback<Void>() {
            @Override
            public void onResult( JoypleResult<Void> result ) {
                UnitySendObject
                        .CreateDefaultSendObjectBuilder( callbackId, "ShowShareUI(callbackId, text)", result )
                        .build()
                        .SendUnityMessage();
            }
        });
    }

    /**
     * Passes the player's lv and vip values through unchanged, so the notice request can take them
     * into account.
     */
    public static void RequestNoticeInfosWithUserData( final String callbackId, int lv, int vip)
    {
        JoypleLogger.v( TAG + "RequestNoticeInfosWithUserData ( callbackId : %s, lv : %d, vip : %d )", callbackId, lv, vip);

        Joyple.Common.RequestNoticeInfosWithUserData(getActivity(), lv, vip, new IJoypleResultCallback<JoypleNoticeInfos>() {
            @Override
            public void onResult( JoypleResult<JoypleNoticeInfos> result ) {
                // Status is 1 only when the result reports success; the notice JSON is attached
                // only when content is present, otherwise responseData is given null, while the
                // error code and message are always copied.
                new UnitySendObject.Builder( callbackId, result.isSuccess() ? 1 : 0 )
                        .methodName( "RequestNoticeInfosWithUserData(callbackId, lv, vip)" )
                        .responseData( result.getContent() != null ? result.getContent().getRawDataWithJson() : null )
                        .errorCode( result.getErrorCode() )
                        .errorMessage( result.getErrorMessage() )
                        .logTag( getLogTag() )
                        .build()
                        .SendUnityMessage();
            }
        });
    }

    /**
     * Same reply shape as RequestNoticeInfosWithUserData, but the request sends no user data, and
     * the method label differs so Unity can tell the two apart.
     */
    public static void RequestNoticeInfos(final String callbackId)
    {
        JoypleLogger.v( TAG + "RequestNoticeInfos ( callbackId : %s )", callbackId);

        Joyple.Common.RequestNoticeInfos(getActivity(), new IJoypleResultCallback<JoypleNoticeInfos>() {
            @Override
            public void onResult( JoypleResult<JoypleNoticeInfos> result ) {
                new UnitySendObject.Builder( callbackId, result.isSuccess() ? 1 : 0 )
                        .methodName( "RequestNoticeInfos(callbackId)" )
                        .responseData( result.getContent() != null ? result.getContent().getRawDataWithJson() : null )
                        .errorCode( result.getErrorCode() )
                        .errorMessage( result.getErrorMessage() )
                        .logTag( getLogTag() )
                        .build()
                        .SendUnityMessage();
            }
        });
    }

    public static void CheckEmulator(final String callbackId)
    {
        JoypleLogger.v( TAG + "CheckEmulator ( callbackId : %s )", callbackId);

        Joyple.Common.CheckEmulator(getActivity(), new IJoypleResultCallback<Boolean>() {
            @Override
            public void onResult( JoypleResult<Boolean> result ) {
                // The default builder carries the status and error fields; on success the boolean
                // is wrapped as {"is_emulator": true|false}, and on failure no payload is added.
                UnitySendObject.Builder builder = UnitySendObject.CreateDefaultSendObjectBuilder( callbackId, "CheckEmulator(callbackId)", result );

                if(result.isSuccess()){
                    Map<String, Object> response = new HashMap<>();
                    response.put("is_emulator", result.getContent());
                    builder.responseData( response );
                }

                builder.build().SendUnityMessage();
            }
        });
    }

    /**
     * On success the age range content is serialized with getInfoJson(false) and attached as the
     * payload; on failure only what the default builder sets is sent.
     */
    public static void GetAgeRange( final String callbackId )
    {
        JoypleLogger.v( TAG + "GetAgeRange ( callbackId : %s )", callbackId );

        Joyple.Common.GetAgeRange( getActivity(), ageRangeInfoJoypleResult -> {
            UnitySendObject.Builder builder = UnitySendObject.CreateDefaultSendObjectBuilder( callbackId, "GetAgeRange(callbackId)", ageRangeInfoJoypleResult);

            if( ageRangeInfoJoypleResult.isSuccess() ){
                // getContent() is dereferenced without a null check, so this relies on a
                // successful result always carrying age range content.
                builder.responseData(ageRangeInfoJoypleResult.getContent().getInfoJson(false));
            }

            builder.build().SendUnityMessage();
        } );

    }

    /**
     * Same as the single-argument overload but passes userKey to the library, and uses a distinct
     * method label in the reply.
     */
    public static void GetAgeRange( final String callbackId, String userKey ) {
        JoypleLogger.v( TAG + "GetAgeRange ( callbackId : %s, userKey : %s )", callbackId, userKey );

        Joyple.Common.GetAgeRange( getActivity(), userKey, ageRangeInfoJoypleResult -> {
            UnitySendObject.Builder builder = UnitySendObject.CreateDefaultSendObjectBuilder( callbackId, "GetAgeRange(callbackId, userKey)", ageRangeInfoJoypleResult);

            if( ageRangeInfoJoypleResult.isSuccess() ){
                builder.responseData(ageRangeInfoJoypleResult.getContent().getInfoJson(false));
            }

            builder.build().SendUnityMessage();
        } );
    }

    public static void CheckExistGoogleUser(final String callbackId)
    {
        JoypleLogger.v( TAG + "CheckExistGoogleUser ( callbackId : %s )", callbackId);

        Joyple.Common.CheckExistGoogleUser(new IJoypleResultCallback<Boolean>() {
            @Override
            public void onResult( JoypleResult<Boolean> result ) {
                // The builder is assembled by hand here instead of through
                // CreateDefaultSendObjectBuilder, with status 1 or 0 taken from isSuccess().
                UnitySendObject.Builder builder = new UnitySendObject.Builder( callbackId, result.isSuccess() ? 1 : 0 )
                        .methodName( "CheckExistGoogleUser(callbackId)" )
                        .errorCode( result.getErrorCode() )
                        .errorMessage( result.getErrorMessage() )
                        .logTag( getLogTag() );

                // The payload depends on content being non-null rather than on success, so a
                // failed result that still carries a Boolean is sent with both an error and
                // {"is_exist": value}.
                if( result.getContent() != null ){
                    Map<String, Object> response = new HashMap<>();
                    response.put( "is_exist", result.getContent() );
                    builder.responseData( response );
                }

                builder.build().SendUnityMessage();
            }
        });
    }

    public static void RequestCountryCode(final String callbackId)
    {
        JoypleLogger.v( TAG + "RequestCountryCode ( callbackId : %s )", callbackId);

        // Unlike most calls here, the library call takes no activity; the country code string
        // comes back in the callback.
        Joyple.Common.RequestCountryCode(new IJoypleResultCallback<String>() {
            @Override
            public void onResult( JoypleResult<String> result ) {
                UnitySendObject.Builder builder = UnitySendObject.CreateDefaultSendObjectBuilder( callbackId, "RequestCountryCode(callbackID)", result );

                if(result.isSuccess()){
                    // On success the code is wrapped as {"code": value}; a LinkedHashMap keeps
                    // keys in insertion order when serialized.
                    Map<String, Object> response = new LinkedHashMap<>();
                    response.put("code", result.getContent());
                    builder.responseData(response);
                }

                builder.build().SendUnityMessage();
            }
        });
    }

    /**
     * Same reply shape as RequestCountryCode, but the country is resolved through the device MCC
     * lookup, which receives the activity.
     */
    public static void RequestCountryCodeByMcc(final String callbackId)
    {
        JoypleLogger.v( TAG + "RequestCountryCodeByMcc ( callbackId : %s )", callbackId);

        Joyple.Common.RequestCountryCodeByMcc(getActivity(), new IJoypleResultCallback<String>() {
            @Override
            public void onResult( JoypleResult<String> result ) {
                UnitySendObject.Builder builder = UnitySendObject.CreateDefaultSendObjectBuilder( callbackId, "RequestCountryCodeByMcc(callbackID)", result );

                if(result.isSuccess()){
                    Map<String, Object> response = new LinkedHashMap<>();
                    response.put("code", result.getContent());
                    builder.responseData(response);
                }

                builder.build().SendUnityMessage();
            }
        });
    }

    public static void RequestJoypleServiceURL(final String callbackId, int serverType)
    {
        // The log shows the raw integer followed by the enum that Server.findByValue resolves from
        // it, in the form value(enum); the same lookup is repeated for the actual call.
        JoypleLogger.v( TAG + "RequestJoypleServiceURL ( callbackId : %s, branchUrl : %s )", callbackId, serverType + "(" + Server.findByValue(serverType) + ")");

        Joyple.Common.RequestJoypleServiceURL(getActivity(), Server.findByValue(serverType), new IJoypleResultCallback<JSONObject>() {
            @Override
            public void onResult( JoypleResult<JSONObject> result ) {
                // The returned JSONObject is attached as the payload directly, and responseData
                // receives null when the result carries no content.
                new UnitySendObject.Builder( callbackId, result.isSuccess() ? 1 : 0 )
                        .methodName( "RequestJoypleServiceURL(callbackId, serverType)" )
                        .responseData( result.getContent() )
                        .errorCode( result.getErrorCode() )
                        .errorMessage( result.getErrorMessage() )
                        .logTag( getLogTag() )
                        .build()
                        .SendUnityMessage();
            }
        });
    }

    /**
     * This getter and the four that follow only log and return the matching URL from
     * Joyple.Common; no network request or callback is involved.
     */
    public static String GetAccountServiceURL()
    {
        JoypleLogger.v( TAG + "GetAccountServiceURL()");

        return Joyple.Common.GetAccountServiceURL();
    }

    public static String GetBillingServiceURL()
    {
        JoypleLogger.v( TAG + "GetBillingServiceURL()");

        return Joyple.Common.GetBillingServiceURL();
    }

    public static String GetSystemServiceURL()
    {
        JoypleLogger.v( TAG + "GetSystemServiceURL()");

        return Joyple.Common.GetSystemServiceURL();
    }

    public static String GetConentsServiceURL()
    {
        JoypleLogger.v( TAG + "GetConentsServiceURL()");

        return Joyple.Common.GetConentsServiceURL();
    }

    public static String GetMessageServiceURL()
    {
        JoypleLogger.v( TAG + "GetMessageServiceURL()");

        return Joyple.Common.GetMessageServiceURL();
    }

    /**
     * AgeRangeTestConfig.fromJsonStr parses the JSON string, and the resulting config object is
     * handed straight to the library.
     */
    public static void SetAgeRangeTestConfig(String testConfigJson )
    {
        JoypleLogger.v( TAG + "SetAgeRangeTestConfig ( config : %s )", testConfigJson);

        Joyple.Common.SetAgeRangeTestConfig( AgeRangeTestConfig.fromJsonStr(testConfigJson) );
    }

    /**
     * Takes no activity; on completion the raw maintenance data is attached when content exists,
     * otherwise responseData receives null.
     */
    public static void RequestMaintenanceInfo(final String callbackId)
    {
        JoypleLogger.v( TAG + "RequestMaintenanceInfo ( callbackId : %s )", callbackId);

        Joyple.Common.RequestMaintenanceInfo(new IJoypleResultCallback<MaintenanceInfo>() {
            @Override
            public void onResult( JoypleResult<MaintenanceInfo> result ) {
                new UnitySendObject.Builder( callbackId, result.isSuccess() ? 1 : 0 )
                        .methodName( "RequestMaintenanceInfo(callbackId)" )
                        .responseData( result.getContent() != null ? result.getContent().getRawData() : null )
                        .errorCode( result.getErrorCode() )
                        .errorMessage( result.getErrorMessage() )
                        .logTag( getLogTag() )
                        .build()
                        .SendUnityMessage();
            }
        });
    }

    /**
     * Synchronous counterpart of RequestMaintenanceInfo: returns null when the library holds no
     * maintenance info, and otherwise the raw data converted with toString().
     */
    public static String GetMaintenanceInfo()
    {
        JoypleLogger.v( TAG + "GetMaintenanceInfo()");

        MaintenanceInfo info = Joyple.Common.GetMaintenanceInfo();

        return( info == null ? null : info.getRawData().toString() );
    }

    /**
     * Shows the library's maintenance UI and reports only status and error fields; no payload is
     * attached.
     */
    public static void ShowMaintenanceInfoByUI(final String callbackId)
    {
        JoypleLogger.v( TAG + "ShowMaintenanceInfoByUI ( callbackId : %s )", callbackId);

        Joyple.Common.ShowMaintenanceInfoByUi(getActivity(), new IJoypleResultCallback<Void>() {
            @Override
            public void onResult( JoypleResult<Void> result ) {
                new UnitySendObject.Builder( callbackId, result.isSuccess() ? 1 : 0 )
                        .methodName( "ShowMaintenanceInfoByUI(callbackId)" )
                        .errorCode( result.getErrorCode() )
                        .errorMessage( result.getErrorMessage() )
                        .logTag( getLogTag() )
                        .build()
                        .SendUnityMessage();
            }
        });
    }

    /**
     * Both integer codes are mapped through findByValue to their enum types before being logged
     * and forwarded, so the log shows the resolved enums rather than the raw numbers.
     */
    public static void ShowExternalLink(final String callbackId, int extrenalLinkType, int externalViewType, String url )
    {
        JoypleLogger.v( TAG + "ShowExternalLink ( externalLink : %s, linkTarget : %s, url : %s )", ExternalLinkType.findByValue(extrenalLinkType), ExternalViewType.findByValue(externalViewType), url );

        Joyple.Common.ShowExternalLink(getActivity(), ExternalLinkType.findByValue(extrenalLinkType), ExternalViewType.findByValue(externalViewType), url, result -> {
                // Uses the bare label "ShowExternalLink" without parameter names and passes TAG
                // directly, which is the same value getLogTag() returns.
                new UnitySendObject.Builder(callbackId, result.isSuccess() ? 1 : 0)
                        .methodName("ShowExternalLink")
                        .errorCode(result.getErrorCode())
                        .errorMessage(result.getErrorMessage())
                        .logTag(TAG)
                        .build()
                        .SendUnityMessage();
            }
        );
    }

    public static void ShowWebviewByUI( final String callbackId, boolean isEnableLoadingBarEnabled, String url )
    {
        JoypleLogger.v( TAG + "ShowWebviewByUI ( callbackId : %s, isEnableLoadingBar : %s, url : %s )", callbackId, isEnableLoadingBarEnabled, url );

        // Opens the library's webview with the loading bar flag and URL passed through unchanged.
        Joyple.Common.ShowWebview(getActivity(), isEnableLoadingBarEnabled, url, new IJoypleResultCallback<Void>() {
            @Override
            public void onResult( JoypleResult<Void> result ) {
                // Status is fixed at 1 and no error fields are copied, so Unity receives the same
                // reply whatever the result holds; the label is "ShowWebview", not the method's
                // own name.
                new UnitySendObject.Builder( callbackId, 1 )
                        .methodName( "ShowWebview" )
                        .logTag( getLogTag() )
                        .build()
                        .SendUnityMessage();
            }
        });
    }

    public static void CheckUserPolicy( final String callbackId )
    {
        JoypleLogger.v( TAG + "CheckUserPolicy ( callbackId : %s )", callbackId );

        // Attaches the raw user policy check data when content exists, otherwise null, together
        // with the usual status and error fields.
        Joyple.Common.CheckUserPolicy(getActivity(), new IJoypleResultCallback<JoypleCheckUserPolicyResult>() {
            @Override
            public void onResult( JoypleResult<JoypleCheckUserPolicyResult> result ) {
                new UnitySendObject.Builder( callbackId, result.isSuccess() ? 1 : 0 )
                        .methodName( "CheckUserPolicy(callbackId)" )
                        .responseData( result.getContent() != null ? result.getContent().getRawData() : null )
                        .errorCode( result.getErrorCode() )
                        .errorMessage( result.getErrorMessage() )
                        .logTag( getLogTag() )
                        .build()
                        .SendUnityMessage();
            }
        });
    }

    public static void ShowPolicyUI(final String callbackId)
    {
        JoypleLogger.v( TAG + "ShowPolicyUI ( callbackId : %s )", callbackId );

        // The callback content is a collection of JoypleUserPolicyInfo, and each entry is
        // converted to JSON before being sent.
        Joyple.Common.ShowPolicyUI(getActivity(), result -> {
            UnitySendObject.Builder builder = new UnitySendObject.Builder( callbackId, result.isSuccess() ? 1 : 0 )
                    .methodName( "ShowPolicyUI(callbackId)" )
                    .errorCode( result.getErrorCode() )
                    .errorMessage( result.getErrorMessage() )
                    .logTag( TAG );

            // Builds {"info": [ ... ]} from each entry's getJsonData(); an empty collection yields
            // {"info": []}. If a JSONException is thrown, the catch leaves responseData unset, and
            // the message is still sent with status and errors only.
            if( result.getContent() != null ) {
                try {
                    JSONObject result_json = new JSONObject();
                    JSONArray result_json_array = new JSONArray();

                    for( JoypleUserPolicyInfo info : result.getContent() ){
                        JSONObject item = info.getJsonData();
                        result_json_array.put( item );
                    }
                    result_json.put( "info", result_json_array );

                    builder.responseData( result_json );
                }
                catch( JSONException e) {
                    // nothing
                }
            }

            builder.build().SendUnityMessage();
        });
    }

    /**
     * This setter and the next only log and forward the boolean flag to the library; they return
     * nothing.
     */
    public static void SetEnableFBRestrictionUI(boolean enable)
    {
        JoypleLogger.v( TAG+"SetEnableFBRestrictionUI ( enable : %s )", enable );

        Joyple.Common.SetEnableFBRestrictionUI(enable);
    }

    public static void SetEnableRevokeWithdrawalUI(boolean enable)
    {
        JoypleLogger.v( TAG + "SetEnableRevokeWithdrawalUI ( enable : %s )", enable );

        Joyple.Common.SetEnableRevokeWithdrawalUI(enable);
    }

    public static void RequestPolicyInfo(final String callbackId)
    {
        JoypleLogger.v( TAG + "RequestPolicyInfo ( callbackId : %s )", callbackId );

        // Same conversion as ShowPolicyUI but over JoyplePolicyInfo entries, producing {"info":
        // [...]} from each getJsonData().
        Joyple.Common.RequestPolicyInfo(getActivity(), new IJoypleResultCallback<List<JoyplePolicyInfo>>() {
            @Override
            public void onResult( JoypleResult<List<JoyplePolicyInfo>> result ) {
                UnitySendObject.Builder builder = new UnitySendObject.Builder( callbackId, result.isSuccess() ? 1 : 0 )
                        .methodName( "RequestPolicyInfo(callbackId)" )
                        .errorCode( result.getErrorCode() )
                        .errorMessage( result.getErrorMessage() )
                        .logTag( getLogTag() );

                // A null content list sends no payload; a JSONException in the loop or in put
                // drops the payload, but the reply is still sent below.
                if( result.getContent() != null ) {
                    try {
                        JSONObject result_json = new JSONObject();
                        JSONArray result_json_array = new JSONArray();

                        for( JoyplePolicyInfo info : result.getContent() ){
                            JSONObject item = info.getJsonData();
                            result_json_array.put( item );
                        }
                        result_json.put( "info", result_json_array );

                        builder.responseData( result_json );
                    }
                    catch( JSONException e) {
                        // nothing
                    }
                }

                builder.build().SendUnityMessage();
            }
        });
    }

    /**
     * Expects JSON of the form {"agreedPolicyList":[{...},{...}]}; the two-element example yields
     * two JoypleUserPolicyInfo entries, one per array element, in array order.
     */
    public static void UpdateUserPolicy(final String callbackId, String jsonStr )
    {
        JoypleLogger.v( TAG + "UpdateUserPolicy ( callbackId : %s, data : %s )", callbackId, jsonStr );

        List<JoypleUserPolicyInfo> policyList = new ArrayList<>();

        try {
            JSONObject json = new JSONObject(jsonStr);
            // optJSONArray returns null when the key is missing or not an array, and the loop
            // condition then stops at once, so the library receives an empty list.
            JSONArray array = json.optJSONArray("agreedPolicyList");

            for( int i = 0; array != null && i < array.length(); i ++ ) {
                // optJSONObject yields null for an element that is not an object, and that null is
                // passed to the constructor as is.
                JoypleUserPolicyInfo info = new JoypleUserPolicyInfo(array.optJSONObject(i));

                policyList.add(info);
            }
        }
        catch (JSONException e) {
            // A parse failure is only printed; whatever policyList holds at that point, empty if
            // the outer JSON was invalid, is still sent to the library.
            e.printStackTrace();
        }

        // The update is sent whether or not parsing succeeded; the reply carries only status and
        // error fields.
        Joyple.Common.UpdateUserPolicy(getActivity(), policyList, new IJoypleResultCallback<Void>() {
            @Override
            public void onResult( JoypleResult<Void> result ) {
                new UnitySendObject.Builder( callbackId, result.isSuccess() ? 1 : 0 )
                        .methodName( "UpdateUserPolicy(callbackId)" )
                        .errorCode( result.getErrorCode() )
                        .errorMessage( result.getErrorMessage() )
                        .logTag( getLogTag() )
                        .build()
                        .SendUnityMessage();
            }
        });
    }

    /**
     * This setter, the IsChinaBuild getter and the setters below only log and forward to the
     * library; none of them report back through a callback.
     */
    public static void SetChinaBuild( boolean isChinaBuild)
    {
        JoypleLogger.v( TAG +"SetChinaBuild ( enable : %s )", isChinaBuild);

        Joyple.Common.SetChinaBuild(isChinaBuild);
    }

    public static boolean IsChinaBuild() {
        JoypleLogger.v( TAG + "IsChinaBuild ()");

        return( Joyple.Common.IsChinaBuild() );
    }

    public static void SetUseChineseRealNameDuplicate( boolean use ) {
        JoypleLogger.v( TAG+"SetUseChineseRealNameDuplicate ( enable : %s )", use);

        Joyple.Common.SetUseChineseRealNameDuplicate(use);
    }

    public static void SetAgeVerificationUIEnabled(boolean isEnable)
    {
        JoypleLogger.v( TAG + "SetAgeVerificationUIEnabled ( enable : %s )", isEnable );

        Joyple.Common.SetAgeVerificationUIEnabled(isEnable);
    }

    public static void SetAgeCheckOnLoginEnabled(boolean isEnable)
    {
        JoypleLogger.v( TAG + "SetAgeCheckOnLoginEnabled ( enable : %s )", isEnable );

        Joyple.Common.SetAgeCheckOnLoginEnabled(isEnable);
    }

    public static void ShowUpdate(final String callbackId, int type)
    {
        JoypleLogger.v( TAG + "ShowUpdate ( type : %d, callbackId : %s )", type, callbackId );

        // The integer type is mapped to UpdateType with findByValue before the call.
        Joyple.Common.ShowUpdate(getActivity(), UpdateType.findByValue(type), new IJoypleResultCallback<UpdateStatus>() {
            @Override
            public void onResult( JoypleResult<UpdateStatus> result ) {
                // On success the UpdateStatus is wrapped as {"update_status": status}; how the
                // enum is rendered depends on UnitySendObject's serialization.
                UnitySendObject.Builder builder = UnitySendObject.CreateDefaultSendObjectBuilder( callbackId, "ShowUpdate(type, callbackId)", result );

                if(result.isSuccess()){
                    Map<String, Object> response = new HashMap<>();
                    response.put("update_status", result.getContent());
                    builder.responseData(response);
                }

                builder.build().SendUnityMessage();
            }
        });
    }

    public static void CheckUpdate(final String callbackId)
    {
        JoypleLogger.v( TAG + "CheckUpdate ( callbackId : %s )", callbackId );

        // Same reply shape as ShowUpdate, but it only checks the update state and takes no type
        // argument.
        Joyple.Common.CheckUpdate(getActivity(), new IJoypleResultCallback<UpdateStatus>() {
            @Override
            public void onResult( JoypleResult<UpdateStatus> result ) {
                UnitySendObject.Builder builder = UnitySendObject.CreateDefaultSendObjectBuilder( callbackId, "CheckUpdate(callbackId)", result );

                if(result.isSuccess()){
                    Map<String, Object> response = new HashMap<>();
                    response.put("update_status", result.getContent());
                    builder.responseData(response);
                }

                builder.build().SendUnityMessage();
            }
        });
    }

    public static void InstallUpdate( final String callbackId )
    {
        JoypleLogger.v( TAG + "InstallUpdate ( callbackId : %s )", callbackId );

        Joyple.Common.InstallUpdate(getActivity(), new IJoypleResultCallback<Void>() {
            @Override
            public void onResult( JoypleResult<Void> result ) {
                UnitySendObject.Builder builder = UnitySendObject.CreateDefaultSendObjectBuilder( callbackId, "InstallUpdate(callbackId)", result );

                // The result type is Void, so getContent() can only yield null; on success the map
                // therefore holds update_status with a null value.
                if(result.isSuccess()){
                    Map<String, Object> response = new HashMap<>();
                    response.put("update_status", result.getContent());
                    builder.responseData(response);
                }

                builder.build().SendUnityMessage();
            }
        });
    }

    /**
     * This setter and the VTC setter and getter below only forward to the library; useSandbox is
     * passed along with enable in one call.
     */
    public static void SetGalaxyStoreIapReleaseMode(boolean isReleaseMode)
    {
        JoypleLogger.v( TAG + "SetGalaxyStoreIapReleaseMode ( isRelease : %s )", isReleaseMode );

        Joyple.Common.SetGalaxyStoreIapReleaseMode(isReleaseMode);
    }

    public static void SetVTCEnabled(boolean enable, boolean useSandbox)
    {
        JoypleLogger.v( TAG + "SetVTCEnabled ( enable : %s, isSandbox : %s )", enable, useSandbox);

        Joyple.Common.SetVTCEnabled(enable, useSandbox);
    }

    public static boolean GetVTCEnabled()
    {
        JoypleLogger.v( TAG + "GetVTCEnabled()");

        return Joyple.Common.GetVTCEnabled();
    }

    public static void SetNativeEventReceiver(final String callbackId)
    {
        // The logged label differs from the method name, so log searches should use the label text
        // as written.
        JoypleLogger.v( TAG + "SetNativeEventReceiver55 ( callbackId : %s )", callbackId);

        // Register the native event receiver only once
        if(mAddJoypleStatus.compareAndSet(false, true))
        {
            // compareAndSet is atomic, so even concurrent calls register at most one receiver;
            // every later call, even with a new callbackId, is ignored, and events keep going to
            // the first callbackId.
            Joyple.Common.SetNativeEventReceiver(new IJoypleResultCallback<JoypleStatusManager.Status>() {
                @Override
                public void onResult(JoypleResult<JoypleStatusManager.Status> result) {
                    Map<String, Object> data = new HashMap<>();
                    // getContent() is dereferenced without a null check; each status event is sent
                    // as {"eventName": value}, using the enum's getValue().
                    data.put("eventName", result.getContent().getValue());

                    // Status is fixed at 1 because these messages report events rather than the
                    // outcome of a request; this builder takes an extra boolean argument that the
                    // other calls here do not pass.
                    new UnitySendObject.Builder(callbackId, 1, true)
                            .methodName("SetNativeEventReceiver(callbackId)")
                            .responseData(data)
                            .logTag(getLogTag())
                            .build()
                            .SendUnityMessage();
                }
            });
        }
    }

    public static void ShowCouponByUI(final String callbackId)
    {
        JoypleLogger.v( TAG + "ShowCouponByUI ( callbackId : %s )", callbackId);

        // Only the default reply is sent for the coupon UI; no payload is added whatever the
        // outcome.
        Joyple.Common.ShowCouponByUI(getActivity(), new IJoypleResultCallback<Void>() {
            @Override
            public void onResult( JoypleResult<Void> result ) {
                UnitySendObject.Builder builder = UnitySendObject.CreateDefaultSendObjectBuilder( callbackId, "ShowCouponByUI(callbackId)", result );

                builder.build().SendUnityMessage();
            }
        });
    }

    public static void RegisterCoupon(final String callbackId, String couponSN )
    {
        JoypleLogger.v( TAG + "RegisterCoupon ( callbackId : %s, couponCode : %s )", callbackId, couponSN);

        // Takes no activity; the coupon serial is forwarded unchanged, and the reply carries only
        // what the default builder sets from the result.
        Joyple.Common.RegisterCoupon(couponSN, new IJoypleResultCallback<Void>() {
            @Override
            public void onResult( JoypleResult<Void> result ) {
                UnitySendObject.Builder builder = UnitySendObject.CreateDefaultSendObjectBuilder( callbackId, "RegisterCoupon(callbackId, couponCode)", result );

                builder.build().SendUnityMessage();
            }
        });
    }

    /**
     * Returns the language currently set in the library, while GetDeviceLanguage below asks the
     * library for the device's language using the activity.
     */
    public static String GetJoypleLanguage()
    {
        JoypleLogger.v( TAG + "GetJoypleLanguage ( )");

        return Joyple.Common.GetJoypleLanguage();
    }

    public static void SetJoypleLanguage( String language )
    {
        JoypleLogger.v( TAG + "SetJoypleLanguage ( languageCode : %s )", language);

        Joyple.Common.SetJoypleLanguage(language);
    }

    public static String GetDeviceLanguage() {
        JoypleLogger.v( TAG + "GetDeviceLanguage ()");

        return Joyple.Common.GetDeviceLanguage(getActivity());
    }

    /**
     * This and the next two getters only log and return the library's values; the MCC and device
     * id lookups receive the activity, the model lookup does not.
     */
    public static String GetDeviceModel() {
        JoypleLogger.v( TAG + "GetDeviceModel ()");

        return Joyple.Common.GetDeviceModel();
    }

    public static String GetDeviceMCC() {
        JoypleLogger.v( TAG + "GetDeviceMCC ()");

        return Joyple.Common.GetDeviceMcc(getActivity());
    }

    public static String GetDeviceId()
    {
        JoypleLogger.v( TAG + "GetDeviceId ()");

        return Joyple.Common.GetDeviceId(getActivity());
    }

    /**
     * The Java method name begins with SetIs, but it forwards to SetOneStoreIapReleaseMode;
     * IsOneStoreIapReleaseMode below reads the same setting back.
     */
    public static void SetIsOneStoreIapReleaseMode(boolean isReleaseMode)
    {
        JoypleLogger.v( TAG + "SetIsOneStoreIapReleaseMode ( isRelease : %s )", isReleaseMode );

        Joyple.Common.SetOneStoreIapReleaseMode(isReleaseMode);
    }

    public static boolean IsOneStoreIapReleaseMode()
    {
        JoypleLogger.v( TAG + "IsOneStoreIapReleaseMode");

        return( Joyple.Common.IsOneStoreIapReleaseMode() );
    }

    /**
     * Package-private accessor that returns the same TAG used in the log lines, so every callback
     * tags its outgoing message consistently.
     */
    static String getLogTag()
    {
        return TAG;
    }

    /**
     * Initialization-on-demand holder: the instance is created only when GetInstance first reads
     * this field, and class loading makes that creation happen once.
     */
    private static final class JoypleUnityPluginHolder
    {
        public static final CommonPlugin instance = new CommonPlugin();
    }

}
