/*
 * Lets a player report playback events to a listener that may live in another process, passing
 * MediaWrapper, DataSources, Channel, MediaPatchWrapper, Barrier, PlayerError and PlayerState
 * values as parcelables. A sender gets an IPlayerStateListener from Stub.asInterface. Inside the
 * listener's own process that object is the Stub itself and calls are direct. Otherwise it is a
 * Proxy, which writes the interface token, then a presence flag and fields for each parcelable,
 * then any primitives, and sends them under one transaction code per method. Stub.onTransact
 * checks the token, reads the arguments back in the same order, calls the matching method and
 * writes a success header.
 */
package com.ximalaya.ting.kid.playerservice.listener;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.ximalaya.ting.kid.playerservice.internal.MediaPatchWrapper;
import com.ximalaya.ting.kid.playerservice.internal.MediaWrapper;
import com.ximalaya.ting.kid.playerservice.model.Barrier;
import com.ximalaya.ting.kid.playerservice.model.Channel;
import com.ximalaya.ting.kid.playerservice.model.DataSources;
import com.ximalaya.ting.kid.playerservice.model.PlayerError;
import com.ximalaya.ting.kid.playerservice.model.PlayerState;

/**
 * When a callback arrives through a Proxy, it runs on a Binder thread of the listener's process.
 * When asInterface returned the local Stub, it runs directly on the caller's thread. Every method
 * declares RemoteException because a Proxy caller can see failures of the cross-process round
 * trip.
 */
public interface IPlayerStateListener extends IInterface {

    /**
     * Sent as transaction 1. The media travels as a flag int followed by its own parcel, so an
     * implementation receives null whenever the sender passed null.
     */
    void onSettingSource(MediaWrapper media) throws RemoteException;

    /**
     * Sent as transaction 2, with the same single nullable MediaWrapper layout as onSettingSource.
     */
    void onSourceSet(MediaWrapper media) throws RemoteException;

    /**
     * Sent as transaction 3. It carries nothing beyond the interface token, so the Stub reads no
     * arguments after enforcing it.
     */
    void onScheduling() throws RemoteException;

    /**
     * Sent as transaction 4 with one nullable MediaWrapper.
     */
    void onScheduled(MediaWrapper media) throws RemoteException;

    /**
     * Sent as transaction 5 with one nullable MediaWrapper.
     */
    void onLoadingDataSources(MediaWrapper media) throws RemoteException;

    /**
     * Sent as transaction 6. The two nullable parcelables go in the order media, then sources,
     * each behind its own flag, so either can arrive null independently of the other.
     */
    void onDataSourcesLoaded(MediaWrapper media, DataSources sources) throws RemoteException;

    /**
     * Sent as transaction 7: a nullable media followed by a nullable Channel, each with its own
     * presence flag.
     */
    void onLoadingChannel(MediaWrapper media, Channel channel) throws RemoteException;

    /**
     * Sent as transaction 8, with the same media-then-Channel layout as onLoadingChannel.
     */
    void onChannelLoaded(MediaWrapper media, Channel channel) throws RemoteException;

    /**
     * Sent as transaction 9. After the nullable media, width and height are written as raw ints
     * with no flag and no range check, so any int value, including zero or a negative, reaches the
     * implementation unchanged.
     */
    void onVideoSizeResolved(MediaWrapper media, int width, int height) throws RemoteException;

    /**
     * Sent as transaction 10 with one nullable MediaWrapper.
     */
    void onPlayingMedia(MediaWrapper media) throws RemoteException;

    /**
     * Sent as transaction 11: a nullable media, then a nullable MediaPatchWrapper.
     */
    void onPlayingPatch(MediaWrapper media, MediaPatchWrapper patch) throws RemoteException;

    /**
     * Sent as transaction 12, with the same media-then-patch layout as onPlayingPatch.
     */
    void onPatchComplete(MediaWrapper media, MediaPatchWrapper patch) throws RemoteException;

    /**
     * Sent as transaction 13 with one nullable MediaWrapper.
     */
    void onPreparing(MediaWrapper media) throws RemoteException;

    /**
     * Sent as transaction 14 with one nullable MediaWrapper.
     */
    void onPrepared(MediaWrapper media) throws RemoteException;

    /**
     * Sent as transaction 15: a nullable media, then a nullable Barrier.
     */
    void onPausing(MediaWrapper media, Barrier barrier) throws RemoteException;

    /**
     * Sent as transaction 16, with the same media-then-Barrier layout as onPausing.
     */
    void onPaused(MediaWrapper media, Barrier barrier) throws RemoteException;

    /**
     * Sent as transaction 17 with one nullable MediaWrapper.
     */
    void onResuming(MediaWrapper media) throws RemoteException;

    /**
     * Sent as transaction 18 with one nullable MediaWrapper.
     */
    void onResumed(MediaWrapper media) throws RemoteException;

    /**
     * Sent as transaction 19 with one nullable MediaWrapper.
     */
    void onStopping(MediaWrapper media) throws RemoteException;

    /**
     * Sent as transaction 20 with one nullable MediaWrapper.
     */
    void onStopped(MediaWrapper media) throws RemoteException;

    /**
     * Sent as transaction 21 with one nullable MediaWrapper.
     */
    void onIdle(MediaWrapper media) throws RemoteException;

    /**
     * Sent as transaction 22: a nullable media, then a nullable PlayerError. An implementation
     * therefore has to expect an error callback whose error object is null if the sender passed
     * null.
     */
    void onError(MediaWrapper media, PlayerError e) throws RemoteException;

    /**
     * Sent as transaction 23 with one nullable MediaWrapper.
     */
    void onComplete(MediaWrapper media) throws RemoteException;

    /**
     * Sent as transaction 24. The boolean crosses as an int, 1 for true and 0 for false, and the
     * Stub treats any non-zero int as true.
     */
    void onReadyPlayNextPatch(MediaWrapper media, boolean async) throws RemoteException;

    /**
     * Sent as transaction 25 with no arguments beyond the token.
     */
    void onAllComplete() throws RemoteException;

    /**
     * Sent as transaction 26. This is the only callback whose first argument is a PlayerState
     * rather than a MediaWrapper, and it is still sent behind a presence flag.
     */
    void onPlayerStateChanged(PlayerState state) throws RemoteException;

    /**
     * Sent as transaction 27 with no arguments beyond the token.
     */
    void onPlayStart() throws RemoteException;

    /**
     * This is the receiving side of the contract. A listener implementation extends Stub and
     * supplies the 27 callbacks, and Binder hands each incoming transaction to onTransact, which
     * decodes it. Because Stub is itself a Binder, the same object can be passed to another
     * process as the endpoint those callbacks are delivered to.
     */
    abstract class Stub extends Binder implements IPlayerStateListener {

        /**
         * Every Proxy call writes this interface token first, and every onTransact case checks it
         * through enforceInterface. It is also the key that attachInterface registers and
         * asInterface looks up, so all three must use the identical string.
         */
        private static final String DESCRIPTOR = "com.ximalaya.ting.kid.playerservice.listener.IPlayerStateListener";

        /**
         * One transaction code per callback, numbered from 1, the first code Binder leaves for
         * user calls. Proxy sends these constants and onTransact switches on them. Renumbering or
         * reusing a value would route a call to a different method in any peer built with the old
         * numbering, and that method would then misread the parcel.
         */
        static final int TRANSACTION_onSettingSource = 1;
        static final int TRANSACTION_onSourceSet = 2;
        static final int TRANSACTION_onScheduling = 3;
        static final int TRANSACTION_onScheduled = 4;
        static final int TRANSACTION_onLoadingDataSources = 5;
        static final int TRANSACTION_onDataSourcesLoaded = 6;
        static final int TRANSACTION_onLoadingChannel = 7;
        static final int TRANSACTION_onChannelLoaded = 8;
        static final int TRANSACTION_onVideoSizeResolved = 9;
        static final int TRANSACTION_onPlayingMedia = 10;
        static final int TRANSACTION_onPlayingPatch = 11;
        static final int TRANSACTION_onPatchComplete = 12;
        static final int TRANSACTION_onPreparing = 13;
        static final int TRANSACTION_onPrepared = 14;
        static final int TRANSACTION_onPausing = 15;
        static final int TRANSACTION_onPaused = 16;
        static final int TRANSACTION_onResuming = 17;
        static final int TRANSACTION_onResumed = 18;
        static final int TRANSACTION_onStopping = 19;
        static final int TRANSACTION_onStopped = 20;
        static final int TRANSACTION_onIdle = 21;
        static final int TRANSACTION_onError = 22;
        static final int TRANSACTION_onComplete = 23;
        static final int TRANSACTION_onReadyPlayNextPatch = 24;
        static final int TRANSACTION_onAllComplete = 25;
        static final int TRANSACTION_onPlayerStateChanged = 26;
        static final int TRANSACTION_onPlayStart = 27;

        /**
         * Registering this object under DESCRIPTOR makes queryLocalInterface on this binder return
         * it. That is what lets asInterface skip the Proxy inside the same process.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IPlayerStateListener interface,
         * generating a proxy if needed.
         */
        public static IPlayerStateListener asInterface(IBinder obj) {
            // A null binder maps to a null listener instead of a Proxy around nothing.
            if ((obj == null)) {
                return null;
            }
            // queryLocalInterface returns the attached object only when the binder lives in this
            // process. In that case the listener is called directly, with no parcel copy of its
            // arguments. For a remote binder it returns null, and a Proxy is built around the
            // binder.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IPlayerStateListener))) {
                return ((IPlayerStateListener) iin);
            }
            return new Proxy(obj);
        }

        /**
         * Returns the fallback listener that each Proxy method calls when transact reports the
         * code was not handled. It stays null until something assigns Proxy.sDefaultImpl, and
         * while it is null no fallback takes place.
         */
        public static IPlayerStateListener getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * The Stub is its own binder, so passing asBinder() to another process gives the peer a
         * handle that routes back to this object.
         */
        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Binder calls this for each incoming transaction. Each case checks the token, reads
         * arguments in exactly the order the matching Proxy method wrote them, invokes the
         * callback on this object, then writes the success header that Proxy.readException
         * consumes. Returning true tells the sender's transact that the code was handled.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // INTERFACE_TRANSACTION is the framework's descriptor query. Answering it with
                // DESCRIPTOR lets a peer learn which interface this binder implements without
                // invoking any callback.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onSettingSource: {
                    // enforceInterface reads the token the Proxy wrote first and throws if it
                    // differs from DESCRIPTOR, so a parcel meant for another interface never
                    // reaches the argument reads below.
                    data.enforceInterface(DESCRIPTOR);
                    MediaWrapper _arg0;
                    // This is the presence flag. The Proxy writes 1 before a non-null parcelable
                    // and 0 for null. Any non-zero value is taken as present, and the CREATOR then
                    // consumes the object's fields from the same parcel position.
                    if ((0 != data.readInt())) {
                        _arg0 = MediaWrapper.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.onSettingSource(_arg0);
                    // This is reached only after the callback returns normally. The Proxy's
                    // readException expects this header at the start of the reply, so it must stay
                    // the last write of each case.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onSourceSet: {
                    data.enforceInterface(DESCRIPTOR);
                    MediaWrapper _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = MediaWrapper.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.onSourceSet(_arg0);
                    reply.writeNoException();
                    return true;
                }
                // There are no arguments, so the callback runs right after the token check.
                case TRANSACTION_onScheduling: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onScheduling();
                    reply.writeNoException();
                    return true;
                }
                // Decoded exactly like onSettingSource, only the dispatched method differs.
                case TRANSACTION_onScheduled: {
                    data.enforceInterface(DESCRIPTOR);
                    MediaWrapper _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = MediaWrapper.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.onScheduled(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onLoadingDataSources: {
                    data.enforceInterface(DESCRIPTOR);
                    MediaWrapper _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = MediaWrapper.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.onLoadingDataSources(_arg0);
                    reply.writeNoException();
                    return true;
                }
                // Two parcelables are read in sequence, media first, then sources.
                case TRANSACTION_onDataSourcesLoaded: {
                    data.enforceInterface(DESCRIPTOR);
                    MediaWrapper _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = MediaWrapper.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    DataSources _arg1;
                    // The second flag sits immediately after the first object's fields. If
                    // MediaWrapper's write and read sides disagreed on size, this read would land
                    // inside the media data and every later value would shift.
                    if ((0 != data.readInt())) {
                        _arg1 = DataSources.CREATOR.createFromParcel(data);
                    } else {
                        _arg1 = null;
                    }
                    this.onDataSourcesLoaded(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                // Media then Channel, each decoded behind its own flag, mirroring
                // Proxy.onLoadingChannel.
                case TRANSACTION_onLoadingChannel: {
                    data.enforceInterface(DESCRIPTOR);
                    MediaWrapper _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = MediaWrapper.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    Channel _arg1;
                    if ((0 != data.readInt())) {
                        _arg1 = Channel.CREATOR.createFromParcel(data);
                    } else {
                        _arg1 = null;
                    }
                    this.onLoadingChannel(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                // Same decoding as onLoadingChannel under a different code, so the two must not be
                // confused when editing either layout.
                case TRANSACTION_onChannelLoaded: {
                    data.enforceInterface(DESCRIPTOR);
                    MediaWrapper _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = MediaWrapper.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    Channel _arg1;
                    if ((0 != data.readInt())) {
                        _arg1 = Channel.CREATOR.createFromParcel(data);
                    } else {
                        _arg1 = null;
                    }
                    this.onChannelLoaded(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                // Media, then two bare ints.
                case TRANSACTION_onVideoSizeResolved: {
                    data.enforceInterface(DESCRIPTOR);
                    MediaWrapper _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = MediaWrapper.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    int _arg1;
                    // Width and height are read as plain ints in the order the Proxy wrote them.
                    // Swapping these two reads would silently swap the dimensions, so a 1920 by
                    // 1080 video would be reported as 1080 by 1920.
                    _arg1 = data.readInt();
                    int _arg2;
                    _arg2 = data.readInt();
                    this.onVideoSizeResolved(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onPlayingMedia: {
                    data.enforceInterface(DESCRIPTOR);
                    MediaWrapper _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = MediaWrapper.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.onPlayingMedia(_arg0);
                    reply.writeNoException();
                    return true;
                }
                // Media then patch, each behind a presence flag.
                case TRANSACTION_onPlayingPatch: {
                    data.enforceInterface(DESCRIPTOR);
                    MediaWrapper _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = MediaWrapper.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    MediaPatchWrapper _arg1;
                    if ((0 != data.readInt())) {
                        _arg1 = MediaPatchWrapper.CREATOR.createFromParcel(data);
                    } else {
                        _arg1 = null;
                    }
                    this.onPlayingPatch(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                // Same layout as onPlayingPatch. Only the code and the dispatched callback differ.
                case TRANSACTION_onPatchComplete: {
                    data.enforceInterface(DESCRIPTOR);
                    MediaWrapper _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = MediaWrapper.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    MediaPatchWrapper _arg1;
                    if ((0 != data.readInt())) {
                        _arg1 = MediaPatchWrapper.CREATOR.createFromParcel(data);
                    } else {
                        _arg1 = null;
                    }
                    this.onPatchComplete(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onPreparing: {
                    data.enforceInterface(DESCRIPTOR);
                    MediaWrapper _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = MediaWrapper.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.onPreparing(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onPrepared: {
                    data.enforceInterface(DESCRIPTOR);
                    MediaWrapper _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = MediaWrapper.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.onPrepared(_arg0);
                    reply.writeNoException();
                    return true;
                }
                // Media then Barrier. Barrier.CREATOR must read back exactly what
                // Barrier.writeToParcel writes, or the reply header that follows would be misread
                // by nothing here but the next field read would be off.
                case TRANSACTION_onPausing: {
                    data.enforceInterface(DESCRIPTOR);
                    MediaWrapper _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = MediaWrapper.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    Barrier _arg1;
                    if ((0 != data.readInt())) {
                        _arg1 = Barrier.CREATOR.createFromParcel(data);
                    } else {
                        _arg1 = null;
                    }
                    this.onPausing(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                // Same media-then-Barrier decoding as onPausing.
                case TRANSACTION_onPaused: {
                    data.enforceInterface(DESCRIPTOR);
                    MediaWrapper _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = MediaWrapper.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    Barrier _arg1;
                    if ((0 != data.readInt())) {
                        _arg1 = Barrier.CREATOR.createFromParcel(data);
                    } else {
                        _arg1 = null;
                    }
                    this.onPaused(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onResuming: {
                    data.enforceInterface(DESCRIPTOR);
                    MediaWrapper _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = MediaWrapper.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.onResuming(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onResumed: {
                    data.enforceInterface(DESCRIPTOR);
                    MediaWrapper _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = MediaWrapper.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.onResumed(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onStopping: {
                    data.enforceInterface(DESCRIPTOR);
                    MediaWrapper _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = MediaWrapper.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.onStopping(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onStopped: {
                    data.enforceInterface(DESCRIPTOR);
                    MediaWrapper _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = MediaWrapper.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.onStopped(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onIdle: {
                    data.enforceInterface(DESCRIPTOR);
                    MediaWrapper _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = MediaWrapper.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.onIdle(_arg0);
                    reply.writeNoException();
                    return true;
                }
                // Media then PlayerError. A zero flag on the second value delivers a null error
                // object to onError.
                case TRANSACTION_onError: {
                    data.enforceInterface(DESCRIPTOR);
                    MediaWrapper _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = MediaWrapper.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    PlayerError _arg1;
                    if ((0 != data.readInt())) {
                        _arg1 = PlayerError.CREATOR.createFromParcel(data);
                    } else {
                        _arg1 = null;
                    }
                    this.onError(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onComplete: {
                    data.enforceInterface(DESCRIPTOR);
                    MediaWrapper _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = MediaWrapper.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.onComplete(_arg0);
                    reply.writeNoException();
                    return true;
                }
                // Media, then one int standing for a boolean.
                case TRANSACTION_onReadyPlayNextPatch: {
                    data.enforceInterface(DESCRIPTOR);
                    MediaWrapper _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = MediaWrapper.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    boolean _arg1;
                    // A boolean travels as an int. The Proxy writes 1 for true and 0 for false,
                    // and this comparison maps any non-zero value to true: 1 gives true, 0 gives
                    // false.
                    _arg1 = (0 != data.readInt());
                    this.onReadyPlayNextPatch(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                // No arguments. Only the token is checked before the callback runs.
                case TRANSACTION_onAllComplete: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onAllComplete();
                    reply.writeNoException();
                    return true;
                }
                // This case decodes a PlayerState rather than a MediaWrapper as its only argument.
                case TRANSACTION_onPlayerStateChanged: {
                    data.enforceInterface(DESCRIPTOR);
                    PlayerState _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = PlayerState.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.onPlayerStateChanged(_arg0);
                    reply.writeNoException();
                    return true;
                }
                // Last user code. A new callback would take code 28 and need its own case here and
                // a matching Proxy method.
                case TRANSACTION_onPlayStart: {
                    data.enforceInterface(DESCRIPTOR);
                    this.onPlayStart();
                    reply.writeNoException();
                    return true;
                }
                // Codes not handled above go to Binder's default handling, which covers framework
                // requests such as dumps and otherwise returns false. Unknown codes sent by a peer
                // with a larger numbering land here, and the false return makes that peer's
                // transact report failure.
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        /**
         * This is the sending side, used when the listener lives in another process. Each method
         * flattens its arguments into a pooled Parcel, makes a blocking transact on mRemote, and
         * rethrows any exception the reply carries. All methods share one shape, so any change to
         * an argument layout must be mirrored in the matching onTransact case.
         */
        public static class Proxy implements IPlayerStateListener {

            /**
             * Process-wide fallback consulted by each Proxy method when transact returns false.
             * Being static, it is shared by every Proxy instance, and getDefaultImpl reads it.
             */
            public static com.ximalaya.ting.kid.playerservice.listener.IPlayerStateListener sDefaultImpl;

            /**
             * The remote listener's binder. Every call goes through it, and asBinder hands it
             * back.
             */
            public IBinder mRemote;

            /**
             * Wraps the given binder without contacting it. The first round trip happens on the
             * first callback.
             */
            public Proxy(IBinder remote) {
                mRemote = remote;
            }

            /**
             * Returns the wrapped remote binder, so passing a Proxy onward sends the original
             * listener endpoint rather than this wrapper.
             */
            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            /**
             * This is the template every other Proxy method follows: pooled parcels, token,
             * flagged arguments, blocking transact, optional fallback, then exception check.
             */
            @Override
            public void onSettingSource(MediaWrapper media) throws RemoteException {
                // Both parcels come from the shared Parcel pool. They are returned through recycle
                // in the finally block, even when transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // The token must be the first thing written, because onTransact's
                    // enforceInterface reads it before any argument.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Writes flag 1 plus the object's own fields, or flag 0 alone, matching the
                    // read in onTransact. The 0 passed to writeToParcel requests no special write
                    // options.
                    if ((media != null)) {
                        _data.writeInt(1);
                        media.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Flag 0 makes this a blocking two-way call: the thread waits until the
                    // listener's callback has returned and the reply is filled. transact returns
                    // what the remote onTransact returned, so false means the code was not handled
                    // there.
                    boolean _status = mRemote.transact(IPlayerStateListener.Stub.TRANSACTION_onSettingSource, _data, _reply, 0);
                    // The event goes to sDefaultImpl only when the remote did not handle the code
                    // and a fallback is installed. The early return skips readException, because
                    // the reply then holds no header.
                    if ((!_status && (IPlayerStateListener.Stub.getDefaultImpl() != null))) {
                        IPlayerStateListener.Stub.getDefaultImpl().onSettingSource(media);
                        return;
                    }
                    // Rethrows an exception that the remote side recorded in the reply. After a
                    // normal callback it just consumes the header that writeNoException wrote.
                    _reply.readException();
                } finally {
                    // Both parcels are released on every path, including the early fallback return
                    // above.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Same round trip as onSettingSource, sent under transaction 2.
             */
            @Override
            public void onSourceSet(MediaWrapper media) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((media != null)) {
                        _data.writeInt(1);
                        media.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(IPlayerStateListener.Stub.TRANSACTION_onSourceSet, _data, _reply, 0);
                    if ((!_status && (IPlayerStateListener.Stub.getDefaultImpl() != null))) {
                        IPlayerStateListener.Stub.getDefaultImpl().onSourceSet(media);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * There are no arguments, so only the token precedes the blocking call.
             */
            @Override
            public void onScheduling() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(IPlayerStateListener.Stub.TRANSACTION_onScheduling, _data, _reply, 0);
                    if ((!_status && (IPlayerStateListener.Stub.getDefaultImpl() != null))) {
                        IPlayerStateListener.Stub.getDefaultImpl().onScheduling();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Single flagged media under transaction 4.
             */
            @Override
            public void onScheduled(MediaWrapper media) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((media != null)) {
                        _data.writeInt(1);
                        media.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(IPlayerStateListener.Stub.TRANSACTION_onScheduled, _data, _reply, 0);
                    if ((!_status && (IPlayerStateListener.Stub.getDefaultImpl() != null))) {
                        IPlayerStateListener.Stub.getDefaultImpl().onScheduled(media);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Single flagged media under transaction 5.
             */
            @Override
            public void onLoadingDataSources(MediaWrapper media) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((media != null)) {
                        _data.writeInt(1);
                        media.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(IPlayerStateListener.Stub.TRANSACTION_onLoadingDataSources, _data, _reply, 0);
                    if ((!_status && (IPlayerStateListener.Stub.getDefaultImpl() != null))) {
                        IPlayerStateListener.Stub.getDefaultImpl().onLoadingDataSources(media);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Writes media then dataSources, each behind its own flag and in the order onTransact
             * reads them, so either may be null independently. The fallback receives the original
             * objects, not parcelled copies.
             */
            @Override
            public void onDataSourcesLoaded(MediaWrapper media, DataSources dataSources) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((media != null)) {
                        _data.writeInt(1);
                        media.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if ((dataSources != null)) {
                        _data.writeInt(1);
                        dataSources.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(IPlayerStateListener.Stub.TRANSACTION_onDataSourcesLoaded, _data, _reply, 0);
                    if ((!_status && (IPlayerStateListener.Stub.getDefaultImpl() != null))) {
                        IPlayerStateListener.Stub.getDefaultImpl().onDataSourcesLoaded(media, dataSources);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Media then channel, each flagged, under transaction 7.
             */
            @Override
            public void onLoadingChannel(MediaWrapper media, Channel channel) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((media != null)) {
                        _data.writeInt(1);
                        media.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if ((channel != null)) {
                        _data.writeInt(1);
                        channel.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(IPlayerStateListener.Stub.TRANSACTION_onLoadingChannel, _data, _reply, 0);
                    if ((!_status && (IPlayerStateListener.Stub.getDefaultImpl() != null))) {
                        IPlayerStateListener.Stub.getDefaultImpl().onLoadingChannel(media, channel);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Same layout as onLoadingChannel but under transaction 8. Swapping the two codes
             * would swap which callback the listener sees.
             */
            @Override
            public void onChannelLoaded(MediaWrapper media, Channel channel) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((media != null)) {
                        _data.writeInt(1);
                        media.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if ((channel != null)) {
                        _data.writeInt(1);
                        channel.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(IPlayerStateListener.Stub.TRANSACTION_onChannelLoaded, _data, _reply, 0);
                    if ((!_status && (IPlayerStateListener.Stub.getDefaultImpl() != null))) {
                        IPlayerStateListener.Stub.getDefaultImpl().onChannelLoaded(media, channel);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * videoWidth is written before videoHeight, matching the Stub's read order. Both are
             * raw ints with no presence flag.
             */
            @Override
            public void onVideoSizeResolved(MediaWrapper media, int videoWidth, int videoHeight) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((media != null)) {
                        _data.writeInt(1);
                        media.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeInt(videoWidth);
                    _data.writeInt(videoHeight);
                    boolean _status = mRemote.transact(IPlayerStateListener.Stub.TRANSACTION_onVideoSizeResolved, _data, _reply, 0);
                    if ((!_status && (IPlayerStateListener.Stub.getDefaultImpl() != null))) {
                        IPlayerStateListener.Stub.getDefaultImpl().onVideoSizeResolved(media, videoWidth, videoHeight);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends transaction 10. Only the parameter name differs from the other single-media
             * callbacks.
             */
            @Override
            public void onPlayingMedia(MediaWrapper mediaWrapper) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((mediaWrapper != null)) {
                        _data.writeInt(1);
                        mediaWrapper.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(IPlayerStateListener.Stub.TRANSACTION_onPlayingMedia, _data, _reply, 0);
                    if ((!_status && (IPlayerStateListener.Stub.getDefaultImpl() != null))) {
                        IPlayerStateListener.Stub.getDefaultImpl().onPlayingMedia(mediaWrapper);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * mediaWrapper then patchWrapper, each flagged, under transaction 11.
             */
            @Override
            public void onPlayingPatch(MediaWrapper mediaWrapper, MediaPatchWrapper patchWrapper) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((mediaWrapper != null)) {
                        _data.writeInt(1);
                        mediaWrapper.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if ((patchWrapper != null)) {
                        _data.writeInt(1);
                        patchWrapper.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(IPlayerStateListener.Stub.TRANSACTION_onPlayingPatch, _data, _reply, 0);
                    if ((!_status && (IPlayerStateListener.Stub.getDefaultImpl() != null))) {
                        IPlayerStateListener.Stub.getDefaultImpl().onPlayingPatch(mediaWrapper, patchWrapper);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Same layout as onPlayingPatch under transaction 12.
             */
            @Override
            public void onPatchComplete(MediaWrapper mediaWrapper, MediaPatchWrapper patchWrapper) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((mediaWrapper != null)) {
                        _data.writeInt(1);
                        mediaWrapper.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if ((patchWrapper != null)) {
                        _data.writeInt(1);
                        patchWrapper.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(IPlayerStateListener.Stub.TRANSACTION_onPatchComplete, _data, _reply, 0);
                    if ((!_status && (IPlayerStateListener.Stub.getDefaultImpl() != null))) {
                        IPlayerStateListener.Stub.getDefaultImpl().onPatchComplete(mediaWrapper, patchWrapper);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * mediaBundle is a MediaWrapper like the other media parameters and uses the same
             * flag-plus-fields layout, under transaction 13.
             */
            @Override
            public void onPreparing(MediaWrapper mediaBundle) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((mediaBundle != null)) {
                        _data.writeInt(1);
                        mediaBundle.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(IPlayerStateListener.Stub.TRANSACTION_onPreparing, _data, _reply, 0);
                    if ((!_status && (IPlayerStateListener.Stub.getDefaultImpl() != null))) {
                        IPlayerStateListener.Stub.getDefaultImpl().onPreparing(mediaBundle);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Same single-media layout under transaction 14.
             */
            @Override
            public void onPrepared(MediaWrapper mediaBundle) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((mediaBundle != null)) {
                        _data.writeInt(1);
                        mediaBundle.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(IPlayerStateListener.Stub.TRANSACTION_onPrepared, _data, _reply, 0);
                    if ((!_status && (IPlayerStateListener.Stub.getDefaultImpl() != null))) {
                        IPlayerStateListener.Stub.getDefaultImpl().onPrepared(mediaBundle);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Media then barrier, each flagged, under transaction 15.
             */
            @Override
            public void onPausing(MediaWrapper media, Barrier barrier) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((media != null)) {
                        _data.writeInt(1);
                        media.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if ((barrier != null)) {
                        _data.writeInt(1);
                        barrier.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(IPlayerStateListener.Stub.TRANSACTION_onPausing, _data, _reply, 0);
                    if ((!_status && (IPlayerStateListener.Stub.getDefaultImpl() != null))) {
                        IPlayerStateListener.Stub.getDefaultImpl().onPausing(media, barrier);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Same media-then-barrier layout as onPausing under transaction 16.
             */
            @Override
            public void onPaused(MediaWrapper media, Barrier barrier) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((media != null)) {
                        _data.writeInt(1);
                        media.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if ((barrier != null)) {
                        _data.writeInt(1);
                        barrier.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(IPlayerStateListener.Stub.TRANSACTION_onPaused, _data, _reply, 0);
                    if ((!_status && (IPlayerStateListener.Stub.getDefaultImpl() != null))) {
                        IPlayerStateListener.Stub.getDefaultImpl().onPaused(media, barrier);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Single flagged media under transaction 17.
             */
            @Override
            public void onResuming(MediaWrapper media) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((media != null)) {
                        _data.writeInt(1);
                        media.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(IPlayerStateListener.Stub.TRANSACTION_onResuming, _data, _reply, 0);
                    if ((!_status && (IPlayerStateListener.Stub.getDefaultImpl() != null))) {
                        IPlayerStateListener.Stub.getDefaultImpl().onResuming(media);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Single flagged media under transaction 18.
             */
            @Override
            public void onResumed(MediaWrapper media) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((media != null)) {
                        _data.writeInt(1);
                        media.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(IPlayerStateListener.Stub.TRANSACTION_onResumed, _data, _reply, 0);
                    if ((!_status && (IPlayerStateListener.Stub.getDefaultImpl() != null))) {
                        IPlayerStateListener.Stub.getDefaultImpl().onResumed(media);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Single flagged media under transaction 19.
             */
            @Override
            public void onStopping(MediaWrapper media) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((media != null)) {
                        _data.writeInt(1);
                        media.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(IPlayerStateListener.Stub.TRANSACTION_onStopping, _data, _reply, 0);
                    if ((!_status && (IPlayerStateListener.Stub.getDefaultImpl() != null))) {
                        IPlayerStateListener.Stub.getDefaultImpl().onStopping(media);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Single flagged media under transaction 20.
             */
            @Override
            public void onStopped(MediaWrapper media) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((media != null)) {
                        _data.writeInt(1);
                        media.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(IPlayerStateListener.Stub.TRANSACTION_onStopped, _data, _reply, 0);
                    if ((!_status && (IPlayerStateListener.Stub.getDefaultImpl() != null))) {
                        IPlayerStateListener.Stub.getDefaultImpl().onStopped(media);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Single flagged media under transaction 21.
             */
            @Override
            public void onIdle(MediaWrapper media) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((media != null)) {
                        _data.writeInt(1);
                        media.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(IPlayerStateListener.Stub.TRANSACTION_onIdle, _data, _reply, 0);
                    if ((!_status && (IPlayerStateListener.Stub.getDefaultImpl() != null))) {
                        IPlayerStateListener.Stub.getDefaultImpl().onIdle(media);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Media then playerError, each flagged, under transaction 22. A null playerError
             * reaches the listener as null.
             */
            @Override
            public void onError(MediaWrapper media, PlayerError playerError) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((media != null)) {
                        _data.writeInt(1);
                        media.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if ((playerError != null)) {
                        _data.writeInt(1);
                        playerError.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(IPlayerStateListener.Stub.TRANSACTION_onError, _data, _reply, 0);
                    if ((!_status && (IPlayerStateListener.Stub.getDefaultImpl() != null))) {
                        IPlayerStateListener.Stub.getDefaultImpl().onError(media, playerError);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Single flagged media under transaction 23.
             */
            @Override
            public void onComplete(MediaWrapper media) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((media != null)) {
                        _data.writeInt(1);
                        media.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(IPlayerStateListener.Stub.TRANSACTION_onComplete, _data, _reply, 0);
                    if ((!_status && (IPlayerStateListener.Stub.getDefaultImpl() != null))) {
                        IPlayerStateListener.Stub.getDefaultImpl().onComplete(media);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * The interface names this method's parameters media and async, while this Proxy names
             * them nextMedia and isCurrFinished. They are the same positions in the same order, so
             * the Stub passes isCurrFinished on as the second argument.
             */
            @Override
            public void onReadyPlayNextPatch(MediaWrapper nextMedia, boolean isCurrFinished) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((nextMedia != null)) {
                        _data.writeInt(1);
                        nextMedia.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // true becomes 1 and false becomes 0. The Stub decodes it with a non-zero
                    // test.
                    _data.writeInt(((isCurrFinished) ? (1) : (0)));
                    boolean _status = mRemote.transact(IPlayerStateListener.Stub.TRANSACTION_onReadyPlayNextPatch, _data, _reply, 0);
                    if ((!_status && (IPlayerStateListener.Stub.getDefaultImpl() != null))) {
                        IPlayerStateListener.Stub.getDefaultImpl().onReadyPlayNextPatch(nextMedia, isCurrFinished);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * There are no arguments, so only the token precedes the blocking call to transaction
             * 25.
             */
            @Override
            public void onAllComplete() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(IPlayerStateListener.Stub.TRANSACTION_onAllComplete, _data, _reply, 0);
                    if ((!_status && (IPlayerStateListener.Stub.getDefaultImpl() != null))) {
                        IPlayerStateListener.Stub.getDefaultImpl().onAllComplete();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Sends a flagged PlayerState, the only Proxy method whose single argument is not a
             * MediaWrapper.
             */
            @Override
            public void onPlayerStateChanged(PlayerState playerState) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((playerState != null)) {
                        _data.writeInt(1);
                        playerState.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(IPlayerStateListener.Stub.TRANSACTION_onPlayerStateChanged, _data, _reply, 0);
                    if ((!_status && (IPlayerStateListener.Stub.getDefaultImpl() != null))) {
                        IPlayerStateListener.Stub.getDefaultImpl().onPlayerStateChanged(playerState);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * There are no arguments under transaction 27. This is the last code, so it is the one
             * the Stub's default branch starts above.
             */
            @Override
            public void onPlayStart() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(IPlayerStateListener.Stub.TRANSACTION_onPlayStart, _data, _reply, 0);
                    if ((!_status && (IPlayerStateListener.Stub.getDefaultImpl() != null))) {
                        IPlayerStateListener.Stub.getDefaultImpl().onPlayStart();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

    }
}
