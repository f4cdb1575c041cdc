/*
 * Wraps an inflated joyple_include_email_login layout whose root is a RelativeLayout and keeps
 * direct references to twenty of its child views, so callers read fields instead of repeating
 * findViewById calls. Both inflate overloads inflate the layout resource and hand its root to
 * bind. bind looks up every child by id and then either builds the instance through the private
 * constructor or throws, naming the first id it could not find. The binding holds no other state:
 * getRoot returns the same root that was bound, and the caller attaches it to a view tree unless
 * inflate was asked to add it to a parent.
 */
package com.galvano.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galvano.platform.R;
import com.galvano.platform.account.ui.custom.BackPressEditText;
import com.galvano.platform.account.ui.custom.LocalTextView;

public final class JoypleIncludeEmailLoginBinding implements ViewBinding {
    /**
     * The view passed to bind, cast to RelativeLayout; it is kept private and exposed only through
     * getRoot.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Each public field below is set once in the constructor from a lookup that bind has already
     * checked against null, so all twenty stay non-null for the life of the binding.
     */
    @NonNull
    public final BackPressEditText joypleEmailAccountEdit;

    @NonNull
    public final View joypleEmailAccountEditFocusLine;

    @NonNull
    public final View joypleEmailAccountEditLine;

    @NonNull
    public final LocalTextView joypleEmailAccountErrorText;

    @NonNull
    public final LocalTextView joypleEmailAccountText;

    @NonNull
    public final RelativeLayout joypleEmailContentsArea;

    @NonNull
    public final RelativeLayout joypleEmailForgotPasswordBtn;

    @NonNull
    public final LocalTextView joypleEmailForgotPasswordText;

    @NonNull
    public final View joypleEmailLine;

    @NonNull
    public final RelativeLayout joypleEmailLoginTryBtn;

    @NonNull
    public final RelativeLayout joypleEmailLoginTryDisableBtn;

    @NonNull
    public final RelativeLayout joypleEmailLoginTryLayout;

    @NonNull
    public final LocalTextView joypleEmailLoginTryText;

    @NonNull
    public final BackPressEditText joypleEmailPasswordEdit;

    @NonNull
    public final View joypleEmailPasswordEditFocusLine;

    @NonNull
    public final View joypleEmailPasswordEditLine;

    @NonNull
    public final LocalTextView joypleEmailPasswordErrorText;

    @NonNull
    public final LocalTextView joypleEmailPasswordText;

    @NonNull
    public final RelativeLayout joypleEmailRegisterBtn;

    @NonNull
    public final LocalTextView joypleEmailRegisterText;

    /**
     * Private, so bind is the only way to build an instance. The parameter order must match the
     * argument list at the end of bind. Several parameters share a type, so swapping two of the
     * same type would still compile but wire the wrong view to a field.
     */
    private JoypleIncludeEmailLoginBinding(@NonNull RelativeLayout rootView,
            @NonNull BackPressEditText joypleEmailAccountEdit, @NonNull View joypleEmailAccountEditFocusLine,
            @NonNull View joypleEmailAccountEditLine, @NonNull LocalTextView joypleEmailAccountErrorText,
            @NonNull LocalTextView joypleEmailAccountText, @NonNull RelativeLayout joypleEmailContentsArea,
            @NonNull RelativeLayout joypleEmailForgotPasswordBtn,
            @NonNull LocalTextView joypleEmailForgotPasswordText, @NonNull View joypleEmailLine,
            @NonNull RelativeLayout joypleEmailLoginTryBtn, @NonNull RelativeLayout joypleEmailLoginTryDisableBtn,
            @NonNull RelativeLayout joypleEmailLoginTryLayout, @NonNull LocalTextView joypleEmailLoginTryText,
            @NonNull BackPressEditText joypleEmailPasswordEdit, @NonNull View joypleEmailPasswordEditFocusLine,
            @NonNull View joypleEmailPasswordEditLine, @NonNull LocalTextView joypleEmailPasswordErrorText,
            @NonNull LocalTextView joypleEmailPasswordText, @NonNull RelativeLayout joypleEmailRegisterBtn,
            @NonNull LocalTextView joypleEmailRegisterText) {
      this.rootView = rootView;
      this.joypleEmailAccountEdit = joypleEmailAccountEdit;
      this.joypleEmailAccountEditFocusLine = joypleEmailAccountEditFocusLine;
      this.joypleEmailAccountEditLine = joypleEmailAccountEditLine;
      this.joypleEmailAccountErrorText = joypleEmailAccountErrorText;
      this.joypleEmailAccountText = joypleEmailAccountText;
      this.joypleEmailContentsArea = joypleEmailContentsArea;
      this.joypleEmailForgotPasswordBtn = joypleEmailForgotPasswordBtn;
      this.joypleEmailForgotPasswordText = joypleEmailForgotPasswordText;
      this.joypleEmailLine = joypleEmailLine;
      this.joypleEmailLoginTryBtn = joypleEmailLoginTryBtn;
      this.joypleEmailLoginTryDisableBtn = joypleEmailLoginTryDisableBtn;
      this.joypleEmailLoginTryLayout = joypleEmailLoginTryLayout;
      this.joypleEmailLoginTryText = joypleEmailLoginTryText;
      this.joypleEmailPasswordEdit = joypleEmailPasswordEdit;
      this.joypleEmailPasswordEditFocusLine = joypleEmailPasswordEditFocusLine;
      this.joypleEmailPasswordEditLine = joypleEmailPasswordEditLine;
      this.joypleEmailPasswordErrorText = joypleEmailPasswordErrorText;
      this.joypleEmailPasswordText = joypleEmailPasswordText;
      this.joypleEmailRegisterBtn = joypleEmailRegisterBtn;
      this.joypleEmailRegisterText = joypleEmailRegisterText;
    }

    /**
     * Returns the same RelativeLayout that was given to bind; after inflate, that is the freshly
     * inflated layout root.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
      return rootView;
    }

    /**
     * Inflates with no parent and no attachment, so the root gets no layout params from a
     * container and the caller must add getRoot to a view tree itself.
     */
    @NonNull
    public static JoypleIncludeEmailLoginBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
    }

    @NonNull
    public static JoypleIncludeEmailLoginBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
      // attachToRoot is always false here so that inflate returns the layout root rather than the
      // parent; a non-null parent only supplies layout params.
      View root = inflater.inflate(R.layout.joyple_include_email_login, parent, false);
      // Adding the view by hand keeps root as the value passed to bind. Passing attachToParent as
      // true requires a non-null parent, because parent.addView is called on it directly.
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
    }

    @NonNull
    public static JoypleIncludeEmailLoginBinding bind(@NonNull View rootView) {
      // Looks up each required child in turn; the first one missing is reported by its resource name.
      int id;
      // Labeled block: each failed lookup breaks out with id still holding the id of the missing
      // view and skips the return. Reaching the end of the block means every required lookup
      // succeeded.
      missingId: {
        // Reassigning id before every lookup is what lets the error path name the missing view.
        // For example, if joyple_email_line is absent, the first eight lookups pass, id becomes
        // R.id.joyple_email_line, and the break goes straight to the exception.
        id = R.id.joyple_email_account_edit;
        BackPressEditText joypleEmailAccountEdit = ViewBindings.findChildViewById(rootView, id);
        if (joypleEmailAccountEdit == null) {
          break missingId;
        }

        id = R.id.joyple_email_account_edit_focus_line;
        View joypleEmailAccountEditFocusLine = ViewBindings.findChildViewById(rootView, id);
        if (joypleEmailAccountEditFocusLine == null) {
          break missingId;
        }

        id = R.id.joyple_email_account_edit_line;
        View joypleEmailAccountEditLine = ViewBindings.findChildViewById(rootView, id);
        if (joypleEmailAccountEditLine == null) {
          break missingId;
        }

        id = R.id.joyple_email_account_error_text;
        LocalTextView joypleEmailAccountErrorText = ViewBindings.findChildViewById(rootView, id);
        if (joypleEmailAccountErrorText == null) {
          break missingId;
        }

        id = R.id.joyple_email_account_text;
        LocalTextView joypleEmailAccountText = ViewBindings.findChildViewById(rootView, id);
        if (joypleEmailAccountText == null) {
          break missingId;
        }

        id = R.id.joyple_email_contents_area;
        RelativeLayout joypleEmailContentsArea = ViewBindings.findChildViewById(rootView, id);
        if (joypleEmailContentsArea == null) {
          break missingId;
        }

        id = R.id.joyple_email_forgot_password_btn;
        RelativeLayout joypleEmailForgotPasswordBtn = ViewBindings.findChildViewById(rootView, id);
        if (joypleEmailForgotPasswordBtn == null) {
          break missingId;
        }

        id = R.id.joyple_email_forgot_password_text;
        LocalTextView joypleEmailForgotPasswordText = ViewBindings.findChildViewById(rootView, id);
        if (joypleEmailForgotPasswordText == null) {
          break missingId;
        }

        id = R.id.joyple_email_line;
        View joypleEmailLine = ViewBindings.findChildViewById(rootView, id);
        if (joypleEmailLine == null) {
          break missingId;
        }

        id = R.id.joyple_email_login_try_btn;
        RelativeLayout joypleEmailLoginTryBtn = ViewBindings.findChildViewById(rootView, id);
        if (joypleEmailLoginTryBtn == null) {
          break missingId;
        }

        id = R.id.joyple_email_login_try_disable_btn;
        RelativeLayout joypleEmailLoginTryDisableBtn = ViewBindings.findChildViewById(rootView, id);
        if (joypleEmailLoginTryDisableBtn == null) {
          break missingId;
        }

        id = R.id.joyple_email_login_try_layout;
        RelativeLayout joypleEmailLoginTryLayout = ViewBindings.findChildViewById(rootView, id);
        if (joypleEmailLoginTryLayout == null) {
          break missingId;
        }

        id = R.id.joyple_email_login_try_text;
        LocalTextView joypleEmailLoginTryText = ViewBindings.findChildViewById(rootView, id);
        if (joypleEmailLoginTryText == null) {
          break missingId;
        }

        id = R.id.joyple_email_password_edit;
        BackPressEditText joypleEmailPasswordEdit = ViewBindings.findChildViewById(rootView, id);
        if (joypleEmailPasswordEdit == null) {
          break missingId;
        }

        id = R.id.joyple_email_password_edit_focus_line;
        View joypleEmailPasswordEditFocusLine = ViewBindings.findChildViewById(rootView, id);
        if (joypleEmailPasswordEditFocusLine == null) {
          break missingId;
        }

        id = R.id.joyple_email_password_edit_line;
        View joypleEmailPasswordEditLine = ViewBindings.findChildViewById(rootView, id);
        if (joypleEmailPasswordEditLine == null) {
          break missingId;
        }

        id = R.id.joyple_email_password_error_text;
        LocalTextView joypleEmailPasswordErrorText = ViewBindings.findChildViewById(rootView, id);
        if (joypleEmailPasswordErrorText == null) {
          break missingId;
        }

        id = R.id.joyple_email_password_text;
        LocalTextView joypleEmailPasswordText = ViewBindings.findChildViewById(rootView, id);
        if (joypleEmailPasswordText == null) {
          break missingId;
        }

        id = R.id.joyple_email_register_btn;
        RelativeLayout joypleEmailRegisterBtn = ViewBindings.findChildViewById(rootView, id);
        if (joypleEmailRegisterBtn == null) {
          break missingId;
        }

        id = R.id.joyple_email_register_text;
        LocalTextView joypleEmailRegisterText = ViewBindings.findChildViewById(rootView, id);
        if (joypleEmailRegisterText == null) {
          break missingId;
        }

        // The cast throws ClassCastException if rootView is not a RelativeLayout; that can only
        // happen after every child lookup has passed.
        return new JoypleIncludeEmailLoginBinding((RelativeLayout) rootView,
            joypleEmailAccountEdit, joypleEmailAccountEditFocusLine, joypleEmailAccountEditLine,
            joypleEmailAccountErrorText, joypleEmailAccountText, joypleEmailContentsArea,
            joypleEmailForgotPasswordBtn, joypleEmailForgotPasswordText, joypleEmailLine,
            joypleEmailLoginTryBtn, joypleEmailLoginTryDisableBtn, joypleEmailLoginTryLayout,
            joypleEmailLoginTryText, joypleEmailPasswordEdit, joypleEmailPasswordEditFocusLine,
            joypleEmailPasswordEditLine, joypleEmailPasswordErrorText, joypleEmailPasswordText,
            joypleEmailRegisterBtn, joypleEmailRegisterText);
      }
      // getResourceName returns the full package:type/entry name, so the message reads like
      // "Missing required view with ID: <package>:id/joyple_email_line".
      String missingId = rootView.getResources().getResourceName(id);
      // Any missing view ends here as a NullPointerException. Views after the first missing one
      // are never checked, so restoring one id in the layout may expose another missing one on the
      // next run.
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
