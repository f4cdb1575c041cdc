/*
 * Executes one HttpRequest as a blocking OkHttp call. It returns the response body text for 2xx
 * replies and otherwise throws OkHttpException with the status, message and body. All instances
 * share one static OkHttpClient, created by the first constructor call. Building the call reads
 * the URL and headers from the request at that moment, so Authorization carries the current
 * session tokens. Each response also passes its Date header to
 * JoypleGameInfoManager.setCurrentDate, and at DEBUG level the request and response are logged
 * with the Authorization value masked.
 */
package com.galvano.platform.common.internal.net.http;

import com.galvano.platform.common.JoypleGameInfoManager;
import com.galvano.platform.common.internal.net.mock.TestInterceptorProvider;
import com.galvano.platform.common.log.JoypleLogger;
import com.galvano.platform.common.log.LogLevel;

import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * OkHttp Template
 */
public class OKHttpTemplate {

	private static OkHttpClient sClient;
   private final HttpRequest mJoypleHttpRequest;

	OKHttpTemplate(HttpRequest request) {
		// The client is built once and reused by later instances, so its timeouts and interceptors
		// are fixed after first use.
		if (sClient == null) {
			OkHttpClient.Builder builder = new OkHttpClient.Builder();
			// HTTP/1.1 only, with 120-second connect and read timeouts.
			builder.protocols(
					Collections.singletonList(
							Protocol.HTTP_1_1)).connectTimeout(
					120, TimeUnit.SECONDS).readTimeout(
					120, TimeUnit.SECONDS);
			// Every interceptor from TestInterceptorProvider is added to the shared client before
			// it is built.
			TestInterceptorProvider.INSTANCE.getInterceptors().forEach(builder::addInterceptor);
			sClient = builder.build();
		}
      mJoypleHttpRequest = request;
	}

	private String getArrangeHeaders(Headers headers) {
		StringBuilder logHeaders = new StringBuilder();
		// Writes one name:value line per header, in header order.
		for (int i = 0; i < headers.size(); i++) {
			String headerValue = headers.value(i);
			// Credentials are masked so that they never reach the log
			if (HttpRequest.AUTHORIZATION_HEADER_KEY.equalsIgnoreCase(headers.name(i))) {
				headerValue = "****";
			}
			logHeaders.append(headers.name(i)).append(":").append(headerValue)
					.append("\n");
		}
		return logHeaders.toString();
	}

	private Request.Builder getOKHttpReqsutBuilder() throws IOException {
		Request.Builder requestBuilder = new Request.Builder();

      // For a non-POST JoypleHttpRequest, the URL already carries the encoded query parameters.
      requestBuilder.url(mJoypleHttpRequest.getUrl());

      // getHeader stamps a fresh Authorization value here for any request type other than NONE.
      Map<String, String> headers = mJoypleHttpRequest.getHeader();
		Iterator<String> iter = headers.keySet().iterator();
		while (iter.hasNext()) {
			String headerKey = iter.next();
			// A null header value throws NullPointerException before the call is sent.
			requestBuilder.addHeader(headerKey, Objects.requireNonNull(headers.get(headerKey)));
		}

		return requestBuilder;
	}

	private void httpLog(Response response, String resBody) {
		// Nothing is logged unless the level is exactly DEBUG.
		if (JoypleLogger.getLogLevel() == LogLevel.DEBUG) {
			Request rqst = response.request();
			Headers resHeader = response.headers();

			JoypleLogger.i("------------------------- HTTP Request -------------------------------------------------------");
			JoypleLogger.i("URL: %s", rqst.url());
			JoypleLogger.i("Method: %s", rqst.method());
			JoypleLogger.i("[Headers]\n%s", getArrangeHeaders(rqst.headers()));
         JoypleLogger.i("[RequestBody]\n%s", mJoypleHttpRequest.getRequestBodyStr());
			JoypleLogger.i("----------------------------------------------------------------------------------------------");
			JoypleLogger.i("------------------------- HTTP Response ------------------------------------------------------");
			JoypleLogger.i("responseCode: %d", response.code());
			JoypleLogger.i("[Headers]\n%s", getArrangeHeaders(resHeader));
			try {
				JSONObject json = new JSONObject(resBody);
				// The body is pretty-printed with a four-space indent when it parses as JSON;
				// otherwise the raw text is logged below.
				JoypleLogger.i("[ResponseBody]\n" + json.toString(4));
				JoypleLogger.i("----------------------------------------------------------------------------------------------");
			} catch (Exception e) {
				JoypleLogger.i("[ResponseBody]\n%s", resBody);
				JoypleLogger.i("----------------------------------------------------------------------------------------------");
			}
		}
	}

	/**
	 * Runner, Send HTTP Request
	 *
	 * @return Response string data.
	 * @throws IOException IOException
	 * @throws OkHttpException OkHttpException
	 */
	public String getResponse() throws IOException, OkHttpException {
		Request.Builder requestBuilder = this.getOKHttpReqsutBuilder();
      // Only POST attaches a body; for every other method the builder keeps OkHttp's default GET.
      if (mJoypleHttpRequest.getMethod() == HttpMethod.POST) {
			requestBuilder.post(mJoypleHttpRequest.getRequestBody());
		}

		Response response;
		response = sClient.newCall(requestBuilder.build()).execute();
		try {
			String responseBody;
			if (response.body() != null) {
				// string() reads and consumes the whole body, so it is read once here and reused
				// for both logging and the result.
				responseBody = response.body().string();
			} else {
				responseBody = "";
			}
			this.httpLog(response, responseBody);
			String sDate = response.header("Date");
			// This runs for error replies too, and header returns null when the reply has no Date
			// header.
			JoypleGameInfoManager.GetInstance().setCurrentDate(sDate);
			if (response.isSuccessful()) {
				return responseBody;
			} else {
				// The body is kept in the exception so that JSONRequestRunner.get can return the
				// server's JSON error.
				throw new OkHttpException(response.code(), response.message(), responseBody);
			}
		} finally {
			if (response != null) {
				// Closing in finally releases the connection whether the method returns or throws.
				response.close();
			}
		}
	}
}
