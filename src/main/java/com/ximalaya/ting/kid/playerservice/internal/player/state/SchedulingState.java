/*
 * Picks the next media by moving the player's media camera on a background task, then switches to
 * ScheduledState with the result. The scheduling type chooses the camera move. The task's success
 * reaches handleEvent as EVENT_MEDIA_SCHEDULED, and a failure becomes an ErrorState that keeps
 * this state as its origin. Entering first clears the next media and channel. A seek during
 * scheduling is stored as the initial position.
 */
package com.ximalaya.ting.kid.playerservice.internal.player.state;

import com.ximalaya.ting.kid.playerservice.internal.camera.MediaCamera;
import com.ximalaya.ting.kid.playerservice.model.Media;
import com.ximalaya.ting.kid.playerservice.model.SchedulingType;

import player.base.LogSink;
import app.player6.AbstractPlayer;

/***
 * 安排状态
 */
class SchedulingState extends BaseState {

    /**
     * Used only to build the FocusTask, which keeps its own copy.
     */
    private SchedulingType schedulingType;

    private class FocusTask extends StateTask<Media> {

        private MediaCamera camera;

        private SchedulingType type;

        FocusTask(SchedulingType type, MediaCamera camera) {
            this.type = type;
            this.camera = camera;
        }

        @Override
        public Media doInBackground(Media currentMedia) throws Throwable {
            // A null type, as passed by the no-argument constructor, keeps the current focus.
            // Forward, backward and next move the focus. Any other type resets the camera and
            // takes the focus after the reset.
            if (type == null) {
                return camera.getFocus();
            } else if (type == SchedulingType.FORWARD) {
                return camera.focusForward();
            } else if (type == SchedulingType.BACKWARD) {
                return camera.focusBackward();
            } else if (type == SchedulingType.NEXT) {
                return camera.focusNext();
            } else {
                camera.reset();
                return camera.getFocus();
            }
        }

        @Override
        public void onSuccess(Media value) {
            sendEvent(EVENT_MEDIA_SCHEDULED, value);
        }
    }

    SchedulingState() {
        this(null);
    }

    SchedulingState(SchedulingType schedulingType) {
        this.schedulingType = schedulingType;
        // The camera is read when the state is constructed, not when the task runs.
        MediaCamera host = playerCore.getCamera();
        setTask(new FocusTask(schedulingType, host));
    }

    @Override
    public void handleEvent(int eventType, Object data) {
        if (eventType == EVENT_MEDIA_SCHEDULED) {
            playerCore.setState(new ScheduledState((Media) data));
        } else if (eventType == EVENT_ERROR) {
            LogSink.logValue("Scheduling", data);
            playerCore.setState(new ErrorState(SchedulingState.this, (Throwable) data));
        }
    }

    @Override
    public int getStateId() {
        return AbstractPlayer.STATE_SCHEDULING;
    }

    @Override
    public void dispatchEvent() {
        playerCore.notifyScheduling();
    }

    @Override
    public void schedule(SchedulingType schedulingType) {
        DefaultTransitions.scheduleNext(schedulingType);
    }

    @Override
    public void stop() {
        DefaultTransitions.stop();
    }

    @Override
    public void seekTo(int position) {
        playerCore.setInitPosition(position);
    }

    @Override
    public void setSource(Media media) {
        DefaultTransitions.setSourceDeferred(media);
    }

    @Override
    public void pause(boolean notifyRemote) {
        DefaultTransitions.pauseState(notifyRemote);
    }

    @Override
    public void enter() {
        // Cleared before super.enter so nothing of the previous media remains while the new one is
        // chosen.
        playerCore.setNextMedia(null);
        playerCore.setChannel(null);
        super.enter();
    }

}
