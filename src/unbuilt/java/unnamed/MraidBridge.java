/*
 * Contract for a bridge that takes a web view observer, an error handler and a command delegate,
 * and receives readiness, ad visibility and consent status changes.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public interface MraidBridge {
    void setWebViewObserver(WebViewStateObserver webViewObserver);

    void setErrorHandler(@NotNull ClientErrorHandler errorHandler);

    void notifyPropertiesChange(boolean ready);

    void setMraidDelegate(CommandProcessor mraidDelegate);

    void setAdVisibility(boolean visibility);

    void setConsentStatus(boolean status, String descs, String title, String state, String value);
}
