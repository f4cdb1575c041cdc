/*
 * Holds one process-wide ServiceContainer and, during class initialization, gives it a
 * ContextBoundService built from the application context.
 */
package unnamed;

import android.content.Context;

public abstract class SharedServiceHolder {
    public static final ServiceContainer services = new ServiceContainer();

    static {
        // Any exception here is swallowed, leaving contextService without this assignment.
        try {
            Object sharedInstance = ContextBoundService.instance;
            String configKey = ConfigConstants.CONFIG_KEY;
            Context appContext = AppContextHolder.instance.appContext;
            services.contextService = new ContextBoundService(appContext);
        } catch (Exception ignored) { }
    }
}
