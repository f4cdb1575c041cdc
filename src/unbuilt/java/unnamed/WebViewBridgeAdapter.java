/*
 * Routes each posted web message to the bridge interface, using the mode fixed at construction: 0
 * sends it to onHandleInvocation, and any other value to onHandleCallback.
 */
package unnamed;

import android.net.Uri;
import android.webkit.WebView;

import com.unity3d.services.core.webview.bridge.WebViewBridgeInterface;

import org.json.JSONException;

public final class WebViewBridgeAdapter implements BridgeMessageListener {
    public final WebViewBridgeInterface bridge;

    public WebViewBridgeAdapter(WebViewBridgeInterface bridge, int mode) {
        this.mode = mode;
        this.bridge = bridge;
    }

    @Override
    public final void onPostMessage(WebView view, BridgeMessage message, Uri sourceOrigin, boolean isMainFrame,
                              BridgeReplyProxy reply) throws JSONException {
        // Parameters pass through unchanged, and a JSONException from the bridge propagates to the
        // caller.
        switch (mode) {
            case 0:
                bridge.onHandleInvocation(view, message, sourceOrigin, isMainFrame, reply);
                break;
            default:
                bridge.onHandleCallback(view, message, sourceOrigin, isMainFrame, reply);
                break;
        }
    }

    public final int mode;
}
