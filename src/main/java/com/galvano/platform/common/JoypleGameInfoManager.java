/*
 * Keeps process-wide SDK configuration and session state in one lazily created instance.
 * initialize records the game identity and an application context; callers then push values
 * through setters, and requestKeyInfo fills server-driven settings from the "sdk" block of the
 * global server info. requestCrytInfo caches the CryptoInfo that requestKeyInfo builds and only
 * fetches again when no valid one is held. settingGoogleAdid depends on requestCrytInfo to encrypt
 * and upload the advertising ID. initialize should run before any method that reads mMainContext,
 * such as settingGoogleAdid and setJoypleAuthInfo. Several getters fall back to other sources when
 * their own value is unset.
 */
package com.galvano.platform.common;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.galvano.platform.account.JoypleAuthInfo;
import com.galvano.platform.account.JoypleDisplayType;
import com.galvano.platform.account.JoypleThemeType;
import com.galvano.platform.account.JoypleUIInfo;
import com.galvano.platform.account.idp.info.IIdpAuthInfo;
import com.galvano.platform.account.idp.info.JoypleEmailAuthInfo;
import com.galvano.platform.account.net.JoypleAccountAPI;
import com.galvano.platform.account.net.Profile;
import com.galvano.platform.billing.ui.limit.JoyplePaymentLimitConfig;
import com.galvano.platform.billing.ui.limit.JoyplePaymentLimitItem;
import com.galvano.platform.common.core.AuthType;
import com.galvano.platform.common.core.IJoypleResultCallback;
import com.galvano.platform.common.core.JoypleResult;
import com.galvano.platform.common.core.JoypleSharedPreferenceManager;
import com.galvano.platform.common.core.JoypleThreadManager;
import com.galvano.platform.common.core.Market;
import com.galvano.platform.common.database.LanguageDataAdapter;
import com.galvano.platform.common.internal.eJoypleScreenOrientation;
import com.galvano.platform.common.internal.net.JoypleHttpCall;
import com.galvano.platform.common.internal.net.JoypleHttpRequest;
import com.galvano.platform.common.internal.net.ServerResponseHandler;
import com.galvano.platform.common.internal.net.http.HttpMethod;
import com.galvano.platform.common.internal.net.http.HttpRequestType;
import com.galvano.platform.common.log.JoypleLogger;
import com.galvano.platform.common.log.collection.JoypleLogManager;
import com.galvano.platform.common.notice.maintenance.MaintenanceManager;
import com.galvano.platform.common.policy.model.JoypleUserPolicyInfo;
import com.galvano.platform.common.policy.model.PolicyUIType;
import com.galvano.platform.common.server.JoypleServer;
import com.galvano.platform.common.server.JoypleServerService;
import com.galvano.platform.common.server.Server;
import com.galvano.platform.common.utils.CodecUtils;
import com.galvano.platform.common.utils.CryptoInfo;
import com.galvano.platform.common.utils.CryptoUtil;
import com.galvano.platform.common.utils.DeviceUtilsManager;
import com.galvano.platform.common.utils.JoypleUtil;
import com.galvano.platform.common.utils.ObjectUtils;
import com.galvano.platform.user.JoypleGameCharacter;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most fields start at defaults and change only through setters, initialize or requestKeyInfo, so
 * a getter called before those runs returns the default shown at its declaration.
 */
public class JoypleGameInfoManager {

    /**
     * Suffix appended to the package name to form the SharedPreferences file name read by
     * getAuthTestData and getExteralPurchaseData.
     */
    private final static String PRE_NAME = ".v2.playerprefs";

    /**
     * Preference key whose URL-encoded JSON, when present, overrides the server's auth UI settings
     * in setJoypleAuthInfo.
     */
    private final static String AUTH_UI_TEST = "joyple_sdk_qa_auth_ui";

    private final static String EXTERNAL_PURCHASE_TEST = "joyple_external_purchase_test";

    private final static String TAG = JoypleUtil.GetClassTagName(JoypleGameInfoManager.class);

    private String mPackageName;
    private Market mMarket;
    private Server mCurrentServer = Server.LIVE;

    /**
     * Stays -1 until initialize stores the real game code.
     */
    private int mGameCode = -1;

    /**
     * Parsed server time; getCurrentDate substitutes and caches the device time when this is still
     * null.
     */
    private Date mCurrentDate;

    private String mClientSecret = "";
    private CryptoInfo mCryptoInfo;
    /**
     * Index 0 always holds an email provider, here and after registerAuthProviders rebuilds the
     * array.
     */
    private IIdpAuthInfo[] mIdpAuthProviders = {new JoypleEmailAuthInfo()};

    /**
     * Volatile because settingGoogleAdid reads it from a worker thread while the main thread sets
     * it.
     */
    private volatile Context mMainContext;

    private String mGameVer = "";

    private String mGoogleAdid = "";
    private boolean mGoogleAdidTrackingEnabled = true;

    /**
     * Empty means unset; initialize then fills it from the device language, so a value set earlier
     * through setJoypleLanguage is kept.
     */
    private String mJoypleLanguage = ""; // 초기값 기기설정

    private boolean mbEnableVTC = false;
    private boolean mbIsSandbox = false;

    private boolean mbUseAccountLinkUIByDuplicate = true;
    private boolean mbEnableDuplicate = false;

    private String mCountryCode = "";
    private String mCountryCodeByMcc = "";

    private eJoypleScreenOrientation mWebviewOrientation = eJoypleScreenOrientation.AUTO;
    private eJoypleScreenOrientation mHelpdeskWebviewOrientation = eJoypleScreenOrientation.AUTO;

    private boolean mbIsChinaBuild = false;

    private boolean mbEnableChineseRelaNameDuplicate = true;

    private String mKakaoPlayerId = "";

    private boolean mbOneStoreIapRelease = true;

    private boolean mbGalaxyStoreIapRelease = true;

    private String mCustomerGameNickName = "";
    private String mCustomerGameServerName = "";
    private String mCustomerUserFieldsJson = "";

    /**
     * Clamped by setIAAVolume to the range 0 to 1.
     */
    private float mbIAAVolume = 1.0f;

    private String mBillingUser;
    /**
     * Both fields are set together by setUserInfo; when empty, getIAAUserKey and
     * getIAAGameCharacterInfo fall back to other sources.
     */
    private String mIAAUserKey; // firebase_user_key
    private String mIAACharacterId;

    private String mBillingCountryCode = "";

    private boolean mbEnableFBRestrictionUI = true;

    private boolean mbEnableRevokeWithdrawalUI = true;

    private boolean mbAgeVerificationUIEnabled = true;

    private JoypleGameCharacter mCurGameCharacterInfo;

    private List<JoypleUserPolicyInfo> mPolicyInfo;
    private List<JoypleUserPolicyInfo> mImmediatePolicyInfo;
    private JoyplePaymentLimitConfig mPaymentLimitConfig;
    /**
     * Placeholder with empty lists and a dark theme until setJoypleAuthInfo replaces it.
     */
    private JoypleAuthInfo mJoypleAuthInfo = new JoypleAuthInfo("", 0, new ArrayList<>(),
            JoypleThemeType.DARK);

    private PolicyUIType mPolicyUIType = PolicyUIType.CHECK_BOX_TERMS;
    private boolean mbShowPolicyOnSignUp = true;

    private boolean mbCountrySelectRequired = false;

    private int mWithdrawalGracePeriod = 0;
    private int mAuthUnlinkLimitPeriod = 0;

    private AuthType mRevokeWithdrawalAuthType = AuthType.GOOGLE;

    private String mUserCountryCode = "";

    private boolean mbShowNightPush = false;

    private boolean mbShowAdPush = false;

    private String mPolicyCompany = "";

    private boolean mbAgeVerificationEnable = false;

    private boolean mbAgeCheckOnLoginEnabled = true;

    /**
     * The instance is created only when GetInstance first touches this holder class, and JVM class
     * initialization runs that once.
     */
    private static final class GameInfoManagerHolder {
        public static final JoypleGameInfoManager INSTANCE = new JoypleGameInfoManager();
    }

    public static JoypleGameInfoManager GetInstance() {
        return GameInfoManagerHolder.INSTANCE;
    }

    /**
     * Called again, this overwrites code, secret, market and package, but the context from the
     * first call is kept.
     */
    void initialize(Activity mainActivity, String clientSecret, int gameCode, Market market) {
        mGameCode = gameCode;
        mClientSecret = clientSecret;
        mMarket = market;

        mPackageName = mainActivity.getPackageName();

        // Clearing the cache forces the next requestCrytInfo to fetch fresh key info for the new
        // secret and game.
        mCryptoInfo = null;

        initializeContext(mainActivity);

        // Only fills the language when nothing was set yet, so an explicit setJoypleLanguage
        // before initialize wins.
        if (TextUtils.isEmpty(mJoypleLanguage)) {
            mJoypleLanguage = DeviceUtilsManager.getDeviceLanguage(mainActivity);
        }

        try {
            // If the package lookup fails, the version becomes an empty string rather than the
            // previous value.
            PackageInfo packageInfo = mainActivity.getPackageManager().getPackageInfo(mainActivity.getPackageName(), 0);
            mGameVer = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            mGameVer = "";
        }
    }

    /**
     * Sets the context only once: after the first non-null context is stored, later calls do
     * nothing. The application context is preferred so the stored reference does not keep an
     * Activity alive; the passed context is used only when that is null.
     */
    private void initializeContext(Context context) {
        JoypleLogger.d(TAG + "applicationContext start");
        if (context != null && mMainContext == null) {
            Context applicationContext = context.getApplicationContext();
            if (applicationContext != null) {
                JoypleLogger.d(TAG + "applicationContext not null");
            } else {
                JoypleLogger.d(TAG + "applicationContext is null");
            }
            mMainContext = applicationContext != null ? applicationContext : context;
        }
    }

    public String getPackageName() {
        return mPackageName;
    }

    public Market getMarket() {
        return mMarket;
    }

    public Context getMainContext() {
        return mMainContext;
    }

    public String getClientSecret() {
        return mClientSecret;
    }

    public int getGameCode() {
        return mGameCode;
    }

    /**
     * Returns an empty string while the user has limited ad tracking, regardless of the stored ID.
     */
    public String getGoogleAdid() {
        if (mGoogleAdidTrackingEnabled) {
            return mGoogleAdid;
        }
        return "";
    }

    public String getJoypleLanguage() {
        return mJoypleLanguage;
    }

    public String getGameVer() {
        return mGameVer;
    }

    public Server getCurrentServer() {
        return mCurrentServer;
    }

    public void setCurrentServer(Server currentServer) {
        mCurrentServer = currentServer;
    }

    /**
     * Decides by a fixed substring of the branch URL; an empty URL yields false.
     */
    public boolean isLiveServer() {
        String branchUrl = JoypleServer.getInstance().getBranchUrl();
        if (ObjectUtils.isEmpty(branchUrl)) {
            return false;
        }
        return branchUrl.contains("gbranch.joycityglobal");
    }

    /**
     * Same substring test as isLiveServer but for the QA host fragment; both can be false when the
     * URL matches neither.
     */
    public boolean isQAServer() {
        String branchUrl = JoypleServer.getInstance().getBranchUrl();
        if (ObjectUtils.isEmpty(branchUrl)) {
            return false;
        }
        return branchUrl.contains("joyple-qa");
    }

    /**
     * Uploads the advertising ID once per distinct pair of ad ID and user key. On a worker thread
     * it reads the ID, compares SHA-256 hashes of ID and user key with those saved in preferences,
     * and returns early when both match. Otherwise it obtains crypto info, AES-encrypts user key,
     * device ID and ad ID, and posts them; only a successful response saves the new hashes, so a
     * failed upload is retried on the next call.
     */
    public void settingGoogleAdid(String userKey) {

        // An empty user key aborts before any thread work, leaving the stored ad ID untouched.
        if (ObjectUtils.isEmpty(userKey)) {
            JoypleLogger.d(TAG + "UserKey is empty!!!");
            return;
        }

        // AdvertisingIdClient.getAdvertisingIdInfo must not run on the main thread, hence the
        // COMMON worker.
        JoypleThreadManager.GetInstance().execute(JoypleThreadManager.EThreadType.COMMON, new Runnable() {
            @Override
            public void run() {

                try {
                    AdvertisingIdClient.Info idInfo = AdvertisingIdClient.getAdvertisingIdInfo(mMainContext);
                    mGoogleAdid = idInfo.getId();
                    mGoogleAdidTrackingEnabled = !idInfo.isLimitAdTrackingEnabled();

                    JoypleLogger.d(TAG + "Google Adid : %s, GoogleAdidTrackingEnabled : %s", mGoogleAdid, mGoogleAdidTrackingEnabled);

                    // Nothing is sent when either the ad ID or the device ID is missing.
                    if (ObjectUtils.isEmpty(mGoogleAdid) || ObjectUtils.isEmpty(DeviceUtilsManager.getJoypleDeviceId(mMainContext))) {
                        JoypleLogger.d(TAG + "Google Adid or androidId is empty!!");
                        return;
                    }

                    // With tracking limited, the ID is blanked before hashing, so toggling
                    // tracking changes the hash and triggers a new upload.
                    if (!mGoogleAdidTrackingEnabled) {
                        mGoogleAdid = "";
                    }

                    String nowAdid = CodecUtils.Sha256hash(mGoogleAdid);
                    String preferenceAdid = JoypleSharedPreferenceManager.getHashAdvertisingId(mMainContext);

                    String nowUserKey = CodecUtils.Sha256hash(userKey);
                    String preferenceUserKey = JoypleSharedPreferenceManager.getHashUserkey(mMainContext);

                    // Both hashes must match to skip; a new user on the same device still uploads.
                    if (nowAdid.equals(preferenceAdid) && nowUserKey.equals(preferenceUserKey)) {
                        JoypleLogger.d(TAG + "preferenceAdid && preferenceUserKey && preferenceGoogleAdidTrackingEnabled equal!!");
                        return;
                    }

                    // Returns the cached CryptoInfo immediately when valid, otherwise fetches it
                    // from the server first.
                    requestCrytInfo(new IJoypleResultCallback<CryptoInfo>() {
                        @Override
                        public void onResult(JoypleResult<CryptoInfo> request) {
                            try {
                                if (!request.isSuccess()) {
                                    JoypleLogger.d(TAG + "RequestCrytInfo is failed");
                                    return;
                                }

                                // Each value is encrypted with the key material from the fetched
                                // CryptoInfo before it leaves the device.
                                String taId = CryptoUtil.AesEncryptWithCryptoInfo(userKey, request.getContent());
                                String udId = CryptoUtil.AesEncryptWithCryptoInfo(DeviceUtilsManager.getJoypleDeviceId(mMainContext), request.getContent());
                                // With tracking limited the ad ID parameter is empty and
                                // adid_state is 0.
                                String adId = mGoogleAdidTrackingEnabled ? CryptoUtil.AesEncryptWithCryptoInfo(mGoogleAdid, request.getContent()) : "";



                                // Hashes are computed before this request and captured by the
                                // callback, so the saved values describe exactly what was sent.
                                JoypleHttpCall.call(new JoypleHttpRequest.Builder(JoypleAccountAPI.ADVERTISINGID_COLLECT_URI)
                                                .method(HttpMethod.POST)
                                                .requestType(HttpRequestType.API)
                                                .addParameter("c", GetInstance().getClientSecret())
                                                .addParameter("userkey", taId)
                                                .addParameter("udid", udId)
                                                .addParameter("adid", adId)
                                                .addParameter("adid_state", mGoogleAdidTrackingEnabled ? 1 : 0)
                                                .build(),
                                        new ServerResponseHandler(TAG + "collectAdvertisingId", new IJoypleResultCallback<JSONObject>() {
                                            @Override
                                            public void onResult(JoypleResult<JSONObject> request) {
                                                if (!request.isSuccess()) {
                                                    JoypleLogger.i(TAG + "collectAdvertisingId, errorCode:%d, errorMessage:%s", request.getErrorCode(), request.getErrorMessage());
                                                    return;
                                                }
                                                JoypleLogger.i(TAG + "collectAdvertisingId onComplete called");

                                                // Persisting the hashes is what makes the early
                                                // return above succeed on later calls.
                                                JoypleSharedPreferenceManager.setHashAdvertisingId(mMainContext, nowAdid);
                                                JoypleSharedPreferenceManager.setHashUserkey(mMainContext, nowUserKey);
                                            }
                                        }));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });


                } catch (Exception e) {
                    JoypleLogger.e(TAG + "settingGoogleAdid failed: " + e.getMessage());
                }
            }
        });
    }

    /**
     * Lower-cases with an English locale so results do not depend on the device locale; for
     * example "VN" becomes "vn" and then "vi". The argument must be non-null.
     */
    public void setJoypleLanguage(String joypleLanguage) {
        mJoypleLanguage = joypleLanguage.toLowerCase(Locale.ENGLISH);

        //vn -> vi로 변경
        if (mJoypleLanguage.equals("vn")) {
            mJoypleLanguage = "vi";
        }
    }

    /**
     * Rebuilds the provider list from scratch: the email provider first, then each given provider
     * whose ID is non-empty, in order. A null argument leaves the current list unchanged.
     */
    public void registerAuthProviders(IIdpAuthInfo... providers) {

        if (providers == null) return;

        // Sized for the worst case where every provider is kept, then trimmed below. For example,
        // providers A with ID "a" and B with ID "" give a size-3 array, i ends at 2, and the
        // result is [email, A].
        IIdpAuthInfo[] authProviderArray = new IIdpAuthInfo[1 + providers.length];
        authProviderArray[0] = new JoypleEmailAuthInfo();
        int i = 1;
        for (IIdpAuthInfo it : providers) {
            if (!TextUtils.isEmpty(it.getAuthProviderId())) {
                authProviderArray[i] = it;
                i++;
            }
        }

        mIdpAuthProviders = java.util.Arrays.copyOf(authProviderArray, i);
    }

    /**
     * Returns the first provider with the given type, or null if none is registered.
     */
    public IIdpAuthInfo getAuthProvider(AuthType authType) {
        for (IIdpAuthInfo it : mIdpAuthProviders) {
            if (it.getAuthType() == authType) return it;
        }
        return null;
    }

    public IIdpAuthInfo[] getAuthProviders() {
        return mIdpAuthProviders;
    }

    public boolean isForeground() {
        return JoypleLifeCycleManager.getInstance().isForeground();
    }

    /**
     * Fetches the community URL for this game code and language; on success the callback gets the
     * "url" field, which is an empty string when absent, and on failure the error is forwarded. A
     * null callback is allowed.
     */
    public void requestCommunityUrl(final IJoypleResultCallback<String> result) {
        String uri = JoypleServer.getInstance().getCommonServerUrl() + "/community/url";

        JoypleHttpRequest request = new JoypleHttpRequest.Builder(uri)
                .method(HttpMethod.GET)
                .addParameter("gcode", mGameCode)
                .addParameter("lan", mJoypleLanguage)
                .build();

        JoypleHttpCall.call(request, new ServerResponseHandler(TAG + "getCommunityUrl", new IJoypleResultCallback<JSONObject>() {
            @Override
            public void onResult(JoypleResult<JSONObject> request) {
                if (!request.isSuccess()) {
                    if (result != null) {
                        result.onResult(JoypleResult.GetFailResult(request));
                    }
                    return;
                }

                String communityUrl = request.getContent().optString("url");
                if (result != null) {
                    result.onResult(JoypleResult.GetSuccessResult(communityUrl));
                }

            }
        }));
    }

    public boolean isEnableDuplicate() {
        return mbEnableDuplicate;
    }

    public boolean isUIAccountLinkByDuplicate() {
        return mbUseAccountLinkUIByDuplicate;
    }

    /**
     * Yields the cached CryptoInfo when it is valid. Otherwise it requests global server info for
     * the server matching the branch URL and hands the "sdk" object to requestKeyInfo, which
     * rebuilds mCryptoInfo along with the other server settings, then returns the new value.
     */
    public void requestCrytInfo(final IJoypleResultCallback<CryptoInfo> callback) {
        if (mCryptoInfo != null && mCryptoInfo.isValidCrypto()) {
            if (callback != null) callback.onResult(JoypleResult.GetSuccessResult(mCryptoInfo));
            return;
        }

        // The server is derived from the branch URL at call time, not from mCurrentServer.
        Server server = Server.findByURL(JoypleServer.getInstance().getBranchUrl());
        JoypleServerService.RequestGlobalServerInfo(server, "sdk", new IJoypleResultCallback<JSONObject>() {
            @Override
            public void onResult(JoypleResult<JSONObject> request) {

                if (!request.isSuccess()) {
                    callback.onResult(JoypleResult.GetFailResult(request.getErrorCode(), request.getErrorMessage()));
                    return;
                }
                try {
                    JSONObject bodyJsonObj = request.getContent();
                    // getJSONObject throws when "sdk" is missing or not an object, which lands in
                    // the parse-error branch with code -611.
                    JSONObject sdkJsonObj = bodyJsonObj.getJSONObject("sdk");

                    // Must run before the success callback, because that callback reads
                    // mCryptoInfo as rebuilt here.
                    requestKeyInfo(sdkJsonObj);
                    callback.onResult(JoypleResult.GetSuccessResult(mCryptoInfo));

                } catch (JSONException e) {
                    callback.onResult(JoypleResult.GetFailResult(-611, "JOYPLE_SERVER_JSON_PARSE_ERROR"));
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Overwrites every server-driven setting from the given object on each call; a null object
     * changes nothing. Missing keys fall to the opt defaults: false for booleans, 0 for ints, ""
     * for strings, except the maintenance notice default of 2 and the log level default of 1.
     */
    public void requestKeyInfo(JSONObject sdkJsonObj) {
        if (sdkJsonObj == null)
            return;

        //점검공지 노출 여부 설정
        int maintenanceNotice = sdkJsonObj.optInt("service_maintenance_notice", 2);
        MaintenanceManager.GetInstance().setMaintenanceNoticeState(maintenanceNotice);

        //조이플 계정 연동 UI 동작 구분
        mbUseAccountLinkUIByDuplicate = sdkJsonObj.optBoolean("account_link_joyple_ui");

        //중복 계정 on/off 설정
        mbEnableDuplicate = sdkJsonObj.optBoolean("account_link_duplication");

        //전체화면 회전 여부 설정
        mWebviewOrientation = eJoypleScreenOrientation.FindByJoypleScreenValue(sdkJsonObj.optInt("webview_rotation"));
        mHelpdeskWebviewOrientation = eJoypleScreenOrientation.FindByJoypleScreenValue(sdkJsonObj.optInt("helpdesk_webview_rotation"));

        //정책 팝업 활성화 여부
        mPolicyUIType = PolicyUIType.valueOfPolicyUIType(sdkJsonObj.optString("terms_type"));

        //회원가입 여부
        mbShowPolicyOnSignUp = sdkJsonObj.optBoolean("terms_immediate_exposure");

        //국가 설정 강제 여부
        mbCountrySelectRequired = sdkJsonObj.optBoolean("country_selection_required");

        //계정 탈퇴 유예 기간 설정
        mWithdrawalGracePeriod = sdkJsonObj.optInt("withdrawal_grace_period");

        //계정 연동 제한 사용 기간 설정
        mAuthUnlinkLimitPeriod = sdkJsonObj.optInt("auth_unlink_limit_period");

        //성인 인증 활성화
        mbAgeVerificationEnable = sdkJsonObj.optBoolean("age_verification_enable");

        // Restarts log collection at the server-chosen level each time key info is applied.
        final int logLevel = sdkJsonObj.optInt("log_level", 1);
        JoypleLogManager.getInstance().startWithLogLevel(logLevel);

        // The three values are passed to CryptoInfo as they arrive; missing keys give 0 and empty
        // strings.
        int t = sdkJsonObj.optInt("t");
        String k = sdkJsonObj.optString("k");
        String i = sdkJsonObj.optString("i");

        mCryptoInfo = new CryptoInfo(t, k, i);
    }

    /**
     * Fetches the country code only while none is stored, with an empty string sent as the MCC. A
     * failed request leaves it empty, so a later call tries again.
     */
    public void settingCountryCode() {

        if (!ObjectUtils.isEmpty(mCountryCode)) {
            return;
        }

        // Two calls made before the first response both send a request; the later success wins.
        JoypleCommonService.GetInstance().requestCountryCode("", new IJoypleResultCallback<String>() {
            @Override
            public void onResult(JoypleResult<String> request) {

                if (!request.isSuccess()) {
                    return;
                }
                mCountryCode = request.getContent();
            }
        });
    }

    /**
     * Same as settingCountryCode but sends the given MCC and stores the result separately, so the
     * two codes can differ.
     */
    public void settingCountryCodeByMcc(String mcc) {

        if (!ObjectUtils.isEmpty(mCountryCodeByMcc)) {
            return;
        }

        JoypleCommonService.GetInstance().requestCountryCode(mcc, new IJoypleResultCallback<String>() {
            @Override
            public void onResult(JoypleResult<String> request) {

                if (!request.isSuccess()) {
                    return;
                }
                mCountryCodeByMcc = request.getContent();
            }
        });
    }


    public String getCountryCode() {
        return mCountryCode;
    }

    public String getCountryCodeByMcc() {
        return mCountryCodeByMcc;
    }

    public eJoypleScreenOrientation getWebviewOrientation() {
        return mWebviewOrientation;
    }

    public eJoypleScreenOrientation getHelpdeskWebviewOrientation() { return mHelpdeskWebviewOrientation; }

    public void setChinaBuild(boolean isChinaBuild) {
        mbIsChinaBuild = isChinaBuild;
    }

    public boolean isChinaBuild() {
        return mbIsChinaBuild;
    }

    public void setVTCEnabled(boolean enableVTC, boolean isSandbox) {
        mbEnableVTC = enableVTC;
        mbIsSandbox = isSandbox;
    }

    public boolean getVTCEnabled() {
        return mbEnableVTC;
    }

    public boolean isVTCSandbox() {
        return mbIsSandbox;
    }

    /**
     * True when a provider of this type is registered; VTC must also have been enabled through
     * setVTCEnabled.
     */
    public boolean enableAuthProvider(AuthType type) {
        for (IIdpAuthInfo provider : mIdpAuthProviders) {
            if (provider.getAuthType() != type) {
                continue;
            }

            if (type == AuthType.VTC) {
                return GetInstance().getVTCEnabled();
            }

            return true;
        }

        return false;
    }

    public boolean isEnableChineseRelaNameDuplicate() {
        return mbEnableChineseRelaNameDuplicate;
    }

    public void setUseChineseRealNameDuplicate(boolean useChineseRealnameDuplicateAPI) {
        mbEnableChineseRelaNameDuplicate = useChineseRealnameDuplicateAPI;
    }

    public void setKakaoPlayerId(String kakaoPlayerId) {
        mKakaoPlayerId = kakaoPlayerId;
    }

    public String getKakaoPlayerId() {
        return mKakaoPlayerId;
    }

    public void setOneStoreIapRelease(boolean isOneStoreIapRelease) {
        mbOneStoreIapRelease = isOneStoreIapRelease;
    }

    public boolean isOneStoreIapRelease() {
        return mbOneStoreIapRelease;
    }

    public void setGalaxyStoreIapRelease(boolean isGalaxyStoreIapRelease) {
        mbGalaxyStoreIapRelease = isGalaxyStoreIapRelease;
    }

    public boolean isGalaxyStoreIapRelease() {
        return mbGalaxyStoreIapRelease;
    }

    public String getCustomerGameNickName() {
        return mCustomerGameNickName;
    }

    public String getCustomerGameServerName() {
        return mCustomerGameServerName;
    }

    public String getCustomerUserFieldsJson() {
        return mCustomerUserFieldsJson;
    }

    public void setCustomerValue(String nickName, String serverName, String userFieldsJson) {
        mCustomerGameNickName = nickName;
        mCustomerGameServerName = serverName;
        mCustomerUserFieldsJson = userFieldsJson;
    }

    /**
     * True when the device MCC is "450" or the stored country code equals "kr" in any case; the
     * MCC is checked first.
     */
    public boolean isKorea() {
        if ((DeviceUtilsManager.GetInstance().getMcc().equals("450"))) {
            return true;
        } else if (mCountryCode.equalsIgnoreCase("kr")) {
            return true;
        }
        return false;

    }

    public CryptoInfo getCryptoInfo() {
        return mCryptoInfo;
    }


    /**
     * Clamps to 0..1, so 1.5 becomes 1.0, -0.2 becomes 0 and 0.4 is kept.
     */
    public void setIAAVolume(float volume) {
        mbIAAVolume = volume;
        if (mbIAAVolume <= 0) {
            mbIAAVolume = 0;
        }
        if (mbIAAVolume >= 1f) {
            mbIAAVolume = 1.0f;
        }
    }

    public float getIAAVolume() {
        return mbIAAVolume;
    }

    public void setBillingUserInfo(String billingUserInfo) {
        mBillingUser = billingUserInfo;
    }

    public void setUserInfo(String userKey, String characterId) {
        mIAAUserKey = userKey;
        mIAACharacterId = characterId;
    }

    /**
     * Falls back to the logged-in user key when no key was set through setUserInfo.
     */
    public String getIAAUserKey() {
        return TextUtils.isEmpty(mIAAUserKey) ? Profile.INSTANCE.getLoginUserKey() : mIAAUserKey;
    }

    public String getBillingUser() {
        return TextUtils.isEmpty(mBillingUser) ? Profile.INSTANCE.getLoginUserKey() : mBillingUser;
    }

    /**
     * Prefers the billing user, which itself falls back to the login key, so the IAA key is
     * reached only when both the billing user and the login key are empty.
     */
    public String getFirebaseAnalyticsUserKey() {
        String firebaseUserKey = getBillingUser();
        if (!TextUtils.isEmpty(firebaseUserKey)) return firebaseUserKey;
        else return getIAAUserKey();
    }

    public void setBillingCountryCode(String billingCountryCode) {
        mBillingCountryCode = billingCountryCode;
    }

    public String getBillingCountryCode() {
        return mBillingCountryCode;
    }

    public void setEnableFBRestrictionUI(boolean isEnableFBRestrictionUI) {
        mbEnableFBRestrictionUI = isEnableFBRestrictionUI;
    }

    public boolean isEnableFBRestrictionUI() {
        return mbEnableFBRestrictionUI;
    }

    public void setEnableRevokeWithdrawalUI(boolean isEnableRevokeWithdrawalUI) {
        mbEnableRevokeWithdrawalUI = isEnableRevokeWithdrawalUI;
    }

    public boolean isEnableRevokeWithdrawalUI() {
        return mbEnableRevokeWithdrawalUI;
    }

    public void setAgeVerificationUIEnabled(boolean ageVerificationUIEnabled) {
        mbAgeVerificationUIEnabled = ageVerificationUIEnabled;
    }

    public boolean isAgeVerificationUIEnabled() {
        return mbAgeVerificationUIEnabled;
    }

    public String getUserFirebaseId() {
        return mIAAUserKey;
    }

    public void setCurGameCharacterInfo(JoypleGameCharacter joypleGameCharacter) {
        mCurGameCharacterInfo = joypleGameCharacter;
    }

    /**
     * With a character ID from setUserInfo, builds a character holding only that ID with blank
     * other fields; otherwise returns the current character, which is null until
     * setCurGameCharacterInfo runs.
     */
    public JoypleGameCharacter getIAAGameCharacterInfo() {
        if (TextUtils.isEmpty(mIAACharacterId)) {
            return JoypleGameInfoManager.GetInstance().getCurGameCharacterInfo();
        } else {
            return new JoypleGameCharacter(mIAACharacterId, "", "", "", 0, "");
        }
    }

    public JoypleGameCharacter getCurGameCharacterInfo() {
        return mCurGameCharacterInfo;
    }


    public void setPolicyInfo(List<JoypleUserPolicyInfo> policyInfo) {
        mPolicyInfo = policyInfo;
    }

    public void setImmediatePolicyInfo(List<JoypleUserPolicyInfo> immediateShowPolicyInfo) {
        mImmediatePolicyInfo = immediateShowPolicyInfo;
    }

    /**
     * Builds the auth UI info from the server object. The "line" channel ID and "discord" client
     * ID always come from the server object, while theme and the "ui" list come from the
     * preference override when present, falling back per field to the server object. A null object
     * leaves the current info unchanged.
     */
    public void setJoypleAuthInfo(final JSONObject object) {

        if (object == null) {
            return;
        }

        // Defaults of "" and 0 stand when the provider entries are missing.
        String lineChannelId = "";
        long channelId = 0;
        if (object.has("provider")) {
            JSONObject provider = object.optJSONObject("provider");
            if (provider != null && provider.has("line")) {
                JSONObject lineObject = provider.optJSONObject("line");
                if (lineObject != null) {
                    lineChannelId = lineObject.optString("channel_id");
                }
            }

            if (provider != null && provider.has("discord")) {
                JSONObject discordObject = provider.optJSONObject("discord");
                if (discordObject != null) {
                    String clientId = discordObject.optString("client_id");
                    // A non-numeric client_id is logged and the ID stays 0.
                    try {
                        channelId = Long.parseLong(clientId);
                    } catch (NumberFormatException e) {
                        JoypleLogger.e(TAG + "invalid discord client_id: " + clientId);
                    }
                }
            }
        }

        String themeValue = "";
        JSONArray platformArray = null;

        // Reads preferences through mMainContext, so initialize must have stored a context before
        // this runs.
        JSONObject testObject = getAuthTestData(mMainContext);
        JSONObject targetAuthInfo = testObject != null ? testObject : object; // for qa build

        JoypleLogger.d(TAG + "targetAuthInfo: %s", targetAuthInfo.toString());

        // An override with no theme still takes its theme from the server object.
        themeValue = targetAuthInfo.optString("theme");
        if (ObjectUtils.isEmpty(themeValue)) {
            themeValue = object.optString("theme");
        }
        JoypleThemeType themeType = JoypleThemeType.valueOfTheme(themeValue);

        // An empty list counts as missing, so an override with no "ui" entries uses the server's
        // list, and a missing server list gives an empty list.
        platformArray = targetAuthInfo.optJSONArray("ui");
        if (platformArray == null || platformArray.length() == 0) {
            platformArray = object.optJSONArray("ui");
            if (platformArray == null || platformArray.length() == 0) {
                platformArray = new JSONArray();
            }
        }

        List<JoypleUIInfo> platformList = new ArrayList<>();

        // Entries that are not JSON objects are skipped; the remaining ones keep their server
        // order.
        for (int i = 0; i < platformArray.length(); i++) {
            JSONObject authObject = platformArray.optJSONObject(i);
            if (authObject == null) {
                continue;
            }

            int authCode = authObject.optInt("login_type_code");
            String authType = authObject.optString("login_type");
            String displayValue = authObject.optString("display_type");
            JoypleDisplayType displayType = JoypleDisplayType.valueOfDisplay(displayValue);

            JoypleUIInfo platformInfo = new JoypleUIInfo(authCode, authType, displayType);
            platformList.add(platformInfo);
        }

        // Replaced as a whole, so readers never see a half-updated auth info.
        mJoypleAuthInfo = new JoypleAuthInfo(lineChannelId, channelId, platformList, themeType);
    }

    /**
     * Builds the payment limit options from the server object; each object entry in
     * "payment_limits" becomes an item with label, price (default 0) and selected flag (default
     * false), keeping array order.
     */
    public void setPaymentLimitConfig(final JSONObject object) {

        // A null object yields an empty config with an empty currency code instead of leaving a
        // previous config in place.
        if (object == null) {
            JoyplePaymentLimitConfig limitConfig = new JoyplePaymentLimitConfig("", new ArrayList<JoyplePaymentLimitItem>());
            mPaymentLimitConfig = limitConfig;
            return;
        }

        String currencyCode = object.optString("currency_code");
        List<JoyplePaymentLimitItem> limitItemList = new ArrayList<>();

        JSONArray paymentLimitArray = object.optJSONArray("payment_limits");
        if (paymentLimitArray != null) {
            for (int i = 0; i < paymentLimitArray.length(); i++) {
                JSONObject paymentLimitObj = paymentLimitArray.optJSONObject(i);

                if (paymentLimitObj != null) {
                    String limitLabel = paymentLimitObj.optString("label", "");
                    double paymentLimit = paymentLimitObj.optDouble("price", 0);
                    boolean isDefault = paymentLimitObj.optBoolean("selected", false);

                    // a negative price means no limit
                    if (paymentLimit < 0) {
                        // Only the label changes; the negative price is stored as is, so an entry
                        // with price -1 keeps -1 with the localized no-limit text.
                        limitLabel = LanguageDataAdapter.GetInstance().getString("pay_limit_none", "한도 없음");
                    }

                    JoyplePaymentLimitItem limitItem = new JoyplePaymentLimitItem(limitLabel, paymentLimit, isDefault);
                    limitItemList.add(limitItem);
                }
            }
        }

        JoyplePaymentLimitConfig limitConfig = new JoyplePaymentLimitConfig(currencyCode, limitItemList);
        mPaymentLimitConfig = limitConfig;
    }

    public List<JoypleUserPolicyInfo> getPolicyInfo() {
        return mPolicyInfo;
    }

    public List<JoypleUserPolicyInfo> getImmediatePolicyInfo() {
        return mImmediatePolicyInfo;
    }

    public PolicyUIType getPolicyUIType() {
        return mPolicyUIType;
    }

    public void setPolicyUIType(PolicyUIType type) {
        mPolicyUIType = type;
    }

    public boolean isShowPolicyOnSignUp() {
        return mbShowPolicyOnSignUp;
    }

    public boolean isRequiredCountrySelect() {
        return mbCountrySelectRequired;
    }

    public int getWithdrawalGracePeriod() {
        return mWithdrawalGracePeriod;
    }

    public int getAuthUnlinkLimitPeriod() {
        return mAuthUnlinkLimitPeriod;
    }

    public void setRevokeWithdrawalAuthType(AuthType type) {
        mRevokeWithdrawalAuthType = type;
    }

    public AuthType getRevokeWithdrawalAuthType() {
        return mRevokeWithdrawalAuthType;
    }

    public JoypleAuthInfo getJoypleAuthInfo() {
        return mJoypleAuthInfo;
    }

    public void setNightPush(Boolean state) {
        mbShowNightPush = state;
    }

    public Boolean getNightPush() {
        return mbShowNightPush;
    }

    public void setAdPush(Boolean state) {
        mbShowAdPush = state;
    }

    public Boolean getAdPush() {
        return mbShowAdPush;
    }

    public JoyplePaymentLimitConfig getPaymentLimitConfig() {
        return mPaymentLimitConfig;
    }

    public void setPolicyCompany(String company) {
        mPolicyCompany = company;
    }

    public String getPolicyCompany() {
        return mPolicyCompany;
    }

    public boolean isAgeVerificationEnable() {
        return mbAgeVerificationEnable;
    }

    public void setAgeCheckOnLoginEnabled(boolean useLoginAgeVerification) {
        mbAgeCheckOnLoginEnabled = useLoginAgeVerification;
    }

    public boolean isAgeCheckOnLoginEnabled() {
        return mbAgeCheckOnLoginEnabled;
    }

    // current date
    public void setCurrentDate(String dateString) {
        if (dateString != null) {
            try {
                // The pattern expects an English day and month name, day, year, time and a zone
                // name; a string in another form fails to parse, is logged, and leaves the
                // previous date in place. A null string is ignored.
                SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
                mCurrentDate = sdf.parse(dateString);
            } catch (Exception e) {
                JoypleLogger.d(TAG + "setServerDate parse error : %s", e.getMessage());
            }
        }
    }

    /**
     * Never returns null: without a parsed server date it stores the device time once and keeps
     * returning that same instant on later calls.
     */
    public Date getCurrentDate() {
        if (mCurrentDate == null) {
            JoypleLogger.d(TAG + "CurrentDate is null, return current device date");
            mCurrentDate = Calendar.getInstance().getTime();
        }

        return mCurrentDate;
    }

    /**
     * Reads the override stored under AUTH_UI_TEST and returns its "auth" object, or null when the
     * preference is empty, cannot be decoded or parsed, or lacks "auth".
     */
    private JSONObject getAuthTestData(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(context.getPackageName() + PRE_NAME, Context.MODE_PRIVATE);
        String jsonStr = preferences.getString(AUTH_UI_TEST, null);
        if (ObjectUtils.isEmpty(jsonStr)) {
            return null;
        }

        JSONObject resultObj = null;
        try {
            // The stored value is URL-encoded and must be decoded before JSON parsing.
            jsonStr = URLDecoder.decode(jsonStr, "UTF-8");
            JSONObject jsonObj = new JSONObject(jsonStr);

            if (jsonObj != null) {
                resultObj = jsonObj.getJSONObject("auth");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultObj;
    }

    /**
     * Same preference lookup as getAuthTestData but for EXTERNAL_PURCHASE_TEST, returning the
     * whole parsed object or null on empty or unparsable input.
     */
    public JSONObject getExteralPurchaseData(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(context.getPackageName() + PRE_NAME, Context.MODE_PRIVATE);
        String jsonStr = preferences.getString(EXTERNAL_PURCHASE_TEST, null);
        if (ObjectUtils.isEmpty(jsonStr)) {
            return null;
        }

        JSONObject resultObj = null;
        try {
            jsonStr = URLDecoder.decode(jsonStr, "UTF-8");
            resultObj = new JSONObject(jsonStr);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultObj;
    }

    public String getUserCountryCode() {
        return mUserCountryCode;
    }

    public void setUserCountryCode(String userCountryCode) {
        mUserCountryCode = userCountryCode;
    }
}
