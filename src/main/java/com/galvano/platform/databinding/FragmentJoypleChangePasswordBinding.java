/*
 * Binds the fragment_joyple_change_password layout to typed fields for a password change screen.
 * That layout holds two BackPressEditText inputs, each with an underline, a focus line, a label
 * and an error text, plus two retry buttons and a try area. Both inflate overloads end in bind,
 * which checks every required child in a fixed order and builds the binding only when all are
 * present. The root LockableScrollView doubles as joypleChangeEmailScroll.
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

public final class FragmentJoypleChangePasswordBinding implements ViewBinding {
  /**
   * Held as the concrete LockableScrollView so getRoot can return that type. It is the same
   * instance as joypleChangeEmailScroll.
   */
  @NonNull
  private final LockableScrollView rootView;

  @NonNull
  public final BackPressEditText joypleChangeEmailNPwdEdit;

  /**
   * Focus lines and underlines are typed as plain View, so any view class with the matching id is
   * accepted.
   */
  @NonNull
  public final View joypleChangeEmailNPwdEditFocusLine;

  @NonNull
  public final View joypleChangeEmailNPwdEditLine;

  @NonNull
  public final LocalTextView joypleChangeEmailNPwdErrorText;

  @NonNull
  public final LocalTextView joypleChangeEmailNPwdText;

  /**
   * Not looked up by id; bind fills this with the root view itself.
   */
  @NonNull
  public final LockableScrollView joypleChangeEmailScroll;

  @NonNull
  public final BackPressEditText joypleChangePasswordEdit;

  @NonNull
  public final View joypleChangePasswordEditFocusLine;

  @NonNull
  public final View joypleChangePasswordEditLine;

  @NonNull
  public final LocalTextView joypleChangePasswordErrorText;

  @NonNull
  public final RelativeLayout joypleChangePasswordNextTryBtn;

  /**
   * Bound as a separate view from joypleChangePasswordNextTryBtn. Both must exist in the layout
   * even if only one is shown at a time.
   */
  @NonNull
  public final RelativeLayout joypleChangePasswordNextTryDisableBtn;

  @NonNull
  public final LocalTextView joypleChangePasswordPasswordText;

  @NonNull
  public final LocalTextView joypleChangePasswordTryBtnText;

  @NonNull
  public final RelativeLayout joypleChangePasswordTryLayout;

  /**
   * Private, so the only way to obtain a binding is through bind or inflate, after all non-null
   * checks have passed.
   */
  private FragmentJoypleChangePasswordBinding(@NonNull LockableScrollView rootView,
      @NonNull BackPressEditText joypleChangeEmailNPwdEdit,
      @NonNull View joypleChangeEmailNPwdEditFocusLine,
      @NonNull View joypleChangeEmailNPwdEditLine,
      @NonNull LocalTextView joypleChangeEmailNPwdErrorText,
      @NonNull LocalTextView joypleChangeEmailNPwdText,
      @NonNull LockableScrollView joypleChangeEmailScroll,
      @NonNull BackPressEditText joypleChangePasswordEdit,
      @NonNull View joypleChangePasswordEditFocusLine,
      @NonNull View joypleChangePasswordEditLine,
      @NonNull LocalTextView joypleChangePasswordErrorText,
      @NonNull RelativeLayout joypleChangePasswordNextTryBtn,
      @NonNull RelativeLayout joypleChangePasswordNextTryDisableBtn,
      @NonNull LocalTextView joypleChangePasswordPasswordText,
      @NonNull LocalTextView joypleChangePasswordTryBtnText,
      @NonNull RelativeLayout joypleChangePasswordTryLayout) {
    this.rootView = rootView;
    this.joypleChangeEmailNPwdEdit = joypleChangeEmailNPwdEdit;
    this.joypleChangeEmailNPwdEditFocusLine = joypleChangeEmailNPwdEditFocusLine;
    this.joypleChangeEmailNPwdEditLine = joypleChangeEmailNPwdEditLine;
    this.joypleChangeEmailNPwdErrorText = joypleChangeEmailNPwdErrorText;
    this.joypleChangeEmailNPwdText = joypleChangeEmailNPwdText;
    this.joypleChangeEmailScroll = joypleChangeEmailScroll;
    this.joypleChangePasswordEdit = joypleChangePasswordEdit;
    this.joypleChangePasswordEditFocusLine = joypleChangePasswordEditFocusLine;
    this.joypleChangePasswordEditLine = joypleChangePasswordEditLine;
    this.joypleChangePasswordErrorText = joypleChangePasswordErrorText;
    this.joypleChangePasswordNextTryBtn = joypleChangePasswordNextTryBtn;
    this.joypleChangePasswordNextTryDisableBtn = joypleChangePasswordNextTryDisableBtn;
    this.joypleChangePasswordPasswordText = joypleChangePasswordPasswordText;
    this.joypleChangePasswordTryBtnText = joypleChangePasswordTryBtnText;
    this.joypleChangePasswordTryLayout = joypleChangePasswordTryLayout;
  }

  @Override
  @NonNull
  public LockableScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentJoypleChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means the root gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentJoypleChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attached during inflation; attaching happens by addView below, which needs a non-null
    // parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_joyple_change_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Inflation and binding share one path, so a layout missing a required view fails the same way
    // whether inflated here or bound from an existing view.
    return bind(root);
  }

  @NonNull
  public static FragmentJoypleChangePasswordBinding bind(@NonNull View rootView) {
    // The id of the first missing child is reported after leaving the block
    int id;
    // id is updated before each search, so breaking out of this block leaves id set to the first
    // view that could not be found. Later lookups are skipped once one fails.
    missingId: {
      id = R.id.joyple_change_email_n_pwd_edit;
      // The search covers views below rootView, not the root. A view with the right id but another
      // class throws ClassCastException here rather than counting as missing.
      BackPressEditText joypleChangeEmailNPwdEdit = ViewBindings.findChildViewById(rootView, id);
      if (joypleChangeEmailNPwdEdit == null) {
        break missingId;
      }

      id = R.id.joyple_change_email_n_pwd_edit_focus_line;
      View joypleChangeEmailNPwdEditFocusLine = ViewBindings.findChildViewById(rootView, id);
      if (joypleChangeEmailNPwdEditFocusLine == null) {
        break missingId;
      }

      id = R.id.joyple_change_email_n_pwd_edit_line;
      View joypleChangeEmailNPwdEditLine = ViewBindings.findChildViewById(rootView, id);
      if (joypleChangeEmailNPwdEditLine == null) {
        break missingId;
      }

      id = R.id.joyple_change_email_n_pwd_error_text;
      LocalTextView joypleChangeEmailNPwdErrorText = ViewBindings.findChildViewById(rootView, id);
      if (joypleChangeEmailNPwdErrorText == null) {
        break missingId;
      }

      id = R.id.joyple_change_email_n_pwd_text;
      LocalTextView joypleChangeEmailNPwdText = ViewBindings.findChildViewById(rootView, id);
      if (joypleChangeEmailNPwdText == null) {
        break missingId;
      }

      // The root is cast instead of searched for, so id still holds the id of
      // joyple_change_email_n_pwd_text. This line throws ClassCastException if the root is not a
      // LockableScrollView.
      LockableScrollView joypleChangeEmailScroll = (LockableScrollView) rootView;

      id = R.id.joyple_change_password_edit;
      BackPressEditText joypleChangePasswordEdit = ViewBindings.findChildViewById(rootView, id);
      if (joypleChangePasswordEdit == null) {
        break missingId;
      }

      id = R.id.joyple_change_password_edit_focus_line;
      View joypleChangePasswordEditFocusLine = ViewBindings.findChildViewById(rootView, id);
      if (joypleChangePasswordEditFocusLine == null) {
        break missingId;
      }

      id = R.id.joyple_change_password_edit_line;
      View joypleChangePasswordEditLine = ViewBindings.findChildViewById(rootView, id);
      if (joypleChangePasswordEditLine == null) {
        break missingId;
      }

      id = R.id.joyple_change_password_error_text;
      LocalTextView joypleChangePasswordErrorText = ViewBindings.findChildViewById(rootView, id);
      if (joypleChangePasswordErrorText == null) {
        break missingId;
      }

      id = R.id.joyple_change_password_next_try_btn;
      RelativeLayout joypleChangePasswordNextTryBtn = ViewBindings.findChildViewById(rootView, id);
      if (joypleChangePasswordNextTryBtn == null) {
        break missingId;
      }

      id = R.id.joyple_change_password_next_try_disable_btn;
      // If the layout defines this id on a view that is not a RelativeLayout, the failure here is
      // a ClassCastException, not the missing-view error.
      RelativeLayout joypleChangePasswordNextTryDisableBtn = ViewBindings.findChildViewById(rootView, id);
      if (joypleChangePasswordNextTryDisableBtn == null) {
        break missingId;
      }

      id = R.id.joyple_change_password_password_text;
      LocalTextView joypleChangePasswordPasswordText = ViewBindings.findChildViewById(rootView, id);
      if (joypleChangePasswordPasswordText == null) {
        break missingId;
      }

      id = R.id.joyple_change_password_try_btn_text;
      LocalTextView joypleChangePasswordTryBtnText = ViewBindings.findChildViewById(rootView, id);
      if (joypleChangePasswordTryBtnText == null) {
        break missingId;
      }

      id = R.id.joyple_change_password_try_layout;
      RelativeLayout joypleChangePasswordTryLayout = ViewBindings.findChildViewById(rootView, id);
      if (joypleChangePasswordTryLayout == null) {
        break missingId;
      }

      // Reached only when all fifteen child lookups returned a view. The root is passed both as
      // rootView and, through joypleChangeEmailScroll, as the scroll field.
      return new FragmentJoypleChangePasswordBinding((LockableScrollView) rootView,
          joypleChangeEmailNPwdEdit, joypleChangeEmailNPwdEditFocusLine,
          joypleChangeEmailNPwdEditLine, joypleChangeEmailNPwdErrorText, joypleChangeEmailNPwdText,
          joypleChangeEmailScroll, joypleChangePasswordEdit, joypleChangePasswordEditFocusLine,
          joypleChangePasswordEditLine, joypleChangePasswordErrorText,
          joypleChangePasswordNextTryBtn, joypleChangePasswordNextTryDisableBtn,
          joypleChangePasswordPasswordText, joypleChangePasswordTryBtnText,
          joypleChangePasswordTryLayout);
    }
    // Converts the numeric id into its package:type/name form for the message. An id these
    // resources do not know makes getResourceName throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Surfacing the gap as a NullPointerException at bind time keeps the public fields non-null
    // for every binding that is returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
