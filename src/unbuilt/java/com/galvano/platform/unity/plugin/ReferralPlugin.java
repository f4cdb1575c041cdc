/*
 * Bridges referral features to Unity through static, fire-and-forget methods that return nothing.
 * Each method logs its arguments and builds an ApiResultListener that turns the eventual ApiResult
 * into a Unity message keyed by callbackId. It then hands the work to the shared
 * ReferralManagerHolder.instance. InviteFriend, RegisterCode and RequestUserInfo go through
 * manager.requestUserInfo. The rest queue a task object on AppContextHolder.instance.execute, with
 * the task class and an int type choosing the operation. Each listener assumes result.data holds
 * the type produced by its own request, and it sends a reply even when data is null.
 */
package com.galvano.platform.unity.plugin;

import android.app.Activity;

import com.galvano.platform.common.log.JoypleLogger;
import com.galvano.platform.unity.UnityCommon;
import com.galvano.platform.unity.UnitySendObject;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiResult;
import unnamed.ApiResultListener;
import unnamed.AppContextHolder;
import unnamed.ConfigConstants;
import unnamed.CreditHistoryTask;
import unnamed.CreditResult;
import unnamed.ExchangePaycoPointTask;
import unnamed.ExchangeResult;
import unnamed.InviteFriendRequest;
import unnamed.LogFormatter;
import unnamed.LogTagFactory;
import unnamed.ReferralCodeResult;
import unnamed.ReferralCreditList;
import unnamed.ReferralFriend;
import unnamed.ReferralManager;
import unnamed.ReferralManagerHolder;
import unnamed.ReferralPaycoUserInfo;
import unnamed.ReferralTask;
import unnamed.RegisterCodeRequest;
import unnamed.RegisterCodeResult;
import unnamed.ResponseHelper;
import unnamed.ShowKrCertificationTask;
import unnamed.ShowPaycoUiTask;
import unnamed.UserInfoResult;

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
     * The invite is not a separate call. It is packed into an InviteFriendRequest and handed to
     * requestUserInfo, so it runs through the same user-info path.
     */
    public static void InviteFriend(final String callbackId, boolean showUI) {
        JoypleLogger.l(LogFormatter.concat(new StringBuilder(), TAG, "InviteFriend ( callbackId : %s )"), callbackId);

        // The activity is taken now, when Unity calls. The request keeps the activity that was
        // current at that moment, not one looked up later.
        Activity activity = getActivity();
        ApiResultListener listener = new ApiResultListener() {
            @Override
            public void onResult(ApiResult result) {
                ResponseHelper.sendResponse(callbackId, "InviteFriend(callbackId)", result);
            }
        };
        String managerTag = ReferralManager.TAG;
        ReferralManager manager = ReferralManagerHolder.instance;
        InviteFriendRequest request = new InviteFriendRequest();
        request.manager = manager;
        request.listener = listener;
        request.showUI = showUI;
        request.activity = activity;
        manager.requestUserInfo(request);
    }

    /**
     * Same path as InviteFriend, with the code to register added to the request. The reply carries
     * the result's code as response data.
     */
    public static void RegisterCode(final String callbackId, boolean showUI, String referralCode) {
        JoypleLogger.l(LogFormatter.concat(new StringBuilder(), TAG, "RegisterCode ( callbackId : %s, referralCode : %s )"),
                callbackId, referralCode);

        Activity activity = getActivity();
        ApiResultListener listener = new ApiResultListener() {
            @Override
            public void onResult(ApiResult result) {
                // The default builder takes success and error fields from result. response data is
                // added only when result.data is present, and the message is sent in both cases.
                UnitySendObject.Builder builder = UnitySendObject.CreateDefaultSendObjectBuilder(callbackId, "RegisterCode(callbackId, referralCode)", result);
                if (result.data != null) {
                    RegisterCodeResult registerCodeResult = (RegisterCodeResult) result.data;
                    builder.responseData(registerCodeResult.code);
                }
                builder.logTag(ReferralPlugin.getLogTag()).build().SendUnityMessage();
            }
        };

        String managerTag = ReferralManager.TAG;
        ReferralManager manager = ReferralManagerHolder.instance;
        RegisterCodeRequest request = new RegisterCodeRequest();
        request.manager = manager;
        request.listener = listener;
        request.showUI = showUI;
        request.activity = activity;
        request.referralCode = referralCode;
        manager.requestUserInfo(request);
    }

    /**
     * Queues a ReferralTask on the shared context. The reply's response data is the referralCode
     * from a ReferralCodeResult.
     */
    public static void RequestCode(final String callbackId) {
        JoypleLogger.l(LogFormatter.concat(new StringBuilder(), TAG, "RequestCode ( callbackId : %s )"), callbackId);

        ApiResultListener listener = new ApiResultListener() {
            @Override
            public void onResult(ApiResult result) {
                UnitySendObject.Builder builder = UnitySendObject.CreateDefaultSendObjectBuilder(callbackId, "RequestCode(callbackId)", result);
                if (result.data != null) {
                    ReferralCodeResult referralCodeResult = (ReferralCodeResult) result.data;
                    builder.responseData(referralCodeResult.referralCode);
                }
                builder.logTag(ReferralPlugin.getLogTag()).build().SendUnityMessage();
            }
        };

        String managerTag = ReferralManager.TAG;
        ReferralManager manager = ReferralManagerHolder.instance;
        String contextTag = ConfigConstants.TAG;
        // task type 2: referral code
        AppContextHolder.instance.execute(new ReferralTask(manager, listener, 2));
    }

    /**
     * The reply carries the credit from a CreditResult and uses the method label
     * "requestPoint(callbackId, type)" rather than this method's name.
     */
    public static void RequestCredit(final String callbackId) {
        JoypleLogger.l(LogFormatter.concat(new StringBuilder(), TAG, "RequestCredit ( callbackId : %s )"), callbackId);

        ApiResultListener listener = new ApiResultListener() {
            @Override
            public void onResult(ApiResult result) {
                UnitySendObject.Builder builder = UnitySendObject.CreateDefaultSendObjectBuilder(callbackId, "requestPoint(callbackId, type)", result);
                if (result.data != null) {
                    CreditResult crepdiResult = (CreditResult) result.data;
                    builder.responseData(crepdiResult.credit);
                }
                builder.logTag(ReferralPlugin.getLogTag()).build().SendUnityMessage();
            }
        };

        String managerTag = ReferralManager.TAG;
        ReferralManager manager = ReferralManagerHolder.instance;
        String contextTag = ConfigConstants.TAG;
        // task type 0: credit
        AppContextHolder.instance.execute(new ReferralTask(manager, listener, 0));
    }

    /**
     * page and recordPerPage go unchanged into CreditHistoryTask, with no range check here. The
     * reply passes the list's rawData through as response data.
     */
    public static void RequestCreditHistory(final String callbackId, int page, int recordPerPage) {
        JoypleLogger.l(LogFormatter.concat(new StringBuilder(), TAG,
                "RequestCreditHistory ( callbackId : %s, page : %d, recordPerPage : %d )"), callbackId, page, recordPerPage);

        ApiResultListener listener = new ApiResultListener() {
            @Override
            public void onResult(ApiResult result) {
                UnitySendObject.Builder builder = UnitySendObject.CreateDefaultSendObjectBuilder(callbackId, "RequestCreditHistory(callbackId, page, recordPerPage)", result);
                if (result.data != null) {
                    ReferralCreditList creditList = (ReferralCreditList) result.data;
                    builder.responseData(creditList.rawData);
                }

                builder.logTag(ReferralPlugin.getLogTag()).build().SendUnityMessage();
            }
        };

        String managerTag = ReferralManager.TAG;
        ReferralManager manager = ReferralManagerHolder.instance;
        String contextTag = ConfigConstants.TAG;
        AppContextHolder.instance.execute(new CreditHistoryTask(manager, listener, page, recordPerPage));
    }

    /**
     * memberKey and exchangePoint are handed unchanged to ExchangePaycoPointTask. The reply
     * carries exchangeResult.result.
     */
    public static void RequestExchangePaycoPoint(final String callbackId, String memberKey, int exchangePoint) {
        JoypleLogger.l(LogFormatter.concat(new StringBuilder(), TAG,
                "RequestExchangePaycoPoint ( callbackId : %s, paycoMemberKey : %s, credit :%d )"), callbackId, memberKey, exchangePoint);

        ApiResultListener listener = new ApiResultListener() {
            @Override
            public void onResult(ApiResult result) {
                UnitySendObject.Builder builder = UnitySendObject.CreateDefaultSendObjectBuilder(callbackId, "RequestExchangePaycoPoint(callbackId, paycoMemberKey, credit)", result);
                if (result.data != null) {
                    ExchangeResult exchangeResult = (ExchangeResult) result.data;
                    builder.responseData(exchangeResult.result);
                }

                builder.logTag(ReferralPlugin.getLogTag()).build().SendUnityMessage();
            }
        };

        String managerTag = ReferralManager.TAG;
        ReferralManager manager = ReferralManagerHolder.instance;
        String contextTag = ConfigConstants.TAG;
        AppContextHolder.instance.execute(new ExchangePaycoPointTask(manager, listener, memberKey, exchangePoint));
    }

    /**
     * Answers with {"friends":[userId,...]} built from the returned ReferralFriend list. For
     * example, two friends give a two-element array, and an empty list gives {"friends":[]}.
     */
    public static void RequestFriends(final String callbackId) {
        JoypleLogger.l(LogFormatter.concat(new StringBuilder(), TAG, "RequestFriends ( callbackId : %s )"), callbackId);

        ApiResultListener listener = new ApiResultListener() {
            @Override
            public void onResult(ApiResult result) {
                try {
                    UnitySendObject.Builder builder = UnitySendObject.CreateDefaultSendObjectBuilder(callbackId, "requestFriends(callbackId)", result);
                    if (result.data != null) {
                        JSONArray friends = new JSONArray();
                        List<ReferralFriend> referralFriendList = (List<ReferralFriend>) result.data;
                        for (ReferralFriend referralFriend : referralFriendList) {
                            friends.put(referralFriend.userId);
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

        String managerTag = ReferralManager.TAG;
        ReferralManager manager = ReferralManagerHolder.instance;
        String contextTag = ConfigConstants.TAG;
        // task type 1: friends
        AppContextHolder.instance.execute(new ReferralTask(manager, listener, 1));
    }

    /**
     * Each returned ReferralPaycoUserInfo is written with its own toJson into a "paycoMemberList"
     * array. As in RequestFriends, a JSONException suppresses the reply entirely.
     */
    public static void RequestPaycoUserInfo(final String callbackId) {
        JoypleLogger.l(LogFormatter.concat(new StringBuilder(), TAG, "RequestPaycoUserInfo ( callbackId : %s )"), callbackId);

        ApiResultListener listener = new ApiResultListener() {
            @Override
            public void onResult(ApiResult result) {
                try {
                    UnitySendObject.Builder builder = UnitySendObject.CreateDefaultSendObjectBuilder(callbackId, "RequestPaycoUserInfo(callbackId)", result);
                    if (result.data != null) {

                        JSONArray friends = new JSONArray();
                        List<ReferralPaycoUserInfo> referralPaycoUserInfoList = (List<ReferralPaycoUserInfo>) result.data;
                        for (ReferralPaycoUserInfo referralPaycoUserInfo : referralPaycoUserInfoList) {
                            friends.put(referralPaycoUserInfo.toJson());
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

        String managerTag = ReferralManager.TAG;
        ReferralManager manager = ReferralManagerHolder.instance;
        String contextTag = ConfigConstants.TAG;
        // task type 3: PAYCO user info
        AppContextHolder.instance.execute(new ReferralTask(manager, listener, 3));
    }

    /**
     * Uses the requestUserInfo overload that takes only the listener, with no request object,
     * activity or UI flag. The reply carries userInfo from a UserInfoResult.
     */
    public static void RequestUserInfo(final String callbackId) {
        JoypleLogger.l(LogFormatter.concat(new StringBuilder(), TAG, "RequestUserInfo ( callbackId : %s )"), callbackId);

        ApiResultListener listener = new ApiResultListener() {
            @Override
            public void onResult(ApiResult result) {
                UnitySendObject.Builder builder = UnitySendObject.CreateDefaultSendObjectBuilder(callbackId, "RequestUserInfo(callbackId)", result);
                if (result.data != null) {
                    UserInfoResult userInfoResult = (UserInfoResult) result.data;
                    builder.responseData(userInfoResult.userInfo);
                }
                builder.logTag(ReferralPlugin.getLogTag()).build().SendUnityMessage();
            }
        };

        String managerTag = ReferralManager.TAG;
        ReferralManagerHolder.instance.requestUserInfo(listener);
    }

    /**
     * The UI methods below forward the whole ApiResult to ResponseHelper.sendResponse instead of
     * picking a field out of result.data.
     */
    public static void ShowExchangePaycoPointUI(final String callbackId) {
        JoypleLogger.l(LogFormatter.concat(new StringBuilder(), TAG, "ShowExchangePaycoPointUI ( callbackId : %s )"), callbackId);

        // As with the other UI tasks, the activity current at call time is captured and passed
        // into the task.
        Activity activity = getActivity();
        ApiResultListener listener = new ApiResultListener() {
            @Override
            public void onResult(ApiResult result) {
                ResponseHelper.sendResponse(callbackId, "ShowExchangePaycoPointUI(callbackId)", result);
            }
        };

        String managerTag = ReferralManager.TAG;
        ReferralManager manager = ReferralManagerHolder.instance;
        String contextTag = ConfigConstants.TAG;
        // UI type 0: exchange PAYCO point
        AppContextHolder.instance.execute(new ShowPaycoUiTask(manager, listener, activity, 0));
    }

    /**
     * Runs the certification UI as its own task class, with the activity fetched through
     * UnityCommon.getActivity.
     */
    public static void ShowKRUserCertificationUI(final String callbackId) {
        JoypleLogger.l(LogFormatter.concat(new StringBuilder(), TAG, "ShowKRUserCertificationUI ( callbackId : %s )"), callbackId);

        Activity activity = UnityCommon.getActivity();
        ApiResultListener listener = new ApiResultListener() {
            @Override
            public void onResult(ApiResult result) {
                ResponseHelper.sendResponse(callbackId, "ShowKRUserCertificationUI(callbackId)", result);
            }
        };

        String managerTag = ReferralManager.TAG;
        ReferralManager manager = ReferralManagerHolder.instance;
        String contextTag = ConfigConstants.TAG;
        AppContextHolder.instance.execute(new ShowKrCertificationTask(manager, listener, activity));
    }

    /**
     * Shares ShowPaycoUiTask with the exchange and agreement screens; only the final int differs
     * between the three.
     */
    public static void ShowPaycoAgreeCancelUI(final String callbackId) {
        JoypleLogger.l(LogFormatter.concat(new StringBuilder(), TAG, "ShowPaycoAgreeCancelUI ( callbackId : %s )"), callbackId);

        Activity activity = UnityCommon.getActivity();
        ApiResultListener listener = new ApiResultListener() {
            @Override
            public void onResult(ApiResult result) {
                ResponseHelper.sendResponse(callbackId, "ShowPaycoAgreeCancelUI(callbackId)", result);
            }
        };

        String managerTag = ReferralManager.TAG;
        ReferralManager manager = ReferralManagerHolder.instance;
        String contextTag = ConfigConstants.TAG;
        // UI type 1: cancel PAYCO agreement
        AppContextHolder.instance.execute(new ShowPaycoUiTask(manager, listener, activity, 1));
    }

    /**
     * Same task class as the two methods above, differing only in the type argument.
     */
    public static void ShowPaycoAgreeUI(final String callbackId) {
        JoypleLogger.l(LogFormatter.concat(new StringBuilder(), TAG, "ShowPaycoAgreeUI ( callbackId : %s )"), callbackId);

        Activity activity = getActivity();
        ApiResultListener listener = new ApiResultListener() {
            @Override
            public void onResult(ApiResult result) {
                ResponseHelper.sendResponse(callbackId, "ShowPaycoAgreeUI(callbackId)", result);
            }
        };
        String managerTag = ReferralManager.TAG;
        ReferralManager manager = ReferralManagerHolder.instance;
        String contextTag = ConfigConstants.TAG;
        // UI type 2: PAYCO agreement
        AppContextHolder.instance.execute(new ShowPaycoUiTask(manager, listener, activity, 2));
    }
}
