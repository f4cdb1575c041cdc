/*
 * Static helpers that read device identity and environment: the Android ID (pinned in private
 * preferences for market 39), the build model and OS version, a platform device type from a system
 * feature check, a UTC timestamp string, and root detection by probing a fixed list of su binary
 * and app paths.
 */
package com.galvano.common.log.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;

import com.galvano.common.log.GalvanoCommonLog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DeviceInfoUtils {
	private static final String BAD_DEVICE_ID_PATTERN = "000000000000000";
	private static final String BAD_ANDROID_ID_PATTERN = "9774d56d682e549c";
	private static final String EMPTY_DEVICE_ID = "-1";
	private static final String EMPTY_PHONE_NUMBER = "-1";
	private static final int BAD_DEVICE_ID_LENGTH = 1;
	
	/**
	 * The lint suppression covers these hard-coded paths; checkRootingFiles probes each entry.
	 */
	@SuppressLint("SdCardPath")
	static final String[] ROOTING_PATHS = {      
		"/sbin/su",
		"/system/bin/su",
		"/system/xbin/su",
		"/data/local/xbin/su",
		"/data/local/bin/su",
		"/data/local/su",
		"/system/sd/xbin/su",
		"/system/bin/failsafe/su",
		"/system/app/SuperUser.apk",   
		"/data/data/com.noshufou.android.su" 
	}; 

	/**
	 * Each path is checked as an absolute path on the device.
	 * Only regular files count, and the search stops at the first match.
	 */
	private boolean checkRootingFiles(String[] paths) {
		boolean result = false;
		
		for (String filePath : paths) {
			File fxy = new File(filePath);
			
			if (fxy.exists() && fxy.isFile()) {
				result = true;
				break;
			}
		}

		return result;
	}
    
	public static String getAndroidID(Context context) {
		int marketID = -1;

		// A null context returns null before the singleton is consulted.
		if (context == null )
			return null;
		else
			marketID = GalvanoCommonLog.getInstance().getMarketId();

		// market 39 keeps the first android id it saw in the preferences
		if ( marketID == 39 ) {
			// The first stored value wins: later calls return it even if the system ID changes. If
			// the system returns null, putString removes the key, so the next call reads the ID
			// again.
			SharedPreferences pref = context.getSharedPreferences("galvano.common.log", Context.MODE_PRIVATE);
			String deviceId = pref.getString("device_id", "");

			if (TextUtils.isEmpty(deviceId)) {
				String androidID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
				SharedPreferences.Editor editor = pref.edit();
				editor.putString("device_id", androidID);
				// commit writes synchronously, so the value is persisted before it is returned;
				// its boolean result is ignored.
				editor.commit();

				return androidID;
			} else {
				return deviceId;
			}
		} else {
			return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
	}

	/**
	 * Despite the name, the time is formatted in UTC, and the fixed locale keeps the output
	 * independent of the device language.
	 */
	public static String getCurrentLocalDate() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.KOREA);
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		return sdf.format(new Date());
	}
	
	public static String getDeviceModel() {
		return android.os.Build.MODEL;
	}

	public static String getDeviceOSVersion() {
		return android.os.Build.VERSION.RELEASE;
	}

	public static int getPlatformDeviceType(Context context) {
		// Stays 1 when no package manager is available; only the feature check can raise it to 2.
		int deviceType = 1;
        PackageManager pm = context.getPackageManager();

		if (pm != null) {
 			String HPE_EXPERIENCE = "com.google.android.play.feature.HPE_EXPERIENCE";
			boolean hasHPEFeature = pm.hasSystemFeature(HPE_EXPERIENCE);

			if (hasHPEFeature) {
				deviceType = 2;
			} else {
				deviceType = 1;
			}
		}

	    return deviceType;
	}
	
	public static boolean isRooted() {
		// checkRootingFiles is an instance method, so a throwaway instance is created on each
		// call.
		return new DeviceInfoUtils().checkRootingFiles(ROOTING_PATHS);
	}
}
