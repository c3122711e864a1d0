/*
 * Binder interface carrying two boolean callbacks, one for backward and one for forward
 * availability. Stub is the receiving side: onTransact unpacks each call by its transaction code
 * and invokes the matching method on the subclass. ActionAvailabilityProxy is the sending side: it
 * writes the interface token and the flag into a Parcel and makes a synchronous transact, falling
 * back to a static default implementation when transact returns false. asInterface chooses between
 * the local object and a new proxy.
 */
package com.ximalaya.ting.kid.playerservice.listener;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IActionAvailabilityListener extends IInterface {

    void onBackwardAvailabilityChanged(boolean onChange) throws RemoteException;

    void onForwardAvailabilityChanged(boolean onChange) throws RemoteException;

    abstract class Stub extends Binder implements IActionAvailabilityListener {

        private static final String DESCRIPTOR = "com.ximalaya.ting.kid.playerservice.listener.IActionAvailabilityListener";
        /**
         * Transaction codes must match between the proxy and onTransact; 1 is the first code
         * Binder leaves to applications.
         */
        static final int TRANSACTION_onBackwardAvailabilityChanged = 1;
        static final int TRANSACTION_onForwardAvailabilityChanged = 2;

        public static class ActionAvailabilityProxy implements IActionAvailabilityListener {

            /**
             * Static fallback that both proxy methods use when transact returns false; nothing in
             * this interface sets it.
             */
            public static IActionAvailabilityListener sDefaultImpl;
            public IBinder remote;

            public ActionAvailabilityProxy(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onBackwardAvailabilityChanged(boolean onChange) throws RemoteException {

                // Parcels come from the system pool and are recycled in finally, even when
                // transact throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // This literal must equal DESCRIPTOR, because onTransact rejects any call
                    // whose token fails enforceInterface.
                    data.writeInterfaceToken("com.ximalaya.ting.kid.playerservice.listener.IActionAvailabilityListener");
                    // Booleans travel as 1 or 0, and the receiver treats any nonzero value as
                    // true.
                    data.writeInt(onChange ? 1 : 0);
                    // Flag 0 makes the call synchronous, so the reply carries the receiver's
                    // exception status.
                    boolean callSuper = remote.transact(Stub.TRANSACTION_onBackwardAvailabilityChanged, data, reply, 0);
                    if (!callSuper && getDefaultImpl() != null) {
                        getDefaultImpl().onBackwardAvailabilityChanged(onChange);
                        return;
                    }
                    // Rethrows on this side any exception the receiver reported in the reply.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onForwardAvailabilityChanged(boolean onChange) throws RemoteException {

                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ximalaya.ting.kid.playerservice.listener.IActionAvailabilityListener");
                    data.writeInt(onChange ? 1 : 0);
                    // Same encoding as the backward call; only the transaction code differs.
                    boolean callSuper = remote.transact(Stub.TRANSACTION_onForwardAvailabilityChanged, data, reply, 0);
                    if (!callSuper && getDefaultImpl() != null) {
                        getDefaultImpl().onForwardAvailabilityChanged(onChange);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        public Stub() {
            // Attaching the descriptor lets queryLocalInterface return this object inside its own
            // process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an android.os.IInterface generic interface
         */
        public static IActionAvailabilityListener asInterface(IBinder obj) {

            if (obj == null) {
                return null;
            }
            // In the same process the object is returned directly and no parceling happens;
            // otherwise calls go through a proxy.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IActionAvailabilityListener) {
                return (IActionAvailabilityListener) iin;
            }
            return new ActionAvailabilityProxy(obj);
        }

        /**
         * Retrieve the default implementation for this interface
         */
        public static IActionAvailabilityListener getDefaultImpl() {
            return ActionAvailabilityProxy.sDefaultImpl;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {

            switch (code) {
                case INTERFACE_TRANSACTION: {
                    // Answers Binder's descriptor query with this interface's name.
                    reply.writeString(DESCRIPTOR);
                    return true;
                }

                case TRANSACTION_onBackwardAvailabilityChanged: {
                    // Checks that the caller wrote this interface's token before the flag is read.
                    data.enforceInterface(DESCRIPTOR);
                    boolean onChange = data.readInt() != 0;
                    this.onBackwardAvailabilityChanged(onChange);
                    // Writes the no-exception marker that the proxy's readException expects.
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_onForwardAvailabilityChanged: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean onChange = data.readInt() != 0;
                    this.onForwardAvailabilityChanged(onChange);
                    reply.writeNoException();
                    return true;
                }
                default:
                    // Unknown codes go to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
