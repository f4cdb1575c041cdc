/*
 * Opens mUrl in the base activity's WebView either as a POST with a form body or as a GET with
 * query parameters and extra headers. onCreate runs the base init, then sets mIsPostMethod. Only
 * an exact HttpMethod.POST.name() match in "joyple_webview_http_method" selects POST. The flag
 * must be set before startWebView, because getWebViewData also reads it. When the first page
 * finishes, the progress indicator is hidden and the timer task is stopped.
 */
package com.galvano.platform.common.webview.model;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.galvano.platform.common.internal.net.http.HttpMethod;
import com.galvano.platform.common.webview.WebViewBaseActivity;

import java.util.HashMap;
import java.util.Map;

public class WebViewActivity extends WebViewBaseActivity {

	public final static int DEFAULT_VALUE = 0;

	private Boolean mIsPostMethod = Boolean.FALSE;

	/**
	 * WebView Header Map 형태로 Key, Value로 리턴한다.
	 */
	private Map<String, String> getHeader() {
		// A missing header bundle gives an empty map, so loadUrl then sends no extra headers.
		final Map<String, String> header = new HashMap<>();
		final Bundle requestHeaders = mWebViewInfo.getBundle("joyple_webview_headers");

		if (requestHeaders != null) {
			for (String key: requestHeaders.keySet()) {
				header.put(key, requestHeaders.getString(key));
			}
		}
		return header;
	}

	/**
	 * WebView의 Parameter를 생성한다. GET방식 GET Param과 POST의 PostData를 리턴
	 *
	 * @return 생성된 Param
	 */
	private String getWebViewData() {

		final StringBuilder realData = new StringBuilder();
		final Bundle parameter = mWebViewInfo.getBundle("joyple_webview_parameter");

		if (parameter != null) {

			if (!mIsPostMethod) {
				realData.append("?");
			}
			for (String key: parameter.keySet()) {
				// Values are appended without URL encoding, and every pair ends in "&". For
				// example {a:"1"} gives "?a=1&" for GET and "a=1&" for POST, and startWebView
				// drops the final character.
				realData.append(key).append("=").append(parameter.getString(key)).append("&");
			}
		}
		return realData.toString();
	}

	/**
	 * WebView를 실행한다. Post방식일 경우 Post방식으로 호출, 아니면 Header와 함께 URL 로딩
	 */
	private void startWebView() {

		final String realParam = getWebViewData();

		mWebSettings.setSupportMultipleWindows(true);

		if (mIsPostMethod) {

			String postParam = realParam;

			if (!realParam.isEmpty()) {
				postParam = realParam.substring(0, realParam.length() - 1);
			}
			mWebView.postUrl(mUrl, postParam.getBytes());

		} else {
			String url = mUrl;

			// For GET the last character is the trailing "&" or, when the bundle is empty, the
			// lone "?". So {a:"1"} loads mUrl+"?a=1", and an empty bundle loads mUrl unchanged.
			if (mWebViewInfo.getBundle("joyple_webview_parameter") != null && !realParam.isEmpty()) {
				url = mUrl + realParam.substring(0, realParam.length() - 1);
			}
			mWebView.loadUrl(url, getHeader());// URL Loading
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (isFinishing())
			return;

		super.init();

		if (mWebViewInfo != null) {
			mIsPostMethod = mWebViewInfo.getString("joyple_webview_http_method", "").equals(HttpMethod.POST.name());
		}
		startWebView();
	}

	@Override
	protected void onFirstPageFinished() {
		hideProgress();
		stopTimeTask();
	}
}
