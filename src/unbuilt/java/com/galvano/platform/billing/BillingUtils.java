/*
 * Keeps a history of payment-key to order-ID pairs in the common shared preferences. The pairs are
 * stored as one JSON array string of payment_key/order_id objects under a single key.
 * saveLocalPayInfo appends or replaces a pair and rewrites the whole string. getLocalPayInfo
 * parses the same string and returns the pair for a key as a LocalPayInfo. Both methods do nothing
 * for a null or empty payment key.
 */
package com.galvano.platform.billing;

import android.content.Context;
import android.content.SharedPreferences;

import com.galvano.android.utils.JoypleLogger;
import com.galvano.platform.JoypleSharedPreferenceManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BillingUtils {
    private static final String TAG = "[BillingUtils] ";
    private final static String LOCAL_SAVE_PAYINFO_KEY = "local_save_payinfo";

    /**
     * Returns null when the key is empty, nothing is stored, or no entry matches. It also returns
     * null when the stored text is not a JSON array, or when any entry scanned before a match
     * lacks a string field it reads.
     */
    public static LocalPayInfo getLocalPayInfo(Context context, String paymentKey) {
        LocalPayInfo result = null;

        if((paymentKey != null) && (paymentKey.length() > 0))
        {
            SharedPreferences prefs = JoypleSharedPreferenceManager.getCommonPreferences(context);

            String localPayInfo = prefs.getString(LOCAL_SAVE_PAYINFO_KEY, "");
            if(localPayInfo.length() == 0)
                return result;

            JoypleLogger.d(TAG + "localPayInfo : " + localPayInfo);

            try {
                JSONArray payInfos = new JSONArray(localPayInfo);

                int count = payInfos.length();
                // Scans from the last appended entry backwards, so the most recently saved pair
                // for a key wins. Entries that are not objects are skipped.
                for(int i=count-1; i >= 0; i--)
                {
                    JSONObject payInfo = payInfos.optJSONObject(i);
                    if(payInfo == null)
                        continue;

                    String strPaymentKey = payInfo.getString("payment_key");
                    if(strPaymentKey.equals(paymentKey))
                    {
                        String strOrderId = payInfo.getString("order_id");
                        result = new LocalPayInfo(strPaymentKey, strOrderId);
                        return result;
                    }
                }
            } catch (JSONException e) {
                result = null;
            }
        }

        return result;
    }

    public static void saveLocalPayInfo(Context context, String paymentKey, String orderId) {
        if((paymentKey != null) && (paymentKey.length() > 0))
        {
            SharedPreferences prefs = JoypleSharedPreferenceManager.getCommonPreferences(context);
            String localPayInfo = prefs.getString(LOCAL_SAVE_PAYINFO_KEY, "");
            JSONArray payInfos = null;

            try {
                // 값이 없으면 새 JSONArray 객체 생성.
                if(localPayInfo.length() == 0)
                {
                    payInfos  = new JSONArray();
                }
                // 값 있으면 중복되는 paymentKey를 찾아서 orderId가 다를경우 삭제 후 새 값을 넣는다.
                else {
                    payInfos = new JSONArray(localPayInfo);

                    int count = payInfos.length();
                    for(int i=count-1; i >= 0; i--)
                    {
                        JSONObject info = payInfos.optJSONObject(i);
                        if(info == null)
                            continue;

                        String strPaymentKey = info.getString("payment_key");
                        String strOrderId = info.getString("order_id");
                        // Example: with [{A,1}] stored, saving (A,1) returns without writing.
                        // Saving (A,2) removes the old entry and appends {A,2}. Saving (B,3)
                        // appends to give [{A,1},{B,3}].
                        if(strPaymentKey.equals(paymentKey)) {
                            if(strOrderId.equals(orderId)) {
                                return;
                            }
                            else
                                payInfos.remove(i);
                            // Stops at the newest match, so at most one entry is removed per call.
                            break;
                        }
                    }
                }

                JSONObject local_payinfo = new JSONObject();
                local_payinfo.put("payment_key", paymentKey);
                local_payinfo.put("order_id", orderId);

                payInfos.put(local_payinfo);

            } catch (JSONException e) {
                // If an entry lacks either field, the exception comes after parsing succeeded.
                // payInfos is then non-null, so the array is written back as parsed, without the
                // new pair.
                JoypleLogger.d(TAG + "exception: " + e);
            }

            // Stored value could not be parsed; nothing to write back.
            if(payInfos == null)
                return;

            String str = payInfos.toString();

            SharedPreferences.Editor edit = prefs.edit();
            edit.putString(LOCAL_SAVE_PAYINFO_KEY, str);
            // commit writes synchronously on the calling thread, and its boolean result is
            // ignored.
            edit.commit();
        }
    }

}
