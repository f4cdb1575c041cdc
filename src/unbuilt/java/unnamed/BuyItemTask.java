/*
 * Serves as the result callback for several account and billing flows and as a task continuation
 * for a remote config fetch. The five fields hold different types for each flow and are cast back
 * inside each branch, so the constructor used must fit the branch that will read them. In the
 * purchase flow, every failure path releases the AsyncOperationGate before reporting to the
 * wrapped callback. A successful item creation instead passes the gate on with the purchase call.
 */
package unnamed;

import android.app.Activity;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.galvano.platform.billing.pg.google.GoogleIabService;
import com.galvano.platform.billing.pg.google.model.GoogleRequestItem;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executor;

import kotlin.jvm.functions.Function2;

// Shared callback: the value of state selects which of the handlers below runs.
public final class BuyItemTask implements ResultCallback, Continuation {
    public final int state;
    public final Object activity;
    public final Object strings;
    public final Object accountId;
    public final Object password;
    public final Object extra;

    /**
     * Fixes state at 1, the dialog flow in onResult; here extra holds the positive button text.
     */
    public BuyItemTask(Activity activity, LocalizedStrings strings, String accountId, String password, String extra) {
        this.state = 1;
        this.activity = activity;
        this.strings = strings;
        this.accountId = accountId;
        this.password = password;
        this.extra = extra;
    }

    @Override
    public void onResult(AdResultWrapper result) {
        switch (this.state) {
            case 0: {
                // In this branch strings holds a Function2 and extra holds a JoinHandler.
                Function2 function = (Function2) this.strings;
                Activity activity = (Activity) this.activity;
                String accountId = (String) this.accountId;
                String password = (String) this.password;
                JoinHandler handler = (JoinHandler) this.extra;

                if (!result.isSuccess) {
                    int code = result.code;
                    // Code -113 goes to the function with a localized title and a null second
                    // argument; every other failure code goes to SdkCleanup.showError.
                    if (code == -113) {
                        function.invoke(LocalizedStrings.getString("errorui_common_duplemail_label_title"), null);
                    } else {
                        SdkCleanup.showError(activity, code);
                    }
                } else {
                    // On success, the account id and password are passed to AccountService.join,
                    // whose result goes to a JoinResultCallback holding the handler.
                    AccountService.join(activity, accountId, password, new JoinResultCallback(0, handler, activity));
                }
                return;
            }
            case 1: {
                Activity activity = (Activity) this.activity;
                String accountId = (String) this.accountId;
                String password = (String) this.password;
                String extra = (String) this.extra;

                if (!result.isSuccess) {
                    int code = result.code;
                    // Code -421 gets a dialog with two localized strings and no button set here;
                    // other codes go to SdkCleanup.showError.
                    if (code == -421) {
                        AlertDialogBuilder dialog = new AlertDialogBuilder(activity);
                        String headTitle = LocalizedStrings.getString("alert_duplication_account_head_label_title");
                        dialog.titleResId = -1;
                        dialog.title = headTitle;
                        String subscriptionTitle = LocalizedStrings.getString("alert_withdraw_subscription_title");
                        dialog.messageResId = -1;
                        dialog.message = subscriptionTitle;
                        dialog.build().show();
                    } else {
                        SdkCleanup.showError(activity, code);
                    }
                } else {
                    // On success, the dialog shows accountId as the title, password as the message
                    // and extra as the positive button text, as passed to the five-argument
                    // constructor.
                    AlertDialogBuilder dialog = new AlertDialogBuilder(activity);
                    dialog.titleResId = -1;
                    dialog.title = accountId;
                    dialog.messageResId = -1;
                    dialog.message = password;
                    DialogClickListener listener = new DialogClickListener(0);
                    dialog.positiveButtonText = extra;
                    dialog.positiveButtonListener = listener;
                    dialog.build().show();
                }
                return;
            }
            case 3:
                // State 3 forwards every field, plus the result, to GoogleIabService.g.
                GoogleIabService.g((GoogleIabService) this.strings, (ResultCallback) this.accountId, (GoogleRequestItem) this.password, (PurchaseRecord) this.extra, (Activity) this.activity, result);
                return;
            // Any state other than 0, 1 and 3 lands here and runs the purchase flow.
            default: {
                AsyncOperationGate gate = (AsyncOperationGate) this.strings;
                AuthCallbackWrapper callback = (AuthCallbackWrapper) this.accountId;
                BillingService billingService = (BillingService) this.password;
                PurchaseRequest request = (PurchaseRequest) this.extra;
                Activity activity = (Activity) this.activity;
                boolean success = result.isSuccess;
                Object payload = result.data;

                // A failure releases the gate at once and reports a type 0 result with the same
                // code; a null message becomes an empty string.
                if (!success) {
                    gate.release();
                    int code = result.code;
                    String resultMessage = result.message;
                    AdResultData data = new AdResultData();
                    data.type = 0;
                    String message = resultMessage == null ? "" : resultMessage;
                    data.code = code;
                    data.message = message;
                    callback.onResult(new AdResultWrapper(data));
                } else {
                    String tag = ServerConfig.TAG;
                    RequestItem item = billingService.createRequestItem(ConfigDefaults.DEFAULT_CONFIG.getStoreType(), request);

                    // The payload is cast to a List, and only its first element, if there is one,
                    // is attached to the request item; an empty list leaves the item without PG
                    // info.
                    List list = (List) payload;
                    if (!list.isEmpty()) {
                        item.setPGItemInfo((PGItemInfo) list.get(0));
                    }

                    CreateResult createResult = item.getCreateResult();
                    int code = createResult.code;
                    String message = createResult.message;
                    // Create code 0 starts the purchase, with the gate and callback wrapped into
                    // its completion chain. Any other code releases the gate, reports the create
                    // result's code and message, and logs them through ErrorReporter.
                    if (code == 0) {
                        billingService.buyItem(activity, item, new ValueDelegate(new WrappedCallback(25, gate, callback)));
                    } else {
                        gate.release();
                        int errorCode = createResult.code;
                        AdResultData data = new AdResultData();
                        data.type = 0;
                        data.code = errorCode;
                        data.message = message;
                        callback.onResult(new AdResultWrapper(data));
                        ErrorReporter.getInstance().report(1, 13070, createResult.code, message);
                    }
                }
                return;
            }
        }
    }

    @Override
    public Object then(Task task) {
        ConfigFetcher config = (ConfigFetcher) this.strings;
        Task installationsTask = (Task) this.activity;
        Task authTokenTask = (Task) this.accountId;
        Date cachedFetchTime = (Date) this.password;
        HashMap requestBody = (HashMap) this.extra;

        // The installation ID task is checked before the auth token task, so when both fail, the
        // ID failure is the one reported.
        if (!installationsTask.isSuccessful()) {
            return Tasks.forException(new ConfigClientException("Firebase Installations failed to get installation ID for fetch.", installationsTask.getException()));
        } else if (!authTokenTask.isSuccessful()) {
            return Tasks.forException(new ConfigClientException("Firebase Installations failed to get installation auth token for fetch.", authTokenTask.getException()));
        } else {
            String installationId = (String) installationsTask.getResult();
            String authToken = ((InstallationToken) authTokenTask.getResult()).token;

            try {
                FetchResponse fetchResponse = config.fetchFromBackend(installationId, authToken, cachedFetchTime, requestBody);

                // A response with a nonzero status is returned as it is, and nothing is written to
                // the cache.
                if (fetchResponse.status != 0) {
                    return Tasks.forResult(fetchResponse);
                }

                ConfigCacheClient cacheClient = (ConfigCacheClient) config.cacheClient;
                ConfigContainer configContainer = fetchResponse.configs;
                Executor executor = cacheClient.executor;

                // Zero status writes the configs through the cache client's executor. The
                // follow-up step is chained on the same executor and the final step on the
                // fetcher's executor, and that last task is returned.
                Task putConfigTask = Tasks.call(executor, new CacheWriteTask(0, cacheClient, configContainer));

                Task resultTask = putConfigTask.onSuccessTask(executor, new WrappedCallback(6, cacheClient, configContainer)).onSuccessTask((Executor) config.executor, new DispatchingCallback(fetchResponse, 6));

                return resultTask;
            } catch (ConfigException exception) {
                return Tasks.forException(exception);
            }
        }
    }

    /**
     * Takes the activity last and stores callback in accountId, the field layout read by the state
     * 3 and purchase branches.
     */
    public BuyItemTask(Object target, ResultCallback callback, Object first, Object second, Activity activity, int state) {
        this.state = state;
        this.strings = target;
        this.accountId = callback;
        this.password = first;
        this.extra = second;
        this.activity = activity;
    }

    /**
     * General form with the activity second, matching the fields read by state 0 and by then.
     */
    public BuyItemTask(Object target, Object activity, Object first, Object second, Object third, int state) {
        this.state = state;
        this.strings = target;
        this.activity = activity;
        this.accountId = first;
        this.password = second;
        this.extra = third;
    }
}
