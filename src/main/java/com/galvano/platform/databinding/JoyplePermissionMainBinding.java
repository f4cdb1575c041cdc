/*
 * Wraps the views of the joyple_permission_main layout so callers reach them as typed fields
 * instead of repeated id lookups. Both inflate overloads build the layout and hand its root to
 * bind. bind looks up each view by id and throws at the first required one that is missing.
 * Otherwise it stores all of them in a new instance whose fields never change. The indicator and
 * the pager are looked up but not required, so those two fields may be null, while getRoot returns
 * the RelativeLayout that bind was given.
 */
package com.galvano.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.galvano.platform.R;
import com.galvano.platform.account.ui.custom.LocalTextView;
import com.galvano.platform.common.permission.ui.JoypleIndicator;

public final class JoyplePermissionMainBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnPermissionNext;

  @NonNull
  public final RelativeLayout btnPermissionSetting;

  @NonNull
  public final RelativeLayout btnPermissionTopExit;

  @NonNull
  public final ImageView imgPermissionSetting;

  /**
   * Assigned straight from the lookup without a presence check, so it is null whenever the view
   * passed to bind holds no galvano_permission_indicator; callers must check before use.
   */
  @Nullable
  public final JoypleIndicator galvanoPermissionIndicator;

  /**
   * Null under the same condition as the indicator, when galvano_permission_pager is absent.
   */
  @Nullable
  public final ViewPager galvanoPermissionPager;

  @NonNull
  public final RelativeLayout lyTitlePermission;

  @NonNull
  public final RelativeLayout rlContentPermission;

  @NonNull
  public final LocalTextView txtPermissionSetting;

  @NonNull
  public final LocalTextView txtTitlePermission;

  /**
   * Private, so bind is the only way to build one, and it passes only views it has already found
   * (or, for the two optional ones, looked up).
   */
  private JoyplePermissionMainBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnPermissionNext, @NonNull RelativeLayout btnPermissionSetting,
      @NonNull RelativeLayout btnPermissionTopExit, @NonNull ImageView imgPermissionSetting,
      @Nullable JoypleIndicator galvanoPermissionIndicator,
      @Nullable ViewPager galvanoPermissionPager, @NonNull RelativeLayout lyTitlePermission,
      @NonNull RelativeLayout rlContentPermission, @NonNull LocalTextView txtPermissionSetting,
      @NonNull LocalTextView txtTitlePermission) {
    this.rootView = rootView;
    this.btnPermissionNext = btnPermissionNext;
    this.btnPermissionSetting = btnPermissionSetting;
    this.btnPermissionTopExit = btnPermissionTopExit;
    this.imgPermissionSetting = imgPermissionSetting;
    this.galvanoPermissionIndicator = galvanoPermissionIndicator;
    this.galvanoPermissionPager = galvanoPermissionPager;
    this.lyTitlePermission = lyTitlePermission;
    this.rlContentPermission = rlContentPermission;
    this.txtPermissionSetting = txtPermissionSetting;
    this.txtTitlePermission = txtTitlePermission;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JoyplePermissionMainBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build layout params from, so the root's
    // layout attributes are not turned into params and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JoyplePermissionMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, because with true the inflater returns the parent rather
    // than the layout's own root, and bind must receive that root.
    View root = inflater.inflate(R.layout.joyple_permission_main, parent, false);
    if (attachToParent) {
      // Attaching by hand after inflation keeps root pointing at the layout's root, so bind sees
      // the same view whether or not it was attached.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JoyplePermissionMainBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is not found.
    int id;
    missingId: {
      // Lookups run in this fixed order, so the id reported is the first missing one in it; e.g.
      // if btn_permission_next exists but btn_permission_setting does not, id holds
      // R.id.btn_permission_setting at the break and the message names that resource.
      id = R.id.btn_permission_next;
      Button btnPermissionNext = ViewBindings.findChildViewById(rootView, id);
      if (btnPermissionNext == null) {
        break missingId;
      }

      id = R.id.btn_permission_setting;
      RelativeLayout btnPermissionSetting = ViewBindings.findChildViewById(rootView, id);
      if (btnPermissionSetting == null) {
        break missingId;
      }

      id = R.id.btn_permission_top_exit;
      RelativeLayout btnPermissionTopExit = ViewBindings.findChildViewById(rootView, id);
      if (btnPermissionTopExit == null) {
        break missingId;
      }

      id = R.id.img_permission_setting;
      ImageView imgPermissionSetting = ViewBindings.findChildViewById(rootView, id);
      if (imgPermissionSetting == null) {
        break missingId;
      }

      // No null check here or for the pager, so a missing indicator or pager never stops binding;
      // id is overwritten for these two but only read after a break.
      id = R.id.galvano_permission_indicator;
      JoypleIndicator galvanoPermissionIndicator = ViewBindings.findChildViewById(rootView, id);

      id = R.id.galvano_permission_pager;
      ViewPager galvanoPermissionPager = ViewBindings.findChildViewById(rootView, id);

      id = R.id.ly_title_permission;
      RelativeLayout lyTitlePermission = ViewBindings.findChildViewById(rootView, id);
      if (lyTitlePermission == null) {
        break missingId;
      }

      id = R.id.rl_content_permission;
      RelativeLayout rlContentPermission = ViewBindings.findChildViewById(rootView, id);
      if (rlContentPermission == null) {
        break missingId;
      }

      id = R.id.txt_permission_setting;
      LocalTextView txtPermissionSetting = ViewBindings.findChildViewById(rootView, id);
      if (txtPermissionSetting == null) {
        break missingId;
      }

      id = R.id.txt_title_permission;
      LocalTextView txtTitlePermission = ViewBindings.findChildViewById(rootView, id);
      if (txtTitlePermission == null) {
        break missingId;
      }

      // The cast requires the view given to bind to be a RelativeLayout; any other type fails here
      // with ClassCastException after all lookups have succeeded.
      return new JoyplePermissionMainBinding((RelativeLayout) rootView, btnPermissionNext,
          btnPermissionSetting, btnPermissionTopExit, imgPermissionSetting,
          galvanoPermissionIndicator, galvanoPermissionPager, lyTitlePermission,
          rlContentPermission, txtPermissionSetting, txtTitlePermission);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package:type/entry name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
