/*
 * Shows a web page in a WebView inside an abstract FragmentActivity, with a top bar, back and
 * close buttons, a not-found layer and an optional loading dialog. onCreate stores the intent
 * extras and sets the layout. init(), which is protected and not invoked by this class, must run
 * after that because it reads both, wires views and listeners, and starts the loading dialog with
 * a five-second timer. Page events from the web client listener and messages from page script
 * through the bridge then drive the view state. Errors swap the WebView for the not-found layer,
 * the first finished page fires onFirstPageFinished, and bridge actions set activity results and
 * close. doWebviewClose is the shared exit, and onDestroy tears down the WebView and every cookie.
 */
package com.galvano.platform.common.webview;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.view.DisplayCutoutCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentActivity;

import com.galvano.platform.account.JoypleThemeType;
import com.galvano.platform.account.ui.common.ThemeColors;
import com.galvano.platform.common.JoypleGameInfoManager;
import com.galvano.platform.common.JoypleLoadingManager;
import com.galvano.platform.common.core.ActivityResultHelper;
import com.galvano.platform.common.core.AuthType;
import com.galvano.platform.common.core.JR;
import com.galvano.platform.common.core.JoypleSharedPreferenceManager;
import com.galvano.platform.common.log.JoypleLogger;
import com.galvano.platform.common.utils.JoypleUtil;
import com.galvano.platform.common.webview.client.JoypleWebChromeClient;
import com.galvano.platform.common.webview.client.JoypleWebClient;
import com.galvano.platform.common.webview.iternal.JoypleWebActionData;

import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

public abstract class WebViewBaseActivity extends FragmentActivity {
    /**
     * Prefix for every log message written by this activity.
     */
    public static String TAG = JoypleUtil.GetClassTagName(WebViewBaseActivity.class);

    private RelativeLayout mLayoutTopNavigation;
    private RelativeLayout mLayoutTop;
    private RelativeLayout mLayoutNotFound;

    private TextView mTxtTitle;

    private RelativeLayout mBtnNavigationClose;
    private RelativeLayout mBtnBack;
    private RelativeLayout mBtnClose;

    private ImageView mBtnBackImg;
    private ImageView mBtnCloseImg;

    protected WebView mWebView;
    protected WebSettings mWebSettings;

    /**
     * Set once, by whichever comes first of the first finished page or the first load error, so
     * onFirstPageFinished and the one-time loading teardown each happen at most once.
     */
    private boolean mbViewOpened = false;

    /**
     * Gates showProgress, hideProgress and startTimeTask; if it is false, none of them does
     * anything.
     */
    protected boolean mbEnableLoadingBar;
    /**
     * Target page; empty until init reads the extras. Error callbacks compare failing URLs to it
     * by exact string, so only a failure of this page shows the not-found layer.
     */
    protected String mUrl = "";
    private String mTitle;

    /**
     * When true, HTTP errors still end the loading state but never show the not-found layer.
     */
    boolean mbAppleLogin = false;

    /**
     * Intent extras captured in onCreate; may be null, in which case init keeps the field
     * defaults.
     */
    protected Bundle mWebViewInfo;

    /**
     * Single-shot timer that hides the loading dialog; while it is non-null, startTimeTask will
     * not schedule another one.
     */
    private Timer mTimer;
    private JoypleLoadingManager.JoypleLoadingDialog mLoadingDialog;

    /**
     * Created with the activity on the main thread, so posted runnables run there; bridge calls
     * from page script arrive off that thread and are posted through it.
     */
    protected Handler mWebViewHandler = new Handler();

    private View.OnClickListener mClickListener;

    /**
     * System UI flags captured before fullscreen is applied, and reused each time fullscreen is
     * reapplied.
     */
    private int mUiOption;
    private View mDecorView;

    /**
     * Both button flags start true, can be changed by extras in init, and can later be changed by
     * the webview_button action.
     */
    boolean mbEnableBackBtn = true;
    boolean mbEnableExitBtn = true;

    /**
     * Filled only by the send_data action; while non-empty, the close button and the back key
     * return it with result code 0.
     */
    private String mPaymentKey;

    /**
     * Called at most once, from the first onPageFinished; if a load error comes first it sets the
     * same flag, so this is then never called.
     */
    protected abstract void onFirstPageFinished();

    /**
     * Receives page events forwarded by the web client that initViewSetting installs; all
     * callbacks read and update the activity's view fields.
     */
    protected JoypleWebClient.WebEventListener mWebEventListener = new JoypleWebClient.WebEventListener() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            JoypleLogger.d(TAG + "setWebViewClient onPageStarted() URL : " + url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {

            JoypleLogger.d(TAG + "setWebViewClient onPageFinished(), url : " + url);
            // The first finished page marks the view as opened before calling the subclass hook,
            // so a reentrant finish cannot call it twice.
            if (!mbViewOpened) {
                mbViewOpened = true;
                onFirstPageFinished();
            }

            if (null != mWebView) {
                // Visibility is recomputed on every finished page: hidden first, then shown only
                // if there is history to go back to and back is enabled.
                mBtnBack.setVisibility(View.GONE);
                if (mWebView.canGoBack() && mbEnableBackBtn) {
                    mBtnBack.setVisibility(View.VISIBLE);
                }
            }

        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            JoypleLogger.d(TAG + "onReceivedError2, errorCode : " + error.getErrorCode() + ", msg : " + error.getDescription());
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            JoypleLogger.d(TAG + "onReceivedError, errorCode : %d, errorMsg : %s, url : %s", errorCode, description, failingUrl);
            // The first error ends the loading state just as a finished page would, so the dialog
            // and timer do not linger over a failed load.
            if(!mbViewOpened) {
                hideProgress();
                stopTimeTask();
                mbViewOpened = true;
            }

            // Errors on subresources, or on any URL not exactly equal to mUrl (for example with an
            // extra trailing slash), leave the page visible.
            if (mUrl.equals(failingUrl)) {
                if (mWebView != null)
                    mWebView.setVisibility(View.GONE);
                if (mLayoutNotFound != null)
                    mLayoutNotFound.setVisibility(View.VISIBLE);
                if (mLayoutTop != null)
                    mLayoutTop.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse error) {
            JoypleLogger.d(TAG + "setWebViewClient onReceivedHttpError, statusCode : %d , reasonPhrase : %s", error.getStatusCode(), error.getReasonPhrase());
            if(!mbViewOpened) {
                hideProgress();
                stopTimeTask();
                mbViewOpened = true;
            }

            // The loading teardown above has already run; only the not-found display is skipped.
            if (mbAppleLogin)
                return;

            if (mUrl.equals(request.getUrl().toString())) {
                JoypleLogger.d(TAG + "Webview Http Error : %d, url : %s", error.getStatusCode(), request.getUrl().toString());
                // Only 404 and 500 replace the page; a 403 or 503 for the same URL leaves the
                // WebView visible.
                if (error.getStatusCode() == 404 || error.getStatusCode() == 500) {
                    if (mWebView != null)
                        mWebView.setVisibility(View.GONE);
                    if (mLayoutNotFound != null)
                        mLayoutNotFound.setVisibility(View.VISIBLE);
                    if (mLayoutTop != null)
                        mLayoutTop.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    /**
     * Object exposed to page script; its annotated methods are called from a WebView thread, not
     * the UI thread.
     */
    private class JoypleAndroidBridge {
        @JavascriptInterface
        public void joypleResponse(String responseString) {
            JoypleLogger.d(TAG + "Android Bridge : " + responseString);
            // The raw string is parsed into action data and handed to actionRun, which moves the
            // work to the UI thread.
            JoypleWebActionData data = new JoypleWebActionData(responseString);
            actionRun(data);
        }

        @JavascriptInterface
        public void setMessage(final String appleTokenString) {
            // Posted because closing the activity and setting its result must happen on the main
            // thread.
            mWebViewHandler.post(new Runnable() {
                @Override
                public void run() {
                    // A null message closes without setting any result.
                    if(appleTokenString == null) {
                        doWebviewClose();
                        return;
                    }

                    // A result is set only when the string splits into exactly two non-empty
                    // parts. "abc:def" sends the whole string as the Token extra; "a:b:c" gives
                    // three parts, "abc:" gives one because split drops trailing empty strings,
                    // and ":abc" has an empty first part. The window closes in every case.
                    String[] strings = appleTokenString.split(":");
                    if(strings.length == 2 && !TextUtils.isEmpty(strings[0]) && !TextUtils.isEmpty(strings[1])) {
                        Intent intent = new Intent();
                        intent.putExtra("Token",appleTokenString);
                        setResult(AuthType.APPLE.getLoginType(), intent);
                    }
                    doWebviewClose();

                }
            });
        }
    }

    /**
     * Two checks in sequence: the URL constructor rejects an empty string or an unknown protocol,
     * and toURI also rejects strings the URL class accepts, such as one containing a space.
     */
    private boolean isValidURL(String urlString) {
        try {
            URL url = new URL(urlString);
            url.toURI();
            return true;
        } catch (MalformedURLException | URISyntaxException exception) {
            return false;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 메인 액티비티가 끝났을 경우
        if (JoypleGameInfoManager.GetInstance().getMainContext() == null) {
            JoypleLogger.d(TAG + "Galvano.getStaticContext() is null");
            finish();
            return;
        }

        mDecorView = getWindow().getDecorView();

        // Flags are read before fullscreen is applied so that the same base value can be reused in
        // onWindowFocusChanged.
        mUiOption = getWindow().getDecorView().getSystemUiVisibility();
        JoypleUtil.hideSoftHomeKey(mDecorView, mUiOption);

        setContentView(JR.layout("joyple_notice_webview"));
        // Only registers the insets listener; margins are applied later when insets are
        // dispatched, by which time the views may or may not have been looked up.
        getDisplayCutOut();

        mWebViewInfo = getIntent().getExtras();

        // On API level 26 the sensor orientation is used instead of the configured webview
        // orientation.
        if (Build.VERSION.SDK_INT == 26) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } else {
            setRequestedOrientation(JoypleGameInfoManager.GetInstance().getWebviewOrientation().getAndroidScreenValue());
        }


    }

    //fullscreen mode에서 화면을 tap할 경우 consume을 해서 fullscreen이 깨지고 status bar, navigation bar가 나타나는데,
    //focus가 변경된 시점에서 다시 fullscreen bar를 hide
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // mDecorView and mUiOption come from onCreate.
        if (hasFocus) {
            JoypleUtil.hideSoftHomeKey(mDecorView, mUiOption);
        }
    }

    /**
     * For a display cutout, the top bar and the WebView are both pushed down by the safe top
     * inset; a 90 px cutout sets both topMargin values to 90. The casts require their layout
     * params to be margin params.
     */
    private void getDisplayCutOut() {
        ViewCompat.setOnApplyWindowInsetsListener(getWindow().getDecorView(), (v, insets) -> {
            DisplayCutoutCompat displayCutout = insets.getDisplayCutout();
            if (displayCutout != null) {
                int cutOutHeight = displayCutout.getSafeInsetTop();

                // 컷아웃 높이만큼 상단 마진(topMargin)을 적용한다.
                if (mLayoutTop != null) {
                    ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) mLayoutTop.getLayoutParams();
                    p.topMargin = cutOutHeight;
                    mLayoutTop.setLayoutParams(p);
                }

                if (mWebView != null) {
                    ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) mWebView.getLayoutParams();
                    p.topMargin = cutOutHeight;
                    mWebView.setLayoutParams(p);
                }
            }

            // Insets are returned unchanged so the rest of the view tree still receives them.
            return insets;
        });
    }

    protected void init() {
        // With no extras the loading bar stays enabled; with extras that lack the key it becomes
        // false, because that lookup defaults to false.
        mbEnableLoadingBar = true;

        if (mWebViewInfo != null) {
            mUrl = mWebViewInfo.getString("joyple_webview_url", "");
            mTitle = mWebViewInfo.getString("joyple_webview_title", "");
            mbEnableLoadingBar = mWebViewInfo.getBoolean("joyple_webview_enable_loading_bar", false);
            mbAppleLogin = mWebViewInfo.getBoolean("joyple_webview_apple_login", false);
            JoypleLogger.d(TAG+"isAppleLogin : "+mbAppleLogin);
            // Both button flags default to true when their keys are absent from the extras.
            mbEnableBackBtn = mWebViewInfo.getBoolean("joyple_webview_enable_back_buttion", true);
            mbEnableExitBtn = mWebViewInfo.getBoolean("joyple_webview_enable_exit_buttion", true);
        }

        // Views must be looked up before listeners are attached to them; the dialog is shown
        // before the timer starts, so the timer can hide it after five seconds if the page never
        // signals.
        initViewSetting();
        initListener();
        showProgress();
        startTimeTask();
    }

    private void initViewSetting() {
        mLayoutTopNavigation = findViewById(JR.id("joyple_webview_topbar_navigation_layout"));
        mLayoutTop = findViewById(JR.id("joyple_webview_topbar_layout"));
        mLayoutNotFound = findViewById(JR.id("joyple_webview_not_found"));

        mTxtTitle = findViewById(JR.id("joyple_webview_topbar_navigation_title"));

        mBtnNavigationClose = findViewById(JR.id("joyple_webview_topbar_navigation_close_btn"));
        mBtnBack = findViewById(JR.id("webview_back"));
        mBtnClose = findViewById(JR.id("webview_close"));

        mBtnBackImg = findViewById(JR.id("webview_back_iv"));
        mBtnCloseImg = findViewById(JR.id("webview_close_iv"));

        mWebView = findViewById(JR.id("joyple_webview_content"));
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        // The top bar and both buttons start hidden; the title and flags below decide what becomes
        // visible.
        mLayoutTop.setVisibility(View.GONE);
        mBtnBack.setVisibility(View.GONE);
        mBtnClose.setVisibility(View.GONE);

        // Without a title the navigation bar is hidden. The top bar is shown here only if there is
        // no loading bar; otherwise hideProgress reveals it when loading ends.
        if (TextUtils.isEmpty(mTitle)) {
            mLayoutTopNavigation.setVisibility(View.GONE);

            //webview loadingbar를 사용하지 않는 경우 예외처리
            if(!mbEnableLoadingBar)
                mLayoutTop.setVisibility(View.VISIBLE);
        } else {
            mLayoutTopNavigation.setVisibility(View.VISIBLE);
            mTxtTitle.setText(mTitle);
        }

        if (mbEnableExitBtn) {
            mBtnClose.setVisibility(View.VISIBLE);
        }

        mWebSettings = mWebView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setSupportZoom(false);
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        mWebSettings.setDomStorageEnabled(true);                         // Local Storage 활성화

        mWebSettings.setAllowFileAccess(true);
        // mixed content 중 스크립트 등 능동 콘텐츠 차단
        mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        // webviewClient
        mWebView.setWebViewClient(new JoypleWebClient(this, mWebEventListener));
        mWebView.setWebChromeClient(new JoypleWebChromeClient(this, mWebView));

        // Any page loaded in this WebView can call the bridge methods through this name.
        mWebView.addJavascriptInterface(new JoypleAndroidBridge(), "JoypleData");

        // An invalid URL swaps in the not-found layer right away, but init still shows the loading
        // dialog and starts the timer afterwards.
        if (!isValidURL(mUrl)) {
            JoypleLogger.d(TAG + "url empty or not valid!!");
            if (mWebView != null)
                mWebView.setVisibility(View.GONE);
            if (mLayoutNotFound != null)
                mLayoutNotFound.setVisibility(View.VISIBLE);
        }

        // Must run after the back and close image views have been looked up, since it sets their
        // backgrounds.
        setTheme();
    }

    private void initListener() {
        // One listener serves all three buttons by comparing view ids; the navigation close and
        // the top close behave the same.
        mClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == mBtnBack.getId()) {
                    // Reachable only while the button is visible, which onPageFinished allows only
                    // when the WebView can go back.
                    mWebView.goBack();
                } else if (view.getId() == mBtnClose.getId() || view.getId() == mBtnNavigationClose.getId()) {
                    if (mWebView != null) {
                        mWebView.stopLoading();
                    }

                    // With a stored payment key, result code 0 carries it back; without one, no
                    // result is set before closing.
                    if(!TextUtils.isEmpty(mPaymentKey)) {
                        Intent intent = new Intent();
                        intent.putExtra("payment_key", mPaymentKey);
                        setResult(0, intent);
                    }

                    doWebviewClose();
                    return;
                }
            }
        };

        // The hardware back key, on release, closes the whole activity instead of navigating
        // WebView history, and the event is consumed; this listener only receives keys while the
        // WebView has focus.
        mWebView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((event.getAction() == KeyEvent.ACTION_UP) && (keyCode == KeyEvent.KEYCODE_BACK)) {
                    if (mWebView != null) {
                        mWebView.stopLoading();
                    }

                    if(!TextUtils.isEmpty(mPaymentKey)) {
                        Intent intent = new Intent();
                        intent.putExtra("payment_key",mPaymentKey);
                        setResult(0,intent);
                    }

                    doWebviewClose();
                    return true;
                }

                // Other keys and key-down events pass through to the WebView.
                return false;
            }
        });

        mBtnClose.setOnClickListener(mClickListener);
        mBtnBack.setOnClickListener(mClickListener);
        mBtnNavigationClose.setOnClickListener(mClickListener);
    }

    // Webview Progress
    private void startTimeTask() {
        // Does nothing when the loading bar is disabled, or when a timer already exists, even one
        // that has been cancelled.
        if (!mbEnableLoadingBar) {
            return;
        }

        if (mTimer != null) {
            return;
        }

        // Runs on the Timer's own thread; hideProgress posts its view change to the UI thread for
        // that reason.
        TimerTask taskCreateSpt = new TimerTask() {
            @Override
            public void run() {
                hideProgress();
            }
        };
        // 5초 후 실행
        mTimer = new Timer();
        // One-shot delay of 5000 ms; the task is not repeated.
        mTimer.schedule(taskCreateSpt, 5 * 1000);
    }

    /**
     * Cancels any pending hide. The field keeps the cancelled timer, so a later startTimeTask
     * returns early.
     */
    public void stopTimeTask() {
        if (mTimer != null) {
            JoypleLogger.d(TAG + "stopTimeTask");
            mTimer.cancel();
        }
    }

    /**
     * A new dialog is created only if none exists or the current one is not showing, and never
     * while the activity is finishing; a call while a dialog is showing does nothing.
     */
    public void showProgress() {
        if (!mbEnableLoadingBar) {
            return;
        }

        if (mLoadingDialog == null || !mLoadingDialog.isShowing()) {
            if (!this.isFinishing()) {
                mLoadingDialog = JoypleLoadingManager.GetInstance().createJoypleLoadingDialog(this, true);
                mLoadingDialog.show();
            }
        }
    }

    /**
     * Called from the timer thread, the UI thread and the error callbacks. It returns early if no
     * dialog was ever created or the loading bar is disabled, and in that case the top bar is not
     * revealed here either.
     */
    public void hideProgress() {
        JoypleLogger.d(TAG + "hideProgress");
        if (mLoadingDialog == null || !mbEnableLoadingBar) {
            return;
        }

        // Without a title, the end of loading is when the top bar appears; it is posted to the UI
        // thread because the caller may be the timer thread.
        if (TextUtils.isEmpty(mTitle)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!WebViewBaseActivity.this.isFinishing()) {
                        mLayoutTop.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        // A failing dismiss is only logged, so closing or the timer path does not throw.
        try {
            if (mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
        } catch (Exception exception) {
            JoypleLogger.d(TAG + "dismiss error : " + exception);
        }
    }

    public void setTheme() {
        ThemeColors themeColors;

        // Without auth info the dark theme is used; otherwise the theme comes from the auth info.
        if(JoypleGameInfoManager.GetInstance().getJoypleAuthInfo() == null) {
            themeColors = JoypleThemeType.getThemeColors(JoypleThemeType.DARK,this);
        }
        else {
            themeColors = JoypleThemeType.getThemeColors(JoypleGameInfoManager.GetInstance().getJoypleAuthInfo().getTheme(),this);
        }

        // Only the back and close images follow the theme.
        mBtnBackImg.setBackgroundResource(themeColors.getWebViewBackImage());
        mBtnCloseImg.setBackgroundResource(themeColors.getWebViewCloseImage());
    }

    /**
     * 별도 처리가 필요한 웹브라우저 액션을 처리한다
     */
    private void actionRun(final JoypleWebActionData data) {
        mWebViewHandler.post(new Runnable() {
            @Override
            public void run() {

                if (data.getActionType() != null) {
                    switch (data.getActionType()) {
                        case webview_close: // webview 종료
                            doWebviewClose();
                            break;
                        // The page reports that it is ready, which ends the loading state the same
                        // way the first error does.
                        case webview_loading_close: // webview loading 종료
                            hideProgress();
                            stopTimeTask();
                            break;
                        case webview_button: // webview button 노출 제어

                            // 값이 없는 경우엔 버튼이 노출되게 한다.
                            mbEnableBackBtn = data.getParam().optInt("back", 1) == 1;
                            // Same rule as back: a missing key or 1 shows the close button, and
                            // any other value hides it.
                            mbEnableExitBtn = data.getParam().optInt("close", 1) != 1 ? false : true;

                            if (mbEnableBackBtn) {
                                if (mWebView.canGoBack())
                                    mBtnBack.setVisibility(View.VISIBLE);
                            } else {
                                mBtnBack.setVisibility(View.GONE);
                            }

                            if (mbEnableExitBtn) {
                                mBtnClose.setVisibility(View.VISIBLE);
                            } else {
                                mBtnClose.setVisibility(View.GONE);
                            }

                            break;
                        case change_auth_type: // 로그인 수단만 변경한다.
                            // A missing auth_type yields -1 and is skipped; 0 or higher is
                            // converted and stored for the main context.
                            int authType = data.getParam().optInt("auth_type", -1);
                            if (authType >= 0) {
                                JoypleSharedPreferenceManager.setLoginType(JoypleGameInfoManager.GetInstance().getMainContext(), AuthType.valueOf(authType));
                            }
                            break;
                        case pg_complete: //결제 완료 (success)
                        {
                            String payMentKey = data.getParam().optString("payment_key");
                            Intent intent = new Intent();
                            intent.putExtra("success", true);
                            intent.putExtra("payment_key", payMentKey);
                            // Success and failure both use result code 1; the caller tells them
                            // apart by the boolean success extra.
                            setResult(1, intent);

                            doWebviewClose();
                            break;
                        }
                        case pg_fail: //결제 실패 (fail)
                        {
                            // Error code and type are copied into the result as they come, with
                            // the optInt and optString defaults when missing.
                            int error_code = data.getParam().optInt("error_code");
                            String errorMsg = data.getParam().optString("error_type");

                            Intent intent = new Intent();
                            intent.putExtra("success", false);
                            intent.putExtra("error_code", error_code);
                            intent.putExtra("error_type", errorMsg);
                            setResult(1, intent);

                            doWebviewClose();
                            break;
                        }
                        case send_data: {
                            // Only stores the key; nothing closes. The close button or back key
                            // returns it later.
                            String payMentKey = data.getParam().optString("payment_key");
                            mPaymentKey = payMentKey;
                            break;
                        }
                        // These four requests share one result shape built by getResultIntent;
                        // whether the window also closes is decided by the action data.
                        case cellPhone_verify:
                        case paycoUser_verify:
                        case paycoUser_exchage_credit:
                        case paycoUser_withdraw: { // 각 요청에 대한 결과 전송
                            Intent intent = getResultIntent(data);
                            setResult(1, intent);

                            if (data.isCloseWebView()) {
                                doWebviewClose();
                            }

                            break;
                        }
                    }
                }
            }
        });
    }

    /**
     * 웹브라우저 창을 강제 종료한다
     */
    private void doWebviewClose() {
        // Every close path runs through here. A result must already be set, because finish returns
        // whatever result the activity holds at that moment.
        if (mWebView != null)
            mWebView.clearCache(true);

        hideProgress();
        stopTimeTask();

        WebViewBaseActivity.this.finish();
    }

    /**
     * Return the result data of the web action
     */
    private Intent getResultIntent(JoypleWebActionData data) {
        Intent intent = new Intent();
        intent.putExtra("success", data.isSuccess());

        if (!data.isSuccess()) {
            intent.putExtra("error_code", data.getErrorCode());
            intent.putExtra("error_type", data.getErrorMsg());
        }

        return intent;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The helper gets the first chance at the result; only an unhandled request with code
        // 15019 closes the window.
        if(!ActivityResultHelper.handleOnActivityResult(requestCode, resultCode, data)) {
            JoypleLogger.d(TAG + "requestCode : " + requestCode);
            if (requestCode == 15019) {
                doWebviewClose();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (mWebView != null) {
            mWebView.onResume();
            // Resumes the timers that onPause paused for this WebView.
            mWebView.resumeTimers();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (mWebView != null) {
            mWebView.onPause();
            // pauseTimers is process-wide and affects every WebView in the app, not just this one.
            mWebView.pauseTimers();
        }
    }

    @Override
    protected void onDestroy() {
        JoypleLogger.d(TAG + " destroyWebView");

        if (mWebView != null) {
            // Timers are resumed before destruction so the process-wide pause from onPause does
            // not stay in effect for other WebViews.
            mWebView.resumeTimers();
            mWebView.removeAllViews();
            mWebView.clearHistory();
            mWebView.clearCache(true);
            mWebView.destroyDrawingCache();
            mWebView.destroy();
            // Nulling the field makes the null checks in the remaining callbacks skip the
            // destroyed view.
            mWebView = null;
        }

        // A dialog still showing at destruction is dismissed here and its reference is dropped.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            JoypleLogger.d(TAG + "Dialog destroy");
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }

        stopTimeTask();

        // Removes every cookie in the process-wide store, not only this page's; the callback logs
        // the boolean that reports whether any were removed, and flush persists the removal.
        CookieManager.getInstance().removeAllCookies(value -> JoypleLogger.d("[onReceiveValue]" + value.toString()));
        CookieManager.getInstance().flush();

        // The parent is called last, after the WebView, dialog, timer and cookies have been
        // handled.
        super.onDestroy();
    }
}
