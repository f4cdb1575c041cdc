/*
 * Exception carrying the WEBVIEW_ERROR code and a message labelled "WebViewError: ".
 */
package unnamed

import com.vungle.ads.internal.protos.Sdk

class WebViewException(message: String? = null) :
    SdkException(
        Sdk.SDKError.b.WEBVIEW_ERROR,
        concat("WebViewError: ", message),
        null
    )
