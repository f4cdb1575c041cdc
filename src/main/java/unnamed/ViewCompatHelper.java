/*
 * Passes a content-capture importance mode straight to the given view.
 */
package unnamed;

import android.view.View;

public abstract class ViewCompatHelper {
   public static void setContentCaptureImportance(View view, int mode) {
      view.setImportantForContentCapture(mode);
   }
}
