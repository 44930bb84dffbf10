/*
 * Builds the device connection message: the given connection type plus VPN and proxy status read
 * from the system ConnectivityManager. Each status is undefined when the information is
 * unavailable, enabled when present, and disabled otherwise.
 */
package io.bidmachine;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import com.explorestack.protobuf.adcom.ConnectionStatus;
import com.explorestack.protobuf.adcom.ConnectionType;
import com.explorestack.protobuf.adcom.Context;

import utils.ErrorLogger;
import utils.ThreadUtils;

public final class ConnectionInfoFactory {

    public static Context.Device.Connection buildConnection(android.content.Context context, ConnectionType connectionType) {
        Context.Device.Connection.Builder builder = Context.Device.Connection.newBuilder();
        builder.setType(connectionType);
        // VPN Usage
        NetworkCapabilities capabilities = null;
        ConnectivityManager connectivityManager = ThreadUtils.getConnectivityManager(context);
        if (connectivityManager != null) {
            // A failure while querying the active network is logged and leaves capabilities null,
            // so VPN becomes undefined and the build still completes.
            try {
                Network currentNetwork = connectivityManager.getActiveNetwork();
                if (currentNetwork != null) {
                    capabilities = connectivityManager.getNetworkCapabilities(currentNetwork);
                }
            } catch (Throwable t) {
                ErrorLogger.logException(t);
            }
        }
        builder.setVpn(capabilities == null
                ? ConnectionStatus.CONNECTION_STATUS_UNDEFINED
                : (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
                ? ConnectionStatus.CONNECTION_STATUS_ENABLED
                : ConnectionStatus.CONNECTION_STATUS_DISABLED));
        // Proxy usage
        builder.setProxy((connectivityManager = ThreadUtils.getConnectivityManager(context)) == null
                ? ConnectionStatus.CONNECTION_STATUS_UNDEFINED
                : (connectivityManager.getDefaultProxy() != null
                ? ConnectionStatus.CONNECTION_STATUS_ENABLED
                : ConnectionStatus.CONNECTION_STATUS_DISABLED));
        return builder.build();
    }
}
