package app.deviceid;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder callback of IDUService: receives the device info result string.
 */
public interface DeviceInfoCallback extends IInterface {
    void onResponse(String result) throws RemoteException;
}
