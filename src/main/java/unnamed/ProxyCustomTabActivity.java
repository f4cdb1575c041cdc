package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.browser.customtabs.CustomTabsIntent;

import com.galvano.platform.account.JoypleSession;
import com.galvano.platform.common.JoypleGameInfoManager;
import com.galvano.platform.common.core.JoypleProxyActivity;
import com.galvano.platform.common.core.JoypleResult;
import com.galvano.platform.common.core.JoypleSchemeManager;
import com.galvano.platform.common.internal.net.http.HttpRequest;
import com.galvano.platform.common.log.JoypleLogger;
import com.galvano.platform.common.utils.DeviceUtilsManager;

import org.json.JSONObject;

/**
 * Runs a web sign-in in a custom tab from JoypleProxyActivity; the page's redirect back to the app
 * (JoypleSchemeActivity) hands its result to onCustomTabResult.
 */
public abstract class ProxyCustomTabActivity extends JoypleProxyActivity.ActivityDefaultListener {
    private int mResumeCount = 0;
    private boolean mResultDelivered = false;
    private Activity mActivity;

    public static void deliverResult(ProxyCustomTabActivity delegate, JoypleResult<JSONObject> result) {
        delegate.mResultDelivered = true;
        delegate.onCustomTabResult(result);
        Activity activity = delegate.mActivity;
        // Relaunching the activity's own class with these flags brings the existing instance
        // forward through onNewIntent instead of creating another.
        Intent intent = new Intent(activity, activity.getClass());
        // FLAG_ACTIVITY_CLEAR_TOP | FLAG_ACTIVITY_SINGLE_TOP
        intent.addFlags(603979776);
        delegate.mActivity.startActivity(intent);
    }

    public abstract Uri getCustomTabUri();

    public abstract void onCustomTabResult(JoypleResult<JSONObject> result);

    @Override
    public void onCreate(Activity activity, Bundle bundle) {
        this.mActivity = activity;
        CustomTabsIntent tabIntent = new CustomTabsIntent.Builder().build();
        // The Authorization value joins client secret, access token, refresh token and an empty
        // fourth field.
        String[] headers = new String[4];
        headers[0] = JoypleGameInfoManager.GetInstance().getClientSecret();
        headers[1] = JoypleSession.getInstance().getAccessToken();
        headers[2] = JoypleSession.getInstance().getRefreshToken();
        headers[3] = "";
        Bundle extras = new Bundle();
        extras.putString("Authorization", HttpRequest.createAuthorizationHeaderValues(headers));
        extras.putString("Device-Info", DeviceUtilsManager.GetInstance().getEntireDeviceInfo());
        // The extras go under the browser headers key, so they are sent as request headers when
        // the tab opens.
        tabIntent.intent.putExtra("com.android.browser.headers", extras);
        tabIntent.launchUrl(this.mActivity, getCustomTabUri());
        // The redirect's result comes back to this delegate once the tab has been launched.
        JoypleSchemeManager.setSchemeListener(result -> deliverResult(this, result));
    }

    @Override
    public void onNewIntent(Intent intent) {
        JoypleLogger.d("JoypleProxyActivity onNewIntent called" + intent);
    }

    @Override
    public void onResume() {
        int i = this.mResumeCount + 1;
        this.mResumeCount = i;
        // Count 1 is the resume right after onCreate. The second resume finishes the activity and
        // reports code -501 unless a result was already delivered; later resumes report nothing.
        if (i == 2) {
            this.mActivity.finish();
            if (!this.mResultDelivered) {
                onCustomTabResult(JoypleResult.GetFailResult(-501, "User closed custom tab"));
            }
        }
    }
}
