/*
 * Sends playback progress, a position and a duration as two ints, from one process to a listener
 * in another over Binder. A listener subclasses ProgressStub and passes its binder out; the sender
 * wraps that binder with asInterface and gets the stub itself in the same process, or a
 * ProgressProxy otherwise. The proxy writes the interface token and both ints and sends a one-way
 * call. onTransact checks the token, reads the ints in the same order and calls onProgress.
 */
package com.ximalaya.ting.kid.xmplayerservice.listener;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 进度改变回调
 */
public interface XmProgressListener extends IInterface {

    /**
     * 进度改变
     */
    void onProgress(int position, int duration) throws RemoteException;

    abstract class ProgressStub extends Binder implements XmProgressListener {

        private static final String DESCRIPTOR =
                "com.ximalaya.ting.kid.xmplayerservice.listener.XmProgressListener";
        /**
         * The only call code; the proxy and onTransact share this constant.
         */
        static final int TRANSACTION_onProgress
                = Binder.FIRST_CALL_TRANSACTION;

        public ProgressStub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static XmProgressListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (iInterface != null && iInterface instanceof XmProgressListener) {
                return (XmProgressListener) iInterface;
            }
            return new XmProgressListener.ProgressStub.ProgressProxy(binder);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {

                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onProgress: {
                    data.enforceInterface(DESCRIPTOR);
                    // The read order must mirror the proxy's writes: position first, then
                    // duration. The ints carry no tag, so reading them in swapped order would
                    // silently exchange the values, and 30 and 300 would arrive as 300 and 30.
                    int position = data.readInt();
                    int duration = data.readInt();
                    onProgress(position, duration);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class ProgressProxy implements XmProgressListener {

            private IBinder binder;

            ProgressProxy(IBinder binder) {
                this.binder = binder;
            }

            @Override
            public IBinder asBinder() {
                return binder;
            }

            @Override
            public void onProgress(int position, int duration) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(position);
                    data.writeInt(duration);
                    // This is one-way, so it returns once the call is sent, and frequent progress
                    // ticks do not make the sender wait on the listener.
                    binder.transact(TRANSACTION_onProgress, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }
    }
}
