/*
 * Binds the four views of the joyple_connect_item layout, whose root is a LinearLayout, to typed
 * fields. inflate produces the view tree, bind finds each child by ID and throws on the first one
 * missing, and the private constructor stores the results for callers to read.
 */
package com.galvano.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galvano.platform.R;
import com.galvano.platform.account.ui.custom.LocalTextView;

public final class JoypleConnectItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout joypleConnectBtn;

  @NonNull
  public final ImageView joypleConnectImg;

  @NonNull
  public final RelativeLayout joypleConnectLayout;

  @NonNull
  public final LocalTextView joypleConnectText;

  private JoypleConnectItemBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout joypleConnectBtn, @NonNull ImageView joypleConnectImg,
      @NonNull RelativeLayout joypleConnectLayout, @NonNull LocalTextView joypleConnectText) {
    this.rootView = rootView;
    this.joypleConnectBtn = joypleConnectBtn;
    this.joypleConnectImg = joypleConnectImg;
    this.joypleConnectLayout = joypleConnectLayout;
    this.joypleConnectText = joypleConnectText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JoypleConnectItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JoypleConnectItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached so that its own root reaches bind; attaching, if requested,
    // is done by hand just below, which requires a non-null parent.
    View root = inflater.inflate(R.layout.joyple_connect_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JoypleConnectItemBinding bind(@NonNull View rootView) {
    // Required views are looked up in order; the first one missing is reported by its ID.
    int id;
    missingId: {
      id = R.id.joyple_connect_btn;
      RelativeLayout joypleConnectBtn = ViewBindings.findChildViewById(rootView, id);
      if (joypleConnectBtn == null) {
        break missingId;
      }

      id = R.id.joyple_connect_img;
      ImageView joypleConnectImg = ViewBindings.findChildViewById(rootView, id);
      if (joypleConnectImg == null) {
        break missingId;
      }

      id = R.id.joyple_connect_layout;
      RelativeLayout joypleConnectLayout = ViewBindings.findChildViewById(rootView, id);
      if (joypleConnectLayout == null) {
        break missingId;
      }

      id = R.id.joyple_connect_text;
      LocalTextView joypleConnectText = ViewBindings.findChildViewById(rootView, id);
      if (joypleConnectText == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded, so the binding holds no null views.
      return new JoypleConnectItemBinding((LinearLayout) rootView, joypleConnectBtn, joypleConnectImg,
          joypleConnectLayout, joypleConnectText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Names the first missing view; for example, an absent image yields a message ending in
    // id/joyple_connect_img.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
