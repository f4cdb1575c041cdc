/*
 * Holds a session context, a service configuration and a clock in final fields set once by the
 * constructor.
 */
package unnamed;

public final class ServiceBundle {

    public final SessionContext session;
    public final ServiceConfig config;
    public final ServiceClock clock;
    public ServiceBundle(SessionContext session, ServiceConfig config, ServiceClock clock) {
        this.session = session;
        this.config = config;
        this.clock = clock;
    }
}
