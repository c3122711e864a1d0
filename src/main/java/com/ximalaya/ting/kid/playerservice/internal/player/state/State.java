/*
 * Base of the player state machine, sharing one static player core that init sets along with
 * DefaultTransitions. User actions such as setSource, schedule, pause and stop only log a warning
 * unless a subclass overrides them. Entering a state logs it, fires its dispatchEvent callback,
 * then runs any pending Action. Internal events are int ids delivered straight to whichever state
 * is current through handleEvent, which ignores them by default.
 */
package com.ximalaya.ting.kid.playerservice.internal.player.state;

import com.ximalaya.ting.kid.playerservice.context.MediaPlayer;
import com.ximalaya.ting.kid.playerservice.model.Channel;
import com.ximalaya.ting.kid.playerservice.model.Media;
import com.ximalaya.ting.kid.playerservice.model.SchedulingType;

import app.player6.AbstractPlayer;
import task.BackgroundTask;
import app.util2.Logger2;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("all")
abstract public class State {

    public static final int EVENT_MEDIA_SCHEDULED = 2;

    public static final int EVENT_DATA_SOURCES_LOADED = 3;

    public static final int EVENT_CHANNEL_LOADED = 4;

    public static final int EVENT_VIDEO_SIZE_RESOLVED = 5;

    public static final int EVENT_PLAYING = 6;

    public static final int EVENT_PREPARING = 7;

    public static final int EVENT_PREPARED = 8;

    public static final int EVENT_PAUSED = 9;

    public static final int EVENT_RESUMED = 10;

    public static final int EVENT_STOPPED = 11;

    public static final int EVENT_COMPLETE = 12;

    public static final int EVENT_ERROR = 13;

    public static final int EVENT_IDLE = 14;

    public static final int EVENT_PLAYING_PROGRESS = 15;

    public static final int EVENT_BUFFERING_PROGRESS = 16;

    public static final int EVENT_SWITCHING_CHANNEL_START = 17;
    public static final int EVENT_SWITCHING_CHANNEL_COMPLETE = 18;
    public static final int EVENT_SWITCHING_CHANNEL_ERROR = 19;
    public static final int EVENT_SWITCHING_CHANNEL_CANCEL = 20;

    /**
     * Id-to-name table filled by the two static blocks; it covers ids 1 to 20 but not the
     * buffering ids.
     */
    public static final Map<Integer, String> EVENT_NAMES;

    static final String MSG_INVALID_ACTION = "can not perform \"%s\" in state \"%s\"!";

    /**
     * Static, so every state reads the same player; init must set it before any State is
     * constructed, because the constructor calls getMediaPlayer on it.
     */
    public static AbstractPlayer playerCore;

    public MediaPlayer mediaPlayer;

    /**
     * Built from the runtime subclass, giving tags such as PlayerState-IdleState.
     */
    public final String tag = "PlayerState-" + getClass().getSimpleName();

    /**
     * Runs at the end of enter; StateActions installs these and clears each one after it runs.
     */
    public Action pendingAction;

    public final String simpleName;

    /**
     * Also puts the player into IdleState at once, which constructs a State and so needs
     * playerCore assigned on the line above.
     */
    public static void init(AbstractPlayer player) {
        playerCore = player;
        DefaultTransitions.init(player);
        playerCore.setState(new IdleState());
    }

    /**
     * Starts at 21, one past EVENT_SWITCHING_CHANNEL_CANCEL, so EVENT_BUFFERING_START gets 21,
     * EVENT_BUFFERING_STOP gets 22, and the counter is left at 23.
     */
    public static int eventIdCounter = EVENT_SWITCHING_CHANNEL_CANCEL + 1;

    // Buffering start and stop take the next free ids. No state handles them yet.
    public static final int EVENT_BUFFERING_START = eventIdCounter++;
    public static final int EVENT_BUFFERING_STOP = eventIdCounter++;

    /**
     * A compile-time constant, so the static block below sees its value 1 even though it is
     * declared after the blocks that would otherwise need it first.
     */
    private static final int EVENT_SOURCE_SET = 1;


    static {
        EVENT_NAMES = new HashMap<>();
        EVENT_NAMES.put(EVENT_SOURCE_SET, "EVENT_SOURCE_SET");
    }

    static {
        EVENT_NAMES.put(EVENT_MEDIA_SCHEDULED, "EVENT_MEDIA_SCHEDULED");
        EVENT_NAMES.put(EVENT_DATA_SOURCES_LOADED, "EVENT_DATA_SOURCES_LOADED");
        EVENT_NAMES.put(EVENT_CHANNEL_LOADED, "EVENT_CHANNEL_LOADED");
        EVENT_NAMES.put(EVENT_PREPARING, "EVENT_PREPARING");
        EVENT_NAMES.put(EVENT_PREPARED, "EVENT_PREPARED");
        EVENT_NAMES.put(EVENT_VIDEO_SIZE_RESOLVED, "EVENT_VIDEO_SIZE_RESOLVED");
        EVENT_NAMES.put(EVENT_PLAYING, "EVENT_PLAYING");
        EVENT_NAMES.put(EVENT_PAUSED, "EVENT_PAUSED");
        EVENT_NAMES.put(EVENT_RESUMED, "EVENT_RESUMED");
        EVENT_NAMES.put(EVENT_STOPPED, "EVENT_STOPPED");
        EVENT_NAMES.put(EVENT_COMPLETE, "EVENT_COMPLETE");
        EVENT_NAMES.put(EVENT_ERROR, "EVENT_ERROR");
        EVENT_NAMES.put(EVENT_IDLE, "EVENT_IDLE");
        EVENT_NAMES.put(EVENT_PLAYING_PROGRESS, "EVENT_PLAYING_PROGRESS");
        EVENT_NAMES.put(EVENT_BUFFERING_PROGRESS, "EVENT_BUFFERING_PROGRESS");
        EVENT_NAMES.put(EVENT_SWITCHING_CHANNEL_START, "EVENT_SWITCHING_CHANNEL_START");
        EVENT_NAMES.put(EVENT_SWITCHING_CHANNEL_COMPLETE, "EVENT_SWITCHING_CHANNEL_COMPLETE");
        EVENT_NAMES.put(EVENT_SWITCHING_CHANNEL_ERROR, "EVENT_SWITCHING_CHANNEL_ERROR");
        EVENT_NAMES.put(EVENT_SWITCHING_CHANNEL_CANCEL, "EVENT_SWITCHING_CHANNEL_CANCEL");
    }

    public abstract int getStateId();


    public State() {
        this.mediaPlayer = playerCore.getMediaPlayer();
        this.simpleName = getClass().getSimpleName();
    }

    public abstract void dispatchEvent();

    /**
     * 处理内部消息
     */
    public void handleEvent(int eventId, Object data) {

    }

    /**
     * Runs the task on the player core's executor with the next media as the input that
     * doInBackground receives.
     */
    public void runTask(BackgroundTask task) {
        task.executeOn(playerCore.getExecutor(), playerCore.getNextMedia());
    }

    /**
     * The default pause, resume and stop reports post the event straight to the current state. A
     * state with no background work therefore answers StoppingState's postStopped call with
     * EVENT_STOPPED at once, while BaseState overrides these to drive its task.
     */
    public void postPaused() {
        postEvent(EVENT_PAUSED);
    }

    public void postResumed() {
        postEvent(EVENT_RESUMED);
    }

    public void postStopped() {
        postEvent(EVENT_STOPPED);
    }

    public void postEvent(int eventId) {
        sendEvent(eventId, null);
    }

    /**
     * Delivers synchronously to the current state, not necessarily this one, so an event from a
     * replaced state reaches its successor.
     */
    public void sendEvent(int eventId, Object data) {
        playerCore.getState().handleEvent(eventId, data);
    }

    /**
     * Order matters: the log, then the subclass callback, then the pending action, which may
     * itself change state. Subclasses that store data for dispatchEvent must do so before calling
     * super.enter.
     */
    public void enter() {
        Logger2.info(tag, "set state to:" + simpleName);
        dispatchEvent();

        if (pendingAction != null) {
            pendingAction.execute();
        }
    }

    public void setSource(Media media) {
        logInvalidAction("setSource");
    }

    public void schedule(SchedulingType type) {
        logInvalidAction("schedule");
    }

    public void seekTo(int position) {
        logInvalidAction("seekTo");
    }

    public void play() {
        logInvalidAction("play");
    }

    public void pause(boolean transientState) {
        logInvalidAction("pause");
    }

    public void resume() {
        logInvalidAction("resume");
    }

    public void stop() {
        logInvalidAction("stop");
    }

    public void retry() {
        logInvalidAction("retry");
    }

    public void loadDataSources() {
        logInvalidAction("loadDataSources");
    }

    public void loadChannel(Channel channel) {
        logInvalidAction("loadChannel");
    }

    public void switchChannel(Channel channel) {
        logInvalidAction("switchChannel");
    }

    public State setAction(Action action) {
        this.pendingAction = action;
        return this;
    }

    public interface Action {

        void execute();

    }

    @Override
    public String toString() {
        return simpleName + "_" + hashCode();
    }

    public final void logInvalidAction(String action) {
        // Logs under the fixed tag PlayerState; for example, a pause in IdleState logs: can not
        // perform "pause" in state "IdleState"!
        Logger2.warn("PlayerState", String.format(MSG_INVALID_ACTION, action, simpleName));
    }

}
