/*
 * A static facade that groups platform features (authentication, common device and configuration
 * calls, Facebook, Google Play Games, in-app ads, Android permissions, surveys, users, billing,
 * recommendations, referrals, push messages and consent) into nested classes, and routes each call
 * to a singleton service obtained through getInstance or GetInstance. Almost every method is a
 * thin pass-through that holds no state of its own; any state lives in the services and in
 * JoypleGameInfoManager. Many methods wrap the caller's IJoypleResultCallback in a lambda that
 * forwards the result and returns null, so it can fit a service parameter whose function type
 * returns a value. Other methods hand the callback over unchanged. Common.Init configures the
 * common service and then starts the message service, and it is the only place in this class that
 * initializes JoypleMessageService.
 */
package com.galvano.platform;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galvano.platform.account.EmailOperationType;
import com.galvano.platform.account.JoypleAuthService;
import com.galvano.platform.account.JoypleUIType;
import com.galvano.platform.account.china.JoypleChineseRealNameInfo;
import com.galvano.platform.account.idp.info.IIdpAuthInfo;
import com.galvano.platform.account.model.ExistUser;
import com.galvano.platform.account.model.JProfileUIState;
import com.galvano.platform.account.model.JoypleFriends;
import com.galvano.platform.account.model.JoypleProfile;
import com.galvano.platform.account.model.JoypleUser;
import com.galvano.platform.account.model.JoypleUsers;
import com.galvano.platform.billing.BillingConfig;
import com.galvano.platform.billing.JoypleBillingService;
import com.galvano.platform.billing.PurchaseRequest;
import com.galvano.platform.billing.model.AItemInfo;
import com.galvano.platform.billing.model.LoungePointInfo;
import com.galvano.platform.billing.model.RestoreItemInfo;
import com.galvano.platform.billing.model.SubscriptionInfo;
import com.galvano.platform.billing.ui.select.event.IPaymentUIHandler;
import com.galvano.platform.common.JoypleCommonService;
import com.galvano.platform.common.JoypleGameInfoManager;
import com.galvano.platform.common.JoypleStatusManager;
import com.galvano.platform.common.age.AgeRange;
import com.galvano.platform.common.age.AgeRangeTestConfig;
import com.galvano.platform.common.core.AuthType;
import com.galvano.platform.common.core.IJoypleResultCallback;
import com.galvano.platform.common.core.Market;
import com.galvano.platform.common.log.LogLevel;
import com.galvano.platform.common.notice.JoypleNoticeInfos;
import com.galvano.platform.common.notice.maintenance.MaintenanceInfo;
import com.galvano.platform.common.permission.JoyplePermissionInfo;
import com.galvano.platform.common.permission.JoyplePermissionService;
import com.galvano.platform.common.policy.model.JoypleCheckUserPolicyResult;
import com.galvano.platform.common.policy.model.JoyplePolicyInfo;
import com.galvano.platform.common.policy.model.JoypleUserPolicyInfo;
import com.galvano.platform.common.server.Server;
import com.galvano.platform.common.webview.model.ExternalLinkType;
import com.galvano.platform.common.webview.model.ExternalViewType;
import com.galvano.platform.facebook.JoypleFacebookService;
import com.galvano.platform.iaa.AdNetworkType;
import com.galvano.platform.iaa.AdSkipEventType;
import com.galvano.platform.iaa.JoypleIAAService;
import com.galvano.platform.iaa.ad.JoypleInterstitialAd;
import com.galvano.platform.iaa.ad.JoypleRewardedAd;
import com.galvano.platform.iaa.model.AdNetworkAdapterStatus;
import com.galvano.platform.inappupdate.UpdateStatus;
import com.galvano.platform.inappupdate.UpdateType;
import com.galvano.platform.message.JoypleMessageService;
import com.galvano.platform.message.model.AdPushInfo;
import com.galvano.platform.message.model.PushSettingInfo;
import com.galvano.platform.message.model.PushStatus;
import com.galvano.platform.message.model.PushStatusInfo;
import com.galvano.platform.message.model.RegistrationID;
import com.galvano.platform.playgame.GoogleInputGroup;
import com.galvano.platform.playgame.JoypleGooglePlayGameService;
import com.galvano.platform.playgame.JoyplePlayerGameEvent;
import com.galvano.platform.recommend.ItemType;
import com.galvano.platform.recommend.JoypleRecommendService;
import com.galvano.platform.recommend.model.JoypleRecommendItem;
import com.galvano.platform.recommend.model.JoypleRecommendRequestParam;
import com.galvano.platform.recommend.model.JoypleRecommendUserPurchasePower;
import com.galvano.platform.referral.JoypleReferralService;
import com.galvano.platform.referral.model.CreditHistory;
import com.galvano.platform.referral.model.CreditInfo;
import com.galvano.platform.referral.model.FriendsInfo;
import com.galvano.platform.referral.model.PaycoPointInfo;
import com.galvano.platform.referral.model.PaycoUserInfo;
import com.galvano.platform.referral.model.ReferralCode;
import com.galvano.platform.referral.model.ReferralUserInfo;
import com.galvano.platform.referral.model.RegisterCodeInfo;
import com.galvano.platform.survey.JoypleSurveyService;
import com.galvano.platform.survey.model.SurveyDetail;
import com.galvano.platform.ump.JoypleUmpService;
import com.galvano.platform.user.JoypleGameCharacter;
import com.galvano.platform.user.JoypleUserService;
import com.galvano.platform.user.JoypleUserServiceNew;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

import org.json.JSONObject;

public final class Joyple {
    /**
     * The private constructor stops anyone from creating an instance, so callers reach features
     * only through the static nested classes.
     */
    private Joyple() {}

    /**
     * The authentication entry points. Each call looks up JoypleAuthService.getInstance() again
     * instead of caching it, so it always talks to whatever instance the accessor returns at that
     * moment.
     */
    public final static class Auth {
        private Auth() {}

        /**
         * The lambda adapter calls the caller's callback exactly once for each result the service
         * delivers, then returns null to satisfy the service's value-returning function type. The
         * same adapter pattern repeats through the rest of this class.
         */
        public final static void Login(@NonNull final Activity activity, @NonNull final IJoypleResultCallback<Void> callback) {
            JoypleAuthService.getInstance().login(activity,result -> {
                callback.onResult(result);
                return null;
            });
        }

        /**
         * The join id and join token are forwarded in the same order. No checks are made here, so
         * empty strings reach the service unchanged.
         */
        public final static void LoginWithJoin(@NonNull final Activity activity, @NonNull final String join_id, @NonNull final String join_token, @NonNull final IJoypleResultCallback<Void> callback) {
            JoypleAuthService.getInstance().loginWithJoin(activity,join_id,join_token,result -> {
                callback.onResult(result);
                return null;
            });
        }

        /**
         * Takes no credentials or type and delegates to loginByQuick, a different service entry
         * point from Login.
         */
        public final static void LoginByQuick(@NonNull final Activity activity, @NonNull final IJoypleResultCallback<Void> callback) {
            JoypleAuthService.getInstance().loginByQuick(activity,result -> {
                callback.onResult(result);
                return null;
            });
        }

        /**
         * The uiType argument is passed through unchanged, so the service decides which login UI
         * to present.
         */
        public final static void LoginByUI(@NonNull final Activity activity, @NonNull final JoypleUIType uiType, @NonNull final IJoypleResultCallback<Void> callback) {
            JoypleAuthService.getInstance().loginByUI(activity,uiType,result -> {
                callback.onResult(result);
                return null;
            });
        }

        /**
         * The shorter overload sends no extra options. It calls the three-argument loginWithType,
         * not the four-argument one that the next overload uses.
         */
        public final static void LoginWithType(@NonNull final Activity activity, @NonNull final AuthType authType, @NonNull final IJoypleResultCallback<Void> callback) {
            JoypleAuthService.getInstance().loginWithType(activity,authType,result -> {
                callback.onResult(result);
                return null;
            });
        }

        /**
         * The extraOptions string is forwarded verbatim and is not parsed or checked here, so its
         * format is defined only by the service.
         */
        public final static void LoginWithType(@NonNull final Activity activity, @NonNull AuthType authType, @NonNull String extraOptions, @NonNull final IJoypleResultCallback<Void> callback) {
            JoypleAuthService.getInstance().loginWithType(activity,authType,extraOptions,result -> {
                callback.onResult(result);
                return null;
            });
        }

        /**
         * Delegates to onlyIDPLogin, a separate service method from loginWithType, even though
         * both take the same activity and AuthType.
         */
        public final static void IDPLogin(@NonNull final Activity activity, @NonNull final AuthType authType, @NonNull final IJoypleResultCallback<Void> callback) {
            JoypleAuthService.getInstance().onlyIDPLogin(activity,authType,result -> {
                callback.onResult(result);
                return null;
            });
        }

        /**
         * Email and password are passed as plain strings to loginWithEmail, with no trimming or
         * format check at this layer.
         */
        public final static void LoginWithEmail(@NonNull final Activity activity, @NonNull final String email,@NonNull final String password, @NonNull final IJoypleResultCallback<Void> callback) {
            JoypleAuthService.getInstance().loginWithEmail(activity, email, password, result -> {
                callback.onResult(result);
                return null;
            });
        }

        /**
         * Links an identity provider of the given type through linkServiceWithAuthType, with no
         * extra options.
         */
        public final static void LinkServiceWithAuthType(@NonNull final Activity activity, @NonNull final AuthType authType, @NonNull final IJoypleResultCallback<Void> callback) {
            JoypleAuthService.getInstance().linkServiceWithAuthType(activity,authType,result -> {
                callback.onResult(result);
                return null;
            });
        }

        public final static void LinkServiceWithAuthType(@NonNull final Activity activity, @NonNull AuthType authType, String extraOptions, @NonNull final IJoypleResultCallback<Void> callback) {
            JoypleAuthService.getInstance().linkServiceWithAuthType(activity,authType,extraOptions,result -> {
                callback.onResult(result);
                return null;
            });
        }

        /**
         * This is the counterpart of LinkServiceWithAuthType and routes to
         * unLinkServiceWithAuthType with the same AuthType.
         */
        public final static void UnLinkServiceWithAuthType(@NonNull final Activity activity, @NonNull final AuthType authType, @NonNull final IJoypleResultCallback<Void> callback) {
            JoypleAuthService.getInstance().unLinkServiceWithAuthType(activity,authType,result -> {
                callback.onResult(result);
                return null;
            });
        }

        /**
         * Links email credentials to the current account. Argument order matches LoginWithEmail.
         */
        public final static void LinkServiceWithEmail(@NonNull final Activity activity,@NonNull String email, @NonNull String password, @NonNull final IJoypleResultCallback<Void> callback) {
            JoypleAuthService.getInstance().linkServiceWithEmail(activity,email,password,result -> {
                callback.onResult(result);
                return null;
            });
        }

        /**
         * The operationType chooses which email operation the service carries out. The same email
         * and password pair is sent for every type.
         */
        public final static void ManagementEmailAccount(@NonNull final Activity activity,@NonNull final EmailOperationType operationType,@NonNull final String email,@NonNull final String password,@NonNull final IJoypleResultCallback<Void> callback) {
            JoypleAuthService.getInstance().managementEmailAccount(activity,operationType,email,password,result -> {
                callback.onResult(result);
                return null;
            });
        }

        /**
         * The callback is typed JProfileUIState rather than Void, so the caller receives the
         * profile UI's resulting state.
         */
        public final static void LinkServiceWithGuestByUI(@NonNull final Activity activity, @NonNull final IJoypleResultCallback<JProfileUIState> callback) {
            JoypleAuthService.getInstance().linkServiceWithGuestByUI(activity,result -> {
                callback.onResult(result);
                return null;
            });
        }

        /**
         * The targetAccount string is forwarded unchanged to requestMergeAccount.
         */
        public final static void RequestMergeAccount(@NonNull final Activity activity,@NonNull String targetAccount, final @NonNull IJoypleResultCallback<Void> callback) {
            JoypleAuthService.getInstance().requestMergeAccount(activity,targetAccount,result -> {
                callback.onResult(result);
                return null;
            });
        }

        /**
         * The service's outcome comes back as a raw JSONObject, so callers parse its fields
         * themselves.
         */
        public final static void UpdateProfileImage(@NonNull final Activity activity,@NonNull final IJoypleResultCallback<JSONObject> callback) {
            JoypleAuthService.getInstance().updateProfileImage(activity,result -> {
                callback.onResult(result);
                return null;
            });
        }

        /**
         * Shows the Facebook restriction UI. Common.SetEnableFBRestrictionUI sets a related flag
         * on the common service.
         */
        public final static void ShowFacebookRestrictionUI(@NonNull final Activity activity,@NonNull final IJoypleResultCallback<Void> callback) {
            JoypleAuthService.getInstance().showFacebookRestrictionUI(activity,result -> {
                callback.onResult(result);
                return null;
            });
        }

        /**
         * Reports the profile screen's state back through a JProfileUIState callback, like
         * LinkServiceWithGuestByUI.
         */
        public final static void ShowProfileByUI(@NonNull final Activity activity,@NonNull final IJoypleResultCallback<JProfileUIState> callback) {
            JoypleAuthService.getInstance().showProfileByUI(activity, result -> {
                callback.onResult(result);
                return null;
            });
        }

        /**
         * Shows the real-name authentication UI through showChineseRealNameAuthUI. The public name
         * adds "ByUI" to the service method's name.
         */
        public final static void ShowChineseRealNameAuthByUI(@NonNull final Activity activity,@NonNull final IJoypleResultCallback<Void> callback) {
            JoypleAuthService.getInstance().showChineseRealNameAuthUI(activity,result -> {
                callback.onResult(result);
                return null;
            });
        }


        /**
         * A synchronous check that needs no context. IsAlreadyLogin below calls a different
         * service method that does take an activity.
         */
        public final static boolean IsLoggedIn() {
            return JoypleAuthService.getInstance().isLoggedIn();
        }

        /**
         * Passes the callback straight through with no adapter, so the service accepts
         * IJoypleResultCallback<String> directly.
         */
        public final static void RequestUserCountryCode(@NonNull final Activity activity,@NonNull final IJoypleResultCallback<String> callback) {
            JoypleAuthService.getInstance().requestUserCountryCode(activity,callback);
        }

        /**
         * Returns the stored real-name record, if any, as a JoypleChineseRealNameInfo through the
         * adapter.
         */
        public final static void CheckExistChineseRealName(@NonNull final Activity activity,@NonNull final IJoypleResultCallback<JoypleChineseRealNameInfo> callback) {
            JoypleAuthService.getInstance().checkExistChineseRealName(activity, result -> {
                callback.onResult(result);
                return null;
            });
        }

        /**
         * Sends the ID number to checkDuplicateExistChineseIDNumber. The result type is the same
         * as CheckExistChineseRealName.
         */
        public final static void CheckDuplicateExistChineseIDNumber(@NonNull final Activity activity,
                                                                    @NonNull final String idNumber,
                                                                    @NonNull final IJoypleResultCallback<JoypleChineseRealNameInfo> callback
        )
        {
            JoypleAuthService.getInstance().checkDuplicateExistChineseIDNumber(activity,idNumber,result -> {
                callback.onResult(result);
                return null;
            });
        }

        /**
         * The name and ID number are forwarded in that order. The service reports its outcome as a
         * String.
         */
        public final static void AddChineseRealName(@NonNull final Activity activity, @NonNull final String realName,
                                                    @NonNull final String idNumber,
                                                    @NonNull final IJoypleResultCallback<String> callback
        )
        {
            JoypleAuthService.getInstance().addChineseRealName(activity, realName, idNumber, result -> {
                callback.onResult(result);
                return null;
            });
        }


        /**
         * The extraData string is forwarded unchanged to revokeWithdrawal.
         */
        public final static void RevokeWithdrawal(@NonNull final Activity activity,
                                                  @NonNull final String extraData,
                                                  @NonNull final IJoypleResultCallback<Void> callback
        )
        {
            JoypleAuthService.getInstance().revokeWithdrawal(activity,extraData,result -> {
                callback.onResult(result);
                return null;
            });
        }

        /**
         * Asks the service for the image URL of the given identity provider type and delivers it
         * as a String.
         */
        public final static void GetIDPImageURL(@NonNull final Activity activity, @NonNull final AuthType authType,
                                                @NonNull final IJoypleResultCallback<String> callback
        )
        {
            JoypleAuthService.getInstance().getIDPImageURL(activity,authType,result -> {
                callback.onResult(result);
                return null;
            });
        }

        /**
         * Delivers an ExistUser result and takes no identifier beyond the activity.
         */
        public final static void CheckExistUserWithJdid(@NonNull final Activity activity,
                                                        @NonNull final IJoypleResultCallback<ExistUser> callback
        )
        {
            JoypleAuthService.getInstance().checkExistUserWithJdid(activity,result -> {
                callback.onResult(result);
                return null;
            });
        }

        /**
         * A Boolean result from checkExistGuest is forwarded through the adapter.
         */
        public final static void CheckExistGuest(@NonNull final Activity activity,
                                                 @NonNull final IJoypleResultCallback<Boolean> callback
        )
        {
            JoypleAuthService.getInstance().checkExistGuest(activity, result -> {
                callback.onResult(result);
                return null;
            });
        }

        /**
         * The verification outcome arrives as an unparsed JSONObject.
         */
        public final static void RequestVerifyAccount(@NonNull final Activity activity, @NonNull final IJoypleResultCallback<JSONObject> callback) {
            JoypleAuthService.getInstance().requestVerifyAccount(activity,result -> {
                callback.onResult(result);
                return null;
            });
        }

        /**
         * Although the parameter is named context, it is typed Activity. The callback is handed
         * over without an adapter.
         */
        public final static void RequestTag(@NonNull Activity context, @NonNull String userKey, @NonNull String tagType,
                                            @NonNull final IJoypleResultCallback<String> callback
        )
        {
            JoypleAuthService.getInstance().requestTag(context, userKey, tagType, callback);
        }

        /**
         * The only auth request here that needs neither an activity nor a context: just the user
         * key and the callback.
         */
        public final static void RequestExistRealName(@NonNull String userKey,
                                                      @NonNull final IJoypleResultCallback<JSONObject> callback
        )
        {
            JoypleAuthService.getInstance().requestExistRealName(userKey,result -> {
                callback.onResult(result);
                return null;
            });
        }

        /**
         * A synchronous check that uses the activity, with no network callback.
         */
        public final static boolean HasAccessToken(@NonNull final Activity activity)
        {
            return JoypleAuthService.getInstance().hasAccessToken(activity);
        }

        /**
         * A synchronous check, again resolved by the service from the given activity.
         */
        public final static boolean IsGuestUser(@NonNull final Activity activity)
        {
            return JoypleAuthService.getInstance().isGuestUser(activity);
        }

        /**
         * Returns whatever token the service holds when called. No refresh or request happens at
         * this layer.
         */
        public final static String GetAccessToken() {
            return JoypleAuthService.getInstance().getAccessToken();
        }

        /**
         * Like GetAccessToken, a direct synchronous read of the service's refresh token.
         */
        public final static String GetRefreshToken() {
            return JoypleAuthService.getInstance().getRefreshToken();
        }

        /**
         * Shows the advertising-push consent UI through the auth service, not through
         * JoypleMessageService.
         */
        public final static void ShowKRAgreeAdPushUI(@NonNull final Activity activity, @NonNull final IJoypleResultCallback<Void> callback) {
            JoypleAuthService.getInstance().showKRAgreeAdPushUI(activity,result -> {
                callback.onResult(result);
                return null;
            });
        }

        /**
         * A synchronous read of the AuthType the service currently records.
         */
        public final static AuthType GetCurrentAuthType() {
            return JoypleAuthService.getInstance().getCurrentAuthType();
        }

        /**
         * Delegates to resetGuest with the adapter. Any local guest state is handled by the
         * service.
         */
        public final static void ResetGuest(@NonNull final Activity activity, @NonNull final IJoypleResultCallback<Void> callback) {
            JoypleAuthService.getInstance().resetGuest(activity,result -> {
                callback.onResult(result);
                return null;
            });
        }

        /**
         * Distinct from IsLoggedIn: it calls isAlreadyLogin and passes the activity.
         */
        public final static boolean IsAlreadyLogin(@NonNull final Activity activity) {
            return JoypleAuthService.getInstance().isAlreadyLogin(activity);
        }

        /**
         * Ends the session through the service. Push status on logout is handled separately by
         * Message.UpdatePushStatusWithLogout.
         */
        public final static void Logout(@NonNull final Activity activity, @NonNull final IJoypleResultCallback<Void> callback) {
            JoypleAuthService.getInstance().logout(activity,result -> {
                callback.onResult(result);
                return null;
            });
        }

        /**
         * Withdraws the account through the service. RevokeWithdrawal above routes the reverse
         * request.
         */
        public final static void Withdraw(@NonNull final Activity activity, @NonNull final IJoypleResultCallback<Void> callback) {
            JoypleAuthService.getInstance().withdraw(activity,result -> {
                callback.onResult(result);
                return null;
            });
        }

        /**
         * Character name, email and the paycoId value are forwarded in that order along with the
         * activity.
         */
        public final static void ShowCustomerServiceByUI(@NonNull final Activity activity, @NonNull final String playCharName,
                                                         @NonNull final String email, @NonNull final String paycoId,
                                                         @NonNull final IJoypleResultCallback<Void> callback
        )
        {
            JoypleAuthService.getInstance().showCustomerServiceByUI(activity, playCharName, email, paycoId, result -> {
                callback.onResult(result);
                return null;
            });
        }

        /**
         * Stores the same three values as ShowCustomerServiceByUI without opening any UI and
         * without a callback.
         */
        public final static void SetCustomerServiceInfo(@NonNull final String playCharName, @NonNull final String email, @NonNull final String paycoId) {
            JoypleAuthService.getInstance().setCustomerServiceInfo(playCharName, email, paycoId);
        }

        /**
         * The two flags and rootUrl are forwarded in order. The result is a JSONObject.
         */
        public final static void RequestPccUrl(final boolean requireFullUrl,
                                               final boolean usePopup,
                                               @NonNull final String rootUrl,
                                               @NonNull final IJoypleResultCallback<JSONObject> callback
        )
        {
            JoypleAuthService.getInstance().requestPccUrl(requireFullUrl,usePopup,rootUrl,result -> {
                callback.onResult(result);
                return null;
            });
        }

        /**
         * The Boolean result reports a login state from the auth service, separate from
         * GooglePlayGame.IsLoginIn.
         */
        public final static void RequestLoginStateByPGS(@NonNull final Activity activity, @NonNull final IJoypleResultCallback<Boolean> callback) {
            JoypleAuthService.getInstance().requestLoginStateByPGS(activity,result -> {
                callback.onResult(result);
                return null;
            });
        }

        /**
         * Opens the webview through the auth service with only the activity and a Void callback.
         */
        public final static void ShowWebviewWithAniplex(@NonNull final Activity activity, @NonNull final IJoypleResultCallback<Void> callback) {
            JoypleAuthService.getInstance().showWebviewWithAniplex(activity,result -> {
                callback.onResult(result);
                return null;
            });
        }

        /**
         * Needs no activity. The result arrives as a JSONObject.
         */
        public final static void RequestPccInfoByGameLocalMode(@NonNull final IJoypleResultCallback<JSONObject> callback) {
            JoypleAuthService.getInstance().requestPccInfoByGameLocalMode(result -> {
                callback.onResult(result);
                return null;
            });
        }


        /**
         * Kept as a deprecated alias that forwards the varargs array to Common.SetAuthProviders,
         * so both names reach the same service setter.
         */
        @Deprecated
        public final static void SetAuthProviders(IIdpAuthInfo... authProviderInfos) {
            Common.SetAuthProviders(authProviderInfos);
        }
    }

    /**
     * The device, configuration, webview, policy, notice and maintenance calls. Most go to
     * JoypleCommonService.GetInstance(), and a few go to JoypleGameInfoManager. Callbacks here are
     * handed through without the lambda adapter.
     */
    public final static class Common {
        private Common() {}

        /**
         * Takes a plain Context rather than an Activity and passes the Boolean callback straight
         * through.
         */
        public final static void CheckEmulator(@NonNull final Context context, @NonNull final IJoypleResultCallback<Boolean> callback) {
            JoypleCommonService.GetInstance().checkEmulator(context,callback);
        }

        /**
         * Registers the callback that receives JoypleStatusManager.Status events. Unlike most
         * members, it is static but not final.
         */
        public static void SetNativeEventReceiver(@NonNull final IJoypleResultCallback<JoypleStatusManager.Status> callback) {
            JoypleCommonService.GetInstance().setNativeEventReceiver(callback);
        }

        /**
         * The text argument is named charName and is forwarded to the service's CopyText, which
         * keeps the capitalized name.
         */
        public final static void CopyText(@NonNull final Activity activity, @NonNull final String charName, @NonNull final IJoypleResultCallback<Void> callback) {
            JoypleCommonService.GetInstance().CopyText(activity, charName,callback);
        }

        /**
         * Returns the mobile country code string from the service. RequestCountryCodeByMcc reads
         * it from here.
         */
        public final static String GetDeviceMcc(@NonNull final Context context) {
            return JoypleCommonService.GetInstance().getDeviceMcc(context);
        }

        /**
         * A synchronous read, resolved by the service from the given context.
         */
        public final static String GetDeviceId(@NonNull final Context context) {
            return JoypleCommonService.GetInstance().getDeviceId(context);
        }

        /**
         * Needs no context, unlike the other device getters in this group.
         */
        public final static String GetDeviceModel() {
            return JoypleCommonService.GetInstance().getDeviceModel();
        }

        /**
         * The device language, which is distinct from the value managed by SetJoypleLanguage and
         * GetJoypleLanguage.
         */
        public final static String GetDeviceLanguage(@NonNull final Context context) {
            return JoypleCommonService.GetInstance().getDeviceLanguage(context);
        }

        /**
         * Reads the flag that SetVTCEnabled writes. The test-mode half of that setter has no
         * getter here.
         */
        public final static boolean GetVTCEnabled() {
            return JoypleCommonService.GetInstance().getVTCEnabled();
        }

        /**
         * Returns the Market held by the service, which Init receives from the caller.
         */
        public final static Market GetMarket() {
            return JoypleCommonService.GetInstance().getMarket();
        }


        /**
         * Starts installing an update through the service, separate from ShowUpdate and
         * CheckUpdate below.
         */
        public final static void InstallUpdate(@NonNull final Activity activity, @NonNull final IJoypleResultCallback<Void> callback) {
            JoypleCommonService.GetInstance().installUpdate(activity, callback);
        }

        /**
         * The varargs array is forwarded as one array. Calling with no arguments passes an empty
         * array, not null.
         */
        public final static void SetAuthProviders(IIdpAuthInfo... authProviderInfos) {
            JoypleCommonService.GetInstance().setAuthProviders(authProviderInfos);
        }

        /**
         * Must run before features that depend on the common configuration. The game key, game
         * code, market and log level are all sent to the common service in one call.
         */
        public final static void Init(@NonNull final Activity activity,
                                      @NonNull final String gameKey,
                                      final int gameCode,
                                      @NonNull final Market market,
                                      @NonNull final LogLevel joypleLogLevel
        )
        {
            // The common service is configured first, and then the message service is initialized
            // with the same activity. No other method in this class starts JoypleMessageService,
            // so skipping Init leaves it uninitialized as far as this facade goes.
            JoypleCommonService.GetInstance().initialize(activity,gameKey,gameCode,market,joypleLogLevel);
            JoypleMessageService.getInstance().initialize(activity);
        }

        /**
         * Changes the log level after Init, which already received one.
         */
        public final static void SetLogLevel(@NonNull final Context context, @NonNull final LogLevel level) {
            JoypleCommonService.GetInstance().setLogLevel(context,level);
        }

        /**
         * A store-specific release flag. This setter has no matching getter in this class.
         */
        public final static void SetGalaxyStoreIapReleaseMode(final boolean iapReleaseMode) {
            JoypleCommonService.GetInstance().setGalaxyStoreIapReleaseMode(iapReleaseMode);
        }

        /**
         * Writes the flag that IsOneStoreIapReleaseMode reads back.
         */
        public final static void SetOneStoreIapReleaseMode(final boolean iapReleaseMode) {
            JoypleCommonService.GetInstance().setOneStoreIapReleaseMode(iapReleaseMode);
        }

        public final static boolean IsOneStoreIapReleaseMode() {
            return JoypleCommonService.GetInstance().isOneStoreIapReleaseMode();
        }

        /**
         * The link string is passed as is. The service's share UI reports completion with a Void
         * callback.
         */
        public final static void ShowShareUI(@NonNull final Activity activity, @NonNull final String urlLink, @NonNull final IJoypleResultCallback<Void> callback) {
            JoypleCommonService.GetInstance().showShareUI(activity,urlLink,callback);
        }
        
        /**
         * The link type and the view type are chosen separately and forwarded together with the
         * URL.
         */
        public final static void ShowExternalLink(@NonNull final Activity activity,
                                                  @NonNull final ExternalLinkType linkType,
                                                  @NonNull final ExternalViewType viewType,
                                                  @NonNull final String url,
                                                  @NonNull final IJoypleResultCallback<Void> callback
        )
        {
            JoypleCommonService.GetInstance().showExternalLink(activity,linkType,viewType,url,callback);
        }

        /**
         * Registers a code directly, with no UI and no activity. ShowCouponByUI is the UI-driven
         * counterpart.
         */
        public final static void RegisterCoupon(@NonNull final String couponCode, @NonNull final IJoypleResultCallback<Void> callback) {
            JoypleCommonService.GetInstance().registerCoupon(couponCode,callback);
        }

        public final static void ShowCouponByUI(@NonNull final Activity activity, @NonNull final IJoypleResultCallback<Void> callback) {
            JoypleCommonService.GetInstance().showCouponByUI(activity,callback);
        }

        /**
         * Takes only a Boolean callback, with no context or activity.
         */
        public final static void CheckExistGoogleUser(@NonNull final IJoypleResultCallback<Boolean> callback) {
            JoypleCommonService.GetInstance().checkExistGoogleUser(callback);
        }

        /**
         * Returns the service's client secret string synchronously.
         */
        public final static String GetClientSecret() {
            return JoypleCommonService.GetInstance().getClientSecret();
        }

        public final static void ShowWebview(@NonNull final Activity activity, @NonNull final String url, final IJoypleResultCallback<Void> callback) {
            JoypleCommonService.GetInstance().showWebview(activity,false,url,callback);
        }

        /**
         * Sends the caller's isWhite flag instead of the false default.
         */
        public final static void ShowWebview(@NonNull final Activity activity, final boolean isWhite, @NonNull final String url, final IJoypleResultCallback<Void> callback) {
            JoypleCommonService.GetInstance().showWebview(activity,isWhite,url,callback);
        }

        /**
         * Passes an empty string where RequestCountryCodeByMcc passes the device MCC. Both reach
         * the same requestCountryCode method.
         */
        public final static void RequestCountryCode(@NonNull final IJoypleResultCallback<String> callback) {
            JoypleCommonService.GetInstance().requestCountryCode("",callback);
        }

        public final static void RequestCountryCodeByMcc(@NonNull final Activity activity,@NonNull final IJoypleResultCallback<String> callback) {
            // GetDeviceMcc runs synchronously on the calling thread with the activity as its
            // Context, before the request is handed to the service.
            JoypleCommonService.GetInstance().requestCountryCode(GetDeviceMcc(activity),callback);
        }

        /**
         * The overload without a user key. The other overload adds a userKey for the same service
         * method name.
         */
        public final static void GetAgeRange(@NonNull final Context context, @NonNull final IJoypleResultCallback<AgeRange> callback) {
            JoypleCommonService.GetInstance().getAgeRange(context,callback);
        }

        public final static void GetAgeRange(@NonNull final Context context, @NonNull String userKey, @NonNull final IJoypleResultCallback<AgeRange> callback) {
            JoypleCommonService.GetInstance().getAgeRange(context, userKey, callback);
        }

        /**
         * Sets the language that Message.UpdateAdPushStatus reads back through
         * JoypleGameInfoManager's getJoypleLanguage. That link depends on the service sharing
         * state with the manager.
         */
        public final static void SetJoypleLanguage(@NonNull final String language) {
            JoypleCommonService.GetInstance().setJoypleLanguage(language);
        }

        public final static String GetJoypleLanguage() {
            return JoypleCommonService.GetInstance().getJoypleLanguage();
        }

        /**
         * Writes the flag that IsChinaBuild reads.
         */
        public final static void SetChinaBuild(final boolean isChinaBuild) {
            JoypleCommonService.GetInstance().setChinaBuild(isChinaBuild);
        }

        public final static boolean IsChinaBuild() {
            return JoypleCommonService.GetInstance().isChinaBuild();
        }

        /**
         * Enables or disables the UI that Auth.RevokeWithdrawal is paired with. It only stores the
         * flag.
         */
        public final static void SetEnableRevokeWithdrawalUI(final boolean isEnable) {
            JoypleCommonService.GetInstance().setEnableRevokeWithdrawalUI(isEnable);
        }

        /**
         * A flag on the common service, counterpart to Auth.ShowFacebookRestrictionUI.
         */
        public final static void SetEnableFBRestrictionUI(final boolean isEnable) {
            JoypleCommonService.GetInstance().setEnableFBRestrictionUI(isEnable);
        }

        /**
         * Sets both flags in one call. Only the enabled flag can be read back, through
         * GetVTCEnabled.
         */
        public final static void SetVTCEnabled(final boolean isEnable, final boolean isTestMode) {
            JoypleCommonService.GetInstance().setVTCEnabled(isEnable,isTestMode);
        }


        /**
         * Returns the service's game code, which Init supplies.
         */
        public final static int GetGameCode() {
            return JoypleCommonService.GetInstance().getGameCode();
        }

        /**
         * The UpdateType picks the kind of update flow. Progress is reported as UpdateStatus
         * values.
         */
        public final static void ShowUpdate(final Activity activity, final UpdateType updateType, final IJoypleResultCallback<UpdateStatus> callback) {
            JoypleCommonService.GetInstance().showUpdate(activity, updateType, callback);
        }

        /**
         * Reports the update state through the same UpdateStatus callback type as ShowUpdate,
         * without choosing an update type.
         */
        public final static void CheckUpdate(final Activity activity, final IJoypleResultCallback<UpdateStatus> callback) {
            JoypleCommonService.GetInstance().checkUpdate(activity, callback);
        }

        /**
         * Only stores the flag. The duplicate check itself is
         * Auth.CheckDuplicateExistChineseIDNumber.
         */
        public final static void SetUseChineseRealNameDuplicate(boolean isUseDuplicate) {
            JoypleCommonService.GetInstance().setUseChineseRealNameDuplicate(isUseDuplicate);
        }

        /**
         * Each of these URL getters returns a string the common service already holds, with no
         * request involved.
         */
        public final static String GetAccountServiceURL() {
            return JoypleCommonService.GetInstance().getAccountServiceURL();
        }

        public final static String GetBillingServiceURL() {
            return JoypleCommonService.GetInstance().getBillingServiceURL();
        }

        public final static String GetMessageServiceURL() {
            return JoypleCommonService.GetInstance().getMessageServiceURL();
        }

        /**
         * The misspelt name matches the service's getConentsServiceURL and is kept as is.
         */
        public final static String GetConentsServiceURL() {
            return JoypleCommonService.GetInstance().getConentsServiceURL();
        }

        public final static String GetSystemServiceURL() {
            return JoypleCommonService.GetInstance().getSystemServiceURL();
        }
        
        /**
         * Only forwards the flag. The age checks themselves are GetAgeRange and
         * SetAgeCheckOnLoginEnabled.
         */
        public static void SetAgeVerificationUIEnabled(boolean enable) {
            JoypleCommonService.GetInstance().setAgeVerificationUIEnabled(enable);
        }

        /**
         * The test config object is handed over unchanged, with no null check here.
         */
        public static void SetAgeRangeTestConfig(AgeRangeTestConfig configs) {
            JoypleCommonService.GetInstance().setAgeRangeTestConfig(configs);
        }

        /**
         * Requests the service URLs for the chosen Server and returns the raw JSON.
         */
        public static void RequestJoypleServiceURL(Activity activity, Server server, final IJoypleResultCallback<JSONObject> callback) {
            JoypleCommonService.GetInstance().requestJoypleServiceUrl(activity, server, callback);
        }

        /**
         * The policy list comes back as List<JoyplePolicyInfo>. CheckUserPolicy and ShowPolicyUI
         * return user-specific results.
         */
        public static void RequestPolicyInfo(Activity activity, final IJoypleResultCallback<List<JoyplePolicyInfo>> callback) {
            JoypleCommonService.GetInstance().requestPolicyInfo(activity, callback);
        }

        public static void CheckUserPolicy(Activity activity, IJoypleResultCallback<JoypleCheckUserPolicyResult> callback) {
            JoypleCommonService.GetInstance().checkUserPolicy(activity, callback);
        }
        
        /**
         * The policy UI reports the user's choices as a list of JoypleUserPolicyInfo, the same
         * type UpdateUserPolicy accepts.
         */
        public static void ShowPolicyUI(Activity activity, IJoypleResultCallback<List<JoypleUserPolicyInfo>> callback) {
            JoypleCommonService.GetInstance().showPolicyUI(activity, callback);
        }

        public static void UpdateUserPolicy(Activity activity, JoypleUserPolicyInfo policyInfo, IJoypleResultCallback<Void> callback) {
            // Wraps the single policy in a new one-element ArrayList, so both overloads reach the
            // same list-taking service method. A null policyInfo becomes a list holding one null.
            List<JoypleUserPolicyInfo> policyInfos = new ArrayList<>();
            policyInfos.add(policyInfo);
            JoypleCommonService.GetInstance().updateUserPolicy(activity, policyInfos, callback);
        }
        
        /**
         * The caller's list is passed by reference. Its contents and any later changes to it are
         * not copied here.
         */
        public static void UpdateUserPolicy(Activity activity, List<JoypleUserPolicyInfo> policyInfoList, IJoypleResultCallback<Void> callback) {
            JoypleCommonService.GetInstance().updateUserPolicy(activity, policyInfoList, callback);
        }

        /**
         * Read from JoypleGameInfoManager, not the common service. The integer is returned
         * unchanged, and its unit is not defined here.
         */
        public static int GetAuthUnlinkLimitPeriod() {
            return JoypleGameInfoManager.GetInstance().getAuthUnlinkLimitPeriod();
        }

        /**
         * A synchronous read, in contrast to RequestMaintenanceInfo, which delivers through a
         * callback.
         */
        public static MaintenanceInfo GetMaintenanceInfo() {
            return JoypleCommonService.GetInstance().getMaintenanceInfo();
        }

        public static void RequestMaintenanceInfo(final IJoypleResultCallback<MaintenanceInfo> callback) {
            JoypleCommonService.GetInstance().requestMaintenanceInfo(callback);
        }

        /**
         * Shows maintenance details in a UI and reports completion with a Void callback.
         */
        public static void ShowMaintenanceInfoByUi(Activity activity, final IJoypleResultCallback<Void> callback) {
            JoypleCommonService.GetInstance().showMaintenanceInfoByUi(activity, callback);
        }

        public static void RequestNoticeInfos(Activity activity, final IJoypleResultCallback<JoypleNoticeInfos> callback) {
            JoypleCommonService.GetInstance().requestNoticeInfos(activity, callback);
        }

        /**
         * Adds userNo and serverId to the notice request. Both are plain ints passed unchanged.
         */
        public static void RequestNoticeInfosWithUserData(Activity activity, int userNo, int serverId, final IJoypleResultCallback<JoypleNoticeInfos> callback) {
            JoypleCommonService.GetInstance().requestNoticeInfosWithUserData( activity, userNo, serverId, callback);
        }
        
        /**
         * Writes to JoypleGameInfoManager, like GetAuthUnlinkLimitPeriod, not to the common
         * service.
         */
        public static void SetAgeCheckOnLoginEnabled(boolean enable) {
            JoypleGameInfoManager.GetInstance().setAgeCheckOnLoginEnabled(enable);
        }

        /**
         * Another stored URL getter, kept apart from the block above but working the same way.
         */
        public static String GetIAAServiceURL() {
            return JoypleCommonService.GetInstance().getIAAServiceURL();
        }
    }
    
    /**
     * Facebook SDK operations routed through JoypleFacebookService.getInstance(). UI or network
     * calls use the lambda adapter, and the logging calls return nothing.
     */
    public final static class Facebook {
        private Facebook() {}

        /**
         * Forwards the permission name list by reference, with no callback.
         */
        public final static void AddPermissions(@NonNull final Activity activity,@NonNull final List<String> permissions) {
            JoypleFacebookService.getInstance().addPermissions(activity,permissions);
        }

        public final static void ExecuteGraphRequest(@NonNull final Activity activity,
                                                     @Nullable final String url,
                                                     @NonNull final IJoypleResultCallback<JSONObject> callback
        )
        {
            JoypleFacebookService.getInstance().executeGraphRequest(activity,url,result -> {
                callback.onResult(result);
                return null;
            });
        }

        public final static void OpenFriendFinderDialog(@NonNull final Activity activity,
                                                   @NonNull final IJoypleResultCallback<Void> callback
        )
        {
            JoypleFacebookService.getInstance().openFriendFinderDialog(activity,result -> {
                callback.onResult(result);
                return null;
            });
        }

        /**
         * The overload without a value to sum. The params Bundle may be null.
         */
        public final static void LogEventWithType(@NonNull final Activity activity,
                                                  @NonNull final String eventName,
                                                  @Nullable final Bundle params
        )
        {
            JoypleFacebookService.getInstance().logEventWithType(activity,eventName,params);
        }

        /**
         * Adds a double valueToSum before the Bundle. Otherwise it matches the overload above.
         */
        public final static void LogEventWithType(@NonNull final Activity activity,
                                                  @NonNull final String eventName,
                                                  double valueToSum,
                                                  @Nullable final Bundle params
        )
        {
            JoypleFacebookService.getInstance().logEventWithType(activity,eventName,valueToSum,params);
        }

        /**
         * The amount is a BigDecimal, which keeps exact decimal currency values, and the currency
         * is a java.util.Currency. The service receives both unchanged.
         */
        public final static void LogPurchaseWithType(@NonNull final Activity activity,
                                                     @NonNull final BigDecimal purchaseAmount,
                                                     @NonNull final Currency currency,
                                                     @Nullable final Bundle params                            
        )
        {
            JoypleFacebookService.getInstance().logPurchaseWithType(activity,purchaseAmount,currency,params);
        }

        /**
         * The token string is passed with the activity to activateApp, with no callback.
         */
        public final static void ActivateApp(@NonNull final Activity activity, @NonNull final String token) {
            JoypleFacebookService.getInstance().activateApp(activity,token);
        }

        /**
         * Toggles debug mode on the Facebook service for the given activity.
         */
        public final static void SetIsDebugEnabled(@NonNull final Activity activity, final boolean isEnable) {
            JoypleFacebookService.getInstance().setIsDebugEnabled(activity,isEnable);
        }

        /**
         * The video and image upload methods take only an activity, so the media to upload is
         * chosen by the service.
         */
        public final static void UploadVideoToMediaLibrary(@NonNull final Activity activity,
                                                           @NonNull final IJoypleResultCallback<Void> callback
        )
        {
            JoypleFacebookService.getInstance().uploadVideoToMediaLibrary(activity,result -> {
                callback.onResult(result);
                return null;
            });
        }

        public final static void UploadImageToMediaLibrary(@NonNull final Activity activity,
                                                           @NonNull final IJoypleResultCallback<Void> callback)
        {
            JoypleFacebookService.getInstance().uploadImageToMediaLibrary(activity,result -> {
                callback.onResult(result);
                return null;
            });
        }


    }

    /**
     * Google Play Games calls routed to JoypleGooglePlayGameService.getInstance().
     */
    public final static class GooglePlayGame {
        private GooglePlayGame() {}

        /**
         * A synchronous check named IsLoginIn, matching the service's isLoginIn.
         */
        public final static boolean IsLoginIn() {
            return JoypleGooglePlayGameService.getInstance().isLoginIn();
        }

        public final static void LogIn(@NonNull final Activity activity, @NonNull final IJoypleResultCallback<Void> callback) {
            JoypleGooglePlayGameService.getInstance().login(activity,result -> {
                callback.onResult(result);
                return null;
            });
        }

        public final static void LogOut(@NonNull final Activity activity, @NonNull final IJoypleResultCallback<Void> callback) {
            JoypleGooglePlayGameService.getInstance().logout(activity,result -> {
                callback.onResult(result);
                return null;
            });
        }

        /**
         * The leaderboardId is forwarded with the activity. The callback reports when the UI
         * finishes.
         */
        public final static void ShowLeaderboardByUI(@NonNull final Activity activity,
                                                     @NonNull final String leaderboardId,
                                                     @NonNull final IJoypleResultCallback<Void> callback
        )
        {
            JoypleGooglePlayGameService.getInstance().showLeaderboardByUI(activity,leaderboardId,result -> {
                callback.onResult(result);
                return null;
            });
        }

        /**
         * Reports without a callback, so the caller gets no confirmation through this method. The
         * long score goes before the leaderboard id in the service call.
         */
        public final static void ReportScore(@NonNull final Activity activity,
                                             long score,
                                             @NonNull final String leaderboardId
        )
        {
            JoypleGooglePlayGameService.getInstance().reportScore(activity,score,leaderboardId);
        }


        public final static void ShowAchievementsByUI(@NonNull final Activity activity, @NonNull final IJoypleResultCallback<Void> callback) {
            JoypleGooglePlayGameService.getInstance().showAchievementsByUI(activity,result -> {
                callback.onResult(result);
                return null;
            });
        }

        /**
         * The progress is a double forwarded unchanged. Any range limits are left to the service.
         */
        public final static void ReportProgress(@NonNull final Activity activity,
                                                @NonNull final String achievementId,
                                                final double progress,
                                                @NonNull final IJoypleResultCallback<Void> callback
        )
        {
            JoypleGooglePlayGameService.getInstance().reportProgress(activity,achievementId,progress,result -> {
                callback.onResult(result);
                return null;
            });
        }

        /**
         * A synchronous check of the PC platform for the given activity.
         */
        public final static boolean IsGooglePC(@NonNull final Activity activity) {
            return JoypleGooglePlayGameService.getInstance().isGooglePC(activity);
        }

        /**
         * The event list is forwarded as one batch, with no callback.
         */
        public final static void RecordEvents(@NonNull final Activity activity,
                                              @NonNull final List<JoyplePlayerGameEvent> JoyplePlayerGameEventItems
        )
        {
            JoypleGooglePlayGameService.getInstance().recordEvents(activity,JoyplePlayerGameEventItems);
        }

        /**
         * Passes the list of GoogleInputGroup entries to the service, with no callback.
         */
        public final static void SetInputKeyMapping(@NonNull final Activity activity,
                                                    @NonNull final List<GoogleInputGroup> inputGroups
        )
        {
            JoypleGooglePlayGameService.getInstance().setInputKeyMapping(activity,inputGroups);
        }
    }

    /**
     * Ad calls routed to JoypleIAAService.getInstance(). Its consent-related queries share names
     * with the Ump group but reach a different service.
     */
    public final static class IAA {
        private IAA() {}

        /**
         * Answers from JoypleIAAService. Ump.CanRequestAds asks JoypleUmpService instead.
         */
        public final static boolean CanRequestAds() {
            return JoypleIAAService.getInstance().canRequestAds();
        }

        public final static boolean IsPrivacyOptionsRequirement() {
            return JoypleIAAService.getInstance().isPrivacyOptionsRequirement();
        }

        /**
         * The float volume is forwarded unchanged, with no clamping here.
         */
        public final static void SetVolume(float volume) {
            JoypleIAAService.getInstance().setVolume(volume);
        }

        /**
         * Stores one key-value pair per call, with both strings forwarded as given.
         */
        public final static void SetUserInfo(@NonNull final String key, @NonNull final String value) {
            JoypleIAAService.getInstance().setUserInfo(key, value);
        }
        
        /**
         * The eventType has no nullness annotation, and the placement string is required.
         */
        public final static void LogAdSkipEvent(AdSkipEventType eventType, @NonNull final String adPlacement) {
            JoypleIAAService.getInstance().logAdSkipEvent(eventType, adPlacement);
        }

        /**
         * The callback receives a status for each ad network adapter as a List of
         * AdNetworkAdapterStatus.
         */
        public final static void Init(@NonNull final Activity activity, @NonNull final IJoypleResultCallback<List<AdNetworkAdapterStatus>> callback) {
            JoypleIAAService.getInstance().init(activity,result -> {
                callback.onResult(result);
                return null;
            });
        }

        /**
         * Shows the privacy form through the IAA service. Ump.ShowPrivacyOptionsForm routes to the
         * UMP service.
         */
        public final static void ShowPrivacyOptionsForm(@NonNull final Activity activity,@NonNull final IJoypleResultCallback<Void> callback) {
            JoypleIAAService.getInstance().showPrivacyOptionsForm(activity,result -> {
                callback.onResult(result);
                return null;
            });
        }

        /**
         * Delivers a loaded JoypleRewardedAd object. The caller holds it to show the ad later.
         */
        public final static void LoadRewardedAd(@NonNull final Activity activity, @NonNull final String adUnitId, @NonNull final IJoypleResultCallback<JoypleRewardedAd> callback) {
            JoypleIAAService.getInstance().loadRewardedAd(activity,adUnitId,result -> {
                callback.onResult(result);
                return null;
            });
        }

        /**
         * Works like LoadRewardedAd, but delivers a JoypleInterstitialAd for the given ad unit id.
         */
        public final static void LoadInterstitialAd(@NonNull final Activity activity, @NonNull final String adUnitId, @NonNull final IJoypleResultCallback<JoypleInterstitialAd> callback) {
            JoypleIAAService.getInstance().loadInterstitialAd(activity,adUnitId,result -> {
                callback.onResult(result);
                return null;
            });
        }

        public final static void ShowMediationDebugger(@Nullable Context context, @Nullable AdNetworkType networkType) {
            JoypleIAAService.getInstance().showMediationDebugger(context,networkType);
        }

        // Intentionally does nothing.
        public final static void RemoveAllAds() {
        }
    }

    /**
     * Runtime permission helpers routed to JoyplePermissionService.getInstance(). Results arrive
     * as JoyplePermissionInfo through the lambda adapter.
     */
    public final static class AndroidPermission {
        private AndroidPermission() {}

        /**
         * A synchronous check of one permission string against the context.
         */
        public final static boolean IsPermissionGranted(@NonNull final Context context, @NonNull final String permission) {
            return JoyplePermissionService.getInstance().isPermissionGranted(context,permission);
        }

        public final static void ShowApplicationDetailSetting(@NonNull final Activity activity,
                                                              @NonNull final String permission,
                                                              @NonNull final IJoypleResultCallback<JoyplePermissionInfo> callback
        )
        {
            // Hard-codes false as the third argument of showApplicationDetailSetting. No overload
            // here lets the caller change it.
            JoyplePermissionService.getInstance().showApplicationDetailSetting(activity,permission,false,result -> {
                callback.onResult(result);
                return null;
            });
        }

        /**
         * Writes the flag that IsAutoOpenPermissionView reads through getAutoOpenPermissionView.
         */
        public final static void SetAutoOpenPermissionView(final boolean optionOnOff) {
            JoyplePermissionService.getInstance().setAutoOpenPermissionView(optionOnOff);
        }

        public final static boolean IsAutoOpenPermissionView() {
            return JoyplePermissionService.getInstance().getAutoOpenPermissionView();
        }

        public final static void RequestPermission(@NonNull final Activity activity,
                                                   @NonNull final String permission,
                                                   @NonNull final IJoypleResultCallback<JoyplePermissionInfo> callback
        )
        {
            // Fixes directCall to false. The four-argument overload below lets the caller choose.
            JoyplePermissionService.getInstance().requestPermission(activity,permission,false,result -> {
                callback.onResult(result);
                return null;
            });
        }


        public final static void RequestPermission(@NonNull final Activity activity,
                                                   @NonNull final String permission,
                                                   final boolean directCall,
                                                   @NonNull final IJoypleResultCallback<JoyplePermissionInfo> callback)
        {
            // Forwards directCall as given to the same requestPermission method.
            JoyplePermissionService.getInstance().requestPermission(activity,permission,directCall,result -> {
                callback.onResult(result);
                return null;
            });
        }

        public final static void ShowDetailPermissionView(@NonNull final Activity activity,
                                                          @NonNull final String permission,
                                                          final boolean isForce,
                                                          @NonNull final IJoypleResultCallback<JoyplePermissionInfo> callback
        )
        {
            // The isForce flag is forwarded unchanged into showDetailPermissionView.
            JoyplePermissionService.getInstance().showDetailPermissionView(activity,permission,isForce,result -> {
                callback.onResult(result);
                return null;
            });
        }

        public final static void ShowPermissionSnack(@NonNull final Activity activity,
                                                     @NonNull final String message,
                                                     final boolean isLong,
                                                     @NonNull final IJoypleResultCallback<JoyplePermissionInfo> callback
        )
        {
            // The overload without a timeout. The other overload adds a long timeout before the
            // callback.
            JoyplePermissionService.getInstance().showPermissionSnack(activity,message,isLong,result -> {
                callback.onResult(result);
                return null;
            });
        }

        public final static void ShowPermissionSnack(@NonNull final Activity activity,
                                                     @NonNull final String message,
                                                     final boolean isLong,
                                                     final long timeout,
                                                     @NonNull final IJoypleResultCallback<JoyplePermissionInfo> callback
        )
        {
            // The timeout is forwarded unchanged. Its unit is not defined in this class.
            JoyplePermissionService.getInstance().showPermissionSnack(activity,message,isLong,timeout,result -> {
                callback.onResult(result);
                return null;
            });
        }

        /**
         * Needs no permission string, only the activity.
         */
        public final static void ShowAlarmReminderSetting(@NonNull final Activity activity, @NonNull final IJoypleResultCallback<JoyplePermissionInfo> callback) {
            JoyplePermissionService.getInstance().showAlarmReminderSetting(activity,result -> {
                callback.onResult(result);
                return null;
            });
        }

        /**
         * A synchronous boolean from the service for the given permission.
         */
        public final static boolean ShouldShowRequestPermissionRationale(@NonNull final Activity activity, @NonNull final String permission) {
            return JoyplePermissionService.getInstance().shouldShowRequestPermissionRationale(activity,permission);
        }

    }

    /**
     * Survey calls routed to JoypleSurveyService.getInstance() through the lambda adapter.
     */
    public final static class Survey {
        private Survey() {}

        /**
         * The list of available surveys arrives as an ArrayList of strings. Passing one of them to
         * GetSurveyDetail fetches its details.
         */
        public final static void GetSurveyAvailableList(@NonNull final Activity activity,
                                                        @NonNull final IJoypleResultCallback<ArrayList<String>> callback
        )
        {
            JoypleSurveyService.getInstance().getSurveyAvailableList(activity,result -> {
                callback.onResult(result);
                return null;
            });
        }

        /**
         * Fetches one survey by its id string and delivers a SurveyDetail.
         */
        public final static void GetSurveyDetail(@NonNull final Activity activity,
                                                 @NonNull final String surveyId,
                                                 @NonNull final IJoypleResultCallback<SurveyDetail> callback
        )
        {
            JoypleSurveyService.getInstance().getSurveyDetail(activity,surveyId,result -> {
                callback.onResult(result);
                return null;
            });
        }
    }

    /**
     * User data split across two services: the local user and profile calls use
     * JoypleUserServiceNew.getInstance(), and the friend and character calls use
     * JoypleUserService.GetInstance().
     */
    public final static class User {
        private User() {}

        /**
         * A synchronous read of the locally held JoypleUser.
         */
        public final static JoypleUser GetLocalUser() {
            return JoypleUserServiceNew.getInstance().getLocalUser();
        }

        /**
         * Returns the profile the service already holds. RequestProfile fetches one through a
         * callback.
         */
        public final static JoypleProfile GetProfile() {
            return JoypleUserServiceNew.getInstance().getProfile();
        }

        public final static void RequestProfile(@NonNull final Activity activity, @NonNull final IJoypleResultCallback<JoypleProfile> callback) {
            JoypleUserServiceNew.getInstance().requestProfile(activity, result -> {
                callback.onResult(result);
                return null;
            });
        }


        /**
         * Routes to JoypleUserService and passes only the callback.
         */
        public final static void RequestFriends(@NonNull final Activity activity, @NonNull final IJoypleResultCallback<JoypleFriends> callback) {
            JoypleUserService.GetInstance().requestFriends(callback);
        }

        public final static void RequestInvitedUserCount(@NonNull final Activity activity, @NonNull final IJoypleResultCallback<JSONObject> callback) {
            JoypleUserService.GetInstance().requestInvitedUserCount(callback);
        }

        /**
         * The target user is identified by an int user number.
         */
        public final static void RequestAddFriends(@NonNull final Activity activity, int targetUserNo, @NonNull final IJoypleResultCallback<Void> callback) {
            JoypleUserService.GetInstance().requestAddFriends(targetUserNo, callback);
        }


        /**
         * The acceptType int is forwarded unchanged next to the target user number.
         */
        public final static void RequestUpdateFriendsStatus(@NonNull final Activity activity, int targetUserNo, int acceptType, @NonNull final IJoypleResultCallback<Void> callback) {
            JoypleUserService.GetInstance().requestUpdateFriendsStatus(targetUserNo, acceptType, callback);
        }

        /**
         * The search keyword is sent as given. The matches arrive as JoypleUsers.
         */
        public final static void RequestSearchedUsers(@NonNull final Activity activity, @NonNull String keyword, @NonNull final IJoypleResultCallback<JoypleUsers> callback) {
            JoypleUserService.GetInstance().requestSearchedUsers(keyword, callback);
        }

        /**
         * Takes a Context rather than an Activity and forwards the JoypleGameCharacter object by
         * reference.
         */
        public final static void RequestUpdateGameCharacter(@NonNull final Context context, @NonNull final JoypleGameCharacter gameCharacter, @NonNull final IJoypleResultCallback<Void> callback) {
            JoypleUserService.GetInstance().requestUpdateGameCharacter(context, gameCharacter, callback);
        }

        /**
         * Identifies the character by its string id alone.
         */
        public final static void RequestDeleteGameCharacter(@NonNull final String gameCharacterId, @NonNull final IJoypleResultCallback<Void> callback) {
            JoypleUserService.GetInstance().requestDeleteGameCharacter(gameCharacterId, callback);
        }
    }

    /**
     * Store billing routed to JoypleBillingService.GetInstance(). Callbacks are passed through
     * without the adapter.
     */
    public final static class Billing {
        private Billing() {}

        public final static void Init(@NonNull final Activity activity, @NonNull final IJoypleResultCallback<Void> callback) {
            // Builds a default BillingConfig and delegates to the other Init, so both entry points
            // share its null handling and service call.
            final BillingConfig billingConfig = new BillingConfig();
            Init(activity, billingConfig, callback);
        }

        public final static void Init(@NonNull final Activity activity, @Nullable BillingConfig billingConfig, @NonNull final IJoypleResultCallback<Void> callback) {
            // A null config becomes a new default BillingConfig, so the service never receives
            // null from this method. Reassigning the parameter is allowed because it is not
            // declared final.
            if (billingConfig == null) {
                billingConfig = new BillingConfig();
            }
            JoypleBillingService.GetInstance().init(activity, billingConfig, callback);
        }

        public final static void QueryInventory(final boolean isSubscribe, @Nullable final List<String> arrayList, @NonNull final IJoypleResultCallback<List<AItemInfo>> callback) {
            JoypleBillingService.GetInstance().queryInventory(isSubscribe,arrayList,callback);
        }

        public final static void RequestMarketCountryCode(@NonNull final IJoypleResultCallback<String> callback) {
            JoypleBillingService.GetInstance().requestMarketCountryCode(callback);
        }

        public final static void RequestSubscriptions(@NonNull final IJoypleResultCallback<List<SubscriptionInfo>> callback) {
            JoypleBillingService.GetInstance().requestSubscriptions(callback);
        }

        /**
         * Takes an activity, unlike RestoreSubscriptionItems. Both deliver a RestoreItemInfo.
         */
        public final static void RestoreItems(@NonNull final Activity activity, @NonNull final IJoypleResultCallback<RestoreItemInfo> callback) {
            JoypleBillingService.GetInstance().restoreItems(activity,callback);
        }

        public final static void RestoreSubscriptionItems(@NonNull final IJoypleResultCallback<RestoreItemInfo> callback) {
            JoypleBillingService.GetInstance().restoreSubscriptionItems(callback);
        }

        public final static void RequestLoungePoint(@NonNull final IJoypleResultCallback<LoungePointInfo> callback) {
            JoypleBillingService.GetInstance().requestLoungePoint(callback);
        }

        /**
         * The purchase details travel inside PurchaseRequest, and the result is a String.
         */
        public final static void BuyItem(@NonNull final Activity activity,@NonNull final PurchaseRequest purchaseRequest, @NonNull final IJoypleResultCallback<String> callback) {
            JoypleBillingService.GetInstance().buyItem(activity, purchaseRequest, callback);
        }

        /**
         * Same inputs and result type as BuyItem, but sent to buyItemWithExternalPurchase.
         */
        public final static void BuyItemWithExternalPurchase(@NonNull final Activity activity, @NonNull final PurchaseRequest purchaseRequest, @NonNull final IJoypleResultCallback<String> callback) {
            JoypleBillingService.GetInstance().buyItemWithExternalPurchase(activity, purchaseRequest, callback);
        }

        public final static void ShowPaymentLimitUI(@NonNull final Activity activity, @NonNull final IJoypleResultCallback<Void> callback) {
            // The billing user is read from JoypleGameInfoManager when the call is made, so the
            // caller never supplies it.
            JoypleBillingService.GetInstance().showPaymentLimitUI(activity, JoypleGameInfoManager.GetInstance().getBillingUser(), callback);
        }

        /**
         * The handler is stored on the billing service unchanged. The parameter name repeats its
         * type name.
         */
        public final static void setCustomPaymentUIProvider(final IPaymentUIHandler IPaymentUIHandler) {
            JoypleBillingService.GetInstance().setCustomPaymentUIProvider(IPaymentUIHandler);
        }

    }

    /**
     * Recommendation requests and cached results routed to JoypleRecommendService.GetInstance(),
     * whose methods keep the capitalized names.
     */
    public final static class Recommend {
        private Recommend() {}

        /**
         * Public string constants for the four scope names. Unlike the outer groups, this nested
         * class is neither final nor given a private constructor.
         */
        public static class Scope {
            public final static String ITEM = "item";
            public final static String STATISTIC = "statistic";
            public final static String USER = "user";
            public final static String ALGORITHM = "algorithm";
        };

        /**
         * The request parameters travel in a JoypleRecommendRequestParam. The callback carries no
         * data, so results are read later through GetItems and GetUserPurchasePower.
         */
        public final static void RequestInfo(@NonNull final JoypleRecommendRequestParam param, @NonNull final IJoypleResultCallback<Void> callback) {
            JoypleRecommendService.GetInstance().RequestInfo(param, callback);
        }

        /**
         * Sends the list of items the user viewed, with a Void callback.
         */
        public final static void ViewLog(@NonNull final List<JoypleRecommendItem> itemList, @NonNull final IJoypleResultCallback<Void> callback) {
            JoypleRecommendService.GetInstance().ViewLog(itemList, callback);
        }

        /**
         * A synchronous read of the purchase-power result the service holds.
         */
        public final static JoypleRecommendUserPurchasePower GetUserPurchasePower() {
            return JoypleRecommendService.GetInstance().GetUserPurchasePower();
        }

        /**
         * Returns the service's item list for the given ItemType without making a new request.
         */
        public final static List<JoypleRecommendItem> GetItems(@NonNull final ItemType itemType) {
            return JoypleRecommendService.GetInstance().GetItems(itemType);
        }
    }

    /**
     * Referral and point-exchange calls routed to JoypleReferralService.GetInstance(), with
     * callbacks passed through unchanged.
     */
    public final static class Referral {
        private Referral() {}

        public final static void RequestUserInfo(@NonNull final IJoypleResultCallback<ReferralUserInfo> callback) {
            JoypleReferralService.GetInstance().requestUserInfo(callback);
        }

        public final static void RequestFriends(@NonNull final IJoypleResultCallback<List<FriendsInfo>> callback) {
            JoypleReferralService.GetInstance().requestFriends(callback);
        }

        /**
         * The isRegister flag is forwarded with the activity to inviteFriend.
         */
        public final static void InviteFriend(@NonNull final Activity activity, final boolean isRegister, @NonNull final IJoypleResultCallback<Void> callback) {
            JoypleReferralService.GetInstance().inviteFriend(activity,isRegister,callback);
        }

        public final static void RequestCode(@NonNull final IJoypleResultCallback<ReferralCode> callback) {
            JoypleReferralService.GetInstance().requestCode(callback);
        }

        /**
         * Forwards the flag and the code string. The outcome is a RegisterCodeInfo.
         */
        public final static void RegisterCode(@NonNull final Activity activity, final boolean isRegister, @NonNull final String referralCode, @NonNull final IJoypleResultCallback<RegisterCodeInfo> callback) {
            JoypleReferralService.GetInstance().registerCode(activity,isRegister,referralCode,callback);
        }

        public final static void RequestCredit(@NonNull final IJoypleResultCallback<CreditInfo> callback) {
            JoypleReferralService.GetInstance().requestCredit(callback);
        }

        /**
         * Paging is set by targetPage and requestPageCount, both forwarded unchanged.
         */
        public final static void RequestCreditHistory(final int targetPage, final int requestPageCount, @NonNull final IJoypleResultCallback<CreditHistory> callback) {
            JoypleReferralService.GetInstance().requestCreditHistory(targetPage,requestPageCount,callback);
        }

        public final static void RequestPaycoUserInfo(@NonNull final IJoypleResultCallback<List<PaycoUserInfo>> callback) {
            JoypleReferralService.GetInstance().requestPaycoUserInfo(callback);
        }

        /**
         * The user id string and an int point amount are passed in that order. The result is a
         * PaycoPointInfo.
         */
        public final static void RequestExchangePaycoPoint(@NonNull final String paycoUserId, final int pointAmount, @NonNull final IJoypleResultCallback<PaycoPointInfo> callback) {
            JoypleReferralService.GetInstance().requestExchangePaycoPoint(paycoUserId,pointAmount,callback);
        }

        public final static void ShowKRUserCertificationUI(@NonNull final Activity activity, @NonNull final IJoypleResultCallback<Void> callback) {
            JoypleReferralService.GetInstance().showKRUserCertificationUI(activity,callback);
        }

        /**
         * The agree and cancel UIs are separate service methods with the same signature.
         */
        public final static void ShowPaycoAgreeUI(@NonNull final Activity activity, @NonNull final IJoypleResultCallback<Void> callback) {
            JoypleReferralService.GetInstance().showPaycoAgreeUI(activity,callback);
        }

        public final static void ShowPaycoAgreeCancelUI(@NonNull final Activity activity, @NonNull final IJoypleResultCallback<Void> callback) {
            JoypleReferralService.GetInstance().showPaycoAgreeCancelUI(activity,callback);
        }

        public final static void ShowExchangePaycoPointUI(@NonNull final Activity activity, @NonNull final IJoypleResultCallback<Void> callback) {
            JoypleReferralService.GetInstance().showExchangePaycoPointUI(activity,callback);
        }

    }

    /**
     * Push registration, status, local notification and icon calls routed to
     * JoypleMessageService.getInstance(). Common.Init starts this service.
     */
    public final static class Message {
        private Message() {}
        
        public final static void RequestRegisterPushToken(@NonNull final Activity activity, @NonNull final String token, @Nullable String userKey, @NonNull final IJoypleResultCallback<Void> callback) {
            // The service takes (activity, userKey, token), so this method swaps the token and
            // userKey it receives. The userKey is @Nullable and forwarded even when null.
            JoypleMessageService.getInstance().requestRegisterPushToken(activity, userKey, token, result -> {
                callback.onResult(result);
                return null;
            });
        }

        /**
         * Updates the status without a user key. UpdatePushStatus further down sends one along.
         */
        public final static void RequestUpdatePushStatus(@NonNull final PushStatus pushStatus, @NonNull final IJoypleResultCallback<Void> callback) {
            JoypleMessageService.getInstance().updatePushStatus(pushStatus, result -> {
                callback.onResult(result);
                return null;
            });
        }
        
        /**
         * Queries without a tag. The overload at the end of this group adds one.
         */
        public final static void RequestPushStatus(@NonNull final IJoypleResultCallback<PushStatus> callback) {
            JoypleMessageService.getInstance().requestPushStatus(result -> {
                callback.onResult(result);
                return null;
            });
        }
        
        /**
         * Reorders the arguments to (userKey, title, message) for the service. The userKey has no
         * nullness annotation.
         */
        public final static void RequestSendMessage(@NonNull String title, @NonNull String message, final String userKey, @NonNull final IJoypleResultCallback<Void> callback) {
            JoypleMessageService.getInstance().requestSendMessage(userKey, title, message, result -> {
                callback.onResult(result);
                return null;
            });
        }

        /**
         * The settings come back as a PushStatusInfo, while UpdatePushSettingInfo sends a list of
         * PushSettingInfo.
         */
        public final static void RequestPushSettingInfo(@NonNull final Activity activity, @NonNull final IJoypleResultCallback<PushStatusInfo> callback) {
            JoypleMessageService.getInstance().requestPushSettingInfo(activity, result -> {
                callback.onResult(result);
                return null;
            });
        }

        public final static void UpdatePushSettingInfo(@NonNull final Activity activity, @NonNull final List<PushSettingInfo> list, @NonNull final IJoypleResultCallback<Void> callback) {
            JoypleMessageService.getInstance().updatePushSettingInfo(activity, list, result -> {
                callback.onResult(result);
                return null;
            });
        }

        // The ad push consent is only honoured for Korean; otherwise it is always sent as false.
        public final static void UpdateAdPushStatus(@NonNull final Activity activity, boolean isChecked, final PushStatus pushStatus, @NonNull final IJoypleResultCallback<AdPushInfo> callback) {
            // getJoypleLanguage() is called on directly, so a null language throws
            // NullPointerException before the service is reached. With "KO" and isChecked true,
            // true is sent; with "en" and isChecked true, false is sent. pushStatus is forwarded
            // unchanged either way.
            JoypleMessageService.getInstance().updateAdPushStatus(activity, JoypleGameInfoManager.GetInstance().getJoypleLanguage().equalsIgnoreCase("ko") ? isChecked : false, pushStatus, result -> {
                callback.onResult(result);
                return null;
            });
        }

        /**
         * tag is the same value CancelLocalPush takes. delayMillis is in milliseconds; the service
         * takes seconds.
         */
        public final static void SendLocalPush(final Context context, final int tag, final boolean alwaysIsShown, final long delayMillis, final String title, final String message) {
            // Integer division truncates toward zero: 1500 becomes 1, 999 becomes 0, and 61000
            // becomes 61. Any delay under one second therefore reaches the service as 0.
            JoypleMessageService.getInstance().sendLocalPush(context, tag, alwaysIsShown, delayMillis / 1000, title, message);
        }

        /**
         * Cancels one scheduled local push by the int tag given to SendLocalPush.
         */
        public final static void CancelLocalPush(final Context context, final int tag) {
            JoypleMessageService.getInstance().cancelLocalPush(context, tag);
        }

        /**
         * Clears every local push the service has scheduled, with no tag filter.
         */
        public final static void CancelAllLocalPush(final Context context) {
            JoypleMessageService.getInstance().cancelAllLocalPush(context);
        }

        /**
         * The file name and hex color strings are forwarded without checks.
         */
        public final static void SetNotificationIconStyle(final Context context, final String largeIconFileName, final String smallColorHex) {
            JoypleMessageService.getInstance().setNotificationIconStyle(context, largeIconFileName, smallColorHex);
        }

        public final static void SetPushUserKey(final String userKey) {
            // Rejects null and empty keys with IllegalArgumentException, so setPushUserKey only
            // ever receives a non-empty key. A whitespace-only key such as " " still gets through,
            // because isEmpty checks only the length.
            if (userKey == null || userKey.isEmpty()) {
                throw new IllegalArgumentException("userKey cannot be null or empty");
            }
            JoypleMessageService.getInstance().setPushUserKey(userKey);
        }

        /**
         * Unlike RequestUpdatePushStatus, this sends a userKey first and calls the two-argument
         * updatePushStatus.
         */
        public final static void UpdatePushStatus(@NonNull final String userKey, @NonNull final PushStatus pushStatus, @NonNull final IJoypleResultCallback<Void> callback) {
            JoypleMessageService.getInstance().updatePushStatus(userKey, pushStatus, result -> {
                callback.onResult(result);
                return null;
            });
        }

        /**
         * Takes only the user key, for use when logging out.
         */
        public final static void UpdatePushStatusWithLogout(@NonNull final String userKey, @NonNull final IJoypleResultCallback<Void> callback) {
            JoypleMessageService.getInstance().updatePushStatusWithLogout(userKey, result -> {
                callback.onResult(result);
                return null;
            });
        }

        /**
         * A synchronous read of the RegistrationID the service holds.
         */
        public final static RegistrationID GetRegistrationID() {
            return JoypleMessageService.getInstance().getRegistrationID();
        }

        /**
         * The tag string is forwarded with the adapter into the one-argument requestPushStatus
         * overload.
         */
        public final static void RequestPushStatus(@NonNull final String tag, @NonNull final IJoypleResultCallback<PushStatus> callback) {
            JoypleMessageService.getInstance().requestPushStatus(tag, result -> {
                callback.onResult(result);
                return null;
            });
        }
    }

    /**
     * Consent calls routed to JoypleUmpService.getInstance(). Its method names overlap with the
     * IAA group, but the answers come from a different service.
     */
    public final static class Ump {
        private Ump() {}

        /**
         * Starts the consent service for the activity. Completion is reported through the lambda
         * adapter.
         */
        public final static void Init(@NonNull final Activity activity, @NonNull final IJoypleResultCallback<Void> callback) {
            JoypleUmpService.getInstance().init(activity, result -> {
                callback.onResult(result);
                return null;
            });
        }
        
        /**
         * The service decides whether the form is needed. The callback reports when that step
         * ends.
         */
        public final static void ShowConsentFormIfRequired(@NonNull final Activity activity,@NonNull final IJoypleResultCallback<Void> callback) {
            JoypleUmpService.getInstance().showConsentFormIfRequired(activity,result -> {
                callback.onResult(result);
                return null;
            });
        }

        /**
         * Answers from JoypleUmpService, while IAA.IsPrivacyOptionsRequirement asks
         * JoypleIAAService.
         */
        public final static boolean IsPrivacyOptionsRequirement() {
            return JoypleUmpService.getInstance().isPrivacyOptionsRequirement();
        }

        public final static void ShowPrivacyOptionsForm(@NonNull final Activity activity, @NonNull final IJoypleResultCallback<Void> callback) {
            JoypleUmpService.getInstance().showPrivacyOptionsForm(activity,result -> {
                callback.onResult(result);
                return null;
            });
        }

        /**
         * A synchronous boolean from the consent service, separate from IAA.CanRequestAds.
         */
        public final static boolean CanRequestAds() {
            return JoypleUmpService.getInstance().canRequestAds();
        }
    }
}
