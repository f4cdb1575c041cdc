package com.galvano.platform.common;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.galvano.platform.account.JoypleSession;
import com.galvano.platform.account.idp.info.IIdpAuthInfo;
import com.galvano.platform.account.net.Profile;
import com.galvano.platform.common.age.AgeRange;
import com.galvano.platform.common.age.AgeRangeManager;
import com.galvano.platform.common.age.AgeRangeTestConfig;
import com.galvano.platform.common.core.IJoypleResultCallback;
import com.galvano.platform.common.core.JoypleProxyActivity;
import com.galvano.platform.common.core.JoypleResult;
import com.galvano.platform.common.core.JoypleSharedPreferenceManager;
import com.galvano.platform.common.core.Market;
import com.galvano.platform.common.database.CountryDataAdapter;
import com.galvano.platform.common.database.LanguageDataAdapter;
import com.galvano.platform.common.internal.net.JoypleHttpCall;
import com.galvano.platform.common.internal.net.JoypleHttpRequest;
import com.galvano.platform.common.internal.net.ServerResponseHandler;
import com.galvano.platform.common.internal.net.http.HttpMethod;
import com.galvano.platform.common.internal.net.http.HttpRequestType;
import com.galvano.platform.common.log.JoypleLogger;
import com.galvano.platform.common.log.LogLevel;
import com.galvano.platform.common.log.collection.JoypleLogManager;
import com.galvano.platform.common.notice.JoypleNoticeInfos;
import com.galvano.platform.common.notice.JoypleNoticeManager;
import com.galvano.platform.common.notice.maintenance.MaintenanceInfo;
import com.galvano.platform.common.notice.maintenance.MaintenanceManager;
import com.galvano.platform.common.policy.JoyplePolicyManager;
import com.galvano.platform.common.policy.model.JoypleCheckUserPolicyResult;
import com.galvano.platform.common.policy.model.JoypleImmediatePolicyInfo;
import com.galvano.platform.common.policy.model.JoyplePolicy;
import com.galvano.platform.common.policy.model.JoyplePolicyInfo;
import com.galvano.platform.common.policy.model.JoypleUserPolicyInfo;
import com.galvano.platform.common.policy.model.PolicyType;
import com.galvano.platform.common.policy.model.PolicyUIType;
import com.galvano.platform.common.server.JoypleServer;
import com.galvano.platform.common.server.JoypleServerService;
import com.galvano.platform.common.server.Server;
import com.galvano.android.utils.ApplicationUtils;
import com.galvano.platform.common.utils.CryptoInfo;
import com.galvano.platform.common.utils.CryptoUtil;
import com.galvano.platform.common.utils.DeviceUtilsManager;
import com.galvano.platform.common.utils.EmulatorDetector;
import com.galvano.platform.common.utils.JoypleUtil;
import com.galvano.platform.common.utils.JoypleUtils;
import com.galvano.platform.common.utils.ObjectUtils;
import com.galvano.platform.common.webview.JoypleWebViewManager;
import com.galvano.platform.common.webview.model.ExternalLinkType;
import com.galvano.platform.common.webview.model.ExternalViewType;
import com.galvano.platform.inappupdate.JoypleInAppUpdateService;
import com.galvano.platform.inappupdate.UpdateStatus;
import com.galvano.platform.inappupdate.UpdateType;
import com.galvano.platform.user.JoypleGameCharacter;

import java.net.URLEncoder;
import java.util.List;

import org.json.JSONObject;

/**
 * 조이플 공통 기능을 제공하는 객체입니다.
 *
 * @see JoypleCommonService#GetInstance()
 */
public class JoypleCommonService {
    private static final class CommonImplHolder {
        static final JoypleCommonService INSTANCE = new JoypleCommonService();
    }

    public static JoypleCommonService GetInstance() {
        return CommonImplHolder.INSTANCE;
    }

    private static final String TAG = JoypleUtil.GetClassTagName(JoypleCommonService.class);

    /**
     * <br/><br/>
     * 쿠폰을 등록합니다.
     * <br/><br/>
     *
     * @param couponPassward 등록 할 쿠폰 정보.
     * @param callback       API 호출 결과.
     * @see IJoypleResultCallback
     */
    public void registerCoupon(String couponPassward, final IJoypleResultCallback<Void> callback) {

        // 로그인 유저인지 확인 (권한 확인)
        JoypleGameInfoManager.GetInstance().requestCrytInfo(new IJoypleResultCallback<CryptoInfo>() {
            @Override
            public void onResult(JoypleResult<CryptoInfo> result) {

                // 요청 서버 인증 결과
                if (!result.isSuccess()) {
                    callback.onResult(JoypleResult.GetFailResult(result));
                    return;
                }

                // 쿠폰등록 서버 요청
                try {
                    JoypleGameCharacter curCharacter = JoypleGameInfoManager.GetInstance().getCurGameCharacterInfo();
                    String game_character_id = "";
                    if (curCharacter != null && curCharacter.getCharacterId() != null) {
                        game_character_id = curCharacter.getCharacterId();
                    }
                    String game_character_name = "";
                    if (curCharacter != null && curCharacter.getName() != null) {
                        game_character_name = curCharacter.getName();
                    }

                    String params_uid = CryptoUtil.AesEncryptWithCryptoInfo(Profile.INSTANCE.getLoginUserKey(), result.getContent());

                    String url = JoypleServer.getInstance().getCommonServerUrl() + "/coupon/check";

                    JoypleHttpCall.call(new JoypleHttpRequest.Builder(url)
                                    .method(HttpMethod.POST)
                                    .requestType(HttpRequestType.AUTHORIZATION)
                                    .addParameter("gcode", JoypleGameInfoManager.GetInstance().getGameCode())
                                    .addParameter("uid", params_uid)
                                    .addParameter("coupon", couponPassward)
                                    .addParameter("mcc", DeviceUtilsManager.GetInstance().getMcc())
                                    .addParameter("lan", JoypleGameInfoManager.GetInstance().getJoypleLanguage())
                                    .addParameter("game_character_id", game_character_id)
                                    .addParameter("game_character_name", game_character_name)
                                    .build(),
                            new ServerResponseHandler(TAG + "registerCoupon", result1 -> {
                                if (!result1.isSuccess()) {
                                    callback.onResult(JoypleResult.GetFailResult(result1));
                                    return;
                                }
                                callback.onResult(JoypleResult.GetSuccessResult());
                            }));
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onResult(JoypleResult.GetFailResult(-500, "Coupon Register Error"));
                }
            }
        });
    }

    /**
     * <br/><br/>
     * 조이플의 공지사항 리스트를 요청합니다.(사용자 데이터 포함한 요청)<br/><br/>
     *
     * @param userDataId 공지사항 필터 ID
     * @param category   카테고리
     * @param callback   API 호출 결과.
     * @see IJoypleResultCallback
     */
    public void requestNoticeInfosWithUserData(Activity activity, int userDataId, int category, final IJoypleResultCallback<JoypleNoticeInfos> callback) {
        JoypleNoticeManager.GetInstance().RequestNoticeInfosWithUserData(activity, userDataId, category, callback);
    }

    /**
     * <br/><br/>
     * 조이플의 공지사항 리스트를 요청합니다.<br/><br/>
     *
     * @param activity 메시지를 전달할 activity
     * @param callback API 호출 결과.
     * @see IJoypleResultCallback
     */
    public void requestNoticeInfos(Activity activity, final IJoypleResultCallback<JoypleNoticeInfos> callback) {
        JoypleNoticeManager.GetInstance().RequestNoticeInfos(activity, callback);
    }

    /**
     * <br/><br/>
     * Server에 정책정보 요청합니다.
     * <br/><br/>
     *
     * @param activity Activity
     * @param callback 정책정보 요청 결과.
     * @see IJoypleResultCallback
     */
    public void requestPolicyInfo(Activity activity, final IJoypleResultCallback<List<JoyplePolicyInfo>> callback) {
        JoyplePolicyManager.GetInstance().requestPopUpPolicyInfo(activity, joyplePolicyResult -> {
            if (!joyplePolicyResult.isSuccess()) {
                callback.onResult(JoypleResult.GetFailResult(joyplePolicyResult.getErrorCode(), joyplePolicyResult.getErrorMessage()));
                return;
            }
            callback.onResult(JoypleResult.GetSuccessResult(joyplePolicyResult.getContent().getPolicyInfo()));
        });
    }

    /**
     * <br/><br/>
     * 정책 사항을 수정합니다.
     * <br/><br/>
     * Server와 통신을 통해 결과는 callback으로 리턴됩니다.<br/><br/>
     *
     * @param activity Activity
     * @param list     변경된 유저 정책 정보
     * @param callback 정책변경 요청 결과.
     * @see IJoypleResultCallback
     */
    public void updateUserPolicy(Activity activity, List<JoypleUserPolicyInfo> list, IJoypleResultCallback<Void> callback) {
        JoyplePolicyManager.GetInstance().updateUserPolicy(activity, list, callback);
    }

    /**
     * <br/><br/>
     * 쿠폰등록 UI입니다.
     * <br/><br/>
     * 쿠폰등록 페이지를 웹뷰로 표시합니다.<br/><br/>
     *
     * @param activity Activity
     * @param callback 결과 콜백.
     * @see IJoypleResultCallback
     */
    public void showCouponByUI(Activity activity, final IJoypleResultCallback<Void> callback) {
        // 로그인 유저인지 확인 (권한 확인)
        JoypleGameInfoManager.GetInstance().requestCrytInfo(new IJoypleResultCallback<CryptoInfo>() {
            @Override
            public void onResult(JoypleResult<CryptoInfo> result) {

                // 요청 서버 인증 결과
                if (!result.isSuccess()) {
                    callback.onResult(JoypleResult.GetFailResult(result));
                    return;
                }

                // 쿠폰등록 페이지 요청
                try {
                    JoypleGameCharacter curCharacter = JoypleGameInfoManager.GetInstance().getCurGameCharacterInfo();
                    String game_character_id = "";
                    if (curCharacter != null && curCharacter.getCharacterId() != null) {
                        game_character_id = URLEncoder.encode(curCharacter.getCharacterId(), "UTF-8");
                    }
                    String game_character_name = "";
                    if (curCharacter != null && curCharacter.getName() != null) {
                        game_character_name = URLEncoder.encode(curCharacter.getName(), "UTF-8");
                    }

                    String params_uid = CryptoUtil.AesEncryptWithCryptoInfo(Profile.INSTANCE.getLoginUserKey(), result.getContent());

                    String url = JoypleServer.getInstance().getCommonServerUrl() + "/coupon/event"
                            + "?gcode=" + JoypleGameInfoManager.GetInstance().getGameCode() + "&uid=" + params_uid
                            + "&lan=" + JoypleGameInfoManager.GetInstance().getJoypleLanguage() + "&game_character_id=" + game_character_id + "&game_character_name=" + game_character_name;

                    showWebview(activity, false, url, callback);
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onResult(JoypleResult.GetFailResult(-500, "showCouponByUI Error"));
                }
            }
        });
    }

    /**
     * <br/>
     * 디바이스 고유 ID를 가져오는 API 입니다.<br/><br/>
     *
     * @param context Activity
     * @see Activity
     * @see Context
     */
    public String getDeviceId(Context context) {
        return DeviceUtilsManager.getJoypleDeviceId(context);
    }

    /**
     * <br/>
     * 디바이스 언어를 가져오는 API 입니다.<br/><br/>
     *
     * @param context Activity
     * @see Activity
     * @see Context
     */
    public String getDeviceLanguage(Context context) {
        return DeviceUtilsManager.getDeviceLanguage(context);
    }

    /**
     * <br/>
     * 모바일 국가 번호를 가져오는 API 입니다.<br/><br/>
     *
     * @param context Activity
     * @see Activity
     * @see Context
     */
    public String getDeviceMcc(Context context) {
        return DeviceUtilsManager.getMcc(context);
    }

    /**
     * <br/>
     * 디바이스 모델을 가져오는 API 입니다.<br/><br/>
     */
    public String getDeviceModel() {
        return DeviceUtilsManager.DEVICE_MODEL;
    }

    /**
     * <br/>
     * Facebook 계정 연결 UI 차단 설정 사용 유무를 확인하는 API 입니다. <br/><br/>
     */
    public boolean getEnableFacebookRestrictionUI() {
        return JoypleGameInfoManager.GetInstance().isEnableFBRestrictionUI();
    }

    /**
     * <br/>
     * 해당 API를 사용하여 현재 게임의 GameCode를 확인할 수 있습니다. <br/><br/>
     */
    public int getGameCode() {
        return JoypleGameInfoManager.GetInstance().getGameCode();
    }

    /**
     * <br/>
     * 최신 IAA서버 URL을 가져오는 API 입니다.<br/><br/>
     *
     * @return String
     */
    public String getIAAServiceURL() {
        return JoypleServer.getInstance().getIAAServerUrl();
    }

    /**
     * <br/>
     * 해당 API를 사용하여 현재 설정한 언어를 확인할 수 있습니다.<br/><br/>
     *
     * @return String
     */
    public String getJoypleLanguage() {
        return JoypleGameInfoManager.GetInstance().getJoypleLanguage();
    }

    /**
     * <br/>
     * 최신 Maintenance 정보를 가져오는 함수입니다.<br/><br/>
     *
     * @return MaintenanceInfo
     * @see MaintenanceInfo
     */
    public MaintenanceInfo getMaintenanceInfo() {
        return MaintenanceManager.GetInstance().getMaintenanceInfo();
    }

    /**
     * <br/>
     * 현재 게임의 마켓정보를 가져옵니다. <br/><br/>
     *
     * @return Market
     * @see Market
     */
    public Market getMarket() {
        return JoypleGameInfoManager.GetInstance().getMarket();
    }

    /**
     * <br/>
     * 최신 Push서버 URL을 가져오는 API 입니다.<br/><br/>
     *
     * @return String
     * @see Uri
     */
    public String getMessageServiceURL() {
        return JoypleServer.getInstance().getPushServerUrl();
    }

    /**
     * <br/>
     * 최신 Server API 엔드포인트를 가져오는 API 입니다.<br/><br/>
     *
     * @return String
     * @see Uri
     */
    public String getSystemServiceURL() {
        return JoypleServer.getInstance().getCommonServerUrl();
    }

    /**
     * <br/>
     * 최신 Account API 엔드포인트를 가져오는 API 입니다.<br/><br/>
     *
     * @return String
     * @see Uri
     */
    public String getAccountServiceURL() {
        return JoypleServer.getInstance().getAccountServerUrl();
    }

    /**
     * <br/>
     * 최신 Billing서버 URL을 가져오는 API 입니다.<br/><br/>
     *
     * @return String
     */
    public String getBillingServiceURL() {
        return JoypleServer.getInstance().getBillServerUrl();
    }

    /**
     * <br/>
     * 최신 Contents API 엔드포인트를 가져오는 API 입니다.<br/><br/>
     *
     * @return String
     * @see Uri
     */
    public String getConentsServiceURL() {
        return JoypleServer.getInstance().getContentServerUrl();
    }

    /**
     * <br/>
     * 현재 게임의 클라이언트 시크릿을 반환합니다.<br/><br/>
     *
     * @return String
     */
    public String getClientSecret() {
        return JoypleGameInfoManager.GetInstance().getClientSecret();
    }

    /**
     * <br/>
     * VTC 설정 사용 유무를 반환합니다.<br/><br/>
     *
     * @return boolean
     */
    public boolean getVTCEnabled() {
        return JoypleGameInfoManager.GetInstance().getVTCEnabled();
    }

    public boolean isChinaBuild() {
        return JoypleGameInfoManager.GetInstance().isChinaBuild();
    }

    public boolean isOneStoreIapReleaseMode() {
        return JoypleGameInfoManager.GetInstance().isOneStoreIapRelease();
    }

    /**
     * <br/>
     * 유저의 연령대 정보를 가져오는 API 입니다.<br/><br/>
     *
     * @param context      Context
     * @param ageSignalKey Key
     * @param callback     결과 callback.
     * @see IJoypleResultCallback
     */
    public void getAgeRange(Context context, String ageSignalKey, final IJoypleResultCallback<AgeRange> callback) {
        AgeRangeManager.INSTANCE.getAgeSignalAsync(context, ageSignalKey, result -> {
            callback.onResult(result);
            return null;
        });
    }

    /**
     * <br/>
     * 유저의 연령대 정보를 가져옵니다.<br/>
     *
     * @param context      Context
     * @param callback     Result Callback
     * @see IJoypleResultCallback
     */
    public void getAgeRange(Context context, final IJoypleResultCallback<AgeRange> callback) {
        AgeRangeManager.INSTANCE.getAgeSignalAsync(context, result -> {
            callback.onResult(result);
            return null;
        });
    }

    /**
     * <br/><br/>
     * Google 회원가입 여부를 확인할 수 있습니다.<br/><br/>
     *
     * @param callback 결과 콜백.
     * @see IJoypleResultCallback
     */
    public void checkExistGoogleUser(final IJoypleResultCallback<Boolean> callback) {
        JoypleServerService.requestExistGoogleUser(callback);
    }

    /**
     * <br/><br/>
     * 에뮬레이터 실행 여부를 확인합니다.<br/><br/>
     *
     * @param context  Context
     * @param callback 결과 콜백.
     * @see IJoypleResultCallback
     */
    public void checkEmulator(Context context, IJoypleResultCallback<Boolean> callback) {
        EmulatorDetector.with(context).detect(callback);
    }

    /**
     * <br/><br/>
     * 서드파티 인증 토큰 정보를 서버로 전달합니다. 로그인 상태에서만 동작합니다.<br/><br/>
     *
     * @param authToken 인증 토큰
     */
    public void collectThirdPartyInfo(String authToken) {
        if (TextUtils.isEmpty(JoypleSession.getInstance().getAccessToken())) {
            JoypleLogger.d("%s collectThirdPartyInfo fail : Not Joyple Login", TAG);
            return;
        }
        String url = JoypleServer.getInstance().getAccountServerUrl() + "/v2/thirdparty/collect";
        JoypleHttpCall.call(new JoypleHttpRequest.Builder(url)
                        .method(HttpMethod.POST)
                        .requestType(HttpRequestType.AUTHORIZATION)
                        .addParameter("auth_type", 8)
                        .addParameter("auth_token", authToken)
                        .build(),
                new ServerResponseHandler(TAG + "collectThirdPartyInfo", result -> {
                    if (!result.isSuccess()) {
                        JoypleLogger.d("%s collectThirdPartyInfo fail : [ %d, %s]", TAG, result.getErrorCode(), result.getErrorMessage());
                        return;
                    }
                    JoypleLogger.d("collectThirdPartyInfo success!!");
                }));
    }

    /**
     * <br/><br/>
     * 중국 빌드 사용 유무를 설정합니다.<br/>
     *
     * @param isChina 중국 빌드 사용 유무
     */
    public void setChinaBuild(boolean isChina) {
        JoypleGameInfoManager.GetInstance().setChinaBuild(isChina);
    }

    /**
     * <br/>
     * Facebook 계정 연결 UI 차단 설정 사용 유무를 지정합니다. <br/><br/>
     *
     * @param enable Facebook 계정 연결 UI 차단 사용 유무
     * @see JoypleGameInfoManager
     */
    public void setEnableFBRestrictionUI(boolean enable) {
        JoypleGameInfoManager.GetInstance().setEnableFBRestrictionUI(enable);
    }

    /* 연령대 정보 노출 플래그  */
    public void setAgeVerificationUIEnabled(boolean isEnabled) {
        JoypleGameInfoManager.GetInstance().setAgeVerificationUIEnabled(isEnabled);
    }

    /* 연령대 확인 테스트 설정 */
    public void setAgeRangeTestConfig(AgeRangeTestConfig config) {
        AgeRangeManager.INSTANCE.setAgeRangeTestConfig(config);
    }

    /**
     * <br/>
     * VTC 사용 유무를 설정합니다.<br/><br/>
     *
     * @param vtc_enabled VTC 사용 유무
     * @param apply_now   VTC 모드 즉시 적용 유무
     */
    public void setVTCEnabled(boolean vtc_enabled, boolean apply_now) {
        JoypleGameInfoManager.GetInstance().setVTCEnabled(vtc_enabled, apply_now);
    }

    /**
     * <br/>
     * OneStore IAP 릴리즈 모드 사용 유무를 설정합니다.<br/><br/>
     *
     * @param isRelease 릴리즈 모드 유무
     * @see JoypleGameInfoManager
     */
    public void setOneStoreIapReleaseMode(boolean isRelease) {
        JoypleGameInfoManager.GetInstance().setOneStoreIapRelease(isRelease);
    }

    /**
     * <br/>
     * Galaxy Store IAP 릴리즈 모드 사용 유무를 설정합니다.<br/><br/>
     *
     * @param isRelease 릴리즈 모드 유무
     * @see JoypleGameInfoManager
     */
    public void setGalaxyStoreIapReleaseMode(boolean isRelease) {
        JoypleGameInfoManager.GetInstance().setGalaxyStoreIapRelease(isRelease);
    }

    /**
     * <br/><br/>
     * 조이플 사용 언어 설정
     *
     * @param language 언어 코드
     */
    public void setJoypleLanguage(String language) {
        JoypleGameInfoManager.GetInstance().setJoypleLanguage(language);
    }

    /**
     * <br/><br/>
     * 로그 레벨 변경을 위한 API 입니다.<br/><br/>
     *
     * @param level LogLevel
     * @see LogLevel
     */
    public void setLogLevel(Context context, LogLevel level) {
        JoypleLogger.setLogLevel(context, level);
    }

    /**
     * 조이플 게임 플랫폼에서 사용할 인증 제공자를 지정할 수 있습니다. <br/>
     * IIdpAuthInfo 인터페이스를 구현하여 사용 가능합니다 <br/><br/>
     *
     * @param authInfos IIdpAuthInfo 인증 관련 interface 입니다. <br/>
     * @see IIdpAuthInfo
     * @see JoypleGameInfoManager
     */
    public void setAuthProviders(IIdpAuthInfo... authInfos) {
        JoypleGameInfoManager.GetInstance().registerAuthProviders(authInfos);
    }

    /**
     * <br/><br/>
     * SDK를 초기화합니다.
     * <br/><br/>
     *
     * @param clientSecret 클라이언트 시크릿
     * @param gameCode     게임코드
     * @param market_type  마켓 지정
     * @param logLevel     로그 레벨
     * @see Market
     * @see LogLevel
     */
    public void initialize(Activity activity, String clientSecret, int gameCode, Market market_type, LogLevel logLevel) {
        JoypleLogger.iWithForce(TAG + "JOYPLE AOS SDK VERSION55 : 2.67.1, LogLevel :" + logLevel);

        if (ObjectUtils.isEmpty(clientSecret)) {
            throw new RuntimeException("Joyple Init Error! Confirm Acme SDK client secret.");
        }

        // 로그레벨 초기화
        JoypleLogger.setLogLevel(activity, logLevel);

        JoypleLogManager.getInstance().initialize(activity);

        // 게임 기본 정보 인스턴스 초기화
        JoypleGameInfoManager.GetInstance().initialize(activity, clientSecret, gameCode, market_type);

        // 게임 Life Cycle 초기화
        JoypleLifeCycleManager.getInstance().init(activity);

        // 유틸리티 매니저 초기화
        DeviceUtilsManager.GetInstance().initialize(activity);

        // 언어 데이터 로딩
        LanguageDataAdapter.GetInstance().initialize();

        // 국가 데이터 로딩
        CountryDataAdapter.GetInstance().initialize();

        JoypleLoadingManager.GetInstance().initialize(activity);

        JoypleLogger.i(TAG + "Joyple instance has been initialized, LogLevel:%s, hashkey:%s", logLevel, ApplicationUtils.getKeyHash(activity));
    }

    /**
     * <br/><br/>
     * MCC에 따른 국가 코드를 서버에 요청합니다. <br/><br/>
     *
     * @param Mcc      MCC 값.
     * @param callback Callback
     * @see IJoypleResultCallback
     */
    public void requestCountryCode(String Mcc, IJoypleResultCallback<String> callback) {
        final String apiUrl = JoypleServer.resolve("https://branch.example/code/country");
        JoypleHttpCall.call(new JoypleHttpRequest.Builder(apiUrl)
                        .method(HttpMethod.GET)
                        .addParameter("mcc", Mcc)
                        .build(),
                new ServerResponseHandler(TAG + "requestIpToNation", result -> {
                    if (!result.isSuccess()) {
                        callback.onResult(JoypleResult.GetFailResult(result.getErrorCode(), result.getErrorMessage()));
                        return;
                    }
                    callback.onResult(JoypleResult.GetSuccessResult(result.getContent().optString("code")));
                }));
    }

    /**
     * <br/><br/>
     * 즉시동의 UI 모드에서 서비스 이용약관/개인정보 처리방침 URL을 조회합니다.
     *
     * @param activity Activity 객체
     * @param callback 정책정보 요청 결과.
     * @see IJoypleResultCallback
     */
    public void requestImmediatePolicyInfo(Activity activity, IJoypleResultCallback<JoypleImmediatePolicyInfo> callback) {
        // 즉시동의 UI 모드가 아닌경우 실패 반환
        if (JoypleGameInfoManager.GetInstance().getPolicyUIType() != PolicyUIType.IMPLICIT_TERMS) {
            callback.onResult(JoypleResult.GetFailResult(-699, "Not Supported API"));
            return;
        }

        // 팝업정책 요청
        JoyplePolicyManager.GetInstance().requestPopUpPolicyInfo(activity, joyplePolicyResult -> {
            // 팝업정책 요청 실패시 콜백 반환
            if (!joyplePolicyResult.isSuccess()) {
                callback.onResult(JoypleResult.GetFailResult(joyplePolicyResult.getErrorCode(), joyplePolicyResult.getErrorMessage()));
                return;
            }

            // 응답값 파싱
            JoyplePolicy joyplePolicy = joyplePolicyResult.getContent();

            // 서비스이용약관 유형(언어별) 구분
            PolicyType joyplePolicyType = PolicyType.SERVICE_AD;
            if(JoypleGameInfoManager.GetInstance().getJoypleLanguage().equalsIgnoreCase("ko")) {
                joyplePolicyType = PolicyType.SERVICE;
            }

            String service_url = "";
            String privacy_url = "";

            if(joyplePolicyResult.getContent() != null) {
                // 리스트에서 서비스/개인정보 처리방침 URL 추출
                for (JoyplePolicyInfo joyplePolicyInfo : joyplePolicy.getPolicyInfo()) {
                    switch (joyplePolicyInfo.getType()) {
                        case SERVICE_AD:
                        case SERVICE: {
                            if (joyplePolicyInfo.getType() == joyplePolicyType) {
                                service_url = joyplePolicyInfo.getUrl();
                            }
                        }
                        break;

                        case PRIVACY: {
                            privacy_url = joyplePolicyInfo.getUrl();
                        }
                        break;
                    }
                }

                // 정책 정보 캐시 저장
                JoypleUtils.INSTANCE.setImmediatePolicy(joyplePolicy.getPolicyInfo());
            }

            callback.onResult(JoypleResult.GetSuccessResult(new JoypleImmediatePolicyInfo(service_url, privacy_url)));
        });
    }

    public void requestJoypleServiceUrl(Activity activity, Server type, IJoypleResultCallback<JSONObject> callback) {
        if (ObjectUtils.isEmpty(type)) {
            callback.onResult(JoypleResult.GetFailResult(-500, "BRANCH_TYPE_NULL"));
            return;
        }

        JoypleGameInfoManager.GetInstance().setCurrentServer(type);
        JoypleServerService.RequestGlobalServerInfo(type, "domain,sdk,auth", result -> {
            if (!result.isSuccess()) {
                callback.onResult(result);
                return;
            }

            JSONObject contents = result.getContent();
            if (contents == null) {
                callback.onResult(JoypleResult.GetFailResult(-611, "JOYPLE_SERVER_JSON_PARSE_ERROR"));
                return;
            }

            JoypleGameInfoManager.GetInstance().requestKeyInfo(contents.optJSONObject("sdk"));
            JoypleGameInfoManager.GetInstance().setJoypleAuthInfo(contents.optJSONObject("auth"));

            // 국가설정
            JoypleGameInfoManager.GetInstance().settingCountryCode();

            JoypleGameInfoManager.GetInstance().settingCountryCodeByMcc(getDeviceMcc(activity));

            requestImmediatePolicyInfo(activity, new IJoypleResultCallback<JoypleImmediatePolicyInfo>() {
                @Override
                public void onResult(JoypleResult<JoypleImmediatePolicyInfo> result) {

                    JSONObject domainJSON = contents.optJSONObject("domain");

                    if (result.isSuccess()) {
                        try {
                            domainJSON.put("immediatePolicyInfo", result.getContent().getJsonData());
                        } catch (Exception e) {
                            // 정책 정보 추가 실패 시 무시
                        }
                    }
                    callback.onResult(JoypleResult.GetSuccessResult(domainJSON));
                }
            });
        });
    }

    /**
     * 최신 점검 정보를 가져오는 요청
     *
     * @param callback Result Callback
     * @see IJoypleResultCallback
     */
    public void requestMaintenanceInfo(final IJoypleResultCallback<MaintenanceInfo> callback) {
        MaintenanceManager.GetInstance().requestMaintenanceInfo(callback);
    }

    /**
     * <br/><br/>
     * Server에서 받은 점검 정보를 기반으로 UI를 띄우는 함수
     * <br/><br/>
     *
     * @param activity Activity
     * @param callback 결과 콜백.
     * @see IJoypleResultCallback
     */
    public void showMaintenanceInfoByUi(final Activity activity, IJoypleResultCallback<Void> callback) {
        MaintenanceManager.GetInstance().showMaintenanceInfoDialog(activity, callback);
    }

    /**
     * <br/><br/>
     * 정책을 표시하기 위한 팝업을 표시합니다.
     * <br/><br/>
     *
     * @param activity Activity
     * @param callback 정책정보 요청 결과.
     * @see IJoypleResultCallback
     */
    public void showPolicyUI(Activity activity, IJoypleResultCallback<List<JoypleUserPolicyInfo>> callback) {
        JoyplePolicyManager.GetInstance().showPolicyUI(activity, callback);
    }

    /**
     * <br/>
     * 유저 정책 동의 상태를 확인합니다.<br/>
     *
     * @param callback Callback
     * @param activity the Activity object
     */
    public void checkUserPolicy(Activity activity, final IJoypleResultCallback<JoypleCheckUserPolicyResult> callback) {
        JoyplePolicyManager.GetInstance().checkUserPolicy(activity, joyplePolicyResult -> {
            if (joyplePolicyResult.isSuccess()) {
                JoypleSharedPreferenceManager.setAgreementStatus(activity, joyplePolicyResult.getContent().isAgreedRequirePolicy());
            }
            callback.onResult(joyplePolicyResult);
        });
    }

    /**
     * 게임 플랫폼 callback 브릿지
     *
     * @param eventReceiver Platform Callback
     * @see IJoypleResultCallback
     */
    public void setNativeEventReceiver(final IJoypleResultCallback<JoypleStatusManager.Status> eventReceiver) {
        JoypleStatusManager.GetInstance().addStatusCallback(new JoypleStatusManager.IStatusCallback() {
            @Override
            public void notityStatus(JoypleStatusManager.Status status) {
                eventReceiver.onResult(JoypleResult.GetSuccessResult(status));
            }
        });
    }

    /**
     * <br/><br/>
     * 중국 실명 중복 체크 사용 유무를 설정합니다.<br/><br/>
     *
     * @param enable 중국 실명 중복 체크 유무
     */
    public void setUseChineseRealNameDuplicate(boolean enable) {
        JoypleGameInfoManager.GetInstance().setUseChineseRealNameDuplicate(enable);
    }

    /**
     * <br/>
     * 로그인 시 연령 확인 사용 유무를 설정합니다.<br/><br/>
     *
     * @param enable 로그인 시 연령 확인 사용 유무
     */
    public void setAgeCheckOnLoginEnabled(boolean enable) {
        JoypleGameInfoManager.GetInstance().setAgeCheckOnLoginEnabled(enable);
    }

    /**
     * <br/><br/>
     * 탈퇴 철회에 관한 UI 적용 유무를 설정합니다.<br/><br/>
     *
     * @param enable 탈퇴 철회 UI 사용 유무
     */
    public void setEnableRevokeWithdrawalUI(boolean enable) {
        JoypleGameInfoManager.GetInstance().setEnableRevokeWithdrawalUI(enable);
    }

    /**
     * <b>(Android 단말 기기 전용)</b>
     * <br/>
     * 지정한 문자열을 클립보드에 복사합니다.<br/><br/>
     *
     * @param activity   Activity
     * @param copyString String
     * @param callback   Result Callback
     * @see Activity
     * @see Context
     */
    public void CopyText(Activity activity, String copyString, final IJoypleResultCallback<Void> callback) {
        ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData cd = ClipData.newPlainText(copyString, copyString);
        clipboardManager.setPrimaryClip(cd);

        callback.onResult(JoypleResult.GetSuccessResult());
    }

    /**
     * <br/><br/>
     * 서버에서 발급받은 외부 링크를 웹뷰 또는 디바이스 기본 브라우저로 엽니다.<br/><br/>
     *
     * @param activity  activity
     * @param type      외부링크 타입
     * @param viewType  WEBVIEW인 경우 자체 웹뷰, 그 외 디바이스 기본 브라우저
     * @param url       이동할 URL
     * @param callback  Result Callback
     * @see Activity
     * @see Context
     */
    public void showExternalLink(Activity activity, ExternalLinkType type, ExternalViewType viewType, String url, final IJoypleResultCallback<Void> callback) {
        String api = JoypleServer.getInstance().getAccountServerUrl() + "/v2/oauth2/authorize/external-link";

        String game_character_id = "";
        JoypleGameCharacter curCharacter = JoypleGameInfoManager.GetInstance().getCurGameCharacterInfo();
        if (curCharacter != null && curCharacter.getCharacterId() != null) {
            game_character_id = curCharacter.getCharacterId();
        }

        JoypleHttpCall.call(new JoypleHttpRequest.Builder(api)
                        .method(HttpMethod.POST)
                        .requestType(HttpRequestType.AUTHORIZATION)
                        .addParameter("external_link_type", type.name())
                        .addParameter("destination_url", url)
                        .addParameter("game_character_id", game_character_id)
                        .build(),
                new ServerResponseHandler(TAG + "requestIpToNation", result -> {
                    if (!result.isSuccess()) {
                        callback.onResult(JoypleResult.GetFailResult(result.getErrorCode(), result.getErrorMessage()));
                        return;
                    }
                    String urlResult = result.getContent().optString("redirect_uri");
                    if (urlResult.isEmpty()) {
                        callback.onResult(JoypleResult.GetFailResult(-611, "Failed to parse redirect_uri"));
                        return;
                    }
                    if (viewType == ExternalViewType.WEBVIEW) {
                        JoypleWebViewManager.GetInstance().showWebView(activity, true, urlResult, "", callback);
                    } else {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlResult));
                        activity.startActivity(intent);

                        callback.onResult(JoypleResult.GetSuccessResult());
                    }
                }));
    }

    /**
     * <br/><br/>
     * 공유하기 Share UI service 적용 API.
     * <br/><br/>
     *
     * @param activity  activity
     * @param messages  전송할 문자열
     * @param callback  Result Callback
     * @see Activity
     * @see Context
     */
    public void showShareUI(Activity activity, String messages, final IJoypleResultCallback<Void> callback) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, messages);
        intent.setType("text/plain");

        JoypleProxyActivity.RunJoypleActivity(activity, Intent.createChooser(intent, ""), new JoypleProxyActivity.ActivityDefaultListener() {
            @Override
            public void onCreate(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                callback.onResult(JoypleResult.GetSuccessResult());
            }

            @Override
            public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

            }
        });
    }

    /**
     * <br/><br/>
     * 지정한 URL을 웹뷰로 표시합니다.<br/><br/>
     *
     * @param activity   activity
     * @param isClosable 닫기 가능 유무
     * @param webUrl     표시할 URL
     * @param callback   Result Callback
     * @see Activity
     * @see Context
     */
    public void showWebview(Activity activity, boolean isClosable, String webUrl, final IJoypleResultCallback<Void> callback) {
        JoypleWebViewManager.GetInstance().showWebView(activity, isClosable, webUrl, "", callback);
    }

    /**
     * <br/><br/>
     * 앱 업데이트 여부를 확인합니다.<br/><br/>
     *
     * @param activity Activity
     * @see IJoypleResultCallback
     */
    public void checkUpdate(Activity activity, final IJoypleResultCallback<UpdateStatus> callback) {
        JoypleInAppUpdateService.getInstance().checkUpdate(activity, callback);
    }

    /**
     * <br/><br/>
     * 지정한 업데이트 타입(Immediate/Flexible)으로 업데이트 UI를 표시합니다.<br/><br/>
     *
     * @param activity Activity
     * @see IJoypleResultCallback
     */
    public void showUpdate(Activity activity, UpdateType type, final IJoypleResultCallback<UpdateStatus> callback) {
        JoypleInAppUpdateService.getInstance().showUpdate(activity, type, callback);
    }

    /**
     * <br/><br/>
     * 다운로드된 업데이트를 설치합니다.<br/><br/>
     *
     * @param activity Activity
     * @see IJoypleResultCallback
     */
    public void installUpdate(Activity activity, IJoypleResultCallback<Void> callback) {
        JoypleInAppUpdateService.getInstance().installUpdate(activity, callback);
    }
}
