/*
 * Inflates or wraps the joyple_dialog layout and holds a typed, non-null reference to its root
 * RelativeLayout and to 27 views beneath it, each found by ID. Both inflate overloads end in bind,
 * and bind is the only caller of the private constructor, so every instance has passed the full
 * set of lookups. bind checks the IDs in a fixed order and stops at the first one that is absent,
 * throwing a NullPointerException that names it, so no binding is ever partly built. The
 * references are final and set once, so a binding describes one view tree for its whole life.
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

/**
 * Implements ViewBinding so callers reach the root through getRoot(), while the public fields
 * expose each view directly; the class holds no other state.
 */
public final class JoypleDialogBinding implements ViewBinding {
  /**
   * The view passed to bind, kept as a RelativeLayout because bind casts it; getRoot returns this
   * same object, so it is the view to show or add to a parent.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout joylpeDialogMainLayout;

  @NonNull
  public final RelativeLayout joypleDialogBtnLayout;

  /**
   * The cancel 2 and cancel 3 groups each have Bg, Btn and Text views. Confirm 1 has Btn, Layout
   * and Text with no Bg, while confirm 2 and 3 add a Bg. Code that changes one group must use that
   * group's own set of fields.
   */
  @NonNull
  public final RelativeLayout joypleDialogCancel2Bg;

  @NonNull
  public final RelativeLayout joypleDialogCancel2Btn;

  @NonNull
  public final LocalTextView joypleDialogCancel2Text;

  @NonNull
  public final RelativeLayout joypleDialogCancel3Bg;

  @NonNull
  public final RelativeLayout joypleDialogCancel3Btn;

  @NonNull
  public final LocalTextView joypleDialogCancel3Text;

  /**
   * Unlike the other button fields this is a FrameLayout, so the layout must declare this ID as a
   * FrameLayout or a subclass, or bind fails with a ClassCastException.
   */
  @NonNull
  public final FrameLayout joypleDialogCloseBtn;

  @NonNull
  public final RelativeLayout joypleDialogConfirm1Btn;

  @NonNull
  public final RelativeLayout joypleDialogConfirm1Layout;

  @NonNull
  public final LocalTextView joypleDialogConfirm1Text;

  @NonNull
  public final RelativeLayout joypleDialogConfirm2Bg;

  @NonNull
  public final RelativeLayout joypleDialogConfirm2Btn;

  @NonNull
  public final RelativeLayout joypleDialogConfirm2Layout;

  @NonNull
  public final LocalTextView joypleDialogConfirm2Text;

  @NonNull
  public final RelativeLayout joypleDialogConfirm3Bg;

  @NonNull
  public final RelativeLayout joypleDialogConfirm3Btn;

  @NonNull
  public final LinearLayout joypleDialogConfirm3Layout;

  @NonNull
  public final LocalTextView joypleDialogConfirm3Text;

  @NonNull
  public final View joypleDialogHeaderLine;

  @NonNull
  public final LocalTextView joypleDialogLinkTxt;

  @NonNull
  public final ScrollView joypleDialogMainContentScroll;

  @NonNull
  public final LocalTextView joypleDialogMainContentTxt;

  @NonNull
  public final LinearLayout joypleDialogSubContentLayout;

  @NonNull
  public final LocalTextView joypleDialogSubContentTxt;

  @NonNull
  public final LocalTextView joypleDialogTitleTxt;

  private JoypleDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout joylpeDialogMainLayout, @NonNull RelativeLayout joypleDialogBtnLayout,
      @NonNull RelativeLayout joypleDialogCancel2Bg, @NonNull RelativeLayout joypleDialogCancel2Btn,
      @NonNull LocalTextView joypleDialogCancel2Text, @NonNull RelativeLayout joypleDialogCancel3Bg,
      @NonNull RelativeLayout joypleDialogCancel3Btn, @NonNull LocalTextView joypleDialogCancel3Text,
      @NonNull FrameLayout joypleDialogCloseBtn, @NonNull RelativeLayout joypleDialogConfirm1Btn,
      @NonNull RelativeLayout joypleDialogConfirm1Layout,
      @NonNull LocalTextView joypleDialogConfirm1Text, @NonNull RelativeLayout joypleDialogConfirm2Bg,
      @NonNull RelativeLayout joypleDialogConfirm2Btn,
      @NonNull RelativeLayout joypleDialogConfirm2Layout,
      @NonNull LocalTextView joypleDialogConfirm2Text, @NonNull RelativeLayout joypleDialogConfirm3Bg,
      @NonNull RelativeLayout joypleDialogConfirm3Btn,
      @NonNull LinearLayout joypleDialogConfirm3Layout,
      @NonNull LocalTextView joypleDialogConfirm3Text, @NonNull View joypleDialogHeaderLine,
      @NonNull LocalTextView joypleDialogLinkTxt,
      @NonNull ScrollView joypleDialogMainContentScroll,
      @NonNull LocalTextView joypleDialogMainContentTxt,
      @NonNull LinearLayout joypleDialogSubContentLayout,
      @NonNull LocalTextView joypleDialogSubContentTxt,
      @NonNull LocalTextView joypleDialogTitleTxt) {
    this.rootView = rootView;
    this.joylpeDialogMainLayout = joylpeDialogMainLayout;
    this.joypleDialogBtnLayout = joypleDialogBtnLayout;
    this.joypleDialogCancel2Bg = joypleDialogCancel2Bg;
    this.joypleDialogCancel2Btn = joypleDialogCancel2Btn;
    this.joypleDialogCancel2Text = joypleDialogCancel2Text;
    this.joypleDialogCancel3Bg = joypleDialogCancel3Bg;
    this.joypleDialogCancel3Btn = joypleDialogCancel3Btn;
    this.joypleDialogCancel3Text = joypleDialogCancel3Text;
    this.joypleDialogCloseBtn = joypleDialogCloseBtn;
    this.joypleDialogConfirm1Btn = joypleDialogConfirm1Btn;
    this.joypleDialogConfirm1Layout = joypleDialogConfirm1Layout;
    this.joypleDialogConfirm1Text = joypleDialogConfirm1Text;
    this.joypleDialogConfirm2Bg = joypleDialogConfirm2Bg;
    this.joypleDialogConfirm2Btn = joypleDialogConfirm2Btn;
    this.joypleDialogConfirm2Layout = joypleDialogConfirm2Layout;
    this.joypleDialogConfirm2Text = joypleDialogConfirm2Text;
    this.joypleDialogConfirm3Bg = joypleDialogConfirm3Bg;
    this.joypleDialogConfirm3Btn = joypleDialogConfirm3Btn;
    this.joypleDialogConfirm3Layout = joypleDialogConfirm3Layout;
    this.joypleDialogConfirm3Text = joypleDialogConfirm3Text;
    this.joypleDialogHeaderLine = joypleDialogHeaderLine;
    this.joypleDialogLinkTxt = joypleDialogLinkTxt;
    this.joypleDialogMainContentScroll = joypleDialogMainContentScroll;
    this.joypleDialogMainContentTxt = joypleDialogMainContentTxt;
    this.joypleDialogSubContentLayout = joypleDialogSubContentLayout;
    this.joypleDialogSubContentTxt = joypleDialogSubContentTxt;
    this.joypleDialogTitleTxt = joypleDialogTitleTxt;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same object on every call; no view is inflated or looked up here.
    return rootView;
  }

  /**
   * Passes a null parent and false, so the returned root has no parent and the caller decides
   * where to add it.
   */
  @NonNull
  public static JoypleDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JoypleDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with false so the inflater can build layout params for the root from
    // the parent's type without attaching it. Attaching happens on the next lines, and only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.joyple_dialog, parent, false);
    // When attachToParent is true the parent must be non-null, because addView is called on it
    // directly and a null parent throws a NullPointerException here before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional addView, so a missing view throws after the root has already
    // been added to parent.
    return bind(root);
  }

  /**
   * Checks that rootView holds all 27 required views and wraps them. It can wrap a tree from any
   * inflation, not only from inflate, as long as the IDs and view types match.
   */
  @NonNull
  public static JoypleDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first, so the first missing view can be reported by name.
    int id;
    // The labeled block lets any failed lookup jump past the constructor call with break, while a
    // full pass returns from inside the block, so the code after the block runs only on failure.
    missingId: {
      // findChildViewById searches the views beneath rootView by ID. Each result is assigned to a
      // local of the expected type, so a view with the right ID but an incompatible class fails
      // with a ClassCastException instead of the missing-view error.
      id = R.id.joylpe_dialog_main_layout;
      LinearLayout joylpeDialogMainLayout = ViewBindings.findChildViewById(rootView, id);
      if (joylpeDialogMainLayout == null) {
        break missingId;
      }

      id = R.id.joyple_dialog_btn_layout;
      RelativeLayout joypleDialogBtnLayout = ViewBindings.findChildViewById(rootView, id);
      if (joypleDialogBtnLayout == null) {
        break missingId;
      }

      id = R.id.joyple_dialog_cancel_2_bg;
      RelativeLayout joypleDialogCancel2Bg = ViewBindings.findChildViewById(rootView, id);
      if (joypleDialogCancel2Bg == null) {
        break missingId;
      }

      id = R.id.joyple_dialog_cancel_2_btn;
      RelativeLayout joypleDialogCancel2Btn = ViewBindings.findChildViewById(rootView, id);
      if (joypleDialogCancel2Btn == null) {
        break missingId;
      }

      id = R.id.joyple_dialog_cancel_2_text;
      LocalTextView joypleDialogCancel2Text = ViewBindings.findChildViewById(rootView, id);
      if (joypleDialogCancel2Text == null) {
        break missingId;
      }

      id = R.id.joyple_dialog_cancel_3_bg;
      RelativeLayout joypleDialogCancel3Bg = ViewBindings.findChildViewById(rootView, id);
      if (joypleDialogCancel3Bg == null) {
        break missingId;
      }

      id = R.id.joyple_dialog_cancel_3_btn;
      RelativeLayout joypleDialogCancel3Btn = ViewBindings.findChildViewById(rootView, id);
      if (joypleDialogCancel3Btn == null) {
        break missingId;
      }

      id = R.id.joyple_dialog_cancel_3_text;
      LocalTextView joypleDialogCancel3Text = ViewBindings.findChildViewById(rootView, id);
      if (joypleDialogCancel3Text == null) {
        break missingId;
      }

      // This lookup is the one that enforces the FrameLayout type of the close button field.
      id = R.id.joyple_dialog_close_btn;
      FrameLayout joypleDialogCloseBtn = ViewBindings.findChildViewById(rootView, id);
      if (joypleDialogCloseBtn == null) {
        break missingId;
      }

      id = R.id.joyple_dialog_confirm_1_btn;
      RelativeLayout joypleDialogConfirm1Btn = ViewBindings.findChildViewById(rootView, id);
      if (joypleDialogConfirm1Btn == null) {
        break missingId;
      }

      id = R.id.joyple_dialog_confirm_1_layout;
      RelativeLayout joypleDialogConfirm1Layout = ViewBindings.findChildViewById(rootView, id);
      if (joypleDialogConfirm1Layout == null) {
        break missingId;
      }

      id = R.id.joyple_dialog_confirm_1_text;
      LocalTextView joypleDialogConfirm1Text = ViewBindings.findChildViewById(rootView, id);
      if (joypleDialogConfirm1Text == null) {
        break missingId;
      }

      id = R.id.joyple_dialog_confirm_2_bg;
      RelativeLayout joypleDialogConfirm2Bg = ViewBindings.findChildViewById(rootView, id);
      if (joypleDialogConfirm2Bg == null) {
        break missingId;
      }

      id = R.id.joyple_dialog_confirm_2_btn;
      RelativeLayout joypleDialogConfirm2Btn = ViewBindings.findChildViewById(rootView, id);
      if (joypleDialogConfirm2Btn == null) {
        break missingId;
      }

      id = R.id.joyple_dialog_confirm_2_layout;
      RelativeLayout joypleDialogConfirm2Layout = ViewBindings.findChildViewById(rootView, id);
      if (joypleDialogConfirm2Layout == null) {
        break missingId;
      }

      id = R.id.joyple_dialog_confirm_2_text;
      LocalTextView joypleDialogConfirm2Text = ViewBindings.findChildViewById(rootView, id);
      if (joypleDialogConfirm2Text == null) {
        break missingId;
      }

      id = R.id.joyple_dialog_confirm_3_bg;
      RelativeLayout joypleDialogConfirm3Bg = ViewBindings.findChildViewById(rootView, id);
      if (joypleDialogConfirm3Bg == null) {
        break missingId;
      }

      id = R.id.joyple_dialog_confirm_3_btn;
      RelativeLayout joypleDialogConfirm3Btn = ViewBindings.findChildViewById(rootView, id);
      if (joypleDialogConfirm3Btn == null) {
        break missingId;
      }

      id = R.id.joyple_dialog_confirm_3_layout;
      LinearLayout joypleDialogConfirm3Layout = ViewBindings.findChildViewById(rootView, id);
      if (joypleDialogConfirm3Layout == null) {
        break missingId;
      }

      id = R.id.joyple_dialog_confirm_3_text;
      LocalTextView joypleDialogConfirm3Text = ViewBindings.findChildViewById(rootView, id);
      if (joypleDialogConfirm3Text == null) {
        break missingId;
      }

      // The header line is looked up as a plain View, so any view class with this ID is accepted
      // here.
      id = R.id.joyple_dialog_header_line;
      View joypleDialogHeaderLine = ViewBindings.findChildViewById(rootView, id);
      if (joypleDialogHeaderLine == null) {
        break missingId;
      }

      id = R.id.joyple_dialog_link_txt;
      LocalTextView joypleDialogLinkTxt = ViewBindings.findChildViewById(rootView, id);
      if (joypleDialogLinkTxt == null) {
        break missingId;
      }

      id = R.id.joyple_dialog_main_content_scroll;
      ScrollView joypleDialogMainContentScroll = ViewBindings.findChildViewById(rootView, id);
      if (joypleDialogMainContentScroll == null) {
        break missingId;
      }

      id = R.id.joyple_dialog_main_content_txt;
      LocalTextView joypleDialogMainContentTxt = ViewBindings.findChildViewById(rootView, id);
      if (joypleDialogMainContentTxt == null) {
        break missingId;
      }

      id = R.id.joyple_dialog_sub_content_layout;
      LinearLayout joypleDialogSubContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (joypleDialogSubContentLayout == null) {
        break missingId;
      }

      id = R.id.joyple_dialog_sub_content_txt;
      LocalTextView joypleDialogSubContentTxt = ViewBindings.findChildViewById(rootView, id);
      if (joypleDialogSubContentTxt == null) {
        break missingId;
      }

      // The title is the last ID checked. If several views are missing, only the earliest in this
      // order, starting with the main layout, is reported, so fixing one may reveal the next.
      id = R.id.joyple_dialog_title_txt;
      LocalTextView joypleDialogTitleTxt = ViewBindings.findChildViewById(rootView, id);
      if (joypleDialogTitleTxt == null) {
        break missingId;
      }

      // The cast to RelativeLayout happens only after all 27 lookups pass, so a root of another
      // class throws a ClassCastException here rather than the missing-view error.
      return new JoypleDialogBinding((RelativeLayout) rootView, joylpeDialogMainLayout,
          joypleDialogBtnLayout, joypleDialogCancel2Bg, joypleDialogCancel2Btn,
          joypleDialogCancel2Text, joypleDialogCancel3Bg, joypleDialogCancel3Btn,
          joypleDialogCancel3Text, joypleDialogCloseBtn, joypleDialogConfirm1Btn,
          joypleDialogConfirm1Layout, joypleDialogConfirm1Text, joypleDialogConfirm2Bg,
          joypleDialogConfirm2Btn, joypleDialogConfirm2Layout, joypleDialogConfirm2Text,
          joypleDialogConfirm3Bg, joypleDialogConfirm3Btn, joypleDialogConfirm3Layout,
          joypleDialogConfirm3Text, joypleDialogHeaderLine, joypleDialogLinkTxt,
          joypleDialogMainContentScroll, joypleDialogMainContentTxt, joypleDialogSubContentLayout,
          joypleDialogSubContentTxt, joypleDialogTitleTxt);
    }
    // id still holds the ID from the failed lookup, and getResourceName turns it into the
    // package:type/entry form. For example, if every view up to the close button is found but
    // joyple_dialog_confirm_1_btn is not, id is R.id.joyple_dialog_confirm_1_btn and the message
    // ends in ":id/joyple_dialog_confirm_1_btn".
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps the @NonNull return of bind and of both inflate
    // overloads true on every normal return.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
