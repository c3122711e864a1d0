/*
 * Binder interface through which one process tells another whether the previous and next actions
 * are available. Stub is the receiving side: onTransact checks the interface token, reads each
 * boolean from an int and calls the matching method. Proxy is the sending side: it writes the same
 * token and int and makes a one-way transact, so the caller never waits and gets no reply. Both
 * sides must agree on DESCRIPTOR and the transaction codes.
 */
package com.ximalaya.ting.kid.xmplayerservice.listener;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface XmActionAvailabilityListener extends IInterface {

    void onPlayPreAvailabilityChanged(boolean isPlayPreAvailable) throws RemoteException;

    void onPlayNextAvailabilityChanged(boolean isPlayNextAvailable) throws RemoteException;

    abstract class Stub extends Binder implements XmActionAvailabilityListener {

        public Stub() {
            // Registers this Binder as the local implementation, so asInterface in the same
            // process returns this object rather than a Proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        static final String DESCRIPTOR = "com.ximalaya.ting.kid.xmplayerservice.listener.XmActionAvailabilityListener";

        /**
         * Codes count up from FIRST_CALL_TRANSACTION in declaration order; onTransact and Proxy
         * must use the same value for each method.
         */
        static final int TRANSACTION_onPlayPreAvailabilityChanged = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onPlayNextAvailabilityChanged = IBinder.FIRST_CALL_TRANSACTION + 1;

        /**
         * Returns null for a null binder, the object itself when the binder lives in this process,
         * and otherwise a new Proxy around the remote binder.
         */
        public static XmActionAvailabilityListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }

            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);

            if (iin != null && iin instanceof XmActionAvailabilityListener) {
                return (XmActionAvailabilityListener) iin;
            }

            return new Proxy(obj);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the framework's descriptor query; this query carries no interface token
                // to check.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }

                case TRANSACTION_onPlayPreAvailabilityChanged: {
                    // enforceInterface throws SecurityException when the token the sender wrote
                    // differs from DESCRIPTOR.
                    data.enforceInterface(DESCRIPTOR);
                    // Nonzero means true, matching the 1 or 0 that Proxy writes.
                    boolean isPlayPreAvailable = data.readInt() != 0;
                    onPlayPreAvailabilityChanged(isPlayPreAvailable);
                    return true;
                }

                case TRANSACTION_onPlayNextAvailabilityChanged: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean isPlayNextAvailable = data.readInt() != 0;
                    onPlayNextAvailabilityChanged(isPlayNextAvailable);
                    return true;
                }
            }

            // Unknown codes fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements XmActionAvailabilityListener {

            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onPlayPreAvailabilityChanged(boolean isPlayPreAvailable) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(isPlayPreAvailable ? 1 : 0);
                    // The reply parcel is null and FLAG_ONEWAY is set, so transact returns without
                    // waiting for the receiver; finally recycles the Parcel even if transact
                    // throws RemoteException.
                    remote.transact(TRANSACTION_onPlayPreAvailabilityChanged, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onPlayNextAvailabilityChanged(boolean isPlayNextAvailable) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(isPlayNextAvailable ? 1 : 0);
                    // Same one-way pattern as the previous-availability call, but with its own
                    // transaction code.
                    remote.transact(TRANSACTION_onPlayNextAvailabilityChanged, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

        }

    }

}
