/*
 * Base for requests sent by OKHttpTemplate: subclasses supply the method, URL and body, and this
 * class keeps the header map and request type that init sets. init must run in the subclass
 * constructor before any send, because getHeader writes into the map it stored. getHeader adds an
 * Authorization header whose Bearer value is a colon-joined string of four slots, filled from the
 * client secret and session tokens according to the request type. It is read at send time, so it
 * reflects the tokens current then.
 */
package com.galvano.platform.common.internal.net.http;

import com.galvano.platform.account.JoypleSession;
import com.galvano.platform.common.JoypleGameInfoManager;
import com.galvano.platform.common.utils.DeviceUtilsManager;

import okhttp3.RequestBody;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * HTTP general request abstract class
 */
public abstract class HttpRequest {

  private static final String AUTHORIZATION_TYPE = "Bearer";

  public static final String AUTHORIZATION_HEADER_KEY = "Authorization";
  private static final String DEVICE_HEADER_KEY = "Device-Info";

  private Map<String, String> mHeader;
  private HttpRequestType mRequestType;

  public Map<String, String> getHeader() {

    // NONE returns the headers as given plus the Device-Info entry from init, with no
    // Authorization.
    if (mRequestType == HttpRequestType.NONE) {
      return mHeader;
    }

    String[] headerValues = null;

    // The slots are client secret, access token, refresh token and an empty fourth. AUTHORIZATION
    // fills the first three, API the first two, and any other type only the secret.
    if (mRequestType == HttpRequestType.AUTHORIZATION) {
      headerValues = new String[]{
          JoypleGameInfoManager.GetInstance().getClientSecret(),
          JoypleSession.getInstance().getAccessToken(),
          JoypleSession.getInstance().getRefreshToken(),
          ""
      };
    } else if (mRequestType == HttpRequestType.API) {
      headerValues = new String[]{
          JoypleGameInfoManager.GetInstance().getClientSecret(),
          JoypleSession.getInstance().getAccessToken(),
          "",
          ""
      };
    } else {
      headerValues = new String[]{
          JoypleGameInfoManager.GetInstance().getClientSecret(),
          "",
          "",
          ""
      };
    }

    String authorizationHeaderValue = createAuthorizationHeaderValues(headerValues);

    // This overwrites any Authorization set earlier, so a later getHeader call, as on a resend,
    // picks up the current tokens.
    mHeader.put(AUTHORIZATION_HEADER_KEY, authorizationHeaderValue);
    return mHeader;
  }

  public abstract HttpMethod getMethod();

  /**
   * Get request type.
   *
   * @return {@link HttpRequestType}
   */
  public HttpRequestType getRequestType() {
    return mRequestType;
  }

  /**
   * Get Body data.
   * JSONObject 일 경우 body 데이터를 생성해서 리턴해야 한다.
   *
   * @return The body type of okhttp{@link RequestBody}
   */
  public abstract RequestBody getRequestBody();

  /**
   * Get body data with string type.
   *
   * @return Body data
   */
  public abstract String getRequestBodyStr();

  /**
   * URL의 파라미터를 생성해서 리턴해야 한다.
   *
   * @return url
   * @throws UnsupportedEncodingException UnsupportedEncodingException
   */
  public abstract String getUrl() throws UnsupportedEncodingException;

  /**
   * Init data.
   *
   * @param header  HTTP request header
   * @param exportType Request type.
   */
  protected void init(Map<String, String> header, HttpRequestType exportType) {
    mHeader = header;
    mRequestType = exportType;

    // Device info is captured once, when the request is built, not at send time.
    String deviceInfo = DeviceUtilsManager.GetInstance().getEntireDeviceInfo();
    mHeader.put(DEVICE_HEADER_KEY, deviceInfo);
  }

  public static String createAuthorizationHeaderValues(String[] valueArray) {
    if (valueArray == null) {
      throw new RuntimeException("Authorization Header values is NULL.");
    }

    StringBuilder sb = new StringBuilder();

    sb.append(AUTHORIZATION_TYPE).append(" ");

    int arraySize = valueArray.length;
    // For example, {"s", null, "r"} gives "Bearer s::r". Null slots become empty, colons go only
    // between slots, and an empty array gives "Bearer ".
    for (int i = 0; i < arraySize; i++) {
      String value = valueArray[i];

      if (value == null) {
        value = "";
      }

      sb.append(value);

      if (i < arraySize - 1) {
        sb.append(":");
      }
    }

    return sb.toString();
  }
}
