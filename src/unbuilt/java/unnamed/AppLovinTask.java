/*
 * Runnable that calls one of three static methods of v3 on a stored target, picked by mode.
 */
package unnamed;

import com.applovin.impl.v3;

public final class AppLovinTask implements Runnable {
    public final int mode;
    public final v3 target;

    public AppLovinTask(v3 target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int mode = this.mode;
        v3 target = this.target;
        // Modes 0 and 1 select their own calls; every other mode value falls to the default.
        switch (mode) {
            case 0:
                v3.e(target);
                break;
            case 1:
                v3.g(target);
                break;
            default:
                v3.d(target);
                break;
        }
    }
}
