/*
 * A Runnable that, when run, passes the stored lifecycle object to one of five static methods of
 * b, chosen by the action code given at construction.
 */
package unnamed;

import com.ironsource.lifecycle.b;

public final class LifecycleRunnable implements Runnable {
    public final b lifecycle;
    public final int onAction;

    public LifecycleRunnable(b lifecycle, int action) {
        this.onAction = action;
        this.lifecycle = lifecycle;
    }

    @Override
    public final void run() {
        switch (this.onAction) {
            case 0:
                b.a(this.lifecycle);
                return;
            case 1:
                b.b(this.lifecycle);
                return;
            case 2:
                b.c(this.lifecycle);
                return;
            case 3:
                b.e(this.lifecycle);
                return;
            // Codes 0 to 3 select a, b, c and e; any other code, such as 4 or -1, selects d.
            default:
                b.d(this.lifecycle);
                return;
        }
    }
}
