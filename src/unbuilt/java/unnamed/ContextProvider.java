/*
 * Holds an Android Context in a public final field as a ContextSource.
 */
package unnamed;

import android.content.Context;

public final class ContextProvider implements ContextSource {

    public final Context context;

    public ContextProvider(Context context) {
        this.context = context;
    }
}
