/*
 * Displays a URL from the launching intent's extras in a WebView, with a title bar when a title is
 * given and back and close controls otherwise. onCreate exits early without a static context;
 * otherwise it binds the views and hands off to init, which reads the extras, wires the listeners,
 * WebView settings and clients, and loads the page. A loading bar appears on the first page start
 * and is hidden by whichever comes first: the first page finish, the first HTTP error or a
 * five-second Timer. Image file requests from the page go through ActivityResultHelper, which
 * onActivityResult feeds, and end in startFileUpload.
 */
package com.galvano.platform.webview;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.a.j;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvano.android.utils.JoypleLogger;
import com.galvano.platform.ActivityResultHelper;
import com.galvano.platform.JR;
import com.galvano.platform.Galvano;
import com.galvano.platform.GalvanoConfig;
import com.galvano.platform.JoypleLoadingBar;
import com.galvano.platform.JoypleUtil;

import java.util.Timer;
import java.util.TimerTask;

public class JoypleWebViewActivity extends j {
    private static String TAG = "[JoypleWebviewActivity] ";

    /**
     * Read from the extras in init and true by default; when false, showProgress, startTimeTask
     * and hideProgress all do nothing, so the top bar must be shown up front.
     */
    private boolean _enableLoadingBar;

    private WebView _joypleWebView = null;

    private View _decorView;
    private int _uiOption;

    private RelativeLayout _layoutTopNavigation, _layoutTop;
    private TextView _txtTitle;
    private RelativeLayout _btnBack, _btnClose, _btnNavigationClose;

    /**
     * An empty title hides the navigation bar and instead reveals the top layout with its back and
     * close buttons once loading ends.
     */
    private String _title;

    /**
     * Created lazily by startTimeTask and cancelled by stopTimeTask.
     */
    private Timer _timer;
    /**
     * Set by the first page finish or HTTP error; after that, page starts no longer show the
     * loading bar or start the timer.
     */
    private boolean isViewOpened;
    private JoypleLoadingBar _joypleLoadingBar;


    public JoypleWebViewActivity() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the helper, which passes it to the listener registered by the
        // file chooser callbacks in init.
        ActivityResultHelper.handleOnActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Finishing here skips setContentView and init and leaves every view null; the null check
        // on the WebView in onDestroy covers this path.
        if (Galvano.getStaticContext() == null) {
            Log.d(TAG, "Galvano.getStaticContext() is null");
            finish();
            return;
        }

        _decorView = getWindow().getDecorView();
        // The visibility flags are captured once, before hiding, and are reused each time
        // hideSoftHomeKey is applied again.
        _uiOption = getWindow().getDecorView().getSystemUiVisibility();

        JoypleUtil.hideSoftHomeKey(_decorView, _uiOption);

        setContentView(JR.layout("joyple_notice_webview"));

        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            // Android 8.0 uses the sensor orientation instead of the configured one
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } else {
            setRequestedOrientation(GalvanoConfig.getWebviewOrientation().getAndroidScreenValue());
        }

        _layoutTopNavigation = (RelativeLayout) findViewById(JR.id("joyple_webview_topbar_navigation_layout"));
        _layoutTop = (RelativeLayout) findViewById(JR.id("joyple_webview_topbar_layout"));
        _txtTitle = (TextView) findViewById(JR.id("joyple_webview_topbar_navigation_title"));
        _btnNavigationClose = (RelativeLayout) findViewById(JR.id("joyple_webview_topbar_navigation_close_btn"));


        _btnBack = (RelativeLayout) findViewById(JR.id("webview_back_iv"));
        _btnClose = (RelativeLayout) findViewById(JR.id("webview_close_iv"));
        _joypleWebView = (WebView) findViewById(JR.id("joyple_webview_content"));

        init();
    }

    @Override
    protected void onDestroy() {
        JoypleLogger.d(TAG + " destroyWebView");

        // Clearing the field afterwards means any later close handler sees null and skips
        // stopLoading.
        if (_joypleWebView != null) {
            _joypleWebView.removeAllViews();
            _joypleWebView.clearHistory();
            _joypleWebView.clearCache(true);
            _joypleWebView.destroyDrawingCache();
            _joypleWebView.destroy();
            _joypleWebView = null;
        }

        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Applies the hiding again each time the window regains focus, using the flags saved in
        // onCreate.
        if (hasFocus) {
            JoypleUtil.hideSoftHomeKey(_decorView, _uiOption);
        }
    }

    /**
     * Shared by all three close paths; it only clears the cache before finishing, and the full
     * WebView teardown waits for onDestroy.
     */
    private void doWebviewClose() {
        if (_joypleWebView != null) {
            _joypleWebView.clearCache(true);
        }
        finish();
    }

    /**
     * Can also run on the Timer's background thread, so the top-layout change is posted to the UI
     * thread, and dismiss errors are only logged.
     */
    private void hideProgress() {
        if (_joypleLoadingBar != null && _enableLoadingBar) {

            // Only when there is no title: the top layout with back and close stays hidden while
            // loading and appears once loading ends.
            if (TextUtils.isEmpty(_title)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        _layoutTop.setVisibility(View.VISIBLE);
                    }
                });

            }

            try {
                if (_joypleLoadingBar.isShowing()) {
                    _joypleLoadingBar.dismiss();
                }
            } catch (Exception e) {
                JoypleLogger.d(TAG + "dismiss error : " + e);
            }
        }
    }

    private void init() {
        // These defaults apply when the intent has no extras: the loading bar is on and the url is
        // empty, which finishes the activity below.
        _enableLoadingBar = true;
        String url = "";
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            url = bundle.getString("joyple_webview_url", "");
            _title = bundle.getString("joyple_webview_title", "");
            _enableLoadingBar = bundle.getBoolean("joyple_webview_enable_loading_bar", true);
        }

        // Returning here means no listener, setting or client is set up for an empty URL.
        if (TextUtils.isEmpty(url)) {
            Log.d(TAG, "url is empty");
            finish();
            return;
        }

        // Back starts hidden; onPageFinished shows it only once the WebView has history.
        _layoutTop.setVisibility(View.GONE);
        _btnBack.setVisibility(View.GONE);

        if (TextUtils.isEmpty(_title)) {
            _layoutTopNavigation.setVisibility(View.GONE);
            // With the loading bar off, hideProgress never runs its body, so the top layout has to
            // be shown now.
            if (_enableLoadingBar == false) {
                _layoutTop.setVisibility(View.VISIBLE);
            }
        } else {
            _layoutTopNavigation.setVisibility(View.VISIBLE);
            _txtTitle.setText(_title);
        }

        _joypleWebView.loadUrl(url);

        _btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _joypleWebView.goBack();
            }
        });

        _btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (_joypleWebView != null) {
                    _joypleWebView.stopLoading();
                }
                doWebviewClose();

            }
        });
        _btnNavigationClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (_joypleWebView != null) {
                    _joypleWebView.stopLoading();
                }
                doWebviewClose();
            }
        });

        _joypleWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        _joypleWebView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The back key closes the activity instead of stepping through history, and
                // checking ACTION_DOWN keeps the matching key-up from closing it a second time.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
                    if (_joypleWebView != null) {
                        _joypleWebView.stopLoading();
                    }
                    doWebviewClose();
                    return true;
                }
                return false;
            }
        });

        WebSettings webSettings = _joypleWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);

        _joypleWebView.setWebViewClient(new JoypleWebClient(this, new JoypleWebClient.WebEventListener() {

            @Override
            public void onPageFinished(WebView view, String url) {
                JoypleLogger.d(TAG + "setWebViewClient onPageFinished()");

                // Because of this guard, only the first finish ends the loading state; later pages
                // just update the back button.
                if (isViewOpened == false) {
                    hideProgress();
                    stopTimeTask();
                    isViewOpened = true;
                }

                if (_joypleWebView.canGoBack()) {
                    _btnBack.setVisibility(View.VISIBLE);
                } else {
                    _btnBack.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                JoypleLogger.d(TAG + "setWebViewClient onPageStarted() ");

                // Navigations before the first finish reuse a bar that is already showing and an
                // existing timer instead of stacking new ones.
                if (isViewOpened == false) {
                    showProgress();
                    startTimeTask();
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                JoypleLogger.d(TAG + "setWebViewClient onReceivedHttpError");

                // An HTTP error counts as the page opening, so the loading bar does not stay up
                // until the timeout.
                if (isViewOpened == false) {
                    hideProgress();
                    stopTimeTask();
                    isViewOpened = true;
                }
            }

        }));

        _joypleWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }

            // These overloads carry no @Override and all funnel into the single-Uri form, which
            // opens the same image picker as onShowFileChooser.
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                openFileChooser(uploadMsg);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                openFileChooser(uploadMsg);
            }

            public void openFileChooser(final ValueCallback<Uri> uploadMsg) {
                Intent getContentIntent = new Intent(Intent.ACTION_GET_CONTENT);
                getContentIntent.addCategory(Intent.CATEGORY_OPENABLE);
                getContentIntent.setType("image/*");


                ActivityResultHelper.ActivityResultListener listener = new ActivityResultHelper.ActivityResultListener() {
                    @Override
                    public void onActivityResult(int resultCode, Intent data) {
                        startFileUpload(resultCode, data, uploadMsg, null);
                    }
                };
                ActivityResultHelper.startActivityForResult(JoypleWebViewActivity.this, 15003, Intent.createChooser(getContentIntent, "Galvano"), listener);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                Intent getContentIntent = new Intent(Intent.ACTION_GET_CONTENT);
                getContentIntent.addCategory(Intent.CATEGORY_OPENABLE);
                getContentIntent.setType("image/*");

                ActivityResultHelper.ActivityResultListener listener = new ActivityResultHelper.ActivityResultListener() {
                    @Override
                    public void onActivityResult(int resultCode, Intent data) {
                        startFileUpload(resultCode, data, null, filePathCallback);
                    }
                };
                ActivityResultHelper.startActivityForResult(JoypleWebViewActivity.this, 15003, Intent.createChooser(getContentIntent, "Galvano"), listener);
                // Returning true tells the WebView the callback is kept here and will be answered
                // from startFileUpload; fileChooserParams are ignored and only images are offered.
                return true;
            }
        });
    }

    private void showProgress() {

        if (_enableLoadingBar == false) {
            return;
        }

        // A new bar is built only when none is showing, so repeated page starts do not stack
        // dialogs.
        if (_joypleLoadingBar == null || _joypleLoadingBar.isShowing() == false) {
            _joypleLoadingBar = new JoypleLoadingBar(JoypleWebViewActivity.this, false);
            _joypleLoadingBar.show();
        }
    }

    /**
     * Exactly one of uploadMsg and filePathCallback is non-null, depending on which chooser path
     * called it.
     */
    private void startFileUpload(int resultCode, Intent data, ValueCallback<Uri> uploadMsg, ValueCallback<Uri[]> filePathCallback) {
        if (uploadMsg != null) {
            // A cancelled or empty result is still answered, with null, so the page's pending file
            // request completes.
            uploadMsg.onReceiveValue((data != null && Activity.RESULT_OK == resultCode) ? data.getData() : null);
        } else if (filePathCallback != null) {
            // The array form gets a one-element array parsed from the data string, or null if the
            // result was not OK or has no string.
            filePathCallback.onReceiveValue((data != null && Activity.RESULT_OK == resultCode && data.getDataString() != null) ? new Uri[]{Uri.parse(data.getDataString())} : null);
        }
    }


    private void startTimeTask() {
        if (_enableLoadingBar == false) {
            return;
        }

        if (_timer == null) {
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    hideProgress();
                }
            };

            _timer = new Timer();
            // Five seconds after the first page start, hideProgress runs on the Timer thread even
            // if the page has not finished.
            _timer.schedule(timerTask, 5 * 1000);
        }
    }

    private void stopTimeTask() {
        if (_timer != null) {
            // Cancelling does not reset _timer to null, so startTimeTask will not schedule another
            // timeout afterwards.
            _timer.cancel();
        }
    }

}
