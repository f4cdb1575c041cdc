/*
 * An empty subclass of JSONObject that adds no members of its own.
 */
package unnamed;

import org.json.JSONObject;

public final class JsonObjectWrapper extends JSONObject {
}
