/*
 * Gives every activity lifecycle callback an empty body, so an instance can be registered as
 * activity lifecycle callbacks and ignores any event its subclass does not override.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import org.jetbrains.annotations.NotNull;

// Empty callbacks so subclasses override only the ones they need.
public abstract class ActivityLifecycleAdapter implements Application.ActivityLifecycleCallbacks {
   @Override
   public void onActivityCreated(@NotNull Activity activity, Bundle savedInstanceState) {
   }

   @Override
   public void onActivityDestroyed(@NotNull Activity activity) {
   }

   @Override
   public void onActivityPaused(@NotNull Activity activity) {
   }

   @Override
   public void onActivityResumed(@NotNull Activity activity) {
   }

   /**
    * The saved-state hook leaves outState untouched, so nothing is added to the saved bundle
    * unless a subclass writes to it.
    */
   @Override
   public void onActivitySaveInstanceState(@NotNull Activity activity, @NotNull Bundle outState) {
   }

   @Override
   public void onActivityStarted(@NotNull Activity activity) {
   }

   @Override
   public void onActivityStopped(@NotNull Activity activity) {
   }
}
