/*
 * Provides the static entry point of the platform layer. configureWithGlobalGameInfo stores the
 * application context, fills GameInfoManager and the device and language helpers, and defaults the
 * language to the device's. requestGlobalServerInfo asks a branch URL for server hosts, writes
 * them into GalvanoConfig, and then, if a client secret is set, calls requestKeyInfo to load
 * crypto settings and webview orientations. getCommunityUrl, getPolicyURL and requestKeyInfo build
 * their URLs from the common server that the branch response sets, so they rely on that request
 * having succeeded first. Per-game flags such as language live on a lazily created singleton.
 */
package com.galvano.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.galvano.android.database.LanguageDataAdapter;
import com.galvano.android.http.AbstractRequest;
import com.galvano.android.http.HttpMethod;
import com.galvano.android.http.JSONRequestRunner;
import com.galvano.android.utils.CryptUtil;
import com.galvano.android.utils.DeviceUtilsManager;
import com.galvano.android.utils.JoypleLogger;
import com.galvano.android.utils.ObjectUtils;
import com.galvano.platform.webview.JoypleWebViewListener;

import org.json.JSONObject;

public class Galvano {

	/**
	 * Written once by initializeContext and then only read. It holds the application context
	 * whenever one is available.
	 */
	public static volatile Context sContext;
	/**
	 * Starts true and changes only through setIsOneStoreIapReleaseMode.
	 */
	private boolean _isOneStoreIapReleaseMode = true;
	private String _joypleLanguage = "";
	private boolean _isChina = false;
	private String _kakaoPlayerId = "";

	/**
	 * Loaded by name in showWebview. If no class has this name, the webview is simply not shown.
	 */
	public static final String JOYPLE_WEBVIEW_ACTIVITY = "com.galvano.platform.webview.JoypleWebViewActivity";
	public static final String JOYPLE_WEBVIEW_URL_PARAM_KEY = "joyple_webview_url";
	public static final String JOYPLE_WEBVIEW_ENABLE_LOADING_BAR_PARAM_KEY = "joyple_webview_enable_loading_bar";
	public static final String JOYPLE_WEBVIEW_TITLE_PARAM_KEY = "joyple_webview_title";

	/**
	 * Order matters here: logging is set up first, the context is stored, and then GameInfoManager
	 * reads the app's versionName from this context. The language defaults come last, after
	 * LanguageDataAdapter is initialized.
	 */
	public static void configureWithGlobalGameInfo( Context context,
													String clientSecret, 
													int gameCode, 
													GameInfoManager.Market marketInfo, 
													LogLevel logLevel ) 
	{
		Log.i( TAG, "JOYPLE AOS SDK VERSION : 2.7.3" );
		setLogLevel( logLevel );

		getInstance().initializeContext(context);

		GameInfoManager.getInstance().initialize(gameCode, GameInfoManager.Publisher.GALVANO, marketInfo, clientSecret, context);
		DeviceUtilsManager.getInstance().initialize(context);

		LanguageDataAdapter.getInstance().initialize();

		// Only fills the language when it is empty, so a language set through setJoypleLanguage
		// before configuring is kept.
		if (TextUtils.isEmpty(Galvano.getInstance().getJoypleLanguage())) {
			Galvano.getInstance().setJoypleLanguage(DeviceUtilsManager.getDeviceLanguage(context));
		}
	}

	public static IMarketInfo.BillingType getBillingType()
	{
		return GameInfoManager.getInstance().getBillingType();
	}
	
	public static String getClientSecret() {
		return GameInfoManager.getInstance().getClientSecret();
	}

	public static void getCommunityUrl( final GalvanoEventReceiver receiver )
	{
		// The common server comes from GalvanoConfig, which requestGlobalServerInfo overwrites
		// from the branch response. The language is the instance's, not a parameter.
		String url = GalvanoConfig.getCommonServer() + "/community/url?gcode=" + getGameCode() + "&lan=" + getInstance().getJoypleLanguage();
		AbstractRequest.Builder builder = new AbstractRequest.Builder( url ).method(HttpMethod.GET);

		// The handler gets a success/failure event pair. The inner receiver only logs each outcome
		// and forwards it unchanged to the caller's receiver.
		new JSONRequestRunner(builder).call( new GalvanoResponseHandler(new GalvanoEvent[] { GalvanoEvent.GET_COMMUNITY_URL, GalvanoEvent.GET_COMMUNITY_URL_FAILED },
				new GalvanoEventReceiver() {
			@Override
			public void onFailedEvent( GalvanoEvent event, int httpStatusCode, String response ) {
				JoypleLogger.d(TAG + "getCommunityUrl onFailedEvent  errorCode = %d, errorMessage = %s", httpStatusCode, response);
				receiver.onFailedEvent(event, httpStatusCode, response);
			}
			@Override
			public void onSuccessEvent( GalvanoEvent eventID, JSONObject data ) {
				JoypleLogger.d(TAG + "getCommunityUrl onSuccessEvent : " + ((data == null) ? "" : data.toString()) );
				receiver.onSuccessEvent(eventID, data);
			}
		}));

	}
	
	public static int getGameCode() {
		return GameInfoManager.getInstance().getGameCode();
	}

	public static Galvano getInstance() {
		return GalvanoHolder.instance;
	}

	public static GameInfoManager.Market getMarket()
	{
		return GameInfoManager.getInstance().getMarket();
	}

	public static int getMarketCode()
	{
		return GameInfoManager.getInstance().getMarketCode();
	}

	public static boolean getMarketConsumable()
	{
		return GameInfoManager.getInstance().getMarketConsumable();
	}

	/**
	 * Unlike getCommunityUrl, the language comes from the caller, and the device MCC is appended
	 * as well.
	 */
	public static void getPolicyURL( String language, final GalvanoEventReceiver receiver )
	{
		String url = GalvanoConfig.getCommonServer() + "/policy/info?gcode=" + getGameCode() + "&lan=" + language + "&mcc=" + DeviceUtilsManager.getInstance().getMcc();
		AbstractRequest.Builder builder = new AbstractRequest.Builder( url ).method( HttpMethod.GET );
		new JSONRequestRunner( builder ).call( new GalvanoResponseHandler( new GalvanoEvent[] { GalvanoEvent.GET_POLICY_URL,
				GalvanoEvent.GET_POLICY_URL_FAILED },
				new GalvanoEventReceiver() {
					@Override
					public void onFailedEvent( GalvanoEvent event, int httpStatusCode, String response ) {
						JoypleLogger.d("[Galvano]getPolicyUrl onFailedEvent  errorCode = %d, errorMessage = %s", httpStatusCode, response);
						receiver.onFailedEvent(event, httpStatusCode, response);
					}
					@Override
					public void onSuccessEvent( GalvanoEvent eventID, JSONObject data ) {
						JoypleLogger.d("[Galvano]getPolicyUrl onSuccessEvent : " + ((data == null) ? "" : data.toString()) );
						receiver.onSuccessEvent(eventID, data);
					}
				}));
	}
	
	public static Context getStaticContext() {
		return sContext;
	}

	/**
	 * The caller's receiver hears about branch success before the key request starts. The key
	 * request's own outcome is never passed to that receiver.
	 */
	public static void requestGlobalServerInfo(String url, final GalvanoEventReceiver receiver) {
		GalvanoEventReceiver innerReceiver = new GalvanoEventReceiver() {
			@Override
			public void onFailedEvent(
					GalvanoEvent event,
					int errorCode,
					String errorMessage) {
				JoypleLogger.d("[Galvano]requestGlobalServerInfo onFailedEvent = %s, response = %s", event.name(), errorMessage );
				receiver.onFailedEvent(event, errorCode, errorMessage);
			}

			@Override
			public void onSuccessEvent(GalvanoEvent event, JSONObject data) {
				// org.json's optString returns an empty string for an absent key, so a host
				// missing from the response overwrites the current config value with "".
				String account 			= data.optString("account");
				String content 			= data.optString("content");
				String sys 				= data.optString("sys");
				String billing 			= data.optString("bill");
				String push 			= data.optString("push");
				String game_server 		= data.optString("game_server");
				String game_cdn			= data.optString("game_cdn");

				GalvanoConfig.setAccountServer(account);
				GalvanoConfig.setContentsServer(content);
				// The "sys" host becomes the common server used by requestKeyInfo, getCommunityUrl
				// and getPolicyURL.
				GalvanoConfig.setCommonServer(sys);
				GalvanoConfig.setBillingServer(billing);
				GalvanoConfig.setPushServer(push);
				GalvanoConfig.setGameServer(game_server);
				GalvanoConfig.setGameCdn(game_cdn);
				receiver.onSuccessEvent(event, data);

				String clientSecret = Galvano.getClientSecret();

				// GameInfoManager's secret defaults to "", so key info is fetched only after a
				// non-empty secret was given in configuration or through setClientSecret.
				if (ObjectUtils.isEmpty(clientSecret)) {
					return;
				}

				Galvano.requestKeyInfo(clientSecret, new GalvanoEventReceiver() {
					@Override
					public void onFailedEvent(GalvanoEvent event, int errorCode, String errorMessage) {
					}

					@Override
					public void onSuccessEvent(GalvanoEvent event, JSONObject data) {
					}
				});
			}
		};

		JoypleLogger.d("[Galvano]Request to branch server");
		JoypleLogger.d("[Galvano]gcode : %d, udid : %s, mcc : %s, lan : %s, game_ver : %s",
				GameInfoManager.getInstance().getGameCode(),
				DeviceUtilsManager.getInstance().getDeviceId(),
				DeviceUtilsManager.getInstance().getMcc(),
				Galvano.getInstance().getJoypleLanguage(),
				GameInfoManager.getInstance().getGameVer());

		// Sends the same five values that the preceding debug line logs, as query parameters of
		// the GET.
		AbstractRequest.Builder builder = new AbstractRequest.Builder( url )
				.method( HttpMethod.GET )
				.addParameters("gcode", GameInfoManager.getInstance().getGameCode())
				.addParameters("udid", DeviceUtilsManager.getInstance().getDeviceId())
				.addParameters("mcc", DeviceUtilsManager.getInstance().getMcc())
				.addParameters("lan", Galvano.getInstance().getJoypleLanguage())
				.addParameters("game_ver", GameInfoManager.getInstance().getGameVer());

		new JSONRequestRunner( builder ).call( new GalvanoResponseHandler( new GalvanoEvent[] { GalvanoEvent.GLOBAL_ACCESS_BRANCH, GalvanoEvent.GLOBAL_ACCESS_BRANCH_FAILED }, innerReceiver ) );
	}

	/**
	 * POSTs the client secret as parameter "c" to the common server's /key/info path. On success
	 * it stores the returned values in static, process-wide state.
	 */
	public static void requestKeyInfo(String clientSecret, final GalvanoEventReceiver receiver) {
		GalvanoEventReceiver innerReceiver = new GalvanoEventReceiver() {
			@Override
			public void onFailedEvent(
					GalvanoEvent event,
					int errorCode,
					String errorMessage) {
				JoypleLogger.d("[Galvano]requestKeyInfo onFailedEvent = %s, response = %s", event.name(), errorMessage );
				receiver.onFailedEvent(event, errorCode, errorMessage);
			}

			@Override
			public void onSuccessEvent(GalvanoEvent event, JSONObject data) {
				// optInt returns 0 for an absent key, so missing rotations are looked up as screen
				// value 0.
				String i = data.optString("i");
				String k = data.optString("k");
				int t 	= data.optInt("t");
				int webview_rotation 		= data.optInt("webview_rotation");
				int helpdesk_webview_rotation		= data.optInt("helpdesk_webview_rotation");

				GalvanoConfig.setWebviewOrientation(JoypleScreenOrientation.findByJoypleScreenValue(webview_rotation));
				GalvanoConfig.setHelpdeskWebviewOrientation(JoypleScreenOrientation.findByJoypleScreenValue(helpdesk_webview_rotation));
				// Crypto settings are stored before the receiver is told, so a receiver can
				// already use them inside onSuccessEvent.
				CryptUtil.setIvkey(i);
				CryptUtil.useEncryptType(t);
				CryptUtil.gKey = k;
				receiver.onSuccessEvent(event, data);
			}
		};

		JoypleLogger.d("[Galvano]Request to requestKeyInfo");
		String url = GalvanoConfig.getCommonServer() + "/key/info";
		AbstractRequest.Builder builder = new AbstractRequest.Builder( url )
				.method( HttpMethod.POST )
				.addParameters("c", clientSecret);

		new JSONRequestRunner( builder ).call( new GalvanoResponseHandler( new GalvanoEvent[] { GalvanoEvent.KEY_INFO_SUCCESS, GalvanoEvent.KEY_INFO_FAILED }, innerReceiver ) );
	}

	public static void setLogLevel( LogLevel level )
	{
		GalvanoLogger.setLogLevel( level );
	}
	/**
	 * Shorter overloads default the loading bar to true and the title to "".
	 */
	public static void showWebview(final Activity activity, final String url, final JoypleWebViewListener listener) {
		showWebview(activity, true, url, "", listener);
	}

	public static void showWebview(final Activity activity, final boolean isEnableLoadingBar, final String url, final JoypleWebViewListener listener) {
		showWebview(activity, isEnableLoadingBar, url, "", listener);
	}

	public static void showWebview(final Activity activity, final boolean isEnableLoadingBar, final String url, String title, final JoypleWebViewListener listener) {
		// A null or empty URL returns without opening anything and without calling the listener.
		if (TextUtils.isEmpty(url)) {
			return;
		}

		try {
			Intent navigateIntent = new Intent(activity, Class.forName(JOYPLE_WEBVIEW_ACTIVITY));
			Bundle bundle = new Bundle();
			bundle.putBoolean(JOYPLE_WEBVIEW_ENABLE_LOADING_BAR_PARAM_KEY, isEnableLoadingBar);
			bundle.putString(JOYPLE_WEBVIEW_URL_PARAM_KEY, url);
			bundle.putString(JOYPLE_WEBVIEW_TITLE_PARAM_KEY, title);
			navigateIntent.putExtras(bundle);
			// Request code 15013 tags this launch. The listener receives CLOSE_VIEW for every
			// result code and may be null.
			ActivityResultHelper.startActivityForResult(activity, 15013, navigateIntent, new ActivityResultHelper.ActivityResultListener() {
				@Override
				public void onActivityResult(int resultCode, Intent data) {
					if (listener != null) {
						listener.onReceiveEvent(JoypleWebViewListener.WebViewEvent.CLOSE_VIEW);
					}
				}
			});
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	public String getJoypleLanguage() { return _joypleLanguage; }


	public String getKakaoPlayerId() { return _kakaoPlayerId; }

	public boolean isChinaBuild() {
		return _isChina;
	}

	public boolean isOneStoreIapReleaseMode() {
		return _isOneStoreIapReleaseMode;
	}

	public void setChinaBuild(boolean isChina) {
		_isChina = isChina;
	}

   	public void setIsOneStoreIapReleaseMode( boolean isRelease ){ _isOneStoreIapReleaseMode = isRelease; }

    public void setJoypleLanguage( String language ){
		_joypleLanguage = language;
	}

	public void setKakaoPlayerId( String kakaoPlayerId ){
		_kakaoPlayerId = kakaoPlayerId;
	}
	
	private static final String TAG = "[Galvano]";
	
	/**
	 * Only the first non-null context is kept, and later calls leave sContext alone. The
	 * application context is preferred so the stored reference is not tied to one activity.
	 */
	private void initializeContext( Context context ) {
		JoypleLogger.d(TAG + "applicationContext start");

		if ((null != context) && (null == sContext)) {
			Context acontext = context.getApplicationContext();
			if (acontext != null) {
				JoypleLogger.d(TAG + "applicationContext not null");
			} else {
				JoypleLogger.d(TAG + "applicationContext is null");
			}
			sContext = acontext != null ? acontext : context;
		}
		
	}
	/**
	 * The JVM creates the instance on the first getInstance call, and class initialization makes
	 * that creation happen only once.
	 */
	private static final class GalvanoHolder {
		public static final Galvano instance = new Galvano();
	}
}
