/*
 * Routes the outcome of an email account request back into an EmailLoginForm. Kind 0 handles a
 * registration result, and any other kind handles a login result. The registration path either
 * moves to the next screen or reports an error. On failure, the login path picks the error text,
 * clears fields and sets focus based on the result code. It then always forwards the result to the
 * form's pending callback if one is set.
 */
package unnamed;

import com.galvano.platform.account.ui.JoypleMainActivity;
import com.galvano.platform.account.ui.custom.BackPressEditText;
import com.galvano.platform.account.ui.custom.LocalTextView;

public final class FindAccountResultHandler implements ResultCallback {
    /**
     * Fixed at construction and read on each result; only 0 selects registration, and every other
     * value means login.
     */
    public final int kind;
    public final EmailLoginForm form;

    public FindAccountResultHandler(EmailLoginForm emailLoginForm, int i) {
        this.kind = i;
        this.form = emailLoginForm;
    }

    /**
     * Nothing is forwarded to the form's callback on this path, unlike the login path.
     */
    private void handleRegisterResult(AdResultWrapper adResultWrapper) {
        EmailLoginForm emailLoginForm = this.form;
        BaseAccountActivity baseAccountActivity = emailLoginForm.host;
        // The host is cast to JoypleMainActivity, so a host of another BaseAccountActivity type
        // throws ClassCastException. MainActivityTask with index 1 is posted before navigation
        // starts.
        if (adResultWrapper.success) {
            JoypleMainActivity activity = (JoypleMainActivity) baseAccountActivity;
            ClassTagUtils.post(new MainActivityTask(activity, 1));
            baseAccountActivity.navigate(new BirthdayFormState(baseAccountActivity, FragmentArgs.JOYPLE_REGISTER));
        } else {
            // A failure only reports code -521 through SdkCleanup; no fields on the form change.
            SdkCleanup.reportError(baseAccountActivity, -521);
        }
    }

    /**
     * A successful result skips every field change and goes straight to the callback forwarding at
     * the end.
     */
    private void handleLoginResult(AdResultWrapper adResultWrapper) {
        EmailLoginForm emailLoginForm = this.form;
        // The failure branches are checked in this order: -513, -113, -101, any code other than
        // -100, and finally -100 itself.
        if (!adResultWrapper.success) {
            int i = adResultWrapper.code;
            // Only the password is cleared and focused; the account field and the error texts are
            // left as they were.
            if (i == -513) {
                BackPressEditText backPressEditText = emailLoginForm.passwordEdit;
                if (backPressEditText != null) {
                    backPressEditText.setLocalText("");
                }
                BackPressEditText backPressEditText2 = emailLoginForm.passwordEdit;
                if (backPressEditText2 != null) {
                    backPressEditText2.focusInput();
                }
            } else if (i == -113) {
                LocalTextView localTextView = emailLoginForm.accountErrorText;
                if (localTextView != null) {
                    // 0 is View.VISIBLE.
                    localTextView.setVisibilityWithUIThread(0);
                }
                LocalTextView localTextView2 = emailLoginForm.accountErrorText;
                if (localTextView2 != null) {
                    Conversion.setLocalText(LocalizationConfig.INSTANCE, "errorui_common_duplemail_label_title", localTextView2);
                }
                BackPressEditText backPressEditText3 = emailLoginForm.accountEdit;
                if (backPressEditText3 != null) {
                    backPressEditText3.setLocalText("");
                }
                BackPressEditText backPressEditText4 = emailLoginForm.passwordEdit;
                if (backPressEditText4 != null) {
                    backPressEditText4.setLocalText("");
                }
                BackPressEditText backPressEditText5 = emailLoginForm.accountEdit;
                if (backPressEditText5 != null) {
                    backPressEditText5.focusInput();
                }
            } else if (i == -101) {
                LocalTextView localTextView3 = emailLoginForm.passwordErrorText;
                if (localTextView3 != null) {
                    localTextView3.setVisibilityWithUIThread(0);
                }
                LocalTextView localTextView4 = emailLoginForm.passwordErrorText;
                if (localTextView4 != null) {
                    Conversion.setLocalText(LocalizationConfig.INSTANCE, "errorui_invalid_account_password", localTextView4);
                }
                BackPressEditText backPressEditText6 = emailLoginForm.passwordEdit;
                if (backPressEditText6 != null) {
                    backPressEditText6.setLocalText("");
                }
                BackPressEditText backPressEditText7 = emailLoginForm.passwordEdit;
                if (backPressEditText7 != null) {
                    backPressEditText7.focusInput();
                }
            } else if (i != -100) {
                BackPressEditText backPressEditText8 = emailLoginForm.accountEdit;
                if (backPressEditText8 != null) {
                    backPressEditText8.setLocalText("");
                }
                BackPressEditText backPressEditText9 = emailLoginForm.passwordEdit;
                if (backPressEditText9 != null) {
                    backPressEditText9.setLocalText("");
                }
                BackPressEditText backPressEditText10 = emailLoginForm.accountEdit;
                if (backPressEditText10 != null) {
                    backPressEditText10.focusInput();
                }
            } else {
                LocalTextView localTextView5 = emailLoginForm.accountErrorText;
                if (localTextView5 != null) {
                    localTextView5.setVisibilityWithUIThread(0);
                }
                LocalTextView localTextView6 = emailLoginForm.accountErrorText;
                if (localTextView6 != null) {
                    Conversion.setLocalText(LocalizationConfig.INSTANCE, "errorui_findpw_notexist_label_title", localTextView6);
                }
                BackPressEditText backPressEditText11 = emailLoginForm.accountEdit;
                if (backPressEditText11 != null) {
                    backPressEditText11.setLocalText("");
                }
                BackPressEditText backPressEditText12 = emailLoginForm.passwordEdit;
                if (backPressEditText12 != null) {
                    backPressEditText12.setLocalText("");
                }
                BackPressEditText backPressEditText13 = emailLoginForm.accountEdit;
                if (backPressEditText13 != null) {
                    backPressEditText13.focusInput();
                }
            }
        }
        // Runs for both success and failure. The holder's target is cast to
        // GuestAccountScreenRequest, and if no callback is set, the result goes nowhere else from
        // here.
        DispatchHolder value = emailLoginForm.callback;
        if (value != null) {
            GuestAccountScreenRequest value2 = (GuestAccountScreenRequest) value.target;
            value2.resultCallback.onResult(adResultWrapper);
        }
    }

    @Override
    public final void onResult(AdResultWrapper result) {
        // Any kind other than 0, including negative values, takes the login path.
        int i = this.kind;
        switch (i) {
            case 0:
                handleRegisterResult(result);
                break;
            default:
                handleLoginResult(result);
                break;
        }
    }
}
