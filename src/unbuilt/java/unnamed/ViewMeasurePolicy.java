/*
 * A Compose MeasurePolicy that sizes a wrapped ViewHolderLayout by turning Compose constraints
 * into Android MeasureSpecs. measure copies non-zero minimum constraints onto the first child,
 * then builds width and height specs from the constraint bounds and the view's layout params. It
 * measures the view and reports the measured size, with a LayoutCallback for placement. Intrinsic
 * queries measure the same view, unbounded on the asked axis and bounded by the given size on the
 * other. Because every query re-measures the real view, its measured dimensions reflect whichever
 * call ran last.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public final class ViewMeasurePolicy implements MeasurePolicy {

   public final ViewHolderLayout view;
   public final androidx.compose.ui.node.a density;


   public ViewMeasurePolicy(ViewHolderLayout view, androidx.compose.ui.node.a density) {
      this.view = view;
      this.density = density;
   }

   @Override
   public final int minIntrinsicWidth(IntrinsicMeasurer measurer, List measurables, int height) {
      // A MeasureSpec with mode 0 (UNSPECIFIED) and size 0 lets the view report its natural width.
      // The min and max intrinsic widths are computed identically.
      int widthSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
      ViewHolderLayout view = this.view;
      ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
      // getClass makes a view without layout params fail with NullPointerException here, not
      // later.
      layoutParams.getClass();
      int layoutHeight = layoutParams.height;
      // The height is bounded between 0 and the queried height, combined with the view's own
      // layout height.
      int heightSpec = MeasureSpecUtils.childMeasureSpec(view, 0, height, layoutHeight);
      view.measure(widthSpec, heightSpec);
      return view.getMeasuredWidth();
   }

   @Override
   public final MeasureOutcome measure(MeasureContext context, List measurables, long constraints) {
      ViewHolderLayout view = this.view;
      int childCount = view.getChildCount();
      // With no children, the view is not measured, and the policy reports the minimum constraint
      // size with empty placement.
      if(childCount == 0) {
         int minWidth = ConstraintsUtils.minWidth(constraints);
         int minHeight = ConstraintsUtils.minHeight(constraints);
         PlacementLambdas placement = PlacementLambdas.EMPTY;
         return MeasureContext.layout(context, minWidth, minHeight, placement);
      } else {
         int minWidth = ConstraintsUtils.minWidth(constraints);
         // Only non-zero minimums are pushed onto child 0; a zero minimum leaves whatever minimum
         // the child already had.
         if(minWidth != 0) {
            View child = view.getChildAt(0);
            int childMinWidth = ConstraintsUtils.minWidth(constraints);
            child.setMinimumWidth(childMinWidth);
         }

         int minHeight = ConstraintsUtils.minHeight(constraints);
         if(minHeight != 0) {
            View child = view.getChildAt(0);
            int childMinHeight = ConstraintsUtils.minHeight(constraints);
            child.setMinimumHeight(childMinHeight);
         }

         int lowerWidth = ConstraintsUtils.minWidth(constraints);
         int upperWidth = ConstraintsUtils.maxWidth(constraints);
         ViewHolderLayout measured = this.view;
         ViewGroup.LayoutParams widthParams = measured.getLayoutParams();
         widthParams.getClass();
         int layoutWidth = widthParams.width;
         // The width spec combines the minimum and maximum width constraints with the view's
         // layout width; the height spec below does the same for height.
         int widthSpec = MeasureSpecUtils.childMeasureSpec(measured, lowerWidth, upperWidth, layoutWidth);
         int lowerHeight = ConstraintsUtils.minHeight(constraints);
         int upperHeight = ConstraintsUtils.maxHeight(constraints);
         ViewHolderLayout heightView = this.view;
         ViewGroup.LayoutParams heightParams = heightView.getLayoutParams();
         heightParams.getClass();
         int layoutHeight = heightParams.height;
         int heightSpec = MeasureSpecUtils.childMeasureSpec(heightView, lowerHeight, upperHeight, layoutHeight);
         // The spec variables both come from this.view, so the width and height are measured on
         // the same view instance.
         measured.measure(widthSpec, heightSpec);
         int measuredWidth = measured.getMeasuredWidth();
         int measuredHeight = measured.getMeasuredHeight();
         androidx.compose.ui.node.a node = this.density;
         // The placement callback receives the measured view and the stored node object, so
         // placing happens after this measure.
         LayoutCallback placement = new LayoutCallback(measured, node, 1);
         return MeasureContext.layout(context, measuredWidth, measuredHeight, placement);
      }
   }

   @Override
   public final int maxIntrinsicWidth(IntrinsicMeasurer measurer, List measurables, int height) {
      int widthSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
      ViewHolderLayout view = this.view;
      ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
      layoutParams.getClass();
      int layoutHeight = layoutParams.height;
      int heightSpec = MeasureSpecUtils.childMeasureSpec(view, 0, height, layoutHeight);
      view.measure(widthSpec, heightSpec);
      return view.getMeasuredWidth();
   }

   /**
    * The min and max intrinsic heights are identical: width is bounded by the queried width and
    * height is left UNSPECIFIED.
    */
   @Override
   public final int minIntrinsicHeight(IntrinsicMeasurer measurer, List measurables, int width) {
      ViewHolderLayout view = this.view;
      ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
      layoutParams.getClass();
      int layoutWidth = layoutParams.width;
      int widthSpec = MeasureSpecUtils.childMeasureSpec(view, 0, width, layoutWidth);
      int heightSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
      view.measure(widthSpec, heightSpec);
      return view.getMeasuredHeight();
   }

   @Override
   public final int maxIntrinsicHeight(IntrinsicMeasurer measurer, List measurables, int width) {
      ViewHolderLayout view = this.view;
      ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
      layoutParams.getClass();
      int layoutWidth = layoutParams.width;
      int widthSpec = MeasureSpecUtils.childMeasureSpec(view, 0, width, layoutWidth);
      int heightSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
      view.measure(widthSpec, heightSpec);
      return view.getMeasuredHeight();
   }
}
