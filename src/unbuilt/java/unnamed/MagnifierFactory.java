/*
 * Two shared factory instances that wrap a platform Magnifier for a view. Kind 0 produces a
 * PlatformMagnifier and reports false for usesModernMagnifier. Any other kind produces a
 * ZoomPlatformMagnifier and reports true.
 */
package unnamed;

import android.view.View;
import android.widget.Magnifier;

public final class MagnifierFactory implements MagnifierProvider {
    public final int kind;
    public static final MagnifierFactory legacyFactory = new MagnifierFactory(0);
    public static final MagnifierFactory modernFactory = new MagnifierFactory(1);

    public MagnifierFactory(int i) {
        this.kind = i;
    }

    @Override // unnamed.MagnifierProvider
    public final boolean usesModernMagnifier() {
        switch (this.kind) {
            case 0:
                return false;
            default:
                return true;
        }
    }

    /**
     * Only the view reaches the Magnifier constructor; properties and density do not affect the
     * result.
     */
    @Override // unnamed.MagnifierProvider
    public final MagnifierHandle create(View view, long properties, DensityScale density) {
        switch (this.kind) {
            case 0:
                return new PlatformMagnifier(new Magnifier(view));
            default:
                return new ZoomPlatformMagnifier(new Magnifier(view));
        }
    }
}
