/*
 * Rebinds an EndIconHost to the edit text of a TextInputLayout. It detaches the shared text
 * watcher and focus listener from the old field, attaches the watcher to the new one, then
 * notifies the host's delegate and refreshes it.
 */
package unnamed;

import com.google.android.material.textfield.TextInputLayout;

public final class TextInputEditTextBinder {
    public final EndIconHost owner;

    public TextInputEditTextBinder(EndIconHost owner) {
        this.owner = owner;
    }

    public final void attachToLayout(TextInputLayout textInputLayout) {
        EndIconHost host = this.owner;
        InputTextWatcher textWatcher = host.textWatcher;
        // If the same field is already bound, it returns early so listeners are not added twice.
        if (host.editText == textInputLayout.getEditText()) {
            return;
        }
        if (host.editText != null) {
            host.editText.removeTextChangedListener(textWatcher);
            // The focus listener is cleared only while it is still the delegate's own, which
            // leaves any other listener in place.
            if (host.editText.getOnFocusChangeListener() == host.getDelegate().getFocusChangeListener()) {
                host.editText.setOnFocusChangeListener(null);
            }
        }
        host.editText = textInputLayout.getEditText();
        if (host.editText != null) {
            host.editText.addTextChangedListener(textWatcher);
        }
        host.getDelegate().onEditTextAttached(host.editText);
        host.refreshDelegate(host.getDelegate());
    }
}
