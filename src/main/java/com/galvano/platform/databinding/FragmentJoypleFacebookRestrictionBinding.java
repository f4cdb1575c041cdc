/*
 * Binds the views of the fragment_joyple_facebook_restriction layout, whose root is a
 * LockableScrollView, to typed final fields. The inflate overloads inflate that layout and hand
 * its root to bind. bind resolves six child views by id in a fixed order and constructs the
 * binding only if each is found; the first absent one stops the lookups and is named in the thrown
 * exception. The root itself fills both rootView and joypleRestrictionScroll.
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
import com.galvano.platform.account.ui.custom.LockableScrollView;

public final class FragmentJoypleFacebookRestrictionBinding implements ViewBinding {
  @NonNull
  private final LockableScrollView rootView;

  @NonNull
  public final RelativeLayout joypleLoginFacebookBtn;

  @NonNull
  public final ImageView joypleLoginFacebookImg;

  @NonNull
  public final RelativeLayout joypleLoginFacebookLayout;

  @NonNull
  public final LocalTextView joypleRestrictionAccountMessage;

  @NonNull
  public final LocalTextView joypleRestrictionAccountTitle;

  /**
   * Refers to the root view itself, since bind casts rootView into it instead of looking it up.
   */
  @NonNull
  public final LockableScrollView joypleRestrictionScroll;

  @NonNull
  public final LocalTextView joypleSignInFacebook;

  private FragmentJoypleFacebookRestrictionBinding(@NonNull LockableScrollView rootView,
      @NonNull RelativeLayout joypleLoginFacebookBtn,
      @NonNull ImageView joypleLoginFacebookImg,
      @NonNull RelativeLayout joypleLoginFacebookLayout,
      @NonNull LocalTextView joypleRestrictionAccountMessage,
      @NonNull LocalTextView joypleRestrictionAccountTitle,
      @NonNull LockableScrollView joypleRestrictionScroll,
      @NonNull LocalTextView joypleSignInFacebook) {
    this.rootView = rootView;
    this.joypleLoginFacebookBtn = joypleLoginFacebookBtn;
    this.joypleLoginFacebookImg = joypleLoginFacebookImg;
    this.joypleLoginFacebookLayout = joypleLoginFacebookLayout;
    this.joypleRestrictionAccountMessage = joypleRestrictionAccountMessage;
    this.joypleRestrictionAccountTitle = joypleRestrictionAccountTitle;
    this.joypleRestrictionScroll = joypleRestrictionScroll;
    this.joypleSignInFacebook = joypleSignInFacebook;
  }

  @Override
  @NonNull
  public LockableScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentJoypleFacebookRestrictionBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent and no attachment, so the root's layout parameters are not built for any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentJoypleFacebookRestrictionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes the inflater return the inflated root rather than parent, while a non-null
    // parent still gives that root matching layout parameters.
    View root = inflater.inflate(R.layout.fragment_joyple_facebook_restriction, parent, false);
    // parent must be non-null when attachToParent is true, because it is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentJoypleFacebookRestrictionBinding bind(@NonNull View rootView) {
    // Keeps the last id tried, so the error below can name the view whose lookup failed.
    int id;
    missingId: {
      id = R.id.joyple_login_facebook_btn;
      RelativeLayout joypleLoginFacebookBtn = ViewBindings.findChildViewById(rootView, id);
      if (joypleLoginFacebookBtn == null) {
        break missingId;
      }

      id = R.id.joyple_login_facebook_img;
      ImageView joypleLoginFacebookImg = ViewBindings.findChildViewById(rootView, id);
      if (joypleLoginFacebookImg == null) {
        break missingId;
      }

      id = R.id.joyple_login_facebook_layout;
      RelativeLayout joypleLoginFacebookLayout = ViewBindings.findChildViewById(rootView, id);
      if (joypleLoginFacebookLayout == null) {
        break missingId;
      }

      id = R.id.joyple_restriction_account_message;
      LocalTextView joypleRestrictionAccountMessage = ViewBindings.findChildViewById(rootView, id);
      if (joypleRestrictionAccountMessage == null) {
        break missingId;
      }

      id = R.id.joyple_restriction_account_title;
      LocalTextView joypleRestrictionAccountTitle = ViewBindings.findChildViewById(rootView, id);
      if (joypleRestrictionAccountTitle == null) {
        break missingId;
      }

      // This cast runs after the first five lookups: a root of another type passes those checks,
      // if the children exist, and then fails here with ClassCastException.
      LockableScrollView joypleRestrictionScroll = (LockableScrollView) rootView;

      id = R.id.joyple_sign_in_facebook;
      LocalTextView joypleSignInFacebook = ViewBindings.findChildViewById(rootView, id);
      if (joypleSignInFacebook == null) {
        break missingId;
      }

      return new FragmentJoypleFacebookRestrictionBinding((LockableScrollView) rootView,
          joypleLoginFacebookBtn, joypleLoginFacebookImg, joypleLoginFacebookLayout,
          joypleRestrictionAccountMessage, joypleRestrictionAccountTitle, joypleRestrictionScroll,
          joypleSignInFacebook);
    }
    // Example: without joyple_sign_in_facebook, id holds that id and the message reads "Missing
    // required view with ID: " followed by its resource name in the form
    // package:id/joyple_sign_in_facebook.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
