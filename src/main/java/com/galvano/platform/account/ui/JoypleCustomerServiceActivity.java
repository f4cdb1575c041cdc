/*
 * Opens a help desk page in a WebView by POSTing user parameters, taken from the launching
 * intent's extras and URL-encoded, to the content server's help desk login. onCreate checks the
 * SDK context, sets the orientation and binds views. It then builds and posts the parameters,
 * configures the WebView, installs its clients and colors the header according to the theme.
 * onActivityResult hands results to the listeners ActivityResultHelper holds under their request
 * code. hideProgress and onDestroy share the nullable progressDialog, and onDestroy also clears
 * the WebView.
 */
package com.galvano.platform.account.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.webkit.JsResult;
import android.webkit.WebViewClient;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.galvano.platform.account.JoypleThemeType;
import com.galvano.platform.account.ui.common.ThemeColors;
import com.galvano.platform.account.ui.custom.LocalTextView;
import com.galvano.platform.common.JoypleGameInfoManager;
import com.galvano.platform.common.JoypleLoadingManager;
import com.galvano.platform.common.core.ActivityResultHelper;
import com.galvano.platform.common.core.JR;
import com.galvano.platform.common.database.LanguageDataAdapter;
import com.galvano.platform.common.log.JoypleLogger;
import com.galvano.platform.common.server.JoypleServer;
import com.galvano.platform.common.utils.JoypleUtil;
import com.galvano.platform.common.webview.client.JoypleWebChromeClient;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import unnamed.LogTagFactory;

public class JoypleCustomerServiceActivity extends FragmentActivity {
    /**
     * The tag is static so that the static hideProgress can use it as well as the instance
     * methods.
     */
    public static final String logTag = LogTagFactory.createTag(JoypleCustomerServiceActivity.class);

    public WebView webView;
    /**
     * The URL is combined once per instance from the content server and the help desk login path,
     * and onCreate copies it into a local before using it.
     */
    public final String url = JoypleServer.getInstance().getContentServerUrl() + "/helpdesk/login";

    public RelativeLayout topLayout;
    public RelativeLayout closeButton;

    public LocalTextView titleText;
    public ImageView closeImage;

    /**
     * Both hideProgress and onDestroy check this for null before touching it.
     */
    public JoypleLoadingManager.JoypleLoadingDialog progressDialog;

    public View decorView;
    public int uiVisibility;

    @Override public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (JoypleGameInfoManager.GetInstance().getMainContext() == null) {
            JoypleLogger.log("Galvano.getStaticContext() is null");
            finish();
            return;
        }

        decorView = getWindow().getDecorView();
        uiVisibility = getWindow().getDecorView().getSystemUiVisibility();
        JoypleUtil.hideSoftHomeKey(decorView, uiVisibility);

        setContentView(JR.layout("joyple_customer_service"));
        final String url = this.url;

        // On API 26 the sensor decides the orientation instead of the configured one
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } else {
            // On every other API level, the help desk orientation of the game's settings is
            // converted to an ActivityInfo constant.
            setRequestedOrientation(JoypleGameInfoManager.GetInstance().getHelpdeskWebviewOrientation().getAndroidScreenValue());
        }

        titleText = findViewById(JR.id("joyple_customer_service_top_title_tv"));
        titleText.setLocalText(LanguageDataAdapter.GetInstance().getLocalizeString("ui_customer_title"));
        closeButton = findViewById(JR.id("joyple_customer_service_close_btn"));
        webView = findViewById(JR.id("joyple_customer_service_wv"));
        topLayout = findViewById(JR.id("joyple_customer_service_top_ly"));
        closeImage = findViewById(JR.id("joyple_customer_service_close_ib"));

        closeButton.setOnClickListener(v -> finish());

        // When extras exist, all seven keys are always present, and missing ones default to an
        // empty string. Without extras the map stays empty.
        HashMap<String, String> hash_map = new HashMap<>();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            hash_map.put("client_secret", extras.getString("client_secret", ""));
            hash_map.put("uid", extras.getString("uid", ""));
            hash_map.put("lan", extras.getString("lan", ""));
            hash_map.put("mcc", extras.getString("mcc", ""));
            hash_map.put("nickname", extras.getString("nickname", ""));
            hash_map.put("server", extras.getString("server", ""));
            hash_map.put("user_fields", extras.getString("user_fields", ""));
        }

        // If encoding throws, tmp keeps its initial value, and the page is still posted rather
        // than the activity aborting.
        String tmp = "";
        try {
            tmp = encode(hash_map);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        final String postParams = tmp;
        // The post parameters carry the client secret, so only the URL is logged
        JoypleLogger.logFormat(logTag + "url : %s", url);
        // getBytes() without arguments encodes the parameter string in the platform default
        // charset.
        webView.postUrl(url, postParams.getBytes());
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // Back (on key-up) stops loading and closes the screen.
        webView.setOnKeyListener((view, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                if (webView != null) {
                    webView.stopLoading();
                }
                finish();
                return true;
            }
            return false;
        });

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        // LOAD_NO_CACHE makes every load go to the network and never serves the page from the
        // cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);


        JoypleLogger.log("Test + Webview Test");
        // The loading dialog shows while a page loads.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String pageUrl, Bitmap favicon) {
                super.onPageStarted(view, pageUrl, favicon);
                if (progressDialog == null) {
                    progressDialog = JoypleLoadingManager.GetInstance().createJoypleLoadingDialog(JoypleCustomerServiceActivity.this, false);
                }
                if (!isFinishing() && !progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }

            @Override
            public void onPageFinished(WebView view, String pageUrl) {
                super.onPageFinished(view, pageUrl);
                hideProgress(JoypleCustomerServiceActivity.this);
            }
        });
        // File chooser (request 15003) as the other web views; a page's alert shows as a native,
        // non-cancelable dialog in place of the web view's own, and OK answers the page.
        webView.setWebChromeClient(new JoypleWebChromeClient(this, webView) {
            @Override
            public boolean onJsAlert(WebView view, String pageUrl, String message, JsResult result) {
                new AlertDialog.Builder(JoypleCustomerServiceActivity.this).setMessage("" + message)
                        .setPositiveButton(android.R.string.ok, (dialog, which) -> result.confirm()).setCancelable(false).create().show();
                return true;
            }
        });

        // The header follows the game's theme (dark when no auth info has arrived).
        JoypleThemeType theme = JoypleGameInfoManager.GetInstance().getJoypleAuthInfo() == null
                ? JoypleThemeType.DARK : JoypleGameInfoManager.GetInstance().getJoypleAuthInfo().getTheme();
        ThemeColors customerServiceColor = JoypleThemeType.getThemeColors(theme, this);

        // All three header colors come from the same theme, so the background, title and close
        // icon always match.
        topLayout.setBackgroundColor(customerServiceColor.getTitleColor());
        titleText.setTextColor(customerServiceColor.getTextColor());
        closeImage.setBackgroundResource(customerServiceColor.getCustomerCloseImage());
    }

    @Override public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Takes the listener for requestCode out of ActivityResultHelper, so a later result with
        // the same code will not reach it again. Results with no listener are ignored.
        ActivityResultHelper.handleOnActivityResult(requestCode, resultCode, data);
    }

    /**
     * Exceptions from isShowing or dismiss are logged instead of thrown to the caller.
     */
    public static void hideProgress(JoypleCustomerServiceActivity thisObj) {
        JoypleLogger.log(logTag + " hideProgress");
        if (thisObj.progressDialog != null) {
            try {
                if (thisObj.progressDialog.isShowing()) {
                    thisObj.progressDialog.dismiss();
                }
            } catch (Exception e) {
                JoypleLogger.log(logTag + " dismiss error : " + e);
            }
        }
    }

    @Override public final void onDestroy() {
        JoypleLogger.log(logTag + " destroyWebView");
        // The WebView's child views, history and cache are cleared before the reference is
        // dropped.
        if (webView != null) {
            webView.removeAllViews();
            webView.clearHistory();
            webView.clearCache(true);
            webView.destroyDrawingCache();
            webView.destroy();
            webView = null;
        }
        // The dialog reference is cleared only when it was showing; a dialog that exists but is
        // hidden stays referenced.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        // As the other SDK screens, closing lets the next one open
        com.galvano.platform.common.utils.JoypleUtils.INSTANCE.resetAsyncJoypleUI();
        super.onDestroy();
    }

    @Override public final void onWindowFocusChanged(boolean hasFocus) {
        // Whenever the window regains focus, the flags recorded in onCreate are applied again.
        if (hasFocus) {
            JoypleUtil.hideSoftHomeKey(decorView, uiVisibility);
        }
    }

    /**
     * The parameters as a form body: key=value pairs, URL-encoded in UTF-8, joined by '&'.
     */
    static String encode(Map<String, String> params) throws UnsupportedEncodingException {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (body.length() > 0) body.append('&');
            body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        return body.toString();
    }
}
