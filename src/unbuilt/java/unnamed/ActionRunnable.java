/*
 * Packs many small deferred actions into one Runnable: a constructor records a kind code plus a
 * target and a payload, and run() switches on kind, casts both objects to the types that kind
 * expects and performs that action. Kinds 7, 8 and 10 to 14 report a billing timeout through the
 * client or straight to a listener. Kind 9 and the default case forward a billing result to a
 * listener held by the client. Kinds 3 to 5 post messages to a ProgressTracker handler, kinds 1
 * and 2 act on a web payment screen, kind 6 resolves a service version, and kind 0 keeps a
 * swipe-dismiss settle going. Callers must pair each kind with matching target and payload types,
 * or the casts throw ClassCastException.
 */
package unnamed;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.View;

import com.google.android.gms.internal.play_billing.zzbw;
import com.google.android.gms.internal.play_billing.zzc;
import com.google.android.gms.internal.play_billing.zzjd;
import com.google.android.material.behavior.SwipeDismissBehavior;

import java.util.WeakHashMap;

import org.json.JSONObject;

public final class ActionRunnable implements Runnable {
  /**
   * Selects the branch in run(). The BillingClientImpl constructor always sets 8, whatever kind
   * argument it is given.
   */
  public final int kind;
  public final Object target;
  public final Object payload;

  /**
   * Builds a kind 0 action; the boolean argument is not stored.
   */
  public ActionRunnable(SwipeDismissBehavior behavior, View view, boolean flag) {
    this.target = behavior;
    this.payload = view;
    this.kind = 0;
  }

  /**
   * Stores flag as the kind and ignores swap, so this constructor and the three-argument one
   * differ only in parameter order.
   */
  public ActionRunnable(Object payload, boolean swap, Object target, int flag) {
    this.kind = flag;
    this.payload = payload;
    this.target = target;
  }

  public ActionRunnable(int flag, Object target, Object payload) {
    this.kind = flag;
    this.target = target;
    this.payload = payload;
  }

  /**
   * Always builds a kind 8 action that hands the listener's timeout to the client; the kind
   * parameter is not used.
   */
  public ActionRunnable(BillingClientImpl payload, TimeoutAwareListener target, int kind) {
    this.kind = 8;
    this.payload = payload;
    this.target = target;
  }

  @Override
  public void run() {
    switch (kind) {
      case 9:
        BillingClientImpl client = (BillingClientImpl) payload;
        ExecutionRequest billingResult = (ExecutionRequest) target;
        // Case 9 gives the result to the purchase listener kept on the client's broadcast manager,
        // with no purchase list; when no listener is set it only logs.
        PurchaseUpdateCallback listener = client.f.purchaseListener;
        PurchaseBroadcastManager holder = client.f;
        if (listener != null) holder.purchaseListener.onPurchasesUpdated(billingResult, null);
        else zzc.zzo("BillingClient", "No valid listener is set in BroadcastManager");
        return;
      case 7:
        BillingClientImpl impl = (BillingClientImpl) payload;
        BillingResultListener acknowledgePurchaseResponseListener = (BillingResultListener) target;
        zzjd timeoutReason = zzjd.EXECUTE_ASYNC_TIMEOUT;
        ExecutionRequest timeoutResult = BillingConstants.TIMEOUT_RESULT;
        // Records the timeout on the client under code 3 with reason EXECUTE_ASYNC_TIMEOUT, then
        // passes the same shared TIMEOUT_RESULT to the listener.
        impl.J(3, timeoutResult, timeoutReason);
        acknowledgePurchaseResponseListener.onBillingResult(timeoutResult);
        return;
      // Leaves both the recording and the notification to the client's o method, passing the
      // timeout result and reason with no extra data.
      case 8:
        ((BillingClientImpl) payload).o((TimeoutAwareListener) target, BillingConstants.TIMEOUT_RESULT, zzjd.EXECUTE_ASYNC_TIMEOUT, null);
        return;
      case 3:
        ProgressTracker tracker = (ProgressTracker) target;
        // Cases 3, 4 and 5 share one pattern: prepareHandler first sets up the tracker's handler,
        // and a message carrying the payload is sent only if a handler now exists. Case 3 sends
        // what 111 with a SurfaceTexture, case 4 sends 110 with a SurfaceHolder and case 5 sends
        // 107 with a RequestConfig.
        ProgressTracker.prepareHandler(tracker);
        if (ProgressTracker.handlerOf(tracker) != null) {
          ProgressTracker.handlerOf(tracker).obtainMessage(111, (SurfaceTexture) payload).sendToTarget();
        }
        return;
      case 6:
        IgniteBinder binder = (IgniteBinder) target;
        DeepLinkInfo info;
        // Reads the version string from the bound service and parses it as JSON. Any exception is
        // reported and logged, and both that case and a missing connection fall back to
        // DeepLinkInfo(false, "", 2).
        if (binder.isConnected()) {
          try {
            String deeplink = binder.service.version();
            JSONObject o = new JSONObject(deeplink);
            info = DescriptorBuilders.fromJson(o);
          } catch (Exception e) {
            IgniteManager.reportError(ErrorCode.ONE_DT_GENERAL_ERROR, e);
            Object[] array = new Object[2];
            array[0] = "IgniteAuthenticationComponent";
            array[1] = e.toString();
            IgniteManager.logWarning("%s: resolveIgniteServiceVersion : unable to resolve version : %s",
                array);
            info = new DeepLinkInfo(false, "", 2);
          }
        } else {
          info = new DeepLinkInfo(false, "", 2);
        }
        // versionInfo is assigned before the payload task is posted to the main thread, so that
        // task runs after the field is set.
        binder.versionInfo = info;
        MainThread.handler.post((PendingTask) payload);
        return;
      case 5:
        ProgressTracker progressTracker = (ProgressTracker) target;
        ProgressTracker.prepareHandler(progressTracker);
        if (ProgressTracker.handlerOf(progressTracker) != null) {
          ProgressTracker.handlerOf(progressTracker).obtainMessage(107, (RequestConfig) payload).sendToTarget();
        }
        return;
      case 2:
        FinishableActivity finishableActivity = ((JavascriptBridge) target).host;
        String str = (String) payload;
        // A null token only closes the screen. Otherwise the token is split on ':' and returned
        // under result code 31 only when it has exactly two non-empty parts: "a:b" qualifies,
        // while "a:" (which splits to one part) and "a:b:c" do not. The screen closes either way.
        if (str == null) {
          String tag = FinishableActivity.TAG;
          finishableActivity.closeScreen();
        } else {
          String[] split = str.split(":");
          if (split.length == 2 && !TextUtils.isEmpty(split[0]) && !TextUtils.isEmpty(split[1])) {
            Intent payment = new Intent();
            payment.putExtra("Token", str);
            finishableActivity.setResult(31, payment);
          }
          String tag2 = FinishableActivity.TAG;
          finishableActivity.closeScreen();
        }
        return;
      case 1:
        BridgeMessage signal = (BridgeMessage) payload;
        // Type 0 means no action. Any other type is mapped through ArrayUtils.ordinalIndex to pick
        // one of the branches below, and an index with no branch does nothing.
        if (signal.type == 0) return;
        switch (ArrayUtils.ordinalIndex(signal.type)) {
          case 0:
            ((FinishableActivity) target).closeScreen();
            return;
          case 1:
            FinishableActivity activity = (FinishableActivity) target;
            activity.resetState();
            activity.reloadPage();
            return;
          case 2:
            FinishableActivity activity6 = (FinishableActivity) target;
            BridgeMessage data = (BridgeMessage) payload;
            // A missing "back" or "close" value defaults to 1, so both buttons stay enabled unless
            // the message turns them off.
            activity6.backEnabled = data.data.optInt("back", 1) == 1;
            boolean swap = data.data.optInt("close", 1) == 1;
            activity6.closeEnabled = swap;
            // With back enabled, the button is made visible (0) only when the web view can go
            // back, and its visibility is otherwise left as it was. With back disabled it is set
            // to GONE (8).
            if (activity6.backEnabled) {
              boolean canGoActivity = activity6.webView.canGoBack();
              if (canGoActivity) activity6.backButton.setVisibility(0);
            } else {
              activity6.backButton.setVisibility(8);
            }
            if (activity6.closeEnabled) {
              View initialClose = activity6.closeButton;
              initialClose.setVisibility(0);
            } else {
              View close = activity6.closeButton;
              close.setVisibility(8);
            }
            return;
          case 3:
            int authType = ((BridgeMessage) payload).data.optInt("auth_type", -1);
            // A missing or negative auth_type (optInt defaults to -1) leaves the saved login type
            // unchanged.
            if (authType >= 0) {
              String logTag = PaymentConstants.LOG_TAG;
              LoginPrefs.saveAuthType(ConfigDefaults.DEFAULT_CONFIG.appContext,
                  LoginType.fromCode(authType));
            }
            return;
          case 4:
            JSONObject paymentData = ((BridgeMessage) payload).data;
            String paymentKey = paymentData.optString("payment_key");

            // Reports success with the payment key under result code 1, then closes the screen. A
            // missing key arrives as an empty string, because optString returns "" when the key is
            // absent.
            Intent success = new Intent();
            success.putExtra("success", true);
            success.putExtra("payment_key", paymentKey);
            ((FinishableActivity) target).setResult(1, success);
            ((FinishableActivity) target).closeScreen();
            return;
          case 5:
            JSONObject errorData = ((BridgeMessage) payload).data;
            // optInt gives 0 for a missing error code, and optString gives an empty error type.
            int errorCode = errorData.optInt("error_code");

            JSONObject errorTypeData = ((BridgeMessage) payload).data;
            String errorType = errorTypeData.optString("error_type");

            Intent failure = new Intent();
            failure.putExtra("success", false);
            failure.putExtra("error_code", errorCode);
            failure.putExtra("error_type", errorType);
            ((FinishableActivity) target).setResult(1, failure);
            ((FinishableActivity) target).closeScreen();
            return;
          case 6:
            JSONObject keyData = ((BridgeMessage) payload).data;
            String paymentKey2 = keyData.optString("payment_key");

            FinishableActivity keyHolder = (FinishableActivity) target;
            // Only stores the key on the activity; no result is set and the screen stays open.
            keyHolder.paymentKey = paymentKey2;
            return;
          case 7:
          case 8:
          case 9:
          case 10:
            BridgeMessage message = (BridgeMessage) payload;
            Intent tx = new Intent();
            // Status 1 means success. Any other status also carries the message's error code and
            // type. The screen closes only when finishOnResult is set.
            tx.putExtra("success", message.status == 1);
            if (message.status != 1) {
              tx.putExtra("error_code", message.errorCode);
              tx.putExtra("error_type", message.errorType);
            }

            ((FinishableActivity) target).setResult(1, tx);
            if (((BridgeMessage) payload).finishOnResult) {
              ((FinishableActivity) target).closeScreen();
            }

            return;
          default:
        }
        return;
      case 0:
        SwipeDismissBehavior behavior = (SwipeDismissBehavior) target;
        PlayerController dragHelper = behavior.a;
        // While the drag helper still has settling to do, this runnable reposts itself on the
        // view's next animation frame, so it repeats until settling ends or no helper is set.
        if (dragHelper != null && dragHelper.continueSettling()) {
          View view = (View) payload;
          WeakHashMap viewMap = ViewStateRegistry.viewMap;
          ViewPostHelper.postOnAnimation(view, this);
        }
        return;
      case 4:
        ProgressTracker holderTracker = (ProgressTracker) target;
        ProgressTracker.prepareHandler(holderTracker);
        if (ProgressTracker.handlerOf(holderTracker) != null) {
          ProgressTracker.handlerOf(holderTracker).obtainMessage(110, (SurfaceHolder) payload).sendToTarget();
        }
        return;
      // Hands the listener's timeout to the client's q method with no extra data.
      case 10:
        ((BillingClientImpl) payload).q((AsyncQueryListener) target, BillingConstants.TIMEOUT_RESULT, zzjd.EXECUTE_ASYNC_TIMEOUT, null);
        return;
      case 11:
        BillingClientImpl client2 = (BillingClientImpl) payload;
        BillingOperationListener listener2 = (BillingOperationListener) target;
        zzjd timeoutReason11 = zzjd.EXECUTE_ASYNC_TIMEOUT;
        ExecutionRequest timeoutResult11 = BillingConstants.TIMEOUT_RESULT;
        // Records the timeout under code 13, then gives the listener the timeout result with null
        // data.
        client2.J(13, timeoutResult11, timeoutReason11);
        listener2.onOperationResult(timeoutResult11, null);
        return;
      case 12:
        BillingClientImpl client3 = (BillingClientImpl) payload;
        AsyncFetchListener fetchListener = (AsyncFetchListener) target;
        zzjd timeoutReason12 = zzjd.EXECUTE_ASYNC_TIMEOUT;
        ExecutionRequest timeoutResult12 = BillingConstants.TIMEOUT_RESULT;
        // Unlike cases 11, 13 and 14, no code is recorded here; the listener, result and reason
        // all go to the client's s method.
        client3.s(fetchListener, timeoutResult12, timeoutReason12, null);
        return;
      case 13:
        BillingClientImpl client4 = (BillingClientImpl) payload;
        ProductDetailsCallback detailsCallback = (ProductDetailsCallback) target;
        zzjd timeoutReason13 = zzjd.EXECUTE_ASYNC_TIMEOUT;
        ExecutionRequest timeoutResult13 = BillingConstants.TIMEOUT_RESULT;
        // Records the timeout under code 7, then answers the callback with a
        // ProductDetailsQueryResult built from two zzbw.zzk() values.
        client4.J(7, timeoutResult13, timeoutReason13);
        detailsCallback.onProductDetailsResponse(timeoutResult13, new ProductDetailsQueryResult(zzbw.zzk(), zzbw.zzk()));
        return;
      case 14:
        BillingClientImpl client5 = (BillingClientImpl) payload;
        PurchasesQueryCallback purchasesCallback = (PurchasesQueryCallback) target;
        zzjd timeoutReason14 = zzjd.EXECUTE_ASYNC_TIMEOUT;
        ExecutionRequest timeoutResult14 = BillingConstants.TIMEOUT_RESULT;
        // Records the timeout under code 9 before answering the purchases callback.
        client5.J(9, timeoutResult14, timeoutReason14);
        purchasesCallback.onQueryPurchasesResponse(timeoutResult14, zzbw.zzk());
        return;
      default:
        BillingHolder client6 = (BillingHolder) payload;
        ExecutionRequest setupResult = (ExecutionRequest) target;

        // Any throwable from the setup listener is logged and swallowed, so it cannot escape
        // run().
        try {
          ((BillingClientImpl) client6.client).C.onBillingSetupFinished(setupResult);
          return;
        } catch (Throwable throwable) {
          zzc.zzp("BillingClient", "Exception calling onBillingSetupFinished.", throwable);
          return;
        }
    }
  }
}
