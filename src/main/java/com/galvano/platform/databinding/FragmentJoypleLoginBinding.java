/*
 * Holds typed references to the views of R.layout.fragment_joyple_login, so callers do not need
 * repeated findViewById calls. An instance comes either from inflate, which inflates the layout
 * and then delegates to bind, or from calling bind directly on a view tree the caller already has.
 * bind resolves every view by id under the root. It stops at the first required id it cannot find
 * and throws a NullPointerException naming that id; otherwise it passes every reference to the
 * private constructor, which only stores them. The root must be a LockableScrollView, and two
 * image views are optional and may be null.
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

/**
 * All fields are final and set once in the constructor, so an instance stays tied to the single
 * view tree it was bound to; binding another tree needs a new instance from bind or inflate.
 */
public final class FragmentJoypleLoginBinding implements ViewBinding {
  /**
   * The view that bind received, exposed through getRoot; bind casts it, so it is always a
   * LockableScrollView and is the same object as joypleLoginScroll.
   */
  @NonNull
  private final LockableScrollView rootView;

  /**
   * Each sign-in option follows the same pattern: a Btn container, an Img icon and a Layout
   * wrapper, with a LocalTextView label further down. All of these are required except the two
   * nullable images.
   */
  @NonNull
  public final RelativeLayout joypleLoginAppleBtn;

  @NonNull
  public final ImageView joypleLoginAppleImg;

  @NonNull
  public final RelativeLayout joypleLoginAppleLayout;

  /**
   * Required like the option views; bind aborts if no view with this id exists below the root.
   */
  @NonNull
  public final RelativeLayout joypleLoginContentsArea;

  @NonNull
  public final RelativeLayout joypleLoginDiscordBtn;

  @NonNull
  public final ImageView joypleLoginDiscordImg;

  @NonNull
  public final RelativeLayout joypleLoginDiscordLayout;

  @NonNull
  public final RelativeLayout joypleLoginEmailBtn;

  @NonNull
  public final ImageView joypleLoginEmailImg;

  @NonNull
  public final RelativeLayout joypleLoginEmailLayout;

  @NonNull
  public final RelativeLayout joypleLoginFacebookBtn;

  @NonNull
  public final ImageView joypleLoginFacebookImg;

  @NonNull
  public final RelativeLayout joypleLoginFacebookLayout;

  @NonNull
  public final RelativeLayout joypleLoginGoogleBtn;

  @NonNull
  public final ImageView joypleLoginGoogleImg;

  @NonNull
  public final RelativeLayout joypleLoginGoogleLayout;

  @NonNull
  public final RelativeLayout joypleLoginGuestBtn;

  @NonNull
  public final ImageView joypleLoginGuestImg;

  @NonNull
  public final RelativeLayout joypleLoginGuestLayout;

  @NonNull
  public final RelativeLayout joypleLoginLineBtn;

  @NonNull
  public final ImageView joypleLoginLineImg;

  @NonNull
  public final RelativeLayout joypleLoginLineLayout;

  /**
   * Not looked up by id: bind stores the root view itself here, so this field and getRoot() return
   * the same view.
   */
  @NonNull
  public final LockableScrollView joypleLoginScroll;

  @NonNull
  public final RelativeLayout joypleLoginVtcBtn;

  /**
   * Optional: bind looks this id up without a null check, so the field is null when the inflated
   * layout lacks the view, and callers must check it before use.
   */
  @Nullable
  public final ImageView joypleLoginVtcImg;

  @NonNull
  public final RelativeLayout joypleLoginVtcLayout;

  @NonNull
  public final RelativeLayout joypleLoginXBtn;

  @NonNull
  public final ImageView joypleLoginXImg;

  @NonNull
  public final RelativeLayout joypleLoginXLayout;

  /**
   * Label views for the options, all required; bind checks them after the option containers, so a
   * missing label is reported only if every earlier required view was found.
   */
  @NonNull
  public final LocalTextView joypleSignInApple;

  @NonNull
  public final LocalTextView joypleSignInDiscord;

  @NonNull
  public final LocalTextView joypleSignInEmail;

  @NonNull
  public final LocalTextView joypleSignInFacebook;

  @NonNull
  public final LocalTextView joypleSignInGoogle;

  @NonNull
  public final LocalTextView joypleSignInGuest;

  @NonNull
  public final LocalTextView joypleSignInLine;

  @NonNull
  public final LocalTextView joypleSignInVtc;

  @NonNull
  public final LocalTextView joypleSignInX;

  /**
   * Same null rule as joypleLoginVtcImg; bind looks it up last, after every required view has been
   * found.
   */
  @Nullable
  public final ImageView joypleVtcAppleImg;

  private FragmentJoypleLoginBinding(@NonNull LockableScrollView rootView,
      @NonNull RelativeLayout joypleLoginAppleBtn, @NonNull ImageView joypleLoginAppleImg,
      @NonNull RelativeLayout joypleLoginAppleLayout,
      @NonNull RelativeLayout joypleLoginContentsArea,
      @NonNull RelativeLayout joypleLoginDiscordBtn, @NonNull ImageView joypleLoginDiscordImg,
      @NonNull RelativeLayout joypleLoginDiscordLayout, @NonNull RelativeLayout joypleLoginEmailBtn,
      @NonNull ImageView joypleLoginEmailImg, @NonNull RelativeLayout joypleLoginEmailLayout,
      @NonNull RelativeLayout joypleLoginFacebookBtn, @NonNull ImageView joypleLoginFacebookImg,
      @NonNull RelativeLayout joypleLoginFacebookLayout,
      @NonNull RelativeLayout joypleLoginGoogleBtn, @NonNull ImageView joypleLoginGoogleImg,
      @NonNull RelativeLayout joypleLoginGoogleLayout, @NonNull RelativeLayout joypleLoginGuestBtn,
      @NonNull ImageView joypleLoginGuestImg, @NonNull RelativeLayout joypleLoginGuestLayout,
      @NonNull RelativeLayout joypleLoginLineBtn, @NonNull ImageView joypleLoginLineImg,
      @NonNull RelativeLayout joypleLoginLineLayout, @NonNull LockableScrollView joypleLoginScroll,
      @NonNull RelativeLayout joypleLoginVtcBtn, @Nullable ImageView joypleLoginVtcImg,
      @NonNull RelativeLayout joypleLoginVtcLayout, @NonNull RelativeLayout joypleLoginXBtn,
      @NonNull ImageView joypleLoginXImg, @NonNull RelativeLayout joypleLoginXLayout,
      @NonNull LocalTextView joypleSignInApple, @NonNull LocalTextView joypleSignInDiscord,
      @NonNull LocalTextView joypleSignInEmail, @NonNull LocalTextView joypleSignInFacebook,
      @NonNull LocalTextView joypleSignInGoogle, @NonNull LocalTextView joypleSignInGuest,
      @NonNull LocalTextView joypleSignInLine, @NonNull LocalTextView joypleSignInVtc,
      @NonNull LocalTextView joypleSignInX, @Nullable ImageView joypleVtcAppleImg) {
    this.rootView = rootView;
    this.joypleLoginAppleBtn = joypleLoginAppleBtn;
    this.joypleLoginAppleImg = joypleLoginAppleImg;
    this.joypleLoginAppleLayout = joypleLoginAppleLayout;
    this.joypleLoginContentsArea = joypleLoginContentsArea;
    this.joypleLoginDiscordBtn = joypleLoginDiscordBtn;
    this.joypleLoginDiscordImg = joypleLoginDiscordImg;
    this.joypleLoginDiscordLayout = joypleLoginDiscordLayout;
    this.joypleLoginEmailBtn = joypleLoginEmailBtn;
    this.joypleLoginEmailImg = joypleLoginEmailImg;
    this.joypleLoginEmailLayout = joypleLoginEmailLayout;
    this.joypleLoginFacebookBtn = joypleLoginFacebookBtn;
    this.joypleLoginFacebookImg = joypleLoginFacebookImg;
    this.joypleLoginFacebookLayout = joypleLoginFacebookLayout;
    this.joypleLoginGoogleBtn = joypleLoginGoogleBtn;
    this.joypleLoginGoogleImg = joypleLoginGoogleImg;
    this.joypleLoginGoogleLayout = joypleLoginGoogleLayout;
    this.joypleLoginGuestBtn = joypleLoginGuestBtn;
    this.joypleLoginGuestImg = joypleLoginGuestImg;
    this.joypleLoginGuestLayout = joypleLoginGuestLayout;
    this.joypleLoginLineBtn = joypleLoginLineBtn;
    this.joypleLoginLineImg = joypleLoginLineImg;
    this.joypleLoginLineLayout = joypleLoginLineLayout;
    this.joypleLoginScroll = joypleLoginScroll;
    this.joypleLoginVtcBtn = joypleLoginVtcBtn;
    this.joypleLoginVtcImg = joypleLoginVtcImg;
    this.joypleLoginVtcLayout = joypleLoginVtcLayout;
    this.joypleLoginXBtn = joypleLoginXBtn;
    this.joypleLoginXImg = joypleLoginXImg;
    this.joypleLoginXLayout = joypleLoginXLayout;
    this.joypleSignInApple = joypleSignInApple;
    this.joypleSignInDiscord = joypleSignInDiscord;
    this.joypleSignInEmail = joypleSignInEmail;
    this.joypleSignInFacebook = joypleSignInFacebook;
    this.joypleSignInGoogle = joypleSignInGoogle;
    this.joypleSignInGuest = joypleSignInGuest;
    this.joypleSignInLine = joypleSignInLine;
    this.joypleSignInVtc = joypleSignInVtc;
    this.joypleSignInX = joypleSignInX;
    this.joypleVtcAppleImg = joypleVtcAppleImg;
  }

  /**
   * Implements ViewBinding.getRoot with the narrower LockableScrollView return type, which Java
   * allows for an overriding method, so callers get scroll-view methods without a cast.
   */
  @Override
  @NonNull
  public LockableScrollView getRoot() {
    return rootView;
  }

  /**
   * Overload with no parent: LayoutInflater then has no parent to generate layout params from, so
   * the root element's layout_ attributes are not applied until the caller adds the view
   * somewhere.
   */
  @NonNull
  public static FragmentJoypleLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentJoypleLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false and attaches afterwards. That way root is the
    // inflated layout itself, not the parent that LayoutInflater returns when it attaches; passing
    // parent still lets the root take its layout params from that parent.
    View root = inflater.inflate(R.layout.fragment_joyple_login, parent, false);
    // With attachToParent true, parent must be non-null, or addView throws NullPointerException.
    // The view is added before bind runs, so if bind then throws, the inflated view remains in the
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves each view by id in a fixed order. The labeled block lets any failed required lookup
   * jump straight to the error path, with the id variable holding the last id tried. Example: if
   * the email icon is missing, the earlier lookups succeed, id holds R.id.joyple_login_email_img
   * at the break, and the exception names that entry.
   */
  @NonNull
  public static FragmentJoypleLoginBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so its value survives the break and identifies the failed
    // lookup; each required lookup assigns it just before searching.
    int id;
    missingId: {
      id = R.id.joyple_login_apple_btn;
      // ViewBindings.findChildViewById searches the children of rootView and their descendants. It
      // returns null when nothing matches, and also when rootView is not a ViewGroup, in which
      // case this first lookup already fails.
      RelativeLayout joypleLoginAppleBtn = ViewBindings.findChildViewById(rootView, id);
      if (joypleLoginAppleBtn == null) {
        break missingId;
      }

      id = R.id.joyple_login_apple_img;
      ImageView joypleLoginAppleImg = ViewBindings.findChildViewById(rootView, id);
      if (joypleLoginAppleImg == null) {
        break missingId;
      }

      id = R.id.joyple_login_apple_layout;
      RelativeLayout joypleLoginAppleLayout = ViewBindings.findChildViewById(rootView, id);
      if (joypleLoginAppleLayout == null) {
        break missingId;
      }

      id = R.id.joyple_login_contents_area;
      RelativeLayout joypleLoginContentsArea = ViewBindings.findChildViewById(rootView, id);
      if (joypleLoginContentsArea == null) {
        break missingId;
      }

      id = R.id.joyple_login_discord_btn;
      RelativeLayout joypleLoginDiscordBtn = ViewBindings.findChildViewById(rootView, id);
      if (joypleLoginDiscordBtn == null) {
        break missingId;
      }

      id = R.id.joyple_login_discord_img;
      ImageView joypleLoginDiscordImg = ViewBindings.findChildViewById(rootView, id);
      if (joypleLoginDiscordImg == null) {
        break missingId;
      }

      id = R.id.joyple_login_discord_layout;
      RelativeLayout joypleLoginDiscordLayout = ViewBindings.findChildViewById(rootView, id);
      if (joypleLoginDiscordLayout == null) {
        break missingId;
      }

      id = R.id.joyple_login_email_btn;
      RelativeLayout joypleLoginEmailBtn = ViewBindings.findChildViewById(rootView, id);
      if (joypleLoginEmailBtn == null) {
        break missingId;
      }

      id = R.id.joyple_login_email_img;
      ImageView joypleLoginEmailImg = ViewBindings.findChildViewById(rootView, id);
      if (joypleLoginEmailImg == null) {
        break missingId;
      }

      id = R.id.joyple_login_email_layout;
      RelativeLayout joypleLoginEmailLayout = ViewBindings.findChildViewById(rootView, id);
      if (joypleLoginEmailLayout == null) {
        break missingId;
      }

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

      id = R.id.joyple_login_google_btn;
      RelativeLayout joypleLoginGoogleBtn = ViewBindings.findChildViewById(rootView, id);
      if (joypleLoginGoogleBtn == null) {
        break missingId;
      }

      id = R.id.joyple_login_google_img;
      ImageView joypleLoginGoogleImg = ViewBindings.findChildViewById(rootView, id);
      if (joypleLoginGoogleImg == null) {
        break missingId;
      }

      id = R.id.joyple_login_google_layout;
      RelativeLayout joypleLoginGoogleLayout = ViewBindings.findChildViewById(rootView, id);
      if (joypleLoginGoogleLayout == null) {
        break missingId;
      }

      id = R.id.joyple_login_guest_btn;
      RelativeLayout joypleLoginGuestBtn = ViewBindings.findChildViewById(rootView, id);
      if (joypleLoginGuestBtn == null) {
        break missingId;
      }

      id = R.id.joyple_login_guest_img;
      ImageView joypleLoginGuestImg = ViewBindings.findChildViewById(rootView, id);
      if (joypleLoginGuestImg == null) {
        break missingId;
      }

      id = R.id.joyple_login_guest_layout;
      RelativeLayout joypleLoginGuestLayout = ViewBindings.findChildViewById(rootView, id);
      if (joypleLoginGuestLayout == null) {
        break missingId;
      }

      id = R.id.joyple_login_line_btn;
      RelativeLayout joypleLoginLineBtn = ViewBindings.findChildViewById(rootView, id);
      if (joypleLoginLineBtn == null) {
        break missingId;
      }

      id = R.id.joyple_login_line_img;
      ImageView joypleLoginLineImg = ViewBindings.findChildViewById(rootView, id);
      if (joypleLoginLineImg == null) {
        break missingId;
      }

      id = R.id.joyple_login_line_layout;
      RelativeLayout joypleLoginLineLayout = ViewBindings.findChildViewById(rootView, id);
      if (joypleLoginLineLayout == null) {
        break missingId;
      }

      // The root itself serves as the scroll view. The cast throws ClassCastException if rootView
      // is any other type, but it is only reached after all preceding required views were found.
      LockableScrollView joypleLoginScroll = (LockableScrollView) rootView;

      id = R.id.joyple_login_vtc_btn;
      RelativeLayout joypleLoginVtcBtn = ViewBindings.findChildViewById(rootView, id);
      if (joypleLoginVtcBtn == null) {
        break missingId;
      }

      // Optional lookup with no id assignment and no null check: a missing view stores null
      // instead of aborting, and id keeps the previous required id.
      ImageView joypleLoginVtcImg = ViewBindings.findChildViewById(rootView, R.id.joyple_login_vtc_img);

      id = R.id.joyple_login_vtc_layout;
      RelativeLayout joypleLoginVtcLayout = ViewBindings.findChildViewById(rootView, id);
      if (joypleLoginVtcLayout == null) {
        break missingId;
      }

      id = R.id.joyple_login_x_btn;
      RelativeLayout joypleLoginXBtn = ViewBindings.findChildViewById(rootView, id);
      if (joypleLoginXBtn == null) {
        break missingId;
      }

      id = R.id.joyple_login_x_img;
      ImageView joypleLoginXImg = ViewBindings.findChildViewById(rootView, id);
      if (joypleLoginXImg == null) {
        break missingId;
      }

      id = R.id.joyple_login_x_layout;
      RelativeLayout joypleLoginXLayout = ViewBindings.findChildViewById(rootView, id);
      if (joypleLoginXLayout == null) {
        break missingId;
      }

      id = R.id.joyple_sign_in_apple;
      LocalTextView joypleSignInApple = ViewBindings.findChildViewById(rootView, id);
      if (joypleSignInApple == null) {
        break missingId;
      }

      id = R.id.joyple_sign_in_discord;
      LocalTextView joypleSignInDiscord = ViewBindings.findChildViewById(rootView, id);
      if (joypleSignInDiscord == null) {
        break missingId;
      }

      id = R.id.joyple_sign_in_email;
      LocalTextView joypleSignInEmail = ViewBindings.findChildViewById(rootView, id);
      if (joypleSignInEmail == null) {
        break missingId;
      }

      id = R.id.joyple_sign_in_facebook;
      LocalTextView joypleSignInFacebook = ViewBindings.findChildViewById(rootView, id);
      if (joypleSignInFacebook == null) {
        break missingId;
      }

      id = R.id.joyple_sign_in_google;
      LocalTextView joypleSignInGoogle = ViewBindings.findChildViewById(rootView, id);
      if (joypleSignInGoogle == null) {
        break missingId;
      }

      id = R.id.joyple_sign_in_guest;
      LocalTextView joypleSignInGuest = ViewBindings.findChildViewById(rootView, id);
      if (joypleSignInGuest == null) {
        break missingId;
      }

      id = R.id.joyple_sign_in_line;
      LocalTextView joypleSignInLine = ViewBindings.findChildViewById(rootView, id);
      if (joypleSignInLine == null) {
        break missingId;
      }

      id = R.id.joyple_sign_in_vtc;
      LocalTextView joypleSignInVtc = ViewBindings.findChildViewById(rootView, id);
      if (joypleSignInVtc == null) {
        break missingId;
      }

      id = R.id.joyple_sign_in_x;
      LocalTextView joypleSignInX = ViewBindings.findChildViewById(rootView, id);
      if (joypleSignInX == null) {
        break missingId;
      }

      // Second optional lookup, with the same rule: absent means null, never an exception.
      ImageView joypleVtcAppleImg = ViewBindings.findChildViewById(rootView, R.id.joyple_vtc_apple_img);

      // Reached only when every required lookup succeeded. The root is cast again here, which
      // cannot fail, because the same cast above has already passed.
      return new FragmentJoypleLoginBinding((LockableScrollView) rootView, joypleLoginAppleBtn,
          joypleLoginAppleImg, joypleLoginAppleLayout, joypleLoginContentsArea,
          joypleLoginDiscordBtn, joypleLoginDiscordImg, joypleLoginDiscordLayout,
          joypleLoginEmailBtn, joypleLoginEmailImg, joypleLoginEmailLayout, joypleLoginFacebookBtn,
          joypleLoginFacebookImg, joypleLoginFacebookLayout, joypleLoginGoogleBtn,
          joypleLoginGoogleImg, joypleLoginGoogleLayout, joypleLoginGuestBtn, joypleLoginGuestImg,
          joypleLoginGuestLayout, joypleLoginLineBtn, joypleLoginLineImg, joypleLoginLineLayout,
          joypleLoginScroll, joypleLoginVtcBtn, joypleLoginVtcImg, joypleLoginVtcLayout,
          joypleLoginXBtn, joypleLoginXImg, joypleLoginXLayout, joypleSignInApple,
          joypleSignInDiscord, joypleSignInEmail, joypleSignInFacebook, joypleSignInGoogle,
          joypleSignInGuest, joypleSignInLine, joypleSignInVtc, joypleSignInX, joypleVtcAppleImg);
    }
    // Reached only through a break. getResourceName turns the numeric id into a readable
    // package:type/entry name; for example, a missing X button yields an entry of
    // id/joyple_login_x_btn after the package prefix. If the id is unknown to these resources,
    // getResourceName itself throws Resources.NotFoundException.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so callers of bind and inflate are not forced to catch it; the
    // layout must keep every required id, or binding fails at runtime.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
