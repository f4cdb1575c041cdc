/*
 * Builds an event record from a JSON object. It holds the event name and an insertion-ordered map
 * of the object's scalar properties. Nested objects, arrays and JSON nulls under
 * "event_properties" are dropped, and toString prints both fields.
 */
package unnamed;

import java.util.Iterator;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PlayerGameEvent2 {

    public final String eventName;
    public final LinkedHashMap eventProperties;

    public PlayerGameEvent2(JSONObject playerGameEvent) {
        // A missing "event_name" does not throw, because optString supplies a default instead.
        this.eventName = playerGameEvent.optString("event_name");
        // LinkedHashMap keeps properties in the order the JSON keys are iterated, so toString
        // output follows that order.
        LinkedHashMap eventProperties = new LinkedHashMap();
        JSONObject properties = playerGameEvent.optJSONObject("event_properties");
        // A missing or non-object "event_properties" leaves the map empty rather than failing.
        if (properties != null) {
            Iterator it = properties.keys();
            while (it.hasNext()) {
                String key = (String) it.next();
                Object value = properties.opt(key);
                // Only scalar values are kept as event properties.
                if (value != null && value != JSONObject.NULL && !(value instanceof JSONObject) && !(value instanceof JSONArray)) {
                    eventProperties.put(key, value);
                }
            }
        }
        this.eventProperties = eventProperties;
    }

    @Override
    public String toString() {
        return "JoyplePlayerGameEvent(eventName='" + this.eventName + "', eventProperties=" + this.eventProperties + ")";
    }
}
