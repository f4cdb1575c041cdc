/*
 * Binds the custom_bottom_sheet_with_header layout, whose root ConstraintLayout is exposed both by
 * getRoot() and as clHeaderMain, and whose one looked-up child is the bottom_sheet_container
 * FrameLayout. inflate() inflates without attaching, adds the view to the parent only when b is
 * true, then calls bind(), which throws NullPointerException naming the missing ID if the
 * container is absent.
 */
package com.galvano.platform.survey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galvano.platform.survey.R;

public final class CustomBottomSheetWithHeaderBinding implements ViewBinding {
    @NonNull
    public final FrameLayout bottomSheetContainer;

    @NonNull
    public final ConstraintLayout clHeaderMain;

    @NonNull
    private final ConstraintLayout rootView;

    private CustomBottomSheetWithHeaderBinding(final @NonNull ConstraintLayout rootView, final @NonNull FrameLayout bottomSheetContainer, final @NonNull ConstraintLayout clHeaderMain) {
        super();
        this.rootView = rootView;
        this.bottomSheetContainer = bottomSheetContainer;
        this.clHeaderMain = clHeaderMain;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static CustomBottomSheetWithHeaderBinding bind(final @NonNull View rootView) {
        FrameLayout bottomSheetContainer;
        int id = R.id.bottom_sheet_container;

        bottomSheetContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
        // The root is cast to ConstraintLayout for both rootView and clHeaderMain, so a root of
        // another type throws ClassCastException.
        if (bottomSheetContainer != null)
            return new CustomBottomSheetWithHeaderBinding((ConstraintLayout) rootView, bottomSheetContainer, (ConstraintLayout) rootView);

        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @NonNull
    public static CustomBottomSheetWithHeaderBinding inflate(final @NonNull LayoutInflater layoutInflater, final @Nullable ViewGroup viewGroup, final boolean b) {
        // attachToRoot is false so the view itself comes back; a true b then requires a non-null
        // viewGroup.
        View view = layoutInflater.inflate(R.layout.custom_bottom_sheet_with_header, viewGroup, false);
        if (b)
            viewGroup.addView(view);
        return CustomBottomSheetWithHeaderBinding.bind(view);
    }

    @NonNull
    public static CustomBottomSheetWithHeaderBinding inflate(final @NonNull LayoutInflater layoutInflater) {
        return CustomBottomSheetWithHeaderBinding.inflate(layoutInflater, null, false);
    }
}
