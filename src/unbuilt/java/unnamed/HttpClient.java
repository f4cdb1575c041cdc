/*
 * Queues an HttpRequest on BillingExecutor as a RequestRunnable built with 13. Callbacks that are
 * a JoypleResponseCallback or a ResponseCallback are first wrapped, together with the request, in
 * a MultiRoleHelper; any other callback is passed through unchanged.
 */
package unnamed;

public abstract class HttpClient {

   public static final String TAG = ClassTagUtils.tagFor(HttpClient.class);

   public static void send(HttpRequest request, JoypleCallback callback) {
      if(callback instanceof JoypleResponseCallback || callback instanceof ResponseCallback) {
         MultiRoleHelper wrapped = new MultiRoleHelper(19, request, callback);
         RequestRunnable runnable = new RequestRunnable(13, request, wrapped);
         BillingExecutor.INSTANCE.execute(1, runnable);
      } else {
         RequestRunnable runnable = new RequestRunnable(13, request, callback);
         BillingExecutor.INSTANCE.execute(1, runnable);
      }
   }
}
