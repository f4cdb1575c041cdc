/*
 * Runs one of three view actions on a Unity host, chosen by action code. Code 0 pauses the player.
 * Code 1 attaches the host's view and focuses it. Any other code detaches and tears down the view
 * and then resumes the player.
 */
package unnamed;

import com.unity3d.player.T0;

public final class ViewRunnable implements Runnable {

    public final int action;

    public final UnityHost host;

    public ViewRunnable(UnityHost unityHost, int action) {
        this.action = action;
        this.host = unityHost;
    }

    @Override
    public final void run() {
        int action = this.action;
        UnityHost unityHost = this.host;
        switch (action) {
            case 0:
                unityHost.player.onPause();
                return;
            case 1:
                T0 playerView = unityHost.view;
                // With no view there is nothing to attach, and viewAttached keeps its previous
                // value.
                if (playerView != null) {
                    unityHost.player.addViewToPlayer(playerView, true);
                    unityHost.viewAttached = true;
                    unityHost.view.requestFocus();
                    return;
                }
                return;
            default:
                // The view is removed, destroyed and cleared, so a later attach needs a new one.
                // The callback runs if one is set. The player resumes even when no view existed.
                T0 currentView = unityHost.view;
                if (currentView != null) {
                    unityHost.player.removeViewFromPlayer(currentView);
                    unityHost.viewAttached = false;
                    unityHost.view.destroyPlayer();
                    unityHost.view = null;
                    com.unity3d.player.f0 callback = unityHost.callback;
                    if (callback != null) {
                        callback.a();
                    }
                }
                unityHost.player.onResume();
                return;
        }
    }
}
