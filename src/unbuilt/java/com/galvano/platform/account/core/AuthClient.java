/*
 * Provides the shared base for the login clients. The static factory maps an AuthType to a
 * subclass instance, and the base class runs the common login path: maintenance checks, the
 * subclass's own authorization, the token exchange with the account server, and the profile fetch.
 * Subclasses supply account parameters, email, password, token and IdP steps through abstract
 * hooks. This class sends the requests, turns failures into JoypleResult error codes and expires
 * the session to a depth chosen by the error code. Results come back only through
 * IJoypleResultCallback, sometimes after a dialog. A static lock guards the device-id file on
 * external storage, and each instance keeps its own local device id, verified user key and service
 * type.
 */
package com.galvano.platform.account.core;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import com.galvano.platform.Joyple;
import com.galvano.platform.account.JoypleAccountAPI;
import com.galvano.platform.account.api.Profile;
import com.galvano.platform.account.exception.JoypleException;
import com.galvano.platform.account.exception.JoypleRuntimeException;
import com.galvano.platform.account.exception.type.JoypleExceptionType;
import com.galvano.platform.account.model.JoypleProfile;
import com.galvano.platform.account.model.JoypleToken;
import com.galvano.platform.account.model.common.JoypleAPIError;
import com.galvano.platform.account.model.common.JoypleObject;
import com.galvano.platform.account.model.local.JoypleData;
import com.galvano.platform.account.net.JoypleAppRequest;
import com.galvano.platform.account.net.JoypleAppResponse;
import com.galvano.platform.account.net.Request;
import com.galvano.platform.account.net.Response;
import com.galvano.platform.common.JoypleCommonService;
import com.galvano.platform.common.JoypleGameInfoManager;
import com.galvano.platform.common.core.AuthType;
import com.galvano.platform.common.core.IJoypleResultCallback;
import com.galvano.platform.common.core.JoypleResult;
import com.galvano.platform.common.core.JoypleSharedPreferenceManager;
import com.galvano.platform.common.database.LanguageDataAdapter;
import com.galvano.platform.common.idp.google.JoypleGoogleService;
import com.galvano.platform.common.internal.JoypleDialog;
import com.galvano.platform.common.log.JoypleLogger;
import com.galvano.platform.common.notice.maintenance.MaintenanceInfo;
import com.galvano.platform.common.notice.maintenance.MaintenanceManager;
import com.galvano.platform.common.permission.JoyplePermissionHelper;
import com.galvano.platform.common.server.JoypleServer;
import com.galvano.platform.common.utils.AsyncErrorDialog;
import com.galvano.platform.common.utils.CryptoInfo;
import com.galvano.platform.common.utils.CryptoUtil;
import com.galvano.platform.common.utils.DeviceUtilsManager;
import com.galvano.platform.common.utils.JoypleUtil;
import com.galvano.platform.common.utils.ObjectUtils;
import com.galvano.platform.googlepc.JoypleGooglePCService;
import com.galvano.platform.recommend.JoypleRecommendService;
import com.galvano.platform.user.JoypleUserService;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Method;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each client object returned by getInstance keeps the instance fields below between calls. This
 * is why a verified user key stored by requestVerityAccount is still there for a later
 * requestMergeAccount on the same client.
 */
abstract public class AuthClient {
    /**
     * Prefix added to this class's log lines; the messages below are appended to it with no
     * separator.
     */
    private static final String TAG = JoypleUtil.GetClassTagName(AuthClient.class);
    /**
     * These are request parameter names as the account server receives them. Changing a string
     * changes the wire format, not just a local label.
     */
    protected static final String LANGUAGE_PARAM_KEY = "lan";
    protected static final String MARKET_PARAM_KEY = "market";
    protected static final String MCC_PARAM_KEY = "mcc";
    protected static final String LOGIN_TYPE_PARAM_KEY = "login_type";
    protected static final String LOGIN_ID_PARAM_KEY = "id";
    protected static final String LOGIN_SNS_KEY = "sns_key";
    protected static final String LOGIN_UID_PARAM_KEY = "uid";
    protected static final String VERIFIED_USERKEY_PARAM_KEY = "verified_userkey";
    protected static final String SELECTED_USERKEY_PARAM_KEY = "selected_userkey";
    protected static final String POLICY_PARAM_KEY = "policy";
    protected static final String PASSWORD_PARAM_KEY = "password";
    /**
     * Public, unlike most keys here, so code outside this class can build requests with the same
     * password and email names.
     */
    public static final String PW_PARAM_KEY = "pw";
    protected static final String PASSWORD_MATCH_PARAM_KEY = "password_match";
    public static final String EMAIL_PARAM_KEY = "email";
    protected static final String EXTRA_DATA_PARAM_KEY = "extra_data";
    protected static final String GAME_EXISTS_PARAM_KEY = "game_exists";
    protected static final String DEVICE_COLLECT_STATE_PARAM_KEY = "device_collect_state";

    /**
     * Folder and file names under the public external storage directory. setLocalJDID keeps the
     * device id there so it survives reinstalls of the app.
     */
    protected static final String ANDROID_ID_FOLDER = "Joyple";
    protected static final String ANDROID_ID_FILE_NAME = "Joyple_data";
    /**
     * Static empty array used as a monitor in setLocalJDID. Because it is static, every AuthClient
     * subclass instance shares it, so only one constructor at a time reads or creates the
     * device-id file.
     */
    static final Object[] sJoypleDataLock = new Object[]{};


    /**
     * Holds the same text as the literal parameter name that synchronizeContacts sends with the
     * contact list.
     */
    protected static final String MDN_LIST_KEY = "mdnlist";

    /**
     * This message and the next both read "LOGIN_ERROR", so callers tell them apart only by the
     * error codes paired with them: -519 after a failed profile fetch and -518 after a failed
     * maintenance fetch.
     */
    protected static final String REQUEST_USERINFO_AFTER_LOGIN_ERROR_MESSAGE = "LOGIN_ERROR";
    protected static final String REQUEST_MAINTENANCE_INFO_ERROR_MESSAGE = "LOGIN_ERROR";
    /**
     * Sent with error code -517 whenever a platform or game maintenance dialog ends the login.
     */
    public static final String MAINTENANCE_ERROR_MESSAGE = "MAINTENANCE_ERROR";

    public static final String KAKAO_PLAYER_ID_KEY = "kakao_player_id";

    /**
     * Device id read from, or first written to, the external file. It stays empty when storage,
     * permission or the file read fails, and joypleAuthorize then skips the old_jdid extra data.
     */
    protected String _localJDID = "";  // local storage or memory 값

    public static final String SNS_ACCESS_TOKEN_PARAM_KEY = "sns_access_token";

    /**
     * Filled from the "userkey" field of a successful requestVerityAccount response.
     * requestMergeAccount refuses to run while it is empty.
     */
    private String _verifiedUserkey = "";
    /**
     * Starts at -1. requestVerityAccount proceeds only when this equals 3, so some other step must
     * set it before verification can run.
     */
    protected int _serviceType = -1;

    /**
     * Maps each login type to its client. EMAIL and JOYPLE share one client, and AUTO_LOGIN and
     * REFRESH_TOKEN share another. Any type not listed, including null, is logged and falls back
     * to the guest client. For example, a null authType formats as "(null)" in the log and the
     * guest client is returned.
     */
    public static AuthClient getInstance(AuthType authType) {
        if (authType == AuthType.EMAIL || authType == AuthType.JOYPLE) {
            return AuthClientJoyple.getInstance();
        } else if (authType == AuthType.GUEST) {
            return AuthClientGuest.getInstance();
        } else if (authType == AuthType.FACEBOOK) {
            return AuthClientFacebook.getInstance();
        } else if (authType == AuthType.GOOGLE) {
            return AuthClientGoogle.getInstance();
        } else if (authType == AuthType.AUTO_LOGIN || authType == AuthType.REFRESH_TOKEN) {
            return AuthClientRefreshToken.getInstance();
        } else if(authType == AuthType.RETRY_API) {
            return AuthClientRetryAPI.getInstance();
        } else if(authType == AuthType.JOIN) {
            return AuthClientJoin.getInstance();
        } else if(authType == AuthType.KAKAO) {
            return AuthClientKakao.getInstance();
        } else if(authType == AuthType.APPLE) {
            return AuthClientApple.getInstance();
        } else if(authType == AuthType.VTC) {
            // VTC is looked up by class name at run time, so builds without that class still
            // compile. Any failure (class missing, no getInstance method, invoke error) becomes an
            // unchecked JoypleRuntimeException.
            try {
                Class<?> clazz = Class.forName("com.galvano.platform.idp.vtc.AuthClientVTC");
                Method getInstance = clazz.getMethod("getInstance");
                // Invoked with a null target because getInstance is expected to be static. The
                // cast fails inside the try if the returned object is not an AuthClient.
                AuthClient authClient = (AuthClient) getInstance.invoke(null);
                return authClient;
            } catch (Exception e) {
                throw new JoypleRuntimeException("Not Found JoypleVTC.jar!");
            }
        } else {
            // Locale.US keeps the log formatting independent of the device locale.
            String log = String.format(Locale.US, "Not found this AuthClientType!. (%s)", authType);
            JoypleLogger.d(TAG + log);
            return AuthClientGuest.getInstance();
        }
    }

    /**
     * The returned type drives many branches here: the Google PC guest check, the Apple extra
     * data, the error-code mapping, the dormant dialog text, the login_type parameter and which
     * types may merge.
     */
    abstract protected AuthType getAuthType();

    /**
     * Defaults to true and is set back to true after every failed thirdPartyAccountLink, so a
     * false value set through the setter lasts only until a link fails.
     */
    private boolean _showThirdPartyLinkErrorDialog = true;

    /*
     * 여기에 공통 멤버변수를 위해 하기전에 AuthX 생성시 멤버변수 존재 여부 꼭 살펴볼것
     */

    /**
     * initialize.
     */
    abstract public void init(final Activity activity, IJoypleResultCallback<AuthClient> callback);

    /**
     * 자동로그인 시 IdP 로그인
     */
    abstract public void autoIdpLogin(final Activity activity, IJoypleResultCallback<Void> callback);

    /**
     * Construction runs setLocalJDID, so creating a client may touch external storage. The
     * device-id manager and the main context in JoypleGameInfoManager must already be available.
     */
    public AuthClient() {
        setLocalJDID();
    }

    // 디바이스 정보를 외부 저장장치에 저장 (jdid)
    private void setLocalJDID() {
        // Current device id. It is written to the file only when no file exists yet; an existing
        // file's value takes priority.
        String tmpJDID = DeviceUtilsManager.GetInstance().getJoypleDeviceId();
        // All three conditions must hold: media mounted, a non-empty current id, and
        // WRITE_EXTERNAL_STORAGE granted. Otherwise the file is never touched and _localJDID stays
        // "".
        if (isExternalStorageWritable() && !TextUtils.isEmpty(tmpJDID) && JoyplePermissionHelper.IsPermissionGranted(
            JoypleGameInfoManager.GetInstance().getMainContext(),
            "android.permission.WRITE_EXTERNAL_STORAGE")
        ) {
            // File existence check, open and read/write happen under the shared lock. Two
            // instances built at once therefore cannot both find no file and both write one.
            synchronized(sJoypleDataLock) {
                RandomAccessFile file = null;
                try {
                    //데이터 저장, 크리에이트
                    File dir = new File(Environment.getExternalStoragePublicDirectory(ANDROID_ID_FOLDER).getAbsolutePath());
                    // mkdir creates only this one level and its result is not checked. If the
                    // folder still does not exist, opening the file throws an IOException, which
                    // the catch below handles.
                    if (!dir.exists()) {
                        dir.mkdir();
                    }
                    File f = new File(Environment.getExternalStoragePublicDirectory(ANDROID_ID_FOLDER), ANDROID_ID_FILE_NAME);
                    // Existence is checked before the RandomAccessFile opens, because "rw" mode
                    // creates a missing file and a later check would always see it.
                    boolean isCreated = false;
                    if (f.exists()) {
                        isCreated = true;
                    }
                    file = new RandomAccessFile(f, "rw");
                    // When the file exists, its stored id wins over the current one. Example: the
                    // file holds "abc" and the device now reports "xyz"; _localJDID becomes "abc",
                    // and joypleAuthorize later sends it as old_jdid. An empty or truncated file
                    // makes readUTF throw EOFException, leaving _localJDID empty.
                    if (isCreated) {
                        String data = file.readUTF();
                        _localJDID = data;
                        JoypleLogger.d(TAG + " joyple data file  : " + _localJDID);
                    } else {
                        // Need to write/store your ID to file
                        file.setLength(0);
                        file.writeUTF(tmpJDID);
                        _localJDID = tmpJDID;
                        JoypleLogger.d(TAG + " create joyple data file (jdid : %s) ", tmpJDID);
                    }
                } catch (IOException ioe) {
                    // Storage failures are only printed and never propagate, so the constructor
                    // still succeeds, with an empty local id.
                    ioe.printStackTrace();
                } finally {
                    // Closing in finally releases the file handle even after a failed read or
                    // write. A failed close is ignored.
                    if (file != null) {
                        try {
                            file.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
            }
        }
    }

    /**
     * True only for MEDIA_MOUNTED. A read-only mount or missing media returns false, which stops
     * setLocalJDID from opening the file.
     */
    protected boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    public void setShowThirdPartyLinkErrorDialog(boolean showThirdPartyLinkErrorDialog) {
        _showThirdPartyLinkErrorDialog = showThirdPartyLinkErrorDialog;
    }

    public abstract void setExtraData(Bundle extras);

    /**
     * Public entry point for logging in with this client's type. A guest login on a device where
     * isGooglePC is true fails at once with -539 and makes no network call. Otherwise maintenance
     * info is fetched first: a failed fetch ends with -518, and a successful one continues to the
     * maintenance gates and the type-specific login.
     */
    public void authorize(final Activity activity, final int gameCode,
                          final IJoypleResultCallback<Void> callback) {
        // 구글 pc는 guest 로그인 없음
        if (getAuthType() == AuthType.GUEST && JoypleGooglePCService.GetInstance().isGooglePC(activity)) {
            callback.onResult(
                JoypleResult.GetFailResult(-539, "There is no guest login on Google PC!")
            );
        } else {
            MaintenanceManager.GetInstance().requestMaintenanceInfo(activity.getApplicationContext(),
                new IJoypleResultCallback<MaintenanceInfo>() {
                    @Override
                    public void onResult(JoypleResult<MaintenanceInfo> result) {
                        if (!result.isSuccess()) {
                            JoypleLogger.d("REQUEST_MAINTENANCE_ERROR");
                            callback.onResult(
                                JoypleResult.GetFailResult(-518,
                                    REQUEST_MAINTENANCE_INFO_ERROR_MESSAGE));

                            return;
                        }

                        checkMaintenanceNAuthorizeByType(activity, gameCode, callback);
                    }
                });
        }
    }

    /**
     * Applies two maintenance gates around the login. The platform-wide gate runs before
     * authorizeByType, so no IdP login happens during platform maintenance. The game gate runs
     * after a successful login, because deciding whether the user may bypass it needs the
     * logged-in user key.
     */
    private void checkMaintenanceNAuthorizeByType(final Activity activity, final int gameCode,
                                                  final IJoypleResultCallback<Void> callback) {

        /*
         Joyple 점검 switch on 이면
           - 점검팝업 안내, idp 로그인 호출하지 않음
         */

        if (MaintenanceManager.GetInstance().isJoypleMaintenance()) {
            JoypleLogger.d("Being Joyple Service Maintenance");
            MaintenanceManager.GetInstance().showMaintenanceInfoDialog(activity, true,
                new IJoypleResultCallback<Void>() {
                    @Override
                    public void onResult(JoypleResult<Void> result) {
                        callback.onResult(
                            JoypleResult.GetFailResult(-517,
                                MAINTENANCE_ERROR_MESSAGE));
                    }
                });
        } else {

            // The subclass login runs here. Only its result decides whether the game maintenance
            // check is reached.
            authorizeByType(activity, gameCode, new IJoypleResultCallback<Void>() {
                @Override
                public void onResult(final JoypleResult<Void> result) {
                    // A login failure is passed through unchanged, with its own code and message,
                    // and the game gate is skipped.
                    if (!result.isSuccess()) {
                        callback.onResult(result);
                        return;
                    }

                    // Game's maintenance information for target game_code must be existed.
                    if (MaintenanceManager.GetInstance()
                        .isMaintenancedMarket(JoypleGameInfoManager.GetInstance().getMarket()) && JoypleGameInfoManager.GetInstance().isUseGameMaintenaceService()) {
                        if (MaintenanceManager.GetInstance().isGameMaintenance()) {
                            JoypleLogger.d("Being Game Service Maintenance");

                            // The user key comes from the local profile that the completed login
                            // just stored, which is why this check has to follow authorizeByType.
                            String userKey = Profile.getLocalUser().getUserKey();
                            MaintenanceInfo maintenanceInfo =
                                MaintenanceManager.GetInstance().getMaintenanceInfo();

                            // A user not on the bypass list loses the local data and session state
                            // through doExpiresSessionState, which leaves the character info and
                            // the authExpires hook untouched. The maintenance dialog is then shown
                            // and -517 is reported when it closes.
                            if (!maintenanceInfo.isBypassUser(userKey)) {
                                doExpiresSessionState();
                                JoypleLogger.d(userKey + " Is Not Bypass User");
                                MaintenanceManager.GetInstance().showMaintenanceInfoDialog(activity,
                                    false, new IJoypleResultCallback<Void>() {
                                        @Override
                                        public void onResult(JoypleResult<Void> result) {
                                            callback.onResult(
                                                JoypleResult.GetFailResult(-517,
                                                    MAINTENANCE_ERROR_MESSAGE));
                                        }
                                    });
                                return;
                            } else {
                                JoypleLogger.d(userKey + " Is Bypass User");
                            }
                        }
                    }

                    // Reached when no game maintenance applies or the user is on the bypass list.
                    // The login is then reported as a success.
                    callback.onResult(JoypleResult.GetSuccessResult());
                }
            });
        }
    }

    /**
     * Subclasses perform their own IdP or credential step here and must call the callback once. A
     * failure result stops checkMaintenanceNAuthorizeByType from running the game maintenance
     * gate.
     */
    abstract protected void authorizeByType(Activity parent, final int gameCode,
                                            final IJoypleResultCallback<Void> callback);

    /**
     * joypleAuthorize adds keys straight into the returned map, so subclasses must return a
     * mutable map, not a shared constant.
     */
    abstract protected Map<String, Object> getAcountInfo();

    /**
     * Builds the authorization parameters and sends them to the account server. It then turns
     * certain failure codes into a dormant-account dialog or an IdP-specific error code.
     */
    protected void joypleAuthorize(final Activity activity,
                                   final IJoypleResultCallback<Void> callback) {
        Map<String, Object> accountInfo = getAcountInfo();
        // Country code and market code are added on top of whatever the subclass supplied and
        // overwrite any entries with the same keys.
        accountInfo.put(MCC_PARAM_KEY, DeviceUtilsManager.GetInstance().getMcc());
        accountInfo.put(MARKET_PARAM_KEY, JoypleGameInfoManager.GetInstance().getMarket().getMarketCode(false));

        // old_jdid is sent only when both ids are non-empty and differ. Example: stored "abc",
        // current "xyz" gives extra_data {"old_jdid":"abc"}. Equal ids, or an empty stored id, add
        // nothing.
        String deviceId = DeviceUtilsManager.getJoypleDeviceId(activity);
        if (!TextUtils.isEmpty(deviceId) && !TextUtils.isEmpty(_localJDID) && !deviceId.equals(_localJDID)) {
            JSONObject extraData = new JSONObject();
            try {
                extraData.put("old_jdid", _localJDID);
                accountInfo.put(EXTRA_DATA_PARAM_KEY, extraData.toString());
            } catch (JSONException e) {
                JoypleLogger.d(TAG + "JSONException = %s", e.getMessage());
            }
            JoypleLogger.d(TAG + "extra data = %s", extraData.toString());
        }

        // Apple logins replace extra_data with {"service_type":"web"}. Because the key is the
        // same, any old_jdid set above is dropped for this type.
        if (getAuthType().getLoginType() == AuthType.APPLE.getLoginType()) {
            JSONObject jsonObject = new JSONObject();
            try{
                jsonObject.put("service_type", "web");
                accountInfo.put(EXTRA_DATA_PARAM_KEY, jsonObject.toString());
            } catch (JSONException e) {
                JoypleLogger.d(TAG + "JSONException = %s", e.getMessage());
            }
        }

        // The error has already passed through handleException by the time it arrives here, so the
        // session has been expired to the depth chosen for its code. -150 opens the dormant
        // dialog, which reuses the same accountInfo. -145 is remapped per IdP. Everything else
        // passes through.
        requestJoypleAuthorize(activity, accountInfo, new IJoypleResultCallback<Void>() {
            @Override
            public void onResult(JoypleResult<Void> result) {
                if (!result.isSuccess()) {
                    if (result.getErrorCode() == -150) {
                        showDormainUserDialog(activity, accountInfo, callback);
                    } else if (result.getErrorCode() == -145) {
                        callback.onResult(JoypleResult.GetFailResult(
                            (getThirdPartyAuthErrorCode(getAuthType())), result.getErrorMessage())
                        );
                    } else {
                        callback.onResult(result);
                    }
                } else {
                    callback.onResult(result);
                }
            }
        });
    }

    /**
     * Maps the generic -145 to a code per IdP: GOOGLE -528, APPLE -529, FACEBOOK -530, VTC -531.
     * Every other type keeps -145, so for them the remapping in joypleAuthorize changes nothing.
     */
    private int getThirdPartyAuthErrorCode(AuthType authType) {
        switch(authType){
            case GOOGLE:
                return -528;
            case APPLE:
                return -529;
            case FACEBOOK:
                return -530;
            case VTC:
                return -531;
            default:
                return -145;
        }
    }

    /**
     * A null map throws an unchecked JoypleRuntimeException instead of reporting through the
     * callback. Success continues into joypleLoginComplete, and any server error goes to
     * handleException.
     */
    private void requestJoypleAuthorize(final Activity activity,
                                        final Map<String, Object> accountInfo, final IJoypleResultCallback<Void> callback) {
        if (accountInfo == null) {
            throw new JoypleRuntimeException(
                "Unable authorize: user account info is NULL.");
        }

        JoypleLogger.d("Authorization!!!");
        Request authRequest = JoypleAccountAPI.getAuthorizationRequest(JoypleAccountAPI.AUTHENTICATION_URI, accountInfo,
            new ObjectCallback<JoypleToken>() {
                @Override
                public void onComplete(JoypleToken token, Response response) {
                    joypleLoginComplete(activity, token, callback);
                }

                @Override
                public void onError(Response response) {
                    handleException(response, callback);
                }
            });


        // Building the request registers the callbacks; this call actually sends it.
        JoypleAccountAPI.requestAPI(authRequest);
    }

    /*
     * JoypleServer authorization에서 success일 때 처리하는 부분 입니다.
     */
    protected void joypleLoginComplete(final Activity activity, JoypleToken data, final IJoypleResultCallback<Void> callback) {
        // Before loading the profile, the already-logged-in flag is set and the previous character
        // info and recommendation cache are cleared, so no data from an earlier account carries
        // over.
        JoypleSharedPreferenceManager.setAlreadyLoginStatus(activity, true);
        JoypleGameInfoManager.GetInstance().setCurGameCharacterInfo(null);   //로그인 후 캐릭터 정보 초기화
        JoypleRecommendService.GetInstance().clear();

        // A failed profile load tears the session down with doExpiresSession before the failure is
        // reported, so the caller never gets a session without a profile.
        this.storeTokenNRequestJoypleProfileInfo(activity, data, new IJoypleResultCallback<Void>() {
            @Override
            public void onResult(JoypleResult<Void> result) {

                if(!result.isSuccess()){
                    doExpiresSession();
                }
                callback.onResult(result);
            }
        });

        // Server auth code 요청
        JoypleGoogleService.getInstance().reqeustServerAuthCode(activity,
            new IJoypleResultCallback<String>() {
                @Override
                public void onResult(JoypleResult<String> result) {
                    if (!result.isSuccess()) {
                        JoypleLogger.d(TAG + "Failed to collect PGS player ID!!!");
                        return;
                    }
                    JoypleCommonService.GetInstance()
                        .collectThirdPartyInfo(activity, result.getContent());
                }
            });
    }

    /**
     * Restores the session from the new tokens first, so the profile request that follows runs
     * with them. Any profile failure is reported as -519 with the login error message, hiding the
     * original code.
     */
    private void storeTokenNRequestJoypleProfileInfo(Activity activity, JoypleToken data,
                                                     final IJoypleResultCallback<Void> callback) {
        this.doTokenRestore(data, TokenManager.getInstance().getTokenListener());
        JoypleUserService.GetInstance().requestProfile(activity,
            new IJoypleResultCallback<JoypleProfile>() {
                @Override
                public void onResult(JoypleResult<JoypleProfile> result) {
                    if (!result.isSuccess()) {
                        callback.onResult(
                            JoypleResult.GetFailResult(-519,
                                REQUEST_USERINFO_AFTER_LOGIN_ERROR_MESSAGE)
                        );
                        return;
                    }
                    callback.onResult(JoypleResult.GetSuccessResult());
                }
            });
    }

    /**
     * Rebuilds the active session from the access and refresh tokens, then lets the subclass
     * publish the new session state through notifySessionStatus.
     */
    private void doTokenRestore(JoypleToken data, TokenManager.TokenListener tokenListener) {
        JoypleSession.restoreSessionByTokenInfo(data.getAccessToken(), data.getRefreshToken());
        notifySessionStatus();
    }

    /**
     * Shown after the server reports a dormant account (-150). EMAIL accounts get extra sub text
     * and a button that mails a temporary password. Every other type gets an agreement button that
     * re-authorizes against the dormant-user endpoint with the same accountInfo.
     */
    protected void showDormainUserDialog(final Activity activity, final Map<String, Object> accountInfo,
                                         final IJoypleResultCallback<Void> callback) {
        String title = LanguageDataAdapter.GetInstance().getLocalizeString("ui_dormant_account_title");
        String leftBtnString = LanguageDataAdapter.GetInstance().getLocalizeString("ui_dormant_account_cancel_btn_title");
        String mainString = "";
        String subString = "";
        String rightBtnString = "";

        if (getAuthType() == AuthType.EMAIL) {
            mainString = LanguageDataAdapter.GetInstance().getLocalizeString("ui_dormant_account_email_popup_title1")
                + "\n"
                + LanguageDataAdapter.GetInstance().getLocalizeString("ui_dormant_account_email_popup_title2");

            subString = LanguageDataAdapter.GetInstance().getLocalizeString("ui_dormant_account_email_popup_title3");

            rightBtnString = LanguageDataAdapter.GetInstance().getLocalizeString("ui_dormant_account_confirm_btn_title");
        } else {
            mainString = LanguageDataAdapter.GetInstance().getLocalizeString("ui_dormant_account_sns_popup_title1")
                + "\n"
                + LanguageDataAdapter.GetInstance().getLocalizeString("ui_dormant_account_sns_popup_title2");

            rightBtnString = LanguageDataAdapter.GetInstance().getLocalizeString("ui_dormant_account_agreement_btn_title");
        }

        JoypleDialog.Builder builder = new JoypleDialog.Builder(activity);
        // With cancel disabled, the dialog can close only through its two buttons, and each button
        // path either reports to the callback or leaves the dialog open for another try.
        builder.setCancelable(false);
        builder.setTitle(-14540254, title);
        builder.setMainContent(-10066330, mainString);
        // subString is filled only in the EMAIL branch, so the other types show no sub content.
        if (!TextUtils.isEmpty(subString)) {
            builder.setSubContent(-5066062, subString);
        }
        builder.setPositiveButton(rightBtnString,
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, int which) {
                    // Non-email path: on failure an error dialog is shown, this dialog stays open
                    // and the callback is not called, so the user can retry or cancel. On success
                    // the dialog is dismissed before success is reported.
                    if (getAuthType() != AuthType.EMAIL) {
                        requestDormainAuthorize(activity, accountInfo,
                            new IJoypleResultCallback<Void>() {
                                @Override
                                public void onResult(JoypleResult<Void> result) {
                                    if (!result.isSuccess()) {
                                        new AsyncErrorDialog(activity).show(result.getErrorCode());
                                        return;
                                    }
                                    dialog.dismiss();

                                    callback.onResult(JoypleResult.GetSuccessResult());
                                }
                            });
                    } else {
                        requestDormainFindPw(activity, getEmail(), new IJoypleResultCallback<Void>() {
                            @Override
                            public void onResult(final JoypleResult<Void> result) {
                                // Codes -100, -115, -127 and -141 each select their own localized
                                // text, and any other code the generic retry text. The dormant
                                // dialog stays open and the callback is not called.
                                if (!result.isSuccess()) {
                                    String mainString = "";
                                    int errorCode = result.getErrorCode();
                                    if (errorCode == -100) {
                                        mainString = LanguageDataAdapter.GetInstance()
                                            .getLocalizeString("errorui_findpw_notexist_label_title");
                                    } else if (errorCode == -115) {
                                        mainString = LanguageDataAdapter.GetInstance()
                                            .getLocalizeString("errorui_common_invalidemail_label_title");
                                    } else if (errorCode == -127) {
                                        mainString = LanguageDataAdapter.GetInstance()
                                            .getLocalizeString("errorui_findpw_withdraw_label_title");
                                    } else if (errorCode == -141) {
                                        mainString = LanguageDataAdapter.GetInstance()
                                            .getLocalizeString("errorui_findpw_notcert_label_title");
                                    } else {
                                        mainString = LanguageDataAdapter.GetInstance()
                                            .getLocalizeString("alert_common_errortry_label_title");
                                    }

                                    new AsyncErrorDialog(activity, mainString).show();
                                    return;
                                }
                                // Once the temporary password is sent, the dormant dialog is
                                // replaced by a notice showing the email address in colored HTML.
                                // Its confirm button reports -513, so the caller sees this login
                                // attempt as not completed.
                                dialog.dismiss();
                                String title = LanguageDataAdapter.GetInstance().getLocalizeString("ui_dormant_account_title");
                                // Html.fromHtml parses the whole string, so the email address is
                                // inserted as markup inside the font tag, between the localized
                                // hint and the send notice.
                                Spanned mainString = Html.fromHtml(LanguageDataAdapter.GetInstance().getLocalizeString(
                                    "ui_common_email_label_hint_title")
                                    + " : "
                                    + "<font color=\"#ff9600\">" + getEmail() + "</font>"
                                    + "<br>"
                                    + LanguageDataAdapter.GetInstance().getLocalizeString("ui_dormant_account_temporary_password_popup_send_title"));
                                String subString = LanguageDataAdapter.GetInstance().getLocalizeString("ui_dormant_account_temporary_password_popup_support_title");

                                String rightBtnString = LanguageDataAdapter.GetInstance().getLocalizeString("ui_dormant_account_confirm_btn_title");

                                JoypleDialog.Builder builder = new JoypleDialog.Builder(activity);
                                builder.setTitle(-14540254, title)
                                    .setMainContent(-10066330, mainString)
                                    .setSubContent(-5066062, subString)
                                    .setPositiveButton(rightBtnString,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(final DialogInterface dialog, int which) {
                                                callback.onResult(
                                                    JoypleResult.GetFailResult(-513,
                                                        "Successful sending of temporary password to mail")
                                                );
                                            }
                                        });
                                final JoypleDialog dialog = builder.create();
                                dialog.show();
                            }
                        });
                    }
                }
            });
        // Cancelling expires the whole session, including the authExpires hook, closes the dialog
        // and reports -512.
        builder.setNegativeButton(leftBtnString,
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    doExpiresSession();
                    dialog.dismiss();
                    callback.onResult(JoypleResult.GetFailResult(-512, "Your dormant account agreement has been canceled."));
                }
            });
        JoypleDialog dialog = builder.create();
        dialog.show();
    }


    /**
     * Default pass-through: accountInfo comes back unchanged as a success. Subclasses that must
     * fetch an IdP token before authorizing override this.
     */
    protected void requestSnsAccessToken(final Activity activity, Map<String, Object> accountInfo,
                                         final IJoypleResultCallback<Map<String, Object>> callback) {
        // 다른 IDP의 경우 그냥 Callback호출
        callback.onResult(JoypleResult.GetSuccessResult(accountInfo));
    }

    public abstract void linkService(final Activity activity,
                                     final IJoypleResultCallback<Void> callback);

    public abstract void linkServiceBySnsToken(final Activity activity, String token,
                                               final IJoypleResultCallback<Void> callback);


    /**
     * Sends the same account parameters to the dormant-user endpoint. On success it stores the
     * token and loads the profile as a normal login does, but without joypleLoginComplete's login
     * flag, cache clearing and server auth code request. Errors go through handleException.
     */
    private void requestDormainAuthorize(final Activity activity, Map<String, Object> accountInfo,
                                         final IJoypleResultCallback<Void> callback) {
        Request authRequest = JoypleAccountAPI.getAuthorizationRequest(JoypleAccountAPI.DORMAIN_USER_AUTHENTICATION_URI, accountInfo,
            new ObjectCallback<JoypleToken>() {
                @Override
                public void onComplete(JoypleToken token, Response response) {
                    storeTokenNRequestJoypleProfileInfo(activity, token, new IJoypleResultCallback<Void>() {
                        @Override
                        public void onResult(JoypleResult<Void> result) {
                            if(!result.isSuccess()){
                                doExpiresSession();
                            }
                            callback.onResult(result);
                        }
                    });

                }

                @Override
                public void onError(Response response) {
                    handleException(response, callback);
                }
            });


        JoypleAccountAPI.requestAPI(authRequest);
    }

    abstract protected String getPwd();

    abstract protected String getEmail();

    /**
     * Sends a GUEST-type GET with the email, country code and language. When the response carries
     * no API error, the failure stays -500 with the generic retry text. Otherwise the server's
     * code is kept and, for the four known codes, paired with a specific localized message.
     */
    private void requestDormainFindPw(final Activity activity, String email,
                                      final IJoypleResultCallback<Void> callback) {
        JoypleAppRequest request =
            new JoypleAppRequest(JoypleAccountAPI.DORMAIN_USER_FIND_PW_URI);
        request.setRequestType(Request.RequestType.GUEST);
        request.addParameter(EMAIL_PARAM_KEY, email);
        request.addParameter(MCC_PARAM_KEY, DeviceUtilsManager.GetInstance().getMcc());
        request.addParameter(LANGUAGE_PARAM_KEY, JoypleGameInfoManager.GetInstance().getJoypleLanguage());

        request.get(new JoypleAppResponse() {
            @Override
            public void onComplete(JSONObject res, Response response) {

                callback.onResult(JoypleResult.GetSuccessResult());
            }

            @Override
            public void onError(Response response) {
                int errorCode = -500;
                String mainString =
                    LanguageDataAdapter.GetInstance().getLocalizeString("alert_common_errortry_label_title");
                JoypleAPIError error = response.getAPIError();
                if (error != null) {
                    int code = error.getErrorCode();
                    errorCode = code;
                    if (code == -100) {
                        mainString = LanguageDataAdapter.GetInstance()
                            .getLocalizeString("errorui_findpw_notexist_label_title");
                    } else if (code == -115) {
                        mainString = LanguageDataAdapter.GetInstance()
                            .getLocalizeString("errorui_common_invalidemail_label_title");
                    } else if (code == -127) {
                        mainString = LanguageDataAdapter.GetInstance().getLocalizeString("errorui_findpw_withdraw_label_title");
                    } else if (code == -141) {
                        mainString = LanguageDataAdapter.GetInstance().getLocalizeString("errorui_findpw_notcert_label_title");
                    } else {
                        mainString = LanguageDataAdapter.GetInstance().getLocalizeString("alert_common_errortry_label_title");
                    }
                }

                callback.onResult(JoypleResult.GetFailResult(errorCode, mainString));
            }
        });
    }

    /**
     * Sends the caller's parameters with the given request type to the account check endpoint. On
     * success the raw JSON response is returned. On error, a missing API error is replaced by the
     * BAD_REQUEST template before the exception's code and message are reported.
     */
    protected void checkAccount(Request.RequestType requestType, Map<String, Object> params,
                                final IJoypleResultCallback<JSONObject> callback) {

        JoypleAppRequest request =
            new JoypleAppRequest(JoypleAccountAPI.ACCOUNT_CHECK_URI);
        request.setParameter(params);
        request.setRequestType(requestType);
        request.get(new JoypleAppResponse() {
            @Override
            public void onComplete(JSONObject res, Response response) {

                callback.onResult(JoypleResult.GetSuccessResult(res));
            }

            @Override
            public void onError(Response response) {
                JoypleAPIError error = response.getAPIError();
                JoypleException exception = response.getException();

                if (error != null)
                    exception.setAPIError(error);
                else {
                    exception.setAPIError(JoypleException.getApiErrorTemplateJoypleObject(JoypleExceptionType.BAD_REQUEST));
                }
                callback.onResult(JoypleResult.GetFailResult(exception.getErrorCode(), exception.getMessage()));
            }
        });
    }

    /**
     * login_type is added before the caller's parameters, which are then copied one by one.
     * Success publishes the session state through notifySessionStatus before reporting success.
     */
    protected void thirdPartyAccountLink(final Activity activity, Map<String, Object> params,
                                         final IJoypleResultCallback<Void> callback) {
        JoypleAppRequest request =
            new JoypleAppRequest(JoypleAccountAPI.THIRD_PARTY_ACCOUNT_LINK_URI);
        request.addParameter(LOGIN_TYPE_PARAM_KEY, getAuthType().getLoginType());
        for (String key : params.keySet()) {
            request.addParameter(key, params.get(key));
        }

        request.post(new JoypleAppResponse() {
            @Override
            public void onComplete(JSONObject res, Response response) {
                JoypleLogger.i(TAG + "%s thirdPartyAccountLink onComplete called", getAuthType().name());
                notifySessionStatus();
                callback.onResult(JoypleResult.GetSuccessResult());
            }

            @Override
            public void onError(Response response) {
                JoypleAPIError apierror = response.getAPIError();
                JoypleException exception = response.getException();
                if (apierror == null) {
                    exception.setAPIError(JoypleException.getApiErrorTemplateJoypleObject(JoypleExceptionType.BAD_REQUEST));
                }
                // The server's own code and error type are preferred. Only when the response has
                // no API error are the BAD_REQUEST template's code and message on the exception
                // used instead.
                int errorCode = apierror != null ? apierror.getErrorCode() : exception.getErrorCode();
                String errorMessage = apierror != null ? apierror.getErrorType() : exception.getMessage();
                JoypleLogger.i(TAG + "%s thirdPartyAccountLink, errorCode : %s",
                    getAuthType().name(), errorCode);
                // A failed link runs the authExpires hook and resets the dialog flag to true
                // before reporting. It does not clear the session itself.
                authExpires();
                _showThirdPartyLinkErrorDialog = true;
                callback.onResult(JoypleResult.GetFailResult(errorCode, errorMessage));
            }
        });
    }

    abstract protected String getToken();

    /**
     * Fails at once with -500 unless _serviceType is 3. Otherwise it posts the subclass's account
     * info and keeps the returned "userkey" for requestMergeAccount. optString stores "" when the
     * field is missing, and requestMergeAccount then refuses to merge.
     */
    public void requestVerityAccount(final Activity activity,
                                     final IJoypleResultCallback<JSONObject> callback) {
        if (_serviceType != 3) {
            callback.onResult(JoypleResult.GetFailResult(-500,
                "LinkServiceWithAuthType() API Must be called first"));
            return;
        }

        JoypleAppRequest request =
            new JoypleAppRequest(JoypleAccountAPI.VERIFY_ACCOUNT_SEARCH_URI);
        request.setParameter(getAcountInfo());

        request.post(new JoypleAppResponse() {
            @Override
            public void onComplete(JSONObject res, Response response) {
                JoypleLogger.i(TAG + "requestVerityAccount onComplete called");
                _verifiedUserkey = res.optString("userkey");
                callback.onResult(JoypleResult.GetSuccessResult(res));
            }

            @Override
            public void onError(Response response) {
                JoypleAPIError apierror = response.getAPIError();
                JoypleException exception = response.getException();
                if (apierror == null) {
                    exception.setAPIError(JoypleException.getApiErrorTemplateJoypleObject(JoypleExceptionType.BAD_REQUEST));
                }
                int errorCode = apierror != null ? apierror.getErrorCode() : exception.getErrorCode();
                String errorMessage = apierror != null ? apierror.getErrorType() : exception.getMessage();
                JoypleLogger.i(TAG + "requestVerityAccount onError, errorCode:%d, errorType:%s",
                    errorCode, errorMessage);
                callback.onResult(JoypleResult.GetFailResult(errorCode, errorMessage));
            }
        });
    }

    /**
     * IdP 계정 연동 (계정선택). Google, Facebook, Apple, VTC 지원
     */
    public void requestMergeAccount(final Activity activity, String userKey,
                                    final IJoypleResultCallback<Void> callback) {
        // Only these four types may merge. The check runs before the empty-key checks and before
        // any network call, so an unsupported type always fails with -500 even when both keys are
        // present.
        if (getAuthType() != AuthType.GOOGLE && getAuthType() != AuthType.FACEBOOK
            && getAuthType() != AuthType.APPLE && getAuthType() != AuthType.VTC) {
            callback
                .onResult(
                    JoypleResult.GetFailResult(-500, "Only Google, Facebook, APPLE, VTC!")
                );
            return;
        }
        // The selected user key must come from the caller and the verified one from an earlier
        // successful requestVerityAccount. If either is missing, the call fails with -500 without
        // fetching crypto info.
        if (ObjectUtils.isEmpty(userKey) || ObjectUtils.isEmpty(_verifiedUserkey)) {
            callback.onResult(
                JoypleResult.GetFailResult(-500, "userkey or _verifiedUserkey is Empty!!")
            );
            return;
        }
        // Crypto info is fetched on each merge call. Its failure is passed on with the original
        // code and message.
        JoypleGameInfoManager.GetInstance()
            .requestCrytInfo(new IJoypleResultCallback<CryptoInfo>() {
                @Override
                public void onResult(JoypleResult<CryptoInfo> result) {
                    if (!result.isSuccess()) {
                        callback.onResult(
                            JoypleResult.GetFailResult(result.getErrorCode(),
                                result.getErrorMessage())
                        );
                        return;
                    }

                    // Both user keys are AES-encrypted with the fetched crypto info before they
                    // are sent. Any exception from encryption or request building is reported as
                    // -500 with "json parser error".
                    try {
                        JoypleAppRequest request =
                            new JoypleAppRequest(JoypleAccountAPI.MERGE_ACCOUNT_URI);
                        request.addParameter(LOGIN_TYPE_PARAM_KEY, getAuthType().getLoginType());
                        request.addParameter(SELECTED_USERKEY_PARAM_KEY,
                            CryptoUtil.AesEncryptWithCryptoInfo(userKey, result.getContent()));
                        request.addParameter(VERIFIED_USERKEY_PARAM_KEY,
                            CryptoUtil.AesEncryptWithCryptoInfo(_verifiedUserkey, result.getContent()));

                        request.post(new JoypleAppResponse() {
                            @Override
                            public void onComplete(JSONObject res, Response response) {
                                JoypleLogger.i(TAG + "requestMergeAccount onComplete called");
                                notifySessionStatus();
                                callback.onResult(JoypleResult.GetSuccessResult());
                            }

                            @Override
                            public void onError(Response response) {
                                JoypleAPIError apierror = response.getAPIError();
                                JoypleException exception = response.getException();
                                if (apierror == null) {
                                    exception.setAPIError(JoypleException.getApiErrorTemplateJoypleObject(JoypleExceptionType.BAD_REQUEST));
                                }
                                int errorCode = apierror != null ? apierror.getErrorCode() : exception.getErrorCode();
                                String errorMessage = apierror != null ? apierror.getErrorType() : exception.getMessage();
                                JoypleLogger.i(
                                    TAG + "requestMergeAccount, errorCode:%d, errorMessage:%s",
                                    errorCode, errorMessage);
                                callback.onResult(JoypleResult.GetFailResult(errorCode, errorMessage));
                            }
                        });

                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.onResult(
                            JoypleResult.GetFailResult(-500, "json parser error")
                        );
                    }

                }
            });
    }

    /**
     * Disconnect the Joyple account connected to Application.
     */
    public synchronized void disconnect(final Activity activity,
                                        final IJoypleResultCallback<Void> callback) {

        // Sends a GET with the active session. synchronized covers only sending the request; the
        // callbacks run later, outside the lock. Success expires the session and the Google
        // service state. An error is only reported, and the session is kept.
        JoypleAccountAPI.requestAPI(
            JoypleAccountAPI.getAbstractRequest(Request.Method.GET,
                JoypleSession.getActiveSession(), JoypleAccountAPI.DISCONNECT_URI,
                new ObjectCallback<JoypleObject>() {
                    @Override
                    public void onComplete(JoypleObject object, Response response) {
                        JoypleLogger.d(
                            TAG + "Has been logout successfully, AuthType:%s", getAuthType().name());
                        doExpiresSession();
                        JoypleGoogleService.getInstance().expires();   //google need
                        callback.onResult(JoypleResult.GetSuccessResult());
                    }

                    @Override
                    public void onError(Response response) {
                        JoypleAPIError error = response.getAPIError();
                        JoypleException exception = response.getException();
                        if (error == null) {
                            exception.setAPIError(JoypleException.getApiErrorTemplateJoypleObject(JoypleExceptionType.BAD_REQUEST));
                        } else {
                            exception.setAPIError(error);
                        }
                        callback.onResult(
                            JoypleResult.GetFailResult(exception.getErrorCode(), exception.getMessage())
                        );
                    }
                }));
    }

    /**
     * Success expires the session and reports success first. Only then is push-token
     * unregistration requested, and its result is ignored. Errors go through handleException,
     * which also expires the session.
     */
    public synchronized void withdraw(final Activity activity,
                                      final IJoypleResultCallback<Void> callback) {

        JoypleAccountAPI.requestAPI(
            JoypleAccountAPI.getAbstractRequest(Request.Method.GET,
                JoypleSession.getActiveSession(), JoypleAccountAPI.WITHDRAW_URI,
                new ObjectCallback<JoypleObject>() {
                    @Override
                    public void onComplete(JoypleObject object, Response response) {
                        JoypleLogger.d(
                            TAG + "Has been withraw successfully, AuthType:%s", getAuthType().name());
                        doExpiresSession();
                        callback.onResult(JoypleResult.GetSuccessResult());

                        // 푸시 토큰 등록 해제
                        Joyple.Message.RequestUnregisterPushToken(new IJoypleResultCallback<Void>(){
                            @Override
                            public void onResult(JoypleResult<Void> result){
                            }
                        });
                    }

                    @Override
                    public void onError(Response response) {
                        handleException(response, callback);
                    }
                }));
    }

    /**
     * Full teardown: local data, current character info, the session, and finally the subclass's
     * authExpires hook.
     */
    protected void doExpiresSession() {
        JoypleData.getInstance().clear();
        JoypleGameInfoManager.GetInstance().setCurGameCharacterInfo(null);
        JoypleSession.expires();
        authExpires();
    }

    /**
     * Lighter teardown used for maintenance and code -400. Only local data and the session state
     * are cleared; character info and authExpires are untouched.
     */
    private void doExpiresSessionState() {
        JoypleData.getInstance().clear();
        JoypleSession.expireOnlySessionState();
    }

    /**
     * The error code is read after the API error or the BAD_REQUEST template is attached, so it
     * reflects whichever was set. -150 only expires the session and keeps JoypleData. -400 clears
     * data and session state. Any other code runs the full doExpiresSession before the failure is
     * reported.
     */
    protected synchronized void handleException(Response response,
                                                IJoypleResultCallback<Void> callback) {
        JoypleAPIError error = response.getAPIError();
        JoypleException exception = response.getException();

        if (error == null) {
            exception.setAPIError(JoypleException.getApiErrorTemplateJoypleObject(JoypleExceptionType.BAD_REQUEST));
        } else {
            exception.setAPIError(error);
        }

        int errorCode = exception.getErrorCode();
        if(errorCode == -150){
            JoypleSession.expires();
        }
        else if(errorCode == -400){
            doExpiresSessionState();
        }
        else {
            doExpiresSession();
        }
        callback.onResult(
            JoypleResult.GetFailResult(exception.getErrorCode(), exception.getMessage())
        );
    }

    /**
     * Applies the same expiry rules as handleException to a failed JoypleResult and passes its
     * code and message through unchanged.
     */
    protected synchronized void handleError(JoypleResult result, IJoypleResultCallback<Void> callback) {
        if(result.getErrorCode() == -150){
            JoypleSession.expires();
        }
        else if(result.getErrorCode() == -400){
            doExpiresSessionState();
        }
        else{
            doExpiresSession();
        }

        callback.onResult(
            JoypleResult.GetFailResult(result.getErrorCode(), result.getErrorMessage())
        );
    }

    /**
     * A null or empty array returns before any request is made. Otherwise the list is posted as a
     * JSON body to the content server's find-friends path, and both outcomes are only logged.
     */
    private void synchronizeContacts(JSONArray jsonArray) {
        if (jsonArray == null || jsonArray.length() == 0) {
            JoypleLogger.d(TAG + "synchronizeContacts(), Contacts list is NULL.");
            return;
        }
        JoypleAppRequest request = new JoypleAppRequest(
            JoypleServer.getInstance().getContentServerUrl() + "/users/mdn/find-friends");
        request.setBodyType(Request.BodyType.JSON);
        request.addParameter("mdnlist", jsonArray);
        request.post(new JoypleAppResponse() {
            @Override
            public void onComplete(JSONObject res, Response response) {
                JoypleLogger.d(TAG + "CONTACTS UPDATING IS OK!");
            }

            @Override
            public void onError(Response response) {
                JoypleLogger.d(TAG + "CONTACTS UPDATING IS FAILED!");
            }
        });
    }

    /**
     * Called after tokens are restored, after a successful third-party link and after a successful
     * merge, so subclasses can publish the current session state.
     */
    abstract protected void notifySessionStatus();

    /**
     * Subclass hook for the IdP sign-in step itself. Like the other hooks, it reports through the
     * callback.
     */
    abstract protected void idpLogin(final Activity activity,
                                     final IJoypleResultCallback<Void> callback);

    /**
     * Empty by default. Clients whose login goes through another activity override this to receive
     * its result.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    /**
     * Empty by default. It runs at the end of doExpiresSession and after a failed third-party
     * link, so subclasses can drop their own IdP state.
     */
    protected void authExpires() {
    }
}
