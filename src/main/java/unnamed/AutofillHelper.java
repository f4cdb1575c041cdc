/*
 * Reads a view's autofill id through View.getAutofillId, available from API 26.
 */
package unnamed;

import android.view.View;
import android.view.autofill.AutofillId;

public abstract class AutofillHelper {
    public static AutofillId autofillIdOf(View view) { return view.getAutofillId(); }
}
