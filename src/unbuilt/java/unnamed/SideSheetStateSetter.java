/*
 * One class that serves three callback roles, each casting the shared target to a different type.
 * apply sets a SideSheetBehavior state. invoke reports a media item transition to a
 * PlayerListener. onResult handles a BirthdayFormState request result. Only the method that
 * matches the constructor and target actually used works; the others fail with ClassCastException.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewParent;

import com.galvano.platform.account.ui.JoypleMainActivity;
import com.galvano.platform.account.ui.custom.LocalTextView;

import java.lang.ref.Reference;
import java.util.WeakHashMap;

import com.google.android.material.sidesheet.SideSheetBehavior;

public final class SideSheetStateSetter implements StateCallback, ResultCallback, ValueDispatcher {

   public final int state;
    public final Object target;


    /**
     * Unlike the other constructor, the int comes first here.
     */
    public SideSheetStateSetter(int init, BirthdayFormState form) {
       this.state = init;
       this.target = form;
    }

    public SideSheetStateSetter(Object target, int state) {
       this.target = target;
       this.state = state;
    }

   @Override
   public final boolean apply(View view) {
      SideSheetBehavior behavior = (SideSheetBehavior)this.target;
      int state = this.state;
      // States 1 and 2 are rejected with, for example, "STATE_DRAGGING should not be set
      // externally."
      if(state != 1 && state != 2) {
         Reference viewRef = behavior.o;
         boolean hasView = false;
         if(viewRef != null) {
            Object referent = viewRef.get();
            if(referent != null) {
               hasView = true;
            }
         }

         // With no referenced view (a null reference or a cleared one), the state goes straight to
         // behavior.r.
         if(!hasView) {
            behavior.r(state);
            return true;
         } else {
            View child = (View)behavior.o.get();
            DeferredTask task = new DeferredTask(behavior, state, 4);
            ViewParent parent = child.getParent();
            // The task is posted only when the parent has a pending layout and the view is
            // attached, so it runs after that layout; otherwise it runs at once. Every path that
            // does not throw returns true.
            if(parent != null) {
               boolean layoutRequested = parent.isLayoutRequested();
               if(layoutRequested) {
                  WeakHashMap cache = ViewStateCache.CACHE;
                  boolean attached = ViewAttachCompat.isAttached(child);
                  if(attached) {
                     child.post(task);
                     return true;
                  }
               }
            }

            task.run();
            return true;
         }
      } else {
         String suffix = " should not be set externally.";
         StringBuilder builder = new StringBuilder("STATE_");
         String stateName;
         if(state == 1) {
            stateName = "DRAGGING";
         } else {
            stateName = "SETTLING";
         }

         String message = StringUtils.concatInto(stateName, suffix, builder);
         throw new IllegalArgumentException(message);
      }
   }

   @Override
   public final void invoke(Object listener) {
      MediaItemInfo item = (MediaItemInfo)this.target;
      // The stored int is passed on as the transition reason.
      int reason = this.state;
      ((PlayerListener)listener).onMediaItemTransition(item, reason);
   }

   @Override
   public final void onResult(JoypleResult result) {
      BirthdayFormState form = (BirthdayFormState)this.target;
      String configTag = ServerConfig.TAG;
      // The mode is written before the result is examined, so success and failure both change it.
      ServerConfigHolder.INSTANCE.mode = this.state;
      boolean success = result.success;
      int code = result.code;
      Activity activity = form.activity;
      if(!success) {
         // This path requires the form's activity to be a JoypleMainActivity. It runs
         // MainActivityTask mode 1 and resets the form before choosing the error display.
         JoypleMainActivity mainActivity = (JoypleMainActivity)activity;
         mainActivity.getClass();
         MainActivityTask task = new MainActivityTask(mainActivity, 1);
         ClassTagUtils.runTask(task);
         form.resetState();
         // Code -113 puts localized text in errorLabel and makes it visible (0 is View.VISIBLE),
         // with a null check at each step. Every other code shows an alert that includes the code.
         if(code == -113) {
            LocalTextView label = form.errorLabel;
            if(label != null) {
               LocalizationConfig config = LocalizationConfig.INSTANCE;
               String key = "errorui_common_duplemail_label_title";
               ConversionUtils.setLocalText(config, key, label);
            }

            LocalTextView visibleLabel = form.errorLabel;
            if(visibleLabel != null) {
               visibleLabel.setVisibilityWithUIThread(0);
            }
         } else {
            LocalizationConfig.INSTANCE.getClass();
            String key = "alert_enroll_unknown_label_title";
            String message = LocalizedStrings.get(key);
            SdkCleanup.showErrorAlert(activity, message, code);
         }
      } else {
         // On success the activity result is set to 15010 with no data Intent, then the form
         // completes.
         activity.setResult(15010, null);
         form.complete();
      }
   }
}
