package com.ximalaya.ting.kid.playerservice.listener;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.ximalaya.ting.kid.playerservice.internal.MediaWrapper;
import com.ximalaya.ting.kid.playerservice.model.Channel;
import com.ximalaya.ting.kid.playerservice.model.PlayerError;

public interface IPlayerChannelListener extends IInterface {

    void onChanged(MediaWrapper media, Channel oldChannel, Channel newChannel) throws RemoteException;

    void onPreparing(MediaWrapper media, Channel channel) throws RemoteException;

    void onPrepared(MediaWrapper media, Channel channel) throws RemoteException;

    void onCancel(MediaWrapper media, Channel channel) throws RemoteException;

    void onError(MediaWrapper media, Channel channel, PlayerError error) throws RemoteException;

    abstract class Stub extends Binder implements IPlayerChannelListener {

        private static final String DESCRIPTOR = "com.ximalaya.ting.kid.playerservice.listener.IPlayerChannelListener";

        static final int TRANSACTION_onChanged = FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onPreparing = FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onPrepared = FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_onCancel = FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_onError = FIRST_CALL_TRANSACTION + 4;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IPlayerChannelListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface interfaceBinder = binder.queryLocalInterface(DESCRIPTOR);
            if (interfaceBinder instanceof IPlayerChannelListener) {
                return (IPlayerChannelListener) interfaceBinder;
            }
            return new ChannelProxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Each value travels behind a marker: zero means the sender passed null.
         */
        static <T> T read(Parcel data, Parcelable.Creator<T> creator) {
            return data.readInt() != 0 ? creator.createFromParcel(data) : null;
        }

        static void write(Parcel data, Parcelable value) {
            if (value != null) {
                data.writeInt(1);
                value.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code < TRANSACTION_onChanged || code > TRANSACTION_onError) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            // Fields are read in write order: the media, then the channel(s), then the error.
            MediaWrapper media = read(data, MediaWrapper.CREATOR);
            Channel channel = read(data, Channel.CREATOR);
            switch (code) {
                case TRANSACTION_onChanged:
                    onChanged(media, channel, read(data, Channel.CREATOR));
                    break;
                case TRANSACTION_onPreparing:
                    onPreparing(media, channel);
                    break;
                case TRANSACTION_onPrepared:
                    onPrepared(media, channel);
                    break;
                case TRANSACTION_onCancel:
                    onCancel(media, channel);
                    break;
                default:
                    onError(media, channel, read(data, PlayerError.CREATOR));
                    break;
            }
            return true;
        }

        public static class ChannelProxy implements IPlayerChannelListener {
            public IBinder remote;

            public ChannelProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            private void send(int code, MediaWrapper media, Channel channel, Parcelable extra, boolean hasExtra)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    write(data, media);
                    write(data, channel);
                    if (hasExtra) {
                        write(data, extra);
                    }
                    remote.transact(code, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onChanged(MediaWrapper media, Channel oldChannel, Channel newChannel) throws RemoteException {
                send(TRANSACTION_onChanged, media, oldChannel, newChannel, true);
            }

            @Override
            public void onPreparing(MediaWrapper media, Channel channel) throws RemoteException {
                send(TRANSACTION_onPreparing, media, channel, null, false);
            }

            @Override
            public void onPrepared(MediaWrapper media, Channel channel) throws RemoteException {
                send(TRANSACTION_onPrepared, media, channel, null, false);
            }

            @Override
            public void onCancel(MediaWrapper media, Channel channel) throws RemoteException {
                send(TRANSACTION_onCancel, media, channel, null, false);
            }

            @Override
            public void onError(MediaWrapper media, Channel channel, PlayerError error) throws RemoteException {
                send(TRANSACTION_onError, media, channel, error, true);
            }
        }
    }
}
