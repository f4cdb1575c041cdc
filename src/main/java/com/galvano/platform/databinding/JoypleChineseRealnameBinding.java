/*
 * Binds the views of the joyple_chinese_realname layout to typed fields. The path runs from
 * inflate, which inflates the layout under an optional parent, to bind, which finds each child by
 * resource ID, and then to the private constructor, which stores what bind found. Every view in
 * this layout is required, so a single missing ID makes bind throw and no instance is created. The
 * object then just exposes the views through its fields and getRoot.
 */
package com.galvano.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galvano.platform.R;
import com.galvano.platform.account.ui.custom.LocalTextView;

/**
 * All fields are final and assigned once; the binding never re-reads the view tree, so views
 * replaced later in the hierarchy are not reflected here.
 */
public final class JoypleChineseRealnameBinding implements ViewBinding {
  /**
   * The RelativeLayout at the top of the layout, obtained in bind by casting the view it was
   * given.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout joypleChineseRealnameCloseBtn;

  @NonNull
  public final RelativeLayout joypleChineseRealnameConfirmBtn;

  /**
   * Kept apart from the confirm button; bind requires both, so the layout must declare each of
   * these IDs.
   */
  @NonNull
  public final RelativeLayout joypleChineseRealnameDisableBtn;

  @NonNull
  public final LocalTextView joypleChineseRealnameErrText;

  @NonNull
  public final EditText joypleChineseRealnameIdnumberEdit;

  @NonNull
  public final View joypleChineseRealnameIdnumberFocus;

  @NonNull
  public final View joypleChineseRealnameIdnumberLine;

  @NonNull
  public final RelativeLayout joypleChineseRealnameMainContentArea;

  @NonNull
  public final EditText joypleChineseRealnameNameEdit;

  @NonNull
  public final View joypleChineseRealnameNameFocus;

  @NonNull
  public final View joypleChineseRealnameNameLine;

  @NonNull
  public final LocalTextView joypleChineseRealnamePolicy1;

  @NonNull
  public final LocalTextView joypleChineseRealnameTitle;

  @NonNull
  public final RelativeLayout joypleChineseRealnameTitleArea;

  /**
   * Private, so the only way to get an instance is through bind or inflate, both of which
   * guarantee that every argument is non-null.
   */
  private JoypleChineseRealnameBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout joypleChineseRealnameCloseBtn,
      @NonNull RelativeLayout joypleChineseRealnameConfirmBtn,
      @NonNull RelativeLayout joypleChineseRealnameDisableBtn,
      @NonNull LocalTextView joypleChineseRealnameErrText,
      @NonNull EditText joypleChineseRealnameIdnumberEdit,
      @NonNull View joypleChineseRealnameIdnumberFocus,
      @NonNull View joypleChineseRealnameIdnumberLine,
      @NonNull RelativeLayout joypleChineseRealnameMainContentArea,
      @NonNull EditText joypleChineseRealnameNameEdit,
      @NonNull View joypleChineseRealnameNameFocus, @NonNull View joypleChineseRealnameNameLine,
      @NonNull LocalTextView joypleChineseRealnamePolicy1,
      @NonNull LocalTextView joypleChineseRealnameTitle,
      @NonNull RelativeLayout joypleChineseRealnameTitleArea) {
    this.rootView = rootView;
    this.joypleChineseRealnameCloseBtn = joypleChineseRealnameCloseBtn;
    this.joypleChineseRealnameConfirmBtn = joypleChineseRealnameConfirmBtn;
    this.joypleChineseRealnameDisableBtn = joypleChineseRealnameDisableBtn;
    this.joypleChineseRealnameErrText = joypleChineseRealnameErrText;
    this.joypleChineseRealnameIdnumberEdit = joypleChineseRealnameIdnumberEdit;
    this.joypleChineseRealnameIdnumberFocus = joypleChineseRealnameIdnumberFocus;
    this.joypleChineseRealnameIdnumberLine = joypleChineseRealnameIdnumberLine;
    this.joypleChineseRealnameMainContentArea = joypleChineseRealnameMainContentArea;
    this.joypleChineseRealnameNameEdit = joypleChineseRealnameNameEdit;
    this.joypleChineseRealnameNameFocus = joypleChineseRealnameNameFocus;
    this.joypleChineseRealnameNameLine = joypleChineseRealnameNameLine;
    this.joypleChineseRealnamePolicy1 = joypleChineseRealnamePolicy1;
    this.joypleChineseRealnameTitle = joypleChineseRealnameTitle;
    this.joypleChineseRealnameTitleArea = joypleChineseRealnameTitleArea;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the root RelativeLayout, which is what callers attach to a window or hierarchy.
    return rootView;
  }

  @NonNull
  public static JoypleChineseRealnameBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching; the caller becomes responsible for adding
    // the returned root somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JoypleChineseRealnameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout's own root rather than the parent, which
    // is the view bind must receive.
    View root = inflater.inflate(R.layout.joyple_chinese_realname, parent, false);
    // When attachToParent is true, parent has to be non-null or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // The root is attached before bind checks the children, so a missing required view throws
    // after the root has already been added to parent.
    return bind(root);
  }

  @NonNull
  public static JoypleChineseRealnameBinding bind(@NonNull View rootView) {
    // Required views are looked up in order; the first one missing is reported by its ID.
    int id;
    // A failed lookup breaks out of the labeled block to the code after it, where id still
    // identifies the view that was not found.
    missingId: {
      // Setting id before each lookup is what lets the error name the right view; if, for
      // instance, the name edit is the first view missing, id equals
      // R.id.joyple_chinese_realname_name_edit when the break happens.
      id = R.id.joyple_chinese_realname_close_btn;
      RelativeLayout joypleChineseRealnameCloseBtn = ViewBindings.findChildViewById(rootView, id);
      if (joypleChineseRealnameCloseBtn == null) {
        break missingId;
      }

      id = R.id.joyple_chinese_realname_confirm_btn;
      RelativeLayout joypleChineseRealnameConfirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (joypleChineseRealnameConfirmBtn == null) {
        break missingId;
      }

      id = R.id.joyple_chinese_realname_disable_btn;
      RelativeLayout joypleChineseRealnameDisableBtn = ViewBindings.findChildViewById(rootView, id);
      if (joypleChineseRealnameDisableBtn == null) {
        break missingId;
      }

      id = R.id.joyple_chinese_realname_err_text;
      LocalTextView joypleChineseRealnameErrText = ViewBindings.findChildViewById(rootView, id);
      if (joypleChineseRealnameErrText == null) {
        break missingId;
      }

      id = R.id.joyple_chinese_realname_idnumber_edit;
      EditText joypleChineseRealnameIdnumberEdit = ViewBindings.findChildViewById(rootView, id);
      if (joypleChineseRealnameIdnumberEdit == null) {
        break missingId;
      }

      id = R.id.joyple_chinese_realname_idnumber_focus;
      View joypleChineseRealnameIdnumberFocus = ViewBindings.findChildViewById(rootView, id);
      if (joypleChineseRealnameIdnumberFocus == null) {
        break missingId;
      }

      id = R.id.joyple_chinese_realname_idnumber_line;
      View joypleChineseRealnameIdnumberLine = ViewBindings.findChildViewById(rootView, id);
      if (joypleChineseRealnameIdnumberLine == null) {
        break missingId;
      }

      id = R.id.joyple_chinese_realname_main_content_area;
      RelativeLayout joypleChineseRealnameMainContentArea = ViewBindings.findChildViewById(rootView, id);
      if (joypleChineseRealnameMainContentArea == null) {
        break missingId;
      }

      id = R.id.joyple_chinese_realname_name_edit;
      EditText joypleChineseRealnameNameEdit = ViewBindings.findChildViewById(rootView, id);
      if (joypleChineseRealnameNameEdit == null) {
        break missingId;
      }

      id = R.id.joyple_chinese_realname_name_focus;
      View joypleChineseRealnameNameFocus = ViewBindings.findChildViewById(rootView, id);
      if (joypleChineseRealnameNameFocus == null) {
        break missingId;
      }

      id = R.id.joyple_chinese_realname_name_line;
      View joypleChineseRealnameNameLine = ViewBindings.findChildViewById(rootView, id);
      if (joypleChineseRealnameNameLine == null) {
        break missingId;
      }

      id = R.id.joyple_chinese_realname_policy_1;
      LocalTextView joypleChineseRealnamePolicy1 = ViewBindings.findChildViewById(rootView, id);
      if (joypleChineseRealnamePolicy1 == null) {
        break missingId;
      }

      id = R.id.joyple_chinese_realname_title;
      LocalTextView joypleChineseRealnameTitle = ViewBindings.findChildViewById(rootView, id);
      if (joypleChineseRealnameTitle == null) {
        break missingId;
      }

      id = R.id.joyple_chinese_realname_title_area;
      RelativeLayout joypleChineseRealnameTitleArea = ViewBindings.findChildViewById(rootView, id);
      if (joypleChineseRealnameTitleArea == null) {
        break missingId;
      }

      // Runs only after all lookups found their views, so every constructor argument is non-null.
      return new JoypleChineseRealnameBinding((RelativeLayout) rootView,
          joypleChineseRealnameCloseBtn, joypleChineseRealnameConfirmBtn,
          joypleChineseRealnameDisableBtn, joypleChineseRealnameErrText,
          joypleChineseRealnameIdnumberEdit, joypleChineseRealnameIdnumberFocus,
          joypleChineseRealnameIdnumberLine, joypleChineseRealnameMainContentArea,
          joypleChineseRealnameNameEdit, joypleChineseRealnameNameFocus, joypleChineseRealnameNameLine,
          joypleChineseRealnamePolicy1, joypleChineseRealnameTitle, joypleChineseRealnameTitleArea);
    }
    // Converts the numeric ID to its package:type/entry name so the message names the missing view
    // instead of giving a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means bind never returns a binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
