/*
 * Keeps a set of permission names in the common shared preferences as one JSON array string of
 * objects, each with a single "permission_check" field. saveLocalPermissionCheck adds names that
 * are not already stored, removeLocalPermissionCheck deletes matching entries, and
 * isPermissionCheck reports whether any given name is stored. Each write reads the whole array,
 * edits it in memory and commits it back under one key. The single-string overloads wrap the name
 * in a one-element array and ignore null or empty input.
 */
package com.galvano.platform.permission;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.galvano.android.utils.JoypleLogger;
import com.galvano.platform.JoypleSharedPreferenceManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PermissionUtils {
	private static final String TAG = "[GalvanoCommonService]";
		
	/**
	 * All three operations read and write this one key, so renaming it would lose whatever was
	 * stored before.
	 */
	private static final String LOCAL_SAVE_PERMISSION_CHECK_KEY = "local_save_permission_check";
	
	/** WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE, READ_PHONE_STATE 권한은 모든 게임관련 권한 설명이 필요함. */
	public static boolean existDescription(RuntimePermissions.Permission permission) {
		// True for exactly these three constants; RequestPermission uses it to set its description
		// flag.
		return permission == RuntimePermissions.Permission.WRITE_EXTERNAL_STORAGE || permission == RuntimePermissions.Permission.READ_EXTERNAL_STORAGE || permission == RuntimePermissions.Permission.READ_PHONE_STATE;
	}
	/**
	 * '다시는 묻지 마세요'에 대한 체크 영역
	 */
	public static boolean isPermissionCheck(Context context, String permissionCheck) {
		boolean isPermissionCheck = false;
		
		// A null or empty name returns false without reading preferences.
		if(permissionCheck != null && permissionCheck.length() > 0) {
			isPermissionCheck = isPermissionCheck(context, new String[]{permissionCheck});
		}
		
		return isPermissionCheck;
	}
	
	public static boolean isPermissionCheck(Context context, String[] permissionChecks) {
		boolean isPermissionCheck = false;
		if(permissionChecks != null && permissionChecks.length > 0) {
			SharedPreferences sharedPreferences = JoypleSharedPreferenceManager.getCommonPreferences(context);
	
			String localPermissionCheck = sharedPreferences.getString(LOCAL_SAVE_PERMISSION_CHECK_KEY, "");
			
			// Nothing stored yet means no name can match, so the result stays false.
			if(!TextUtils.isEmpty(localPermissionCheck)) {
				try {
					JSONArray jsonArray = new JSONArray(localPermissionCheck);
					
					for(String permissionCheck : permissionChecks) {
						
						// The break leaves only the inner loop, so the result is true if any one
						// of the names is stored, not all. For example, with only "B" stored, the
						// names {"A","B"} give true.
						for (int i = jsonArray.length() - 1; i >= 0; i--) {
							JSONObject jsonObject = jsonArray.optJSONObject(i);
							// An object without "permission_check" makes getString throw, which
							// ends the scan and returns whatever was found before it.
							if(jsonObject != null && jsonObject.getString("permission_check").equals(permissionCheck)) {
								isPermissionCheck = true;
								break;
							}
						}
					}
					
				} catch (JSONException e) {
					// Malformed stored JSON is logged at debug level and treated as no match.
					JoypleLogger.d(TAG+" exception: "+e);
				}
			}
		}
		
		return isPermissionCheck;
	}
	
	public static void removeLocalPermissionCheck(Context context, String permissionCheck) {
		if(permissionCheck != null && permissionCheck.length() > 0) {
			removeLocalPermissionCheck(context, new String[]{permissionCheck});
		}
	}
	
	public static void removeLocalPermissionCheck(Context context, String[] permissionChecks) {
		if(permissionChecks != null && permissionChecks.length > 0) {
			SharedPreferences sharedPreferences = JoypleSharedPreferenceManager.getCommonPreferences(context);
			String localPermissionCheck = sharedPreferences.getString(LOCAL_SAVE_PERMISSION_CHECK_KEY, "");
			if(!TextUtils.isEmpty(localPermissionCheck)) {
				try {
					JSONArray jsonArray = new JSONArray(localPermissionCheck);
					
					for(String permissionCheck : permissionChecks) {
						// Scanning backwards and breaking right after remove keeps indexes valid.
						// Only one entry per name is removed, which is enough because saving never
						// stores the same name twice.
						for (int i = jsonArray.length() - 1; i >= 0; i--) {
							JSONObject jsonObject = jsonArray.optJSONObject(i);
							if(jsonObject != null && jsonObject.getString("permission_check").equals(permissionCheck)) {
								jsonArray.remove(i);
								break;
							}
						}
					}
					
					// The array is rewritten even when no name matched. commit writes
					// synchronously, and its boolean result is ignored.
					SharedPreferences.Editor editor = sharedPreferences.edit();
					editor.putString(LOCAL_SAVE_PERMISSION_CHECK_KEY, jsonArray.toString());
					editor.commit();
					
				} catch (JSONException e) {
					// If the stored JSON cannot be parsed, nothing is written and the stored value
					// stays as it was.
					JoypleLogger.d(TAG+" exception: "+e);
				}
			}
		}
	}
		
	public static void saveLocalPermissionCheck(Context context, String permissionCheck) {
		if(permissionCheck != null && permissionCheck.length() > 0) {
			saveLocalPermissionCheck(context, new String[]{permissionCheck});
		}
	}
	
	public static void saveLocalPermissionCheck(Context context, String[] permissionChecks) {
		if(permissionChecks != null && permissionChecks.length > 0) {
			SharedPreferences sharedPreferences = JoypleSharedPreferenceManager.getCommonPreferences(context);
			
			String localPermissionCheck = sharedPreferences.getString(LOCAL_SAVE_PERMISSION_CHECK_KEY, "");
			
			try {
				JSONObject jsonObject = null;
				JSONArray jsonArray = null;
				
				// Unlike the read and remove paths, saving starts a fresh array when nothing is
				// stored yet.
				if(TextUtils.isEmpty(localPermissionCheck)) {
					jsonArray = new JSONArray();
				} else {
					jsonArray = new JSONArray(localPermissionCheck);
				}
				
				for(String permissionCheck : permissionChecks) {
					boolean isExistPermissionCheck = false;
					for (int i = jsonArray.length() - 1; i >= 0; i--) {
						jsonObject = jsonArray.optJSONObject(i);
						if(jsonObject != null && jsonObject.getString("permission_check").equals(permissionCheck)) {
							isExistPermissionCheck = true;
							break;
						}
					}
					// Appending only absent names keeps the array free of duplicates. Saving
					// {"A","B","B"} over [{"permission_check":"A"}] adds just one "B", because the
					// second "B" finds the one just appended.
					if(!isExistPermissionCheck) {
						jsonObject = new JSONObject();
						jsonObject.put("permission_check", permissionCheck);
						jsonArray.put(jsonObject);
					}
				}
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putString(LOCAL_SAVE_PERMISSION_CHECK_KEY, jsonArray.toString());
				editor.commit();
				
			} catch (JSONException e) {
				// Malformed stored JSON blocks saving entirely, so no new names are recorded until
				// the value is replaced.
				JoypleLogger.d(TAG+" exception: "+e);
			}
		}
	}
}
