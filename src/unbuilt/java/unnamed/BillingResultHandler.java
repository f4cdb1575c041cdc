/*
 * Routes one asynchronous result to one of many follow-up actions, chosen by the integer kind
 * fixed at construction. Four untyped slots, filled by the constructors, hold each branch's
 * inputs. onResult switches on kind, casts the slots to what that branch expects, and either
 * reports a failure to the stored callback or starts the next step: a login, a purchase, billing
 * setup, a push message or purchase consumption. The overloaded a methods serve the other
 * implemented interfaces; each ignores kind and forwards the slots plus its argument to a static
 * helper. Slot contents must match the kind, or the casts throw ClassCastException.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.applovin.impl.sdk.AppLovinAdServiceImpl;
import com.applovin.mediation.MaxDebuggerAdUnitDetailActivity;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.galvano.platform.billing.pg.amazon.AmazonIabService;
import com.galvano.platform.billing.pg.google.GoogleIabService;
import com.galvano.platform.billing.pg.google.model.GooglePurchase;
import com.galvano.platform.billing.pg.galvano.GalvanoIabService;
import com.galvano.platform.billing.pg.oneStore.v7.OneStoreIabService;
import com.galvano.platform.common.log.JoypleLogger;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

import org.json.JSONObject;

public final class BillingResultHandler implements ResultCallback, com.applovin.impl.sdk.d.a,
        com.applovin.impl.sdk.c.c_2, com.applovin.impl.d.b, com.applovin.impl.k2.a {
    /**
     * Selects the onResult branch; each constructor sets it once.
     */
    public final int kind;
    public final Object second;
    public final Object third;
    /**
     * Every constructor that takes an Activity stores it here, whatever position it has among the
     * arguments, so the branches read the activity from this slot.
     */
    public final Object first;
    public final Object fourth;

    /**
     * Builds a kind-1 handler, which on success finishes the login flow and on failure shows a
     * restriction or error dialog.
     */
    public BillingResultHandler(LoginFlow loginFlow, Activity activity, LoginParams loginParams, SessionResult sessionResult) {
        this.kind = 1;
        this.fourth = loginFlow;
        this.first = activity;
        this.second = loginParams;
        this.third = sessionResult;
    }

    /**
     * Ignores kind and casts all four slots to the static helper's parameter types, so only a
     * handler built with exactly those objects can serve this interface.
     */
    @Override
    public void a(com.applovin.impl.d2 source, com.applovin.impl.j2 target) {
        com.applovin.impl.h.c((com.applovin.impl.h) this.first, (com.applovin.impl.sdk.j) this.second,
                (com.applovin.impl.j) this.third, (com.applovin.impl.k) this.fourth, source, target);
    }

    @Override
    public final void onResult(JoypleResult joypleResult) {
        JoypleResult joypleResult2 = joypleResult;
        // str collects the optional date for the restriction dialog, and found holds the hit from
        // the push target search.
        String str = null;
        Object found = null;
        switch (this.kind) {
            // Kind 0 never reads the incoming result. It starts a login with the personal info key
            // and the third slot's string, and passes a kind-1 AuthResultCallback that carries the
            // flow and the activity.
            case 0:
                Activity activity0 = (Activity) this.first;
                PersonalInfo personalInfo = (PersonalInfo) this.second;
                String isLogin = (String) this.third;
                LoginFlow loginFlow = (LoginFlow) this.fourth;
                JoypleAuthService.login(activity0, personalInfo.key, isLogin, new AuthResultCallback(1, loginFlow, activity0));
                return;
            case 1:
                LoginFlow loginFlow2 = (LoginFlow) this.fourth;
                Activity activity2 = (Activity) this.first;
                LoginParams loginParams = (LoginParams) this.second;
                SessionResult sessionResult = (SessionResult) this.third;
                if (!joypleResult2.isSuccess) {
                    int i2 = joypleResult2.code;
                    // Codes -153 and -223 show a restriction dialog instead of the generic error;
                    // any other failure code goes to showError.
                    if (i2 == -153 || i2 == -223) {
                        JSONObject jSONObject2 = joypleResult2.extra;
                        if (jSONObject2 != null) {
                            str = jSONObject2.optString("available_date");
                        }
                        // Covers a null extra, so showRestriction always receives a non-null date
                        // string.
                        if (str == null) {
                            str = "";
                        }
                        LoginFlow.showRestriction(activity2, i2, loginParams, str);
                        return;
                    }
                    SdkCleanup.showError(activity2, i2);
                    return;
                }
                // Success ends the flow with the stored session value, not with anything taken
                // from the result.
                loginFlow2.finish(sessionResult.value);
                return;
            case 3:
                BillingService billingService = (BillingService) this.second;
                ResultCallback resultCallback = (ResultCallback) this.third;
                Activity activity3 = (Activity) this.first;
                ProductRequest productRequest = (ProductRequest) this.fourth;
                // A failure is wrapped into a status-0 result that keeps the original code,
                // message and extra, and is handed to the caller. Success passes the result data,
                // which must be a JSONObject, into buyItem together with a kind-4
                // CallbackDispatcher that chains the caller's callback.
                if (!joypleResult2.isSuccess) {
                    ApiResult apiResult = new ApiResult();
                    apiResult.status = 0;
                    resultCallback.onResult(ArrayUtils.buildResult(apiResult, joypleResult2.code, joypleResult2.message, joypleResult2.extra, apiResult));
                    return;
                }
                billingService.buyItem(activity3, productRequest, (JSONObject) joypleResult2.data, new CallbackDispatcher(billingService, resultCallback, activity3, 4));
                return;
            case 4:
                Function3 function3 = (Function3) this.second;
                Activity activity4 = (Activity) this.first;
                String email = (String) this.third;
                String passwordMd5 = (String) this.fourth;
                if (!joypleResult2.isSuccess) {
                    int i4 = joypleResult2.code;
                    // Code -113 goes back through the three-argument function, with the code, a
                    // localized label and a null third argument, instead of opening an error
                    // dialog; other failures show the generic error.
                    if (i4 != -113) {
                        SdkCleanup.showError(activity4, i4);
                        return;
                    } else {
                        function3.invoke(Integer.valueOf(i4), LocalizedStrings.get("errorui_common_duplemail_label_title"), null);
                        return;
                    }
                } else {
                    // Success logs in with the stored email and passwordMd5 strings, using a
                    // LoginResultHandler of kind 0.
                    JoypleAuthService.loginWithEmail(activity4, email, passwordMd5, new LoginResultHandler(activity4, 0));
                    return;
                }
            case 5:
                Function0 function0 = (Function0) this.second;
                ValueHolder valueHolder = (ValueHolder) this.third;
                Activity activity5 = (Activity) this.first;
                Function1 function1 = (Function1) this.fourth;
                boolean z = joypleResult2.isSuccess;
                int i5 = joypleResult2.code;
                // On success only function0 runs, and the value holder is left untouched.
                if (z) {
                    function0.invoke();
                    return;
                }
                // Reset first, so a branch that sets no message leaves an empty string. Example:
                // code -127 stores the withdraw label and passes it to function1, while code -141
                // shows a message dialog and function1 still receives the empty string.
                valueHolder.value = "";
                if (i5 == -141) {
                    SdkCleanup.showErrorMessage(activity5, LocalizedStrings.get("errorui_findpw_notcert_label_title"), i5);
                } else if (i5 == -127) {
                    valueHolder.value = LocalizedStrings.get("errorui_findpw_withdraw_label_title");
                } else if (i5 == -115) {
                    valueHolder.value = LocalizedStrings.get("errorui_common_invalidemail_label_title");
                } else if (i5 != -100) {
                    SdkCleanup.showError(activity5, i5);
                } else {
                    valueHolder.value = LocalizedStrings.get("errorui_findpw_notexist_label_title");
                }
                String message = (String) valueHolder.value;
                // The value is either the empty string or a localized lookup, so it can be null
                // only if that lookup returns null.
                if (message != null) {
                    function1.invoke(message);
                }
                return;
            case 7:
                // Kinds 7 to 9 hand the slots and the result to static helpers on the billing
                // services. Each kind places its objects in different slots, so the constructor
                // call must match the kind.
                GoogleIabService.s((GoogleIabService) this.second, (ConnectionConfig) this.third, (Activity) this.first, (ResultCallback) this.fourth, joypleResult2);
                return;
            case 8:
                GoogleIabService.f((GoogleIabService) this.first, (ProductRequest) this.second, (ResultCallback) this.third, (GooglePurchase) this.fourth, joypleResult2);
                return;
            case 9:
                GalvanoIabService.a((GalvanoIabService) this.second, (ResultCallback) this.third, (ProductRequest) this.fourth, (Activity) this.first, joypleResult2);
                return;
            case 10:
                // Kind 10 creates the billing service lazily, caches it in the gate's
                // AtomicReference and then starts it. Each failure path in this branch releases
                // the gate before the callback is told.
                AsyncOperationGate operationGate = (AsyncOperationGate) this.second;
                AuthCallbackWrapper callbackWrapper = (AuthCallbackWrapper) this.third;
                Activity activity10 = (Activity) this.first;
                ConnectionConfig connectionConfig = (ConnectionConfig) this.fourth;
                AtomicReference atomicReference = operationGate.serviceRef;
                if (!joypleResult2.isSuccess) {
                    operationGate.release();
                    ApiResult apiResult2 = new ApiResult();
                    apiResult2.status = 0;
                    callbackWrapper.onResult(ArrayUtils.buildResult(apiResult2, joypleResult2.code, joypleResult2.message, joypleResult2.extra, apiResult2));
                    // Only a failed initial result goes to the error reporter; a module creation
                    // failure does not.
                    ErrorReporter.getInstance().report(1, 13030, joypleResult2);
                    return;
                }
                BillingService billingService2 = (BillingService) atomicReference.get();
                // A non-null cached service skips creation and goes straight to startIabService.
                if (billingService2 == null) {
                    // The result data is passed as the JSON argument to the constructors that
                    // accept one.
                    JSONObject jSONObject4 = (JSONObject) joypleResult2.data;
                    // Starts as a bare prefix. Each market branch overwrites it before its
                    // reflective construction, so a thrown exception reports the market that was
                    // being tried.
                    String notFoundMessage = "Not Found IAP Module (";
                    JoypleResult moduleResult;
                    // Creates the billing module of the configured market; falls through to a failure result.
                    createModule: {
                        try {
                            // The market ordinal picks the service class. Because construction
                            // goes through reflection, a missing class or constructor throws, and
                            // the catch turns that into the not-found failure below. Example:
                            // ordinal 1 with a version of 3 leaves the switch with the prefix
                            // unchanged, so the message is "Not Found IAP Module (".
                            switch (MarketConfig.instance.market.ordinal()) {
                                case 0: {
                                    notFoundMessage = "Not Found IAP Module (GOOGLE)";
                                    BillingService service = (BillingService) GoogleIabService.class.getConstructor(new Class[0]).newInstance(new Object[0]);
                                    ApiResult apiResult3 = new ApiResult();
                                    apiResult3.status = 1;
                                    apiResult3.data = service;
                                    moduleResult = new JoypleResult(apiResult3);
                                    break createModule;
                                }
                                case 1: {
                                    int version = ConnectionChecker.getOneStoreVersion(activity10);
                                    if (version == 4) {
                                        notFoundMessage = "Not Found IAP Module (ONESTORE V4)";
                                        // Loaded by name, so the class does not have to be on the
                                        // compile classpath; a ClassNotFoundException is caught
                                        // below.
                                        BillingService service = (BillingService) Class.forName("com.galvano.platform.billing.pg.oneStore.v4.OneStoreIabService")
                                                .getConstructor(Activity.class, JSONObject.class)
                                                .newInstance(activity10, jSONObject4);
                                        ApiResult apiResult4 = new ApiResult();
                                        apiResult4.status = 1;
                                        apiResult4.data = service;
                                        moduleResult = new JoypleResult(apiResult4);
                                        break createModule;
                                    }
                                    // Versions 5 and 6 fail at once with errorType 3 and their own
                                    // message instead of the not-found message.
                                    if (version == 5) {
                                        ApiResult apiResult5 = new ApiResult();
                                        apiResult5.status = 0;
                                        apiResult5.errorType = 3;
                                        apiResult5.message = "OneStore V5 is Deprecated.";
                                        moduleResult = new JoypleResult(apiResult5);
                                        break createModule;
                                    }
                                    if (version == 6) {
                                        ApiResult apiResult6 = new ApiResult();
                                        apiResult6.status = 0;
                                        apiResult6.errorType = 3;
                                        apiResult6.message = "OneStore V6 is Deprecated.";
                                        moduleResult = new JoypleResult(apiResult6);
                                        break createModule;
                                    }
                                    if (version == 7) {
                                        notFoundMessage = "Not Found IAP Module (ONESTORE V7)";
                                        BillingService service = (BillingService) OneStoreIabService.class.getConstructor(new Class[]{Activity.class})
                                                .newInstance(activity10);
                                        ApiResult apiResult7 = new ApiResult();
                                        apiResult7.status = 1;
                                        apiResult7.data = service;
                                        moduleResult = new JoypleResult(apiResult7);
                                        break createModule;
                                    }
                                    // Any other version leaves the switch and falls through to the
                                    // not-found failure.
                                    break;
                                }
                                case 2: {
                                    notFoundMessage = "Not Found IAP Module (MYCARD)";
                                    BillingService service = (BillingService) Class.forName("com.galvano.platform.billing.pg.mycard.MyCardIabService")
                                            .getConstructor(JSONObject.class).newInstance(jSONObject4);
                                    ApiResult apiResult8 = new ApiResult();
                                    apiResult8.status = 1;
                                    apiResult8.data = service;
                                    moduleResult = new JoypleResult(apiResult8);
                                    break createModule;
                                }
                                case 3: {
                                    notFoundMessage = "Not Found IAP Module (ALIPAY)";
                                    BillingService service = (BillingService) Class.forName("com.galvano.platform.billing.pg.alipay.AlipayIabService")
                                            .getConstructor(Activity.class, JSONObject.class)
                                            .newInstance(activity10, jSONObject4);
                                    ApiResult apiResult9 = new ApiResult();
                                    apiResult9.status = 1;
                                    apiResult9.data = service;
                                    moduleResult = new JoypleResult(apiResult9);
                                    break createModule;
                                }
                                case 4: {
                                    notFoundMessage = "Not Found IAP Module (AMAZON)";
                                    BillingService service = (BillingService) AmazonIabService.class.getConstructor(new Class[]{Activity.class})
                                            .newInstance(activity10);
                                    ApiResult apiResult10 = new ApiResult();
                                    apiResult10.status = 1;
                                    apiResult10.data = service;
                                    moduleResult = new JoypleResult(apiResult10);
                                    break createModule;
                                }
                                case 5: {
                                    notFoundMessage = "Not Found IAP Module (GALVANO)";
                                    BillingService service = (BillingService) GalvanoIabService.class.getConstructor(new Class[0]).newInstance(new Object[0]);
                                    ApiResult apiResult11 = new ApiResult();
                                    apiResult11.status = 1;
                                    apiResult11.data = service;
                                    moduleResult = new JoypleResult(apiResult11);
                                    break createModule;
                                }
                                case 6: {
                                    notFoundMessage = "Not Found IAP Module (GALAXY)";
                                    BillingService service = (BillingService) Class.forName("com.galvano.platform.billing.pg.galaxy.GalaxyIabService")
                                            .getConstructor(Context.class).newInstance(activity10);
                                    ApiResult apiResult12 = new ApiResult();
                                    apiResult12.status = 1;
                                    apiResult12.data = service;
                                    moduleResult = new JoypleResult(apiResult12);
                                    break createModule;
                                }
                                default:
                                    break;
                            }
                        } catch (Exception e) {
                            // The exception is only logged; control continues to the failure
                            // result with whatever message was set so far.
                            JoypleLogger.e(e, "%s", e.getMessage());
                        }
                        // Reached only when no branch left createModule with a result.
                        ApiResult apiResult13 = new ApiResult();
                        apiResult13.status = 0;
                        apiResult13.errorType = 3;
                        apiResult13.message = notFoundMessage;
                        moduleResult = new JoypleResult(apiResult13);
                    }
                    // A creation failure releases the gate and reports the module result's code
                    // and message rather than those of the original result.
                    if (!moduleResult.isSuccess) {
                        operationGate.release();
                        ApiResult apiResult14 = new ApiResult();
                        apiResult14.status = 0;
                        callbackWrapper.onResult(ArrayUtils.buildResult(apiResult14, moduleResult.code, moduleResult.message, moduleResult.extra, apiResult14));
                        return;
                    }
                    billingService2 = (BillingService) moduleResult.data;
                    // Caches the new service so later results on this gate reuse it.
                    atomicReference.set(billingService2);
                }
                // The gate and the original result travel on inside a kind-14 CallbackDispatcher
                // wrapped in a ValueDelegate; this path does not release the gate here.
                billingService2.startIabService(activity10, connectionConfig, new ValueDelegate(new CallbackDispatcher(operationGate, joypleResult2, callbackWrapper, 14)));
                return;
            case 11:
                ResultListener resultListener = (ResultListener) this.second;
                ArrayList arrayList = (ArrayList) this.third;
                RegistrationPushManager registrationPushManager = (RegistrationPushManager) this.fourth;
                Activity activity11 = (Activity) this.first;
                if (joypleResult2.isSuccess) {
                    // Finds the first target whose type is 1. found stays null when the list is
                    // empty or no target matches.
                    int size = arrayList.size();
                    for (int i = 0; i < size; i++) {
                        Object next = arrayList.get(i);
                        if (((PushTarget) next).type == 1) {
                            found = next;
                            break;
                        }
                    }
                    PushTarget pushTarget = (PushTarget) found;
                    // Having no such target still counts as success and produces an empty status-1
                    // result.
                    if (pushTarget == null) {
                        ApiResult apiResult15 = new ApiResult();
                        apiResult15.status = 1;
                        resultListener.invoke(new JoypleResult(apiResult15));
                        return;
                    }
                    // The target's active flag chooses between the two show states sent along with
                    // its id.
                    PushShowState showState = pushTarget.active ? PushShowState.ShowAndActive : PushShowState.ShowAndDeactive;
                    registrationPushManager.sendInGameMessage(activity11, pushTarget.id, showState, new PushResultHandler(resultListener, 1));
                    return;
                }
                // A failed initial result skips the push call and forwards the failure with its
                // code, message and extra.
                ApiResult apiResult16 = new ApiResult();
                apiResult16.status = 0;
                resultListener.invoke(ArrayUtils.buildResult(apiResult16, joypleResult2.code, joypleResult2.message, joypleResult2.extra, apiResult16));
                return;
            // Handles every kind not listed above, including 2 and 6.
            default:
                BillingService externalService = (ExternalBillingService) this.second;
                PurchaseData purchaseData = (PurchaseData) this.third;
                ResultCallback resultCallback2 = (ResultCallback) this.fourth;
                Activity activity6 = (Activity) this.first;
                boolean success = joypleResult2.isSuccess;
                int i8 = joypleResult2.code;
                // On failure, a non-subscription purchase is consumed only when the code requires
                // it; this path never consumes a subscription.
                if (!success) {
                    if (!purchaseData.isSubScription() && ConnectionChecker.isConsumeRequired(i8)) {
                        externalService.consume(purchaseData);
                    }
                    ApiResult apiResult17 = new ApiResult();
                    apiResult17.status = 0;
                    resultCallback2.onResult(ArrayUtils.buildResult(apiResult17, i8, joypleResult2.message, joypleResult2.extra, apiResult17));
                    return;
                }
                // On success, a subscription's payment key and order id are saved first. Then
                // every purchase is consumed, subscription or not, and the payment key is
                // dispatched as a status-1 result.
                if (purchaseData.isSubScription()) {
                    ConnectionChecker.saveSubscription(activity6, purchaseData.getPaymentKey(), purchaseData.getOrderId());
                }
                externalService.consume(purchaseData);
                String paymentKey = purchaseData.getPaymentKey();
                ApiResult apiResult18 = new ApiResult();
                apiResult18.status = 1;
                apiResult18.data = paymentKey;
                ResultDispatcher.dispatch(apiResult18, resultCallback2);
                return;
        }
    }

    /**
     * This overload and the next differ only in where the activity sits among the arguments; both
     * store it in first.
     */
    public BillingResultHandler(Object second, Object third, Activity activity, Object fourth, int kind) {
        this.kind = kind;
        this.second = second;
        this.third = third;
        this.first = activity;
        this.fourth = fourth;
    }

    public BillingResultHandler(Object second, Object third, Object fourth, Activity activity, int kind) {
        this.kind = kind;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.first = activity;
    }

    /**
     * Stores the four slots in argument order, with no reordering.
     */
    public BillingResultHandler(Object first, Object second, Object third, Object fourth, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    /**
     * Fixed to kind 4. The email and passwordMd5 go to third and fourth for the login that follows
     * a success.
     */
    public BillingResultHandler(Function3 function3, Activity activity, EmailLoginForm loginForm, String email, String passwordMd5) {
        this.kind = 4;
        this.second = function3;
        this.first = activity;
        this.third = email;
        this.fourth = passwordMd5;
    }

    /**
     * Casts the four slots to the helper's types and passes the activity on. That activity must be
     * the subclass the helper expects, or the cast throws.
     */
    @Override
    public void a(Activity activity) {
        com.applovin.impl.h.b((com.applovin.impl.j2) this.first, (com.applovin.impl.j) this.second, (com.applovin.impl.k) this.third,
                (com.applovin.impl.sdk.j) this.fourth, (MaxDebuggerAdUnitDetailActivity) activity);
    }

    /**
     * Ignores kind and forwards the four slots with the loaded ad to the ad service's static
     * helper.
     */
    @Override
    public void a(com.applovin.impl.sdk.ad.b ad) {
        AppLovinAdServiceImpl.h((AppLovinAdServiceImpl) this.first, (AppLovinAdLoadListener) this.second, (JSONObject) this.third,
                (com.applovin.impl.q) this.fourth, ad);
    }

    /**
     * Ignores kind and forwards the four slots, the ad and the message to the static helper.
     */
    @Override
    public void a(com.applovin.impl.sdk.ad.b ad, String message) {
        com.applovin.impl.sdk.d.a((com.applovin.impl.sdk.d) this.first, (com.applovin.impl.sdk.d.a) this.second,
                (com.applovin.impl.sdk.c.a) this.third, (com.applovin.impl.q) this.fourth, ad, message);
    }
}
