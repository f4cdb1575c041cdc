/*
 * Builds the signed order string passed to the Alipay SDK's payV2 call. A Builder collects the
 * fields, and the private constructor applies the 90-minute default timeout. getOrderInfo puts the
 * gateway parameters into a map, with the business fields nested as JSON text under biz_content.
 * It then renders that one map twice: as a URL-encoded query string in the map's iteration order,
 * and as an unencoded string sorted by key that gets signed. The returned string is the query
 * string followed by "&sign=" and the URL-encoded signature.
 */
package com.galvano.platform.billing.pg.alipay.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.galvano.platform.billing.pg.alipay.util.SignUtils;
import com.galvano.platform.common.log.JoypleLogger;
import com.galvano.platform.common.utils.JoypleUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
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

public class AlipayOrderInfo
{
    private static final String TAG = JoypleUtil.GetClassTagName(AlipayOrderInfo.class);

    private static final String CHARSET = "utf-8";
    private static final String SIGN_TYPE = "RSA2";
    private static final String VERSION = "1.0";
    private static final String PRODUCT_CODE = "QUICK_MSECURITY_PAY";
    private static final String METHOD = "alipay.trade.app.pay";
    /**
     * Given in minutes and written into biz_content with an "m" suffix, for example "90m".
     */
    private static final int DEFAULT_TIME_OUT_EXPRESS = 90;    // 90분

    private final String mAppId;
    private final String mNoticeUrl;         // 콜백 url

    private final String mTradeNo;            // 상점 주문번호, My order id, order id
    private final double mPrice;            // 상품가격

    private String mSubject;                // 상품명
    private String mBody;                    // 상품상세설명
    private int mTimeOutExpress;            // 결제 만료 시간. Default 90분

    private String mPassBackParams;

    /**
     * key=value 문자열을 만든다. isEncode가 true이면 value를 URL 인코딩한다.
     */
    private String buildKeyValue(String key, String value, boolean isEncode)
    {
        StringBuilder sb = new StringBuilder();
        sb.append(key);
        sb.append("=");
        if (isEncode)
        {
            try
            {
                sb.append(URLEncoder.encode(value, "UTF-8"));
            }
            catch (UnsupportedEncodingException e)
            {
                // If UTF-8 is reported as unsupported, the raw value is appended without encoding.
                sb.append(value);
            }
        }
        else
        {
            sb.append(value);
        }

        return sb.toString();
    }

    /**
     * Joins every pair as key=URL-encoded value, separated by "&", in the HashMap's iteration
     * order, which is not sorted. For example, {a="x y", b="1"} can give "a=x+y&b=1". The last
     * pair is appended after the loop so that no trailing "&" is left.
     */
    private String buildOrderParam(Map<String, String> params)
    {
        List<String> keys = new ArrayList<>(params.keySet());

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < keys.size() - 1; i++)
        {
            String key = keys.get(i);
            sb.append(buildKeyValue(key, params.get(key), true));
            sb.append("&");
        }

        String tailKey = keys.get(keys.size() - 1);
        sb.append(buildKeyValue(tailKey, params.get(tailKey), true));

        return sb.toString();
    }

    /**
     * Always holds eight keys, so the join loops in buildOrderParam and getSign always have a last
     * key to append after the loop.
     */
    private Map<String, String> buildOrderParamMap()
    {
        Map<String, String> keyValues = new HashMap<>();

        keyValues.put("app_id", mAppId);
        keyValues.put("charset", CHARSET);
        keyValues.put("method", METHOD);
        keyValues.put("sign_type", SIGN_TYPE);
        keyValues.put("version", VERSION);

        keyValues.put("notify_url", mNoticeUrl);
        keyValues.put("timestamp", getTimeStamp());
        keyValues.put("biz_content", getBizContent());

        return keyValues;
    }

    private String getBizContent()
    {
        JSONObject bizContent = new JSONObject();
        try
        {
            // The StringBuilder value is written out through its toString, so a timeout of 90
            // appears as "90m".
            bizContent.put("timeout_express", new StringBuilder().append(mTimeOutExpress).append("m"));
            bizContent.put("product_code", PRODUCT_CODE);

            bizContent.put("out_trade_no", mTradeNo);
            bizContent.put("subject", mSubject);
            bizContent.put("body", mBody);
            // Rounds the price to two decimals under Locale.US and parses it back, so trailing
            // zeros drop. For example, 12.5 becomes "12.50", then 12.5, then "12.5", and 6 becomes
            // "6.0". Locale.US keeps "." as the decimal separator whatever the device locale, so
            // parseDouble can read it.
            bizContent.put("total_amount", String.valueOf(Double.parseDouble(String.format(Locale.US,"%.2f", mPrice))));
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        return bizContent.toString();
    }

    /**
     * Signs the same pairs as the order string, but sorted by key and with raw, unencoded values.
     * The sorted order is app_id, biz_content, charset, method, notify_url, sign_type, timestamp,
     * version. The signature is then URL-encoded and prefixed with "sign=". If that encoding
     * throws, only the prefix with an empty value is returned.
     */
    private String getSign(Map<String, String> params, String privateKey)
    {
        List<String> keys = new ArrayList<String>(params.keySet());
        
        Collections.sort(keys);
        
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < keys.size() - 1; i++)
        {
            String key = keys.get(i);
            sb.append(buildKeyValue(key, params.get(key), false));
            sb.append("&");
        }

        String tailKey = keys.get(keys.size() - 1);
        sb.append(buildKeyValue(tailKey, params.get(tailKey), false));

        String orgParam = sb.toString();
        String sign = SignUtils.sign(orgParam, privateKey, true);
        String encodedSign = "";

        try
        {
            encodedSign = URLEncoder.encode(sign, "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }

        String result = "sign=" + encodedSign;

        return result;
    }

    private String getTimeStamp()
    {
        // Formats with the device's default time zone and locale, since SimpleDateFormat is
        // created without an explicit zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String timeStamp = sdf.format(new Date());
        
        return timeStamp;
    }

    public String getAppId()
    {
        return mAppId;
    }

    public String getBody()
    {
        return mBody;
    }

    public String getNoticeUrl()
    {
        return mNoticeUrl;
    }

    /**
     * Returns null only for a null or empty key. Otherwise one map is built and shared by the
     * order string and the signature, so both carry the same timestamp. Building the map twice
     * could produce two different timestamps.
     */
    public String getOrderInfo(String privateKey)
    {
        if (TextUtils.isEmpty(privateKey) == true)
        {
            JoypleLogger.e(TAG + "privatekey is empty or null!");
            return null;
        }
        
        // orderParam 및 key Value값들을 만든다
        Map<String, String> keyValues = buildOrderParamMap();
        
        // orderParam 내용을 만든다
        String orderParam = buildOrderParam(keyValues);
        
        // Sign 내용을 만든다
        String sign = getSign(keyValues, privateKey);
        
        // orderParam과 주문 sign을 합쳐서 전달한다.
        String orderInfo = new StringBuilder(orderParam).append("&").append(sign).toString();

        JoypleLogger.d(TAG + "orderInfo : " + orderInfo);
        
        return orderInfo;
    }

    public String getPassBackParams()
    {
        return mPassBackParams;
    }

    public double getPrice()
    {
        return mPrice;
    }

    public String getSubject()
    {
        return mSubject;
    }

    public int getTimeOutExpress()
    {
        return mTimeOutExpress;
    }

    public String getTradeNo()
    {
        return mTradeNo;
    }

    private AlipayOrderInfo(Builder builder)
    {
        mAppId = builder.appId;
        mNoticeUrl = builder.noticeUrl;
        mTradeNo = builder.tradeNo;

        mPrice = builder.price;
        mSubject = builder.subject;
        mBody = builder.body;

        mTimeOutExpress = builder.timeOutExpress;
        mPassBackParams = builder.passBackParams;
        
        // A zero or negative timeout, including the Builder's unset default of 0, becomes 90
        // minutes.
        if (mTimeOutExpress <= 0)
        {
            mTimeOutExpress = DEFAULT_TIME_OUT_EXPRESS;
        }
    }

    /**
     * The constructor takes the required app id, notify URL, trade number, subject and price.
     * Body, passback params and timeout are optional chained setters, and build() works with none
     * of them set.
     */
    public static class Builder
    {
        private final String appId;
        private final String noticeUrl;

        private final String tradeNo;
        private final double price;
        private String subject;

        private String body;
        private int timeOutExpress;

        private String passBackParams;

        public Builder(@NonNull String appId, @NonNull String noticeUrl, @NonNull String tradeNo,
                @NonNull String subject,@NonNull double price)
        {
            this.appId = appId;
            this.noticeUrl = noticeUrl;
            this.tradeNo = tradeNo;
            this.subject = subject;
            this.price = price;

            JoypleLogger.d("appId : " + appId + ", noticeUrl : " + noticeUrl);
            JoypleLogger.d("tradeNo : " + tradeNo + ", subject : " + subject);
            JoypleLogger.d("price : " + price);
        }

        public Builder body(String body)
        {
            this.body = body;
            return this;
        }

        public AlipayOrderInfo build()
        {
            return new AlipayOrderInfo(this);
        }

        public Builder passBackParams(String passBackParams)
        {
            this.passBackParams = passBackParams;
            return this;
        }

        public Builder timeOutExpress(int timeOutExpress)
        {
            this.timeOutExpress = timeOutExpress;
            return this;
        }
    }
}
