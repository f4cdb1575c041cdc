/*
 * Turns a JSON response into an AdResultWrapper: a status of 0, or no status at all since optInt
 * defaults to 0, takes the error path, and any other status is success. Errors carry a code,
 * message and optional data from the error object, falling back to -400 and a fixed message;
 * success carries the result object.
 */
package unnamed;

import org.json.JSONObject;

public final class JsonResponseParser extends ResponseParser {
    public final JSONObject json;

    public JsonResponseParser(JSONObject jSONObject) {
        this.json = jSONObject;
    }

    @Override
    public final AdResultWrapper parseResult() {
        JSONObject jSONObject = this.json;
        if (jSONObject.optInt("status") == 0) {
            JSONObject optJSONObject = jSONObject.optJSONObject("error");
            // Without an error object there is nothing to read, so the fixed fallback code and
            // message are used.
            if (optJSONObject == null) {
                AdResultData result = new AdResultData();
                result.status = 0;
                result.errorCode = -400;
                result.errorMessage = "Json parsing error";
                return new AdResultWrapper(result);
            }
            Integer valueOf = Integer.valueOf(optJSONObject.optInt("errorCode"));
            boolean hasType = true;
            // Zero, which optInt also returns for a missing key, falls back to -400; e.g.
            // errorCode 0 with errorType X gives code -400 and message X.
            if (!(valueOf.intValue() != 0)) {
                valueOf = null;
            }
            int intValue = valueOf != null ? valueOf.intValue() : -400;
            String optString = optJSONObject.optString("errorType");
            optString.getClass();
            if (optString.length() <= 0) {
                hasType = false;
            }
            if (!hasType) {
                optString = null;
            }
            if (optString == null) {
                optString = "Json parsing error";
            }
            JSONObject optJSONObject2 = optJSONObject.optJSONObject("data");
            AdResultData errorResult = new AdResultData();
            errorResult.status = 0;
            errorResult.errorCode = intValue;
            errorResult.errorMessage = optString;
            errorResult.errorData = optJSONObject2;
            return new AdResultWrapper(errorResult);
        }
        JSONObject optJSONObject3 = jSONObject.optJSONObject("result");
        // Success content is never null: a missing result becomes an empty object.
        if (optJSONObject3 == null) {
            optJSONObject3 = new JSONObject();
        }
        AdResultData successResult = new AdResultData();
        successResult.status = 1;
        successResult.content = optJSONObject3;
        return new AdResultWrapper(successResult);
    }
}
