/*
 * NsdManager needs a non-null listener for registration, so this class can be passed wherever a
 * registration listener is required. Failures are not reported anywhere.
 */
package app.deviceid;

import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;

/**
 * NSD registration listener that ignores all events.
 */
public class NsdRegistrationListener implements NsdManager.RegistrationListener {
    @Override
    public void onServiceRegistered(NsdServiceInfo serviceInfo) {

    }

    @Override
    public void onRegistrationFailed(NsdServiceInfo serviceInfo, int errorCode) {

    }
    @Override
    public void onServiceUnregistered(NsdServiceInfo serviceInfo) {

    }
    @Override
    public void onUnregistrationFailed(NsdServiceInfo serviceInfo, int errorCode) {

    }
}
