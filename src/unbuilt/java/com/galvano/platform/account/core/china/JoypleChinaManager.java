/*
 * Runs the China-only real-name verification flows against the account server: checking whether a
 * real name is already on record, checking an ID number for duplicates, registering a name and ID
 * number, and showing a dialog that leads into the registration screen. Each request method first
 * answers with code -509 outside a China build. After that check passes, it shows the shared
 * loading indicator and hides it again on every later exit before the callback fires. Name and ID
 * number are AES-encrypted with a CryptoInfo fetched through requestCrytInfo before the request is
 * built. The UI method chains on the existence check and opens its dialog only when no real name
 * is found.
 */
package com.galvano.platform.account.core.china;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.galvano.platform.account.JoypleAccountAPI;
import com.galvano.platform.account.model.common.JoypleAPIError;
import com.galvano.platform.account.net.JoypleAppRequest;
import com.galvano.platform.account.net.JoypleAppResponse;
import com.galvano.platform.account.net.Request;
import com.galvano.platform.account.net.Response;
import com.galvano.platform.common.JoypleGameInfoManager;
import com.galvano.platform.common.JoypleLoadingManager;
import com.galvano.platform.common.core.ActivityResultHelper;
import com.galvano.platform.common.core.IJoypleResultCallback;
import com.galvano.platform.common.core.JR;
import com.galvano.platform.common.core.JoypleResult;
import com.galvano.platform.common.internal.JoypleDialog;
import com.galvano.platform.common.log.JoypleLogger;
import com.galvano.platform.common.utils.CryptoInfo;
import com.galvano.platform.common.utils.CryptoUtil;
import com.galvano.platform.common.utils.JoypleUtil;
import com.galvano.platform.common.utils.MessageUtils;
import com.galvano.platform.common.utils.ObjectUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class JoypleChinaManager {
    private static final String TAG = JoypleUtil.GetClassTagName(JoypleChinaManager.class);

    /**
     * Fully qualified name resolved at runtime with Class.forName, so a build without that
     * activity fails only when the button is clicked, reporting -500 instead of failing to
     * compile.
     */
    private static final String JOYPLE_CHINESE_REALNAME_ACTIVITY =
            "com.galvano.platform.account.ui.JoypleChineseRealNameActivity";

    /**
     * Holder idiom: the JVM creates INSTANCE once, the first time GetInstance touches this nested
     * class, with no explicit locking.
     */
    private static final class JoypleChinaManagerHolder {
        public static final JoypleChinaManager INSTANCE = new JoypleChinaManager();
    }

    /**
     * 싱글톤 인스턴스를 가져옵니다.
     *
     * @return JoypleChinaManager instance.
     */
    public static JoypleChinaManager GetInstance() {
        return JoypleChinaManagerHolder.INSTANCE;
    }

    /**
     * Asks the server, with an AUTHORIZATION-type GET, whether a real name is on record and hands
     * the parsed JoypleChineseRealNameInfo to the callback. The callback runs on every path,
     * including the non-China early exit, which never shows the loading indicator.
     */
    public void CheckExistChineseRealName(final Activity activity, final IJoypleResultCallback<JoypleChineseRealNameInfo> callback) {
        if (!JoypleGameInfoManager.GetInstance().isChinaBuild()) {
            callback.onResult(JoypleResult.<JoypleChineseRealNameInfo>GetFailResult(-509, "checkExistChineseRealName API is only available in China version"));
            return;
        }

        // Shown only after the build check has passed, so every path below must call hideProgress
        // before answering the callback.
        JoypleLoadingManager.GetInstance().showProgress(activity);

        JoypleAppRequest request = new JoypleAppRequest(JoypleAccountAPI.CHECK_EXIST_CHINESE_REALNAME);
        request.setRequestType(Request.RequestType.AUTHORIZATION);
        request.get(new JoypleAppResponse() {
            @Override
            public void onComplete(JSONObject jsonResponse, Response response) {
                JoypleLoadingManager.GetInstance().hideProgress(activity);

                // The whole response JSON is passed through, and no field is checked here before
                // success is reported.
                JoypleChineseRealNameInfo realNameAPI = new JoypleChineseRealNameInfo(jsonResponse);
                callback.onResult(JoypleResult.GetSuccessResult(realNameAPI));
            }

            @Override
            public void onError(Response response) {
                JoypleLoadingManager.GetInstance().hideProgress(activity);

                JoypleAPIError apiError = response.getAPIError();
                // A failed response with no parsed API error is reported as -400; otherwise the
                // server's error code is passed on, with its error type string used as the
                // message.
                if (apiError == null) {
                    callback.onResult(JoypleResult.<JoypleChineseRealNameInfo>GetFailResult(-400, "Not found API resource path."));
                    return;
                }

                callback.onResult(JoypleResult.<JoypleChineseRealNameInfo>GetFailResult(apiError.getErrorCode(), apiError.getErrorType()));
            }
        });
    }

    /**
     * Checks whether an ID number is already registered by fetching crypto info, encrypting the ID
     * number and sending it as the idnumber parameter of a GET, then returns the parsed server
     * info. Input that ObjectUtils.isEmpty rejects fails with -500 before any network call or
     * loading indicator.
     */
    public void CheckDuplicateExistChineseIDNumber(final Activity activity, final String idNumber, final IJoypleResultCallback<JoypleChineseRealNameInfo> callback) {
        if (!JoypleGameInfoManager.GetInstance().isChinaBuild()) {
            callback.onResult(JoypleResult.<JoypleChineseRealNameInfo>GetFailResult(-509, "checkDuplicateExistChineseIDNumber API is only available in China version"));
            return;
        }

        if (ObjectUtils.isEmpty(idNumber)) {
            JoypleLogger.e(TAG + "idNumber is empty");
            callback.onResult(JoypleResult.<JoypleChineseRealNameInfo>GetFailResult(-500, "idNumber is empty"));
            return;
        }

        JoypleLoadingManager.GetInstance().showProgress(activity);

        // The request is built inside this callback because the encrypted value depends on the
        // fetched CryptoInfo; a failed fetch forwards its own error code and message unchanged.
        JoypleGameInfoManager.GetInstance().requestCrytInfo(new IJoypleResultCallback<CryptoInfo>() {
            @Override
            public void onResult(JoypleResult<CryptoInfo> result) {
                if (!result.isSuccess()) {
                    JoypleLoadingManager.GetInstance().hideProgress(activity);
                    callback.onResult(JoypleResult.<JoypleChineseRealNameInfo>GetFailResult(result.getErrorCode(), result.getErrorMessage()));
                    return;
                }

                // Any exception thrown while encrypting or building the request lands in the catch
                // below, which hides the loader and reports -500.
                try {
                    String idNumberEncrypt = CryptoUtil.AesEncryptWithCryptoInfo(idNumber, result.getContent());

                    Map<String, Object> body = new HashMap<>();
                    body.put("idnumber", idNumberEncrypt);

                    JoypleAppRequest request = new JoypleAppRequest(JoypleAccountAPI.CHECK_CHINESE_REALNAME_DUPLICATE);
                    request.setRequestType(Request.RequestType.AUTHORIZATION);
                    request.setParameter(body);
                    request.get(new JoypleAppResponse() {
                        @Override
                        public void onComplete(JSONObject jsonResponse, Response response) {
                            JoypleLoadingManager.GetInstance().hideProgress(activity);

                            JoypleChineseRealNameInfo realNameAPI = new JoypleChineseRealNameInfo(jsonResponse);
                            callback.onResult(JoypleResult.GetSuccessResult(realNameAPI));
                        }

                        @Override
                        public void onError(Response response) {
                            JoypleLoadingManager.GetInstance().hideProgress(activity);

                            JoypleAPIError apiError = response.getAPIError();
                            if (apiError == null) {
                                callback.onResult(JoypleResult.<JoypleChineseRealNameInfo>GetFailResult(-400, "Not found API resource path."));
                                return;
                            }

                            callback.onResult(JoypleResult.<JoypleChineseRealNameInfo>GetFailResult(apiError.getErrorCode(), apiError.getErrorType()));
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    JoypleLoadingManager.GetInstance().hideProgress(activity);
                    callback.onResult(JoypleResult.<JoypleChineseRealNameInfo>GetFailResult(-500, "JSON parse error."));
                }
            }
        });
    }

    /**
     * Registers a real name and ID number with a POST carrying both encrypted values, and returns
     * the server's value field as a string. Both inputs must pass the emptiness check; otherwise
     * it fails with -500 before the loader is shown.
     */
    public void AddChineseRealName(final Activity activity, final String name, final String idNumber, final IJoypleResultCallback<String> callback) {
        if (!JoypleGameInfoManager.GetInstance().isChinaBuild()) {
            callback.onResult(JoypleResult.<String>GetFailResult(-509, "addChineseRealName API is only available in China version"));
            return;
        }

        if (ObjectUtils.isEmpty(name) || ObjectUtils.isEmpty(idNumber)) {
            JoypleLogger.e(TAG + "name or idNumber is empty");
            callback.onResult(JoypleResult.<String>GetFailResult(-500, "name or idNumber is empty"));
            return;
        }

        JoypleLoadingManager.GetInstance().showProgress(activity);

        JoypleGameInfoManager.GetInstance().requestCrytInfo(new IJoypleResultCallback<CryptoInfo>() {
            @Override
            public void onResult(JoypleResult<CryptoInfo> result) {
                if (!result.isSuccess()) {
                    JoypleLoadingManager.GetInstance().hideProgress(activity);
                    callback.onResult(JoypleResult.<String>GetFailResult(result.getErrorCode(), result.getErrorMessage()));
                    return;
                }

                try {
                    String nameEncrypt = CryptoUtil.AesEncryptWithCryptoInfo(name, result.getContent());
                    String idNumberEncrypt = CryptoUtil.AesEncryptWithCryptoInfo(idNumber, result.getContent());

                    Map<String, Object> body = new HashMap<>();
                    body.put("name", nameEncrypt);
                    body.put("idnumber", idNumberEncrypt);
                    // The dup flag is sent as an integer: 1 when game info enables real-name
                    // duplicates, 0 otherwise.
                    body.put("dup", JoypleGameInfoManager.GetInstance().isEnableChineseRelaNameDuplicate() ? 1 : 0);

                    JoypleAppRequest request = new JoypleAppRequest(JoypleAccountAPI.ADD_CHINESE_REALNAME);
                    request.setRequestType(Request.RequestType.AUTHORIZATION);
                    request.setParameter(body);
                    request.post(new JoypleAppResponse() {
                        @Override
                        public void onComplete(JSONObject jsonResponse, Response response) {
                            JoypleLoadingManager.GetInstance().hideProgress(activity);

                            // optString does not throw when value is absent, so a response without
                            // that field still counts as success.
                            callback.onResult(JoypleResult.GetSuccessResult(jsonResponse.optString("value")));
                        }

                        @Override
                        public void onError(Response response) {
                            JoypleLoadingManager.GetInstance().hideProgress(activity);

                            JoypleAPIError apiError = response.getAPIError();
                            if (apiError == null) {
                                callback.onResult(JoypleResult.<String>GetFailResult(-400, "Not found API resource path."));
                                return;
                            }

                            callback.onResult(JoypleResult.<String>GetFailResult(apiError.getErrorCode(), apiError.getErrorType()));
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    JoypleLoadingManager.GetInstance().hideProgress(activity);
                    callback.onResult(JoypleResult.<String>GetFailResult(-500, "Crypto Info error."));
                }
            }
        });
    }

    /**
     * Prompts for real-name registration only when it is needed. It runs CheckExistChineseRealName
     * and passes any failure, or a result showing an existing real name, to the caller unchanged,
     * so the non-China -509 result also skips the dialog.
     */
    public void showChineseRealNameAuthUI(final Activity activity, final IJoypleResultCallback<JoypleChineseRealNameInfo> callback) {
        CheckExistChineseRealName(activity, new IJoypleResultCallback<JoypleChineseRealNameInfo>() {
            @Override
            public void onResult(JoypleResult<JoypleChineseRealNameInfo> result) {
                // isSuccess is tested first so that getContent is read only on a success result.
                if (result.isSuccess() && !result.getContent().isExist()) {
                    // The two policy strings are joined with no separator to form the dialog body.
                    String message1 = JR.getString("ui_chinese_realname_policy_1");
                    String message2 = JR.getString("ui_chinese_realname_policy_2");

                    new JoypleDialog.Builder(activity)
                            .setTitle(JR.getString("ui_chinese_realname_title"))
                            .setMainContent(message1 + message2)
                            .setPositiveButton(JR.getString("ui_chinese_realname_go"), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    try {
                                        // The class lookup happens inside the click handler, so a
                                        // missing activity class surfaces here as
                                        // ClassNotFoundException and is reported as -500 with the
                                        // class name.
                                        Intent realnameIntent = new Intent(activity, Class.forName(JOYPLE_CHINESE_REALNAME_ACTIVITY));

                                        // Request code 15014 tags this launch; the listener then
                                        // receives the activity's result code and data.
                                        ActivityResultHelper.startActivityForResult(activity, 15014, realnameIntent, new ActivityResultHelper.ActivityResultListener() {
                                            @Override
                                            public void onActivityResult(int resultCode, Intent data) {
                                                // Only result code 15015 counts as a completed
                                                // registration; any other code is reported as -510.
                                                if(resultCode != 15015) {
                                                    // User Cancel
                                                    callback.onResult(JoypleResult.<JoypleChineseRealNameInfo>GetFailResult(-510, "User Cancel"));
                                                    return;
                                                }

                                                MessageUtils.toast(activity, JR.getString("ui_chinese_realname_success"));

                                                // No server response exists at this point, so the
                                                // success payload is built from null rather than by
                                                // querying the server again.
                                                JoypleChineseRealNameInfo realNameAPI = new JoypleChineseRealNameInfo(null);
                                                callback.onResult(JoypleResult.GetSuccessResult(realNameAPI));
                                            }
                                        });
                                    } catch (ClassNotFoundException e) {
                                        e.printStackTrace();
                                        callback.onResult(JoypleResult.<JoypleChineseRealNameInfo>GetFailResult(-500, JOYPLE_CHINESE_REALNAME_ACTIVITY + " class not found!!!"));
                                    }
                                }
                            })
                            .setNegativeButton(JR.getString("ui_chinese_realname_cancel"), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Both the negative button and a non-15015 activity result
                                    // report -510, so callers see one cancel code for either path.
                                    callback.onResult(JoypleResult.<JoypleChineseRealNameInfo>GetFailResult(-510, "User Cancel"));
                                }
                            })
                            .create().show();

                } else {
                    callback.onResult(result);
                }
            }
        });
    }
}
