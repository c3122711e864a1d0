/*
 * Delivers timer notifications across a Binder boundary: a countdown as a long and the timer
 * setting as a nullable XmTimer. TimerStub is the receiving base class and registers itself under
 * its descriptor, so asInterface can return it directly in the same process; otherwise asInterface
 * wraps the binder in a TimerProxy. The proxy writes the token and payload into a Parcel and sends
 * a one-way transaction. onTransact verifies the token, decodes the payload in the same layout and
 * calls the matching method.
 */
package com.ximalaya.ting.kid.xmplayerservice.listener;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.ximalaya.ting.kid.xmplayerservice.model.XmTimer;

/**
 * 定时相关改变回调接口
 */

public interface XmTimerListener extends IInterface {

    /**
     * 定时倒数改变
     */
    void onCountdownChanged(long countdownInSeconds) throws RemoteException;

    /**
     * 定时设置改变
     */
    void onTimerChanged(XmTimer timer) throws RemoteException;

    abstract class TimerStub extends Binder implements XmTimerListener {

        private static final String DESCRIPTOR =
                "com.ximalaya.ting.kid.xmplayerservice.listener.XmTimerListener";
        /**
         * Two codes, FIRST_CALL_TRANSACTION and the next value; the stub's switch and the proxy's
         * transact calls both use these constants.
         */
        static final int TRANSACTION_onCountdownChanged =
                Binder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onTimerChanged =
                Binder.FIRST_CALL_TRANSACTION + 1;


        public TimerStub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static XmTimerListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (iInterface != null && iInterface instanceof XmTimerListener) {
                return (XmTimerListener) iInterface;
            }
            return new TimerProxy(binder);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onCountdownChanged: {
                    data.enforceInterface(DESCRIPTOR);
                    // Read with readLong to match the proxy's writeLong. The value is passed on
                    // unchecked, so a zero or negative count reaches the listener exactly as it
                    // was sent.
                    long countdownInSeconds = data.readLong();
                    onCountdownChanged(countdownInSeconds);
                    return true;
                }
                case TRANSACTION_onTimerChanged: {
                    data.enforceInterface(DESCRIPTOR);
                    XmTimer timer;
                    // Presence flag: 0 means the sender passed null, and onTimerChanged then gets
                    // null; otherwise XmTimer.CREATOR reads the timer fields that follow the flag.
                    if (data.readInt() != 0) {
                        timer = XmTimer.CREATOR.createFromParcel(data);
                    } else {
                        timer = null;
                    }
                    onTimerChanged(timer);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class TimerProxy implements XmTimerListener {

            private IBinder binder;

            TimerProxy(IBinder binder) {
                this.binder = binder;
            }

            @Override
            public IBinder asBinder() {
                return binder;
            }

            @Override
            public void onCountdownChanged(long countdownInSeconds) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeLong(countdownInSeconds);
                    // Sent one-way with a null reply, so the sender does not wait for the listener
                    // and gets no result back.
                    binder.transact(TRANSACTION_onCountdownChanged, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onTimerChanged(XmTimer timer) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Writes 1 and then the timer, or 0 alone for null, which is the layout the
                    // stub's readInt check decodes.
                    if (timer != null) {
                        data.writeInt(1);
                        timer.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    binder.transact(TRANSACTION_onTimerChanged, data, null, FLAG_ONEWAY);
                } finally {
                    // Recycled in finally, so the pooled Parcel goes back even if transact throws.
                    data.recycle();
                }
            }
        }
    }
}
