/*
 * Plain mutable holder for a cached server response: version, JSON arrays and objects, and fetch
 * time.
 */
package unnamed;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ServerCacheEntry {

     public long version;

     public JSONArray items;

     public JSONArray history;

     public JSONObject extras;

     public Date fetchedAt;

     public JSONObject payload;
}
