/*
 * Defines a two-method Binder interface, written by hand in the shape AIDL generates, for sending
 * a ValueInfo to a service and reading back a list of key strings. A service subclasses Stub and
 * implements both methods. A client passes the IBinder it received to Stub.asInterface, which
 * returns either the local object or a Proxy. The Proxy writes the interface token and arguments
 * into a Parcel and calls transact with code 1 or 2. Stub.onTransact checks the token, decodes the
 * same layout in the same order and calls the implementation.
 */
package com.ximalaya.ting.android.xmlymmkv;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.ximalaya.ting.android.xmlymmkv.aidlbean.ValueInfo;

import java.util.List;

public interface MmkvValueOperation extends IInterface {

    void writeValue(ValueInfo info) throws RemoteException;

    List<String> getKeys() throws RemoteException;

    abstract class Stub extends Binder implements MmkvValueOperation {

        /**
         * Attaching the descriptor lets queryLocalInterface in the same process return this object
         * directly, so local calls skip parceling.
         */
        public Stub() {
            this.attachInterface(this, "com.ximalaya.ting.android.xmlymmkv.MmkvValueOperation");
        }

        /**
         * Returns null for a null binder, the object itself when it lives in this process, and
         * otherwise a Proxy that forwards each call across processes.
         */
        public static MmkvValueOperation asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface in = obj.queryLocalInterface("com.ximalaya.ting.android.xmlymmkv.MmkvValueOperation");
            if (in != null && in instanceof MmkvValueOperation) {
                return (MmkvValueOperation) in;
            }
            return new Proxy(obj);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Codes must match the Proxy: 1 is writeValue and 2 is getKeys; any other code goes to
            // Binder's default handling.
            switch (code) {
                case 1:
                    data.enforceInterface("com.ximalaya.ting.android.xmlymmkv.MmkvValueOperation");
                    ValueInfo _arg_0 = null;
                    // A leading int of 0 means the caller passed null, so writeValue receives null
                    // rather than an empty ValueInfo.
                    if (data.readInt() != 0) {
                        _arg_0 = ValueInfo.CREATOR.createFromParcel(data);
                    }
                    writeValue(_arg_0);
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface("com.ximalaya.ting.android.xmlymmkv.MmkvValueOperation");
                    List<String> result = getKeys();
                    reply.writeNoException();
                    reply.writeStringList(result);
                    return true;
                // Answers the framework's descriptor query, so callers can check which interface
                // this binder implements.
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString("com.ximalaya.ting.android.xmlymmkv.MmkvValueOperation");
                    return true;
            }
            return super.onTransact(code, data, reply, flags);
        }


        @Override
        public IBinder asBinder() {
            return this;
        }

        public static class Proxy implements MmkvValueOperation {

            public IBinder binder;

            public Proxy(IBinder binder) {
                this.binder = binder;
            }

            @Override
            public void writeValue(ValueInfo info) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.ximalaya.ting.android.xmlymmkv.MmkvValueOperation");
                    // Writes 1 and then the object, or only 0 for null; onTransact case 1 reads
                    // this presence flag first.
                    if (info != null) {
                        _data.writeInt(1);
                        info.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    binder.transact(1, _data, _reply, 0);
                    // Rethrows on this side any exception the remote implementation reported in
                    // the reply.
                    _reply.readException();
                } finally {
                    // Both parcels go back to the pool even when transact or readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public List<String> getKeys() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.ximalaya.ting.android.xmlymmkv.MmkvValueOperation");
                    binder.transact(2, _data, _reply, 0);
                    _reply.readException();
                    // Reads the list that case 2 wrote with writeStringList after the no-exception
                    // marker.
                    return _reply.createStringArrayList();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return binder;
            }
        }
    }

}
