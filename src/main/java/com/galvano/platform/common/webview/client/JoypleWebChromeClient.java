/*
 * Supplies the chrome-side behaviour for an app web view: popup windows requested by page script
 * become child web views stacked inside the main web view, and file inputs launch a system image
 * picker whose result goes back to the page. onCreateWindow builds the popup and hands it to the
 * engine through the transport message. The popup's own chrome client removes and destroys it when
 * the page closes it. Both file chooser entry points start the same picker through
 * ActivityResultHelper with request code 15003. Their listeners route the result into
 * startFileUpload, which answers whichever callback was supplied.
 */
package com.galvano.platform.common.webview.client;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.galvano.platform.common.core.ActivityResultHelper;
import com.galvano.platform.common.log.JoypleLogger;
import com.galvano.platform.common.utils.JoypleUtil;

public class JoypleWebChromeClient extends WebChromeClient {
    private static final String TAG = JoypleUtil.GetClassTagName(JoypleWebChromeClient.class);

    private Activity mActivity = null;
    private WebView mMainWebView = null;
	/**
	 * Holds the most recently created popup; each onCreateWindow call replaces it, so only the
	 * last popup stays referenced here.
	 */
	private WebView	mWebViewPop = null;
    
    public JoypleWebChromeClient(Activity activity, WebView mainWebView) {
        super();

        mActivity = activity;
        mMainWebView = mainWebView;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result){
        return super.onJsAlert(view, url, message, result);
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, final JsResult result){
        return super.onJsConfirm(view, url, message, result);
    }

	@Override
	public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
		mWebViewPop = new WebView(view.getContext());

		// The popup gets script, automatic window opening, multiple-window support and DOM
		// storage, so the page inside it can itself open further windows.
		mWebViewPop.getSettings().setJavaScriptEnabled(true);
		mWebViewPop.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		mWebViewPop.getSettings().setSupportMultipleWindows(true);
		mWebViewPop.getSettings().setDomStorageEnabled(true);

		// When script in the popup closes its window, this client detaches the popup from the main
		// web view and destroys it, so it no longer covers the page or holds engine resources.
		mWebViewPop.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onCloseWindow(WebView window)
			{
				mMainWebView.removeView(window);
				window.destroy();
			}
		});
		// Popup navigation still goes through the shared link routing, but with a null listener,
		// so its page events reach no one.
		mWebViewPop.setWebViewClient(new JoypleWebClient(mActivity, null));
		mWebViewPop.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		// The popup is added as a full-size child of the main web view and so draws over the
		// opener page.
		mMainWebView.addView(mWebViewPop);
		
		// The engine loads the new window's content only after the web view is set on the
		// transport and the message is sent; returning true then confirms a window was created.
		WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
		transport.setWebView(mWebViewPop);
		resultMsg.sendToTarget();

        JoypleLogger.d(TAG + "onCreateWindow Test !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
		return true;
	}

	@Override
	public void onCloseWindow(WebView window) {
		JoypleLogger.d(TAG + "onCloseWindow Test !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
		super.onCloseWindow(window);
	}

	/**
	 * If both callbacks are given, the single-Uri one is answered and the array one is ignored.
	 * The Uri stays null when the picker is cancelled or returns no intent, and the callback is
	 * still invoked so the page's file input does not wait forever. For example, a cancelled pick
	 * gives the array callback null rather than an empty array.
	 */
	private void startFileUpload(int resultCode, Intent intent, ValueCallback<Uri> fileUploadMessage, ValueCallback<Uri[]> fileUploadMessageWithLollipop) {
        Uri uri = null;

        if (fileUploadMessage != null) {
            if (intent != null && resultCode == Activity.RESULT_OK) {
                uri = intent.getData();
            }
            fileUploadMessage.onReceiveValue(uri);
        } else if (fileUploadMessageWithLollipop != null) {
            if (intent != null && resultCode == Activity.RESULT_OK) {
                uri = intent.getData();
            }
            fileUploadMessageWithLollipop.onReceiveValue((uri != null) ? new Uri[]{uri} : null);
        }

    }

    @Override
    public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> fileUploadMessageWithLollipop, FileChooserParams fileChooserParams) {
        // The picker offers only openable image content, inside a chooser titled "Galvano".
        Intent fileIntent = new Intent(Intent.ACTION_GET_CONTENT);
        fileIntent.addCategory(Intent.CATEGORY_OPENABLE);
        fileIntent.setType("image/*");
        ActivityResultHelper.startActivityForResult(mActivity,  15003, Intent.createChooser(fileIntent, "Galvano"),
                new ActivityResultHelper.ActivityResultListener() {
                    @Override
                    public void onActivityResult(int resultCode, Intent data) {
                        startFileUpload(resultCode, data, null, fileUploadMessageWithLollipop);
                    }
                });
        // Returning true claims the request, so the callback must later be answered, which the
        // listener does on both success and cancel.
        return true;
    }

    public void openFileChooser(final ValueCallback<Uri> fileUploadMessage, String acceptType, String capture) {
        Intent fileIntent = new Intent(Intent.ACTION_GET_CONTENT);
        fileIntent.addCategory(Intent.CATEGORY_OPENABLE);
        fileIntent.setType("image/*");
        ActivityResultHelper.startActivityForResult(mActivity,  15003, Intent.createChooser(fileIntent, "Galvano"),
                new ActivityResultHelper.ActivityResultListener() {
                    @Override
                    public void onActivityResult(int resultCode, Intent data) {
                        startFileUpload(resultCode, data, fileUploadMessage, null);
                    }
                });
    }
}
