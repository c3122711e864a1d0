/*
 * Defines the contract for driving a media player service from another process, along with the
 * Binder code that carries each call. A caller holding an IBinder gets an IPlayerManager from
 * Stub.asInterface. In the same process that is the service object itself; otherwise it is a
 * Proxy2. Each Proxy2 call method writes the interface token and its arguments into a Parcel,
 * sends it under a fixed integer code with transact, then unpacks the reply. On the service side,
 * Stub.onTransact switches on that code, checks the token, rebuilds the arguments in the same
 * order, calls the abstract method a concrete subclass supplies, and writes the result back. Both
 * halves must agree on every code and on the order and encoding of every field, because the Parcel
 * carries no field names.
 */
package com.ximalaya.ting.kid.playerservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.Surface;

import com.ximalaya.ting.kid.playerservice.internal.MediaPatchWrapper;
import com.ximalaya.ting.kid.playerservice.internal.MediaWrapper;
import com.ximalaya.ting.kid.playerservice.listener.IActionAvailabilityListener;
import com.ximalaya.ting.kid.playerservice.listener.IConfigurationListener;
import com.ximalaya.ting.kid.playerservice.listener.IEnvListener;
import com.ximalaya.ting.kid.playerservice.listener.IExtraDataListener;
import com.ximalaya.ting.kid.playerservice.listener.IMediaCacheListener;
import com.ximalaya.ting.kid.playerservice.listener.IPlayerChannelListener;
import com.ximalaya.ting.kid.playerservice.listener.IPlayerStateListener;
import com.ximalaya.ting.kid.playerservice.listener.IProgressListener;
import com.ximalaya.ting.kid.playerservice.listener.ITimerListener;
import com.ximalaya.ting.kid.playerservice.model.Barrier;
import com.ximalaya.ting.kid.playerservice.model.Channel;
import com.ximalaya.ting.kid.playerservice.model.DataSources;
import com.ximalaya.ting.kid.playerservice.model.Env;
import com.ximalaya.ting.kid.playerservice.model.PlayerState;
import com.ximalaya.ting.kid.playerservice.model.SchedulingType;
import com.ximalaya.ting.kid.playerservice.model.Snapshot;
import com.ximalaya.ting.kid.playerservice.model.Timer;
import com.ximalaya.ting.kid.playerservice.model.config.Configuration;

import java.util.List;

/**
 * The wire codes follow declaration order here, from 1 for setEnv to 51 for clearTimer, and they
 * appear as literals in both Stub.onTransact and Proxy2. Adding or moving a method changes no
 * number by itself. Any new code must be written into both halves with matching values. Every
 * method declares RemoteException because a proxied call can fail in transit.
 */
public interface IPlayerManager extends IInterface {
    /**
     * Sent as code 1: a presence int, then the Env body only when it is not null, so a null Env
     * reaches the service as null.
     */
    void setEnv(Env env) throws RemoteException;

    /**
     * Sent as code 2 with the key written by writeString, which also carries a null key through as
     * null.
     */
    void removeEnv(String key) throws RemoteException;

    /**
     * Sent as code 3. The key is written before the value, and the service reads them back in that
     * same order.
     */
    void putEnv(String key, String value) throws RemoteException;

    /**
     * Code 4. A null Env on the service side is encoded as a lone 0 and comes back to the caller
     * as null.
     */
    Env getEnv() throws RemoteException;

    /**
     * Code 5. The listener crosses as a binder reference. The boolean is whatever the
     * implementation returns, carried as int 1 or 0.
     */
    boolean registerEnvListener(IEnvListener listener) throws RemoteException;

    /**
     * Code 6, using the same binder encoding and boolean reply as code 5.
     */
    boolean unregisterEnvListener(IEnvListener listener) throws RemoteException;

    /**
     * Code 7. A null configuration is sent as a 0 marker with no body.
     */
    void setConfiguration(Configuration configuration) throws RemoteException;

    /**
     * Code 8, decoded on the caller's side with Configuration.CREATOR after the presence marker.
     */
    Configuration getConfiguration() throws RemoteException;

    /**
     * Code 9, using the same presence-marker encoding as the other object-returning getters.
     */
    Snapshot getSnapshot() throws RemoteException;

    /**
     * Code 10, sent as a typed list. The element count comes first, then a marker and body for
     * each element, so both a null list and null entries survive the trip.
     */
    List<Barrier> getBarriers() throws RemoteException;

    /**
     * Code 11. A null barrier travels as a 0 marker.
     */
    void putBarrier(Barrier barrier) throws RemoteException;

    /**
     * Code 12. The id is a single string and may be null.
     */
    void removeBarrier(String barrierId) throws RemoteException;

    /**
     * Code 13, returned with a presence marker so a null result is preserved.
     */
    DataSources getDataSources() throws RemoteException;

    /**
     * Code 14, with a binder argument and an int-encoded boolean reply.
     */
    boolean registerConfigurationListener(IConfigurationListener listener) throws RemoteException;

    /**
     * Code 15, the counterpart of code 14.
     */
    boolean unregisterConfigurationListener(IConfigurationListener listener) throws RemoteException;

    /**
     * Code 16, with a binder argument and an int-encoded boolean reply.
     */
    boolean registerPlayerStateListener(IPlayerStateListener listener) throws RemoteException;

    /**
     * Code 17, the counterpart of code 16.
     */
    boolean unregisterPlayerStateListener(IPlayerStateListener listener) throws RemoteException;

    /**
     * Code 18, with a binder argument and an int-encoded boolean reply.
     */
    boolean registerPlayerChannelListener(IPlayerChannelListener listener) throws RemoteException;

    /**
     * Code 19, the counterpart of code 18.
     */
    boolean unregisterPlayerChannelListener(IPlayerChannelListener listener) throws RemoteException;

    /**
     * Code 20, with a binder argument and an int-encoded boolean reply.
     */
    boolean registerMediaCacheListener(IMediaCacheListener listener) throws RemoteException;

    /**
     * Code 21, the counterpart of code 20.
     */
    boolean unregisterMediaCacheListener(IMediaCacheListener listener) throws RemoteException;

    /**
     * Code 22, with a binder argument and an int-encoded boolean reply.
     */
    boolean registerActionAvailabilityListener(IActionAvailabilityListener listener) throws RemoteException;

    /**
     * Code 23, the counterpart of code 22.
     */
    boolean unregisterActionAvailabilityListener(IActionAvailabilityListener listener) throws RemoteException;

    /**
     * Code 24, with a binder argument and an int-encoded boolean reply.
     */
    boolean registerProgressListener(IProgressListener listener) throws RemoteException;

    /**
     * Code 25, the counterpart of code 24.
     */
    boolean unregisterProgressListener(IProgressListener listener) throws RemoteException;

    /**
     * Code 26, with a binder argument and an int-encoded boolean reply.
     */
    boolean registerTimerListener(ITimerListener listener) throws RemoteException;

    /**
     * Code 27, the counterpart of code 26.
     */
    boolean unregisterTimerListener(ITimerListener listener) throws RemoteException;

    /**
     * Code 28. Unlike the register and unregister pairs, it returns nothing, so the caller's only
     * feedback is whether an exception comes back.
     */
    void setExtraDataListener(IExtraDataListener listener) throws RemoteException;

    /**
     * Code 29. The Surface is written as a Parcelable, so in another process the service works
     * with a Surface rebuilt from the parcel.
     */
    void bindSurface(Surface surface) throws RemoteException;

    /**
     * Code 30. The wrapper and its presence marker are written before position, and the service
     * must read them in that order.
     */
    void setSource(MediaWrapper mediaWrapper, int position) throws RemoteException;

    /**
     * Code 31. A null scheduling type travels as a 0 marker.
     */
    void schedule(SchedulingType schedulingType) throws RemoteException;

    /**
     * Code 32. The position is a bare int with no marker, passed through unchecked.
     */
    void seekTo(int position) throws RemoteException;

    /**
     * Code 33, encoded as a presence marker plus the Channel body.
     */
    void switchChannel(Channel channel) throws RemoteException;

    /**
     * Code 34. The flag travels as int 1 or 0, and the service side turns any nonzero int back
     * into true.
     */
    void pause(boolean flag) throws RemoteException;

    /**
     * Code 35, carrying no payload beyond the token.
     */
    void stop() throws RemoteException;

    /**
     * Code 36, carrying no payload beyond the token.
     */
    void resume() throws RemoteException;

    /**
     * Code 37, carrying no payload beyond the token.
     */
    void retry() throws RemoteException;

    /**
     * Answered with one int that the caller reads as true when it is nonzero.
     */
    boolean hasNext() throws RemoteException;

    /**
     * Code 39, answered with one int that the caller reads as true when it is nonzero.
     */
    boolean hasPrev() throws RemoteException;

    /**
     * Code 40. The int is returned exactly as the implementation computed it.
     */
    int getBufferingProgress() throws RemoteException;

    /**
     * Code 41, returned as a bare int after the no-exception header.
     */
    int getPlayingDuration() throws RemoteException;

    /**
     * Code 42, returned as a bare int after the no-exception header.
     */
    int getPlayingPosition() throws RemoteException;

    /**
     * Code 43, returned as a bare int after the no-exception header.
     */
    int getInitPosition() throws RemoteException;

    /**
     * Code 44, decoded with MediaWrapper.CREATOR when the presence marker is nonzero.
     */
    MediaWrapper getCurrentMedia() throws RemoteException;

    /**
     * Code 45, decoded with MediaPatchWrapper.CREATOR when the presence marker is nonzero.
     */
    MediaPatchWrapper getCurrentMediaPatch() throws RemoteException;

    /**
     * Code 46. It shares MediaWrapper decoding with code 44 but is a separate call on the service
     * side.
     */
    MediaWrapper getSource() throws RemoteException;

    /**
     * Code 47, returned with a presence marker so null is preserved.
     */
    Channel getCurrentChannel() throws RemoteException;

    /**
     * Code 48, returned with a presence marker so null is preserved.
     */
    PlayerState getPlayerState() throws RemoteException;

    /**
     * Code 49. A null Timer travels as a 0 marker.
     */
    void setTimer(Timer timer) throws RemoteException;

    /**
     * Code 50, returned with a presence marker so null is preserved.
     */
    Timer getCurrentTimer() throws RemoteException;

    /**
     * Code 51, the highest code in use, with no payload beyond the token.
     */
    void clearTimer() throws RemoteException;

    /**
     * Service-side base class. A concrete player manager extends Stub and implements the interface
     * methods. For calls from other processes, Binder delivers each transaction to onTransact on
     * one of its pool threads, so an implementation can be entered by several calls at once.
     */
    public static abstract class Stub extends Binder implements IPlayerManager {
        public Stub() {
            // Registering this object under the descriptor makes queryLocalInterface on this
            // binder return the Stub itself. That is what lets asInterface skip Proxy2 and make
            // plain method calls for callers in the same process.
            attachInterface(this, "com.ximalaya.ting.kid.playerservice.IPlayerManager");
        }

        public static IPlayerManager asInterface(IBinder binder) {
            // A null binder, for example from a disconnected service, gives a null manager instead
            // of a proxy that would fail on first use.
            if (binder == null)
                return null;
            // This is non-null only when the binder was attached in this process under the same
            // descriptor string.
            IInterface iInterface = binder.queryLocalInterface("com.ximalaya.ting.kid.playerservice.IPlayerManager");

            // The instanceof test sends any local object that does not implement IPlayerManager
            // down the proxy path, the same as a remote binder.
            if (iInterface != null && iInterface instanceof IPlayerManager) {
                return (IPlayerManager)iInterface;
            } else {
                // Each call here on a remote binder builds a new Proxy2, so two managers for the
                // same service are best compared through asBinder() rather than by the proxy
                // objects.
                return new Proxy2(binder);
            }
        }

        /**
         * This is the fallback Proxy2 methods consult when transact reports a call as not handled.
         * It stays null until something assigns Proxy2.sDefaultImpl.
         */
        public static IPlayerManager getDefaultImpl() {
            return Proxy2.sDefaultImpl;
        }

        @Override
        public IBinder asBinder() {
            // A Stub is its own binder, so handing asBinder() to another process passes this
            // object for Binder to route transactions back to.
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // 1598968902 is INTERFACE_TRANSACTION: reply with the descriptor
            if (code != 1598968902) {
                // These scratch variables are shared by all branches. Only one branch runs per
                // call, and each assigns a variable before reading it, so no value carries over
                // from another method.
                int value;
                boolean flag;
                Env env;
                Configuration configuration;
                Snapshot snapshot;
                List<Barrier> list;
                Barrier barrier;
                DataSources dataSources;
                Surface surface;
                MediaWrapper mediaWrapper;
                MediaPatchWrapper mediaPatchWrapper;
                SchedulingType schedulingType;
                Channel channel;
                PlayerState playerState;
                Timer timer;
                // The cases appear from 51 down to 1, but their order has no effect. Case 1 breaks
                // out, and its setEnv handling runs after the switch.
                switch (code) {
                    default:
                        // Codes that are neither 1–51 nor the interface query go to
                        // Binder.onTransact. That handles Binder's own system codes and returns
                        // false for the rest, which the calling side sees as not handled.
                        return super.onTransact(code, data, reply, flags);
                    case 51:
                        data.enforceInterface("com.ximalaya.ting.kid.playerservice.IPlayerManager");
                        // No arguments and no result. The reply holds only the no-exception header
                        // that Proxy2.clearTimer checks with readException.
                        clearTimer();
                        // This runs only after the implementation returns normally. If the method
                        // throws, control leaves onTransact and Binder reports the failure to the
                        // caller instead of this header.
                        reply.writeNoException();
                        return true;
                    case 50:
                        data.enforceInterface("com.ximalaya.ting.kid.playerservice.IPlayerManager");
                        // The encoding shared by the object-returning getters: int 1 followed by
                        // the object's body, or a lone int 0 for null.
                        timer = getCurrentTimer();
                        reply.writeNoException();
                        if (timer != null) {
                            reply.writeInt(1);
                            // Flag 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE, marking the
                            // object as a return value. Proxy2 writes its arguments with flag 0.
                            timer.writeToParcel(reply, 1);
                        } else {
                            reply.writeInt(0);
                        }
                        return true;
                    case 49:
                        data.enforceInterface("com.ximalaya.ting.kid.playerservice.IPlayerManager");
                        // The presence int that Proxy2.setTimer wrote decides whether a Timer body
                        // follows. Calling CREATOR without checking it would shift every later
                        // read by one field.
                        if (data.readInt() != 0) {
                            timer = Timer.CREATOR.createFromParcel(data);
                        } else {
                            timer = null;
                        }
                        setTimer(timer);
                        reply.writeNoException();
                        return true;
                    case 48:
                        data.enforceInterface("com.ximalaya.ting.kid.playerservice.IPlayerManager");
                        // The state is answered with a presence marker, so a null state comes back
                        // to the caller as null rather than failing.
                        playerState = getPlayerState();
                        reply.writeNoException();
                        if (playerState != null) {
                            reply.writeInt(1);
                            playerState.writeToParcel(reply, 1);
                        } else {
                            reply.writeInt(0);
                        }
                        return true;
                    case 47:
                        data.enforceInterface("com.ximalaya.ting.kid.playerservice.IPlayerManager");
                        // Same marker-then-body encoding, read on the caller's side with
                        // Channel.CREATOR.
                        channel = getCurrentChannel();
                        reply.writeNoException();
                        if (channel != null) {
                            reply.writeInt(1);
                            channel.writeToParcel(reply, 1);
                        } else {
                            reply.writeInt(0);
                        }
                        return true;
                    case 46:
                        data.enforceInterface("com.ximalaya.ting.kid.playerservice.IPlayerManager");
                        // Written exactly like code 44, but it comes from getSource, so the two
                        // can return different wrappers.
                        mediaWrapper = getSource();
                        reply.writeNoException();
                        if (mediaWrapper != null) {
                            reply.writeInt(1);
                            mediaWrapper.writeToParcel(reply, 1);
                        } else {
                            reply.writeInt(0);
                        }
                        return true;
                    case 45:
                        data.enforceInterface("com.ximalaya.ting.kid.playerservice.IPlayerManager");
                        // A null patch is a normal outcome on the wire, encoded as a lone 0.
                        mediaPatchWrapper = getCurrentMediaPatch();
                        reply.writeNoException();
                        if (mediaPatchWrapper != null) {
                            reply.writeInt(1);
                            mediaPatchWrapper.writeToParcel(reply, 1);
                        } else {
                            reply.writeInt(0);
                        }
                        return true;
                    case 44:
                        data.enforceInterface("com.ximalaya.ting.kid.playerservice.IPlayerManager");
                        mediaWrapper = getCurrentMedia();
                        reply.writeNoException();
                        if (mediaWrapper != null) {
                            reply.writeInt(1);
                            mediaWrapper.writeToParcel(reply, 1);
                        } else {
                            reply.writeInt(0);
                        }
                        return true;
                    case 43:
                        data.enforceInterface("com.ximalaya.ting.kid.playerservice.IPlayerManager");
                        // Int results need no presence marker. The value follows directly after
                        // the no-exception header.
                        value = getInitPosition();
                        reply.writeNoException();
                        reply.writeInt(value);
                        return true;
                    case 42:
                        data.enforceInterface("com.ximalaya.ting.kid.playerservice.IPlayerManager");
                        // Plain int reply, read back with a single readInt by
                        // Proxy2.getPlayingPosition.
                        value = getPlayingPosition();
                        reply.writeNoException();
                        reply.writeInt(value);
                        return true;
                    case 41:
                        data.enforceInterface("com.ximalaya.ting.kid.playerservice.IPlayerManager");
                        // Plain int reply. A duration the implementation reports as zero or
                        // negative is passed on unchanged.
                        value = getPlayingDuration();
                        reply.writeNoException();
                        reply.writeInt(value);
                        return true;
                    case 40:
                        data.enforceInterface("com.ximalaya.ting.kid.playerservice.IPlayerManager");
                        // Plain int reply with no range check here.
                        value = getBufferingProgress();
                        reply.writeNoException();
                        reply.writeInt(value);
                        return true;
                    case 39:
                        data.enforceInterface("com.ximalaya.ting.kid.playerservice.IPlayerManager");
                        flag = hasPrev();
                        reply.writeNoException();
                        // Booleans go out as 1 or 0, and Proxy2.hasPrev reads any nonzero value as
                        // true.
                        reply.writeInt(flag ? 1 : 0);
                        return true;
                    case 38:
                        data.enforceInterface("com.ximalaya.ting.kid.playerservice.IPlayerManager");
                        flag = hasNext();
                        reply.writeNoException();
                        // Same 1-or-0 encoding as code 39.
                        reply.writeInt(flag ? 1 : 0);
                        return true;
                    case 37:
                        data.enforceInterface("com.ximalaya.ting.kid.playerservice.IPlayerManager");
                        // No arguments and no result, like codes 35 and 36, so the reply holds
                        // only the header.
                        retry();
                        reply.writeNoException();
                        return true;
                    case 36:
                        data.enforceInterface("com.ximalaya.ting.kid.playerservice.IPlayerManager");
                        // The reply holds only the no-exception header.
                        resume();
                        reply.writeNoException();
                        return true;
                    case 35:
                        data.enforceInterface("com.ximalaya.ting.kid.playerservice.IPlayerManager");
                        // The reply holds only the no-exception header.
                        stop();
                        reply.writeNoException();
                        return true;
                    case 34:
                        data.enforceInterface("com.ximalaya.ting.kid.playerservice.IPlayerManager");
                        // Any nonzero int becomes true. For example, 1 gives pause(true) and 0
                        // gives pause(false), which are the only values Proxy2.pause sends.
                        flag = false;
                        if (data.readInt() != 0)
                            flag = true;
                        pause(flag);
                        reply.writeNoException();
                        return true;
                    case 33:
                        data.enforceInterface("com.ximalaya.ting.kid.playerservice.IPlayerManager");
                        if (data.readInt() != 0) {
                            // When the marker is 0, no Channel body was written, so nothing more
                            // is read and the implementation receives null.
                            channel = Channel.CREATOR.createFromParcel(data);
                        } else {
                            channel = null;
                        }
                        switchChannel(channel);
                        reply.writeNoException();
                        return true;
                    case 32:
                        data.enforceInterface("com.ximalaya.ting.kid.playerservice.IPlayerManager");
                        // The position is read with no marker, matching the single writeInt in
                        // Proxy2.seekTo. A negative or oversized value reaches seekTo unchanged.
                        value = data.readInt();
                        seekTo(value);
                        reply.writeNoException();
                        return true;
                    case 31:
                        data.enforceInterface("com.ximalaya.ting.kid.playerservice.IPlayerManager");
                        if (data.readInt() != 0) {
                            // Rebuilt with SchedulingType.CREATOR only when the marker is nonzero.
                            schedulingType = SchedulingType.CREATOR.createFromParcel(data);
                        } else {
                            schedulingType = null;
                        }
                        schedule(schedulingType);
                        reply.writeNoException();
                        return true;
                    case 30:
                        data.enforceInterface("com.ximalaya.ting.kid.playerservice.IPlayerManager");
                        if (data.readInt() != 0) {
                            // Worked order: setSource(null, 5000) on the proxy writes the token,
                            // then 0, then 5000. Here the 0 gives a null wrapper, and the readInt
                            // in the call below gives 5000.
                            mediaWrapper = MediaWrapper.CREATOR.createFromParcel(data);
                        } else {
                            mediaWrapper = null;
                        }
                        // The wrapper must be rebuilt before this readInt runs. Reading position
                        // first would take the presence marker as the position.
                        setSource(mediaWrapper, data.readInt());
                        reply.writeNoException();
                        return true;
                    case 29:
                        data.enforceInterface("com.ximalaya.ting.kid.playerservice.IPlayerManager");
                        if (data.readInt() != 0) {
                            // The Surface is rebuilt from the parcel with Surface.CREATOR. When
                            // the marker is 0 the service is given null.
                            surface = Surface.CREATOR.createFromParcel(data);
                        } else {
                            surface = null;
                        }
                        bindSurface(surface);
                        reply.writeNoException();
                        return true;
                    case 28:
                        data.enforceInterface("com.ximalaya.ting.kid.playerservice.IPlayerManager");
                        // The listener arrives only as a binder and is rewrapped by
                        // IExtraDataListener.Stub.asInterface. Across processes, the
                        // implementation holds an object built from that binder, never the
                        // caller's own listener.
                        setExtraDataListener(IExtraDataListener.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case 27:
                        data.enforceInterface("com.ximalaya.ting.kid.playerservice.IPlayerManager");
                        // The binder is rewrapped again on each call. When the caller is in
                        // another process, matching this to an earlier registration has to go
                        // through the binder and cannot rely on getting the same wrapper object
                        // back.
                        flag = unregisterTimerListener(ITimerListener.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        reply.writeInt(flag ? 1 : 0);
                        return true;
                    case 26:
                        data.enforceInterface("com.ximalaya.ting.kid.playerservice.IPlayerManager");
                        // The implementation's boolean is written after the no-exception header,
                        // as 1 or 0.
                        flag = registerTimerListener(ITimerListener.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        reply.writeInt(flag ? 1 : 0);
                        return true;
                    case 25:
                        data.enforceInterface("com.ximalaya.ting.kid.playerservice.IPlayerManager");
                        // Rewrapped from the binder exactly as in code 24, so an earlier
                        // registration is found through the binder, not the wrapper.
                        flag = unregisterProgressListener(IProgressListener.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        reply.writeInt(flag ? 1 : 0);
                        return true;
                    case 24:
                        data.enforceInterface("com.ximalaya.ting.kid.playerservice.IPlayerManager");
                        // The listener is rewrapped with IProgressListener.Stub.asInterface, and
                        // the boolean goes back as 1 or 0.
                        flag = registerProgressListener(IProgressListener.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        reply.writeInt(flag ? 1 : 0);
                        return true;
                    case 23:
                        data.enforceInterface("com.ximalaya.ting.kid.playerservice.IPlayerManager");
                        // Same rewrap-and-boolean pattern as the other unregister codes.
                        flag = unregisterActionAvailabilityListener(IActionAvailabilityListener.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        reply.writeInt(flag ? 1 : 0);
                        return true;
                    case 22:
                        data.enforceInterface("com.ximalaya.ting.kid.playerservice.IPlayerManager");
                        // The listener is rewrapped with
                        // IActionAvailabilityListener.Stub.asInterface before registration.
                        flag = registerActionAvailabilityListener(IActionAvailabilityListener.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        reply.writeInt(flag ? 1 : 0);
                        return true;
                    case 21:
                        data.enforceInterface("com.ximalaya.ting.kid.playerservice.IPlayerManager");
                        // Same rewrap-and-boolean pattern as the other unregister codes.
                        flag = unregisterMediaCacheListener(IMediaCacheListener.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        reply.writeInt(flag ? 1 : 0);
                        return true;
                    case 20:
                        data.enforceInterface("com.ximalaya.ting.kid.playerservice.IPlayerManager");
                        // The listener is rewrapped with IMediaCacheListener.Stub.asInterface
                        // before registration.
                        flag = registerMediaCacheListener(IMediaCacheListener.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        reply.writeInt(flag ? 1 : 0);
                        return true;
                    case 19:
                        data.enforceInterface("com.ximalaya.ting.kid.playerservice.IPlayerManager");
                        // Same rewrap-and-boolean pattern as the other unregister codes.
                        flag = unregisterPlayerChannelListener(IPlayerChannelListener.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        reply.writeInt(flag ? 1 : 0);
                        return true;
                    case 18:
                        data.enforceInterface("com.ximalaya.ting.kid.playerservice.IPlayerManager");
                        // The listener is rewrapped with IPlayerChannelListener.Stub.asInterface
                        // before registration.
                        flag = registerPlayerChannelListener(IPlayerChannelListener.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        reply.writeInt(flag ? 1 : 0);
                        return true;
                    case 17:
                        data.enforceInterface("com.ximalaya.ting.kid.playerservice.IPlayerManager");
                        // Same rewrap-and-boolean pattern as the other unregister codes.
                        flag = unregisterPlayerStateListener(IPlayerStateListener.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        reply.writeInt(flag ? 1 : 0);
                        return true;
                    case 16:
                        data.enforceInterface("com.ximalaya.ting.kid.playerservice.IPlayerManager");
                        // The listener is rewrapped with IPlayerStateListener.Stub.asInterface
                        // before registration.
                        flag = registerPlayerStateListener(IPlayerStateListener.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        reply.writeInt(flag ? 1 : 0);
                        return true;
                    case 15:
                        data.enforceInterface("com.ximalaya.ting.kid.playerservice.IPlayerManager");
                        // Same rewrap-and-boolean pattern as the other unregister codes.
                        flag = unregisterConfigurationListener(IConfigurationListener.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        reply.writeInt(flag ? 1 : 0);
                        return true;
                    case 14:
                        data.enforceInterface("com.ximalaya.ting.kid.playerservice.IPlayerManager");
                        // The listener is rewrapped with IConfigurationListener.Stub.asInterface
                        // before registration.
                        flag = registerConfigurationListener(IConfigurationListener.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        reply.writeInt(flag ? 1 : 0);
                        return true;
                    case 13:
                        data.enforceInterface("com.ximalaya.ting.kid.playerservice.IPlayerManager");
                        // Returned with the presence marker, so null data sources reach the caller
                        // as null.
                        dataSources = getDataSources();
                        reply.writeNoException();
                        if (dataSources != null) {
                            reply.writeInt(1);
                            dataSources.writeToParcel(reply, 1);
                        } else {
                            reply.writeInt(0);
                        }
                        return true;
                    case 12:
                        data.enforceInterface("com.ximalaya.ting.kid.playerservice.IPlayerManager");
                        // The id is one string read with readString, so a null id sent by the
                        // proxy arrives here as null.
                        removeBarrier(data.readString());
                        reply.writeNoException();
                        return true;
                    case 11:
                        data.enforceInterface("com.ximalaya.ting.kid.playerservice.IPlayerManager");
                        if (data.readInt() != 0) {
                            // Only a nonzero marker means a Barrier body follows in the parcel.
                            barrier = Barrier.CREATOR.createFromParcel(data);
                        } else {
                            barrier = null;
                        }
                        putBarrier(barrier);
                        reply.writeNoException();
                        return true;
                    case 10:
                        data.enforceInterface("com.ximalaya.ting.kid.playerservice.IPlayerManager");
                        list = getBarriers();
                        reply.writeNoException();
                        // writeTypedList writes the element count, then a 1 and the body for each
                        // element, or 0 for a null one. A null list is written as count -1, which
                        // Proxy2 turns back into null with createTypedArrayList.
                        reply.writeTypedList(list);
                        return true;
                    case 9:
                        data.enforceInterface("com.ximalaya.ting.kid.playerservice.IPlayerManager");
                        // Same marker-then-body encoding, read by the proxy with Snapshot.CREATOR.
                        snapshot = getSnapshot();
                        reply.writeNoException();
                        if (snapshot != null) {
                            reply.writeInt(1);
                            snapshot.writeToParcel(reply, 1);
                        } else {
                            reply.writeInt(0);
                        }
                        return true;
                    case 8:
                        data.enforceInterface("com.ximalaya.ting.kid.playerservice.IPlayerManager");
                        // The configuration is written with the return-value flag after a 1
                        // marker, or as a lone 0 when it is null.
                        configuration = getConfiguration();
                        reply.writeNoException();
                        if (configuration != null) {
                            reply.writeInt(1);
                            configuration.writeToParcel(reply, 1);
                        } else {
                            reply.writeInt(0);
                        }
                        return true;
                    case 7:
                        data.enforceInterface("com.ximalaya.ting.kid.playerservice.IPlayerManager");
                        if (data.readInt() != 0) {
                            // Rebuilt with Configuration.CREATOR only when the marker is nonzero.
                            configuration = Configuration.CREATOR.createFromParcel(data);
                        } else {
                            configuration = null;
                        }
                        setConfiguration(configuration);
                        reply.writeNoException();
                        return true;
                    case 6:
                        data.enforceInterface("com.ximalaya.ting.kid.playerservice.IPlayerManager");
                        // Rewrapped from the binder with IEnvListener.Stub.asInterface, exactly as
                        // in code 5.
                        flag = unregisterEnvListener(IEnvListener.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        reply.writeInt(flag ? 1 : 0);
                        return true;
                    case 5:
                        data.enforceInterface("com.ximalaya.ting.kid.playerservice.IPlayerManager");
                        // The boolean the implementation returns goes back as 1 or 0 after the
                        // header.
                        flag = registerEnvListener(IEnvListener.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        reply.writeInt(flag ? 1 : 0);
                        return true;
                    case 4:
                        data.enforceInterface("com.ximalaya.ting.kid.playerservice.IPlayerManager");
                        // Same marker-then-body encoding, read by the proxy with Env.CREATOR.
                        env = getEnv();
                        reply.writeNoException();
                        if (env != null) {
                            reply.writeInt(1);
                            env.writeToParcel(reply, 1);
                        } else {
                            reply.writeInt(0);
                        }
                        return true;
                    case 3:
                        data.enforceInterface("com.ximalaya.ting.kid.playerservice.IPlayerManager");
                        // The first readString is the key and the second the value, because Java
                        // evaluates arguments left to right. This matches Proxy2.putEnv's write
                        // order. For example, putEnv("k", "v") writes the token, "k", "v" and
                        // arrives here as putEnv("k", "v").
                        putEnv(data.readString(), data.readString());
                        reply.writeNoException();
                        return true;
                    case 2:
                        data.enforceInterface("com.ximalaya.ting.kid.playerservice.IPlayerManager");
                        // The single key string is read and passed on, null included.
                        removeEnv(data.readString());
                        reply.writeNoException();
                        return true;
                    case 1:
                        // Code 1 leaves the switch and is decoded by the statements after it.
                        // Every other recognized code has already returned inside the switch.
                        break;
                }
                // This runs only for code 1. It follows the same token check and marker read as
                // the other object-argument cases.
                data.enforceInterface("com.ximalaya.ting.kid.playerservice.IPlayerManager");
                if (data.readInt() != 0) {
                    env = Env.CREATOR.createFromParcel(data);
                } else {
                    env = null;
                }
                // The Env is null when the caller sent a 0 marker.
                setEnv(env);
                reply.writeNoException();
                return true;
            }
            // No token check runs for this code. Returning true marks the query as handled.
            reply.writeString("com.ximalaya.ting.kid.playerservice.IPlayerManager");
            return true;
        }

        /**
         * Client-side implementation bound to a remote binder. Each call method obtains two pooled
         * Parcels and writes the descriptor token and its arguments. It then makes a synchronous
         * transact with flags 0, so the calling thread blocks until the service replies. It calls
         * readException before reading any result, and recycles both Parcels in finally.
         */
        public static class Proxy2 implements IPlayerManager {
            /**
             * Shared by every Proxy2 instance. When it is non-null, it receives any call whose
             * transact returns false, with the original arguments and its return value passed
             * straight through.
             */
            public static IPlayerManager sDefaultImpl;

            /**
             * The binder that every call is sent to, set in the constructor.
             */
            public IBinder remote;

            public Proxy2(IBinder binder) {
                this.remote = binder;
            }

            @Override
            public IBinder asBinder() {
                // Returns the remote binder rather than this proxy, so proxies built from the same
                // binder give the same value here.
                return this.remote;
            }

            @Override
            public void bindSurface(Surface surface) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ximalaya.ting.kid.playerservice.IPlayerManager");
                    if (surface != null) {
                        data.writeInt(1);
                        surface.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Code 29 must match the bindSurface case in Stub.onTransact. A mismatch would
                    // run a different method on the service with misread arguments.
                    boolean handled = this.remote.transact(29, data, reply, 0);
                    // False from transact means the receiving side did not handle the code. Only
                    // then, and only with a fallback set, is the call redirected. The return
                    // inside try still runs the finally block that recycles both Parcels.
                    if (!handled && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().bindSurface(surface);
                        return;
                    }
                    // readException rethrows, in this thread, an exception the service reported in
                    // place of the no-exception header. It has to come before any result is read.
                    reply.readException();
                    return;
                } finally {
                    // Both Parcels go back to the pool on every path out of the method, and
                    // neither may be touched afterwards.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void clearTimer() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ximalaya.ting.kid.playerservice.IPlayerManager");
                    boolean handled = this.remote.transact(51, data, reply, 0);
                    if (!handled && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().clearTimer();
                        return;
                    }
                    reply.readException();
                    return;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public List<Barrier> getBarriers() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ximalaya.ting.kid.playerservice.IPlayerManager");
                    boolean handled = this.remote.transact(10, data, reply, 0);
                    if (!handled && Stub.getDefaultImpl() != null)
                        return Stub.getDefaultImpl().getBarriers();
                    reply.readException();
                    // The list is fully read before finally recycles reply, because Java evaluates
                    // the return expression before the finally block runs.
                    return reply.createTypedArrayList(Barrier.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getBufferingProgress() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ximalaya.ting.kid.playerservice.IPlayerManager");
                    boolean handled = this.remote.transact(40, data, reply, 0);
                    if (!handled && Stub.getDefaultImpl() != null)
                        return Stub.getDefaultImpl().getBufferingProgress();
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public Configuration getConfiguration() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ximalaya.ting.kid.playerservice.IPlayerManager");
                    boolean handled = this.remote.transact(8, data, reply, 0);
                    if (!handled && Stub.getDefaultImpl() != null)
                        return Stub.getDefaultImpl().getConfiguration();
                    reply.readException();
                    return (reply.readInt() != 0)?(Configuration) Configuration.CREATOR.createFromParcel(reply):null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public Channel getCurrentChannel() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ximalaya.ting.kid.playerservice.IPlayerManager");
                    boolean handled = this.remote.transact(47, data, reply, 0);
                    if (!handled && Stub.getDefaultImpl() != null)
                        return Stub.getDefaultImpl().getCurrentChannel();
                    reply.readException();
                    return (reply.readInt() != 0)?(Channel) Channel.CREATOR.createFromParcel(reply):null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public MediaWrapper getCurrentMedia() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ximalaya.ting.kid.playerservice.IPlayerManager");
                    boolean handled = this.remote.transact(44, data, reply, 0);
                    if (!handled && Stub.getDefaultImpl() != null)
                        return Stub.getDefaultImpl().getCurrentMedia();
                    reply.readException();
                    return (reply.readInt() != 0)?(MediaWrapper) MediaWrapper.CREATOR.createFromParcel(reply):null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public MediaPatchWrapper getCurrentMediaPatch() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ximalaya.ting.kid.playerservice.IPlayerManager");
                    boolean handled = this.remote.transact(45, data, reply, 0);
                    if (!handled && Stub.getDefaultImpl() != null)
                        return Stub.getDefaultImpl().getCurrentMediaPatch();
                    reply.readException();
                    return (reply.readInt() != 0)?(MediaPatchWrapper) MediaPatchWrapper.CREATOR.createFromParcel(reply):null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public Timer getCurrentTimer() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ximalaya.ting.kid.playerservice.IPlayerManager");
                    boolean handled = this.remote.transact(50, data, reply, 0);
                    if (!handled && Stub.getDefaultImpl() != null)
                        return Stub.getDefaultImpl().getCurrentTimer();
                    reply.readException();
                    return (reply.readInt() != 0)?(Timer) Timer.CREATOR.createFromParcel(reply):null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public DataSources getDataSources() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ximalaya.ting.kid.playerservice.IPlayerManager");
                    boolean handled = this.remote.transact(13, data, reply, 0);
                    if (!handled && Stub.getDefaultImpl() != null)
                        return Stub.getDefaultImpl().getDataSources();
                    reply.readException();
                    return (reply.readInt() != 0)?(DataSources) DataSources.CREATOR.createFromParcel(reply):null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public Env getEnv() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ximalaya.ting.kid.playerservice.IPlayerManager");
                    boolean handled = this.remote.transact(4, data, reply, 0);
                    if (!handled && Stub.getDefaultImpl() != null)
                        return Stub.getDefaultImpl().getEnv();
                    reply.readException();
                    return (reply.readInt() != 0)?(Env) Env.CREATOR.createFromParcel(reply):null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getInitPosition() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ximalaya.ting.kid.playerservice.IPlayerManager");
                    boolean handled = this.remote.transact(43, data, reply, 0);
                    if (!handled && Stub.getDefaultImpl() != null)
                        return Stub.getDefaultImpl().getInitPosition();
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public PlayerState getPlayerState() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ximalaya.ting.kid.playerservice.IPlayerManager");
                    boolean handled = this.remote.transact(48, data, reply, 0);
                    if (!handled && Stub.getDefaultImpl() != null)
                        return Stub.getDefaultImpl().getPlayerState();
                    reply.readException();
                    return (reply.readInt() != 0)?(PlayerState) PlayerState.CREATOR.createFromParcel(reply):null;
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
                    data.writeInterfaceToken("com.ximalaya.ting.kid.playerservice.IPlayerManager");
                    boolean handled = this.remote.transact(41, data, reply, 0);
                    if (!handled && Stub.getDefaultImpl() != null)
                        return Stub.getDefaultImpl().getPlayingDuration();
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
                    data.writeInterfaceToken("com.ximalaya.ting.kid.playerservice.IPlayerManager");
                    boolean handled = this.remote.transact(42, data, reply, 0);
                    if (!handled && Stub.getDefaultImpl() != null)
                        return Stub.getDefaultImpl().getPlayingPosition();
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public Snapshot getSnapshot() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ximalaya.ting.kid.playerservice.IPlayerManager");
                    boolean handled = this.remote.transact(9, data, reply, 0);
                    if (!handled && Stub.getDefaultImpl() != null)
                        return Stub.getDefaultImpl().getSnapshot();
                    reply.readException();
                    return (reply.readInt() != 0)?(Snapshot) Snapshot.CREATOR.createFromParcel(reply):null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public MediaWrapper getSource() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ximalaya.ting.kid.playerservice.IPlayerManager");
                    boolean handled = this.remote.transact(46, data, reply, 0);
                    if (!handled && Stub.getDefaultImpl() != null)
                        return Stub.getDefaultImpl().getSource();
                    reply.readException();
                    return (reply.readInt() != 0)?(MediaWrapper) MediaWrapper.CREATOR.createFromParcel(reply):null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean hasNext() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ximalaya.ting.kid.playerservice.IPlayerManager");
                    // Code 38.
                    boolean handled = this.remote.transact(38, data, reply, 0);
                    if (!handled && Stub.getDefaultImpl() != null)
                        return Stub.getDefaultImpl().hasNext();
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean hasPrev() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ximalaya.ting.kid.playerservice.IPlayerManager");
                    boolean handled = this.remote.transact(39, data, reply, 0);
                    if (!handled && Stub.getDefaultImpl() != null)
                        return Stub.getDefaultImpl().hasPrev();
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void pause(boolean flag) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ximalaya.ting.kid.playerservice.IPlayerManager");
                    // pause(true) writes the token then 1, and pause(false) writes the token then
                    // 0.
                    int i = 0;
                    if (flag)
                        i = 1;
                    data.writeInt(i);
                    boolean handled = this.remote.transact(34, data, reply, 0);
                    if (!handled && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().pause(flag);
                        return;
                    }
                    reply.readException();
                    return;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void putBarrier(Barrier barrier) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ximalaya.ting.kid.playerservice.IPlayerManager");
                    if (barrier != null) {
                        data.writeInt(1);
                        barrier.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    boolean handled = this.remote.transact(11, data, reply, 0);
                    if (!handled && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().putBarrier(barrier);
                        return;
                    }
                    reply.readException();
                    return;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void putEnv(String key, String value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ximalaya.ting.kid.playerservice.IPlayerManager");
                    data.writeString(key);
                    data.writeString(value);
                    boolean handled = this.remote.transact(3, data, reply, 0);
                    if (!handled && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().putEnv(key, value);
                        return;
                    }
                    reply.readException();
                    return;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean registerActionAvailabilityListener(IActionAvailabilityListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    IBinder iBinder;
                    data.writeInterfaceToken("com.ximalaya.ting.kid.playerservice.IPlayerManager");
                    if (listener != null) {
                        iBinder = listener.asBinder();
                    } else {
                        iBinder = null;
                    }
                    // writeStrongBinder passes a live reference that the service can call through,
                    // not a copy of the listener's state.
                    data.writeStrongBinder(iBinder);
                    boolean handled = this.remote.transact(22, data, reply, 0);
                    if (!handled && Stub.getDefaultImpl() != null)
                        return Stub.getDefaultImpl().registerActionAvailabilityListener(listener);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean registerConfigurationListener(IConfigurationListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    IBinder iBinder;
                    data.writeInterfaceToken("com.ximalaya.ting.kid.playerservice.IPlayerManager");
                    if (listener != null) {
                        iBinder = listener.asBinder();
                    } else {
                        iBinder = null;
                    }
                    data.writeStrongBinder(iBinder);
                    boolean handled = this.remote.transact(14, data, reply, 0);
                    if (!handled && Stub.getDefaultImpl() != null)
                        return Stub.getDefaultImpl().registerConfigurationListener(listener);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean registerEnvListener(IEnvListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    IBinder iBinder;
                    data.writeInterfaceToken("com.ximalaya.ting.kid.playerservice.IPlayerManager");
                    if (listener != null) {
                        iBinder = listener.asBinder();
                    } else {
                        iBinder = null;
                    }
                    data.writeStrongBinder(iBinder);
                    boolean handled = this.remote.transact(5, data, reply, 0);
                    if (!handled && Stub.getDefaultImpl() != null)
                        return Stub.getDefaultImpl().registerEnvListener(listener);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean registerMediaCacheListener(IMediaCacheListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    IBinder iBinder;
                    data.writeInterfaceToken("com.ximalaya.ting.kid.playerservice.IPlayerManager");
                    if (listener != null) {
                        iBinder = listener.asBinder();
                    } else {
                        iBinder = null;
                    }
                    data.writeStrongBinder(iBinder);
                    boolean handled = this.remote.transact(20, data, reply, 0);
                    if (!handled && Stub.getDefaultImpl() != null)
                        return Stub.getDefaultImpl().registerMediaCacheListener(listener);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean registerPlayerChannelListener(IPlayerChannelListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    IBinder iBinder;
                    data.writeInterfaceToken("com.ximalaya.ting.kid.playerservice.IPlayerManager");
                    if (listener != null) {
                        iBinder = listener.asBinder();
                    } else {
                        iBinder = null;
                    }
                    data.writeStrongBinder(iBinder);
                    boolean handled = this.remote.transact(18, data, reply, 0);
                    if (!handled && Stub.getDefaultImpl() != null)
                        return Stub.getDefaultImpl().registerPlayerChannelListener(listener);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean registerPlayerStateListener(IPlayerStateListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    IBinder iBinder;
                    data.writeInterfaceToken("com.ximalaya.ting.kid.playerservice.IPlayerManager");
                    if (listener != null) {
                        iBinder = listener.asBinder();
                    } else {
                        iBinder = null;
                    }
                    data.writeStrongBinder(iBinder);
                    boolean handled = this.remote.transact(16, data, reply, 0);
                    if (!handled && Stub.getDefaultImpl() != null)
                        return Stub.getDefaultImpl().registerPlayerStateListener(listener);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean registerProgressListener(IProgressListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    IBinder iBinder;
                    data.writeInterfaceToken("com.ximalaya.ting.kid.playerservice.IPlayerManager");
                    if (listener != null) {
                        iBinder = listener.asBinder();
                    } else {
                        iBinder = null;
                    }
                    data.writeStrongBinder(iBinder);
                    boolean handled = this.remote.transact(24, data, reply, 0);
                    if (!handled && Stub.getDefaultImpl() != null)
                        return Stub.getDefaultImpl().registerProgressListener(listener);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean registerTimerListener(ITimerListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    IBinder iBinder;
                    data.writeInterfaceToken("com.ximalaya.ting.kid.playerservice.IPlayerManager");
                    if (listener != null) {
                        iBinder = listener.asBinder();
                    } else {
                        iBinder = null;
                    }
                    data.writeStrongBinder(iBinder);
                    boolean handled = this.remote.transact(26, data, reply, 0);
                    if (!handled && Stub.getDefaultImpl() != null)
                        return Stub.getDefaultImpl().registerTimerListener(listener);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void removeBarrier(String barrierId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ximalaya.ting.kid.playerservice.IPlayerManager");
                    data.writeString(barrierId);
                    boolean handled = this.remote.transact(12, data, reply, 0);
                    if (!handled && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().removeBarrier(barrierId);
                        return;
                    }
                    reply.readException();
                    return;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void removeEnv(String key) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ximalaya.ting.kid.playerservice.IPlayerManager");
                    data.writeString(key);
                    boolean handled = this.remote.transact(2, data, reply, 0);
                    if (!handled && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().removeEnv(key);
                        return;
                    }
                    reply.readException();
                    return;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void resume() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ximalaya.ting.kid.playerservice.IPlayerManager");
                    boolean handled = this.remote.transact(36, data, reply, 0);
                    if (!handled && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().resume();
                        return;
                    }
                    reply.readException();
                    return;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void retry() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ximalaya.ting.kid.playerservice.IPlayerManager");
                    boolean handled = this.remote.transact(37, data, reply, 0);
                    if (!handled && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().retry();
                        return;
                    }
                    reply.readException();
                    return;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void schedule(SchedulingType schedulingType) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ximalaya.ting.kid.playerservice.IPlayerManager");
                    if (schedulingType != null) {
                        data.writeInt(1);
                        schedulingType.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    boolean handled = this.remote.transact(31, data, reply, 0);
                    if (!handled && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().schedule(schedulingType);
                        return;
                    }
                    reply.readException();
                    return;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void seekTo(int position) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ximalaya.ting.kid.playerservice.IPlayerManager");
                    data.writeInt(position);
                    boolean handled = this.remote.transact(32, data, reply, 0);
                    if (!handled && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().seekTo(position);
                        return;
                    }
                    reply.readException();
                    return;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setConfiguration(Configuration configuration) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ximalaya.ting.kid.playerservice.IPlayerManager");
                    if (configuration != null) {
                        data.writeInt(1);
                        configuration.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    boolean handled = this.remote.transact(7, data, reply, 0);
                    if (!handled && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().setConfiguration(configuration);
                        return;
                    }
                    reply.readException();
                    return;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setEnv(Env env) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ximalaya.ting.kid.playerservice.IPlayerManager");
                    if (env != null) {
                        data.writeInt(1);
                        env.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    boolean handled = this.remote.transact(1, data, reply, 0);
                    if (!handled && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().setEnv(env);
                        return;
                    }
                    reply.readException();
                    return;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setExtraDataListener(IExtraDataListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    IBinder iBinder;
                    data.writeInterfaceToken("com.ximalaya.ting.kid.playerservice.IPlayerManager");
                    if (listener != null) {
                        iBinder = listener.asBinder();
                    } else {
                        iBinder = null;
                    }
                    data.writeStrongBinder(iBinder);
                    boolean handled = this.remote.transact(28, data, reply, 0);
                    if (!handled && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().setExtraDataListener(listener);
                        return;
                    }
                    reply.readException();
                    return;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setSource(MediaWrapper mediaWrapper, int position) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ximalaya.ting.kid.playerservice.IPlayerManager");
                    if (mediaWrapper != null) {
                        data.writeInt(1);
                        mediaWrapper.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Written after the wrapper so the Stub's readInt, which runs after CREATOR,
                    // lands on it.
                    data.writeInt(position);
                    boolean handled = this.remote.transact(30, data, reply, 0);
                    if (!handled && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().setSource(mediaWrapper, position);
                        return;
                    }
                    reply.readException();
                    return;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setTimer(Timer timer) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ximalaya.ting.kid.playerservice.IPlayerManager");
                    if (timer != null) {
                        data.writeInt(1);
                        timer.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    boolean handled = this.remote.transact(49, data, reply, 0);
                    if (!handled && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().setTimer(timer);
                        return;
                    }
                    reply.readException();
                    return;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void stop() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ximalaya.ting.kid.playerservice.IPlayerManager");
                    boolean handled = this.remote.transact(35, data, reply, 0);
                    if (!handled && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().stop();
                        return;
                    }
                    reply.readException();
                    return;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void switchChannel(Channel channel) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ximalaya.ting.kid.playerservice.IPlayerManager");
                    if (channel != null) {
                        data.writeInt(1);
                        channel.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    boolean handled = this.remote.transact(33, data, reply, 0);
                    if (!handled && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().switchChannel(channel);
                        return;
                    }
                    reply.readException();
                    return;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean unregisterActionAvailabilityListener(IActionAvailabilityListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    IBinder iBinder;
                    data.writeInterfaceToken("com.ximalaya.ting.kid.playerservice.IPlayerManager");
                    if (listener != null) {
                        iBinder = listener.asBinder();
                    } else {
                        iBinder = null;
                    }
                    data.writeStrongBinder(iBinder);
                    boolean handled = this.remote.transact(23, data, reply, 0);
                    if (!handled && Stub.getDefaultImpl() != null)
                        return Stub.getDefaultImpl().unregisterActionAvailabilityListener(listener);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean unregisterConfigurationListener(IConfigurationListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    IBinder iBinder;
                    data.writeInterfaceToken("com.ximalaya.ting.kid.playerservice.IPlayerManager");
                    if (listener != null) {
                        iBinder = listener.asBinder();
                    } else {
                        iBinder = null;
                    }
                    data.writeStrongBinder(iBinder);
                    boolean handled = this.remote.transact(15, data, reply, 0);
                    if (!handled && Stub.getDefaultImpl() != null)
                        return Stub.getDefaultImpl().unregisterConfigurationListener(listener);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean unregisterEnvListener(IEnvListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    IBinder iBinder;
                    data.writeInterfaceToken("com.ximalaya.ting.kid.playerservice.IPlayerManager");
                    if (listener != null) {
                        iBinder = listener.asBinder();
                    } else {
                        iBinder = null;
                    }
                    data.writeStrongBinder(iBinder);
                    boolean handled = this.remote.transact(6, data, reply, 0);
                    if (!handled && Stub.getDefaultImpl() != null)
                        return Stub.getDefaultImpl().unregisterEnvListener(listener);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean unregisterMediaCacheListener(IMediaCacheListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    IBinder iBinder;
                    data.writeInterfaceToken("com.ximalaya.ting.kid.playerservice.IPlayerManager");
                    if (listener != null) {
                        iBinder = listener.asBinder();
                    } else {
                        iBinder = null;
                    }
                    data.writeStrongBinder(iBinder);
                    boolean handled = this.remote.transact(21, data, reply, 0);
                    if (!handled && Stub.getDefaultImpl() != null)
                        return Stub.getDefaultImpl().unregisterMediaCacheListener(listener);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean unregisterPlayerChannelListener(IPlayerChannelListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    IBinder iBinder;
                    data.writeInterfaceToken("com.ximalaya.ting.kid.playerservice.IPlayerManager");
                    if (listener != null) {
                        iBinder = listener.asBinder();
                    } else {
                        iBinder = null;
                    }
                    data.writeStrongBinder(iBinder);
                    boolean handled = this.remote.transact(19, data, reply, 0);
                    if (!handled && Stub.getDefaultImpl() != null)
                        return Stub.getDefaultImpl().unregisterPlayerChannelListener(listener);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean unregisterPlayerStateListener(IPlayerStateListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    IBinder iBinder;
                    data.writeInterfaceToken("com.ximalaya.ting.kid.playerservice.IPlayerManager");
                    if (listener != null) {
                        iBinder = listener.asBinder();
                    } else {
                        iBinder = null;
                    }
                    data.writeStrongBinder(iBinder);
                    boolean handled = this.remote.transact(17, data, reply, 0);
                    if (!handled && Stub.getDefaultImpl() != null)
                        return Stub.getDefaultImpl().unregisterPlayerStateListener(listener);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean unregisterProgressListener(IProgressListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    IBinder iBinder;
                    data.writeInterfaceToken("com.ximalaya.ting.kid.playerservice.IPlayerManager");
                    if (listener != null) {
                        iBinder = listener.asBinder();
                    } else {
                        iBinder = null;
                    }
                    data.writeStrongBinder(iBinder);
                    boolean handled = this.remote.transact(25, data, reply, 0);
                    if (!handled && Stub.getDefaultImpl() != null)
                        return Stub.getDefaultImpl().unregisterProgressListener(listener);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean unregisterTimerListener(ITimerListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    IBinder iBinder;
                    data.writeInterfaceToken("com.ximalaya.ting.kid.playerservice.IPlayerManager");
                    if (listener != null) {
                        iBinder = listener.asBinder();
                    } else {
                        iBinder = null;
                    }
                    data.writeStrongBinder(iBinder);
                    boolean handled = this.remote.transact(27, data, reply, 0);
                    if (!handled && Stub.getDefaultImpl() != null)
                        return Stub.getDefaultImpl().unregisterTimerListener(listener);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
