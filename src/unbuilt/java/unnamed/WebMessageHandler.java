/*
 * Callback for messages on a WebMessagePort; both values of kind run the same conversion of the
 * incoming WebMessage and then throw, so onMessage never returns normally.
 */
package unnamed;

import android.webkit.WebMessage;
import android.webkit.WebMessagePort;

public final class WebMessageHandler extends android.webkit.WebMessagePort.WebMessageCallback {

    public final int kind;

    public WebMessageHandler(int i) {
        super();
        kind = i;
    }

    @Override
    public final void onMessage(WebMessagePort webmessageport, WebMessage webmessage) {
        switch (kind) {
            case 0:
                WebMessageSupport.convert(webmessage);
                throw null;

            default:
                WebMessageSupport.convert(webmessage);
                throw null;
        }
    }
}
