/*
 * Wraps JoypleHttpRequest.Builder so callers set method, content type, headers and parameters
 * through one chain whose calls forward straight to the inner builder.
 */
package com.galvano.platform.common.internal.net.http;

import com.galvano.platform.common.internal.net.JoypleHttpRequest;

import org.json.JSONObject;

import java.util.Map;

/**
 * The builder form of requests sent with JSONRequestRunner(AbstractRequest.Builder); it builds a
 * JoypleHttpRequest without Authorization (request type NONE), carrying the caller's headers.
 */
public abstract class AbstractRequest {

    public static class Builder {
        /**
         * The wrapper keeps no state of its own; each setter writes through to this builder at
         * once, and each returns this so calls can be chained.
         */
        private final JoypleHttpRequest.Builder mBuilder;

        public Builder(String url) {
            mBuilder = new JoypleHttpRequest.Builder(url);
        }

        public Builder method(HttpMethod method) {
            mBuilder.method(method);
            return this;
        }

        public Builder contentType(HttpContentType contentType) {
            mBuilder.contentType(contentType);
            return this;
        }

        public Builder addHeaders(Map<String, String> headers) {
            // Headers are added one entry at a time; a null map throws NullPointerException on
            // entrySet.
            for (Map.Entry<String, String> header : headers.entrySet()) {
                mBuilder.addHeader(header.getKey(), header.getValue());
            }
            return this;
        }

        public Builder addParameters(String key, Object value) {
            // Adds a single key/value pair, while params hands over a whole JSONObject.
            mBuilder.addParameter(key, value);
            return this;
        }

        public Builder params(JSONObject params) {
            mBuilder.parameters(params);
            return this;
        }

        public HttpRequest build() {
            // The result is typed as the HttpRequest interface, ready for JSONRequestRunner.
            return mBuilder.build();
        }
    }
}
