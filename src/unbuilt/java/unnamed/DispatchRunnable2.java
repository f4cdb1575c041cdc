/*
 * Runnable that calls one of two static methods on its owner's class, passing the owner: kind 0
 * selects d and any other kind selects c. Kind and owner are fixed at construction.
 */
package unnamed;

public final class DispatchRunnable2 implements Runnable {
    public final int kind;
    public final com.applovin.impl.sdk.d owner;

    public DispatchRunnable2(com.applovin.impl.sdk.d owner, int i) {
        this.kind = i;
        this.owner = owner;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        com.applovin.impl.sdk.d owner = this.owner;
        switch (kind) {
            case 0:
                com.applovin.impl.sdk.d.d(owner);
                return;
            default:
                com.applovin.impl.sdk.d.c(owner);
                return;
        }
    }
}
