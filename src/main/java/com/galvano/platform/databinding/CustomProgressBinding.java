/*
 * View binding for the custom_progress layout, whose root is a single ImageView. That one view is
 * exposed both as the root and as ivProgress. Both inflate overloads inflate the layout and pass
 * it to bind, which casts the root instead of looking up a child by id.
 */
package com.galvano.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galvano.platform.R;

public final class CustomProgressBinding implements ViewBinding {

  @NonNull
  private final ImageView rootView;

  @NonNull
  public final ImageView ivProgress;

  private CustomProgressBinding(@NonNull ImageView rootView, @NonNull ImageView ivProgress) {
    this.rootView = rootView;
    this.ivProgress = ivProgress;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated without attaching so that the parent's layout params still apply, and
    // it is added afterwards. With attachToParent true, parent must not be null or addView fails.
    View root = inflater.inflate(R.layout.custom_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomProgressBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root view is the progress image itself
    ImageView ivProgress = (ImageView) rootView;
    // A root that is not an ImageView throws ClassCastException here rather than a missing-view
    // error.
    return new CustomProgressBinding((ImageView) rootView, ivProgress);
  }
}
