/*
 * Base for a player driven by State objects. It keeps the current State, a PlayerState snapshot
 * derived from it, and the media, channel, data sources, patch and progress values. Engine,
 * executor, handler, camera, policy center, supplier, media player and remote are left to
 * subclasses. setState stores the new state and its snapshot before calling enter, and the
 * progress setters store their values before notifying. State ids are 22 consecutive integer codes
 * exposed as named STATE_ constants.
 */
package app.player6;

import android.os.Handler;

import com.ximalaya.ting.kid.playerservice.context.MediaPlayer;
import com.ximalaya.ting.kid.playerservice.context.MediaSupplier;
import com.ximalaya.ting.kid.playerservice.context.PolicyCenter;
import com.ximalaya.ting.kid.playerservice.internal.camera.MediaCamera;
import com.ximalaya.ting.kid.playerservice.internal.player.PlayerLifecycleDispatcher;
import com.ximalaya.ting.kid.playerservice.internal.player.state.State;
import com.ximalaya.ting.kid.playerservice.internal.remote.RemoteManager;
import com.ximalaya.ting.kid.playerservice.model.Channel;
import com.ximalaya.ting.kid.playerservice.model.DataSources;
import com.ximalaya.ting.kid.playerservice.model.Media;
import com.ximalaya.ting.kid.playerservice.model.PlayerState;

import java.util.concurrent.Executor;

import app.util2.Logger2;

import app.patch.MediaPatch;
import app.patch.MediaPatchCollection;

import player.barrier.PlayerBarrierManager;

public abstract class AbstractPlayer implements PlayerLifecycleDispatcher {
    /**
     * Log tag for state and position messages.
     */
    public static final String TAG;
    public static final int CODE_1;
    public static final int CODE_2;
    public static final int CODE_3;
    public static final int CODE_4;
    public static final int CODE_5;
    public static final int CODE_6;
    public static final int CODE_7;
    public static final int CODE_8;
    public static final int CODE_9;
    public static final int CODE_10;
    public static final int CODE_11;
    public static final int CODE_12;
    public static final int CODE_13;
    public static final int CODE_14;
    public static final int CODE_15;
    public static final int CODE_16;
    public static final int CODE_17;
    public static final int CODE_18;
    public static final int CODE_19;
    public static final int CODE_20;
    public static final int CODE_21;
    /**
     * Counter used by the static block; after that block runs it holds 23.
     */
    public static int nextCode;
    public static final int CODE_22;
    public Channel channel;
    public DataSources dataSources;
    public Media nextMedia;
    public int position;
    /**
     * Snapshot set only by setState, together with state.
     */
    public PlayerState playerState;
    public State state;
    /**
     * Slot 0 holds the last playing position and slot 1 the duration, both written by
     * setPlayingProgress.
     */
    public int[] progressArray = new int[2];
    public MediaPatch patch;
    public MediaPatchCollection callback;
    public int bufferingProgress = 0;
    public Media currentMedia;

    public abstract void startMedia(Media media);

    // Codes are numbered consecutively from 1; nextCode holds the next free value.
    static {
        // CODE_1 = nextCode++ stores 1 and leaves nextCode at 2, and so on down the list, giving
        // CODE_22 the value 22. The STATE_ constants below read these codes, so they must stay
        // after this block; there they get 1 through 22 in order.
        TAG = "a";
        nextCode = 1;
        CODE_1 = nextCode++;
        CODE_2 = nextCode++;
        CODE_3 = nextCode++;
        CODE_4 = nextCode++;
        CODE_5 = nextCode++;
        CODE_6 = nextCode++;
        CODE_7 = nextCode++;
        CODE_8 = nextCode++;
        CODE_9 = nextCode++;
        CODE_10 = nextCode++;
        CODE_11 = nextCode++;
        CODE_12 = nextCode++;
        CODE_13 = nextCode++;
        CODE_14 = nextCode++;
        CODE_15 = nextCode++;
        CODE_16 = nextCode++;
        CODE_17 = nextCode++;
        CODE_18 = nextCode++;
        CODE_19 = nextCode++;
        CODE_20 = nextCode++;
        CODE_21 = nextCode++;
        CODE_22 = nextCode++;
    }

    // The states report their ids under these names, in the order the codes are numbered.
    public static final int STATE_IDLE = CODE_1;
    public static final int STATE_SETTING_SOURCE = CODE_2;
    public static final int STATE_SOURCE_SET = CODE_3;
    public static final int STATE_SCHEDULING = CODE_4;
    public static final int STATE_SCHEDULED = CODE_5;
    public static final int STATE_LOADING_DATA_SOURCES = CODE_6;
    public static final int STATE_DATA_SOURCES_LOADED = CODE_7;
    public static final int STATE_LOADING_CHANNEL = CODE_8;
    public static final int STATE_CHANNEL_LOADED = CODE_9;
    public static final int STATE_PLAYING_PATCH = CODE_10;
    public static final int STATE_PREPARING = CODE_11;
    public static final int STATE_PREPARED = CODE_12;
    public static final int STATE_PLAYING_MEDIA = CODE_13;
    public static final int STATE_PAUSING = CODE_14;
    public static final int STATE_PAUSED = CODE_15;
    public static final int STATE_RESUMING = CODE_16;
    public static final int STATE_RESUMED = CODE_17;
    public static final int STATE_STOPPING = CODE_18;
    public static final int STATE_STOPPED = CODE_19;
    public static final int STATE_COMPLETE = CODE_20;
    public static final int STATE_ERROR = CODE_21;
    public static final int STATE_ALL_COMPLETE = CODE_22;

    public AbstractPlayer() {
        // Runs before any subclass field initializer or constructor body, so State.init receives a
        // player whose subclass fields still hold their defaults.
        State.init(this);
    }

    /**
     * Declared to throw Throwable, so callers must catch or pass on anything it raises.
     */
    public abstract void prepareMedia(Media media) throws Throwable;

    public AbstractPlayer setState(State state) {
        // The first state set is not logged, since there is no earlier state to report.
        if (this.state != null) {
            Logger2.log(TAG, "set state from: " + this.state + " to: " + state);
        }
        this.state = state;
        // state must be non-null because toPlayerState reads its id; both fields are updated
        // before enter, so getState and getPlayerState already return the new state while enter
        // runs.
        this.playerState = toPlayerState(state);
        state.enter();
        return this;
    }

    public AbstractPlayer setInitPosition(int position) {
        Logger2.log(TAG, "set init position to:" + position);
        // Only sets position; unlike setPlayingProgress, it leaves progressArray alone and
        // notifies no one.
        this.position = position;
        return this;
    }

    public int[] getProgressArray() {
        // Returns the live array, so a caller holding it sees later progress updates.
        return this.progressArray;
    }

    public Channel getChannel() {
        return this.channel;
    }

    public DataSources getDataSources() {
        return this.dataSources;
    }

    public AbstractPlayer setPlayingProgress(int position, int duration) {
        // setPlayingProgress(3000, 60000) makes progressArray {3000, 60000} and position 3000,
        // then notifies with the same pair.
        int[] progress = this.progressArray;
        progress[0] = position;
        progress[1] = duration;
        this.position = position;
        notifyPlayingProgress(position, duration);
        return this;
    }

    public abstract PlayerBarrierManager getEngine();

    public abstract Executor getExecutor();

    public abstract MediaCamera getCamera();

    public AbstractPlayer setBufferingProgress(int progress) {
        // Stored before notifying, so getBufferingProgress already returns the new value when the
        // notification goes out.
        this.bufferingProgress = progress;
        notifyBufferingProgress(progress);
        return this;
    }

    public AbstractPlayer setDataSources(DataSources dataSources) {
        this.dataSources = dataSources;
        return this;
    }

    public boolean shouldPlayPatch(MediaPatch mediaPatch) {
        // The decision is left wholly to the policy center.
        return getPolicyCenter().shouldPlayMediaPatch(mediaPatch);
    }

    public abstract PolicyCenter getPolicyCenter();

    public Media getNextMedia() {
        return this.nextMedia;
    }

    public int getBufferingProgress() {
        return this.bufferingProgress;
    }

    public int getPosition() {
        return this.position;
    }

    public abstract MediaSupplier getMediaSupplier();

    public abstract Handler getHandler();

    public AbstractPlayer setNextMedia(Media media) {
        // Like the other setters, returns this so calls can be chained.
        this.nextMedia = media;
        return this;
    }

    public abstract MediaPlayer getMediaPlayer();

    public PlayerState getPlayerState() {
        return this.playerState;
    }

    public MediaPatch getPatch() {
        return this.patch;
    }

    public abstract RemoteManager getRemote();

    public Media getCurrentMedia() {
        return this.currentMedia;
    }

    public AbstractPlayer setCurrentMedia(Media media) {
        this.currentMedia = media;
        return this;
    }

    public MediaPatchCollection getCallback() {
        return this.callback;
    }

    public AbstractPlayer setPatch(MediaPatch mediaPatch) {
        this.patch = mediaPatch;
        return this;
    }

    public AbstractPlayer setCallback(MediaPatchCollection mediaPatchCollection) {
        this.callback = mediaPatchCollection;
        return this;
    }

    public AbstractPlayer setChannel(Channel channel) {
        this.channel = channel;
        return this;
    }

    public State getState() {
        return this.state;
    }

    public static PlayerState toPlayerState(State state) {
        // Builds a new PlayerState from the state's id on each call; setState calls it on every
        // transition.
        return new PlayerState(state.getStateId());
    }
}
