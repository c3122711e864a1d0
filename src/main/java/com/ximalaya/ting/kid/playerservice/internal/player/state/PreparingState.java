package com.ximalaya.ting.kid.playerservice.internal.player.state;

import com.ximalaya.ting.kid.playerservice.model.Media;
import com.ximalaya.ting.kid.playerservice.model.SchedulingType;

import player.base.LogSink;
import player.AbstractPlayer;

/**
 * Waits for the player to prepare, then hands over to nextState through PreparedState.
 */
class PreparingState
  extends WaitableState
{
  private ForwardingState nextState;

  private State.Action action;

  PreparingState(ForwardingState paramForwardingState)
  {
    nextState = paramForwardingState;
  }

  protected void handleEvent(int paramInt, Object paramObject)
  {
    if (paramInt == EVENT_PREPARED) {
      releaseWait();
      playerCore.setState(new PreparedState(nextState));
    } else if (paramInt == EVENT_ERROR) {
      LogSink.logValue("Preparing", paramObject);
      releaseWait();
      // If the media fails to prepare, that is an error. If a patch fails, the patch is skipped
      // and a copy of the media it replaced plays instead.
      if ((nextState instanceof PlayingMediaState)) {
        playerCore.setState(new ErrorState(this, (Throwable) paramObject));
        nextState.clearInterrupted();
      }
      else {
        // Any nextState that is not PlayingMediaState is treated as a PlayingPatchState here.
        PlayingMediaState lastStartMedia = ((PlayingPatchState) nextState).getPlayingMedia();
        playerCore.setState(new PreparedState((ForwardingState) lastStartMedia.copy()));
        nextState.setInterrupted(true);
      }
    }
  }

  protected int getStateId()
  {
    return AbstractPlayer.STATE_PREPARING;
  }

  void dispatchEvent()
  {
    playerCore.notifyPreparing(playerCore.getNextMedia());
  }

  void schedule(SchedulingType paramSchedulingType)
  {
    StateController.scheduleNext(paramSchedulingType);
  }

  void stop()
  {
    StateController.stop();
  }

  void setSource(Media paramMedia)
  {
    StateController.setSourceDeferred(paramMedia);
  }

  void seekTo(int paramInt)
  {
    // Seeks go to the state that will play once preparation ends.
    nextState.seekTo(paramInt);
  }

  void pause(boolean paramBoolean)
  {
    StateController.pauseState(paramBoolean);
  }

  protected void enter()
  {
    super.enter();
    // Only media playback is started from here. A patch starts in its own enter().
    if ((nextState instanceof PlayingMediaState))
      ((PlayingMediaState) nextState).startPlaying();
  }

  protected void postStopped()
  {
    super.postStopped();
    nextState.postStopped();
  }

  Action getAction()
  {
    return this.action;
  }

  void setAction(Action paramAction)
  {
    action = paramAction;
  }
}
