/*
 * Wraps another click listener and runs it first. It then reports the click with its data when
 * both weakly held targets are still alive. It does nothing once CrashGuard lists this object, and
 * passes any throwable to CrashGuard.
 */
package unnamed;

import android.view.View;

import java.lang.ref.WeakReference;

public final class TrackingClickListener implements View.OnClickListener {
   public View.OnClickListener delegate;
   public WeakReference viewRef;
   public WeakReference contextRef;
   public boolean initialized;
   public SettingsPayload data;

   @Override
   public void onClick(View view) {
      if (!CrashGuard.crashedObjects.contains(this)) {
         try {
            View.OnClickListener delegate = this.delegate;
            if (delegate != null) {
               delegate.onClick(view);
            }

            View targetView = (View)this.viewRef.get();
            // The view parameter is reused here, so from this line on it holds the contextRef
            // referent, not the clicked view.
            view = (View)this.contextRef.get();
            if (targetView == null || view == null) {
               return;
            }

            ViewEventTracker.trackClick(this.data, targetView, view);
         } catch (Throwable t) {
            CrashGuard.handleThrowable(this, t);
         }
      }
   }
}
