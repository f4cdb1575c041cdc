/*
 * Keeps one push client per process that gets a device push token from Amazon Device Messaging on
 * Amazon devices or from FCM elsewhere, reports that token and the on/off setting to the push
 * server, and schedules local notifications through AlarmManager. initialize must run first: it
 * stores the application context and init callback and starts ADM or FCM registration, which fills
 * _registrationId, either directly or through onReceiveResult, which posts the init callback on
 * the main thread. The two-argument requestRegisterPushToken then sends that token and sets
 * _pushAvailable, which sending messages, changing status and reading status all require.
 * Registering, sending, unregistering and changing status each fire a V1 request whose result
 * reaches the caller and a V2 request whose result is dropped. Local pushes use their event ID as
 * the PendingIntent request code and are recorded in shared preferences so they can be cancelled
 * one by one or all together.
 */
package com.galvano.platform.push;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.amazon.device.messaging.ADM;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.c;
import com.google.firebase.e;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.galvano.android.http.AbstractRequest;
import com.galvano.android.http.HttpMethod;
import com.galvano.android.http.JSONRequestRunner;
import com.galvano.android.utils.ApplicationUtils;
import com.galvano.android.utils.DeviceUtilsManager;
import com.galvano.android.utils.JoypleLogger;
import com.galvano.android.utils.ObjectUtils;
import com.galvano.platform.Galvano;
import com.galvano.platform.GalvanoEvent;
import com.galvano.platform.GalvanoEventReceiver;
import com.galvano.platform.JoypleResult;
import com.galvano.platform.JoypleResultCallback;
import com.galvano.platform.JoypleSharedPreferenceManager;
import com.galvano.platform.account.api.Profile;
import com.galvano.platform.push.local.JoypleLocalPushReceiver;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the receiver interface so the RegistrationResultReceiver created in initialize, after
 * setReceiver(this), hands registration results to onReceiveResult.
 */
public class JoyplePushService implements RegistrationResultReceiver.IRegistrationReceiver {

	 /**
	  * Same literal key that onReceiveResult reads the token from in the result Bundle.
	  */
	 public static final String PROPERTY_REG_ID = "registration_id";
	 public static final String PROPERTY_SERVICE_TAG = "service_tag";

	private static final String TAG = "[JoyplePushService] ";

	/**
	 * Static, so the activity lifecycle callbacks are registered at most once per process; unlike
	 * _receiverRegistered it is never reset.
	 */
	private static AtomicBoolean REGISTER_ACTIVITY_LIFECYCLED = new AtomicBoolean(false);

	private RegistrationResultReceiver _receiver;

	/**
	 * Set by initialize and reset to false only by the two FCM failure branches of
	 * startFCMService, so a later initialize can retry; a started ADM path leaves it true.
	 */
	private boolean _receiverRegistered = false;
	/**
	 * True only after the two-argument requestRegisterPushToken found a non-empty token; the
	 * three-argument overload never changes it.
	 */
	private boolean _pushAvailable = false;

	private String _fcmSenderId = "";
	/**
	 * Empty until the ADM cached id, the FCM success listener or onReceiveResult stores a token;
	 * getRegistrationID returns null while it is empty.
	 */
	private String _registrationId = "";

	/**
	 * Application context saved by initialize and null before it; doErrorCallback and
	 * doSuccessCallback dereference it to reach the main looper.
	 */
	Context _context;
	/**
	 * Replaced only when initialize gets past its _receiverRegistered guard, so a repeated call
	 * while registered keeps the first callback.
	 */
	JoypleResultCallback<Void> _initCallback;

	/**
	 * Created only by the first initialize in the process; IsForeground reports false while it is
	 * null.
	 */
	private JoypleAppStatus _appStatus = null;
	private ADM _AmazonDeviceMessaging;

	/**
	 * 푸시 on/off 상태 타입
	 */
	public enum PUSH_STATUS {
		/**
		 * The integer sent by requestUpdatePushStatusV2 for this state.
		 */
		PUSH_ON(0),
		/**
		 * requestPushStatus maps a server status of 2 back to this constant and any other value to
		 * PUSH_ON.
		 */
		PUSH_OFF(2);

		private int value;
		PUSH_STATUS(int status){
			this.value = status;
		}

		/**
		 * 상태값 반환
		 * @return status value
		 */
		public int getValue(){
			return this.value;
		}
	}


	/**
	 * The nested holder class is initialized on the first getInstance call, and JVM class
	 * initialization guarantees exactly one instance even with concurrent callers.
	 */
	private static final class JoyplePushServiceHolder{
		public static final JoyplePushService instance = new JoyplePushService();
	}

	/**
	 * 푸시 서비스의 싱글톤 인스턴스를 반환한다.
	 * @return JoyplePushService 인스턴스 객체
	 */
	public static JoyplePushService getInstance(){
		return JoyplePushServiceHolder.instance;
	}

	/**
	 * Probes for the ADM class by name so builds without the Amazon library report false here
	 * instead of failing later when ADM is constructed.
	 */
	private boolean isADMAvailableServices(){
    	boolean isAdm = true;
		try {
			Class.forName("com.amazon.device.messaging.ADM");
		} catch (ClassNotFoundException e) {
			JoypleLogger.e(e, TAG +", ADM Not Found %s", e.getMessage());
			isAdm = false;
		}

		return isAdm;
	}

    /**
     * Lighter check than the Context overload: Google library plus Play services only, and false
     * when initialize has not yet set _context.
     */
    private boolean isFCMAvailableServices(){
    	if(_context == null){
    		return false;
    	}

    	boolean isFCM = ApplicationUtils.existsGoogleLib() && GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(_context) == ConnectionResult.SUCCESS;

    	return isFCM;
    }

    private boolean isFCMAvailableServices(Context context) {

    	boolean isFCM = false;

		// All three must hold: the Google library, the FCM library and a SUCCESS result from Play
		// services; otherwise the method returns false without checking permissions.
		if(ApplicationUtils.existsGoogleLib() && ApplicationUtils.existsFCMLib()&& GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(_context) == ConnectionResult.SUCCESS) {

			PackageManager pm = context.getPackageManager();
			List<String> permsNeeded = new ArrayList<>();

			// Both permissions must be valid together according to
			// DeviceUtilsManager.isValidPermissions, or FCM is treated as unavailable.
			permsNeeded.add("android.permission.VIBRATE");
			permsNeeded.add("com.google.android.c2dm.permission.RECEIVE");

			boolean checkPermissionsResult = DeviceUtilsManager.isValidPermissions(context, permsNeeded);
			JoypleLogger.d(TAG + "CheckPermissionsResult : " + checkPermissionsResult);

			if (checkPermissionsResult) {
				// Looks for a service answering the FCM messaging action in this package's
				// category; at least one match is needed to report FCM as usable.
				Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT");
				intent.addCategory(context.getPackageName());
				JoypleLogger.d(TAG + "Check Receiver : " + intent);

		        List<ResolveInfo> resolveInfos = pm.queryIntentServices(intent, 0);
		        if (!resolveInfos.isEmpty()) {
				    JoypleLogger.d(TAG + "Push BroadcastReceiver: " + resolveInfos.get(0).serviceInfo.toString());
		        	isFCM = true;
		        }
	        }
		}

	    return isFCM;
    }


	@Override
	public void onReceiveResult(int resultCode, Bundle resultData) {

		// Results arriving before initialize has created the receiver are dropped.
		if(_receiver == null)
			return;

		String errorMessage = null;

		// Activity.RESULT_OK is -1; the token is read from the Bundle and the init callback is
		// posted as a success.
		if ( resultCode == Activity.RESULT_OK) {
			//FCM 등록 성공
			JoypleLogger.d(TAG + "Registration is RESULT_OK");
			_registrationId = resultData.getString("registration_id");
			doSuccessCallback();
		} else {
			//FCM 등록 실패
			if( resultCode == Activity.RESULT_CANCELED){
				errorMessage = "Registration from FCM RESULT_CANCELED.";
				JoypleLogger.d(TAG + errorMessage);
				doErrorCallback(errorMessage);
			}

			// 1 : 토큰이 비어 있음
			if(  resultCode == 1){
				errorMessage = "Registration from FCM was null or empty.";
				JoypleLogger.d(TAG + errorMessage);
				doErrorCallback(errorMessage);
			}
		}
	}

	private void doErrorCallback(String errorMessage) {
		if(_initCallback != null){
			// Copied into a final local so the posted Runnable runs the callback that was current
			// when the error occurred, even if initialize later replaces _initCallback.
			final JoypleResultCallback<Void> callback = _initCallback;

			// Posting through the main looper makes the caller's callback run on the UI thread
			// whatever thread reported the result.
			new Handler(_context.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					callback.onResult(JoypleResult.getFailResult(-500, errorMessage));
				}
			});
		}
	}

	private void doSuccessCallback() {
		if(_initCallback != null){
			final JoypleResultCallback<Void> callback = _initCallback;
			new Handler(_context.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					callback.onResult(JoypleResult.<Void>getSuccessResult());
				}
			});
		}
	}

	/**
     * 조이플 Push 수신을 위한 리시버 등록을 진행한다.
     * @param activity Activity
     * @param initCallback 초기화 결과를 받을 콜백
     */
    public void initialize(Activity activity, JoypleResultCallback<Void> initCallback){

    	// Only the first caller flips the flag from false to true, so later initialize calls never
    	// register a second lifecycle observer.
    	if(REGISTER_ACTIVITY_LIFECYCLED.compareAndSet(false, true)){
    		_appStatus = new JoypleAppStatus();
    		activity.getApplication().registerActivityLifecycleCallbacks(_appStatus);
    	}

    	// A second call while registered returns here without storing the new callback or
    	// restarting registration.
    	if(_receiverRegistered){
    		return;
    	}

    	_initCallback = initCallback;
    	// The application context is kept instead of the Activity, so the singleton does not hold
    	// the Activity alive after it is destroyed.
    	_context  = activity.getApplicationContext();
        // The no-argument Handler binds to the calling thread's Looper, so initialize has to be
        // called from a thread that has one, normally the main thread.
        _receiver = new RegistrationResultReceiver(new Handler());
        _receiver.setReceiver(this);

        _receiverRegistered = true;

		// Same manufacturer test as getRegistrationID and the device code in
		// requestRegisterPushToken, so all three agree on ADM versus FCM.
		if (Build.MANUFACTURER.equals("Amazon")) {
			startADMService();
	    } else {
			startFCMService();
	    }
    }

    /**
     * 조이플 푸시 수신에 대한 리시버를 반환한다.
     * @return 등록된 Receiver
     */
    public RegistrationResultReceiver getReceiver(){
    	return _receiver;
    }

    /**
     * 애플리케이션의 상태를 반환한다.
     * @return 포그라운드 여부
     */
    public boolean IsForeground(){
    	if(_appStatus != null)
    	{
        	return _appStatus.isForeground();
    	}

    	JoypleLogger.d("[JoyplePushService] AppStatus is null");
    	return false;
    }

    /**
     * 로컬푸시를 등록하거나 업데이트 한다.
     * @param context 컨텍스트
     * @param isNewEvent 신규 이벤트 여부
     * @param delaySeconds 푸시 메시지를 전송할 시간(초)
     * @param localPushEventId 로컬 푸시 이벤트ID (기존 이벤트를 변경할 경우, 기존 이벤트 ID로 등록한다.)
     * @param title 제목
     * @param body  내용
     */
    public void sendLocalPush(Context context, int localPushEventId, boolean isNewEvent,
    							  long delaySeconds, String title, String body){
    	Bundle extras = new Bundle();
    	// 1 marks a new event and 2 an update of an existing one, decided by isNewEvent.
    	extras.putInt("display_type", isNewEvent ? 1 : 2);
    	extras.putString("title", title);
    	extras.putString("body", body);
    	extras.putInt("local_push_event_id", localPushEventId);

    	// Zero or negative delay shows the notification at once through JoypleNotificationHandler
    	// and does not record the ID in preferences.
    	if(delaySeconds <= 0){
    		JoyplePushMessage clPushMessage = new JoyplePushMessage(context, extras);
    		JoypleNotificationHandler.getInstance().onReceive(context, clPushMessage);
    	}
    	else{
			Intent intent = new Intent("com.galvano.platform.push.LOCAL_PUSH_RECEIVE");
			intent.setClass(context,  JoypleLocalPushReceiver.class);
			intent.putExtras(extras);
			// The event ID is the request code, so scheduling again with the same ID reuses the
			// PendingIntent, FLAG_UPDATE_CURRENT swaps in the new extras, and the alarm set with
			// it replaces the earlier one.
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context, localPushEventId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
			if(alarmManager!=null) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
						try {
							// delaySeconds is a long, so the multiply stays in long arithmetic;
							// for example 90 seconds fires at the current wall-clock time plus
							// 90000 ms.
							alarmManager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()+delaySeconds*1000, pendingIntent);
						} catch (SecurityException e) {
							// Exact alarms not permitted: an inexact alarm still fires the push.
							alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()+delaySeconds*1000, pendingIntent);
						}
				} else {
					alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()+delaySeconds*1000, pendingIntent);
				}
			}
			// Recording the ID lets cancelAlllocalPush find this alarm later.
			JoypleSharedPreferenceManager.addLocalPushEventID(context, localPushEventId);
    	}
    }

    /**
     * 등록된 로컬푸시 Alarm을 취소한다.
     * @param context 컨텍스트
     * @param localPushEventId 로컬푸시 이벤트 아이디
     */
    public void cancelLocalPush(Context context, int localPushEventId){
		Intent intent = new Intent("com.galvano.platform.push.LOCAL_PUSH_RECEIVE");
		intent.setClass(context, JoypleLocalPushReceiver.class);
		// Rebuilds a PendingIntent with the same action, target class and request code as
		// sendLocalPush; extras are not part of PendingIntent matching, so this finds the
		// scheduled alarm without them.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, localPushEventId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		if(alarmManager!=null)
			alarmManager.cancel(pendingIntent);
		JoypleSharedPreferenceManager.removeLocalPushEventID(context, localPushEventId);
    }


	/**
	 * 등록된 로컬푸시 Alarm을  모두 취소한다.
	 * @param context 컨텍스트
	 */
	public void cancelAlllocalPush(Context context){
		// Walks every ID stored by sendLocalPush; each cancelLocalPush call also removes that ID
		// from preferences.
		for (int localPushID : JoypleSharedPreferenceManager.getLocalPushEventIDs(context))
			cancelLocalPush(context, localPushID);
	}


	/**
	 * 알림에 사용될 아이콘 리소스 이름을 설정한다.
	 * @param smallIcon 작은 아이콘 사용시 리소스 이름
	 * @param largeIcon 큰 아이콘 사용시 리소스 이름
	 */
	public void setNotificationIconStyle(Context context, String smallIcon, String largeIcon){
		JoypleSharedPreferenceManager.setNotificationIconName(context,smallIcon, largeIcon);
	}


    /**
     * 푸시를 수신받기 위해 조이플 서버에 서비스를 등록한다.
     * @param userKey 계정키
     * @param resultCallback 서버 등록 결과를 받을 콜백
     */
    public void requestRegisterPushToken(String userKey,  JoypleResultCallback<Void> resultCallback){

    	// Set before the token check and cleared again on an empty token, so it stays true only
    	// when a token was available to send.
    	_pushAvailable = true;
    	if(TextUtils.isEmpty(_registrationId)){
    		JoypleLogger.d(TAG + "%s", "FCM RegId is NULL!");
    		resultCallback.onResult(JoypleResult.<Void>getFailResult(-500, "FCM regId is NULL."));
    		_pushAvailable = false;
    		return ;
    	}

    	// Delegates to the overload below with the stored token; only this two-argument path turns
    	// on _pushAvailable.
    	requestRegisterPushToken(userKey, _registrationId, resultCallback);
    }


    /**
     * 푸시를 수신받기 위해 조이플 서버에 서비스를 등록한다.
     * @param userKey 계정키
     * @param token 푸시를 수신받기 위해 사용할 토큰
     * @param resultCallback 서버 등록 결과를 받을 콜백
     */
    public void requestRegisterPushToken(String userKey, String token,  final JoypleResultCallback<Void> resultCallback){

    	String serverUrl = JoyplePushAPI.GALVANO_PUSH_SETTING_API;

    	JSONObject data = new JSONObject();
    	try {
			data.put("uid", userKey);
			data.put("gcode", Galvano.getGameCode());

			// Device code 22 is sent for Amazon devices and 1 for all others.
			if (Build.MANUFACTURER.equals("Amazon")) {
					data.put("device", 22);
			} else {
					data.put("device", 1);
			}

			data.put("token", token);
			data.put("mcc", DeviceUtilsManager.getMcc(_context));
			data.put("lan", Galvano.getInstance().getJoypleLanguage());
		} catch (JSONException e) {
			// 무시
		}

		// A JSONException above is ignored, so the request still goes out with whatever fields
		// were added before the failure.
		AbstractRequest.Builder reqBuilder = new AbstractRequest.Builder(serverUrl)
				.method(HttpMethod.POST).params(data);

		// Only this V1 request reports to resultCallback, through the success and failure events
		// given to the response handler.
		new JSONRequestRunner(reqBuilder).call(new JoypleNotificationResponseHandler(
				new GalvanoEvent[]{GalvanoEvent.REGISTER_PUSH_TOKEN, GalvanoEvent.REGISTER_PUSH_TOKEN_FAILED }, new GalvanoEventReceiver() {

					@Override
					public void onSuccessEvent(GalvanoEvent event, JSONObject data) {

						resultCallback.onResult(JoypleResult.<Void>getSuccessResult());
					}

					@Override
					public void onFailedEvent(GalvanoEvent event, int statusCode, String msg) {
						resultCallback.onResult(JoypleResult.<Void>getFailResult(statusCode,msg));
					}
				}));

		// Fired right after the V1 call without waiting for it; its outcome never reaches the
		// caller.
		requestRegisterPushTokenV2(userKey, token);
    }

	/**
	 * 푸시 메시지를 전송한다 (V2 API 서버로 전달)
	 * @param userKey 계정키
	 * @param title 메시지 제목
	 * @param body 메시지 내용
	 */
	public void requestSendMessageV2(String userKey, String title, String body){
		
		// Uses V2 parameter names (userkey_list, game_code, body) rather than the V1 names uid,
		// gcode and msg, and ignores the response.
		String service  = JoyplePushAPI.GALVANO_PUSH_EACH_SEND_V2_API;
		AbstractRequest.Builder reqBody = new AbstractRequest.Builder(service)
				.method(HttpMethod.POST)
				.addParameters("userkey_list", userKey)
				.addParameters("game_code", Galvano.getGameCode())
				.addParameters("title", title)
				.addParameters("body", body);

			new JSONRequestRunner(reqBody).call(new JoypleNotificationResponseHandler(new GalvanoEvent[]{ GalvanoEvent.SEND_PUSH_MESSAGE, GalvanoEvent.SEND_PUSH_MESSAGE_FAILED}, new GalvanoEventReceiver() {

				@Override
				public void onSuccessEvent(GalvanoEvent event, JSONObject data) {
				}

				@Override
				public void onFailedEvent(GalvanoEvent event, int statusCode, String msg) {
				}
			}));
	}

    /**
     * 푸시 메시지를 전송한다.
     * @param userKey 계정키
     * @param title 메시지 제목
     * @param body 메시지 내용
     */
    public void requestSendMessage(String userKey, String title, String body, JoypleResultCallback<Void> result){

    	// Rejected until the two-argument requestRegisterPushToken has succeeded locally in
    	// finding a token.
    	if(!_pushAvailable){
    		JoypleLogger.d(TAG+"Push Serivce is not ready!!!");
    		result.onResult(JoypleResult.<Void>getFailResult(-500, "Push Serivce is not ready!!!"));
    		return ;
    	}

    	String service  = JoyplePushAPI.GALVANO_PUSH_EACH_SEND_API;
    	AbstractRequest.Builder reqBody = new AbstractRequest.Builder(service)
    			.method(HttpMethod.POST)
    			.addParameters("uid", userKey)
    			.addParameters("gcode", Galvano.getGameCode())
    			.addParameters("title", title)
    			.addParameters("msg", body);

    	new JSONRequestRunner(reqBody).call(new JoypleNotificationResponseHandler(new GalvanoEvent[]{GalvanoEvent.SEND_PUSH_MESSAGE, GalvanoEvent.SEND_PUSH_MESSAGE_FAILED}, new GalvanoEventReceiver() {

			@Override
			public void onSuccessEvent(GalvanoEvent event, JSONObject data) {

				result.onResult(JoypleResult.<Void>getSuccessResult());
			}

			@Override
			public void onFailedEvent(GalvanoEvent event, int statusCode, String msg) {
				result.onResult(JoypleResult.<Void>getFailResult(statusCode,msg));
			}
		}));

		// The V2 send is fired even when the V1 request fails.
		requestSendMessageV2(userKey, title, body);
    }

    /**
     * 수신된 푸시를 비활성화 한다.
     * @param result 서버 등록 결과를 받을 콜백
     */
    public void requestUnregisterPushToken(final JoypleResultCallback<Void> result){

    	// Takes the logged-in user key from Profile rather than a parameter, and fails through the
    	// callback when there is none.
    	String memberKey = Profile.getLoginUserKey();

    	if (TextUtils.isEmpty(memberKey)) {
    		JoypleLogger.d(TAG+"UserKey is null");
    		result.onResult(JoypleResult.<Void>getFailResult(-500, "UserKey is null!!!"));
    		return ;
    	}

    	String service  = JoyplePushAPI.GALVANO_PUSH_LOGOUT_API;

    	AbstractRequest.Builder reqBody = new AbstractRequest.Builder(service)
    			.method(HttpMethod.POST)
    			.addParameters("uid", memberKey)
    			.addParameters("gcode", Galvano.getGameCode());

    	new JSONRequestRunner(reqBody).call(new JoypleNotificationResponseHandler(new GalvanoEvent[] {GalvanoEvent.UNREGISTER_PUSH_TOKEN, GalvanoEvent.UNREGISTER_PUSH_TOKEN_FAILED}, new GalvanoEventReceiver() {

			@Override
			public void onSuccessEvent(GalvanoEvent event, JSONObject data) {

				result.onResult(JoypleResult.<Void>getSuccessResult());
			}

			@Override
			public void onFailedEvent(GalvanoEvent event, int statusCode, String msg) {
				result.onResult(JoypleResult.<Void>getFailResult(statusCode,msg));
			}
		}));

		requestUnregisterPushTokenV2(memberKey);
    }

    /**
     * 푸시 해제 상태를 V2 API 서버로 전달한다.
     * @param userKey 계정키
     */
    private void requestUnregisterPushTokenV2(String userKey){

		String service  = JoyplePushAPI.GALVANO_PUSH_UDATED_STATUS_V2_API;

		// Sends the fixed status 1, which is neither PUSH_ON (0) nor PUSH_OFF (2), and discards
		// the result.
		AbstractRequest.Builder reqBody = new AbstractRequest.Builder(service)
				.method(HttpMethod.POST)
				.addParameters("userkey", userKey)
				.addParameters("game_code", Galvano.getGameCode())
				.addParameters("status", 1);

		new JSONRequestRunner(reqBody).call(new JoypleNotificationResponseHandler(new GalvanoEvent[] {GalvanoEvent.UNREGISTER_PUSH_TOKEN, GalvanoEvent.UNREGISTER_PUSH_TOKEN_FAILED}, new GalvanoEventReceiver() {

			@Override
			public void onSuccessEvent(GalvanoEvent event, JSONObject data) {

			}

			@Override
			public void onFailedEvent(GalvanoEvent event, int statusCode, String msg) {
			}
		}));
	}

	/**
	 * 푸시 토큰을 V2 API 서버에 등록한다.
	 * @param userKey 계정키
	 * @param event 푸시 토큰
	 */
	private void requestRegisterPushTokenV2(String userKey, String event){

		String service  = JoyplePushAPI.GALVANO_PUSH_SETTING_V2_API;

		JSONObject data = new JSONObject();
		try {
			data.put("userkey", userKey);
			data.put("game_code", Galvano.getGameCode());
			int marketCode = Galvano.getMarketCode();
			// Market code 2 is sent as 5; every other code passes through unchanged, so 1 stays 1.
			if(marketCode == 2) marketCode = 5;
			data.put("market", marketCode);
			// The parameter named event carries the push token passed in from
			// requestRegisterPushToken.
			data.put("token", event);
			data.put("mcc", DeviceUtilsManager.getMcc(_context));
			data.put("lan", Galvano.getInstance().getJoypleLanguage());
		} catch (JSONException e) {
		}

		AbstractRequest.Builder reqBuilder = new AbstractRequest.Builder(service)
				.method(HttpMethod.POST).params(data);
		new JSONRequestRunner(reqBuilder).call(new JoypleNotificationResponseHandler(
				new GalvanoEvent[]{GalvanoEvent.REGISTER_PUSH_TOKEN, GalvanoEvent.REGISTER_PUSH_TOKEN_FAILED }, new GalvanoEventReceiver() {
			@Override
			public void onSuccessEvent(GalvanoEvent event, JSONObject data) {

			}

			@Override
			public void onFailedEvent(GalvanoEvent event, int statusCode, String msg) {

			}
		}));
	}

	/**
	 * 푸시 수신 상태를 V2 API 서버로 전달한다.
	 * @param userKey 계정키
	 * @param status 변경할 수신 상태
	 */
	public void requestUpdatePushStatusV2(String userKey, PUSH_STATUS status){

		String service  = JoyplePushAPI.GALVANO_PUSH_UDATED_STATUS_V2_API;

		// status.getValue() sends 0 for PUSH_ON or 2 for PUSH_OFF; the response is ignored.
		AbstractRequest.Builder reqBody = new AbstractRequest.Builder(service)
				.method(HttpMethod.POST)
				.addParameters("userkey", userKey)
				.addParameters("game_code", Galvano.getGameCode())
				.addParameters("status", status.getValue());

		new JSONRequestRunner(reqBody).call(new JoypleNotificationResponseHandler(new GalvanoEvent[] {GalvanoEvent.UPDATE_PUSH_STATUS, GalvanoEvent.UPDATE_PUSH_STATUS_FAILED}, new GalvanoEventReceiver() {

			@Override
			public void onSuccessEvent(GalvanoEvent event, JSONObject data) {

			}

			@Override
			public void onFailedEvent(GalvanoEvent event, int statusCode, String msg) {

			}
		}));
	}

	/**
     * 푸시 수신 가능상태(on/off)를 변경한다.
	 * @param status 변경할 수신 상태
	 * @param result 서버 등록 결과를 받을 콜백
	 */
	public void requestUpdatePushStatus(PUSH_STATUS status, final JoypleResultCallback<Void> result){

		if(!_pushAvailable){
    		JoypleLogger.d(TAG+"Push Serivce is not ready!!!");
    		result.onResult(JoypleResult.<Void>getFailResult(-500, "Push Serivce is not ready!!!"));
    		return ;
    	}

		String memberKey = Profile.getLoginUserKey();

		if (TextUtils.isEmpty(memberKey)) {
			JoypleLogger.d(TAG+"UserKey is null");
			result.onResult(JoypleResult.<Void>getFailResult(-500, "UserKey is null!!!"));
			return ;
    	}

		// The endpoint is chosen by status, with PUSH_ON going to the on API and PUSH_OFF to the
		// off API, and the stored token is included.
		AbstractRequest.Builder reqBody = new AbstractRequest.Builder(status == PUSH_STATUS.PUSH_ON ? JoyplePushAPI.GALVANO_PUSH_ON_API : JoyplePushAPI.GALVANO_PUSH_OFF_API)
				.method(HttpMethod.POST)
				.addParameters("uid", memberKey)
				.addParameters("gcode", Galvano.getGameCode())
        		.addParameters("token", _registrationId);

    	new JSONRequestRunner(reqBody).call(new JoypleNotificationResponseHandler(new GalvanoEvent[] {GalvanoEvent.UPDATE_PUSH_STATUS, GalvanoEvent.UPDATE_PUSH_STATUS_FAILED}, new GalvanoEventReceiver() {

			@Override
			public void onSuccessEvent(GalvanoEvent event, JSONObject data) {
				result.onResult(JoypleResult.<Void>getSuccessResult());
			}

			@Override
			public void onFailedEvent(GalvanoEvent event, int statusCode, String msg) {
				result.onResult(JoypleResult.<Void>getFailResult(statusCode,msg));
			}
		}));

		// The V2 status update follows the V1 call without waiting and does not affect the
		// callback.
		requestUpdatePushStatusV2(memberKey, status);
	}

	/**
     * 푸시 수신 상태를 요청한다.
     * @param result 결과값을 받아볼 result callback
     */
    public void requestPushStatus(final JoypleResultCallback<PUSH_STATUS> result){

    	if(!_pushAvailable){
    		JoypleLogger.d(TAG+"Push Serivce is not ready!!!");
    		result.onResult(JoypleResult.<PUSH_STATUS>getFailResult(-500, "Push Serivce is not ready!!!"));
    		return ;
    	}

    	String memberKey = Profile.getLoginUserKey();

    	if (TextUtils.isEmpty(memberKey)) {
    		JoypleLogger.d(TAG+"UserKey is null");
    		result.onResult(JoypleResult.<PUSH_STATUS>getFailResult(-500, "UserKey is null!!!"));
    		return ;
    	}

    	String service  = JoyplePushAPI.GALVANO_PUSH_STATUS_API;

    	AbstractRequest.Builder reqBody = new AbstractRequest.Builder(service)
    			.method(HttpMethod.GET)
    			.addParameters("userkey", memberKey)
    			.addParameters("game_code", Galvano.getGameCode());

    	new JSONRequestRunner(reqBody).call(new JoypleNotificationResponseHandler(new GalvanoEvent[]{ GalvanoEvent.SEND_PUSH_MESSAGE, GalvanoEvent.SEND_PUSH_MESSAGE_FAILED}, new GalvanoEventReceiver() {

			@Override
			public void onSuccessEvent(GalvanoEvent event, JSONObject data) {

				// Reads the status from the nested result object of the response.
				JSONObject tempData = data.optJSONObject("result");

				// optInt gives 0 for a missing field, so only an explicit 2 yields PUSH_OFF; 0, 1
				// or absent all map to PUSH_ON.
				PUSH_STATUS status = tempData.optInt("status") == 2 ? PUSH_STATUS.PUSH_OFF : PUSH_STATUS.PUSH_ON;

				result.onResult(JoypleResult.getSuccessResult(status));
			}

			@Override
			public void onFailedEvent(GalvanoEvent event, int statusCode, String msg) {
				result.onResult(JoypleResult.<PUSH_STATUS>getFailResult(statusCode,msg));
			}
		}));
    }

    public void setFcmSenderId(Activity activity, String fcmsendId) {

    	// Stored before initialize because startFCMService refuses to register with an empty
    	// sender id.
    	_fcmSenderId = fcmsendId;
    	// When already registered, initialize returns early, so the new sender id is stored but no
    	// new registration starts; the callback only logs.
    	initialize(activity, new JoypleResultCallback<Void>() {

			@Override
			public void onResult(JoypleResult<Void> result) {
				if(result.isSuccess()){
					JoypleLogger.d(TAG + "Joyple Push initialize Success");
				}
				else{
					JoypleLogger.d(TAG + "Joyple Push initialize Fail.. Message : %s", result.getErrorMessage());
				}
			}
		});
    }

    /**
     * senderId를 설정하고 푸시를 초기화한다.
     * @param senderId senderId
     * @deprecated setFcmSenderId 를 사용한다.
     */
    @Deprecated
    public void setGcmSenderId(Activity activity, String senderId){
    	setFcmSenderId(activity, senderId);
    }

    public String getFcmSenderId() {
    	return _fcmSenderId;
    }

    /**
     * FCM senderId를 반환한다.
     * @return senderId
     */
    @Deprecated
    public String getGcmSenderId(){
    	return _fcmSenderId;
    }

	public RegistrationID getRegistrationID() {


		// Null while no token has been obtained, so callers must handle a missing ID.
		if(ObjectUtils.isEmpty(_registrationId)) {
			return null;
		}

		// The type follows the same manufacturer test initialize used to pick the service.
		if (Build.MANUFACTURER.equals("Amazon")) {

			RegistrationID registrationID = new RegistrationID(RegistrationID.TYPE.ADM, _registrationId);
			return registrationID;

		} else {

			RegistrationID registrationID = new RegistrationID(RegistrationID.TYPE.FCM, _registrationId);
			return registrationID;
		}

	}

	private void startADMService() {
		// Returns without any callback when the ADM class is absent, so the init callback is not
		// called on this path.
		if(isADMAvailableServices() == false){
			return;
		}

		// Created once and reused on later calls.
		if (_AmazonDeviceMessaging == null) {
		// We pass the android context into the ADM object constructor.
			_AmazonDeviceMessaging = new ADM(_context);
		}

		// When ADM is not supported nothing is stored and no callback is made.
		if (_AmazonDeviceMessaging.isSupported()) {
			// Try to retrieve the current registration ID
			_registrationId = _AmazonDeviceMessaging.getRegistrationId();

			// An empty cached id starts registration; startRegister does not set _registrationId
			// here.
			if (TextUtils.isEmpty(_registrationId)) {
				// Registration ID was empty, so we must kick off the registration process
				_AmazonDeviceMessaging.startRegister();
			}


		}
	}

	private void startFCMService(){

		// Both failure branches report through doErrorCallback and clear _receiverRegistered so
		// initialize can be called again.
		if(isFCMAvailableServices(_context) == false) {

			JoypleLogger.d(TAG + "FCM service is not available!");

			doErrorCallback("FCM service unavailable.");
			_receiverRegistered = false;

		} else if (TextUtils.isEmpty(_fcmSenderId)) {

			doErrorCallback("FCM SenderId is null");
			_receiverRegistered = false;

		} else {

			// Reached only with FCM available and a non-empty _fcmSenderId, which is passed in
			// here before the token is requested.
			e googleApiOptions=
					new e.a_2().a(_fcmSenderId).a();
			c.a(_context, googleApiOptions);

			// The token arrives asynchronously; this path attaches no failure listener and does
			// not call the init callback itself.
			FirebaseInstanceId.getInstance().getInstanceId()
					.addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
						@Override
						public void onSuccess(InstanceIdResult instanceIdResult) {

							String token = instanceIdResult.getToken();
							// An empty token leaves any earlier _registrationId in place.
							if(!ObjectUtils.isEmpty(token)) {
								_registrationId = token;
								JoypleLogger.d("FCM Token : " + token);
							}
						}
					});
		}
	}
}
