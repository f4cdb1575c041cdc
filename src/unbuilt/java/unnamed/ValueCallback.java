/*
 * Callback that receives a result value and an error together in a single call.
 */
package unnamed;

public interface ValueCallback {

    void onValue(Object obj, CallbackError error);
}
