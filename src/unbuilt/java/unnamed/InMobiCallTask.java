/*
 * Runnable that passes a stored flag and string, together with the stored target, to one of two
 * static n6 methods.
 */
package unnamed;

import com.inmobi.media.n6;

public final class InMobiCallTask implements Runnable {
    public final int mode;
    public final n6 target;
    public final boolean flag;
    public final String value;

    public InMobiCallTask(n6 target, boolean flag, String value, int mode) {
        this.mode = mode;
        this.target = target;
        this.flag = flag;
        this.value = value;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int mode = this.mode;
        String value = this.value;
        boolean flag = this.flag;
        n6 target = this.target;
        // Mode 0 selects n6.a; every other mode, not just 1, selects n6.b with the same arguments.
        switch (mode) {
            case 0:
                n6.a(target, flag, value);
                break;
            default:
                n6.b(target, flag, value);
                break;
        }
    }
}
