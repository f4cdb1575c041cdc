/*
 * Routes navigation in the app's web views by classifying each URL. http URLs on the service
 * domain, as judged by JoypleUtil.isServiceDomain, load in place. Other http URLs open in an
 * external viewer. Non-http URLs are started as app intents, with a fallback to a store page.
 * shouldOverrideUrlLoading applies this routing to link clicks, and onPageStarted repeats the
 * outer-link check for loads that reach the page stage. Page lifecycle and error callbacks are
 * passed on to an optional WebEventListener; with a null listener they are simply dropped.
 */
package com.galvano.platform.common.webview.client;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galvano.platform.common.log.JoypleLogger;
import com.galvano.platform.common.utils.JoypleUtil;

import java.net.URISyntaxException;

public class JoypleWebClient extends WebViewClient {
    private static final String TAG = JoypleUtil.GetClassTagName(JoypleWebClient.class);

    private static final String MARKET_LINK = "market://";

    /**
     * Receives page lifecycle and error events from this client; the client accepts a null
     * listener and then skips every notification.
     */
    public interface WebEventListener {
        void onPageFinished(WebView view, String url);

        void onPageStarted(WebView view, String url, Bitmap favicon);

        void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

        void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error);

        void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse);
    }

    enum LinkType {
        INNER_WEB_LINK,
        OUTER_WEB_LINK,
        APP
    }

    private Activity mActivity = null;
    private WebEventListener mWebEventListener = null;

    public JoypleWebClient(Activity activity, WebEventListener webEventListener) {
        super();

        mActivity = activity;
        mWebEventListener = webEventListener;
    }

    private void startAppIntent(Activity activity, String applink) {
        if (applink.startsWith(MARKET_LINK)) {
            String packageName = Uri.parse(applink).getQueryParameter("id");
            if (packageName == null || packageName.isEmpty()) {
                return;
            }

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + packageName));
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                return;
            }
        } else {
            Intent intent = null;
            try {
                intent = Intent.parseUri(applink, 1);
                if (intent == null) {
                    return;
                }
                // Adding the browsable category and clearing component and selector makes the
                // intent resolve only to activities that accept browsable links, not to a
                // component named inside the link.
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                activity.startActivity(intent);
                return;
            } catch (URISyntaxException e) {
                return;
            } catch (ActivityNotFoundException e) {
                // App not installed: open its store page instead
                String packageName = intent.getPackage();
                // The intent is non-null here, because only startActivity after a successful parse
                // can throw this exception. A parsed intent without a package name has no store
                // page to open, so nothing happens.
                if (packageName == null || packageName.isEmpty()) {
                    return;
                }

                Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                marketIntent.setData(Uri.parse("market://details?id=" + packageName));
                try {
                    activity.startActivity(marketIntent);
                } catch (ActivityNotFoundException ignored) {
                    return;
                }
            }
        }
    }

    private boolean isWebLink(String linkUrl) {
        return linkUrl.startsWith("http");
    }

    private LinkType getLinkType(String linkUrl) {
        if (!isWebLink(linkUrl)) {
            return LinkType.APP;
        }

        if (JoypleUtil.isServiceDomain(linkUrl)) {
            return LinkType.INNER_WEB_LINK;
        }

        return LinkType.OUTER_WEB_LINK;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        JoypleLogger.d(TAG + "onPageFinished");

        if (mWebEventListener != null) {
            mWebEventListener.onPageFinished(view, url);
        }

        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        JoypleLogger.d(TAG + "onPageStarted");

    	// resumeTimers acts on every web view in the process, so script timers paused elsewhere
    	// restart whenever any page starts loading here.
    	view.resumeTimers();
    	
        // An outer link that got as far as a page start is stopped and handed to an external
        // viewer with request code 15019, and the listener is not told about that page.
        if (getLinkType(url) == LinkType.OUTER_WEB_LINK) {
            view.stopLoading();
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            mActivity.startActivityForResult(i, 15019);
            return;
        }

        if (mWebEventListener != null) {
            mWebEventListener.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);

        if (mWebEventListener != null) {
            mWebEventListener.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        JoypleLogger.d(TAG + "onReceivedHttpError");

        super.onReceivedHttpError(view, request, errorResponse);

        if (mWebEventListener != null) {
            mWebEventListener.onReceivedHttpError(view, request, errorResponse);
        }
    }

    /**
     * Returning false lets the web view load inner links itself. Returning true marks the URL as
     * handled even when startAppIntent ends up launching nothing.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        LinkType linkType = getLinkType(url);

        if (linkType == LinkType.INNER_WEB_LINK)
            return false;

        if (linkType == LinkType.OUTER_WEB_LINK) {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            mActivity.startActivity(i);
        } else {
            startAppIntent(mActivity, url);
        }

        return true;
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);

        if (mWebEventListener != null) {
            mWebEventListener.onReceivedError(view, request, error);
        }
    }
}
