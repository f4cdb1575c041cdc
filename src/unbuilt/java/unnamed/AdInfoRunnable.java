/*
 * Runnable that passes a stored ad info object and observer to one of two static methods on the
 * observer's class, chosen by kind: 0 calls g and any other value calls f. Kind, observer and info
 * are all fixed at construction.
 */
package unnamed;

import com.unity3d.mediation.LevelPlayAdInfo;

public final class AdInfoRunnable implements Runnable {
    public final int kind;
    public final com.ironsource.ol manager;
    public final LevelPlayAdInfo info;

    public AdInfoRunnable(com.ironsource.ol observer, LevelPlayAdInfo adInfo, int i) {
        this.kind = i;
        this.manager = observer;
        this.info = adInfo;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int kind = this.kind;
        LevelPlayAdInfo info = this.info;
        com.ironsource.ol manager = this.manager;
        switch (kind) {
            case 0:
                com.ironsource.ol.g(manager, info);
                return;
            default:
                com.ironsource.ol.f(manager, info);
                return;
        }
    }
}
