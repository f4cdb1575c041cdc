/*
 * Runs Sign in with Apple inside a WebView. On create it posts a form with the login type and
 * client secret to mUrl and exposes a JavaScript bridge named "Signinwithapple". When the page
 * calls setMessage, a valid token string becomes the activity result; in every case the cache is
 * then cleared and the activity finishes.
 */
package com.galvano.platform.idp.apple

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.galvano.platform.common.JoypleGameInfoManager
import com.galvano.platform.common.core.AuthType
import com.galvano.platform.common.webview.WebViewBaseActivity
import java.io.UnsupportedEncodingException
import java.net.URLEncoder

class AppleWebViewActivity : WebViewBaseActivity() {

    //웹뷰 종료
    private fun doWebviewClose() {
        mWebView?.clearCache(true)
        finish()
    }

    private fun getWebViewData(): String {
        return try {
            // Each value is URL-encoded so characters such as & or = cannot break the form body.
            val encodedLoginType = URLEncoder.encode(AuthType.APPLE.loginType.toString(), "UTF-8")
            val encodedClientSecret = URLEncoder.encode(JoypleGameInfoManager.GetInstance().getClientSecret(), "UTF-8")
            "login_type=${encodedLoginType}&client_secret=${encodedClientSecret}"
        } catch (e: UnsupportedEncodingException) {
            // If encoding fails, the body is empty and postUrl sends no fields.
            e.printStackTrace()
            ""
        }
    }

    private fun startWebView() {
        // The bridge is added before postUrl so that the loaded page can call setMessage.
        mWebView.addJavascriptInterface(AppleAndroidBridge(), "Signinwithapple")

        val postData = getWebViewData()
        mWebView.postUrl(mUrl, postData.toByteArray())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // If the base onCreate already finished the activity, the WebView setup is skipped.
        if (isFinishing) {
            return
        }
        super.init()
        startWebView()
    }

    private inner class AppleAndroidBridge {
        @JavascriptInterface
        fun setMessage(appleTokenValue: String?) {
            // JavaScript interface methods run off the UI thread, so the work is posted to
            // mWebViewHandler.
            mWebViewHandler.post {
                if (null == appleTokenValue) {
                    doWebviewClose()
                    return@post
                }
                // ':' 로 구분된 두 값이 모두 있을 때만 결과로 전달
                val tokens = appleTokenValue.split(Regex(":")).dropLastWhile { it.isEmpty() }.toTypedArray()
                // For example, "abc:xyz" splits into two tokens and is returned whole. "abc:"
                // drops its empty tail and leaves one token, so no result is set, but the activity
                // still closes.
                if (tokens.size == 2 && !TextUtils.isEmpty(tokens[0]) && !TextUtils.isEmpty(tokens[1])) {
                    val intent = Intent()
                    intent.putExtra("Token", appleTokenValue)
                    setResult(AuthType.APPLE.loginType, intent)
                }
                doWebviewClose()
            }
        }
    }

    override fun onFirstPageFinished() {
        // Once the first page has loaded, the progress view and the timer are stopped.
        hideProgress()
        stopTimeTask()
    }


}
