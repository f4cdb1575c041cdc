/*
 * TextWatcher shared by several forms, with mode choosing the behavior. Modes 0 to 5 act only in
 * onTextChanged, enabling a submit control once the required input has text and disabling it
 * otherwise. Any other mode acts only in afterTextChanged, on a TextInputLayout. beforeTextChanged
 * does nothing for any mode. target is cast to the type the mode expects, so a mismatched pair
 * throws ClassCastException.
 */
package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.google.android.material.textfield.TextInputLayout;
import com.galvano.platform.account.ui.JoypleChineseRealNameActivity;

public final class ValidationTextWatcher implements TextWatcher {
    /**
     * Picks the branch in each callback: 0 password change, 1 real-name check, 2 email login, 3
     * phone, 4 birthday, 5 search view, and anything higher the TextInputLayout branch.
     */
    public final int mode;
    /**
     * Holds the form or widget the mode acts on; it is cast on every callback.
     */
    public final Object target;

    public ValidationTextWatcher(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    private final void onEditable1(Editable editable) {
    }

    private final void onEditable2(Editable editable) {
    }

    private final void onEditable3(Editable editable) {
    }

    private final void onEditable4(Editable editable) {
    }

    private final void onEditable5(Editable editable) {
    }

    private final void onEditable6(Editable editable) {
    }

    private final void onTextBefore1(int start, int count, int after, CharSequence text) {
    }

    private final void onTextBefore2(int start, int count, int after, CharSequence text) {
    }

    private final void onTextBefore3(int start, int count, int after, CharSequence text) {
    }

    private final void onTextBefore4(int start, int count, int after, CharSequence text) {
    }

    private final void onTextBefore5(int start, int count, int after, CharSequence text) {
    }

    private final void onTextBefore6(int start, int count, int after, CharSequence text) {
    }

    private final void onTextBefore7(int start, int count, int after, CharSequence text) {
    }

    private final void onTextBefore8(int start, int count, int after, CharSequence text) {
    }

    /**
     * Only modes outside 0 to 5 do work here, with target as a TextInputLayout that is passed the
     * finished edit.
     */
    @Override
    public final void afterTextChanged(Editable editable) {
        switch (mode) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                break;
            default:
                {
                    TextInputLayout layout = (TextInputLayout) target;
                    // layout.t always runs with the negation of layout.x0; then the k and s flags
                    // are checked independently, so one edit can trigger both n and u.
                    layout.t(!layout.x0, false);
                    if (layout.k) {
                        layout.n(editable);
                    }
                    if (layout.s) {
                        layout.u(editable);
                    }
                    break;
                }
        }
    }

    /**
     * Every mode, including the default, is a no-op before a change.
     */
    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
        switch (mode) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                break;
            default:
                break;
        }
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
        // Modes 0, 1, 2 and 4 ignore the text argument and re-read all required fields, so an edit
        // in any of them re-evaluates the whole form; mode 3 checks only the changed text.
        switch (mode) {
            case 0:
                {
                    ChangePasswordFragment ee = (ChangePasswordFragment) target;
                    ColorScheme colorScheme = ee.colorScheme;
                    TextInputField emailField = ee.emailEditText;
                    // Enabled only when the email and password fields both exist and hold at least
                    // one character; a null field or empty text falls through to the disabled
                    // path, e.g. email "a" with password "" disables.
                    if (emailField != null) {
                        CharSequence firstText = emailField.getText();
                        if (firstText != null && firstText.length() > 0) {
                            TextInputField passwordField = ee.passwordEditText;
                            if (passwordField != null) {
                                CharSequence secondText = passwordField.getText();
                                if (secondText != null && secondText.length() > 0) {
                                    // Enabled state: button on, enabled text and background
                                    // colors, and the overlay button hidden (8 is View.GONE);
                                    // returning here skips the disabled path.
                                    View nextButton = ee.nextTryButton;
                                    if (nextButton != null) {
                                        nextButton.setEnabled(true);
                                    }
                                    TextView buttonText = ee.tryButtonText;
                                    if (buttonText != null) {
                                        buttonText.setTextColor(colorScheme.enabledTextColor());
                                    }
                                    View tryLayoutView = ee.tryLayout;
                                    if (tryLayoutView != null) {
                                        tryLayoutView.setBackgroundColor(colorScheme.enabledBackgroundColor());
                                    }
                                    View disableButton = ee.nextTryDisableButton;
                                    if (disableButton != null) {
                                        disableButton.setVisibility(8);
                                    }
                                    return;
                                }
                            }
                        }
                    }
                    // The disabled state is the mirror: button off, disabled colors, and the
                    // overlay shown (0 is View.VISIBLE).
                    View nextButton = ee.nextTryButton;
                    if (nextButton != null) {
                        nextButton.setEnabled(false);
                    }
                    TextView buttonText = ee.tryButtonText;
                    if (buttonText != null) {
                        buttonText.setTextColor(colorScheme.disabledTextColor());
                    }
                    View tryLayoutView = ee.tryLayout;
                    if (tryLayoutView != null) {
                        tryLayoutView.setBackgroundColor(colorScheme.disabledBackgroundColor());
                    }
                    View disableButton = ee.nextTryDisableButton;
                    if (disableButton != null) {
                        disableButton.setVisibility(0);
                    }
                    return;
                }
            case 1:
                {
                    JoypleChineseRealNameActivity activity = (JoypleChineseRealNameActivity) target;
                    // These inputs, the cover and the button are used without null checks, so all
                    // must be set before text changes; the cover is hidden only when both inputs
                    // have text.
                    if (activity.firstInput.getText().length() > 0 && activity.secondInput.getText().length() > 0) {
                        activity.disabledCover.setVisibility(8);
                        activity.confirmButton.setEnabled(true);
                    } else {
                        activity.confirmButton.setEnabled(false);
                        activity.disabledCover.setVisibility(0);
                    }
                    return;
                }
            case 2:
                {
                    EmailLoginForm form = (EmailLoginForm) target;
                    TextInputField accountEdit = form.accountEdit;
                    CharSequence firstText;
                    // A missing account field counts as empty, as does a missing password field
                    // below; only when both have text is login enabled and the disable overlay
                    // hidden.
                    if (accountEdit != null) {
                        firstText = accountEdit.getText();
                    } else {
                        firstText = null;
                    }
                    if (firstText != null && firstText.length() != 0) {
                        TextInputField passwordEdit = form.passwordEdit;
                        CharSequence secondText = null;
                        if (passwordEdit != null) {
                            secondText = passwordEdit.getText();
                        }
                        if (secondText != null && secondText.length() != 0) {
                            View loginButton = form.loginTryButton;
                            if (loginButton != null) {
                                loginButton.setEnabled(true);
                            }
                            View disableButton = form.loginTryDisableButton;
                            if (disableButton != null) {
                                disableButton.setVisibility(8);
                            }
                            return;
                        }
                    }
                    View loginButton = form.loginTryButton;
                    if (loginButton != null) {
                        loginButton.setEnabled(false);
                    }
                    View disableButton = form.loginTryDisableButton;
                    if (disableButton != null) {
                        disableButton.setVisibility(0);
                    }
                    return;
                }
            case 3:
                {
                    // String.valueOf turns a null text into the four-character string "null", so
                    // only an empty text disables the confirm button.
                    int length = String.valueOf(text).length();
                    PhoneFormState phone = (PhoneFormState) target;
                    View inputView = phone.confirmButton;
                    if (length > 0) {
                        // The button and cover are null-checked on their own, so a form lacking
                        // one still updates the other.
                        if (inputView != null) {
                            inputView.setEnabled(true);
                        }
                        View actionView = phone.disabledCover;
                        if (actionView != null) {
                            actionView.setVisibility(8);
                        }
                    } else {
                        if (inputView != null) {
                            inputView.setEnabled(false);
                        }
                        View actionView = phone.disabledCover;
                        if (actionView != null) {
                            actionView.setVisibility(0);
                        }
                    }
                    return;
                }
            case 4:
                {
                    BirthdayFormState birthday = (BirthdayFormState) target;
                    ColorScheme colorScheme = birthday.colorScheme;
                    TextInputField firstField = birthday.firstField;
                    CharSequence firstText;
                    if (firstField != null) {
                        firstText = firstField.getText();
                    } else {
                        firstText = null;
                    }
                    TextInputField middleField = birthday.middleField;
                    CharSequence middleText;
                    if (middleField != null) {
                        middleText = middleField.getText();
                    } else {
                        middleText = null;
                    }
                    TextInputField lastField = birthday.lastField;
                    CharSequence lastText = null;
                    if (lastField != null) {
                        lastText = lastField.getText();
                    }
                    // All three fields must exist and be non-empty; e.g. texts "12", "34" and ""
                    // leave the submit disabled.
                    if (firstText != null && firstText.length() != 0 && middleText != null && middleText.length() != 0 && lastText != null && lastText.length() != 0) {
                        // The enabled branch sets the button, text color, background color and
                        // overlay together, and the else branch reverses all four.
                        View submitButton = birthday.submitButton;
                        if (submitButton != null) {
                            submitButton.setEnabled(true);
                        }
                        TextView submitText = birthday.submitText;
                        if (submitText != null) {
                            submitText.setTextColor(colorScheme.enabledTextColor());
                        }
                        View submitBackground = birthday.submitBackground;
                        if (submitBackground != null) {
                            submitBackground.setBackgroundColor(colorScheme.enabledBackgroundColor());
                        }
                        View disableButton = birthday.disableButton;
                        if (disableButton != null) {
                            disableButton.setVisibility(8);
                        }
                    } else {
                        View submitButton = birthday.submitButton;
                        if (submitButton != null) {
                            submitButton.setEnabled(false);
                        }
                        TextView submitText = birthday.submitText;
                        if (submitText != null) {
                            submitText.setTextColor(colorScheme.disabledTextColor());
                        }
                        View submitBackground = birthday.submitBackground;
                        if (submitBackground != null) {
                            submitBackground.setBackgroundColor(colorScheme.disabledBackgroundColor());
                        }
                        View disableButton = birthday.disableButton;
                        if (disableButton != null) {
                            disableButton.setVisibility(0);
                        }
                    }
                    return;
                }
            case 5:
                {
                    SearchView searchView = (SearchView) target;
                    // Emptiness comes from searchView.p's text, which is also assigned to V, not
                    // from the text argument; v receives the opposite of that emptiness.
                    boolean empty = TextUtils.isEmpty(searchView.V = searchView.p.getText());
                    searchView.v(!empty);
                    int visibility = 0;
                    // w becomes visible (0) only when U is true, N is false and the text is empty,
                    // and in that case u is hidden (8); otherwise w is hidden.
                    if (searchView.U && !searchView.N && empty) {
                        searchView.u.setVisibility(8);
                    } else {
                        visibility = 8;
                    }
                    searchView.w.setVisibility(visibility);
                    searchView.r();
                    searchView.u();
                    text.toString();
                    return;
                }
            default:
                return;
        }
    }
}
