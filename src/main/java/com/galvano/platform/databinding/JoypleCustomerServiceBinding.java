/*
 * Binds the joyple_customer_service layout to thirteen final, typed view references: the root
 * RelativeLayout plus twelve children found by ID. Either inflate overload inflates the layout and
 * passes its root to bind, which must find every child before it constructs an instance. Nothing
 * is looked up again after construction, so each field stays tied to the view tree it was bound
 * from; a new tree needs a new bind call.
 */
package com.galvano.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galvano.platform.R;
import com.galvano.platform.account.ui.custom.LocalTextView;

public final class JoypleCustomerServiceBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout joypldCustomerServiceBtnLy;

  @NonNull
  public final RelativeLayout joypleCustomerServiceBackBtn;

  @NonNull
  public final ImageView joypleCustomerServiceBackIb;

  @NonNull
  public final RelativeLayout joypleCustomerServiceCloseBtn;

  @NonNull
  public final ImageView joypleCustomerServiceCloseIb;

  @NonNull
  public final Button joypleCustomerServiceDebugBt;

  @NonNull
  public final RelativeLayout joypleCustomerServiceDebugLy;

  @NonNull
  public final ScrollView joypleCustomerServiceDebugSv;

  @NonNull
  public final LocalTextView joypleCustomerServiceDebugTv;

  @NonNull
  public final RelativeLayout joypleCustomerServiceTopLy;

  @NonNull
  public final LocalTextView joypleCustomerServiceTopTitleTv;

  @NonNull
  public final WebView joypleCustomerServiceWv;

  /**
   * Private, so instances come only from bind, which reaches this constructor only after every
   * lookup returned non-null.
   */
  private JoypleCustomerServiceBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout joypldCustomerServiceBtnLy,
      @NonNull RelativeLayout joypleCustomerServiceBackBtn,
      @NonNull ImageView joypleCustomerServiceBackIb,
      @NonNull RelativeLayout joypleCustomerServiceCloseBtn,
      @NonNull ImageView joypleCustomerServiceCloseIb,
      @NonNull Button joypleCustomerServiceDebugBt,
      @NonNull RelativeLayout joypleCustomerServiceDebugLy,
      @NonNull ScrollView joypleCustomerServiceDebugSv,
      @NonNull LocalTextView joypleCustomerServiceDebugTv,
      @NonNull RelativeLayout joypleCustomerServiceTopLy,
      @NonNull LocalTextView joypleCustomerServiceTopTitleTv, @NonNull WebView joypleCustomerServiceWv) {
    this.rootView = rootView;
    this.joypldCustomerServiceBtnLy = joypldCustomerServiceBtnLy;
    this.joypleCustomerServiceBackBtn = joypleCustomerServiceBackBtn;
    this.joypleCustomerServiceBackIb = joypleCustomerServiceBackIb;
    this.joypleCustomerServiceCloseBtn = joypleCustomerServiceCloseBtn;
    this.joypleCustomerServiceCloseIb = joypleCustomerServiceCloseIb;
    this.joypleCustomerServiceDebugBt = joypleCustomerServiceDebugBt;
    this.joypleCustomerServiceDebugLy = joypleCustomerServiceDebugLy;
    this.joypleCustomerServiceDebugSv = joypleCustomerServiceDebugSv;
    this.joypleCustomerServiceDebugTv = joypleCustomerServiceDebugTv;
    this.joypleCustomerServiceTopLy = joypleCustomerServiceTopLy;
    this.joypleCustomerServiceTopTitleTv = joypleCustomerServiceTopTitleTv;
    this.joypleCustomerServiceWv = joypleCustomerServiceWv;
  }

  /**
   * Overrides ViewBinding.getRoot with the narrower RelativeLayout return type, so callers need no
   * cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JoypleCustomerServiceBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent is only legal together with attachToParent false, since the three-argument
    // form calls addView on parent when asked to attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JoypleCustomerServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so inflate returns the layout's own root rather
    // than parent, and that root is what bind needs; layout params are still generated from parent
    // when it is non-null.
    View root = inflater.inflate(R.layout.joyple_customer_service, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JoypleCustomerServiceBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its ID in id before searching, so when one returns null the break leaves
    // this block with id naming exactly the missing view. Lookups run in a fixed order and stop at
    // the first missing view; later views are not searched.
    missingId: {
      // ViewBindings.findChildViewById searches below rootView and its result is cast to the local
      // variable's type, so a view of another class under this ID throws ClassCastException
      // instead of returning null.
      id = R.id.joypld_customer_service_btn_ly;
      RelativeLayout joypldCustomerServiceBtnLy = ViewBindings.findChildViewById(rootView, id);
      if (joypldCustomerServiceBtnLy == null) {
        break missingId;
      }

      id = R.id.joyple_customer_service_back_btn;
      RelativeLayout joypleCustomerServiceBackBtn = ViewBindings.findChildViewById(rootView, id);
      if (joypleCustomerServiceBackBtn == null) {
        break missingId;
      }

      id = R.id.joyple_customer_service_back_ib;
      ImageView joypleCustomerServiceBackIb = ViewBindings.findChildViewById(rootView, id);
      if (joypleCustomerServiceBackIb == null) {
        break missingId;
      }

      id = R.id.joyple_customer_service_close_btn;
      RelativeLayout joypleCustomerServiceCloseBtn = ViewBindings.findChildViewById(rootView, id);
      if (joypleCustomerServiceCloseBtn == null) {
        break missingId;
      }

      id = R.id.joyple_customer_service_close_ib;
      ImageView joypleCustomerServiceCloseIb = ViewBindings.findChildViewById(rootView, id);
      if (joypleCustomerServiceCloseIb == null) {
        break missingId;
      }

      id = R.id.joyple_customer_service_debug_bt;
      Button joypleCustomerServiceDebugBt = ViewBindings.findChildViewById(rootView, id);
      if (joypleCustomerServiceDebugBt == null) {
        break missingId;
      }

      id = R.id.joyple_customer_service_debug_ly;
      RelativeLayout joypleCustomerServiceDebugLy = ViewBindings.findChildViewById(rootView, id);
      if (joypleCustomerServiceDebugLy == null) {
        break missingId;
      }

      id = R.id.joyple_customer_service_debug_sv;
      ScrollView joypleCustomerServiceDebugSv = ViewBindings.findChildViewById(rootView, id);
      if (joypleCustomerServiceDebugSv == null) {
        break missingId;
      }

      id = R.id.joyple_customer_service_debug_tv;
      LocalTextView joypleCustomerServiceDebugTv = ViewBindings.findChildViewById(rootView, id);
      if (joypleCustomerServiceDebugTv == null) {
        break missingId;
      }

      id = R.id.joyple_customer_service_top_ly;
      RelativeLayout joypleCustomerServiceTopLy = ViewBindings.findChildViewById(rootView, id);
      if (joypleCustomerServiceTopLy == null) {
        break missingId;
      }

      id = R.id.joyple_customer_service_top_title_tv;
      LocalTextView joypleCustomerServiceTopTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (joypleCustomerServiceTopTitleTv == null) {
        break missingId;
      }

      id = R.id.joyple_customer_service_wv;
      // Last required child; past this check all twelve lookups have succeeded and the constructor
      // below receives no null.
      WebView joypleCustomerServiceWv = ViewBindings.findChildViewById(rootView, id);
      if (joypleCustomerServiceWv == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a layout whose top-level view is not a
      // RelativeLayout fails here with ClassCastException.
      return new JoypleCustomerServiceBinding((RelativeLayout) rootView,
          joypldCustomerServiceBtnLy, joypleCustomerServiceBackBtn, joypleCustomerServiceBackIb,
          joypleCustomerServiceCloseBtn, joypleCustomerServiceCloseIb, joypleCustomerServiceDebugBt,
          joypleCustomerServiceDebugLy, joypleCustomerServiceDebugSv, joypleCustomerServiceDebugTv,
          joypleCustomerServiceTopLy, joypleCustomerServiceTopTitleTv, joypleCustomerServiceWv);
    }
    // Turns the failing ID into its full resource name, in the form package:type/entry, so the
    // NullPointerException message identifies which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
