/*
 * Drives an email login screen. bindViews looks up the views by resource name, fills in saved and
 * localized text, and attaches the five listener objects created once in the constructor.
 * validateEmail shows or clears the account error, and submitLogin passes the entered email and
 * password to JoypleAuthService.login. Every view field stays null until bindViews runs and is
 * null-checked before each use, so missing views are skipped rather than causing an exception. The
 * host activity must be non-null; it supplies the preferences, keyboard handling and login
 * context.
 */
package unnamed;

import android.text.Editable;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.RelativeLayout;

import com.galvano.platform.account.ui.custom.BackPressEditText;
import com.galvano.platform.account.ui.custom.LocalTextView;

public final class EmailLoginForm {
    /**
     * Must be non-null, because the constructor dereferences it. It is later used for preferences,
     * hiding the keyboard and the login call.
     */
    public final BaseAccountActivity host;
    public RelativeLayout contentsArea;
    public RelativeLayout registerButton;
    public RelativeLayout forgotPasswordButton;
    public RelativeLayout loginTryButton;
    public RelativeLayout loginTryDisableButton;
    public BackPressEditText accountEdit;
    public BackPressEditText passwordEdit;
    public LocalTextView registerText;
    public LocalTextView forgotPasswordText;
    public LocalTextView accountErrorText;
    public LocalTextView passwordErrorText;
    public LocalTextView accountLabel;
    public LocalTextView passwordLabel;
    public View accountFocusLine;
    public View passwordFocusLine;
    public DispatchHolder callback;

    // Shared by the register, forgot-password and login buttons
    public final IndexedClickListener registerClickListener;
    public final ViewTouchListener touchListener;
    public final EditorActionHandler editorActionListener;
    public final FocusChangeHandler focusListener;
    public final ValidationTextWatcher validationWatcher;

    public EmailLoginForm(BaseAccountActivity host) {
        // getClass serves only as a null check here, so a null host fails at construction time
        // instead of later.
        host.getClass();
        this.host = host;
        registerClickListener = new IndexedClickListener(this, 5);
        touchListener = new ViewTouchListener(this, 4);
        editorActionListener = new EditorActionHandler(this, 1);
        focusListener = new FocusChangeHandler(this, 3);
        validationWatcher = new ValidationTextWatcher(this, 2);
    }

    public final void bindViews(View parentView) {
        LocalTextView loginTryText = null;

        // Each view is found by resolving its resource name to an id at runtime. With a null
        // parentView every field becomes null, and each later step is skipped.
        contentsArea = parentView != null ? (RelativeLayout) parentView.findViewById(AndroidUtils.getResourceId("joyple_email_contents_area", "id")) : null;
        registerButton = parentView != null ? (RelativeLayout) parentView.findViewById(AndroidUtils.getResourceId("joyple_email_register_btn", "id")) : null;
        forgotPasswordButton = parentView != null ? (RelativeLayout) parentView.findViewById(AndroidUtils.getResourceId("joyple_email_forgot_password_btn", "id")) : null;
        loginTryButton = parentView != null ? (RelativeLayout) parentView.findViewById(AndroidUtils.getResourceId("joyple_email_login_try_btn", "id")) : null;
        loginTryDisableButton = parentView != null ? (RelativeLayout) parentView.findViewById(AndroidUtils.getResourceId("joyple_email_login_try_disable_btn", "id")) : null;
        accountEdit = parentView != null ? (BackPressEditText) parentView.findViewById(AndroidUtils.getResourceId("joyple_email_account_edit", "id")) : null;
        passwordEdit = parentView != null ? (BackPressEditText) parentView.findViewById(AndroidUtils.getResourceId("joyple_email_password_edit", "id")) : null;
        registerText = parentView != null ? (LocalTextView) parentView.findViewById(AndroidUtils.getResourceId("joyple_email_register_text", "id")) : null;
        forgotPasswordText = parentView != null ? (LocalTextView) parentView.findViewById(AndroidUtils.getResourceId("joyple_email_forgot_password_text", "id")) : null;
        accountErrorText = parentView != null ? (LocalTextView) parentView.findViewById(AndroidUtils.getResourceId("joyple_email_account_error_text", "id")) : null;
        passwordErrorText = parentView != null ? (LocalTextView) parentView.findViewById(AndroidUtils.getResourceId("joyple_email_password_error_text", "id")) : null;
        accountLabel = parentView != null ? (LocalTextView) parentView.findViewById(AndroidUtils.getResourceId("joyple_email_account_text", "id")) : null;
        passwordLabel = parentView != null ? (LocalTextView) parentView.findViewById(AndroidUtils.getResourceId("joyple_email_password_text", "id")) : null;
        accountFocusLine = parentView != null ? parentView.findViewById(AndroidUtils.getResourceId("joyple_email_account_edit_focus_line", "id")) : null;
        passwordFocusLine = parentView != null ? parentView.findViewById(AndroidUtils.getResourceId("joyple_email_password_edit_focus_line", "id")) : null;

        // Visibility 8 is View.GONE, so the focus lines and the contents area start hidden and
        // take no layout space.
        if (accountFocusLine != null) {
            accountFocusLine.setVisibility(8);
        }
        if (passwordFocusLine != null) {
            passwordFocusLine.setVisibility(8);
        }
        if (contentsArea != null) {
            contentsArea.setVisibility(8);
        }

        // Pre-fill from saved preferences
        if (accountEdit != null) {
            String savedEmail = "";
            if (host != null) {
                // The stored value is read under the login_email key of the host's account
                // preferences, with an empty string when nothing was saved.
                savedEmail = JoypleLoginPrefs.getAccountPreferences(host).getString("login_email", "");
            }
            accountEdit.setLocalText(savedEmail);
        }

        if (accountEdit != null) {
            // getClass on the INSTANCE singleton only checks that it is non-null before the
            // localized string lookup.
            LocalizationConfig.INSTANCE.getClass();
            accountEdit.setHint(LocalizedStrings.get("ui_register_enter_your_email_address"));
        }
        if (passwordEdit != null) {
            LocalizationConfig.INSTANCE.getClass();
            passwordEdit.setHint(LocalizedStrings.get("ui_register_enter_your_password"));
        }

        // Underlined text for register & forgot buttons
        LocalizationConfig.INSTANCE.getClass();
        String registerStr = LocalizedStrings.get("ui_register_with_email");
        SpannableString underlinedRegister = new SpannableString(registerStr);
        // The span runs from index 0 to the string's length, so the whole label is underlined.
        underlinedRegister.setSpan(new UnderlineSpan(), 0, underlinedRegister.length(), 0);
        if (registerText != null) {
            registerText.setLocalText(underlinedRegister);
        }

        String forgotStr = LocalizedStrings.get("ui_forgot_passsword");
        SpannableString underlinedForgot = new SpannableString(forgotStr);
        underlinedForgot.setSpan(new UnderlineSpan(), 0, underlinedForgot.length(), 0);
        if (forgotPasswordText != null) {
            forgotPasswordText.setLocalText(underlinedForgot);
        }

        // Error texts are emptied and set to 4, View.INVISIBLE, so they keep their layout space
        // and showing an error later does not shift the fields.
        if (accountErrorText != null) {
            accountErrorText.setLocalText("");
        }
        if (accountErrorText != null) {
            accountErrorText.setVisibility(4);
        }
        if (passwordErrorText != null) {
            passwordErrorText.setLocalText("");
        }
        if (passwordErrorText != null) {
            passwordErrorText.setVisibility(4);
        }
        if (accountLabel != null) {
            accountLabel.setLocalText(LocalizedStrings.get("ui_register_email_account"));
        }
        if (passwordLabel != null) {
            passwordLabel.setLocalText(LocalizedStrings.get("ui_register_password"));
        }
        if (parentView != null) {
            // The login button's label is looked up into a local variable and is not kept in a
            // field.
            loginTryText = (LocalTextView) parentView.findViewById(AndroidUtils.getResourceId("joyple_email_login_try_text", "id"));
        }
        if (loginTryText != null) {
            loginTryText.setLocalText(LocalizedStrings.get("ui_login_login_top_title"));
        }
        if (loginTryButton != null) {
            // The login button starts disabled, and none of this class's own methods enable it
            // again.
            loginTryButton.setEnabled(false);
        }

        // Attach click listeners
        if (registerButton != null) {
            registerButton.setOnClickListener(registerClickListener);
        }
        if (forgotPasswordButton != null) {
            forgotPasswordButton.setOnClickListener(registerClickListener);
        }
        if (loginTryButton != null) {
            loginTryButton.setOnClickListener(registerClickListener);
        }

        // Attach touch listeners
        if (registerButton != null) {
            // Only the register and forgot-password buttons get the touch listener; the login
            // button has a click listener only.
            registerButton.setOnTouchListener(touchListener);
        }
        if (forgotPasswordButton != null) {
            forgotPasswordButton.setOnTouchListener(touchListener);
        }

        // Attach text watchers and focus listeners
        if (accountEdit != null) {
            // Both edit fields share the same editor-action, focus and text-watcher instances, so
            // each handler receives events from either field.
            accountEdit.setOnEditorActionListener(editorActionListener);
        }
        if (accountEdit != null) {
            accountEdit.setOnFocusChangeListener(focusListener);
        }
        if (accountEdit != null) {
            accountEdit.addTextChangedListener(validationWatcher);
        }
        if (passwordEdit != null) {
            passwordEdit.setOnEditorActionListener(editorActionListener);
        }
        if (passwordEdit != null) {
            passwordEdit.setOnFocusChangeListener(focusListener);
        }
        if (passwordEdit != null) {
            passwordEdit.addTextChangedListener(validationWatcher);
        }
    }

    /**
     * Returns true and hides the error only when ClassTagUtils.isEmpty returns true for the
     * address; any other result is handled as a rejection.
     */
    public final boolean validateEmail(String email) {
        if (ClassTagUtils.isEmpty(email)) {
            // Accepted address - hide error
            if (accountErrorText != null) {
                accountErrorText.setLocalText("");
            }
            if (accountErrorText != null) {
                accountErrorText.setVisibilityWithUIThread(4);
            }
            return true;
        } else {
            LocalizationConfig.INSTANCE.getClass();
            // The invalid-email message is the default. An empty string that reaches this branch
            // gets the empty-email message instead.
            String errorMsg = LocalizedStrings.get("errorui_common_invalidemail_label_title");
            if (email.length() == 0) {
                errorMsg = LocalizedStrings.get("errorui_common_emptyemail_label_title");
            }

            if (accountErrorText != null) {
                accountErrorText.setLocalText(errorMsg);
            }
            if (accountErrorText != null) {
                accountErrorText.setVisibilityWithUIThread(0);
            }
            // On rejection the typed address is wiped, the field state is reset and the soft
            // keyboard is hidden, so the user re-enters the address from scratch.
            if (accountEdit != null) {
                accountEdit.setLocalText("");
            }
            if (accountEdit != null) {
                accountEdit.resetState();
            }
            if (accountEdit != null) {
                host.hideSoftKeyboard(accountEdit);
            }
            return false;
        }
    }

    /**
     * Sends whatever is in the two fields without calling validateEmail. A missing view or null
     * text becomes an empty string, so login always receives non-null strings.
     */
    public final void submitLogin() {
        String account = "";
        if (accountEdit != null) {
            Editable emailText = accountEdit.getText();
            if (emailText != null) {
                account = emailText.toString();
            }
        }

        String password = "";
        if (passwordEdit != null) {
            Editable pwText = passwordEdit.getText();
            if (pwText != null) {
                password = pwText.toString();
            }
        }

        FindAccountResultHandler loginCallback = new FindAccountResultHandler(this, 1);
        JoypleAuthService.login(host, account, password, loginCallback);
    }
}
