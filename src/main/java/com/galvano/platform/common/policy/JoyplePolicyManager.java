/*
 * Runs the user policy (terms) flow against the platform servers. checkUserPolicy and
 * requestPopUpPolicyInfo fetch policy state and policy text, showPolicyUI decides whether to show
 * the agreement screen and launches it, and updateUserPolicy posts the agreed items. Each network
 * call shows a loading indicator on the given activity and hides it as the first step of its
 * response handler, so the indicator is removed on success and failure alike. showPolicyUI reports
 * START, SHOW and END through the status manager, and records local agreement in shared
 * preferences so later calls can skip the screen.
 */
package com.galvano.platform.common.policy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.galvano.platform.Joyple;
import com.galvano.platform.account.net.Profile;
import com.galvano.platform.common.JoypleCommonService;
import com.galvano.platform.common.JoypleGameInfoManager;
import com.galvano.platform.common.JoypleLoadingManager;
import com.galvano.platform.common.JoypleStatusManager;
import com.galvano.platform.common.core.IJoypleResultCallback;
import com.galvano.platform.common.core.JoypleProxyActivity;
import com.galvano.platform.common.core.JoypleResult;
import com.galvano.platform.common.core.JoypleSharedPreferenceManager;
import com.galvano.platform.common.internal.net.JoypleHttpCall;
import com.galvano.platform.common.internal.net.JoypleHttpRequest;
import com.galvano.platform.common.internal.net.ServerResponseHandler;
import com.galvano.platform.common.internal.net.http.HttpContentType;
import com.galvano.platform.common.internal.net.http.HttpMethod;
import com.galvano.platform.common.internal.net.http.HttpRequestType;
import com.galvano.platform.common.policy.model.JoypleCheckUserPolicyResult;
import com.galvano.platform.common.policy.model.JoyplePolicy;
import com.galvano.platform.common.policy.model.JoypleUserPolicyInfo;
import com.galvano.platform.common.policy.model.PolicyType;
import com.galvano.platform.common.policy.model.PolicyUIType;
import com.galvano.platform.common.policy.ui.PolicyAndCountryViewModel;
import com.galvano.platform.common.server.JoypleServer;
import com.galvano.platform.common.utils.DeviceUtilsManager;
import com.galvano.platform.common.utils.JoypleUtil;
import com.galvano.platform.common.utils.JoypleUtils;
import com.galvano.platform.common.utils.ObjectUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class JoyplePolicyManager {

    /**
     * The tag prefix is combined with each request name to label that request's response handler.
     */
    private static final String TAG = JoypleUtil.GetClassTagName(JoyplePolicyManager.class);
    private static final String POLICY_HOST = "https://policy.example";
    private static final String MOBILE_TERMS_URI = "/provision";

    /**
     * The instance comes from the holder class and is created on the first call, under the JVM's
     * class-initialization guarantee.
     */
    public static JoyplePolicyManager GetInstance() {
        return JoyplePolicyHolder.INSTANCE;
    }

    /**
     * A GET with the authorization request type, sending len, isClickbar set to "N", and mcc.
     */
    public void checkUserPolicy(final Activity activity, final IJoypleResultCallback<JoypleCheckUserPolicyResult> callback) {

        String	serverUrl = JoypleServer.getInstance().getContentServerUrl() + "/v2/users/policy";

        JoypleHttpRequest request = new JoypleHttpRequest.Builder(serverUrl)
                .method(HttpMethod.GET)
                .requestType(HttpRequestType.AUTHORIZATION)
                .addParameter("len", JoypleGameInfoManager.GetInstance()
                        .getJoypleLanguage())
                .addParameter("isClickbar", "N")
                .addParameter("mcc", DeviceUtilsManager.GetInstance().getMcc())
                .build();

        JoypleLoadingManager.GetInstance().showProgress(activity);
        JoypleHttpCall.call(request, new ServerResponseHandler(TAG + "checkUserPolicy", result -> {
            JoypleLoadingManager.GetInstance().hideProgress(activity);

            if (result.isSuccess() == false) {
                // The original failure result is passed straight to GetFailResult, keeping its
                // code and message.
                callback.onResult(JoypleResult.GetFailResult(result));
                return;
            }

            // On success the response content is handed to JoypleCheckUserPolicyResult as it
            // arrives.
            callback.onResult(JoypleResult.GetSuccessResult(
                    new JoypleCheckUserPolicyResult(result.getContent())));
        }));

    }


    // Popup화면에서 Policy Info에 대한 요청
    public void requestPopUpPolicyInfo(final Activity activity,
                                       final IJoypleResultCallback<JoyplePolicy> listener) {

        // Uses the common server, not the content server, and sets no authorization request type,
        // unlike the user-scoped calls.
        String serverUrl = JoypleServer.getInstance().getCommonServerUrl()
                + "/v2/policy/info";

        JoypleHttpRequest request = new JoypleHttpRequest.Builder(serverUrl)
                .method(HttpMethod.GET)
                .addParameter("gcode", JoypleGameInfoManager.GetInstance()
                        .getGameCode())
                .addParameter("lan", JoypleGameInfoManager.GetInstance()
                        .getJoypleLanguage())
                .addParameter("mcc", DeviceUtilsManager.GetInstance().getMcc())
                .build();

        JoypleLoadingManager.GetInstance().showProgress(activity);
        // Logs from this handler carry the label requestJoyplePolicyInfo.
        JoypleHttpCall.call(request, new ServerResponseHandler(TAG + "requestJoyplePolicyInfo", result -> {
            JoypleLoadingManager.GetInstance().hideProgress(activity);

            if (result.isSuccess() == false) {
                // The failure is rebuilt from the error code and message only, then returned to
                // the listener.
                listener.onResult(JoypleResult.GetFailResult(result.getErrorCode(), result.getErrorMessage()));
                return;
            }

            listener.onResult(JoypleResult.GetSuccessResult(new JoyplePolicy(result.getContent())));
        }));
    }

    /**
     * The callback gets an empty list when agreement was already stored, or the agreed items when
     * the screen returns them. It gets a failure when the info request fails or the screen reports
     * an error.
     */
    public void showPolicyUI(final Activity activity,
                             final IJoypleResultCallback<List<JoypleUserPolicyInfo>> callback) {

        JoypleStatusManager.GetInstance().notityStatus(JoypleStatusManager.Status.JOYPLE_POLICY_START);

        // 해당 유저가 전부 동의를 했었는지 체크 한다.
        boolean isAgreed = JoypleSharedPreferenceManager
                .getAgreementStatus(activity);
        // Already agreed: START is paired with END at once, and no request is sent and no screen
        // is shown.
        if (isAgreed) {
            JoypleStatusManager.GetInstance().notityStatus(JoypleStatusManager.Status.JOYPLE_POLICY_END);
            callback.onResult(JoypleResult.GetSuccessResult(new ArrayList<JoypleUserPolicyInfo>()));
            return;
        }

        // The screen is shown only after the policy text loads; a failure of that request goes
        // straight to the callback.
        requestPopUpPolicyInfo(activity, (JoypleResult<JoyplePolicy> popPolicyResult) -> {

            if (popPolicyResult.isSuccess() == false) {
                 callback.onResult(JoypleResult.GetFailResult(popPolicyResult.getErrorCode(), popPolicyResult.getErrorMessage()));
                return;
            }

            JoypleStatusManager.GetInstance().notityStatus(JoypleStatusManager.Status.JOYPLE_POLICY_SHOW);

            JoyplePolicy joyplePolicy = popPolicyResult.getContent();

            // The screen type defaults to Policy. A required country selection switches it to
            // PolicyAndCountry, or to ImmediatePolicy when the UI type is IMPLICIT_TERMS; for
            // example, country required with IMPLICIT_TERMS gives ImmediatePolicy.
            String type = PolicyAndCountryViewModel.PolicyScreen.Policy.name();

            if (JoypleGameInfoManager.GetInstance().isRequiredCountrySelect()) {
                type = PolicyAndCountryViewModel.PolicyScreen.PolicyAndCountry.name();
                if(JoypleGameInfoManager.GetInstance().getPolicyUIType() == PolicyUIType.IMPLICIT_TERMS) {
                    type = PolicyAndCountryViewModel.PolicyScreen.ImmediatePolicy.name();
                }
            }

            // A non-null value from the test hook overrides whichever type was chosen above.
            String testType = JoypleUtils.INSTANCE.enablePolicyTest(activity);
            if(testType != null) {
                type = testType;
            }

            // The screen receives the loaded policy and the chosen type name as extras under these
            // two keys.
            Intent intent = new Intent(activity, PolicyAndCountryActivity.class);
            intent.putExtra("arrJoyplePolicyInfo", joyplePolicy);
            intent.putExtra("type", type);

            JoypleProxyActivity.RunJoypleActivity(activity, intent, new JoypleProxyActivity.ActivityDefaultListener() {
                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    // POLICY_END is sent before resultCode is checked, so it applies to the error
                    // result as well.
                    JoypleStatusManager.GetInstance().notityStatus(JoypleStatusManager.Status.JOYPLE_POLICY_END);

                    if (resultCode == 15022) {
                        // The error code falls back to -500 when the screen set none, and a
                        // missing message becomes an empty string.
                        int errorCode = data.getIntExtra("error_code", -500);
                        String errorMsg = data.getStringExtra("error_msg");

                        if(errorMsg == null) errorMsg = "";

                        callback.onResult(JoypleResult.GetFailResult(errorCode, errorMsg));
                        return;
                    }

                    // Any result code other than the error one lands here, so success depends only
                    // on whether the returned intent carries extras.
                    if(data != null && data.getExtras() != null) {
                        List<JoypleUserPolicyInfo> arrAgreedPolicy = (ArrayList<JoypleUserPolicyInfo>) data.getExtras().getSerializable("arrJoypleUserPolicyInfo");
                        // The agreement is stored only when the screen returns the agreed policies.
                        JoypleSharedPreferenceManager.setAgreementStatus(activity, true);

                        // The caller is answered before the server sync below, so it does not wait
                        // for that upload and never sees its outcome.
                        callback.onResult(JoypleResult.GetSuccessResult(arrAgreedPolicy));

                        // 로그인 유저 정보가 있으면 서버로 전송한다.
                        if(Joyple.Auth.IsLoggedIn()) {
                            // For a logged-in user the agreement is sent to the server right away.
                            // If that fails and a login key exists, the agreed list is kept in
                            // preferences under that key.
                            JoypleCommonService.GetInstance().updateUserPolicy(activity, arrAgreedPolicy, (JoypleResult<Void> result) -> {
                                if (!result.isSuccess()) {
                                    String loginKey = Profile.INSTANCE.getLoginUserKey();
                                    if (!ObjectUtils.isEmpty(loginKey)) {
                                        JoypleSharedPreferenceManager.addPolicyAgreement(activity, loginKey, arrAgreedPolicy);
                                    }
                                }

                            });
                        } else {
                            // Without a login, the game info manager holds the agreed list instead
                            // of it being uploaded here.
                            JoypleGameInfoManager.GetInstance().setPolicyInfo(arrAgreedPolicy);
                        }
                    } else {
                        // With no extras, the call is reported as -611 and no agreement is stored,
                        // so the screen is shown again on the next call.
                        callback.onResult(JoypleResult.GetFailResult(-611, "Data is null"));
                    }
                }

                @Override
                public void onCreate(Activity activity, Bundle bundle) {

                }

                @Override
                public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

                }
            });
        });

    }


    /**
     * A POST with a JSON body under the authorization request type; the list is sent as
     * agreedPolicyList alongside the len, isClickbar and mcc parameters.
     */
    public void updateUserPolicy(final Activity activity, final List<JoypleUserPolicyInfo> arrAgreedPolicy, final IJoypleResultCallback<Void> callback) {

        String	serverUrl = JoypleServer.getInstance().getContentServerUrl() + "/v2/users/policy/update";


        JoypleHttpRequest.Builder builder = new JoypleHttpRequest.Builder(serverUrl)
                .method(HttpMethod.POST)
                .requestType(HttpRequestType.AUTHORIZATION)
                .contentType(HttpContentType.JSON)
                .addParameter("len", JoypleGameInfoManager.GetInstance().getJoypleLanguage())
                .addParameter("isClickbar", "N")
                .addParameter("mcc", DeviceUtilsManager.GetInstance().getMcc());

        JSONArray agreedPolicyList = new JSONArray();

        // Items of type NONE are skipped, so three items with one NONE send an array of two; an
        // empty input still sends an empty array.
        for(JoypleUserPolicyInfo userPolicyItem : arrAgreedPolicy) {
            if(userPolicyItem.getType() == PolicyType.NONE) continue;
            agreedPolicyList.put(userPolicyItem.getUpdatePolicyJsonData());
        }

        builder.addParameter("agreedPolicyList", agreedPolicyList);

        JoypleLoadingManager.GetInstance().showProgress(activity);
        JoypleHttpCall.call(builder.build(), new ServerResponseHandler(TAG + "updateUserPolicy", result -> {
            JoypleLoadingManager.GetInstance().hideProgress(activity);

            // A failed response is passed through whole; the success result carries no content.
            if(!result.isSuccess()) {
                callback.onResult(JoypleResult.GetFailResult(result));
                return;
            }
            callback.onResult(JoypleResult.GetSuccessResult());
        }));

    }

    /**
     * The holder class loads only when GetInstance first touches it, which delays creating the
     * manager until then.
     */
    private static final class JoyplePolicyHolder {
        public static final JoyplePolicyManager INSTANCE = new JoyplePolicyManager();
    }

};
