// Robolectric's web view keeps no trace of a page posted with postUrl (it goes to a provider that
// does nothing). This one loads the URL as Robolectric loads any page and keeps the posted body,
// so the runner can fetch the page as it was asked for (a click on its buttons, the text it draws
// for a page of the backend stand-in).
package start;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

@Implements(WebView.class)
public class ShadowPostWebView extends ShadowWebView {
    /** The body of the last page posted, null when the last page was a plain load. */
    byte[] posted;
    /** The page the runner fetched for the URL shown (null for none) and that URL. */
    String html, shownUrl;

    @Implementation
    protected void postUrl(String url, byte[] postData) {
        loadUrl(url);
        posted = postData;
    }

    @Implementation
    @Override
    protected void loadUrl(String url, java.util.Map<String, String> headers) {
        super.loadUrl(url, headers);
        posted = null;
    }
}
