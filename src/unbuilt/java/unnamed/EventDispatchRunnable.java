/*
 * Defers one of several event deliveries. Each constructor stores a target, an argument, an int
 * flag and a kind, and run() casts target and argument to the types that kind needs and passes the
 * flag along. The two constructors differ only in parameter order. Kinds 4, 6, 7, 8 and the
 * default call static methods on other SDK classes, while kinds 0, 1, 2, 3 and 5 deliver directly
 * to listeners or dispatchers.
 */
package unnamed;

import android.os.Bundle;
import android.util.Pair;

import com.applovin.mediation.nativeAds.adPlacer.MaxAdPlacer;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinPostbackListener;

import java.util.Collection;
import java.util.concurrent.CopyOnWriteArraySet;

public final class EventDispatchRunnable implements Runnable {
  public final int kind;
  public final int flag;
  public final Object target;
  public final Object argument;

  public EventDispatchRunnable(Object target, int flag, Object argument, int kind) {
    this.kind = kind;
    this.target = target;
    this.flag = flag;
    this.argument = argument;
  }

  public EventDispatchRunnable(Object target, Object argument, int flag, int kind) {
    this.kind = kind;
    this.target = target;
    this.argument = argument;
    this.flag = flag;
  }

  @Override
  public void run() {
    switch (kind) {
      case 4:
        MaxAdPlacer.b((MaxAdPlacer) target, flag, (Collection) argument);
        return;
      case 2:
        ((EventReceiver) argument).onEvent(((EventPair) target).first, ((EventPair) target).second, flag);
        return;
      case 7:
        com.applovin.impl.l2.G((AppLovinAdRewardListener) target, (AppLovinAd) argument, flag);
        return;
      case 3:
        CopyOnWriteArraySet set = (CopyOnWriteArraySet) target;
        ListenerEvent event = (ListenerEvent) argument;
        // Notifies every entry that is not released and marks it as having a pending event.
        // Iterating a CopyOnWriteArraySet walks a snapshot, so entries added or removed during
        // delivery do not disturb the loop. A flag of -1 marks the entry pending without adding a
        // flag.
        for (ListenerEntry entry : (CopyOnWriteArraySet<ListenerEntry>) set) {
          if (!entry.released) {
            if (flag != -1) {
              entry.flags.add(flag);
            }

            entry.pendingEvent = true;
            event.invoke(entry.listener);
          }
        }

        return;
      case 6:
        com.ironsource.id.J((com.ironsource.id) target, flag, (String) argument);
        return;
      case 1:
        ((MessageTarget) ((ListenerBox) target).delegate).onMessage(flag, argument);
        return;
      case 5:
        EventRelay relay = (EventRelay) target;
        // The pair supplies the Integer and the MediaPeriodId, which are passed with the flag to
        // the source's event dispatcher.
        Pair pair = (Pair) argument;
        ((EventListenerSet) ((MediaSourceHolder) relay.source).eventDispatcher).dispatch((Integer) pair.first, (MediaPeriodId) pair.second, flag);
        return;
      case 8:
        com.applovin.impl.l2.s((AppLovinPostbackListener) target, (String) argument, flag);
        return;
      // The default appears before case 0 in the source, but it still covers only the kinds with
      // no matching case, because the order of cases does not affect matching.
      default:
        com.inmobi.media.p1.a((com.inmobi.media.p1) target, (com.inmobi.media.ub) argument, flag);
        return;
      case 0:
        ((ScrollEventListener) target).onGreatestScrollPercentageIncreased(flag, (Bundle) argument);
        return;
    }
  }
}
