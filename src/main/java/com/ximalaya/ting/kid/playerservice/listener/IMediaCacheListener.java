/*
 * Binder interface with a single one-way callback that reports a cache percentage. MediaCacheProxy
 * writes the token and the percent, then transacts with the one-way flag, so the caller does not
 * wait and reads no reply. Stub.onTransact checks the token, reads the int and calls onPercent.
 */
package com.ximalaya.ting.kid.playerservice.listener;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IMediaCacheListener extends IInterface {

    void onPercent(int percent) throws RemoteException;

    abstract class Stub extends Binder implements IMediaCacheListener {

        private static final String DESCRIPTOR = "com.ximalaya.ting.kid.playerservice.listener.IMediaCacheListener";

        /**
         * FIRST_CALL_TRANSACTION is the lowest code Binder leaves to interfaces.
         */
        static final int TRANSACTION_onPercent = FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IMediaCacheListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }

            IInterface interfaceBinder = binder.queryLocalInterface(DESCRIPTOR);
            // A local listener is returned as it is; a remote binder is wrapped in a
            // MediaCacheProxy.
            if (interfaceBinder != null && interfaceBinder instanceof IMediaCacheListener) {
                return (IMediaCacheListener) interfaceBinder;
            }
            return new MediaCacheProxy(binder);
        }

        public static IMediaCacheListener getDefaultImpl() {
            return MediaCacheProxy.sDefaultImpl;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int i, Parcel data, Parcel reply, int flag) throws RemoteException {
            switch (i) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;

                case TRANSACTION_onPercent:
                    data.enforceInterface(DESCRIPTOR);
                    // Nothing is written to the reply, matching the one-way call, which expects
                    // none.
                    onPercent(data.readInt());
                    return true;
                default:
                    return super.onTransact(i, data, reply, flag);
            }
        }

        public static class MediaCacheProxy implements IMediaCacheListener {

            /**
             * Fallback used when transact returns false.
             */
            public static IMediaCacheListener sDefaultImpl;
            public IBinder remote;

            public MediaCacheProxy(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onPercent(int percent) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(percent);

                    // one-way call, no reply parcel
                    boolean callSuper = remote.transact(TRANSACTION_onPercent, data, null, 1);
                    // If transact fails and a default implementation is set, the call runs locally
                    // instead; nothing follows, so no return is needed.
                    if (!callSuper && getDefaultImpl() != null) {
                        getDefaultImpl().onPercent(percent);
                    }

                } finally {
                    // Only the data parcel exists here, so it is the only one to recycle.
                    data.recycle();
                }
            }
        }
    }
}
