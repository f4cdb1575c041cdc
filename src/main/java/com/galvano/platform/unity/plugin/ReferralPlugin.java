/*
 * Bridges referral features to Unity through static, fire-and-forget methods that return nothing.
 * Each method logs its arguments and builds an IJoypleResultCallback that turns the eventual
 * JoypleResult into a Unity message keyed by callbackId. It then hands the work to the shared
 * JoypleReferralService. InviteFriend and RegisterCode start with the user-info request. Each
 * callback reads the content type of its own request, and it sends a reply even when the content
 * is null.
 */
package com.galvano.platform.unity.plugin;

import android.app.Activity;

import com.galvano.platform.common.core.IJoypleResultCallback;
import com.galvano.platform.common.core.JoypleResult;
import com.galvano.platform.common.log.JoypleLogger;
import com.galvano.platform.referral.JoypleReferralService;
import com.galvano.platform.referral.model.CreditHistory;
import com.galvano.platform.referral.model.CreditInfo;
import com.galvano.platform.referral.model.FriendsInfo;
import com.galvano.platform.referral.model.PaycoPointInfo;
import com.galvano.platform.referral.model.PaycoUserInfo;
import com.galvano.platform.referral.model.ReferralCode;
import com.galvano.platform.referral.model.ReferralUserInfo;
import com.galvano.platform.referral.model.RegisterCodeInfo;
import com.galvano.platform.unity.UnityCommon;
import com.galvano.platform.unity.UnitySendObject;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.LogFormatter;
import unnamed.LogTagFactory;
import unnamed.ResponseHelper;

/**
 * This class represents a Galvano Referral Plugin.
 *
 */
public class ReferralPlugin extends UnityCommon {

    /**
     * Exposes the private TAG so the listeners below can pass it to builder.logTag and their
     * replies carry this class's tag.
     */
    public static String getLogTag() {
        return ReferralPlugin.TAG;
    }

    private static final String TAG = LogTagFactory.create(ReferralPlugin.class);

    /**
     * The invite starts with the user-info request, then (for a KR user without a verified phone)
     * the certification page, then the share UI.
     */
    public static void InviteFriend(final String callbackId, boolean showUI) {
        JoypleLogger.l(LogFormatter.concat(new StringBuilder(), TAG, "InviteFriend ( callbackId : %s )"), callbackId);

        // The activity is taken now, when Unity calls. The request keeps the activity that was
        // current at that moment, not one looked up later.
        Activity activity = getActivity();
        IJoypleResultCallback<Void> listener = new IJoypleResultCallback<Void>() {
            @Override
            public void onResult(JoypleResult<Void> result) {
                ResponseHelper.sendResponse(callbackId, "InviteFriend(callbackId)", result);
            }
        };
        JoypleReferralService.GetInstance().inviteFriend(activity, showUI, listener);
    }

    /**
     * Same path as InviteFriend, ending with the code registration. The reply carries the
     * registration's raw data as response data.
     */
    public static void RegisterCode(final String callbackId, boolean showUI, String referralCode) {
        JoypleLogger.l(LogFormatter.concat(new StringBuilder(), TAG, "RegisterCode ( callbackId : %s, referralCode : %s )"),
                callbackId, referralCode);

        Activity activity = getActivity();
        IJoypleResultCallback<RegisterCodeInfo> listener = new IJoypleResultCallback<RegisterCodeInfo>() {
            @Override
            public void onResult(JoypleResult<RegisterCodeInfo> result) {
                // The default builder takes success and error fields from result. response data is
                // added only when the content is present, and the message is sent in both cases.
                UnitySendObject.Builder builder = UnitySendObject.CreateDefaultSendObjectBuilder(callbackId, "RegisterCode(callbackId, referralCode)", result);
                if (result.getContent() != null) {
                    builder.responseData(result.getContent().getRawData());
                }
                builder.logTag(ReferralPlugin.getLogTag()).build().SendUnityMessage();
            }
        };

        JoypleReferralService.GetInstance().registerCode(activity, showUI, referralCode, listener);
    }

    /**
     * The reply's response data is the referral code's raw data (referral_code, referral_url).
     */
    public static void RequestCode(final String callbackId) {
        JoypleLogger.l(LogFormatter.concat(new StringBuilder(), TAG, "RequestCode ( callbackId : %s )"), callbackId);

        IJoypleResultCallback<ReferralCode> listener = new IJoypleResultCallback<ReferralCode>() {
            @Override
            public void onResult(JoypleResult<ReferralCode> result) {
                UnitySendObject.Builder builder = UnitySendObject.CreateDefaultSendObjectBuilder(callbackId, "RequestCode(callbackId)", result);
                if (result.getContent() != null) {
                    builder.responseData(result.getContent().getRawData());
                }
                builder.logTag(ReferralPlugin.getLogTag()).build().SendUnityMessage();
            }
        };

        JoypleReferralService.GetInstance().requestCode(listener);
    }

    /**
     * The reply carries the credit's raw data (point_type, balance_amount) and uses the method label
     * "requestPoint(callbackId, type)" rather than this method's name.
     */
    public static void RequestCredit(final String callbackId) {
        JoypleLogger.l(LogFormatter.concat(new StringBuilder(), TAG, "RequestCredit ( callbackId : %s )"), callbackId);

        IJoypleResultCallback<CreditInfo> listener = new IJoypleResultCallback<CreditInfo>() {
            @Override
            public void onResult(JoypleResult<CreditInfo> result) {
                UnitySendObject.Builder builder = UnitySendObject.CreateDefaultSendObjectBuilder(callbackId, "requestPoint(callbackId, type)", result);
                if (result.getContent() != null) {
                    builder.responseData(result.getContent().getRawData());
                }
                builder.logTag(ReferralPlugin.getLogTag()).build().SendUnityMessage();
            }
        };

        JoypleReferralService.GetInstance().requestCredit(listener);
    }

    /**
     * page and recordPerPage go unchanged to the service, with no range check here. The reply
     * passes the history's raw data through as response data.
     */
    public static void RequestCreditHistory(final String callbackId, int page, int recordPerPage) {
        JoypleLogger.l(LogFormatter.concat(new StringBuilder(), TAG,
                "RequestCreditHistory ( callbackId : %s, page : %d, recordPerPage : %d )"), callbackId, page, recordPerPage);

        IJoypleResultCallback<CreditHistory> listener = new IJoypleResultCallback<CreditHistory>() {
            @Override
            public void onResult(JoypleResult<CreditHistory> result) {
                UnitySendObject.Builder builder = UnitySendObject.CreateDefaultSendObjectBuilder(callbackId, "RequestCreditHistory(callbackId, page, recordPerPage)", result);
                if (result.getContent() != null) {
                    builder.responseData(result.getContent().getRawData());
                }

                builder.logTag(ReferralPlugin.getLogTag()).build().SendUnityMessage();
            }
        };

        JoypleReferralService.GetInstance().requestCreditHistory(page, recordPerPage, listener);
    }

    /**
     * memberKey and exchangePoint are handed unchanged to the service. The reply carries the
     * exchange's raw data (trade_id, credit_balance, payco_point).
     */
    public static void RequestExchangePaycoPoint(final String callbackId, String memberKey, int exchangePoint) {
        JoypleLogger.l(LogFormatter.concat(new StringBuilder(), TAG,
                "RequestExchangePaycoPoint ( callbackId : %s, paycoMemberKey : %s, credit :%d )"), callbackId, memberKey, exchangePoint);

        IJoypleResultCallback<PaycoPointInfo> listener = new IJoypleResultCallback<PaycoPointInfo>() {
            @Override
            public void onResult(JoypleResult<PaycoPointInfo> result) {
                UnitySendObject.Builder builder = UnitySendObject.CreateDefaultSendObjectBuilder(callbackId, "RequestExchangePaycoPoint(callbackId, paycoMemberKey, credit)", result);
                if (result.getContent() != null) {
                    builder.responseData(result.getContent().getRawData());
                }

                builder.logTag(ReferralPlugin.getLogTag()).build().SendUnityMessage();
            }
        };

        JoypleReferralService.GetInstance().requestExchangePaycoPoint(memberKey, exchangePoint, listener);
    }

    /**
     * Answers with {"friends":[userKey,...]} built from the returned FriendsInfo list. For
     * example, two friends give a two-element array, and an empty list gives {"friends":[]}.
     */
    public static void RequestFriends(final String callbackId) {
        JoypleLogger.l(LogFormatter.concat(new StringBuilder(), TAG, "RequestFriends ( callbackId : %s )"), callbackId);

        IJoypleResultCallback<List<FriendsInfo>> listener = new IJoypleResultCallback<List<FriendsInfo>>() {
            @Override
            public void onResult(JoypleResult<List<FriendsInfo>> result) {
                try {
                    UnitySendObject.Builder builder = UnitySendObject.CreateDefaultSendObjectBuilder(callbackId, "requestFriends(callbackId)", result);
                    if (result.getContent() != null) {
                        JSONArray friends = new JSONArray();
                        List<FriendsInfo> referralFriendList = result.getContent();
                        for (FriendsInfo referralFriend : referralFriendList) {
                            friends.put(referralFriend.getUserKey());
                        }

                        JSONObject responseJsonData = new JSONObject();
                        responseJsonData.put("friends", friends);

                        builder.responseData(responseJsonData);
                    }

                    // The send sits inside the try. If building the JSON throws, the empty catch
                    // means no message at all reaches Unity for this callbackId.
                    builder.logTag(ReferralPlugin.getLogTag()).build().SendUnityMessage();
                } catch (JSONException e) {
                    // Nothing to do.
                }
            }
        };

        JoypleReferralService.GetInstance().requestFriends(listener);
    }

    /**
     * Each returned PaycoUserInfo is written with its own getJson into a "paycoMemberList"
     * array. As in RequestFriends, a JSONException suppresses the reply entirely.
     */
    public static void RequestPaycoUserInfo(final String callbackId) {
        JoypleLogger.l(LogFormatter.concat(new StringBuilder(), TAG, "RequestPaycoUserInfo ( callbackId : %s )"), callbackId);

        IJoypleResultCallback<List<PaycoUserInfo>> listener = new IJoypleResultCallback<List<PaycoUserInfo>>() {
            @Override
            public void onResult(JoypleResult<List<PaycoUserInfo>> result) {
                try {
                    UnitySendObject.Builder builder = UnitySendObject.CreateDefaultSendObjectBuilder(callbackId, "RequestPaycoUserInfo(callbackId)", result);
                    if (result.getContent() != null) {

                        JSONArray friends = new JSONArray();
                        List<PaycoUserInfo> referralPaycoUserInfoList = result.getContent();
                        for (PaycoUserInfo referralPaycoUserInfo : referralPaycoUserInfoList) {
                            friends.put(referralPaycoUserInfo.getJson());
                        }
                        JSONObject responseJsonData = new JSONObject();
                        responseJsonData.put("paycoMemberList", friends);

                        builder.responseData(responseJsonData);
                    }

                    builder.logTag(ReferralPlugin.getLogTag()).build().SendUnityMessage();
                } catch (JSONException e) {
                    // Nothing to do.
                }
            }
        };

        JoypleReferralService.GetInstance().requestPaycoUserInfo(listener);
    }

    /**
     * Uses requestUserInfo with only the listener, with no activity or UI flag. The reply carries
     * the user info's raw data.
     */
    public static void RequestUserInfo(final String callbackId) {
        JoypleLogger.l(LogFormatter.concat(new StringBuilder(), TAG, "RequestUserInfo ( callbackId : %s )"), callbackId);

        IJoypleResultCallback<ReferralUserInfo> listener = new IJoypleResultCallback<ReferralUserInfo>() {
            @Override
            public void onResult(JoypleResult<ReferralUserInfo> result) {
                UnitySendObject.Builder builder = UnitySendObject.CreateDefaultSendObjectBuilder(callbackId, "RequestUserInfo(callbackId)", result);
                if (result.getContent() != null) {
                    builder.responseData(result.getContent().getRawData());
                }
                builder.logTag(ReferralPlugin.getLogTag()).build().SendUnityMessage();
            }
        };

        JoypleReferralService.GetInstance().requestUserInfo(listener);
    }

    /**
     * The UI methods below forward the whole JoypleResult to ResponseHelper.sendResponse instead
     * of picking a field out of its content.
     */
    public static void ShowExchangePaycoPointUI(final String callbackId) {
        JoypleLogger.l(LogFormatter.concat(new StringBuilder(), TAG, "ShowExchangePaycoPointUI ( callbackId : %s )"), callbackId);

        // As with the other UI tasks, the activity current at call time is captured and passed
        // into the task.
        Activity activity = getActivity();
        IJoypleResultCallback<Void> listener = new IJoypleResultCallback<Void>() {
            @Override
            public void onResult(JoypleResult<Void> result) {
                ResponseHelper.sendResponse(callbackId, "ShowExchangePaycoPointUI(callbackId)", result);
            }
        };

        JoypleReferralService.GetInstance().showExchangePaycoPointUI(activity, listener);
    }

    /**
     * Runs the certification UI, with the activity fetched through UnityCommon.getActivity.
     */
    public static void ShowKRUserCertificationUI(final String callbackId) {
        JoypleLogger.l(LogFormatter.concat(new StringBuilder(), TAG, "ShowKRUserCertificationUI ( callbackId : %s )"), callbackId);

        Activity activity = UnityCommon.getActivity();
        IJoypleResultCallback<Void> listener = new IJoypleResultCallback<Void>() {
            @Override
            public void onResult(JoypleResult<Void> result) {
                ResponseHelper.sendResponse(callbackId, "ShowKRUserCertificationUI(callbackId)", result);
            }
        };

        JoypleReferralService.GetInstance().showKRUserCertificationUI(activity, listener);
    }

    /**
     * Opens the PAYCO terms page, as the exchange and agreement screens open theirs.
     */
    public static void ShowPaycoAgreeCancelUI(final String callbackId) {
        JoypleLogger.l(LogFormatter.concat(new StringBuilder(), TAG, "ShowPaycoAgreeCancelUI ( callbackId : %s )"), callbackId);

        Activity activity = UnityCommon.getActivity();
        IJoypleResultCallback<Void> listener = new IJoypleResultCallback<Void>() {
            @Override
            public void onResult(JoypleResult<Void> result) {
                ResponseHelper.sendResponse(callbackId, "ShowPaycoAgreeCancelUI(callbackId)", result);
            }
        };

        JoypleReferralService.GetInstance().showPaycoAgreeCancelUI(activity, listener);
    }

    /**
     * Opens the PAYCO agreement page, as the two methods above open theirs.
     */
    public static void ShowPaycoAgreeUI(final String callbackId) {
        JoypleLogger.l(LogFormatter.concat(new StringBuilder(), TAG, "ShowPaycoAgreeUI ( callbackId : %s )"), callbackId);

        Activity activity = getActivity();
        IJoypleResultCallback<Void> listener = new IJoypleResultCallback<Void>() {
            @Override
            public void onResult(JoypleResult<Void> result) {
                ResponseHelper.sendResponse(callbackId, "ShowPaycoAgreeUI(callbackId)", result);
            }
        };
        JoypleReferralService.GetInstance().showPaycoAgreeUI(activity, listener);
    }
}
