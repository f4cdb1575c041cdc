/*
 * Reads an enum value from a JSON object by key, converting the string through a caller-supplied
 * parser and falling back to a default, with a logged warning, when the value is absent or not
 * recognised.
 */
package unnamed;

import android.util.Log;

import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

public final class PaymentConfigParser {
    
    public static Object getEnumFromJson(JSONObject json, String key, Function1 enumParser, Enum defaultValue) {

        String value = json.optString(key, "");

        // Both a missing key and an empty string take this branch, because optString returns the
        // empty fallback for a missing key.
        if (value.length() == 0) {
            Log.w("MarketPaymentConfig", "Missing key '" + key + "', fallback to default: " + defaultValue);
            return defaultValue;
        }
        
        Object parsedValue = enumParser.invoke(value);
        
        // The parser signals an unknown string by returning null.
        if (parsedValue == null) {
            Log.w("MarketPaymentConfig", "Unexpected enum value for key '" + key + "': '" + value + "', fallback to default: " + defaultValue);
            return defaultValue;
        }

        return parsedValue;
    }
}
