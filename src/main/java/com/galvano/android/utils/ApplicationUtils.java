/*
 * Static helpers that report on the running app and device: whether Firebase or Google Play
 * services classes can be loaded, a hashed device identifier, the key hash of the signing
 * certificate, and a string from the manifest meta-data. Failed lookups caused by a missing class,
 * package or digest algorithm return false, null or an empty string instead of throwing.
 */
package com.galvano.android.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;

import com.galvano.platform.common.log.JoypleLogger;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ApplicationUtils {

	private final static String HASH_ALGORITHM_SHA1 = "SHA-1";
	private final static String TAG = "[ApplicationManager]";

	/**
	 * FCM 라이브러리 존재 여부
	 * 
	 * @return
	 */
	public static boolean existsFCMLib() {
		// Class.forName both loads and initializes the class, and any Exception, not just
		// ClassNotFoundException, leaves the result false.
		boolean result = false;
		try {
			Class.forName("com.google.firebase.FirebaseOptions");
			result = true;
		} catch (Exception e) {

		}
		return result;
	}

	/**
	 * Only ClassNotFoundException is caught here, so other exceptions from loading propagate to
	 * the caller.
	 */
	public static boolean existsGoogleLib() {
		try {
			Class.forName("com.google.android.gms.common.GoogleApiAvailability");
			return true;
		} catch (ClassNotFoundException e) {
			return false;
		}
	}

	/**
	 * Android Device ID
	 * 
	 * @param context
	 * @return
	 */
	public static String getDeviceIdentifierId(final Context context) {
		// The Android ID is joined with the serial before hashing, so the result is a 40-character
		// lowercase hex SHA-1 string.
		final String android_id = Settings.Secure.getString(
				context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (android_id == null) {
			return null;
		}
		return sha1hash(android_id + getDeviceSerialNumber());
	}

	private static String getDeviceSerialNumber() {
		String serial = "";
		try {
			// The field is read by reflection, and if that fails the empty string is kept, so only
			// the Android ID is hashed.
			serial = (String) Build.class.getField("SERIAL").get(null);
		} catch (Exception e) {
		}
		return serial;
	}

	/**
	 * 키해시 값 취득
	 * 
	 * @param pContext
	 * @return String
	 */
	public static final String getKeyHash(Context pContext) {
		try {
			PackageInfo packageInfo = pContext.getPackageManager()
					.getPackageInfo(pContext.getPackageName(),
							PackageManager.GET_SIGNATURES);
			// The loop returns on the first signature, so only the first certificate is reported,
			// and an empty array falls through to the empty string.
			for (Signature signature : packageInfo.signatures) {
				MessageDigest md;
				md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				// Flag 0 is Base64.DEFAULT, which ends the encoded text with a newline.
				String keyhash = Base64.encodeToString(md.digest(), 0);
				JoypleLogger.d(TAG + "KeyHash:%s", keyhash);
				return keyhash;
			}

		} catch (PackageManager.NameNotFoundException e) {
			JoypleLogger.d(TAG + "getKeyHas Error:%s", e.getMessage());
		} catch (NoSuchAlgorithmException e) {
			JoypleLogger.d(TAG + "getKeyHas Error:%s", e.getMessage());
		}
		return "";
	}

	/**
	 * 메타 데이터 조회
	 * 
	 * @param context
	 * @param key
	 * @return
	 */
	public static String getMetadata(Context context, String key) {
		ApplicationInfo ai = null;
		notNull(context, "context");

		try {
			ai = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);

			if (ai.metaData != null) {
				// Bundle.getString returns null when the key is absent or its value is not a
				// String.
				return ai.metaData.getString(key);
			} else {
				return null;
			}
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	private static String hashWithAlgorithm(String algorithm, String tohash) {
		MessageDigest md;
		try {
			md = MessageDigest.getInstance(algorithm);
		} catch (NoSuchAlgorithmException e) {
			return null;
		}
		// getBytes uses the platform default charset.
		md.update(tohash.getBytes());
		byte[] result = md.digest();
		StringBuilder buf = new StringBuilder();
		for (byte b : result) {
			// Each byte becomes two hex digits, high nibble first, and the mask discards sign
			// extension, so 0xA5 gives "a" then "5".
			buf.append(Integer.toHexString((b >> 4) & 0xf));
			buf.append(Integer.toHexString((b >> 0) & 0xf));
		}
		return buf.toString();
	}

	/**
	 * Throws with the parameter name in the message, e.g. "Argument 'context' cannot be null".
	 */
	public static void notNull(final Object pov, final String pname) {
		if (pov == null) {
			throw new NullPointerException("Argument '" + pname
					+ "' cannot be null");
		}
	}

	private static String sha1hash(String tohash) {
		return hashWithAlgorithm(HASH_ALGORITHM_SHA1, tohash);
	}
}
