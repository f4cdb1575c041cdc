/*
 * Collects gameplay, funnel and session-time events from a game, posts them as tracker logs over
 * HTTPS, forwards a few to analytics clients, and reports the setters and event methods through
 * ExtraLogManager. One shared instance is set up by initialize, which keeps the main activity,
 * picks the log server, registers activity lifecycle callbacks, wraps the window callback and
 * starts a looper thread that ticks once a second. trackerEventGamePlayStart enables a play
 * session: trackerAccessStart sends an access log with 0 seconds, ticks count seconds and send an
 * access log every 300, and trackerAccessEnd sends the rest when play ends, the user changes, the
 * user logs out or the started-activity count drops to 0. Each funnel method sends one FUNNEL log
 * with a fixed step id and name. Session state is changed only under the instance lock, which the
 * tick handler, trackerAccessStart and trackerAccessEnd all take.
 */
package com.galvano.common.log;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Window;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.galvano.common.log.analytics.IAnalytics;
import com.galvano.common.log.analytics.firebase.TrackerFirebaseAnalytics;
import com.galvano.common.log.code.LOG_ID;
import com.galvano.common.log.code.LOG_SUB_ID;
import com.galvano.common.log.extra.ExtraLogInfo;
import com.galvano.common.log.extra.ExtraLogManager;
import com.galvano.common.log.net.RequestHttpsTask;
import com.galvano.common.log.touchevent.TouchEventManager;
import com.galvano.common.log.touchevent.WindowsCallback;
import com.galvano.common.log.utils.DeviceInfoUtils;
import com.galvano.common.log.utils.JoypleCommonLogger;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.LogFormatter;
import unnamed.EnumNames;

/**
 * Callers reach the single instance through getInstance, and every method reads or writes the same
 * fields and GalvanoCommonLogProperties entries.
 */
public class GalvanoCommonLog {

	/**
	 * setLogServer maps these values: QA and REVIEW post to the QA endpoint and LIVE to the live
	 * one, and only QA turns on the PowerDebug alerts.
	 */
	public enum LOG_SERVER {
		QA,
		REVIEW,
		LIVE
	}

	/**
	 * Each constant builds its own analytics client, and initialize calls getAnalyticsClient at
	 * most once per constant, keeping the result in mAnalytics.
	 */
	public enum SUPPORTS {
		FIREBASE() {
			public IAnalytics getAnalyticsClient() {
				return new TrackerFirebaseAnalytics();
			}
		};
		public abstract IAnalytics getAnalyticsClient();
	}

	/**
	 * trackerEvent picks one of these two endpoints by isLiveServer and passes it through server
	 * before posting.
	 */
	private static final String JOYPLE_TRACKER_LIVE_SERVER_URI = "https://atom-log-api.joycityglobal.com/collect/v2/logs";
	private static final String JOYPLE_TRACKER_QA_SERVER_URI = "https://atom-log-api-qa.joycityglobal.com/collect/v2/logs";

	/**
	 * The setting "joyple.server" (a stand-in of the servers) takes the place of the log host:
	 * https://host.domain/path becomes {joyple.server}/host/path.
	 */
	private static String server(String uri) {
		// When the system property is absent, the URI is returned unchanged.
		String base = System.getProperty("joyple.server");
		if (base == null) {
			return uri;
		}
		Uri u = Uri.parse(uri);
		// Only the first host label is kept: with base B, host a.b.c and path /p/q, the result is
		// B/a/p/q.
		return base + "/" + u.getHost().split("\\.")[0] + u.getPath();
	}

	/**
	 * Passed with the play seconds to LogFormatter.putIntPair for every access log.
	 */
	private static final int ACCESS_HEART_BEAT = 2;
	/**
	 * Ticks come one second apart, so a running session sends an access log with 300 seconds after
	 * each 300 ticks.
	 */
	private static final int INTERVAL_TIME_SEC = 5*60;	// second(s)

	/**
	 * Used as the context for every request and extra log, so most calls do little useful work
	 * until initialize has set it.
	 */
	private Activity mainActivity;
	/**
	 * Compared with each destroyed activity's local class name in onActivityDestroyed.
	 */
	private String mainActivityName;
	/**
	 * Holds at most one client per SUPPORTS constant; trackerEvent(String, Map) forwards to each
	 * one.
	 */
	private HashMap<SUPPORTS, IAnalytics> mAnalytics = new HashMap<SUPPORTS, IAnalytics>();
	/**
	 * Started-minus-stopped activity count, set to 1 by initialize; when onActivityStopped brings
	 * it to 0, play ends.
	 */
	private int mRunning;

	/**
	 * Stays true until setLogServer chooses QA or REVIEW.
	 */
	private boolean isLiveServer = true;
	/**
	 * Keeps the window wrapping and callback registration in initialize to the first call.
	 */
	private boolean isAppStartRequest = true;
	/**
	 * True while a session is counting; trackerAccessStart sets it and trackerAccessEnd clears it,
	 * both under the instance lock.
	 */
	private boolean isTimerEventStart = false;
	/**
	 * Set by trackerEventGamePlayStart and cleared by trackerEventGamePlayEnd; while it is false
	 * trackerAccessStart does nothing.
	 */
	private boolean isEnableTimerEvent = false;
	/**
	 * Seconds counted since the last access log, kept between 0 and 300 by the tick handler.
	 */
	private int accessTimeSec = 0;

	/**
	 * Stays null until setTracker accepts a tracker id.
	 */
	private Integer mMmpType = null;
	private int mMarketId;
	private String mMmpId = null;

	/**
	 * Volatile so the spin loop in initialize sees the handler that timeThread assigns.
	 */
	private volatile Handler mFiveMinTimerHandler;

	/**
	 * Created on demand in initialize and reused, so advertising-id lookups run one at a time off
	 * the calling thread.
	 */
	private ExecutorService mExecutorService;

	private static GalvanoCommonLog INSTANCE = null;

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static GalvanoCommonLog getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new GalvanoCommonLog();
		}
		return INSTANCE;
	}

	/**
	 * Runs its own message loop so the one-second ticks are handled off the main thread;
	 * initialize starts it only while it is still NEW.
	 */
	private Thread timeThread = new Thread(new Runnable() {
		public void run() {
			Looper.prepare();
			// A Handler built without a looper binds to the calling thread's looper, prepared just
			// above, so handleMessage runs on timeThread.
			mFiveMinTimerHandler = new Handler() {
				public void handleMessage(Message msg) {
					// Holds the same lock as trackerAccessStart and trackerAccessEnd, which other
					// threads call, so a tick never interleaves with a session's start or end.
					synchronized (GalvanoCommonLog.this) {
						// A tick taken off the queue before trackerAccessEnd ran neither counts nor
						// re-posts: its session has ended, or a new one has queued its own tick.
						if(isTimerEventStart && !mFiveMinTimerHandler.hasMessages(0)) {
							accessTimeSec++;
							// Example: after 300 ticks the handler sends trackerAccess(300),
							// resets the counter to 0 and clears the collected touches, then keeps
							// ticking.
							if(accessTimeSec==INTERVAL_TIME_SEC) {
								trackerAccess(accessTimeSec);
								accessTimeSec = 0;
								TouchEventManager.getInstance().clear();
							}
							// The handler re-posts itself every second while the session runs.
							mFiveMinTimerHandler.sendEmptyMessageDelayed(0, 1000);
						}
						// Logs on every message, including stale ticks that neither count nor
						// re-post.
						JoypleCommonLogger.i("ACCESS TIMER::"+ accessTimeSec);
					}
				}
			};
			Looper.loop();
		}
	});

	/**
	 * Each callback sends an extra log with code 0 and its own name, always using mainActivity as
	 * the context whatever activity fired.
	 */
	private Application.ActivityLifecycleCallbacks mActivityLifecycleCallbacks = new Application.
			ActivityLifecycleCallbacks() {
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			JoypleCommonLogger.i("onActivityCreated");
			ExtraLogInfo.Builder builder = new ExtraLogInfo.Builder(0, "onActivityCreated");
			ExtraLogManager.getInstance().sendLog(mainActivity, builder.build());
		}

		public void onActivityDestroyed(Activity activity) {
			JoypleCommonLogger.i("onActivityDestroyed");

			// Only the activity that initialize received ends play here; destroying any other
			// activity just logs.
			if(activity.getLocalClassName().equals(mainActivityName)) {
				trackerEventGamePlayEnd();
				// After this, no callbacks arrive; isAppStartRequest stays false, so a later
				// initialize does not register them again.
				mainActivity.getApplication().unregisterActivityLifecycleCallbacks(mActivityLifecycleCallbacks);
			}

			ExtraLogInfo.Builder builder = new ExtraLogInfo.Builder(0, "onActivityDestroyed");
			ExtraLogManager.getInstance().sendLog(mainActivity, builder.build());
		}

		public void onActivityPaused(Activity activity) {
			JoypleCommonLogger.i("onActivityPaused");

			ExtraLogInfo.Builder builder = new ExtraLogInfo.Builder(0, "onActivityPaused");
			ExtraLogManager.getInstance().sendLog(mainActivity, builder.build());
		}

		public void onActivityResumed(Activity activity) {
			JoypleCommonLogger.i("onActivityResumed");

			ExtraLogInfo.Builder builder = new ExtraLogInfo.Builder(0, "onActivityResumed");
			ExtraLogManager.getInstance().sendLog(mainActivity, builder.build());
		}

		public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			JoypleCommonLogger.i("onActivitySaveInstanceState");

			ExtraLogInfo.Builder builder = new ExtraLogInfo.Builder(0, "onActivitySaveInstanceState");
			ExtraLogManager.getInstance().sendLog(mainActivity, builder.build());
		}

		public void onActivityStarted(Activity activity) {
			JoypleCommonLogger.i("onActivityStarted");
			// Counts every started activity, which onActivityStopped balances.
			mRunning++;

			ExtraLogInfo.Builder builder = new ExtraLogInfo.Builder(0, "onActivityStarted");
			ExtraLogManager.getInstance().sendLog(mainActivity, builder.build());
		}

		public void onActivityStopped(Activity activity) {
			JoypleCommonLogger.i("onActivityStopped");
			mRunning--;
			JoypleCommonLogger.i("mRunning : " + mRunning);

			// Example: initialize sets 1, a second activity starts (2), then both stop (1, then
			// 0), and the last stop ends play and sends the remaining seconds.
			if (mRunning == 0) {
				JoypleCommonLogger.i("Background Send PlayEnd Log !!!");
				trackerEventGamePlayEnd();
			}

			ExtraLogInfo.Builder builder = new ExtraLogInfo.Builder(0, "onActivityStopped");
			ExtraLogManager.getInstance().sendLog(mainActivity, builder.build());
		}
	};

	// Debugging
	private void alert(final Activity activity, final String text) {
		// Without an activity there is nothing to show the dialog on, so the message is dropped.
		if(activity==null)
			return;
		// Runs on the UI thread because trackerEvent can also be reached from timeThread when a
		// tick sends an access log.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				new AlertDialog.Builder(activity).
						setTitle("JoypleTracker").setMessage(text).
						setPositiveButton(android.R.string.ok, null).setCancelable(false).create().show();
			}
		});
	}

	// 인터넷 체크
	private boolean isConnectedNetwork(Context context) {
		// A null context counts as offline, so trackerEvent drops its logs before initialize.
		if (context == null) {
			return false;
		}
		ConnectivityManager connectivityManager =
				(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		// Any active network counts as connected; only when there is none does trackerEvent drop
		// its log.
		return !(networkInfo == null);
	}

	// 구글 서비스 확인
	private boolean isGooglePlayServicesAvailable(Context context) {
		GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
		int isAvailable = availability.isGooglePlayServicesAvailable(context);
		// Only SUCCESS counts; every other result makes initialize store a null ad_id instead of
		// looking one up.
		return (isAvailable ==  ConnectionResult.SUCCESS)?true:false;
	}

	/**
	 * Builds one access log; 0 seconds marks a session start, and positive values carry the
	 * seconds counted.
	 */
	private void trackerAccess(int playSeconds) {
		HashMap<Object, Object> trackingInfo = new HashMap<Object, Object>();
		LogFormatter.putIntPair(ACCESS_HEART_BEAT, trackingInfo, "access_type_id",
				               playSeconds, "play_seconds");
		trackerEvent(LOG_ID.DW.getLogID(), LOG_SUB_ID.ACCESS.getLogSubID(), trackingInfo);
	}

	/**
	 * Runs only during a counting session; removes the pending tick, sends the seconds counted
	 * since the last access log, and resets the counter so the next session starts at 0.
	 */
	private synchronized void trackerAccessEnd() {
		if (isEnableTimerEvent && isTimerEventStart) {
			JoypleCommonLogger.i("PlayEnd::accessTimeSec="+ accessTimeSec);

			TouchEventManager.getInstance().setCollectTouch(false);
			mFiveMinTimerHandler.removeMessages(0);
			// Skipped at 0, as when play ends right after a 300-second log, so no empty access log
			// is sent.
			if(accessTimeSec>0) {
				trackerAccess(accessTimeSec);
				TouchEventManager.getInstance().clear();
			}
			accessTimeSec = 0;
			isTimerEventStart = false;
		}
	}

	/**
	 * Does nothing unless play is enabled, and a second call during a running session neither
	 * resets the counter nor sends another 0-second log.
	 */
	private synchronized void trackerAccessStart() {
		if (isEnableTimerEvent == false)
			return;

		if (isTimerEventStart == false) {
			isTimerEventStart = true;
			TouchEventManager.getInstance().setCollectTouch(true);
			TouchEventManager.getInstance().clear();
			trackerAccess(0);
			// The first tick arrives one second after the start log.
			mFiveMinTimerHandler.sendEmptyMessageDelayed(0, 1000);
		}
	}

	// PowerDebug 설정에 따른 함수
	private void trackerEvent(int logId, int logSubId, Map<Object, Object> trackingInfo) {
		// key check(debug mode)
		if (GalvanoCommonLogProperties.getInstance().getBoolean("PowerDebug")) {
			// In PowerDebug mode, non-positive ids raise an alert but the event still goes on to
			// the checks below.
			if(mainActivity != null) {
				if(logId <= 0) {
					alert(mainActivity, "no log_id");
				}
				if(logSubId <= 0){
					alert(mainActivity, "no log_sub_id");
				}
			}
		}

		// any internet
		if(!isConnectedNetwork(mainActivity)) {
			JoypleCommonLogger.i("isConnectedNetwork False");
			return;
		}

		// Only the DW log id continues; any other id is logged and dropped.
		if (logId == LOG_ID.DW.getLogID() ) {
		} else{
			JoypleCommonLogger.i("정의되지 않은 log id 사용.");
			return;
		}

		try {
			// LOG_SUB_ID.valueOf looks up the sub id, and getTrackerLog builds the JSON body; a
			// null body means the sub id is not defined for DW.
			JSONObject data = LOG_SUB_ID.valueOf(logSubId).getTrackerLog(logId, trackingInfo);
			if (data == null) {
				JoypleCommonLogger.i("DW에 정의되지 않은 log sub id 사용.");
				return;
			}

			// isLiveServer is true only after setLogServer(LIVE) or when setLogServer was never
			// called.
			if (isLiveServer) {
				RequestHttpsTask.Request(mainActivity, server(JOYPLE_TRACKER_LIVE_SERVER_URI), true, data);
			} else {
				RequestHttpsTask.Request(mainActivity, server(JOYPLE_TRACKER_QA_SERVER_URI), true, data);
			}
		} catch(JSONException e) {
			// A failure while building the body is logged and the event dropped.
			JoypleCommonLogger.i("extend trackEvent::JSONException="+ e.toString());
		}
	}

	public String getDeviceADID() {
		ExtraLogInfo.Builder builder = new ExtraLogInfo.Builder(3500, "getDeviceADID");
		ExtraLogManager.getInstance().sendLog(mainActivity, builder.build());

		// ad_id is filled in by GoogleAdvertisingInfoTask on the executor thread, so a call made
		// before it finishes can see a missing value.
		String ad_id = GalvanoCommonLogProperties.getInstance().getObject("ad_id").toString();
		// A null id stored by initialize prints as "null" here, and the caller gets an empty
		// string.
		if(ad_id.equals(JSONObject.NULL.toString()))
			return "";
		return ad_id;
	}

	public String getDeviceModel() {
		ExtraLogInfo.Builder builder = new ExtraLogInfo.Builder(3300, "getDeviceModel");
		ExtraLogManager.getInstance().sendLog(mainActivity, builder.build());
		return DeviceInfoUtils.getDeviceModel();
	}

	public String getDeviceOsVersion() {
		ExtraLogInfo.Builder builder = new ExtraLogInfo.Builder(3200, "getDeviceOsVersion");
		ExtraLogManager.getInstance().sendLog(mainActivity, builder.build());
		return DeviceInfoUtils.getDeviceOSVersion();
	}

	public String getDeviceUDID(Activity activity) {
		ExtraLogInfo.Builder builder = new ExtraLogInfo.Builder(3400, "getDeviceUDID");
		// Uses the activity passed in rather than mainActivity, so this call works before
		// initialize.
		ExtraLogManager.getInstance().sendLog(activity, builder.build());
		return DeviceInfoUtils.getAndroidID(activity.getApplicationContext());
	}

	public boolean getIsLive() { return isLiveServer;	}

	public Integer getMMPType() { return mMmpType; }

	public Activity getMainActivity() {
		return mainActivity;
	}

	public int getMarketId() {
		return mMarketId;
	}

	public int getPlatformDeviceType() {
		// Needs a prior initialize with a non-null activity; otherwise mainActivity is null and
		// this call throws.
		return DeviceInfoUtils.getPlatformDeviceType(mainActivity.getApplicationContext());
	}

	public String getTrackerID() {
		return mMmpId;
	}

	/**
	 * Can be called again: analytics clients, the window wrapper, the lifecycle callbacks and the
	 * timer thread are set up once, while ids, server and properties are overwritten.
	 */
	public void initialize(Activity activity, int gameId, int marketId, int authMethodId, int gameID, List<SUPPORTS> supports, LOG_SERVER server, boolean isLog) {
		JoypleCommonLogger.i("GalvanoCommonLog", "JOYPLE_TRACKER_VERSION_CODE : "+"2.2.5");

		// game activity(screen) 을 넘겨 받음.
		this.mainActivity = activity;
		// mainActivity has already been replaced with null when this return is taken, and nothing
		// else is set up.
		if(mainActivity==null) {
			JoypleCommonLogger.i("Game mainActivity is NULL");
			return;
		}
		mainActivityName = mainActivity.getLocalClassName();

		// Starts the count for the main activity so that later stops can bring it to 0.
		mRunning = 1;

		// mode(Debug, Release)
		setLogServer(server);

		// analytics clients
		if (supports != null) {
			for (SUPPORTS sup : supports) {
				// A constant already present keeps its first client, so repeated calls do not
				// create a second one.
				if (!mAnalytics.containsKey(sup)) {
					IAnalytics analytics = sup.getAnalyticsClient();
					analytics.init(activity);
					mAnalytics.put(sup, analytics);
				}
			}
		}

		if(isAppStartRequest) {
			Window window = mainActivity.getWindow();
			// Only an existing callback is wrapped; WindowsCallback receives the callback it
			// replaces.
			if(window!=null && window.getCallback()!=null) {
				window.setCallback(new WindowsCallback(mainActivity.getApplicationContext(), window.getCallback()));
			}
			mainActivity.getApplication().registerActivityLifecycleCallbacks(mActivityLifecycleCallbacks);
			isAppStartRequest = false;
		}

		// Later calls find the thread running and skip both the start and the wait.
		if(timeThread.getState() == Thread.State.NEW) {
			timeThread.start();
			// trackerAccessStart posts to the handler timeThread creates, so wait until it exists.
			while (mFiveMinTimerHandler == null) {
				Thread.yield();
			}
		}

		JoypleCommonLogger.i("initialize::game_id="+ gameId);
		JoypleCommonLogger.i("initialize::market_id="+ marketId);
		JoypleCommonLogger.i("initialize::auth_method_id="+ authMethodId);
		JoypleCommonLogger.i("initialize::joyple_game_code="+ gameID);
		JoypleCommonLogger.i("initialize::target_server="+ server);
		JoypleCommonLogger.i("initialize::show_console_log="+ isLog);
		JoypleCommonLogger.i("initialize::"+ "show_console_log="+ mainActivity);

		mMarketId = marketId;

		GalvanoCommonLogProperties.getInstance().set("package_name", mainActivity.getPackageName());
		GalvanoCommonLogProperties.getInstance().set("game_id", gameId);
		GalvanoCommonLogProperties.getInstance().set("market_id", marketId);
		GalvanoCommonLogProperties.getInstance().set("auth_method_id", authMethodId);
		GalvanoCommonLogProperties.getInstance().set("joyple_game_code", gameID);

		GalvanoCommonLogProperties.getInstance().set("device_id", DeviceInfoUtils.getAndroidID(mainActivity.
				getApplicationContext()));
		GalvanoCommonLogProperties.getInstance().set("platform_device_type", DeviceInfoUtils.getPlatformDeviceType(mainActivity.
				getApplicationContext()));

		// ad id
		if(isGooglePlayServicesAvailable(mainActivity)) {
			// The executor is created once and reused, so lookups queued by repeated calls run in
			// order.
			if(mExecutorService==null) {
				mExecutorService = Executors.newSingleThreadExecutor();
			}
			mExecutorService.execute(new GoogleAdvertisingInfoTask(mainActivity.getApplicationContext()));
		} else {
			// Without Play Services no lookup runs, and getDeviceADID then returns an empty
			// string.
			GalvanoCommonLogProperties.getInstance().set("ad_id", null);
		}

		HashMap<String, Object> map = new HashMap<>();
		LogFormatter.putIntPair(gameId, map, "game_id", marketId, "market_id");
		map.put("joyple_game_code", gameID);
		map.put("show_console_log", isLog);
		map.put("application", mainActivity.getPackageName());
		// Uses the fully qualified class name, unlike the local class name kept in
		// mainActivityName.
		map.put("activity", activity.getClass().getName());

		ExtraLogInfo.Builder builder = new ExtraLogInfo.Builder(100, "initialize").data(map);
		ExtraLogManager.getInstance().sendLog(mainActivity, builder.build());
	}

	public void setGameBuildVersion(String version) {
		JoypleCommonLogger.i("setGameBuildVersion : "+ version);
		// Also stored in the shared properties, where it stays until the next call.
		GalvanoCommonLogProperties.getInstance().set("game_build_version", version);

		HashMap<String, Object> map = new HashMap<>();
		map.put("game_build_version", version);

		ExtraLogInfo.Builder builder = new ExtraLogInfo.Builder(600, "setGameBuildVersion").data(map);
		ExtraLogManager.getInstance().sendLog(mainActivity, builder.build());
	}

	public void setLogServer(LOG_SERVER server) {
		JoypleCommonLogger.i("server : "+ server);
		// The argument must not be null: a switch on a null enum throws NullPointerException.
		switch (server) {
			case QA:
				isLiveServer = false;
				GalvanoCommonLogProperties.getInstance().set("PowerDebug", true);
				break;
			case REVIEW:
				isLiveServer = false;
				GalvanoCommonLogProperties.getInstance().set("PowerDebug", false);
				break;
			case LIVE:
			// LIVE and any other value end up with the live endpoint and PowerDebug off.
			default:
				isLiveServer = true;
				GalvanoCommonLogProperties.getInstance().set("PowerDebug", false);
				break;
		}
		JoypleCommonLogger.i("isLiveServer : "+ isLiveServer);

		HashMap<String, Object> map = new HashMap<>();
		map.put("server", server);

		ExtraLogInfo.Builder builder = new ExtraLogInfo.Builder(400, "setLogServer").data(map);
		ExtraLogManager.getInstance().sendLog(mainActivity, builder.build());
	}

	/**
	 * Overwrites third_party_mmp_id on every call; mmpType is only written to the console, and the
	 * extra log uses the same code and name as setTracker.
	 */
	public void setSecondTracker(int mmpType, String mmpId) {
		JoypleCommonLogger.i("setSecondTracker : mmpType : %d, mmpId : %s", mmpType, mmpId);
		GalvanoCommonLogProperties.getInstance().set("third_party_mmp_id", mmpId);

		HashMap<String, Object> map = new HashMap<>();
		map.put("mmpId", mmpId);

		ExtraLogInfo.Builder builder = new ExtraLogInfo.Builder(500, "setTrackerID").data(map);
		ExtraLogManager.getInstance().sendLog(mainActivity, builder.build());
	}

	public void setTracker(int mmpType, String mmpId) {
		JoypleCommonLogger.i("setTracker : mmpType : %d, mmpId : %s", mmpType, mmpId);

		// The first non-empty id wins: setTracker(1, "x") then setTracker(2, "y") keeps "x" and
		// type 1, while a null or empty first id leaves the next call free to set one.
		if (!TextUtils.isEmpty(mMmpId)) {
			return;
		}

		mMmpId = mmpId;
		mMmpType = mmpType;
		GalvanoCommonLogProperties.getInstance().set("mmp_type", mmpType);
		GalvanoCommonLogProperties.getInstance().set("tracker_account_id", mmpId);

		HashMap<String, Object> map = new HashMap<>();
		map.put("mmpId", mmpId);

		ExtraLogInfo.Builder builder = new ExtraLogInfo.Builder(500, "setTrackerID").data(map);
		ExtraLogManager.getInstance().sendLog(mainActivity, builder.build());
	}

	public void trackerEventChangeUserInfo(int world_id, String server_name, Integer game_user_level,
										   String objectId, String id, String name) {
		JoypleCommonLogger.i("trackerEventChangeUserInfo");
		// Closes the current session first so the seconds counted so far are sent before the user
		// properties are replaced.
		trackerAccessEnd();
		GalvanoCommonLogProperties.getInstance().set("world_id", world_id);
		GalvanoCommonLogProperties.getInstance().set("server_name", server_name);
		GalvanoCommonLogProperties.getInstance().set("game_user_level", game_user_level);
		GalvanoCommonLogProperties.getInstance().set("auth_account_name", objectId);
		GalvanoCommonLogProperties.getInstance().set("game_account_name", id);
		GalvanoCommonLogProperties.getInstance().set("game_sub_user_name", name);
		// Restarts counting only if play is enabled, sending a fresh 0-second access log for the
		// new user.
		trackerAccessStart();

		HashMap<String, Object> map = new HashMap<>();
		EnumNames.putIntAndValue(world_id, "world_id", "server_name", map, server_name);
		map.put("game_user_level", game_user_level);
		map.put("auth_account_name", objectId);
		map.put("game_account_name", id);
		map.put("game_sub_user_name", name);

		ExtraLogInfo.Builder builder = new ExtraLogInfo.Builder(2000, "trackerEventChangeUserInfo").data(map);
		ExtraLogManager.getInstance().sendLog(mainActivity, builder.build());
	}

	/**
	 * Sends FUNNEL step 4000 and then a "login" event to each analytics client; only the tracker
	 * log checks the network, so offline it is dropped while the analytics call still runs.
	 */
	public void trackerEventFunnelAuthEnd() {
		JoypleCommonLogger.i("trackerEventFunnelAuthEnd");
		HashMap<Object, Object> trackingInfo = new HashMap<Object, Object>();
		EnumNames.putIntAndValue(4000, "step_id", "step_name", trackingInfo, "auth end");
		trackerEvent(LOG_ID.DW.getLogID(), LOG_SUB_ID.FUNNEL.getLogSubID(), trackingInfo);
		trackerEvent("login", null);

		ExtraLogInfo.Builder builder = new ExtraLogInfo.Builder(1500, "trackerEventFunnelAuthEnd");
		ExtraLogManager.getInstance().sendLog(mainActivity, builder.build());
	}

	/**
	 * The login screen and policy screen steps use 900001 and 900000, outside the range of the
	 * other fixed steps.
	 */
	public void trackerEventFunnelAuthShowUI(){
		JoypleCommonLogger.i("trackerEventFunnelAuthShowUI");
		HashMap<Object, Object> trackingInfo = new HashMap<>();
		EnumNames.putIntAndValue(900001, "step_id", "step_name", trackingInfo, "login ui show");
		trackerEvent(LOG_ID.DW.getLogID(), LOG_SUB_ID.FUNNEL.getLogSubID(), trackingInfo);

		ExtraLogInfo.Builder builder = new ExtraLogInfo.Builder(1450, "trackerEventFunnelAuthShowUI");
		ExtraLogManager.getInstance().sendLog(mainActivity, builder.build());
	}

	public void trackerEventFunnelAuthStart() {
		JoypleCommonLogger.i("trackerEventFunnelAuthStart");
		HashMap<Object, Object> trackingInfo = new HashMap<Object, Object>();
		EnumNames.putIntAndValue(3900, "step_id", "step_name", trackingInfo, "auth start");
		trackerEvent(LOG_ID.DW.getLogID(), LOG_SUB_ID.FUNNEL.getLogSubID(), trackingInfo);

		ExtraLogInfo.Builder builder = new ExtraLogInfo.Builder(1400, "trackerEventFunnelAuthStart");
		ExtraLogManager.getInstance().sendLog(mainActivity, builder.build());
	}

	public void trackerEventFunnelDownloadEnd() {
		JoypleCommonLogger.i("trackerEventFunnelDownloadEnd");
		HashMap<Object, Object> trackingInfo = new HashMap<Object, Object>();
		EnumNames.putIntAndValue(2200, "step_id", "step_name", trackingInfo, "download end");
		trackerEvent(LOG_ID.DW.getLogID(), LOG_SUB_ID.FUNNEL.getLogSubID(), trackingInfo);

		ExtraLogInfo.Builder builder = new ExtraLogInfo.Builder(1000, "trackerEventFunnelDownloadEnd");
		ExtraLogManager.getInstance().sendLog(mainActivity, builder.build());
	}

	public void trackerEventFunnelDownloadStart() {
		JoypleCommonLogger.i("trackerEventFunnelDownloadStart");
		HashMap<Object, Object> trackingInfo = new HashMap<Object, Object>();
		EnumNames.putIntAndValue(2100, "step_id", "step_name", trackingInfo, "download start");
		trackerEvent(LOG_ID.DW.getLogID(), LOG_SUB_ID.FUNNEL.getLogSubID(), trackingInfo);

		ExtraLogInfo.Builder builder = new ExtraLogInfo.Builder(900, "trackerEventFunnelDownloadStart");
		ExtraLogManager.getInstance().sendLog(mainActivity, builder.build());
	}

	public void trackerEventFunnelInGame() {
		JoypleCommonLogger.i("trackerEventFunnelInGame");
		HashMap<Object, Object> trackingInfo = new HashMap<Object, Object>();
		EnumNames.putIntAndValue(4500, "step_id", "step_name", trackingInfo, "access");
		trackerEvent(LOG_ID.DW.getLogID(), LOG_SUB_ID.FUNNEL.getLogSubID(), trackingInfo);

		ExtraLogInfo.Builder builder = new ExtraLogInfo.Builder(1600, "trackerEventFunnelInGame");
		ExtraLogManager.getInstance().sendLog(mainActivity, builder.build());
	}

	public void trackerEventFunnelInitializeEnd() {
		JoypleCommonLogger.i("trackerEventFunnelInitializeEnd");
		HashMap<Object, Object> trackingInfo = new HashMap<Object, Object>();
		EnumNames.putIntAndValue(3000, "step_id", "step_name", trackingInfo, "initialize end");
		trackerEvent(LOG_ID.DW.getLogID(), LOG_SUB_ID.FUNNEL.getLogSubID(), trackingInfo);


		ExtraLogInfo.Builder builder = new ExtraLogInfo.Builder(1100, "trackerEventFunnelInitializeEnd");
		ExtraLogManager.getInstance().sendLog(mainActivity, builder.build());
	}

	public void trackerEventFunnelInitializeStart() {
		JoypleCommonLogger.i("trackerEventFunnelInitializeStart");
		HashMap<Object, Object> trackingInfo = new HashMap<Object, Object>();
		EnumNames.putIntAndValue(2000, "step_id", "step_name", trackingInfo, "initialize start");
		trackerEvent(LOG_ID.DW.getLogID(), LOG_SUB_ID.FUNNEL.getLogSubID(), trackingInfo);

		ExtraLogInfo.Builder builder = new ExtraLogInfo.Builder(800, "trackerEventFunnelInitializeStart");
		ExtraLogManager.getInstance().sendLog(mainActivity, builder.build());
	}

	public void trackerEventFunnelInstallGame() {
		JoypleCommonLogger.i("trackerEventFunnelInstallGame");
		HashMap<Object, Object> trackingInfo = new HashMap<Object, Object>();
		EnumNames.putIntAndValue(1000, "step_id", "step_name", trackingInfo, "install game");
		trackerEvent(LOG_ID.DW.getLogID(), LOG_SUB_ID.FUNNEL.getLogSubID(), trackingInfo);

		ExtraLogInfo.Builder builder = new ExtraLogInfo.Builder(700, "trackerEventFunnelInstallGame");
		ExtraLogManager.getInstance().sendLog(mainActivity, builder.build());
	}

	/**
	 * Sends a caller-chosen step through the same FUNNEL path as the fixed steps and repeats both
	 * values in the extra log.
	 */
	public void trackerEventFunnelKpi(int step_id, String step_name) {
		JoypleCommonLogger.i("trackerEventFunnelKpi");
		JoypleCommonLogger.i("step_id : + " + step_id);
		JoypleCommonLogger.i("step_name : + " + step_name);
		HashMap<Object, Object> trackingInfo = new HashMap<Object, Object>();
		EnumNames.putIntAndValue(step_id, "step_id", "step_name", trackingInfo, step_name);
		trackerEvent(LOG_ID.DW.getLogID(), LOG_SUB_ID.FUNNEL.getLogSubID(), trackingInfo);

		HashMap<String, Object> map = new HashMap<>();
		map.put("step_id", step_id);
		map.put("step_name", step_name);

		ExtraLogInfo.Builder builder = new ExtraLogInfo.Builder(1900, "trackerEventFunnelKpi").data(map);
		ExtraLogManager.getInstance().sendLog(mainActivity, builder.build());
	}

	public void trackerEventFunnelPolicyEnd() {
		JoypleCommonLogger.i("trackerEventFunnelPolicyEnd");
		HashMap<Object, Object> trackingInfo = new HashMap<Object, Object>();
		EnumNames.putIntAndValue(3800, "step_id", "step_name", trackingInfo, "policy end");
		trackerEvent(LOG_ID.DW.getLogID(), LOG_SUB_ID.FUNNEL.getLogSubID(), trackingInfo);

		ExtraLogInfo.Builder builder = new ExtraLogInfo.Builder(1300, "trackerEventFunnelPolicyEnd");
		ExtraLogManager.getInstance().sendLog(mainActivity, builder.build());
	}

	public void trackerEventFunnelPolicyShowUI(){
		JoypleCommonLogger.i("trackerEventFunnelPolicyShowUI");
		HashMap<Object, Object> trackingInfo = new HashMap<>();
		EnumNames.putIntAndValue(900000, "step_id", "step_name", trackingInfo, "policy ui show");
		trackerEvent(LOG_ID.DW.getLogID(), LOG_SUB_ID.FUNNEL.getLogSubID(), trackingInfo);

		ExtraLogInfo.Builder builder = new ExtraLogInfo.Builder(1250, "trackerEventFunnelPolicyShowUI");
		ExtraLogManager.getInstance().sendLog(mainActivity, builder.build());
	}

	public void trackerEventFunnelPolicyStart() {
		JoypleCommonLogger.i("trackerEventFunnelPolicyStart");
		HashMap<Object, Object> trackingInfo = new HashMap<Object, Object>();
		EnumNames.putIntAndValue(3700, "step_id", "step_name", trackingInfo, "policy start");
		trackerEvent(LOG_ID.DW.getLogID(), LOG_SUB_ID.FUNNEL.getLogSubID(), trackingInfo);

		ExtraLogInfo.Builder builder = new ExtraLogInfo.Builder(1200, "trackerEventFunnelPolicyStart");
		ExtraLogManager.getInstance().sendLog(mainActivity, builder.build());
	}

	/**
	 * Sends FUNNEL step 6000 and then "tutorial_complete" to each analytics client.
	 */
	public void trackerEventFunnelTutorialEnd() {
		JoypleCommonLogger.i("trackerEventFunnelTutorialEnd");
		HashMap<Object, Object> trackingInfo = new HashMap<Object, Object>();
		EnumNames.putIntAndValue(6000, "step_id", "step_name", trackingInfo, "tutorial end");
		trackerEvent(LOG_ID.DW.getLogID(), LOG_SUB_ID.FUNNEL.getLogSubID(), trackingInfo);
		trackerEvent("tutorial_complete", null);

		ExtraLogInfo.Builder builder = new ExtraLogInfo.Builder(1800, "trackerEventFunnelTutorialEnd");
		ExtraLogManager.getInstance().sendLog(mainActivity, builder.build());
	}

	/**
	 * Sends FUNNEL step 5000 and then "tutorial_begin" to each analytics client.
	 */
	public void trackerEventFunnelTutorialStart() {
		JoypleCommonLogger.i("trackerEventFunnelTutorialStart");
		HashMap<Object, Object> trackingInfo = new HashMap<Object, Object>();
		EnumNames.putIntAndValue(5000, "step_id", "step_name", trackingInfo, "tutorial start");
		trackerEvent(LOG_ID.DW.getLogID(), LOG_SUB_ID.FUNNEL.getLogSubID(), trackingInfo);
		trackerEvent("tutorial_begin", null);

		ExtraLogInfo.Builder builder = new ExtraLogInfo.Builder(1700, "trackerEventFunnelTutorialStart");
		ExtraLogManager.getInstance().sendLog(mainActivity, builder.build());
	}

	public void trackerEventGamePlayEnd() {
		JoypleCommonLogger.i("trackerEventGamePlayEnd");
		// Must run before the flag is cleared: trackerAccessEnd does nothing while play is
		// disabled, so reversing the order would lose the last seconds.
		trackerAccessEnd();
		isEnableTimerEvent = false;

		ExtraLogInfo.Builder builder = new ExtraLogInfo.Builder(3100, "trackerEventGamePlayEnd");
		ExtraLogManager.getInstance().sendLog(mainActivity, builder.build());
	}

	public void trackerEventGamePlayStart() {
		JoypleCommonLogger.i("trackerEventGamePlayStart");
		// In QA mode each missing property raises an alert, but play starts anyway.
		if ((GalvanoCommonLogProperties.getInstance().getBoolean("PowerDebug"))) {
			if (GalvanoCommonLogProperties.getInstance().isNull("game_id")) {
				alert(mainActivity, "not found game id. you must call initialize API");
			}
			if (GalvanoCommonLogProperties.getInstance().isNull("market_id")) {
				alert(mainActivity, "not found market id. you must call initialize API");
			}
			if (GalvanoCommonLogProperties.getInstance().isNull("world_id")) {
				alert(mainActivity, "not found world id. you must call trackerEventChangeUserInfo API");
			}
			if (GalvanoCommonLogProperties.getInstance().isNull("server_name")) {
				alert(mainActivity, "not found server name. you must call trackerEventChangeUserInfo API");
			}
			if (GalvanoCommonLogProperties.getInstance().isNull("auth_account_name")) {
				alert(mainActivity, "not found auth account name. you must call trackerEventChangeUserInfo API");
			}
			if (GalvanoCommonLogProperties.getInstance().isNull("game_account_name")) {
				alert(mainActivity, "not found game account name. you must call trackerEventChangeUserInfo API");
			}
			if (GalvanoCommonLogProperties.getInstance().isNull("game_sub_user_name")) {
				alert(mainActivity, "not found game sub user name. you must call trackerEventChangeUserInfo API");
			}
		}

		// Enabling comes first because trackerAccessStart returns at once while play is disabled.
		isEnableTimerEvent = true;
		trackerAccessStart();

		ExtraLogInfo.Builder builder = new ExtraLogInfo.Builder(3000, "trackerEventGamePlayStart");
		ExtraLogManager.getInstance().sendLog(mainActivity, builder.build());
	}

	public void trackerEventLogout() {
		JoypleCommonLogger.i("trackerEventLogout");
		trackerEventGamePlayEnd();

		// After this, a trackerEventGamePlayStart in QA mode alerts for each of these properties
		// until trackerEventChangeUserInfo sets them again.
		GalvanoCommonLogProperties.getInstance().set("world_id", null);
		GalvanoCommonLogProperties.getInstance().set("server_name", null);
		GalvanoCommonLogProperties.getInstance().set("game_user_level", null);
		GalvanoCommonLogProperties.getInstance().set("auth_account_name", null);
		GalvanoCommonLogProperties.getInstance().set("game_account_name", null);
		GalvanoCommonLogProperties.getInstance().set("game_sub_user_name", null);

		ExtraLogInfo.Builder builder = new ExtraLogInfo.Builder(2700, "trackerEventLogout");
		ExtraLogManager.getInstance().sendLog(mainActivity, builder.build());
	}

	/**
	 * Forwards the event to each analytics client in mAnalytics with no network check and no log
	 * id, and does nothing when initialize registered none.
	 */
	public void trackerEvent(String eventName, Map<String, Object> data) {
		for (SUPPORTS key : mAnalytics.keySet()) {
			IAnalytics analytics = mAnalytics.get(key);
			if (analytics != null) {
				analytics.logEvent(eventName, data);
			}
		}
	}

	/**
	 * Looks up the advertising id on the executor thread, because getAdvertisingIdInfo blocks and
	 * may not run on the main thread.
	 */
	public static class GoogleAdvertisingInfoTask implements Runnable {
		/**
		 * Held weakly so a queued task does not keep the context alive; once it is cleared, run
		 * returns without setting ad_id.
		 */
		WeakReference<Context> mContext;

		public GoogleAdvertisingInfoTask(Context context) {
			mContext = new WeakReference<Context>(context);
		}

		public void run() {
			try {
				if (mContext.get() == null) {
					return;
				}
				String adid = AdvertisingIdClient.getAdvertisingIdInfo(mContext.get()).getId();
				GalvanoCommonLogProperties.getInstance().set("ad_id", adid);
				JoypleCommonLogger.i("initialize::" + "GoogleAdvertisingInfoAsyncTask adid=" + adid);
			} catch (IOException | GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException e) {
				JoypleCommonLogger.i("initialize::" + "GoogleAdvertisingInfoAsyncTask Exception=" + e);
			}
		}
	}
}
