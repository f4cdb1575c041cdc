/*
 * One OnEditorActionListener class serves four forms, chosen by kind: 0 a change-password
 * fragment, 1 an email login form, 2 a phone input form, and any other value a birthday form. Each
 * branch reads field text, using "" when a field, its editable or its text is null, and checks it
 * with the form's own validation methods. On success it starts an auth-service request or the
 * form's submit path. The return value follows the listener contract: true consumes the action so
 * the default IME step does not run, and false lets that step run.
 */
package unnamed;

import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.galvano.platform.account.ui.custom.BackPressEditText;
import com.galvano.platform.account.ui.custom.LocalTextView;
import com.galvano.platform.common.log.JoypleLogger;

public final class EditorActionHandler implements TextView.OnEditorActionListener {

    public final int kind;

    public final Object target;

    public EditorActionHandler(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        int kind = this.kind;
        Object target = this.target;
        // Stays false unless a branch sets it, so unmatched actions fall through to default IME
        // handling.
        boolean handled = false;
        switch (kind) {
            case 0: {
                ChangePasswordFragment fragment = (ChangePasswordFragment) target;
                BaseAccountActivity activity = fragment.accountActivity;
                TextInputField firstEdit = fragment.emailEditText;
                Editable firstEditable;
                String firstText;
                if (firstEdit == null || (firstEditable = firstEdit.getText()) == null || (firstText = firstEditable.toString()) == null) {
                    firstText = "";
                }
                TextInputField secondEdit = fragment.passwordEditText;
                Editable secondEditable;
                String secondText;
                if (secondEdit == null || (secondEditable = secondEdit.getText()) == null || (secondText = secondEditable.toString()) == null) {
                    secondText = "";
                }
                // In the confirm variant, DONE sends request code 3 only when both fields pass
                // checkPasswordValid and checkPasswordMatch accepts the pair. The first field is
                // emailEditText, checked as a password. NEXT checks only the first field.
                if (fragment.fragmentType == FragmentArgs.JOYPLE_CHANGE_PASSWORD_CONFIRM) {
                    if (i != EditorInfo.IME_ACTION_NEXT) {
                        if (i == EditorInfo.IME_ACTION_DONE) {
                            if (!fragment.checkPasswordValid(fragment.emailAndPwdErrorText, fragment.emailEditText, firstText)
                                    || !fragment.checkPasswordValid(fragment.passwordErrorText, fragment.passwordEditText, secondText)
                                    || !fragment.checkPasswordMatch(firstText, secondText)) {
                                // Any failed check consumes DONE, so the default IME action is
                                // skipped.
                                return true;
                            }
                            JoypleAuthService.request(activity, 3, "", secondText, new ConfirmPasswordCallback(fragment, secondText, 0));
                        }
                    } else if (!fragment.checkPasswordValid(fragment.emailAndPwdErrorText, fragment.emailEditText, firstText)) {
                        return true;
                    }
                } else if (i != EditorInfo.IME_ACTION_NEXT) {
                    if (i == EditorInfo.IME_ACTION_DONE) {
                        if (!fragment.checkPasswordValid(fragment.passwordErrorText, fragment.passwordEditText, secondText)) {
                            return true;
                        }
                        JoypleAuthService.request(activity, 4, "", secondText, new PasswordCallback(fragment, 0));
                    }
                } else if (!fragment.checkPasswordValid(fragment.passwordErrorText, fragment.passwordEditText, secondText)) {
                    return true;
                }
                // Reached after a request is sent, after a passing NEXT, or for actions other than
                // NEXT and DONE.
                return false;
            }
            case 1: {
                EmailLoginForm form = (EmailLoginForm) target;
                int viewId = textView.getId();
                View accountView = form.accountEdit;
                // Branches on which field fired the action; views other than the account and
                // password fields leave handled false.
                if (accountView != null && viewId == accountView.getId()) {
                    if (i == EditorInfo.IME_ACTION_NEXT) {
                        String account = "";
                        TextInputField accountEdit = form.accountEdit;
                        if (accountEdit != null) {
                            Editable accountEditable = accountEdit.getText();
                            if (accountEditable != null) {
                                String text = accountEditable.toString();
                                if (text != null) {
                                    account = text;
                                }
                            }
                        }
                        // On NEXT in the account field, an invalid email consumes the action; a
                        // valid one returns false.
                        handled = !form.validateEmail(account);
                    }
                } else {
                    View passwordView = form.passwordEdit;
                    if (passwordView != null && viewId == passwordView.getId() && i == EditorInfo.IME_ACTION_DONE) {
                        TextInputField accountEdit = form.accountEdit;
                        Editable accountEditable;
                        String account;
                        if (accountEdit == null || (accountEditable = accountEdit.getText()) == null || (account = accountEditable.toString()) == null) {
                            account = "";
                        }
                        TextInputField passwordEdit = form.passwordEdit;
                        Editable passwordEditable;
                        String password;
                        if (passwordEdit == null || (passwordEditable = passwordEdit.getText()) == null || (password = passwordEditable.toString()) == null) {
                            password = "";
                        }
                        // DONE in the password field re-validates the account text first; if that
                        // check fails, nothing else happens and false is returned.
                        if (form.validateEmail(account)) {
                            int length = password.length();
                            LocalTextView errorText = form.passwordErrorText;
                            // A non-empty password clears the error text, passes 4 to the error
                            // view and submits. An empty one sets the localized empty-password
                            // message, passes 0, calls a() on the password field and hides the
                            // soft keyboard. Both paths return false.
                            if (length > 0) {
                                if (errorText != null) {
                                    errorText.setLocalText("");
                                }
                                LocalTextView errorView = form.passwordErrorText;
                                if (errorView != null) {
                                    errorView.setVisibilityWithUIThread(4);
                                }
                                form.submitLogin();
                            } else {
                                if (errorText != null) {
                                    ConversionUtils.setLocalText(LocalizationConfig.INSTANCE, "errorui_common_emptypw_label_title", errorText);
                                }
                                LocalTextView errorView = form.passwordErrorText;
                                if (errorView != null) {
                                    errorView.setVisibilityWithUIThread(0);
                                }
                                BackPressEditText editText = form.passwordEdit;
                                if (editText != null) {
                                    editText.a();
                                }
                                BackPressEditText keyboardTarget = form.passwordEdit;
                                if (keyboardTarget != null) {
                                    form.accountUi.hideSoftKeyboard(keyboardTarget);
                                }
                            }
                        }
                    }
                }
                return handled;
            }
            case 2: {
                PhoneFormState p = (PhoneFormState) target;
                // Only DONE is acted on; NEXT and all other actions return false.
                if (i == EditorInfo.IME_ACTION_DONE) {
                    TextInputField inputEdit = p.inputEdit;
                    Editable inputEditable;
                    String input;
                    if (inputEdit == null || (inputEditable = inputEdit.getText()) == null || (input = inputEditable.toString()) == null) {
                        input = "";
                    }
                    // Invalid input consumes DONE. Valid input hides the keyboard and sends
                    // request code 1, with the input as the third argument and an empty fourth.
                    if (!p.validateInput(input)) {
                        return true;
                    }
                    BackPressEditText keyboardTarget = p.inputEdit;
                    if (keyboardTarget != null) {
                        p.accountUi.hideSoftKeyboard(keyboardTarget);
                    }
                    JoypleAuthService.request(p.getActivity(), 1, input, "", new FragmentCallback(p, 27));
                }
                return false;
            }
            default: {
                BirthdayFormState q = (BirthdayFormState) target;
                // Logs the text on every action, including actions it then ignores.
                JoypleLogger.a("JoypleRegisterNEnrollFragment2 EditTestView : " + textView.getText());
                // NEXT and DONE delegate to moveToNext and submit, and their results become the
                // return value; other actions return false.
                if (i != EditorInfo.IME_ACTION_NEXT) {
                    if (i == EditorInfo.IME_ACTION_DONE) {
                        handled = q.submit();
                    }
                } else {
                    handled = q.moveToNext(textView);
                }
                return handled;
            }
        }
    }
}
