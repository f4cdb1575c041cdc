/*
 * Maps numeric log sub-IDs to builders that turn the shared GalvanoCommonLogProperties values,
 * plus per-call values from a map, into the JSON payload for one log. Each constant with a body
 * overrides getTrackerLog. It starts from getCommonLog's device, game and MMP fields, adds the log
 * ID and its own fields, and wraps the single record at index 0 of a "logs" array in an outer
 * object. valueOf(int) resolves incoming sub-IDs. UNKNOWN inherits the default getTrackerLog,
 * which returns null, so callers must handle a null result.
 */
package com.galvano.common.log.code;

import com.galvano.common.log.GalvanoCommonLogConfig;
import com.galvano.common.log.GalvanoCommonLogProperties;
import com.galvano.common.log.touchevent.TouchEventManager;
import com.galvano.common.log.utils.DeviceInfoUtils;
import com.galvano.common.log.utils.JoypleCommonLogger;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public enum LOG_SUB_ID {
	FUNNEL(1) {
		@Override
		public JSONObject getTrackerLog(int logid, Map<Object, Object> objs) throws JSONException {
			JSONObject tracker = new JSONObject();
			JSONArray logs = new JSONArray();
			JSONObject jObject = super.getCommonLog();
			jObject.put(GalvanoCommonLogProperties.LOG_ID, logid);
			// These values come from the call's map, not the shared properties. A missing key
			// yields null, and org.json put with a null value leaves the field out entirely,
			// unlike property fields, which appear as JSON null.
			jObject.put(GalvanoCommonLogProperties.STEP_ID, objs.get(GalvanoCommonLogProperties.STEP_ID));
			jObject.put(GalvanoCommonLogProperties.STEP_NAME, objs.get(GalvanoCommonLogProperties.STEP_NAME));
			// JSONArray.put returns the array itself. For example, logid 10 gives
			// {"logs":[{"subid":1,"logid":10,...}]}.
			tracker.put(GalvanoCommonLogProperties.LOGS, logs.put(0, jObject));

			return tracker;
		}
	},

	ACCESS(2) {
		@Override
		public JSONObject getTrackerLog(int logid, Map<Object, Object> objs) throws JSONException {
			JSONObject tracker = new JSONObject();
			JSONArray logs = new JSONArray();
			JSONObject jObject = super.getCommonLog();
			jObject.put(GalvanoCommonLogProperties.LOG_ID, logid);

			// Access type and play seconds come from the call's map. World, server, auth and
			// account fields come from the shared properties, so they reflect the most recent set
			// calls.
			jObject.put(GalvanoCommonLogProperties.ACCESS_TYPE_ID, objs.get(GalvanoCommonLogProperties.ACCESS_TYPE_ID));
			jObject.put(GalvanoCommonLogProperties.PLAY_SECONDS, objs.get(GalvanoCommonLogProperties.PLAY_SECONDS));

			jObject.put(GalvanoCommonLogProperties.WORLD_ID, GalvanoCommonLogProperties.getInstance().getObject(GalvanoCommonLogProperties.WORLD_ID));
			jObject.put(GalvanoCommonLogProperties.SERVER_NAME, GalvanoCommonLogProperties.getInstance().getObject(GalvanoCommonLogProperties.SERVER_NAME));
			jObject.put(GalvanoCommonLogProperties.AUTH_METHOD_ID, GalvanoCommonLogProperties.getInstance().getObject(GalvanoCommonLogProperties.AUTH_METHOD_ID));
			jObject.put(GalvanoCommonLogProperties.AUTH_ACCOUNT_NAME, GalvanoCommonLogProperties.getInstance().getObject(GalvanoCommonLogProperties.AUTH_ACCOUNT_NAME));
			jObject.put(GalvanoCommonLogProperties.GAME_ACCOUNT_NAME, GalvanoCommonLogProperties.getInstance().getObject(GalvanoCommonLogProperties.GAME_ACCOUNT_NAME));

			jObject.put(GalvanoCommonLogProperties.GAME_USER_LEVEL, GalvanoCommonLogProperties.getInstance().getObject(GalvanoCommonLogProperties.GAME_USER_LEVEL));
			jObject.put(GalvanoCommonLogProperties.GAME_SUB_USER_NAME, GalvanoCommonLogProperties.getInstance().getObject(GalvanoCommonLogProperties.GAME_SUB_USER_NAME));

			// 터치 이벤트 정보
            jObject.put(GalvanoCommonLogProperties.TOUCH_TOTAL_COUNT, TouchEventManager.getInstance().getTotalCount());
            jObject.put(GalvanoCommonLogProperties.TOUCH_DEFAULT_COUNT, TouchEventManager.getInstance().getTouchDetailInfo());

			tracker.put(GalvanoCommonLogProperties.LOGS, logs.put(0, jObject));

			return tracker;
		}
	},

	/**
	 * UNKNOWN has no body, so getTrackerLog returns null for it.
	 */
	UNKNOWN(999);

	private int logSubID;
	public int getLogSubID() { return logSubID; }
	private LOG_SUB_ID(int subID) { this.logSubID = subID; }

	/**
	 * This adds an int overload next to the enum's built-in valueOf(String). Unmatched codes map
	 * to UNKNOWN rather than throwing: valueOf(2) gives ACCESS, and valueOf(3) gives UNKNOWN.
	 */
	public static LOG_SUB_ID valueOf(int subid) {
		switch (subid) {
		case 1:
				return FUNNEL;
		case 2:
				return ACCESS;
		default:
				return UNKNOWN;
		}
	}

	/**
	 * Constants that do not override this method produce no payload.
	 */
	public JSONObject getTrackerLog(int logid, Map<Object, Object> mMap) throws JSONException {
		return null;
	}

	/**
	 * This method is private but reached from the constant bodies through super.getCommonLog().
	 * getLogSubID reads the calling constant, so subid always matches the builder. Each call
	 * builds a fresh object, so records never share state.
	 */
	private JSONObject getCommonLog() throws JSONException {
		JSONObject jObject = new JSONObject();
		jObject.put(GalvanoCommonLogProperties.LOG_SUB_ID, getLogSubID());
		// The IP is written as a literal empty string rather than read through getObject, so it
		// serializes as "" and not as JSON null.
		jObject.put(GalvanoCommonLogProperties.IP, "");

		Object gameIdObj = GalvanoCommonLogProperties.getInstance().getObject(GalvanoCommonLogProperties.GAME_ID);

		// A missing or empty game ID only produces a debug message. The record is still built,
		// with game_id set to null.
		if (gameIdObj == JSONObject.NULL) {
			JoypleCommonLogger.d("TrackerTest", "gameId is null");
		}
		jObject.put(GalvanoCommonLogProperties.GAME_ID, gameIdObj);
		jObject.put(GalvanoCommonLogProperties.JOYPLE_GAME_CODE, GalvanoCommonLogProperties.getInstance().getObject(GalvanoCommonLogProperties.JOYPLE_GAME_CODE));
		jObject.put(GalvanoCommonLogProperties.GAME_BUILD_VERSION, GalvanoCommonLogProperties.getInstance().getObject(GalvanoCommonLogProperties.GAME_BUILD_VERSION));
		jObject.put(GalvanoCommonLogProperties.MARKET_ID, GalvanoCommonLogProperties.getInstance().getObject(GalvanoCommonLogProperties.MARKET_ID));

		jObject.put(GalvanoCommonLogProperties.OS_ID, OS_ID.AOS.getOS());
		jObject.put(GalvanoCommonLogProperties.OS_VERSION, DeviceInfoUtils.getDeviceOSVersion());
		jObject.put(GalvanoCommonLogProperties.DEVICE_ID, GalvanoCommonLogProperties.getInstance().getObject(GalvanoCommonLogProperties.DEVICE_ID));
		jObject.put(GalvanoCommonLogProperties.DEVICE_MODEL, DeviceInfoUtils.getDeviceModel());
		jObject.put(GalvanoCommonLogProperties.PLATFORM_DEVICE_TYPE, GalvanoCommonLogProperties.getInstance().getObject(GalvanoCommonLogProperties.PLATFORM_DEVICE_TYPE));

		jObject.put(GalvanoCommonLogProperties.MMP_TYPE, GalvanoCommonLogProperties.getInstance().getObject(GalvanoCommonLogProperties.MMP_TYPE));
		jObject.put(GalvanoCommonLogProperties.MMP_ID, GalvanoCommonLogProperties.getInstance().getObject(GalvanoCommonLogProperties.MMP_ID));
		jObject.put(GalvanoCommonLogProperties.THIRD_PARTY_MMP_ID, GalvanoCommonLogProperties.getInstance().getObject(GalvanoCommonLogProperties.THIRD_PARTY_MMP_ID));
		jObject.put(GalvanoCommonLogProperties.AD_ID, GalvanoCommonLogProperties.getInstance().getObject(GalvanoCommonLogProperties.AD_ID));

		// The time is taken when the record is built, not when it is sent.
		jObject.put(GalvanoCommonLogProperties.CREATE_LOG_TIME, DeviceInfoUtils.getCurrentLocalDate());
		jObject.put(GalvanoCommonLogProperties.LOG_SDK_VERSION, GalvanoCommonLogConfig.GALVANO_COMMON_LOG_VERSION_CODE);
		// app_id is filled from the PACKAGE_NAME property, and no APP_ID property is read.
		jObject.put(GalvanoCommonLogProperties.APP_ID, GalvanoCommonLogProperties.getInstance().getObject(GalvanoCommonLogProperties.PACKAGE_NAME));

		return jObject;
	}
}
