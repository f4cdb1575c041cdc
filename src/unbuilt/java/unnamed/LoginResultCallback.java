/*
 * Handles activity results for two flows chosen by mode and forwards an outcome to the stored
 * target. With mode 0 the target is a ShowPaymentLimitTask, and a non-error result resumes its
 * gate's showPaymentLimit. Other modes treat the target as an AuthCallbackWrapper and report
 * success or failure. The create and permission hooks do nothing in any mode.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public final class LoginResultCallback extends ActivityResultHandler {

   /**
    * 0 selects the payment-limit flow; every other value selects the plain callback flow.
    */
   public final int mode;
   public final ResultCallback target;


   public LoginResultCallback(ResultCallback target, int mode) {
      super();
      this.mode = mode;
      this.target = target;
   }

   private final void onActivityCreated(Activity activity, Bundle bundle) {}

   private final void onActivityStarted(Activity activity, Bundle bundle) {}

   private final void handlePermissionGranted(int requestCode, String[] permissions, int[] grantResults) {}

   private final void handlePermissionDenied(int requestCode, String[] permissions, int[] grantResults) {}

   @Override
   public final void onActivityResult(int requestCodex, int resultCodex, Intent data) {
      int mode = this.mode;
      String fallback = "";
      ResultCallback target = this.target;
      switch(mode) {
      case 0:
         ShowPaymentLimitTask task = (ShowPaymentLimitTask)target;
         String paymentInfo = task.paymentInfo;
         Activity activity = task.activity;
         AuthCallbackWrapper callback = task.callback;
         AsyncOperationGate gate = task.gate;
         // Only result code 15022 counts as an error. The request code is ignored, and data is
         // read only in this branch, so other codes tolerate a null Intent.
         if(resultCodex == 15022) {
            // A missing error_code becomes -500 and a missing error_msg becomes the empty string;
            // the result is built with status 0.
            int errorCode = data.getIntExtra("error_code", -500);
            String errorMsg = data.getStringExtra("error_msg");
            errorMsg = errorMsg == null ? fallback : errorMsg;
            gate.getClass();
            AdResultData result = new AdResultData();
            result.status = 0;
            result.code = errorCode;
            result.message = errorMsg;
            callback.onResult(result.build());
         } else {
            // getClass throws if the gate is null; otherwise the payment limit is shown with the
            // task's activity, info and callback.
            gate.getClass();
            gate.showPaymentLimit(activity, paymentInfo, callback);
         }
         return;
      default:
         AuthCallbackWrapper resultCallback = (AuthCallbackWrapper)target;
         AdResultData response;
         if(resultCodex == 15022) {
            int errorCode = data.getIntExtra("error_code", -500);
            String errorMsg = data.getStringExtra("error_msg");
            errorMsg = errorMsg == null ? fallback : errorMsg;
            response = new AdResultData();
            response.status = 0;
            response.code = errorCode;
            response.message = errorMsg;
            resultCallback.onResult(new AdResultWrapper(response));
         } else {
            // Any non-error code is reported as status 1 with no code or message set.
            response = new AdResultData();
            response.status = 1;
            resultCallback.onResult(new AdResultWrapper(response));
         }
      }

   }

   @Override
   public final void onCreate(Activity activity, Bundle bundle) {
      switch(this.mode) {
      case 0:
      case 1:
         return;
      default:
      }
   }

   @Override
   public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
      switch(this.mode) {
      case 0:
         return;
      default:
      }
   }
}
