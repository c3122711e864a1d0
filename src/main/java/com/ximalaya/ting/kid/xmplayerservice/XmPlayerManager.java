/*
 * Declares player control, query and listener-registration calls that can cross process boundaries
 * through Android Binder. The nested Stub is the receiving side: a service extends it, and its
 * onTransact decodes each incoming transaction code, reads arguments from the data Parcel, calls
 * the matching abstract method and writes any result into the reply Parcel. The private Proxy is
 * the sending side, handed out by Stub.asInterface when the binder lives in another process, and
 * it writes the same arguments in the same order before calling transact. Both sides rely on one
 * descriptor string, one transaction numbering and one Parcel layout per call, so any change must
 * be made to Stub and Proxy together. Playback and timer commands travel one-way without a reply,
 * while queries, configuration and listener calls block for one.
 */
package com.ximalaya.ting.kid.xmplayerservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.ximalaya.ting.kid.xmplayerservice.listener.XmActionAvailabilityListener;
import com.ximalaya.ting.kid.xmplayerservice.listener.XmBufferingListener;
import com.ximalaya.ting.kid.xmplayerservice.listener.XmConfigurationListener;
import com.ximalaya.ting.kid.xmplayerservice.listener.XmPlayStatusListener;
import com.ximalaya.ting.kid.xmplayerservice.listener.XmProgressListener;
import com.ximalaya.ting.kid.xmplayerservice.listener.XmTimerListener;
import com.ximalaya.ting.kid.xmplayerservice.model.XmPlayerState;
import com.ximalaya.ting.kid.xmplayerservice.model.XmTimer;
import com.ximalaya.ting.kid.xmplayerservice.model.XmTrack;
import com.ximalaya.ting.kid.xmplayerservice.model.config.XmConfiguration;

/**
 * 播放器操作接口
 */
public interface XmPlayerManager extends IInterface {

    /**
     * Through the Proxy this call waits until the service has run it. A null configuration is
     * allowed: it travels as a 0 flag with no fields and arrives on the service side as null.
     */
    void setConfiguration(XmConfiguration configuration) throws RemoteException;

    /**
     * Returns null whenever the service returns null, because the reply then carries only a 0 flag
     * and the Proxy reads no fields.
     */
    XmConfiguration getConfiguration() throws RemoteException;

    /**
     * The listener crosses processes as a binder, and the Stub rebuilds it with
     * XmConfigurationListener.Stub.asInterface before calling the service. The boolean is the
     * service implementation's answer, carried back as 1 or 0.
     */
    boolean registerConfigurationListener(XmConfigurationListener listener) throws RemoteException;

    /**
     * Uses its own transaction code, the one right after registration's, and the same binder
     * encoding; the boolean again comes from the service implementation.
     */
    boolean unregisterConfigurationListener(XmConfigurationListener listener) throws RemoteException;

    /**
     * On the service side the play-status listener is rebuilt with
     * XmPlayStatusListener.PlayStatusStub rather than a class named Stub, so this pair depends on
     * that class name staying in step with the listener type.
     */
    boolean registerPlayStatusListener(XmPlayStatusListener listener) throws RemoteException;

    boolean unregisterPlayStatusListener(XmPlayStatusListener listener) throws RemoteException;

    boolean registerBufferingListener(XmBufferingListener listener) throws RemoteException;

    boolean unregisterBufferingListener(XmBufferingListener listener) throws RemoteException;

    boolean registerActionAvailabilityListener(XmActionAvailabilityListener listener) throws RemoteException;

    boolean unregisterActionAvailabilityListener(XmActionAvailabilityListener listener) throws RemoteException;

    boolean registerProgressListener(XmProgressListener listener) throws RemoteException;

    boolean unregisterProgressListener(XmProgressListener listener) throws RemoteException;

    boolean registerTimerListener(XmTimerListener listener) throws RemoteException;

    boolean unregisterTimerListener(XmTimerListener listener) throws RemoteException;

    /**
     * Sent one-way through the Proxy. The call returns once the Parcel is handed to Binder, does
     * not wait for the service, and gets no exception back from the service's implementation. A
     * null track is encoded as a 0 flag.
     */
    void setSource(XmTrack track) throws RemoteException;

    /**
     * Same one-way encoding as setSource under its own transaction code; the Stub differs only in
     * which service method it invokes.
     */
    void setSourceByHead(XmTrack track) throws RemoteException;

    /**
     * One-way with no arguments; only the interface token is sent.
     */
    void prepare() throws RemoteException;

    /**
     * The int is written as given, with no range check on either side of this contract; the
     * service implementation decides what values mean.
     */
    void seekTo(int progress) throws RemoteException;

    /**
     * start, pause, resume and goOn are all one-way calls carrying only the interface token, so a
     * caller cannot learn from the return whether the player changed state and has to query
     * getPlayerState or rely on a listener.
     */
    void start() throws RemoteException;

    void pause() throws RemoteException;

    void resume() throws RemoteException;

    void goOn() throws RemoteException;

    /**
     * Blocking query; the boolean travels as an int, and any nonzero value reads back as true.
     */
    boolean hasNextTrack() throws RemoteException;

    /**
     * One-way, so it returns before the move is applied; a following hasNextTrack or
     * getCurrentTrack call is a separate transaction and may be served before the move has taken
     * effect.
     */
    void moveNext() throws RemoteException;

    boolean hasPreTrack() throws RemoteException;

    void movePre() throws RemoteException;

    /**
     * Returned as a raw int; unlike object results there is no presence flag.
     */
    int getBufferingProgress() throws RemoteException;

    boolean isBufferingPreparing() throws RemoteException;

    int getPlayingDuration() throws RemoteException;

    int getPlayingPosition() throws RemoteException;

    /**
     * Nullable result: the reply carries a 1 flag followed by the track's fields, or a lone 0 for
     * null.
     */
    XmTrack getCurrentTrack() throws RemoteException;

    XmTrack getSource() throws RemoteException;

    /**
     * Same nullable layout as getCurrentTrack, decoded with XmPlayerState.CREATOR.
     */
    XmPlayerState getPlayerState() throws RemoteException;

    /**
     * One-way; null is allowed and sent as a 0 flag, so the service receives null rather than an
     * empty timer object.
     */
    void setTimer(XmTimer timer) throws RemoteException;

    XmTimer getCurrentTimer() throws RemoteException;

    /**
     * One-way with no arguments, sent under the last transaction code in the numbering.
     */
    void clearTimer() throws RemoteException;

    /**
     * Receiving side. A concrete subclass supplies the player methods; remote calls reach them
     * through onTransact on Binder pool threads, while callers in the same process that got this
     * object from asInterface call the methods directly.
     */
    abstract class Stub extends Binder implements XmPlayerManager {

        public Stub() {
            // Registering this object under the descriptor lets queryLocalInterface in the same
            // process find it. The same string is the token enforceInterface checks and the Proxy
            // writes, so it must match character for character everywhere it appears.
            attachInterface(this, "com.ximalaya.ting.kid.xmplayerservice.XmPlayerManager");
        }

        /**
         * Turns a raw binder into a usable XmPlayerManager: null gives null, a binder owned by
         * this process gives the Stub itself so calls skip Parcels entirely, and any other binder
         * is wrapped in a new Proxy.
         */
        public static XmPlayerManager asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                IInterface localInterface = binder.queryLocalInterface("com.ximalaya.ting.kid.xmplayerservice.XmPlayerManager");
                // The instanceof check sends a local object that was registered under the same
                // descriptor but is of another type down the Proxy path instead of failing the
                // cast.
                if (localInterface != null && localInterface instanceof XmPlayerManager) {
                    return (XmPlayerManager) localInterface;
                } else {
                    // Each call creates a new Proxy, so two proxies for one binder are distinct
                    // objects; compare their asBinder results when identity matters.
                    return new Proxy(binder);
                }
            }
        }

        @Override
        public IBinder asBinder() {
            // The Stub is its own binder; the Proxy instead hands back the remote binder it wraps.
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {

                // Answers the framework's descriptor query by writing the descriptor string; this
                // case reads no token and calls no player method.
                case INTERFACE_TRANSACTION: {
                    reply.writeString("com.ximalaya.ting.kid.xmplayerservice.XmPlayerManager");
                    return true;
                }

                case TRANSACTION_setConfiguration: {
                    // enforceInterface reads the token the Proxy wrote first and throws
                    // SecurityException when it differs, so a Parcel meant for another interface
                    // never reaches setConfiguration.
                    data.enforceInterface("com.ximalaya.ting.kid.xmplayerservice.XmPlayerManager");
                    XmConfiguration configuration;
                    // Nullable argument layout: a nonzero int means the fields follow and are read
                    // by XmConfiguration.CREATOR; 0 means null with no further data, mirroring the
                    // Proxy's writes.
                    if (0 != data.readInt()) {
                        configuration = XmConfiguration.CREATOR.createFromParcel(data);
                    } else {
                        configuration = null;
                    }
                    setConfiguration(configuration);
                    // The Proxy's readException consumes this header before it reads anything
                    // else, so it has to be written before any result.
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_getConfiguration: {
                    data.enforceInterface("com.ximalaya.ting.kid.xmplayerservice.XmPlayerManager");
                    XmConfiguration configuration = getConfiguration();
                    reply.writeNoException();
                    // A null result becomes a lone 0, letting the Proxy return null without
                    // reading further.
                    if (configuration != null) {
                        reply.writeInt(1);
                        // Flag 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE, marking the object
                        // as a return value; the Proxy writes arguments with 0 instead.
                        configuration.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }

                case TRANSACTION_registerConfigurationListener: {
                    data.enforceInterface("com.ximalaya.ting.kid.xmplayerservice.XmPlayerManager");
                    // The listener arrives as a strong binder and is turned back into a listener
                    // interface before registration; the boolean result goes out as 1 or 0 after
                    // the exception header.
                    boolean isSuccess = registerConfigurationListener(XmConfigurationListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    reply.writeInt(isSuccess ? 1 : 0);
                    return true;
                }

                case TRANSACTION_unregisterConfigurationListener: {
                    data.enforceInterface("com.ximalaya.ting.kid.xmplayerservice.XmPlayerManager");
                    boolean isSuccess = unregisterConfigurationListener(XmConfigurationListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    reply.writeInt(isSuccess ? 1 : 0);
                    return true;
                }

                case TRANSACTION_registerPlayStatusListener: {
                    data.enforceInterface("com.ximalaya.ting.kid.xmplayerservice.XmPlayerManager");
                    // Play-status listeners are rebuilt with PlayStatusStub, the conversion class
                    // that listener type provides, instead of a class called Stub.
                    boolean isSuccess = registerPlayStatusListener(XmPlayStatusListener.PlayStatusStub
                            .asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    reply.writeInt(isSuccess ? 1 : 0);
                    return true;
                }

                case TRANSACTION_unregisterPlayStatusListener: {
                    data.enforceInterface("com.ximalaya.ting.kid.xmplayerservice.XmPlayerManager");
                    boolean isSuccess = unregisterPlayStatusListener(XmPlayStatusListener.PlayStatusStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    reply.writeInt(isSuccess ? 1 : 0);
                    return true;
                }

                case TRANSACTION_registerBufferingListener: {
                    data.enforceInterface("com.ximalaya.ting.kid.xmplayerservice.XmPlayerManager");
                    boolean isSuccess = registerBufferingListener(XmBufferingListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    reply.writeInt(isSuccess ? 1 : 0);
                    return true;
                }

                case TRANSACTION_unregisterBufferingListener: {
                    data.enforceInterface("com.ximalaya.ting.kid.xmplayerservice.XmPlayerManager");
                    boolean isSuccess = unregisterBufferingListener(XmBufferingListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    reply.writeInt(isSuccess ? 1 : 0);
                    return true;
                }

                case TRANSACTION_registerActionAvailabilityListener: {
                    data.enforceInterface("com.ximalaya.ting.kid.xmplayerservice.XmPlayerManager");
                    boolean isSuccess = registerActionAvailabilityListener(XmActionAvailabilityListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    reply.writeInt(isSuccess ? 1 : 0);
                    return true;
                }

                case TRANSACTION_unregisterActionAvailabilityListener: {
                    data.enforceInterface("com.ximalaya.ting.kid.xmplayerservice.XmPlayerManager");
                    boolean isSuccess = unregisterActionAvailabilityListener(XmActionAvailabilityListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    reply.writeInt(isSuccess ? 1 : 0);
                    return true;
                }

                case TRANSACTION_registerProgressListener: {
                    data.enforceInterface("com.ximalaya.ting.kid.xmplayerservice.XmPlayerManager");
                    // Progress listeners use ProgressStub, and timer listeners further down use
                    // TimerStub, in the same way as the play-status pair.
                    boolean isSuccess = registerProgressListener(XmProgressListener.ProgressStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    reply.writeInt(isSuccess ? 1 : 0);
                    return true;
                }

                case TRANSACTION_unregisterProgressListener: {
                    data.enforceInterface("com.ximalaya.ting.kid.xmplayerservice.XmPlayerManager");
                    boolean isSuccess = unregisterProgressListener(XmProgressListener.ProgressStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    reply.writeInt(isSuccess ? 1 : 0);
                    return true;
                }

                case TRANSACTION_registerTimerListener: {
                    data.enforceInterface("com.ximalaya.ting.kid.xmplayerservice.XmPlayerManager");
                    boolean isSuccess = registerTimerListener(XmTimerListener.TimerStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    reply.writeInt(isSuccess ? 1 : 0);
                    return true;
                }

                case TRANSACTION_unregisterTimerListener: {
                    data.enforceInterface("com.ximalaya.ting.kid.xmplayerservice.XmPlayerManager");
                    boolean isSuccess = unregisterTimerListener(XmTimerListener.TimerStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    reply.writeInt(isSuccess ? 1 : 0);
                    return true;
                }

                case TRANSACTION_setSource: {
                    data.enforceInterface("com.ximalaya.ting.kid.xmplayerservice.XmPlayerManager");
                    XmTrack track;
                    if (0 != data.readInt()) {
                        track = XmTrack.CREATOR.createFromParcel(data);
                    } else {
                        track = null;
                    }
                    // One-way: nothing is written to reply because the Proxy sends this code with
                    // FLAG_ONEWAY and a null reply. Making it two-way would need writeNoException
                    // here and a reply Parcel plus readException in the Proxy.
                    setSource(track);
                    // Returns true whether or not track is null; what a null source means is left
                    // to the setSource implementation.
                    return true;
                }

                case TRANSACTION_setSourceByHead: {
                    data.enforceInterface("com.ximalaya.ting.kid.xmplayerservice.XmPlayerManager");
                    XmTrack track;
                    if (0 != data.readInt()) {
                        track = XmTrack.CREATOR.createFromParcel(data);
                    } else {
                        track = null;
                    }
                    // Same nullable track layout as setSource; the flag must be read before
                    // createFromParcel, or the fields would be read from the wrong position.
                    setSourceByHead(track);
                    return true;
                }

                case TRANSACTION_prepare: {
                    data.enforceInterface("com.ximalaya.ting.kid.xmplayerservice.XmPlayerManager");
                    // No arguments beyond the token, and no reply for this one-way call.
                    prepare();
                    return true;
                }

                case TRANSACTION_seekTo: {
                    data.enforceInterface("com.ximalaya.ting.kid.xmplayerservice.XmPlayerManager");
                    // The single int is read right after the token, exactly where the Proxy's
                    // seekTo wrote it.
                    int progress = data.readInt();
                    seekTo(progress);
                    return true;
                }

                case TRANSACTION_start: {
                    data.enforceInterface("com.ximalaya.ting.kid.xmplayerservice.XmPlayerManager");
                    // start, pause, resume and goOn below follow the same pattern: token check,
                    // method call, no reply.
                    start();
                    return true;
                }

                case TRANSACTION_pause: {
                    data.enforceInterface("com.ximalaya.ting.kid.xmplayerservice.XmPlayerManager");
                    pause();
                    return true;
                }

                case TRANSACTION_resume: {
                    data.enforceInterface("com.ximalaya.ting.kid.xmplayerservice.XmPlayerManager");
                    resume();
                    return true;
                }

                case TRANSACTION_goOn: {
                    data.enforceInterface("com.ximalaya.ting.kid.xmplayerservice.XmPlayerManager");
                    goOn();
                    return true;
                }

                case TRANSACTION_hasNextTrack: {
                    data.enforceInterface("com.ximalaya.ting.kid.xmplayerservice.XmPlayerManager");
                    // Blocking query: exception header first, then 1 for true or 0 for false.
                    boolean hasNextTrack = hasNextTrack();
                    reply.writeNoException();
                    reply.writeInt(hasNextTrack ? 1 : 0);
                    return true;
                }

                case TRANSACTION_moveNext: {
                    data.enforceInterface("com.ximalaya.ting.kid.xmplayerservice.XmPlayerManager");
                    // One-way like the other playback commands; moveNext and movePre return no
                    // result, so callers learn the outcome only through later queries or
                    // listeners.
                    moveNext();
                    return true;
                }

                case TRANSACTION_hasPreTrack: {
                    data.enforceInterface("com.ximalaya.ting.kid.xmplayerservice.XmPlayerManager");
                    boolean hasPreTrack = hasPreTrack();
                    reply.writeNoException();
                    reply.writeInt(hasPreTrack ? 1 : 0);
                    return true;
                }

                case TRANSACTION_movePre: {
                    data.enforceInterface("com.ximalaya.ting.kid.xmplayerservice.XmPlayerManager");
                    movePre();
                    return true;
                }

                case TRANSACTION_getBufferingProgress: {
                    data.enforceInterface("com.ximalaya.ting.kid.xmplayerservice.XmPlayerManager");
                    // Plain int results go out without a presence flag, unlike object results.
                    int bufferingProgress = getBufferingProgress();
                    reply.writeNoException();
                    reply.writeInt(bufferingProgress);
                    return true;
                }

                case TRANSACTION_isBufferingPreparing: {
                    data.enforceInterface("com.ximalaya.ting.kid.xmplayerservice.XmPlayerManager");
                    boolean isBufferingPreparing = isBufferingPreparing();
                    reply.writeNoException();
                    reply.writeInt(isBufferingPreparing ? 1 : 0);
                    return true;
                }

                case TRANSACTION_getPlayingDuration: {
                    data.enforceInterface("com.ximalaya.ting.kid.xmplayerservice.XmPlayerManager");
                    int playingDuration = getPlayingDuration();
                    reply.writeNoException();
                    reply.writeInt(playingDuration);
                    return true;
                }

                case TRANSACTION_getPlayingPosition: {
                    data.enforceInterface("com.ximalaya.ting.kid.xmplayerservice.XmPlayerManager");
                    int playingPosition = getPlayingPosition();
                    reply.writeNoException();
                    reply.writeInt(playingPosition);
                    return true;
                }

                case TRANSACTION_getCurrentTrack: {
                    data.enforceInterface("com.ximalaya.ting.kid.xmplayerservice.XmPlayerManager");
                    // Same nullable object layout as getConfiguration, using XmTrack for the
                    // fields.
                    XmTrack track = getCurrentTrack();
                    reply.writeNoException();
                    if (track != null) {
                        reply.writeInt(1);
                        track.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }

                case TRANSACTION_getSource: {
                    data.enforceInterface("com.ximalaya.ting.kid.xmplayerservice.XmPlayerManager");
                    // Reuses the getCurrentTrack layout under a separate code, so the Proxy
                    // decodes both with XmTrack.CREATOR.
                    XmTrack track = getSource();
                    reply.writeNoException();
                    if (track != null) {
                        reply.writeInt(1);
                        track.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }

                case TRANSACTION_getPlayerState: {
                    data.enforceInterface("com.ximalaya.ting.kid.xmplayerservice.XmPlayerManager");
                    // Player state uses the nullable layout too; a null state reaches the remote
                    // caller as null.
                    XmPlayerState playerState = getPlayerState();
                    reply.writeNoException();
                    if (playerState != null) {
                        reply.writeInt(1);
                        playerState.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }

                case TRANSACTION_setTimer: {
                    data.enforceInterface("com.ximalaya.ting.kid.xmplayerservice.XmPlayerManager");
                    XmTimer timer;
                    // The timer argument uses the nullable layout; as a one-way call it writes no
                    // reply.
                    if (0 != data.readInt()) {
                        timer = XmTimer.CREATOR.createFromParcel(data);
                    } else {
                        timer = null;
                    }
                    setTimer(timer);
                    return true;
                }

                case TRANSACTION_getCurrentTimer: {
                    data.enforceInterface("com.ximalaya.ting.kid.xmplayerservice.XmPlayerManager");
                    XmTimer timer = getCurrentTimer();
                    reply.writeNoException();
                    if (timer != null) {
                        reply.writeInt(1);
                        timer.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }

                case TRANSACTION_clearTimer: {
                    data.enforceInterface("com.ximalaya.ting.kid.xmplayerservice.XmPlayerManager");
                    // Last code in the switch; one-way like setTimer.
                    clearTimer();
                    return true;
                }

            }
            // Codes not matched above go to Binder.onTransact, which handles the framework's own
            // codes and returns false for unknown ones.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Codes run consecutively from IBinder.FIRST_CALL_TRANSACTION, offsets +0 to +35 for the
         * 36 calls, and Stub and Proxy in both processes must share this numbering. A new call
         * needs the next free offset, +36, because inserting one earlier would shift every later
         * code and make peers built with the current numbering run the wrong method.
         */
        static final int TRANSACTION_setConfiguration = IBinder.FIRST_CALL_TRANSACTION;

        static final int TRANSACTION_getConfiguration = IBinder.FIRST_CALL_TRANSACTION + 1;

        /**
         * Listener pairs take consecutive codes, registration at an even offset and unregistration
         * at the next odd one, from +2 through +13.
         */
        static final int TRANSACTION_registerConfigurationListener = IBinder.FIRST_CALL_TRANSACTION + 2;

        static final int TRANSACTION_unregisterConfigurationListener = IBinder.FIRST_CALL_TRANSACTION + 3;

        static final int TRANSACTION_registerPlayStatusListener = IBinder.FIRST_CALL_TRANSACTION + 4;

        static final int TRANSACTION_unregisterPlayStatusListener = IBinder.FIRST_CALL_TRANSACTION + 5;

        static final int TRANSACTION_registerBufferingListener = IBinder.FIRST_CALL_TRANSACTION + 6;

        static final int TRANSACTION_unregisterBufferingListener = IBinder.FIRST_CALL_TRANSACTION + 7;

        static final int TRANSACTION_registerActionAvailabilityListener = IBinder.FIRST_CALL_TRANSACTION + 8;

        static final int TRANSACTION_unregisterActionAvailabilityListener = IBinder.FIRST_CALL_TRANSACTION + 9;

        static final int TRANSACTION_registerProgressListener = IBinder.FIRST_CALL_TRANSACTION + 10;

        static final int TRANSACTION_unregisterProgressListener = IBinder.FIRST_CALL_TRANSACTION + 11;

        static final int TRANSACTION_registerTimerListener = IBinder.FIRST_CALL_TRANSACTION + 12;

        static final int TRANSACTION_unregisterTimerListener = IBinder.FIRST_CALL_TRANSACTION + 13;

        /**
         * Offsets +14 through +21 are the one-way playback commands, from setSource to goOn.
         */
        static final int TRANSACTION_setSource = IBinder.FIRST_CALL_TRANSACTION + 14;

        static final int TRANSACTION_setSourceByHead = IBinder.FIRST_CALL_TRANSACTION + 15;

        static final int TRANSACTION_prepare = IBinder.FIRST_CALL_TRANSACTION + 16;

        static final int TRANSACTION_seekTo = IBinder.FIRST_CALL_TRANSACTION + 17;

        static final int TRANSACTION_start = IBinder.FIRST_CALL_TRANSACTION + 18;

        static final int TRANSACTION_pause = IBinder.FIRST_CALL_TRANSACTION + 19;

        static final int TRANSACTION_resume = IBinder.FIRST_CALL_TRANSACTION + 20;

        static final int TRANSACTION_goOn = IBinder.FIRST_CALL_TRANSACTION + 21;

        /**
         * From +22 to +25 blocking has-queries alternate with one-way move commands.
         */
        static final int TRANSACTION_hasNextTrack = IBinder.FIRST_CALL_TRANSACTION + 22;

        static final int TRANSACTION_moveNext = IBinder.FIRST_CALL_TRANSACTION + 23;

        static final int TRANSACTION_hasPreTrack = IBinder.FIRST_CALL_TRANSACTION + 24;

        static final int TRANSACTION_movePre = IBinder.FIRST_CALL_TRANSACTION + 25;

        /**
         * Offsets +26 through +32 are all blocking queries that write a reply.
         */
        static final int TRANSACTION_getBufferingProgress = IBinder.FIRST_CALL_TRANSACTION + 26;

        static final int TRANSACTION_isBufferingPreparing = IBinder.FIRST_CALL_TRANSACTION + 27;

        static final int TRANSACTION_getPlayingDuration = IBinder.FIRST_CALL_TRANSACTION + 28;

        static final int TRANSACTION_getPlayingPosition = IBinder.FIRST_CALL_TRANSACTION + 29;

        static final int TRANSACTION_getCurrentTrack = IBinder.FIRST_CALL_TRANSACTION + 30;

        static final int TRANSACTION_getSource = IBinder.FIRST_CALL_TRANSACTION + 31;

        static final int TRANSACTION_getPlayerState = IBinder.FIRST_CALL_TRANSACTION + 32;

        /**
         * Timer calls close the numbering: setTimer and clearTimer are one-way, while
         * getCurrentTimer blocks for a reply.
         */
        static final int TRANSACTION_setTimer = IBinder.FIRST_CALL_TRANSACTION + 33;

        static final int TRANSACTION_getCurrentTimer = IBinder.FIRST_CALL_TRANSACTION + 34;

        static final int TRANSACTION_clearTimer = IBinder.FIRST_CALL_TRANSACTION + 35;

        /**
         * Sending side. It holds only the remote binder and turns every interface call into one
         * transact, with data and, for two-way calls, reply Parcels obtained from the pool and
         * recycled afterwards.
         */
        private static class Proxy implements XmPlayerManager {

            /**
             * Set once by the constructor and used for every transact; if the remote process has
             * died, transact throws a RemoteException such as DeadObjectException.
             */
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returning the wrapped binder lets this proxy be passed through other Binder
                // calls and compared with other proxies of the same service.
                return remote;
            }

            @Override
            public void setConfiguration(XmConfiguration configuration) throws RemoteException {
                // Parcels come from a pool and must be recycled exactly once; the finally block
                // does this even when transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The token must be written first because the Stub's enforceInterface reads it
                    // before any argument.
                    data.writeInterfaceToken("com.ximalaya.ting.kid.xmplayerservice.XmPlayerManager");
                    // Nullable argument: 1 then the fields, or 0 alone, matching what the Stub
                    // reads under TRANSACTION_setConfiguration.
                    if (configuration != null) {
                        data.writeInt(1);
                        // Flag 0 marks an ordinary argument, unlike the 1 the Stub uses for return
                        // values.
                        configuration.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Flag 0 makes this a blocking call: transact returns only after the Stub has
                    // filled in the reply.
                    remote.transact(TRANSACTION_setConfiguration, data, reply, 0);
                    // Reads the header the Stub wrote with writeNoException, and rethrows an
                    // exception if the service side wrote one in its place.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public XmConfiguration getConfiguration() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ximalaya.ting.kid.xmplayerservice.XmPlayerManager");
                    remote.transact(TRANSACTION_getConfiguration, data, reply, 0);
                    reply.readException();
                    XmConfiguration configuration = null;
                    // The presence flag is read before any fields; 0 leaves configuration null and
                    // nothing more is read.
                    if (0 != reply.readInt()) {
                        configuration = XmConfiguration.CREATOR.createFromParcel(reply);
                    }
                    return configuration;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean registerConfigurationListener(XmConfigurationListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ximalaya.ting.kid.xmplayerservice.XmPlayerManager");
                    // A listener is sent as its binder, or a null binder for a null listener, so
                    // the service process can call back into this one through it.
                    data.writeStrongBinder(null != listener ? listener.asBinder() : null);
                    remote.transact(TRANSACTION_registerConfigurationListener, data, reply, 0);
                    reply.readException();
                    // Any nonzero int reads as true; the Stub writes 1 or 0.
                    return 0 != reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean unregisterConfigurationListener(XmConfigurationListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ximalaya.ting.kid.xmplayerservice.XmPlayerManager");
                    data.writeStrongBinder(null != listener ? listener.asBinder() : null);
                    remote.transact(TRANSACTION_unregisterConfigurationListener, data, reply, 0);
                    reply.readException();
                    return 0 != reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean registerPlayStatusListener(XmPlayStatusListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ximalaya.ting.kid.xmplayerservice.XmPlayerManager");
                    // Sent the same way as the configuration listener; on arrival the Stub
                    // rebuilds it with PlayStatusStub.
                    data.writeStrongBinder(null != listener ? listener.asBinder() : null);
                    remote.transact(TRANSACTION_registerPlayStatusListener, data, reply, 0);
                    reply.readException();
                    return 0 != reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean unregisterPlayStatusListener(XmPlayStatusListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ximalaya.ting.kid.xmplayerservice.XmPlayerManager");
                    data.writeStrongBinder(null != listener ? listener.asBinder() : null);
                    remote.transact(TRANSACTION_unregisterPlayStatusListener, data, reply, 0);
                    reply.readException();
                    return 0 != reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean registerBufferingListener(XmBufferingListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ximalaya.ting.kid.xmplayerservice.XmPlayerManager");
                    data.writeStrongBinder(null != listener ? listener.asBinder() : null);
                    remote.transact(TRANSACTION_registerBufferingListener, data, reply, 0);
                    reply.readException();
                    return 0 != reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean unregisterBufferingListener(XmBufferingListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ximalaya.ting.kid.xmplayerservice.XmPlayerManager");
                    data.writeStrongBinder(null != listener ? listener.asBinder() : null);
                    remote.transact(TRANSACTION_unregisterBufferingListener, data, reply, 0);
                    reply.readException();
                    return 0 != reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean registerActionAvailabilityListener(XmActionAvailabilityListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ximalaya.ting.kid.xmplayerservice.XmPlayerManager");
                    data.writeStrongBinder(null != listener ? listener.asBinder() : null);
                    remote.transact(TRANSACTION_registerActionAvailabilityListener, data, reply, 0);
                    reply.readException();
                    return 0 != reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean unregisterActionAvailabilityListener(XmActionAvailabilityListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ximalaya.ting.kid.xmplayerservice.XmPlayerManager");
                    data.writeStrongBinder(null != listener ? listener.asBinder() : null);
                    remote.transact(TRANSACTION_unregisterActionAvailabilityListener, data, reply, 0);
                    reply.readException();
                    return 0 != reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean registerProgressListener(XmProgressListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ximalaya.ting.kid.xmplayerservice.XmPlayerManager");
                    data.writeStrongBinder(null != listener ? listener.asBinder() : null);
                    remote.transact(TRANSACTION_registerProgressListener, data, reply, 0);
                    reply.readException();
                    return 0 != reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean unregisterProgressListener(XmProgressListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ximalaya.ting.kid.xmplayerservice.XmPlayerManager");
                    data.writeStrongBinder(null != listener ? listener.asBinder() : null);
                    remote.transact(TRANSACTION_unregisterProgressListener, data, reply, 0);
                    reply.readException();
                    return 0 != reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean registerTimerListener(XmTimerListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ximalaya.ting.kid.xmplayerservice.XmPlayerManager");
                    data.writeStrongBinder(null != listener ? listener.asBinder() : null);
                    remote.transact(TRANSACTION_registerTimerListener, data, reply, 0);
                    reply.readException();
                    return 0 != reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean unregisterTimerListener(XmTimerListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ximalaya.ting.kid.xmplayerservice.XmPlayerManager");
                    data.writeStrongBinder(null != listener ? listener.asBinder() : null);
                    remote.transact(TRANSACTION_unregisterTimerListener, data, reply, 0);
                    reply.readException();
                    return 0 != reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setSource(XmTrack track) throws RemoteException {
                // One-way calls obtain only a data Parcel, since no reply is ever read.
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ximalaya.ting.kid.xmplayerservice.XmPlayerManager");
                    if (track != null) {
                        data.writeInt(1);
                        // The track's fields follow the 1 flag; the Stub reads them with
                        // XmTrack.CREATOR in the same order.
                        track.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // FLAG_ONEWAY with a null reply: transact returns without waiting for the
                    // service, so exceptions thrown by the service's setSource never reach this
                    // caller, and a query sent right after may be served before the new track is
                    // applied.
                    remote.transact(TRANSACTION_setSource, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void setSourceByHead(XmTrack track) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ximalaya.ting.kid.xmplayerservice.XmPlayerManager");
                    if (track != null) {
                        data.writeInt(1);
                        track.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Same one-way send as setSource, under its own code.
                    remote.transact(TRANSACTION_setSourceByHead, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void prepare() throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ximalaya.ting.kid.xmplayerservice.XmPlayerManager");
                    // Only the token is sent; prepare carries no arguments and reads no reply.
                    remote.transact(TRANSACTION_prepare, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void seekTo(int progress) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ximalaya.ting.kid.xmplayerservice.XmPlayerManager");
                    // The progress is written immediately after the token, the position the Stub
                    // reads it from.
                    data.writeInt(progress);
                    remote.transact(TRANSACTION_seekTo, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void start() throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ximalaya.ting.kid.xmplayerservice.XmPlayerManager");
                    // start, pause, resume and goOn share this form: token only, one-way, nothing
                    // to read back.
                    remote.transact(TRANSACTION_start, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void pause() throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ximalaya.ting.kid.xmplayerservice.XmPlayerManager");
                    remote.transact(TRANSACTION_pause, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void resume() throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ximalaya.ting.kid.xmplayerservice.XmPlayerManager");
                    remote.transact(TRANSACTION_resume, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void goOn() throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ximalaya.ting.kid.xmplayerservice.XmPlayerManager");
                    remote.transact(TRANSACTION_goOn, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public boolean hasNextTrack() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ximalaya.ting.kid.xmplayerservice.XmPlayerManager");
                    // A blocking round trip even though no arguments are sent, because the answer
                    // comes back in reply.
                    remote.transact(TRANSACTION_hasNextTrack, data, reply, 0);
                    reply.readException();
                    return 0 != reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void moveNext() throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ximalaya.ting.kid.xmplayerservice.XmPlayerManager");
                    // One-way; its effect is visible only through later queries or listeners.
                    remote.transact(TRANSACTION_moveNext, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public boolean hasPreTrack() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ximalaya.ting.kid.xmplayerservice.XmPlayerManager");
                    remote.transact(TRANSACTION_hasPreTrack, data, reply, 0);
                    reply.readException();
                    return 0 != reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void movePre() throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ximalaya.ting.kid.xmplayerservice.XmPlayerManager");
                    remote.transact(TRANSACTION_movePre, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public int getBufferingProgress() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ximalaya.ting.kid.xmplayerservice.XmPlayerManager");
                    remote.transact(TRANSACTION_getBufferingProgress, data, reply, 0);
                    reply.readException();
                    // Plain int read straight after the exception header, with no presence flag.
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isBufferingPreparing() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ximalaya.ting.kid.xmplayerservice.XmPlayerManager");
                    remote.transact(TRANSACTION_isBufferingPreparing, data, reply, 0);
                    reply.readException();
                    return 0 != reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getPlayingDuration() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ximalaya.ting.kid.xmplayerservice.XmPlayerManager");
                    remote.transact(TRANSACTION_getPlayingDuration, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getPlayingPosition() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ximalaya.ting.kid.xmplayerservice.XmPlayerManager");
                    remote.transact(TRANSACTION_getPlayingPosition, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public XmTrack getCurrentTrack() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ximalaya.ting.kid.xmplayerservice.XmPlayerManager");
                    remote.transact(TRANSACTION_getCurrentTrack, data, reply, 0);
                    reply.readException();
                    XmTrack track = null;
                    // The flag is read first; 0 means the service returned null, and null is
                    // returned here.
                    if (0 != reply.readInt()) {
                        track = XmTrack.CREATOR.createFromParcel(reply);
                    }
                    return track;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public XmTrack getSource() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ximalaya.ting.kid.xmplayerservice.XmPlayerManager");
                    remote.transact(TRANSACTION_getSource, data, reply, 0);
                    reply.readException();
                    XmTrack track = null;
                    // Same decoding as getCurrentTrack under a separate code.
                    if (0 != reply.readInt()) {
                        track = XmTrack.CREATOR.createFromParcel(reply);
                    }
                    return track;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public XmPlayerState getPlayerState() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ximalaya.ting.kid.xmplayerservice.XmPlayerManager");
                    remote.transact(TRANSACTION_getPlayerState, data, reply, 0);
                    reply.readException();
                    XmPlayerState playerState = null;
                    // A 0 flag yields null; otherwise XmPlayerState.CREATOR reads the fields the
                    // Stub wrote.
                    if (0 != reply.readInt()) {
                        playerState = XmPlayerState.CREATOR.createFromParcel(reply);
                    }
                    return playerState;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setTimer(XmTimer timer) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ximalaya.ting.kid.xmplayerservice.XmPlayerManager");
                    // A null timer goes out as a lone 0; otherwise 1 followed by the timer's
                    // fields.
                    if (timer != null) {
                        data.writeInt(1);
                        timer.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // One-way, so a following getCurrentTimer is a separate blocking call that may
                    // be served before this timer is applied.
                    remote.transact(TRANSACTION_setTimer, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public XmTimer getCurrentTimer() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ximalaya.ting.kid.xmplayerservice.XmPlayerManager");
                    remote.transact(TRANSACTION_getCurrentTimer, data, reply, 0);
                    reply.readException();
                    XmTimer timer = null;
                    // A 0 flag means the service returned null, and null is returned to the
                    // caller.
                    if (0 != reply.readInt()) {
                        timer = XmTimer.CREATOR.createFromParcel(reply);
                    }
                    return timer;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void clearTimer() throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ximalaya.ting.kid.xmplayerservice.XmPlayerManager");
                    // Last one-way command; only the token is sent and no reply is read.
                    remote.transact(TRANSACTION_clearTimer, data, null, FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }
    }
}
