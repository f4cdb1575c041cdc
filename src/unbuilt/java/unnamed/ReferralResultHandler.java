/*
 * Continues a referral request once a result carrying a cipher key arrives. onResult branches on
 * kind. Each branch either forwards a failure to the wrapped callback as an ApiResult, or encrypts
 * the user key into a uid and queues an HTTP request whose response goes to a task holding the
 * same callback. The kind, owner and callback are fixed at construction, so one instance serves
 * one request type.
 */
package unnamed;

import java.util.Map;

public final class ReferralResultHandler implements ResultCallback {

    public final int kind;

    public final ReferralService owner;

    public final ResultCallback callback;

    public ReferralResultHandler(ReferralService owner, ResultCallback callback, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.callback = callback;
    }

    // kind selects which referral endpoint is queried once the cipher key has arrived
    @Override
    public final void onResult(JoypleResult result) {
        int kind = this.kind;
        // Fallback message used when a failed result carries none.
        String empty = "";
        ResultCallback callback = this.callback;
        ReferralService owner = this.owner;
        switch (kind) {
            case 0: {
                // A failure passes the upstream code through unchanged, with status 0 and a
                // message that is never null.
                if (!result.success) {
                    int code = result.code;
                    String message = result.message;
                    ApiResult apiResult = new ApiResult();
                    apiResult.status = 0;
                    String text = message != null ? message : empty;
                    apiResult.code = code;
                    apiResult.message = text;
                    AdCallbackUtils.sendResult(apiResult, callback);
                } else {
                    try {
                        // The user key is encrypted with the CipherKey carried in result.content;
                        // if content is not a CipherKey, the ClassCastException lands in the catch
                        // below like any encryption error.
                        String uid = StateFactory.encrypt(LocaleUtil.getUserKey(), (CipherKey) result.content);
                        // Point lookup: the "bill" base URL from ConfigStore plus /point/get.
                        String url = ConfigStore.getInstance().getValue("bill") + "/point/get";
                        ClientRequest request = new ClientRequest(url);
                        request.mode = 1;
                        request.extras = ReferralService.requestExtras();
                        ((Map) request.attributes).put("uid", uid);
                        // The response goes to LoungePointTask with the original callback; kinds
                        // 0, 1 and default differ mainly in URL, log tag and the number passed to
                        // this task (7, 5 and 8).
                        HttpClient.enqueue(new ApiRequestBody(request), new ApiRequestConfig(ReferralService.TAG + "referralItem", false, new LoungePointTask(callback, 7), 25));
                    } catch (Exception exception) {
                        exception.printStackTrace();
                        ApiResult apiResult = new ApiResult();
                        apiResult.status = 0;
                        apiResult.code = -610;
                        apiResult.message = "Crypt Fail!!";
                        AdCallbackUtils.sendResult(apiResult, callback);
                    }
                }
                return;
            }
            case 1: {
                if (!result.success) {
                    int code = result.code;
                    String message = result.message;
                    ApiResult apiResult = new ApiResult();
                    apiResult.status = 0;
                    String text = message != null ? message : empty;
                    apiResult.code = code;
                    apiResult.message = text;
                    AdCallbackUtils.sendResult(apiResult, callback);
                } else {
                    try {
                        String uid = StateFactory.encrypt(LocaleUtil.getUserKey(), (CipherKey) result.content);
                        // The friends list uses the ServerUrls base instead of a ConfigStore key.
                        String url = ServerUrls.baseUrl() + "/referral/owner/friends";
                        ClientRequest request = new ClientRequest(url);
                        request.mode = 1;
                        request.extras = ReferralService.requestExtras();
                        ((Map) request.attributes).put("uid", uid);
                        HttpClient.enqueue(new ApiRequestBody(request), new ApiRequestConfig(ReferralService.TAG + "referralItem", false, new LoungePointTask(callback, 5), 25));
                    } catch (Exception exception) {
                        exception.printStackTrace();
                        ApiResult apiResult = new ApiResult();
                        apiResult.status = 0;
                        apiResult.code = -610;
                        apiResult.message = "Crypt Fail!!";
                        AdCallbackUtils.sendResult(apiResult, callback);
                    }
                }
                return;
            }
            case 2:
                // Kind 2 reports failure differently: buildErrorResult also receives result.extra,
                // and the callback is called directly rather than through sendResult.
                if (!result.success) {
                    ApiResult apiResult = new ApiResult();
                    apiResult.status = 0;
                    callback.onResult(ArrayUtils.buildErrorResult(apiResult, result.code, result.message, result.extra, apiResult));
                } else {
                    try {
                        String uid = StateFactory.encrypt(LocaleUtil.getUserKey(), (CipherKey) result.content);
                        String url = ServerUrls.baseUrl() + "/referral/get/code";
                        ClientRequest request = new ClientRequest(url);
                        request.mode = 1;
                        request.extras = ReferralService.requestExtras();
                        ((Map) request.attributes).put("uid", uid);
                        String language = ConfigDefaults.DEFAULT_CONFIG.language;
                        ((Map) request.attributes).put("lan", language);
                        // The response handler here is ServiceCallbackTask, which also receives
                        // the owning ReferralService.
                        HttpClient.enqueue(new ApiRequestBody(request), new ApiRequestConfig(ReferralService.TAG + "referralItem", false, new ServiceCallbackTask(owner, callback, 20), 25));
                    } catch (Exception exception) {
                        exception.printStackTrace();
                        ApiResult apiResult = new ApiResult();
                        apiResult.status = 0;
                        apiResult.code = -610;
                        apiResult.message = "Crypt Fail!!";
                        AdCallbackUtils.sendResult(apiResult, callback);
                    }
                }
                return;
            // Any kind other than 0, 1 or 2 falls here.
            default: {
                if (!result.success) {
                    int code = result.code;
                    String message = result.message;
                    ApiResult apiResult = new ApiResult();
                    apiResult.status = 0;
                    String text = message != null ? message : empty;
                    apiResult.code = code;
                    apiResult.message = text;
                    AdCallbackUtils.sendResult(apiResult, callback);
                } else {
                    try {
                        String uid = StateFactory.encrypt(LocaleUtil.getUserKey(), (CipherKey) result.content);
                        // The base URL comes from the "sys" ConfigStore key, and the request is
                        // logged under its own tag rather than referralItem.
                        String url = ConfigStore.getInstance().getValue("sys") + "/referral/user-info/payco";
                        ClientRequest request = new ClientRequest(url);
                        request.mode = 1;
                        request.extras = ReferralService.requestExtras();
                        ((Map) request.attributes).put("uid", uid);
                        HttpClient.enqueue(new ApiRequestBody(request), new ApiRequestConfig(ReferralService.TAG + "requestPaycoUserInfo", false, new LoungePointTask(callback, 8), 25));
                    } catch (Exception exception) {
                        exception.printStackTrace();
                        ApiResult apiResult = new ApiResult();
                        apiResult.status = 0;
                        apiResult.code = -610;
                        apiResult.message = "Crypt Fail!!";
                        AdCallbackUtils.sendResult(apiResult, callback);
                    }
                }
                return;
            }
        }
    }
}
