/*
 * Sends push-notification and ad-message requests to the server and reports results through
 * Function1 callbacks. Each static method builds a ClientRequest for one endpoint, fills its
 * attribute map and hands it to HttpClient. The ResponseCallback it uses is labelled with TAG and
 * the operation. The ForCurrentUser methods first resolve a user key, preferring a non-empty
 * cachedUserKey over LocaleUtil.getUserKey(), and report code -540 through the callback when
 * neither is set. cancelLocalPush works only locally, cancelling an alarm broadcast.
 */
package unnamed;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.galvano.platform.common.log.JoypleLogger;
import com.galvano.platform.message.internal.RegistrationResultReceiver;
import com.galvano.platform.message.local.JoypleLocalPushReceiver;

import java.util.Map;

import kotlin.jvm.functions.Function1;

public final class RegistrationPushManager {

    public static final String TAG = ClassTagUtils.tagOf(RegistrationPushManager.class);
    public static final SynchronizedLazy lazyLogger = ValueFactory.wrap(LazyInitializers.LOGGER);

    public RegistrationResultReceiver resultReceiver;
    public boolean registered;
    /**
     * Consulted before LocaleUtil.getUserKey() by the ForCurrentUser methods; null or empty means
     * fall back.
     */
    public String cachedUserKey;
    public String token;

    public static void cancelLocalPush(Activity context, int eventId) {
        context.getClass();
        // Rebuilt with the same action, receiver class and eventId as request code as the alarm to
        // cancel, because AlarmManager.cancel removes alarms whose intent matches on these.
        // FLAG_UPDATE_CURRENT reuses a matching PendingIntent.
        Intent intent = new Intent("com.galvano.platform.push.LOCAL_PUSH_RECEIVE");
        intent.setClass(context, JoypleLocalPushReceiver.class);

        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, eventId, intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            alarmManager.cancel(alarmIntent);
        }
        // The stored event id is removed even when no AlarmManager is available.
        LoginPrefs.removeLocalPushEventId(eventId, context);
    }

    public static void requestPushStatus(String userKey, Function1 callback) {
        ClientRequest request = new ClientRequest(ApiEndpoints.PUSH_STATUS_URL);
        // Mode 1 here, while the writing requests below use mode 2.
        request.mode = 1;
        ((Map) request.attributes).put("userkey", userKey);
        String tag = ServerConfig.TAG;
        // DEFAULT_CONFIG.retryCount is what gets sent as game_code, here and in the other request
        // builders.
        Integer integer = ConfigDefaults.DEFAULT_CONFIG.retryCount;
        ((Map) request.attributes).put("game_code", integer);
        // TaskResultHandler kinds differ per operation: 9 for status, 8 for token registration and
        // 10 for status update.
        HttpClient.send(new ApiRequestBody(request), new ResponseCallback(AdCallbackUtils.concat(TAG, " requestPushStatus"), new TaskResultHandler(callback, 9)));
    }

    public static void registerPushToken(Activity context, String userToken, String fcmToken, Function1 callback) {
        context.getClass();
        callback.getClass();
        ClientRequest request = new ClientRequest(ApiEndpoints.PUSH_SET_TOKEN_URL);
        request.mode = 2;
        ((Map) request.attributes).put("userkey", userToken);
        String tag = ServerConfig.TAG;
        ServerConfig serverConfig = ConfigDefaults.DEFAULT_CONFIG;
        Integer integer = serverConfig.retryCount;
        ((Map) request.attributes).put("game_code", integer);
        Integer integer1 = serverConfig.account.resolveMarket(false);
        ((Map) request.attributes).put("market", integer1);
        ((Map) request.attributes).put("token", fcmToken);
        String mcc = AuthHeaders.getMcc(context);
        ((Map) request.attributes).put("mcc", mcc);
        String sdkVersion = serverConfig.sdkVersion;
        // putAndBuild adds lan, set to the config's sdkVersion, and builds the request body in the
        // same call.
        HttpClient.send(AdCallbackUtils.putAndBuild((Map) request.attributes, "lan", sdkVersion, request), new ResponseCallback(AdCallbackUtils.concat(TAG, " RequestRegisterPushToken"), new TaskResultHandler(callback, 8)));
    }

    public static void sendAdMessage() {
        // Only LocaleUtil.getUserKey() is checked here, not cachedUserKey. The reply goes only to
        // a Logger2 handler, so no caller hears the outcome.
        if (TextUtils.isEmpty(LocaleUtil.getUserKey())) {
            AdCallbackUtils.log(RegistrationPushManager.TAG, " UserKey is null");
            return;
        }
        ClientRequest request = new ClientRequest(ApiEndpoints.POLICY_AD_STATUS_URL);
        request.mode = 2;
        // sendInGameMessage also sets flags 3. Both methods post to the ad-status endpoint with
        // time_type ad and differ only in status and location_type.
        request.flags = 3;
        ((Map) request.attributes).put("status", "on");
        ((Map) request.attributes).put("time_type", "ad");
        HttpClient.send(AdCallbackUtils.putAndBuild((Map) request.attributes, "location_type", "regularly", request),
                new ResponseCallback(AdCallbackUtils.concat(RegistrationPushManager.TAG, " requestSendMessage"), new Logger2(17)));
    }

    public static void updatePushStatus(String userKey, PushDisplayStatus param, Function1 callback) {
        callback.getClass();
        ClientRequest request = new ClientRequest(ApiEndpoints.PUSH_STATUS_UPDATE_URL);
        request.mode = 2;
        ((Map) request.attributes).put("userkey", userKey);
        String tag = ServerConfig.TAG;
        Integer integer = ConfigDefaults.DEFAULT_CONFIG.retryCount;
        ((Map) request.attributes).put("game_code", integer);
        // The numeric code of the PushDisplayStatus is sent, not its name.
        Integer statusValue = param.code;
        ((Map) request.attributes).put("status", statusValue);
        HttpClient.send(new ApiRequestBody(request), new ResponseCallback(AdCallbackUtils.concat(TAG, " UpdatePushStatus"), new TaskResultHandler(callback, 10)));
    }

    public final void requestPushStatusForCurrentUser(Function1 callback) {

        String cachedUserKey = this.cachedUserKey;
        // Example: a cachedUserKey of "" with no stored key gives an empty userToken, so the -540
        // result is dispatched without any request.
        String userToken = (cachedUserKey == null || cachedUserKey.length() == 0) ? LocaleUtil.getUserKey() : this.cachedUserKey;
        if (userToken == null || userToken.length() == 0) {
            AdResultData result = new AdResultData();
            result.status = 0;
            result.code = -540;
            result.message = "UserKey is null!!!";
            AdCallbackUtils.dispatch(result, callback);
        } else {
            requestPushStatus(userToken, callback);
        }
    }


    public final void sendInGameMessage(Activity context, boolean param, PushDisplayStatus status, Function1 callback) {
        context.getClass();
        callback.getClass();
        // Unlike the ForCurrentUser methods, this check ignores cachedUserKey.
        if (TextUtils.isEmpty(LocaleUtil.getUserKey())) {
            JoypleLogger.a(RegistrationPushManager.TAG + "UserKey is null");
            AdResultData result = new AdResultData();
            result.status = 0;
            result.code = -540;
            result.message = "UserKey is null!!!";
            AdCallbackUtils.dispatch(result, callback);
            return;
        }
        ClientRequest request = new ClientRequest(ApiEndpoints.POLICY_AD_STATUS_URL);
        request.mode = 2;
        request.flags = 3;
        // Only ShowAndActive maps to on; every other status, null included, sends off.
        String s = status == PushDisplayStatus.ShowAndActive ? "on" : "off";
        ((Map) request.attributes).put("status", s);
        ((Map) request.attributes).put("time_type", "ad");
        HttpClient.send(AdCallbackUtils.putAndBuild((Map) request.attributes, "location_type", "in_game_action", request),
                new ResponseCallback(AdCallbackUtils.concat(TAG, " requestSendMessage"), new InGameMessageHandler(callback, param, context, this, status)));

    }

    /**
     * 푸시 상태 갱신
     *
     * @param status   갱신할 상태값
     * @param callback 콜백
     */
    public final void updatePushStatusForCurrentUser(PushDisplayStatus status, Function1 callback) {
        // Same resolution as requestPushStatusForCurrentUser: a non-empty cachedUserKey, else
        // LocaleUtil.getUserKey(), else the -540 result.
        String cachedUserKey1;
        callback.getClass();
        cachedUserKey1 = this.cachedUserKey;
        if (cachedUserKey1 == null || cachedUserKey1.length() == 0) {
            cachedUserKey1 = LocaleUtil.getUserKey();
        } else {
            cachedUserKey1 = this.cachedUserKey;
        }

        if (cachedUserKey1 != null && cachedUserKey1.length() != 0) {
            updatePushStatus(cachedUserKey1, status, callback);
        } else {
            AdResultData result = new AdResultData();
            result.status = 0;
            result.code = -540;
            result.message = "UserKey is null!!!";
            AdCallbackUtils.dispatch(result, callback);
        }
    }
}
