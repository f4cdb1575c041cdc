/*
 * Runs one of two static entry points on an applovin e0 target: i for kind 0 and j for any other
 * kind.
 */
package unnamed;

public final class DelegatingRunnable2 implements Runnable {

    public final int kind;
    public final com.applovin.impl.e0 target;

    public DelegatingRunnable2(com.applovin.impl.e0 target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        com.applovin.impl.e0 target = this.target;
        switch (kind) {
            case 0:
                com.applovin.impl.e0.i(target);
                break;
            default:
                // Every kind other than 0 ends up here.
                com.applovin.impl.e0.j(target);
        }

    }
}
