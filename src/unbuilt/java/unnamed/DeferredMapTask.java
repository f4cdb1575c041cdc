/*
 * Runnable that postpones one static call taking the stored map and key; the kind fixed at
 * construction picks which of two helpers runs.
 */
package unnamed;

import java.util.Map;

public final class DeferredMapTask implements Runnable {
    public final int kind;
    public final Map map;
    public final String key;

    public DeferredMapTask(int i, String str, Map map2) {
        this.kind = i;
        this.map = map2;
        this.key = str;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                com.inmobi.media.i8.a(this.map, this.key);
                return;
            // Every kind other than 0, negatives included, lands here.
            default:
                com.inmobi.media.x6.a(this.map, this.key);
                return;
        }
    }
}
