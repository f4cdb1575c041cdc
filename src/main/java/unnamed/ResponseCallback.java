/*
 * Callback pair that receives either a parsed JSON result or a raw JSON error string.
 */
package unnamed;

import org.json.JSONObject;

public interface ResponseCallback {

    void onResult(JSONObject response);

    void onError(String jsonErrorResponse);

}
