package app.deviceid;

import android.content.Context;
import android.net.nsd.NsdManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the network services found by the two discovery types and stops discovery.
 */
public class NsdHelper {
    public static final List<String> primaryServices = new ArrayList<>();
    public static final List<String> secondaryServices = new ArrayList<>();

    public static NsdManager getNsdManager() {
        Context context = DeviceIdManager.context;
        return context == null ? null : (NsdManager) context.getSystemService(Context.NSD_SERVICE);
    }

    public static synchronized void onPrimaryServiceFound(String serviceName, String serviceType) {
        primaryServices.add(serviceType + serviceName);
    }

    public static synchronized void onSecondaryServiceFound(String serviceName, String serviceType) {
        secondaryServices.add(serviceType + serviceName);
    }

    public static void stopDiscovery(NsdManager manager, NsdManager.DiscoveryListener listener) {
        if (manager == null) return;
        try {
            manager.stopServiceDiscovery(listener);
        } catch (IllegalArgumentException e) {
            // The listener was never registered (its start failed).
            e.printStackTrace();
        }
    }
}
