/*
 * Binds the views of layout fragment_joyple_find_password to typed, final fields so callers can
 * reach each one without repeated id lookups. Callers get an instance from inflate, which inflates
 * the layout and hands the new root to bind, or they call bind on a root inflated elsewhere. bind
 * looks up sixteen child views by id in a fixed order and passes them, with the root cast to
 * LockableScrollView, to the private constructor, which only stores them. If any lookup finds
 * nothing, no instance is built and a NullPointerException names the missing id. The instance
 * holds references only and never listens to, changes or releases the views.
 */
package com.galvano.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galvano.platform.R;
import com.galvano.platform.account.ui.custom.BackPressEditText;
import com.galvano.platform.account.ui.custom.LocalTextView;
import com.galvano.platform.account.ui.custom.LockableScrollView;

public final class FragmentJoypleFindPasswordBinding implements ViewBinding {
  /**
   * Root of the layout, the same view bind was called with; getRoot returns it.
   */
  @NonNull
  private final LockableScrollView rootView;

  /**
   * Every public field is final and set once in the constructor, so a binding's views never change
   * after bind returns, and each is non-null because bind refuses to build an instance when a
   * lookup fails.
   */
  @NonNull
  public final RelativeLayout joypleFindPasswordContentsArea;

  @NonNull
  public final RelativeLayout joypleFindPasswordContentsSendArea;

  @NonNull
  public final LocalTextView joypleFindPasswordCustomerBtn;

  @NonNull
  public final BackPressEditText joypleFindPasswordEmailEdit;

  @NonNull
  public final View joypleFindPasswordEmailEditFocusLine;

  @NonNull
  public final View joypleFindPasswordEmailEditLine;

  @NonNull
  public final LocalTextView joypleFindPasswordEmailErrorText;

  @NonNull
  public final LocalTextView joypleFindPasswordEmailText;

  @NonNull
  public final LocalTextView joypleFindPasswordGuideText;

  @NonNull
  public final RelativeLayout joypleFindPasswordNextBtn;

  @NonNull
  public final RelativeLayout joypleFindPasswordNextDisableBtn;

  @NonNull
  public final RelativeLayout joypleFindPasswordNextLayout;

  @NonNull
  public final LocalTextView joypleFindPasswordNextText;

  @NonNull
  public final RelativeLayout joypleFindSendFinish;

  @NonNull
  public final ImageView joypleFindSendFinishImg;

  @NonNull
  public final LocalTextView joypleFindSendFinishText;

  /**
   * Private so instances come only from bind, which has already found every argument; it stores
   * them in order without further checks.
   */
  private FragmentJoypleFindPasswordBinding(@NonNull LockableScrollView rootView,
      @NonNull RelativeLayout joypleFindPasswordContentsArea,
      @NonNull RelativeLayout joypleFindPasswordContentsSendArea,
      @NonNull LocalTextView joypleFindPasswordCustomerBtn,
      @NonNull BackPressEditText joypleFindPasswordEmailEdit,
      @NonNull View joypleFindPasswordEmailEditFocusLine,
      @NonNull View joypleFindPasswordEmailEditLine,
      @NonNull LocalTextView joypleFindPasswordEmailErrorText,
      @NonNull LocalTextView joypleFindPasswordEmailText,
      @NonNull LocalTextView joypleFindPasswordGuideText,
      @NonNull RelativeLayout joypleFindPasswordNextBtn,
      @NonNull RelativeLayout joypleFindPasswordNextDisableBtn,
      @NonNull RelativeLayout joypleFindPasswordNextLayout,
      @NonNull LocalTextView joypleFindPasswordNextText,
      @NonNull RelativeLayout joypleFindSendFinish, @NonNull ImageView joypleFindSendFinishImg,
      @NonNull LocalTextView joypleFindSendFinishText) {
    this.rootView = rootView;
    this.joypleFindPasswordContentsArea = joypleFindPasswordContentsArea;
    this.joypleFindPasswordContentsSendArea = joypleFindPasswordContentsSendArea;
    this.joypleFindPasswordCustomerBtn = joypleFindPasswordCustomerBtn;
    this.joypleFindPasswordEmailEdit = joypleFindPasswordEmailEdit;
    this.joypleFindPasswordEmailEditFocusLine = joypleFindPasswordEmailEditFocusLine;
    this.joypleFindPasswordEmailEditLine = joypleFindPasswordEmailEditLine;
    this.joypleFindPasswordEmailErrorText = joypleFindPasswordEmailErrorText;
    this.joypleFindPasswordEmailText = joypleFindPasswordEmailText;
    this.joypleFindPasswordGuideText = joypleFindPasswordGuideText;
    this.joypleFindPasswordNextBtn = joypleFindPasswordNextBtn;
    this.joypleFindPasswordNextDisableBtn = joypleFindPasswordNextDisableBtn;
    this.joypleFindPasswordNextLayout = joypleFindPasswordNextLayout;
    this.joypleFindPasswordNextText = joypleFindPasswordNextText;
    this.joypleFindSendFinish = joypleFindSendFinish;
    this.joypleFindSendFinishImg = joypleFindSendFinishImg;
    this.joypleFindSendFinishText = joypleFindSendFinishText;
  }

  /**
   * Returns the concrete LockableScrollView type rather than View, so callers can use the root's
   * own methods without casting.
   */
  @Override
  @NonNull
  public LockableScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root gets no layout params from a parent
   * until it is added somewhere.
   */
  @NonNull
  public static FragmentJoypleFindPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent, because the method calls parent.addView on it
   * directly.
   */
  @NonNull
  public static FragmentJoypleFindPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, LayoutInflater returns the layout's own root rather than parent,
    // which is what bind needs; parent is still passed so the root receives layout params suited
    // to it.
    View root = inflater.inflate(R.layout.fragment_joyple_find_password, parent, false);
    // Adding the root after inflation gives the same tree as attaching during inflation while
    // keeping root as the value handed to bind.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any already-inflated root of this layout; the root must be a LockableScrollView or
   * the cast at the end throws ClassCastException, and that cast only runs after all sixteen
   * lookups succeed.
   */
  @NonNull
  public static FragmentJoypleFindPasswordBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // The labeled block lets any failed lookup jump past the constructor call with break; the only
    // normal exit is the return, so reaching the code after the block means id holds the id whose
    // lookup failed.
    missingId: {
      // Lookups run in this order and stop at the first null; for example, if the email edit is
      // missing, id ends as R.id.joyple_find_password_email_edit and the remaining twelve ids are
      // never checked.
      id = R.id.joyple_find_password_contents_area;
      // findChildViewById returns null when no view with this id is found under rootView; its
      // result is assigned to the declared type unchecked, so a view of another class under the
      // same id fails here with ClassCastException rather than the missing-view error.
      RelativeLayout joypleFindPasswordContentsArea = ViewBindings.findChildViewById(rootView, id);
      if (joypleFindPasswordContentsArea == null) {
        break missingId;
      }

      id = R.id.joyple_find_password_contents_send_area;
      RelativeLayout joypleFindPasswordContentsSendArea = ViewBindings.findChildViewById(rootView, id);
      if (joypleFindPasswordContentsSendArea == null) {
        break missingId;
      }

      id = R.id.joyple_find_password_customer_btn;
      LocalTextView joypleFindPasswordCustomerBtn = ViewBindings.findChildViewById(rootView, id);
      if (joypleFindPasswordCustomerBtn == null) {
        break missingId;
      }

      id = R.id.joyple_find_password_email_edit;
      BackPressEditText joypleFindPasswordEmailEdit = ViewBindings.findChildViewById(rootView, id);
      if (joypleFindPasswordEmailEdit == null) {
        break missingId;
      }

      id = R.id.joyple_find_password_email_edit_focus_line;
      View joypleFindPasswordEmailEditFocusLine = ViewBindings.findChildViewById(rootView, id);
      if (joypleFindPasswordEmailEditFocusLine == null) {
        break missingId;
      }

      id = R.id.joyple_find_password_email_edit_line;
      View joypleFindPasswordEmailEditLine = ViewBindings.findChildViewById(rootView, id);
      if (joypleFindPasswordEmailEditLine == null) {
        break missingId;
      }

      id = R.id.joyple_find_password_email_error_text;
      LocalTextView joypleFindPasswordEmailErrorText = ViewBindings.findChildViewById(rootView, id);
      if (joypleFindPasswordEmailErrorText == null) {
        break missingId;
      }

      id = R.id.joyple_find_password_email_text;
      LocalTextView joypleFindPasswordEmailText = ViewBindings.findChildViewById(rootView, id);
      if (joypleFindPasswordEmailText == null) {
        break missingId;
      }

      id = R.id.joyple_find_password_guide_text;
      LocalTextView joypleFindPasswordGuideText = ViewBindings.findChildViewById(rootView, id);
      if (joypleFindPasswordGuideText == null) {
        break missingId;
      }

      id = R.id.joyple_find_password_next_btn;
      RelativeLayout joypleFindPasswordNextBtn = ViewBindings.findChildViewById(rootView, id);
      if (joypleFindPasswordNextBtn == null) {
        break missingId;
      }

      id = R.id.joyple_find_password_next_disable_btn;
      RelativeLayout joypleFindPasswordNextDisableBtn = ViewBindings.findChildViewById(rootView, id);
      if (joypleFindPasswordNextDisableBtn == null) {
        break missingId;
      }

      id = R.id.joyple_find_password_next_layout;
      RelativeLayout joypleFindPasswordNextLayout = ViewBindings.findChildViewById(rootView, id);
      if (joypleFindPasswordNextLayout == null) {
        break missingId;
      }

      id = R.id.joyple_find_password_next_text;
      LocalTextView joypleFindPasswordNextText = ViewBindings.findChildViewById(rootView, id);
      if (joypleFindPasswordNextText == null) {
        break missingId;
      }

      id = R.id.joyple_find_send_finish;
      RelativeLayout joypleFindSendFinish = ViewBindings.findChildViewById(rootView, id);
      if (joypleFindSendFinish == null) {
        break missingId;
      }

      id = R.id.joyple_find_send_finish_img;
      ImageView joypleFindSendFinishImg = ViewBindings.findChildViewById(rootView, id);
      if (joypleFindSendFinishImg == null) {
        break missingId;
      }

      id = R.id.joyple_find_send_finish_text;
      LocalTextView joypleFindSendFinishText = ViewBindings.findChildViewById(rootView, id);
      if (joypleFindSendFinishText == null) {
        break missingId;
      }

      // The root is cast only after every child is found, so a missing view is reported before a
      // wrong root type would be.
      return new FragmentJoypleFindPasswordBinding((LockableScrollView) rootView,
          joypleFindPasswordContentsArea, joypleFindPasswordContentsSendArea,
          joypleFindPasswordCustomerBtn, joypleFindPasswordEmailEdit,
          joypleFindPasswordEmailEditFocusLine, joypleFindPasswordEmailEditLine,
          joypleFindPasswordEmailErrorText, joypleFindPasswordEmailText,
          joypleFindPasswordGuideText, joypleFindPasswordNextBtn, joypleFindPasswordNextDisableBtn,
          joypleFindPasswordNextLayout, joypleFindPasswordNextText, joypleFindSendFinish,
          joypleFindSendFinishImg, joypleFindSendFinishText);
    }
    // Turns the numeric id into its full resource name in package:type/entry form, such as
    // <package>:id/joyple_find_password_email_edit, so the message shows which entry the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown rather than returning null, so callers of inflate and bind never receive a partly
    // filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
