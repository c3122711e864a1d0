package app.deviceid;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Connection to the device-id service: holds its proxy while bound and marks the service path
 * enabled in DeviceIdManager.
 */
public class ServiceHolder implements ServiceConnection {
    public static IDUService service;

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        service = new DUServiceProxy(binder);
        DeviceIdManager.enabled = true;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        DeviceIdManager.enabled = false;
        service = null;
    }
}
