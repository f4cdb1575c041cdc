/*
 * Binds the fragment_joyple_facebook_restriction_link layout, a LockableScrollView root holding a
 * text view and a LinearLayout, to typed final fields. bind looks up the two children by id and
 * reuses the root as joypleRestrictionLinkScroll. It throws naming the first missing id, and both
 * inflate overloads route their inflated root through it.
 */
package com.galvano.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galvano.platform.R;
import com.galvano.platform.account.ui.custom.LocalTextView;
import com.galvano.platform.account.ui.custom.LockableScrollView;

public final class FragmentJoypleFacebookRestrictionLinkBinding implements ViewBinding {
  @NonNull
  private final LockableScrollView rootView;

  @NonNull
  public final LocalTextView joypleRestrictionAccountLinkText;

  @NonNull
  public final LinearLayout joypleRestrictionAddLayout;

  /**
   * Same object as rootView; it is filled by casting the root, not by an id lookup.
   */
  @NonNull
  public final LockableScrollView joypleRestrictionLinkScroll;

  private FragmentJoypleFacebookRestrictionLinkBinding(@NonNull LockableScrollView rootView,
      @NonNull LocalTextView joypleRestrictionAccountLinkText,
      @NonNull LinearLayout joypleRestrictionAddLayout,
      @NonNull LockableScrollView joypleRestrictionLinkScroll) {
    this.rootView = rootView;
    this.joypleRestrictionAccountLinkText = joypleRestrictionAccountLinkText;
    this.joypleRestrictionAddLayout = joypleRestrictionAddLayout;
    this.joypleRestrictionLinkScroll = joypleRestrictionLinkScroll;
  }

  @Override
  @NonNull
  public LockableScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentJoypleFacebookRestrictionLinkBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentJoypleFacebookRestrictionLinkBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching and makes it return the inflated root, which bind
    // needs; parent only shapes the layout parameters.
    View root = inflater.inflate(R.layout.fragment_joyple_facebook_restriction_link, parent, false);
    // Attaching needs a non-null parent, since parent is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentJoypleFacebookRestrictionLinkBinding bind(@NonNull View rootView) {
    int id;
    // A null from either lookup breaks out of this block, skipping construction and leaving id set
    // to the missing view's id.
    missingId: {
      id = R.id.joyple_restriction_account_link_text;
      LocalTextView joypleRestrictionAccountLinkText = ViewBindings.findChildViewById(rootView, id);
      if (joypleRestrictionAccountLinkText == null) {
        break missingId;
      }

      id = R.id.joyple_restriction_add_layout;
      LinearLayout joypleRestrictionAddLayout = ViewBindings.findChildViewById(rootView, id);
      if (joypleRestrictionAddLayout == null) {
        break missingId;
      }

      // A root that is not a LockableScrollView fails here with ClassCastException, which happens
      // only after both child lookups have succeeded.
      LockableScrollView joypleRestrictionLinkScroll = (LockableScrollView) rootView;

      return new FragmentJoypleFacebookRestrictionLinkBinding((LockableScrollView) rootView,
          joypleRestrictionAccountLinkText, joypleRestrictionAddLayout,
          joypleRestrictionLinkScroll);
    }
    // Example: if joyple_restriction_add_layout is absent, the exception message ends with that
    // view's resource name in the form package:id/joyple_restriction_add_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
