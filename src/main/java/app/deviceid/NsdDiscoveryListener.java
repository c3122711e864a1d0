/*
 * Discovery listener whose behaviour depends on the discoveryType given at construction. Type 1
 * sends found services to NsdHelper's primary handler, type 2 to its secondary one, and any other
 * value drops them. Started, stopped and lost events are ignored. Both failure callbacks ask
 * NsdHelper to stop discovery for this same listener.
 */
package app.deviceid;

import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;

/**
 * Hands found services to NsdHelper according to the discovery type,
 * and stops discovery when starting or stopping it fails.
 */
public class NsdDiscoveryListener implements NsdManager.DiscoveryListener {
    public final int discoveryType;

    public NsdDiscoveryListener(int discoveryType) {
        this.discoveryType = discoveryType;
    }

    @Override
    public void onServiceFound(NsdServiceInfo serviceInfo) {
        // Only the name and type are passed on; other NsdServiceInfo fields, such as host or port,
        // are not read.
        String serviceName = serviceInfo.getServiceName();
        String serviceType = serviceInfo.getServiceType();
        if (this.discoveryType == 1) {
            NsdHelper.onPrimaryServiceFound(serviceName, serviceType);
        } else if (this.discoveryType == 2) {
            NsdHelper.onSecondaryServiceFound(serviceName, serviceType);
        }
    }

    @Override
    public void onDiscoveryStarted(String regType) {
    }
    @Override
    public void onDiscoveryStopped(String serviceType) {
    }
    @Override
    public void onServiceLost(NsdServiceInfo serviceInfo) {
    }
    @Override
    public void onStartDiscoveryFailed(String serviceType, int errorCode) {
        // Passes this listener so that NsdHelper stops the discovery this listener was registered
        // with.
        NsdHelper.stopDiscovery(NsdHelper.getNsdManager(), this);
    }
    @Override
    public void onStopDiscoveryFailed(String serviceType, int errorCode) {
        NsdHelper.stopDiscovery(NsdHelper.getNsdManager(), this);
    }
}
