/*
 * Builds eight endpoint URL strings once, when the class is first initialized: two under the
 * "account" section and six under "content". Each is produced by ArrayUtils.concat from the
 * section name, a fixed path and a fresh StringBuilder. The same static block calls
 * ConfigStore.getInstance().getValue for the matching section many times, so touching any field
 * here runs all of those lookups.
 */
package unnamed;

public abstract class ApiUrls {

    /**
     * Final and static, so each URL is fixed for the life of the loaded class; later config
     * changes do not alter it.
     */
    public static final String autoLoginUrl;
    public static final String adIdUrl;
    public static final String characterUrl;
    public static final String deleteCharacterUrl;
    public static final String friendsListUrl;
    public static final String addRelationUrl;
    public static final String updateTypeUrl;
    public static final String friendsSearchUrl;

    static {
        ConfigStore.getInstance().getValue("account");
        // A new StringBuilder is passed on every call, so no builder state carries over from one
        // URL to the next.
        autoLoginUrl = ArrayUtils.concat("account", "/v2/auto-login", new StringBuilder());
        ConfigStore.getInstance().getValue("account");
        ConfigStore.getInstance().getValue("account");
        ConfigStore.getInstance().getValue("account");
        ConfigStore.getInstance().getValue("account");
        ConfigStore.getInstance().getValue("account");
        ConfigStore.getInstance().getValue("account");
        ConfigStore.getInstance().getValue("account");
        ConfigStore.getInstance().getValue("account");
        ConfigStore.getInstance().getValue("account");
        ConfigStore.getInstance().getValue("account");
        ConfigStore.getInstance().getValue("account");
        ConfigStore.getInstance().getValue("account");
        ConfigStore.getInstance().getValue("account");
        ConfigStore.getInstance().getValue("account");
        ConfigStore.getInstance().getValue("account");
        adIdUrl = ArrayUtils.concat("account", "/collect/ad-id", new StringBuilder());
        ConfigStore.getInstance().getValue("account");
        ConfigStore.getInstance().getValue("account");
        ConfigStore.getInstance().getValue("account");
        ConfigStore.getInstance().getValue("account");
        // From here the section switches to "content", and the six content URLs are built back to
        // back.
        ConfigStore.getInstance().getValue("content");
        characterUrl = ArrayUtils.concat("content", "/v2/users/character", new StringBuilder());
        deleteCharacterUrl = ArrayUtils.concat("content", "/v2/users/character/delete", new StringBuilder());
        friendsListUrl = ArrayUtils.concat("content", "/users/friends/list", new StringBuilder());
        addRelationUrl = ArrayUtils.concat("content", "/users/friends/add-relation", new StringBuilder());
        updateTypeUrl = ArrayUtils.concat("content", "/users/friends/update-type", new StringBuilder());
        friendsSearchUrl = ArrayUtils.concat("content", "/users/friends/search", new StringBuilder());
        // These trailing lookups run after every field is assigned, but an exception from them
        // would still fail class initialization and leave all eight URLs unreachable.
        ConfigStore.getInstance().getValue("content");
        ConfigStore.getInstance().getValue("content");
        ConfigStore.getInstance().getValue("content");
        ConfigStore.getInstance().getValue("content");
    }
}
