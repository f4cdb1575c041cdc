package com.galvano.platform.common.internal.net;

import com.galvano.platform.common.internal.net.http.HttpMethod;
import com.galvano.platform.common.internal.net.http.HttpRequest;
import com.galvano.platform.common.internal.net.http.HttpRequestType;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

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
  private final List<MultipartBody.Part> mParameters;

  /**
   * Always POST, so OKHttpTemplate always attaches the multipart body.
   */
  @Override
  public HttpMethod getMethod() {
    return HttpMethod.POST;
  }

  @Override
  public RequestBody getRequestBody() {
    // The body is rebuilt from the stored parts on every call, in the order they were added.
    MultipartBody.Builder multipartBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);

    for (MultipartBody.Part parameter : mParameters) {
      multipartBuilder.addPart(parameter);
    }

    return multipartBuilder.build();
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
    private final List<MultipartBody.Part> mParameters = new ArrayList<>();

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
    public Builder addFormDataPart(String name, String fileName, RequestBody value) {
      // Parts are appended. The same name added twice is sent twice.
      mParameters.add(MultipartBody.Part.createFormData(name, fileName, value));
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
