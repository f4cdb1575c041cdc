/*
 * Single callback object whose kind, fixed at construction, selects the behavior for result and
 * failure callbacks, all of which report into the same MutexLock. Results become an AdResultData
 * with status 1 on success or status 0 with an error code and message, then go to
 * ArrayUtils.complete or to the lock's setContentAndUnlock. Failures and consent updates pass the
 * lock on to static handlers, and the consent callbacks ignore kind.
 */
package unnamed;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;
import com.galvano.platform.iaa.admob.FirebaseRemoteManager;
import com.galvano.platform.iaa.gdpr.GDPRManager;
import com.galvano.platform.idp.google.play.GooglePlayGameService;

public final class GmsCallbackHandler implements ResultCallback, OnFailureListener, ConsentInformation.OnConsentInfoUpdateSuccessListener, ConsentInformation.OnConsentInfoUpdateFailureListener {
    public final int kind;
    /**
     * Receives the outcome of every callback path below.
     */
    public final MutexLock listener;

    public GmsCallbackHandler(MutexLock lock, int i) {
        this.kind = i;
        this.listener = lock;
    }

    @Override
    public final void onResult(AdResultWrapper response) {
        AdResultData result;
        int i = this.kind;
        MutexLock lock = this.listener;
        switch (i) {
            case 0:
                // Kind 0 maps any failure to code -521, keeping the response message or an empty
                // string when it is null, and drops the response's own code and data.
                if (!response.success) {
                    result = new AdResultData();
                    result.status = 0;
                    result.errorCode = -521;
                    result.errorMessage = response.errorMessage == null ? "" : response.errorMessage;
                    ArrayUtils.complete(result, lock);
                    return;
                }
                result = new AdResultData();
                result.status = 1;
                ArrayUtils.complete(result, lock);
                return;
            case 1:
                // Failures keep the response's code, message and data through
                // ArrayUtils.errorResult.
                if (!response.success) {
                    result = new AdResultData();
                    result.status = 0;
                    lock.setContentAndUnlock(ArrayUtils.errorResult(result, response.errorCode, response.errorMessage, response.errorData, result));
                    return;
                }
                // The content is read as a Boolean flag: true yields status 0 with code -517 and
                // MAINTENANCE_ERROR, while false or null yields plain success.
                Boolean maintenance = (Boolean) response.content;
                if (maintenance != null ? maintenance.booleanValue() : false) {
                    result = new AdResultData();
                    result.status = 0;
                    result.errorCode = -517;
                    result.errorMessage = "MAINTENANCE_ERROR";
                } else {
                    result = new AdResultData();
                    result.status = 1;
                }
                ArrayUtils.complete(result, lock);
                return;
            // Every kind besides 0 and 1 gets the same handling as kind 1.
            default:
                if (!response.success) {
                    result = new AdResultData();
                    result.status = 0;
                    lock.setContentAndUnlock(ArrayUtils.errorResult(result, response.errorCode, response.errorMessage, response.errorData, result));
                    return;
                }
                Boolean maintenanceFlag = (Boolean) response.content;
                if (maintenanceFlag != null ? maintenanceFlag.booleanValue() : false) {
                    result = new AdResultData();
                    result.status = 0;
                    result.errorCode = -517;
                    result.errorMessage = "MAINTENANCE_ERROR";
                } else {
                    result = new AdResultData();
                    result.status = 1;
                }
                ArrayUtils.complete(result, lock);
                return;
        }
    }

    @Override
    public final void onFailure(Exception e) {
        int i = this.kind;
        MutexLock listener2 = this.listener;
        // Kind picks the static handler; kinds 4 and 7 to 11 each have their own, and any other
        // kind uses the default one.
        switch (i) {
            case 4:
                FirebaseRemoteManager.a(listener2, e);
                return;
            case 7:
                GooglePlayGameService.g(listener2, e);
                return;
            case 8:
                GooglePlayGameService.m(listener2, e);
                return;
            case 9:
                GooglePlayGameService.h(listener2, e);
                return;
            case 10:
                GooglePlayGameService.d(listener2, e);
                return;
            case 11:
                GooglePlayGameService.i(listener2, e);
                return;
            default:
                GooglePlayGameService.l(listener2, e);
                return;
        }
    }

    @Override
    public final void onConsentInfoUpdateSuccess() {
        // Consent callbacks use the lock only and ignore kind.
        GDPRManager.d(this.listener);
    }

    @Override
    public final void onConsentInfoUpdateFailure(FormError formError) {
        GDPRManager.a(this.listener, formError);
    }
}
