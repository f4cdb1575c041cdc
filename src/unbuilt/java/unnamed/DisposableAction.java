/*
 * A single DisposableHandle whose dispose runs one of nine cleanup actions, chosen by the kind
 * stored with the target. The target is cast to the type that kind expects, so a mismatched pair
 * fails with ClassCastException only when dispose runs.
 */
package unnamed;

import android.view.View;

import com.galvano.gw.R;

public final class DisposableAction implements DisposableHandle {

    public final Object target;
    public final int kind;

    public DisposableAction(Object target, int i) {
        this.kind = i;
        this.target = target;
    }

    @Override
    public final void dispose() {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                DisposeCallback callback = (DisposeCallback) target;
                callback.onDispose.invoke();
                return;
            case 1:
                DialogWrapper dialog = (DialogWrapper) target;
                dialog.dismiss();
                dialog.dialogLayout.disposeComposition();
                return;
            case 2:
                PopupState popupState = (PopupState) target;
                popupState.disposeComposition();
                popupState.setTag(R.id.view_tree_lifecycle_owner, null);
                popupState.windowManager.removeViewImmediate(popupState);
                return;
            case 3:
                ((RemovableEntry) target).remove();
                return;
            case 4:
                AnchoredPopup popup = (AnchoredPopup) target;
                popup.positionCallback = null;
                View view = popup.anchorView;
                // Removing a listener from a dead ViewTreeObserver throws IllegalStateException,
                // which is why isAlive is checked first.
                if (view.getViewTreeObserver().isAlive()) {
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(popup.layoutListener);
                }
                if (popup.isShowing()) {
                    popup.dismiss();
                }
                ScreenRegistry.entries.remove("CustomTextFild_Position");
                return;
            case 5:
                ((Releasable) target).release();
                return;
            case 6:
                ((ObserverHolder) target).observer = null;
                return;
            case 7:
                EntryStack stack = (EntryStack) target;
                // The size is read once, so removeLast runs exactly that many times even though
                // the stack shrinks during the loop.
                int i = stack.entries.getSize();
                for (int i2 = 0; i2 < i; i2++) {
                    stack.removeLast();
                }
                return;
            // Every kind other than 0 through 7 stops the target as a Stoppable.
            default:
                ((Stoppable) target).stop();
                return;
        }
    }
}
