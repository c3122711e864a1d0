package com.ximalaya.ting.kid.playerservice.listener;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IProgressListener extends IInterface {

    void onProgress(int position, int duration) throws RemoteException;

    abstract class Stub extends Binder implements IProgressListener {

        private static final String DESCRIPTOR = "com.ximalaya.ting.kid.playerservice.listener.IProgressListener";

        static final int TRANSACTION_onProgress = FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IProgressListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface interfaceBinder = binder.queryLocalInterface(DESCRIPTOR);
            if (interfaceBinder instanceof IProgressListener) {
                return (IProgressListener) interfaceBinder;
            }
            return new ProgressProxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onProgress:
                    data.enforceInterface(DESCRIPTOR);
                    // Read in write order: position, then duration. One-way: no reply.
                    int position = data.readInt();
                    int duration = data.readInt();
                    onProgress(position, duration);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static class ProgressProxy implements IProgressListener {
            public IBinder remote;

            public ProgressProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onProgress(int position, int duration) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(position);
                    data.writeInt(duration);
                    remote.transact(TRANSACTION_onProgress, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }
    }
}
