/*
 * Handles a JoypleResult as one of two steps chosen by mode. On failure, both steps send the
 * wrapped callback an ApiResult with status 0, the result's code, and its message (or "" when the
 * message is null). In mode 0, a success whose string content is non-null and empty starts a
 * policy request through PolicyRequests.RUD, with a mode-1 copy of this task handed to the
 * CallbackDispatcher. Any other mode-0 success goes straight to flow.proceed. Mode 1, and any
 * other non-zero mode, only passes a success on to flow.proceed.
 */
package unnamed;

import android.app.Activity;

public final class ShowPaymentLimitTask implements ResultCallback {

   /**
    * Only 0 selects the first-step branch; every other value falls into the default branch.
    */
   public final int mode;
   public final AsyncOperationGate flow;
   public final AuthCallbackWrapper callback;
   public final Activity activity;
   public final String key;

   public ShowPaymentLimitTask(AsyncOperationGate flow, AuthCallbackWrapper callback, Activity activity, String key, int mode) {
      this.mode = mode;
      this.flow = flow;
      this.callback = callback;
      this.activity = activity;
      this.key = key;
   }

   @Override
   public final void onResult(JoypleResult result) {
      int mode = this.mode;
      String fallback = "";
      switch(mode) {
      case 0: {
         AsyncOperationGate flow = this.flow;
         flow.getClass();
         boolean success = result.success;
         AuthCallbackWrapper callback = this.callback;
         if(!success) {
            int code = result.code;
            String message = result.message;
            ApiResult error = new ApiResult();
            error.status = 0;
            String text = message != null ? message : fallback;
            error.code = code;
            error.message = text;
            callback.onResult(new JoypleResult(error));
         } else {
            String content = (String)result.content;
            Activity activity = this.activity;
            String key = this.key;
            // A null content skips the policy request and proceeds directly; only a non-null empty
            // string takes the policy path.
            if(content != null && content.isEmpty()) {
               // Run the policy request first, then continue with mode 1
               ShowPaymentLimitTask next = new ShowPaymentLimitTask(flow, callback, activity, key, 1);
               String tag = PolicyRequests.TAG;
               PolicyRequests requests = PolicyRequestsHolder.INSTANCE;
               CallbackDispatcher dispatcher = new CallbackDispatcher(flow, next, activity, 15);
               requests.getClass();
               PolicyRequests.RUD(dispatcher, activity);
            } else {
               flow.proceed(activity, key, callback);
            }
         }
         return;
      }
      default: {
         AsyncOperationGate flow = this.flow;
         flow.getClass();
         boolean success = result.success;
         AuthCallbackWrapper callback = this.callback;
         if(!success) {
            int code = result.code;
            String message = result.message;
            ApiResult error = new ApiResult();
            error.status = 0;
            String text = message != null ? message : fallback;
            error.code = code;
            error.message = text;
            callback.onResult(new JoypleResult(error));
         } else {
            // This branch never inspects content, so a mode-1 task cannot start another policy
            // request.
            flow.proceed(this.activity, this.key, callback);
         }
         return;
      }
      }
   }
}
