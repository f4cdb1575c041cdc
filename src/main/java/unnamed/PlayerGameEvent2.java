package unnamed;

import java.util.Iterator;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PlayerGameEvent2 {

    public final String eventName;
    public final LinkedHashMap eventProperties;

    public PlayerGameEvent2(JSONObject playerGameEvent) {
        // A missing event_name yields the empty string.
        this.eventName = playerGameEvent.optString("event_name");
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        JSONObject jSONObject = playerGameEvent.optJSONObject("event_properties");
        if (jSONObject != null) {
            Iterator it = jSONObject.keys();
            while (it.hasNext()) {
                String key = (String) it.next();
                Object opt = jSONObject.opt(key);
                // Only scalar values are kept as event properties.
                if (opt != null && opt != JSONObject.NULL && !(opt instanceof JSONObject) && !(opt instanceof JSONArray)) {
                    linkedHashMap.put(key, opt);
                }
            }
        }
        this.eventProperties = linkedHashMap;
    }

    @Override
    public String toString() {
        return "JoyplePlayerGameEvent(eventName='" + this.eventName + "', eventProperties=" + this.eventProperties + ")";
    }
}
