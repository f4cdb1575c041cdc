/*
 * Builds a request from a URL, method, content type, headers and a parameter map, and turns the
 * parameters into a body or a query string depending on the method. For GET the parameters go only
 * into the URL. For POST they go only into the body, as JSON or as form fields according to the
 * content type. For any other method getUrl appends them as a query and getRequestBody also builds
 * a body. The Builder defaults to GET, form-url-encoded content and request type NONE, and build
 * hands its maps to the request without copying them.
 */
package com.galvano.platform.common.internal.net;

import com.galvano.platform.common.internal.net.http.HttpContentType;
import com.galvano.platform.common.internal.net.http.HttpMethod;
import com.galvano.platform.common.internal.net.http.HttpRequest;
import com.galvano.platform.common.internal.net.http.HttpRequestType;
import com.galvano.platform.common.utils.CodecUtils;
import com.galvano.platform.common.utils.JsonUtil;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class JoypleHttpRequest extends HttpRequest {

  /**
   * Joins the base URL and the encoded parameters with a question mark; for example, base "/a" and
   * encoded string "x=1" give "/a?x=1".
   */
  private static final String AMPERSAND_SEPARATED_STRING = "%s?%s";

  /**
   * HTTP Request URL.
   */
  private final String mUrl;

  /**
   * HTTP method.
   */
  private final HttpMethod mMethod;

  /**
   * Request content type.
   */
  private final HttpContentType mContentType;

  /**
   * Body data.
   */
  private final Map<String, Object> mParameters;

  @Override
  public HttpMethod getMethod() {
    return mMethod;
  }

  @Override
  public RequestBody getRequestBody() {
    if (mMethod == HttpMethod.GET) {
      // GET requests carry no body, and OKHttpTemplate attaches a body only for POST anyway.
      return null;
    }

    // new JSONObject(map) serializes the whole parameter map; the resulting string is used only
    // for the JSON content type.
    String body = new JSONObject(mParameters).toString();

    if (mContentType == HttpContentType.JSON) {
      return RequestBody.create(MediaType.get("application/json"), body);
    } else {
      FormBody.Builder bodyBuilder = new FormBody.Builder();

      for (String key : mParameters.keySet()) {
        // Each value is sent as its toString text, and a null value throws NullPointerException
        // here, so form bodies cannot carry null values.
        bodyBuilder.add(key, Objects.requireNonNull(mParameters.get(key)).toString());
      }
      return bodyBuilder.build();
    }
  }

  @Override
  public String getRequestBodyStr() {
    try {
      // Used only for logging: the parameters are indented by four spaces, and an empty string is
      // returned if serialization fails.
      return new JSONObject(mParameters).toString(4);
    } catch (Exception e) {
      return "";
    }
  }

  @Override
  public String getUrl() throws UnsupportedEncodingException {
    // POST keeps its parameters in the body; an empty map leaves the URL bare, with no trailing
    // question mark.
    if (mMethod == HttpMethod.POST || mParameters.isEmpty()) {
      return mUrl;
    } else {
      String params = CodecUtils.EncodeURLParameters(mParameters);
      return String.format(AMPERSAND_SEPARATED_STRING, mUrl, params);
    }
  }

  private JoypleHttpRequest(Builder builder) {
    mUrl = builder.mUrl;
    mMethod = builder.mMethod;
    mContentType = builder.mContentType;
    // The maps are the builder's own objects, so changes made through the builder after build also
    // reach this request.
    mParameters = builder.mParameters;
    // init also writes a Device-Info entry into the header map, which is the caller's own map if
    // header(...) was used.
    init(builder.mHeader, builder.mRequestType);
  }

  /**
   * Builder
   */
  public static class Builder {

    private final String mUrl;
    /**
     * With these defaults, a bare Builder(url).build() is a GET with form encoding and no
     * Authorization header.
     */
    private HttpMethod mMethod = HttpMethod.GET;
    private HttpContentType mContentType = HttpContentType.FORM_URL_ENCODED;
    private HttpRequestType mRequestType = HttpRequestType.NONE;
    private Map<String, String> mHeader = new HashMap<>();
    private Map<String, Object> mParameters = new HashMap<>();

    /**
     * Constructor
     *
     * @param url       HTTP Request URL
     */
    public Builder(String url) {
      mUrl = url;
    }

    /**
     * Request type setter.
     *
     * @param requestType Request type.
     */
    public Builder requestType(HttpRequestType requestType) {
      mRequestType = requestType;
      return this;
    }

    /**
     * HTTP method setter.
     *
     * @param method HTTP Request method.
     */
    public Builder method(HttpMethod method) {
      mMethod = method;
      return this;
    }

    /**
     * Content type setter.
     *
     * @param contentType HTTP Request content type.
     */
    public Builder contentType(HttpContentType contentType) {
      mContentType = contentType;
      return this;
    }

    /**
     * Request header setter.
     *
     * @param header Request header.
     */
    public Builder header(Map<String, String> header) {
      // Replaces the whole header map and drops earlier addHeader entries; the map must be
      // mutable, because addHeader and init both put into it.
      mHeader = header;
      return this;
    }

    /**
     * Request parameter setter.
     *
     * @param parameter Request parameter.
     */
    public Builder parameters(Map<String, Object> parameter) {
      if (parameter != null) {
        // A null argument keeps the current map; otherwise the given map is used as is, so later
        // addParameter calls write into it.
        mParameters = parameter;
      }

      return this;
    }

    /**
     * Json parameter setter.
     *
     * @param params Json parameter data.
     */
    public Builder parameters(JSONObject params) {
      try {
        // Replaces the current parameters; on a JSONException the previous map is left unchanged.
        mParameters = JsonUtil.toMap(params);
      } catch (JSONException ignore) {

      }
      return this;
    }

    /**
     * Add header.
     *
     * @param key Header key
     * @param value Header value
     */
    public Builder addHeader(String key, String value) {
      mHeader.put(key, value);
      return this;
    }

    /**
     * Add parameter.
     *
     * @param key Parameter key
     * @param value Parameter value
     */
    public Builder addParameter(String key, Object value) {
      // Writes into whichever map is current and overwrites an existing key.
      mParameters.put(key, value);
      return this;
    }

    public JoypleHttpRequest build() {
      return new JoypleHttpRequest(this);
    }
  }
}
