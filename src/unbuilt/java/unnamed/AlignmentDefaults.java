/*
 * Builds one shared Alignment when the class loads. It starts empty, and on API level 31 or higher
 * it is combined with the vertical and then the horizontal layout constants.
 */
package unnamed;

import android.os.Build;

public abstract class AlignmentDefaults {
    public static final Alignment contentAlignment;

    static {
        int sdkVersion = Build.VERSION.SDK_INT;
        Alignment base = AlignmentBase.EMPTY;
        if (sdkVersion >= 31) {
            Alignment a1 = androidx.compose.ui.layout.a.a(base, AlignmentConstants.verticalLayout);
            base = androidx.compose.ui.layout.a.a(a1, AlignmentConstants.horizontalLayout);
        }
        contentAlignment = base;
    }
}
