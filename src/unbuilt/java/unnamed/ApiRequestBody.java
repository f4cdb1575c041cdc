/*
 * Builds one API request from a ClientRequest: keeps its URL, type, format and parameter map, and
 * adds a Device-Info header. Depending on type and format, the parameters travel as a JSON body, a
 * form body, or a URL query string.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.json.JSONObject;

public final class ApiRequestBody extends BaseRequest {
    public final String url;
    public final int type;
    public final int format;
    public final Map params;

    @Override
    public final int getType() {
        return type;
    }
    @Override
    public final RequestPayload createBody() {
        // Type 1 sends no body; its parameters go only into the URL built by getUrl.
        if (type == 1) {
            return null;
        }
        String json = new JSONObject(params).toString();
        // Format 2 sends the parameters as one JSON object; any other format encodes each key and
        // value separately into a form body.
        if (format == 2) {
            return RequestPayload.create(MediaTypes.parse("application/json"), json);
        } else {
            ArrayList encodedNames = new ArrayList();
            ArrayList encodedValues = new ArrayList();
            for (String key : (Set<String>) params.keySet()) {
                Object rawValue = params.get(key);
                // A null parameter value throws NullPointerException here instead of being
                // encoded.
                Objects.requireNonNull(rawValue);
                String value = rawValue.toString();

                // Names and values use the same encoder settings and the same set of characters to
                // escape.
                encodedNames.add(UrlCodec.encode(0, 0, 91, key, " \"':;<=>@[]^`{}|/\\?#&!$(),~"));
                encodedValues.add(UrlCodec.encode(0, 0, 91, value, " \"':;<=>@[]^`{}|/\\?#&!$(),~"));
            }
            return new FormPayload(encodedNames, encodedValues);
        }
    }

    @Override
    public final String toPrettyString() {
        try {
            JSONObject json = new JSONObject(params);
            // Indents by four spaces; any failure while building or printing gives an empty
            // string.
            return json.toString(4);
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public final String getUrl() throws UnsupportedEncodingException {
        // Only type 2 keeps its parameters out of the URL; any other type with a non-empty map
        // gets "?" plus the encoded query, and an empty map leaves the URL unchanged.
        if (type != 2 && !params.isEmpty()) {
            String query = QueryStrings.encode(params);
            return Strings.concat(url, "?", query);
        } else {
            return url;
        }
    }

    public ApiRequestBody(ClientRequest builder) {
        this.url = (String) builder.source;
        this.type = builder.mode;
        this.format = builder.format;
        this.params = (Map) builder.attributes;
        this.headers = (HashMap) builder.extras;
        this.flags = builder.flags;


        // Runs after headers is taken from the builder, so the Device-Info entry is written into
        // that same map.
        String deviceInfo = DeviceInfoProvider.instance.getDeviceInfo();
        this.headers.put("Device-Info", deviceInfo);
    }
}
