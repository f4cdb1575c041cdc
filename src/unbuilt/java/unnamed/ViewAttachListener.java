/*
 * A one-shot attach listener: on its first attach it unregisters itself and calls
 * ViewInsetsHelper.rm on the view. Detach events are ignored.
 */
package unnamed;

import android.view.View;

import java.util.WeakHashMap;

public final class ViewAttachListener implements View.OnAttachStateChangeListener {

   @Override
   public final void onViewAttachedToWindow(View view) {
      // Removing the listener first means later attaches of the same view do not run rm again.
      view.removeOnAttachStateChangeListener(this);
      WeakHashMap cache = ViewStateCache.CACHE;
      ViewInsetsHelper.rm(view);
   }

   @Override
   public final void onViewDetachedFromWindow(View view) {}
}
