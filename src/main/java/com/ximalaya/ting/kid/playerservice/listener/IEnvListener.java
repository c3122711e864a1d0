/*
 * Binder interface with one callback reporting an Env value under a name. EnvProxy writes the
 * token, the name string, a presence marker and the parcelled Env, then sends them synchronously.
 * Stub.onTransact reads them back in that same order, so the order must stay identical on both
 * sides. asInterface gives the local object within its own process and an EnvProxy otherwise.
 */
package com.ximalaya.ting.kid.playerservice.listener;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.ximalaya.ting.kid.playerservice.model.Env;

public interface IEnvListener extends IInterface {
    void onEnvChanged(String env, Env value) throws RemoteException;

    abstract class Stub extends Binder implements IEnvListener {
        private static final String DESCRIPTOR = "com.ximalaya.ting.kid.playerservice.listener.IEnvListener";
        static final int TRANSACTION_onEnvChanged = 1;

        public Stub() {
            // Attaching the descriptor lets queryLocalInterface find this object in its own
            // process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IEnvListener interface,
         * generating a proxy if needed.
         */
        public static IEnvListener asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // A local listener is returned as it is; a remote binder is wrapped in an EnvProxy.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IEnvListener))) {
                return ((IEnvListener) iin);
            }
            return new IEnvListener.Stub.EnvProxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onEnvChanged: {
                    // The token is checked before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String name;
                    // The name is read before the marker, matching the proxy's write order.
                    name = data.readString();
                    com.ximalaya.ting.kid.playerservice.model.Env env;
                    // A marker of 0 means the Env was null on the sending side.
                    if ((0 != data.readInt())) {
                        env = com.ximalaya.ting.kid.playerservice.model.Env.CREATOR.createFromParcel(data);
                    } else {
                        env = null;
                    }
                    this.onEnvChanged(name, env);
                    // Tells the proxy that no exception occurred, which its readException relies
                    // on.
                    reply.writeNoException();
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        public static class EnvProxy implements IEnvListener {
            /**
             * Default implementation the proxy calls when transact returns false.
             */
            public static IEnvListener sDefaultImpl;
            public IBinder remote;

            public EnvProxy(android.os.IBinder remote) {
                this.remote = remote;
            }

            @Override
            public void onEnvChanged(String env, Env value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A null name is written as a null string and is read back as null.
                    data.writeString(env);
                    // The 1 or 0 marker tells onTransact whether Env data follows.
                    if (value != null) {
                        data.writeInt(1);
                        value.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Flag 0 makes this call block until the receiver replies.
                    boolean callSuper = remote.transact(Stub.TRANSACTION_onEnvChanged, data, reply, 0);
                    if (!callSuper && getDefaultImpl() != null) {
                        getDefaultImpl().onEnvChanged(env, value);
                        return;
                    }
                    // Rethrows any exception the receiver wrote into the reply.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

        }

        public static IEnvListener getDefaultImpl() {
            return Stub.EnvProxy.sDefaultImpl;
        }
    }
}
