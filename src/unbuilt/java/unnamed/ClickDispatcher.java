/*
 * One OnClickListener class serves many screens: the action code chosen at construction picks the
 * onClick branch and the type the target is cast to. The branches post a handler message, close or
 * validate screens, route dialog buttons to their listeners, switch a date picker, collapse a
 * toolbar's expanded item, or drive a payment page. The action code and the target must match, or
 * the first click throws a ClassCastException.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import com.galvano.platform.account.ui.JoypleChineseRealNameActivity;
import com.galvano.platform.account.ui.JoypleCustomerServiceActivity;

public final class ClickDispatcher implements View.OnClickListener {
    /**
     * Codes 0 to 8 have their own branches. Any other value takes the payment-page branch at the
     * end.
     */
    public final int action;
    /**
     * The object the chosen branch acts on. Its required type depends on action.
     */
    public final Object target;

    public ClickDispatcher(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        MenuItemImpl menuItemImpl = null;
        Object target = this.target;
        switch (action) {
            case 0:
                ((Runnable2Holder) target).perform();
                return;
            case 1:
                ServiceHolder serviceHolder = (ServiceHolder) target;
                // Sends message code 1 with the holder's payload through the holder's handler
                // instead of doing the work inside the click.
                serviceHolder.handler.obtainMessage(1, serviceHolder.payload).sendToTarget();
                return;
            case 2:
                JoypleChineseRealNameActivity joypleChineseRealNameActivity = (JoypleChineseRealNameActivity) target;
                // The close button ends the screen with result code 15016. Any other view that
                // uses this listener submits the entered name and ID number for verification.
                if (view.getId() == joypleChineseRealNameActivity.closeButton.getId()) {
                    joypleChineseRealNameActivity.setResult(15016);
                    joypleChineseRealNameActivity.finish();
                    return;
                }
                JoypleChineseRealNameActivity.verifyRealName(joypleChineseRealNameActivity, joypleChineseRealNameActivity.nameEdit.getText().toString(), joypleChineseRealNameActivity.idNumberEdit.getText().toString());
                return;
            case 3:
                JoypleCustomerServiceActivity joypleCustomerServiceActivity = (JoypleCustomerServiceActivity) target;
                WebView webView = joypleCustomerServiceActivity.webView;
                // The WebView may be null, so loading is stopped only when one exists, and the
                // screen then finishes either way.
                if (webView != null) {
                    webView.stopLoading();
                }
                joypleCustomerServiceActivity.finish();
                return;
            case 4:
                ConfirmDialog confirmDialog = (ConfirmDialog) target;
                int id = view.getId();
                // Dismissal happens before the button is identified. A cancelable dialog therefore
                // closes on every click routed here, even one that matches no known button.
                if (confirmDialog.cancelable) {
                    confirmDialog.dismiss();
                }
                // confirm1, confirm2 and confirm3 all reach the confirm listener with which 1.
                // cancel2 and cancel3 reach the cancel listener with 0. close reaches the close
                // listener with 0, and the link text reaches the link listener with 2. Each
                // listener may be null, and then the click does nothing more.
                if (id != confirmDialog.confirm2Button.getId()) {
                    if (id != confirmDialog.confirm1Button.getId()) {
                        if (id != confirmDialog.confirm3Button.getId()) {
                            if (id != confirmDialog.cancel2Button.getId()) {
                                if (id != confirmDialog.cancel3Button.getId()) {
                                    if (id == confirmDialog.closeButton.getId()) {
                                        DialogClickListener2 closeListener = confirmDialog.closeListener;
                                        if (closeListener != null) {
                                            closeListener.onClick(confirmDialog, 0);
                                            return;
                                        }
                                        return;
                                    } else if (id != confirmDialog.linkTextView.getId()) {
                                        return;
                                    } else {
                                        DialogClickListener2 linkListener = confirmDialog.linkListener;
                                        if (linkListener != null) {
                                            linkListener.onClick(confirmDialog, 2);
                                            return;
                                        }
                                        return;
                                    }
                                }
                            }
                            DialogInterface.OnClickListener cancelListener = confirmDialog.cancelListener;
                            if (cancelListener != null) {
                                cancelListener.onClick(confirmDialog, 0);
                                return;
                            }
                            return;
                        }
                    }
                }
                DialogInterface.OnClickListener confirmListener = confirmDialog.confirmListener;
                if (confirmListener != null) {
                    confirmListener.onClick(confirmDialog, 1);
                    return;
                }
                return;
            case 5:
                com.google.android.material.datepicker.f datePicker = (com.google.android.material.datepicker.f) target;
                int mode = datePicker.e;
                // When the value read is 2 the call passes 1, and when it is 1 the call passes 2.
                // Any other value leaves the picker untouched.
                if (mode == 2) {
                    datePicker.b(1);
                    return;
                } else if (mode == 1) {
                    datePicker.b(2);
                    return;
                } else {
                    return;
                }
            case 6:
                ((com.google.android.material.datepicker.g) target).b();
                throw null;
            case 7:
                ((PrivacyHolder) target).privacyHandler.showPrivacyActivity();
                return;
            case 8:
                // The expanded item is found through the toolbar's state object. If the state or
                // the item is missing, the click does nothing.
                ActionBarState actionBarState = ((Toolbar) target).M;
                if (actionBarState != null) {
                    menuItemImpl = actionBarState.item;
                }
                if (menuItemImpl != null) {
                    menuItemImpl.collapseActionView();
                    return;
                }
                return;
            default:
                // Any unlisted action code lands here and treats the target as a payment screen.
                // Back steps through the WebView's history. Cancel and close stop loading, return
                // the payment key with result code 0 when one is set, and then finish the payment
                // flow. Other views are ignored.
                FinishableActivity finishableActivity = (FinishableActivity) target;
                if (view.getId() == finishableActivity.backButton.getId()) {
                    finishableActivity.webView.goBack();
                } else if (view.getId() == finishableActivity.cancelButton.getId() || view.getId() == finishableActivity.closeButton.getId()) {
                    WebView webView2 = finishableActivity.webView;
                    if (webView2 != null) {
                        webView2.stopLoading();
                    }
                    // TextUtils.isEmpty is true for both null and zero-length text, so a missing
                    // key sets no result at all.
                    if (!TextUtils.isEmpty(finishableActivity.paymentKey)) {
                        Intent intent = new Intent();
                        intent.putExtra("payment_key", finishableActivity.paymentKey);
                        finishableActivity.setResult(0, intent);
                    }
                    finishableActivity.finishPayment();
                }
                return;
        }
    }
}
