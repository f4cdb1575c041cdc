/*
 * Builds the signed order string that the Alipay app-payment SDK takes. The Builder gathers the
 * required app id, notify URL, trade number, subject and price, plus optional body, pass-back
 * params and timeout. getOrderInfo fills a map of eight request parameters, including a
 * biz_content JSON. It joins them URL-encoded in the map's iteration order, then separately joins
 * the same map with keys sorted and values raw. That joined text is signed with the RSA key
 * through SignUtils, and "&sign=<encoded signature>" is appended.
 */
package com.galvano.platform.billing.alipay;

import android.text.TextUtils;

import com.galvano.android.utils.JoypleLogger;
import com.galvano.platform.billing.alipay.util.SignUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class AlipayOrderInfo {
    private static final String VERSION = "1.0";
    private static final String SIGN_TYPE = "RSA2";

    private static final String PRODUCT_CODE = "QUICK_MSECURITY_PAY";
    private static final String METHOD = "alipay.trade.app.pay";
    /**
     * In minutes: getBizContent appends "m", so 90 is sent as "90m".
     */
    private static final int DEFAULT_TIME_OUT_EXPRESS = 90;
    private static final String CHARSET = "utf-8";

    private static final String TAG = "[AlipayIabService] ";

    private final String mAppId;
    private final String mNoticeUrl;
    private final String mTradeNo;
    private final double mPrice;

    private String mSubject;
    private String mBody;

    private int mTimeOutExpress; // 폐기시간
    private String mPassBackParams;

    public static class Builder {
        private final String appId;
        private final String noticeUrl;
        private final String tradeNo;
        private final double price;

        private String subject;
        private String body;

        private int timeOutExpress;
        private String passBackParams;

        public Builder(String appId, String noticeUrl, String tradeNo, String subject, double price) {
            this.appId = appId;
            this.noticeUrl = noticeUrl;
            this.tradeNo = tradeNo;
            this.subject = subject;
            this.price = price;
        }

        public AlipayOrderInfo build() {
            return new AlipayOrderInfo(this);
        }

        public Builder body(String body) {
            this.body = body;
            return this;
        }

        public Builder passBackParams(String passBackParams) {
            this.passBackParams = passBackParams;
            return this;
        }

        public Builder timeOutExpress(int timeOutExpress) {
            this.timeOutExpress = timeOutExpress;
            return this;
        }
    }

    private AlipayOrderInfo(Builder builder) {
        this.mAppId = builder.appId;
        this.mNoticeUrl = builder.noticeUrl;
        this.mTradeNo = builder.tradeNo;
        this.mPrice = builder.price;
        this.mSubject = builder.subject;
        this.mBody = builder.body;

        this.mTimeOutExpress = builder.timeOutExpress;
        this.mPassBackParams = builder.passBackParams;

        // A builder that never called timeOutExpress leaves 0 here, and 0 or any negative value
        // falls back to 90.
        if (this.mTimeOutExpress <= 0) {
            this.mTimeOutExpress = DEFAULT_TIME_OUT_EXPRESS;
        }
    }

    /**
     * Returns "key=value". With isEncode, the value is URL-encoded as UTF-8, so "a b&c" becomes
     * "a+b%26c". Without it, the value is appended unchanged, which is the form the signature
     * covers.
     */
    private String buildKeyValue(String key, String value, boolean isEncode) {
        StringBuilder sb = new StringBuilder();
        sb.append(key);
        sb.append("=");

        if (isEncode) {
            try {
                sb.append(URLEncoder.encode(value, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                sb.append(value);
            }
        } else {
            sb.append(value);
        }
        return sb.toString();
    }

    /**
     * 請求參數拼接
     */
    private String buildOrderParam(Map<String, String> map) {
        // Keys come in HashMap iteration order, not sorted. The map must be non-empty, and the one
        // from buildOrderParamMap always has eight entries.
        List<String> keys = new ArrayList<String>(map.keySet());
        StringBuilder sb = new StringBuilder();
        int keySize = keys.size();

        // Each pair except the last gets a trailing "&", so {a=1, b=2} yields "a=1&b=2" with no
        // separator at the end.
        for (int i = 0; i < keySize - 1; i++) {
            String key = keys.get(i);
            String value = map.get(key);
            sb.append(buildKeyValue(key, value, true));
            sb.append("&");
        }

        String tailKey = keys.get(keySize - 1);
        String tailValue = map.get(tailKey);
        sb.append(buildKeyValue(tailKey, tailValue, true));

        return sb.toString();
    }

    /**
     * Builds the request parameter map.
     */
    private Map<String, String> buildOrderParamMap() {
        Map<String, String> keyValues = new HashMap<String, String>();

        keyValues.put("app_id", mAppId);

        keyValues.put("charset", CHARSET);

        keyValues.put("method", METHOD);

        keyValues.put("sign_type", SIGN_TYPE);

        keyValues.put("version", VERSION);

        keyValues.put("notify_url", mNoticeUrl);

        // Formatted in the device's default locale and time zone.
        keyValues.put("timestamp", getTimeStamp());

        keyValues.put("biz_content", getBizContent());

        return keyValues;
    }

    /**
     * advise param string，仅支持JSON格式。
     */
    private String getBizContent() {
        // Only fields set on the builder appear. An unset body is null, and JSONObject.put with a
        // null value stores no "body" key.
        JSONObject orderInfo = new JSONObject();

        try {
            orderInfo.put("timeout_express", String.valueOf(mTimeOutExpress) + "m");
            orderInfo.put("product_code", PRODUCT_CODE);
            orderInfo.put("out_trade_no", mTradeNo);
            orderInfo.put("subject", mSubject);
            orderInfo.put("body", mBody);
            // The price is rounded to two decimals with a US locale so the decimal mark is a dot,
            // then parsed back. Double.toString drops trailing zeros: 10.5 gives "10.50", which
            // becomes "10.5", and 3.999 gives "4.00", which becomes "4.0".
            orderInfo.put("total_amount",
                    String.valueOf(Double.parseDouble(String.format(Locale.US, "%.2f", mPrice))));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return orderInfo.toString();
    }

    private String getSign(Map<String, String> map, String rsaKey) {
        // The signed text uses keys in ascending order with unencoded values. getOrderInfo passes
        // the same map used for the sent string, so timestamp and biz_content match in both.
        List<String> keys = new ArrayList<String>(map.keySet());
        // key排序
        Collections.sort(keys);

        StringBuilder authInfo = new StringBuilder();

        int keySize = keys.size();
        for (int i = 0; i < keySize - 1; i++) {
            String key = keys.get(i);
            String value = map.get(key);
            authInfo.append(buildKeyValue(key, value, false));

            authInfo.append("&");
        }

        String tailKey = keys.get(keySize - 1);
        String tailValue = map.get(tailKey);
        authInfo.append(buildKeyValue(tailKey, tailValue, false));

        String sign = SignUtils.sign(authInfo.toString(), rsaKey, true);

        // The signature is URL-encoded so it can sit as the last query parameter. If encoding
        // throws, the empty string is sent as the signature.
        String encodedSign = "";
        try {
            encodedSign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return "sign=" + encodedSign;
    }

    private String getTimeStamp() {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return df.format(new Date());
    }

    public String getAppId() {
        return mAppId;
    }

    public String getBody() {
        return mBody;
    }

    public String getNoticeUrl() {
        return mNoticeUrl;
    }

    /**
     * Returns null when the key is null or empty, without building the map. Otherwise it returns
     * "<encoded params>&sign=<encoded signature>".
     */
    public String getOrderInfo(String rsaKey) {
        if (TextUtils.isEmpty(rsaKey)) {
            JoypleLogger.e(TAG + "privatekey is empty or null!");
            return null;
        }

        Map<String, String> map = buildOrderParamMap();
        String orderParam = buildOrderParam(map);

        String sign = getSign(map, rsaKey);
        String orderInfo = orderParam + "&" + sign;

        JoypleLogger.d(TAG + "orderInfo : " + orderInfo);
        return orderInfo;
    }

    public String getPassBackParams() {
        return mPassBackParams;
    }

    public double getPrice() {
        return mPrice;
    }

    public String getSubject() {
        return mSubject;
    }

    public int getTimeOutExpress() {
        return mTimeOutExpress;
    }

    public String getTradeNo() {
        return mTradeNo;
    }
}
