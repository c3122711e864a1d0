/*
 * Binder interface with one call that returns a value: getExtraData sends a string key and gets a
 * string back. ExtraDataProxy writes the key, transacts synchronously, and reads the exception
 * status and then the string from the reply. Stub.onTransact reads the key, calls getExtraData on
 * the subclass, and writes the no-exception marker followed by the result. When transact returns
 * false and a default implementation is set, the proxy returns that implementation's answer
 * instead.
 */
package com.ximalaya.ting.kid.playerservice.listener;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IExtraDataListener extends IInterface {

    String getExtraData(String key) throws RemoteException;

    abstract class Stub extends Binder implements IExtraDataListener {

        private static final String DESCRIPTOR = "com.ximalaya.ting.kid.playerservice.listener.IExtraDataListener";
        static final int TRANSACTION_getExtraData = 1;

        public static class ExtraDataProxy implements IExtraDataListener {

            /**
             * Fallback consulted only when transact returns false.
             */
            public static IExtraDataListener sDefaultImpl;
            public IBinder remote;

            public ExtraDataProxy(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public String getExtraData(String key) throws RemoteException {

                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String extra;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(key);

                    // Flag 0 is required here, because the result comes back in the reply.
                    boolean callSuper = remote.transact(TRANSACTION_getExtraData, data, reply, 0);
                    if (!callSuper && getDefaultImpl() != null) {
                        extra = getDefaultImpl().getExtraData(key);
                        return extra;
                    }
                    // The status must be read before the string, mirroring the write order in
                    // onTransact.
                    reply.readException();
                    extra = reply.readString();
                    return extra;
                } finally {
                    // Recycling happens in finally, after the result has already been read out.
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an android.os.IInterface generic interface
         */
        public static IExtraDataListener asInterface(IBinder obj) {

            if (obj == null) {
                return null;
            }
            // A local listener is used directly; a remote binder gets an ExtraDataProxy.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IExtraDataListener) {
                return (IExtraDataListener) iin;
            }
            return new ExtraDataProxy(obj);
        }

        /**
         * Retrieve the default implementation for this interface
         */
        public static IExtraDataListener getDefaultImpl() {
            return ExtraDataProxy.sDefaultImpl;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {

            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }

                case TRANSACTION_getExtraData: {
                    data.enforceInterface(DESCRIPTOR);
                    // The variable first holds the key and is then reused for the result.
                    String extra = data.readString();
                    extra = getExtraData(extra);
                    reply.writeNoException();
                    // Written after the exception marker, the order in which the proxy reads them.
                    reply.writeString(extra);
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
