package com.galvano.platform.common.internal.net.http;

import com.galvano.platform.common.JoypleGameInfoManager;
import com.galvano.platform.common.internal.net.mock.TestInterceptorProvider;
import com.galvano.platform.common.log.JoypleLogger;
import com.galvano.platform.common.log.LogLevel;

import h3.A_2;
import h3.B_2;
import h3.D_2;
import h3.u_2;
import h3.z_2;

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

	/**
	 * One client is shared by all templates. Its settings and interceptors are fixed when the
	 * first template is built.
	 */
	private static z_2 sClient;
   private final HttpRequest mJoypleHttpRequest;

	OKHttpTemplate(HttpRequest request) {
		if (sClient == null) {
			z_2.a_2 builder = new z_2.a_2();
			builder.K(
					Collections.singletonList(
							A_2.HTTP_1_1)).d(
					120, TimeUnit.SECONDS).M(
					120, TimeUnit.SECONDS);
			// Interceptors are added only when the client is created. Ones registered later never
			// apply.
			TestInterceptorProvider.INSTANCE.getInterceptors().forEach(builder::a);
			sClient = builder.b();
		}
      mJoypleHttpRequest = request;
	}

	/**
	 * One "name:value" line per header. The name match is case-insensitive, so any spelling of
	 * Authorization is masked.
	 */
	private String getArrangeHeaders(u_2 headers) {
		StringBuilder logHeaders = new StringBuilder();
		for (int i = 0; i < headers.size(); i++) {
			String headerValue = headers.i(i);
			// Credentials are masked so that they never reach the log
			if (HttpRequest.AUTHORIZATION_HEADER_KEY.equalsIgnoreCase(headers.d(i))) {
				headerValue = "****";
			}
			logHeaders.append(headers.d(i)).append(":").append(headerValue)
					.append("\n");
		}
		return logHeaders.toString();
	}

	private B_2.a_2 getOKHttpReqsutBuilder() throws IOException {
		B_2.a_2 requestBuilder = new B_2.a_2();

      requestBuilder.p(mJoypleHttpRequest.getUrl());

      // Headers are read at send time, so Authorization reflects the session at this moment. A
      // null header value throws NullPointerException.
      Map<String, String> headers = mJoypleHttpRequest.getHeader();
		Iterator<String> iter = headers.keySet().iterator();
		while (iter.hasNext()) {
			String headerKey = iter.next();
			requestBuilder.a(headerKey, Objects.requireNonNull(headers.get(headerKey)));
		}

		return requestBuilder;
	}

	private void httpLog(D_2 response, String resBody) {
		if (JoypleLogger.getLogLevel() == LogLevel.DEBUG) {
			B_2 rqst = response.E();
			u_2 resHeader = response.s();

			JoypleLogger.i("------------------------- HTTP Request -------------------------------------------------------");
			JoypleLogger.i("URL: %s", rqst.j());
			JoypleLogger.i("Method: %s", rqst.h());
			JoypleLogger.i("[Headers]\n%s", getArrangeHeaders(rqst.e()));
         JoypleLogger.i("[RequestBody]\n%s", mJoypleHttpRequest.getRequestBodyStr());
			JoypleLogger.i("----------------------------------------------------------------------------------------------");
			JoypleLogger.i("------------------------- HTTP Response ------------------------------------------------------");
			JoypleLogger.i("responseCode: %d", response.m());
			JoypleLogger.i("[Headers]\n%s", getArrangeHeaders(resHeader));
			try {
				JSONObject json = new JSONObject(resBody);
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
		B_2.a_2 requestBuilder = this.getOKHttpReqsutBuilder();
      // Only POST gets a body. Bodies of other methods are never sent.
      if (mJoypleHttpRequest.getMethod() == HttpMethod.POST) {
			requestBuilder.i(mJoypleHttpRequest.getRequestBody());
		}

		D_2 response;
		response = sClient.a(requestBuilder.b()).execute();
		try {
			String responseBody;
			if (response.d() != null) {
				// The body stream is read once here and the string is reused for both the log and
				// the return value.
				responseBody = response.d().string();
			} else {
				responseBody = "";
			}
			this.httpLog(response, responseBody);
			String sDate = response.p("Date");
			// The server date is recorded for every reply, including error statuses.
			JoypleGameInfoManager.GetInstance().setCurrentDate(sDate);
			if (response.t()) {
				return responseBody;
			} else {
				// Keeps the body so JSONRequestRunner.get can return the server's own error JSON.
				throw new OkHttpException(response.m(), response.u(), responseBody);
			}
		} finally {
			// Closes the response on both return and throw.
			if (response != null) {
				response.close();
			}
		}
	}
}
