/*
 * Runnable that, when run, calls one of five static p1 methods on the stored target, chosen by the
 * op code given at construction. It keeps no other state, so an instance runs the same operation
 * every time.
 */
package unnamed;

public final class TaskRunnable implements Runnable {

    public final int op;
    public final com.inmobi.media.p1 target;

    public TaskRunnable(com.inmobi.media.p1 target, int op) {
        this.op = op;
        this.target = target;
    }

    @Override
    public final void run() {
        // Codes 0 to 3 map to e, g, f and c in turn; every other code, negatives included, falls
        // through to d.
        switch (this.op) {
            case 0:
                com.inmobi.media.p1.e(this.target);
                return;
            case 1:
                com.inmobi.media.p1.g(this.target);
                return;
            case 2:
                com.inmobi.media.p1.f(this.target);
                return;
            case 3:
                com.inmobi.media.p1.c(this.target);
                return;
            default:
                com.inmobi.media.p1.d(this.target);
                return;
        }
    }
}
