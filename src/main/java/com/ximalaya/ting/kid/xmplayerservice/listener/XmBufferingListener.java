/*
 * Binder interface that carries buffering events between processes: start, stop and a progress
 * percent. Stub checks the interface token in onTransact and calls the matching method. Proxy
 * writes the token, and the percent for progress, and sends each call one-way, so the sender never
 * waits and receives nothing back. Unlike the availability listener, DESCRIPTOR and the codes are
 * private to Stub.
 */
package com.ximalaya.ting.kid.xmplayerservice.listener;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface XmBufferingListener extends IInterface {

    void onStart() throws RemoteException;

    void onStop() throws RemoteException;

    void onProgress(int percent) throws RemoteException;

    abstract class Stub extends Binder implements XmBufferingListener {

        public Stub() {
            // Attaches the local implementation, so asInterface in the same process returns this
            // object without a proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        private static final String DESCRIPTOR = "com.ximalaya.ting.kid.xmplayerservice.listener.XmBufferingListener";

        /**
         * Three codes count up from FIRST_CALL_TRANSACTION, giving start, stop and progress in
         * that order; the Proxy methods send the same values.
         */
        private static final int TRANSACTION_onStart = IBinder.FIRST_CALL_TRANSACTION;
        private static final int TRANSACTION_onStop = IBinder.FIRST_CALL_TRANSACTION + 1;
        private static final int TRANSACTION_onProgress = IBinder.FIRST_CALL_TRANSACTION + 2;

        /**
         * Null in, null out. A binder from this process yields the local object; any other binder
         * is wrapped in a new Proxy.
         */
        public static XmBufferingListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }

            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof XmBufferingListener) {
                return (XmBufferingListener) iin;
            }

            return new Proxy(obj);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Descriptor query from the framework, answered without checking a token.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }

                case TRANSACTION_onStart: {
                    // Throws SecurityException if the token does not match DESCRIPTOR; start and
                    // stop carry no further data.
                    data.enforceInterface(DESCRIPTOR);
                    onStart();
                    return true;
                }

                case TRANSACTION_onStop: {
                    data.enforceInterface(DESCRIPTOR);
                    onStop();
                    return true;
                }

                case TRANSACTION_onProgress: {
                    data.enforceInterface(DESCRIPTOR);
                    // The percent is passed on unchanged; no range check is made on either side.
                    int percent = data.readInt();
                    onProgress(percent);
                    return true;
                }
            }

            // Codes that are not recognized go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements XmBufferingListener {

            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onStart() throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // One-way call with a null reply; the parcel is recycled in finally whether or
                    // not transact throws.
                    remote.transact(TRANSACTION_onStart, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onStop() throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_onStop, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onProgress(int percent) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(percent);
                    // The percent is written right after the token, which is where onTransact
                    // reads it.
                    remote.transact(TRANSACTION_onProgress, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }
    }
}
