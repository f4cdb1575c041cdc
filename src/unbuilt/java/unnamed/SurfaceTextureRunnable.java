/*
 * Runnable that calls one of four static methods on SurfaceTextureHelper with a stored helper.
 * Kinds 0, 1 and 2 select e, f and a, and any other kind selects g. Kind and helper are fixed at
 * construction, so one instance always performs the same call.
 */
package unnamed;

import com.discord.org.webrtc.SurfaceTextureHelper;

public final class SurfaceTextureRunnable implements Runnable {
    public final int kind;
    public final SurfaceTextureHelper helper;

    public SurfaceTextureRunnable(SurfaceTextureHelper surfaceTextureHelper, int i) {
        this.kind = i;
        this.helper = surfaceTextureHelper;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        SurfaceTextureHelper helper = this.helper;
        switch (kind) {
            case 0:
                SurfaceTextureHelper.e(helper);
                return;
            case 1:
                SurfaceTextureHelper.f(helper);
                return;
            case 2:
                SurfaceTextureHelper.a(helper);
                return;
            default:
                SurfaceTextureHelper.g(helper);
                return;
        }
    }
}
