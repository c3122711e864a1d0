/*
 * Binder interface implemented by DUServiceProxy, whose nine methods each map to one transaction
 * code. Every method throws RemoteException, so callers must handle a failed or dead remote. The
 * map results are untyped, and callbacks are passed as DeviceInfoCallback binders.
 */
package app.deviceid;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.Map;

public interface IDUService extends IInterface {
    int getResultCode(String apiKey, String licence) throws RemoteException;

    String getDeviceId(String appId, String token) throws RemoteException;

    void storeValue(String key, String value) throws RemoteException;

    void clearValue(String key, String value) throws RemoteException;

    void registerCallback(DeviceInfoCallback callback) throws RemoteException;

    Map getExtras(String appId, String token, String key) throws RemoteException;

    Map queryDeviceInfo(String appId, String token, DeviceInfoCallback callback) throws RemoteException;

    int putValue(String key, String value) throws RemoteException;

    Map getDeviceInfo(String appId, String token, String key, DeviceInfoCallback callback) throws RemoteException;


}
