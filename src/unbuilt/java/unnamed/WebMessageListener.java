/*
 * Takes the WebView, the posted message, its source origin, a main-frame flag and a proxy for
 * replying; implementations may throw JSONException.
 */
package unnamed;

import android.net.Uri;
import android.webkit.WebView;

import org.json.JSONException;

/**
 * Receives messages posted from a web page to the host application.
 */
public interface WebMessageListener {
    void onPostMessage(WebView view, PostedMessage message,
                       Uri sourceOrigin, boolean isMainFrame,
                       MessageReplyProxy replyProxy) throws JSONException;
}
