/*
 * Lazily creates a single shared store on the first getInstance call, backed by an untyped
 * HashMap; getValue casts stored values to String and answers a missing key with an empty string
 * rather than null.
 */
package unnamed;

import java.util.HashMap;

public final class ConfigStore {
    static {
        ClassTagUtils.getTag(ConfigStore.class);
    }

    public HashMap map;
    public static ConfigStore instance;

    public static ConfigStore getInstance() {
        if (instance == null) {
            ConfigStore s = new ConfigStore();
            s.map = new HashMap();
            instance = s;
        }
        return instance;
    }

    public final String getValue(String key) {
        if (map.containsKey(key)) {
            return (String) map.get(key);
        }
        return "";
    }

}
