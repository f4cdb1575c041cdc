/*
 * Holds typed references to the views of the fragment_joyple_delete_account layout, so callers
 * reach them without their own id lookups. Both inflate overloads inflate that layout and pass its
 * root to bind. bind looks up each required child by id in a fixed order and builds the instance
 * only when all of them are found; otherwise it throws, naming the first missing id. The root must
 * be a RelativeLayout, and it is both returned by getRoot and exposed as joypleDeleteMain, so an
 * instance keeps the same views for its lifetime.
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
import com.galvano.platform.account.ui.custom.LocalTextView;

public final class FragmentJoypleDeleteAccountBinding implements ViewBinding {
  /**
   * Layout root, returned by getRoot with its concrete RelativeLayout type instead of the plain
   * View that ViewBinding declares.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout joypleDeleteAccountDeleteBtn;

  @NonNull
  public final RelativeLayout joypleDeleteAccountDeleteBtnLayout;

  @NonNull
  public final LocalTextView joypleDeleteAccountDescText;

  @NonNull
  public final View joypleDeleteAccountLine;

  @NonNull
  public final LocalTextView joypleDeleteAccountNumberLabel;

  @NonNull
  public final RelativeLayout joypleDeleteAccountUserkeyBtn;

  @NonNull
  public final LocalTextView joypleDeleteAccountUserkeyCopyText;

  @NonNull
  public final LocalTextView joypleDeleteAccountUserkeyText;

  /**
   * Same object as rootView, because bind fills it by casting the root rather than by looking up a
   * child.
   */
  @NonNull
  public final RelativeLayout joypleDeleteMain;

  @NonNull
  public final LocalTextView joypleTxtDelete;

  private FragmentJoypleDeleteAccountBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout joypleDeleteAccountDeleteBtn,
      @NonNull RelativeLayout joypleDeleteAccountDeleteBtnLayout,
      @NonNull LocalTextView joypleDeleteAccountDescText, @NonNull View joypleDeleteAccountLine,
      @NonNull LocalTextView joypleDeleteAccountNumberLabel,
      @NonNull RelativeLayout joypleDeleteAccountUserkeyBtn,
      @NonNull LocalTextView joypleDeleteAccountUserkeyCopyText,
      @NonNull LocalTextView joypleDeleteAccountUserkeyText,
      @NonNull RelativeLayout joypleDeleteMain, @NonNull LocalTextView joypleTxtDelete) {
    this.rootView = rootView;
    this.joypleDeleteAccountDeleteBtn = joypleDeleteAccountDeleteBtn;
    this.joypleDeleteAccountDeleteBtnLayout = joypleDeleteAccountDeleteBtnLayout;
    this.joypleDeleteAccountDescText = joypleDeleteAccountDescText;
    this.joypleDeleteAccountLine = joypleDeleteAccountLine;
    this.joypleDeleteAccountNumberLabel = joypleDeleteAccountNumberLabel;
    this.joypleDeleteAccountUserkeyBtn = joypleDeleteAccountUserkeyBtn;
    this.joypleDeleteAccountUserkeyCopyText = joypleDeleteAccountUserkeyCopyText;
    this.joypleDeleteAccountUserkeyText = joypleDeleteAccountUserkeyText;
    this.joypleDeleteMain = joypleDeleteMain;
    this.joypleTxtDelete = joypleTxtDelete;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentJoypleDeleteAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout parameters are not built for any container and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentJoypleDeleteAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout parameters suited to it, while false keeps the
    // inflater from attaching, so the call returns the layout's own root and not the parent, which
    // is what bind must receive.
    View root = inflater.inflate(R.layout.fragment_joyple_delete_account, parent, false);
    // parent is dereferenced here, so it must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentJoypleDeleteAccountBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress; after a break it still names the view that was
    // absent, and the message below reports it.
    int id;
    // Any break skips construction and falls through to the throw below, so the return is reached
    // only when every lookup succeeds.
    missingId: {
      id = R.id.joyple_delete_account_delete_btn;
      // findChildViewById returns null when no descendant carries the id, and that null stops the
      // bind at the first missing view.
      RelativeLayout joypleDeleteAccountDeleteBtn = ViewBindings.findChildViewById(rootView, id);
      if (joypleDeleteAccountDeleteBtn == null) {
        break missingId;
      }

      id = R.id.joyple_delete_account_delete_btn_layout;
      RelativeLayout joypleDeleteAccountDeleteBtnLayout = ViewBindings.findChildViewById(rootView, id);
      if (joypleDeleteAccountDeleteBtnLayout == null) {
        break missingId;
      }

      id = R.id.joyple_delete_account_desc_text;
      LocalTextView joypleDeleteAccountDescText = ViewBindings.findChildViewById(rootView, id);
      if (joypleDeleteAccountDescText == null) {
        break missingId;
      }

      id = R.id.joyple_delete_account_line;
      View joypleDeleteAccountLine = ViewBindings.findChildViewById(rootView, id);
      if (joypleDeleteAccountLine == null) {
        break missingId;
      }

      id = R.id.joyple_delete_account_number_label;
      LocalTextView joypleDeleteAccountNumberLabel = ViewBindings.findChildViewById(rootView, id);
      if (joypleDeleteAccountNumberLabel == null) {
        break missingId;
      }

      id = R.id.joyple_delete_account_userkey_btn;
      RelativeLayout joypleDeleteAccountUserkeyBtn = ViewBindings.findChildViewById(rootView, id);
      if (joypleDeleteAccountUserkeyBtn == null) {
        break missingId;
      }

      id = R.id.joyple_delete_account_userkey_copy_text;
      LocalTextView joypleDeleteAccountUserkeyCopyText = ViewBindings.findChildViewById(rootView, id);
      if (joypleDeleteAccountUserkeyCopyText == null) {
        break missingId;
      }

      id = R.id.joyple_delete_account_userkey_text;
      LocalTextView joypleDeleteAccountUserkeyText = ViewBindings.findChildViewById(rootView, id);
      if (joypleDeleteAccountUserkeyText == null) {
        break missingId;
      }

      // The root is cast directly rather than searched for by id, so a root that is not a
      // RelativeLayout fails here with ClassCastException and not with the missing-view error.
      RelativeLayout joypleDeleteMain = (RelativeLayout) rootView;

      id = R.id.joyple_txt_delete;
      LocalTextView joypleTxtDelete = ViewBindings.findChildViewById(rootView, id);
      if (joypleTxtDelete == null) {
        break missingId;
      }

      return new FragmentJoypleDeleteAccountBinding((RelativeLayout) rootView,
          joypleDeleteAccountDeleteBtn, joypleDeleteAccountDeleteBtnLayout,
          joypleDeleteAccountDescText, joypleDeleteAccountLine, joypleDeleteAccountNumberLabel,
          joypleDeleteAccountUserkeyBtn, joypleDeleteAccountUserkeyCopyText,
          joypleDeleteAccountUserkeyText, joypleDeleteMain, joypleTxtDelete);
    }
    // Example: if joyple_delete_account_line is absent, id still holds that id, and the message
    // ends with its full resource name in the form package:id/joyple_delete_account_line.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
