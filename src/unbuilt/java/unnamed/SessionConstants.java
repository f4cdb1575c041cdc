package unnamed;

/**
 * Defines the keys used when storing and retrieving session data.
 */
public abstract class SessionConstants {

    /**
     * {@link PreferenceKey} which represents the Session ID
     */
    public static final PreferenceKey sessionIdKey = new PreferenceKey("session_id");
}
