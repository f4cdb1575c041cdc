/*
 * Runnable that calls one of five static methods on b$b with the stored ad, chosen by the action
 * number given at construction.
 */
package unnamed;

import com.vungle.ads.b$b;

public final class ActionRunnable2 implements Runnable {
    public final int action;
    public final com.vungle.ads.b ad;

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.action) {
            case 0:
                b$b.e(this.ad);
                return;
            case 1:
                b$b.d(this.ad);
                return;
            case 2:
                b$b.a(this.ad);
                return;
            case 3:
                b$b.f(this.ad);
                return;
            // Every action outside 0 to 3, including negative values, lands here.
            default:
                b$b.b(this.ad);
                return;
        }
    }

    public ActionRunnable2(com.vungle.ads.b ad, int action) {
        this.action = action;
        this.ad = ad;
    }
}
