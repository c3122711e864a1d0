/*
 * Carries player state-change callbacks across a Binder boundary so that one process can notify a
 * listener living in another. A listener subclasses PlayStatusStub, which registers itself under
 * DESCRIPTOR and hands out its binder; the sending side wraps that binder with asInterface, which
 * returns the stub itself in the same process and a PlayStatusProxy otherwise. Each proxy method
 * writes the interface token and its arguments into a Parcel and sends a one-way transaction
 * tagged with its TRANSACTION_ code. onTransact checks the token, rebuilds the arguments in the
 * same order and calls the matching callback on the implementation. Nullable track and exception
 * arguments travel as a 1/0 presence int followed by the object's fields.
 */
package com.ximalaya.ting.kid.xmplayerservice.listener;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.ximalaya.ting.kid.xmplayerservice.model.XmPlayerException;
import com.ximalaya.ting.kid.xmplayerservice.model.XmTrack;

/**
 * 播放状态改变回调接口
 * 注意，该接口的所有{@link XmTrack}参数都可为null
 */
public interface XmPlayStatusListener extends IInterface {

    /**
     * Carries no track; the proxy sends only the interface token.
     */
    void onIdle() throws RemoteException;

    void onScheduling() throws RemoteException;

    void onScheduled(XmTrack track) throws RemoteException;

    void onDataSourceReady(XmTrack track) throws RemoteException;

    void onPreparing(XmTrack track) throws RemoteException;

    void onPrepared(XmTrack track) throws RemoteException;

    /**
     * 播放器开始播放了
     */
    void onStart(XmTrack track) throws RemoteException;

    void onResume(XmTrack track) throws RemoteException;

    void onPause(XmTrack track) throws RemoteException;

    void onStop(XmTrack track) throws RemoteException;

    /**
     * 出错了
     */
    void onError(XmTrack track, XmPlayerException e) throws RemoteException;

    /**
     * 当前Track音频播放完成
     */
    void onComplete(XmTrack track) throws RemoteException;

    /**
     * 播放完整个列表所有音频
     */
    void onAllComplete() throws RemoteException;



    /**
     * Base class for the receiving side: an implementation supplies the thirteen callbacks and
     * passes asBinder() to the caller. For a remote caller the callbacks run on a Binder thread of
     * this process, not the main thread. For a same-process caller asInterface hands out this very
     * object, so the callbacks run directly on the caller's thread with no Parcel involved.
     */
    abstract class PlayStatusStub extends Binder implements XmPlayStatusListener {
        /**
         * Interface token that every proxy call writes first and every stub case checks; it is
         * also the key attachInterface registers this object under, so both sides must use the
         * same string.
         */
        private static final String DESCRIPTOR =
                "com.ximalaya.ting.kid.xmplayerservice.listener.XmPlayStatusListener";
        /**
         * Codes are FIRST_CALL_TRANSACTION plus 0 to 12, one per callback; the proxy sends and the
         * stub switches on these same constants, so each must stay distinct and at or above
         * FIRST_CALL_TRANSACTION.
         */
        static final int TRANSACTION_onIdle = Binder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onScheduling = Binder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onScheduled = Binder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_onDataSourceReady = Binder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_onPreparing = Binder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_onPrepared = Binder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_onStart = Binder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_onResume = Binder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_onPause = Binder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_onStop = Binder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_onError = Binder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_onComplete = Binder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_onAllComplete = Binder.FIRST_CALL_TRANSACTION + 12;

        /**
         * Registering under DESCRIPTOR is what lets queryLocalInterface return this object to
         * asInterface in the same process; without it even a local caller would go through a proxy
         * and Parcel copies.
         */
        public PlayStatusStub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Turns an IBinder received from elsewhere into a callable listener: null stays null, a
         * same-process stub is returned as is, and anything else is wrapped in a proxy.
         */
        public static XmPlayStatusListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }

            IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
            // The instanceof test rejects a local object registered under this descriptor that
            // does not implement this interface; such a binder falls through to the proxy.
            if (iInterface != null && iInterface instanceof XmPlayStatusListener) {
                return (XmPlayStatusListener) iInterface;
            }
            // A new proxy is built on each call; it holds nothing but the binder, so several
            // proxies may wrap the same remote object.
            return new PlayStatusProxy(binder);
        }

        /**
         * Each callback case reads the arguments in exactly the order the proxy wrote them and
         * returns true to mark the code as handled; the callback cases write nothing to reply.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {

            switch (code) {

                // Interface query: answers with the descriptor so a caller can check which
                // interface this binder implements; it is the only case that writes to reply.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onIdle: {
                    // enforceInterface consumes the token the proxy wrote first and throws
                    // SecurityException if it differs from DESCRIPTOR, so a transaction meant for
                    // another interface never reaches onIdle.
                    data.enforceInterface(DESCRIPTOR);
                    onIdle();
                    return true;
                }
                case TRANSACTION_onScheduling: {
                    data.enforceInterface(DESCRIPTOR);
                    onScheduling();
                    return true;
                }
                case TRANSACTION_onScheduled: {
                    data.enforceInterface(DESCRIPTOR);
                    XmTrack track;
                    // A nonzero int means a track follows; 0 means the proxy was given null, and
                    // the callback then receives null. For example, the proxy writes 1 and then
                    // the track's fields, and CREATOR rebuilds the track starting at the position
                    // right after that int.
                    if (data.readInt() != 0) {
                        track = XmTrack.CREATOR.createFromParcel(data);
                    } else {
                        track = null;
                    }
                    onScheduled(track);
                    return true;
                }
                case TRANSACTION_onDataSourceReady: {
                    data.enforceInterface(DESCRIPTOR);
                    XmTrack track;
                    if (data.readInt() != 0) {
                        track = XmTrack.CREATOR.createFromParcel(data);
                    } else {
                        track = null;
                    }
                    onDataSourceReady(track);
                    return true;
                }
                case TRANSACTION_onPreparing: {
                    data.enforceInterface(DESCRIPTOR);
                    XmTrack track;
                    if (data.readInt() != 0) {
                        track = XmTrack.CREATOR.createFromParcel(data);
                    } else {
                        track = null;
                    }
                    onPreparing(track);
                    return true;
                }
                case TRANSACTION_onPrepared: {
                    data.enforceInterface(DESCRIPTOR);
                    XmTrack track;
                    if (data.readInt() != 0) {
                        track = XmTrack.CREATOR.createFromParcel(data);
                    } else {
                        track = null;
                    }
                    onPrepared(track);
                    return true;
                }
                case TRANSACTION_onStart: {
                    data.enforceInterface(DESCRIPTOR);
                    XmTrack track;
                    if (data.readInt() != 0) {
                        track = XmTrack.CREATOR.createFromParcel(data);
                    } else {
                        track = null;
                    }
                    onStart(track);
                    return true;
                }
                case TRANSACTION_onResume: {
                    data.enforceInterface(DESCRIPTOR);
                    XmTrack track;
                    if (data.readInt() != 0) {
                        track = XmTrack.CREATOR.createFromParcel(data);
                    } else {
                        track = null;
                    }
                    onResume(track);
                    return true;
                }
                case TRANSACTION_onPause: {
                    data.enforceInterface(DESCRIPTOR);
                    XmTrack track;
                    if (data.readInt() != 0) {
                        track = XmTrack.CREATOR.createFromParcel(data);
                    } else {
                        track = null;
                    }
                    onPause(track);
                    return true;
                }
                case TRANSACTION_onStop: {
                    data.enforceInterface(DESCRIPTOR);
                    XmTrack track;
                    if (data.readInt() != 0) {
                        track = XmTrack.CREATOR.createFromParcel(data);
                    } else {
                        track = null;
                    }
                    onStop(track);
                    return true;
                }
                case TRANSACTION_onError: {
                    data.enforceInterface(DESCRIPTOR);
                    XmTrack track;
                    if (data.readInt() != 0) {
                        track = XmTrack.CREATOR.createFromParcel(data);
                    } else {
                        track = null;
                    }

                    // The exception flag is read only after the whole track has been consumed,
                    // matching the proxy's order of track then exception; swapping the two reads
                    // would decode track bytes as an exception.
                    XmPlayerException exception;
                    if (data.readInt() != 0) {
                        exception = XmPlayerException.CREATOR.createFromParcel(data);
                    } else {
                        exception = null;
                    }
                    onError(track, exception);
                    return true;
                }
                case TRANSACTION_onComplete: {
                    data.enforceInterface(DESCRIPTOR);
                    XmTrack track;
                    if (data.readInt() != 0) {
                        track = XmTrack.CREATOR.createFromParcel(data);
                    } else {
                        track = null;
                    }
                    onComplete(track);
                    return true;
                }
                // Like onIdle, this carries only the token and no payload.
                case TRANSACTION_onAllComplete: {
                    data.enforceInterface(DESCRIPTOR);
                    onAllComplete();
                    return true;
                }
            }
            // Codes not handled above go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Returns itself, so passing the stub to another process sends this binder, which the
         * receiver then wraps with asInterface.
         */
        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Sending side used when the listener lives in another process: each method fills a pooled
         * Parcel with the token and its arguments and fires its code at the remote binder.
         */
        private static class PlayStatusProxy implements XmPlayStatusListener {

            private IBinder binder;

            PlayStatusProxy(IBinder binder) {
                this.binder = binder;
            }

            @Override
            public IBinder asBinder() {
                // Returns the wrapped remote binder rather than this proxy, so passing the proxy
                // on forwards the original remote object.
                return binder;
            }

            @Override
            public void onIdle() throws RemoteException {
                // Parcels come from a pool. The finally block returns this one with recycle even
                // when transact throws, and it must not be touched afterwards.
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // FLAG_ONEWAY makes transact return without waiting for the remote callback,
                    // hence the null reply. Exceptions thrown inside the remote callback do not
                    // come back here, but a dead remote process can still surface as
                    // RemoteException.
                    binder.transact(TRANSACTION_onIdle, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onScheduling() throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    binder.transact(TRANSACTION_onScheduling, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onScheduled(XmTrack track) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Writes 1 and then the track, or 0 alone for null, which is the layout the
                    // stub's readInt check expects. The writeToParcel flags are 0 because the
                    // parcel is a call argument, not a return value.
                    if (track != null) {
                        data.writeInt(1);
                        track.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    binder.transact(TRANSACTION_onScheduled, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onDataSourceReady(XmTrack track) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (track != null) {
                        data.writeInt(1);
                        track.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    binder.transact(TRANSACTION_onDataSourceReady, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onPreparing(XmTrack track) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (track != null) {
                        data.writeInt(1);
                        track.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    binder.transact(TRANSACTION_onPreparing, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onPrepared(XmTrack track) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (track != null) {
                        data.writeInt(1);
                        track.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    binder.transact(TRANSACTION_onPrepared, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onStart(XmTrack track) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (track != null) {
                        data.writeInt(1);
                        track.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    binder.transact(TRANSACTION_onStart, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onResume(XmTrack track) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (track != null) {
                        data.writeInt(1);
                        track.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    binder.transact(TRANSACTION_onResume, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onPause(XmTrack track) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (track != null) {
                        data.writeInt(1);
                        track.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    binder.transact(TRANSACTION_onPause, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onStop(XmTrack track) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (track != null) {
                        data.writeInt(1);
                        track.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    binder.transact(TRANSACTION_onStop, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onError(XmTrack track, XmPlayerException xme) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (track != null) {
                        data.writeInt(1);
                        track.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    if (xme != null) {
                        data.writeInt(1);
                        xme.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    binder.transact(TRANSACTION_onError, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onComplete(XmTrack track) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (track != null) {
                        data.writeInt(1);
                        track.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    binder.transact(TRANSACTION_onComplete, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onAllComplete() throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The unqualified FLAG_ONEWAY in the other methods resolves to this same
                    // IBinder constant through the enclosing Binder subclass.
                    binder.transact(TRANSACTION_onAllComplete, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }
    }
}
