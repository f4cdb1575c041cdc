/*
 * Pairs a tag with a weak reference to a view, so getView returns null once the view has been
 * garbage collected.
 */
package unnamed;

import android.view.View;

import java.lang.ref.WeakReference;
import java.util.Objects;

/** Holds a view weakly, together with a tag. */
public final class WeakViewReference {
    public final WeakReference<View> viewRef;
    public final String tag;

    public WeakViewReference(View view, String tag) {
        // A null view is rejected here with NullPointerException.
        viewRef = new WeakReference<>(Objects.requireNonNull(view));
        this.tag = tag;
    }

    public View getView() {
        if (viewRef == null) {
            return null;
        } else {
            return viewRef.get();
        }
    }
}
