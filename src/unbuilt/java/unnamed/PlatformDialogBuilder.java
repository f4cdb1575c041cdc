/*
 * Collects dialog settings in public mutable fields, then builds the ConfirmDialog on the UI
 * thread while the calling thread waits. build posts a SwitchRunnable of kind 15 that receives
 * this builder and a lock. It then blocks in lock.await and returns whatever the runnable left in
 * lock.content.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

public final class PlatformDialogBuilder {

    public CharSequence title;
    public CharSequence message;
    public CharSequence subMessage;
    public int titleGravity;
    public int messageGravity;
    public int iconResId;
    public CharSequence checkboxText;
    public String positiveText;
    public String negativeText;
    public DialogInterface.OnClickListener positiveListener;
    public DialogInterface.OnClickListener negativeListener;
    public DialogClickListener2 positiveAction;
    public DialogClickListener2 negativeAction;
    public boolean cancelable = true;
    public boolean closeOnTouchOutside = false;
    /**
     * Resolved by resource name when the builder is constructed.
     */
    public int closeButtonResId = AndroidUtils.getResourceId("joyple_dialog_cancel_btn", "drawable");
    public boolean showCloseButton = false;
    public boolean showCheckbox = false;
    public final Context context;

    public PlatformDialogBuilder(Context context) {
        this.context = context;
    }

    public final ConfirmDialog build() {
        MutexLock lock = new MutexLock();
        ClassTagUtils.runOnUiThread(new SwitchRunnable(15, this, lock));
        lock.await();
        return (ConfirmDialog) lock.content;
    }
}
