/*
 * Binds the views of the fragment_joyple_register_n_enroll layout to typed fields so callers reach
 * each widget without repeated lookups. Callers start with one of the inflate methods, which
 * inflate the layout and pass its root to bind, or they call bind directly on a view that already
 * holds this layout. bind resolves each child by resource ID and throws on the first required one
 * that is missing. Otherwise it passes the views to the private constructor, which only stores
 * references. The finished instance is a plain holder and does no work after construction.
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
import com.galvano.platform.account.ui.custom.LockableScrollView;

/**
 * Every field is final and set once in the constructor, so an instance stays tied to the view tree
 * it was built from; a new tree needs a new binding from inflate or bind.
 */
public final class FragmentJoypleRegisterNEnrollBinding implements ViewBinding {
  /**
   * Holds the same object as joypleRegisterScroll, because bind uses the root view itself for
   * both.
   */
  @NonNull
  private final LockableScrollView rootView;

  @NonNull
  public final LocalTextView joypleRegisterAccountText;

  @NonNull
  public final BackPressEditText joypleRegisterConfirmPasswordEdit;

  @NonNull
  public final View joypleRegisterConfirmPasswordEditFocusLine;

  @NonNull
  public final View joypleRegisterConfirmPasswordEditLine;

  @NonNull
  public final LocalTextView joypleRegisterConfirmPasswordErrorText;

  @NonNull
  public final LocalTextView joypleRegisterConfirmPasswordText;

  @NonNull
  public final BackPressEditText joypleRegisterEmailEdit;

  @NonNull
  public final View joypleRegisterEmailEditFocusLine;

  @NonNull
  public final View joypleRegisterEmailEditLine;

  @NonNull
  public final LocalTextView joypleRegisterEmailErrorText;

  /**
   * The only nullable view here: bind looks it up without a check, so a layout lacking this ID
   * still binds and callers must test for null before use.
   */
  @Nullable
  public final RelativeLayout joypleRegisterMain;

  @NonNull
  public final BackPressEditText joypleRegisterPasswordEdit;

  @NonNull
  public final View joypleRegisterPasswordEditFocusLine;

  @NonNull
  public final View joypleRegisterPasswordEditLine;

  @NonNull
  public final LocalTextView joypleRegisterPasswordErrorText;

  @NonNull
  public final LocalTextView joypleRegisterPasswordText;

  /**
   * Not searched for by ID; bind sets it to the root view cast to LockableScrollView, so it is
   * identical to getRoot().
   */
  @NonNull
  public final LockableScrollView joypleRegisterScroll;

  @NonNull
  public final RelativeLayout joypleRegisterTryBtn;

  @NonNull
  public final LocalTextView joypleRegisterTryBtnText;

  @NonNull
  public final RelativeLayout joypleRegisterTryDisableBtn;

  @NonNull
  public final RelativeLayout joypleRegisterTryLayout;

  /**
   * Private so that instances come only from bind, which has already checked every argument marked
   * non-null; the constructor itself stores references without validating them.
   */
  private FragmentJoypleRegisterNEnrollBinding(@NonNull LockableScrollView rootView,
      @NonNull LocalTextView joypleRegisterAccountText,
      @NonNull BackPressEditText joypleRegisterConfirmPasswordEdit,
      @NonNull View joypleRegisterConfirmPasswordEditFocusLine,
      @NonNull View joypleRegisterConfirmPasswordEditLine,
      @NonNull LocalTextView joypleRegisterConfirmPasswordErrorText,
      @NonNull LocalTextView joypleRegisterConfirmPasswordText,
      @NonNull BackPressEditText joypleRegisterEmailEdit,
      @NonNull View joypleRegisterEmailEditFocusLine, @NonNull View joypleRegisterEmailEditLine,
      @NonNull LocalTextView joypleRegisterEmailErrorText,
      @Nullable RelativeLayout joypleRegisterMain,
      @NonNull BackPressEditText joypleRegisterPasswordEdit,
      @NonNull View joypleRegisterPasswordEditFocusLine,
      @NonNull View joypleRegisterPasswordEditLine,
      @NonNull LocalTextView joypleRegisterPasswordErrorText,
      @NonNull LocalTextView joypleRegisterPasswordText, @NonNull LockableScrollView joypleRegisterScroll,
      @NonNull RelativeLayout joypleRegisterTryBtn,
      @NonNull LocalTextView joypleRegisterTryBtnText,
      @NonNull RelativeLayout joypleRegisterTryDisableBtn,
      @NonNull RelativeLayout joypleRegisterTryLayout) {
    this.rootView = rootView;
    this.joypleRegisterAccountText = joypleRegisterAccountText;
    this.joypleRegisterConfirmPasswordEdit = joypleRegisterConfirmPasswordEdit;
    this.joypleRegisterConfirmPasswordEditFocusLine = joypleRegisterConfirmPasswordEditFocusLine;
    this.joypleRegisterConfirmPasswordEditLine = joypleRegisterConfirmPasswordEditLine;
    this.joypleRegisterConfirmPasswordErrorText = joypleRegisterConfirmPasswordErrorText;
    this.joypleRegisterConfirmPasswordText = joypleRegisterConfirmPasswordText;
    this.joypleRegisterEmailEdit = joypleRegisterEmailEdit;
    this.joypleRegisterEmailEditFocusLine = joypleRegisterEmailEditFocusLine;
    this.joypleRegisterEmailEditLine = joypleRegisterEmailEditLine;
    this.joypleRegisterEmailErrorText = joypleRegisterEmailErrorText;
    this.joypleRegisterMain = joypleRegisterMain;
    this.joypleRegisterPasswordEdit = joypleRegisterPasswordEdit;
    this.joypleRegisterPasswordEditFocusLine = joypleRegisterPasswordEditFocusLine;
    this.joypleRegisterPasswordEditLine = joypleRegisterPasswordEditLine;
    this.joypleRegisterPasswordErrorText = joypleRegisterPasswordErrorText;
    this.joypleRegisterPasswordText = joypleRegisterPasswordText;
    this.joypleRegisterScroll = joypleRegisterScroll;
    this.joypleRegisterTryBtn = joypleRegisterTryBtn;
    this.joypleRegisterTryBtnText = joypleRegisterTryBtnText;
    this.joypleRegisterTryDisableBtn = joypleRegisterTryDisableBtn;
    this.joypleRegisterTryLayout = joypleRegisterTryLayout;
  }

  @Override
  @NonNull
  public LockableScrollView getRoot() {
    // Returns the outermost view of the layout, the one to attach to a hierarchy or return as a
    // fragment's content view.
    return rootView;
  }

  @NonNull
  public static FragmentJoypleRegisterNEnrollBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the inflated root gets no layout params derived from a parent
    // until something later attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentJoypleRegisterNEnrollBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that inflate returns the layout's own root, which bind
    // needs; the parent, when given, still supplies layout params.
    View root = inflater.inflate(R.layout.fragment_joyple_register_n_enroll, parent, false);
    // parent must be non-null when attachToParent is true, otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional addView, so if a required view is missing the root is already
    // attached to parent when the exception is thrown.
    return bind(root);
  }

  /**
   * rootView must be the layout's root: lookups search only views beneath it, and the root itself
   * is cast to LockableScrollView.
   */
  @NonNull
  public static FragmentJoypleRegisterNEnrollBinding bind(@NonNull View rootView) {
    // Required views are looked up in order; the first one missing is reported by its ID.
    int id;
    // Each failed lookup breaks out of this labeled block, skipping the return and reaching the
    // throw with id still set to the ID that failed; the label and the later local named missingId
    // live in separate namespaces, so they do not clash.
    missingId: {
      // id is reassigned before every checked lookup; for example, if the email edit is absent, id
      // equals R.id.joyple_register_email_edit at the break and the error names that entry.
      id = R.id.joyple_register_account_text;
      LocalTextView joypleRegisterAccountText = ViewBindings.findChildViewById(rootView, id);
      if (joypleRegisterAccountText == null) {
        break missingId;
      }

      id = R.id.joyple_register_confirm_password_edit;
      BackPressEditText joypleRegisterConfirmPasswordEdit = ViewBindings.findChildViewById(rootView, id);
      if (joypleRegisterConfirmPasswordEdit == null) {
        break missingId;
      }

      id = R.id.joyple_register_confirm_password_edit_focus_line;
      View joypleRegisterConfirmPasswordEditFocusLine = ViewBindings.findChildViewById(rootView, id);
      if (joypleRegisterConfirmPasswordEditFocusLine == null) {
        break missingId;
      }

      id = R.id.joyple_register_confirm_password_edit_line;
      View joypleRegisterConfirmPasswordEditLine = ViewBindings.findChildViewById(rootView, id);
      if (joypleRegisterConfirmPasswordEditLine == null) {
        break missingId;
      }

      id = R.id.joyple_register_confirm_password_error_text;
      LocalTextView joypleRegisterConfirmPasswordErrorText = ViewBindings.findChildViewById(rootView, id);
      if (joypleRegisterConfirmPasswordErrorText == null) {
        break missingId;
      }

      id = R.id.joyple_register_confirm_password_text;
      LocalTextView joypleRegisterConfirmPasswordText = ViewBindings.findChildViewById(rootView, id);
      if (joypleRegisterConfirmPasswordText == null) {
        break missingId;
      }

      id = R.id.joyple_register_email_edit;
      BackPressEditText joypleRegisterEmailEdit = ViewBindings.findChildViewById(rootView, id);
      if (joypleRegisterEmailEdit == null) {
        break missingId;
      }

      id = R.id.joyple_register_email_edit_focus_line;
      View joypleRegisterEmailEditFocusLine = ViewBindings.findChildViewById(rootView, id);
      if (joypleRegisterEmailEditFocusLine == null) {
        break missingId;
      }

      id = R.id.joyple_register_email_edit_line;
      View joypleRegisterEmailEditLine = ViewBindings.findChildViewById(rootView, id);
      if (joypleRegisterEmailEditLine == null) {
        break missingId;
      }

      id = R.id.joyple_register_email_error_text;
      LocalTextView joypleRegisterEmailErrorText = ViewBindings.findChildViewById(rootView, id);
      if (joypleRegisterEmailErrorText == null) {
        break missingId;
      }

      // Looked up with the constant directly instead of through id, so a miss neither breaks out
      // nor changes which ID an error would report.
      RelativeLayout joypleRegisterMain = ViewBindings.findChildViewById(rootView, R.id.joyple_register_main);

      id = R.id.joyple_register_password_edit;
      BackPressEditText joypleRegisterPasswordEdit = ViewBindings.findChildViewById(rootView, id);
      if (joypleRegisterPasswordEdit == null) {
        break missingId;
      }

      id = R.id.joyple_register_password_edit_focus_line;
      View joypleRegisterPasswordEditFocusLine = ViewBindings.findChildViewById(rootView, id);
      if (joypleRegisterPasswordEditFocusLine == null) {
        break missingId;
      }

      id = R.id.joyple_register_password_edit_line;
      View joypleRegisterPasswordEditLine = ViewBindings.findChildViewById(rootView, id);
      if (joypleRegisterPasswordEditLine == null) {
        break missingId;
      }

      id = R.id.joyple_register_password_error_text;
      LocalTextView joypleRegisterPasswordErrorText = ViewBindings.findChildViewById(rootView, id);
      if (joypleRegisterPasswordErrorText == null) {
        break missingId;
      }

      id = R.id.joyple_register_password_text;
      LocalTextView joypleRegisterPasswordText = ViewBindings.findChildViewById(rootView, id);
      if (joypleRegisterPasswordText == null) {
        break missingId;
      }

      // The cast happens at this point in lookup order: a root of another type throws
      // ClassCastException here, before the try-button lookups and instead of a missing-view
      // error.
      LockableScrollView joypleRegisterScroll = (LockableScrollView) rootView;

      // Both the enabled and the disabled try buttons are required, so the layout must contain
      // each of them for bind to succeed.
      id = R.id.joyple_register_try_btn;
      RelativeLayout joypleRegisterTryBtn = ViewBindings.findChildViewById(rootView, id);
      if (joypleRegisterTryBtn == null) {
        break missingId;
      }

      id = R.id.joyple_register_try_btn_text;
      LocalTextView joypleRegisterTryBtnText = ViewBindings.findChildViewById(rootView, id);
      if (joypleRegisterTryBtnText == null) {
        break missingId;
      }

      id = R.id.joyple_register_try_disable_btn;
      RelativeLayout joypleRegisterTryDisableBtn = ViewBindings.findChildViewById(rootView, id);
      if (joypleRegisterTryDisableBtn == null) {
        break missingId;
      }

      id = R.id.joyple_register_try_layout;
      RelativeLayout joypleRegisterTryLayout = ViewBindings.findChildViewById(rootView, id);
      if (joypleRegisterTryLayout == null) {
        break missingId;
      }

      // Reached only when every checked lookup found its view; the root is cast again for the
      // rootView argument, so rootView and joypleRegisterScroll end up as the same object.
      return new FragmentJoypleRegisterNEnrollBinding((LockableScrollView) rootView,
          joypleRegisterAccountText, joypleRegisterConfirmPasswordEdit,
          joypleRegisterConfirmPasswordEditFocusLine, joypleRegisterConfirmPasswordEditLine,
          joypleRegisterConfirmPasswordErrorText, joypleRegisterConfirmPasswordText,
          joypleRegisterEmailEdit, joypleRegisterEmailEditFocusLine, joypleRegisterEmailEditLine,
          joypleRegisterEmailErrorText, joypleRegisterMain, joypleRegisterPasswordEdit,
          joypleRegisterPasswordEditFocusLine, joypleRegisterPasswordEditLine,
          joypleRegisterPasswordErrorText, joypleRegisterPasswordText, joypleRegisterScroll,
          joypleRegisterTryBtn, joypleRegisterTryBtnText, joypleRegisterTryDisableBtn,
          joypleRegisterTryLayout);
    }
    // getResourceName returns the full package:type/entry form, so a missing password edit yields
    // a name ending in id/joyple_register_password_edit.
    String missingId = rootView.getResources().getResourceName(id);
    // The method throws instead of returning a partial binding, so no instance ever holds null in
    // a field marked non-null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
