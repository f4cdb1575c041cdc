/*
 * Key listener shared by two web-view activities and chosen by the kind code: kind 0 serves
 * JoypleCustomerServiceActivity and any other kind serves PaymentWebActivity. When the back key is
 * released, each branch stops the page load, closes its activity and consumes the event. Every
 * other key or action is left to default handling.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.galvano.platform.account.ui.JoypleCustomerServiceActivity;

public final class KeyListenerAdapter implements View.OnKeyListener {

    public final int kind;

    public final FragmentActivity host;

    public KeyListenerAdapter(FragmentActivity host, int i) {
        this.kind = i;
        this.host = host;
    }

    @Override // android.view.View.OnKeyListener
    public final boolean onKey(View view, int i, KeyEvent keyEvent) {
        int kind = this.kind;
        FragmentActivity activity = this.host;
        switch (kind) {
            case 0:
                JoypleCustomerServiceActivity serviceActivity = (JoypleCustomerServiceActivity) activity;
                // Action 1 is KeyEvent.ACTION_UP and key 4 is KEYCODE_BACK, so only the release of
                // the back key is handled, once per press.
                if (keyEvent.getAction() == 1 && i == 4) {
                    WebView webView = serviceActivity.b;
                    if (webView != null) {
                        webView.stopLoading();
                    }
                    serviceActivity.finish();
                    return true;
                }
                break;
            default:
                PaymentWebActivity paymentActivity = (PaymentWebActivity) activity;
                if (keyEvent.getAction() == 1 && i == 4) {
                    WebView webView2 = paymentActivity.webView;
                    if (webView2 != null) {
                        webView2.stopLoading();
                    }
                    // A non-empty payment key is handed back under payment_key with result code 0,
                    // which is Activity.RESULT_CANCELED; with no key, no result is set before
                    // close.
                    if (!TextUtils.isEmpty(paymentActivity.paymentKey)) {
                        Intent intent = new Intent();
                        intent.putExtra("payment_key", paymentActivity.paymentKey);
                        paymentActivity.setResult(0, intent);
                    }
                    paymentActivity.close();
                    return true;
                }
                break;
        }
        // Returning false lets the system handle every other key event.
        return false;
    }
}
