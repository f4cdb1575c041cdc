/*
 * Holds one process-wide key/value store of log fields, plus the key names used both to fill that
 * store and to name fields in outgoing JSON logs. Callers write values with the set overloads. Log
 * builders read them through getObject, which turns absent or empty values into JSONObject.NULL so
 * they serialize as JSON null. isNull builds on getObject and also treats non-positive Integer
 * values as unset.
 */
package com.galvano.common.log;

import android.text.TextUtils;

import com.galvano.common.log.utils.JoypleCommonLogger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GalvanoCommonLogProperties {
	// 수신 응답 데이터 key 코드 부분
	public final static String RESULT_KEY = "key";
	public final static String RESULT_LOGS = "logs";
	public final static String RESULT_STATUS = "status";
	public final static String RESULT_RESULT = "result";
	public final static String RESULT_ERROR_CODE = "error_code";
	public final static String RESULT_CHECK_CODE = "check_code";

	public final static String JOYPLETRACKER_DEBUG_KEY_NAME = "PowerDebug";

	// 로그 전송 관련 key 코드 부분
	public final static String LOG_ID = "logid";
	public final static String LOG_SUB_ID = "subid";
	public final static String LOGS = "logs";
	public final static String MMP_ID = "tracker_account_id";
	public final static String MMP_TYPE = "mmp_type";
	public final static String THIRD_PARTY_MMP_ID = "third_party_mmp_id";
	public final static String JOYPLE_GAME_CODE = "joyple_game_code";
	public final static String GAME_ID = "game_id";
	public final static String GAME_BUILD_VERSION = "game_build_version";
	public final static String MARKET_ID = "market_id";
	public final static String PLATFORM_DEVICE_TYPE = "platform_device_type";
	public final static String AD_ID = "ad_id";
	public final static String GAME_ACCOUNT_NAME = "game_account_name";
	public final static String WORLD_ID = "world_id";
	public final static String SERVER_NAME = "server_name";
	public final static String IP = "ip";
	public final static String OS_VERSION = "os_version";
	public final static String OS_ID = "os_id";
	public final static String DEVICE_ID = "device_id";
	public final static String DEVICE_MODEL = "device_model";
	public final static String APP_ID = "app_id";
	public final static String STEP_ID = "step_id";
	public final static String STEP_NAME = "step_name";
	public final static String ACCESS_TYPE_ID = "access_type_id";
	public final static String AUTH_METHOD_ID = "auth_method_id";
	public final static String AUTH_ACCOUNT_NAME = "auth_account_name";
	public final static String PLAY_SECONDS = "play_seconds";
	public final static String LOG_SDK_VERSION = "log_sdk_version";
	/**
	 * The wire name differs from the constant name: the record's creation time goes out as
	 * "client_log_time".
	 */
	public final static String CREATE_LOG_TIME = "client_log_time";
	/**
	 * LOG_SUB_ID reads this property to fill the "app_id" field, so this is the value that
	 * controls app_id.
	 */
	public final static String PACKAGE_NAME = "package_name";
	public final static String GAME_USER_LEVEL = "game_user_level";
	public final static String GAME_SUB_USER_NAME = "game_sub_user_name";
	/**
	 * The wire keys are the short forms "tc" and "tl". Only ACCESS records carry them.
	 */
	public final static String TOUCH_TOTAL_COUNT = "tc";
	public final static String TOUCH_DEFAULT_COUNT = "tl";

	/**
	 * Created eagerly when the class loads. The constructor is private, so every caller shares
	 * this one map through getInstance.
	 */
	private static GalvanoCommonLogProperties instance = new GalvanoCommonLogProperties();
	private Map<String, Object> mProperties;

	private GalvanoCommonLogProperties() {
		mProperties = new HashMap<String, Object>();
	}

	public static GalvanoCommonLogProperties getInstance() {
		return instance;
	}

	/**
	 * Returns true only for a stored Boolean true. A missing key or any other type, such as the
	 * String "true", gives false.
	 */
	public boolean getBoolean(String key) {
		Object obj = mProperties.get(key);
		if (obj instanceof Boolean) {
			return (Boolean)obj;
		}

		return false;
	}

	/**
	 * Absent keys and empty strings both come back as JSONObject.NULL, so JSONObject.put keeps the
	 * field as an explicit null instead of dropping it. Every other value, including 0 and
	 * non-empty strings, is returned unchanged.
	 */
	public Object getObject(String key) {
		Object obj = mProperties.get(key);
		if (obj == null) {
			return JSONObject.NULL;
		} else if (obj instanceof Integer) {
			return (Integer) obj;
		} else if (obj instanceof String) {
			String str = (String)obj;
			if (TextUtils.isEmpty(str)) {
				return JSONObject.NULL;
			}
		}
		return obj;
	}

	/**
	 * Unset means JSONObject.NULL from getObject or an Integer at or below zero. For example,
	 * set(key, 0) or set(key, "") gives true, while set(key, "abc") or set(key, 5) gives false.
	 * Only Integer is range-checked, so a Long 0 counts as set.
	 */
	public boolean isNull(String key) {
		Object obj = getObject(key);
		if (obj == JSONObject.NULL) {
			return true;
		}

		else if ( obj instanceof Integer){
			int value = (int) obj;
			// Every integer check writes an info-level log line.
			JoypleCommonLogger.i("key : " + key + ", int value : " + value);
			if ( value <= 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * A later set on the same key replaces the earlier value. A stored null reads back as
	 * JSONObject.NULL.
	 */
	public void set(String key, Object value){
		mProperties.put(key, value);
	}

	public void set(String key, String value){
		mProperties.put(key, value);
	}

	/**
	 * The int is boxed to Integer, so the non-positive rule in isNull applies to values stored
	 * here.
	 */
	public void set(String key, int value){
		mProperties.put(key, value);
	}

}
