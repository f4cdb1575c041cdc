/*
 * Binds the joyple_permission_childview layout, one image and three LocalTextViews under a
 * RelativeLayout root, to final typed fields. The inflate overloads build the tree and call bind.
 * bind finds the four children by id in order and constructs the binding. If a child is absent, it
 * throws a NullPointerException naming the first missing id.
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
import com.galvano.platform.account.ui.custom.LocalTextView;

public final class JoyplePermissionChildviewBinding implements ViewBinding {
  /**
   * Root of the tree; bind requires it to be a RelativeLayout and casts it to that class.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgDetailPermission;

  @NonNull
  public final LocalTextView txtDescriptionPermission1;

  @NonNull
  public final LocalTextView txtDescriptionPermission2;

  @NonNull
  public final LocalTextView txtDescriptionPermissionDefaultDesc;

  /**
   * Called only from bind once all four lookups returned non-null.
   */
  private JoyplePermissionChildviewBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imgDetailPermission, @NonNull LocalTextView txtDescriptionPermission1,
      @NonNull LocalTextView txtDescriptionPermission2,
      @NonNull LocalTextView txtDescriptionPermissionDefaultDesc) {
    this.rootView = rootView;
    this.imgDetailPermission = imgDetailPermission;
    this.txtDescriptionPermission1 = txtDescriptionPermission1;
    this.txtDescriptionPermission2 = txtDescriptionPermission2;
    this.txtDescriptionPermissionDefaultDesc = txtDescriptionPermissionDefaultDesc;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JoyplePermissionChildviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JoyplePermissionChildviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that root is the inflated view; any attaching is done by the
    // addView call below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.joyple_permission_childview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups follow field order, so if both permission texts are missing, the reported id is
   * txt_description_permission1.
   */
  @NonNull
  public static JoyplePermissionChildviewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.img_detail_permission;
      ImageView imgDetailPermission = ViewBindings.findChildViewById(rootView, id);
      if (imgDetailPermission == null) {
        break missingId;
      }

      id = R.id.txt_description_permission1;
      LocalTextView txtDescriptionPermission1 = ViewBindings.findChildViewById(rootView, id);
      if (txtDescriptionPermission1 == null) {
        break missingId;
      }

      id = R.id.txt_description_permission2;
      LocalTextView txtDescriptionPermission2 = ViewBindings.findChildViewById(rootView, id);
      if (txtDescriptionPermission2 == null) {
        break missingId;
      }

      id = R.id.txt_description_permission_default_desc;
      LocalTextView txtDescriptionPermissionDefaultDesc = ViewBindings.findChildViewById(rootView, id);
      if (txtDescriptionPermissionDefaultDesc == null) {
        break missingId;
      }

      return new JoyplePermissionChildviewBinding((RelativeLayout) rootView, imgDetailPermission,
          txtDescriptionPermission1, txtDescriptionPermission2,
          txtDescriptionPermissionDefaultDesc);
    }
    // getResourceName gives the id's package:type/entry name for the message; this line runs only
    // after a break out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
