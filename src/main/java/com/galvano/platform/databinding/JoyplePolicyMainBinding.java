/*
 * Binds the twelve required views of the joyple_policy_main layout. They are a frame, the agree
 * and all-agree backgrounds, buttons and texts, a button area, a scrolling content area with its
 * inner linear layout, a no-touch layer and a title. Both inflate overloads produce the layout's
 * root and pass it to bind. bind looks each view up by id in a fixed order and throws at the first
 * absent one. If none is absent, it returns an instance whose fields all hold non-null views and
 * never change.
 */
package com.galvano.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galvano.platform.R;
import com.galvano.platform.account.ui.custom.LocalTextView;

public final class JoyplePolicyMainBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout joylpePolicyMainLayout;

  @NonNull
  public final RelativeLayout joyplePolicyAgreeBg;

  @NonNull
  public final RelativeLayout joyplePolicyAgreeBtn;

  @NonNull
  public final LocalTextView joyplePolicyAgreeText;

  @NonNull
  public final RelativeLayout joyplePolicyAllAgreeBg;

  @NonNull
  public final RelativeLayout joyplePolicyAllAgreeBtn;

  @NonNull
  public final LocalTextView joyplePolicyAllAgreeText;

  @NonNull
  public final RelativeLayout joyplePolicyBtnLayout;

  @NonNull
  public final LinearLayout joyplePolicyContent;

  @NonNull
  public final ScrollView joyplePolicyContentView;

  @NonNull
  public final RelativeLayout joyplePolicyNoTouch;

  @NonNull
  public final LocalTextView joyplePolicyTitle;

  private JoyplePolicyMainBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout joylpePolicyMainLayout, @NonNull RelativeLayout joyplePolicyAgreeBg,
      @NonNull RelativeLayout joyplePolicyAgreeBtn, @NonNull LocalTextView joyplePolicyAgreeText,
      @NonNull RelativeLayout joyplePolicyAllAgreeBg,
      @NonNull RelativeLayout joyplePolicyAllAgreeBtn,
      @NonNull LocalTextView joyplePolicyAllAgreeText, @NonNull RelativeLayout joyplePolicyBtnLayout,
      @NonNull LinearLayout joyplePolicyContent, @NonNull ScrollView joyplePolicyContentView,
      @NonNull RelativeLayout joyplePolicyNoTouch, @NonNull LocalTextView joyplePolicyTitle) {
    this.rootView = rootView;
    this.joylpePolicyMainLayout = joylpePolicyMainLayout;
    this.joyplePolicyAgreeBg = joyplePolicyAgreeBg;
    this.joyplePolicyAgreeBtn = joyplePolicyAgreeBtn;
    this.joyplePolicyAgreeText = joyplePolicyAgreeText;
    this.joyplePolicyAllAgreeBg = joyplePolicyAllAgreeBg;
    this.joyplePolicyAllAgreeBtn = joyplePolicyAllAgreeBtn;
    this.joyplePolicyAllAgreeText = joyplePolicyAllAgreeText;
    this.joyplePolicyBtnLayout = joyplePolicyBtnLayout;
    this.joyplePolicyContent = joyplePolicyContent;
    this.joyplePolicyContentView = joyplePolicyContentView;
    this.joyplePolicyNoTouch = joyplePolicyNoTouch;
    this.joyplePolicyTitle = joyplePolicyTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JoyplePolicyMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so nothing is attached and the root gets no layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JoyplePolicyMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false because with true the inflater would return parent instead of the
    // layout root, and bind must get the root RelativeLayout.
    View root = inflater.inflate(R.layout.joyple_policy_main, parent, false);
    if (attachToParent) {
      // Attaching after inflation rather than during it keeps root the same view in both branches.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JoyplePolicyMainBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is not found.
    int id;
    missingId: {
      // This id is spelled joylpe_policy_main_layout, and the lookup uses that spelling as
      // written.
      id = R.id.joylpe_policy_main_layout;
      // Each lookup result is cast to the declared type on assignment, so a view with the right id
      // but another class throws ClassCastException rather than reporting a missing id.
      FrameLayout joylpePolicyMainLayout = ViewBindings.findChildViewById(rootView, id);
      if (joylpePolicyMainLayout == null) {
        break missingId;
      }

      // Order matters only for the message: each lookup overwrites id first, so the id in hand at
      // a break is always the one that just failed.
      id = R.id.joyple_policy_agree_bg;
      RelativeLayout joyplePolicyAgreeBg = ViewBindings.findChildViewById(rootView, id);
      if (joyplePolicyAgreeBg == null) {
        break missingId;
      }

      id = R.id.joyple_policy_agree_btn;
      RelativeLayout joyplePolicyAgreeBtn = ViewBindings.findChildViewById(rootView, id);
      if (joyplePolicyAgreeBtn == null) {
        break missingId;
      }

      id = R.id.joyple_policy_agree_text;
      LocalTextView joyplePolicyAgreeText = ViewBindings.findChildViewById(rootView, id);
      if (joyplePolicyAgreeText == null) {
        break missingId;
      }

      id = R.id.joyple_policy_all_agree_bg;
      RelativeLayout joyplePolicyAllAgreeBg = ViewBindings.findChildViewById(rootView, id);
      if (joyplePolicyAllAgreeBg == null) {
        break missingId;
      }

      id = R.id.joyple_policy_all_agree_btn;
      RelativeLayout joyplePolicyAllAgreeBtn = ViewBindings.findChildViewById(rootView, id);
      if (joyplePolicyAllAgreeBtn == null) {
        break missingId;
      }

      id = R.id.joyple_policy_all_agree_text;
      LocalTextView joyplePolicyAllAgreeText = ViewBindings.findChildViewById(rootView, id);
      if (joyplePolicyAllAgreeText == null) {
        break missingId;
      }

      id = R.id.joyple_policy_btn_layout;
      RelativeLayout joyplePolicyBtnLayout = ViewBindings.findChildViewById(rootView, id);
      if (joyplePolicyBtnLayout == null) {
        break missingId;
      }

      // joyple_policy_content and the scroll view below are looked up independently from rootView,
      // so each must be reachable under it by id, whatever their nesting.
      id = R.id.joyple_policy_content;
      LinearLayout joyplePolicyContent = ViewBindings.findChildViewById(rootView, id);
      if (joyplePolicyContent == null) {
        break missingId;
      }

      id = R.id.joyple_policy_content_view;
      ScrollView joyplePolicyContentView = ViewBindings.findChildViewById(rootView, id);
      if (joyplePolicyContentView == null) {
        break missingId;
      }

      id = R.id.joyple_policy_no_touch;
      RelativeLayout joyplePolicyNoTouch = ViewBindings.findChildViewById(rootView, id);
      if (joyplePolicyNoTouch == null) {
        break missingId;
      }

      // Last lookup; e.g. if the first eleven views are found but joyple_policy_title is not, the
      // break happens here and the message names joyple_policy_title.
      id = R.id.joyple_policy_title;
      LocalTextView joyplePolicyTitle = ViewBindings.findChildViewById(rootView, id);
      if (joyplePolicyTitle == null) {
        break missingId;
      }

      // Runs only after all twelve lookups succeed; the cast then requires rootView to be a
      // RelativeLayout.
      return new JoyplePolicyMainBinding((RelativeLayout) rootView, joylpePolicyMainLayout,
          joyplePolicyAgreeBg, joyplePolicyAgreeBtn, joyplePolicyAgreeText, joyplePolicyAllAgreeBg,
          joyplePolicyAllAgreeBtn, joyplePolicyAllAgreeText, joyplePolicyBtnLayout,
          joyplePolicyContent, joyplePolicyContentView, joyplePolicyNoTouch, joyplePolicyTitle);
    }
    // getResourceName converts the failing numeric id into its package:type/entry name for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
