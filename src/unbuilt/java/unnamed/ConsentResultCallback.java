/*
 * Result callback with two behaviours, chosen by which constructor built it. Kind 0 takes a
 * StringJoiner from the result, builds a request path from ApiEndpoints.baseUrl and
 * "requestNoticeInfos", and sends it through HttpClient with a ResultHandler bound to the same
 * activity and callback. Kind 1 shares the text of a successful ShareContent result. On failure it
 * turns the error into status-0 AdResultData and passes it to ResultDispatch.sendFailure.
 */
package unnamed;

import android.app.Activity;

public final class ConsentResultCallback implements ResultCallback {
    /**
     * Selects the onResult branch: 0 from the (Activity, ResultCallback) constructor, 1 from the
     * reversed-argument one.
     */
    public final int kind;
    public final Activity activity;
    public final ResultCallback callback;

    public ConsentResultCallback(Activity activity, ResultCallback callback) {
        this.kind = 0;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public final void onResult(AdResultWrapper adResultWrapper) {
        int i = this.kind;
        Activity activity = this.activity;
        ResultCallback resultCallback = this.callback;
        switch (i) {
            case 0:
                // This branch uses the data as a StringJoiner whatever the success flag says.
                StringJoiner stringJoiner = (StringJoiner) adResultWrapper.data;
                StringBuilder sb = new StringBuilder();
                String p = StringConcat.concat(ApiEndpoints.baseUrl, "requestNoticeInfos", sb);
                ResultHandler resultHandler = new ResultHandler(activity, resultCallback, 2);
                HttpClient.request(stringJoiner, new ResponseCallback(p, resultHandler));
                return;
            default:
                if (adResultWrapper.success) {
                    String str = ((ShareContent) adResultWrapper.data).text;
                    String str2 = NationShareHelper.TAG;
                    NationShareHelper helper = NationShareHelperHolder.instance;
                    // Share completion is routed to a DispatchHolder tagged 5 that wraps this
                    // callback.
                    NationShareHelper.shareText(activity, str, new DispatchHolder(this, 5));
                    return;
                }
                int num = adResultWrapper.code;
                String str3 = adResultWrapper.message;
                AdResultData adResultData = new AdResultData();
                adResultData.status = 0;
                // A null message becomes an empty string, so the failure data always carries a
                // non-null message.
                String message = str3 == null ? "" : str3;
                adResultData.code = num;
                adResultData.message = message;
                ResultDispatch.sendFailure(adResultData, resultCallback);
                return;
        }
    }

    /**
     * The reversed argument order is what selects kind 1.
     */
    public ConsentResultCallback(ResultCallback resultCallback, Activity activity) {
        this.kind = 1;
        this.callback = resultCallback;
        this.activity = activity;
    }
}
