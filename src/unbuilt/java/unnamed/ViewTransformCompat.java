/*
 * Chooses a view-transform implementation once by SDK level and forwards setLeftTopRightBottom to
 * it. API 29 or later gets ModernViewTransformUtils, and earlier levels get the base
 * ViewTransformUtils.
 */
package unnamed;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;

public abstract class ViewTransformCompat {
   /**
    * implementation is public and not final, so replacing it changes where every later call goes.
    */
   public static ViewTransformUtils implementation;
   public static final IndexedProperty TRANSLATION_ALPHA;

   static {
      if(Build.VERSION.SDK_INT >= 29) {
         implementation = new ModernViewTransformUtils();
      } else {
         implementation = new ViewTransformUtils();
      }

      TRANSLATION_ALPHA = new IndexedProperty("translationAlpha", 5, Float.class);
      new IndexedProperty("clipBounds", 6, Rect.class);
   }

   public static void setLeftTopRightBottom(View view, int l, int t, int r, int b) {
      implementation.setLeftTopRightBottom(view, l, t, r, b);
   }
}
