/*
 * Contract for one request and response exchange, covering request setup and body streaming,
 * response headers, length and body reading, cancelling and release.
 */
package unnamed;

public interface ConnectionApi {
    BodyReader openRequest(ResponseSpec response);

    void cancel();

    void prepare();

    ResponseDraft getResponse(boolean z);

    HeaderSet getResponseHeaders();

    BodyWriter openStream(RequestSpec request, long j);

    long getContentLength(ResponseSpec response);

    void setRequestBody(RequestSpec request);

    void release();
}
