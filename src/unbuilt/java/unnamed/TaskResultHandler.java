/*
 * One listener class serves both Play services task success and the ad ResultCallback, with the
 * type fixed at construction deciding what happens. onSuccess hands the callback and raw task
 * result to a static method on FirebaseRemoteManager for type 0 or GooglePlayGameService
 * otherwise. onResult turns an AdResultWrapper into an AdResultData with status 1 on success or 0
 * plus error details on failure, and only type 9 adds a show state read from JSON.
 */
package unnamed;

import com.google.android.gms.tasks.OnSuccessListener;
import com.galvano.platform.iaa.admob.FirebaseRemoteManager;
import com.galvano.platform.idp.google.play.GooglePlayGameService;

import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

public final class TaskResultHandler implements OnSuccessListener, ResultCallback {
    /**
     * Receives the final AdResultData in onResult, or is passed on to the static method chosen in
     * onSuccess.
     */
    public final Function1 callback;
    /**
     * Read by both onSuccess and onResult; any value without its own case falls to that switch's
     * default branch.
     */
    public final int type;

    public TaskResultHandler(Function1 function1, int i) {
        this.type = i;
        this.callback = function1;
    }

    @Override
    public final void onResult(AdResultWrapper adResultWrapper) {
        int i = this.type;
        Function1 callback = this.callback;
        switch (i) {
            case 8:
                if (adResultWrapper.success) {
                    AdResultData adResultData = new AdResultData();
                    adResultData.status = 1;
                    // Success goes through AdCallbackUtils.deliver, while the failure path below
                    // invokes the callback directly.
                    AdCallbackUtils.deliver(adResultData, callback);
                    return;
                }
                AdResultData adResultData2 = new AdResultData();
                adResultData2.status = 0;
                // The wrapper's code, message and detail go to ArrayUtils.withError, and its
                // return value is what the callback receives.
                callback.invoke(ArrayUtils.withError(adResultData2, adResultWrapper.code, adResultWrapper.message, adResultWrapper.detail, adResultData2));
                return;
            case 9:
                if (adResultWrapper.success) {
                    JSONObject data = (JSONObject) adResultWrapper.data;
                    // Null data leaves status null and a missing key gives optInt's 0, both
                    // leading to ShowAndActive; for example {"status":1} gives ShowAndActive and
                    // {"status":2} gives ShowAndDeactive.
                    Integer status = data != null ? Integer.valueOf(data.optInt("status")) : null;
                    AdResultData adResultData3 = new AdResultData();
                    adResultData3.status = 1;
                    // A status of 2 means the entry is shown but deactivated.
                    adResultData3.state = (status == null || status.intValue() != 2) ? ShowState.ShowAndActive : ShowState.ShowAndDeactive;
                    AdCallbackUtils.deliver(adResultData3, callback);
                    return;
                }
                AdResultData adResultData4 = new AdResultData();
                adResultData4.status = 0;
                callback.invoke(ArrayUtils.withError(adResultData4, adResultWrapper.code, adResultWrapper.message, adResultWrapper.detail, adResultData4));
                return;
            case 10:
                // Type 10 and the default branch follow the same success and failure steps as type
                // 8.
                if (adResultWrapper.success) {
                    AdResultData adResultData5 = new AdResultData();
                    adResultData5.status = 1;
                    AdCallbackUtils.deliver(adResultData5, callback);
                    return;
                }
                AdResultData adResultData6 = new AdResultData();
                adResultData6.status = 0;
                callback.invoke(ArrayUtils.withError(adResultData6, adResultWrapper.code, adResultWrapper.message, adResultWrapper.detail, adResultData6));
                return;
            default:
                if (adResultWrapper.success) {
                    AdResultData adResultData7 = new AdResultData();
                    adResultData7.status = 1;
                    AdCallbackUtils.deliver(adResultData7, callback);
                    return;
                }
                AdResultData adResultData8 = new AdResultData();
                adResultData8.status = 0;
                callback.invoke(ArrayUtils.withError(adResultData8, adResultWrapper.code, adResultWrapper.message, adResultWrapper.detail, adResultData8));
                return;
        }
    }

    @Override
    public final void onSuccess(Object obj) {
        int i = this.type;
        Function1 callback = this.callback;
        switch (i) {
            // Type 0 is the only one routed to FirebaseRemoteManager; types 1 to 6 each pick a
            // separate GooglePlayGameService method, and any other type uses the default call.
            case 0:
                FirebaseRemoteManager.b(callback, obj);
                return;
            case 1:
                GooglePlayGameService.j(callback, obj);
                return;
            case 2:
                GooglePlayGameService.e(callback, obj);
                return;
            case 3:
                GooglePlayGameService.a(callback, obj);
                return;
            case 4:
                GooglePlayGameService.f(callback, obj);
                return;
            case 5:
                GooglePlayGameService.b(callback, obj);
                return;
            case 6:
                GooglePlayGameService.k(callback, obj);
                return;
            default:
                GooglePlayGameService.c(callback, obj);
                return;
        }
    }
}
