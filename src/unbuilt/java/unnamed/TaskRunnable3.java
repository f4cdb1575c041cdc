/*
 * A Runnable whose type code picks one deferred job, which reads two stored objects and a
 * timestamp. Type 0 tracks sessions in the shared FbCacheState, starting, ending or extending the
 * current session based on the time gap. Type 1 sends an output event to a player's listeners.
 * Type 2, type 3 and any other type pass their fields to static ad-SDK helpers. Each constructor
 * fixes the field layout, so first and second must hold the types its branch casts to.
 */
package unnamed;

import android.content.Context;

import com.unity3d.mediation.LevelPlayAdError;

public final class TaskRunnable3 implements Runnable {

    /**
     * Types 0 through 3 have their own branches. Any other value takes the default branch.
     */
    public final int type;

    public final Object first;

    public final Object second;

    /**
     * The timestamp each branch passes on. For type 0 it is compared with the session's last event
     * time.
     */
    public final long time;

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                long currentTimeMillis = this.time;
                String str = (String) this.first;
                Context context = (Context) this.second;
                CacheEntry logData = FbCacheState.currentSession;
                Long lastTime = logData == null ? null : (Long) logData.lastEventTime;
                // With no session yet, one begins at this time and a start is logged. A session
                // that has no last event time is neither ended nor counted here; it is only
                // stamped below.
                if (FbCacheState.currentSession == null) {
                    FbCacheState.currentSession = new CacheEntry(Long.valueOf(currentTimeMillis), null);
                    FbEventLogger.logSessionStart(context, str, FbCacheState.sessionSource);
                } else if (lastTime != null) {
                    long elapsed = currentTimeMillis - lastTime.longValue();
                    com.facebook.internal.x settings = com.facebook.internal.a0.b(com.facebook.u.b());
                    // The timeout in seconds is settings.b when the lookup returns an object, and
                    // 60 otherwise. With 60, a gap of 61000 ends the session and starts a new one,
                    // while a gap of 5000 only adds an interruption. Gaps of 1000 or less change
                    // nothing.
                    if (elapsed > (settings == null ? 60 : settings.b) * 1000) {
                        FbEventLogger.logSessionEnd(str, FbCacheState.currentSession, FbCacheState.sessionSource);
                        FbEventLogger.logSessionStart(context, str, FbCacheState.sessionSource);
                        FbCacheState.currentSession = new CacheEntry(Long.valueOf(currentTimeMillis), null);
                    } else if (elapsed > 1000L) {
                        CacheEntry session = FbCacheState.currentSession;
                        if (session != null) {
                            session.interruptionCount++;
                        }
                    }
                }
                // Whichever branch ran, the current session gets this call's time as its last
                // event time and is then saved.
                CacheEntry latest = FbCacheState.currentSession;
                if (latest != null) {
                    latest.lastEventTime = Long.valueOf(currentTimeMillis);
                }
                CacheEntry toSave = FbCacheState.currentSession;
                if (toSave != null) {
                    toSave.save();
                    return;
                }
                return;
            case 1:
                EventSource eventSource = (EventSource) this.first;
                Object output = this.second;
                long eventTime = this.time;
                SessionContainer sessionContainer = eventSource.sessionContainer;
                PlayerCore player = sessionContainer.player;
                EventListenerSet eventListeners = player.eventListeners;
                ListenerToken token = eventListeners.newToken();
                // Every event listener receives the output event under a fresh token. The extra
                // player-listener call with code 26 fires only when this output is the player's
                // current output.
                eventListeners.dispatch(token, 26, new OutputEvent(token, output, eventTime));
                if (player.currentOutput == output) {
                    player.playerListeners.sendEvent(26, new ListenerCall(9));
                    return;
                }
                return;
            case 2:
                com.ironsource.gl.u((com.ironsource.gl) this.first, this.time, (LevelPlayAdError) this.second);
                return;
            case 3:
                com.applovin.impl.h2.d((com.applovin.impl.h2) this.first, (Context) this.second, this.time);
                return;
            default:
                com.applovin.impl.z4.a((com.applovin.impl.z4) this.first, (Thread) this.second, this.time);
                return;
        }
    }

    /**
     * The type 0 constructor stores the string in first and the context in second, matching the
     * casts in run.
     */
    public TaskRunnable3(Context context, long time, String str) {
        this.type = 0;
        this.first = str;
        this.second = context;
        this.time = time;
    }

    /**
     * The general form: the caller supplies the type, so first and second must match that branch's
     * casts.
     */
    public TaskRunnable3(Object first, Object second, long time, int type) {
        this.type = type;
        this.first = first;
        this.second = second;
        this.time = time;
    }

    public TaskRunnable3(com.ironsource.gl glInstance, long time, LevelPlayAdError levelPlayAdError) {
        this.type = 2;
        this.first = glInstance;
        this.time = time;
        this.second = levelPlayAdError;
    }
}
