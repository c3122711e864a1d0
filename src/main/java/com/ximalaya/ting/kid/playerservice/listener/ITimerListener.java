package com.ximalaya.ting.kid.playerservice.listener;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.ximalaya.ting.kid.playerservice.model.Timer;

public interface ITimerListener extends IInterface {

    void onTimerChanged(Timer timer) throws RemoteException;

    void onCountdownChanged(long millis) throws RemoteException;

    abstract class Stub extends Binder implements ITimerListener {

        private static final String DESCRIPTOR = "com.ximalaya.ting.kid.playerservice.listener.ITimerListener";

        static final int TRANSACTION_onTimerChanged = FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onCountdownChanged = FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ITimerListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface interfaceBinder = binder.queryLocalInterface(DESCRIPTOR);
            if (interfaceBinder instanceof ITimerListener) {
                return (ITimerListener) interfaceBinder;
            }
            return new TimerProxy(binder);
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
                case TRANSACTION_onTimerChanged:
                    data.enforceInterface(DESCRIPTOR);
                    // Zero marker means the sender passed null.
                    onTimerChanged(data.readInt() != 0 ? Timer.CREATOR.createFromParcel(data) : null);
                    return true;
                case TRANSACTION_onCountdownChanged:
                    data.enforceInterface(DESCRIPTOR);
                    onCountdownChanged(data.readLong());
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static class TimerProxy implements ITimerListener {
            public IBinder remote;

            public TimerProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onTimerChanged(Timer timer) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (timer != null) {
                        data.writeInt(1);
                        timer.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    remote.transact(TRANSACTION_onTimerChanged, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onCountdownChanged(long millis) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeLong(millis);
                    remote.transact(TRANSACTION_onCountdownChanged, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }
    }
}
