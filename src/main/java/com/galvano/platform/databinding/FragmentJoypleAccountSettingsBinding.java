/*
 * Binds the fragment_joyple_account_settings layout to typed fields: a LockableScrollView root
 * plus labels, layouts, buttons and a divider for the account settings screen. Both inflate
 * overloads end in bind, which looks up each required child by id in a fixed order. The binding is
 * built only when every lookup succeeds. Otherwise the first missing id is converted to its
 * resource name and thrown as a NullPointerException. joypleAccountSettingScroll is not looked up;
 * it is the root view itself.
 */
package com.galvano.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galvano.platform.R;
import com.galvano.platform.account.ui.custom.LocalTextView;
import com.galvano.platform.account.ui.custom.LockableScrollView;

public final class FragmentJoypleAccountSettingsBinding implements ViewBinding {
  @NonNull
  private final LockableScrollView rootView;

  @NonNull
  public final LocalTextView joypleAccountConnectEmailChangePwd;

  @NonNull
  public final RelativeLayout joypleAccountContentsArea;

  @NonNull
  public final LocalTextView joypleAccountSettingAddLabel;

  @NonNull
  public final LinearLayout joypleAccountSettingAddLayout;

  @NonNull
  public final LocalTextView joypleAccountSettingConnectLabel;

  @NonNull
  public final LinearLayout joypleAccountSettingConnectLayout;

  @NonNull
  public final RelativeLayout joypleAccountSettingDeleteBtn;

  @NonNull
  public final LocalTextView joypleAccountSettingDeleteText;

  /**
   * Typed as plain View, so a view of any class carrying this id satisfies the lookup.
   */
  @NonNull
  public final View joypleAccountSettingLine;

  @NonNull
  public final LocalTextView joypleAccountSettingNumberLabel;

  /**
   * Same object as rootView. bind casts the root instead of searching for a child, so this field
   * can never be the one reported missing.
   */
  @NonNull
  public final LockableScrollView joypleAccountSettingScroll;

  @NonNull
  public final LocalTextView joypleAccountSettingUserkey;

  @NonNull
  public final RelativeLayout joypleAccountSettingUserkeyCopyBtn;

  @NonNull
  public final LocalTextView joypleAccountSettingUserkeyText;

  /**
   * Private, so instances come only from bind, which has already checked that every looked-up
   * argument is non-null.
   */
  private FragmentJoypleAccountSettingsBinding(@NonNull LockableScrollView rootView,
      @NonNull LocalTextView joypleAccountConnectEmailChangePwd,
      @NonNull RelativeLayout joypleAccountContentsArea,
      @NonNull LocalTextView joypleAccountSettingAddLabel,
      @NonNull LinearLayout joypleAccountSettingAddLayout,
      @NonNull LocalTextView joypleAccountSettingConnectLabel,
      @NonNull LinearLayout joypleAccountSettingConnectLayout,
      @NonNull RelativeLayout joypleAccountSettingDeleteBtn,
      @NonNull LocalTextView joypleAccountSettingDeleteText, @NonNull View joypleAccountSettingLine,
      @NonNull LocalTextView joypleAccountSettingNumberLabel,
      @NonNull LockableScrollView joypleAccountSettingScroll,
      @NonNull LocalTextView joypleAccountSettingUserkey,
      @NonNull RelativeLayout joypleAccountSettingUserkeyCopyBtn,
      @NonNull LocalTextView joypleAccountSettingUserkeyText) {
    this.rootView = rootView;
    this.joypleAccountConnectEmailChangePwd = joypleAccountConnectEmailChangePwd;
    this.joypleAccountContentsArea = joypleAccountContentsArea;
    this.joypleAccountSettingAddLabel = joypleAccountSettingAddLabel;
    this.joypleAccountSettingAddLayout = joypleAccountSettingAddLayout;
    this.joypleAccountSettingConnectLabel = joypleAccountSettingConnectLabel;
    this.joypleAccountSettingConnectLayout = joypleAccountSettingConnectLayout;
    this.joypleAccountSettingDeleteBtn = joypleAccountSettingDeleteBtn;
    this.joypleAccountSettingDeleteText = joypleAccountSettingDeleteText;
    this.joypleAccountSettingLine = joypleAccountSettingLine;
    this.joypleAccountSettingNumberLabel = joypleAccountSettingNumberLabel;
    this.joypleAccountSettingScroll = joypleAccountSettingScroll;
    this.joypleAccountSettingUserkey = joypleAccountSettingUserkey;
    this.joypleAccountSettingUserkeyCopyBtn = joypleAccountSettingUserkeyCopyBtn;
    this.joypleAccountSettingUserkeyText = joypleAccountSettingUserkeyText;
  }

  @Override
  @NonNull
  public LockableScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentJoypleAccountSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentJoypleAccountSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. When attachToParent is true the view is added afterwards,
    // so that case needs a non-null parent or addView fails.
    View root = inflater.inflate(R.layout.fragment_joyple_account_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentJoypleAccountSettingsBinding bind(@NonNull View rootView) {
    // The id of the first missing child is reported after leaving the block
    int id;
    // Each lookup stores its id in id before searching, so a break leaves id naming the view that
    // was not found. Because the lookups run in this order, only the first missing view is
    // reported when several are absent.
    missingId: {
      id = R.id.joyple_account_connect_email_change_pwd;
      // findChildViewById searches below rootView, so an id placed on the root itself would not
      // match. A found view of the wrong class fails here with ClassCastException instead of being
      // reported as missing.
      LocalTextView joypleAccountConnectEmailChangePwd = ViewBindings.findChildViewById(rootView, id);
      if (joypleAccountConnectEmailChangePwd == null) {
        break missingId;
      }

      id = R.id.joyple_account_contents_area;
      RelativeLayout joypleAccountContentsArea = ViewBindings.findChildViewById(rootView, id);
      if (joypleAccountContentsArea == null) {
        break missingId;
      }

      id = R.id.joyple_account_setting_add_label;
      LocalTextView joypleAccountSettingAddLabel = ViewBindings.findChildViewById(rootView, id);
      if (joypleAccountSettingAddLabel == null) {
        break missingId;
      }

      id = R.id.joyple_account_setting_add_layout;
      LinearLayout joypleAccountSettingAddLayout = ViewBindings.findChildViewById(rootView, id);
      if (joypleAccountSettingAddLayout == null) {
        break missingId;
      }

      id = R.id.joyple_account_setting_connect_label;
      LocalTextView joypleAccountSettingConnectLabel = ViewBindings.findChildViewById(rootView, id);
      if (joypleAccountSettingConnectLabel == null) {
        break missingId;
      }

      id = R.id.joyple_account_setting_connect_layout;
      LinearLayout joypleAccountSettingConnectLayout = ViewBindings.findChildViewById(rootView, id);
      if (joypleAccountSettingConnectLayout == null) {
        break missingId;
      }

      id = R.id.joyple_account_setting_delete_btn;
      RelativeLayout joypleAccountSettingDeleteBtn = ViewBindings.findChildViewById(rootView, id);
      if (joypleAccountSettingDeleteBtn == null) {
        break missingId;
      }

      id = R.id.joyple_account_setting_delete_text;
      LocalTextView joypleAccountSettingDeleteText = ViewBindings.findChildViewById(rootView, id);
      if (joypleAccountSettingDeleteText == null) {
        break missingId;
      }

      id = R.id.joyple_account_setting_line;
      View joypleAccountSettingLine = ViewBindings.findChildViewById(rootView, id);
      if (joypleAccountSettingLine == null) {
        break missingId;
      }

      id = R.id.joyple_account_setting_number_label;
      LocalTextView joypleAccountSettingNumberLabel = ViewBindings.findChildViewById(rootView, id);
      if (joypleAccountSettingNumberLabel == null) {
        break missingId;
      }

      // No lookup happens here, so id still holds the number-label id. A root that is not a
      // LockableScrollView throws ClassCastException at this cast.
      LockableScrollView joypleAccountSettingScroll = (LockableScrollView) rootView;

      id = R.id.joyple_account_setting_userkey;
      LocalTextView joypleAccountSettingUserkey = ViewBindings.findChildViewById(rootView, id);
      if (joypleAccountSettingUserkey == null) {
        break missingId;
      }

      id = R.id.joyple_account_setting_userkey_copy_btn;
      RelativeLayout joypleAccountSettingUserkeyCopyBtn = ViewBindings.findChildViewById(rootView, id);
      if (joypleAccountSettingUserkeyCopyBtn == null) {
        break missingId;
      }

      id = R.id.joyple_account_setting_userkey_text;
      LocalTextView joypleAccountSettingUserkeyText = ViewBindings.findChildViewById(rootView, id);
      if (joypleAccountSettingUserkeyText == null) {
        break missingId;
      }

      // Reached only after all thirteen child lookups succeed. The root is cast again for
      // rootView, which is also passed as the scroll field.
      return new FragmentJoypleAccountSettingsBinding((LockableScrollView) rootView,
          joypleAccountConnectEmailChangePwd, joypleAccountContentsArea,
          joypleAccountSettingAddLabel, joypleAccountSettingAddLayout,
          joypleAccountSettingConnectLabel, joypleAccountSettingConnectLayout,
          joypleAccountSettingDeleteBtn, joypleAccountSettingDeleteText, joypleAccountSettingLine,
          joypleAccountSettingNumberLabel, joypleAccountSettingScroll, joypleAccountSettingUserkey,
          joypleAccountSettingUserkeyCopyBtn, joypleAccountSettingUserkeyText);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message. An id
    // unknown to these resources makes it throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout lacking any required id therefore fails at bind time, not later when a field is
    // first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
