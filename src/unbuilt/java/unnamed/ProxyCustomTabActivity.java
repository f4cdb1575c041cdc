package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.galvano.platform.common.log.JoypleLogger;

public abstract class ProxyCustomTabActivity implements ProxyActivityDelegate {
    private int mResumeCount = 0;
    private Activity mActivity;

    public static void deliverResult(ProxyCustomTabActivity delegate, PlatformResult result) {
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

    public abstract void onCustomTabResult(PlatformResult result);

    @Override
    public void onCreate(Activity activity, Bundle bundle) {
        this.mActivity = activity;
        TabIntent tabIntent = new TabIntentBuilder().build();
        String defaultKey = ServerKeys.defaultKey;
        // The Authorization value joins service key, user id, token and an empty fourth field.
        String[] headers = new String[4];
        headers[0] = ServerConfig.instance.serviceKey;
        PlatformMode mode = PlatformState.current;
        headers[1] = SessionStore.getInstance().userId;
        headers[2] = SessionStore.getInstance().token;
        headers[3] = "";
        Bundle extras = ParamBuilder.bundleOf("Authorization", TokenJoiner.join(headers));
        String deviceInfoDefault = DeviceInfoKeys.defaultValue;
        extras.putString("Device-Info", DeviceInfoProvider.INSTANCE.describe());
        // The extras go under the browser headers key, so they are sent as request headers when
        // the tab opens.
        tabIntent.intent.putExtra("com.android.browser.headers", extras);
        tabIntent.launch(this.mActivity, getCustomTabUri());
        // Stores a callback bound to this delegate once the tab has been launched.
        CallbackRegistry.pendingCallback = new DispatchingCallback2(this, 5);
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
    }

    @Override
    public void onNewIntent(Intent intent) {
        JoypleLogger.a("JoypleProxyActivity onNewIntent called" + intent);
    }

    @Override
    public void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
    }

    @Override
    public void onResume() {
        int i = this.mResumeCount + 1;
        this.mResumeCount = i;
        // Count 1 is the resume right after onCreate. The second resume finishes the activity and
        // reports code -501; later resumes report nothing.
        if (i == 2) {
            this.mActivity.finish();
            ResultData data = new ResultData();
            data.status = 0;
            data.code = -501;
            data.message = "User closed custom tab";
            onCustomTabResult(new PlatformResult(data));
        }
    }
}
