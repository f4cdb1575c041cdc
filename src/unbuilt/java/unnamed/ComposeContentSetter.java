/*
 * Installs composable content as an activity's content view. It reuses a ComposeContentView when
 * one is already the first child of the content frame. Otherwise it creates one and registers the
 * activity on the decor view as lifecycle, view-model-store and saved-state owner wherever none is
 * found. Then it sets the new view with wrap-content params.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.galvano.gw.R;

public abstract class ComposeContentSetter {
    /**
     * -2 is ViewGroup.LayoutParams.WRAP_CONTENT, used for both width and height.
     */
    public static final ViewGroup.LayoutParams wrapContentParams = new ViewGroup.LayoutParams(-2, -2);

    public static void setComposeContent(androidx.activity.b activity, ComposableContent content) {
        View childView = ((ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0);
        ComposeContentView composeView;
        if (childView instanceof ComposeContentView) {
            composeView = (ComposeContentView) childView;
        } else {
            composeView = null;
        }
        // The reused view only gets new content, and the decor-view tags are left as they are.
        if (composeView != null) {
            composeView.setParentCompositionContext(null);
            composeView.setContent(content);
        } else {
            ComposeContentView view = new ComposeContentView(activity);
            view.setParentCompositionContext(null);
            view.setContent(content);
            View decorView = activity.getWindow().getDecorView();
            // Owners already found from the decor view are kept; only missing ones are filled with
            // the activity, before setContentView attaches the view.
            if (ViewTreeLifecycle.getViewTreeLifecycleOwner(decorView) == null) {
                decorView.setTag(R.id.view_tree_lifecycle_owner, activity);
            }
            if (SdkInstanceProvider.findViewModelStoreOwner(decorView) == null) {
                decorView.setTag(R.id.view_tree_view_model_store_owner, activity);
            }
            if (ViewTreeSavedState.getSavedStateOwner(decorView) == null) {
                decorView.setTag(R.id.view_tree_saved_state_registry_owner, activity);
            }
            activity.setContentView(view, wrapContentParams);
        }
    }
}
