/*
 * Serves one of two roles, fixed by the constructor, in shared fields. As a position clock, source
 * is the ClockSource, state the playback parameters, baseValue the position at the last rebase and
 * cachedValue the elapsedRealtime of that rebase. As a stored value, state is the PreferenceStore,
 * source the key and baseValue the default, with cachedValue caching what was read. Methods cast
 * fields to their own role's types, so calling one role's methods on the other kind of instance
 * can throw ClassCastException.
 */
package unnamed;

import android.content.SharedPreferences;
import android.os.SystemClock;

import java.util.Objects;

public final class PlaybackClock implements PositionClock {
    public final Object source;
    public Object state;
    public boolean started;
    public long cachedValue;
    public long baseValue;

    public PlaybackClock(ClockSource clockSource) {
        this.source = clockSource;
        this.state = PlaybackParams.DEFAULT;
    }

    public PlaybackClock(PreferenceStore store, String str, long j) {
        Objects.requireNonNull(store);
        this.state = store;
        Checks.checkNotEmpty(str);
        this.source = str;
        this.baseValue = j;
    }

    @Override
    public long getPositionUs() {
        long j = this.baseValue;
        if (this.started) {
            ((ClockSource) this.source).getClass();
            // Milliseconds since the last rebase; at any speed other than 1.0 they are scaled by
            // usPerMs, so 500 ms at usPerMs 1500 adds 750000 to baseValue.
            long elapsedRealtime = SystemClock.elapsedRealtime() - this.cachedValue;
            PlaybackParams params = (PlaybackParams) this.state;
            j += params.speed == 1.0f ? TimeUtil.msToUs(elapsedRealtime) : elapsedRealtime * params.usPerMs;
        }
        return j;
    }

    public void resetPosition(long j) {
        this.baseValue = j;
        if (this.started) {
            ((ClockSource) this.source).getClass();
            this.cachedValue = SystemClock.elapsedRealtime();
        }
    }

    @Override
    public void setPlaybackParameters(PlaybackParams params) {
        // Rebasing first fixes the position reached under the old speed, so time already elapsed
        // is not rescaled by the new parameters.
        if (this.started) {
            resetPosition(getPositionUs());
        }
        this.state = params;
    }

    public void start() {
        if (!this.started) {
            ((ClockSource) this.source).getClass();
            this.cachedValue = SystemClock.elapsedRealtime();
            this.started = true;
        }
    }

    public long downloadApk() {
        // The first call reads the stored value, defaulting to baseValue; later calls return the
        // cached copy without rereading.
        if (!this.started) {
            this.started = true;
            this.cachedValue = ((PreferenceStore) this.state).getPreferences().getLong((String) this.source, this.baseValue);
        }
        return this.cachedValue;
    }

    public void upload(long j) {
        SharedPreferences.Editor editor = ((PreferenceStore) this.state).getPreferences().edit();
        editor.putLong((String) this.source, j);
        // apply writes to disk in the background, while the cached copy is updated here directly.
        editor.apply();
        this.cachedValue = j;
    }

    @Override
    public PlaybackParams getPlaybackParameters() {
        return (PlaybackParams) this.state;
    }
}
