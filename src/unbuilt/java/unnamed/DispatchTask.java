/*
 * Defers one of five static p1 calls on the target until run, choosing the call by action.
 */
package unnamed;

public final class DispatchTask implements Runnable {
    public final int action;
    public final com.inmobi.media.p1 target;

    public DispatchTask(com.inmobi.media.p1 target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void run() {
        int action = this.action;
        com.inmobi.media.p1 target = this.target;
        switch (action) {
            case 0:
                com.inmobi.media.p1.e(target);
                return;
            case 1:
                com.inmobi.media.p1.g(target);
                return;
            case 2:
                com.inmobi.media.p1.f(target);
                return;
            case 3:
                com.inmobi.media.p1.c(target);
                return;
            // Action codes 0 to 3 each pick their own call; any other value picks d.
            default:
                com.inmobi.media.p1.d(target);
                return;
        }
    }
}
