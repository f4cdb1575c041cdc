/*
 * Static billing helpers that check billing is ready, build the payment service for the configured
 * market, pull a currency symbol out of a price string, keep payment-key/order-id pairs in shared
 * preferences, and sort server error codes into retry or consume cases. SaveLocalPayInfo and
 * GetLocalPayInfo share one preference entry holding a JSON array of {payment_key, order_id}
 * objects. The static oneStoreApiVersion is written by getOneStoreClinetApiVersion, which
 * CreateIabServe calls on its OneStore branch.
 */
package com.galvano.platform.billing.internal;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.galvano.platform.billing.LocalPayInfo;
import com.galvano.platform.billing.pg.alipay.AlipayIabService;
import com.galvano.platform.billing.pg.amazon.AmazonIabService;
import com.galvano.platform.billing.pg.google.GoogleIabService;
import com.galvano.platform.billing.pg.galvano.GalvanoIabService;
import com.galvano.platform.billing.pg.oneStore.v7.OneStoreIabService;
import com.galvano.platform.billing.service.BaseIabService;
import com.galvano.platform.common.JoypleGameInfoManager;
import com.galvano.platform.common.core.JoypleResult;
import com.galvano.platform.common.core.JoypleSharedPreferenceManager;
import com.galvano.platform.common.log.JoypleLogger;
import com.galvano.platform.common.utils.JoypleUtil;
import com.galvano.platform.common.utils.ObjectUtils;

import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Billing 서비스에 대한 간단한 유틸리티 메서드 모음
 *
 */
public class BillingUtils {
    private static final String TAG = JoypleUtil.GetClassTagName(BillingUtils.class);

    /**
     * Fully qualified class names. The OneStore V4, MyCard and Galaxy entries are resolved with
     * Class.forName in CreateIabServe, so those classes load only when that market is chosen, and
     * a missing one raises an exception that CreateIabServe catches.
     */
    private static final String BILLING_GOOGLE_PATH = "com.galvano.platform.billing.pg.google.GoogleIabService";
    private static final String BILLING_GALVANO_PATH = "com.galvano.platform.billing.pg.galvano.GalvanoIabService";
    private static final String BILLING_AMAZON_PATH = "com.galvano.platform.billing.pg.amazon.AmazonIabService";
    private static final String BILLING_ALIPAY_PATH = "com.galvano.platform.billing.pg.alipay.AlipayIabService";
    private static final String BILLING_ONESTORE_V4_PATH = "com.galvano.platform.billing.pg.oneStore.v4.OneStoreIabService";
    private static final String BILLING_ONESTORE_V7_PATH = "com.galvano.platform.billing.pg.oneStore.v7.OneStoreIabService";
    private static final String BILLING_MYCARD_PATH = "com.galvano.platform.billing.pg.mycard.MyCardIabService";
    private static final String BILLING_GALAXY_PATH = "com.galvano.platform.billing.pg.galaxy.GalaxyIabService";

    /**
     * Preference key for a JSON array string such as [{"payment_key":"k1","order_id":"o1"}].
     */
    private static final String LOCAL_SAVE_PAYINFO_KEY = "local_save_payinfo";

    /**
     * Stays -1 until meta-data with a bundle is read; a later read that finds no bundle or throws
     * leaves the previous value in place.
     */
    public static int oneStoreApiVersion = -1;

    /**
     * 허용 마켓 객체가 null인지 체크하고, 결제에 필요한 유저 정보가 있는지 체크
     *
     * @param iabServer 결제 서비스 객체
     * @return 체크 결과
     */
    public static JoypleResult<Void> CheckDefaultBilling(BaseIabService iabServer) {
        // The service is checked before the user, so a missing service reports code 15 even when
        // the billing user is also empty.
        if (iabServer == null) {
            return JoypleResult.GetFailResult(15, "Market initialization failed. Please call after Market initialization.");
        }

        if (ObjectUtils.isEmpty(JoypleGameInfoManager.GetInstance().getBillingUser())) {
            return JoypleResult.GetFailResult(-3600, "BILLING_ERROR_INITIALIZE_NOT_USERKEY");
        }
        return JoypleResult.GetSuccessResult();
    }

    /**
     * 현재 설정된 마켓 정보에 따라 그에 맞는 결제 서비스 객체를 생성
     * @param activity App Activity 컨텍스트
     * @param buyJsonData 결제 서비스 생성에 전달할 JSON 데이터
     * @return Billing 서비스 객체 생성 결과
     */
    public static JoypleResult<BaseIabService> CreateIabServe(Activity activity, JSONObject buyJsonData){
        // Each branch appends its market name before constructing, so a reflective failure gives a
        // message such as "Not Found IAP Module (ALIPAY)"; markets or versions that match no case
        // leave the prefix unchanged.
        String errMsg = "Not Found IAP Module (";
        try{
            switch (JoypleGameInfoManager.GetInstance().getMarket()) {
                case GOOGLE:
                    // existsGoogleBillingLib always returns true, so this failure path is never
                    // taken.
                    if (!existsGoogleBillingLib()) {
                        return JoypleResult.GetFailResult(-3602, "Not Found Google Billing SDK");
                    }
                    errMsg += "GOOGLE)";
                    //noinspection ConstantConditions
                    return JoypleResult.GetSuccessResult((BaseIabService) GoogleIabService.class.getConstructor().newInstance());
                case ONESTORE:
                    // The local variable shadows the static field but holds the same value. If a
                    // meta-data bundle exists but has no "iap:api_version" entry, Bundle.getInt
                    // yields 0, which matches none of the checks below.
                    int oneStoreApiVersion =getOneStoreClinetApiVersion(activity);
                    if (oneStoreApiVersion == 4) {
                        errMsg += "ONESTORE V4)";
                        Class<?> cons = Class.forName(BILLING_ONESTORE_V4_PATH);
                        //noinspection ConstantConditions
                        return JoypleResult.GetSuccessResult((BaseIabService) cons.getConstructor(Activity.class, JSONObject.class).newInstance(activity, buyJsonData));
                    } else if (oneStoreApiVersion == 5 || oneStoreApiVersion == 6) {
                        // Versions 5 and 6 fail with code 3 before any class is loaded.
                        return JoypleResult.GetFailResult(3, "OneStore V" + oneStoreApiVersion + " is Deprecated.");
                    } else if (oneStoreApiVersion == 7) {
                        errMsg += "ONESTORE V7)";
                        return JoypleResult.GetSuccessResult((BaseIabService) OneStoreIabService.class.getConstructor(Activity.class).newInstance(activity));
                    }
                    // Any other version, such as -1 or 0, falls through to the generic code-3
                    // failure after the switch.
                    break;
                case MYCARD:
                    errMsg += "MYCARD)";
                    Class<?> myCardCons = Class.forName(BILLING_MYCARD_PATH);
                    //noinspection ConstantConditions
                    return JoypleResult.GetSuccessResult((BaseIabService) myCardCons.getConstructor(JSONObject.class).newInstance(buyJsonData));
                case ALIPAY:
                    errMsg += "ALIPAY)";
                    return JoypleResult.GetSuccessResult((BaseIabService) AlipayIabService.class.getConstructor(Activity.class, JSONObject.class).newInstance(activity, buyJsonData));
                case AMAZON:
                    errMsg += "AMAZON)";
                    return JoypleResult.GetSuccessResult((BaseIabService) AmazonIabService.class.getConstructor(Activity.class).newInstance(activity));
                case PG_JOYPLE:
                    errMsg += "GALVANO)";
                    return JoypleResult.GetSuccessResult((BaseIabService) GalvanoIabService.class.getConstructor().newInstance());
                case GALAXY:
                    errMsg += "GALAXY)";
                    Class<?> galaxyCons = Class.forName(BILLING_GALAXY_PATH);
                    //noinspection ConstantConditions
                    return JoypleResult.GetSuccessResult((BaseIabService) galaxyCons.getConstructor(Context.class).newInstance(activity));
                default:
                    break;
            }
        }catch (Exception e){
            JoypleLogger.e(e, "%s", e.getMessage());
        }
        return JoypleResult.GetFailResult(3, errMsg);
    }

    /**
     * 결제 금액으로 부터 통화기호를 추출
     * @param displayPrice 결제 금액 문자열
     * @return 통화기호 문자열
     */
    public static String GetCurrencySymbol(String displayPrice){
        StringBuilder sb = new StringBuilder();
        // Keeps every character that is not a digit, whitespace, dot or comma, and joins the
        // matches. For example, "US$ 4.99" gives "US$", and "1.200,00 €" gives "€".
        Matcher matcher = Pattern.compile("[^0-9\\s.,]").matcher(displayPrice);
        while (matcher.find()) {
            sb.append(matcher.group());
        }

        return sb.toString();
    }

    /**
     * 주어진 상품 번호에 대해 로컬에 저장된 결제 정보 읽어 오기
     * @param context 컨텍스트
     * @param paymentKey 상품 번호
     * @return 로컬에 저장된 결제정보
     */
    public static LocalPayInfo GetLocalPayInfo(Context context, String paymentKey){
        // Returns before touching preferences when there is no key, matching SaveLocalPayInfo,
        // which never stores such a key.
        if (paymentKey == null || paymentKey.isEmpty()) {
            return null;
        }

        String localPayInfo = JoypleSharedPreferenceManager.getCommonPreferences(context).getString(LOCAL_SAVE_PAYINFO_KEY, "");
        if (localPayInfo.isEmpty()) {
            return null;
        }

        JoypleLogger.d(TAG + "localPayInfo : " + localPayInfo);

        try {
            JSONArray jsonArray = new JSONArray(localPayInfo);
            // Scans from the end so the most recently appended entry for a key wins. An element
            // without "payment_key" or "order_id" makes getString throw, which ends the whole scan
            // with null.
            for (int i = jsonArray.length() - 1; i >= 0; i--) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                if (jsonObject != null) {
                    String local_key = jsonObject.getString("payment_key");

                    if (local_key.equals(paymentKey)) {
                        String order_id = jsonObject.getString("order_id");
                        return new LocalPayInfo(local_key, order_id);
                    }
                }
            }
        } catch (JSONException ex) {
            // ignore
        }

        return null;
    }

    /**
     * Json Array 형태의 문자열로 부터 상품번호 목록 추출
     *
     * @param jsonStrArray 상품 번호들을 담은 Json Array 형태의 문자열
     * @return 추출한 상품번호 목록
     */
    public static List<String> GetPaymentKeys(String jsonStrArray){
        // Invalid JSON makes the JSONArray constructor throw before any element is added, so the
        // caller gets an empty list, never null.
        List<String> retPaymentKeys = new LinkedList<>();
        try {
            JSONArray jaPaymentKeys = new JSONArray(jsonStrArray);
            for(int i =0 ; i< jaPaymentKeys.length(); i++){
                retPaymentKeys.add(jaPaymentKeys.optString(i));
            }
        } catch (JSONException ex) {
            // ignore
        }

        return retPaymentKeys;
    }

    /**
     * 에러 코드로부터 서버에 결제정보 저장 재시도가 필요한지 검사
     *
     * @param errorCode 에러 코드번호
     * @return TRUE - 재시도 필요 / FALSE - 재시도 불필요
     */
    public static boolean IsSaveReceiptRetry(int errorCode) {
        // -106 is never retried. Any other code is retried unless it is a consume code; for
        // example, -104 gives false and 0 gives true.
        if (errorCode == -106) {
            return false;
        }

        return !IsConsume(errorCode);
    }

    /**
     * 구매 영수증 로컬에 저장하는 간단한 프로세스
     * @param context 컨텍스트
     * @param paymentKey 상품 번호
     * @param orderId 주문 번호
     */
    @SuppressWarnings("deprecation")
    public static void SaveLocalPayInfo(Context context, String paymentKey, String orderId){
        // Returns early so that no entry is stored without a key.
        if (paymentKey == null || paymentKey.isEmpty()) {
            return;
        }

        SharedPreferences prefs = JoypleSharedPreferenceManager.getCommonPreferences(context);
        String localPayInfo = prefs.getString(LOCAL_SAVE_PAYINFO_KEY, "");

        JSONArray jsonArray;
        try {
            if (!localPayInfo.isEmpty()) {
                jsonArray = new JSONArray(localPayInfo);
                // Removes at most one earlier entry for the key, the last one found scanning
                // backward. The new pair is then appended, so each save keeps the key's latest
                // order id at the end of the array.
                for (int i = jsonArray.length() - 1; i >= 0; i--) {
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    if (jsonObject != null) {
                        String local_key = jsonObject.getString("payment_key");
                        String local_order_id = jsonObject.getString("order_id");
                        if (local_key.equals(paymentKey)) {
                            if (local_order_id.equals(orderId)) {
                                // The identical pair is already stored, so nothing is written.
                                return;
                            } else {
                                jsonArray.remove(i);
                                break;
                            }
                        }
                    }
                }
            } else {
                jsonArray = new JSONArray();
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("payment_key", paymentKey);
            jsonObject.put("order_id", orderId);
            jsonArray.put(jsonObject);
        } catch (JSONException ex) {
            JoypleLogger.d(TAG + "exception: " + ex);
            // If the stored text cannot be parsed, the saved list is replaced by an empty array,
            // which drops the earlier entries and the pair being saved.
            jsonArray = new JSONArray();
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(LOCAL_SAVE_PAYINFO_KEY, jsonArray.toString());
        // commit writes synchronously, so a GetLocalPayInfo call made right after this method
        // returns sees the new pair.
        editor.commit();
    }

    public static int getOneStoreClinetApiVersion(Activity activity) {
        try {
            // Reads this app's own manifest meta-data. The result is cached in the static field,
            // which is returned even when the lookup fails.
            ApplicationInfo appInfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = appInfo.metaData;
            if (bundle != null) {
                oneStoreApiVersion = bundle.getInt("iap:api_version");
            }
        } catch (PackageManager.NameNotFoundException e) {
            JoypleLogger.d(TAG + " Could not get package name " + e);
        }
        return oneStoreApiVersion;
    }

    public static boolean IsConsume(int errorCode) {
        // Codes treated as consume results; IsSaveReceiptRetry excludes these from receipt-save
        // retries.
        return errorCode == -6 ||
                errorCode == -104 ||
                errorCode == -110 ||
                errorCode == -115 ||
                errorCode == -419;
    }

    /**
     * Google Billing 라이브러리 존재 여부 체크 (항상 true)
     */
    public static boolean existsGoogleBillingLib() {

        return true;
    }
}
