/*
 * Abstract hook that starts a login flow from an activity, reporting through a callback.
 */
package unnamed;

import android.app.Activity;

public abstract class LoginLauncher {

    public abstract void launchLogin(Activity activity, LoginCallback callback);
}
