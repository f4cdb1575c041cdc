/*
 * Binds the views of the joyple_notice_webview layout to final typed fields: a WebView, a
 * not-found container, a top bar with title and close control, and back and close controls with
 * their icons. The inflate overloads build the tree from that layout and pass its root to bind.
 * bind finds the eleven required children by id in a fixed order and hands them to the private
 * constructor. If any child is absent, it throws instead, naming the first missing id. The root is
 * reachable only through getRoot, since no field other than rootView refers to it.
 */
package com.galvano.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galvano.platform.R;
import com.galvano.platform.account.ui.custom.LocalTextView;

public final class JoypleNoticeWebviewBinding implements ViewBinding {
  /**
   * Root of the bound tree; bind casts the view it is given to RelativeLayout before storing it
   * here.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView joypleCustomerServiceCloseIb;

  /**
   * The WebView inside the layout; this binding only holds the reference and does no loading or
   * setup.
   */
  @NonNull
  public final WebView joypleWebviewContent;

  @NonNull
  public final RelativeLayout joypleWebviewNotFound;

  @NonNull
  public final RelativeLayout joypleWebviewTopbarLayout;

  /**
   * Declared as a RelativeLayout container, not a button class, so click handling is attached to
   * the whole container.
   */
  @NonNull
  public final RelativeLayout joypleWebviewTopbarNavigationCloseBtn;

  @NonNull
  public final RelativeLayout joypleWebviewTopbarNavigationLayout;

  @NonNull
  public final LocalTextView joypleWebviewTopbarNavigationTitle;

  /**
   * The back and close controls each come as a container plus a separate ImageView for its icon,
   * and both halves are required by bind.
   */
  @NonNull
  public final RelativeLayout webviewBack;

  @NonNull
  public final ImageView webviewBackIv;

  @NonNull
  public final RelativeLayout webviewClose;

  @NonNull
  public final ImageView webviewCloseIv;

  /**
   * Only bind calls this, and only after all eleven lookups returned non-null.
   */
  private JoypleNoticeWebviewBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView joypleCustomerServiceCloseIb, @NonNull WebView joypleWebviewContent,
      @NonNull RelativeLayout joypleWebviewNotFound,
      @NonNull RelativeLayout joypleWebviewTopbarLayout,
      @NonNull RelativeLayout joypleWebviewTopbarNavigationCloseBtn,
      @NonNull RelativeLayout joypleWebviewTopbarNavigationLayout,
      @NonNull LocalTextView joypleWebviewTopbarNavigationTitle,
      @NonNull RelativeLayout webviewBack, @NonNull ImageView webviewBackIv,
      @NonNull RelativeLayout webviewClose, @NonNull ImageView webviewCloseIv) {
    this.rootView = rootView;
    this.joypleCustomerServiceCloseIb = joypleCustomerServiceCloseIb;
    this.joypleWebviewContent = joypleWebviewContent;
    this.joypleWebviewNotFound = joypleWebviewNotFound;
    this.joypleWebviewTopbarLayout = joypleWebviewTopbarLayout;
    this.joypleWebviewTopbarNavigationCloseBtn = joypleWebviewTopbarNavigationCloseBtn;
    this.joypleWebviewTopbarNavigationLayout = joypleWebviewTopbarNavigationLayout;
    this.joypleWebviewTopbarNavigationTitle = joypleWebviewTopbarNavigationTitle;
    this.webviewBack = webviewBack;
    this.webviewBackIv = webviewBackIv;
    this.webviewClose = webviewClose;
    this.webviewCloseIv = webviewCloseIv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JoypleNoticeWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JoypleNoticeWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false: parent is passed for layout params only. Attaching is done
    // below by addView, so root remains the inflated view handed to bind.
    View root = inflater.inflate(R.layout.joyple_notice_webview, parent, false);
    // attachToParent true needs a non-null parent, as addView is invoked on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Needs a RelativeLayout root containing every listed id with a matching view class; a wrong
   * class throws ClassCastException at the assignment, a missing id the NullPointerException
   * below.
   */
  @NonNull
  public static JoypleNoticeWebviewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // For example, if only webview_back_iv is missing, the eight lookups before it succeed and id
    // holds webview_back_iv when the block is left.
    missingId: {
      id = R.id.joyple_customer_service_close_ib;
      ImageView joypleCustomerServiceCloseIb = ViewBindings.findChildViewById(rootView, id);
      if (joypleCustomerServiceCloseIb == null) {
        break missingId;
      }

      id = R.id.joyple_webview_content;
      WebView joypleWebviewContent = ViewBindings.findChildViewById(rootView, id);
      if (joypleWebviewContent == null) {
        break missingId;
      }

      id = R.id.joyple_webview_not_found;
      RelativeLayout joypleWebviewNotFound = ViewBindings.findChildViewById(rootView, id);
      if (joypleWebviewNotFound == null) {
        break missingId;
      }

      id = R.id.joyple_webview_topbar_layout;
      RelativeLayout joypleWebviewTopbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (joypleWebviewTopbarLayout == null) {
        break missingId;
      }

      id = R.id.joyple_webview_topbar_navigation_close_btn;
      RelativeLayout joypleWebviewTopbarNavigationCloseBtn = ViewBindings.findChildViewById(rootView, id);
      if (joypleWebviewTopbarNavigationCloseBtn == null) {
        break missingId;
      }

      id = R.id.joyple_webview_topbar_navigation_layout;
      RelativeLayout joypleWebviewTopbarNavigationLayout = ViewBindings.findChildViewById(rootView, id);
      if (joypleWebviewTopbarNavigationLayout == null) {
        break missingId;
      }

      id = R.id.joyple_webview_topbar_navigation_title;
      LocalTextView joypleWebviewTopbarNavigationTitle = ViewBindings.findChildViewById(rootView, id);
      if (joypleWebviewTopbarNavigationTitle == null) {
        break missingId;
      }

      id = R.id.webview_back;
      RelativeLayout webviewBack = ViewBindings.findChildViewById(rootView, id);
      if (webviewBack == null) {
        break missingId;
      }

      id = R.id.webview_back_iv;
      ImageView webviewBackIv = ViewBindings.findChildViewById(rootView, id);
      if (webviewBackIv == null) {
        break missingId;
      }

      id = R.id.webview_close;
      RelativeLayout webviewClose = ViewBindings.findChildViewById(rootView, id);
      if (webviewClose == null) {
        break missingId;
      }

      id = R.id.webview_close_iv;
      ImageView webviewCloseIv = ViewBindings.findChildViewById(rootView, id);
      if (webviewCloseIv == null) {
        break missingId;
      }

      return new JoypleNoticeWebviewBinding((RelativeLayout) rootView, joypleCustomerServiceCloseIb,
          joypleWebviewContent, joypleWebviewNotFound, joypleWebviewTopbarLayout,
          joypleWebviewTopbarNavigationCloseBtn, joypleWebviewTopbarNavigationLayout,
          joypleWebviewTopbarNavigationTitle, webviewBack, webviewBackIv, webviewClose,
          webviewCloseIv);
    }
    // Only a break reaches here; the numeric id is resolved to its package:type/entry resource
    // name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
