package com.galvano.platform.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.galvano.android.utils.ApplicationUtils;

import org.json.JSONObject;

import java.io.File;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Device facts: network operator (MCC, MNC, name), language and country, device id, root check,
 * and their sum as the Device-Info header of every request. initialize keeps the application
 * context the instance getters read.
 */
public class DeviceUtilsManager {

    private String mUnityVersion;

    public static final String DEVICE_MODEL = Build.MODEL;

    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su",
            "/system/app/Superuser.apk", "/data/local/xbin/su", "/data/local/bin/su"};

    private Context mContext;
    private String mTestMcc = "";

    private DeviceUtilsManager() {
    }

    public static DeviceUtilsManager GetInstance() {
        return Holder.INSTANCE;
    }

    public void initialize(Activity activity) {
        mContext = activity.getApplicationContext();
    }

    /** A QA override of the MCC (TestPlugin.SetMcc, the ads' test MCC); "" for the network's. */
    public String mccCodeOverride = "";

    /** First three digits of the network operator, or the QA override; "" without one. */
    public static String getMcc(Context context) {
        String override = GetInstance().mccCodeOverride;
        if (override != null && !override.isEmpty()) return override;
        String operator = networkOperator(context);
        return operator.length() >= 3 ? operator.substring(0, 3) : "";
    }

    /** The rest of the network operator after the MCC; "" without one. */
    public static String getMnc(Context context) {
        String operator = networkOperator(context);
        return operator.length() > 3 ? operator.substring(3) : "";
    }

    /**
     * The language column of the string table: the locale's language, "zt" for Chinese in
     * traditional script (Taiwan, Hong Kong, Macau).
     */
    public static String getDeviceLanguage(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        if ("zh".equals(language) && ("Hant".equals(locale.getScript())
                || Arrays.asList("TW", "HK", "MO").contains(locale.getCountry()))) {
            return "zt";
        }
        return language;
    }

    /** The device id (hash of the Android id); null when the device gives no Android id. */
    public static String getJoypleDeviceId(Context context) {
        return ApplicationUtils.getDeviceIdentifierId(context);
    }

    /** True when every permission is declared in the app's manifest. */
    public static boolean isValidPermissions(Context context, List<String> permissions) {
        List<String> declared = declaredPermissions(context);
        for (String permission : permissions) {
            if (!declared.contains(permission)) {
                return false;
            }
        }
        return true;
    }

    /** True when the permission is declared in the app's manifest. */
    public static boolean isExistPermission(Context context, String permission) {
        return declaredPermissions(context).contains(permission);
    }

    public String getMcc() {
        return mTestMcc.isEmpty() ? getMcc(mContext) : mTestMcc;
    }

    /** A QA override of the MCC (IAA's country test switch); "" uses the network's. */
    public void setTestMcc(String mcc) {
        mTestMcc = mcc == null ? "" : mcc;
    }

    public String getMnc() {
        return getMnc(mContext);
    }

    /** The network operator's name. */
    public String getVendor() {
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        return tm == null || tm.getNetworkOperatorName() == null ? "" : tm.getNetworkOperatorName();
    }

    public String getDeviceId() {
        return getJoypleDeviceId(mContext);
    }

    public String getJoypleDeviceId() {
        return getJoypleDeviceId(mContext);
    }

    /** The country of the device locale, e.g. "KR". */
    public String getLocale() {
        return mContext.getResources().getConfiguration().locale.getCountry();
    }

    public boolean isRooted() {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return Build.TAGS != null && Build.TAGS.contains("test-keys");
    }

    /** The first non-loopback IPv4 address; "" without one. */
    public String getLocalIpAddress() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception ignore) {
        }
        return "";
    }

    /** The Device-Info header: the facts above as one JSON object. */
    /** The Unity version the game reports at Init; sent with the device info. */
    public void setUnityVersion(String unityVersion) {
        mUnityVersion = unityVersion;
    }

    public String getEntireDeviceInfo() {
        JSONObject info = new JSONObject();
        try {
            Locale locale = mContext.getResources().getConfiguration().locale;
            info.put("os", "android")
                    .put("os_version", Build.VERSION.RELEASE)
                    .put("model", DEVICE_MODEL)
                    .put("vendor", getVendor())
                    .put("mcc", getMcc())
                    .put("mnc", getMnc())
                    .put("language", getDeviceLanguage(mContext))
                    .put("locale", locale.toString())
                    .put("udid", getDeviceId() == null ? "" : getDeviceId())
                    .put("rooted", isRooted())
                    .put("unity_version", mUnityVersion);
        } catch (Exception ignore) {
        }
        return info.toString();
    }

    private static String networkOperator(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = tm == null ? null : tm.getNetworkOperator();
        return operator == null ? "" : operator;
    }

    private static List<String> declaredPermissions(Context context) {
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            return info.requestedPermissions == null ? Collections.<String>emptyList() : Arrays.asList(info.requestedPermissions);
        } catch (PackageManager.NameNotFoundException e) {
            return Collections.emptyList();
        }
    }

    private static final class Holder {
        static final DeviceUtilsManager INSTANCE = new DeviceUtilsManager();
    }
}
