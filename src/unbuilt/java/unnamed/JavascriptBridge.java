/*
 * Object exposed to a WebView's JavaScript through two @JavascriptInterface methods. Each method
 * hands its string to the host activity's handler inside an ActionRunnable, so the handling runs
 * on the handler's thread rather than the calling thread.
 */
package unnamed;

import android.webkit.JavascriptInterface;

import com.galvano.platform.common.log.JoypleLogger;

public final class JavascriptBridge {
  public final FinishableActivity host;

  public JavascriptBridge(FinishableActivity host) {
    this.host = host;
  }

  @JavascriptInterface
  public void joypleResponse(String response) {
    JoypleLogger.a(FinishableActivity.TAG + "Android Bridge : " + response);
    // The response is parsed into ResponseData before posting, while setMessage posts its raw
    // string together with this bridge.
    ResponseData json = new ResponseData(response);

    this.host.handler.post(new ActionRunnable(1, this.host, json));
  }

  @JavascriptInterface
  public void setMessage(String message) {
    this.host.handler.post(new ActionRunnable(2, this, message));
  }
}
