package com.galvano.platform.common.internal.net;

import com.galvano.platform.common.internal.net.http.HttpMethod;
import com.galvano.platform.common.internal.net.http.HttpRequest;
import com.galvano.platform.common.internal.net.http.HttpRequestType;

import h3.C_2;
import h3.y_2;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Request with MultipartBody body.
 */
public class JoypleHttpMultipartRequest extends HttpRequest {

  /**
   * HTTP Request URL.
   */
  private final String mUrl;

  /**
   * Body data. MultipartBody Form data.
   */
  private final List<y_2.c_2> mParameters;

  /**
   * Always POST, so OKHttpTemplate always attaches the multipart body.
   */
  @Override
  public HttpMethod getMethod() {
    return HttpMethod.POST;
  }

  @Override
  public C_2 getRequestBody() {
    // The body is rebuilt from the stored parts on every call, in the order they were added.
    y_2.a_2 multipartBuilder = new y_2.a_2().c(y_2.k);

    for (y_2.c_2 parameter : mParameters) {
      multipartBuilder.a(parameter);
    }

    return multipartBuilder.b();
  }

  @Override
  public String getRequestBodyStr() {
    // Empty, so form parts never appear in the debug log.
    return "";
  }

  @Override
  public String getUrl() throws UnsupportedEncodingException {
    return mUrl;
  }

  private JoypleHttpMultipartRequest(Builder builder) {
    mUrl = builder.mUrl;
    // The builder's list is shared, not copied, so parts added to the builder after build() are
    // sent too.
    mParameters = builder.mParameters;
    // init writes Device-Info into this map, which is the builder's map or the one passed to
    // header().
    init(builder.mHeader, builder.mRequestType);
  }

  /**
   * Builder
   */
  public static class Builder {

    private final String mUrl;
    private HttpRequestType mRequestType = HttpRequestType.NONE;
    private Map<String, String> mHeader = new HashMap<>();
    private final List<y_2.c_2> mParameters = new ArrayList<>();

    /**
     * Constructor
     *
     * @param url HTTP Request URL
     */
    public Builder(String url) {
      mUrl = url;
    }

    /**
     * Request header setter.
     *
     * @param header Request header.
     */
    public Builder header(Map<String, String> header) {
      mHeader = header;
      return this;
    }

    /**
     * Add parameter.
     *
     * @param name Parameter name.
     * @param fileName File name.
     * @param value Parameter value.
     */
    public Builder addFormDataPart(String name, String fileName, C_2 value) {
      // Parts are appended. The same name added twice is sent twice.
      mParameters.add(y_2.c_2.b(name, fileName, value));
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
     * Request type setter.
     *
     * @param requestType Request type.
     */
    public Builder requestType(HttpRequestType requestType) {
      mRequestType = requestType;
      return this;
    }

    /**
     * Build {@link JoypleHttpMultipartRequest}.
     *
     * @return {@link JoypleHttpMultipartRequest}
     */
    public JoypleHttpMultipartRequest build() {
      return new JoypleHttpMultipartRequest(this);
    }
  }
}
