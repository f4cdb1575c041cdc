/*
 * Node that holds at most one session. It swaps in a new session found during start and stops the
 * current one on stop.
 */
package unnamed;

public final class SessionHolder2 extends NodeLink implements DisplayStyle, ReadObserverNode {
    public boolean sessionRequested;
    public SessionHandle session;

    @Override
    public final void onStartSession() {
        // After dispatch, the result is read from holder.value, which the registrar built with
        // code 16 can set; it may be null. The swap happens only when sessionRequested is true,
        // and the old session is stopped before the new one starts.
        ValueHolder holder = new ValueHolder(0);
        FragmentRegistrar listener = new FragmentRegistrar(16, holder, this);
        DescriptorBuilders.dispatch(this, listener);
        SessionHandle newSession = (SessionHandle) holder.value;

        if (this.sessionRequested) {
            SessionHandle oldSession = this.session;
            if (oldSession != null) {
                oldSession.stop();
            }
            if (newSession != null) {
                newSession.start();
            }
            this.session = newSession;
        }
    }

    @Override
    public final void onStopSession() {
        SessionHandle session = this.session;
        if (session != null) {
            session.stop();
        }
        // Cleared so that a later onStartSession does not call stop on the same session again.
        this.session = null;
    }
}
