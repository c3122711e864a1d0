/*
 * Binder interface that delivers a changed XmConfiguration from one process to another. Proxy
 * sends it one-way, with a leading int that marks whether a configuration follows, so null can be
 * sent. Stub checks the token, rebuilds the configuration or null, and calls
 * onConfigurationChanged.
 */
package com.ximalaya.ting.kid.xmplayerservice.listener;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.ximalaya.ting.kid.xmplayerservice.model.config.XmConfiguration;

public interface XmConfigurationListener extends IInterface {

    void onConfigurationChanged(XmConfiguration config) throws RemoteException;

    abstract class Stub extends Binder implements XmConfigurationListener {

        public Stub() {
            // Attaches the local implementation, so asInterface in the same process returns this
            // object directly.
            this.attachInterface(this, DESCRIPTOR);
        }

        static final String DESCRIPTOR = "com.ximalaya.ting.kid.xmplayerservice.listener.XmConfigurationListener";

        static final int TRANSACTION_onConfigurationChanged = IBinder.FIRST_CALL_TRANSACTION;

        /**
         * Returns null for a null binder, the local object when the binder lives in this process,
         * and otherwise a Proxy that forwards over the binder.
         */
        public static XmConfigurationListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }

            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);

            if (iin != null && iin instanceof XmConfigurationListener) {
                return (XmConfigurationListener) iin;
            }

            return new Proxy(obj);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    // Descriptor query from the framework, answered with DESCRIPTOR.
                    reply.writeString(DESCRIPTOR);
                    return true;
                }

                case TRANSACTION_onConfigurationChanged: {
                    data.enforceInterface(DESCRIPTOR);
                    XmConfiguration config;
                    // Reads the presence marker: 0 means null was sent, and any other value means
                    // a parceled XmConfiguration follows, rebuilt through its CREATOR.
                    if (data.readInt() != 0) {
                        config = XmConfiguration.CREATOR.createFromParcel(data);
                    } else {
                        config = null;
                    }
                    onConfigurationChanged(config);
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

        private static class Proxy implements XmConfigurationListener {

            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onConfigurationChanged(XmConfiguration config) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Writes 1 and then the configuration with flags 0, or only 0 for null; this
                    // layout must match what onTransact reads.
                    if (config != null) {
                        data.writeInt(1);
                        config.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // One-way with a null reply, so the sender does not wait; the parcel is
                    // recycled in finally.
                    remote.transact(TRANSACTION_onConfigurationChanged, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }

    }

}
