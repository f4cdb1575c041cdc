/*
 * ConnectivityManager callback that acts when capabilities change or a network is lost. In both
 * cases it logs the event, then has the monitor read the current network state and update with it.
 * Other callback events keep the default behaviour.
 */
package unnamed;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

public final class NetworkStateCallback extends ConnectivityManager.NetworkCallback {

    public final NetworkMonitor monitor;

    public NetworkStateCallback(NetworkMonitor monitor) {
        this.monitor = monitor;
    }

    @Override // android.net.ConnectivityManager.NetworkCallback
    public final void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
        AppLogger.getInstance().debug(NetworkMonitor.TAG, "Network capabilities changed: " + networkCapabilities);
        // The state is read fresh from the monitor rather than built from the capabilities passed
        // in.
        this.monitor.updateState(this.monitor.readNetworkState());
    }

    @Override // android.net.ConnectivityManager.NetworkCallback
    public final void onLost(Network network) {
        AppLogger.getInstance().debug(NetworkMonitor.TAG, "Network connection lost");
        this.monitor.updateState(this.monitor.readNetworkState());
    }
}
