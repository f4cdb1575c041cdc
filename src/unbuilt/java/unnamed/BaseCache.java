/*
 * Gives several unrelated helpers one shared `state` field, whose runtime type is fixed by the
 * constructor that built the instance: a listener-to-executor HashMap, a ConcurrentHashMap value
 * cache, an ff8 drawing config, a j69, a weak View reference, or a plain lock object. Each method
 * casts `state` to the type it expects, so it only works on an instance built by the matching
 * constructor and otherwise throws ClassCastException. The int constructor picks among Object,
 * y17, ConcurrentHashMap and Bundle.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import java.lang.ref.WeakReference;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

public abstract class BaseCache implements wa2, i89{
    public static MessageDigest messageDigest;
    /**
     * Assigned exactly once by every constructor; its type decides which of the methods below can
     * be called.
     */
    public final Object state;

    public abstract void setPosition(int position, long positionMs);

    public abstract int getBufferedCount();
    public abstract int getReadyCount();
    public abstract int getPendingCount();
    public abstract int getFailedCount();

    public abstract long getStartTime();
    public abstract long getEndTime();
    public abstract long getElapsedTime();
    public abstract t27 getLoadState();

    public abstract m87 getStatus();
    public abstract boolean isActive();
    public abstract void resetState();
    public abstract boolean isReady();

    public abstract int getRetryCount();
    public abstract int getMaxRetries();

    public abstract void onBindRequest(ry3 request, fr0 options);
    public abstract void onReleaseRequest(ry3 request);

    public abstract void releaseResources();

    public BaseCache(Object state) {
        this.state = state;
    }
    public BaseCache(j69 j69Var) {
        e72.z(j69Var);
        this.state = j69Var;
    }

    /**
     * Fills the HashMap from (a, b) pairs, treating a as the listener and b as its executor; a
     * listener that appears twice keeps whichever executor is put last.
     */
    public BaseCache(Set set) {
        this.state = new HashMap();
        synchronized (this) {
            for (cp7 cp7Var : (Set<cp7>) set) {
                synchronized (this) {
                    registerExecutor(cp7Var.a, cp7Var.b);
                }
            }
        }
    }
    /**
     * Called by getOrPutValue before it knows whether it will win the insert, so a value may be
     * created and then thrown away.
     */
    public abstract Object createValue();

    /**
     * Needs a ConcurrentHashMap state (kind 10). A hit returns at once. On a miss, two threads may
     * both create values, but putIfAbsent keeps only the first. Only the thread whose insert
     * succeeds gets null back and runs the loop, calling W on every index whose U equals cp9.f.
     * The loser returns the stored winner.
     */
    public Object getOrPutValue(pp9 pp9Var, hn hnVar){
        ConcurrentHashMap concurrentHashMap = (ConcurrentHashMap) state;
        Object obj = concurrentHashMap.get(pp9Var);
        if (obj != null) {
            return obj;
        }
        Object obj2 = createValue();
        Object putIfAbsent = concurrentHashMap.putIfAbsent(pp9Var, obj2);
        if (putIfAbsent == null){
            int O = hnVar.O();
            for (int i = 0; i < O; i++) {
                if (cp9.f.equals(hnVar.U(i))){
                    hnVar.W(i);
                }
            }
            return obj2;
        }
        return putIfAbsent;
    }

    @Override
    public tw8 A() {
        throw null;
    }

    @Override
    public t59 U() {
        throw null;
    }

    /**
     * Synchronized on this, like notifyExecutors, so registration never interleaves with
     * iteration; re-registering a listener replaces its executor.
     */
    public synchronized void registerExecutor(Object listener, Executor executor) {
        ((HashMap) state).put(listener, executor);
    }
    /**
     * Posts one ld7 task per listener to that listener's own executor. The tasks run
     * asynchronously and follow HashMap order, not registration order.
     */
    public synchronized void notifyExecutors(final bo7 bo7Var) {
        Set<Map.Entry> set = ((HashMap) state).entrySet();
        for (final Map.Entry entry : set) {
            Object key = entry.getKey();
            ((Executor) entry.getValue()).execute(new ld7(4, bo7Var, key));
        }
    }

    @Override
    public ge0 q0() {
        throw null;
    }

    @Override
    public jm4 t() {
        throw null;
    }

    @Override
    public Context V() {
        throw null;
    }

    public void drawContent(mt2 drawScope, float size, long color) {
        t90 scope = drawScope.a;
        ff8 config = (ff8) state;
        boolean isReversed = config.a_4;
        // A NaN size means no size was given, so the scale comes from nb7.k using the reversed
        // flag and the scope size.
        float scaleValue = Float.isNaN(size)
                ? nb7.k(drawScope, isReversed, scope.b())
                : drawScope.a0(size);

        float colorFactor = ((Number) ((ni) config.c).d()).floatValue();
        // A factor of zero or less skips drawing entirely.
        if (colorFactor > 0.0f) {
            long adjustedColor = uf0.c(color, colorFactor);

            if (isReversed) {

                float clipWidth = tq4.d(scope.b());
                float clipHeight = tq4.b(scope.b());
                pq7 layer = scope.b;
                long savedSize = layer.r();
                // The calls around the draw form a pair: z restores the value read by r, so
                // dropping either side leaves the layer changed for later draws.
                layer.p().n();

                ((pq7) ((tn6) layer.b).b).p().g(0.0f, 0.0f, clipWidth, clipHeight, 1);

                q91.D(drawScope, adjustedColor, scaleValue, 0L, 124);

                layer.p().i();
                layer.z(savedSize);
            } else {
                q91.D(drawScope, adjustedColor, scaleValue, 0L, 124);
            }
        }
    }

    /**
     * Sets up the ff8 config that drawContent reads; c starts from hz0.F(0.0f).
     */
    public BaseCache(zf3 animatable, boolean isReversed) {
        ff8 config = new ff8();
        config.a_4 = isReversed;
        config.b = animatable;
        config.c = hz0.F(0.0f);
        config.d = new ArrayList();
        this.state = config;
    }

    /**
     * Needs a j69 state; it passes field g to j69.g before calling zzg on it.
     */
    public void flushPending() {
        t59 u = ((j69) this.state).g;
        j69.g(u);
        u.zzg();
    }

    public BaseCache(View view) {
        // Holds the view weakly, so this object never keeps it from being collected.
        this.state = new WeakReference(view);
    }

    /**
     * Lazily creates one static MD5 digest shared by all instances, locking on state. Returns null
     * if the algorithm is unavailable.
     */
    public MessageDigest getMessageDigest() {
        synchronized (state) {
            if (messageDigest == null) {
                for (int i = 0; i < 2; i++) {
                    try {
                        messageDigest = MessageDigest.getInstance("MD5");
                    } catch (NoSuchAlgorithmException ignored) {
                    }
                }
            }
            return messageDigest;
        }
    }

    // The kind selects which backing state object is created.
    public BaseCache(int kind) {
        // For example, 10 gives the map getOrPutValue needs, while any unlisted kind such as 0
        // gives a Bundle.
        switch (kind) {
            case 5:
                state = new Object();
                return;
            case 8:
                state = new y17();
                return;
            case 10:
                state = new ConcurrentHashMap<>();
                return;
            default:
                state = new Bundle();
                return;
        }
    }
}
