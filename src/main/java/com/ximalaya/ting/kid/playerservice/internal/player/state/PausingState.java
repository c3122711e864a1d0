package com.ximalaya.ting.kid.playerservice.internal.player.state;

import com.ximalaya.ting.kid.playerservice.model.Channel;
import com.ximalaya.ting.kid.playerservice.model.Media;
import com.ximalaya.ting.kid.playerservice.model.SchedulingType;

import player.base.LogSink;
import player.AbstractPlayer;

/**
 * Lasts from a pause request until EVENT_PAUSED, and carries the paused state and the notifyRemote
 * flag into PausedState.
 */
class PausingState
  extends IntermediateState
{
  private State previousState;
  private boolean notifyRemote;

  PausingState(State paramState, boolean paramBoolean)
  {
    previousState = paramState;
    notifyRemote = paramBoolean;
  }

  protected void handleEvent(int paramInt, Object paramObject)
  {
    if (paramInt == EVENT_PAUSED)
      playerCore.setState(new PausedState(previousState, notifyRemote));
    else if (paramInt == EVENT_ERROR) {
      LogSink.logValue("Pausing", paramObject);
      playerCore.setState(new ErrorState(previousState, (Throwable) paramObject));
    }
    else if (paramInt == EVENT_PLAYING_PROGRESS) {
      // Progress that still arrives while pausing is forwarded, so the playing state keeps its
      // position current.
      previousState.handleEvent(paramInt, paramObject);
    }
    else if (paramInt == EVENT_PREPARED)
      StateActions.attachPrepared(previousState);
  }

  protected int getStateId() {
    return AbstractPlayer.STATE_PAUSING;
  }

  void dispatchEvent()
  {
    playerCore.notifyPausing(playerCore.getNextMedia(), playerCore.getEngine().getCurrentPosition());
  }

  void resume()
  {
    StateController.wrapState(previousState);
  }

  void play()
  {
    StateActions.setPlayAction(previousState);
  }

  void schedule(SchedulingType paramSchedulingType)
  {
    if (paramSchedulingType == SchedulingType.NEXT) {
      StateActions.setScheduleNextAction(this);
    }
    else {
      StateController.scheduleNext(paramSchedulingType);
    }
  }

  protected void enter()
  {
    super.enter();
    // postPaused is forwarded as soon as this state is entered, before the player confirms with
    // EVENT_PAUSED.
    postPaused();
  }

  protected void postResumed()
  {
    previousState.postResumed();
  }

  protected void postPaused()
  {
    previousState.postPaused();
  }

  void stop()
  {
    StateController.stopFrom(previousState);
  }

  void seekTo(int paramInt)
  {
    // Seeks go straight to the previous state. Unlike PausedState, this does not resume.
    previousState.seekTo(paramInt);
  }

  void setSource(Media paramMedia)
  {
    StateController.setSourceDeferred(paramMedia);
  }

  void loadChannel(Channel paramChannel)
  {
    StateActions.setLoadChannelAction(previousState, paramChannel);
  }

  void loadDataSources()
  {
    StateActions.setLoadDataSourcesAction(previousState);
  }

  protected void postStopped()
  {
    // Only the previous state is notified here, not super.
    previousState.postStopped();
  }
}
