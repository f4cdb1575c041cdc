/*
 * Binds the custom_bottom_sheet layout's views to typed fields. inflate() inflates the layout
 * without attaching it, adds it to the parent only when asked, then hands the view to bind().
 * bind() looks up the coordinator, design_bottom_sheet and touch_outside children by ID and throws
 * if any is absent. The root FrameLayout serves as both rootView and container, so getRoot() and
 * container return the same view.
 */
package com.galvano.platform.survey.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galvano.platform.survey.R;

public final class CustomBottomSheetBinding implements ViewBinding {
    @NonNull
    public final FrameLayout container;

    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final CoordinatorLayout coordinator;

    @NonNull
    public final FrameLayout designBottomSheet;

    @NonNull
    public final View touchOutside;

    private CustomBottomSheetBinding(final @NonNull FrameLayout rootView, final @NonNull FrameLayout container, final @NonNull CoordinatorLayout coordinator, final @NonNull FrameLayout designBottomSheet, final @NonNull View touchOutside) {
        super();
        this.rootView = rootView;
        this.container = container;
        this.coordinator = coordinator;
        this.designBottomSheet = designBottomSheet;
        this.touchOutside = touchOutside;
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static CustomBottomSheetBinding bind(final @NonNull View rootView) {
        // The root must be a FrameLayout; any other type makes this cast throw ClassCastException
        // before any lookup runs.
        FrameLayout frameLayout = (FrameLayout) rootView;
        CoordinatorLayout coordinator;
        // id is reassigned before each lookup so the final exception names the one that failed: if
        // coordinator is found but design_bottom_sheet is not, the message names
        // design_bottom_sheet.
        int id = R.id.coordinator;

        coordinator = (CoordinatorLayout) ViewBindings.findChildViewById(rootView, id);
        if (coordinator != null) {
            FrameLayout designBottomSheet;
            id = R.id.design_bottom_sheet;

            designBottomSheet = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (designBottomSheet != null) {
                View touchOutside;
                id = R.id.touch_outside;

                touchOutside = ViewBindings.findChildViewById(rootView, id);
                if (touchOutside != null) {
                    // frameLayout is passed twice because the root view itself is the container.
                    return new CustomBottomSheetBinding(frameLayout, frameLayout, coordinator, designBottomSheet, touchOutside);
                }
            }
        }

        // Reached from any failed lookup; getResourceName turns the int ID into its resource name
        // for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @NonNull
    public static CustomBottomSheetBinding inflate(final @NonNull LayoutInflater layoutInflater, final @Nullable ViewGroup viewGroup, final boolean b) {
        // Inflating with attachToRoot false returns the inflated view itself rather than the
        // parent; it is added by hand below, which needs a non-null viewGroup whenever b is true.
        View view = layoutInflater.inflate(R.layout.custom_bottom_sheet, viewGroup, false);

        if (b)
            viewGroup.addView(view);
        return CustomBottomSheetBinding.bind(view);
    }

    @NonNull
    public static CustomBottomSheetBinding inflate(final @NonNull LayoutInflater layoutInflater) {
        return CustomBottomSheetBinding.inflate(layoutInflater, null, false);
    }
}
