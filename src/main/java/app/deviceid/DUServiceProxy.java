/*
 * Client-side Binder proxy for IDUService that marshals each call into a Parcel, sends it to a
 * remote IBinder and unmarshals the reply. Every method follows the same order: obtain two
 * parcels, write the interface token, write the arguments, transact with a per-method code, call
 * readException, read the result, then recycle both parcels in finally. The remote side must read
 * arguments in the same order and use the same codes, which run 1 to 9 across the nine methods. A
 * caller blocks until the remote replies, because flags are 0.
 */
package app.deviceid;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

public class DUServiceProxy implements IDUService {
    /**
     * The only state; every transaction goes through this binder, and asBinder hands it out
     * unchanged.
     */
    public IBinder remote;

    public DUServiceProxy(IBinder binder) {
        this.remote = binder;
    }

    @Override
    public IBinder asBinder() {
        return this.remote;
    }

    @Override
    public int getResultCode(String apiKey, String licence) throws RemoteException {
        // Both parcels come from the Parcel pool and are returned in finally, so they are recycled
        // even when transact or readException throws.
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        int code;
        try {
            // The token must equal the descriptor that the remote stub checks, or the remote
            // rejects the call before reading any argument.
            data.writeInterfaceToken("cn.shuzilm.core.IDUService");
            data.writeString(apiKey);
            data.writeString(licence);
            this.remote.transact(2, data, reply, 0);
            // readException rethrows an exception that the remote wrote into the reply, so the int
            // below is read only after a successful remote call.
            reply.readException();
            code = reply.readInt();
        } finally {
            reply.recycle();
            data.recycle();
        }

        return code;
    }

    @Override
    public String getDeviceId(String appId, String token) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        String deviceId;
        try {
            data.writeInterfaceToken("cn.shuzilm.core.IDUService");
            data.writeString(appId);
            data.writeString(token);
            // Code 5; the reply carries one string, which may be null if the remote wrote null.
            this.remote.transact(5, data, reply, 0);
            reply.readException();
            deviceId = reply.readString();
        } finally {
            reply.recycle();
            data.recycle();
        }

        return deviceId;
    }

    @Override
    public void clearValue(String key, String value) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
            data.writeInterfaceToken("cn.shuzilm.core.IDUService");
            data.writeString(key);
            data.writeString(value);
            // Code 3, with no return value; the reply is read only so that remote exceptions
            // surface here.
            this.remote.transact(3, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void registerCallback(DeviceInfoCallback callback) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
            data.writeInterfaceToken("cn.shuzilm.core.IDUService");
            IBinder callbackBinder;
            // A null callback is sent as a null binder, so the remote receives no callback object
            // rather than failing to marshal.
            if (callback != null) {
                callbackBinder = callback.asBinder();
            } else {
                callbackBinder = null;
            }

            data.writeStrongBinder(callbackBinder);
            // Code 9; the remote receives a binder reference through which it can call back into
            // the callback's process.
            this.remote.transact(9, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public Map getExtras(String appId, String token, String key) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel replyParcel = Parcel.obtain();

        Map extras;
        try {
            parcel.writeInterfaceToken("cn.shuzilm.core.IDUService");
            parcel.writeString(appId);
            parcel.writeString(token);
            parcel.writeString(key);
            // Code 6, with three strings in the order appId, token, key.
            this.remote.transact(6, parcel, replyParcel, 0);
            replyParcel.readException();
            // readHashMap uses this class's loader to rebuild the values, and the result is a raw,
            // untyped Map.
            extras = replyParcel.readHashMap(this.getClass().getClassLoader());
        } finally {
            replyParcel.recycle();
            parcel.recycle();
        }

        return extras;
    }

    @Override
    public Map queryDeviceInfo(String appId, String token, DeviceInfoCallback callback) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel replyParcel = Parcel.obtain();

        Map info;
        try {
            parcel.writeInterfaceToken("cn.shuzilm.core.IDUService");
            parcel.writeString(appId);
            parcel.writeString(token);
            IBinder callbackBinder;
            if (callback != null) {
                callbackBinder = callback.asBinder();
            } else {
                callbackBinder = null;
            }

            parcel.writeStrongBinder(callbackBinder);
            // Code 8; arguments are two strings followed by the optional callback binder.
            this.remote.transact(8, parcel, replyParcel, 0);
            replyParcel.readException();
            info = replyParcel.readHashMap(this.getClass().getClassLoader());
        } finally {
            replyParcel.recycle();
            parcel.recycle();
        }

        return info;
    }

    @Override
    public void storeValue(String key, String value) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
            data.writeInterfaceToken("cn.shuzilm.core.IDUService");
            data.writeString(key);
            data.writeString(value);
            // Code 4, which has the same argument shape as clearValue but a different code, so
            // swapping the codes would swap the remote actions.
            this.remote.transact(4, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public Map getDeviceInfo(String appId, String token, String key, DeviceInfoCallback callback) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel replyParcel = Parcel.obtain();

        Map info;
        try {
            parcel.writeInterfaceToken("cn.shuzilm.core.IDUService");
            parcel.writeString(appId);
            parcel.writeString(token);
            parcel.writeString(key);
            IBinder callbackBinder;
            if (callback != null) {
                callbackBinder = callback.asBinder();
            } else {
                callbackBinder = null;
            }

            parcel.writeStrongBinder(callbackBinder);
            // Code 7; this call sends key before the callback binder, unlike queryDeviceInfo,
            // which sends no key.
            this.remote.transact(7, parcel, replyParcel, 0);
            replyParcel.readException();
            info = replyParcel.readHashMap(this.getClass().getClassLoader());
        } finally {
            replyParcel.recycle();
            parcel.recycle();
        }

        return info;
    }

    @Override
    public int putValue(String key, String value) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel replyParcel = Parcel.obtain();

        int putVal;
        try {
            parcel.writeInterfaceToken("cn.shuzilm.core.IDUService");
            parcel.writeString(key);
            parcel.writeString(value);
            // Code 1; unlike storeValue, the reply carries an int, read after readException.
            this.remote.transact(1, parcel, replyParcel, 0);
            replyParcel.readException();
            putVal = replyParcel.readInt();
        } finally {
            replyParcel.recycle();
            parcel.recycle();
        }

        return putVal;
    }
}
