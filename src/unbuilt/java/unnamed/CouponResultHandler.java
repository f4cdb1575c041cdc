/*
 * Takes the result of an earlier step in a request chain and passes an outcome on to the wrapped
 * callback, choosing the follow-up by mode. In mode 0 a successful result becomes a coupon check
 * request, built from the shared config, a user id resolved from the locale and the result's
 * account, and the device mcc. In mode 1 domain entries from the JSON payload are merged into the
 * ConfigStore singleton. Any other mode may clear the stored member info and then posts success.
 * Both modes 0 and 1 turn exceptions into status 0 results posted through AdCallbackUtils.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Continues a request chain after a result. Mode picks the follow-up, and couponCode carries a
 * string whose role depends on mode.
 */
public final class CouponResultHandler implements ResultCallback {
    /**
     * Value 0 selects the coupon check, 1 the domain merge, and any other value the default
     * branch; it is fixed at construction.
     */
    public final int mode;
    public final ResultCallback callback;
    /**
     * In mode 0 this is sent as the "coupon" attribute, in mode 1 it is searched for "domain", and
     * otherwise it is compared with the stored characterId.
     */
    public final String couponCode;

    /**
     * The argument order (callback, couponCode, mode) differs from the field order, so callers
     * must match this signature.
     */
    public CouponResultHandler(ResultCallback callback, String couponCode, int mode) {
        this.mode = mode;
        this.callback = callback;
        this.couponCode = couponCode;
    }

    @Override
    public final void onResult(AdResultWrapper result) {
        int mode = this.mode;
        String couponCode = this.couponCode;
        ResultCallback callback = this.callback;
        switch (mode) {
            case 0:
                // A failed upstream result becomes a status 0 failure that keeps its code, message
                // and detail.
                if (!result.success) {
                    AdResultData adResultData = new AdResultData();
                    adResultData.status = 0;
                    callback.onResult(ArrayUtils.toFailureResult(adResultData, result.errorCode, result.errorMessage, result.errorDetail, adResultData));
                } else {
                    try {
                        String tag = ServerConfig.TAG;
                        ServerConfig config = ConfigDefaults.DEFAULT_CONFIG;
                        CharacterInfo playerInfo = config.memberInfo;
                        // Character fields stay empty strings when member info, or either of its
                        // values, is null.
                        String playerId = "";
                        String worldId = "";
                        if (playerInfo != null) {
                            String s = playerInfo.characterId;
                            if (s != null) worldId = s;
                            String s2 = playerInfo.characterName;
                            if (s2 != null) playerId = s2;
                        }
                        // result.data is cast to UserAccount, so a successful mode 0 result must
                        // carry one; any other type throws ClassCastException, which the catch
                        // below reports as the -500 failure.
                        String uid = StateFactory.resolveUserId(LocaleUtil.current(), (UserAccount) result.data);
                        // Requests go to the sys base URL plus /coupon/check, and the response is
                        // relayed to callback.
                        String url = ConfigStore.getInstance().getValue("sys") + "/coupon/check";
                        ClientRequest requester = new ClientRequest(url);
                        requester.mode = 2;
                        requester.flags = 3;
                        // gcode takes config.retryCount and lan takes config.sdkVersion, both read
                        // from the same shared config that supplied member info.
                        Integer binding = config.retryCount;
                        ((Map) requester.attributes).put("gcode", binding);
                        ((Map) requester.attributes).put("uid", uid);
                        ((Map) requester.attributes).put("coupon", couponCode);
                        String authTag = AuthHeaders.TAG;
                        String telephone = DeviceInfoProvider.INSTANCE.mcc;
                        ((Map) requester.attributes).put("mcc", telephone);
                        String region0 = config.sdkVersion;
                        ((Map) requester.attributes).put("lan", region0);
                        ((Map) requester.attributes).put("game_character_id", worldId);
                        ((Map) requester.attributes).put("game_character_name", playerId);
                        final ApiRequestBody requestBody = new ApiRequestBody(requester);
                        String requestTag = NationShareHelper.TAG + "registerCoupon";
                        // enqueue runs the request later, so onResult returns before any response
                        // arrives; the catch below only covers building and enqueueing, not the
                        // response itself.
                        HttpClient.enqueue(requestBody, new ResponseCallback(requestTag, new CallbackRelay(callback, 6)));
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any exception while building the request is reported asynchronously as
                        // status 0 with code -500 rather than thrown to the caller.
                        AdResultData adResultData = new AdResultData();
                        adResultData.status = 0;
                        adResultData.errorCode = -500;
                        adResultData.errorMessage = "Coupon Register Error";
                        AdCallbackUtils.postResult(adResultData, callback);
                    }
                }
                break;
            case 1:
                try {
                    if (!result.success) {
                        // A failed result is passed on unchanged here, whereas modes 0 and default
                        // wrap failures in a new status 0 result.
                        callback.onResult(result);
                    } else {
                        // Only when couponCode contains "domain" are the result's domain entries
                        // merged into ConfigStore.map, which is created on first use.
                        if (couponCode.contains("domain") == true) {
                            ConfigStore CONFIG_STORE_INSTANCE = ConfigStore.getInstance();
                            // A missing or non-object "domain" key, or a value getString rejects,
                            // throws and leads to the -611 failure; entries already written before
                            // the throw stay in the map.
                            JSONObject opt = ((JSONObject) result.data).getJSONObject("domain");
                            opt.toString();
                            if (CONFIG_STORE_INSTANCE.map == null) {
                                CONFIG_STORE_INSTANCE.map = new HashMap<>();
                            }
                            Iterator keys = opt.keys();
                            while (keys.hasNext()) {
                                String str2 = (String) keys.next();
                                String tag3 = opt.getString(str2);
                                // Existing entries with the same key are overwritten.
                                CONFIG_STORE_INSTANCE.map.put(str2, tag3);
                            }
                        }
                        // The original result is forwarded whether or not a merge took place.
                        callback.onResult(result);
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                    AdResultData adResultData = new AdResultData();
                    adResultData.status = 0;
                    adResultData.errorCode = -611;
                    adResultData.errorMessage = "JOYPLE_SERVER_JSON_PARSE_ERROR";
                    AdCallbackUtils.postResult(adResultData, callback);
                }
                break;
            // Every mode other than 0 and 1 lands here; unlike mode 0, no request is made.
            default:
                if (!result.success) {
                    AdResultData adResultData2 = new AdResultData();
                    adResultData2.status = 0;
                    callback.onResult(ArrayUtils.toFailureResult(adResultData2, result.errorCode, result.errorMessage, result.errorDetail, adResultData2));
                } else {
                    String tag2 = ServerConfig.TAG;
                    ServerConfig config0 = ConfigDefaults.DEFAULT_CONFIG;
                    CharacterInfo memberInfo = config0.memberInfo;
                    // In this mode couponCode is compared with the stored characterId, and a match
                    // clears memberInfo before success is posted.
                    if (memberInfo != null) {
                        String characterId = memberInfo.characterId;
                        // With characterId "c1", a couponCode of "c1" clears memberInfo while "c2"
                        // leaves it in place; success is posted in both cases.
                        if (characterId != null && characterId.equals(couponCode)) {
                            config0.memberInfo = null;
                        }
                    }
                    AdResultData adResultData3 = new AdResultData();
                    adResultData3.status = 1;
                    // Success carries status 1 and no data, and is posted through AdCallbackUtils
                    // rather than by calling callback directly.
                    AdCallbackUtils.postResult(adResultData3, callback);
                }
                break;
        }
    }
}
