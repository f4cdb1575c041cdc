/*
 * Session fixed in a failed state that carries only its error. It reports the default id, state
 * code 1, no config, no reuse and no required features, and it ignores listener registration.
 */
package unnamed;

import java.util.UUID;

public final class FailedSession implements Session {
    public final SessionError error;

    public FailedSession(SessionError error) {
        this.error = error;
    }

    @Override
    public final UUID getId() {
        return SessionIds.DEFAULT_ID;
    }

    @Override
    public final boolean isReusable() {
        return false;
    }

    @Override
    public final SessionConfig getConfig() {
        return null;
    }

    @Override
    public final void addListener(SessionListener listener) {
    }

    @Override
    public final void removeListener(SessionListener listener) {
    }

    @Override
    public final boolean requiresFeature(String str) {
        return false;
    }

    @Override
    public final SessionError getError() {
        return this.error;
    }

    @Override
    public final int getState() {
        return 1;
    }
}
