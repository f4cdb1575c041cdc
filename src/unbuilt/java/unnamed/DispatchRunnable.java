/*
 * Bundles a target object with an integer kind so that one Runnable class can carry many different
 * deferred actions. When run, it casts target to the type that kind expects and either passes it
 * to the matching static method or calls an instance method on it. The pairing is fixed at
 * construction and never changes.
 */
package unnamed;

import android.content.SharedPreferences;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.ru$b;
import com.unity3d.ironsourceads.InitListener;

import java.util.ArrayList;

public final class DispatchRunnable implements Runnable {
    /**
     * Selects the action in run(); values 0 to 23 each have their own case, and every other value
     * falls to the default.
     */
    public final int kind;
    /**
     * Its runtime type must match what kind expects, or the cast in run() throws
     * ClassCastException.
     */
    public final Object target;

    /**
     * Takes target before kind; neither is checked here, so a mismatch only shows up when run()
     * executes.
     */
    public DispatchRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                com.ironsource.pd.i((com.ironsource.pd)target);
                break;
            case 1:
                com.inmobi.media.qe.a((com.inmobi.media.qe)target);
                break;
            // Commits the editor's pending preference changes synchronously, on whatever thread
            // runs this task.
            case 2:
                ((SharedPreferences.Editor)target).commit();
                break;
            case 3:
                com.ironsource.ru.f((com.ironsource.ru)target);
                break;
            case 4:
                com.ironsource.gi callbackTarget = (com.ironsource.gi)target;
                com.ironsource.ru.b(callbackTarget);
                break;
            case 5:
                ru$b innerTarget = (ru$b)target;
                ru$b.b(innerTarget);
                break;
            case 6:
                ((com.applovin.impl.a)target).b();
                break;
            case 7:
                com.inmobi.media.u0.a((com.inmobi.media.u0)target);
                break;
            case 8:
                ((com.inmobi.media.u2.b)null).a((ArrayList)target);
                break;
            case 9:
                com.inmobi.media.ub.a((com.inmobi.media.ub)target);
                break;
            case 10:
                InitListener initListener = (InitListener)target;
                com.ironsource.uj.b(initListener);
                break;
            case 11:
                com.applovin.impl.v.k((com.applovin.impl.v)target);
                break;
            case 12:
                com.inmobi.media.v4.a((com.inmobi.media.v4)target);
                break;
            case 13:
                com.applovin.impl.v4.b((com.applovin.impl.v4)target);
                break;
            case 14:
                com.applovin.impl.w1.a((com.applovin.impl.w1)target);
                break;
            case 15:
                com.applovin.impl.w5.e((com.applovin.impl.w5)target);
                break;
            case 16:
                com.inmobi.media.we.a((com.inmobi.media.we)target);
                break;
            case 17:
                com.applovin.impl.x5.l((com.applovin.impl.x5)target);
                break;
            case 18:
                com.ironsource.xr.c((com.ironsource.sr)target);
                break;
            case 19:
                com.inmobi.media.y1.a((com.inmobi.media.y1)target);
                break;
            case 20:
                com.applovin.impl.y5.h((com.applovin.impl.y5)target);
                break;
            case 21:
                com.ironsource.ls stateTarget = (com.ironsource.ls)target;
                com.ironsource.yr.f(stateTarget);
                break;
            // Kinds 21 to 23 all call into the same yr class, each with a different argument type:
            // an ls, an IronSourceError, and a qr.
            case 22:
                IronSourceError error = (IronSourceError)target;
                com.ironsource.yr.k(error);
                break;
            case 23:
                com.ironsource.qr resultTarget = (com.ironsource.qr)target;
                com.ironsource.yr.h(resultTarget);
                break;
            // Catches every kind outside 0 to 23, negatives included, and treats target as a z0 on
            // which notifyDataSetChanged is called.
            default:
                ((com.applovin.impl.z0)target).notifyDataSetChanged();
        }

    }
}
