/*
 * Waits for the engine to prepare and then moves on, through PreparedState, to the playing or
 * patch state it wraps. A media state is started from enter, while a patch state starts itself
 * when it is re-entered. A preparation error on media becomes an ErrorState, and an error on a
 * patch skips that patch and prepares a copy of its media state. An action stored here is run by
 * ResumedState.
 */
package com.ximalaya.ting.kid.playerservice.internal.player.state;

import com.ximalaya.ting.kid.playerservice.model.Media;
import com.ximalaya.ting.kid.playerservice.model.SchedulingType;

import player.base.LogSink;
import app.player6.AbstractPlayer;

class PreparingState
  extends WaitableState
{
  private ForwardingState nextState;

  private State.Action action;

  PreparingState(ForwardingState nextState)
  {
    this.nextState = nextState;
  }

  public void handleEvent(int eventId, Object data)
  {
    if (eventId == EVENT_PREPARED) {
      releaseWait();
      playerCore.setState(new PreparedState(nextState));
    } else if (eventId == EVENT_ERROR) {
      LogSink.logValue("Preparing", data);
      releaseWait();
      if ((nextState instanceof PlayingMediaState)) {
        playerCore.setState(new ErrorState(this, (Throwable) data));
        nextState.clearInterrupted();
      }
      else {
        // Any next state that is not a media state is cast as a PlayingPatchState. The failed
        // patch is marked interrupted after control has moved to the media copy.
        PlayingMediaState lastStartMedia = ((PlayingPatchState) nextState).getPlayingMedia();
        playerCore.setState(new PreparedState((ForwardingState) lastStartMedia.copy()));
        nextState.setInterrupted(true);
      }
    }
  }

  public int getStateId()
  {
    return AbstractPlayer.STATE_PREPARING;
  }

  public void dispatchEvent()
  {
    playerCore.notifyPreparing(playerCore.getNextMedia());
  }

  public void schedule(SchedulingType type)
  {
    DefaultTransitions.scheduleNext(type);
  }

  public void stop()
  {
    DefaultTransitions.stop();
  }

  public void setSource(Media media)
  {
    DefaultTransitions.setSourceDeferred(media);
  }

  public void seekTo(int position)
  {
    // Seeks go to the wrapped state, so a media state stores the position it will start from.
    nextState.seekTo(position);
  }

  public void pause(boolean transientState)
  {
    DefaultTransitions.pauseState(transientState);
  }

  public void enter()
  {
    super.enter();
    if ((nextState instanceof PlayingMediaState))
      ((PlayingMediaState) nextState).startPlaying();
  }

  public void postStopped()
  {
    super.postStopped();
    nextState.postStopped();
  }

  Action getAction()
  {
    return this.action;
  }

  void setPreparedAction(Action action)
  {
    this.action = action;
  }
}
