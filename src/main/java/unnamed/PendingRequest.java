package unnamed;

import android.content.Intent;

import com.galvano.platform.common.core.JoypleProxyActivity;

/**
 * An intent waiting for JoypleProxyActivity to start it, with the listener for its result.
 */
public final class PendingRequest {
    public final Intent intent;
    public final JoypleProxyActivity.ActivityDefaultListener handler;

    public PendingRequest(Intent intent, JoypleProxyActivity.ActivityDefaultListener handler) {
        this.intent = intent;
        this.handler = handler;
    }
}
