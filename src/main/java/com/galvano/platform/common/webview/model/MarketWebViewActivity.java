/*
 * Posts a form body to mUrl in the base activity's WebView. onCreate runs the base setup, enables
 * the loading bar in mWebViewInfo, calls init(), then startWebView. startWebView turns off
 * caching, enables a wide viewport and sends the "parmas" bundle as a UTF-8 url-encoded body
 * through postUrl.
 */
package com.galvano.platform.common.webview.model;

import android.os.Bundle;
import android.webkit.WebSettings;

import androidx.annotation.Nullable;

import com.galvano.platform.common.log.JoypleLogger;
import com.galvano.platform.common.webview.WebViewBaseActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Set;

public class MarketWebViewActivity extends WebViewBaseActivity {

	public final static int DEFAULT_VALUE = 0;
	
	/**
	 * 마켓 웹뷰 URL의 Post Data를 생성한다.
	 *
	 * @return 마켓웹뷰 Post Data
	 */
	private String getWebViewData() {

		try {
			final Bundle parameter = mWebViewInfo.getBundle("parmas");

			if (parameter != null) {
				final Set<String> keySet = parameter.keySet();
				final StringBuilder realData = new StringBuilder();

				for (String key : keySet) {
					// Values are url-encoded but keys are not, and pair order follows the bundle's
					// key set; for example {q:"a b", n:"1"} builds "q=a+b&n=1&", and the trailing
					// ampersand is cut off below.
					realData.append(key).append("=").append(URLEncoder.encode(parameter.getString(key), "UTF-8")).append("&");
				}
				if (realData.length() == 0) {
					return "";
				}
				return realData.substring(0, realData.length() - 1);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// A missing bundle or an encoding failure gives an empty body rather than an error.
		return "";
	}
	
	/**
	 * 마켓 웹뷰 실행한다.
	 *
	 */
	private void startWebView() {
		JoypleLogger.d(TAG + "webMarket post Data : " + getWebViewData());
		mWebSettings.setUseWideViewPort(true);
		mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// The body is built a second time here instead of reusing the logged string, so both calls
		// must give the same result.
		mWebView.postUrl(mUrl, getWebViewData().getBytes());
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (isFinishing())
			return;

		if (mWebViewInfo != null) {
			mWebViewInfo.putBoolean("joyple_webview_enable_loading_bar", true);
		}
		super.init();
		startWebView();
	}

	@Override
	protected void onFirstPageFinished() {

	}
}
