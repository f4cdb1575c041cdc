/*
 * Runs one of two actions on a ConfirmDialog. Mode 0 shrinks the content scroll view in landscape
 * so the whole dialog fits in 85% of the screen height. Any other mode calls
 * ConfirmDialog.showFullscreen.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

public final class ViewHeightTask implements Runnable {

   public final int mode;
   public final ConfirmDialog owner;


   public ViewHeightTask(ConfirmDialog owner, int mode) {
      this.mode = mode;
      this.owner = owner;
   }

   @Override
   public final void run() {
      int mode = this.mode;
      ConfirmDialog owner = this.owner;
      switch(mode) {
      case 0:
         Context context = owner.context;
         Resources resources = context.getResources();
         Configuration configuration = resources.getConfiguration();
         int orientation = configuration.orientation;
         // 2 is Configuration.ORIENTATION_LANDSCAPE; other orientations leave the layout
         // untouched.
         if(orientation != 2) {
            break;
         }

         // In landscape, cap the scroll area so the dialog fits in 85% of the screen height
         DisplayMetrics metrics = context.getResources().getDisplayMetrics();
         int heightPixels = metrics.heightPixels;
         float scaledHeight = (float)heightPixels * 0.85F;
         int maxHeight = (int)scaledHeight;
         int layoutHeight = owner.mainLayout.getHeight();
         int scrollHeight = owner.contentScroll.getHeight();
         // Example: a 1000px screen gives a cap of 850. A 900px layout with a 600px scroll has
         // 300px of other content, so the scroll may take 550px and is shrunk from 600 to 550.
         int otherHeight = layoutHeight - scrollHeight;
         int available = maxHeight - otherHeight;
         int currentHeight = owner.contentScroll.getHeight();
         if(currentHeight <= available) {
            break;
         }

         ViewGroup.LayoutParams layoutParams = owner.contentScroll.getLayoutParams();
         // The height is clamped at 0 for when the other content alone exceeds the cap, since a
         // negative value would be read as a special layout constant.
         int newHeight = Math.max(available, 0);
         layoutParams.height = newHeight;
         owner.contentScroll.setLayoutParams(layoutParams);
         break;
      default:
         ConfirmDialog.showFullscreen(owner);
      }

   }
}
