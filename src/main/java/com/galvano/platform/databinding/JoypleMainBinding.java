/*
 * Wraps an inflated joyple_main layout whose root RelativeLayout is itself one of the bound views,
 * and keeps references to its required children and to three image views that may be absent.
 * inflate creates the layout and passes its root to bind. bind checks nine required children in a
 * fixed order and fetches the three optional images without checks. It then either constructs the
 * binding or throws, naming the first missing required id.
 */
package com.galvano.platform.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galvano.platform.R;
import com.galvano.platform.account.ui.custom.LocalTextView;
import com.galvano.platform.account.ui.custom.SlideMenu;

public final class JoypleMainBinding implements ViewBinding {
    /**
     * The same object as joypleMainBackground; both refer to the view given to bind.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RelativeLayout joypleMainBackground;

    @NonNull
    public final SlideMenu joypleMainBase;

    @NonNull
    public final RelativeLayout joypleMainCloseBtn;

    /**
     * Nullable because bind looks it up without a null check, so callers must test it before use;
     * joypleMainPreBtnImg and joypleMenuBtnImg follow the same rule.
     */
    @Nullable
    public final ImageView joypleMainCloseBtnImg;

    @NonNull
    public final FrameLayout joypleMainContent;

    @NonNull
    public final RelativeLayout joypleMainLayout;

    @NonNull
    public final RelativeLayout joypleMainPreBtn;

    @Nullable
    public final ImageView joypleMainPreBtnImg;

    @NonNull
    public final RelativeLayout joypleMainTitleArea;

    @NonNull
    public final View joypleMainTitleLine;

    @NonNull
    public final LocalTextView joypleMainTitleText;

    @NonNull
    public final RelativeLayout joypleMenuBtn;

    @Nullable
    public final ImageView joypleMenuBtnImg;

    /**
     * Only bind calls this, passing null for any optional image that was not found; every non-null
     * parameter has already been checked there.
     */
    private JoypleMainBinding(@NonNull RelativeLayout rootView,
            @NonNull RelativeLayout joypleMainBackground, @NonNull SlideMenu joypleMainBase,
            @NonNull RelativeLayout joypleMainCloseBtn, @Nullable ImageView joypleMainCloseBtnImg,
            @NonNull FrameLayout joypleMainContent, @NonNull RelativeLayout joypleMainLayout,
            @NonNull RelativeLayout joypleMainPreBtn, @Nullable ImageView joypleMainPreBtnImg,
            @NonNull RelativeLayout joypleMainTitleArea, @NonNull View joypleMainTitleLine,
            @NonNull LocalTextView joypleMainTitleText, @NonNull RelativeLayout joypleMenuBtn,
            @Nullable ImageView joypleMenuBtnImg) {
      this.rootView = rootView;
      this.joypleMainBackground = joypleMainBackground;
      this.joypleMainBase = joypleMainBase;
      this.joypleMainCloseBtn = joypleMainCloseBtn;
      this.joypleMainCloseBtnImg = joypleMainCloseBtnImg;
      this.joypleMainContent = joypleMainContent;
      this.joypleMainLayout = joypleMainLayout;
      this.joypleMainPreBtn = joypleMainPreBtn;
      this.joypleMainPreBtnImg = joypleMainPreBtnImg;
      this.joypleMainTitleArea = joypleMainTitleArea;
      this.joypleMainTitleLine = joypleMainTitleLine;
      this.joypleMainTitleText = joypleMainTitleText;
      this.joypleMenuBtn = joypleMenuBtn;
      this.joypleMenuBtnImg = joypleMenuBtnImg;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
      return rootView;
    }

    @NonNull
    public static JoypleMainBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, null, false);
    }

    @NonNull
    public static JoypleMainBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
      // attachToRoot stays false so that root is the layout root itself. When attachToParent is
      // true, parent must be non-null because addView is called on it.
      View root = inflater.inflate(R.layout.joyple_main, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
    }

    @NonNull
    public static JoypleMainBinding bind(@NonNull View rootView) {
      // Required children are checked in turn; the *_img views are optional and may be null.
      int id;
      missingId: {
        // The root is bound as joypleMainBackground without any lookup. This cast runs first, so a
        // root that is not a RelativeLayout fails with ClassCastException before any id is
        // checked.
        RelativeLayout joypleMainBackground = (RelativeLayout) rootView;

        id = R.id.joyple_main_base;
        SlideMenu joypleMainBase = ViewBindings.findChildViewById(rootView, id);
        if (joypleMainBase == null) {
          break missingId;
        }

        id = R.id.joyple_main_close_btn;
        RelativeLayout joypleMainCloseBtn = ViewBindings.findChildViewById(rootView, id);
        if (joypleMainCloseBtn == null) {
          break missingId;
        }

        // Optional lookup: id is not updated here, so if a later required view is missing, the
        // message still names that required view rather than this image.
        ImageView joypleMainCloseBtnImg = ViewBindings.findChildViewById(rootView, R.id.joyple_main_close_btn_img);

        id = R.id.joyple_main_content;
        FrameLayout joypleMainContent = ViewBindings.findChildViewById(rootView, id);
        if (joypleMainContent == null) {
          break missingId;
        }

        id = R.id.joyple_main_layout;
        RelativeLayout joypleMainLayout = ViewBindings.findChildViewById(rootView, id);
        if (joypleMainLayout == null) {
          break missingId;
        }

        id = R.id.joyple_main_pre_btn;
        RelativeLayout joypleMainPreBtn = ViewBindings.findChildViewById(rootView, id);
        if (joypleMainPreBtn == null) {
          break missingId;
        }

        ImageView joypleMainPreBtnImg = ViewBindings.findChildViewById(rootView, R.id.joyple_main_pre_btn_img);

        id = R.id.joyple_main_title_area;
        RelativeLayout joypleMainTitleArea = ViewBindings.findChildViewById(rootView, id);
        if (joypleMainTitleArea == null) {
          break missingId;
        }

        id = R.id.joyple_main_title_line;
        View joypleMainTitleLine = ViewBindings.findChildViewById(rootView, id);
        if (joypleMainTitleLine == null) {
          break missingId;
        }

        id = R.id.joyple_main_title_text;
        LocalTextView joypleMainTitleText = ViewBindings.findChildViewById(rootView, id);
        if (joypleMainTitleText == null) {
          break missingId;
        }

        id = R.id.joyple_menu_btn;
        RelativeLayout joypleMenuBtn = ViewBindings.findChildViewById(rootView, id);
        if (joypleMenuBtn == null) {
          break missingId;
        }

        ImageView joypleMenuBtnImg = ViewBindings.findChildViewById(rootView, R.id.joyple_menu_btn_img);

        return new JoypleMainBinding((RelativeLayout) rootView, joypleMainBackground,
            joypleMainBase, joypleMainCloseBtn, joypleMainCloseBtnImg, joypleMainContent,
            joypleMainLayout, joypleMainPreBtn, joypleMainPreBtnImg, joypleMainTitleArea,
            joypleMainTitleLine, joypleMainTitleText, joypleMenuBtn, joypleMenuBtnImg);
      }
      // For example, if joyple_main_title_line is absent, id was last set to
      // R.id.joyple_main_title_line, the break lands here, and the message names that entry. The
      // optional images never lead to this path.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
