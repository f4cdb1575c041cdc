/*
 * Lets only one named async billing operation run at a time. startOperation claims the single
 * in-progress slot under the asyncOperationGate lock and returns a failure status naming both
 * operations if the slot is taken. endOperation is the only method shown that releases the slot,
 * so each successful start needs a matching end. dispatchResult hands results to BillingExecutor,
 * and showPaymentLimit fetches a user's payment limit along with an intent for the limit screen.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.galvano.platform.billing.ui.limit.PaymentLimitActivity;
import com.galvano.platform.common.log.JoypleLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicReference;

public final class AsyncOperationGate {
    public static final String TAG = ClassTagUtils.tagOf(AsyncOperationGate.class);
    public LinkedBlockingQueue queue;
    public final AtomicReference pendingResult = new AtomicReference<>();
    public final HashMap pendingCallbacks = new HashMap<>();
    /**
     * Monitor guarding inProgress and operationName; startOperation and endOperation both read and
     * write those fields only while holding it.
     */
    public final Object asyncOperationGate = new Object();
    public boolean inProgress = false;
    public String operationName = "";
    public int state = 1;

    /**
     * The result is not delivered here. A ResultDispatchTask carrying the list, callback and
     * success flag is submitted to BillingExecutor, so the callback runs wherever that executor
     * runs it.
     */
    public final void dispatchResult(boolean success, ArrayList list, ResultCallback resultCallback) {
        BillingExecutor.INSTANCE.submit(4, new ResultDispatchTask(this, list, resultCallback, success, 1));
    }

    public final void endOperation() {
        synchronized (this.asyncOperationGate) {
            JoypleLogger.debug(TAG + "Ending async operation: " + this.operationName);
            this.operationName = "";
            this.inProgress = false;
        }
    }

    /**
     * The intent carries the user key under "user_key". CallbackDispatcher receives the callback,
     * activity and intent, and decides what happens once the fetch completes.
     */
    public final void showPaymentLimit(Activity activity, String userKey, AuthCallbackWrapper callback) {
        Intent intent = new Intent(activity, PaymentLimitActivity.class);
        intent.putExtra("user_key", userKey);
        BillingUrls.fetchPaymentLimit(userKey, new CallbackDispatcher(this, callback, activity, intent));
    }

    /**
     * The check and the claim happen under one lock, so two callers cannot both see the slot free.
     */
    public final AdResultWrapper startOperation(String operationName) {
        AdResultWrapper adResultWrapper;
        synchronized (this.asyncOperationGate) {
            // With "purchase" running, startOperation("consume") returns resultType 0, code 3 and
            // a message naming both operations, and the running name stays "purchase".
            if (this.inProgress) {
                String message = "Can't start async operation (" + operationName + ") because another async operation ("
                        + this.operationName + ") is in progress.";
                ResultStatus status = new ResultStatus();
                status.resultType = 0;
                status.code = 3;
                status.message = message;
                adResultWrapper = new AdResultWrapper(status);
            } else {
                this.operationName = operationName;
                this.inProgress = true;
                JoypleLogger.debug(TAG + "Starting async operation: " + operationName);
                ResultStatus status = new ResultStatus();
                status.resultType = 1;
                adResultWrapper = new AdResultWrapper(status);
            }
        }
        return adResultWrapper;
    }
}
