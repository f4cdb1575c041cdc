/*
 * Delivers the result of a file-chooser activity to a WebView ValueCallback. handleResult turns
 * the result code and the returned Intent into either a one-element Uri array or null.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import com.galvano.platform.account.ui.JoypleCustomerServiceActivity;

public final class FileChooserCallback {
    public final ValueCallback filePathCallback;
    public final int mode;

    public FileChooserCallback(WebChromeClient webChromeClient, ValueCallback filePathCallback, int mode) {
        this.mode = mode;
        this.filePathCallback = filePathCallback;
    }

    public final void handleResult(int resultCode, Intent intent) {
        // Both mode branches deliver the result the same way; mode 0 also reads the activity's log
        // tag first.
        switch (mode) {
            case 0:
                String tag = JoypleCustomerServiceActivity.logTag;
                // With no callback stored, nothing is delivered and the method just falls through.
                if (filePathCallback != null) {
                    // Null is passed when the user cancelled, the intent is missing or it has no
                    // data string, so the WebView is still told the chooser ended; for example,
                    // RESULT_OK with no data yields null.
                    if (intent == null || resultCode != Activity.RESULT_OK || intent.getDataString() == null) {
                        filePathCallback.onReceiveValue(null);
                    } else {
                        // A successful pick is wrapped as a single parsed Uri.
                        filePathCallback.onReceiveValue(new Uri[]{Uri.parse(intent.getDataString())});
                    }
                    return;
                }
                break;
            default:
                if (filePathCallback != null) {
                    if (intent == null || resultCode != Activity.RESULT_OK || intent.getDataString() == null) {
                        filePathCallback.onReceiveValue(null);
                    } else {
                        filePathCallback.onReceiveValue(new Uri[]{Uri.parse(intent.getDataString())});
                    }
                    return;
                }
                break;
        }
    }
}
