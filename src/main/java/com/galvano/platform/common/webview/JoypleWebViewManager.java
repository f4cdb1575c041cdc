/*
 * Opens the web view screen: the showWebView overloads pack the URL, title, button and loading-bar
 * flags and optional headers into a Bundle under the keys declared here. They then launch
 * WebViewActivity through JoypleProxyActivity. The callback gets a success result whenever that
 * activity returns, whatever its result code. One manager exists, created by the holder class on
 * the first GetInstance call.
 */
package com.galvano.platform.common.webview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.galvano.platform.common.core.IJoypleResultCallback;
import com.galvano.platform.common.core.JoypleProxyActivity;
import com.galvano.platform.common.core.JoypleResult;
import com.galvano.platform.common.utils.JoypleUtil;
import com.galvano.platform.common.webview.model.WebViewActivity;

import java.util.HashMap;

public class JoypleWebViewManager {

    private static final String TAG = JoypleUtil.GetClassTagName(JoypleWebViewManager.class);

    public static JoypleWebViewManager GetInstance() {
        return JoypleWebViewHolder.INSTANCE;
    }

    /**
     * The JVM builds INSTANCE when this holder class is first loaded, which happens on the first
     * GetInstance call.
     */
    private static final class JoypleWebViewHolder {
        public static final JoypleWebViewManager INSTANCE = new JoypleWebViewManager();
    }

    /**
     * Must name the WebViewActivity class exactly, because showWebViewWithBundle loads it by this
     * name before launching.
     */
    public static final String JOYPLE_WEBVIEW_ACTIVITY = "com.galvano.platform.common.webview.model.WebViewActivity";
    public static final String JOYPLE_WEBVIEW_URL_PARAM_KEY = "joyple_webview_url";
    public static final String JOYPLE_WEBVIEW_TITLE_PARAM_KEY = "joyple_webview_title";
    public static final String JOYPLE_WEBVIEW_ENABLE_LOADING_BAR_PARAM_KEY = "joyple_webview_enable_loading_bar";
    public static final String JOYPLE_WEBVIEW_ENABLE_EXIT_BUTTON_PARAM_KEY = "joyple_webview_enable_exit_buttion";
    public static final String JOYPLE_WEBVIEW_ENABLE_BACK_BUTTON_PARAM_KEY = "joyple_webview_enable_back_buttion";
    public static final String JOYPLE_WEBVIEW_APPLE_LOGIN = "joyple_webview_apple_login";
    public static final String JOYPLE_WEBVIEW_HTTP_METHOD = "joyple_webview_http_method";
    public static final String JOYPLE_WEBVIEW_PARAMETER = "joyple_webview_parameter";
    public static final String JOYPLE_WEBVIEW_HEADERS = "joyple_webview_headers";

    public void showWebView(Activity activity, boolean isShowLoadingBar, String pathServiceAuth, String title, IJoypleResultCallback<Void> callback) {
        // Shows the back button and sends no extra headers.
        showWebView(activity, isShowLoadingBar, true, pathServiceAuth, title, null, callback);
    }

    public void showWebView(Activity activity, boolean isShowLoadingBar, boolean isShowBackButton, String pathAuth, String title, HashMap<String, String> headers, IJoypleResultCallback<Void> callback) {
        Bundle args = new Bundle();
        args.putBoolean(JOYPLE_WEBVIEW_ENABLE_LOADING_BAR_PARAM_KEY, isShowLoadingBar);
        args.putBoolean(JOYPLE_WEBVIEW_ENABLE_BACK_BUTTON_PARAM_KEY, isShowBackButton);
        args.putString(JOYPLE_WEBVIEW_URL_PARAM_KEY, pathAuth);
        args.putString(JOYPLE_WEBVIEW_TITLE_PARAM_KEY, title);
        // Headers go into a nested Bundle only when present, so a null or empty map leaves
        // JOYPLE_WEBVIEW_HEADERS out of the extras.
        if (headers != null && !headers.isEmpty()) {
            Bundle bundle = new Bundle();
            for (String key : headers.keySet()) {
                String value = headers.get(key);
                bundle.putString(key, value);
            }
            args.putBundle(JOYPLE_WEBVIEW_HEADERS, bundle);
        }
        showWebViewWithBundle(activity, args, callback);
    }

    private void showWebViewWithBundle(Activity activity, Bundle widgetBundle, IJoypleResultCallback<Void> callback) {
        try {
            // Loads and initializes the web view activity class
            Class classType = Class.forName(JoypleWebViewManager.JOYPLE_WEBVIEW_ACTIVITY);
            int requestCode = WebViewActivity.DEFAULT_VALUE;
            Intent intent = new Intent(activity, WebViewActivity.class);
            intent.putExtras(widgetBundle);
            // The listener ignores the result code and data, so any result, including a cancel,
            // reports success; a null callback is allowed.
            JoypleProxyActivity.RunJoypleActivity(activity, intent, new JoypleProxyActivity.ActivityListenerOnActivityResult() {
                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    if (callback != null) {
                        callback.onResult(JoypleResult.GetSuccessResult());
                    }
                }
            });
        } catch (ClassNotFoundException e) {
            // If the class cannot be loaded, nothing is launched and the callback is never called.
            e.printStackTrace();
        }
    }
}
