/*
 * Saves state in one of two ways chosen by the constructor: kind 0 wraps an AppCompatActivity, and
 * kind 1 holds an insertion-ordered set of class names and registers itself under
 * androidx.savedstate.Restarter when created.
 */
package unnamed;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.LinkedHashSet;

public final class SavedStateProvider implements StateSaver {

    public final int kind;
    public final Object state;

    public SavedStateProvider(StateRegistry registry) {
        this.kind = 1;
        state = new LinkedHashSet();
        registry.registerProvider("androidx.savedstate.Restarter", this);
    }

    public SavedStateProvider(AppCompatActivity appCompatActivity) {
        this.kind = 0;
        state = appCompatActivity;
    }

    @Override
    public final Bundle saveState() {
        // Kind 0 returns an empty bundle after reading the activity's delegate; every other kind
        // stores the set as classes_to_restore, keeping insertion order.
        switch (kind) {
            case 0: {
                Bundle bundle = new Bundle();
                ((AppCompatActivity) state).getDelegate();
                return bundle;
            }
            default: {
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("classes_to_restore", new ArrayList<>((LinkedHashSet) state));
                return bundle;
            }
        }
    }
}
