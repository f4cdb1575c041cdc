/*
 * Binds the two text views of the sb__template layout after that layout has been inflated straight
 * into a caller-supplied parent. The root here is whatever view was passed to bind. Since inflate
 * passes the parent itself, getRoot then returns that parent rather than a view the layout
 * created.
 */
package com.galvano.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galvano.platform.R;

public final class SbTemplateBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView sbAction;

  @NonNull
  public final TextView sbText;

  private SbTemplateBinding(@NonNull View rootView, @NonNull TextView sbAction,
      @NonNull TextView sbText) {
    this.rootView = rootView;
    this.sbAction = sbAction;
    this.sbText = sbText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Unlike the other bindings, this overload takes no attach flag and always attaches into parent.
   */
  @NonNull
  public static SbTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails before inflation with the message "parent", so nothing is added to any view when no
    // parent is given.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the new views to parent, so bind searches parent for
    // sb__action and sb__text.
    inflater.inflate(R.layout.sb__template, parent);
    return bind(parent);
  }

  @NonNull
  public static SbTemplateBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is not found.
    int id;
    missingId: {
      id = R.id.sb__action;
      TextView sbAction = ViewBindings.findChildViewById(rootView, id);
      if (sbAction == null) {
        break missingId;
      }

      id = R.id.sb__text;
      TextView sbText = ViewBindings.findChildViewById(rootView, id);
      if (sbText == null) {
        break missingId;
      }

      // No cast is applied, so rootView may be any View that holds both text views.
      return new SbTemplateBinding(rootView, sbAction, sbText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
