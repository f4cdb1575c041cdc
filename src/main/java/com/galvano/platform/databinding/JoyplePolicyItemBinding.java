/*
 * Binds one row of the joyple_policy_item layout: a detail image, a check box, an inner
 * RelativeLayout and a text view, all required. The inflate overloads build the row and pass its
 * root to bind, which finds the four views by id and either returns a binding holding them or
 * throws naming the first one it could not find.
 */
package com.galvano.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galvano.platform.R;
import com.galvano.platform.account.ui.custom.LocalTextView;

public final class JoyplePolicyItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView joyplePolicyBtnDetail;

  @NonNull
  public final CheckBox joyplePolicyCheckBox;

  @NonNull
  public final RelativeLayout joyplePolicyItemMain;

  @NonNull
  public final LocalTextView joyplePolicyText;

  private JoyplePolicyItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView joyplePolicyBtnDetail, @NonNull CheckBox joyplePolicyCheckBox,
      @NonNull RelativeLayout joyplePolicyItemMain, @NonNull LocalTextView joyplePolicyText) {
    this.rootView = rootView;
    this.joyplePolicyBtnDetail = joyplePolicyBtnDetail;
    this.joyplePolicyCheckBox = joyplePolicyCheckBox;
    this.joyplePolicyItemMain = joyplePolicyItemMain;
    this.joyplePolicyText = joyplePolicyText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JoyplePolicyItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the row is neither attached nor given layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JoyplePolicyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the row's own root rather than the parent, so bind
    // always receives the RelativeLayout it casts.
    View root = inflater.inflate(R.layout.joyple_policy_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JoyplePolicyItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is not found.
    int id;
    missingId: {
      id = R.id.joyple_policy_btn_detail;
      // The lookup result is cast to ImageView on assignment, so a view with this id but of
      // another class fails with ClassCastException instead of reaching the missing-id path.
      ImageView joyplePolicyBtnDetail = ViewBindings.findChildViewById(rootView, id);
      if (joyplePolicyBtnDetail == null) {
        break missingId;
      }

      // Checked second, so if both the detail image and the check box are absent only
      // joyple_policy_btn_detail is reported.
      id = R.id.joyple_policy_checkBox;
      CheckBox joyplePolicyCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (joyplePolicyCheckBox == null) {
        break missingId;
      }

      id = R.id.joyple_policy_item_main;
      RelativeLayout joyplePolicyItemMain = ViewBindings.findChildViewById(rootView, id);
      if (joyplePolicyItemMain == null) {
        break missingId;
      }

      id = R.id.joyple_policy_text;
      LocalTextView joyplePolicyText = ViewBindings.findChildViewById(rootView, id);
      if (joyplePolicyText == null) {
        break missingId;
      }

      // rootView must be a RelativeLayout for this cast to succeed.
      return new JoyplePolicyItemBinding((RelativeLayout) rootView, joyplePolicyBtnDetail,
          joyplePolicyCheckBox, joyplePolicyItemMain, joyplePolicyText);
    }
    // id still holds the value set just before the failing lookup, which names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
