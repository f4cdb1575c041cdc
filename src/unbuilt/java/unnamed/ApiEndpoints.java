/*
 * Builds the push and content service URLs by joining a base value from ConfigStore ("push" or
 * "content") with a fixed path.
 */
package unnamed;

public abstract class ApiEndpoints {

    /**
     * These are static finals, so the base is read once when this class is first initialized;
     * later ConfigStore changes never reach these strings.
     */
    public static final String PUSH_SET_TOKEN_URL = AdCallbackUtils.joinUrl(
            ConfigStore.getInstance().getValue("push"), "/v2/set-token");
    public static final String PUSH_SET_STATUS_URL = AdCallbackUtils.joinUrl(
            ConfigStore.getInstance().getValue("push"), "/v2/users/set-status");
    public static final String PUSH_SEND_EACH_URL = AdCallbackUtils.joinUrl(
            ConfigStore.getInstance().getValue("push"), "/v2/send/each");
    public static final String PUSH_STATUS_URL = AdCallbackUtils.joinUrl(
            ConfigStore.getInstance().getValue("push"), "/v2/users/status");
    public static final String POLICY_AD_STATUS_URL = AdCallbackUtils.joinUrl(
            ConfigStore.getInstance().getValue("content"), "/v2.1/policy/ad-information/set-status");

}
