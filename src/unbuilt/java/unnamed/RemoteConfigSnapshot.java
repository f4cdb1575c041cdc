/*
 * Immutable holder that bundles settings, a JSON payload and a context. All instances share one
 * PoolProvider built with the argument 3.
 */
package unnamed;

import org.json.JSONObject;

public final class RemoteConfigSnapshot {

    /**
     * Being static, the pool is created once when the class initializes and is shared by every
     * snapshot.
     */
    public static final PoolProvider sharedPool = new PoolProvider(3);
    public final ConfigSettings settings;
    public final JSONObject payload;
    public final ConfigContext context;

    public RemoteConfigSnapshot(ConfigSettings settings, JSONObject payload, ConfigContext context) {
        this.settings = settings;
        this.payload = payload;
        this.context = context;
    }
}
