/*
 * Opens a help desk page in a WebView by POSTing user parameters, taken from the launching
 * intent's extras and encoded by ParamEncoder, to a fixed URL. onCreate checks the static context,
 * sets the orientation and binds views. It then builds and posts the parameters, configures the
 * WebView, installs its clients and colors the header according to the configured theme.
 * onActivityResult hands results to callbacks stored in ResultCallbackRegistry under their request
 * code. hideProgress and onDestroy share the nullable progressDialog, and onDestroy also clears
 * the WebView.
 */
package com.galvano.platform.account.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.galvano.platform.account.ui.custom.LocalTextView;
import com.galvano.platform.common.log.JoypleLogger;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import unnamed.ParamEncoder;
import unnamed.CustomerServiceHeader;
import unnamed.LogTagFactory;
import unnamed.OrientationUtil;
import unnamed.LightHeaderColors;
import unnamed.HeaderColors;
import unnamed.LoadingDialog;
import unnamed.ClickHandler;
import unnamed.CustomerServiceWebViewClient;
import unnamed.BranchErrors;
import unnamed.ParamUtil;
import unnamed.AppContextHolder;
import unnamed.DarkHeaderColors;
import unnamed.ConfigConstants;
import unnamed.WebViewCallbacks;
import unnamed.ResourceHelper;
import unnamed.ServiceContainer;
import unnamed.WebViewKeyListener;
import unnamed.ResponseHelper;
import unnamed.ResultCallback;
import unnamed.ActivityWebChromeClient;
import unnamed.ResultCallbackRegistry;
import unnamed.LogFormatter;

public class JoypleCustomerServiceActivity extends FragmentActivity {
    /**
     * The tag is static so that the static hideProgress can use it as well as the instance
     * methods.
     */
    public static final String logTag = LogTagFactory.createTag(JoypleCustomerServiceActivity.class);

    public WebView webView;
    /**
     * The URL is combined once per instance from "content" and the help desk login path by
     * ResponseHelper, and onCreate copies it into a local before using it.
     */
    public final String url = ResponseHelper.buildString(new StringBuilder(), "content", "/helpdesk/login");

    public RelativeLayout topLayout;
    public RelativeLayout closeButton;

    public LocalTextView titleText;
    public ImageView closeImage;

    /**
     * Both hideProgress and onDestroy check this for null before touching it.
     */
    public LoadingDialog progressDialog;

    public View decorView;
    public int uiVisibility;

    @Override public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ConfigConstants config = AppContextHolder.config;
        if (config.staticContext == null) {
            JoypleLogger.log("Galvano.getStaticContext() is null");
            finish();
            return;
        }

        decorView = getWindow().getDecorView();
        uiVisibility = getWindow().getDecorView().getSystemUiVisibility();
        LogTagFactory.applySystemUiVisibility(uiVisibility, decorView);

        setContentView(ResourceHelper.getIdentifier("joyple_customer_service", "layout"));
        final String url = this.url;

        // On API 26 the sensor decides the orientation instead of the configured one
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } else {
            // On every other API level, the orientation stored in the config is converted to an
            // ActivityInfo constant by OrientationUtil.
            setRequestedOrientation(OrientationUtil.toScreenOrientation(config.orientation));
        }

        titleText = findViewById(ResourceHelper.getIdentifier("joyple_customer_service_top_title_tv", "id"));
        titleText.setLocalText(ServiceContainer.getLocalString("ui_customer_title"));
        closeButton = findViewById(ResourceHelper.getIdentifier("joyple_customer_service_close_btn", "id"));
        webView = findViewById(ResourceHelper.getIdentifier("joyple_customer_service_wv", "id"));
        topLayout = findViewById(ResourceHelper.getIdentifier("joyple_customer_service_top_ly", "id"));
        closeImage = findViewById(ResourceHelper.getIdentifier("joyple_customer_service_close_ib", "id"));

        closeButton.setOnClickListener(new ClickHandler(this, 3));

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
            tmp = ParamEncoder.encode(hash_map);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        final String postParams = tmp;
        // The post parameters carry the client secret, so only the URL is logged
        JoypleLogger.logFormat(LogFormatter.buildMessage(new StringBuilder(), logTag, "url : %s"), url);
        // getBytes() without arguments encodes the parameter string in the platform default
        // charset.
        webView.postUrl(url, postParams.getBytes());
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setOnKeyListener(new WebViewKeyListener(this, 0));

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
        // The client gets both the activity and a WebViewCallbacks instance built from the same
        // activity.
        webView.setWebViewClient(new CustomerServiceWebViewClient(this, new WebViewCallbacks(this)));
        webView.setWebChromeClient(new ActivityWebChromeClient(this, 0));

        CustomerServiceHeader customerServiceHeaderUI = AppContextHolder.config.customerServiceHeader;

        HeaderColors customerServiceColor;

        // When no header is configured, the light colors are used, the same result as theme
        // ordinal 0.
        if (customerServiceHeaderUI == null) {
            customerServiceColor = new LightHeaderColors(this);
        } else {
            // Colors are chosen by the position of the header's theme constant
            switch (customerServiceHeaderUI.theme.ordinal()) {
                case 0:
                    customerServiceColor = new LightHeaderColors(this);
                    break;
                case 1:
                    customerServiceColor = new DarkHeaderColors(this, 1);
                    break;
                // Any other ordinal reports the unmatched branch and returns, so the header keeps
                // the colors from the layout.
                default:
                    BranchErrors.noBranchMatched();
                    return;
            }
        }

        // All three header colors come from the same HeaderColors instance, so the background,
        // title and close icon always match one theme.
        topLayout.setBackgroundColor(customerServiceColor.backgroundColor());
        titleText.setTextColor(customerServiceColor.titleTextColor());
        closeImage.setBackgroundResource(customerServiceColor.closeButtonResource());
    }

    @Override public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Takes the entry for requestCode out of the registry, so a later result with the same
        // code will not reach it again. Results with no entry are ignored.
        ResultCallback callback = (ResultCallback) ResultCallbackRegistry.callbacks.remove(requestCode);
        if (callback != null) {
            callback.onResult(resultCode, data);
        }
    }

    /**
     * Exceptions from isShowing or dismiss are logged instead of thrown to the caller.
     */
    public static void hideProgress(JoypleCustomerServiceActivity thisObj) {
        ParamUtil.appendParts(new StringBuilder(), logTag, " hideProgress");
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
        ParamUtil.appendParts(new StringBuilder(), logTag, " destroyWebView");
        // The WebView's child views, history and cache are cleared before the reference is
        // dropped.
        if (webView != null) {
            webView.removeAllViews();
            webView.clearHistory();
            webView.clearCache(true);
            webView.destroyDrawingCache();
            webView = null;
        }
        // The dialog reference is cleared only when it was showing; a dialog that exists but is
        // hidden stays referenced.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        super.onDestroy();
    }

    @Override public final void onWindowFocusChanged(boolean hasFocus) {
        // Whenever the window regains focus, the flags recorded in onCreate are applied again.
        if (hasFocus) {
            LogTagFactory.applySystemUiVisibility(uiVisibility, decorView);
        }
    }

}
