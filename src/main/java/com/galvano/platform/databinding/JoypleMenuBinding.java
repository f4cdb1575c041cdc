/*
 * Binds the views of the joyple_menu layout to final typed fields, so callers reach them without
 * their own id lookups. Either inflate overload builds the view tree and passes its root to bind.
 * bind can also be called directly on a tree inflated elsewhere. It looks up each required child
 * by id in a fixed order and passes the results to the private constructor. The menu holds six
 * groups (clauses, community, delete, game, gdpr, help), each found as a RelativeLayout container,
 * an ImageButton and a LocalTextView. The root is exposed twice, through getRoot and
 * joypleMenuMain.
 */
package com.galvano.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galvano.platform.R;
import com.galvano.platform.account.ui.custom.LocalTextView;

public final class JoypleMenuBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot; bind stores this same object in joypleMenuMain as
   * well.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each button, container and text field below is found under the root by its own id in bind, so
   * none is null once construction succeeds.
   */
  @NonNull
  public final ImageButton joypleMenuClausesBtn;

  @NonNull
  public final RelativeLayout joypleMenuClausesLayout;

  @NonNull
  public final LocalTextView joypleMenuClausesText;

  @NonNull
  public final ImageButton joypleMenuCommunityBtn;

  @NonNull
  public final RelativeLayout joypleMenuCommunityLayout;

  @NonNull
  public final LocalTextView joypleMenuCommunityText;

  @NonNull
  public final ImageButton joypleMenuDeleteBtn;

  @NonNull
  public final RelativeLayout joypleMenuDeleteLayout;

  @NonNull
  public final LocalTextView joypleMenuDeleteText;

  @NonNull
  public final ImageButton joypleMenuGameBtn;

  @NonNull
  public final RelativeLayout joypleMenuGameLayout;

  @NonNull
  public final LocalTextView joypleMenuGameText;

  @NonNull
  public final ImageButton joypleMenuGdprBtn;

  @NonNull
  public final RelativeLayout joypleMenuGdprLayout;

  @NonNull
  public final LocalTextView joypleMenuGdprText;

  @NonNull
  public final ImageButton joypleMenuHelpBtn;

  @NonNull
  public final RelativeLayout joypleMenuHelpLayout;

  @NonNull
  public final LocalTextView joypleMenuHelpText;

  /**
   * This field is not looked up by id: bind casts the root view itself into it, so it is the
   * identical object to rootView.
   */
  @NonNull
  public final RelativeLayout joypleMenuMain;

  private JoypleMenuBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton joypleMenuClausesBtn, @NonNull RelativeLayout joypleMenuClausesLayout,
      @NonNull LocalTextView joypleMenuClausesText, @NonNull ImageButton joypleMenuCommunityBtn,
      @NonNull RelativeLayout joypleMenuCommunityLayout,
      @NonNull LocalTextView joypleMenuCommunityText, @NonNull ImageButton joypleMenuDeleteBtn,
      @NonNull RelativeLayout joypleMenuDeleteLayout, @NonNull LocalTextView joypleMenuDeleteText,
      @NonNull ImageButton joypleMenuGameBtn, @NonNull RelativeLayout joypleMenuGameLayout,
      @NonNull LocalTextView joypleMenuGameText, @NonNull ImageButton joypleMenuGdprBtn,
      @NonNull RelativeLayout joypleMenuGdprLayout, @NonNull LocalTextView joypleMenuGdprText,
      @NonNull ImageButton joypleMenuHelpBtn, @NonNull RelativeLayout joypleMenuHelpLayout,
      @NonNull LocalTextView joypleMenuHelpText, @NonNull RelativeLayout joypleMenuMain) {
    this.rootView = rootView;
    this.joypleMenuClausesBtn = joypleMenuClausesBtn;
    this.joypleMenuClausesLayout = joypleMenuClausesLayout;
    this.joypleMenuClausesText = joypleMenuClausesText;
    this.joypleMenuCommunityBtn = joypleMenuCommunityBtn;
    this.joypleMenuCommunityLayout = joypleMenuCommunityLayout;
    this.joypleMenuCommunityText = joypleMenuCommunityText;
    this.joypleMenuDeleteBtn = joypleMenuDeleteBtn;
    this.joypleMenuDeleteLayout = joypleMenuDeleteLayout;
    this.joypleMenuDeleteText = joypleMenuDeleteText;
    this.joypleMenuGameBtn = joypleMenuGameBtn;
    this.joypleMenuGameLayout = joypleMenuGameLayout;
    this.joypleMenuGameText = joypleMenuGameText;
    this.joypleMenuGdprBtn = joypleMenuGdprBtn;
    this.joypleMenuGdprLayout = joypleMenuGdprLayout;
    this.joypleMenuGdprText = joypleMenuGdprText;
    this.joypleMenuHelpBtn = joypleMenuHelpBtn;
    this.joypleMenuHelpLayout = joypleMenuHelpLayout;
    this.joypleMenuHelpText = joypleMenuHelpText;
    this.joypleMenuMain = joypleMenuMain;
  }

  /**
   * Typed as RelativeLayout because bind casts the root to that class before building the binding.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the layout_* attributes on the layout's root get no container to
   * apply to; the caller must add getRoot to a parent itself.
   */
  @NonNull
  public static JoypleMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JoypleMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes attachToRoot false, even when attaching is asked for. Passing parent still
    // lets the inflater build layout params from it. The explicit addView below does the
    // attaching, so root stays the inflated view rather than becoming the parent that inflate
    // would return in that case.
    View root = inflater.inflate(R.layout.joyple_menu, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Requires rootView to be a RelativeLayout holding all eighteen child ids. A child found with
   * another class fails with ClassCastException at its assignment. A missing child ends in the
   * NullPointerException thrown after the block.
   */
  @NonNull
  public static JoypleMenuBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // Lookups run in field order, so the reported id is the first absent one. For example, with
    // the clauses button present but joyple_menu_clauses_layout missing, id holds that layout's id
    // when the block is left.
    missingId: {
      id = R.id.joyple_menu_clauses_btn;
      ImageButton joypleMenuClausesBtn = ViewBindings.findChildViewById(rootView, id);
      if (joypleMenuClausesBtn == null) {
        break missingId;
      }

      id = R.id.joyple_menu_clauses_layout;
      RelativeLayout joypleMenuClausesLayout = ViewBindings.findChildViewById(rootView, id);
      if (joypleMenuClausesLayout == null) {
        break missingId;
      }

      id = R.id.joyple_menu_clauses_text;
      LocalTextView joypleMenuClausesText = ViewBindings.findChildViewById(rootView, id);
      if (joypleMenuClausesText == null) {
        break missingId;
      }

      id = R.id.joyple_menu_community_btn;
      ImageButton joypleMenuCommunityBtn = ViewBindings.findChildViewById(rootView, id);
      if (joypleMenuCommunityBtn == null) {
        break missingId;
      }

      id = R.id.joyple_menu_community_layout;
      RelativeLayout joypleMenuCommunityLayout = ViewBindings.findChildViewById(rootView, id);
      if (joypleMenuCommunityLayout == null) {
        break missingId;
      }

      id = R.id.joyple_menu_community_text;
      LocalTextView joypleMenuCommunityText = ViewBindings.findChildViewById(rootView, id);
      if (joypleMenuCommunityText == null) {
        break missingId;
      }

      id = R.id.joyple_menu_delete_btn;
      ImageButton joypleMenuDeleteBtn = ViewBindings.findChildViewById(rootView, id);
      if (joypleMenuDeleteBtn == null) {
        break missingId;
      }

      id = R.id.joyple_menu_delete_layout;
      RelativeLayout joypleMenuDeleteLayout = ViewBindings.findChildViewById(rootView, id);
      if (joypleMenuDeleteLayout == null) {
        break missingId;
      }

      id = R.id.joyple_menu_delete_text;
      LocalTextView joypleMenuDeleteText = ViewBindings.findChildViewById(rootView, id);
      if (joypleMenuDeleteText == null) {
        break missingId;
      }

      id = R.id.joyple_menu_game_btn;
      ImageButton joypleMenuGameBtn = ViewBindings.findChildViewById(rootView, id);
      if (joypleMenuGameBtn == null) {
        break missingId;
      }

      id = R.id.joyple_menu_game_layout;
      RelativeLayout joypleMenuGameLayout = ViewBindings.findChildViewById(rootView, id);
      if (joypleMenuGameLayout == null) {
        break missingId;
      }

      id = R.id.joyple_menu_game_text;
      LocalTextView joypleMenuGameText = ViewBindings.findChildViewById(rootView, id);
      if (joypleMenuGameText == null) {
        break missingId;
      }

      id = R.id.joyple_menu_gdpr_btn;
      ImageButton joypleMenuGdprBtn = ViewBindings.findChildViewById(rootView, id);
      if (joypleMenuGdprBtn == null) {
        break missingId;
      }

      id = R.id.joyple_menu_gdpr_layout;
      RelativeLayout joypleMenuGdprLayout = ViewBindings.findChildViewById(rootView, id);
      if (joypleMenuGdprLayout == null) {
        break missingId;
      }

      id = R.id.joyple_menu_gdpr_text;
      LocalTextView joypleMenuGdprText = ViewBindings.findChildViewById(rootView, id);
      if (joypleMenuGdprText == null) {
        break missingId;
      }

      id = R.id.joyple_menu_help_btn;
      ImageButton joypleMenuHelpBtn = ViewBindings.findChildViewById(rootView, id);
      if (joypleMenuHelpBtn == null) {
        break missingId;
      }

      id = R.id.joyple_menu_help_layout;
      RelativeLayout joypleMenuHelpLayout = ViewBindings.findChildViewById(rootView, id);
      if (joypleMenuHelpLayout == null) {
        break missingId;
      }

      id = R.id.joyple_menu_help_text;
      LocalTextView joypleMenuHelpText = ViewBindings.findChildViewById(rootView, id);
      if (joypleMenuHelpText == null) {
        break missingId;
      }

      // The root needs no lookup; this cast makes joypleMenuMain and rootView one object, and it
      // fails with ClassCastException if the root is another view class.
      RelativeLayout joypleMenuMain = (RelativeLayout) rootView;

      return new JoypleMenuBinding((RelativeLayout) rootView, joypleMenuClausesBtn,
          joypleMenuClausesLayout, joypleMenuClausesText, joypleMenuCommunityBtn,
          joypleMenuCommunityLayout, joypleMenuCommunityText, joypleMenuDeleteBtn,
          joypleMenuDeleteLayout, joypleMenuDeleteText, joypleMenuGameBtn, joypleMenuGameLayout,
          joypleMenuGameText, joypleMenuGdprBtn, joypleMenuGdprLayout, joypleMenuGdprText,
          joypleMenuHelpBtn, joypleMenuHelpLayout, joypleMenuHelpText, joypleMenuMain);
    }
    // Reached only by a break. getResourceName turns the numeric id into its package:type/entry
    // name, so the message names the missing view instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // The code throws here rather than returning null, so callers never receive a binding with
    // unset fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
