package unnamed;

import java.util.Map;

/**
 * Fills tracking maps.
 */
public final class EnumNames {

    /**
     * Puts the int under intKey and the value under valueKey, e.g. step_id and step_name.
     */
    public static void putIntAndValue(int number, String intKey, String valueKey,
                                      Map<? super String, Object> map, Object value) {
        map.put(intKey, number);
        map.put(valueKey, value);
    }
}
