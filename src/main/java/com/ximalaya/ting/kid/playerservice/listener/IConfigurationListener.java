/*
 * Binder interface with one callback that passes a Configuration, possibly null, across processes.
 * ConfigurationProxy writes the token, a presence marker and the parcelled configuration, then
 * makes a synchronous transact, falling back to a static default implementation when transact
 * returns false. Stub.onTransact reads these back in the same order and calls
 * onConfigurationChanged.
 */
package com.ximalaya.ting.kid.playerservice.listener;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.ximalaya.ting.kid.playerservice.model.config.Configuration;

public interface IConfigurationListener extends IInterface {

    void onConfigurationChanged(Configuration configuration) throws RemoteException;

    abstract class Stub extends Binder implements IConfigurationListener {

        private static final String DESCRIPTOR = "com.ximalaya.ting.kid.playerservice.listener.IConfigurationListener";
        static final int TRANSACTION_onConfigurationChanged = 1;

        public static class ConfigurationProxy implements IConfigurationListener {

            /**
             * Fallback used when transact returns false.
             */
            public static IConfigurationListener sDefaultImpl;
            public IBinder remote;

            public ConfigurationProxy(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onConfigurationChanged(Configuration configuration) throws RemoteException {

                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);

                    // A 1 or 0 marker comes first so the receiver knows whether a Configuration
                    // follows; null is sent as the 0 alone.
                    if (configuration != null) {
                        data.writeInt(1);
                        configuration.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    // Flag 0 waits for the reply, so an exception raised in the receiver comes
                    // back through readException.
                    boolean callSuper = remote.transact(TRANSACTION_onConfigurationChanged, data, reply, 0);
                    if (!callSuper && getDefaultImpl() != null) {
                        getDefaultImpl().onConfigurationChanged(configuration);
                        return;
                    }
                    reply.readException();
                } finally {
                    // Both parcels return to the pool whatever happens.
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        public Stub() {
            // Lets asInterface return this object directly to callers in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an android.os.IInterface generic interface
         */
        public static IConfigurationListener asInterface(IBinder obj) {

            if (obj == null) {
                return null;
            }
            // A local listener is used as it is; a remote binder gets wrapped in a
            // ConfigurationProxy.
            IInterface listener = obj.queryLocalInterface(DESCRIPTOR);
            if (listener != null && listener instanceof IConfigurationListener) {
                return (IConfigurationListener) listener;
            }
            return new ConfigurationProxy(obj);
        }

        /**
         * Retrieve the default implementation for this interface
         */
        public static IConfigurationListener getDefaultImpl() {
            return ConfigurationProxy.sDefaultImpl;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {

            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onConfigurationChanged:
                    // The token check must come before the marker is read, because the proxy wrote
                    // them in that order.
                    data.enforceInterface(DESCRIPTOR);

                    Configuration configuration;
                    // A nonzero marker means the configuration is rebuilt through its CREATOR;
                    // zero passes null to the callback.
                    if ((data.readInt()) != 0) {
                        configuration = Configuration.CREATOR.createFromParcel(data);
                    } else {
                        configuration = null;
                    }

                    this.onConfigurationChanged(configuration);
                    reply.writeNoException();
                    return true;

                default:
                    // Codes not handled above fall through to Binder's own handling.
                    break;
            }
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
