/*
 * Sends policy requests for the current user and routes each response through a StateHelper that
 * holds the activity and the caller's listener. Each request method builds a ParamRequest, adds
 * the configured locale and the stored access token, calls PrivacyHelper.prepare on the activity,
 * and then hands the request to RequestExecutor with a logging RequestErrorListener. The integer
 * given to StateHelper (4, 5 or 3) differs per request. checkPolicy skips the network when the
 * saved agreement flag is set; otherwise it chains to requestPolicyInfo.
 */
package unnamed;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PolicyManager {
    /**
     * Log tag derived from the class; it prefixes the labels given to each RequestErrorListener.
     */
    public static final String TAG = LogTagFactory.tagFor(PolicyManager.class);

    public static void fetchUserPolicy(Activity activity, final ApiResultListener apiResultListener) {
        ParamRequest paramRequest = new ParamRequest(ResponseHelper.append(new StringBuilder(), "content", "/v2/users/policy"));
        paramRequest.type = 1;
        // Up to three retries are allowed for this request; requestPolicyInfo sets none.
        paramRequest.retries = 3;
        String serverUrl = ConfigConstants.SERVER_URL;
        String locale = AppContextHolder.config.locale;
        ((Map) paramRequest.params).put("len", locale);
        ((Map) paramRequest.params).put("isClickbar", "");
        String authTag = AuthConstants.TAG;
        String accessToken = AuthHolder.instance.accessToken;
        // The params map, the access token and the request are combined by ParamUtil.build into
        // the wrapper that gets executed.
        PushRequestWrapper request = ParamUtil.build((Map) paramRequest.params, "", accessToken, paramRequest);
        String privacyTag = PrivacyConstants.TAG;
        PrivacyHelper privacyHelper = PrivacyHelper.INSTANCE;
        privacyHelper.prepare(activity);
        // The log label passed here is "checkUserPolicy"; the StateHelper with 4 receives the
        // outcome.
        RequestExecutor.execute(request, new RequestErrorListener(LogFormatter.format(new StringBuilder(), TAG, "checkUserPolicy"), new StateHelper(activity, apiResultListener, 4)));
    }

    public static void requestPolicyInfo(Activity activity, final ApiResultListener apiResultListener) {
        String url = ResponseHelper.append(new StringBuilder(), "", "/v2/policy/info");
        ParamRequest paramRequest = new ParamRequest(url);
        paramRequest.type = 1;
        String serverUrl = ConfigConstants.SERVER_URL;
        ConfigConstants configConstants = AppContextHolder.config;
        // The game code is an Integer and goes into the params as-is, so a null code is passed on
        // unchanged.
        Integer gameCode = configConstants.gameCode;
        ((Map) paramRequest.params).put("gcode", gameCode);
        String locale = configConstants.locale;
        ((Map) paramRequest.params).put("", locale);
        String authTag = AuthConstants.TAG;
        String accessToken = AuthHolder.instance.accessToken;
        PushRequestWrapper request = ParamUtil.build((Map) paramRequest.params, "", accessToken, paramRequest);
        String privacyTag = PrivacyConstants.TAG;
        PrivacyHelper privacyHelper = PrivacyHelper.INSTANCE;
        privacyHelper.prepare(activity);
        // The log label is "requestAcmePolicyInfo", and StateHelper 5 receives the result.
        RequestExecutor.execute(request, new RequestErrorListener(LogFormatter.format(new StringBuilder(), TAG, "requestAcmePolicyInfo"), new StateHelper(activity, apiResultListener, 5)));
    }

    public static void updateUserPolicy(Activity activity, List list, final ApiResultListener apiResultListener) {
        ParamRequest paramRequest = new ParamRequest(ResponseHelper.append(new StringBuilder(), "content", "/v2/users/policy/update"));
        // Type 2 is used here, while the two read requests use type 1; this method also sets
        // flags.
        paramRequest.type = 2;
        paramRequest.retries = 3;
        paramRequest.flags = 2;
        String serverUrl = ConfigConstants.SERVER_URL;
        String locale = AppContextHolder.config.locale;
        ((Map) paramRequest.params).put("len", locale);
        ((Map) paramRequest.params).put("isClickbar", "");
        String authTag = AuthConstants.TAG;
        String accessToken = AuthHolder.instance.accessToken;
        ((Map) paramRequest.params).put("", accessToken);
        JSONArray policyArray = new JSONArray();
        // Each element is cast to PushSettingItem, so any other element type throws
        // ClassCastException.
        for (PushSettingItem pushSettingItem : (List<PushSettingItem>) list) {
            // Items of type NONE are left out, so an empty or all-NONE list sends an empty array.
            if (pushSettingItem.type != PushSettingType.NONE) {
                JSONObject policyJson = new JSONObject();
                try {
                    policyJson.put("type", pushSettingItem.type);
                    policyJson.put("agreed", pushSettingItem.agreed ? "" : "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                policyArray.put(policyJson);
            }
        }
        // The array is attached to the request under "agreedPolicyList".
        paramRequest.put(policyArray, "agreedPolicyList");
        String privacyTag = PrivacyConstants.TAG;
        PrivacyHelper privacyHelper = PrivacyHelper.INSTANCE;
        privacyHelper.prepare(activity);
        PushRequestWrapper pushRequestWrapper = new PushRequestWrapper(paramRequest);
        RequestErrorListener requestErrorListener = new RequestErrorListener(LogFormatter.format(new StringBuilder(), TAG, "updateUserPolicy"), new StateHelper(activity, apiResultListener, 3));
        RequestExecutor.execute(pushRequestWrapper, requestErrorListener);
    }

    /**
     * An instance method, unlike the static request methods; the instance is passed on so the
     * follow-up runnable can call back into it.
     */
    public final void checkPolicy(Activity activity, ApiResultListener apiResultListener) {
        DispatchWrapper dispatchWrapper = StatusHub.instance;
        // Every call emits the start event first, whichever branch runs.
        dispatchWrapper.notifyStatusListeners(StatusEvent.JOYPLE_POLICY_START);
        // The preference is read with a default of false, so a missing flag leads to the network
        // request.
        if (PushPrefs.of(activity).getBoolean("agreementStatus", false)) {
            // On the cached path, the end event fires before the result is delivered.
            dispatchWrapper.notifyStatusListeners(StatusEvent.JOYPLE_POLICY_END);
            ArrayList policies = new ArrayList<>();
            PolicyResult result = new PolicyResult();
            // The listener receives code 1 with an empty policy list, so no policies are requested
            // or shown.
            result.code = 1;
            result.policies = policies;
            ParamUtil.deliver(result, apiResultListener);
        } else {
            // No end event is sent here; the PushStatusRunnable with 22, holding this manager, the
            // listener and the activity, handles the info response.
            requestPolicyInfo(activity, new PushStatusRunnable(this, apiResultListener, activity, 22));
        }
    }
}
