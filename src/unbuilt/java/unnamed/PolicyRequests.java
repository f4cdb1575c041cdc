/*
 * Sends the policy API calls and drives the start of the policy flow. Each request method builds a
 * ClientRequest for its endpoint and fills attributes from the default config and the device's
 * mobile country code. It then attaches the activity to the tracker and enqueues the body with a
 * ResponseCallback tagged by method name and a ResultHandler that carries the caller's callback
 * and a per-request code. startPolicyFlow either finishes at once from a stored preference or
 * first fetches policy info.
 */
package unnamed;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PolicyRequests {
    /**
     * Log tag derived from this class and prefixed to each request's callback tag.
     */
    public static final String TAG;

    static {
        TAG = ClassTagUtils.tagFor(PolicyRequests.class);
    }

    public static void checkUserPolicy(final ResultCallback resultCallback, final Activity activity) {
        final ClientRequest clientRequest = new ClientRequest(ApiUrls.build("content", "/v2/users/policy", new StringBuilder()));
        clientRequest.mode = 1;
        clientRequest.flags = 3;
        final String configTag = SdkConfig.TAG;
        ((Map) clientRequest.attributes).put("len", ConfigDefaults.DEFAULT_CONFIG.sdkVersion);
        ((Map) clientRequest.attributes).put("isClickbar", "N");
        final String deviceInfoTag = DeviceInfo.TAG;
        // putAndWrap adds mcc to the attributes and returns the body that is enqueued below.
        final ApiRequestBody requestBody = AdCallbackUtils.putAndWrap((Map) clientRequest.attributes, "mcc", DeviceInfoProvider.instance.mobileCountryCode, clientRequest);
        final String trackerTag = ActivityTracker.TAG;
        ActivityTrackerHolder.instance.attach(activity);
        // Result code 4 tells this request's handler apart from those of requestPolicyInfo (5) and
        // updateUserPolicy (3).
        ApiClient.enqueue(requestBody, new ResponseCallback(LogTags.compose(PolicyRequests.TAG, "checkUserPolicy", new StringBuilder()), new ResultHandler(activity, resultCallback, 4)));
    }

    public static void requestPolicyInfo(final ResultCallback resultCallback, final Activity activity) {
        final ClientRequest clientRequest = new ClientRequest(ApiUrls.build("sys", "/v2/policy/info", new StringBuilder()));
        clientRequest.mode = 1;
        final String configTag = SdkConfig.TAG;
        final SdkConfig config = ConfigDefaults.DEFAULT_CONFIG;
        ((Map) clientRequest.attributes).put("gcode", config.retryCount);
        ((Map) clientRequest.attributes).put("lan", config.sdkVersion);
        final String deviceInfoTag = DeviceInfo.TAG;
        final ApiRequestBody requestBody = AdCallbackUtils.putAndWrap((Map) clientRequest.attributes, "mcc", DeviceInfoProvider.instance.mobileCountryCode, clientRequest);
        final String trackerTag = ActivityTracker.TAG;
        ActivityTrackerHolder.instance.attach(activity);
        ApiClient.enqueue(requestBody, new ResponseCallback(LogTags.compose(PolicyRequests.TAG, "requestPlatformPolicyInfo", new StringBuilder()), new ResultHandler(activity, resultCallback, 5)));
    }

    public static void updateUserPolicy(final Activity activity, final List list, final ResultCallback resultCallback) {
        final ClientRequest clientRequest = new ClientRequest(ApiUrls.build("content", "/v2/users/policy/update", new StringBuilder()));
        clientRequest.mode = 2;
        clientRequest.flags = 3;
        clientRequest.codePoint = 2;
        final String configTag = SdkConfig.TAG;
        ((Map) clientRequest.attributes).put("len", ConfigDefaults.DEFAULT_CONFIG.sdkVersion);
        ((Map) clientRequest.attributes).put("isClickbar", "N");
        final String deviceInfoTag = DeviceInfo.TAG;
        ((Map) clientRequest.attributes).put("mcc", DeviceInfoProvider.instance.mobileCountryCode);
        final JSONArray jsonArray = new JSONArray();
        // Builds one {type, agreed} object per agreement and skips NONE: agreements A(true), NONE,
        // B(false) yield [{type:A, agreed:"Y"}, {type:B, agreed:"N"}], and an empty list sends an
        // empty array.
        for (final PolicyAgreement agreement : (List<PolicyAgreement>) list) {
            if (agreement.type != PolicyType.NONE) {
                final JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("type", (Object)agreement.type);
                    jsonObject.put("agreed", agreement.agreed ? "Y" : "N");
                }
                catch (final JSONException ex) {
                    ((Throwable)ex).printStackTrace();
                }
                // If a put throws, the stack trace is printed and the object is still added with
                // whatever fields were set.
                jsonArray.put((Object)jsonObject);
            }
        }
        clientRequest.putAttribute(jsonArray, "agreedPolicyList");
        final String trackerTag = ActivityTracker.TAG;
        ActivityTrackerHolder.instance.attach(activity);
        ApiClient.enqueue(new ApiRequestBody(clientRequest), new ResponseCallback(LogTags.compose(PolicyRequests.TAG, "updateUserPolicy", new StringBuilder()), new ResultHandler(activity, resultCallback, 3)));
    }

    public final void startPolicyFlow(final ResultCallback resultCallback, final Activity activity) {
        // Listeners hear the start event on both branches.
        StatusNotifiers.instance.notifyStatusListeners(SdkEvent.JOYPLE_POLICY_START);
        // Policies already agreed to: finish at once with an empty result.
        if (LoginPrefs.getAccountPreferences(activity).getBoolean("agreementStatus", false)) {
            // A missing agreementStatus preference counts as false and takes the request path; on
            // this path the end event fires before the result is delivered.
            StatusNotifiers.instance.notifyStatusListeners(SdkEvent.JOYPLE_POLICY_END);
            final ArrayList list = new ArrayList();
            final AdResultData adResultData = new AdResultData();
            adResultData.status = 1;
            adResultData.items = list;
            AdCallbackUtils.deliverResult(adResultData, resultCallback);
        }
        else {
            // Passes this instance, the caller's callback, the activity and code 22 to the
            // dispatcher that receives the policy-info result.
            requestPolicyInfo(new CallbackDispatcher(this, resultCallback, activity, 22), activity);
        }
    }
}
