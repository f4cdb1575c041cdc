/*
 * Builds and sends the ad-service HTTP calls: loading a rewarded ad, expiring a video by tracking
 * id, and posting view and click logs. Load and expire pick a live or QA endpoint from
 * JoypleGameInfoManager's isLiveServer flag, while the log calls take their URL from the
 * JoypleIAAData. Each request gets headers from one of two private helpers and runs through
 * JSONRequestRunner, whose handler turns the reply into a JoypleResult. Load and expire pass that
 * result on to the caller, while the log calls only write it to the debug log.
 */
package com.galvano.platform.iaa;

import android.util.Log;

import com.galvano.platform.account.net.Request;
import com.galvano.platform.common.JoypleGameInfoManager;
import com.galvano.platform.common.core.IJoypleResultCallback;
import com.galvano.platform.common.core.JoypleResult;
import com.galvano.platform.common.internal.net.JoypleServerResponseHandler;
import com.galvano.platform.common.internal.net.http.AbstractRequest;
import com.galvano.platform.common.internal.net.http.HttpContentType;
import com.galvano.platform.common.internal.net.http.HttpMethod;
import com.galvano.platform.common.internal.net.http.JSONRequestRunner;
import com.galvano.platform.common.utils.DeviceUtilsManager;
import com.galvano.platform.common.utils.JoypleUtil;
import com.galvano.platform.user.JoypleGameCharacter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JoypleIAAServerApi {
	private static final String TAG = JoypleUtil.GetClassTagName(JoypleIAAServerApi.class);

	/**
	 * The live or QA endpoint is chosen again on every call, so a change to the server setting
	 * applies to the next request.
	 */
	public static final String QA_LOAD_REWARDED_AD_URL = "https://iaa-api-qa.adserver.example/v1/ads";
	public static final String LIVE_LOAD_REWARDED_AD_URL = "https://iaa-api.adserver-global.example/v1/ads";

	public static final String QA_EXPIRE_VIDEO = "https://iaa-console-qa.adserver.example/sdk/video/expire";
	public static final String LIVE_EXPIRE_VIDEO = "https://iaa-console-server.adserver.example/sdk/log/video/expire";

	/**
	 * Sends a GET with the ad network type, unit id and user id as form parameters. getHeaders
	 * calls a method on the game character, so it must not be null.
	 */
	public static void LoadRewardedAd(String pszUid, EAdNetworkType emAdNetType, String pszAdUnitId,
									  JoypleGameCharacter gameChar, final IJoypleResultCallback<JSONObject> callback)
	{
		// uri
		String url;
		if( JoypleGameInfoManager.GetInstance().isLiveServer() ) {
			url = LIVE_LOAD_REWARDED_AD_URL;
		} else {
			url = QA_LOAD_REWARDED_AD_URL;
		}

		AbstractRequest.Builder builder = new AbstractRequest.Builder(url)
												.method(HttpMethod.GET)
												.contentType(HttpContentType.FORM_URL_ENCODED)
												.addHeaders(getHeaders(gameChar))
												.addParameters("ad_network_type", emAdNetType.getTypeValue())
												.addParameters("ad_unit_id", pszAdUnitId)
												.addParameters("uid", pszUid);

		JSONRequestRunner dispatcher = new JSONRequestRunner(builder);
		// The wrapper forwards the result unchanged and calls the caller's callback without a null
		// check, so a callback is required.
		dispatcher.call(new JoypleIAAServerResponseHandler(TAG+"loadRewardedAd", new IJoypleResultCallback<JSONObject>() {
			@Override
			public void onResult(JoypleResult<JSONObject> joypleResult) {
				callback.onResult(joypleResult);
			}
		}));
	}

	/**
	 * Reports that the video with this tracking id has expired. It authenticates with the
	 * game-code variant of the Authorization header and sends no device or user headers.
	 */
	public static void ExpireVideo(String pTrackingId, final IJoypleResultCallback<JSONObject> callback)
	{
		// uri
		String url;
		if( JoypleGameInfoManager.GetInstance().isLiveServer() ) {
			url = LIVE_EXPIRE_VIDEO;
		} else {
			url = QA_EXPIRE_VIDEO;
		}

		// The sleep runs on the calling thread, so the caller waits half a second before the
		// request is built. An interrupt ends the pause early and is swallowed, and the request is
		// still sent.
		try {
			// short delay before sending the expire request
			Thread.sleep(500);
		} catch (InterruptedException e) { }

		AbstractRequest.Builder builder = new AbstractRequest.Builder(url)
				.method(HttpMethod.POST)
				.contentType(HttpContentType.FORM_URL_ENCODED)
				.addHeaders(getHeadersWithGameCode())
				.addParameters("tracking_id", pTrackingId);

		JSONRequestRunner dispatcher = new JSONRequestRunner(builder);
		dispatcher.call(new JoypleIAAServerResponseHandler(TAG+"loadRewardedAd", new IJoypleResultCallback<JSONObject>() {
			@Override
			public void onResult(JoypleResult<JSONObject> joypleResult) {
				callback.onResult(joypleResult);
			}
		}));
	}

	/**
	 * Posts the JSON body {"log":{tracking_id, view_time, ad_network_type, ad_type}} to the
	 * view-log URL carried by the ad data, with nViewTime sent exactly as passed in.
	 */
	public static void LogViewEvent(JoypleIAAData iaaData, int nViewTime)
	{
		try {
			String url = iaaData.getViewLogUrl();

			JSONObject logObj = new JSONObject();
			logObj.put("tracking_id", iaaData.getTrackingId());
			logObj.put("view_time", nViewTime);
			logObj.put("ad_network_type", iaaData.getAdNetworkType());
			logObj.put("ad_type", iaaData.getAdType());

			JSONObject paramsObj = new JSONObject();
			paramsObj.put("log", logObj);

			// send
			JoypleGameCharacter gameUserInfo = JoypleGameInfoManager.GetInstance().getCurGameCharacterInfo();

			// The headers are read from the current game character stored in
			// JoypleGameInfoManager, so one must be set before any log is sent.
			AbstractRequest.Builder builder = new AbstractRequest.Builder(url)
					.method(HttpMethod.POST)
					.contentType(HttpContentType.JSON)
					.addHeaders(getHeaders(gameUserInfo))
					.params(paramsObj);

			JSONRequestRunner dispatcher = new JSONRequestRunner(builder);
			dispatcher.call(new JoypleIAAServerResponseHandler(TAG+"LogViewEvent", new IJoypleResultCallback<JSONObject>() {
				@Override
				public void onResult(JoypleResult<JSONObject> joypleResult) {
					// If the result fails, only a debug line is written, and the view log is not
					// retried.
					if(!joypleResult.isSuccess()) {
						Log.d(TAG, "LogViewEvent Failed!!!\nErrorCode : " + joypleResult.getErrorCode() + ", ErrorMsg : " + joypleResult.getErrorMessage());
					} else {
						Log.d(TAG, "LogViewEvent Success!!!");
					}
				}
			}));
		} catch (JSONException e) {}
	}

	/**
	 * Sends the click log at most once per JoypleIAAData. The flag is set before the request goes
	 * out, so a failed send is not retried on a later click.
	 */
	public static void LogClickEvent(JoypleIAAData iaaData)
	{
		if( iaaData.isClickLogFinish() ) {
			return;
		}
		try {
			iaaData.setClickLogFinish(true);
			String url = iaaData.getClickLogUrl();

			JSONObject logObj = new JSONObject();
			logObj.put("tracking_id", iaaData.getTrackingId());
			logObj.put("ad_network_type", iaaData.getAdNetworkType());
			logObj.put("ad_type", iaaData.getAdType());

			JSONObject paramsObj = new JSONObject();
			paramsObj.put("log", logObj);

			// send
			JoypleGameCharacter gameUserInfo = JoypleGameInfoManager.GetInstance().getCurGameCharacterInfo();

			AbstractRequest.Builder builder = new AbstractRequest.Builder(url)
					.method(HttpMethod.POST)
					.contentType(HttpContentType.JSON)
					.addHeaders(getHeaders(gameUserInfo))
					.params(paramsObj);

			JSONRequestRunner dispatcher = new JSONRequestRunner(builder);
			// Unlike the other calls, this reply goes through JoypleServerResponseHandler rather
			// than JoypleIAAServerResponseHandler, so its error code and message come from that
			// handler's parsing.
			dispatcher.call(new JoypleServerResponseHandler(TAG+"LogClickEvent", new IJoypleResultCallback<JSONObject>() {
				@Override
				public void onResult(JoypleResult<JSONObject> joypleResult) {
					if(!joypleResult.isSuccess()) {
						Log.d(TAG, "LogClickEvent Failed!!!\nErrorCode : " + joypleResult.getErrorCode() + ", ErrorMsg : " + joypleResult.getErrorMessage());
					} else {
						Log.d(TAG, "LogClickEvent Success!!!");
					}
				}
			}));
		} catch (JSONException e) {}
	}

	/**
	 * Builds the Authorization value from the client secret followed by three empty fields, and
	 * adds the full device info and the character's header value. The load and log calls use it.
	 */
	private static Map<String, String> getHeaders(JoypleGameCharacter gameUserInfo)
	{
		// generate header
		String authHeaderValues = Request.createAuthorizationHeaderValues(new String[]{JoypleGameInfoManager.GetInstance().getClientSecret(), "", "", ""});
		String deviceInfo = DeviceUtilsManager.GetInstance().getEntireDeviceInfo();

		String gameUserInfoHeader = gameUserInfo.getHeaderValue();

		// set to http header
		Map<String, String> headerMap = new HashMap<>();
		headerMap.put("Authorization", authHeaderValues);
		headerMap.put("Device-Info", deviceInfo);
		headerMap.put("Game-User-Info", gameUserInfoHeader);

		return headerMap;
	}

	/**
	 * Builds the Authorization-only header set used by ExpireVideo. Unlike getHeaders, it places
	 * the game code, as a string, second in a five-element array.
	 */
	private static Map<String, String> getHeadersWithGameCode()
	{
		// generate header
		String authHeaderValues = Request.createAuthorizationHeaderValues(new String[]{JoypleGameInfoManager.GetInstance().getClientSecret(), ""+JoypleGameInfoManager.GetInstance().getGameCode(), "", "", ""});

		// set to http header
		Map<String, String> headerMap = new HashMap<>();
		headerMap.put("Authorization", authHeaderValues);

		return headerMap;
	}
}
