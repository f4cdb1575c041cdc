/*
 * Defers an initialization call. It captures the request, helper, context, loader and listener,
 * and run() forwards all five to one of two static c methods chosen by kind.
 */
package unnamed;

import android.content.Context;

import com.ironsource.ul$a;
import com.ironsource.ul$b;
import com.unity3d.mediation.LevelPlayInitListener;
import com.unity3d.mediation.LevelPlayInitRequest;

public final class InitTask implements Runnable {
    public final LevelPlayInitRequest request;
    public final com.ironsource.kr helper;
    public final Context context;
    public final com.ironsource.ib loader;
    public final LevelPlayInitListener listener;
    /**
     * Fixed at construction; only the value 0 is treated specially.
     */
    public final int kind;

    public InitTask(LevelPlayInitRequest request, com.ironsource.kr helper, Context context, com.ironsource.ib loader, LevelPlayInitListener listener, int kind) {
        this.kind = kind;
        this.request = request;
        this.helper = helper;
        this.context = context;
        this.loader = loader;
        this.listener = listener;
    }

    @Override
    public final void run() {
        // Only 0 selects ul$a; every other value, negatives included, goes to ul$b with the same
        // five arguments.
        switch (kind) {
            case 0:
                ul$a.c(this.request, this.helper, this.context, this.loader, this.listener);
                break;
            default:
                ul$b.c(this.request, this.helper, this.context, this.loader, this.listener);
        }
    }
}
